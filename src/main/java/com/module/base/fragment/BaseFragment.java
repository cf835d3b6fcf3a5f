/*
 * Serves as the common base for MVP fragments: each lifecycle callback it overrides writes a start
 * and a finish log entry around the superclass call, tagged with the runtime class name and a
 * formatted timestamp. onAttach fills the log tag and caches the host activity in mContext, and
 * getContext and the color and drawable helpers depend on that cache. Subclasses supply the layout
 * id, which onCreateView inflates. They hook in through initViewCreated, initSaveInstanceState and
 * initLazyInitView, each called right after the matching superclass callback. onLazyInitView sets
 * isInited before its hook runs, and onDestroy unregisters the fragment from the default RxBus.
 */
package com.module.base.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.module.common.rxbus.RxBus;
import com.module.common.toast.ToastUtils;
import com.module.common.util.DimenUtils;
import com.module.common.util.LogUtils;
import com.module.mvp.presenter.Presenter;
import com.module.mvp.view.MvpFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Fragment基类
 */
public abstract class BaseFragment<P extends Presenter> extends MvpFragment<P> {
    /**
     * Log tag and short class name; both stay empty until onAttach runs, so any log entry written
     * before that carries an empty tag.
     */
    protected String  className  = "",simpleName="";
    /**
     * Formats the timestamp, to the second, that is appended to every lifecycle log entry.
     */
    protected SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Host activity cached by onAttach; code that runs before attach sees null here.
     */
    public AppCompatActivity mContext;
    protected View view;
    /**
     * Set to true in onLazyInitView before initLazyInitView runs; this class never sets it back to
     * false, so it stays true across onDestroyView.
     */
    protected boolean isInited   = false;
    protected String TCAgentPageName="";

