/*
 * Feeds a banner RecyclerView with one full-size, center-cropped ImageView per item of the
 * adapter's own copy of the data list. Subclasses load the image in onBindView, which also
 * receives the page count. Clicks go to an optional OnBannerListener, along with the item captured
 * at bind time and the page's adapter position at click time.
 */
package com.module.common.banner.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.module.common.banner.holder.BannerImageHolder;
import com.module.common.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播的适配器，子类在 {@link #onBindView} 里加载图片
 */
public abstract class BannerImageAdapter<T> extends RecyclerView.Adapter<BannerImageHolder> {
    /**
     * The adapter keeps its own list, so later changes to the caller's list only show after
     * setDatas is called again.
     */
    private final List<T> datas = new ArrayList<>();
    private OnBannerListener<T> onBannerListener;

    public BannerImageAdapter(List<T> datas) {
        setDatas(datas);
    }

    public void setDatas(List<T> datas) {
        this.datas.clear();
        // A null list leaves the banner empty instead of failing.
        if (datas != null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setOnBannerListener(OnBannerListener<T> onBannerListener) {
        this.onBannerListener = onBannerListener;
    }

    @NonNull
    @Override
    public BannerImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerImageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerImageHolder holder, int position) {
        T data = datas.get(position);
        holder.itemView.setOnClickListener(v -> {
            if (onBannerListener != null) {
                // The position is read when the click happens, so it stays correct if items moved
                // after binding.
                onBannerListener.OnBannerClick(data, holder.getBindingAdapterPosition());
            }
        });
        // The size is passed so that subclasses can use the page count, for example to label
        // pages.
        onBindView(holder, data, position, datas.size());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public abstract void onBindView(BannerImageHolder holder, T data, int position, int size);
}
