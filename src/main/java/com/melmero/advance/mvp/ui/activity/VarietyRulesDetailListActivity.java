/*
 * Shows the trading rules for the symbol passed in the "symbol" extra. The symbol becomes the
 * toolbar title, refreshData requests the rules with that symbol, and showTradeRuleEntity merges
 * the response's list and time entries into one adapter list. Until a response arrives, the
 * adapter's empty view is a loading placeholder; a missing or empty response swaps it for the
 * no-data placeholder. After start, pull-to-refresh is the only way to reload, and it needs a
 * network connection.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.manager.OptionalManager;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.mvp.model.entity.TradeRuleEntity;
import com.melmero.advance.mvp.presenter.VarietyRulesDetailListPresenter;
import com.melmero.advance.mvp.ui.adapter.VarietyRulesDetailListAdapter;
import com.melmero.advance.proxy.ClickAdapterProxy;
import com.google.android.material.appbar.AppBarLayout;
import com.module.base.activity.BaseToolbarActivity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.util.network.NetworkUtils;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.refreshlayout.api.RefreshLayout;
import com.module.common.widget.refreshlayout.listener.OnRefreshListener;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RequiresPresenter(value = {VarietyRulesDetailListPresenter.class})
public class VarietyRulesDetailListActivity extends BaseToolbarActivity<VarietyRulesDetailListPresenter> implements OnRefreshListener {

    private Toolbar toolbar;
    private AppBarLayout appbarlayout;
    private AppCompatTextView toolbarTvCenter;
    private AppCompatTextView toolbarTvLeft;
    private AppCompatTextView toolbarTvRight;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private VarietyRulesDetailListAdapter varietyRulesDetailListAdapter;
    // The initial empty list handed to the adapter. Later responses replace the adapter's data
    // through setNewData instead of filling this list.
    private List<TradeRuleEntity.DataBean.ListBean> mDatas = new ArrayList<>();
    // Read from the intent in initView and used both as the toolbar title and as the only request
    // parameter.
    private String symbol = "";
    private View loadingView;
    private View notDataView;
    private View errorView;

    private View varietyRulesListInclude;

    public static void start(Context context, Map<String, String> map) {
        Intent intent = new Intent(context, VarietyRulesDetailListActivity.class);

        if (map != null) {
            Set<Map.Entry<String, String>> set = map.entrySet();
            for (Map.Entry<String, String> s : set) {
                intent.putExtra(s.getKey(), s.getValue());
            }
        }
        context.startActivity(intent);
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        symbol = OptionalManager.getIntentStringExtra(mContext, "symbol");
        varietyRulesListInclude = findViewById(R.id.variety_rules_list_include);
        // The toolbar views live inside the included layout, so they are looked up on that view
        // rather than on the activity.
        toolbarTvLeft = varietyRulesListInclude.findViewById(R.id.toolbar_tv_left);
        toolbarTvCenter = varietyRulesListInclude.findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = varietyRulesListInclude.findViewById(R.id.toolbar_tv_right);
        toolbar = varietyRulesListInclude.findViewById(R.id.toolbar);
        appbarlayout = varietyRulesListInclude.findViewById(R.id.appbarlayout);
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refreshLayout);
        // The placeholders are built after recyclerView is found, because each one is created
        // against it.
        loadingView = getLoadingView();
        notDataView = getNotDataView();
        errorView = getErrorView();

        toolbar.setNavigationIcon(R.mipmap.navbar_icon_back_black);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarTvCenter.setText(symbol);

        // refreshData sends no paging parameters, so only pull-down refresh is enabled and
        // load-more is switched off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);
        RefreshManager.transparentHeaderBg(mContext, refreshLayout);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        varietyRulesDetailListAdapter = new VarietyRulesDetailListAdapter(mDatas);
        // The loading placeholder shows while the list is empty, that is, until the first response
        // fills it.
        varietyRulesDetailListAdapter.setEmptyView(loadingView);
        recyclerView.setAdapter(varietyRulesDetailListAdapter);
        varietyRulesDetailListAdapter.setHeaderAndEmpty(true);
        varietyRulesDetailListAdapter.setOnItemChildClickListener(new ClickAdapterProxy(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    default:
                        break;
                }
            }
        }));

        refreshData();
    }

    public View getLoadingView() {
        return PlaceholderViewManager.getTopLoadingView(mContext, recyclerView);
    }

    public View getNotDataView() {
        return PlaceholderViewManager.getTopNoDataView(mContext, recyclerView);
    }

    public View getErrorView() {
        return PlaceholderViewManager.getTopErrorView(mContext, recyclerView);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline, the spinner stops at once and no request is made, so the shown list stays
        // as it was.
        if (!NetworkUtils.isConnected(mContext)) {
            refreshLayout.finishRefresh();
            return;
        }
        // When online, the spinner ends after 500 ms and only then is the request sent.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.finishRefresh();
                refreshData();
            }
        }, 500);
    }

    @Override
    public void refreshData() {
        Map<String, String> map = new HashMap<>();
        map.put("symbol", symbol);
        // Request code 24 carries the symbol; the presenter's response lands in
        // showTradeRuleEntity.
        getPresenter().start(24, map, null, null, null);
    }

    public void showTradeRuleEntity(TradeRuleEntity entity) {
        // Each missing level of the response shows the no-data placeholder and leaves the current
        // adapter data untouched.
        if (entity == null) {
            varietyRulesDetailListAdapter.setEmptyView(notDataView);
            return;
        }
        if (entity.getData() == null) {
            varietyRulesDetailListAdapter.setEmptyView(notDataView);
            return;
        }
        if (entity.getData().getList() == null && entity.getData().getTime() == null) {
            varietyRulesDetailListAdapter.setEmptyView(notDataView);
            return;
        }
        // Shows no-data only when both lists are null or empty; if either one has entries, the
        // screen shows them.
        if ((entity.getData().getList() == null || entity.getData().getList().size() == 0)
                && (entity.getData().getTime() == null || entity.getData().getTime().size() == 0)) {
            varietyRulesDetailListAdapter.setEmptyView(notDataView);
            return;
        }
        List<TradeRuleEntity.DataBean.ListBean> mData = new ArrayList<>();
        List<TradeRuleEntity.DataBean.ListBean> allTrade = entity.getData().getList();
        List<TradeRuleEntity.DataBean.ListBean> trade = entity.getData().getTime();
        // Either list may still be null here, so each one is added only when present.
        if (allTrade != null) {
            mData.addAll(allTrade);
        }
        if (trade != null && !trade.isEmpty()) {
            // Only the first time entry is given type 2 before appending. For example, 3 list
            // entries and 2 time entries give 5 rows, with the row at index 3 carrying type 2.
            trade.get(0).setType(2);
            mData.addAll(trade);
        }
        // Replaces the adapter's data with the merged list.
        varietyRulesDetailListAdapter.setNewData(mData);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_variety_rules_detail_list;
    }
}
