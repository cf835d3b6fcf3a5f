/*
 * Contract for one banner page: build its view, then fill it with the item at a position.
 */
package com.module.common.widget.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * 卡片轮播的一页：先 createView 建页面，随后 onBind 填数据
 */
public interface MZViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
