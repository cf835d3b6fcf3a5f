/*
 * Row contract for the picker: it gives a layout id, binds data into a row, and restyles the row
 * when its selection changes.
 */
package com.module.common.widget.scrollpicker;

import android.view.View;

/**
 * 滚动选择器的行视图：布局、绑定数据、按是否选中更新样式
 */
public interface IViewProvider<T> {

    int resLayout();

    void onBindView(View convertView, T data);

    void updateView(View convertView, boolean selected);
}
