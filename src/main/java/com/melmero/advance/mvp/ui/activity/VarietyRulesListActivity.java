/*
 * Shows the list of trading varieties for the rules screen. initView wires up the toolbar,
 * pull-to-refresh and the adapter, then calls refreshData, which asks the presenter to load.
 * showTradeRuleListEntity is the entry point for a loaded result: it fills the list, or swaps the
 * loading placeholder for a no-data placeholder when the response or its value list is missing or
 * empty. Tapping a row's container opens VarietyRulesDetailListActivity with that row's symbol.
 * Pull-to-refresh reruns the same load after a short delay, and only when the network is
 * connected.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.mvp.model.entity.TradeRuleListEntity;
import com.melmero.advance.mvp.presenter.VarietyRulesListPresenter;
import com.melmero.advance.mvp.ui.adapter.VarietyRulesListAdapter;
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

/**
 * 品种规则中的品种列表页面
 */
@RequiresPresenter(VarietyRulesListPresenter.class)
public class VarietyRulesListActivity extends BaseToolbarActivity<VarietyRulesListPresenter> implements OnRefreshListener {

    private AppCompatTextView toolbarTvLeft;

    private AppCompatTextView toolbarTvCenter;

    private AppCompatTextView toolbarTvRight;

    private Toolbar toolbar;

    private AppBarLayout appbarlayout;
    /**品种、杠杆*/
    private AppCompatTextView symbolActv;

    private AppCompatTextView minActv;
    /**表头*/
    private ConstraintLayout titleCl;

    private RecyclerView recyclerView;

    private VarietyRulesListAdapter varietyRulesListAdapter;

    private SmartRefreshLayout refreshLayout;

    /**
     * Starts empty and is handed to the adapter as its first backing list.
     */
    private List<TradeRuleListEntity.DataBean.ValListBean> mDatas = new ArrayList<>();

    private View breedRulesListInclude;

    private View loadingView, notDataView, errorView;

