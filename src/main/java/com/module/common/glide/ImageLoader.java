/*
 * Static helpers that start Glide loads tied to the lifecycle of the given context. Three of them
 * load straight into an ImageView. The other two decode through a CustomTarget and pass the
 * result, or a failure, to a listener.
 */
package com.module.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.module.common.glide.listener.IGetBitmapListener;
import com.module.common.glide.listener.IGetDrawableListener;

/**
 * 图片加载 (Glide)
 */
public class ImageLoader {

    /**
     * @param model 网址、本地路径或图片资源 id
     */
    public static void displayImage(Context context, Object model, ImageView imageView) {
        // Glide picks the loader from the model's type, so a URL string, a File or an Integer
        // resource id all work here.
        Glide.with(context).load(model).into(imageView);
    }

    public static void displayImageWithPlaceholder(Context context, String url, ImageView imageView, Drawable placeholder, Drawable error) {
        // The placeholder shows while loading, and the error drawable replaces it if the load
        // fails.
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    public static void displayGifImage(Context context, String url, ImageView imageView) {
        // asGif decodes into an animated GIF drawable instead of a static image.
        Glide.with(context).asGif().load(url).into(imageView);
    }

    public static void getBitmap(Context context, String url, IGetBitmapListener listener) {
        // The no-argument CustomTarget asks Glide for the source's original size, so the bitmap is
        // not scaled down to any view.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                listener.onBitmap(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.onFailed();
            }

            // Nothing is released here, so the listener gets no notice when Glide clears the
            // bitmap.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public static void getDrawable(Context context, String url, IGetDrawableListener listener) {
        // Without asBitmap or asGif, Glide yields a Drawable, which may be animated when the
        // source is a GIF.
        Glide.with(context).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                listener.onDrawable(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.onFailed();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
