/*
 * Shows the current positions of one strategy, given by strategyId from the fragment arguments, as
 * a list that never pages. Each refresh, including every resume once isInited is true, asks the
 * presenter for positions with that id. The answer arrives in showTraderPositionListEntity, which
 * fills the adapter or falls back to the no-data view through showError. Requests are stopped
 * through the presenter when the fragment becomes invisible, or when a result arrives while it is
 * not visible. Tapping an item's symbol opens the quotation details screen.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.mvp.model.entity.TraderPositionListEntity;
import com.melmero.advance.mvp.presenter.TraderCurrentPositionListPresenter;
import com.melmero.advance.mvp.ui.activity.QuotationDetailsActivity;
import com.melmero.advance.mvp.ui.adapter.TraderCurrentPositionListAdapter;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseListFragment;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.mvp.factory.RequiresPresenter;

import java.util.HashMap;
import java.util.Map;

//跟单管理--用户持仓
@RequiresPresenter(TraderCurrentPositionListPresenter.class)
public class TraderCurrentPositionListFragment extends BaseListFragment<TraderCurrentPositionListPresenter> {
    /**
     * Empty until it is read from the arguments, and onRefresh sends whatever value is here.
     */
    private String strategyId = "";
    private TraderCurrentPositionListAdapter traderCurrentPositionListAdapter;

    public static TraderCurrentPositionListFragment newInstance(String strategyId) {
        TraderCurrentPositionListFragment fragment = new TraderCurrentPositionListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("strategyId", strategyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        // strategyId is filled before super.initViewCreated runs, so it is already set when the
        // base class builds the list.
        if (getArguments() != null) {
            strategyId = getArguments().getString("strategyId", "");
        }
        super.initViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume after isInited is true reloads the positions, so coming back to the screen
        // shows current data.
        if (isInited) {
            onRefresh();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        getPresenter().stopReuqest();
    }

    @Override
    protected BaseQuickAdapter setUpAdapter() {
        traderCurrentPositionListAdapter = new TraderCurrentPositionListAdapter();
        // The loading view serves as the empty view until the first result replaces it with rows
        // or with the no-data view.
        traderCurrentPositionListAdapter.setEmptyView(loadingView);
        traderCurrentPositionListAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            TraderPositionListEntity.TraderPositionEntity demoTradingOrderEntity = traderCurrentPositionListAdapter.getItem(i);
            if (demoTradingOrderEntity == null) {
                return;
            }
            // Only a tap on the symbol view opens details. The symbol and contract name go through
            // ConvertUtil.formatString and are passed as the symbol and symbolName entries.
            if (view.getId() == R.id.symbol_actv) {
                Map<String, String> map = new HashMap<>();
                map.put("symbol", ConvertUtil.formatString(demoTradingOrderEntity.getSymbol()));
                map.put("symbolName", ConvertUtil.formatString(demoTradingOrderEntity.getContractName()));
                QuotationDetailsActivity.start(mContext, map);
            }

        });
        return traderCurrentPositionListAdapter;
    }

    @Override
    public View getLoadingView(View loadingView) {
        return PlaceholderViewManager.getTopLoadingView(mContext, loadingView);
    }

    @Override
    public View getNotDataView(View notDataView) {
        View notDataTopView = PlaceholderViewManager.getTopNoDataView(mContext, notDataView);
        // Reuses the top no-data layout and sets its description to the plain no-data text.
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
    protected void onRefresh() {
        super.onRefresh();
        // Only strategyId is sent, with no page number, so each refresh fetches the whole position
        // list again.
        getPresenter().requestTraderQueryPosition(strategyId);
    }

    public void showTraderPositionListEntity(BaseEntity<TraderPositionListEntity> traderPositionListEntityBaseEntity) {
        // A failed response, a null list or an empty list all lead to showError.
        if (!traderPositionListEntityBaseEntity.isSuccess()
                || traderPositionListEntityBaseEntity.getData().getPosList() == null
                || traderPositionListEntityBaseEntity.getData().getPosList().size() == 0) {
            showError();
        } else {
            // pageIndex 1 replaces the rows, and any other value appends to them.
            if (pageIndex == 1) {
                traderCurrentPositionListAdapter.setNewData(traderPositionListEntityBaseEntity.getData().getPosList());
            } else {
                traderCurrentPositionListAdapter.addData(traderPositionListEntityBaseEntity.getData().getPosList());
            }
            // Load more stays on only when at least 20 items came back. For example, 20 items
            // enable it and 19 disable it.
            traderCurrentPositionListAdapter.setEnableLoadMore(
                    !(traderPositionListEntityBaseEntity.getData().getPosList().size() < 20));
            // If a result arrives after the fragment was hidden, further presenter requests are
            // stopped.
            if (!isSupportVisible()) {
                getPresenter().stopReuqest();//false要取消请求
            }
        }

    }

    /**
     * On page 1 the rows are cleared and the no-data view is shown. On later pages the existing
     * rows stay, and only load more is turned off.
     */
    public void showError() {
        if (pageIndex == 1) {
            traderCurrentPositionListAdapter.setNewData(null);
            traderCurrentPositionListAdapter.setEmptyView(notDataView);
        }
        traderCurrentPositionListAdapter.setEnableLoadMore(false);
    }


    @Override
    protected boolean canLoadMore() {
        // Paging is off for this list.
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
}
