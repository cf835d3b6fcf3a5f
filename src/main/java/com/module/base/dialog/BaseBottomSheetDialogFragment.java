/*
 * Base bottom-sheet dialog fragment that logs each lifecycle callback with the class name and a
 * timestamp, and applies window settings through getters that subclasses can override.
 * onCreateDialog sets whether the dialog can be cancelled, onCreateView inflates getLayoutId, and
 * onViewCreated passes the view to initViewCreated and sets isInited. onStart expands the sheet
 * and calls initValues, which sizes, places, dims and clears the window background and keeps the
 * system bars hidden. The getters read the protected m-fields, so a subclass can change those
 * fields or override the getters. showDialogFragment adds and shows the fragment in one
 * transaction.
 */
package com.module.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.module.base.R;
import com.module.common.toast.ToastUtils;
import com.module.common.util.DimenUtils;
import com.module.common.util.LogUtils;
import com.module.mvp.presenter.Presenter;
import com.module.mvp.view.MvpBottomSheetDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能：基类dialog
 * 样式： <style name="DialogStyle" >
 * <item name="android:windowFrame">@null</item>
 * <item name="android:windowIsFloating">true</item>/最好不设置全屏
 * <item name="android:windowIsTranslucent">true</item>
 * <item name="android:windowNoTitle">true</item>
 * <item name="android:background">@color/transparent</item>
 * <item name="android:windowBackground">@color/transparent</item>
 * <item name="android:backgroundDimEnabled">false</item>
 * <item name="android:windowContentOverlay">@null</item>
 * <item name="android:windowActionBar">false</item>
 * </style>
 */
public abstract class BaseBottomSheetDialogFragment<P extends Presenter> extends MvpBottomSheetDialogFragment<P> {

    /**
     * Set to the concrete subclass name in onAttach and used as the log tag; it is empty until
     * then.
     */
    protected String className = "";                            //类名
    /**
     * Formats the timestamp added to each lifecycle log line.
     */
    protected SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Host activity, cast in onAttach; attaching to a context that is not an AppCompatActivity
     * throws ClassCastException.
     */
    protected AppCompatActivity mContext;
    protected View view;
    /**
     * Becomes true after initViewCreated returns in onViewCreated; nothing here resets it.
     */
    protected boolean isInited = false;

    /**
     * Read through getCancelOutside in onCreateDialog, so it must be set before the dialog is
     * created; it controls both cancelling on an outside touch and general cancelling.
     */
    protected boolean mCancelOutside = true;//点击边际取消弹窗
    /**
     * Read by initValues: above 0 it is a fraction of the screen width, 0 wraps the content, -1
     * fills the parent, and any other negative value leaves the window's own width.
     */
    protected float mDialogWidthRate = 0;//宽度占屏幕宽度的比例
    /**
     * Uses the same encoding as mDialogWidthRate, applied to the window height.
     */
    protected float mDialogHeightRate = 0;//高度比例
    /**
     * Written to WindowManager.LayoutParams.dimAmount, where 0 means no dimming and 1 means fully
     * dark.
     */
    protected float mDimAmount = 0.5f;//背景黑暗度
    /**
     * With HORIZONTAL, getDialogWidthRate returns 0.5 and ignores mDialogWidthRate.
     */
    protected int mOrientation = LinearLayout.VERTICAL;//方向
    protected int mBackgroundColor = 0;
    /*设置圆角半径*/
    protected int mRadius = 0;
    /*设置显示的位置*/
    protected int mGravity = Gravity.CENTER;

