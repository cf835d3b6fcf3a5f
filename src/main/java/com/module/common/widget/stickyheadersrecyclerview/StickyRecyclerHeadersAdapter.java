/*
 * The contract the sticky-header decoration reads: a header id for each position, plus creating
 * and binding a header holder for each id. Ids below zero mean the item has no header.
 */
package com.module.common.widget.stickyheadersrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 提供分组头的列表适配器：相邻且头id相同的项共用一个头，头id小于0的项没有头
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
