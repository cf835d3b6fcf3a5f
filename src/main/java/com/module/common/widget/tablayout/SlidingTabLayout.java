/*
 * Links a tab bar to a ViewPager in both directions. setViewPager copies the page titles from the
 * adapter and starts listening. Swipes then update the tab through the listener, and setCurrentTab
 * moves the pager. The listener calls the parent's setCurrentTab directly, so a swipe does not
 * call setCurrentItem back on the pager.
 */
package com.module.common.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 与 ViewPager 联动的 Tab 栏：标题取自适配器的 getPageTitle，翻页时跟随选中
 */
public class SlidingTabLayout extends BaseTabLayout {
    private ViewPager mViewPager;
    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            SlidingTabLayout.super.setCurrentTab(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, false);
    }

    public void setViewPager(ViewPager vp) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = vp;
        vp.addOnPageChangeListener(mPageChangeListener);
        PagerAdapter adapter = vp.getAdapter();
        List<CharSequence> titles = new ArrayList<>();
        // A null adapter yields an empty title list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            titles.add(adapter.getPageTitle(i));
        }
        mCurrentTab = vp.getCurrentItem();
        setTitles(titles);
        // Posted so the scroll runs after the new tabs are laid out; before layout their left and
        // right edges are not yet known.
        post(this::scrollToCurrentTab);
    }

    @Override
    public void setCurrentTab(int currentTab) {
        super.setCurrentTab(currentTab);
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentTab);
        }
    }
}
