/*
 * Shows a horizontal row of equal-width tabs built from TabData entries; entries flagged as more
 * tabs change their icon on tap instead of becoming selected. setTabData rebuilds one inflated
 * view per entry, keeping mDataList and mViewList index-aligned. Taps and clickTab go through
 * dispatchTabClicked, which moves the selection between normal tabs and notifies OnTabListener.
 * selectMore or clickTabNoEvent can later select a more tab under a substitute title, and
 * cancelMore restores its normal icon. mCurrentPosition holds the single selected index, or -1
 * when none is selected.
 */
package com.module.common.widget.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.module.common.R;
import com.module.common.widget.refreshlayout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 带有更多样式的Tab
 *
 * @param <T> Tab数据泛型
 */
public class MoreTabLayout<T> extends LinearLayout {
    //粗体风格
    public static final int STRONG_STYLE_NONE = 1;
    /**
     * mStrongStyle is compared with these values. SELECTED bolds only the selected tab and
     * restores normal weight when it is unselected. ALL bolds every title once, when the views are
     * built. Any other value leaves typefaces untouched.
     */
    public static final int STRONG_STYLE_SELECTED = 2;
    public static final int STRONG_STYLE_ALL = 3;

    //底部指示器风格
    public static final int INDICATOR_STYLE_NONE = 1;
    /**
     * With INDICATOR_STYLE_SELECTED, the indicator gets mIndicatorDrawable, is shown on select and
     * is set GONE on unselect. Otherwise the code never touches the indicator's drawable or
     * visibility.
     */
    public static final int INDICATOR_STYLE_SELECTED = 2;

    private final Context mContext;              //上下文

    /**
     * Stored by reference from setTabData, and setTab builds mViewList so that index i in both
     * lists is the same tab. Editing the caller's list without calling setTabData again breaks
     * that pairing.
     */
    private List<TabData<T>> mDataList;          //Tab数据
    private List<View> mViewList;                //Tab视图

    /**
     * Called only from dispatchTabClicked with isCallListener true, which covers taps, clickTab
     * and setTab with isClick. clickTabNoEvent, selectMore and cancelMore never notify it.
     */
    private OnTabListener<T> mOnTabListener;     //Tab监听器

    private int mStrongStyle;                    //粗体风格
    private int mIndicatorStyle;                 //底部指示器风格

    private int mTextNormalColor;                //Tab正常状态文字颜色
    private int mTextSelectedColor;              //Tab选中状态文字颜色
    private float mTextNormalSize;               //Tab正常状态文字大小
    private float mTextSelectedSize;             //Tab选中状态文字大小

    /**
     * A more tab shows mMoreNormalDrawable at rest and mMoreClickedDrawable after a tap, until
     * cancelMore, onTabSelected or onTabUnSelected puts the normal one back.
     */
    private Drawable mMoreNormalDrawable;        //更多Tab正常状态图片
    private Drawable mMoreClickedDrawable;       //更多Tab点击状态图片

    /**
     * Applied as the indicator's bottom margin; the float is truncated to whole pixels.
     */
    private float mIndicatorMargin;              //指示器距底边距离
    private Drawable mIndicatorDrawable;         //指示器图片

    private int mCurrentPosition;                //当前Tab位置

    public MoreTabLayout(Context context) {
        this(context, null);
    }

    public MoreTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(context, attrs);

