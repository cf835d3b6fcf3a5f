/*
 * Pull-up load footer that only supplies footer titles per state. The layout, arrow and progress
 * switching come from InternalClassics.
 */
package com.module.common.widget.refreshlayout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.module.common.R;
import com.module.common.widget.refreshlayout.constant.RefreshState;
import com.module.common.widget.refreshlayout.internal.InternalClassics;

/**
 * 经典上拉加载尾部
 */
public class ClassicsFooter extends InternalClassics {

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sets the initial title and arrow before any state arrives from the layout.
        onStateChanged(RefreshState.None);
    }

    @Override
    protected int getStateText(RefreshState state) {
        switch (state) {
            // None shares the pulling text, so an idle footer already shows the pull prompt.
            case None:
            case PullUpToLoad:
                return R.string.srl_footer_pulling;
            case ReleaseToLoad:
                return R.string.srl_footer_release;
            case Loading:
                return R.string.srl_footer_loading;
            case LoadFinish:
                return R.string.srl_footer_finish;
            // Refresh-only states return 0, which InternalClassics treats as keeping the current
            // title.
            default:
                return 0;
        }
    }
}
