/*
 * Shows the open positions of one account type in a refreshable list, with row actions for quote
 * details, stop-profit/loss, one-click reverse, full or partial close, sharing, expanding and a
 * real-account prompt. The presenter polls the position query. refreshData starts it when the
 * fragment is resumed, visible and logged in. Polling is paused when the fragment turns invisible
 * or while some dialogs are open. Results return through the show* callbacks, which replace the
 * adapter data, sum a floating profit and push the position count and that sum to a parent
 * TradeLiveFragment or TradeSimFragment. For account type 0 an activity text is also fetched, and
 * when it is non-empty its view replaces the normal empty view.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.melmero.advance.R;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.ClosePositionEntity;
import com.melmero.advance.mvp.model.entity.GetOpenAccountActivityEntity;
import com.melmero.advance.mvp.model.entity.QueryPosistionByPageEntity;
import com.melmero.advance.mvp.model.entity.TradeCommissionEntity;
import com.melmero.advance.mvp.presenter.PositionListPresenter;
import com.melmero.advance.mvp.ui.activity.QuotationDetailsActivity;
import com.melmero.advance.mvp.ui.activity.SetStopProfitLossActivity;
import com.melmero.advance.mvp.ui.adapter.PositionListAdapter;
import com.melmero.advance.mvp.ui.dialog.ClosePositionDialog;
import com.melmero.advance.mvp.ui.dialog.CommonTypeOneDialog;
import com.melmero.advance.mvp.ui.dialog.CommonTypeSevenDialog;
import com.melmero.advance.mvp.ui.dialog.OrderDetailsDialog;
import com.melmero.advance.mvp.ui.dialog.TradeOrderShareDialog;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseRecyclerFragment;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.html.Html;
import com.module.common.rxbus.RxBus;
import com.module.common.util.AppUtils;
import com.module.common.util.ConvertUtil;
import com.module.common.util.ExactNumUtils;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The presenter is bound through this annotation; every network call below goes through
 * getPresenter() and comes back through the public show* methods.
 */
@RequiresPresenter(PositionListPresenter.class)
public class PositionListFragment extends BaseRecyclerFragment<PositionListPresenter> {

    private PositionListAdapter positionListAdapter;
    /**
     * Built in setUpAdapter and rebuilt on the skin event; its des_actv receives the activity
     * text, and it becomes the empty view whenever isShowTips is set.
     */
    public View activityView;
    /**
     * Replaced, not appended to, by each non-empty query result, so it always mirrors the latest
     * server list.
     */
    private List<QueryPosistionByPageEntity.DataBean.PosListBean> mDatas = new ArrayList<>();
    /**
     * Read from the arguments, defaulting to 0. Type 0 also requests the activity text and the
     * close commission, and type 1 clears isShowTips on every refresh.
     */
    private int accountType = 0;
    /**
     * Non-null only while a close dialog exists; its onDestory callback clears it, so the query
     * callback can push live profit into an open dialog.
     */
    private ClosePositionDialog closePositionDialog;
    private OrderDetailsDialog orderDetailsDialog;
    /**
     * True only when the last activity response had non-empty closed-market text; it picks the
     * empty view and is copied onto the first row.
     */
    private boolean isShowTips = false;
    private String showTips = "";
    /**
     * posId of the position whose close dialog is open, or empty. It is set on opening and cleared
     * on cancel, close or after the close request is sent.
     */
    private String closingPosId = "";

    /**
     * Stores the account type under "accountType", the key initViewCreated reads back.
     */
    public static PositionListFragment newInstance(int param1) {
        PositionListFragment fragment = new PositionListFragment();
        Bundle args = new Bundle();
        args.putInt("accountType", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Missing arguments or a missing key both leave accountType at 0.
            accountType = getArguments().getInt("accountType", 0);
        }
        super.initViewCreated(view, savedInstanceState);
        // On the "event_skin_from_mine" value of "tag_skin", the loading, no-data, error and
        // activity placeholders are rebuilt.
        RxBus.getDefault().subscribe(this, "tag_skin", new RxBus.Callback<String>() {

            @Override
            public void onEvent(String o) {
                if (TextUtils.equals(o, "event_skin_from_mine")) {
                    loadingView = getLoadingView(view);
                    notDataView = getNotDataView(view);
                    errorView = getErrorView(view);
                    activityView = getActivityView();
                    // The empty view is reattached only when there are no rows, choosing the
                    // activity view if isShowTips is set.
                    if (positionListAdapter.getData().isEmpty()) {
                        positionListAdapter.setEmptyView(isShowTips ? activityView : notDataView);
                    }
                }
            }
        });
    }