    @Override
    public void onAttach(Context context) {
        className = this.getClass().getName();
        LogUtils.d(className, "Fragment  " + className + "正在执行onAttach  被创建了   时间:" + formatter.format(new Date()));
        super.onAttach(context);
        // mContext is assigned after super.onAttach, from the context passed in.
        mContext = (AppCompatActivity) context;
        LogUtils.d(className, "Fragment  " + className + "完成执行onAttach   时间:" + formatter.format(new Date()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.d(className, "Fragment  " + className + "正在执行onCreate  被创建了   时间:" + formatter.format(new Date()));
        super.onCreate(savedInstanceState);
        // Turns on the onCreateOptionsMenu callback, where the menu is cleared.
        setHasOptionsMenu(true);
        LogUtils.d(className, "Fragment  " + className + "完成执行onCreate   时间:" + formatter.format(new Date()));
    }

    @Override
    public void onStart() {
        LogUtils.d(className, "Fragment  " + className + "正在执行onStart  被创建了   时间:" + formatter.format(new Date()));
        super.onStart();
        // The cast expects the superclass's onCreateDialog to have produced a BottomSheetDialog.
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) getDialog();
        // design_bottom_sheet is the Material container that holds the content; setting it to
        // EXPANDED shows the whole sheet at once instead of the peek height.
        FrameLayout bottomSheet = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        // initValues runs after super.onStart so the dialog window exists, and it runs on every
        // onStart, so the layout is applied again each time the fragment restarts.
        initValues();
        LogUtils.d(className, "Fragment  " + className + "完成执行onStart   时间:" + formatter.format(new Date()));
    }

    @Override
    public int getTheme() {
        return R.style.TransparentBottomSheetStyle;
    }

    protected void initValues() {
        Window window = getDialog().getWindow();
        // The attributes are edited in place and only take effect once setAttributes is called
        // below.
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getDimAmount();  //设置背景黑暗度
        if (getDialogWidthRate() > 0) {
            // Example: a rate of 0.8 on a 1080-pixel-wide screen gives Math.round(864.0) = 864
            // pixels.
            params.width = Math.round(getResources().getDisplayMetrics().widthPixels * getDialogWidthRate());
        } else if (getDialogWidthRate() == 0) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (getDialogWidthRate() == -1) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // The height follows the same three cases as the width: positive rate, 0 and -1.
        if (getDialogHeightRate() > 0) {
            params.height = Math.round(getResources().getDisplayMetrics().widthPixels * getDialogHeightRate());
        } else if (getDialogHeightRate() == 0) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (getDialogHeightRate() == -1) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        params.gravity = getGravity(); //设置显示的位置
        window.setAttributes(params);
        // A transparent window background lets the layout's own background and shape show through.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Each time the system UI visibility changes, the listener applies the flags that hide the
        // status and navigation bars again.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN;
                        // IMMERSIVE_STICKY exists from KitKat on; older versions fall back to
                        // LOW_PROFILE, which dims the bars instead of keeping them hidden.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                        } else {
                            uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                        }
                        window.getDecorView().setSystemUiVisibility(uiOptions);
                    }
                });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // One flag drives cancelling on an outside touch, the dialog's cancelable flag and the
        // fragment's own cancelable flag, so all three stay the same.
        dialog.setCanceledOnTouchOutside(getCancelOutside());
        dialog.setCancelable(getCancelOutside());
        setCancelable(getCancelOutside());
        // Must be called before any content is set on the dialog, because requestWindowFeature is
        // rejected after that.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(className, "Fragment  " + className + "正在执行onCreateView  被创建了   时间:" + formatter.format(new Date()));
        // attachToRoot is false because the dialog adds the returned view itself; the view is also
        // kept in the view field.
        view = inflater.inflate(getLayoutId(), container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LogUtils.d(className, "Fragment  " + className + "正在执行onViewCreated  被创建了   时间:" + formatter.format(new Date()));
        super.onViewCreated(view, savedInstanceState);
        // Subclasses set up their views here; isInited turns true only after this hook returns.
        initViewCreated(view, savedInstanceState);
        isInited = true;
        LogUtils.d(className, "Fragment  " + className + "完成执行onViewCreated   时间:" + formatter.format(new Date()));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LogUtils.d(className, "Fragment  " + className + "正在执行onActivityCreated  被创建了   时间:" + formatter.format(new Date()));
        super.onActivityCreated(savedInstanceState);
        LogUtils.d(className, "Fragment  " + className + "完成执行onActivityCreated   时间:" + formatter.format(new Date()));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        LogUtils.d(className, "Fragment  " + className + "正在执行onSaveInstanceState  被创建了   时间:" + formatter.format(new Date()));
        super.onSaveInstanceState(outState);
        // Runs after the superclass has saved its state, so subclasses add their own entries last.
        initSaveInstanceState(outState);
        LogUtils.d(className, "Fragment  " + className + "完成执行onSaveInstanceState   时间:" + formatter.format(new Date()));
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        LogUtils.d(className, "Fragment  " + className + "正在执行onViewStateRestored  被创建了   时间:" + formatter.format(new Date()));
        super.onViewStateRestored(savedInstanceState);
        LogUtils.d(className, "Fragment  " + className + "完成执行onViewStateRestored   时间:" + formatter.format(new Date()));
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        LogUtils.d(className, "Fragment  " + className + "正在执行onCreateOptionsMenu  被创建了   时间:" + formatter.format(new Date()));
        super.onCreateOptionsMenu(menu, inflater);
        // Removes all items from the menu passed in, after the superclass has had its turn.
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

    //===============================================对外可访问部分  START===========================================================================

    public AppCompatActivity getmContext() {
        return mContext;
    }


    public int getAppColor(@ColorRes int id) {
        // Resolved through the host activity, so it works only while the fragment is attached.
        return ContextCompat.getColor(mContext, id);
    }

    public Drawable getAppDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(mContext, id);
    }

    public int getDimensionPixelSize(@DimenRes int id) {
        return getResources().getDimensionPixelSize(id);
    }

    public int getScreenWidth() {
        return DimenUtils.getScreenWidth();
    }

    public int getScreenHeight() {
        return DimenUtils.getScreenHeight();
    }

    public int getScreenOrientation() {
        return getResources().getConfiguration().orientation;
    }

    public void showToast(String msg) {
        // Null or empty messages are dropped without showing anything.
        if (TextUtils.isEmpty(msg)) return;
        ToastUtils.showToastBlackStyle(msg);
    }

    //===============================================对外可访问部分  END============================================================================

    //===============================================对继承类可访问部分  START===========================================================================

    abstract protected int getLayoutId();

    /**
     * Empty hook called from onViewCreated with the inflated view.
     */
    protected void initViewCreated(View view, Bundle savedInstanceState) {
    }

    protected void initSaveInstanceState(Bundle outState) {
    }

    protected boolean getCancelOutside() {
        return mCancelOutside;
    }

    protected int getOrientation() {
        return mOrientation;
    }

    protected int getmBackgroundColor() {
        return mBackgroundColor;
    }

    protected int getmRadius() {
        return mRadius;
    }

    /**
     * VERTICAL or -1 returns the field; HORIZONTAL always returns 0.5, which is 540 pixels on a
     * 1080-pixel screen in initValues; any other value also returns the field.
     */
    protected float getDialogWidthRate() {
        if (getOrientation() == LinearLayout.VERTICAL || getOrientation() == -1) {
            return mDialogWidthRate;
        } else if (getOrientation() == LinearLayout.HORIZONTAL) {
            return 0.5f;
        } else {
            return mDialogWidthRate;
        }
    }

    protected float getDialogHeightRate() {
        return mDialogHeightRate;
    }

    protected float getDimAmount() {
        return mDimAmount;
    }

    protected int getGravity() {
        return mGravity;
    }


    /**
     * Adds the fragment under the tag fragment_name if needed, then shows it, all in one
     * transaction.
     */
    public void showDialogFragment(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The fragment is added only when it is not already added, since adding an added fragment
        // again throws IllegalStateException.
        if(!isAdded()) {
            ft.add(this, "fragment_name");
        }
        ft.show(this);
        // commitAllowingStateLoss lets the call succeed even after the host has saved its state,
        // but then this transaction can be lost when the state is restored.
        ft.commitAllowingStateLoss();
    }


    //===============================================对继承类可访问部分  END============================================================================
}
