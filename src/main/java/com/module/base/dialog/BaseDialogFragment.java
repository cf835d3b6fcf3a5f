/*
 * A reusable base for dialog fragments: it logs each lifecycle callback with a timestamp, inflates
 * the layout a subclass supplies and lets callers style the dialog window through chained setters.
 * The setters only store values; onCreate, onCreateDialog and onStart read them, so style and
 * cancel flags must be set before the fragment is created, while size, dim, gravity, animation and
 * back-key choices are applied in initValues on each onStart. showDialogFragment adds and shows
 * the fragment in one transaction, and the mAddPending flag, cleared in onAttach, keeps repeated
 * calls from adding it twice. An optional OnDialogCallback hears about view creation and detach.
 */
package com.module.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.module.base.R;
import com.module.common.toast.ToastUtils;
import com.module.common.util.DimenUtils;
import com.module.common.util.LogUtils;
import com.module.mvp.presenter.Presenter;
import com.module.mvp.view.MvpDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * T is the concrete subclass itself, so every setter can return it and calls can be chained
 * without casts, e.g. new MyDialog().setmGravity(Gravity.BOTTOM).setAnimType(3).
 */
public abstract class BaseDialogFragment<P extends Presenter,T extends BaseDialogFragment> extends MvpDialogFragment<P> {
    protected AppCompatActivity mContext;   //宿主Activity
    protected String className = "";    //本类名

    protected OnDialogCallback mCallback;  //弹窗回调

    protected View view;   //rootview
    protected SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  //时间格式化工具类

    /**
     * Set to true only after initViewCreated has returned in onViewCreated, so subclasses can
     * check it before touching views set up there.
     */
    protected boolean isInited = false; //是否已调用过initViewCreated()方法

    /**
     * Set when showDialogFragment queues an add and cleared in onAttach, so a second show call
     * made before the first transaction runs does not add the same fragment again.
     */
    private boolean mAddPending = false; //add已提交但尚未执行

    protected boolean isFullScreen;

    /***************可配置参数**************/
    protected boolean mCancelOutside = true; // 外部是否可以取消
    protected boolean mKeycodeBack = true; //是否支持返回按钮
    /**
     * Read by initValues: values in (0, 1] are a fraction of the screen width, values above 1 are
     * pixels, 0 means wrap content, -1 means match parent; any other negative value leaves the
     * window width as it was.
     */
    protected float mDialogWidthRate = 0;//当前显示控件宽度百分比
    protected float mDialogHeightRate = 0;//当前显示控件高度百分比
    protected float mDimAmount = 0.5f;  //背景透明度
    protected int mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    protected int mBackgroundColor = 0; //背景色
    protected int mGravity = Gravity.CENTER;//显示的位置
    /**
     * 0 is the scale animation, 1 to 4 pick the IOS, top, bottom and page-center zoom styles, and
     * any other value falls back to the scale animation.
     */
    protected int animType = 0;//动画类型

