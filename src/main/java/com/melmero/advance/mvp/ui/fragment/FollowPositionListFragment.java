/*
 * Shows the follow-trading positions in one of two modes, set by the factory arguments. Account
 * mode lists every position with trader headers. Detail mode lists the positions of one strategy
 * and adds a close-all footer. Refreshes go to the presenter, which hands results back to
 * showFollowPositionListEntity. That method fills the adapter, totals profit plus swap, and pushes
 * the total to FollowDetailActivity or to the parent TradeFollowFragment. The fields closingPosId
 * and closePositionDialog tie an open close dialog to later refreshes, so the dialog's P&L stays
 * current and the close request goes out only for the position that opened it.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.melmero.advance.R;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.ClosePositionEntity;
import com.melmero.advance.mvp.model.entity.FollowPositionListEntity;
import com.melmero.advance.mvp.presenter.FollowPositionListPresenter;
import com.melmero.advance.mvp.ui.activity.FollowDetailActivity;
import com.melmero.advance.mvp.ui.activity.QuotationDetailsActivity;
import com.melmero.advance.mvp.ui.activity.SetStopProfitLossActivity;
import com.melmero.advance.mvp.ui.activity.TraderDetailActivity;
import com.melmero.advance.mvp.ui.adapter.FollowPositionListAdapter;
import com.melmero.advance.mvp.ui.dialog.ClosePositionDialog;
import com.melmero.advance.mvp.ui.dialog.CommonTypeSevenDialog;
import com.melmero.advance.mvp.ui.dialog.ContentPNDialog;
import com.melmero.advance.mvp.ui.dialog.OnDialogClickListener;
import com.melmero.advance.mvp.ui.dialog.OrderDetailsDialog;
import com.melmero.advance.mvp.ui.dialog.WarmRemindDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseListFragment;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.rxbus.RxBus;
import com.module.common.util.AppUtils;
import com.module.common.util.ConvertUtil;
import com.module.common.util.ExactNumUtils;
import com.module.mvp.factory.RequiresPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:交易跟单持仓Fragment
 */
@RequiresPresenter(FollowPositionListPresenter.class)
public class FollowPositionListFragment extends BaseListFragment<FollowPositionListPresenter> {
    /**
     * Mode flags whose defaults match account mode; initViewCreated replaces them from the
     * arguments before it calls super, and setUpAdapter reads showTraderView.
     */
    private boolean showTraderView = true,showCloseAllPos = false;
    private FollowPositionListAdapter followPositionListAdapter;
    /**
     * uniqueCode picks the detail-mode position request; strategyId is sent with the close-all
     * request.
     */
    private String uniqueCode = "";
    String strategyId = "";

    /**
     * The close dialog now showing, or null; its onDestory callback resets it to null, so later
     * refreshes stop pushing P&L into a destroyed dialog.
     */
    private ClosePositionDialog closePositionDialog;
    /**
     * posId of the row whose close dialog is open, or empty when none is; it is set on the close
     * tap and cleared on cancel or after the close request is sent.
     */
    private String closingPosId = "";

    /**
     * Close-all footer, inflated once; getParent() being non-null is how the code tells that it is
     * attached to the adapter.
     */
    protected View footerView;

