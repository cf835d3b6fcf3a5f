/*
 * Provides a base list screen that puts a RecyclerView with a quick adapter inside a
 * pull-to-refresh layout. initView looks up the views, asks the subclass for the loading, empty
 * and error views, then configures the refresh layout, header, footer, padding, animator, divider,
 * adapter and load-more in that order. Pull-to-refresh and load-more both first check
 * connectivity, then call the onRefresh and onLoadMore hooks, which the subclass fills in. The
 * subclass tracks the current page in pageIndex, and showError uses it to decide whether to clear
 * the list or just end a load-more. Overridable defaults keep the divider, top padding, auto
 * refresh and load-more turned off.
 */
package com.module.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.module.base.R;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.network.NetworkUtils;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.refreshlayout.constant.SpinnerStyle;
import com.module.common.widget.refreshlayout.footer.ClassicsFooter;
import com.module.common.widget.refreshlayout.header.ClassicsHeader;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * T is the item type the adapter binds; P must be an RxBasePresenter.
 */
public abstract class BaseListActivity<T, P extends RxBasePresenter> extends BaseToolbarActivity<P> {

    /**
     * A subclass may set these view fields before calling super.initView; initView looks up only
     * those that are still null.
     */
    protected Toolbar mToolbar;
    protected AppCompatTextView mToolbarTvCenter;
    protected View mDivLineV;
    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * 加载视图.
     */
    protected View loadingView;
    /**
     * 空数据视图.
     */
    protected View notDataView;
    /**
     * 错误视图.
     */
    protected View errorView;