    /**
     * Each map entry becomes a string extra under its own key, so the keys must match what the
     * started screen reads. A null map starts the screen with no extras.
     */
    public static void start(Context context, Map<String, String> map) {
        Intent intent = new Intent(context, VarietyRulesListActivity.class);
        if (map != null) {
            Set<Map.Entry<String, String>> entries = map.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(intent);
    }

    @Nullable
    @Override
    protected Toolbar setToolbar() {
        // Hands the toolbar found in initView to the base class; the field stays null until
        // initView assigns it.
        return toolbar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_variety_rules_list;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

        // The toolbar widgets sit inside the included layout, so they are looked up through that
        // view rather than the activity root.
        breedRulesListInclude = findViewById(R.id.breed_rules_list_include);
        toolbarTvLeft = breedRulesListInclude.findViewById(R.id.toolbar_tv_left);
        toolbarTvCenter = breedRulesListInclude.findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = breedRulesListInclude.findViewById(R.id.toolbar_tv_right);
        toolbar = breedRulesListInclude.findViewById(R.id.toolbar);
        appbarlayout = breedRulesListInclude.findViewById(R.id.appbarlayout);

        symbolActv = findViewById(R.id.symbol_actv);
        minActv = findViewById(R.id.min_actv);
        titleCl = findViewById(R.id.title_cl);
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refreshLayout);

        // The placeholders are built only after recyclerView is assigned above, because each
        // builder takes the list as an argument; calling them earlier would pass null.
        loadingView = getLoadingView();
        notDataView = getNotDataView();
        errorView = getErrorView();

        toolbar.setNavigationIcon(R.mipmap.navbar_icon_back_black);

        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarTvCenter.setText(R.string.s_breed_rules);

        // Only pull-to-refresh is used; paging is off, and each load replaces the whole list
        // through setNewData.
        refreshLayout.setEnableLoadMore(false);
        //设置是否启用下拉刷新功能
        refreshLayout.setEnableRefresh(true);
        //这个是设置在刷新的时候动作 类似于:开始刷新 然后请求服务器 然后结束刷新
        refreshLayout.setOnRefreshListener(this);
        RefreshManager.transparentHeaderBg(mContext,refreshLayout);


        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A fixed size lets RecyclerView skip re-measuring itself when items change, which assumes
        // the list's own size doesn't depend on its contents.
        recyclerView.setHasFixedSize(true);

        varietyRulesListAdapter = new VarietyRulesListAdapter(mDatas);
        // Until the first result arrives, the empty view is the loading placeholder.
        // showTradeRuleListEntity replaces it with the no-data view when a result is empty.
        varietyRulesListAdapter.setEmptyView(loadingView);
        recyclerView.setAdapter(varietyRulesListAdapter);
        varietyRulesListAdapter.setHeaderAndEmpty(true);

        varietyRulesListAdapter.setOnItemChildClickListener(new ClickAdapterProxy(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.cl:
                        // position comes from the adapter callback. The row's symbol is the only
                        // value passed to the detail screen, under the key "symbol".
                        TradeRuleListEntity.DataBean.ValListBean item = varietyRulesListAdapter.getItem(position);
                        Map<String, String> map = new HashMap<>();
                        map.put("symbol", item.getSymbol());
                        VarietyRulesDetailListActivity.start(mContext, map);
                        break;
                }
            }
        }));

        // Starts the first load as soon as the views are ready, so the user doesn't need to pull
        // to see data.
        refreshData();
    }

    /**
     * 在RecyclerView的顶部显示
     *
     * @return
     */
    public View getLoadingView() {
        return PlaceholderViewManager.getTopLoadingView(mContext, recyclerView);
    }

    public View getNotDataView() {
        return PlaceholderViewManager.getTopNoDataView(mContext, recyclerView);
    }

    public View getErrorView() {
        return PlaceholderViewManager.getTopErrorView(mContext, recyclerView);
    }

    /**
     * 下拉刷新的监听
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // With no network, the spinner is closed at once and no request is made, so the rows
        // already shown stay in place.
        if (!NetworkUtils.isConnected(mContext)) {
            refreshLayout.finishRefresh();
            return;
        }
        // After 500 ms the spinner closes first and then the load starts, so closing the spinner
        // doesn't wait for the server response.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.finishRefresh();//结束下拉刷新,数据更新
                refreshData();
            }
        }, 500);

    }

    /*** 刷新数据 */
    @Override
    public void refreshData() {
        // Every load, whether first or pull-triggered, goes through the presenter with the same
        // argument, 23.
        getPresenter().start(23);
    }


    /**
     * 获取交易规则列表
     *
     * @param tradeRuleTypeListEntity
     */
    public void showTradeRuleListEntity(TradeRuleListEntity tradeRuleTypeListEntity) {
        // A missing entity, missing data, missing value list or empty list each ends on the
        // no-data view and leaves any existing rows untouched; only a non-empty list reaches
        // setNewData. For example, a response whose data holds an empty value list passes the
        // three null checks and stops at the size check.
        if (tradeRuleTypeListEntity == null) {
            varietyRulesListAdapter.setEmptyView(notDataView);
            return;
        }
        if (tradeRuleTypeListEntity.getData() == null) {
            varietyRulesListAdapter.setEmptyView(notDataView);
            return;

        }
        if (tradeRuleTypeListEntity.getData().getValList() == null) {
            varietyRulesListAdapter.setEmptyView(notDataView);
            return;

        }
        if (tradeRuleTypeListEntity.getData().getValList().size() == 0) {
            varietyRulesListAdapter.setEmptyView(notDataView);
            return;
        }
        // Replaces the adapter's rows with the new list, so a refresh never appends to the old
        // one.
        varietyRulesListAdapter.setNewData(tradeRuleTypeListEntity.getData().getValList());
    }

}
