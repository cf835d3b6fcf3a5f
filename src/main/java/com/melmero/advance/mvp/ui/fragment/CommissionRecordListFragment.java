/*
 * Shows a paged list of commission flow records under a header that holds the date range, a filter
 * label and a total. Setup reads the record type from the arguments, sets a default one-month
 * range and builds the header before the base class sets up the list. Each request goes through
 * the six-argument refreshData, which stores the filters, sends them with mCurrentPage to the
 * presenter and redraws the header. Responses reach showGetFlowLogRevisionEntity with their page
 * number: page 1 replaces the list and later pages append to it.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.mvp.model.entity.GetFlowLogRevisionEntity;
import com.melmero.advance.mvp.presenter.CommissionRecordListFragmentPresenter;
import com.melmero.advance.mvp.ui.activity.RechargeWithdrawRecordActivity;
import com.melmero.advance.mvp.ui.adapter.CommissionRecordListAdapter;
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

@RequiresPresenter(CommissionRecordListFragmentPresenter.class)
public class CommissionRecordListFragment extends BaseRecyclerFragment<CommissionRecordListFragmentPresenter> {
    /**
     * Sent as "type" in every request; 4 is also the fallback used when the argument is missing.
     */
    private int type = 4;
    private String startTime = "";
    private String initStartDate = "";
    private String endTime = "";
    private String initEndDate = "";
    /**
     * Sent unchanged as strings; initType puts both back to "0".
     */
    private String flowTypes = "0";
    private String status = "0";
    /**
     * Used only for the filter label in the header and never sent in the request.
     */
    private String amountName = "";
    private AppCompatTextView timeActv;
    private AppCompatTextView filterActv;
    private AppCompatTextView totalNumActv;
    private CommissionRecordListAdapter commissionRecordListAdapter;
    private View headView;
    private List<GetFlowLogRevisionEntity.DataBean.ListBean> mDatas = new ArrayList<>();

    public CommissionRecordListFragment() {

    }

    /**
     * Keeping type in the fragment arguments means it is still there when the fragment is
     * recreated.
     */
    public static CommissionRecordListFragment newInstance(int type) {
        CommissionRecordListFragment fragment = new CommissionRecordListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        // The fragment must come from newInstance, because getArguments() is used here without a
        // null check.
        type = getArguments().getInt("type", 4);
        initType();
        headView = getListAdapterHeaderView();
        timeActv = (AppCompatTextView) headView.findViewById(R.id.time_actv);
        filterActv = (AppCompatTextView) headView.findViewById(R.id.filter_actv);
        totalNumActv = (AppCompatTextView) headView.findViewById(R.id.total_num_actv);
        // The click is forwarded to the host activity, so the host must be a
        // RechargeWithdrawRecordActivity or this cast throws.
        filterActv.setOnClickListener(new ClickProxy(((RechargeWithdrawRecordActivity) mContext)::onClickCommissionRecord));
        super.initViewCreated(view, savedInstanceState);
        // The adapter field is assigned in setUpAdapter, so the header can only be attached after
        // the super call.
        commissionRecordListAdapter.setHeaderView(headView);
        lly.setBackgroundResource(R.color.transparent);
        mRefreshLayout.setBackgroundResource(R.color.transparent);
        mRecyclerView.setBackgroundResource(R.color.transparent);
        RefreshManager.transparentDayNightHeaderBg(mContext, mRefreshLayout);
    }

    private View getListAdapterHeaderView() {
        // Passing the RecyclerView as parent with attachToRoot false gives the header proper
        // layout params without adding it to the list itself; the adapter adds it as a header.
        return mContext.getLayoutInflater().inflate(R.layout.fragment_commission_record_list_header, mRecyclerView, false);
    }

    private void initType() {
        // Element 0 is the start and element 1 the end of the default one-month range.
        String[] oneMonthDate = DateUtils.getOneMonthDate();
        startTime = oneMonthDate[0];
        endTime = oneMonthDate[1];
        flowTypes = "0";
        status = "0";
    }

    @Override
    protected void initRefreshHeaderFooter() {
        RefreshManager.transparentAnimationBg(mContext, mRefreshLayout);
    }

    @Override
    protected BaseQuickAdapter setUpAdapter() {
        commissionRecordListAdapter = new CommissionRecordListAdapter(mDatas);
        // The loading view stays as the empty view until the first response swaps in the no-data
        // view.
        commissionRecordListAdapter.setEmptyView(loadingView);
        commissionRecordListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.cl:
                        break;
                }
            }
        });
        // The decoration takes its section headers from the adapter, so it must be built after the
        // adapter.
        StickyRecyclerHeadersDecoration stickyRecyclerHeadersDecoration = new StickyRecyclerHeadersDecoration(commissionRecordListAdapter);
        stickyRecyclerHeadersDecoration.invalidateHeaders();
        mRecyclerView.addItemDecoration(stickyRecyclerHeadersDecoration);
        return commissionRecordListAdapter;
    }

    @Override
    public View getLoadingView(View view) {
        return PlaceholderViewManager.getTopLoadingView(mContext, view);
    }

    @Override
    public View getNotDataView(View view) {
        View noDataView = PlaceholderViewManager.getTopNoDataView(mContext, view);
        AppCompatTextView desActv = (AppCompatTextView) noDataView.findViewById(R.id.des_actv);
        desActv.setText(R.string.s_no_commission_record);
        return noDataView;
    }

    @Override
    public View getErrorView(View view) {
        return PlaceholderViewManager.getTopErrorView(mContext, view);
    }

    /**
     * isClick is true when the user changes the filters, which moves back to page 1. refresh and
     * load-more set mCurrentPage themselves and pass false. When amountName is empty or equals the
     * "all" string, the label shows "all" in text1 with the gray arrow; any other name shows in
     * the theme colour with the yellow arrow. The date text turns every hyphen in both dates into
     * a slash and joins the two dates with one hyphen.
     */
    public void refreshData(String startTime, String endTime, String flowTypes, String amountName, String status, boolean isClick) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.amountName = amountName;
        this.flowTypes = flowTypes;
        this.status = status;
        if (isClick) {
            mCurrentPage = 1;
        }
        Map<String, Object> map = new HashMap();
        map.put("pageIndex", mCurrentPage);
        // The page size of 10 matches the threshold that showGetFlowLogRevisionEntity uses to
        // decide whether more pages may exist.
        map.put("pageSize", 10);
        map.put("type", type);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("flowTypes", flowTypes);
        map.put("status", status);
        getPresenter().start(163, map, mCurrentPage, null, null);
        /**
         * 更改筛选条件样式
         */
        filterActv.setText(TextUtils.isEmpty(amountName) || amountName.equals(getString(R.string.s_all)) ? getString(R.string.s_all) : amountName);
        /**
         * 文本颜色是否更改
         */
        filterActv.setTextColor(getAppColor(TextUtils.isEmpty(amountName) || amountName.equals(getString(R.string.s_all)) ? R.color.text1 : R.color.theme));
        /**
         * 文本右侧图标是否更改
         */
        filterActv.setCompoundDrawablesWithIntrinsicBounds(null, null, getAppDrawable(TextUtils.isEmpty(amountName) || amountName.equals(getString(R.string.s_all)) ? R.mipmap.icon_more_down_gray : R.mipmap.icon_more_down_yellow), null);
        /**
         * 设置显示时间
         */
        timeActv.setText(startTime.replace("-", "/") + "-" + endTime.replace("-", "/"));
    }

    @Override
    public void refreshData() {
        // Reloads from the first page with the stored filters.
        mCurrentPage = 1;
        refreshData(startTime, endTime, flowTypes, amountName, status, false);
    }

    @Override
    public void loadMoreData() {
        // The page number goes up before the request, so the response comes back tagged with the
        // new page.
        mCurrentPage++;
        refreshData(startTime, endTime, flowTypes, amountName, status, false);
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
     * On page 1, a null response, data or list shows the no-data view with total "0 USD". An empty
     * list does the same but shows the server's total. Otherwise the list is replaced and
     * load-more stays on only for a full page: 10 items enables it and 7 disables it. On later
     * pages, any null or empty result turns load-more off and keeps the loaded rows; a non-empty
     * page is appended and load-more stays on even when it is short.
     */
    public void showGetFlowLogRevisionEntity(GetFlowLogRevisionEntity getFlowLogRevisionEntity, int mCurrentPage) {
        if (mCurrentPage == 1) {
            if (getFlowLogRevisionEntity == null || getFlowLogRevisionEntity.getData() == null || getFlowLogRevisionEntity.getData().getList() == null) {
                commissionRecordListAdapter.setEmptyView(notDataView);
                commissionRecordListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                totalNumActv.setText("0 USD");
                return;
            } else if (getFlowLogRevisionEntity.getData().getList().size() == 0) {
                commissionRecordListAdapter.setEmptyView(notDataView);
                commissionRecordListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                totalNumActv.setText(getFlowLogRevisionEntity.getData().getTotal());
                return;
            }
            commissionRecordListAdapter.setNewData(getFlowLogRevisionEntity.getData().getList());
            if (getFlowLogRevisionEntity.getData().getList().size() >= 10) {
                mRefreshLayout.setEnableLoadMore(true);
            } else {
                mRefreshLayout.setEnableLoadMore(false);
            }
            totalNumActv.setText(getFlowLogRevisionEntity.getData().getTotal());
        } else {
            if (getFlowLogRevisionEntity == null) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            } else if (getFlowLogRevisionEntity.getData() == null) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            } else if (getFlowLogRevisionEntity.getData().getList() == null) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            } else if (getFlowLogRevisionEntity.getData().getList().size() == 0) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }

            commissionRecordListAdapter.addData(getFlowLogRevisionEntity.getData().getList());
            mRefreshLayout.setEnableLoadMore(true);
        }
    }
}
