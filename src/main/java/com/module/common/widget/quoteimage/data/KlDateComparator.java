/*
 * Orders elements by comparing their timestamp strings lexicographically, so only equal-width
 * formats sort chronologically.
 */
package com.module.common.widget.quoteimage.data;

import java.util.Comparator;

public class KlDateComparator implements Comparator<StockImageElement> {

    @Override
    public int compare(StockImageElement obj1, StockImageElement obj2) {
        // Character order means "9:30" sorts after "10:00"; a null timestamp on either side throws
        // NullPointerException, and parsers leave it null when no time key is found.
        return obj1.getTimestamp().compareTo(obj2.getTimestamp());
    }
}
