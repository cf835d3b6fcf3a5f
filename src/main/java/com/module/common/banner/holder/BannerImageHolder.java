/*
 * Wraps the ImageView that BannerImageAdapter creates and keeps it typed, so binders can load into
 * holder.imageView without casting itemView.
 */
package com.module.common.banner.holder;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 轮播图的一页：一个铺满的ImageView
 */
public class BannerImageHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public BannerImageHolder(@NonNull ImageView view) {
        super(view);
        this.imageView = view;
    }
}
