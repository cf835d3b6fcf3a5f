/*
 * Shows the withdrawal addresses saved for one currency and lets the user open, delete or add
 * them. The currency and its display name arrive as intent extras that start() copies from a
 * string map. Every load goes through refreshData, which sends request 30 with the currency to the
 * presenter. The list is filled only by showWalletAddressEntity, and showBaseEntity reloads after
 * a delete that reports status "1". The detail and add screens are opened through one result
 * launcher, so any RESULT_OK coming back from them also triggers a reload.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.manager.OptionalManager;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.mvp.model.entity.WalletAddressEntity;
import com.melmero.advance.mvp.presenter.WithdrawalAddressManagementListPresenter;
import com.melmero.advance.mvp.ui.adapter.WithdrawalAddressManagementListAdapter;
import com.melmero.advance.mvp.ui.dialog.CommonTypeOneDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.google.android.material.appbar.AppBarLayout;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.refreshlayout.api.RefreshLayout;
import com.module.common.widget.refreshlayout.listener.OnRefreshListener;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RequiresPresenter(WithdrawalAddressManagementListPresenter.class)
public class WithdrawalAddressManagementListActivity extends BaseToolbarActivity<WithdrawalAddressManagementListPresenter> implements OnRefreshListener {

    private View withdrawalAddressManagementListToolbar;
    private AppCompatTextView toolbarTvLeft;
    private AppCompatTextView toolbarTvCenter;
    private AppCompatTextView toolbarTvRight;
    private Toolbar toolbar;
    private AppBarLayout appbarlayout;
    private RecyclerView recyclerview;
    private SmartRefreshLayout refreshLayout;
    private View loadingView;
    private View notDataView;
    private View errorView;
    private SuperButton addAddressSb;

    /**
     * Backing list handed to the adapter at construction; later contents come in through
     * setNewData rather than by editing this field.
     */
    private List<WalletAddressEntity.DataBean.ListWalletAddressBean> mDatas = new ArrayList<>();
    private WithdrawalAddressManagementListAdapter withdrawalAddressManagementListAdapter;
    /**
     * Registered in initView and shared by the detail, edit and add flows, so a RESULT_OK from any
     * of them reloads the list.
     */
    private ActivityResultLauncher<Intent> addAddressLauncher;//增加地址
    /**
     * Both default to "" and are overwritten from the "name" and "currency" extras in initView. A
     * missing extra therefore gives whatever OptionalManager returns, not necessarily this
     * default.
     */
    private String name = "";
    private String currency = "";

    /**
     * Each map entry becomes a String extra under the same key; a null map starts the screen with
     * no extras. initView reads only "name" and "currency".
     */
    public static void start(Context context, Map<String, String> map) {
        Intent intent = new Intent(context, WithdrawalAddressManagementListActivity.class);
        if (map != null) {
            Set<Map.Entry<String, String>> entries = map.entrySet();
            for (Map.Entry<String, String> entry : entries) {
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
    protected void initView(Bundle savedInstanceState) {
        name = OptionalManager.getIntentStringExtra(mContext, "name");
        currency = OptionalManager.getIntentStringExtra(mContext, "currency");
        // androidx requires registerForActivityResult to be called before the activity is started.
        // Registering here, ahead of any click, keeps that rule as long as initView runs during
        // creation.
        addAddressLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        refreshData();
                    }
                });
        withdrawalAddressManagementListToolbar = findViewById(R.id.withdrawal_address_management_list_toolbar);
        toolbarTvLeft = (AppCompatTextView) withdrawalAddressManagementListToolbar.findViewById(R.id.toolbar_tv_left);
        toolbarTvCenter = (AppCompatTextView) withdrawalAddressManagementListToolbar.findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = (AppCompatTextView) withdrawalAddressManagementListToolbar.findViewById(R.id.toolbar_tv_right);
        // setToolbar returns this field, so it stays null until this lookup inside the included
        // toolbar layout has run.
        toolbar = (Toolbar) withdrawalAddressManagementListToolbar.findViewById(R.id.toolbar);
        appbarlayout = (AppBarLayout) withdrawalAddressManagementListToolbar.findViewById(R.id.appbarlayout);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        addAddressSb = (SuperButton) findViewById(R.id.add_address_sb);
        RefreshManager.transparentHeaderBg(mContext, refreshLayout);
        //防空view
        loadingView = getLoadingView();
        notDataView = getNotDataView();
        errorView = getErrorView();

        toolbarTvCenter.setText(name);
        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));

        refreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is enabled; every reload fetches the whole list at once, with no
        // paging.
        refreshLayout.setEnableLoadMore(false);

        addAddressSb.setText(String.format(getString(R.string.s_add_address), currency));

        withdrawalAddressManagementListAdapter = new WithdrawalAddressManagementListAdapter(mDatas);
        // The loading view stays as the empty view until the first response arrives, when
        // showWalletAddressEntity may swap in notDataView.
        withdrawalAddressManagementListAdapter.setEmptyView(loadingView);
        withdrawalAddressManagementListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.bg) {
                    //地址详情
                    Map<String, String> map = new HashMap<>();
                    map.put("currency", withdrawalAddressManagementListAdapter.getItem(position).getCurrency());
                    map.put("address", withdrawalAddressManagementListAdapter.getItem(position).getAddress());
                    map.put("remark", withdrawalAddressManagementListAdapter.getItem(position).getRemark());
                    map.put("id", withdrawalAddressManagementListAdapter.getItem(position).getId());
                    // The detail screen is told it is in detail mode by the value "2". It gets the
                    // item's currency, address, remark and id, and its result returns through
                    // addAddressLauncher.
                    map.put("isCompile", "2");//2详情页面
                    WithdrawalAddressManagementActivity.start(mContext, map, addAddressLauncher);
                } else if (view.getId() == R.id.del_actv) {
                    //提现地址删除
                    CommonTypeOneDialog.create()
                            .setTitle(getString(R.string.s_delect_address))
                            .setLeft(getString(R.string.s_cancel))
                            .setRight(getString(R.string.s_confirm))
                            .setOnBackClickListener(new CommonTypeOneDialog.OnBackClickListener() {
                                @Override
                                public void backClick(View view, CommonTypeOneDialog dialog) {
                                    if (view.getId() == R.id.left_actv) {
                                        dialog.dismiss();
                                    } else if (view.getId() == R.id.right_actv) {
                                        dialog.dismiss();
                                        // The position is captured from the outer click, so the id
                                        // is read when the user confirms, not when the dialog
                                        // opens. Request 32 carries that id, and showBaseEntity
                                        // reloads the list on success.
                                        getPresenter().start(32, withdrawalAddressManagementListAdapter.getItem(position).getId(), null, null, null);
                                    }
                                }
                            })
                            .setmDialogWidthRate(0.7f)
                            .setmDialogHeightRate(0.f)
                            .setmDimAmount(0.5f)
                            .setmGravity(Gravity.CENTER)
                            .setmCancelOutside(true)
                            .showDialogFragment(getSupportFragmentManager());
                }
            }
        });

        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setHasFixedSize(true);
        recyclerview.setAdapter(withdrawalAddressManagementListAdapter);

        // Initial load; the loading placeholder is shown until the response is rendered.
        refreshData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Waits 500 ms, then issues the reload and closes the refresh header straight away. The
        // header does not wait for the response.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
                refreshLayout.finishRefresh();
            }
        }, 500);
    }

    @Override
    public void refreshData() {
        // Request 30 carries only the currency; the three remaining arguments are unused and
        // passed as null.
        getPresenter().start(30, currency, null, null, null);
    }


    public View getLoadingView() {
        return PlaceholderViewManager.getTopLoadingView(mContext, recyclerview);
    }

    /**
     * Same top placeholder as the error and loading views, with its description text replaced by
     * the no-address message.
     */
    public View getNotDataView() {
        View view = PlaceholderViewManager.getTopNoDataView(mContext, recyclerview);
        ((AppCompatTextView) view.findViewById(R.id.des_actv)).setText(R.string.s_no_withdrawal_address);
        return view;
    }

    public View getErrorView() {
        return PlaceholderViewManager.getTopErrorView(mContext, recyclerview);
    }

    /**
     * The add button becomes visible only after the first response, whether or not it holds data.
     * A null entity, null data, null list or empty list all show notDataView with cleared data.
     * The click listener is set again on every call.
     */
    public void showWalletAddressEntity(WalletAddressEntity entity) {
        addAddressSb.setVisibility(View.VISIBLE);
        if (entity == null || entity.getData() == null || entity.getData().getListWalletAddress() == null || entity.getData().getListWalletAddress().size() == 0) {
            withdrawalAddressManagementListAdapter.setEmptyView(notDataView);
            withdrawalAddressManagementListAdapter.setNewData(null);
        } else {
            withdrawalAddressManagementListAdapter.setNewData(entity.getData().getListWalletAddress());
        }
        addAddressSb.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //新增地址
                if (withdrawalAddressManagementListAdapter.getData().size() >= 10) {
                    showToast(getString(R.string.s_max_add_address));
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("currency", currency);
                    WithdrawalAddressManagementActivity.start(mContext, map, addAddressLauncher);
                }
            }
        }));
    }


    /**
     * A null entity is ignored. Status "1" shows the message and reloads the list; any other
     * status shows the message only.
     */
    public void showBaseEntity(BaseEntity<Object> entity) {
        if (entity == null) {
            return;
        }
        if (entity.getStatus().equals("1")) {
            showToast(ConvertUtil.formatString(entity.getMessage()));
            refreshData();
        } else {
            showToast(ConvertUtil.formatString(entity.getMessage()));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdrawal_address_management_list;
    }
}
