/*
 * Wraps an adapter's item-child click listener to filter clicks before they reach it. When
 * isNetToast is set and there is no network connection, a toast is shown and the click is dropped.
 * Otherwise a click is forwarded only if at least timems milliseconds (500 by default) have passed
 * since the last forwarded click. Clicks inside that window go to the optional IAgain callback
 * instead.
 */
package com.melmero.advance.proxy;

import android.view.View;

import com.melmero.advance.App;
import com.melmero.advance.R;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.toast.ToastUtils;
import com.module.common.util.network.NetworkUtils;

public class ClickAdapterProxy implements BaseQuickAdapter.OnItemChildClickListener {
    private BaseQuickAdapter.OnItemChildClickListener origin;
    private IAgain mIAgain;
    /**
     * Starts at 0, so the first click always passes the time check.
     */
    private long lastclick = 0l;
    private long timems = 500l;
    private boolean isNetToast = false;

    public ClickAdapterProxy(BaseQuickAdapter.OnItemChildClickListener origin) {
        this.origin = origin;
    }

    public ClickAdapterProxy(BaseQuickAdapter.OnItemChildClickListener origin, long timems) {
        this.origin = origin;
        this.timems = timems;
    }

    public ClickAdapterProxy(BaseQuickAdapter.OnItemChildClickListener origin, long timems, IAgain mIAgain) {
        this.origin = origin;
        this.mIAgain = mIAgain;
        this.timems = timems;
    }

    public ClickAdapterProxy(BaseQuickAdapter.OnItemChildClickListener origin, boolean isNetToast) {
        this.origin = origin;
        this.isNetToast = isNetToast;
    }

    public ClickAdapterProxy(BaseQuickAdapter.OnItemChildClickListener origin, long timems, boolean isNetToast) {
        this.origin = origin;
        this.timems = timems;
        this.isNetToast = isNetToast;
    }

    public ClickAdapterProxy(BaseQuickAdapter.OnItemChildClickListener origin, long timems, IAgain mIAgain, boolean isNetToast) {
        this.origin = origin;
        this.mIAgain = mIAgain;
        this.timems = timems;
        this.isNetToast = isNetToast;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (!NetworkUtils.isConnected(App.getInstance()) && isNetToast) {
            ToastUtils.showToastBlackStyle(App.getInstance().getString(R.string.s_network_error_go_setting));
            return;
        }
        // Example with timems 500: a click forwarded at t=1000 sets lastclick, so a click at
        // t=1300 goes to onAgain, while one at t=1600 is forwarded.
        if ((System.currentTimeMillis() - lastclick) >= timems) {
            origin.onItemChildClick(adapter, view, position);
            // The time is recorded after the wrapped listener returns, so a slow handler pushes
            // the window further forward.
            lastclick = System.currentTimeMillis();
        } else {
            if (mIAgain != null) {
                mIAgain.onAgain();
            }
        }
    }

    public interface IAgain {
        void onAgain();
    }
}
