/*
 * Shows the pending orders for one account type and lets the user open an order's symbol details,
 * edit the order, or cancel it. Loading goes through the presenter: a query runs when the fragment
 * is logged in, visible and resumed, and the presenter's requests are stopped when it becomes
 * invisible. showQueryOrderEntry either replaces the list or falls back to the no-data
 * placeholder. showBaseEntity shows the outcome of a cancel in a dialog and then queries again. A
 * skin-change event rebuilds the placeholder views so the empty state can be swapped in again.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.QueryOrderEntry;
import com.melmero.advance.mvp.presenter.EntrustListPresenter;
import com.melmero.advance.mvp.ui.activity.EntryOrderChangeActivity;
import com.melmero.advance.mvp.ui.activity.QuotationDetailsActivity;
import com.melmero.advance.mvp.ui.adapter.EntrustListAdapter;
import com.melmero.advance.mvp.ui.dialog.CommonTypeOneDialog;
import com.melmero.advance.mvp.ui.dialog.CommonTypeSevenDialog;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseRecyclerFragment;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.rxbus.RxBus;
import com.module.common.util.ConvertUtil;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresPresenter(EntrustListPresenter.class)
public class EntrustListFragment extends BaseRecyclerFragment<EntrustListPresenter> {
    /**
     * Empty list given to the adapter when it is built; later results reach the adapter through
     * setNewData rather than through this field.
     */
    private List<QueryOrderEntry.DataBean.OrderListBean> mDatas = new ArrayList<>();
    private EntrustListAdapter entrustListAdapter;

    /**
     * Read from the "accountType" argument, default 0. It is sent to the order query and to cancel
     * requests, and as the "simulation" entry when an order is edited.
     */
    private int accountType = 0;

    /**
     * The account type is stored in the fragment arguments so the system can restore it when it
     * recreates the fragment.
     */
    public static EntrustListFragment newInstance(int accountType) {
        EntrustListFragment entrustListFragment = new EntrustListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("accountType", accountType);
        entrustListFragment.setArguments(bundle);
        return entrustListFragment;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        // Arguments are read before super.initViewCreated, so accountType is already set during
        // the base setup.
        if (getArguments() != null) {
            accountType = getArguments().getInt("accountType", 0);
        }

        super.initViewCreated(view, savedInstanceState);

        // On "event_skin_from_mine" all three placeholders are built again, and the no-data one
        // becomes the adapter's empty view. After a skin change the list shows "no order" while
        // empty, even if a query is still running.
        RxBus.getDefault().subscribe(this, "tag_skin", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String event) {
                if (TextUtils.equals(event, "event_skin_from_mine")) {
                    loadingView = getLoadingView(view);
                    notDataView = getNotDataView(view);
                    errorView = getErrorView(view);

                    entrustListAdapter.setEmptyView(notDataView);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_son_list;
    }

    @Override
    protected void initRefreshHeaderFooter() {
        RefreshManager.transparentDayNightHeaderFooterBg(mContext, mRefreshLayout);
    }

    @Override
    protected BaseQuickAdapter setUpAdapter() {
        entrustListAdapter = new EntrustListAdapter(mDatas);
        // The loading view is the empty placeholder until the first result arrives.
        // showQueryOrderEntry swaps in notDataView when nothing comes back.
        entrustListAdapter.setEmptyView(loadingView);
        entrustListAdapter.setHeaderFooterEmpty(false, false);

        // One listener serves every clickable child in a row and branches on the id of the tapped
        // view.
        entrustListAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            QueryOrderEntry.DataBean.OrderListBean orderListBean = entrustListAdapter.getItem(position);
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
            //改
            else if (view1.getId() == R.id.change_order_sb) {
                // Every value passes through ConvertUtil.formatString, and accountType becomes
                // text: an account type of 1 is sent as "1". The order number travels under the
                // key "posid".
                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("simulation", "" + accountType);
                dataMap.put("dealNum", ConvertUtil.formatString(orderListBean.getQuantity()));
                dataMap.put("symbol", ConvertUtil.formatString(orderListBean.getSymbol()));
                dataMap.put("symbolName", ConvertUtil.formatString(orderListBean.getContractName()));
                dataMap.put("posid", ConvertUtil.formatString(orderListBean.getOrderNo()));
                dataMap.put("direction", ConvertUtil.formatString(orderListBean.getBsType()));
                dataMap.put("orderPrice", ConvertUtil.formatString(orderListBean.getOrderPrice()));
                dataMap.put("stopLoss", ConvertUtil.formatString(orderListBean.getStopLoss()));
                dataMap.put("stopProfit", ConvertUtil.formatString(orderListBean.getStopProfit()));
                dataMap.put("canceltime", ConvertUtil.formatString(orderListBean.getCancelTime()));

                EntryOrderChangeActivity.start(mContext, dataMap);
            }
            //撤销
            else if (view1.getId() == R.id.cancellations_actv) {

                // The presenter's requestStop runs before the confirmation appears. Choosing
                // cancel only dismisses the dialog. Choosing confirm leads to a reload later,
                // through showBaseEntity.
                stopRequest();

                CommonTypeOneDialog commonTypeOneDialog = CommonTypeOneDialog.create()
                        .setTitle(getString(R.string.s_to_determine_its))
                        .setLeft(getString(R.string.s_cancel))
                        .setRight(getString(R.string.s_confirm))
                        .setOnBackClickListener((view2, dialogFragment) -> {
                            if (view2.getId() == R.id.left_actv) {
                                dialogFragment.dismiss();
                            } else if (view2.getId() == R.id.right_actv) {
                                dialogFragment.dismiss();
                                // The dialog is dismissed first, then cancellation is requested
                                // with this row's order number and the fragment's account type.
                                getPresenter().requestOrderCancel(orderListBean.getOrderNo(), accountType);
                            }
                        })
                        .setmDialogWidthRate(0.7f)
                        .setmDialogHeightRate(0f)
                        .setmDimAmount(0.5f)
                        .setmGravity(Gravity.CENTER)
                        .setmCancelOutside(true);

                commonTypeOneDialog.showDialogFragment(getChildFragmentManager());
            }
        });

        return entrustListAdapter;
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
     * Answers false to the base class's getDataRefresh hook. Queries here start from onResume and
     * onSupportVisible instead.
     */
    @Override
    protected boolean getDataRefresh() {
        return false;
    }

    public void stopRequest() {
        getPresenter().requestStop();
    }

    @Override
    public void refreshData() {
        // Always queries the full order list for accountType. There is no paging state.
        getPresenter().requestQueryOrder(accountType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both lifecycle callbacks use the same three-part guard, so either one can start the
        // query, but only when the user is logged in and the fragment is both visible and resumed.
        if (UserInfoManager.isLogin() && isSupportVisible() && isResumed()) {
            refreshData();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (UserInfoManager.isLogin() && isSupportVisible() && isResumed()) {
            refreshData();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Leaving visibility stops the presenter's requests, matching the guard that starts them.
        stopRequest();
    }

    /**
     * A null entry, null data, a null list and an empty list all end the same way: the no-data
     * view is set and the adapter data is cleared. Only a non-empty list replaces the data, and
     * that branch leaves the empty view unchanged.
     */
    public void showQueryOrderEntry(QueryOrderEntry queryOrderEntry) {
        if (queryOrderEntry == null) {
            entrustListAdapter.setEmptyView(notDataView);
            entrustListAdapter.setNewData(null);
            return;
        }

        if (queryOrderEntry.getData() == null) {
            entrustListAdapter.setEmptyView(notDataView);
            entrustListAdapter.setNewData(null);
            return;
        }

        if (queryOrderEntry.getData().getOrderList() == null) {
            entrustListAdapter.setEmptyView(notDataView);
            entrustListAdapter.setNewData(null);
            return;
        }

        if (queryOrderEntry.getData().getOrderList().size() == 0) {
            entrustListAdapter.setEmptyView(notDataView);
            entrustListAdapter.setNewData(null);
            return;
        }

        entrustListAdapter.setNewData(queryOrderEntry.getData().getOrderList());
    }

    /**
     * A null response is ignored. Otherwise the message is shown with a success or failure icon,
     * and the list is queried again whatever the status is.
     */
    public void showBaseEntity(BaseEntity<Object> objectBaseEntity) {
        if (objectBaseEntity == null) {
            return;
        }

        showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()), objectBaseEntity.getStatus());

        refreshData();
    }

    /**
     * Only status "1" gets the success icon. Any other value gets the failure icon. A null status
     * gets the failure icon too.
     */
    private void showToast(String msgStr, String status) {
        CommonTypeSevenDialog commonTypeSevenDialog = CommonTypeSevenDialog.create()
                .setTitle(msgStr)
                .setIconRes("1".equals(status) ? R.mipmap.successful_transfer : R.mipmap.fail_transfer)
                .setmDialogWidthRate(0.65f)
                .setmDialogHeightRate(0f)
                .setmDimAmount(0.5f)
                .setmGravity(Gravity.CENTER)
                .setmCancelOutside(true);

        // Shown through the child fragment manager, so the dialog belongs to this fragment.
        commonTypeSevenDialog.showDialogFragment(getChildFragmentManager());
    }
}
