/*
 * An auto-advancing banner built on ViewPager2. A runnable posted on this view moves to the next
 * page every three seconds and wraps back to the first page, and a page callback keeps the
 * indicator on the current page. start and stop control the loop. Under a lifecycle, pausing drops
 * the pending step, and resuming restarts the loop only if start had been called.
 */
package com.module.common.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.module.common.banner.adapter.BannerImageAdapter;
import com.module.common.banner.indicator.Indicator;
import com.module.common.banner.listener.OnBannerListener;

import java.util.List;

/**
 * 自动轮播（循环）的横幅，页面由适配器提供，可带页码指示器，可随页面生命周期暂停/恢复轮播
 */
public class Banner<T, BA extends BannerImageAdapter<T>> extends FrameLayout implements DefaultLifecycleObserver {
    /**
     * The delay between page moves, in milliseconds.
     */
    private static final long LOOP_TIME = 3000;

    private final ViewPager2 viewPager;
    private BA adapter;
    private Indicator indicator;
    /**
     * Records whether start was called, so onResume restarts the loop only in that case. onPause
     * leaves it set.
     */
    private boolean started = false;

    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            // With zero or one page nothing moves, but the task still reschedules itself.
            if (count > 1) {
                // With 4 pages, page 3 goes to (3+1)%4 = 0. That jump back to page 0 is not
                // animated, so the pager does not scroll visibly across every page.
                int next = (viewPager.getCurrentItem() + 1) % count;
                viewPager.setCurrentItem(next, next != 0);
            }
            postDelayed(this, LOOP_TIME);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public Banner<T, BA> setAdapter(BA adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        updateIndicator();
        return this;
    }

    public Banner<T, BA> setDatas(List<T> datas) {
        adapter.setDatas(datas);
        // New data starts from the first page, without animation.
        viewPager.setCurrentItem(0, false);
        updateIndicator();
        return this;
    }

    public Banner<T, BA> setIndicator(Indicator indicator) {
        if (this.indicator != null) {
            removeView(this.indicator);
        }
        this.indicator = indicator;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Places the indicator 8dp above the bottom edge, converted to pixels.
        lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(indicator, lp);
        updateIndicator();
        return this;
    }

    public Banner<T, BA> setOnBannerListener(OnBannerListener<T> listener) {
        adapter.setOnBannerListener(listener);
        return this;
    }

    /**
     * 页面可见时轮播，暂停时停止
     */
    public Banner<T, BA> addBannerLifecycleObserver(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
        return this;
    }

    public void start() {
        // Removing any pending task first means repeated start calls never run two loops at once.
        stop();
        started = true;
        postDelayed(loopTask, LOOP_TIME);
    }

    public void stop() {
        started = false;
        removeCallbacks(loopTask);
    }

    private void updateIndicator() {
        if (indicator != null && adapter != null) {
            indicator.onPageChanged(adapter.getItemCount(), viewPager.getCurrentItem());
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        if (started) {
            start();
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        // Only the pending step is removed; started stays set so onResume can restart the loop.
        removeCallbacks(loopTask);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        stop();
        // Unregisters from the lifecycle so it stops sending callbacks to this view.
        owner.getLifecycle().removeObserver(this);
    }
}
