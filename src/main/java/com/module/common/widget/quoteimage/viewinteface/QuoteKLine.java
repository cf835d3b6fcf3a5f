/*
 * Single callback, loadMoreKLine, which takes no arguments and returns nothing.
 */
package com.module.common.widget.quoteimage.viewinteface;

public interface QuoteKLine {
    void loadMoreKLine();
}
