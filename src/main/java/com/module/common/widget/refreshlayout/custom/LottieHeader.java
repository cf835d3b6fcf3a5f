/*
 * Swaps the classic header's progress image for a Lottie view that keeps the same slot and layout
 * params, so the inherited state switching shows and hides it. After setAnimation, starting a
 * refresh plays the looping animation instead of the spinner drawable. Stopping cancels the
 * animation and then runs the inherited stop.
 */
package com.module.common.widget.refreshlayout.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.module.common.widget.refreshlayout.header.ClassicsHeader;

/**
 * 刷新中播放 Lottie 动画的下拉头部；未设置动画时显示进度图
 */
public class LottieHeader extends ClassicsHeader {
    private final LottieAnimationView mLottieView;
    private boolean mHasAnimation;

    public LottieHeader(Context context) {
        this(context, null);
    }

    public LottieHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 进度图的位置换成动画视图
        mLottieView = new LottieAnimationView(context);
        // With no animation set, the view still shows the spinner drawable, so the inherited start
        // path keeps working.
        mLottieView.setImageDrawable(mProgressDrawable);
        mLottieView.setRepeatCount(LottieDrawable.INFINITE);
        mLottieView.setVisibility(GONE);
        int index = indexOfChild(mProgressView);
        LayoutParams params = (LayoutParams) mProgressView.getLayoutParams();
        removeView(mProgressView);
        addView(mLottieView, index, params);
        // Reassigning the inherited field makes onStateChanged and the size setters act on the
        // Lottie view rather than the removed image.
        mProgressView = mLottieView;
    }

    /**
     * @param assetName assets 下的 Lottie json 文件名
     */
    public void setAnimation(String assetName) {
        mHasAnimation = true;
        mLottieView.setAnimation(assetName);
    }

    @Override
    protected void onProgressStart() {
        if (mHasAnimation) {
            mLottieView.playAnimation();
        } else {
            super.onProgressStart();
        }
    }

    @Override
    protected void onProgressStop() {
        if (mHasAnimation) {
            mLottieView.cancelAnimation();
        }
        super.onProgressStop();
    }
}
