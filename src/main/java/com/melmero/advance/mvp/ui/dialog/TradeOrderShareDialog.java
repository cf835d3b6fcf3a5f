/*
 * Builds a shareable card for an open position or a settled order. It shows a long or short badge,
 * the contract symbol and name, the open price, the current or settlement price, and a profit-rate
 * percentage with a matching banner image and tip. Setters supply the data before showing.
 * initViewCreated renders it and computes a first rate in changeData, and for positions (isPos 0)
 * it asks the presenter for fresh position data, which showQuerySinglePositionEntity uses to
 * replace the rate and price. Share tiers arrive in showSymbolShareInfoEntity and are kept in
 * mList, and changeTips picks the tier whose range holds the current rate. An invite URL received
 * on the RxBus tag tag_share_invite becomes the QR image.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmero.advance.R;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.ShareManager;
import com.melmero.advance.mvp.model.entity.QuerySinglePositionEntity;
import com.melmero.advance.mvp.model.entity.SymbolShareInfoEntity;
import com.melmero.advance.mvp.presenter.TradeOrderShareDialogPresenter;
import com.melmero.advance.proxy.ClickProxy;
import com.melmero.advance.util.CodeCreator;
import com.module.base.dialog.BaseDialogFragment;
import com.module.common.glide.ImageLoader;
import com.module.common.rxbus.RxBus;
import com.module.common.util.ConvertUtil;
import com.module.common.util.ExactNumUtils;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 描    述：分享
 */
@RequiresPresenter(TradeOrderShareDialogPresenter.class)
public class TradeOrderShareDialog extends BaseDialogFragment<TradeOrderShareDialogPresenter, TradeOrderShareDialog> {
    /**
     * Root of the card; this is the view passed to ShareManager by the share and save buttons.
     */
    protected ConstraintLayout contentCl;
    //头部
    protected AppCompatImageView tipsAciv;
    /**
     * Shows one tip chosen at random from the matching tier.
     */
    protected AppCompatTextView titleActv;
    /**
     * Long/short badge whose text and fill color follow direction.
     */
    protected SuperButton buySellTypeSb;
    /**
     * Profit-rate percentage, colored up or down by its sign.
     */
    protected AppCompatTextView rateActv;
    //合约信息
    protected AppCompatTextView contractNameActv, symbolActv;
    //开仓
    protected AppCompatTextView openActv;
    //最新/结算
    protected AppCompatTextView nowvTitleActv, nowvActv;
    //底部
    protected AppCompatImageView qrAciv, otherAciv, saveAciv;
    //底部文本
    protected AppCompatTextView cancelActv;
    //买卖方向
    private String direction;
    //盈亏
    private String profit;
    //隔夜费
    private String overnightfee;
    //保证金
    private String permargin;
    //盈亏率
    private String rate = "";
    //开仓价
    private String openPrice;
    //是否是持仓
    private int isPos;
    /**
     * Sent with the single-position request when isPos is 0.
     */
    private String posId;
    /**
     * Passed to requestQuerySinglePosition alongside posId; it stays 0 unless set.
     */
    private int simulation = 0;
    /**
     * Tiers from the last non-empty share-info response; it starts empty and is reused when
     * position data later changes the rate.
     */
    private List<SymbolShareInfoEntity.DataBean.ListBean> mList = new ArrayList<>();
    //最新价
    private String marketPrice;
    //合约名称
    private String symbolName;
    //合约代码
    private String symbol;


