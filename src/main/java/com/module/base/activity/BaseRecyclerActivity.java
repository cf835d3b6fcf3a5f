/*
 * Drives a list screen with pull-to-refresh: initView finds the refresh layout and RecyclerView,
 * sets up the header and footer, layout manager, divider and the adapter from setUpAdapter, and
 * then starts a first load. Pull-down and pull-up gestures reach onRefresh and onLoadMore. Each
 * checks connectivity, waits delayMillis, closes its indicator and calls refreshData or
 * loadMoreData, which subclasses fill in. An offline first load goes to onNetworkInvalid, which
 * can swap the adapter's empty view for the error view. Subclasses choose which gestures are on
 * and supply the loading, empty and error views, which are requested while initView runs.
 */
package com.module.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.module.base.R;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.util.network.NetworkUtils;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.refreshlayout.api.RefreshLayout;
import com.module.common.widget.refreshlayout.constant.SpinnerStyle;
import com.module.common.widget.refreshlayout.footer.ClassicsFooter;
import com.module.common.widget.refreshlayout.header.ClassicsHeader;
import com.module.common.widget.refreshlayout.listener.OnRefreshLoadMoreListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 功能：所有的列表继承
 */

public abstract class BaseRecyclerActivity<P extends RxBasePresenter> extends BaseToolbarActivity<P> implements OnRefreshLoadMoreListener {

    //正常刷新状态
    public static final int STATE_NONE = 0;

    //刷新状态
    public static final int STATE_REFRESHING = 1;

    //加载更多状态
    public static final int STATE_PRESSING = 2;

    //正在加载缓存数据
    public static final int STATE_CACHE_LOADING = 3;


    /**
     * Bundle key under which onSave stores mState.
     */
    protected static final String REFRESH = "REFRESH";

    protected SmartRefreshLayout mRefreshLayout;
    protected View activityIncludeToolbar;
    protected AppCompatTextView toolbarTvLeft;
    protected AppCompatTextView toolbarTvCenter;
    protected AppCompatTextView toolbarTvRight;
    protected Toolbar toolbar;
    protected AppBarLayout appbarlayout;
    protected View viewLine;
    protected RecyclerView mRecyclerView;
    /**
     * Filled from getLayoutManager in initView; a linear vertical list unless a subclass overrides
     * that method.
     */
    protected RecyclerView.LayoutManager layoutManager;
    protected BaseQuickAdapter mAdapter;

    /**
     * 第一次加载获取数据
     */
    public static final int LOAD_MODE_DEFAULT = 0x001;

    /**
     * 上拉加载更多
     */
    public static final int LOAD_MODE_UP_DRAG = 0x002;

    /**
     * 缓存数据加载
     */
    public static final int LOAD_MODE_CACHE = 0x003;

    public static final int PAGE_SIZE = 10;


    /**
     * Page counter that starts at 1; onNetworkInvalid sets it back to 1 when an offline first load
     * finds no data on screen.
     */
    public int mCurrentPage = 1;//默认加载页数
    /**
     * Delay in milliseconds between a pull gesture and the call to refreshData or loadMoreData;
     * with 500 the indicator stays up for at least half a second.
     */
    public int delayMillis = 500;
    /**
     * Holds one of the STATE_ constants and is saved under REFRESH in onSave; this class itself
     * never moves it off STATE_NONE.
     */
    public int mState = STATE_NONE;//刷新状态


