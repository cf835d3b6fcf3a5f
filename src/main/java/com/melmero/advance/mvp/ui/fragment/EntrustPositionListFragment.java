/*
 * Lists cancelled orders filtered by a start date, an end date, a symbol and a simulation flag,
 * and opens symbol details when a row's symbol is tapped. The filters come from the fragment
 * arguments at view creation. refreshData with three arguments can replace them, clear the list
 * and query again. Each time the fragment becomes visible it queries again with the current
 * filters. showQueryCancelledOrderEntry puts a non-empty result into the adapter or shows the
 * no-data placeholder.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.mvp.model.entity.QueryCancelledOrderEntry;
import com.melmero.advance.mvp.presenter.EntrustPositionListFragmentPresenter;
import com.melmero.advance.mvp.ui.activity.QuotationDetailsActivity;
import com.melmero.advance.mvp.ui.adapter.EntrustPositionListAdapter;
import com.module.base.fragment.BaseRecyclerFragment;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.util.ConvertUtil;
import com.module.mvp.factory.RequiresPresenter;

import java.util.HashMap;
import java.util.Map;

@RequiresPresenter(EntrustPositionListFragmentPresenter.class)
public class EntrustPositionListFragment extends BaseRecyclerFragment<EntrustPositionListFragmentPresenter> {
    private EntrustPositionListAdapter entrustPositionListAdapter;

    /**
     * Read with getInt and no default, so a missing key leaves 0. It is passed to every query as
     * its last argument.
     */
    private int simulation = 0;

    /**
     * These empty defaults hold only when there are no arguments. A missing key, or a null passed
     * to newInstance, makes the field null, because getString without a default returns null.
     */
    private String searchStartDate = "";
    private String searchEndDate = "";
    private String symbol = "";

    public static EntrustPositionListFragment newInstance(int simulation, String symbol, String startTime, String endTime) {
        EntrustPositionListFragment entrustPositionListFragment = new EntrustPositionListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("simulation", simulation);
        bundle.putString("symbol", symbol);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        entrustPositionListFragment.setArguments(bundle);
        return entrustPositionListFragment;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            simulation = getArguments().getInt("simulation");
            symbol = getArguments().getString("symbol");
            searchStartDate = getArguments().getString("startTime");
            searchEndDate = getArguments().getString("endTime");
        }

        super.initViewCreated(view, savedInstanceState);

        // Set only after super.initViewCreated has run, and the refresh layout's background is
        // replaced with bg3.
        mRefreshLayout.setBackgroundResource(R.color.bg3);
    }

    @Override
    protected void initRefreshHeaderFooter() {
        RefreshManager.transparentBg(mContext, mRefreshLayout);
    }

    @Override
    protected BaseQuickAdapter setUpAdapter() {
        entrustPositionListAdapter = new EntrustPositionListAdapter();
        // The loading view is the empty placeholder until showQueryCancelledOrderEntry runs.
        entrustPositionListAdapter.setEmptyView(loadingView);

        entrustPositionListAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            QueryCancelledOrderEntry.DataBean.OrderListBean orderListBean = entrustPositionListAdapter.getItem(position);
            // A null item means the position no longer maps to a row, so the tap is ignored.
            if (orderListBean == null) {
                return;
            }

            //品种详情
            if (view1.getId() == R.id.symbol_actv) {
                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("symbol", ConvertUtil.formatString(orderListBean.getSymbol()));
                dataMap.put("symbolName", ConvertUtil.formatString(orderListBean.getContractName()));

                QuotationDetailsActivity.start(mContext, dataMap);
            }
        });

        return entrustPositionListAdapter;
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

    /**
     * The parameters shadow the fields, so this. is needed. The list is cleared first, so the
     * empty view shows while the new query runs. Note the argument order: begin time, end time,
     * symbol.
     */
    public void refreshData(String beginTime, String endTime, String symbol) {
        this.symbol = symbol;
        this.searchStartDate = beginTime;
        this.searchEndDate = endTime;

        entrustPositionListAdapter.setNewData(null);

        refreshData();
    }

    @Override
    public void refreshData() {
        // Resets the base class page counter to 1. The request itself carries no page number, only
        // the current filters and simulation.
        mCurrentPage = 1;
        //查询已撤单的交易报告
        getPresenter().requestCloseTrade(searchStartDate, searchEndDate, symbol, simulation);
    }

    /**
     * Null entry, null data, null list and empty list all set the no-data view and clear the
     * adapter. Only a non-empty list is shown.
     */
    public void showQueryCancelledOrderEntry(QueryCancelledOrderEntry queryCancelledOrderEntry) {
        if (queryCancelledOrderEntry == null) {
            entrustPositionListAdapter.setEmptyView(notDataView);
            entrustPositionListAdapter.setNewData(null);
            return;
        }

        if (queryCancelledOrderEntry.getData() == null) {
            entrustPositionListAdapter.setEmptyView(notDataView);
            entrustPositionListAdapter.setNewData(null);
            return;
        }

        if (queryCancelledOrderEntry.getData().getOrderList() == null) {
            entrustPositionListAdapter.setEmptyView(notDataView);
            entrustPositionListAdapter.setNewData(null);
            return;
        }

        if (queryCancelledOrderEntry.getData().getOrderList().size() == 0) {
            entrustPositionListAdapter.setEmptyView(notDataView);
            entrustPositionListAdapter.setNewData(null);
            return;
        }

        entrustPositionListAdapter.setNewData(queryCancelledOrderEntry.getData().getOrderList());
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // Queries again every time the fragment becomes visible, with no login or resume check.
        refreshData();
    }
}
