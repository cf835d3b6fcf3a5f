/*
 * Paged list of fund-flow log records for one followed item, identified by a unique code passed in
 * the fragment arguments. Refresh and load-more call the presenter's getFollowFlowLog with that
 * code and the current page. The presenter hands results back through showFundFlowEntity.
 * pageIndex, inherited from the base list fragment, decides whether a response replaces or extends
 * the adapter's data and which placeholder is shown. Every resume after the first setup triggers a
 * full reload from page 1.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.mvp.model.entity.FollowFlowEntity;
import com.melmero.advance.mvp.presenter.FollowDetailFundsBillPresenter;
import com.melmero.advance.mvp.ui.adapter.FollowFundsBillRecordListAdapter;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseListFragment;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.mvp.factory.RequiresPresenter;

import java.util.List;

@RequiresPresenter(FollowDetailFundsBillPresenter.class)
public class FollowDetailFundsBillListFragment extends BaseListFragment<FollowDetailFundsBillPresenter>{

    /**
     * Empty by default; Bundle.getString with a default also yields empty when the argument is
     * missing or null.
     */
    private String uniqueCode = "";
    private FollowFundsBillRecordListAdapter followFundsBillRecordListAdapter;

    /**
     * Stores the code under the "uniqueCode" argument key, which initViewCreated reads back.
     */
    public static FollowDetailFundsBillListFragment newInstance(String uniqueCode) {
        FollowDetailFundsBillListFragment followDetailFundsBillListFragment = new FollowDetailFundsBillListFragment();
        Bundle args = new Bundle();
        args.putString("uniqueCode", uniqueCode);
        followDetailFundsBillListFragment.setArguments(args);
        return followDetailFundsBillListFragment;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        // Read before calling super, so uniqueCode is already set when the base setup runs.
        if(getArguments() != null){
            uniqueCode = getArguments().getString("uniqueCode", "");
        }
        super.initViewCreated(view, savedInstanceState);
    }

    @Override
    protected BaseQuickAdapter setUpAdapter() {
        // The loading view is the first empty view; showFundFlowEntity later replaces it with the
        // no-data or error view when a first page comes back empty or fails.
        followFundsBillRecordListAdapter = new FollowFundsBillRecordListAdapter(1);
        followFundsBillRecordListAdapter.setEmptyView(loadingView);
        return followFundsBillRecordListAdapter;
    }

    @Override
    protected boolean lazyLoadData() {
        return false;
    }

    @Override
    protected boolean canLoadMore() {
        return true;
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
    protected boolean showLastDivider() {
        return true;
    }

    @Override
    protected int getDividerSize() {
        return DensityUtil.dp2px(4);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Restarting at page 1 makes showFundFlowEntity replace the list instead of appending.
        pageIndex = 1;
        getPresenter().getFollowFlowLog(uniqueCode, pageIndex);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // The page is advanced before the request, so the response lands in the append branch of
        // showFundFlowEntity.
        pageIndex ++;
        getPresenter().getFollowFlowLog(uniqueCode, pageIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Waits until isInited is set; after that, every return to this screen reloads page 1.
        if(isInited){
            onRefresh();
        }
    }

    public void showFundFlowEntity(BaseEntity<List<FollowFlowEntity.FollowFlowLogEntity>> data) {

        // Three outcomes are handled: records, an empty success, or a failed or null response. In
        // the last two cases page 1 clears the list and shows a placeholder, while later pages
        // only finish the load-more spinner and stop paging.
        if (data != null && data.isSuccess() && data.getData() != null) {
            List<FollowFlowEntity.FollowFlowLogEntity> logList = data.getData();
            if(logList != null && !logList.isEmpty()){
                if(pageIndex == 1){
                    followFundsBillRecordListAdapter.setNewData(logList);
                }else{
                    followFundsBillRecordListAdapter.addData(logList);
                    followFundsBillRecordListAdapter.loadMoreComplete();
                }
                // A page shorter than 20 records ends paging. For example, page 1 with 20 records
                // keeps load-more on, and page 2 with 7 records switches it off.
                followFundsBillRecordListAdapter.setEnableLoadMore(logList.size() >= 20);
            }else{
                if(pageIndex == 1){
                    followFundsBillRecordListAdapter.setNewData(null);
                    followFundsBillRecordListAdapter.setEmptyView(notDataView);
                }else{
                    followFundsBillRecordListAdapter.loadMoreComplete();
                }
                followFundsBillRecordListAdapter.setEnableLoadMore(false);
            }
        } else {
            if(pageIndex == 1){
                followFundsBillRecordListAdapter.setNewData(null);
                followFundsBillRecordListAdapter.setEmptyView(errorView);
            }else{
                followFundsBillRecordListAdapter.loadMoreComplete();
            }
            followFundsBillRecordListAdapter.setEnableLoadMore(false);
        }

    }
}
