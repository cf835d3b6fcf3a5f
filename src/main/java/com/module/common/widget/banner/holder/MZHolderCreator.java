/*
 * Factory the banner calls to get a new page holder for each page.
 */
package com.module.common.widget.banner.holder;

/**
 * 为每一页提供 {@link MZViewHolder}
 */
public interface MZHolderCreator<T> {
    MZViewHolder<T> createViewHolder();
}
