package com.module.common.widget.tablayout.listener;

/**
 * CommonTabLayout 的 Tab 数据
 */
public interface CustomTabEntity {
    /**
     * CommonTabLayout.setTabData reads this once as the tab's text.
     */
    String getTabTitle();

    /**
     * @return 选中时的图标资源，0 为无图标
     */
    int getTabSelectedIcon();

    /**
     * @return 未选中时的图标资源，0 为无图标
     */
    int getTabUnselectedIcon();
}
