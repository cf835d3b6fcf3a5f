/*
 * Builds pull-to-refresh headers and load-more footers for SmartRefreshLayout with one shared
 * look: Lottie header, translate spinner style, 20f drawable sizes, a 500 ms finish duration and a
 * timestamp. Only the two DayNight builders register their views with the singleton through track.
 * notifyHeader then re-reads R.color.text2 and applies it to every registered view, so their
 * accent colour can follow a theme change. init must supply a Context before notifyHeader runs,
 * because the colour lookup uses that stored context.
 */
package com.melmero.advance.manager;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.refreshlayout.constant.SpinnerStyle;
import com.module.common.widget.refreshlayout.custom.LottieHeader;
import com.module.common.widget.refreshlayout.footer.ClassicsFooter;

import java.util.Date;
import java.util.HashSet;

/**
 * <p>description：刷新参数统一管理
 */
public class RefreshManager {


    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile RefreshManager sInstance;
    /**
     * Only the application context is stored, so the singleton does not keep an Activity alive. It
     * stays null until init is called.
     */
    private Context mContext;


    /**
     * Only headers and footers built by the DayNight helpers are added here, and each is removed
     * while detached from its window, so the singleton does not keep it alive.
     */
    private HashSet<LottieHeader> headers = new HashSet<>();
    private HashSet<ClassicsFooter> footers = new HashSet<>();

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each creating an instance.
     */
    public static RefreshManager getInstance() {
        if (sInstance == null) {
            synchronized (RefreshManager.class) {
                if (sInstance == null) {
                    sInstance = new RefreshManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Context mContext) {
        // Calling init again replaces the stored context. Calling it with null throws before
        // anything is stored.
        this.mContext = mContext.getApplicationContext();
    }

    /**
     * The view is added immediately because it may not be attached yet. The listener adds it again
     * on each reattach, which a HashSet ignores if it is already present, and removes it on
     * detach, so a view that is detached and later reattached is updated again.
     */
    private static <T extends View> void track(final HashSet<T> set, final T view) {
        set.add(view);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                set.add(view);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                set.remove(view);
            }
        });
    }

    /**
     * The colour is looked up again from the resources on each call rather than cached, so after a
     * day or night switch the tracked headers and footers get the current value of text2. A call
     * before init passes a null context to ContextCompat.
     */
    public void notifyHeader() {
        if (headers == null) return;
        for (LottieHeader headerBgBlack : headers) {
            headerBgBlack.setAccentColor(ContextCompat.getColor(mContext, R.color.text2));
        }
        for (ClassicsFooter footer : footers) {
            footer.setAccentColor(ContextCompat.getColor(mContext, R.color.text2));
        }
    }

    /**
     * 下拉刷新背景透明，头部颜色随 notifyHeader 更新
     */
    public static void transparentDayNightHeaderBg(Context mContext, SmartRefreshLayout mRefreshLayout) {
        // The header gets a transparent primary colour and a text2 accent. The time is 10f, the
        // title is 16f, and the time sits 2f below the title. The last update time starts as the
        // moment the header is built.
        final LottieHeader headerBgWhite = new LottieHeader(mContext);
        headerBgWhite.setAccentColor(ContextCompat.getColor(mContext, R.color.text2));
        headerBgWhite.setSpinnerStyle(SpinnerStyle.Translate);
        headerBgWhite.setDrawableArrowSize(20f);
        headerBgWhite.setDrawableMarginRight(20f);
        headerBgWhite.setDrawableProgressSize(20f);
        headerBgWhite.setEnableLastTime(true);
        headerBgWhite.setFinishDuration(500);
        headerBgWhite.setPrimaryColor(ContextCompat.getColor(mContext, R.color.transparent));
        headerBgWhite.setTextSizeTime(10f);
        headerBgWhite.setTextSizeTitle(16f);
        headerBgWhite.setTextTimeMarginTop(2f);
        headerBgWhite.setLastUpdateTime(new Date());
        mRefreshLayout.setRefreshHeader(headerBgWhite);
        // Registration happens after the header is set on the layout, so the view being tracked is
        // the same one the layout shows.
        track(RefreshManager.getInstance().headers, headerBgWhite);
    }

