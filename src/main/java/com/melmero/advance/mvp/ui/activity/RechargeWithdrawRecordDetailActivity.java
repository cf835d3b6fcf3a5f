/*
 * Shows the detail screen for one recharge or withdrawal record and lets the user act on it:
 * revoke a withdrawal, or cancel or confirm payment of a pending OTC recharge. The launcher passes
 * integer extras named type, payType, flowId, payId and color. initView reads them, labels and
 * shows the rows with changeViewStatus, then calls refreshData, which sends the presenter a
 * request code chosen from type and payType. Replies arrive through the public show methods, which
 * fill the rows and wire the buttons; action results go through showBaseEntity, which reloads. A
 * countdown timer, shared by the OTC path, onPause, onDestroy and showBaseEntity, reloads again
 * when a pending order's valid time runs out.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmero.advance.R;
import com.melmero.advance.http.TripleDesUtil;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.OptionalManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.mvp.model.entity.DepositOTCPayingOrderEntity;
import com.melmero.advance.mvp.model.entity.DepositRecentlyChainInOrderEntity;
import com.melmero.advance.mvp.model.entity.WithdrawRecentlyChainOutOrderEntity;
import com.melmero.advance.mvp.model.entity.WithdrawRecentlyRoutineOutOrderEntity;
import com.melmero.advance.mvp.presenter.RechargeWithdrawRecordDetailPresenter;
import com.melmero.advance.mvp.ui.dialog.CommonTypeOneDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.google.android.material.appbar.AppBarLayout;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.util.ConvertUtil;
import com.module.common.util.DimenUtils;
import com.module.common.util.StringUtils;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.refreshlayout.api.RefreshLayout;
import com.module.common.widget.refreshlayout.listener.OnRefreshListener;
import com.module.common.widget.superview.SuperButton;
import com.module.common.widget.textview.Link;
import com.module.common.widget.textview.LinkBuilder;
import com.module.mvp.factory.RequiresPresenter;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 充值 提现 记录 详情 确认支付 订单撤销
 */
@RequiresPresenter(RechargeWithdrawRecordDetailPresenter.class)
public class RechargeWithdrawRecordDetailActivity extends BaseToolbarActivity<RechargeWithdrawRecordDetailPresenter> {

    /**
     * 类型  充值1  提现2
     */
    private int type;

    /**
     * 类型  支付类型  1：OTC-充值  4：链上充值   50：OTC-提现  52：链上提现
     */
    private int payType;

    /**
     * 流水ID
     */
    private int flowId;

    /**
     * 支付ID
     */
    private int payId;

    /**
     * 颜色 color
     */
    private int color;

    /**
     * Toolbar bar 布局
     */
    private View rechargeWithdrawRecordDetailInclude;
    /**
     * 返回
     */
    private AppCompatTextView toolbarTvLeft;
    /**
     * 中间标题
     */
    private AppCompatTextView toolbarTvCenter;
    /**
     * 右边标题1
     */
    private AppCompatTextView toolbarTvRight;
    /**
     * 右边标题2
     */
    private AppCompatTextView toolbarTvRight2;
    /**
     * toolbar
     */
    private Toolbar toolbar;
    /**
     * appbarlayout
     */
    private AppBarLayout appbarlayout;
    /**
     * tipsActv
     */
    private AppCompatTextView tipsActv;
    /**
     * typeTitleActv
     */
    private AppCompatTextView typeTitleActv;
    /**
     * typeActv
     */
    private AppCompatTextView typeActv;
    /**
     * inAmontTitleActv
     */
    private AppCompatTextView inAmontTitleActv;
    /**
     * inAmontActv
     */
    private AppCompatTextView inAmontActv;
    /**
     * purchaseQuantityTitleActv
     */
    private AppCompatTextView purchaseQuantityTitleActv;
    /**
     * purchaseQuantityActv
     */
    private AppCompatTextView purchaseQuantityActv;
    /**
     * outAmontTitleActv
     */
    private AppCompatTextView outAmontTitleActv;
    /**
     * outAmontActv
     */
    private AppCompatTextView outAmontActv;
    /**
     * dateTitleActv
     */
    private AppCompatTextView dateTitleActv;
    /**
     * dateActv
     */
    private AppCompatTextView dateActv;
    /**
     * payTypeTitleActv
     */
    private AppCompatTextView payTypeTitleActv;
    /**
     * Holds one selectable row per receivable when the OTC reply has two or more of them.
     * secletStatus rebuilds it on every such reply; otherwise it is hidden and payTypeActv shows
     * the single payment method.
     */
    private LinearLayout payTypeLly;
    /**
     * payTypeActv
     */
    private AppCompatTextView payTypeActv;
    /**
     * shroffAccountNumberTitleActv
     */
    private AppCompatTextView shroffAccountNumberTitleActv;
    /**
     * shroffAccountNumberActv
     */
    private AppCompatTextView shroffAccountNumberActv;
    /**
     * payeeTitleActv
     */
    private AppCompatTextView payeeTitleActv;
    /**
     * payeeActv
     */
    private AppCompatTextView payeeActv;
    /**
     * 取消充值
     */
    private SuperButton cancelSb;
    /**
     * 确认付款
     */
    private SuperButton confirmSb;
    /**
     * cl
     */
    private ConstraintLayout cl;
    /**
     * refreshLayout
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * 撤销
     */
    private SuperButton transferActv;
    /**
     * 钱包地址提示文字
     */
    private AppCompatTextView walletAddressTipsActv;
    /**
     * 钱包地址
     */
    private AppCompatTextView walletAddressTitleActv;
    /**
     * 钱包地址
     */
    private AppCompatTextView walletAddressActv;
    /**
     * 交易txhash
     */
    private AppCompatTextView walletTxhashTitleActv;
    /**
     * 交易txhash
     */
    private AppCompatTextView walletTxhashActv;
    /**
     * viewLine
     */
    private View viewLine;

    /**
     * Returns the toolbar that initView looks up inside the included app bar layout, so this field
     * stays null until initView has assigned it.
     */
    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    /**
     * Position of the selected receivable row. It starts at 0, so the first row is selected by
     * default, and it is kept across reloads, so the same position stays selected if the new list
     * is long enough. If index is past the end of a shorter list, addView marks no row and does
     * not call selectDataShow.
     */
    private int index = 0;
    /**
     * Row views built by secletStatus, in list order, so a click handler can reach every sibling
     * by position and swap its icon; each rebuild replaces the array.
     */
    private AppCompatTextView[] toggleView;// 用来设置样式

