/*
 * Shows a paged list of the user's follow-history records, with the adapter's empty view switching
 * among loading, no-data and error placeholders. onRefresh resets pageIndex to 1 and onLoadMore
 * increments it; each asks the presenter for that page. showFollowHistoryListEntity and showError
 * read the same pageIndex to decide whether to replace the list or append to it, so pageIndex must
 * be set before the reply arrives. A refresh runs on resume and on becoming visible, but only for
 * a logged-in user while the fragment is both visible and resumed. Tapping an item's top area
 * opens the detail screen for that record's uniqueCode.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.melmero.advance.R;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.FollowHistoryListEntity;
import com.melmero.advance.mvp.presenter.HistoryFollowTraderListPresenter;
import com.melmero.advance.mvp.ui.activity.HistoryFollowDetailActivity;
import com.melmero.advance.mvp.ui.adapter.HistoryFollowTraderListAdapter;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseListFragment;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.rxbus.RxBus;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.mvp.factory.RequiresPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面功能:我的跟单报告
 */
@RequiresPresenter(HistoryFollowTraderListPresenter.class)
public class HistoryFollowTraderListFragment extends BaseListFragment<HistoryFollowTraderListPresenter> {

    private HistoryFollowTraderListAdapter historyFollowTraderListAdapter;

    public static HistoryFollowTraderListFragment newInstance() {
        return new HistoryFollowTraderListFragment();
    }

    @Override
    protected int getDividerSize() {
        return DensityUtil.dp2px(4);
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        // A 28dp bottom padding with clipToPadding off lets the last row scroll clear of the
        // bottom edge while rows still draw through the padded strip.
        mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), mRecyclerView.getPaddingTop(), mRecyclerView.getPaddingRight(), DensityUtil.dp2px(28));
        mRecyclerView.setClipToPadding(false);
        // On the skin event the three placeholder views are rebuilt through their getters. Only
        // the no-data view is reattached, and only when the list is empty, so a list that holds
        // rows keeps them.
        RxBus.getDefault().subscribe(this, "tag_skin", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                if (TextUtils.equals(s, "event_skin_from_mine")) {
                    loadingView = getLoadingView(view);
                    notDataView = getNotDataView(view);
                    errorView = getErrorView(view);
                    if (historyFollowTraderListAdapter.getData().isEmpty()) {
                        historyFollowTraderListAdapter.setEmptyView(notDataView);
                    }
                }
            }
        });
    }

    @Override
    public View getLoadingView(View view) {
        return PlaceholderViewManager.getTopLoadingView(mContext, view);
    }

    @Override
    public View getNotDataView(View view) {
        return PlaceholderViewManager.getTopNoDataView(mContext, view);
    }

    @Override
    public View getErrorView(View view) {
        return PlaceholderViewManager.getTopErrorView(mContext, view);
    }

    @Override
    protected boolean canLoadMore() {
        return true;
    }

    @Override
    protected BaseQuickAdapter setUpAdapter() {
        historyFollowTraderListAdapter = new HistoryFollowTraderListAdapter();
        // The list starts out showing the loading placeholder until the first reply replaces it
        // with rows or with notDataView.
        historyFollowTraderListAdapter.setEmptyView(loadingView);
        historyFollowTraderListAdapter.setOnItemChildClickListener((adapter, view, position) ->
        {
            FollowHistoryListEntity.FollowHistoryEntity followHistoryEntity = historyFollowTraderListAdapter.getItem(position);
            // The click is skipped when getItem yields null for the position, so no detail screen
            // opens without a record.
            if (followHistoryEntity == null) return;
            if (view.getId() == R.id.top_cl) {
                Map<String, Object> maps = new HashMap<>();
                maps.put("uniqueCode", followHistoryEntity.getUniqueCode());
                HistoryFollowDetailActivity.start(mContext, maps);
            }
        });
        return historyFollowTraderListAdapter;
    }

    @Override
    protected boolean lazyLoadData() {
        return false;
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Pages are 1-based; resetting to 1 is what makes showFollowHistoryListEntity replace the
        // rows instead of appending.
        pageIndex = 1;
        getPresenter().requestFollowHistoryList(pageIndex);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // The page number is advanced before the request, so the reply handlers see the page being
        // loaded.
        pageIndex++;
        getPresenter().requestFollowHistoryList(pageIndex);
    }

    @Override
    protected boolean showLastDivider() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both this and onSupportVisible check the same three conditions. A fragment resumed while
        // hidden waits for onSupportVisible, and one shown before resuming waits for onResume.
        if (UserInfoManager.isLogin() && isSupportVisible() && isResumed()) {
            onRefresh();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (UserInfoManager.isLogin() && isSupportVisible() && isResumed()) {
            onRefresh();
        }
    }

    public void showFollowHistoryListEntity(BaseEntity<FollowHistoryListEntity> followHistoryListEntity) {
        // Only a successful reply with a non-empty list is shown; a failure, a null list or an
        // empty list all go to showError. For example, a page of 20 rows keeps load-more on, while
        // a page of 13 turns it off.
        if (followHistoryListEntity.isSuccess() && followHistoryListEntity.getData().getList() != null && followHistoryListEntity.getData().getList().size() != 0) {
            if (pageIndex == 1) {
                historyFollowTraderListAdapter.setNewData(followHistoryListEntity.getData().getList());
            } else {
                historyFollowTraderListAdapter.loadMoreComplete();
                historyFollowTraderListAdapter.addData(followHistoryListEntity.getData().getList());
            }
            // a full page of 20 means more may follow
            historyFollowTraderListAdapter.setEnableLoadMore(followHistoryListEntity.getData().getList().size() >= 20);
        } else {
            showError();
        }
    }

    public void showError() {
        // On page 1 the rows are cleared and the no-data view is shown. On a later page the rows
        // already loaded stay and only load-more is turned off.
        if (pageIndex == 1) {
            historyFollowTraderListAdapter.setNewData(null);
            historyFollowTraderListAdapter.setEmptyView(notDataView);
        }
        historyFollowTraderListAdapter.setEnableLoadMore(false);
    }
}
