/*
 * Lists currencies for the user to pick and opens RechargeWithdrawTabActivity with the chosen one;
 * the int extra status, 1 or 2, selects the pay or receive variant. initView reads status, sets
 * the titles through switchUI, builds the list and asks the presenter for data. The reply arrives
 * in showCurrencyListEntity or showCurrencyListError. onNewIntent rereads status and reloads, and
 * pull-to-refresh reloads with the current status.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.App;
import com.melmero.advance.R;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.mvp.model.entity.PayCurrencyListEntity;
import com.melmero.advance.mvp.presenter.PayCurrencyListPresenter;
import com.melmero.advance.mvp.ui.adapter.PayCurrencyListAdapter;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.mvp.factory.RequiresPresenter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.HashMap;
import java.util.Map;

/**
 * 币种选择列表
 */
@RequiresPresenter(PayCurrencyListPresenter.class)
public class PayCurrencyListActivity extends BaseToolbarActivity<PayCurrencyListPresenter> {

    protected Toolbar toolbar;
    protected AppCompatTextView toolbarTvCenter;
    protected SmartRefreshLayout refreshLayout;
    protected AppCompatTextView tipsActv;
    protected RecyclerView recyclerView;

    private PayCurrencyListAdapter payCurrencyListAdapter;
    protected View loadingView;
    protected View emptyView;
    /**
     * Stays 1 unless the Intent's "status" int extra says otherwise. It selects the titles, the
     * list request, and the value passed on when a row is tapped.
     */
    private int status = 1;
    /**
     * Every map entry becomes an Intent extra under its key; only "status" is read back here.
     */
    public static void start(AppCompatActivity context, Map<String, Integer> map) {
        Intent intent = new Intent(context, PayCurrencyListActivity.class);
        if (map != null) {
            for (Map.Entry<String, Integer> entry : map.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(intent);

    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent != null) {
            // setIntent makes getIntent return this newer Intent from now on; status is then
            // reread and the list reloaded.
            setIntent(intent);
            status = intent.getIntExtra("status", 1);
            refreshData();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if(getIntent() != null){
            status = getIntent().getIntExtra("status", 1);
        }
        toolbar = findViewById(R.id.toolbar);
        toolbarTvCenter = findViewById(R.id.toolbar_tv_center);
        refreshLayout = findViewById(R.id.refresh_layout);
        tipsActv = findViewById(R.id.tips_actv);
        recyclerView = findViewById(R.id.recycler_view);

        // loadingView shows while the first request runs; emptyView replaces it once any reply
        // arrives, success or failure.
        loadingView = PlaceholderViewManager.getLoadingView(mContext, recyclerView);
        emptyView = PlaceholderViewManager.getTopNoDataView(mContext, recyclerView);

        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        switchUI();

        RefreshManager.transparentHeaderBg(mContext, refreshLayout);
        // The refresh spinner closes after a fixed 500 ms, whether or not the reload has answered
        // by then.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            refreshData();
            refreshLayout.postDelayed(() -> refreshLayout.finishRefresh(), 500);
        });

        payCurrencyListAdapter = new PayCurrencyListAdapter();


        payCurrencyListAdapter.setOnItemClickListener((adapter, view, position) -> {
            PayCurrencyListEntity.PayCurrencyEntity data = payCurrencyListAdapter.getItem(position);
            if(data == null) {
                return;
            }
            // The next screen receives the tapped currency's id and name together with the status
            // this list was opened with.
            Map<String, Object> map = new HashMap<>();
            map.put("status", status);
            map.put("id", data.getId());
            map.put("currency", data.getName());
            RechargeWithdrawTabActivity.start(mContext, map);

        });

        payCurrencyListAdapter.setEmptyView(loadingView);
        recyclerView.setHasFixedSize(true);
        DefaultItemAnimator ia = new DefaultItemAnimator();
        // Turning off change animations stops rows from cross-fading when they are rebound with
        // new data.
        ia.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(ia);
        // A transparent 12 dip divider serves as spacing between rows, and showLastDivider adds
        // the same gap after the last row.
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(mContext)
                        .size(getDimensionPixelSize(R.dimen.d12_dip))
                        .color(getAppColor(R.color.transparent))
                        .showLastDivider()
                        .build());
        recyclerView.setAdapter(payCurrencyListAdapter);

        refreshData();


        // The app_enter_deposit_page event is logged only here, for status 1 on first creation,
        // not when onNewIntent reloads.
        if (status == 1) {
            App.appsflyerLog("app_enter_deposit_page");
        }
    }

    private void switchUI() {
        // Status 1 and 2 each set their own title and tips; any other value leaves both as the
        // layout defines them.
        if(status == 1) {
            toolbarTvCenter.setText(R.string.s_select_pay_currency);
            tipsActv.setText(R.string.s_select_pay_currency_tips);
        } else if(status == 2) {
            toolbarTvCenter.setText(R.string.s_select_receive_currency);
            tipsActv.setText(R.string.s_select_receive_currency_tips);
        }
    }

    @Override
    public void refreshData() {
        getPresenter().requestGetCurrencyList(status);
    }

    public void showCurrencyListEntity(BaseEntity<PayCurrencyListEntity> payCurrencyListEntity) {
        // A response that is not successful is handled like a failed request: the list is cleared
        // and emptyView is shown.
        if(!payCurrencyListEntity.isSuccess()) {
            showCurrencyListError();
            return;
        }
        payCurrencyListAdapter.setEmptyView(emptyView);
        payCurrencyListAdapter.setNewData(payCurrencyListEntity.getData().getList());
    }

    public void showCurrencyListError() {
        payCurrencyListAdapter.setNewData(null);
        payCurrencyListAdapter.setEmptyView(emptyView);
    }

    @Override
    protected int sysBarColor() {
        return 3;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_currency_list;
    }



}