    //当前页面索引
    public int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.base_activity_list;
    }

    @Override
    protected Toolbar setToolbar() {
        // Returns null until initView has assigned mToolbar.
        return mToolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The null checks keep any view a subclass has already provided instead of replacing it
        // with the default lookup by id.
        if (mToolbar == null) {
            mToolbar = getToolbar();
        }
        if (mToolbarTvCenter == null) {
            mToolbarTvCenter = getToolbarTvCenter();
        }
        if (mDivLineV == null) {
            mDivLineV = getDivLiveV();
        }
        if (mRefreshLayout == null) {
            mRefreshLayout = getRefreshLayout();
        }
        if (mRecyclerView == null) {
            mRecyclerView = getRecyclerView();
        }

        // Unlike the view fields above, these are always taken from the subclass methods, even if
        // they were already set.
        loadingView = getLoadingView();
        notDataView = getNotDataView();
        errorView = getErrorView();
        layoutManager = getLayoutManager();

        // The divider line view must exist in the layout, because both branches dereference it.
        if (showDivLine()) {
            mDivLineV.setVisibility(View.VISIBLE);
        } else {
            mDivLineV.setVisibility(View.GONE);
        }

        // 设置背景
        mRefreshLayout.setBackgroundColor(getBgColor());
        // 禁用和启用刷新
        mRefreshLayout.setEnableRefresh(true);
        // 设置是否启用上拉加载更多功能
        mRefreshLayout.setEnableLoadMore(false);
        // 设置是否启用自动加载
        mRefreshLayout.setEnableAutoLoadMore(false);
        // 添加下拉刷新监听
        mRefreshLayout.setOnRefreshListener((refreshLayout) -> refreshData());

        // Header and footer are installed after the refresh listener, using the colors of this
        // activity.
        initRefreshHeaderFooter();

        // With clipToPadding off, items start below the padding but scroll into it; a value of 48,
        // for example, leaves a 48px gap above the first item at rest.
        if (getTopPadding() > 0) {
            mRecyclerView.setClipToPadding(false);
            mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), getTopPadding(), mRecyclerView.getPaddingRight(), mRecyclerView.getPaddingBottom());
        }
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Turning off change animations stops an item from cross-fading when it is rebound in
        // place.
        itemAnimator.setSupportsChangeAnimations(false);
        mRecyclerView.setItemAnimator(itemAnimator);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A divider is added only for a positive size, and the color and last-divider choice apply
        // only then.
        if (getDividerSize() > 0) {
            HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration
                    .Builder(mContext)
                    .color(getDividerColor())
                    .size(getDividerSize());
            if (showLastDivider()) {
                builder.showLastDivider();
            }
            mRecyclerView.addItemDecoration(builder.build());
        }

        // The adapter is created once here and must exist before the refresh and load-more paths
        // run.
        mAdapter = setUpAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setHeaderFooterEmpty(false, false);

        // Load-more is enabled by canLoadMore, and the listener is attached only when it is true.
        mAdapter.setEnableLoadMore(canLoadMore());
        if (canLoadMore()) {
            mAdapter.setOnLoadMoreListener(this::loadMoreData, mRecyclerView);
        }
        // Runs last, after the adapter is attached, so an offline first refresh can already set
        // the error view.
        if (autoRefresh()) {
            //自动开始刷新
            refreshData();
        }
    }

    /**
     * 刷新请求网络.
     */
    @Override
    public void refreshData() {
        // When offline, the spinner is stopped and onRefresh is skipped; the error view replaces
        // an empty list only, so items already shown stay visible.
        if (!NetworkUtils.isConnected(mContext)) {
            // Guards against a refresh arriving before initView has created the adapter.
            if (mAdapter == null)
                return;
            mRefreshLayout.finishRefresh();
            if (mAdapter.getData().isEmpty()) {
                mAdapter.setEmptyView(errorView);
            }
            return;
        }
        onRefresh();
    }

    /**
     * 加载更多请求网络.
     */
    protected void loadMoreData() {
        // Ending the load-more state when offline lets the adapter trigger another attempt later
        // instead of staying in loading.
        if (!NetworkUtils.isConnected(mContext)) {
            mAdapter.loadMoreComplete();
            return;
        }
        onLoadMore();
    }

    /**
     * No-op by default; a subclass issues the request here after the connectivity check has
     * passed.
     */
    protected void onRefresh() {
    }

    protected void onLoadMore() {
    }

    /**
     * Called once from initView; the result is stored in mAdapter.
     */
    protected abstract BaseQuickAdapter<T, BaseViewHolder> setUpAdapter();

    protected Toolbar getToolbar() {
        return findViewById(R.id.toolbar);
    }

    protected AppCompatTextView getToolbarTvCenter() {
        return findViewById(R.id.toolbar_tv_center);
    }

    protected View getDivLiveV() {
        return findViewById(R.id.div_line_v);
    }

    protected SmartRefreshLayout getRefreshLayout() {
        return findViewById(R.id.refresh_layout);
    }

    protected RecyclerView getRecyclerView() {
        return findViewById(R.id.recycler_view);
    }

    /**
     * Gives a vertical linear list unless a subclass overrides it; initView calls this on every
     * run.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    protected abstract View getLoadingView();

    protected abstract View getNotDataView();

    protected abstract View getErrorView();

    protected void initRefreshHeaderFooter() {
        ClassicsHeader header = new ClassicsHeader(mContext);
        header.setAccentColor(getAppColor(R.color.text2));
        // 跟随内容平移
        header.setSpinnerStyle(SpinnerStyle.Translate);
        header.setDrawableArrowSize(20);
        header.setDrawableMarginRight(20);
        header.setDrawableProgressSize(20);
        header.setEnableLastTime(true);
        header.setFinishDuration(500);
        header.setPrimaryColor(getAppColor(R.color.bg2));
        header.setTextSizeTime(10);
        header.setTextSizeTitle(16);
        header.setTextTimeMarginTop(2);
        Random mRandom = new Random();
        // Shows a random past update time: 7*24*60*60*1000 = 604,800,000 ms, which fits in an int,
        // so the shown time falls between now and about seven days ago.
        header.setLastUpdateTime(new Date(System.currentTimeMillis() - mRandom.nextInt(7 * 24 * 60 * 60 * 1000)));
        // The time pattern comes from a string resource and is formatted with Locale.CHINA.
        header.setTimeFormat(new SimpleDateFormat(getString(R.string.srl_header_update), Locale.CHINA));

        mRefreshLayout.setRefreshHeader(header);

        ClassicsFooter footer = new ClassicsFooter(mContext);
        footer.setAccentColor(getAppColor(R.color.text2));
        footer.setPrimaryColor(getAppColor(R.color.bg2));
        footer.setSpinnerStyle(SpinnerStyle.Translate);
        mRefreshLayout.setRefreshFooter(footer);
    }

    /**
     * 是否显示分割线
     *
     * @return
     */
    protected boolean showDivLine() {
        return false;
    }

    protected boolean showLastDivider() {
        return false;
    }

    /**
     * 分割线尺寸
     *
     * @return
     */
    protected int getDividerSize() {
        // Unless this dimension resolves above zero or is overridden, initView adds no divider
        // decoration.
        return getDimensionPixelSize(R.dimen.d0_dip);
    }

    /**
     * 分割线颜色
     *
     * @return
     */
    protected int getDividerColor() {
        return getAppColor(R.color.transparent);
    }

    /**
     * 背景颜色
     *
     * @return
     */
    protected int getBgColor() {
        return getAppColor(R.color.bg3);
    }

    /**
     * 是否自动刷新
     *
     * @return
     */
    protected boolean autoRefresh() {
        return false;
    }

    /**
     * 是否可以加载更多
     *
     * @return
     */
    protected boolean canLoadMore() {
        return false;
    }

    /**
     * 头部间距
     *
     * @return
     */
    protected int getTopPadding() {
        return 0;
    }

    /**
     * 请求返回错误
     */
    public void showError() {
        // Page 1 means the first load failed, so refreshing stops, the data is cleared and the
        // no-data view is shown rather than errorView; on a later page only the load-more state is
        // ended and loaded items stay.
        if (pageIndex == 0x01) {
            mRefreshLayout.finishRefresh();
            mAdapter.setNewData(null);
            mAdapter.setEmptyView(notDataView);
        } else {
            mAdapter.loadMoreComplete();
        }
        // Load-more is disabled in both cases, so no further pages are requested after an error
        // until it is enabled again.
        mAdapter.setEnableLoadMore(false);
    }
}
