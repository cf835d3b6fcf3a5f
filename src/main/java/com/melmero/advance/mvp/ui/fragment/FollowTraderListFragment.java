/*
 * Lists the traders or strategies the user follows, fetched as a single request whenever the
 * fragment is visible, resumed and the user is logged in. Tapping a row opens FollowDetailActivity
 * with that row's strategyId and uniqueCode. showFollowingListEntity fills the list or falls back
 * to showError, which shows the no-data view.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.FollowingListEntity;
import com.melmero.advance.mvp.presenter.FollowTraderListPresenter;
import com.melmero.advance.mvp.ui.activity.FollowDetailActivity;
import com.melmero.advance.mvp.ui.adapter.FollowTraderListAdapter;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseListFragment;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.rxbus.RxBus;
import com.module.mvp.factory.RequiresPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe：交易跟单列表Fragment
 */
@RequiresPresenter(FollowTraderListPresenter.class)
public class FollowTraderListFragment extends BaseListFragment<FollowTraderListPresenter> {
    private FollowTraderListAdapter followTraderListAdapter;

    public static FollowTraderListFragment newInstance() {
        return new FollowTraderListFragment();
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);

        // A 28dp bottom padding with clipToPadding false lets the last rows scroll into the
        // padding instead of being cut off at it.
        mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), mRecyclerView.getPaddingTop(), mRecyclerView.getPaddingRight(), com.module.common.widget.refreshlayout.util.DensityUtil.dp2px(28));
        mRecyclerView.setClipToPadding(false);

        // 皮肤切换
        RxBus.getDefault().subscribe(this, "tag_skin", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String event) {
                // Rebuilds the placeholders in the new skin; the empty view is reset only when no
                // rows are shown.
                if (TextUtils.equals(event, "event_skin_from_mine")) {
                    loadingView = getLoadingView(view);
                    notDataView = getNotDataView(view);
                    errorView = getErrorView(view);

                    if (followTraderListAdapter.getData().isEmpty())
                        followTraderListAdapter.setEmptyView(notDataView);
                }
            }
        });
    }

    @Override
    protected BaseQuickAdapter setUpAdapter() {
        followTraderListAdapter = new FollowTraderListAdapter();
        followTraderListAdapter.setEmptyView(loadingView);
        // A null item, meaning a position with no data, is ignored.
        followTraderListAdapter.setOnItemClickListener((adapter, view, position) -> {
            FollowingListEntity.FollowingEntity item = followTraderListAdapter.getItem(position);
            if(item == null) return;

            final Map<String,Object> map = new HashMap<>();
            map.put("strategyId", item.getStrategyId());
            map.put("uniqueCode", item.getUniqueCode());
            FollowDetailActivity.start(mContext, map);
        });
        return followTraderListAdapter;
    }

    @Override
    protected boolean canLoadMore() {
        return false;
    }

    @Override
    protected boolean lazyLoadData() {
        return false;
    }

    @Override
    protected boolean showLastDivider() {
        return true;
    }

    @Override
    protected int getDividerSize() {
        return com.module.common.widget.refreshlayout.util.DensityUtil.dp2px(4);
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
    protected void onRefresh() {
        super.onRefresh();
        // Requests the whole list at once, since canLoadMore returns false.
        getPresenter().requestFollowingList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same check sits in onSupportVisible, so whichever of the two happens last starts the
        // load.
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

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Stops the presenter's request while the fragment is hidden.
        getPresenter().stopRequest();
    }

    public void showFollowingListEntity(BaseEntity<FollowingListEntity> baseEntity) {
        // Success also needs non-null data, because getData() is dereferenced before the list
        // checks; an empty list goes to showError.
        if (baseEntity.isSuccess() && baseEntity.getData().getList() != null && baseEntity.getData().getList().size() != 0) {
            // Page 1 replaces the rows; any other page ends the load-more state and appends.
            if (pageIndex == 1) {
                followTraderListAdapter.setNewData(baseEntity.getData().getList());
            } else {
                followTraderListAdapter.loadMoreComplete();
                followTraderListAdapter.addData(baseEntity.getData().getList());
            }
            // Load-more stays on only when this page held at least 1000 rows; e.g. 999 rows switch
            // it off.
            followTraderListAdapter.setEnableLoadMore(!(baseEntity.getData().getList().size() < 1000));
        } else {
            showError();
        }
    }

    public void showError() {
        // Only on the first page are the rows cleared and the no-data view shown; a failed later
        // page keeps the rows already loaded.
        if (pageIndex == 1) {
            followTraderListAdapter.setNewData(null);
            followTraderListAdapter.setEmptyView(notDataView);
        }
        followTraderListAdapter.setEnableLoadMore(false);
    }
}