    @Override
    protected void initRefreshHeaderFooter() {
        RefreshManager.transparentDayNightHeaderFooterBg(mContext, mRefreshLayout);
    }

    @Override
    protected BaseQuickAdapter setUpAdapter() {
        // activityView is created before any activity response can arrive, because
        // showGetOpenAccountActivityEntity looks up its des_actv without a null check.
        activityView = getActivityView();
        positionListAdapter = new PositionListAdapter(mDatas);
        // The loading view is the first empty view; the query callback later swaps it for the
        // no-data or activity view.
        positionListAdapter.setEmptyView(loadingView);
        positionListAdapter.setHeaderFooterEmpty(false, false);
        // One listener serves every clickable child of a row and branches on the clicked view id;
        // each dialog branch returns early.
        positionListAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            QueryPosistionByPageEntity.DataBean.PosListBean item = positionListAdapter.getItem(position);
            // Clicks whose position yields no item are ignored.
            if (item == null) return;
            if (view1.getId() == R.id.symbol_actv) {
                Map<String, String> map = new HashMap<>();
                map.put("symbol", ConvertUtil.formatString(item.getSymbol()));
                map.put("symbolName", ConvertUtil.formatString(item.getContractName()));
                QuotationDetailsActivity.start(mContext, map);
                return;
            } else if (view1.getId() == R.id.check_full_stop_sb) {
                //止盈止损
                Map<String, String> map = new HashMap<>();
                // Values are passed as strings, so the account type is concatenated with an empty
                // string.
                map.put("accountType", accountType + "");
                map.put("orderNo", ConvertUtil.formatString(item.getOrderNo()));
                map.put("posid", ConvertUtil.formatString(item.getPosId()));
                map.put("symbol", ConvertUtil.formatString(item.getSymbol()));
                map.put("symbolName", ConvertUtil.formatString(item.getContractName()));
                map.put("margin", ConvertUtil.formatString(item.getMargin()));
                map.put("direction", ConvertUtil.formatString(item.getBsType()));
                SetStopProfitLossActivity.start(mContext, map);
            } else if (view1.getId() == R.id.key_backhand_sb) {
                // Polling is paused while the reverse dialog is open. Cancel resumes it. Confirm
                // leaves the list refresh to showBaseEntity, or to the presenter if the request fails.
                stopRequest();
                CommonTypeOneDialog.create()
                        .setTitle(getString(R.string.s_key_backhand_sure))
                        .setLeft(getString(R.string.s_cancel))
                        .setRight(getString(R.string.s_confirm))
                        .setOnBackClickListener((view2, dialog) -> {
                            if (view2.getId() == R.id.left_actv) {
                                dialog.dismiss();
                                continueRequest();
                            } else if (view2.getId() == R.id.right_actv) {
                                dialog.dismiss();
                                // The reverse request carries the row's posId, its full quantity
                                // and the account type.
                                getPresenter().requestOneClickReversePos(item.getPosId(), item.getQuantity(), accountType);
                            }
                        })
                        .setmDialogWidthRate(0.7f)
                        .setmDialogHeightRate(0)
                        .setmDimAmount(0.5f)
                        .setmGravity(Gravity.CENTER)
                        .setmCancelOutside(false)
                        .showDialogFragment(getChildFragmentManager());
                return;
            }
            if (view1.getId() == R.id.close_out_sb) {
                // Recording the posId lets the query callback locate this row, and lets confirm
                // check that the dialog still belongs to this position.
                closingPosId = item.getPosId();
                //平仓
                closePositionDialog = ClosePositionDialog.create().setmCallback(new BaseDialogFragment.OnDialogCallback() {
                    @Override
                    public void onDestory(BaseDialogFragment dialogFragment) {
                        // Clearing the reference on destroy stops the query callback from updating
                        // a dialog that is gone.
                        closePositionDialog = null;
                    }

                    @Override
                    public void onCreat(BaseDialogFragment dialogFragment, View view) {

                    }
                }).setOnBackClickListener((view2, lots, dialog) -> {
                    // Cancel and the close icon behave the same: the pending posId is dropped and
                    // no request is made.
                    if (view2.getId() == R.id.left_actv || view2.getId() == R.id.close_aciv) {
                        closingPosId = "";
                        dialog.dismiss();
                    } else if (view2.getId() == R.id.right_actv) {
                        dialog.dismiss();
                        // If closingPosId was cleared or replaced by another close dialog, confirm
                        // only dismisses and sends nothing.
                        if (TextUtils.equals(closingPosId, item.getPosId())) {
                            Map<String, String> infoMap = new HashMap<>();
                            infoMap.put("symbol", item.getSymbol());
                            infoMap.put("contractName", item.getContractName());
                            infoMap.put("bsType", item.getBsType());
                            //相等--全平--展示总保证金
                            if (ExactNumUtils.equal(item.getQuantity(), lots)) {
                                // When the chosen lots equal the whole quantity, the full position
                                // margin is used as is.
                                infoMap.put("margin", item.getMargin());
                            } else {
                                //部分平仓--待平仓的本金为比值（持仓保证金/总手数*平仓手数）
                                infoMap.put("margin", ExactNumUtils.mul(ExactNumUtils.div(item.getMargin(), item.getQuantity(), 2), lots, 2));
                            }
                            // infoMap feeds the order details dialog after a successful close. For
                            // a partial close the margin is divided to 2 decimals before
                            // multiplying, e.g. margin 100, quantity 3, lots 1 gives 33.33.
                            getPresenter().requestClosepos(item.getPosId(), lots, accountType, infoMap);
                            // Cleared once sent, so a repeated confirm on the same dialog does not
                            // resend the close.
                            closingPosId = "";
                        }
                    }
                })
                        .setSymbol(ConvertUtil.formatString(item.getSymbol()))
                        .setContractName(ConvertUtil.formatString(item.getContractName()))
                        .setNum(ConvertUtil.formatString(item.getQuantity()))
                        .setMinTradeSize(ConvertUtil.formatString(item.getMinTradeSize()))
                        .setIntradePnl(ConvertUtil.formatString(item.getProfit()));
                // Child fragment manager ties the dialog's lifetime to this fragment.
                closePositionDialog.showDialogFragment(getChildFragmentManager());
                return;
            }

            // The share dialog gets the row's prices, margin, swap and profit, with isPos fixed at
            // 0 and simulation set to the account type.
            if (view1.getId() == R.id.share_sb) {
                //分享
                TradeOrderShareDialog.create()
                        .setDirection(ConvertUtil.formatString(item.getBsType()))
                        .setProfit(ConvertUtil.formatString(item.getProfit()))
                        .setSymbol(ConvertUtil.formatString(item.getSymbol()))
                        .setSymbolName(ConvertUtil.formatString(item.getContractName()))
                        .setPermargin(ConvertUtil.formatString(item.getMargin()))
                        .setOvernightfee(ConvertUtil.formatString(item.getSwap()))
                        .setPosId(ConvertUtil.formatString(item.getPosId()))
                        .setOpenPrice(ConvertUtil.formatString(item.getOpenPrice()))
                        .setMarketPrice(ConvertUtil.formatString(item.getMarketPrice()))
                        .setIsPos(0)
                        .setSimulation(accountType)
                        .setmDialogWidthRate(-1)
                        .setmDialogHeightRate(-1)
                        .setmDimAmount(0.5f)
                        .setmGravity(Gravity.BOTTOM)
                        .setmCancelOutside(true)
                        .setFullScreen(true)
                        .showDialogFragment(getChildFragmentManager());
            } else if (view1.getId() == R.id.expand_sb) {
                // Polling is paused, the row's expanded state is toggled, and polling resumes 1000
                // ms later through continueRequest.
                stopRequest();
                positionListAdapter.isExpand(position, item);
                AppUtils.runOnUIDelayed(() -> continueRequest(), 1000);
            } else if (view1.getId() == R.id.top_cl) {
                //真实账户
                isReal();
            } else if (view1.getId() == R.id.lock_actv) {
                //真实账户
                isReal();
            }
        });
        return positionListAdapter;
    }

    /**
     * Offered from the top_cl and lock_actv clicks. The right button starts account opening with
     * the status from SetManager, the left one only dismisses, and taps outside also close it.
     */
    private void isReal() {
        CommonTypeOneDialog.create()
                .setTitle(getString(R.string.s_real_pos))
                .setLeft(getString(R.string.s_wait_look))
                .setRight(getString(R.string.s_certification_immediately))
                .setOnBackClickListener((view2, dialog) -> {
                    if (view2.getId() == R.id.left_actv) {
                        dialog.dismiss();
                    } else if (view2.getId() == R.id.right_actv) {
                        dialog.dismiss();
                        UserInfoManager.openAccount(mContext, SetManager.getOstatus());
                    }
                })
                .setmDialogWidthRate(0.75f)
                .setmDialogHeightRate(0)
                .setmDimAmount(0.5f)
                .setmGravity(Gravity.CENTER)
                .setmCancelOutside(true)
                .showDialogFragment(getChildFragmentManager());
    }

    @Override
    public View getLoadingView(View view) {
        // Loading, no-data and error placeholders are built by PlaceholderViewManager against the
        // view passed in.
        return PlaceholderViewManager.getTopLoadingView(mContext, view);
    }

    @Override
    public View getNotDataView(View view) {
        View topNoDataView = PlaceholderViewManager.getTopNoDataView(mContext, view);
        AppCompatTextView des_actv = topNoDataView.findViewById(R.id.des_actv);
        // The generic no-data placeholder is reused with its description set to the no-order text.
        des_actv.setText(R.string.s_no_order);
        return topNoDataView;
    }

    @Override
    public View getErrorView(View view) {
        return PlaceholderViewManager.getTopErrorView(mContext, view);
    }

    private View getActivityView() {
        // Anchored to mRecyclerView rather than to a passed view, so it can be rebuilt from the
        // skin callback.
        return PlaceholderViewManager.getTopActivitysNoDataView(mContext, mRecyclerView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_son_list;
    }

    public void stopRequest() {
        // Delegates to the presenter; the dialogs below call this before opening and
        // continueRequest when cancelled.
        getPresenter().stopRequest();
    }

    public void continueRequest() {
        // Resumes by issuing a new position query for the current account type.
        getPresenter().requestQueryPosistionByPage(accountType);
    }

    @Override
    public void refreshData() {
        // Type 1 never requests the activity text, so its tips flag is reset here.
        if (accountType == 1) {
            isShowTips = false;
        }
        // The presenter's requests are stopped first, so each refresh starts again from a stopped
        // state.
        getPresenter().stopRequest();
        if (accountType == 0) {
            //请求节假日标签接口
            getPresenter().requestOpenAccountActivity();
        }
        //持仓列表
        getPresenter().requestQueryPosistionByPage(accountType);

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onSupportVisible apply the same login, visibility and resumed check, so
        // either callback can start a refresh once all three hold.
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
        // Leaving the screen always pauses polling, whatever dialog is open.
        stopRequest();
    }

    //请求节假日标签
    public void showGetOpenAccountActivityEntity(GetOpenAccountActivityEntity getOpenAccountActivityEntity) {
        // With data present, the text is written to activityView even when empty, but the empty
        // view is switched only when it is non-empty.
        if (getOpenAccountActivityEntity != null && getOpenAccountActivityEntity.getData() != null) {
            isShowTips = !TextUtils.isEmpty(getOpenAccountActivityEntity.getData().getClosedMarketText());
            AppCompatTextView des_actv = activityView.findViewById(R.id.des_actv);
            showTips = ConvertUtil.formatString(getOpenAccountActivityEntity.getData().getClosedMarketText());
            des_actv.setText(Html.fromHtml(showTips));
            if (isShowTips) {
                positionListAdapter.setEmptyView(activityView);
            }
            //0：结束轮询；非0:继续轮询
            if (getOpenAccountActivityEntity.getData().getIsContinueReq() == 0) {
                // An isContinueReq of 0 stops only the activity polling; the position polling
                // continues.
                getPresenter().stopRequestActivity();
            }
        } else {
            // A null entity or null data clears the flag, so later empty lists show the no-data
            // view.
            isShowTips = false;
        }
    }

    public void showGetOpenAccountActivityError() {
        // A failed activity request also falls back to the no-data view.
        isShowTips = false;
    }

    public void showQueryPosistionByPageEntity(QueryPosistionByPageEntity queryPosistionByPageEntity) {
        // A null entity, null data, null list or empty list all take the empty branch below.
        if (queryPosistionByPageEntity != null && queryPosistionByPageEntity.getData() != null && queryPosistionByPageEntity.getData().getPosList() != null && queryPosistionByPageEntity.getData().getPosList().size() != 0) {
            // Accumulator for the floating profit, kept as a decimal string for ExactNumUtils.
            String pnl = "0.00";
            //解决平仓弹窗平仓完成后再次刷新接口时的数据
            boolean isChange = false;
            // isChange is set only while a close dialog is added and visible for a known posId, so
            // the loop refreshes its live profit.
            if (!TextUtils.isEmpty(closingPosId) && closePositionDialog != null && closePositionDialog.isAdded() && closePositionDialog.isVisible()) {
                isChange = true;
            }
            mDatas = queryPosistionByPageEntity.getData().getPosList();
            for (QueryPosistionByPageEntity.DataBean.PosListBean posList : mDatas) {
                //浮动盈亏=持仓盈亏（posList.profit）+持仓库存费（posList.swap）
                String feeProfit = ExactNumUtils.add(posList.getProfit(), pnl);
                // Rows with profit 10 and swap -1 plus profit -3 and swap 0.5 give a pnl of 6.5.
                pnl = ExactNumUtils.add(posList.getSwap(), feeProfit);
                //解决平仓弹窗平仓完成后再次刷新接口时的实时盈亏
                if (isChange && TextUtils.equals(closingPosId, posList.getPosId())) {
                    //实时盈亏
                    if (closePositionDialog != null) {
                        // Only the first row matching closingPosId updates the dialog; isChange is
                        // then cleared.
                        closePositionDialog.setIntradePnl(ConvertUtil.formatString(posList.getProfit()));
                    }
                    isChange = false;
                }
            }
            // The tips flag and text are stored on the first row only, which holds because the
            // list is non-empty here.
            mDatas.get(0).setShowTips(isShowTips);
            mDatas.get(0).setShowTips(showTips);
            // setNewData replaces the adapter contents with mDatas.
            positionListAdapter.setNewData(mDatas);
            //返回持仓数量
            int count = mDatas.size();
            // The parent gets the row count and summed pnl; parents of other types are not
            // notified.
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null) {
                if (parentFragment instanceof TradeLiveFragment) {
                    ((TradeLiveFragment) parentFragment).positionChange(count);
                    ((TradeLiveFragment) parentFragment).pnlChange(pnl);
                } else if (parentFragment instanceof TradeSimFragment) {
                    ((TradeSimFragment) parentFragment).positionChange(count);
                    ((TradeSimFragment) parentFragment).pnlChange(pnl);
                }
            }
        } else {
            // The empty view is picked before the data is cleared, load-more is turned off, and
            // the parent receives 0 and "0.00".
            positionListAdapter.setEmptyView(isShowTips ? activityView : notDataView);
            positionListAdapter.setNewData(null);
            mRefreshLayout.setEnableLoadMore(false);
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null) {
                if (parentFragment instanceof TradeLiveFragment) {
                    ((TradeLiveFragment) parentFragment).positionChange(0);
                    ((TradeLiveFragment) parentFragment).pnlChange("0.00");
                } else if (parentFragment instanceof TradeSimFragment) {
                    ((TradeSimFragment) parentFragment).positionChange(0);
                    ((TradeSimFragment) parentFragment).pnlChange("0.00");
                }
            }
        }
    }

    /**
     * 手动平仓
     */
    public void showClosePositionEntity(BaseEntity<ClosePositionEntity> data, Map<String, String> infoMap) {
        // The list is requeried before the result is checked, so it refreshes after both success
        // and failure.
        getPresenter().requestQueryPosistionByPage(accountType);
        if (data.isSuccess()) {
            // On success, the details dialog shows symbol, name, direction and the margin prepared
            // when the close was confirmed.
            orderDetailsDialog = OrderDetailsDialog.create()
                    .setSimulation(accountType)
                    .setSymbol(infoMap.get("symbol"))
                    .setContractName(infoMap.get("contractName"))
                    .setBsType(infoMap.get("bsType"))
                    .setMargin(infoMap.get("margin"))
                    .setClosePositionEntity(data.getData());
            orderDetailsDialog.showDialogFragment(getChildFragmentManager());
            if (accountType == 0) {
                // Commission is requested only for account type 0, using the close result's
                // transId; the reply goes to showTradeCommissionEntity.
                getPresenter().requestTradeCommission(data.getData().getTransId());
            }
        } else {
            // Failures show the server message, with the icon chosen by status.
            showToast(ConvertUtil.formatString(data.getMessage()), data.getStatus());
        }
    }

    //手动平仓返佣
    public void showTradeCommissionEntity(BaseEntity<TradeCommissionEntity> data) {
        // The commission is applied only if an order details dialog has been created.
        if (data.isSuccess() && orderDetailsDialog != null) {
            orderDetailsDialog.setTradeCommissionEntity(data.getData());
        }
    }

    //手动平仓/一键反手
    public void showBaseEntity(BaseEntity<Object> data, int type) {
        // A null result is ignored and the list is not requeried.
        if (data == null) return;
        // Types 60 and 61 are handled the same way: status "314" opens the recharge prompt without
        // requerying, and any other status shows the message and requeries.
        if (type == 60) {
            //预付款币种不足（314）
            if (data.getStatus().equals("314")) {
                goRecharge();
                return;
            }
            showToast(ConvertUtil.formatString(data.getMessage()), data.getStatus());
            getPresenter().requestQueryPosistionByPage(accountType);
        } else if (type == 61) {
            //预付款币种不足（314）
            if (data.getStatus().equals("314")) {
                goRecharge();
                return;
            }
            showToast(ConvertUtil.formatString(data.getMessage()), data.getStatus());
            getPresenter().requestQueryPosistionByPage(accountType);
        }
    }

    /**
     * Status "1" shows the success icon; any other status shows the failure icon.
     */
    private void showToast(String message, String status) {
        CommonTypeSevenDialog.create()
                .setTitle(message)
                .setIconRes(status.equals("1") ? R.mipmap.successful_transfer : R.mipmap.fail_transfer)
                .setmDialogWidthRate(0.65f)
                .setmDialogHeightRate(0)
                .setmDimAmount(0.5f)
                .setmGravity(Gravity.CENTER)
                .setmCancelOutside(true)
                .showDialogFragment(getChildFragmentManager());
    }

    /**
     * Polling stays paused while the prompt is open. Cancel resumes it, the deposit button starts
     * the deposit check without resuming, and taps outside do not dismiss it.
     */
    private void goRecharge() {
        stopRequest();
        CommonTypeOneDialog.create()
                .setTitle(getString(R.string.s_insufficiently_prepaid_unable_open))
                .setLeft(getString(R.string.s_cancel))
                .setRight(getString(R.string.s_immediately_into_gold))
                .setOnBackClickListener((view2, dialog) -> {
                    if (view2.getId() == R.id.left_actv) {
                        dialog.dismiss();
                        continueRequest();
                    } else if (view2.getId() == R.id.right_actv) {
                        dialog.dismiss();
                        //充值
                        UserInfoManager.startDepositForCheck(mContext);
                    }
                })
                .setmDialogWidthRate(0.7f)
                .setmDialogHeightRate(0)
                .setmDimAmount(0.5f)
                .setmGravity(Gravity.CENTER)
                .setmCancelOutside(false)
                .showDialogFragment(getChildFragmentManager());
    }
}
