/*
 * Shows a paged list of closed trades, filtered by symbol and date range, for the simulation value
 * it was given. newInstance stores the filters as arguments, and initViewCreated copies them into
 * fields. Each time the fragment becomes visible, refreshData asks ClosePositionListPresenter for
 * page 1. loadMoreData moves mCurrentPage forward and asks for the next page. showCloseTradeEntry
 * takes each result along with the page index that was asked for: page 1 replaces the adapter's
 * data, and later pages append to it, while the same method switches load-more on or off. Row taps
 * open quote details, open a share dialog, or toggle an expanded row.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.mvp.model.entity.CloseTradeEntry;
import com.melmero.advance.mvp.presenter.ClosePositionListPresenter;
import com.melmero.advance.mvp.ui.activity.QuotationDetailsActivity;
import com.melmero.advance.mvp.ui.adapter.ClosePositionListAdapter;
import com.melmero.advance.mvp.ui.dialog.TradeOrderShareDialog;
import com.module.base.fragment.BaseRecyclerFragment;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.util.ConvertUtil;
import com.module.mvp.factory.RequiresPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 普通用户--历史持仓--平仓列表
 */
@RequiresPresenter(ClosePositionListPresenter.class)
public class ClosePositionListFragment extends BaseRecyclerFragment<ClosePositionListPresenter> {

    private ClosePositionListAdapter closePositionListAdapter;

    /**
     * Passed unchanged to every presenter request and to the share dialog; it stays 0 when there
     * are no arguments.
     */
    private int simulation = 0;

    /**
     * These empty defaults are replaced from the arguments, which may hold null if newInstance was
     * given null.
     */
    private String searchStartDate = "";
    private String searchEndDate = "";
    private String symbol = "";

