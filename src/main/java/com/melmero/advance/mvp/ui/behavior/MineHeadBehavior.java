/*
 * A CoordinatorLayout behavior that moves and shrinks a rounded avatar image while the
 * AppBarLayout it depends on scrolls up. On each change of the app bar, it lazily records the
 * avatar's starting position and size and reads target values from dimension resources. It then
 * turns the app bar's vertical offset into a collapse fraction. Y follows a decelerating curve
 * over the whole fraction, while scale and X only start moving after the first 20 percent.
 * focusInit() makes the next change re-read the app bar height, start offset and scroll range.
 */
package com.melmero.advance.mvp.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.melmero.advance.R;
import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.module.common.util.StatusBarUtil;

public class MineHeadBehavior extends CoordinatorLayout.Behavior<RoundedImageView> {

    /**
     * Collapse fraction at or below which scale and X stay at their starting values; above it, the
     * remaining 0.8 of the range is stretched back to 0..1.
     */
    private static final float ANIM_CHANGE_POINT = 0.2f;
    private float mFinalX;
    private float mOriginalX;
    //原始y坐标
    private float mOriginalY;

    //原始size
    private int mOriginalSize;
    //最终的头像size
    private int mFinalSize;
    //总进度
    private int mTotalScrollRange;
    //toolbar高度
    private int mToolBarHeight;
    //缩放前后size差值的一半
    private float mScaleSize;

    /**
     * Always reset to 0 in _initVariables, so the fraction is measured from an app bar whose top
     * sits at y = 0.
     */
    private float mAppBarStartY;

    /**
     * X accelerates, so the avatar slides sideways slowly at first; Y decelerates, so it rises
     * quickly at first.
     */
    private AccelerateInterpolator mMoveXInterpolator;
    private DecelerateInterpolator mMoveYInterpolator;

    private RoundedImageView mFinalView;
    private int mFinalViewMarginBottom;

    //最终y坐标
    private float mFinalY;
    private int mAppBarHeight;
    private float mPercent;

    private Context mContext;


    public MineHeadBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mMoveYInterpolator = new DecelerateInterpolator();
        mMoveXInterpolator = new AccelerateInterpolator();
    }



    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, RoundedImageView child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, RoundedImageView child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            _initVariables(child, dependency);
            // Example: with a scroll range of 400 and the app bar at y = -100, the fraction is (0
            // - -100) / 400 = 0.25. Nothing here clamps it, so it stays within 0..1 only while the
            // app bar's y stays between 0 and minus the scroll range.
            mPercent = (mAppBarStartY - dependency.getY()) / mTotalScrollRange;
            float yInterpolatedPercent = mMoveYInterpolator.getInterpolation(mPercent);
            // Scaling uses the view's pivot, which defaults to its centre, so the visible top edge
            // sits mScaleSize below getY(). Subtracting mScaleSize from the target makes the
            // visible top land on mFinalY.
            setViewY(child, mOriginalY, mFinalY - mScaleSize, yInterpolatedPercent);
            if (mPercent > ANIM_CHANGE_POINT) {
                // Example: a fraction of 0.6 gives (0.6 - 0.2) / 0.8 = 0.5.
                float animatorPercent = (mPercent - ANIM_CHANGE_POINT) / (1 - ANIM_CHANGE_POINT);
                float xInterpolatedPercent = mMoveXInterpolator.getInterpolation(animatorPercent);
                // Scale follows the linear animatorPercent, while X uses the accelerated value.
                scaleView(child, mOriginalSize, mFinalSize, animatorPercent);
                setViewX(child, mOriginalX, mFinalX - mScaleSize, xInterpolatedPercent);
            } else {
                // At or below the change point, scale and X are pinned to their start values, so a
                // quick scroll back does not leave a partial shrink.
                scaleView(child, mOriginalSize, mFinalSize, 0);
                setViewX(child, mOriginalX, mFinalX - mScaleSize, 0);
            }
        }
        // Returning true tells CoordinatorLayout that the child's position or size changed.
        return true;
    }

    private boolean focusInit = false;


    /**
     * Sets a one-shot flag that the next _initVariables call consumes and clears.
     */
    public void focusInit() {
        focusInit = true;
    }

    /**
     * Each field uses 0 to mean "not yet read", so a value that really is 0 (for example an avatar
     * at x = 0) is read again on every call. Only the app bar height, start offset and scroll
     * range respond to focusInit. The avatar's original size and position are kept from the first
     * read. mFinalSize must be set before mFinalY and mScaleSize, which use it.
     */
    private void _initVariables(RoundedImageView child, View dependency) {
        if (mAppBarHeight == 0 || focusInit) {
            mAppBarHeight = dependency.getHeight();
            mAppBarStartY = 0f;
        }
        if (mTotalScrollRange == 0 || focusInit){
            mTotalScrollRange = ((AppBarLayout) dependency).getTotalScrollRange();
        }
        if (mOriginalSize == 0) {
            mOriginalSize = child.getWidth();
        }
        if (mFinalSize == 0) {
            mFinalSize = mContext.getResources().getDimensionPixelSize(R.dimen.d20_dip);
        }
        if (mOriginalX == 0) {
            // This runs before the first setViewX, so it captures the laid-out position rather
            // than a moved one.
            mOriginalX = child.getX();
        }
        if (mFinalX == 0) {
            mFinalX = mContext.getResources().getDimensionPixelSize(R.dimen.d16_dip);
        }
        if (mOriginalY == 0) {
            mOriginalY = child.getY();
        }
        if (mFinalY == 0) {
            if (mToolBarHeight == 0) {
                mToolBarHeight = mContext.getResources().getDimensionPixelSize(R.dimen.d44_dip);
            }
            int mStatusBarHeight = StatusBarUtil.getStatusBarHeight(mContext);
            // Centres the final avatar inside the toolbar below the status bar. Example: a 24 px
            // status bar, a 44 px toolbar and a 20 px avatar give 0 + 24 + (44 - 20) / 2 = 36.
            mFinalY = mAppBarStartY + mStatusBarHeight + (mToolBarHeight - mFinalSize) / 2.0f;
        }
        if (mScaleSize == 0) {
            //计算出缩放后头像
            mScaleSize = (mOriginalSize - mFinalSize) * 1.0f / 2f;
        }
        if (mFinalViewMarginBottom == 0) {
            mFinalViewMarginBottom = (mToolBarHeight - mFinalSize) / 2;
        }
        focusInit = false;
    }


    /**
     * Linear interpolation: a percent of 0 gives fromX and 1 gives toX.
     */
    private void setViewX(View view, float fromX, float toX, float percent) {
        float posX = fromX + (toX - fromX) * percent;
        view.setX(posX);
    }

    private void setViewY(View view, float fromY, float toY, float percent) {
        float posY = fromY + (toY - fromY) * percent;
        view.setY(posY);
    }


    /**
     * The factor is taken relative to fromValue because a scale of 1 means the laid-out size.
     * Example: 80 to 20 at 0.5 gives size 50, so the scale is 50 / 80 = 0.625.
     */
    private static void scaleView(View view, float fromValue, float toValue, float percent) {
        float size = fromValue + (toValue - fromValue) * percent;
        float scaleRate = size / fromValue;
        view.setScaleX(scaleRate);
        view.setScaleY(scaleRate);
    }
}
