/*
 * Tab layout that moves the selection to the next tab every 3000 ms and wraps from the last tab
 * back to the first. start posts a LoopRunnable after that delay, and each run selects the next
 * tab and posts itself again. stop removes the pending post. Rotation halts once fewer than two
 * tabs exist.
 */
package com.module.common.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import java.lang.ref.WeakReference;

/**
 * Function: 自动轮播切换的Tab
 */
public class CommonLoopTabLayout extends CommonTabLayout {
    private LoopRunnable loopRunnable;
    private final long loopTime = 3000;
    
    public CommonLoopTabLayout(Context context) {
        super(context);
        init();
    }
    
    public CommonLoopTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public CommonLoopTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    private void init() {
        loopRunnable = new LoopRunnable(this);
    }
    
    public LoopRunnable getLoopRunnable() {
        return loopRunnable;
    }
    
    /**
     * stop runs first, so repeated start calls leave at most one pending post instead of stacking
     * timers.
     */
    public void start() {
        stop();
        postDelayed(loopRunnable, loopTime);
    }
    
    public void stop() {
        removeCallbacks(loopRunnable);
    }
    
    public long getLoopTime() {
        return loopTime;
    }
    
    static class LoopRunnable implements Runnable {
        private final WeakReference<CommonLoopTabLayout> reference;
        
        LoopRunnable(CommonLoopTabLayout tableLayout) {
            this.reference = new WeakReference<>(tableLayout);
        }
        
        @Override
        public void run() {
            // The layout is held weakly so the runnable does not leak it
            CommonLoopTabLayout tableLayout = reference.get();
            if (tableLayout != null && tableLayout.getTabCount() >= 2) {
                // With three tabs and tab 2 selected, (2 + 1) % 3 selects tab 0.
                tableLayout.setCurrentTab((tableLayout.getCurrentTab() + 1) % tableLayout.getTabCount());
                tableLayout.postDelayed(tableLayout.getLoopRunnable(), tableLayout.getLoopTime());
            }
        }
    }
}