    /**
     * Copies each map entry into the intent as an int extra under the same key; a null map starts
     * the screen with no extras. For example {type=2, payType=52, flowId=37, payId=0} opens a
     * chain withdrawal, which refreshData then requests by flowId because payId is 0.
     */
    public static void start(Context context, Map<String, Integer> map) {
        Intent intent = new Intent(context, RechargeWithdrawRecordDetailActivity.class);
        if (map != null) {
            for (Map.Entry<String, Integer> entry : map.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The extras are read before any view work because changeViewStatus and refreshData both
        // branch on type and payType; color is later used as the status text colour for withdrawal
        // records.
        type = OptionalManager.getIntentIntegerExtra(mContext, "type");
        payType = OptionalManager.getIntentIntegerExtra(mContext, "payType");
        flowId = OptionalManager.getIntentIntegerExtra(mContext, "flowId");
        payId = OptionalManager.getIntentIntegerExtra(mContext, "payId");
        color = OptionalManager.getIntentIntegerExtra(mContext, "color");
        rechargeWithdrawRecordDetailInclude = findViewById(R.id.recharge_withdraw_record_detail_include);

        // The toolbar widgets are looked up on the included layout rather than the activity root,
        // so these ids resolve to the views inside that include.
        toolbarTvLeft = rechargeWithdrawRecordDetailInclude.findViewById(R.id.toolbar_tv_left);
        toolbarTvCenter = rechargeWithdrawRecordDetailInclude.findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = rechargeWithdrawRecordDetailInclude.findViewById(R.id.toolbar_tv_right);
        toolbarTvRight2 = rechargeWithdrawRecordDetailInclude.findViewById(R.id.toolbar_tv_right_2);
        toolbar = rechargeWithdrawRecordDetailInclude.findViewById(R.id.toolbar);
        appbarlayout = rechargeWithdrawRecordDetailInclude.findViewById(R.id.appbarlayout);
        tipsActv = findViewById(R.id.tips_actv);
        typeTitleActv = findViewById(R.id.type_title_actv);
        typeActv = findViewById(R.id.type_actv);
        inAmontTitleActv = findViewById(R.id.in_amont_title_actv);
        inAmontActv = findViewById(R.id.in_amont_actv);
        purchaseQuantityTitleActv = findViewById(R.id.purchase_quantity_title_actv);
        purchaseQuantityActv = findViewById(R.id.purchase_quantity_actv);
        outAmontTitleActv = findViewById(R.id.out_amont_title_actv);
        outAmontActv = findViewById(R.id.out_amont_actv);
        dateTitleActv = findViewById(R.id.date_title_actv);
        dateActv = findViewById(R.id.date_actv);
        payTypeTitleActv = findViewById(R.id.pay_type_title_actv);
        payTypeLly = findViewById(R.id.pay_type_lly);
        payTypeActv = findViewById(R.id.pay_type_actv);
        shroffAccountNumberTitleActv = findViewById(R.id.shroff_account_number_title_actv);
        shroffAccountNumberActv = findViewById(R.id.shroff_account_number_actv);
        payeeTitleActv = findViewById(R.id.payee_title_actv);
        payeeActv = findViewById(R.id.payee_actv);
        cancelSb = findViewById(R.id.cancel_sb);
        confirmSb = findViewById(R.id.confirm_sb);
        walletAddressTipsActv = findViewById(R.id.wallet_address_tips_actv);
        walletAddressTitleActv = findViewById(R.id.wallet_address_title_actv);
        walletAddressActv = findViewById(R.id.wallet_address_actv);
        walletTxhashTitleActv = findViewById(R.id.wallet_txhash_title_actv);
        walletTxhashActv = findViewById(R.id.wallet_txhash_actv);
        cl = findViewById(R.id.cl);
        refreshLayout = findViewById(R.id.refreshLayout);
        viewLine = findViewById(R.id.view_line);
        transferActv = findViewById(R.id.transfer_actv);


        RefreshManager.transparentHeaderBg(mContext, refreshLayout);
        toolbar.setNavigationIcon(R.mipmap.navbar_icon_back_black);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarTvCenter.setText(R.string.s_detailed_information);


        // Pull-to-refresh waits 500 ms on the layout's handler, then sends the record request and
        // ends the refresh animation at once. finishRefresh does not wait for the presenter's
        // reply, so the spinner can stop before the new data is shown.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // 500毫秒后刷新数据并结束刷新
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();

                        refreshLayout.finishRefresh();
                    }
                }, 500);
            }
        });


        // changeViewStatus must run before the first load so row labels and visibility are in
        // place when a show method fills values. The show methods change visibility only for parts
        // that depend on the data, such as buttons, tips and the payment-method rows.
        changeViewStatus();
        // 加载数据
        refreshData();


        // The revoke button is made visible only by the two withdrawal show methods, for status 0
        // or 3. In the dialog, the left button only dismisses it. The right button dismisses it
        // and sends the revoke request: flowId goes into a string map, becomes a parameter string
        // through ApiManager.urlParameters, is encrypted with TripleDesUtil, and is passed to the
        // presenter under code 179.
        transferActv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                CommonTypeOneDialog.create()
                        .setTitle(getString(R.string.s_is_revocation))//标题
                        .setLeft(getString(R.string.s_cancel))//左边
                        .setRight(getString(R.string.s_confirm))//右边
                        .setOnBackClickListener(new CommonTypeOneDialog.OnBackClickListener() {
                            @Override
                            public void backClick(View v1, CommonTypeOneDialog dialogFragment) {
                                if (v1.getId() == R.id.left_actv) {
                                    dialogFragment.dismiss();
                                } else if (v1.getId() == R.id.right_actv) {
                                    dialogFragment.dismiss();
                                    // flowId is sent as text, so 37 becomes "37"; payId is not
                                    // part of the revoke request.
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("flowId", "" + flowId);
                                    String jsonStr = ApiManager.urlParameters(map);
                                    String encryptMode = TripleDesUtil.encryptMode(jsonStr);
                                    getPresenter().start(179, encryptMode, null, null, null);
                                }
                            }
                        })
                        .setmDialogWidthRate(0.7f)//dialog宽度，范围[0.0-1.0]
                        .setmDialogHeightRate(0f)//dialog高度
                        .setmDimAmount(0.5f)//阴影
                        .setmGravity(Gravity.CENTER)//中间
                        .setmCancelOutside(true)
                        .showDialogFragment(getSupportFragmentManager());
            }
        }));
    }


    // 用于显示时间
    private PeterTimeCountRefresh timer;

    /**
     * Stops the countdown so it cannot call refreshData while the screen is not in front. onResume
     * then reloads, and a pending OTC reply builds a fresh timer from the server's remaining valid
     * time.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Reloads every time the screen comes back to the foreground. This keeps the status and the
     * OTC countdown current after the user has been away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }


    /**
     * Cancels the timer again, because a reply that arrived after the last onPause may have
     * created a new one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 加载数据
     */
    @Override
    public void refreshData() {
        // Chooses the lookup key: payId is sent when flowId is 0, and flowId when payId is 0. So
        // flowId=37, payId=0 gives {flowId=37}; flowId=0, payId=12 gives {payId=12}; both 0 gives
        // both keys set to 0; both non-zero gives an empty map. Unlike the action requests, this
        // map goes to the presenter unencrypted.
        Map<String, Object> map = new HashMap<String, Object>();
        if (flowId == 0) {
            map.put("payId", payId);
        }
        if (payId == 0) {
            map.put("flowId", flowId);
        }

        /**
         * 类型  充值1  提现2
         *
         */
        if (type == 1) {
            // One request code per record kind: type 1 with payType 1 sends 159, payType 4 sends
            // 156; type 2 with payType 50 sends 165, payType 52 sends 164. Any other combination
            // sends no request.
            if (payType == 1) {
                //OTC
                getPresenter().start(159, map, null, null, null);
            } else if (payType == 4) {
                //链上充值
                getPresenter().start(156, map, null, null, null);
            }
        } else if (type == 2) {
            if (payType == 50) {
                //OTC
                getPresenter().start(165, map, null, null, null);
            } else if (payType == 52) {
                //链上提现
                getPresenter().start(164, map, null, null, null);
            }
        }
    }

    /**
     * 根据条件,设置view的状态
     */
    private void changeViewStatus() {
        // cl is made visible first. For a type and payType pair that matches no branch, nothing
        // else happens and the rows keep their layout defaults. The same row views carry different
        // fields for each record kind, so each branch sets the visibility, and where shown the
        // title, of every row it touches.
        cl.setVisibility(View.VISIBLE);
        /**
         * 类型  充值1  提现2
         *
         */
        if (type == 1) {
            if (payType == 1) {
                //OTC
                // 类型
                tipsActv.setVisibility(View.GONE);
                // OTC recharge: all bank-style rows are shown, while the wallet rows, the
                // separator and the revoke button are hidden. Cancel and confirm start hidden;
                // showDepositOTCPayingOrderEntity shows them only for a pending order. Clearing
                // the drawables on the pay type, account and payee rows removes any icon until
                // data arrives.
                typeTitleActv.setVisibility(View.VISIBLE);
                typeTitleActv.setText(R.string.s_type_dot);
                typeActv.setVisibility(View.VISIBLE);
                inAmontTitleActv.setVisibility(View.VISIBLE);
                inAmontTitleActv.setText(R.string.s_recharge_sum_dot);
                inAmontActv.setVisibility(View.VISIBLE);
                purchaseQuantityTitleActv.setVisibility(View.VISIBLE);
                purchaseQuantityTitleActv.setText(R.string.s_purchase_quantity_dot);
                purchaseQuantityActv.setVisibility(View.VISIBLE);
                outAmontTitleActv.setVisibility(View.VISIBLE);
                outAmontTitleActv.setText(R.string.s_pay_money_dot);
                outAmontActv.setVisibility(View.VISIBLE);
                dateTitleActv.setVisibility(View.VISIBLE);
                dateTitleActv.setText(R.string.s_date_dot);
                dateActv.setVisibility(View.VISIBLE);
                payTypeTitleActv.setVisibility(View.VISIBLE);
                payTypeTitleActv.setText(R.string.s_pay_type_dot);
                payTypeActv.setVisibility(View.VISIBLE);
                payTypeActv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                shroffAccountNumberTitleActv.setVisibility(View.VISIBLE);
                shroffAccountNumberTitleActv.setText(R.string.s_shroff_account_number_dot);
                shroffAccountNumberActv.setVisibility(View.VISIBLE);
                shroffAccountNumberActv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                payeeTitleActv.setVisibility(View.VISIBLE);
                payeeTitleActv.setText(R.string.s_payee_dot);
                payeeActv.setVisibility(View.VISIBLE);
                payeeActv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                cancelSb.setVisibility(View.GONE);
                confirmSb.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
                walletAddressTipsActv.setVisibility(View.GONE);
                walletAddressTitleActv.setVisibility(View.GONE);
                walletAddressActv.setVisibility(View.GONE);
                walletTxhashTitleActv.setVisibility(View.GONE);
                walletTxhashActv.setVisibility(View.GONE);
                transferActv.setVisibility(View.GONE);
            } else if (payType == 4) {
                //链上充值
                // 类型
                tipsActv.setVisibility(View.GONE);
                // Chain recharge: the inAmont row holds the currency, purchaseQuantity the
                // recharge amount, the date row the chain time, and the payType row the accounting
                // time. The account and payee rows are hidden, and the separator, wallet address
                // and tx hash rows are shown.
                typeTitleActv.setVisibility(View.VISIBLE);
                typeTitleActv.setText(R.string.s_type_dot);
                typeActv.setVisibility(View.VISIBLE);
                inAmontTitleActv.setVisibility(View.VISIBLE);
                inAmontTitleActv.setText(R.string.s_currency_dot);
                inAmontActv.setVisibility(View.VISIBLE);
                purchaseQuantityTitleActv.setVisibility(View.VISIBLE);
                purchaseQuantityTitleActv.setText(R.string.s_recharge_sum_dot);
                purchaseQuantityActv.setVisibility(View.VISIBLE);
                outAmontTitleActv.setVisibility(View.VISIBLE);
                outAmontTitleActv.setText(R.string.s_pay_money_dot);
                outAmontActv.setVisibility(View.VISIBLE);
                dateTitleActv.setVisibility(View.VISIBLE);
                dateTitleActv.setText(R.string.s_chain_time_dot);
                dateActv.setVisibility(View.VISIBLE);
                payTypeTitleActv.setVisibility(View.VISIBLE);
                payTypeTitleActv.setText(R.string.s_accounting_time_dot);
                payTypeActv.setVisibility(View.VISIBLE);
                shroffAccountNumberTitleActv.setVisibility(View.GONE);
                shroffAccountNumberActv.setVisibility(View.GONE);
                payeeTitleActv.setVisibility(View.GONE);
                payeeActv.setVisibility(View.GONE);
                cancelSb.setVisibility(View.GONE);
                confirmSb.setVisibility(View.GONE);
                viewLine.setVisibility(View.VISIBLE);
                walletAddressTipsActv.setVisibility(View.VISIBLE);
                walletAddressTitleActv.setVisibility(View.VISIBLE);
                walletAddressTitleActv.setText(R.string.s_address);
                walletAddressActv.setVisibility(View.VISIBLE);
                walletTxhashTitleActv.setVisibility(View.VISIBLE);
                walletTxhashTitleActv.setText(R.string.s_txhash);
                walletTxhashActv.setVisibility(View.VISIBLE);
                transferActv.setVisibility(View.GONE);
            }
        } else if (type == 2) {
            if (payType == 50) {
                //OTC
                // 类型
                tipsActv.setVisibility(View.GONE);
                // OTC withdrawal: the outAmont row is relabelled as the date, the date row itself
                // is hidden, and the payType row shows the bank. Revoke visibility is not set
                // here; showWithdrawRecentlyRoutineOutOrderEntity sets it from the status and also
                // sets these same titles again.
                typeTitleActv.setVisibility(View.VISIBLE);
                typeTitleActv.setText(R.string.s_type_dot);
                typeActv.setVisibility(View.VISIBLE);
                inAmontTitleActv.setVisibility(View.VISIBLE);
                inAmontTitleActv.setText(R.string.s_number_gold_dot);
                inAmontActv.setVisibility(View.VISIBLE);
                purchaseQuantityTitleActv.setVisibility(View.VISIBLE);
                purchaseQuantityTitleActv.setText(R.string.s_arrival_amount_dot);
                purchaseQuantityActv.setVisibility(View.VISIBLE);
                outAmontTitleActv.setVisibility(View.VISIBLE);
                outAmontTitleActv.setText(R.string.s_date_dot);
                outAmontActv.setVisibility(View.VISIBLE);
                dateTitleActv.setVisibility(View.GONE);
                dateActv.setVisibility(View.GONE);
                payTypeTitleActv.setVisibility(View.VISIBLE);
                payTypeTitleActv.setText(R.string.s_due_bank_dot);
                payTypeActv.setVisibility(View.VISIBLE);
                shroffAccountNumberTitleActv.setVisibility(View.VISIBLE);
                shroffAccountNumberTitleActv.setText(R.string.s_shroff_account_number_dot);
                shroffAccountNumberActv.setVisibility(View.VISIBLE);
                payeeTitleActv.setVisibility(View.VISIBLE);
                payeeTitleActv.setText(R.string.s_payee_dot);
                payeeActv.setVisibility(View.VISIBLE);
                cancelSb.setVisibility(View.GONE);
                confirmSb.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
                walletAddressTipsActv.setVisibility(View.GONE);
                walletAddressTitleActv.setVisibility(View.GONE);
                walletAddressActv.setVisibility(View.GONE);
                walletTxhashTitleActv.setVisibility(View.GONE);
                walletTxhashActv.setVisibility(View.GONE);
            } else if (payType == 52) {
                //链上提现
                // 类型
                tipsActv.setVisibility(View.GONE);
                // Chain withdrawal: the date row is relabelled as the fee and the payType row as
                // the date. This matches showWithdrawRecentlyChainOutOrderEntity, which puts the
                // wallet fee into dateActv and the withdraw time into payTypeActv.
                typeTitleActv.setVisibility(View.VISIBLE);
                typeTitleActv.setText(R.string.s_type_dot);
                typeActv.setVisibility(View.VISIBLE);
                inAmontTitleActv.setVisibility(View.VISIBLE);
                inAmontTitleActv.setText(R.string.s_currency_dot);
                inAmontActv.setVisibility(View.VISIBLE);
                purchaseQuantityTitleActv.setVisibility(View.VISIBLE);
                purchaseQuantityTitleActv.setText(R.string.s_withdrawal_amount_dot);
                purchaseQuantityActv.setVisibility(View.VISIBLE);
                outAmontTitleActv.setVisibility(View.VISIBLE);
                outAmontTitleActv.setText(R.string.s_withdrawal_num_dot);
                outAmontActv.setVisibility(View.VISIBLE);
                dateTitleActv.setVisibility(View.VISIBLE);
                dateTitleActv.setText(R.string.s_fee_dot);
                dateActv.setVisibility(View.VISIBLE);
                payTypeTitleActv.setVisibility(View.VISIBLE);
                payTypeTitleActv.setText(R.string.s_date_dot);
                payTypeActv.setVisibility(View.VISIBLE);
                shroffAccountNumberTitleActv.setVisibility(View.GONE);
                shroffAccountNumberActv.setVisibility(View.GONE);
                payeeTitleActv.setVisibility(View.GONE);
                payeeActv.setVisibility(View.GONE);
                cancelSb.setVisibility(View.GONE);
                confirmSb.setVisibility(View.GONE);
                viewLine.setVisibility(View.VISIBLE);
                walletAddressTipsActv.setVisibility(View.VISIBLE);
                walletAddressTitleActv.setVisibility(View.VISIBLE);
                walletAddressTitleActv.setText(R.string.s_address);
                walletAddressActv.setVisibility(View.VISIBLE);
                walletTxhashTitleActv.setVisibility(View.VISIBLE);
                walletTxhashTitleActv.setText(R.string.s_txhash);
                walletTxhashActv.setVisibility(View.VISIBLE);
            }
        }
    }


    /*****************************************************配置数据*********************************************************/


    /**
     * 撤销提现 结果
     */
    public void showBaseEntity(BaseEntity<Object> objectBaseEntity) {
        // The revoke result counts as success only when the status string equals "1", and only
        // then reloads the record. The server message is shown as a toast in both cases.
        if (objectBaseEntity == null) return;
        if (objectBaseEntity.getStatus().equals("1")) {
            // 成功
            showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
            refreshData();
        } else {
            // 失败
            showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
        }
    }


    /**
     * OTC充值 交易记录 详情
     */
    public void showDepositOTCPayingOrderEntity(final DepositOTCPayingOrderEntity depositOTCPayingOrderEntity) {
        // Returns with nothing changed if the entity or its data is null. Otherwise it fills the
        // text rows, picks how to show the payment methods from the receivable count, sets the
        // buttons, tips and countdown from the status, and colours the status text.
        if (depositOTCPayingOrderEntity == null) return;
        if (depositOTCPayingOrderEntity.getData() == null) return;
        // 充值 交易记录 详情 已充值
        typeActv.setText(ConvertUtil.formatString(depositOTCPayingOrderEntity.getData().getStatusDesc()));
        inAmontActv.setText(ConvertUtil.formatString(depositOTCPayingOrderEntity.getData().getUsdAmount()));
        purchaseQuantityActv.setText(ConvertUtil.formatString(depositOTCPayingOrderEntity.getData().getCoinAmount()));
        outAmontActv.setText(ConvertUtil.formatString(depositOTCPayingOrderEntity.getData().getCnyAmount()));
        dateActv.setText(ConvertUtil.formatString(depositOTCPayingOrderEntity.getData().getOrderTime()));
        // A null or empty receivable list only hides the multi-row container, so payTypeActv keeps
        // whatever it showed before. Two or more entries show the container instead of the single
        // text view and build one row each. Exactly one entry shows its mode in payTypeActv with
        // the selected icon and passes its account number and payee to selectDataShow.
        if (depositOTCPayingOrderEntity.getData().getReceivables() != null) {
            if (depositOTCPayingOrderEntity.getData().getReceivables().size() > 0) {
                if (depositOTCPayingOrderEntity.getData().getReceivables().size() >= 2) {
                    // Only one of the two payment-method views is visible at a time; the
                    // single-entry branch reverses this pair.
                    payTypeLly.setVisibility(View.VISIBLE);
                    payTypeActv.setVisibility(View.GONE);
                    /**
                     * 设置 先改变样式，再点击
                     *
                     */
                    secletStatus(depositOTCPayingOrderEntity.getData().getReceivables());

                } else {
                    payTypeLly.setVisibility(View.GONE);
                    payTypeActv.setVisibility(View.VISIBLE);
                    payTypeActv.setText(ConvertUtil.formatString(depositOTCPayingOrderEntity.getData().getReceivables().get(0).getMode()));
                    payTypeActv.setCompoundDrawablesWithIntrinsicBounds(getAppDrawable(R.mipmap.icon_sel_yes), null, null, null);
                    selectDataShow(depositOTCPayingOrderEntity.getData().getReceivables().get(0).getNum(), depositOTCPayingOrderEntity.getData().getReceivables().get(0).getName());
                }

            } else {
                payTypeLly.setVisibility(View.GONE);
            }
        } else {
            payTypeLly.setVisibility(View.GONE);
        }

        // Any running countdown is cancelled before the status check, so a reload never leaves two
        // timers calling refreshData. A new one is created only for status 0 with time left.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Status 0 is pending: the cancel and confirm buttons are shown, and the tips row loses
        // its icon and uses the secondary text colour before the valid time decides the rest.
        if (depositOTCPayingOrderEntity.getData().getStatus() == 0) {
            // 已下单，待处理
            cancelSb.setVisibility(View.VISIBLE);
            confirmSb.setVisibility(View.VISIBLE);
            tipsActv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tipsActv.setTextColor(getAppColor(R.color.text2));
            // With no valid time left, the tips and both buttons are hidden. Otherwise validTime
            // is treated as seconds: 125 becomes a 125000 ms countdown ticking every 1000 ms. It
            // writes the remaining time into tipsActv and reloads when it finishes.
            if (depositOTCPayingOrderEntity.getData().getValidTime() <= 0) {
                tipsActv.setVisibility(View.GONE);
                // 隐藏按钮
                cancelSb.setVisibility(View.GONE);
                confirmSb.setVisibility(View.GONE);
            } else {
                tipsActv.setVisibility(View.VISIBLE);
                timer = new PeterTimeCountRefresh(depositOTCPayingOrderEntity.getData().getValidTime() * 1000, 1000, tipsActv);
                timer.start();
            }
            /**
             * 取消充值
             *
             */
            cancelSb.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The cancel dialog's right button sends payId, orderId and logId as strings,
                    // encrypted the same way as the revoke request, under code 161. These
                    // listeners are set again on every status-0 reply, so they read the entity of
                    // the latest reply.
                    CommonTypeOneDialog.create()
                            .setTitle(getString(R.string.s_cancel_golden_order))//标题
                            .setLeft(getString(R.string.s_cancel))//左边
                            .setRight(getString(R.string.s_confirm))//右边
                            .setOnBackClickListener(new CommonTypeOneDialog.OnBackClickListener() {
                                @Override
                                public void backClick(final View v1, final CommonTypeOneDialog dialogFragment) {
                                    if (v1.getId() == R.id.left_actv) {
                                        dialogFragment.dismiss();
                                    } else if (v1.getId() == R.id.right_actv) {
                                        dialogFragment.dismiss();
                                        // The three ids come from the entity captured by this
                                        // listener; the map becomes a parameter string and is
                                        // encrypted before it reaches the presenter.
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("payId", ConvertUtil.formatString(depositOTCPayingOrderEntity.getData().getPayId()));
                                        map.put("orderId", ConvertUtil.formatString(depositOTCPayingOrderEntity.getData().getOrderId()));
                                        map.put("logId", ConvertUtil.formatString(depositOTCPayingOrderEntity.getData().getLogId()));
                                        String jsonStr = ApiManager.urlParameters(map);
                                        String encryptMode = TripleDesUtil.encryptMode(jsonStr);
                                        getPresenter().start(161, encryptMode, null, null, null);
                                    }
                                }
                            })
                            .setmDialogWidthRate(0.7f)//dialog宽度，范围[0.0-1.0]
                            .setmDialogHeightRate(0f)//dialog高度
                            .setmDimAmount(0.5f)//阴影
                            .setmGravity(Gravity.CENTER)//中间
                            .setmCancelOutside(true)
                            .showDialogFragment(getSupportFragmentManager());
                }
            }));
            /**
             * 确认付款
             *
             */
            confirmSb.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Confirm payment sends the same three ids with the same encryption under code
                    // 160. showBaseEntity(entity, code) handles codes 160 and 161.
                    CommonTypeOneDialog.create()
                            .setTitle(getString(R.string.s_confirm_payment))//标题
                            .setLeft(getString(R.string.s_cancel))//左边
                            .setRight(getString(R.string.s_confirm))//右边
                            .setOnBackClickListener(new CommonTypeOneDialog.OnBackClickListener() {
                                @Override
                                public void backClick(final View v1, final CommonTypeOneDialog dialogFragment) {
                                    if (v1.getId() == R.id.left_actv) {
                                        dialogFragment.dismiss();
                                    } else if (v1.getId() == R.id.right_actv) {
                                        dialogFragment.dismiss();
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("payId", ConvertUtil.formatString(depositOTCPayingOrderEntity.getData().getPayId()));
                                        map.put("orderId", ConvertUtil.formatString(depositOTCPayingOrderEntity.getData().getOrderId()));
                                        map.put("logId", ConvertUtil.formatString(depositOTCPayingOrderEntity.getData().getLogId()));
                                        String jsonStr = ApiManager.urlParameters(map);
                                        String encryptMode = TripleDesUtil.encryptMode(jsonStr);
                                        getPresenter().start(160, encryptMode, null, null, null);
                                    }
                                }
                            })
                            .setmDialogWidthRate(0.7f)//dialog宽度，范围[0.0-1.0]
                            .setmDialogHeightRate(0f)//dialog高度
                            .setmDimAmount(0.5f)//阴影
                            .setmGravity(Gravity.CENTER)//中间
                            .setmCancelOutside(true)
                            .showDialogFragment(getSupportFragmentManager());
                }
            }));
        } else if (depositOTCPayingOrderEntity.getData().getStatus() == 2) {
            //已确认付款,待确认到账
            cancelSb.setVisibility(View.GONE);
            // Status 2: both buttons are hidden, and the tips row shows the
            // payment-confirmed-waiting text in green with a confirm icon. No timer is started,
            // because the earlier cancel already cleared it.
            confirmSb.setVisibility(View.GONE);
            tipsActv.setVisibility(View.VISIBLE);
            tipsActv.setCompoundDrawablesWithIntrinsicBounds(getAppDrawable(R.mipmap.icon_confirm_green), null, null, null);
            tipsActv.setTextColor(getAppColor(R.color.green));
            tipsActv.setText(R.string.s_payment_confirmed_waiting);
        } else {
            // 隐藏按钮
            cancelSb.setVisibility(View.GONE);
            // Every other status hides both buttons and the tips row and removes the tips icon.
            confirmSb.setVisibility(View.GONE);
            tipsActv.setVisibility(View.GONE);
            tipsActv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // The status colour is set separately from the button logic: 1 is green, 4 is red, and
        // anything else, including 0 and 2, uses the theme colour.
        if (depositOTCPayingOrderEntity.getData().getStatus() == 1) {
            typeActv.setTextColor(getAppColor(R.color.green));
        } else if (depositOTCPayingOrderEntity.getData().getStatus() == 4) {
            // 失效
            typeActv.setTextColor(getAppColor(R.color.red));
        } else {
            // 待处理
            typeActv.setTextColor(getAppColor(R.color.theme));
        }
    }

    /**
     * OTC 点击  流水号 显示设置 点击复制
     */
    private void selectDataShow(final String num, final String name) {
        // Each non-empty value is shown with a copy icon and gets a click listener that toasts and
        // passes the value to StringUtils.copy. An empty or null value leaves that row's earlier
        // text, icon and listener as they were. It runs for the single receivable, for the first
        // selection in addView, and on each row click.
        if (!TextUtils.isEmpty(num)) {
            shroffAccountNumberActv.setText(ConvertUtil.formatString(num));
            shroffAccountNumberActv.setCompoundDrawablesWithIntrinsicBounds(null, null, getAppDrawable(R.mipmap.icon_copy), null);
            shroffAccountNumberActv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showToast(getString(R.string.s_copied_successfully));
                    StringUtils.copy(ConvertUtil.formatString(num), mContext);
                }
            });
        }
        if (!TextUtils.isEmpty(name)) {
            payeeActv.setText(ConvertUtil.formatString(name));
            payeeActv.setCompoundDrawablesWithIntrinsicBounds(null, null, getAppDrawable(R.mipmap.icon_copy), null);
            payeeActv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showToast(getString(R.string.s_copied_successfully));
                    StringUtils.copy(ConvertUtil.formatString(name), mContext);
                }
            });
        }
    }


    /**
     * 多个状态判断
     */
    private void secletStatus(List<DepositOTCPayingOrderEntity.DataBean.ReceivablesBean> mDatas) {
        // 多个状态
        payTypeLly.removeAllViews();
        // removeAllViews above clears the rows from the previous reply, so reloads do not stack
        // them. The array is sized to the list and filled in order, so toggleView[i] is the row
        // for mDatas.get(i), which the click handler relies on.
        toggleView = new AppCompatTextView[mDatas.size()];
        for (int i = 0, len = mDatas.size(); i < len; i++) {
            //给VIEW填充布局
            toggleView[i] = addView(payTypeLly, mDatas.get(i), i, mDatas);
        }
    }

    /**
     * 待填充布局view的方法
     */
    private AppCompatTextView addView(LinearLayout lineLayout, DepositOTCPayingOrderEntity.DataBean.ReceivablesBean data, final int pos, final List<DepositOTCPayingOrderEntity.DataBean.ReceivablesBean> mDatas) {

        //父linerLayout  --> TextView
        AppCompatTextView v = new AppCompatTextView(mContext);
        // Each row is a 14sp text view showing the receivable's mode, with 26dp of right padding
        // and 8dp between the selection icon and the text.
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        v.setTextColor(getAppColor(R.color.text1));
        v.setText(ConvertUtil.formatString(data.getMode()));
        v.setPadding(0, 0, DimenUtils.dpToPxInt(26), 0);
        v.setCompoundDrawablePadding(DimenUtils.dpToPxInt(8));
        v.setGravity(Gravity.NO_GRAVITY);
        lineLayout.addView(v);
        // The layout params are read only after lineLayout.addView, because a view added without
        // params gets LinearLayout params from its parent and has none before that. Weight 1 with
        // zero margins splits the container's length equally; three receivables each take a third.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) v.getLayoutParams();
        param.gravity = Gravity.CENTER_VERTICAL;
        param.setMargins(0, 0, 0, 0);
        param.weight = 1; //权值
        v.setLayoutParams(param);

        // The row whose position equals index gets the selected icon and fills the account and
        // payee rows; every other row gets the unselected icon.
        if (index == pos) {
            v.setCompoundDrawablesWithIntrinsicBounds(getAppDrawable(R.mipmap.icon_sel_yes), null, null, null);
            selectDataShow(data.getNum(), data.getName());
        } else {
            v.setCompoundDrawablesWithIntrinsicBounds(getAppDrawable(R.mipmap.icon_sel_no), null, null, null);
        }

        //点击事件，判断是否选中
        v.setOnClickListener(new View.OnClickListener() {
            // Storing pos in index keeps the choice across reloads. The loop then updates every
            // row: tapping position 2 of three sets rows 0 and 1 to unselected and row 2 to
            // selected, and replaces the account and payee with entry 2's values. toggleView is
            // read when the click happens, so it holds the rows of the latest build.
            @Override
            public void onClick(View v) {
                //记录选中的位置
                index = pos;
                for (int i = 0, len = mDatas.size(); i < len; i++) {
                    if (index == i) {
                        //设为选中
                        toggleView[i].setCompoundDrawablesWithIntrinsicBounds(getAppDrawable(R.mipmap.icon_sel_yes), null, null, null);
                        selectDataShow(mDatas.get(i).getNum(), mDatas.get(i).getName());
                    } else {
                        //如果不是选中的按钮，全部设为未选中
                        toggleView[i].setCompoundDrawablesWithIntrinsicBounds(getAppDrawable(R.mipmap.icon_sel_no), null, null, null);
                    }
                }

            }
        });

        return v;
    }

    /**
     * 160 确认付款
     * 161 取消OTC订单
     */
    public void showBaseEntity(BaseEntity<Object> objectBaseEntity, int code) {
        // A null entity returns without reloading. For codes 160 and 161 the server message is
        // shown as a toast whether or not the status is "1". The timer is then cancelled and the
        // record reloaded for any code, so the buttons and status follow the server after the
        // action.
        if (objectBaseEntity == null) return;
        if (code == 160) {
            if (objectBaseEntity.getStatus().equals("1")) {
                // 确认付款 成功
                showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
            } else {
                // 确认付款 失败
                showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
            }
        }

        if (code == 161) {
            if (objectBaseEntity.getStatus().equals("1")) {
                // 取消OTC订单 成功
                showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
            } else {
                // 取消OTC订单 失败
                showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
            }
        }

        // Cancelling here keeps the old countdown from firing refreshData; if the order is still
        // pending, the reloaded reply starts a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        refreshData();
    }


    /**
     * 链上充值 交易记录 详情
     */
    public void showDepositRecentlyChainInOrderEntity(final DepositRecentlyChainInOrderEntity depositRecentlyChainInOrderEntity) {
        // Returns with nothing changed on a null entity or data. Amounts are joined with their
        // currency by a space: amount 0.5 with currency code X shows as "0.5 X". inAmontActv shows
        // only the currency, matching the currency label set by changeViewStatus.
        if (depositRecentlyChainInOrderEntity == null) return;
        if (depositRecentlyChainInOrderEntity.getData() == null) return;
        // 充值 链上充值 详情 交易成功
        typeActv.setText(ConvertUtil.formatString(depositRecentlyChainInOrderEntity.getData().getStatusStr()));
        inAmontActv.setText(ConvertUtil.formatString(depositRecentlyChainInOrderEntity.getData().getDigiccyAmountCurrency()));
        purchaseQuantityActv.setText(ConvertUtil.formatString(depositRecentlyChainInOrderEntity.getData().getAmount())
                + " " + ConvertUtil.formatString(depositRecentlyChainInOrderEntity.getData().getAmountCurrency()));
        outAmontActv.setText(ConvertUtil.formatString(depositRecentlyChainInOrderEntity.getData().getDigiccyAmount())
                + " " + ConvertUtil.formatString(depositRecentlyChainInOrderEntity.getData().getDigiccyAmountCurrency()));
        dateActv.setText(ConvertUtil.formatString(depositRecentlyChainInOrderEntity.getData().getOrderTime(), "--"));
        payTypeActv.setText(ConvertUtil.formatString(depositRecentlyChainInOrderEntity.getData().getFactTime(), "--"));
        walletAddressTipsActv.setText(getString(R.string.s_wallet_address_tips));
        walletAddressActv.setText(ConvertUtil.formatString(depositRecentlyChainInOrderEntity.getData().getOutCashAddress(), "--"));
        // The address and the tx hash each open WebCommonActivity with an empty title and a URL
        // built from the record's link prefix followed by the value. A listener is added only when
        // the value is non-empty, and the click checks again. When the value is empty, no listener
        // is set and one from an earlier reply stays in place.
        if (!TextUtils.isEmpty(depositRecentlyChainInOrderEntity.getData().getOutCashAddress())) {
            walletAddressActv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (TextUtils.isEmpty(depositRecentlyChainInOrderEntity.getData().getOutCashAddress()))
                        return;
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("mTitle", "");
                    map.put("mWebUrl", ConvertUtil.formatString(depositRecentlyChainInOrderEntity.getData().getOutCashAddressLink())
                            + ConvertUtil.formatString(depositRecentlyChainInOrderEntity.getData().getOutCashAddress()));
                    WebCommonActivity.start(mContext, map);
                }
            }));
        }
        walletTxhashActv.setText(ConvertUtil.formatString(depositRecentlyChainInOrderEntity.getData().getTxId(), "--"));
        if (!TextUtils.isEmpty(depositRecentlyChainInOrderEntity.getData().getTxId())) {
            walletTxhashActv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (TextUtils.isEmpty(depositRecentlyChainInOrderEntity.getData().getTxId()))
                        return;
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("mTitle", "");
                    map.put("mWebUrl", ConvertUtil.formatString(depositRecentlyChainInOrderEntity.getData().getTxIdLink())
                            + ConvertUtil.formatString(depositRecentlyChainInOrderEntity.getData().getTxId()));
                    WebCommonActivity.start(mContext, map);
                }
            }));
        }

        // Status colours: 1 is green and 3 is red; every other value, including 4 and 2, uses the
        // theme colour.
        if (depositRecentlyChainInOrderEntity.getData().getStatus() == 1) {
            // 交易成功
            typeActv.setTextColor(getAppColor(R.color.green));
        } else if (depositRecentlyChainInOrderEntity.getData().getStatus() == 3) {
            // 交易失败
            typeActv.setTextColor(getAppColor(R.color.red));
        } else if (depositRecentlyChainInOrderEntity.getData().getStatus() == 4) {
            // 待处理
            typeActv.setTextColor(getAppColor(R.color.theme));
        } else if (depositRecentlyChainInOrderEntity.getData().getStatus() == 2) {
            // 处理中
            typeActv.setTextColor(getAppColor(R.color.theme));
        } else {
            // 待处理
            typeActv.setTextColor(getAppColor(R.color.theme));
        }
    }


    /**
     * 提币（常规） 交易记录详情
     */
    public void showWithdrawRecentlyRoutineOutOrderEntity(final WithdrawRecentlyRoutineOutOrderEntity withdrawRecentlyRoutineOutOrderEntity) {
        // Returns with nothing changed on a null entity or data. It sets every title again with
        // the same labels changeViewStatus uses for payType 50, then fills the amount, arrival
        // amount, withdraw time, bank name, bank account and real name. Each amount is joined with
        // its currency by a space.
        if (withdrawRecentlyRoutineOutOrderEntity == null) return;
        if (withdrawRecentlyRoutineOutOrderEntity.getData() == null) return;
        // 提现 提币（常规） 交易记录详情 交易处理中
        typeTitleActv.setText(R.string.s_type_dot);
        typeActv.setText(ConvertUtil.formatString(withdrawRecentlyRoutineOutOrderEntity.getData().getStatusStr()));
        inAmontTitleActv.setText(R.string.s_number_gold_dot);
        inAmontActv.setText(ConvertUtil.formatString(withdrawRecentlyRoutineOutOrderEntity.getData().getAmount())
                + " " + ConvertUtil.formatString(withdrawRecentlyRoutineOutOrderEntity.getData().getAmountCurrency()));
        purchaseQuantityTitleActv.setText(R.string.s_arrival_amount_dot);
        purchaseQuantityActv.setText(ConvertUtil.formatString(withdrawRecentlyRoutineOutOrderEntity.getData().getArrivalAmount())
                + " " + ConvertUtil.formatString(withdrawRecentlyRoutineOutOrderEntity.getData().getArrivalAmountCurrency()));
        outAmontTitleActv.setText(R.string.s_date_dot);
        outAmontActv.setText(ConvertUtil.formatString(withdrawRecentlyRoutineOutOrderEntity.getData().getWithdrawtime()));
        payTypeTitleActv.setText(R.string.s_due_bank_dot);
        payTypeActv.setText(ConvertUtil.formatString(withdrawRecentlyRoutineOutOrderEntity.getData().getBankName()));
        shroffAccountNumberTitleActv.setText(R.string.s_shroff_account_number_dot);
        shroffAccountNumberActv.setText(ConvertUtil.formatString(withdrawRecentlyRoutineOutOrderEntity.getData().getBankAccount()));
        payeeTitleActv.setText(R.string.s_payee_dot);
        payeeActv.setText(ConvertUtil.formatString(withdrawRecentlyRoutineOutOrderEntity.getData().getRealName()));
        // 设置撤销按钮
        if (withdrawRecentlyRoutineOutOrderEntity.getData().getStatus() == 0 || withdrawRecentlyRoutineOutOrderEntity.getData().getStatus() == 3) {
            transferActv.setVisibility(View.VISIBLE);
        } else {
            // 隐藏按钮
            transferActv.setVisibility(View.GONE);
        }


        // Unlike the recharge methods, the status colour is not derived from the status but taken
        // from the color extra supplied by the launcher.
        typeActv.setTextColor(color);
    }

    /**
     * 提币（链上） 交易记录详情
     */
    public void showWithdrawRecentlyChainOutOrderEntity(final WithdrawRecentlyChainOutOrderEntity withdrawRecentlyChainOutOrderEntity) {
        // Returns with nothing changed on a null entity or data. It fills the same rows as the
        // chain recharge, except that dateActv gets the wallet fee and payTypeActv the withdraw
        // time, matching the labels from changeViewStatus.
        if (withdrawRecentlyChainOutOrderEntity == null) return;
        if (withdrawRecentlyChainOutOrderEntity.getData() == null) return;
        // 提现 链上提现 详情 交易处理中
        typeActv.setText(ConvertUtil.formatString(withdrawRecentlyChainOutOrderEntity.getData().getStatusStr()));
        inAmontActv.setText(ConvertUtil.formatString(withdrawRecentlyChainOutOrderEntity.getData().getDigiccyAmountCurrency()));
        purchaseQuantityActv.setText(ConvertUtil.formatString(withdrawRecentlyChainOutOrderEntity.getData().getAmount())
                + " " + ConvertUtil.formatString(withdrawRecentlyChainOutOrderEntity.getData().getAmountCurrency()));
        outAmontActv.setText(ConvertUtil.formatString(withdrawRecentlyChainOutOrderEntity.getData().getDigiccyAmount())
                + " " + ConvertUtil.formatString(withdrawRecentlyChainOutOrderEntity.getData().getDigiccyAmountCurrency()));
        dateActv.setText(ConvertUtil.formatString(withdrawRecentlyChainOutOrderEntity.getData().getWalletfee()));
        payTypeActv.setText(ConvertUtil.formatString(withdrawRecentlyChainOutOrderEntity.getData().getWithdrawtime()));
        walletAddressTipsActv.setText(getString(R.string.s_wallet_address_tips));
        walletAddressActv.setText(ConvertUtil.formatString(withdrawRecentlyChainOutOrderEntity.getData().getOutCashAddress(), "--"));
        // The address and tx hash links follow the same rules as the chain recharge: the URL is
        // the link prefix followed by the value, and a listener is added only for a non-empty
        // value.
        if (!TextUtils.isEmpty(withdrawRecentlyChainOutOrderEntity.getData().getOutCashAddress())) {
            walletAddressActv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (TextUtils.isEmpty(withdrawRecentlyChainOutOrderEntity.getData().getOutCashAddress()))
                        return;
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("mTitle", "");
                    map.put("mWebUrl", ConvertUtil.formatString(withdrawRecentlyChainOutOrderEntity.getData().getOutCashAddressLink())
                            + ConvertUtil.formatString(withdrawRecentlyChainOutOrderEntity.getData().getOutCashAddress()));
                    WebCommonActivity.start(mContext, map);
                }
            }));
        }
        walletTxhashActv.setText(ConvertUtil.formatString(withdrawRecentlyChainOutOrderEntity.getData().getTxId(), "--"));
        if (!TextUtils.isEmpty(withdrawRecentlyChainOutOrderEntity.getData().getTxId())) {
            walletTxhashActv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (TextUtils.isEmpty(withdrawRecentlyChainOutOrderEntity.getData().getTxId()))
                        return;
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("mTitle", "");
                    map.put("mWebUrl", ConvertUtil.formatString(withdrawRecentlyChainOutOrderEntity.getData().getTxIdLink())
                            + ConvertUtil.formatString(withdrawRecentlyChainOutOrderEntity.getData().getTxId()));
                    WebCommonActivity.start(mContext, map);
                }
            }));
        }
        // 设置撤销按钮
        if (withdrawRecentlyChainOutOrderEntity.getData().getStatus() == 0 || withdrawRecentlyChainOutOrderEntity.getData().getStatus() == 3) {
            transferActv.setVisibility(View.VISIBLE);
        } else {
            // 隐藏按钮
            transferActv.setVisibility(View.GONE);
        }
        typeActv.setTextColor(color);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_withdraw_record_detail;
    }


    /**
     * 设置倒计时刷新数据
     */
    class PeterTimeCountRefresh extends CountDownTimer {
        /**
         * The text view that receives the countdown text. As an inner class, the timer can call
         * the activity's refreshData and use mContext.
         */
        private AppCompatTextView button;
        private long millisUntilFinished;

        public PeterTimeCountRefresh(long millisInFuture, long countDownInterval, final AppCompatTextView button) {
            // millisInFuture is the total run time and countDownInterval the tick period, both in
            // milliseconds; the OTC path passes validTime seconds times 1000 and 1000.
            super(millisInFuture, countDownInterval);// 第一个参数是总的时间，第二个是间隔时间 都是毫秒为单位
            this.button = button;
        }

        /**
         * Reloading when the time runs out lets the next reply set the buttons: a status-0 reply
         * with validTime at or below 0 hides them.
         */
        @Override
        public void onFinish() {
            // 倒计时完成时执行的方法
            refreshData();
        }

        /**
         * Minutes are floor(ms / 60000) and seconds are (ms % 60000) / 1000 in long division. With
         * 125000 ms left this gives 2 and 5, so the text reads 2 minutes 5 seconds. DecimalFormat
         * "##.##" prints whole values with no decimals. The joined string is passed to
         * String.format with the expiry resource, and the same substring is added as a
         * non-underlined link in the theme colour, so only the remaining time is highlighted.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // 计时过程中执行的方法
            this.millisUntilFinished = millisUntilFinished;
            DecimalFormat df = new DecimalFormat("##.##");
            LinkBuilder.on(button)
                    .setText(String.format(mContext.getString(R.string.s_the_order_will_expire_after), (int) Math.floor((double) millisUntilFinished / 60000)
                            + mContext.getString(R.string.s_minute) + df.format(millisUntilFinished % 60000 / 1000) + mContext.getString(R.string.s_second)))
                    .addLink(new Link((int) Math.floor((double) millisUntilFinished / 60000)
                            + mContext.getString(R.string.s_minute) + df.format(millisUntilFinished % 60000 / 1000) + mContext.getString(R.string.s_second))
                            .setUnderlined(false)
                            .setTextColor(getAppColor(R.color.theme))
                            .setUnderlined(false))
                    .build();

        }
    }


}