        mContext = context;
        // -1 means no tab is selected yet. The dispatch methods unselect an old tab only when this
        // index falls inside mViewList.
        mCurrentPosition = -1;

        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * 初始化自定义属性
     *
     * @param context 上下文
     * @param attrs   属性集
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MoreTabLayout);

        mIndicatorStyle = typedArray.getInt(R.styleable.MoreTabLayout_mtl_indicatorStyle, INDICATOR_STYLE_NONE);
        mStrongStyle = typedArray.getInt(R.styleable.MoreTabLayout_mtl_strongStyle, STRONG_STYLE_NONE);
        mTextNormalColor = typedArray.getColor(R.styleable.MoreTabLayout_mtl_textNormalColor, Color.parseColor("#666666"));
        // Without mtl_textSelectedColor, the selected color equals the normal one, so selection
        // does not recolor the text. The selected size and the clicked drawable below fall back to
        // their normal values in the same way.
        if (typedArray.hasValue(R.styleable.MoreTabLayout_mtl_textSelectedColor)) {
            mTextSelectedColor = typedArray.getColor(R.styleable.MoreTabLayout_mtl_textSelectedColor, Color.parseColor("#333333"));
        } else {
            mTextSelectedColor = mTextNormalColor;
        }
        // Sizes are kept in pixels and applied with COMPLEX_UNIT_PX; the default is 14 passed
        // through DensityUtil.sp2Px.
        mTextNormalSize = typedArray.getDimension(R.styleable.MoreTabLayout_mtl_textNormalSize, DensityUtil.sp2Px(context, 14));
        if (typedArray.hasValue(R.styleable.MoreTabLayout_mtl_textSelectedSize)) {
            mTextSelectedSize = typedArray.getDimension(R.styleable.MoreTabLayout_mtl_textSelectedSize, DensityUtil.sp2Px(context, 14));
        } else {
            mTextSelectedSize = mTextNormalSize;
        }
        mMoreNormalDrawable = typedArray.getDrawable(R.styleable.MoreTabLayout_mtl_moreNormalDrawable);
        if (typedArray.hasValue(R.styleable.MoreTabLayout_mtl_moreClickedDrawable)) {
            mMoreClickedDrawable = typedArray.getDrawable(R.styleable.MoreTabLayout_mtl_moreClickedDrawable);
        } else {
            mMoreClickedDrawable = mMoreNormalDrawable;
        }
        mIndicatorMargin = typedArray.getDimension(R.styleable.MoreTabLayout_mtl_indicatorMargin, 0);
        mIndicatorDrawable = typedArray.getDrawable(R.styleable.MoreTabLayout_mtl_indicatorDrawable);

        typedArray.recycle();
    }

    /**
     * 加载Tab视图
     *
     * @param isClick 是否调用Tab点击方法
     */
    private void setTab(boolean isClick) {
        // Old tab views and mViewList are cleared before the null or empty check, so an empty list
        // leaves no tabs behind.
        removeAllViewsInLayout();

        if (mViewList == null) {
            mViewList = new ArrayList<>();
        } else {
            mViewList.clear();
        }

        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }

        // The weight sum equals the tab count, and each child below has width 0 and weight 1, so
        // with 4 tabs each one gets a quarter of the width.
        setWeightSum(mDataList.size());

        for (int i = 0; i < mDataList.size(); i++) {
            // Copy of i for the click lambda, which needs an effectively final value.
            int position = i;
            TabData<T> data = mDataList.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_tab_more, this, false);
            AppCompatTextView title = view.findViewById(R.id.title_actv);
            AppCompatImageView indicator = view.findViewById(R.id.indicator_aciv);

            title.setText(data.getTitle());
            title.setTextColor(mTextNormalColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextNormalSize);
            if (mStrongStyle == STRONG_STYLE_ALL) {
                title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            if (data.isMore()) {
                title.setCompoundDrawablesWithIntrinsicBounds(null, null, mMoreNormalDrawable, null);
            }

            if (mIndicatorStyle == INDICATOR_STYLE_SELECTED) {
                indicator.setImageDrawable(mIndicatorDrawable);
            }

            // The cast requires the indicator's parent in item_tab_more to be a ConstraintLayout.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) indicator.getLayoutParams();
            params.bottomMargin = (int) mIndicatorMargin;
            indicator.setLayoutParams(params);

            view.setOnClickListener(v -> clickTab(position));

            LayoutParams viewParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            viewParams.weight = 1.0f;
            addView(view, viewParams);

            mViewList.add(view);
        }

        // With isClick, tab 0 takes the same path as a tap. The listener then fires for position
        // 0, or onMoreClicked fires if that entry is a more tab.
        if (isClick) {
            clickTab(0);
        }
    }

    /**
     * 通知Tab点击
     *
     * @param position         点击Tab的位置
     * @param isCallListener 是否回调点击事件
     */
    private void dispatchTabClicked(int position, boolean isCallListener) {
        TabData<T> newData = mDataList.get(position);
        View newView = mViewList.get(position);

        // A null entry in the data list turns the click into a no-op.
        if (newData == null || newView == null) {
            return;
        }

        TabData<T> oldData = null;
        View oldView = null;
        // The range check guards against a stale index, because setTab does not reset
        // mCurrentPosition when a new, shorter list is set.
        if (mCurrentPosition >= 0 && mCurrentPosition < mViewList.size()) {
            oldData = mDataList.get(mCurrentPosition);
            oldView = mViewList.get(mCurrentPosition);
        }

        // A more tab never becomes the current tab on this path. It only switches to
        // mMoreClickedDrawable and reports onMoreClicked, and the previous selection stays as it
        // was.
        if (newData.isMore()) {
            onMoreClicked(newData, newView);

            if (isCallListener && mOnTabListener != null) {
                mOnTabListener.onMoreClicked(position, newData.getT());
            }
        } else {
            // Tapping the tab that is already selected unselects and reselects it, and the
            // listener fires again.
            if (oldData != null && oldView != null) {
                onTabUnSelected(oldData, oldView);
            }

            onTabSelected(newData, newView);
            mCurrentPosition = position;

            if (isCallListener && mOnTabListener != null) {
                mOnTabListener.onTabSelected(position, newData.getT());
            }
        }
    }

    /**
     * 通知更多Tab选择
     *
     * @param position        点击Tab的位置
     * @param specialTitle 新的显示标题
     */
    private void dispatchMoreTabSelected(int position, String specialTitle) {
        TabData<T> newData = mDataList.get(position);
        View newView = mViewList.get(position);

        if (newData == null || newView == null) {
            return;
        }

        TabData<T> oldData = null;
        View oldView = null;
        if (mCurrentPosition >= 0 && mCurrentPosition < mViewList.size()) {
            oldData = mDataList.get(mCurrentPosition);
            oldView = mViewList.get(mCurrentPosition);
        }

        // Only a more tab at this position is handled; for a normal tab the call does nothing. The
        // substitute title is stored before onTabSelected reads it to replace the visible text,
        // and no listener is called.
        if (newData.isMore()) {
            if (oldData != null && oldView != null) {
                onTabUnSelected(oldData, oldView);
            }

            newData.setMoreSelectedTitle(specialTitle);
            onTabSelected(newData, newView);
            mCurrentPosition = position;
        }
    }

    /**
     * 通知更多Tab取消
     *
     * @param position 点击Tab的位置
     */
    private void dispatchMoreTabCanceled(int position) {
        TabData<T> data = mDataList.get(position);
        View view = mViewList.get(position);

        if (data == null || view == null) {
            return;
        }

        // Only the icon is reset to mMoreNormalDrawable; the selection, the title and
        // mCurrentPosition stay as they were.
        if (data.isMore()) {
            TextView title = view.findViewById(R.id.title_actv);
            title.setCompoundDrawablesWithIntrinsicBounds(null, null, mMoreNormalDrawable, null);
        }
    }

    /**
     * 设置Tab选中状态
     *
     * @param data Tab数据
     * @param view Tab视图
     */
    private void onTabSelected(TabData<T> data, View view) {
        TextView title = view.findViewById(R.id.title_actv);
        ImageView indicator = view.findViewById(R.id.indicator_aciv);

        title.setTextColor(mTextSelectedColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSelectedSize);
        if (mStrongStyle == STRONG_STYLE_SELECTED) {
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        if (mIndicatorStyle == INDICATOR_STYLE_SELECTED) {
            indicator.setVisibility(View.VISIBLE);
        }

        // The text comes from moreSelectedTitle, which dispatchMoreTabSelected sets just before
        // this call. dispatchTabClicked never passes a more tab here.
        if (data.isMore()) {
            title.setText(data.getMoreSelectedTitle());
            title.setCompoundDrawablesWithIntrinsicBounds(null, null, mMoreNormalDrawable, null);
        }
    }

    /**
     * 设置Tab未选中状态
     *
     * @param data Tab数据
     * @param view Tab视图
     */
    private void onTabUnSelected(TabData<T> data, View view) {
        TextView title = view.findViewById(R.id.title_actv);
        ImageView indicator = view.findViewById(R.id.indicator_aciv);

        title.setTextColor(mTextNormalColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextNormalSize);
        if (mStrongStyle == STRONG_STYLE_SELECTED) {
            title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        if (mIndicatorStyle == INDICATOR_STYLE_SELECTED) {
            indicator.setVisibility(View.GONE);
        }

        // Puts back the original title that onTabSelected replaced with moreSelectedTitle, along
        // with the normal icon.
        if (data.isMore()) {
            title.setText(data.getTitle());
            title.setCompoundDrawablesWithIntrinsicBounds(null, null, mMoreNormalDrawable, null);
        }
    }

    /**
     * 设置更多点击样式
     *
     * @param data Tab数据
     * @param view Tab视图
     */
    private void onMoreClicked(TabData<T> data, View view) {
        TextView title = view.findViewById(R.id.title_actv);

        if (data.isMore()) {
            title.setCompoundDrawablesWithIntrinsicBounds(null, null, mMoreClickedDrawable, null);
        }
    }

    /**
     * 设置Tab数据
     */
    public void setTabData(List<TabData<T>> dataList, boolean isClick) {
        mDataList = dataList;
        setTab(isClick);
    }

    /**
     * 设置Tab监听
     */
    public void setOnTabListener(OnTabListener<T> onTabListener) {
        mOnTabListener = onTabListener;
    }

    /**
     * 点击Tab
     *
     * @param position Tab位置
     */
    public void clickTab(int position) {
        // Out-of-range positions are ignored. With an empty list, size() - 1 is -1, so every
        // position is rejected.
        if (position < 0 || position > mDataList.size() - 1) {
            return;
        }

        dispatchTabClicked(position, true);
    }

    /**
     * 代码点击Tab, 不触发监听器方法
     *
     * @param t         Tab数据
     * @param moreTitle 未找到对应Tab时更多Tab显示的标题
     */
    public void clickTabNoEvent(T t, String moreTitle) {
        int normalPosition = -1;
        int morePosition = -1;

        // The loop does not stop at a match, so if several entries equal t, or several are more
        // tabs, the last index wins.
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getT().equals(t)) {
                normalPosition = i;
            }

            if (mDataList.get(i).isMore()) {
                morePosition = i;
            }
        }

        // With no match and a non-empty moreTitle, the last more tab is selected under that title.
        // With no match and an empty moreTitle, nothing changes. A match is dispatched without the
        // listener, so a matching more tab only switches to its clicked icon.
        if (normalPosition == -1 && !TextUtils.isEmpty(moreTitle)) {
            if (morePosition != -1) {
                dispatchMoreTabSelected(morePosition, moreTitle);
            }
        } else if (normalPosition != -1) {
            dispatchTabClicked(normalPosition, false);
        }
    }

    /**
     * 设置更多Tab选中状态
     */
    public void selectMore(int position, String specialTitle) {
        // A normal tab passes this bounds check, but dispatchMoreTabSelected then ignores it.
        if (position < 0 || position > mDataList.size() - 1) {
            return;
        }

        dispatchMoreTabSelected(position, specialTitle);
    }

    /**
     * 取消更多Tab选择
     *
     * @param position 位置
     */
    public void cancelMore(int position) {
        if (position < 0 || position > mDataList.size() - 1) {
            return;
        }

        dispatchMoreTabCanceled(position);
    }

    /**
     * Tab数据对象
     *
     * @param <T> Tab数据泛型
     */
    public static class TabData<T> {
        private String title;
        private T t;
        private boolean more;
        /**
         * Shown in place of title while a more tab is selected. It stays null until selectMore or
         * clickTabNoEvent sets it.
         */
        private String moreSelectedTitle;

        public TabData(String title, T t, boolean more) {
            this.title = title;
            this.t = t;
            this.more = more;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public T getT() {
            return t;
        }

        public void setT(T t) {
            this.t = t;
        }

        public boolean isMore() {
            return more;
        }

        public void setMore(boolean more) {
            this.more = more;
        }

        public String getMoreSelectedTitle() {
            return moreSelectedTitle;
        }

        public void setMoreSelectedTitle(String moreSelectedTitle) {
            this.moreSelectedTitle = moreSelectedTitle;
        }
    }

    /**
     * Tab监听器
     *
     * @param <T> Tab数据泛型
     */
    public interface OnTabListener<T> {

        /**
         * Tab选中回调
         *
         * @param position 点击的位置
         * @param t        Tab数据
         */
        void onTabSelected(int position, T t);

        /**
         * 更多点击时回调
         *
         * @param position 点击的位置
         * @param t        Tab数据
         */
        void onMoreClicked(int position, T t);

    }

}
