// Stand-in for the Matisse image picker (com.zhihu.matisse), which no registry serves: where a
// camera capture would be stored; the stand-in gallery takes no pictures.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
