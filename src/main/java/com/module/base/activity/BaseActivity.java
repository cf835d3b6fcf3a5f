/*
 * When skinChange is true, onCreate installs the activity as the layout inflater's Factory2. Every
 * tag in layouts inflated afterwards then reaches onCreateView here: listed names become skinnable
 * widgets and all others go to the AppCompat delegate. onCreate also picks the dark or light
 * status bar mode from night mode for normal pages. onResume uses the firstResume flag to call
 * firstResumed once and secondResumed on every later resume. The hooks do nothing here, so
 * subclasses override only what they need.
 */
package com.module.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.LayoutInflaterCompat;

import com.module.common.uimode.UIModeUtil;
import com.module.common.uimode.skinnableviews.natives.SkinnableAppBarLayout;
import com.module.common.uimode.skinnableviews.natives.SkinnableButton;
import com.module.common.uimode.skinnableviews.natives.SkinnableCoordinatorLayout;
import com.module.common.uimode.skinnableviews.natives.SkinnableImageView;
import com.module.common.uimode.skinnableviews.natives.SkinnableNestedScrollView;
import com.module.common.uimode.skinnableviews.natives.SkinnableRadioButton;
import com.module.common.uimode.skinnableviews.natives.SkinnableRadioGroup;
import com.module.common.uimode.skinnableviews.natives.SkinnableTextView;
import com.module.common.util.StatusBarUtil;
import com.module.mvp.presenter.Presenter;

/**
 * Activity基类：首次/再次 resume 的回调、刷新数据入口、普通页面的状态栏、
 * 支持日夜间切换的页面换用可换肤控件。
 */
public abstract class BaseActivity<P extends Presenter> extends BaseBackActivity<P> {

    /**
     * Cleared on the first onResume, so firstResumed runs once per activity instance; an instance
     * created again after recreation runs it again.
     */
    private boolean firstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 必须在 super.onCreate 之前，AppCompat 之后会装它自己的 Factory
        if (skinChange()) {
            LayoutInflaterCompat.setFactory2(getLayoutInflater(), this);
        }
        super.onCreate(savedInstanceState);
        // Night mode selects the dark status bar mode and day the light one; pages returning false
        // from normalPage skip both calls.
        if (normalPage()) {
            if (UIModeUtil.isNightMode(mContext)) {
                StatusBarUtil.setDarkMode(mContext);
            } else {
                StatusBarUtil.setLightMode(mContext);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            firstResumed();
        } else {
            secondResumed();
        }
    }

    /**
     * 换肤页面：原生控件换成对应的可换肤控件，其余交给 AppCompat
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // Matching is on the raw tag name, so a layout that writes a qualified name not listed
        // here, e.g. android.widget.TextView, falls to the delegate and gets no skinnable widget.
        if (skinChange()) {
            switch (name) {
                case "TextView":
                case "androidx.appcompat.widget.AppCompatTextView":
                    return new SkinnableTextView(context, attrs);
                case "ImageView":
                case "androidx.appcompat.widget.AppCompatImageView":
                    return new SkinnableImageView(context, attrs);
                case "Button":
                    return new SkinnableButton(context, attrs);
                case "RadioButton":
                    return new SkinnableRadioButton(context, attrs);
                case "RadioGroup":
                    return new SkinnableRadioGroup(context, attrs);
                case "androidx.core.widget.NestedScrollView":
                    return new SkinnableNestedScrollView(context, attrs);
                case "com.google.android.material.appbar.AppBarLayout":
                    return new SkinnableAppBarLayout(context, attrs);
                case "androidx.coordinatorlayout.widget.CoordinatorLayout":
                    return new SkinnableCoordinatorLayout(context, attrs);
                default:
                    // Handing other tags to the delegate keeps AppCompat's widget substitution for
                    // everything not swapped above.
                    return getDelegate().createView(parent, name, context, attrs);
            }
        }
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * 页面第一次 resume
     */
    protected void firstResumed() {
    }

    /**
     * 页面再次 resume（从其他页面返回）
     */
    protected void secondResumed() {
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
    }

    /**
     * 普通页面由基类设置状态栏；启动页、引导页等全屏页面返回 false
     */
    protected boolean normalPage() {
        return true;
    }

    /**
     * 是否随日夜间模式即时换肤
     */
    protected boolean skinChange() {
        return false;
    }
}