    /**
     * 下拉刷新和加载更多背景透明，颜色随 notifyHeader 更新
     */
    public static void transparentDayNightHeaderFooterBg(Context mContext, SmartRefreshLayout mRefreshLayout) {
        // Same header setup as transparentDayNightHeaderBg, plus a ClassicsFooter with a
        // transparent primary colour and a text2 accent.
        final LottieHeader headerBgWhite = new LottieHeader(mContext);
        headerBgWhite.setAccentColor(ContextCompat.getColor(mContext, R.color.text2));
        headerBgWhite.setSpinnerStyle(SpinnerStyle.Translate);
        headerBgWhite.setDrawableArrowSize(20f);
        headerBgWhite.setDrawableMarginRight(20f);
        headerBgWhite.setDrawableProgressSize(20f);
        headerBgWhite.setEnableLastTime(true);
        headerBgWhite.setFinishDuration(500);
        headerBgWhite.setPrimaryColor(ContextCompat.getColor(mContext, R.color.transparent));
        headerBgWhite.setTextSizeTime(10f);
        headerBgWhite.setTextSizeTitle(16f);
        headerBgWhite.setTextTimeMarginTop(2f);
        headerBgWhite.setLastUpdateTime(new Date());
        mRefreshLayout.setRefreshHeader(headerBgWhite);
        final ClassicsFooter footer = new ClassicsFooter(mContext);
        footer.setAccentColor(ContextCompat.getColor(mContext, R.color.text2));
        footer.setPrimaryColor(ContextCompat.getColor(mContext, R.color.transparent));
        footer.setSpinnerStyle(SpinnerStyle.Translate);
        mRefreshLayout.setRefreshFooter(footer);
        // Both views are registered so that notifyHeader updates the header and the footer
        // together.
        track(RefreshManager.getInstance().headers, headerBgWhite);
        track(RefreshManager.getInstance().footers, footer);
    }

    /**
     * 下拉刷新背景透明
     */
    public static void transparentHeaderBg(Context mContext, SmartRefreshLayout mRefreshLayout) {
        // Same header as transparentDayNightHeaderBg but not passed to track, so notifyHeader
        // never changes its accent colour after it is built.
        final LottieHeader headerBgWhite = new LottieHeader(mContext);
        headerBgWhite.setAccentColor(ContextCompat.getColor(mContext, R.color.text2));
        headerBgWhite.setSpinnerStyle(SpinnerStyle.Translate);
        headerBgWhite.setDrawableArrowSize(20f);
        headerBgWhite.setDrawableMarginRight(20f);
        headerBgWhite.setDrawableProgressSize(20f);
        headerBgWhite.setEnableLastTime(true);
        headerBgWhite.setFinishDuration(500);
        headerBgWhite.setPrimaryColor(ContextCompat.getColor(mContext, R.color.transparent));
        headerBgWhite.setTextSizeTime(10f);
        headerBgWhite.setTextSizeTitle(16f);
        headerBgWhite.setTextTimeMarginTop(2f);
        headerBgWhite.setLastUpdateTime(new Date());
        mRefreshLayout.setRefreshHeader(headerBgWhite);
    }

    /**
     * 下拉刷新和加载更多背景透明
     */
    public static void transparentBg(Context mContext, SmartRefreshLayout mRefreshLayout) {
        // Same header and footer as transparentDayNightHeaderFooterBg but neither view is tracked,
        // so their text2 accent is fixed when they are built.
        final LottieHeader headerBgWhite = new LottieHeader(mContext);
        headerBgWhite.setAccentColor(ContextCompat.getColor(mContext, R.color.text2));
        headerBgWhite.setSpinnerStyle(SpinnerStyle.Translate);
        headerBgWhite.setDrawableArrowSize(20f);
        headerBgWhite.setDrawableMarginRight(20f);
        headerBgWhite.setDrawableProgressSize(20f);
        headerBgWhite.setEnableLastTime(true);
        headerBgWhite.setFinishDuration(500);
        headerBgWhite.setPrimaryColor(ContextCompat.getColor(mContext, R.color.transparent));
        headerBgWhite.setTextSizeTime(10f);
        headerBgWhite.setTextSizeTitle(16f);
        headerBgWhite.setTextTimeMarginTop(2f);
        headerBgWhite.setLastUpdateTime(new Date());
        mRefreshLayout.setRefreshHeader(headerBgWhite);
        final ClassicsFooter footer = new ClassicsFooter(mContext);
        footer.setAccentColor(ContextCompat.getColor(mContext, R.color.text2));
        footer.setPrimaryColor(ContextCompat.getColor(mContext, R.color.transparent));
        footer.setSpinnerStyle(SpinnerStyle.Translate);
        mRefreshLayout.setRefreshFooter(footer);
    }

