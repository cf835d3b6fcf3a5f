/*
 * Provides a swipe-back base activity that sets the chosen language, inflates the subclass layout,
 * makes the status bar transparent and then hands control to initView, setting isInited once that
 * returns. Each lifecycle callback logs a timestamped line before and after its super call. Saving
 * and restoring state forward to the onSave and onRestore hooks after the framework has done its
 * own work. The color and drawable helpers resolve through mContext, which is assigned only after
 * super.onCreate, so they depend on onCreate having reached that point. getResources is overridden
 * so that every resource lookup carries the default configuration with the current locale.
 */
package com.module.base.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.module.base.R;
import com.module.common.rxbus.RxBus;
import com.module.common.toast.ToastUtils;
import com.module.common.util.DimenUtils;
import com.module.common.util.IMEUtils;
import com.module.common.util.LocaleUtils;
import com.module.common.util.LogUtils;
import com.module.common.util.StatusBarUtil;
import com.module.mvp.fragmentation.anim.DefaultHorizontalAnimator;
import com.module.mvp.fragmentation.anim.FragmentAnimator;
import com.module.mvp.presenter.Presenter;
import com.module.mvp.swipeback.SwipeBackActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseBackActivity<P extends Presenter> extends SwipeBackActivity<P> {


    static {
        // Runs once when the class loads, before any instance exists, so AppCompat can load vector
        // drawables from resource ids in every subclass.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Holds this activity once onCreate has passed super.onCreate, and is null before that.
     */
    protected AppCompatActivity mContext;
    // 类名
    protected String className = "";
    // 日期格式
    protected SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // 是否通过 initView 初始化完成
    protected boolean isInited = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so that views inflated afterwards use the chosen language;
        // the getResources call here already goes through the override below.
        LocaleUtils.setLanguage(this, getResources().getConfiguration());
        // Set before the first log so that the tag is the runtime subclass name rather than the
        // initial empty string.
        className = getClass().getName();
        LogUtils.d(className, "Activity  " + className + "正在执行onCreate  被创建了   时间:" + formatter.format(new Date()));
        super.onCreate(savedInstanceState);
        mContext = this;

        // The layout is set before initView so that subclasses can find their views there.
        setContentView(getLayoutId());

        // 设置状态栏颜色
        StatusBarUtil.setColor(this, getAppColor(R.color.transparent), 0);

        // The subclass builds its screen after the layout and status bar color are in place, and
        // the swipe edge is configured after it returns.
        initView(savedInstanceState);

        // 设置右滑退出的位置
        getSwipeBackLayout().setEdgeOrientation(3);
        LogUtils.d(className, "Activity  " + className + "完成执行onCreate   时间:" + formatter.format(new Date()));

        // Becomes true only after initView returns; if initView throws, it stays false.
        isInited = true;
    }

    @Override
    protected void onResume() {
        LogUtils.d(className, "Activity  " + className + "正在执行onResume  正要已经出现   时间:" + formatter.format(new Date()));
        super.onResume();
        LogUtils.d(className, "Activity  " + className + "完成执行onResume   时间:" + formatter.format(new Date()));
    }

    @Override
    protected void onPause() {
        LogUtils.d(className, "Activity  " + className + "正在执行onPause  看不到了   时间:" + formatter.format(new Date()));
        super.onPause();
        // The keyboard is hidden only when the activity is really leaving, so a plain pause, such
        // as another activity covering it, does not close it.
        if (isFinishing()) {
            IMEUtils.hideSoftInput(mContext);
        }
        LogUtils.d(className, "Activity  " + className + "完成执行onPause   时间:" + formatter.format(new Date()));
    }

    @Override
    protected void onDestroy() {
        LogUtils.d(className, "Activity  " + className + "正在执行onDestroy  被销毁了   时间:" + formatter.format(new Date()));
        super.onDestroy();
        // Removes this activity from the default RxBus so that events no longer reach it after
        // destruction.
        RxBus.getDefault().unregister(this);
        IMEUtils.hideSoftInput(mContext);
        LogUtils.d(className, "Activity  " + className + "完成执行onDestroy  时间:" + formatter.format(new Date()));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtils.d(className, "Activity  " + className + "正在执行onSaveInstanceState  正在保存数据   时间:" + formatter.format(new Date()));
        super.onSaveInstanceState(outState);
        // Runs after super, so the subclass adds its data to the same bundle that already holds
        // the framework's view state.
        onSave(outState);
        LogUtils.d(className, "Activity  " + className + "完成保存数据   时间:" + formatter.format(new Date()));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtils.d(className, "Activity  " + className + "正在执行onRestoreInstanceState  正在恢复数据   时间:" + formatter.format(new Date()));
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after super has restored view state, so the subclass can overwrite what the views
        // restored.
        onRestore(savedInstanceState);
        LogUtils.d(className, "Activity  " + className + "完成恢复数据   时间:" + formatter.format(new Date()));
    }

    @Override
    protected void onStop() {
        LogUtils.d(className, "Activity  " + className + "正在执行onStop  退出前台了   时间:" + formatter.format(new Date()));
        super.onStop();
        LogUtils.d(className, "Activity  " + className + "完成执行onStop   时间:" + formatter.format(new Date()));
    }

    @Override
    protected void onStart() {
        LogUtils.d(className, "Activity  " + className + "正在执行onStart  正在显示出来   时间:" + formatter.format(new Date()));
        super.onStart();
        LogUtils.d(className, "Activity  " + className + "完成执行onStart   时间:" + formatter.format(new Date()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Fragments in this activity use horizontal enter and exit transitions.
        return new DefaultHorizontalAnimator();
    }

    public AppCompatActivity getContext() {
        return mContext;
    }

    /***
     * 获取颜色
     * @param resId
     * @return
     */
    @SuppressLint("ResourceType")
    public int getAppColor(@ColorRes int resId) {
        // Resolves through mContext, so this needs onCreate to have run first; the background
        // color is looked up this way.
        return ContextCompat.getColor(mContext, resId);
    }

    /***
     * 获取Drawable
     * @param resId
     * @return
     */
    public Drawable getAppDrawable(@DrawableRes int resId) {
        return ContextCompat.getDrawable(mContext, resId);
    }

    /**
     * 获取尺寸
     *
     * @param id
     * @return
     */
    public int getDimensionPixelSize(@DimenRes int id) {
        return getResources().getDimensionPixelSize(id);
    }

    /**
     * 获取屏幕宽度
     *
     * @return
     */
    public int getScreenWidth() {
        return DimenUtils.getScreenWidth();
    }

    /**
     * 获取屏幕高度
     *
     * @return
     */
    public int getScreenHeight() {
        return DimenUtils.getScreenHeight();
    }

    /**
     * Toast
     *
     * @param message
     */
    public void showToast(String message) {
        // Null or empty messages are dropped without showing anything.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ToastUtils.showToastBlackStyle(message);
    }

    /**
     * Each call resets the configuration to its defaults and pushes that into the shared Resources
     * object, keeping the locale that onCreate set from the chosen language.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // A fresh Configuration is used so that user-changed values are not carried over;
        // setToDefaults makes fontScale 1, for example, so the system font size does not scale the
        // app's text.
        Configuration config = new Configuration();
        config.setToDefaults();
        config.setLocale(res.getConfiguration().locale);
        // This mutates the shared Resources object on every call, and getResources is called
        // often, including from onCreate and getDimensionPixelSize.
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * 保存数据
     *
     * @param outState
     */
    protected void onSave(Bundle outState) {
    }

    /**
     * 恢复数据
     *
     * @param outState
     */
    protected void onRestore(Bundle outState) {
    }

    /**
     * This layout resource is inflated in onCreate before initView runs.
     */
    protected abstract int getLayoutId();

    /**
     * 核心方法，代表了activity核心体系
     *
     * @param savedInstanceState
     */
    protected abstract void initView(Bundle savedInstanceState);
}
