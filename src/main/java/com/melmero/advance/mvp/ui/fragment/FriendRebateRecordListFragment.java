/*
 * Shows a paged list of commission records, with sticky section headers and a list header that
 * shows the date range, the filter label and a total. Filter state (dates, commission types,
 * status, display name) lives in fields. refreshData with arguments stores that state, builds the
 * request map with page size 10 and hands it to the presenter. The no-argument refreshData and
 * loadMoreData reuse the stored filters. Results come back through showGetCommissionFlowLogEntity,
 * which either replaces the list or appends to it. The filter label forwards taps to the hosting
 * RechargeWithdrawRecordActivity, so this fragment only works inside that activity.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.mvp.model.entity.GetCommissionFlowLogEntity;
import com.melmero.advance.mvp.presenter.FriendRebateRecordListFragmentPresenter;
import com.melmero.advance.mvp.ui.activity.RechargeWithdrawRecordActivity;
import com.melmero.advance.mvp.ui.adapter.FriendRebateRecordListAdapter;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.fragment.BaseRecyclerFragment;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.util.DateUtils;
import com.module.common.widget.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresPresenter(FriendRebateRecordListFragmentPresenter.class)
public class FriendRebateRecordListFragment extends BaseRecyclerFragment<FriendRebateRecordListFragmentPresenter> {
    private AppCompatTextView timeActv, filterActv, totalNumActv;
    private FriendRebateRecordListAdapter friendRebateRecordListAdapter;
    /**
     * Holds the record type sent as the "type" request parameter; initViewCreated overwrites this
     * starting value from the arguments.
     */
    private int type = 4;
    private String startTime = "";
    private String initStartDate = "";
    private String endTime = "";
    private String initEndDate = "";
    private String flowTypes = "0";
    private String status = "0";
    private String amountName = "";

    private List<GetCommissionFlowLogEntity.DataBean.ListBean> mDatas = new ArrayList<>();
    private View headView;

    public static FriendRebateRecordListFragment newInstance(int type) {
        FriendRebateRecordListFragment fragment = new FriendRebateRecordListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        // newInstance always stores "type", so the fallback 6 applies only when the arguments lack
        // that key.
        type = getArguments().getInt("type", 6);
        initType();
        // The header is inflated before the base setup runs, so the views read from it exist
        // before the base code runs. It is inflated against mRecyclerView with attachToRoot false,
        // so it takes layout params from the list without being added to it.
        headView = getListAdapterHeaderView();
        timeActv = headView.findViewById(R.id.time_actv);
        filterActv = headView.findViewById(R.id.filter_actv);
        totalNumActv = headView.findViewById(R.id.total_num_actv);
        // The cast assumes the host activity is RechargeWithdrawRecordActivity; any other host
        // throws ClassCastException on this line.
        filterActv.setOnClickListener(new ClickProxy(((RechargeWithdrawRecordActivity) mContext)::onClickFriendRebateRecord));
        super.initViewCreated(view, savedInstanceState);
        // friendRebateRecordListAdapter is assigned only in setUpAdapter, so attaching the header
        // here relies on the base initialisation having already called it.
        friendRebateRecordListAdapter.setHeaderView(headView);
        lly.setBackgroundResource(R.color.transparent);
        mRefreshLayout.setBackgroundResource(R.color.transparent);
        mRecyclerView.setBackgroundResource(R.color.transparent);
        RefreshManager.transparentDayNightHeaderBg(mContext, mRefreshLayout);
    }

    private View getListAdapterHeaderView() {
        return mContext.getLayoutInflater().inflate(R.layout.fragment_commission_record_list_header, mRecyclerView, false);
    }


    /**
     * Sets the default filter: a one-month window, with the start taken from index 0 and the end
     * from index 1 of DateUtils.getOneMonthDate, and both commission types and status reset to
     * "0".
     */
    private void initType() {
        String[] time = DateUtils.getOneMonthDate();
        startTime = time[0];
        endTime = time[1];
        flowTypes = "0";
        status = "0";
    }

    @Override
    protected void initRefreshHeaderFooter() {
        RefreshManager.transparentAnimationBg(mContext, mRefreshLayout);
    }

    @Override
    protected BaseQuickAdapter setUpAdapter() {
        friendRebateRecordListAdapter = new FriendRebateRecordListAdapter(mDatas);
        // The loading placeholder is the empty view until the first response, when empty results
        // swap in notDataView.
        friendRebateRecordListAdapter.setEmptyView(loadingView);
        friendRebateRecordListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.cl:
                        break;
                }
            }
        });
        // The sticky-header decoration reads headers from the same adapter. invalidateHeaders
        // clears its cached header views before it is attached.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(friendRebateRecordListAdapter);
        headersDecor.invalidateHeaders();
        mRecyclerView.addItemDecoration(headersDecor);
        return friendRebateRecordListAdapter;
    }

    @Override
    public View getLoadingView(View rootView) {
        return PlaceholderViewManager.getTopLoadingView(mContext, rootView);
    }

    @Override
    public View getNotDataView(View rootView) {
        View viewNoData = PlaceholderViewManager.getTopNoDataView(mContext, rootView);
        AppCompatTextView desActv = viewNoData.findViewById(R.id.des_actv);
        desActv.setText(R.string.s_no_commission_record);
        return viewNoData;
    }

    @Override
    public View getErrorView(View rootView) {
        return PlaceholderViewManager.getTopErrorView(mContext, rootView);
    }

    /**
     * Stores every filter argument, so later refreshes and page loads repeat the same query.
     * isInit forces page 1. Otherwise the page already set in mCurrentPage is used, as
     * refreshData() and loadMoreData() do.
     */
    public void refreshData(String startTime,
                            String endTime,
                            String flowTypes,
                            String name,
                            String status,
                            boolean isInit) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.amountName = name;
        this.flowTypes = flowTypes;
        this.status = status;
        if (isInit) {
            mCurrentPage = 1;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", mCurrentPage);
        params.put("pageSize", 10);
        params.put("type", type);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("commissionTypes", flowTypes);
        params.put("status", status);
        // The request code 180 and the current page go to the presenter. The page number is passed
        // back with the result, and showGetCommissionFlowLogEntity tests whether it equals 1.
        getPresenter().start(180, params, mCurrentPage, null, null);
        // An empty name or the localized "all" string gives the neutral look: the "all" text in
        // text1 color with a gray arrow. Any other name is shown as is, in theme color with a
        // yellow arrow.
        filterActv.setText(TextUtils.isEmpty(name) || name.equals(getString(R.string.s_all)) ? getString(R.string.s_all) : name);
        filterActv.setTextColor(getAppColor(TextUtils.isEmpty(name) || name.equals(getString(R.string.s_all)) ? R.color.text1 : R.color.theme));
        filterActv.setCompoundDrawablesWithIntrinsicBounds(null, null, getAppDrawable(TextUtils.isEmpty(name) || name.equals(getString(R.string.s_all)) ? R.mipmap.icon_more_down_gray : R.mipmap.icon_more_down_yellow), null);
        // Each '-' inside the dates becomes '/', and the two dates are then joined by a single
        // '-', so the separator between start and end stays unambiguous.
        timeActv.setText(startTime.replace("-", "/") + "-" + endTime.replace("-", "/"));

    }


    @Override
    public void refreshData() {
        mCurrentPage = 1;
        refreshData(startTime, endTime, flowTypes, amountName, status,false);
    }

    @Override
    public void loadMoreData() {
        // The page counter moves forward before the request is sent, and the same stored filters
        // are reused.
        mCurrentPage++;
        refreshData(startTime, endTime, flowTypes, amountName, status,false);
    }

    @Override
    protected boolean getLoadMore() {
        return true;
    }

    @Override
    protected boolean getRefresh() {
        return true;
    }

    /**
     * maxPage equal to 1 is handled as a first-page result that replaces the list. Any other value
     * is handled as a later page that appends to it.
     */
    public void showGetCommissionFlowLogEntity(GetCommissionFlowLogEntity getCommissionFlowLogEntity, int maxPage) {
        if (maxPage == 1) {
            // With no entity, no data or no list, the empty view is shown, the rows are cleared,
            // loading more is switched off and the total falls back to the literal "0 USD".
            if (getCommissionFlowLogEntity == null
                    || getCommissionFlowLogEntity.getData() == null
                    || getCommissionFlowLogEntity.getData().getList() == null
            ) {
                friendRebateRecordListAdapter.setEmptyView(notDataView);
                friendRebateRecordListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                totalNumActv.setText("0 USD");
            } else {
                // An empty but present list still shows the server's total string rather than the
                // "0 USD" fallback.
                if (getCommissionFlowLogEntity.getData().getList().size() == 0) {
                    friendRebateRecordListAdapter.setEmptyView(notDataView);
                    friendRebateRecordListAdapter.setNewData(null);
                    mRefreshLayout.setEnableLoadMore(false);
                    totalNumActv.setText(getCommissionFlowLogEntity.getData().getTotal());
                } else {
                    friendRebateRecordListAdapter.setNewData(getCommissionFlowLogEntity.getData().getList());
                    // A full page of 10 or more rows enables loading more. For example, 7 rows
                    // means this was the last page.
                    if (getCommissionFlowLogEntity.getData().getList().size() >= 10) {
                        mRefreshLayout.setEnableLoadMore(true);
                    } else {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                    totalNumActv.setText(getCommissionFlowLogEntity.getData().getTotal());
                }
            }
        } else {
            // On later pages, any missing or empty result switches off loading more and keeps the
            // rows already shown.
            if (getCommissionFlowLogEntity == null) {
                mRefreshLayout.setEnableLoadMore(false);
            } else if (getCommissionFlowLogEntity.getData() == null) {
                mRefreshLayout.setEnableLoadMore(false);
            } else if (getCommissionFlowLogEntity.getData().getList() == null) {
                mRefreshLayout.setEnableLoadMore(false);
            } else {
                if (getCommissionFlowLogEntity.getData().getList().size() == 0) {
                    mRefreshLayout.setEnableLoadMore(false);
                } else {
                    // A non-empty later page is appended and keeps loading more enabled, whatever
                    // its size.
                    friendRebateRecordListAdapter.addData(getCommissionFlowLogEntity.getData().getList());
                    mRefreshLayout.setEnableLoadMore(true);
                }
            }
        }
    }
}
