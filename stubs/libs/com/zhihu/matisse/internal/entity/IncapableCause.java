// Stand-in for the Matisse image picker (com.zhihu.matisse), which no registry serves: why a
// filter turned an item down, shown to the user.
package com.zhihu.matisse.internal.entity;

public class IncapableCause {
    public final String message;

    public IncapableCause(String message) {
        this.message = message;
    }
}