    /**
     * 下拉刷新和加载更多背景透明，头部白色
     */
    public static void transparentAnimationBg(Context mContext, SmartRefreshLayout mRefreshLayout) {
        final LottieHeader headerBgWhite = new LottieHeader(mContext);
        // The header accent is fixed white while the footer keeps text2, and neither view is
        // tracked.
        headerBgWhite.setAccentColor(ContextCompat.getColor(mContext, R.color.c_ffffff));
        headerBgWhite.setSpinnerStyle(SpinnerStyle.Translate);
        headerBgWhite.setDrawableArrowSize(20f);
        headerBgWhite.setDrawableMarginRight(20f);
        headerBgWhite.setDrawableProgressSize(20f);
        headerBgWhite.setEnableLastTime(true);
        headerBgWhite.setFinishDuration(500);
        headerBgWhite.setPrimaryColor(ContextCompat.getColor(mContext, R.color.transparent));
        headerBgWhite.setTextSizeTime(10f);
        headerBgWhite.setTextSizeTitle(16f);
        headerBgWhite.setTextTimeMarginTop(2f);
        headerBgWhite.setLastUpdateTime(new Date());
        mRefreshLayout.setRefreshHeader(headerBgWhite);
        final ClassicsFooter footer = new ClassicsFooter(mContext);
        footer.setAccentColor(ContextCompat.getColor(mContext, R.color.text2));
        footer.setPrimaryColor(ContextCompat.getColor(mContext, R.color.transparent));
        footer.setSpinnerStyle(SpinnerStyle.Translate);
        mRefreshLayout.setRefreshFooter(footer);
    }


    /**
     * 下拉刷新背景主题色，白色圈圈
     */
    public static void transparentOrangeHeaderBg(Context mContext, SmartRefreshLayout mRefreshLayout) {
        // Unlike the transparent variants, the header background uses the theme colour. The accent
        // is white and the Lottie animation is loading_white.json.
        final LottieHeader headerBgOrange = new LottieHeader(mContext);
        headerBgOrange.setAccentColor(ContextCompat.getColor(mContext, R.color.c_ffffff));
        headerBgOrange.setSpinnerStyle(SpinnerStyle.Translate);
        headerBgOrange.setDrawableArrowSize(20f);
        headerBgOrange.setDrawableMarginRight(20f);
        headerBgOrange.setDrawableProgressSize(20f);
        headerBgOrange.setEnableLastTime(true);
        headerBgOrange.setFinishDuration(500);
        headerBgOrange.setPrimaryColor(ContextCompat.getColor(mContext, R.color.theme));
        headerBgOrange.setTextSizeTime(10f);
        headerBgOrange.setTextSizeTitle(16f);
        headerBgOrange.setTextTimeMarginTop(2f);
        headerBgOrange.setLastUpdateTime(new Date());
        headerBgOrange.setAnimation("loading_white.json");
        mRefreshLayout.setRefreshHeader(headerBgOrange);
    }


    /**
     * 下拉刷新背景透明，白色圈圈
     */
    public static void transparentColorfulHeaderBg(Context mContext, SmartRefreshLayout mRefreshLayout) {
        // The background is transparent with a white accent and the loading_white.json animation.
        // No last update time is set here, and the header is not tracked.
        final LottieHeader headerBgOrange = new LottieHeader(mContext);
        headerBgOrange.setAccentColor(ContextCompat.getColor(mContext, R.color.c_ffffff));
        headerBgOrange.setSpinnerStyle(SpinnerStyle.Translate);
        headerBgOrange.setDrawableArrowSize(20f);
        headerBgOrange.setDrawableMarginRight(20f);
        headerBgOrange.setDrawableProgressSize(20f);
        headerBgOrange.setEnableLastTime(true);
        headerBgOrange.setFinishDuration(500);
        headerBgOrange.setPrimaryColor(ContextCompat.getColor(mContext, R.color.transparent));
        headerBgOrange.setTextSizeTime(10f);
        headerBgOrange.setTextSizeTitle(16f);
        headerBgOrange.setTextTimeMarginTop(2f);
        headerBgOrange.setAnimation("loading_white.json");
        mRefreshLayout.setRefreshHeader(headerBgOrange);
    }
}
