/*
 * The shared base for text tab bars: a HorizontalScrollView holding one LinearLayout of TextView
 * tabs, with dividers, an underline and the selection indicator drawn in onDraw. Subclasses supply
 * titles through setTitles, which rebuilds the tabs and then applies styles. updateTabStyles sets
 * size and layout, updateTabSelection recolors the text and redraws, and setCurrentTab also
 * scrolls the chosen tab into view. Clicks go through onTabClick to the listener. Setters that
 * affect layout call updateTabStyles; color setters call updateTabSelection or invalidate.
 */
package com.module.common.widget.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.common.R;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.common.widget.tablayout.listener.OnTabSelectListener;

import java.util.List;

/**
 * 文字 Tab 栏的共同部分：一排可横向滚动的 Tab，选中 Tab 下画指示器，底部下划线，Tab 间分割线
 */
public abstract class BaseTabLayout extends HorizontalScrollView {
    protected final LinearLayout mTabsContainer;
    /**
     * setCurrentTab does not range-check this. An index with no tab leaves every tab in the
     * unselected color and draws no indicator.
     */
    protected int mCurrentTab;
    protected OnTabSelectListener mListener;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mIndicatorColor;
    private float mIndicatorHeight;
    /**
     * A negative value (the -1 default) makes the indicator span the whole tab; zero or more
     * centers an indicator of that width.
     */
    private float mIndicatorWidth;
    private int mUnderlineColor;
    private float mUnderlineHeight;
    private int mDividerColor;
    private float mDividerWidth;
    private int mTextSelectColor;
    private int mTextUnselectColor;
    private float mTextsize;
    private float mTabPadding;
    private boolean mTabSpaceEqual;
    /**
     * Not read from XML; it changes only through setSingleLine.
     */
    private boolean mSingleLine = true;

    /**
     * tabSpaceEqual is the subclass's default. It decides both whether tabs share the width
     * equally and whether the default tab padding is 0 or 20dp, and XML may override each.
     */
    public BaseTabLayout(Context context, AttributeSet attrs, int defStyleAttr, boolean tabSpaceEqual) {
        super(context, attrs, defStyleAttr);
        // Fill viewport stretches the tab row to at least the bar's width, so equal-weight tabs
        // can split the whole width when they fit.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BaseTabLayout);
        mIndicatorColor = ta.getColor(R.styleable.BaseTabLayout_tl_indicator_color, 0xff333333);
        mIndicatorHeight = ta.getDimension(R.styleable.BaseTabLayout_tl_indicator_height, DensityUtil.dp2px(2));
        mIndicatorWidth = ta.getDimension(R.styleable.BaseTabLayout_tl_indicator_width, -1);
        mUnderlineColor = ta.getColor(R.styleable.BaseTabLayout_tl_underline_color, 0xffdddddd);
        mUnderlineHeight = ta.getDimension(R.styleable.BaseTabLayout_tl_underline_height, 0);
        mDividerColor = ta.getColor(R.styleable.BaseTabLayout_tl_divider_color, 0xffdddddd);
        mDividerWidth = ta.getDimension(R.styleable.BaseTabLayout_tl_divider_width, 0);
        mTextSelectColor = ta.getColor(R.styleable.BaseTabLayout_tl_textSelectColor, 0xff333333);
        mTextUnselectColor = ta.getColor(R.styleable.BaseTabLayout_tl_textUnselectColor, 0xff999999);
        mTextsize = ta.getDimension(R.styleable.BaseTabLayout_tl_textsize, DensityUtil.sp2Px(context, 14));
        mTabPadding = ta.getDimension(R.styleable.BaseTabLayout_tl_tab_padding, DensityUtil.dp2px(tabSpaceEqual ? 0 : 20));
        mTabSpaceEqual = ta.getBoolean(R.styleable.BaseTabLayout_tl_tab_space_equal, tabSpaceEqual);
        ta.recycle();
    }