    public static TradeOrderShareDialog create() {
        return new TradeOrderShareDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_trade_order_share;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        contentCl = view.findViewById(R.id.content_cl);
        tipsAciv = view.findViewById(R.id.tips_aciv);
        titleActv = view.findViewById(R.id.title_actv);
        buySellTypeSb = view.findViewById(R.id.buy_sell_type_sb);
        rateActv = view.findViewById(R.id.rate_actv);
        contractNameActv = view.findViewById(R.id.contract_name_actv);
        symbolActv = view.findViewById(R.id.symbol_actv);
        openActv = view.findViewById(R.id.open_actv);
        nowvTitleActv = view.findViewById(R.id.nowv_title_actv);
        nowvActv = view.findViewById(R.id.nowv_actv);
        qrAciv = view.findViewById(R.id.qr_aciv);
        otherAciv = view.findViewById(R.id.other_aciv);
        saveAciv = view.findViewById(R.id.save_aciv);
        cancelActv = view.findViewById(R.id.cancel_actv);


        // Only "1" gives the long badge and up color; any other value shows short in the down
        // color.
        if (direction.equals("1")) {
            buySellTypeSb.setText(R.string.s_order_long);
            buySellTypeSb.setShapeSolidColor(SetManager.getUpShareColorRes(mContext)).setUseShape();
        } else {
            buySellTypeSb.setText(R.string.s_order_short);
            buySellTypeSb.setShapeSolidColor(SetManager.getDownShareColorRes(mContext)).setUseShape();
        }


        symbolActv.setText(symbol);
        // A missing name hides the name view instead of showing a blank line.
        if (TextUtils.isEmpty(symbolName)) {
            contractNameActv.setVisibility(View.GONE);
        } else {
            contractNameActv.setVisibility(View.VISIBLE);
            contractNameActv.setText(symbolName);
        }

        // Computes the initial rate from the setter values so the card has a figure before any
        // server response.
        changeData();

        // isPos 0 is treated as an open position: the price title becomes market price and fresh
        // figures are requested. Any other value labels the price as settlement and keeps the
        // setter values.
        if (isPos == 0) { //持仓
            nowvTitleActv.setText(R.string.s_market_price);
            getPresenter().requestQuerySinglePosition(simulation, posId);
        } else { //结算
            nowvTitleActv.setText(R.string.s_settlement_price);
        }

        cancelActv.setOnClickListener(view1 -> {
            dismiss();
        });

        otherAciv.setOnClickListener(new ClickProxy(view1 -> {
            ShareManager.systemShareImage(mContext, contentCl);
            dismiss();
        }));
        saveAciv.setOnClickListener(new ClickProxy(view1 -> {
            ShareManager.saveImageUri(mContext, contentCl);
            dismiss();
        }));

        // Each invite-URL event replaces the QR bitmap with a 250×250 code; if building it throws,
        // the error is only printed and the old image stays.
        RxBus.getDefault().subscribe(this, "tag_share_invite", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String inviteUrl) {
                try {
                    qrAciv.setImageBitmap(CodeCreator.createFixedQRCode(inviteUrl, 250, 250));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        PublicRequestManager.requestRegisterAddress();

        // Starts the presenter with code 99; changeTips repeats this same call when it has no
        // tiers.
        getPresenter().start(99);
    }

    /**
     * Rate = (profit + overnight fee) × 100 / margin, rounded to two decimals. For example, profit
     * 30, fee −5 and margin 500 give 25 × 100 / 500 = 5, shown with a leading + in the up color.
     */
    private void changeData() {
        openActv.setText(openPrice);
        nowvActv.setText(marketPrice);

        rate = ExactNumUtils.add(ConvertUtil.formatString(profit), ConvertUtil.formatString(overnightfee));
        //有效利润率 = 总盈亏 * 100/保证金余额
        rate = ExactNumUtils.regularizePrice(ConvertUtil.convertToDouble(rate) * 100 / ConvertUtil.convertToDouble(permargin), 2); //盈亏率
        // A rate of exactly zero takes the up color and the + prefix.
        if (ConvertUtil.convertToDouble(rate) >= 0) {
            rateActv.setTextColor(SetManager.getUpShareColorRes(mContext));
            rateActv.setText("+" + rate + "%");
        } else {
            rateActv.setTextColor(SetManager.getDownShareColorRes(mContext));
            rateActv.setText(rate + "%");
        }

    }

    /**
     * Null or empty responses are ignored, so an earlier tier list in mList is kept; otherwise the
     * list is stored and a tier is matched at once.
     */
    public void showSymbolShareInfoEntity(SymbolShareInfoEntity symbolShareInfoEntity) {
        if (symbolShareInfoEntity == null) return;
        if (symbolShareInfoEntity.getData() == null) return;
        if (symbolShareInfoEntity.getData().getList() == null) return;
        if (symbolShareInfoEntity.getData().getList().size() == 0) return;
        mList = symbolShareInfoEntity.getData().getList();
        changeTips(mList);
    }

    /**
     * Walks the tiers in order and uses the first whose range holds the rate, with the minimum
     * inclusive and the maximum exclusive. Tiers missing either bound are skipped, and all are
     * skipped when rate is empty. For example, rate 12.5 matches a 10–20 tier but not 0–10. If
     * nothing matches, the image and title stay unchanged.
     */
    private void changeTips(List<SymbolShareInfoEntity.DataBean.ListBean> symbolShareInfoList) {
        // With no tiers, the presenter is started again with code 99 instead of matching.
        if (symbolShareInfoList == null || symbolShareInfoList.size() == 0) {
            getPresenter().start(99);
            return;
        }
        SymbolShareInfoEntity.DataBean.ListBean listBean;
        for (int i = 0; i < symbolShareInfoList.size(); i++) {
            listBean = symbolShareInfoList.get(i);
            if (TextUtils.isEmpty(rate)) continue;
            if (TextUtils.isEmpty(listBean.getMinProfit())) continue;
            if (TextUtils.isEmpty(listBean.getMaxProfit())) continue;
            if (!(Double.parseDouble(rate) >= Double.parseDouble(listBean.getMinProfit()))) continue;
            if (!(Double.parseDouble(rate) < Double.parseDouble(listBean.getMaxProfit()))) continue;
            ImageLoader.displayImage(mContext, ConvertUtil.formatString(listBean.getBackImg()), tipsAciv);
            List<String> tips = listBean.getTips();
            if (tips != null && !tips.isEmpty()) {
                // A new Random picks any tip index from 0 to size−1, so repeated matches can show
                // different tips.
                titleActv.setText(tips.get((new Random()).nextInt(tips.size())));
            }
            break;
        }
    }

    /**
     * Replaces margin, profit, rate and market price with server values. The rate is taken from
     * profitRatio rather than recomputed, and the open price is left as set. Tips are then matched
     * again against the new rate.
     */
    public void showQuerySinglePositionEntity(QuerySinglePositionEntity querySinglePositionEntity) {
        if (querySinglePositionEntity == null) return;
        if (querySinglePositionEntity.getData() == null) return;

        permargin = ConvertUtil.formatString(querySinglePositionEntity.getData().getMargin()); //保证金
        profit = ConvertUtil.formatString(querySinglePositionEntity.getData().getProfit());
        // Stripping % lets the value parse as a number in the sign check and in changeTips; for
        // example, "-3.2%" becomes -3.2, shown as -3.2% in the down color.
        rate = ConvertUtil.formatString(querySinglePositionEntity.getData().getProfitRatio()).replace("%", ""); //盈亏率
        marketPrice = ConvertUtil.formatString(querySinglePositionEntity.getData().getMarketPrice()); //最新价

        nowvActv.setText(marketPrice);
        if (ConvertUtil.convertToDouble(rate) >= 0) {
            rateActv.setTextColor(SetManager.getUpShareColorRes(mContext));
            rateActv.setText("+" + rate + "%");
        } else {
            rateActv.setTextColor(SetManager.getDownShareColorRes(mContext));
            rateActv.setText(rate + "%");
        }

        // If mList is still empty, this call repeats the code 99 request.
        changeTips(mList);
    }

    public TradeOrderShareDialog setDirection(String direction) {
        this.direction = direction;
        return this;
    }

    public TradeOrderShareDialog setProfit(String profit) {
        this.profit = profit;
        return this;
    }

    public TradeOrderShareDialog setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    public TradeOrderShareDialog setSymbolName(String symbolName) {
        this.symbolName = symbolName;
        return this;
    }

    public TradeOrderShareDialog setPermargin(String permargin) {
        this.permargin = permargin;
        return this;
    }

    public TradeOrderShareDialog setOvernightfee(String overnightfee) {
        this.overnightfee = overnightfee;
        return this;
    }

    public TradeOrderShareDialog setOpenPrice(String openPrice) {
        this.openPrice = openPrice;
        return this;
    }

    public TradeOrderShareDialog setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
        return this;
    }

    /**
     * 0 marks an open position, for which fresh data is fetched; any other value marks it as
     * settled.
     */
    public TradeOrderShareDialog setIsPos(int pos) {
        isPos = pos;
        return this;
    }

    public TradeOrderShareDialog setSimulation(int simulation) {
        this.simulation = simulation;
        return this;
    }

    public TradeOrderShareDialog setPosId(String posId) {
        this.posId = posId;
        return this;
    }
}