    /**
     * 获取布局文件
     *
     * @return
     */
    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        // The tag is filled before the first log call, so even the entry log of onAttach carries
        // the class name.
        className  = getClass().getName();
        simpleName  = getClass().getSimpleName();
        LogUtils.d(className, "Fragment  "+className+"正在执行onAttach  被创建了   时间:" + formatter.format(new Date()));
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not an AppCompatActivity, so this
        // fragment can only be attached to such an activity.
        mContext = (AppCompatActivity) context;
        LogUtils.d(className, "Fragment  "+className+"完成执行onAttach   时间:" + formatter.format(new Date()));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.d(className, "Fragment  "+className+"正在执行onCreate  被创建了   时间:" + formatter.format(new Date()));
        super.onCreate(savedInstanceState);
        // Opts into options-menu callbacks so that onCreateOptionsMenu below runs and can clear
        // the menu.
        setHasOptionsMenu(true);
        LogUtils.d(className, "Fragment  "+className+"完成执行onCreate   时间:" + formatter.format(new Date()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(className, "Fragment  "+className+"正在执行onCreateView  被创建了   时间:" + formatter.format(new Date()));
        // attachToRoot is false because the framework adds the returned view to the container
        // itself; the inflated view is also kept in the view field.
        view = inflater.inflate(getLayoutId(), container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LogUtils.d(className, "Fragment  "+className+"正在执行onViewCreated  被创建了   时间:" + formatter.format(new Date()));
        super.onViewCreated(view, savedInstanceState);
        // Runs the subclass hook after the superclass has handled the callback; BaseListFragment
        // builds its whole list here.
        initViewCreated(view, savedInstanceState);
        LogUtils.d(className, "Fragment  "+className+"完成执行onViewCreated   时间:" + formatter.format(new Date()));
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtils.d(className, "Fragment  "+className+"正在执行onActivityCreated  被创建了   时间:" + formatter.format(new Date()));
        super.onActivityCreated(savedInstanceState);
        LogUtils.d(className, "Fragment  "+className+"完成执行onActivityCreated   时间:" + formatter.format(new Date()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.d(className, "Fragment  "+className+"正在执行onSaveInstanceState  被创建了   时间:" + formatter.format(new Date()));
        super.onSaveInstanceState(outState);
        // The subclass writes its own entries into outState after the superclass has written its
        // entries.
        initSaveInstanceState(outState);
        LogUtils.d(className, "Fragment  "+className+"完成执行onSaveInstanceState   时间:" + formatter.format(new Date()));
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        LogUtils.d(className, "Fragment  "+className+"正在执行onViewStateRestored  被创建了   时间:" + formatter.format(new Date()));
        super.onViewStateRestored(savedInstanceState);
        LogUtils.d(className, "Fragment  "+className+"完成执行onViewStateRestored   时间:" + formatter.format(new Date()));
    }

    @Override
    public void onStart() {
        LogUtils.d(className, "Fragment  "+className+"正在执行onStart  被创建了   时间:" + formatter.format(new Date()));
        super.onStart();
        LogUtils.d(className, "Fragment  "+className+"完成执行onStart   时间:" + formatter.format(new Date()));
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        LogUtils.d(className, "Fragment  "+className+"正在执行onLazyInitView  被创建了   时间:" + formatter.format(new Date()));
        super.onLazyInitView(savedInstanceState);
        //懒加载 fragment 加载完成
        isInited = true;
        // isInited is already true at this point, so code reached from initLazyInitView sees the
        // fragment as initialized.
        initLazyInitView(savedInstanceState);
        LogUtils.d(className, "Fragment  "+className+"完成执行onLazyInitView   时间:" + formatter.format(new Date()));
    }

    @Override
    public void onResume() {
        LogUtils.d(className, "Fragment  "+className+"正在执行onResume  被创建了   时间:" + formatter.format(new Date()));
        super.onResume();
        LogUtils.d(className, "Fragment  "+className+"完成执行onResume   时间:" + formatter.format(new Date()));
    }

    @Override
    public void onPause() {
        LogUtils.d(className, "Fragment  "+className+"正在执行onPause  被创建了   时间:" + formatter.format(new Date()));
        super.onPause();
        LogUtils.d(className, "Fragment  "+className+"完成执行onPause   时间:" + formatter.format(new Date()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //清除所有其他的menu
        LogUtils.d(className, "Fragment  "+className+"正在执行onCreateOptionsMenu  被创建了   时间:" + formatter.format(new Date()));
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item already in the menu; a subclass that adds items must call super
        // first, or its items are cleared too.
        menu.clear();
        LogUtils.d(className, "Fragment  "+className+"完成执行onCreateOptionsMenu   时间:" + formatter.format(new Date()));
    }

    @Override
    public void onStop() {
        LogUtils.d(className, "Fragment  "+className+"正在执行onStop  被创建了   时间:" + formatter.format(new Date()));
        super.onStop();
        LogUtils.d(className, "Fragment  "+className+"完成执行onStop   时间:" + formatter.format(new Date()));
    }

    @Override
    public void onDestroyView() {
        LogUtils.d(className, "Fragment  "+className+"正在执行onDestroyView  被创建了   时间:" + formatter.format(new Date()));
        super.onDestroyView();
        LogUtils.d(className, "Fragment  "+className+"完成执行onDestroyView   时间:" + formatter.format(new Date()));
    }

    @Override
    public void onDestroy() {
        LogUtils.d(className, "Fragment  "+className+"正在执行onDestroy  被创建了   时间:" + formatter.format(new Date()));
        super.onDestroy();
        // Drops this fragment from the default RxBus once the superclass has handled destruction.
        RxBus.getDefault().unregister(this);
        LogUtils.d(className, "Fragment  "+className+"完成执行onDestroy   时间:" + formatter.format(new Date()));
    }

    @Override
    public void onDetach() {
        LogUtils.d(className, "Fragment  "+className+"正在执行onDetach  被创建了   时间:" + formatter.format(new Date()));
        super.onDetach();
        LogUtils.d(className, "Fragment  "+className+"完成执行onDetach   时间:" + formatter.format(new Date()));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.d(className, "Fragment  "+className+"正在执行onHiddenChanged  被创建了   时间:" + formatter.format(new Date()));
        super.onHiddenChanged(hidden);
        LogUtils.d(className, "Fragment  "+className+"完成执行onHiddenChanged   时间:" + formatter.format(new Date()));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtils.d(className, "Fragment  "+className+"正在执行setUserVisibleHint  被创建了   时间:" + formatter.format(new Date()));
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.d(className, "Fragment  "+className+"完成执行setUserVisibleHint   时间:" + formatter.format(new Date()));
    }

    @Override
    public void onSupportVisible() {
        LogUtils.d(className, "Fragment  "+className+"正在执行onSupportVisible  被创建了   时间:" + formatter.format(new Date()));
        super.onSupportVisible();
        LogUtils.d(className, "Fragment  "+className+"完成执行onSupportVisible   时间:" + formatter.format(new Date()));
    }

    @Override
    public void onSupportInvisible() {
        LogUtils.d(className, "Fragment  "+className+"正在执行onSupportInvisible  被创建了   时间:" + formatter.format(new Date()));
        super.onSupportInvisible();
        LogUtils.d(className, "Fragment  "+className+"完成执行onSupportInvisible   时间:" + formatter.format(new Date()));
    }

    /**
     * 初始化绑定view处理
     *
     * @param view
     */
    protected void initViewCreated(View view, Bundle savedInstanceState) {

    }

    /**
     * 初始化保存的状态
     *
     * @param outState
     */
    protected void initSaveInstanceState(Bundle outState) {

    }

    /**
     * 初始化懒加载view
     *
     * @param savedInstanceState
     */
    protected void initLazyInitView(@Nullable Bundle savedInstanceState) {

    }

    /**
     * 处理刷新数据
     */
    public void refreshData(){

    }

    /**
     * 获得上下文
     *
     * @return
     */
    @Override
    public AppCompatActivity getContext() {
        // Returns the activity cached in onAttach instead of asking the superclass, so the result
        // is null before attach.
        return mContext;
    }

    public boolean isInited() {
        return isInited;
    }

    /**
     * 获取颜色
     *
     * @param id resid
     * @return
     */
    public int getAppColor(@ColorRes int id) {
        // Resolves through the cached activity, so it needs onAttach to have run first.
        return ContextCompat.getColor(mContext, id);
    }

    /**
     * 获取drawable
     *
     * @param id resid
     * @return
     */
    public Drawable getAppDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(mContext, id);
    }

    /**
     * 获取尺寸像素值
     *
     * @param size dimen resid
     * @return
     */
    public int getDimensionPixelSize(int size) {
        // The framework rounds the dimension to whole pixels, and a nonzero size never rounds down
        // to 0.
        return getResources().getDimensionPixelSize(size);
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
     * 获取屏幕方向
     *
     * @return
     */
    public int getScreenOrientation() {
        // Returns a Configuration orientation constant such as ORIENTATION_PORTRAIT or
        // ORIENTATION_LANDSCAPE.
        return getResources().getConfiguration().orientation;
    }

    /**
     * 显示toast
     *
     * @param content
     */
    public void showToast(String content) {
        // Null or empty text is dropped, so no blank toast is shown.
        if (TextUtils.isEmpty(content))
            return;
        ToastUtils.showToastBlackStyle(content);
    }
}
