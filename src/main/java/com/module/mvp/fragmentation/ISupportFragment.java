package com.module.mvp.fragmentation;

/**
 * 可见性与返回键由 {@link com.module.mvp.swipeback.SwipeBackActivity} 分发的 Fragment。
 */
public interface ISupportFragment {

    /**
     * 对用户可见时回调
     */
    void onSupportVisible();

    /**
     * 对用户不可见时回调
     */
    void onSupportInvisible();

    /**
     * This should agree with the latest of onSupportVisible and onSupportInvisible.
     */
    boolean isSupportVisible();

    /**
     * 返回键：返回 true 表示已处理，不再交给 Activity
     */
    boolean onBackPressedSupport();
}
