/*
 * Lists the currency types that withdrawal addresses can be managed for. Tapping a row opens
 * WithdrawalAddressManagementListActivity with that type's name and currency. BaseRecyclerActivity
 * supplies the toolbar, refresh layout, recycler view and placeholder views used here, and this
 * class fills in the adapter, placeholders and styling through its hooks. Loading goes through
 * refreshData with request 31, and showCurrencyTypeEntity renders the result or the empty state.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.mvp.model.entity.CurrencyTypeEntity;
import com.melmero.advance.mvp.presenter.WithdrawalCurrencyTypeAddressManagementListPresenter;
import com.melmero.advance.mvp.ui.adapter.WithdrawalCurrencyTypeAddressManagementListAdapter;
import com.module.base.activity.BaseRecyclerActivity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.util.DimenUtils;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RequiresPresenter(WithdrawalCurrencyTypeAddressManagementListPresenter.class)
public class WithdrawalCurrencyTypeAddressManagementListActivity extends BaseRecyclerActivity<WithdrawalCurrencyTypeAddressManagementListPresenter> {

    private List<CurrencyTypeEntity.DataBean.ListCurrencyTypeBean> mDatas = new ArrayList<>();
    private WithdrawalCurrencyTypeAddressManagementListAdapter withdrawalCurrencyTypeAddressManagementListAdapter;

    /**
     * Copies each map entry into a String extra; a null map starts the screen with no extras.
     */
    public static void start(Context context, Map<String, String> map) {
        Intent intent = new Intent(context, WithdrawalCurrencyTypeAddressManagementListActivity.class);
        if (map != null) {
            Set<Map.Entry<String, String>> entries = map.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(intent);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // The super call comes first. The toolbar, toolbarTvCenter, viewLine and mRefreshLayout
        // used below are inherited fields, not assigned in this class.
        super.initView(savedInstanceState);
        toolbar.setBackgroundColor(getAppColor(R.color.bg2));
        toolbar.setNavigationIcon(R.mipmap.navbar_icon_back_black);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarTvCenter.setText(R.string.s_withdrawal_address_management);

        // The cast requires viewLine's parent to be a LinearLayout. The separator is turned into a
        // 12 dp band with the same bg3 colour as the refresh layout behind the list.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewLine.getLayoutParams();
        layoutParams.height = DimenUtils.dpToPxInt(12);
        viewLine.setLayoutParams(layoutParams);
        viewLine.setBackgroundResource(R.color.bg3);
        mRefreshLayout.setBackgroundResource(R.color.bg3);
    }

    @Override
    protected boolean getRefresh() {
        // Enables pull-to-refresh in the base class.
        return true;
    }

    @Override
    protected void initRefreshHeaderFooter() {
        RefreshManager.transparentBg(mContext, mRefreshLayout);
    }

    @Override
    protected BaseQuickAdapter setUpAdapter() {
        withdrawalCurrencyTypeAddressManagementListAdapter = new WithdrawalCurrencyTypeAddressManagementListAdapter(mDatas);
        // Starts with the loading placeholder; showCurrencyTypeEntity replaces it with notDataView
        // when nothing comes back.
        withdrawalCurrencyTypeAddressManagementListAdapter.setEmptyView(loadingView);
        withdrawalCurrencyTypeAddressManagementListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the cl child view navigate. The name becomes the next screen's
                // title, and the currency is used for its address requests.
                if (view.getId() == R.id.cl) {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", withdrawalCurrencyTypeAddressManagementListAdapter.getItem(position).getName());
                    map.put("currency", withdrawalCurrencyTypeAddressManagementListAdapter.getItem(position).getCurrency());
                    WithdrawalAddressManagementListActivity.start(mContext, map);
                }
            }
        });
        return withdrawalCurrencyTypeAddressManagementListAdapter;
    }

    @Override
    protected int sysBarColor() {
        return 2;
    }

    @Override
    public View getLoadingView() {
        return PlaceholderViewManager.getTopLoadingView(mContext, mRecyclerView);
    }

    @Override
    public View getNotDataView() {
        View view = PlaceholderViewManager.getTopNoDataView(mContext, mRecyclerView);
        ((AppCompatTextView) view.findViewById(R.id.des_actv)).setText(R.string.s_no_withdrawal_address);
        return view;
    }

    @Override
    public View getErrorView() {
        return PlaceholderViewManager.getTopErrorView(mContext, mRecyclerView);
    }

    @Override
    public void refreshData() {
        // Request 31 takes no arguments, so every refresh reloads the full list of currency types.
        getPresenter().start(31);
    }

    /**
     * The four guards are checked in order: null entity, null data, null list, then empty list.
     * Each of them shows notDataView and clears the adapter. For example, a response whose data
     * holds an empty list reaches the fourth check. Only a non-empty list replaces the adapter
     * data.
     */
    public void showCurrencyTypeEntity(CurrencyTypeEntity entity) {
        if (entity == null) {
            withdrawalCurrencyTypeAddressManagementListAdapter.setEmptyView(notDataView);
            withdrawalCurrencyTypeAddressManagementListAdapter.setNewData(null);
            return;
        }

        if (entity.getData() == null) {
            withdrawalCurrencyTypeAddressManagementListAdapter.setEmptyView(notDataView);
            withdrawalCurrencyTypeAddressManagementListAdapter.setNewData(null);
            return;
        }

        if (entity.getData().getListCurrencyType() == null) {
            withdrawalCurrencyTypeAddressManagementListAdapter.setEmptyView(notDataView);
            withdrawalCurrencyTypeAddressManagementListAdapter.setNewData(null);
            return;
        }

        if (entity.getData().getListCurrencyType().size() == 0) {
            withdrawalCurrencyTypeAddressManagementListAdapter.setEmptyView(notDataView);
            withdrawalCurrencyTypeAddressManagementListAdapter.setNewData(null);
            return;
        }

        withdrawalCurrencyTypeAddressManagementListAdapter.setNewData(entity.getData().getListCurrencyType());
    }


}