    @Override
    public void onAttach(Context context) {
        // className is filled here, before the first log line, because every later log uses it as
        // its tag.
        className = getClass().getName();
        LogUtils.d(className, "Fragment  " + className + "正在执行onAttach  被创建了   时间:" + formatter.format(new Date()));
        super.onAttach(context);
        mAddPending = false;
        // The host must be an AppCompatActivity; any other context makes this cast throw
        // ClassCastException.
        mContext = (AppCompatActivity) context;
        LogUtils.d(className, "Fragment  " + className + "完成执行onAttach   时间:" + formatter.format(new Date()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.d(className, "Fragment  " + className + "正在执行onCreate  被创建了   时间:" + formatter.format(new Date()));
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the options menu so onCreateOptionsMenu can clear the
        // host's items while the dialog is shown.
        setHasOptionsMenu(true);
        // isFullScreen is only read here, so setFullScreen has no effect once the fragment has
        // been created.
        if (isFullScreen()){
            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogScaleAnimFullStyle);
        }else {
            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogScaleAnimStyle);
        }
        LogUtils.d(className, "Fragment  " + className + "完成执行onCreate   时间:" + formatter.format(new Date()));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog =  super.onCreateDialog(savedInstanceState);
        // One flag drives both touch-outside dismissal and general cancelability, so setting
        // mCancelOutside to false also stops the back key from cancelling the dialog.
        dialog.setCanceledOnTouchOutside(getCancelOutside());
        dialog.setCancelable(getCancelOutside());
        // The no-title feature has to be requested before the dialog receives its content, which
        // happens after this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(className, "Fragment  " + className + "正在执行onCreateView  被创建了   时间:" + formatter.format(new Date()));
        // Inflated with attachToRoot false because the dialog adds the view itself; the callback
        // below gets this view before onViewCreated runs.
        view = inflater.inflate(getLayoutId(), container, false);
        if (mCallback != null) {
            mCallback.onCreat(this, view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LogUtils.d(className, "Fragment  " + className + "正在执行onViewCreated  被创建了   时间:" + formatter.format(new Date()));
        super.onViewCreated(view, savedInstanceState);
        // Hook for subclasses to bind views; it runs before isInited becomes true.
        initViewCreated(view,savedInstanceState);
        isInited = true;
        LogUtils.d(className, "Fragment  " + className + "完成执行onViewCreated   时间:" + formatter.format(new Date()));
    }

    protected void initViewCreated(View view, Bundle savedInstanceState){

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtils.d(className, "Fragment  " + className + "正在执行onActivityCreated  被创建了   时间:" + formatter.format(new Date()));
        super.onActivityCreated(savedInstanceState);
        LogUtils.d(className, "Fragment  " + className + "完成执行onActivityCreated   时间:" + formatter.format(new Date()));
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        LogUtils.d(className, "Fragment  " + className + "正在执行onViewStateRestored  被创建了   时间:" + formatter.format(new Date()));
        super.onViewStateRestored(savedInstanceState);
        LogUtils.d(className, "Fragment  " + className + "完成执行onViewStateRestored   时间:" + formatter.format(new Date()));
    }

    @Override
    public void onStart() {
        LogUtils.d(className, "Fragment  " + className + "正在执行onStart  被创建了   时间:" + formatter.format(new Date()));
        super.onStart();
        // Window settings are applied after super.onStart, once the dialog and its window exist,
        // and again on every start, so setter changes made later take effect on the next onStart.
        initValues();
        LogUtils.d(className, "Fragment  " + className + "完成执行onStart   时间:" + formatter.format(new Date()));
    }

    protected void initValues(){

        Dialog dialog = getDialog();
        Window window = dialog.getWindow();

        // Maps animType to a window animation style; see the animType field for the codes.
        if (animType == 0) {
            window.setWindowAnimations(R.style.ScaleAnimStyle);
        } else if (animType == 1) {
            window.setWindowAnimations(R.style.IOSAnimStyle);
        }else if (animType == 2){
            window.setWindowAnimations(R.style.TopAnimStyle);
        }else if (animType == 3){
            window.setWindowAnimations(R.style.BottomAnimStyle);
        }else if (animType == 4){
            window.setWindowAnimations(R.style.PageCenterZoomAnimStyle);
        }else {
            window.setWindowAnimations(R.style.ScaleAnimStyle);
        }

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = getDimAmount();    //背景透明度
        // Example on a 1080 px wide screen: a rate of 0.8 gives Math.round(1080 * 0.8) = 864 px, a
        // rate of 600 gives 600 px, and 0 gives WRAP_CONTENT.
        if (getDialogWidthRate() > 0 && getDialogWidthRate() <= 1)
            attributes.width = Math.round(getResources().getDisplayMetrics().widthPixels * getDialogWidthRate());
        else if (getDialogWidthRate() > 1)
            attributes.width = (int) getDialogWidthRate();
        else if (getDialogWidthRate() == 0)
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        else if (getDialogWidthRate() == -1)
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;

        // The same rules as the width, measured against the screen height: 0.5 on a 1920 px tall
        // screen gives 960 px, and -1 gives MATCH_PARENT.
        if (getDialogHeightRate() > 0 && getDialogHeightRate() <= 1)
            attributes.height = Math.round(getResources().getDisplayMetrics().heightPixels * getDialogHeightRate());
        else if (getDialogHeightRate() > 1)
            attributes.height = (int) getDialogHeightRate();
        else if (getDialogHeightRate() == 0)
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        else if (getDialogHeightRate() == -1)
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = getGravity();
        window.setAttributes(attributes);
        // A transparent window background leaves only the inflated layout's own background
        // visible, and the dim behind it comes from dimAmount.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so the dialog stays open; returning false
                // lets the dialog handle it, which cancels only while the dialog is cancelable.
                // Back therefore dismisses only when both mKeycodeBack and mCancelOutside are
                // true.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (ismKeycodeBack()){
                        return false;
                    }else {
                        return true;
                    }
                }
                return false;
            }
        });

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.d(className, "Fragment  " + className + "正在执行onSaveInstanceState  被创建了   时间:" + formatter.format(new Date()));
        super.onSaveInstanceState(outState);
        // Subclasses add their own state to the bundle here, after the framework has written its
        // own.
        initSaveInstanceState(outState);
        LogUtils.d(className, "Fragment  " + className + "完成执行onSaveInstanceState   时间:" + formatter.format(new Date()));
    }


    protected void initSaveInstanceState(Bundle outState){

    }

    @Override
    public void onResume() {
        LogUtils.d(className, "Fragment  " + className + "正在执行onResume  被创建了   时间:" + formatter.format(new Date()));
        super.onResume();

        LogUtils.d(className, "Fragment  " + className + "完成执行onResume   时间:" + formatter.format(new Date()));
    }

    @Override
    public void onPause() {
        LogUtils.d(className, "Fragment  " + className + "正在执行onPause  被创建了   时间:" + formatter.format(new Date()));
        super.onPause();

        LogUtils.d(className, "Fragment  " + className + "完成执行onPause   时间:" + formatter.format(new Date()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {    //清空菜单项
        LogUtils.d(className, "Fragment  " + className + "正在执行onCreateOptionsMenu  被创建了   时间:" + formatter.format(new Date()));
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item already in the menu, including the host's, while this fragment is
        // taking part in the menu.
        menu.clear();
        LogUtils.d(className, "Fragment  " + className + "完成执行onCreateOptionsMenu   时间:" + formatter.format(new Date()));
    }

    @Override
    public void onStop() {
        LogUtils.d(className, "Fragment  " + className + "正在执行onStop  被创建了   时间:" + formatter.format(new Date()));
        super.onStop();

        LogUtils.d(className, "Fragment  " + className + "完成执行onStop   时间:" + formatter.format(new Date()));
    }

    @Override
    public void onDestroyView() {
        LogUtils.d(className, "Fragment  " + className + "正在执行onDestroyView  被创建了   时间:" + formatter.format(new Date()));
        super.onDestroyView();
        LogUtils.d(className, "Fragment  " + className + "完成执行onDestroyView   时间:" + formatter.format(new Date()));
    }


    @Override
    public void onDestroy() {
        LogUtils.d(className, "Fragment  " + className + "正在执行onDestroy  被创建了   时间:" + formatter.format(new Date()));
        super.onDestroy();
        LogUtils.d(className, "Fragment  " + className + "完成执行onDestroy   时间:" + formatter.format(new Date()));
    }

    @Override
    public void onDetach() {
        LogUtils.d(className, "Fragment  " + className + "正在执行onDetach  被创建了   时间:" + formatter.format(new Date()));
        super.onDetach();
        LogUtils.d(className, "Fragment  " + className + "完成执行onDetach   时间:" + formatter.format(new Date()));
        // Notifies the callback only after super.onDetach has finished, so the fragment is no
        // longer attached when onDestory runs.
        if (mCallback != null){
            mCallback.onDestory(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.d(className, "Fragment  " + className + "正在执行onHiddenChanged  被创建了   时间:" + formatter.format(new Date()));
        super.onHiddenChanged(hidden);
        LogUtils.d(className, "Fragment  " + className + "完成执行onHiddenChanged   时间:" + formatter.format(new Date()));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtils.d(className, "Fragment  " + className + "正在执行setUserVisibleHint  被创建了   时间:" + formatter.format(new Date()));
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.d(className, "Fragment  " + className + "完成执行setUserVisibleHint   时间:" + formatter.format(new Date()));
    }


    /**
     * 子类实现方法获取布局id
     */
    protected abstract int getLayoutId();


    /**
     * 刷新数据
     */
    public void refreshData(){

    }

    /**
     * *********************其他工具函数********************
     */
    public AppCompatActivity getmContext(){
        // Null until onAttach has run.
        return  mContext;
    }

    public int getAppColor(int color) {
        // Resolves through the host activity, so it needs onAttach to have run first, just like
        // getAppDrawable.
        return ContextCompat.getColor(mContext, color);
    }

    public Drawable getAppDrawable(int drawable) {
        return ContextCompat.getDrawable(mContext, drawable);
    }

    public int getDimensionPixelSize(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    public int getScreenWidth() {
        return DimenUtils.getScreenWidth();
    }

    public int getScreenHeight() {
        return DimenUtils.getScreenHeight();
    }

    /**
     * 获取屏幕方向
     */
    public int getScreenOrientation() {
        return getResources().getConfiguration().orientation;
    }

    public void showToast(String msg) {
        // A null or empty message shows no toast.
        if (TextUtils.isEmpty(msg))
            return;
        ToastUtils.showToastBlackStyle(msg);
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public boolean ismKeycodeBack() {
        return mKeycodeBack;
    }

    /**
     * --------------------------Getter函数---------------------------
     */
    protected boolean getCancelOutside() {
        return mCancelOutside;
    }

    protected int getOrientation() {
        return mOrientation;
    }

    protected int getmBackgroundColor() {
        return mBackgroundColor;
    }

    protected float getDialogWidthRate() {
        return mDialogWidthRate;
    }

    protected float getDialogHeightRate() {
        return mDialogHeightRate;
    }
    protected float getDimAmount(){
        return mDimAmount;
    }

    protected int getGravity() {
        return mGravity;
    }

    /************************setter函数***************************/
    public T setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
        // An unchecked cast: it only holds if T is the subclass that is actually instantiated.
        return (T) this;
    }

    public T setmKeycodeBack(boolean mKeycodeBack) {
        this.mKeycodeBack = mKeycodeBack;
        return (T) this;
    }

    public T setmCancelOutside(boolean mCancelOutside) {
        this.mCancelOutside = mCancelOutside;
        return (T) this;
    }

    public T setmOrientation(int mOrientation) {
        this.mOrientation = mOrientation;
        return (T) this;
    }

    public T setmDialogWidthRate(float mDialogWidthRate) {
        this.mDialogWidthRate = mDialogWidthRate;
        return (T) this;
    }

    public T setmDialogHeightRate(float mDialogHeightRate) {
        this.mDialogHeightRate = mDialogHeightRate;
        return (T) this;
    }

    public T setmDimAmount(float mDimAmount) {
        this.mDimAmount = mDimAmount;
        return (T) this;
    }

    public T setmGravity(int mGravity) {
        this.mGravity = mGravity;
        return (T) this;
    }


    public T setAnimType(int animType) {
        this.animType = animType;
        return (T) this;
    }

    /**
     * 显示弹窗
     */
    public void showDialogFragment(FragmentManager fm) {
        FragmentTransaction transaction=fm.beginTransaction();
        // Only adds the fragment when it is neither attached nor already queued; otherwise the
        // transaction just shows it again.
        if (!isAdded() && !mAddPending) {
            // Every instance is added under the same tag, so a tag lookup on the manager cannot
            // tell two of these dialogs apart.
            transaction.add(this,"fragment_name");
            mAddPending = true;
        }
        transaction.show(this);
        // Allows committing after the host has saved its state; in that case this show may not
        // survive a later restore.
        transaction.commitAllowingStateLoss();
    }

    public T setmCallback(OnDialogCallback callback) {
        this.mCallback = callback;
        return (T) this;
    }

    /**
     * onCreat receives the inflated root view before onViewCreated, and onDestory is called at the
     * end of onDetach.
     */
    public static interface OnDialogCallback {
        void onCreat(BaseDialogFragment dialog, View view);
        void onDestory(BaseDialogFragment dialog);
    }


}
