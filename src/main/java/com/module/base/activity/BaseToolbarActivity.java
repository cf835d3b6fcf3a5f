/*
 * onCreate lets the parent finish, then asks the subclass for its Toolbar through setToolbar. When
 * a Toolbar is returned, it clears the built-in title and sends navigation clicks to
 * onBackPressed. It then sets the not-full-screen status bar mode for day or night and calls
 * setSysBar, which maps sysBarColor to one of three background colours.
 */
package com.module.base.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.module.base.R;
import com.module.common.uimode.UIModeUtil;
import com.module.common.util.StatusBarUtil;
import com.module.mvp.presenter.Presenter;

/**
 * 带 Toolbar 的 Activity 基类：Toolbar 的返回按钮走返回键处理，状态栏按 {@link #sysBarColor()} 着色。
 */
public abstract class BaseToolbarActivity<P extends Presenter> extends BaseActivity<P> {

    /**
     * 统计用的页面名称
     */
    protected String TCAgentPageName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setToolbar 返回的控件在 initView 中才找到
        Toolbar toolbar = setToolbar();
        if (toolbar != null) {
            // Clears the Toolbar's own title; pages here show their title in a separate centre
            // text view.
            toolbar.setTitle("");
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
        if (UIModeUtil.isNightMode(mContext)) {
            StatusBarUtil.setNotFullDarkMode(mContext);
        } else {
            StatusBarUtil.setNotFullLightMode(mContext);
        }
        setSysBar();
    }

    /**
     * 按 sysBarColor 设置状态栏颜色
     */
    public void setSysBar() {
        int color;
        // Any value other than 2 or 3, including 0 or negatives, falls to bg1.
        switch (sysBarColor()) {
            case 2:
                color = R.color.bg2;
                break;
            case 3:
                color = R.color.bg3;
                break;
            default:
                color = R.color.bg1;
                break;
        }
        StatusBarUtil.setColor(mContext, getAppColor(color), 0);
    }

    /**
     * 状态栏颜色：1 为 bg1，2 为 bg2，3 为 bg3
     */
    protected int sysBarColor() {
        return 1;
    }

    /**
     * 页面的 Toolbar，可为 null
     */
    protected abstract Toolbar setToolbar();
}
