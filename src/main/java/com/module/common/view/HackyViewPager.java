/*
 * ViewPager with a switch for gesture paging, a choice of animated or instant page changes for
 * setCurrentItem(int), and an intercept that treats an IllegalArgumentException from the
 * superclass as not intercepting.
 */
package com.module.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 可关闭手势翻页、可选择切页是否带动画，并吞掉多指缩放时 onInterceptTouchEvent 抛出的越界异常
 */
public class HackyViewPager extends ViewPager {
    private boolean isScrollable = true;
    private boolean isAnimation = false;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否可以手势左右滑动
     */
    public void setIsScrollable(boolean isScrollable) {
        this.isScrollable = isScrollable;
    }

    /**
     * setCurrentItem(int) 切页时是否带滑动动画
     */
    public void setIsAnimation(boolean isAnimation) {
        this.isAnimation = isAnimation;
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument call goes through the two-argument form with isAnimation, so by default
        // page changes are instant, since the flag starts false.
        super.setCurrentItem(item, isAnimation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked, super is not called at all, so the pager does no drag tracking.
        if (!isScrollable) {
            return false;
        }
        try {
            // Returning false on the exception lets the event go on to the child, such as a page
            // handling a multi-finger gesture.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isScrollable && super.onTouchEvent(ev);
    }
}
