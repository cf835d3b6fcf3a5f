/*
 * Shows a fund bill: totals for deposits, withdrawals, bonuses and transfers, above a paged list
 * of fund flow records. The date range comes from the arguments or from a filter popup.
 * updateFilter rewrites the time label and reloads page 1. Load-more increments pageIndex and asks
 * the presenter for the next page. showFundFlowEntity reads that same pageIndex to decide whether
 * to replace or append rows and whether to reset the totals. The popup anchors to a view of
 * HistoryReportActivity, so this fragment must be hosted by that activity.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.melmero.advance.R;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.FundFlowEntity;
import com.melmero.advance.mvp.presenter.FundsBillPresenter;
import com.melmero.advance.mvp.ui.activity.HistoryReportActivity;
import com.melmero.advance.mvp.ui.adapter.FundsBillRecordListAdapter;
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

@RequiresPresenter(FundsBillPresenter.class)
public class FundsBillFragment extends BaseFragment<FundsBillPresenter> {
    protected SmartRefreshLayout refreshLayout;
    protected AppCompatTextView timeActv, depositActv, withdrawalActv, bonusActv, transferActv;
    protected TradeAnalysisFilterPopupView tradeAnalysisFilterPopupView;
    protected FundsBillRecordListAdapter fundsBillRecordListAdapter;
    protected RecyclerView recyclerView;
    private View emptyView;
    /**
     * Label text used when no date range is set; it is "all" by default and otherwise whatever
     * label the filter popup reports.
     */
    private String time = "";
    private String startTime = "";
    private String endTime = "";
    /**
     * Page currently requested. It is shared by the load-more listener, refreshData and
     * showFundFlowEntity, so a response is always read against the latest request's page.
     */
    private int pageIndex = 1;


    public static FundsBillFragment newInstance() {
        FundsBillFragment fragment = new FundsBillFragment();
        return fragment;
    }

    public static FundsBillFragment newInstance(String startTime, String endTime) {
        FundsBillFragment fragment = new FundsBillFragment();
        Bundle args = new Bundle();
        args.putString("startTime", startTime);
        args.putString("endTime", endTime);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            startTime = getArguments().getString("startTime", "");
            endTime = getArguments().getString("endTime", "");
        }
        // With both dates supplied, the label text stays empty because updateFilter shows the date
        // range instead. If either date is missing, the label reads "all".
        if (!TextUtils.isEmpty(startTime)
                && !TextUtils.isEmpty(endTime)) {
            time = "";
        } else {
            time = SetManager.getString(R.string.s_all);
        }
        refreshLayout = view.findViewById(R.id.refreshLayout);
        timeActv = view.findViewById(R.id.time_actv);
        depositActv = view.findViewById(R.id.deposit_actv);
        withdrawalActv = view.findViewById(R.id.withdrawal_actv);
        bonusActv = view.findViewById(R.id.bonus_actv);
        transferActv = view.findViewById(R.id.transfer_actv);

        recyclerView = view.findViewById(R.id.rv);
        // The no-data placeholder is built once and reused each time page 1 comes back empty.
        emptyView = PlaceholderViewManager.getTopNoDataView(mContext, recyclerView);

        RefreshManager.transparentHeaderBg(mContext, refreshLayout);

        fundsBillRecordListAdapter = new FundsBillRecordListAdapter();
        // pageIndex is incremented before the request, so the response handler sees it as a later
        // page and appends rather than replaces.
        fundsBillRecordListAdapter.setOnLoadMoreListener(() -> {
            pageIndex++;
            getPresenter().getFundFlow(pageIndex, startTime, endTime);
        }, recyclerView);


        SimpleItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setHasFixedSize(true);
        // The half-dp dividers are inset 16 dp on the left, and one is also drawn after the last
        // row.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .size(DensityUtil.dp2px(0.5f))
                .color(getAppColor(R.color.div1))
                .margin(DensityUtil.dp2px(16f), 0)
                .showLastDivider()
                .build());
        recyclerView.setAdapter(fundsBillRecordListAdapter);

        // The popup starts from the current filter. Its listener writes the chosen label and dates
        // back to the fields, then reloads through updateFilter.
        tradeAnalysisFilterPopupView = new TradeAnalysisFilterPopupView(mContext);
        tradeAnalysisFilterPopupView.setTime(time);
        tradeAnalysisFilterPopupView.setStartDate(startTime);
        tradeAnalysisFilterPopupView.setEndDate(endTime);
        tradeAnalysisFilterPopupView.setListener((time, startDate, endDate) -> {
            this.time = time;
            this.startTime = startDate;
            this.endTime = endDate;
            updateFilter();
        });

        timeActv.setOnClickListener(new ClickProxy(vv -> {
            XPopup.Builder builder = new XPopup.Builder(mContext)
                    .navigationBarColor(getAppColor(R.color.bg2))
                    .atView(((HistoryReportActivity) mContext).getPopAttachView());
            builder.asCustom(tradeAnalysisFilterPopupView).show();
        }));

        // The reload starts 500 ms after the pull, and the spinner closes right after the request
        // is issued, not when the response arrives.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshLayout.getLayout().postDelayed(() -> {
                refreshData();
                refreshLayout.finishRefresh();
            }, 500);
        });
        // Sets the initial label and issues the first page-1 request.
        updateFilter();
    }

    private void updateFilter() {
        // Only when both dates are empty does the label show the text. Otherwise each '-' in the
        // dates becomes '.', and the two dates are joined by '-', even if one of them is empty.
        if (TextUtils.isEmpty(startTime)
                && TextUtils.isEmpty(endTime)) {
            timeActv.setText(time);
        } else {
            timeActv.setText(String.format("%s-%s", startTime.replace("-", "."), endTime.replace("-", ".")));
        }
        refreshData();
    }

    @Override
    public void refreshData() {
        // Every refresh restarts from page 1, so the next response replaces the list and the
        // totals.
        pageIndex = 1;
        getPresenter().getFundFlow(pageIndex, startTime, endTime);
    }

    public void showFundFlowEntity(BaseEntity<FundFlowEntity> entity) {
        if (entity != null
                && entity.isSuccess()
                && entity.getData() != null) {
            FundFlowEntity.FundSumEntity sumEntity = entity.getData().getSum();
            // A missing sum zeroes the four totals only on page 1. On later pages, the totals from
            // earlier pages stay.
            if (sumEntity == null) {
                if (pageIndex == 1) {
                    depositActv.setText("0.00");
                    withdrawalActv.setText("0.00");
                    bonusActv.setText("0.00");
                    transferActv.setText("0.00");
                }
            } else {
                depositActv.setText(sumEntity.getDeposit());
                withdrawalActv.setText(sumEntity.getWithdrawl());
                bonusActv.setText(sumEntity.getBonus());
                transferActv.setText(sumEntity.getTransfer());
            }
            List<FundFlowEntity.FundFlowListEntity> list = entity.getData().getList();
            // An empty page 1 clears the rows and shows the placeholder. An empty later page only
            // ends the load-more spinner. Either way, no further pages are requested.
            if (list == null
                    || list.isEmpty()) {
                if (pageIndex == 1) {
                    fundsBillRecordListAdapter.setNewData(null);
                    fundsBillRecordListAdapter.setEmptyView(emptyView);
                } else {
                    fundsBillRecordListAdapter.loadMoreComplete();
                }
                fundsBillRecordListAdapter.setEnableLoadMore(false);
            } else {
                if (pageIndex == 1) {
                    fundsBillRecordListAdapter.setNewData(list);
                } else {
                    fundsBillRecordListAdapter.addData(list);
                    fundsBillRecordListAdapter.loadMoreComplete();
                }
                // Loading more stays on only when the page holds 20 or more rows. For example, 19
                // rows marks the last page.
                fundsBillRecordListAdapter.setEnableLoadMore(list.size() >= 20);
            }
        } else {
            // A null, failed or data-less response resets the totals and the rows on page 1. On
            // later pages it only ends the spinner, and it always stops further paging.
            if (pageIndex == 1) {
                depositActv.setText("0.00");
                withdrawalActv.setText("0.00");
                bonusActv.setText("0.00");
                transferActv.setText("0.00");
                fundsBillRecordListAdapter.setNewData(null);
            } else {
                fundsBillRecordListAdapter.loadMoreComplete();
            }
            fundsBillRecordListAdapter.setEnableLoadMore(false);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_funds_bill;
    }
}
