/*
 * Shows a paged list of fund flow records with deposit and withdrawal totals, filtered by an
 * optional date range. initViewCreated reads the range from the arguments, builds the views and
 * the filter popup, and then calls updateFilter for the first load. updateFilter sets the filter
 * label and calls refreshData, which resets pageIndex to 1 and asks the presenter for records. The
 * presenter's result arrives in showFollowFlowAllLogEntity, which uses the shared pageIndex to
 * decide whether to replace the list or append to it.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.FollowFlowEntity;
import com.melmero.advance.mvp.presenter.FollowFundsBillPresenter;
import com.melmero.advance.mvp.ui.activity.HistoryReportActivity;
import com.melmero.advance.mvp.ui.adapter.FollowFundsBillRecordListAdapter;
import com.melmero.advance.mvp.ui.popup.TradeAnalysisFilterPopupView;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseFragment;
import com.module.common.widget.popup.XPopup;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.mvp.factory.RequiresPresenter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

@RequiresPresenter(FollowFundsBillPresenter.class)
public class FollowFundsBillFragment extends BaseFragment<FollowFundsBillPresenter> {

    public static FollowFundsBillFragment newInstance() {
        return new FollowFundsBillFragment();
    }

    /**
     * Stores the range under the keys "startTime" and "endTime", which initViewCreated reads back;
     * the no-argument variant leaves both empty, so the label falls back to the "all" string.
     */
    public static FollowFundsBillFragment newInstance(String startTime, String endTime) {
        FollowFundsBillFragment followFundsBillFragment = new FollowFundsBillFragment();
        Bundle bundle = new Bundle();
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        followFundsBillFragment.setArguments(bundle);
        return followFundsBillFragment;
    }

    protected SmartRefreshLayout refreshLayout;
    protected AppCompatTextView timeActv;
    protected AppCompatTextView depositActv;
    protected AppCompatTextView withdrawalActv;
    protected RecyclerView recyclerView;
    protected FollowFundsBillRecordListAdapter followFundsBillRecordListAdapter;
    private View emptyView;

    protected TradeAnalysisFilterPopupView tradeAnalysisFilterPopupView;
    /**
     * Label text shown by updateFilter only when both dates are empty.
     */
    private String time = "";
    private String startTime = "";
    private String endTime = "";

    /**
     * Page number, starting at 1; the value 1 tells showFollowFlowAllLogEntity to replace the list
     * rather than append to it.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_funds_bill;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            startTime = getArguments().getString("startTime", "");
            endTime = getArguments().getString("endTime", "");
        }

        // With both dates present the label text is left blank, because updateFilter shows the
        // date range instead.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            time = "";
        } else {
            time = SetManager.getString(R.string.s_all);
        }

        refreshLayout = view.findViewById(R.id.refreshLayout);

        timeActv = view.findViewById(R.id.time_actv);
        depositActv = view.findViewById(R.id.deposit_actv);
        withdrawalActv = view.findViewById(R.id.withdrawal_actv);
        recyclerView = view.findViewById(R.id.rv);

        // Built once against the list, but attached only when page 1 comes back with no records.
        emptyView = PlaceholderViewManager.getTopNoDataView(mContext,recyclerView);

        RefreshManager.transparentHeaderBg(mContext,refreshLayout);

        followFundsBillRecordListAdapter = new FollowFundsBillRecordListAdapter(2);
        // pageIndex is incremented before the request, so the response handler sees a value above
        // 1 and appends the records.
        followFundsBillRecordListAdapter.setOnLoadMoreListener(() ->
        {
            pageIndex++;
            getPresenter().getFollowFlowAllLog(pageIndex,startTime, endTime);
        }, recyclerView);

        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        // Turning off change animations stops updated rows from cross-fading when the adapter
        // rebinds them.
        defaultItemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(defaultItemAnimator);

        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(mContext)
                .size(DensityUtil.dp2px(4.0F))
                .color(getAppColor(R.color.transparent))
                .showLastDivider()
                .build());
        recyclerView.setAdapter(followFundsBillRecordListAdapter);

        tradeAnalysisFilterPopupView = new TradeAnalysisFilterPopupView(mContext);
        tradeAnalysisFilterPopupView.setTime(time);
        tradeAnalysisFilterPopupView.setStartDate(startTime);
        tradeAnalysisFilterPopupView.setEndDate(endTime);
        // Stores the chosen label and dates, then reloads from page 1 through updateFilter.
        tradeAnalysisFilterPopupView.setListener((t,s,e) -> {
            time = t;
            startTime = s;
            endTime = e;

            updateFilter();
        });

        timeActv.setOnClickListener(new ClickProxy(v ->
        {
            // The cast requires the host activity to be a HistoryReportActivity; any other host
            // throws ClassCastException when the label is tapped.
            new XPopup.Builder(mContext)
                    .navigationBarColor(getAppColor(R.color.bg2))
                    .atView(((HistoryReportActivity) mContext).getPopAttachView())
                    .asCustom(tradeAnalysisFilterPopupView).show();
        }));

        refreshLayout.setOnRefreshListener(refreshLayout ->
        {
            View parent = refreshLayout.getLayout();
            // After 500 ms the request is sent and finishRefresh runs straight away, so the
            // spinner stops before the response arrives.
            parent.postDelayed(() ->
            {
                refreshData();
                refreshLayout.finishRefresh();
            }, 500);
        });

        // First load, which also fills the label from the current filter.
        updateFilter();
    }

    //更新筛选条件
    private void updateFilter() {
        // Both dates empty means no range is selected, so the plain label is shown; otherwise
        // dashes in each date become dots, and the two dates are joined by a single hyphen that
        // stays unambiguous.
        if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
            timeActv.setText(time);
        } else {
            timeActv.setText(String.format("%s-%s", startTime.replace("-", "."), endTime.replace("-", ".")));
        }

        refreshData();
    }

    @Override
    public void refreshData() {
        // Resetting to page 1 makes the response replace the list instead of appending to old
        // results.
        pageIndex = 1;
        getPresenter().getFollowFlowAllLog(pageIndex, startTime, endTime);
    }

    //展示跟单资金流水记录
    public void showFollowFlowAllLogEntity(BaseEntity<FollowFlowEntity> followFlowEntity) {
        // On a failed or empty response, page 1 shows zero totals and an empty list, while later
        // pages only end the loading state; load-more is disabled in both cases.
        if (followFlowEntity == null || !followFlowEntity.isSuccess() || followFlowEntity.getData() == null) {
            if (pageIndex == 1) {
                depositActv.setText("0.00");
                withdrawalActv.setText("0.00");
                followFundsBillRecordListAdapter.setNewData(null);
            } else {
                followFundsBillRecordListAdapter.loadMoreComplete();
            }

            followFundsBillRecordListAdapter.setEnableLoadMore(false);
            return;
        }

        FollowFlowEntity.FollowFlowSumEntity followFlowSumEntity = followFlowEntity.getData().getSum();

        // Missing totals zero the labels on page 1, but leave the earlier totals in place when a
        // later page arrives.
        if (followFlowSumEntity == null) {
            if (pageIndex == 1) {
                depositActv.setText("0.00");
                withdrawalActv.setText("0.00");
            }
        } else {
            depositActv.setText(followFlowSumEntity.getTotalInAmount());
            withdrawalActv.setText(followFlowSumEntity.getTotalOutAmount());
        }

        List<FollowFlowEntity.FollowFlowLogEntity> records = followFlowEntity.getData().getList();
        // No records on page 1 means the empty view is shown; on later pages it means the end of
        // the data was reached.
        if (records == null || records.isEmpty()) {
            if (pageIndex == 1) {
                followFundsBillRecordListAdapter.setNewData(null);
                followFundsBillRecordListAdapter.setEmptyView(emptyView);
            } else {
                followFundsBillRecordListAdapter.loadMoreComplete();
            }
            followFundsBillRecordListAdapter.setEnableLoadMore(false);

            return;
        }

        // Page 1 replaces the whole list; later pages append to it and clear the load-more
        // spinner.
        if (pageIndex == 1) {
            followFundsBillRecordListAdapter.setNewData(records);
        } else {
            followFundsBillRecordListAdapter.addData(records);
            followFundsBillRecordListAdapter.loadMoreComplete();
        }

        // A full page of 20 or more keeps load-more on, while a short page, for example 13
        // records, is taken as the last page and turns it off.
        followFundsBillRecordListAdapter.setEnableLoadMore(records.size() >= 20);
    }
}
