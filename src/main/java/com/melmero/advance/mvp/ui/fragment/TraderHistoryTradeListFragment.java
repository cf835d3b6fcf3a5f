/*
 * Shows the closed trades of one strategy, given by strategyId from the arguments, as a paged
 * list. onRefresh resets pageIndex to 1 and onLoadMore increments it, and each then asks the
 * presenter for that page. The answer returns in showTraderCloseTradeEntity, which replaces or
 * appends rows and decides whether more pages may load. Each resume once isInited is true goes
 * back to the first page, and tapping a row's symbol opens quotation details.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.mvp.model.entity.FollowHistoryTradeListEntity;
import com.melmero.advance.mvp.presenter.TraderHistoryTradeListPresenter;
import com.melmero.advance.mvp.ui.activity.QuotationDetailsActivity;
import com.melmero.advance.mvp.ui.adapter.TraderHistoryTradeListAdapter;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseListFragment;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.mvp.factory.RequiresPresenter;

import java.util.HashMap;
import java.util.Map;

//跟单管理--历史跟单
@RequiresPresenter(TraderHistoryTradeListPresenter.class)
public class TraderHistoryTradeListFragment extends BaseListFragment<TraderHistoryTradeListPresenter> {
    /**
     * Filled from the arguments. onRefresh and onLoadMore both send it along with the page number.
     */
    private String strategyId = "";
    private TraderHistoryTradeListAdapter traderHistoryTradeListAdapter;

    public static TraderHistoryTradeListFragment newInstance(String strategyId) {
        TraderHistoryTradeListFragment fragment = new TraderHistoryTradeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("strategyId", strategyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        // Read before the base setup runs, so strategyId is already set when the list is built.
        if (getArguments() != null) {
            strategyId = getArguments().getString("strategyId", "");
        }
        super.initViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume after initialisation refreshes, so any appended pages are replaced by page
        // 1.
        if (isInited) {
            onRefresh();
        }
    }

    @Override
    protected BaseQuickAdapter setUpAdapter() {
        traderHistoryTradeListAdapter = new TraderHistoryTradeListAdapter();
        traderHistoryTradeListAdapter.setEmptyView(loadingView);
        traderHistoryTradeListAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            FollowHistoryTradeListEntity.FollowHistoryTradeEntity demoTradingOrderEntity = traderHistoryTradeListAdapter.getItem(i);
            if (demoTradingOrderEntity == null) {
                return;
            }
            if (view.getId() == R.id.symbol_actv) {
                Map<String, String> map = new HashMap<>();
                map.put("symbol", ConvertUtil.formatString(demoTradingOrderEntity.getSymbol()));
                map.put("symbolName", ConvertUtil.formatString(demoTradingOrderEntity.getContractName()));
                QuotationDetailsActivity.start(mContext, map);
            }

        });
        return traderHistoryTradeListAdapter;
    }

    @Override
    public View getLoadingView(View loadingView) {
        return PlaceholderViewManager.getTopLoadingView(mContext, loadingView);
    }

    @Override
    public View getNotDataView(View notDataView) {
        View notDataTopView = PlaceholderViewManager.getTopNoDataView(mContext, notDataView);
        AppCompatTextView desActv = notDataTopView.findViewById(R.id.des_actv);
        desActv.setText(R.string.s_no_data);
        return notDataTopView;
    }

    @Override
    public View getErrorView(View errorView) {
        return PlaceholderViewManager.getTopErrorView(mContext, errorView);
    }

    @Override
    protected int getDividerSize() {
        return DensityUtil.dp2px(4f);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The reset happens before the request so the response is treated as a replacement. For
        // example, after page 3 has loaded, a refresh asks for page 1 and clears the rows.
        pageIndex = 1;
        getPresenter().requestTraderCloseTrade(pageIndex, strategyId);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // pageIndex moves forward before the request, and showTraderCloseTradeEntity reads the
        // same value to decide to append.
        pageIndex++;
        getPresenter().requestTraderCloseTrade(pageIndex, strategyId);
    }

    public void showTraderCloseTradeEntity(BaseEntity<FollowHistoryTradeListEntity> followTradingOrderEntityBaseEntity) {
        // A failure, a null list or an empty list go to showError. On a later page, an empty
        // result only stops further loading.
        if (!followTradingOrderEntityBaseEntity.isSuccess()
                || followTradingOrderEntityBaseEntity.getData().getList() == null
                || followTradingOrderEntityBaseEntity.getData().getList().size() == 0) {
            showError();
        } else {
            if (pageIndex == 1) {
                traderHistoryTradeListAdapter.setNewData(followTradingOrderEntityBaseEntity.getData().getList());
            } else {
                traderHistoryTradeListAdapter.addData(followTradingOrderEntityBaseEntity.getData().getList());
                // loadMoreComplete is called only after appending, which ends the adapter's
                // loading state for that page.
                traderHistoryTradeListAdapter.loadMoreComplete();
            }
            // Fewer than 20 rows marks the last page. For example, page 2 with 12 rows disables
            // more loading, while 20 rows keeps it on.
            traderHistoryTradeListAdapter.setEnableLoadMore(
                    !(followTradingOrderEntityBaseEntity.getData().getList().size() < 20));
        }

    }

    public void showError() {
        // On page 1 the rows are cleared and the no-data view is shown. On later pages the loaded
        // rows stay, and paging stops.
        if (pageIndex == 1) {
            traderHistoryTradeListAdapter.setNewData(null);
            traderHistoryTradeListAdapter.setEmptyView(notDataView);
        }
        traderHistoryTradeListAdapter.setEnableLoadMore(false);
    }


    @Override
    protected boolean canLoadMore() {
        // Paging is on here, unlike the current-positions list.
        return true;
    }

    @Override
    protected boolean lazyLoadData() {
        return false;
    }

    @Override
    protected boolean showLastDivider() {
        return true;
    }
}
