/*
 * Shows rows of several layouts in one list: each item reports its type, and that type picks the
 * layout registered for it with addItemType.
 */
package com.module.common.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.module.common.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 多类型列表适配器：每种 getItemType 对应一个用 addItemType 注册的布局
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    protected void addItemType(int type, int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // addItemType must run before any view is created, since layouts stays null until then. A
        // type that was never registered maps to layout id 0.
        return createBaseViewHolder(parent, layouts.get(viewType));
    }
}
