/*
 * Two callbacks, each passing a single int index to the implementer.
 */
package com.module.common.widget.quoteimage.viewinteface;

public interface QuoteTarget {
    void getTargetIndex(int targetIndex);
    void getTargetTopIndex(int topIndex);
}
