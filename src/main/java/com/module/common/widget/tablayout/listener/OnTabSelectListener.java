package com.module.common.widget.tablayout.listener;

/**
 * Tab 点击监听
 */
public interface OnTabSelectListener {
    /**
     * 点击了未选中的 Tab
     */
    void onTabSelect(int position);

    /**
     * 再次点击已选中的 Tab
     */
    void onTabReselect(int position);
}
