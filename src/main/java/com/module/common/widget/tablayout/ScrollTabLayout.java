/*
 * Keeps the selected tab centred by overriding the parent's scroll hook to smooth-scroll the
 * selected tab's midpoint to the middle of the bar.
 */
package com.module.common.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 与 ViewPager 联动、选中 Tab 滚动到中间的 Tab 栏
 */
public class ScrollTabLayout extends SlidingTabLayout {

    public ScrollTabLayout(Context context) {
        this(context, null);
    }

    public ScrollTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void scrollToCurrentTab() {
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab != null) {
            // A tab spanning 300..500 in a 400-wide bar gives (300 + 500 - 400) / 2 = 200 as the
            // scroll x.
            smoothScrollTo((tab.getLeft() + tab.getRight() - getWidth()) / 2, 0);
        }
    }
}
