/*
 * Builds a RecyclerView list screen on top of BaseFragment. initViewCreated finds the list and
 * state views and applies padding, background, animator, layout manager and an optional divider.
 * It then installs the subclass adapter and, when enabled, the load-more listener. The first fetch
 * goes through refreshData, either right there or, by default, later from initLazyInitView, as
 * lazyLoadData decides. refreshData and loadMoreData check connectivity before handing off to the
 * onRefresh and onLoadMore hooks that subclasses implement.
 */
package com.module.base.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.module.base.R;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.util.network.NetworkUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public abstract class BaseListFragment<P extends RxBasePresenter> extends BaseFragment<P> {
    protected RecyclerView.LayoutManager layoutManager;
    //适配器
    protected BaseQuickAdapter mAdapter;
    protected RecyclerView mRecyclerView;
    protected View loadingView, notDataView, errorView;
    /**
     * Starts at 1; this class never changes it, so subclasses have to advance and reset it while
     * paging.
     */
    public int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.base_fragment_list;
    }

    /**
     * 绑定view
     */
    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);

        // Keeps a recycler view that is already assigned; onDestroyView sets it to null, so a
        // recreated view is looked up again.
        if (mRecyclerView == null)
            mRecyclerView = getRecyclerView(view);

        loadingView = getLoadingView(view);
        notDataView = getNotDataView(view);
        errorView = getErrorView(view);

        layoutManager = getLayoutManager();


        // With a top padding of, for example, 48 px, turning off clipToPadding lets items scroll
        // up into the padded area instead of being cut off at it. Left, right and bottom padding
        // stay as the layout set them.
        if (getTopPadding() > 0) {
            mRecyclerView.setClipToPadding(false);
            mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), getTopPadding(), mRecyclerView.getPaddingRight(), mRecyclerView.getPaddingBottom());
        }
        mRecyclerView.setBackgroundColor(getBgColor());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);

        //设置item间隔
        if (getDividerSize() > 0) {
            // A divider decoration is added only when the subclass returns a positive size;
            // showLastDivider decides whether the last item also gets one.
            HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(mContext)
                    .color(getDividerColor())
                    .size(getDividerSize());
            if (showLastDivider()) {
                builder.showLastDivider();
            }
            mRecyclerView.addItemDecoration(builder.build());
        }

        mAdapter = setUpAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setHeaderFooterEmpty(false, false);
        // Load more is enabled on the adapter, and the listener attached, only when canLoadMore is
        // true, which is not the default.
        mAdapter.setEnableLoadMore(canLoadMore());
        //设置加载更多监听
        if (canLoadMore()) {
            mAdapter.setOnLoadMoreListener(BaseListFragment.this::loadMoreData, mRecyclerView);
        }


        //非懒加载时立即加载数据
        if (!lazyLoadData()) {
            // With lazyLoadData false, the first fetch starts as soon as the view exists;
            // otherwise initLazyInitView starts it.
            refreshData();
        }
    }

    /**
     * 懒加载数据
     *
     * @param savedInstanceState
     */
    @Override
    protected void initLazyInitView(@Nullable Bundle savedInstanceState) {
        super.initLazyInitView(savedInstanceState);

        //第一次加载数据
        if (lazyLoadData()) {
            // Mirrors the check in initViewCreated, so exactly one of the two places triggers the
            // first refresh.
            refreshData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that initViewCreated looks the list up again in the next view instead of
        // reusing the destroyed one.
        mRecyclerView = null;
    }

    @Override
    public void refreshData() {
        // Offline, nothing is requested. mAdapter is still null if this runs before
        // initViewCreated, and then the call simply returns. An empty list gets errorView as its
        // empty view, while a list that already has data keeps showing it.
        if (!NetworkUtils.isConnected(mContext)) {
            //显示出错界面
            if (mAdapter == null)
                return;
            if (mAdapter.getData().isEmpty())
                mAdapter.setEmptyView(errorView);
            return;
        }

        //请求数据
        onRefresh();
    }

    /**
     * 加载更多
     */
    private void loadMoreData() {
        // Offline, the pending load-more is marked complete so the adapter leaves its loading
        // state, and onLoadMore is not called.
        if (!NetworkUtils.isConnected(mContext)) {
            mAdapter.loadMoreComplete();
            return;
        }
        onLoadMore();
    }

    /**
     * 获取recyclerView
     *
     * @param view
     * @return
     */
    public RecyclerView getRecyclerView(View view) {
        // Default lookup by R.id.recycler_view; a layout that uses another id needs this
        // overridden.
        return view.findViewById(R.id.recycler_view);
    }

    /**
     * 设置适配器
     *
     * @return
     */
    protected abstract BaseQuickAdapter setUpAdapter();

    /**
     * 是否懒加载数据
     *
     * @return true
     */
    protected boolean lazyLoadData() {
        return true;
    }

    /**
     * 布局管理器
     *
     * @return
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Default is a vertical LinearLayoutManager built on the cached activity.
        return new LinearLayoutManager(mContext);
    }

    /**
     * 获取分割线宽度
     *
     * @return
     */
    protected int getDividerSize() {
        return getDimensionPixelSize(R.dimen.d0_dip);
    }

    /**
     * 获取分割线颜色
     *
     * @return
     */
    protected int getDividerColor() {
        return getAppColor(R.color.transparent);
    }

    /**
     * 获取页面背景色
     *
     * @return
     */
    protected int getBgColor() {
        return getAppColor(R.color.bg3);
    }

    /**
     * 是否支持加载更多
     *
     * @return
     */
    protected boolean canLoadMore() {
        return false;
    }

    /**
     * 获取顶部间距
     *
     * @return
     */
    protected int getTopPadding() {
        return 0;
    }

    /**
     * 获取error view
     *
     * @param view
     * @return
     */
    protected abstract View getErrorView(View view);

    /**
     * 获取notDataView
     *
     * @param view
     * @return
     */
    protected abstract View getNotDataView(View view);

    /**
     * 获取Loadingview
     *
     * @param view
     * @return
     */
    protected abstract View getLoadingView(View view);

    /**
     * 最后的item是否显示分割线
     *
     * @return
     */
    protected boolean showLastDivider() {
        return false;
    }

    /**
     * 下拉刷新：由子类实现
     */
    protected void onRefresh() {
    }

    /**
     * 加载更多：由子类实现
     */
    protected void onLoadMore() {
    }

}
