/*
 * A CoordinatorLayout behavior that moves a text label and scales it down while the AppBarLayout
 * it depends on collapses. It works like the avatar behavior: on each change it lazily captures
 * the label's start position and text size, reads targets from dimension resources, and derives a
 * collapse fraction from the app bar offset. Y follows a decelerating curve throughout, while
 * scale and X start only past a 0.2 fraction. The X and Y targets are applied as they are, with no
 * offset for centre-pivot scaling, and focusInit() forces the app bar metrics to be re-read on the
 * next change.
 */
package com.melmero.advance.mvp.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.melmero.advance.R;
import com.google.android.material.appbar.AppBarLayout;
import com.module.common.util.StatusBarUtil;

public class MineNameBehavior extends CoordinatorLayout.Behavior<AppCompatTextView> {

    /**
     * Collapse fraction up to which scale and X stay at their starting values.
     */
    private static final float ANIM_CHANGE_POINT = 0.2f;
    private float mFinalX;
    private float mOriginalX;
    //原始y坐标
    private float mOriginalY;

    //原始size
    private float mOriginalTextSize;
    //最终的文字size
    private float mFinalTextSize;
    //总进度
    private int mTotalScrollRange;
    //toolbar高度
    private int mToolBarHeight;

    private float mAppBarStartY;

    private AccelerateInterpolator mMoveXInterpolator;
    private DecelerateInterpolator mMoveYInterpolator;

    //最终y坐标
    private float mFinalY;
    private int mAppBarHeight;
    private float mPercent;

    private final Context mContext;


    public MineNameBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mMoveYInterpolator = new DecelerateInterpolator();
        mMoveXInterpolator = new AccelerateInterpolator();
    }



    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, AppCompatTextView child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, AppCompatTextView child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            _initVariables(child, dependency);
            // Example: a scroll range of 300 and an app bar at y = -150 give 150 / 300 = 0.5.
            mPercent = (mAppBarStartY - dependency.getY()) / mTotalScrollRange;
            float yInterpolatedPercent = mMoveYInterpolator.getInterpolation(mPercent);
            setViewY(child, mOriginalY, mFinalY , yInterpolatedPercent);
            if (mPercent > ANIM_CHANGE_POINT) {
                // Example: a fraction of 0.4 gives (0.4 - 0.2) / 0.8 = 0.25.
                float animatorPercent = (mPercent - ANIM_CHANGE_POINT) / (1 - ANIM_CHANGE_POINT);
                float xInterpolatedPercent = mMoveXInterpolator.getInterpolation(animatorPercent);
                // The label is shrunk through view scale rather than by changing its text size, so
                // its layout bounds keep the original size.
                scaleView(child, mOriginalTextSize, mFinalTextSize, animatorPercent);
                setViewX(child, mOriginalX, mFinalX , xInterpolatedPercent);
            } else {
                scaleView(child, mOriginalTextSize, mFinalTextSize, 0);
                setViewX(child, mOriginalX, mFinalX , 0);
            }
        }
        // Returning true tells CoordinatorLayout the child changed.
        return true;
    }

    private boolean focusInit = false;


    public void focusInit() {
        focusInit = true;
    }

    /**
     * A value of 0 means "not yet read" for every field, so a label laid out at x = 0 or y = 0 is
     * re-read on each call. Only the app bar height, start offset and scroll range honour
     * focusInit.
     */
    private void _initVariables(AppCompatTextView child, View dependency) {
        if (mAppBarHeight == 0 || focusInit) {
            mAppBarHeight = dependency.getHeight();
            mAppBarStartY = 0f;
        }
        if (mTotalScrollRange == 0 || focusInit){
            mTotalScrollRange = ((AppBarLayout) dependency).getTotalScrollRange();
        }
        if (mOriginalTextSize == 0) {
            // getTextSize() is in pixels, which matches the pixel value read for mFinalTextSize,
            // so their ratio is a plain scale factor.
            mOriginalTextSize = child.getTextSize();
        }
        if (mFinalTextSize == 0) {
            mFinalTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.d17_sp);
        }
        if (mOriginalX == 0) {
            mOriginalX = child.getX();
        }
        if (mFinalX == 0) {
            mFinalX = mContext.getResources().getDimensionPixelSize(R.dimen.d44_dip);
        }
        // Captured on the first change, before this behavior has moved the view.
        if (mOriginalY == 0) {
            mOriginalY = child.getY();
        }
        if (mFinalY == 0) {
            if (mToolBarHeight == 0) {
                // Read only here, on the first pass that computes mFinalY.
                mToolBarHeight = mContext.getResources().getDimensionPixelSize(R.dimen.d44_dip);
            }
            int mStatusBarHeight = StatusBarUtil.getStatusBarHeight(mContext);

            float textHeight = mContext.getResources().getDimensionPixelSize(R.dimen.d24_dip);
            // Centres a fixed 24dp line height in the toolbar below the status bar. Example: a 24
            // px status bar, a 44 px toolbar and a 24 px line give 24 + (44 - 24) / 2 = 34.
            mFinalY = mAppBarStartY + mStatusBarHeight + (mToolBarHeight - textHeight) / 2.0f;
        }

        focusInit = false;
    }


    private void setViewX(View view, float fromX, float toX, float percent) {
        float posX = fromX + (toX - fromX) * percent;
        view.setX(posX);
    }

    private void setViewY(View view, float fromY, float toY, float percent) {
        float posY = fromY + (toY - fromY) * percent;
        view.setY(posY);
    }


    /**
     * Example: text of 24 px shrinking to 17 px at a percent of 0.5 gives size 20.5, so the scale
     * is 20.5 / 24 ≈ 0.854.
     */
    private static void scaleView(AppCompatTextView view, float fromValue, float toValue, float percent) {
        float size = fromValue + (toValue - fromValue) * percent;
        float scaleRate = size / fromValue;
        view.setScaleX(scaleRate);
        view.setScaleY(scaleRate);
    }
}