    public static ClosePositionListFragment newInstance(int simulation, String symbol, String startTime, String endTime) {
        ClosePositionListFragment fragment = new ClosePositionListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("simulation", simulation);
        bundle.putString("symbol", symbol);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewCreated(View contentView, Bundle savedInstanceState) {
        // The arguments are read before super.initViewCreated so the filter fields are set before
        // the base class setup runs.
        if (getArguments() != null) {
            simulation = getArguments().getInt("simulation");
            symbol = getArguments().getString("symbol");
            searchStartDate = getArguments().getString("startTime");
            searchEndDate = getArguments().getString("endTime");
        }
        super.initViewCreated(contentView, savedInstanceState);
        mRefreshLayout.setBackgroundResource(R.color.bg3);
    }

    @Override
    protected void initRefreshHeaderFooter() {
        RefreshManager.transparentBg(mContext, mRefreshLayout);
    }

    @Override
    protected BaseQuickAdapter setUpAdapter() {
        closePositionListAdapter = new ClosePositionListAdapter();
        // The loading view serves as the empty view until a page-1 response comes in; an empty
        // response swaps it for notDataView.
        closePositionListAdapter.setEmptyView(loadingView);

        closePositionListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // A position with no item makes the tap do nothing.
            CloseTradeEntry.DataBean.ListBean listBean = closePositionListAdapter.getItem(position);
            if (listBean == null) {
                return;
            }
            if (view.getId() == R.id.symbol_actv) {
                Map<String, String> map = new HashMap<>();
                map.put("symbol", ConvertUtil.formatString(listBean.getSymbol()));
                map.put("symbolName", ConvertUtil.formatString(listBean.getContractName()));
                QuotationDetailsActivity.start(mContext, map);
            } else if (view.getId() == R.id.share_actv) {
                // The share dialog is built entirely from this row's values, each normalized by
                // ConvertUtil.formatString; setIsPos(1) is fixed for every closed-trade row, and
                // the close price goes in as the market price.
                TradeOrderShareDialog.create()
                        .setDirection(ConvertUtil.formatString(listBean.getBsType()))
                        .setProfit(ConvertUtil.formatString(listBean.getProfit()))
                        .setSymbol(ConvertUtil.formatString(listBean.getSymbol()))
                        .setSymbolName(ConvertUtil.formatString(listBean.getContractName()))
                        .setPermargin(ConvertUtil.formatString(listBean.getMargin()))
                        .setOvernightfee(ConvertUtil.formatString(listBean.getSwap()))
                        .setOpenPrice(ConvertUtil.formatString(listBean.getOpenPrice()))
                        .setMarketPrice(ConvertUtil.formatString(listBean.getClosePrice()))
                        .setIsPos(1)
                        .setSimulation(simulation)
                        .setmDialogWidthRate(-1f)
                        .setmDialogHeightRate(-1f)
                        .setmDimAmount(0.5f)
                        .setmGravity(Gravity.BOTTOM)
                        .setmCancelOutside(true)
                        .setFullScreen(true)
                        .showDialogFragment(getChildFragmentManager());
            } else if (view.getId() == R.id.expand_actv) {
                // The adapter handles showing or hiding the expanded row for this item.
                closePositionListAdapter.isExpand(position,listBean);
            }
        });
        return closePositionListAdapter;
    }

    @Override
    public View getLoadingView(View layout) {
        return PlaceholderViewManager.getTopLoadingView(mContext, layout);
    }

    @Override
    public View getNotDataView(View layout) {
        View root = PlaceholderViewManager.getTopNoDataView(mContext, layout);
        AppCompatTextView desActv = root.findViewById(R.id.des_actv);
        desActv.setText(R.string.s_no_order);
        return root;
    }

    @Override
    public View getErrorView(View layout) {
        return PlaceholderViewManager.getTopErrorView(mContext, layout);
    }

    /**
     * Replaces all three filters and clears the old rows first, so rows from the previous filter
     * are gone while the new page-1 request is pending.
     */
    public void refreshData(String startTime, String endTime, String symbol) {
        this.symbol = symbol;
        this.searchStartDate = startTime;
        this.searchEndDate = endTime;
        closePositionListAdapter.setNewData(null);
        refreshData();
    }

    @Override
    public void refreshData() {
        // Each refresh starts over at page 1 with a page size of 10, sent as a string;
        // showCloseTradeEntry uses the same 10 to decide whether more pages may exist.
        mCurrentPage = 1;
        int pageSize = 10;
        getPresenter().requestCloseTrade(mCurrentPage, String.valueOf(pageSize),
                searchStartDate, searchEndDate, symbol, simulation);
    }

    @Override
    public void loadMoreData() {
        // mCurrentPage is advanced before the request, so the pageIndex passed back to
        // showCloseTradeEntry is 2 or higher, which takes the append branch.
        mCurrentPage++;
        int pageSize = 10;
        getPresenter().requestCloseTrade(mCurrentPage, String.valueOf(pageSize),
                searchStartDate, searchEndDate, symbol, simulation);
    }

    public void showCloseTradeEntry(CloseTradeEntry entry, int pageIndex) {
        // On page 1, a null entry, null data, null list or empty list each show the no-data view,
        // clear the rows and turn off load-more.
        if (pageIndex == 1) {
            if (entry == null) {
                closePositionListAdapter.setEmptyView(notDataView);
                closePositionListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            if (entry.getData() == null) {
                closePositionListAdapter.setEmptyView(notDataView);
                closePositionListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            if (entry.getData().getList() == null) {
                closePositionListAdapter.setEmptyView(notDataView);
                closePositionListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            if (entry.getData().getList().size() == 0) {
                closePositionListAdapter.setEmptyView(notDataView);
                closePositionListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            closePositionListAdapter.setNewData(entry.getData().getList());
            // Load-more stays on only for a full page: 10 rows turn it on, while 7 rows mean no
            // further page is requested.
            mRefreshLayout.setEnableLoadMore(entry.getData().getList().size() >= 10);
        } else {
            // On later pages, any missing or empty level just stops load-more and leaves the rows
            // already shown.
            if (entry == null) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            if (entry.getData() == null) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            if (entry.getData().getList() == null) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            if (entry.getData().getList().size() == 0) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            closePositionListAdapter.addData(entry.getData().getList());
            // Any non-empty later page keeps load-more on, even a short one; the next request then
            // comes back empty and turns it off.
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Page 1 is fetched again every time the fragment becomes visible, so rows appended by
        // earlier load-more calls are replaced.
        refreshData();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    /**
     * 平仓单的默认PageSize是10
     *
     * @return true代表开启"加载更多"功能
     */
    @Override
    protected boolean getLoadMore() {
        // Turns on the base class's load-more handling, which calls loadMoreData;
        // showCloseTradeEntry then turns it on or off per response.
        return true;
    }

}