    /**
     * 按标题重建所有 Tab
     */
    protected void setTitles(List<? extends CharSequence> titles) {
        mTabsContainer.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(titles.get(i));
            // Copied so that each click listener captures its own index.
            int position = i;
            tab.setOnClickListener(v -> onTabClick(position));
            mTabsContainer.addView(tab);
        }
        // Keeps the selection valid when the new list is shorter. For example, current tab 4 with
        // three titles resets to 0. An empty list also resets to 0, with no tab to show.
        if (mCurrentTab >= titles.size()) {
            mCurrentTab = 0;
        }
        updateTabStyles();
    }

    /**
     * 点击 Tab：未选中的切换过去并回调 onTabSelect，已选中的回调 onTabReselect
     */
    protected void onTabClick(int position) {
        // The selection changes before the listener is told, so getCurrentTab already returns the
        // new index inside onTabSelect.
        if (position != mCurrentTab) {
            setCurrentTab(position);
            if (mListener != null) {
                mListener.onTabSelect(position);
            }
        } else if (mListener != null) {
            mListener.onTabReselect(position);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public int getTabCount() {
        return mTabsContainer.getChildCount();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabSelection();
        // Posted so the scroll uses the tab bounds after any pending layout, such as right after
        // setTitles.
        post(this::scrollToCurrentTab);
    }

    protected TextView getTab(int position) {
        return (TextView) mTabsContainer.getChildAt(position);
    }

    /**
     * 让选中的 Tab 完整可见
     */
    protected void scrollToCurrentTab() {
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        // Scrolls the least distance: a tab cut off on the left aligns to the left edge, and one
        // cut off on the right aligns to the right edge. For example, width 300, scrollX 0 and tab
        // right 420 scroll to 120.
        if (tab.getLeft() < getScrollX()) {
            smoothScrollTo(tab.getLeft(), 0);
        } else if (tab.getRight() > getScrollX() + getWidth()) {
            smoothScrollTo(tab.getRight() - getWidth(), 0);
        }
    }

    protected void updateTabStyles() {
        int padding = (int) mTabPadding;
        for (int i = 0; i < getTabCount(); i++) {
            TextView tab = getTab(i);
            // Equal spacing gives each tab zero width and weight 1, so the row is split evenly.
            // Otherwise each tab wraps its text plus padding.
            tab.setLayoutParams(mTabSpaceEqual
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextsize);
            tab.setSingleLine(mSingleLine);
        }
        updateTabSelection();
    }

    protected void updateTabSelection() {
        for (int i = 0; i < getTabCount(); i++) {
            getTab(i).setTextColor(i == mCurrentTab ? mTextSelectColor : mTextUnselectColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getTabCount();
        // The edit-mode check skips this drawing in layout previews.
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();
        int left = getPaddingLeft();
        if (mDividerWidth > 0) {
            mPaint.setColor(mDividerColor);
            for (int i = 0; i < count - 1; i++) {
                // Each divider is centered on a boundary between tabs and covers the middle half
                // of the height. For example, height 48 draws from 12 to 36.
                float x = left + getTab(i).getRight();
                canvas.drawRect(x - mDividerWidth / 2, height / 4f, x + mDividerWidth / 2, height * 3 / 4f, mPaint);
            }
        }
        if (mUnderlineHeight > 0) {
            mPaint.setColor(mUnderlineColor);
            // The underline spans the tab row's width at the bottom, beneath the indicator, which
            // is drawn last.
            canvas.drawRect(left, height - mUnderlineHeight, left + mTabsContainer.getWidth(), height, mPaint);
        }
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab != null && mIndicatorHeight > 0) {
            float tabLeft = left + tab.getLeft();
            float tabRight = left + tab.getRight();
            // For example, a tab from 100 to 260 with indicator width 40 centers at 180 and draws
            // from 160 to 200.
            if (mIndicatorWidth >= 0) {
                float center = (tabLeft + tabRight) / 2;
                tabLeft = center - mIndicatorWidth / 2;
                tabRight = center + mIndicatorWidth / 2;
            }
            mPaint.setColor(mIndicatorColor);
            canvas.drawRect(tabLeft, height - mIndicatorHeight, tabRight, height, mPaint);
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        mIndicatorColor = indicatorColor;
        invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        mUnderlineColor = underlineColor;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        mDividerColor = dividerColor;
        invalidate();
    }

    public void setTextSelectColor(int textSelectColor) {
        mTextSelectColor = textSelectColor;
        updateTabSelection();
    }

    public void setTextUnselectColor(int textUnselectColor) {
        mTextUnselectColor = textUnselectColor;
        updateTabSelection();
    }

    /**
     * @param textsize 文字大小 sp
     */
    public void setTextsize(float textsize) {
        // Stored in px because updateTabStyles applies it with COMPLEX_UNIT_PX.
        mTextsize = DensityUtil.sp2Px(getContext(), textsize);
        updateTabStyles();
    }

    /**
     * @param tabPadding Tab 左右内边距 dp
     */
    public void setTabPadding(float tabPadding) {
        mTabPadding = DensityUtil.dp2px(tabPadding);
        updateTabStyles();
    }

    /**
     * @param tabSpaceEqual true 时各 Tab 平分宽度
     */
    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        mTabSpaceEqual = tabSpaceEqual;
        updateTabStyles();
    }

    /**
     * @param singleLine false 时标题可换行
     */
    public void setSingleLine(boolean singleLine) {
        mSingleLine = singleLine;
        updateTabStyles();
    }
}
