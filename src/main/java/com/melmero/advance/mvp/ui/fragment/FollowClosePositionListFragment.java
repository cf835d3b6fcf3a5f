/*
 * Pages through closed follow trades in one of two modes fixed at creation. In one mode it shows
 * the trades of a single follow record, found by its unique code. In the other it shows a history
 * report filtered by symbol and date range, with trader details shown. onRefresh resets the page
 * index to 1 and onLoadMore advances it. Both send the request that matches the mode, and
 * showFollowCloseTradeEntry either replaces the rows or appends a page. Load-more stays on only
 * while pages come back full. Row taps can expand a row, open symbol details, or open a share
 * dialog.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.mvp.model.entity.FollowHistoryTradeListEntity;
import com.melmero.advance.mvp.presenter.FollowClosePositionListPresenter;
import com.melmero.advance.mvp.ui.activity.FollowDetailActivity;
import com.melmero.advance.mvp.ui.activity.HistoryFollowDetailActivity;
import com.melmero.advance.mvp.ui.activity.QuotationDetailsActivity;
import com.melmero.advance.mvp.ui.adapter.FollowClosePositionListAdapter;
import com.melmero.advance.mvp.ui.dialog.HistoryFollowOrderShareDialog;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseListFragment;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.mvp.factory.RequiresPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresPresenter(FollowClosePositionListPresenter.class)
public class FollowClosePositionListFragment extends BaseListFragment<FollowClosePositionListPresenter> {
    private FollowClosePositionListAdapter followClosePositionListAdapter;

    private String symbol = "";
    private String searchStartDate = "";
    private String searchEndDate = "";
    private String uniqueCode = "";

    /**
     * Selects the query mode and is also passed to the adapter. Follow-detail instances set it
     * false, history-report instances true.
     */
    private boolean showTraderView = true;//是否要展示交易员的参数

    /**
     * Follow-detail mode needs only the unique code, so symbol and dates fall back to "" in
     * initViewCreated.
     */
    public static FollowClosePositionListFragment newInstanceForFollowDetail(
            String uniqueCode) {
        FollowClosePositionListFragment followClosePositionListFragment = new FollowClosePositionListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showTraderView", false);
        bundle.putString("uniqueCode", uniqueCode);
        followClosePositionListFragment.setArguments(bundle);
        return followClosePositionListFragment;
    }

    /**
     * History-report mode leaves uniqueCode unset, so it reads as "".
     */
    public static FollowClosePositionListFragment newInstanceForHistoryReport(
            String symbol, String startTime, String endTime) {
        FollowClosePositionListFragment followClosePositionListFragment = new FollowClosePositionListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showTraderView", true);
        bundle.putString("symbol", symbol);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        followClosePositionListFragment.setArguments(bundle);
        return followClosePositionListFragment;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Missing keys fall back to true and "", so a fragment with no arguments acts as a
            // history report with empty filters.
            showTraderView = getArguments().getBoolean("showTraderView", true);
            uniqueCode = getArguments().getString("uniqueCode", "");
            symbol = getArguments().getString("symbol", "");
            searchStartDate = getArguments().getString("startTime", "");
            searchEndDate = getArguments().getString("endTime", "");
        }

        super.initViewCreated(view, savedInstanceState);
    }

    @Override
    protected BaseQuickAdapter setUpAdapter() {
        followClosePositionListAdapter = new FollowClosePositionListAdapter(showTraderView);
        followClosePositionListAdapter.setEmptyView(loadingView);

        followClosePositionListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FollowHistoryTradeListEntity.FollowHistoryTradeEntity followHistoryTradeEntity = followClosePositionListAdapter.getItem(position);

            if (followHistoryTradeEntity == null) {
                return;
            }

            switch (view.getId()) {
                case R.id.expand_actv://展开
                    // Hands the position and row to the adapter's isExpand. The adapter does the
                    // expand work.
                    followClosePositionListAdapter.isExpand(position, followHistoryTradeEntity);
                    break;
                case R.id.symbol_actv://品种详情
                    Map<String, String> dataMap = new HashMap<>();
                    dataMap.put("symbol", ConvertUtil.formatString(followHistoryTradeEntity.getSymbol()));
                    dataMap.put("symbolName", ConvertUtil.formatString(followHistoryTradeEntity.getContractName()));

                    QuotationDetailsActivity.start(mContext, dataMap);
                    break;
                case R.id.share_actv://分享
                    // A row without a trader name takes one from the host activity, if that
                    // activity is one of the two detail screens. The row object itself is changed,
                    // so the name stays for later shares. Any other host leaves the name empty.
                    if (TextUtils.isEmpty(followHistoryTradeEntity.getTraderName())) {
                        if (mContext instanceof FollowDetailActivity) {
                            followHistoryTradeEntity.setTraderName(((FollowDetailActivity) mContext).getTraderName());
                        } else if (mContext instanceof HistoryFollowDetailActivity) {
                            followHistoryTradeEntity.setTraderName(((HistoryFollowDetailActivity) mContext).getTraderName());
                        }
                    }

                    // The share dialog goes on the activity's fragment manager, not this
                    // fragment's child manager.
                    HistoryFollowOrderShareDialog.create()
                            .setFollowHistoryTradeEntity(followHistoryTradeEntity)
                            .showDialogFragment(mContext.getSupportFragmentManager());
                    break;
                default:
                    break;
            }
        });

        return followClosePositionListAdapter;
    }

    @Override
    public View getLoadingView(View rootView) {
        return PlaceholderViewManager.getTopLoadingView(mContext, rootView);
    }

    @Override
    public View getNotDataView(View rootView) {
        View placeholderView = PlaceholderViewManager.getTopNoDataView(mContext, rootView);

        AppCompatTextView notDataActv = placeholderView.findViewById(R.id.des_actv);
        notDataActv.setText(R.string.s_no_order);

        return placeholderView;
    }

    @Override
    public View getErrorView(View rootView) {
        return PlaceholderViewManager.getTopErrorView(mContext, rootView);
    }

    @Override
    protected int getDividerSize() {
        // The gap between rows is 4dp, turned into pixels for the current screen density.
        return DensityUtil.dp2px(4);
    }

    @Override
    protected boolean lazyLoadData() {
        return false;
    }

    /**
     * Allows load-more at the base level. showFollowCloseTradeEntry turns it on or off page by
     * page.
     */
    @Override
    protected boolean canLoadMore() {
        return true;
    }

    @Override
    protected boolean showLastDivider() {
        return true;
    }

    /**
     * Replaces the history-report filters, clears the rows so the empty view shows, and restarts
     * from page 1. The filters are not used in follow-detail mode.
     */
    public void refreshData(String beginTime, String endTime, String symbol) {
        this.symbol = symbol;
        this.searchStartDate = beginTime;
        this.searchEndDate = endTime;

        followClosePositionListAdapter.setNewData(null);

        onRefresh();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();

        // Set after super.onRefresh, so the request always asks for page 1 whatever the base class
        // does.
        this.pageIndex = 1;

        if (showTraderView) {
            getPresenter().requestFollowAllCloseTrade(pageIndex, searchStartDate, searchEndDate, symbol);
        } else {
            getPresenter().requestFollowCloseTrade(pageIndex, uniqueCode);
        }
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();

        // Advances before the request: once page 1 has loaded, the next call asks for page 2. A
        // failed or empty later page leaves pageIndex at that page and turns load-more off.
        this.pageIndex++;

        if (showTraderView) {
            getPresenter().requestFollowAllCloseTrade(pageIndex, searchStartDate, searchEndDate, symbol);
        } else {
            getPresenter().requestFollowCloseTrade(pageIndex, uniqueCode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume after the base class reports the fragment as set up reloads page 1. The
        // first resume is left to the base class.
        if (isInited) {
            onRefresh();
        }
    }

    public void showFollowCloseTradeEntry(BaseEntity<FollowHistoryTradeListEntity> entry) {
        // A failed or missing response on page 1 clears the rows and shows no-data. On a later
        // page it only stops the load-more spinner and keeps the rows already shown. Either way
        // load-more is turned off.
        if (entry == null || !entry.isSuccess() || entry.getData() == null) {
            if (pageIndex == 1) {
                followClosePositionListAdapter.setNewData(null);
                followClosePositionListAdapter.setEmptyView(notDataView);
            } else {
                followClosePositionListAdapter.loadMoreComplete();
            }

            followClosePositionListAdapter.setEnableLoadMore(false);
            return;
        }

        List<FollowHistoryTradeListEntity.FollowHistoryTradeEntity> tradeList = entry.getData().getList();
        // An empty page is treated like a failure: no-data on page 1, otherwise the spinner ends,
        // and load-more is turned off.
        if (tradeList == null || tradeList.isEmpty()) {
            if (pageIndex == 1) {
                followClosePositionListAdapter.setNewData(null);
                followClosePositionListAdapter.setEmptyView(notDataView);
            } else {
                followClosePositionListAdapter.loadMoreComplete();
            }

            followClosePositionListAdapter.setEnableLoadMore(false);

            return;
        }

        // Page 1 replaces the rows and later pages are appended. For example, page 2 with 20 rows
        // keeps load-more on, and page 3 with 7 rows is appended and turns it off.
        if (pageIndex == 1) {
            followClosePositionListAdapter.setNewData(tradeList);
        } else {
            followClosePositionListAdapter.addData(tradeList);
            followClosePositionListAdapter.loadMoreComplete();
        }

        // a full page of 20 means more pages may follow
        followClosePositionListAdapter.setEnableLoadMore(tradeList.size() >= 20);
    }
}