    /**
     * 第一部分：初始化数据
     */
    //进入等待页面   错误页面    无数据页面（不包括错误页面）
    protected View loadingView, notDataView, errorView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // initToolbar runs first so the toolbar fields are set before anything reads them,
        // including setToolbar.
        initToolbar();
        // The lookup runs only while the field is still null, so a subclass may assign
        // mRefreshLayout or mRecyclerView itself before calling super.initView.
        if (mRefreshLayout == null) {
            mRefreshLayout = getmRefreshLayout();
        }
        if (mRecyclerView == null) {
            mRecyclerView = getmRecyclerView();
        }
        // The three state views are requested once, here, so subclass implementations must be able
        // to build them at this point.
        loadingView = getLoadingView();
        notDataView = getNotDataView();
        errorView = getErrorView();
        initRefreshHeaderFooter();
        // With auto load-more on, reaching the end of the list fires onLoadMore, but only if
        // load-more is enabled further down.
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        layoutManager = getLayoutManager();

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // relayout of the whole view.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(
                mContext)
                .color(getDividerColor())
                .size(getDividerSize())
                .build());

        // setUpAdapter must return a non-null adapter, because it is used right away on the next
        // lines.
        mAdapter = setUpAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setHeaderFooterEmpty(true, true);
        // Both gestures default to off; subclasses turn them on by overriding getRefresh and
        // getLoadMore.
        mRefreshLayout.setEnableRefresh(getRefresh());

        mRefreshLayout.setEnableLoadMore(getLoadMore());
        // Either branch loads the first page: autoRefresh animates the header and reaches
        // onRefresh through the listener, while the else branch calls onRefresh directly with no
        // animation.
        if (getAutoRefresh()) {
            mRefreshLayout.autoRefresh();
        } else {
            onRefresh(mRefreshLayout);
        }

    }

    /**
     * 初始化刷新控件
     */
    protected void initRefreshHeaderFooter() {
        ClassicsHeader mClassicsHeader = new ClassicsHeader(mContext);
        mClassicsHeader.setAccentColor(getAppColor(R.color.text2));
        mClassicsHeader.setSpinnerStyle(SpinnerStyle.Translate);
        mClassicsHeader.setDrawableArrowSize(20);
        mClassicsHeader.setDrawableMarginRight(20);
        mClassicsHeader.setDrawableProgressSize(20);
        mClassicsHeader.setEnableLastTime(true);
        mClassicsHeader.setFinishDuration(500);
        mClassicsHeader.setPrimaryColor(getAppColor(R.color.bg2));
        mClassicsHeader.setTextSizeTime(10);
        mClassicsHeader.setTextSizeTitle(16);
        mClassicsHeader.setTextTimeMarginTop(2);
        // A random offset below one week (1000*60*60*24*7 = 604,800,000 ms, which fits in an int),
        // so the header's last-update time lands somewhere in the past seven days.
        int upTime = new Random().nextInt(1000 * 60 * 60 * 24 * 7);
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - upTime));
        // The time pattern comes from a string resource and is formatted with the Chinese locale.
        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.srl_header_update), Locale.CHINA);
        mClassicsHeader.setTimeFormat(sdf);
        mRefreshLayout.setRefreshHeader(mClassicsHeader);

        ClassicsFooter mClassicsFooter = new ClassicsFooter(mContext);
        mClassicsFooter.setAccentColor(getAppColor(R.color.text2));
        mClassicsFooter.setPrimaryColor(getAppColor(R.color.bg2));
        mClassicsFooter.setSpinnerStyle(SpinnerStyle.Translate);
        mRefreshLayout.setRefreshFooter(mClassicsFooter);
    }

    public void initToolbar() {
        // The toolbar widgets sit inside the included activity_include_toolbar layout, so they are
        // found through that view; the line view is found on the activity.
        activityIncludeToolbar = findViewById(R.id.activity_include_toolbar);
        toolbarTvLeft = activityIncludeToolbar.findViewById(R.id.toolbar_tv_left);
        toolbarTvCenter = activityIncludeToolbar.findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = activityIncludeToolbar.findViewById(R.id.toolbar_tv_right);
        toolbar = activityIncludeToolbar.findViewById(R.id.toolbar);
        appbarlayout = activityIncludeToolbar.findViewById(R.id.appbarlayout);
        viewLine = findViewById(R.id.view);
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }


    public SmartRefreshLayout getmRefreshLayout() {
        return findViewById(R.id.refreshLayout);
    }


    public RecyclerView getmRecyclerView() {
        return findViewById(R.id.recycler_view);
    }

    protected abstract BaseQuickAdapter setUpAdapter();


    /**
     * When offline, it closes the header at once and reports LOAD_MODE_DEFAULT; otherwise it
     * defers the real load by delayMillis.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (!NetworkUtils.isConnected(mContext)) {
            mRefreshLayout.finishRefresh();
            onNetworkInvalid(LOAD_MODE_DEFAULT);
            return;
        }
        // The Runnable runs after delayMillis; the header is closed first, then refreshData runs
        // with the indicator already dismissed.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.finishRefresh();
                refreshData();
            }
        }, delayMillis);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Same flow as onRefresh for the footer: when offline, it closes load-more at once and
        // reports LOAD_MODE_UP_DRAG.
        if (!NetworkUtils.isConnected(mContext)) {
            mRefreshLayout.finishLoadMore();
            onNetworkInvalid(LOAD_MODE_UP_DRAG);
            return;
        }
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.finishLoadMore();
                loadMoreData();
            }
        }, delayMillis);
    }

    @Override
    public void refreshData() {

    }

    /**
     * Does nothing by default; subclasses that enable load-more put the next-page fetch here.
     */
    public void loadMoreData() {

    }

    /**
     * Only LOAD_MODE_DEFAULT is handled, so for any other mode nothing changes here and an offline
     * load-more just ends with the footer closed.
     */
    public void onNetworkInvalid(int loadMode){
        if (loadMode == LOAD_MODE_DEFAULT) {
            if (mAdapter == null) {
                mCurrentPage = 1;
                mAdapter.setEmptyView(notDataView);
                return;
            }
            // If items are already shown, an offline refresh keeps them and changes nothing.
            if (mAdapter.getData().size() > 0) {
                return;
            }
            // With an empty list, the page counter returns to 1 and the error view replaces the
            // empty view.
            mCurrentPage = 1;
            mAdapter.setEmptyView(errorView);
        }
    }

    /**
     * 加载异常状态
     */
    public void onLoadErrorState(int mLoadMode) {

    }

    /**
     * 加载完成状态
     */
    public void onLoadFinishState(int mLoadMode) {

    }

    @Override
    protected void onSave(Bundle outState) {
        // The superclass saves its state first; then the current refresh state is added under
        // REFRESH.
        super.onSave(outState);
        outState.putInt(REFRESH, mState);
    }

    protected  RecyclerView.LayoutManager getLayoutManager(){
        return new LinearLayoutManager(mContext);
    }


    /**
     * The default divider uses the d0_dip size and a transparent color; override both to draw
     * visible lines.
     */
    protected int getDividerSize() {
        return getDimensionPixelSize(R.dimen.d0_dip);
    }

    protected int getDividerColor() {
        return getAppColor(R.color.transparent);
    }

   protected boolean getAutoRefresh(){ return false; }

    /**
     * 是否允许下拉刷新
     */
    protected boolean getRefresh() {
        return false;
    }

    /**
     * 是否需要加载更多数据
     */
    protected boolean getLoadMore() {
        return false;
    }


    /**
     * 加载中、无数据、错误状态的视图
     */
    public abstract View getLoadingView();

    public abstract View getNotDataView();

    public abstract View getErrorView();
}