    /**
     * Account mode: trader headers shown, no close-all footer, no ids needed.
     */
    public static FollowPositionListFragment newInstanceForAccount() {

        Bundle args = new Bundle();
        args.putBoolean("showTraderView", true);
        args.putBoolean("showCloseAllPos", false);
        FollowPositionListFragment fragment = new FollowPositionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Detail mode for one strategy: uniqueCode drives the position request and strategyId drives
     * close-all.
     */
    public static FollowPositionListFragment newInstanceForDetail(String uniqueCode, String strategyId) {

        Bundle args = new Bundle();
        args.putBoolean("showTraderView", false);
        args.putBoolean("showCloseAllPos", true);
        args.putString("uniqueCode", uniqueCode);
        args.putString("strategyId", strategyId);

        FollowPositionListFragment fragment = new FollowPositionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        // The arguments must be read before the super call, so the mode is known when the adapter
        // and padding are set up.
        if (getArguments() != null) {
            showTraderView = getArguments().getBoolean("showTraderView", true);
            showCloseAllPos = getArguments().getBoolean("showCloseAllPos", false);
            uniqueCode = getArguments().getString("uniqueCode", "");
            strategyId = getArguments().getString("strategyId", "");
        }

        super.initViewCreated(view, savedInstanceState);

        // Only account mode gets a 28dp bottom padding; with clipToPadding false, rows can scroll
        // into that padding instead of being cut off at its edge.
        if(showTraderView){
            mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(),mRecyclerView.getPaddingTop(),mRecyclerView.getPaddingRight(),com.module.common.widget.refreshlayout.util.DensityUtil.dp2px(28));
            mRecyclerView.setClipToPadding(false);
        }

        // The footer is inflated in both modes, but showFollowPositionListEntity attaches it only
        // when showCloseAllPos is true and the list has rows.
        footerView = View.inflate(mContext, R.layout.view_follow_position_close_all_footer, null);
        footerView.findViewById(R.id.close_all_sb).setOnClickListener(new ClickProxy(v -> ContentPNDialog.create()
                .setContent(getString(R.string.s_are_you_sure_close_all_order))
                .setNegatvieText(getString(R.string.s_cancel))
                .setPositiveText(getString(R.string.s_confirm))
                .setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onPositiveClick(DialogFragment dialog) {
                        // Dismisses first, then asks the presenter to close every position of this
                        // strategy.
                        dialog.dismiss();
                        getPresenter().requestCloseAllFollowPosition(strategyId);
                    }

                    @Override
                    public void onNegativeClick(DialogFragment dialog) {
                        dialog.dismiss();
                    }
                }).showDialogFragment(mContext.getSupportFragmentManager())));

        // 皮肤切换
        RxBus.getDefault().subscribe(this, "tag_skin", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String event) {
                // Rebuilds all three placeholder views in the new skin. The empty view is swapped
                // only while the list is empty; otherwise the new views wait until a later empty
                // result uses them.
                if (TextUtils.equals(event, "event_skin_from_mine")) {
                    loadingView = getLoadingView(view);
                    notDataView = getNotDataView(view);
                    errorView = getErrorView(view);

                    if (followPositionListAdapter.getData().isEmpty()) {
                        followPositionListAdapter.setEmptyView(notDataView);
                    }
                }
            }
        });

    }

    @Override
    protected BaseQuickAdapter setUpAdapter() {
        // The adapter gets the same showTraderView flag, so row layout follows the mode.
        followPositionListAdapter = new FollowPositionListAdapter(showTraderView);
        // The loading view stays in place until the first response sets data or notDataView.
        followPositionListAdapter.setEmptyView(loadingView);
        followPositionListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                FollowPositionListEntity.FollowPositionEntity item = followPositionListAdapter.getItem(position);
                // getItem can return null for a position with no item; such taps are ignored.
                if (item == null) return;

                // One map per tap, final so the dialog callbacks below can fill it.
                final Map<String, String> map = new HashMap<>();
                switch (view.getId()) {
                    case R.id.stop_pnl_actv:
                        // With the reminder setting on, WarmRemindDialog comes first and the
                        // stop-profit/loss screen opens only on its positive button. Otherwise it
                        // opens at once. Both paths fill the same keys, with accountType "2".
                        boolean isRFSLT = SetManager.isRemindFollowSetLossTips();
                        if(isRFSLT){
                            WarmRemindDialog.create()
                                    .setOnDialogClickListener(new OnDialogClickListener() {
                                        @Override
                                        public void onPositiveClick(DialogFragment dialog) {
                                            dialog.dismiss();
                                            map.put("accountType", "2");
                                            map.put("orderNo", ConvertUtil.formatString(item.getOrderNo()));
                                            map.put("posid", ConvertUtil.formatString(item.getPosId()));
                                            map.put("symbol", ConvertUtil.formatString(item.getSymbol()));
                                            map.put("symbolName", ConvertUtil.formatString(item.getContractName()));
                                            map.put("margin", ConvertUtil.formatString(item.getMargin()));
                                            map.put("direction", ConvertUtil.formatString(item.getBsType()));
                                            // strategyId is put as is, without formatString,
                                            // unlike the other values.
                                            map.put("strategyId", item.getStrategyId());
                                            SetStopProfitLossActivity.start(mContext, map);
                                        }

                                        @Override
                                        public void onNegativeClick(DialogFragment dialog) {
                                            dialog.dismiss();
                                        }
                                    }).showDialogFragment(mContext.getSupportFragmentManager());
                        }else {
                            map.put("accountType", "2");
                            map.put("orderNo", ConvertUtil.formatString(item.getOrderNo()));
                            map.put("posid", ConvertUtil.formatString(item.getPosId()));
                            map.put("symbol", ConvertUtil.formatString(item.getSymbol()));
                            map.put("symbolName", ConvertUtil.formatString(item.getContractName()));
                            map.put("margin", ConvertUtil.formatString(item.getMargin()));
                            map.put("direction", ConvertUtil.formatString(item.getBsType()));
                            map.put("strategyId", item.getStrategyId());
                            SetStopProfitLossActivity.start(mContext, map);
                        }
                        break;
                    case R.id.close_actv:
                        // Remembers which position this dialog closes, so the refresh code and the
                        // confirm check can match it.
                        closingPosId = item.getPosId();
                        closePositionDialog = ClosePositionDialog.create()
                                .setmCallback(new BaseDialogFragment.OnDialogCallback() {
                                    @Override
                                    public void onCreat(BaseDialogFragment dialog, View view) { }

                                    @Override
                                    public void onDestory(BaseDialogFragment dialog) {
                                        closePositionDialog = null;
                                    }
                                })
                                .setOnBackClickListener((v, num, dialog) -> {
                                    // Cancel and the close icon clear closingPosId, so refreshes
                                    // stop updating the dialog.
                                    if (v.getId() == R.id.left_actv || v.getId() == R.id.close_aciv) {
                                        closingPosId = "";
                                        dialog.dismiss();
                                    } else if (v.getId() == R.id.right_actv) {

                                        dialog.dismiss();

                                        // Sends the close only while closingPosId still names this
                                        // row. A dialog opened later for another position changes
                                        // closingPosId, which blocks this stale one.
                                        if(TextUtils.equals(closingPosId,item.getPosId())) {
                                            map.put("symbol", item.getSymbol());
                                            map.put("contractName", item.getContractName());
                                            map.put("bsType", item.getBsType());
                                            // Closing the full quantity sends the whole margin. A
                                            // partial close sends margin / quantity times num,
                                            // each step at scale 2; e.g. margin 100, quantity 4,
                                            // num 1 gives 25 per unit and 25 sent.
                                            if(ExactNumUtils.equal(item.getQuantity(),num)){
                                                map.put("margin", item.getMargin());
                                            }else{
                                                // 处理保证金
                                                String perMargin = ExactNumUtils.div(item.getMargin(),item.getQuantity(),2);
                                                String curMargin = ExactNumUtils.mul(perMargin,num,2);
                                                map.put("margin",curMargin);
                                            }

                                            // The map holds symbol, contractName, bsType and
                                            // margin, which are the keys showClosePositionEntity
                                            // reads for the order-details dialog.
                                            getPresenter().requestCloseFollowPosition(item.getStrategyId(),item.getPosId(),num, map);
                                            closingPosId = "";
                                        }
                                    }
                                })
                                .setSymbol(ConvertUtil.formatString(item.getSymbol()))
                                .setContractName(ConvertUtil.formatString(item.getContractName()))
                                .setNum(ConvertUtil.formatString(item.getQuantity()))
                                .setMinTradeSize(ConvertUtil.formatString(item.getMinTradeSize()))
                                .setmDialogWidthRate(0.75f)
                                .setmDialogHeightRate(0f)
                                .setmDimAmount(0.5f)
                                .setmGravity(Gravity.CENTER)
                                .setmCancelOutside(false);

                        // Shown through the child fragment manager, like the other dialogs this
                        // fragment opens itself.
                        closePositionDialog.showDialogFragment(getChildFragmentManager());
                        break;
                    case R.id.expand_actv:
                        // Stops the presenter's request before the row is toggled, then issues a
                        // fresh refresh 1000 ms later.
                        getPresenter().stopRequest();
                        followPositionListAdapter.isExpand(position, item);
                        AppUtils.runOnUIDelayed(() -> onRefresh(),1000);
                        break;
                    case R.id.symbol_actv:
                        map.put("symbol", ConvertUtil.formatString(item.getSymbol()));
                        map.put("symbolName", ConvertUtil.formatString(item.getContractName()));
                        QuotationDetailsActivity.start(mContext, map);
                        break;
                    case R.id.top_cl:
                        // TraderDetailActivity takes an Object-valued map, so a separate map is
                        // built here.
                        final Map<String,Object> mapInfo = new HashMap<>();
                        mapInfo.put("strategyId", item.getStrategyId());
                        TraderDetailActivity.start(mContext, mapInfo);
                        break;
                    default:
                        break;
                }
            }
        });

        return followPositionListAdapter;
    }

    @Override
    public View getLoadingView(View view) {
        // All three placeholder factories use the top-aligned variants from
        // PlaceholderViewManager.
        return PlaceholderViewManager.getTopLoadingView(mContext, view);
    }

    @Override
    public View getNotDataView(View view) {
        return PlaceholderViewManager.getTopNoDataView(mContext, view);
    }

    @Override
    public View getErrorView(View view) {
        return PlaceholderViewManager.getTopErrorView(mContext, view);
    }

    @Override
    protected boolean canLoadMore() {
        // No paging: each refresh returns the whole position list.
        return false;
    }

    @Override
    protected boolean showLastDivider() {
        return true;
    }

    @Override
    protected int getDividerSize() {
        return com.module.common.widget.refreshlayout.util.DensityUtil.dp2px(4);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Account mode asks for all positions; detail mode asks only for those under uniqueCode.
        if (showTraderView) {
            getPresenter().requestFollowAllPosistion();
        } else {
            getPresenter().requestFollowDetailPosistion(uniqueCode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when logged in, visible and resumed. The same check sits in
        // onSupportVisible, so whichever of the two happens last starts the load.
        if (UserInfoManager.isLogin() && isSupportVisible() && isResumed()) {
            onRefresh();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (UserInfoManager.isLogin() && isSupportVisible() && isResumed()) {
            onRefresh();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Stops the presenter's request whenever the fragment is hidden.
        getPresenter().stopRequest();
    }

    public void showFollowPositionListEntity(BaseEntity<FollowPositionListEntity> baseEntity) {
        // A null, failed or data-less response clears the list, shows the no-data view, detaches
        // the footer and reports a P&L of "0.00" to the host.
        if (baseEntity == null || !baseEntity.isSuccess() || baseEntity.getData() == null) {
            followPositionListAdapter.setNewData(null);
            followPositionListAdapter.setEmptyView(notDataView);
            if(footerView.getParent() != null){
                followPositionListAdapter.removeAllFooterView();
            }

            // Detail mode reports to a FollowDetailActivity host, and account mode to a
            // TradeFollowFragment parent; a host of any other type gets no update.
            if(showCloseAllPos){
                if(getActivity() != null && getActivity() instanceof FollowDetailActivity) {
                    ((FollowDetailActivity)getActivity()).pnlChange("0.00");
                }
            }else{
                if(getParentFragment() != null && getParentFragment() instanceof TradeFollowFragment) {
                    ((TradeFollowFragment)getParentFragment()).pnlChange("0.00");
                }
            }
            return;
        } else {
            List<FollowPositionListEntity.FollowPositionEntity> list = baseEntity.getData().getPosList();

            // The running total starts at "0.00", and each position adds its profit and then its
            // swap. For example, profits 1.50 and -0.50 with swaps 0.10 and 0 give 1.10.
            String sum = "0.00";
            if (list != null && !list.isEmpty()) {
                // Worked out once per response: true only while a close dialog is added and
                // visible for a non-empty closingPosId.
                boolean isClosing = (!TextUtils.isEmpty(closingPosId) && closePositionDialog != null &&
                        closePositionDialog.isAdded() && closePositionDialog.isVisible());

                for(FollowPositionListEntity.FollowPositionEntity bean : list){
                    sum = ExactNumUtils.add(bean.getSwap(), ExactNumUtils.add(bean.getProfit(), sum));

                    if(isClosing && TextUtils.equals(closingPosId,bean.getPosId())) {
                        if(closePositionDialog != null) {
                            closePositionDialog.setIntradePnl(ConvertUtil.formatString(bean.getProfit()));
                        }
                        // After the first match, no later row updates the dialog again.
                        isClosing = false;
                    }
                }

                followPositionListAdapter.setNewData(list);
                if(showCloseAllPos) {
                    // Attached only when not already attached, so repeated refreshes keep a single
                    // footer.
                    if (footerView.getParent() == null) {
                        followPositionListAdapter.setFooterView(footerView);
                    }
                }
            } else {
                // An empty list gets the same treatment as a failure, but sum stays "0.00" and is
                // reported by the shared code below.
                followPositionListAdapter.setNewData(null);
                followPositionListAdapter.setEmptyView(notDataView);
                if(footerView.getParent() != null){
                    followPositionListAdapter.removeAllFooterView();
                }
            }

            if(showCloseAllPos){
                if(getActivity() != null && getActivity() instanceof FollowDetailActivity) {
                    ((FollowDetailActivity) getActivity()).pnlChange(sum);
                }
            }else{
                if(getParentFragment() != null && getParentFragment() instanceof TradeFollowFragment) {
                    ((TradeFollowFragment) getParentFragment()).pnlChange(sum);
                }
            }
        }
    }

    /**
     * Describe:平仓
     * Params:baseEntity
     */
    public void showClosePositionEntity(BaseEntity<ClosePositionEntity> baseEntity, Map<String, String> paramsMap) {
        // Refreshes whatever the outcome; baseEntity must be non-null here because it is read
        // right after.
        onRefresh();

        if(baseEntity.isSuccess()) {
            // On success, shows the order details built from the values stored in paramsMap when
            // the close was confirmed; a missing key gives a null value.
            OrderDetailsDialog.create()
                    .setSimulation(2)
                    .setSymbol(paramsMap.get("symbol"))
                    .setContractName(paramsMap.get("contractName"))
                    .setBsType(paramsMap.get("bsType"))
                    .setMargin(paramsMap.get("margin"))
                    .setClosePositionEntity(baseEntity.getData())
                    .showDialogFragment(getChildFragmentManager());
        }else{
            showToast(ConvertUtil.formatString(baseEntity.getMessage()), baseEntity.isSuccess());
        }
    }

    /**
     * Shows the result of any plain request, close-all included, then reloads the list; baseEntity
     * must not be null.
     */
    public void showBaseEntity(BaseEntity<Object> baseEntity) {
        showToast(ConvertUtil.formatString(baseEntity.getMessage()), baseEntity.isSuccess());
        onRefresh();
    }

    /**
     * A centered dialog rather than a system toast; the icon follows success, and tapping outside
     * closes it.
     */
    private void showToast(String message,boolean success){
        CommonTypeSevenDialog.create()
                .setTitle(message)
                .setIconRes(success?R.mipmap.successful_transfer:R.mipmap.fail_transfer)
                .setmDialogWidthRate(0.65f)
                .setmDialogHeightRate(0f)
                .setmDimAmount(0.5f)
                .setmGravity(Gravity.CENTER)
                .setmCancelOutside(true)
                .showDialogFragment(getChildFragmentManager());
    }
}
