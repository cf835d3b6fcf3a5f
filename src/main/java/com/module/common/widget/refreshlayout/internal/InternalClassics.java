/*
 * Shared base for classic headers and footers: a RelativeLayout with a vertical center column
 * holding the title, and an arrow and a progress image to its left. Subclasses give the text
 * resource for each state through getStateText. onStateChanged sets the title, picks which
 * indicator is visible, and calls onProgressStart or onProgressStop so subclasses can swap the
 * animation. The color, size and margin setters change these same child views and their layout
 * params after construction.
 */
package com.module.common.widget.refreshlayout.internal;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.common.widget.refreshlayout.constant.RefreshState;
import com.module.common.widget.refreshlayout.constant.SpinnerStyle;
import com.module.common.widget.refreshlayout.util.DensityUtil;

/**
 * 经典头部、尾部的共同部分：居中的标题，左侧的箭头和进度图
 */
public abstract class InternalClassics extends RelativeLayout {
    protected final LinearLayout mCenterLayout;
    protected final TextView mTitleText;
    protected final ImageView mArrowView;
    /**
     * This field is not final, so a subclass can replace the progress view. onStateChanged and
     * setDrawableProgressSize act on whatever view the field holds.
     */
    protected ImageView mProgressView;
    protected final ProgressDrawable mProgressDrawable = new ProgressDrawable();

    protected int mPrimaryColor;
    protected int mAccentColor;
    /**
     * This value is only stored and returned here. Nothing in this class reads it.
     */
    protected int mFinishDuration = 500;
    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;

    public InternalClassics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinimumHeight(DensityUtil.dp2px(60));

        mCenterLayout = new LinearLayout(context);
        // The generated id lets the side views be placed LEFT_OF the center column.
        mCenterLayout.setId(View.generateViewId());
        mCenterLayout.setOrientation(LinearLayout.VERTICAL);
        mCenterLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitleText = new TextView(context);
        mTitleText.setTextColor(0xff666666);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mCenterLayout.addView(mTitleText, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(mCenterLayout, centerParams);

        mArrowView = new ImageView(context);
        mArrowView.setImageResource(android.R.drawable.arrow_down_float);
        // The arrow and progress views get the same rules, so both sit at the same spot left of
        // the title. onStateChanged shows at most one of them.
        addView(mArrowView, sideParams(20));

        mProgressView = new ImageView(context);
        mProgressView.setImageDrawable(mProgressDrawable);
        mProgressView.setVisibility(GONE);
        addView(mProgressView, sideParams(20));
    }

    /**
     * Each call builds new params, so resizing one side view through setSize leaves the other
     * unchanged.
     */
    private LayoutParams sideParams(float sizeDp) {
        int size = DensityUtil.dp2px(sizeDp);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(CENTER_VERTICAL);
        params.addRule(LEFT_OF, mCenterLayout.getId());
        params.rightMargin = DensityUtil.dp2px(20);
        return params;
    }

    /**
     * @return 这一状态显示的文字资源，0 表示不变
     */
    protected abstract int getStateText(RefreshState state);

    /**
     * 刷新布局的状态变化：换文字，箭头、进度图随之切换
     */
    public void onStateChanged(RefreshState state) {
        // A return of 0 means the title is left as it was; for example, a header receiving
        // PullUpToLoad keeps its previous title.
        int text = getStateText(state);
        if (text != 0) {
            mTitleText.setText(text);
        }
        switch (state) {
            case None:
            case PullDownToRefresh:
            case ReleaseToRefresh:
            case PullUpToLoad:
            case ReleaseToLoad:
                // The animation is stopped before the progress view is hidden, so it does not keep
                // running behind a hidden view.
                onProgressStop();
                mProgressView.setVisibility(GONE);
                // ReleaseToRefresh and PullUpToLoad turn the down arrow to 180°, while None,
                // PullDownToRefresh and ReleaseToLoad reset it to 0°.
                mArrowView.setVisibility(VISIBLE);
                // 箭头指向松手后内容移动的方向
                mArrowView.setRotation(state == RefreshState.ReleaseToRefresh || state == RefreshState.PullUpToLoad ? 180 : 0);
                break;
            case Refreshing:
            case Loading:
                mArrowView.setVisibility(GONE);
                mProgressView.setVisibility(VISIBLE);
                // The animation starts only after the progress view is visible.
                onProgressStart();
                break;
            // RefreshFinish and LoadFinish land here and hide both indicators, leaving only the
            // finish title.
            default:
                onProgressStop();
                mProgressView.setVisibility(GONE);
                mArrowView.setVisibility(GONE);
        }
    }

    /**
     * Hook that subclasses override to show a different animation; here it is called only from
     * onStateChanged.
     */
    protected void onProgressStart() {
        mProgressDrawable.start();
    }

    protected void onProgressStop() {
        mProgressDrawable.stop();
    }

    public int getFinishDuration() {
        return mFinishDuration;
    }

    public void setFinishDuration(int delay) {
        mFinishDuration = delay;
    }

    public void setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
    }

    /**
     * 背景色
     */
    public void setPrimaryColor(int primaryColor) {
        mPrimaryColor = primaryColor;
        setBackgroundColor(primaryColor);
    }

    /**
     * 文字、箭头、进度图的颜色
     */
    public void setAccentColor(int accentColor) {
        mAccentColor = accentColor;
        mTitleText.setTextColor(accentColor);
        // SRC_IN tints the arrow's opaque pixels with the accent color and keeps its shape.
        mArrowView.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        mProgressDrawable.setColor(accentColor);
    }

    public void setDrawableArrowSize(float dp) {
        setSize(mArrowView, dp);
    }

    public void setDrawableProgressSize(float dp) {
        setSize(mProgressView, dp);
    }

    public void setDrawableMarginRight(float dp) {
        // Both indicators get the same margin, so switching between them does not shift the
        // layout.
        for (View view : new View[]{mArrowView, mProgressView}) {
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            params.rightMargin = DensityUtil.dp2px(dp);
            view.setLayoutParams(params);
        }
    }

    public void setTextSizeTitle(float sp) {
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * Sets width and height to the same value. The view must already be a child of this layout,
     * because its params are cast to RelativeLayout params.
     */
    private static void setSize(View view, float dp) {
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.width = params.height = DensityUtil.dp2px(dp);
        view.setLayoutParams(params);
    }
}
