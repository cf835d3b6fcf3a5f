// Stand-in for the Matisse image picker (com.zhihu.matisse), which no registry serves: one file the
// gallery offers.
package com.zhihu.matisse.internal.entity;

public class Item {
    public final String path;
    /** Size in bytes. */
    public final long size;

    public Item(String path, long size) {
        this.path = path;
        this.size = size;
    }
}
