/*
 * Shows one symbol's candlestick chart in a KLineLayout, with a header row of price figures that
 * is visible only in landscape. The public show methods take candle history, tick pushes, kline
 * pushes and position, pending-order and follow lists, drop anything whose symbol differs from the
 * current one, and forward the rest to the chart. Candle history supplies the spreads, decimal
 * places and previous close that later tick handling depends on. Ticks reach the chart only after
 * history has been handed over, which isAddSocketData tracks. onResume re-requests order-line
 * data, onPause stops requests, and orientation changes show or hide the landscape header and
 * switch the fullscreen flags.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmero.advance.R;
import com.melmero.advance.manager.IntervalManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.CandleLinesEntitiy;
import com.melmero.advance.mvp.model.entity.FollowPositionListEntity;
import com.melmero.advance.mvp.model.entity.Interval;
import com.melmero.advance.mvp.model.entity.KlineWebSocketEntitiy;
import com.melmero.advance.mvp.model.entity.QueryOrderEntry;
import com.melmero.advance.mvp.model.entity.QueryPosistionByPageEntity;
import com.melmero.advance.mvp.model.entity.TickdataWebSocketEntitiy;
import com.melmero.advance.mvp.presenter.QuotationDetailsShowFragmentPresenter;
import com.melmero.advance.mvp.ui.activity.QuotationDetailsActivity;
import com.melmero.advance.mvp.ui.view.KLineLayout;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseFragment;
import com.module.chart.entity.OrderLineEntity;
import com.module.common.rxbus.RxBus;
import com.module.common.util.ConvertUtil;
import com.module.common.util.ExactNumUtils;
import com.module.common.util.io.ImageUtils;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RequiresPresenter(QuotationDetailsShowFragmentPresenter.class)
public class QuotationDetailsShowFragment extends BaseFragment<QuotationDetailsShowFragmentPresenter> {

    /**
     * Passed to every presenter order query; the value 1 skips follow positions and clears the
     * follow lines in requestData.
     */
    private int accountType = 0;

    /**
     * Current symbol; each incoming entity is compared with it through TextUtils.equals, so pushes
     * or lists for any other symbol are ignored. refreshData replaces it.
     */
    private String symbol = "";
    /**
     * Base for the tick-driven change and change-rate figures; it is set only from candle history.
     */
    private String preClose = "0";//昨收
    /**
     * Kept as a string with default "1" and converted with convertToInt on each use, both when
     * prices are adjusted and when it is passed to the chart.
     */
    private String decimalplace = "1";//小数位数
    /**
     * Spread offsets added to raw ask and bid prices; they come only from candle history, so ticks
     * handled before the first history use "0".
     */
    private String askForDiffer = "0";//Ask点差差价
    private String bidForDiffer = "0";//Bid点差差价
    /**
     * Last spread-adjusted ask and bid; both handlers write them, and the tick task reads them
     * later on the UI thread.
     */
    private String askp = "0";//最新报价
    private String bidp = "0";
    private String upDown = "";
    private String upDownRate = "";
    private AppCompatTextView symbolLandscapeActv;
    private AppCompatTextView symbolnameLandscapeActv;
    private AppCompatTextView nowvLandscapeActv;
    private AppCompatTextView updownLandscapeActv;
    private AppCompatTextView updownrateLandscapeActv;
    private AppCompatTextView highLandscapeActv;
    private AppCompatTextView lowLandscapeActv;
    private AppCompatTextView openLandscapeActv;
    private AppCompatTextView closeLandscapeActv;
    private AppCompatImageView landscapeAciv;
    private ConstraintLayout landscapeDataCl;
    private KLineLayout kLineLayout;
    /**
     * False while candle history is being handed to the chart and true once the chart holds it;
     * tick prices are forwarded to the chart only while it is true.
     */
    private boolean isAddSocketData = false;//k线数据已加载，可追加socket数据
    /**
     * Starts at the 1h interval and is replaced whenever the chart reports a new selection through
     * onRefreshData.
     */
    private Interval interval;//k线时间

    /**
     * Each executor is single-threaded and its tasks only post to the UI thread, so hand-offs from
     * each stream keep their arrival order.
     */
    private ExecutorService httpThreadPoolExecutor;
    private ExecutorService socketThreadPoolExecutor;

    public QuotationDetailsShowFragment() {

    }

    /**
     * Arguments go into a Bundle rather than fields so they are restored when the fragment is
     * recreated; initViewCreated reads them back with defaults "" and 0.
     */
    public static QuotationDetailsShowFragment newInstance(String symbol, int accountType) {
        QuotationDetailsShowFragment fragment = new QuotationDetailsShowFragment();
        Bundle args = new Bundle();
        args.putString("symbol", symbol);
        args.putInt("accountType", accountType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        // Without arguments the field defaults stay, leaving an empty symbol that matches no
        // incoming data.
        if (getArguments() != null) {
            symbol = getArguments().getString("symbol", "");
            accountType = getArguments().getInt("accountType", 0);
        }
        // Default chart interval is 1h, and its label text comes from IntervalManager's resource
        // id for that key.
        interval = new Interval(getString(IntervalManager.getTextResId("1h")), "1h");
        symbolLandscapeActv = view.findViewById(R.id.symbol_landscape_actv);
        symbolnameLandscapeActv = view.findViewById(R.id.symbolname_landscape_actv);
        nowvLandscapeActv = view.findViewById(R.id.nowv_landscape_actv);
        updownLandscapeActv = view.findViewById(R.id.updown_landscape_actv);
        updownrateLandscapeActv = view.findViewById(R.id.updownrate_landscape_actv);
        highLandscapeActv = view.findViewById(R.id.high_landscape_actv);
        lowLandscapeActv = view.findViewById(R.id.low_landscape_actv);
        openLandscapeActv = view.findViewById(R.id.open_landscape_actv);
        closeLandscapeActv = view.findViewById(R.id.close_landscape_actv);
        landscapeAciv = view.findViewById(R.id.landscape_aciv);
        landscapeDataCl = view.findViewById(R.id.landscape_data_cl);
        kLineLayout = view.findViewById(R.id.kline_layout);
        // The landscape back icon clears fullscreen and requests portrait; the layout switch
        // itself happens in onConfigurationChanged.
        landscapeAciv.setOnClickListener(v -> {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//切换竖屏
        });
        httpThreadPoolExecutor = Executors.newSingleThreadExecutor();
        socketThreadPoolExecutor = Executors.newSingleThreadExecutor();
        // The chart callbacks keep the interval in sync with the host, which is cast to
        // QuotationDetailsActivity, so this fragment only works inside that activity.
        kLineLayout.attach(mContext, interval, KLineLayout.Config.DETAIL_CONFIG, new KLineLayout.OnKLineLayoutLisntener() {
            @Override
            public void onRefreshData(Interval interval) {
                QuotationDetailsShowFragment.this.interval = interval;
                ((QuotationDetailsActivity) mContext).setInterval(interval.getType());
            }

            @Override
            public void onFullScreen() {
                // Fullscreen is set before landscape is requested, which is the reverse of the
                // order used by the back icon and back press.
                QuotationDetailsShowFragment.this.mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                QuotationDetailsShowFragment.this.mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//切换横屏
            }
        });
    }

    @Override
    protected void initLazyInitView(Bundle savedInstanceState) {
        super.initLazyInitView(savedInstanceState);
        // Settings events on "tag_quotation_set" are routed to the chart, and unknown strings are
        // ignored. An order-line change clears every line list; the lists are rebuilt only on the
        // next requestData, from onResume or refreshData.
        RxBus.getDefault().subscribe(this, "tag_quotation_set", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String str) {
                if (TextUtils.equals(str, "event_up_down_color_change")) {//涨跌颜色变化
                    kLineLayout.onUpDownColorChanged();
                } else if (TextUtils.equals(str, "event_timezone_change")) {//时区变更
                    kLineLayout.onTimezoneChanged();
                } else if (TextUtils.equals(str, "event_chart_select_view_change")) {//选择框变化
                    kLineLayout.onSelectViewChanged();
                } else if (TextUtils.equals(str, "event_order_line_change")) {//订单线变化
                    kLineLayout.clearAllList();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quotation_details_show;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is requested on every resume, so login or line-setting changes made on other
        // screens apply when the user returns.
        kLineLayout.onVisible();
        requestData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Requests stop while paused and restart in onResume through requestData.
        getPresenter().stopRequest();
    }

    /**
     * Order lines are requested only when the user is logged in and at least one of position lines
     * or stop lines is enabled; in every other case requests stop and all lines are cleared.
     */
    private void requestData() {
        if (UserInfoManager.isLogin()) {
            if (SetManager.isIsShowPosLine() || SetManager.isIsShowStopLine()) {
                getPresenter().requestQueryPosistionByPage(accountType);
                getPresenter().requestQueryOrder(accountType);
                // Account type 1 has no follow data, so its polling is stopped and the follow list
                // is set to null while positions and pending orders still load.
                if (accountType != 1) {
                    getPresenter().requestFollowAllPosistion();
                } else {
                    getPresenter().stopFollowRequest();
                    kLineLayout.setFollowList(null);
                }
            } else {
                getPresenter().stopRequest();
                kLineLayout.clearAllList();
            }
        } else {
            getPresenter().stopRequest();
            kLineLayout.clearAllList();
        }
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    /**
     * Before the view exists kLineLayout is null, so only the symbol is stored. Otherwise the
     * chart is reset for the new symbol and order lines are requested 500 ms later through a post
     * on the chart view.
     */
    public void refreshData(String symbol) {
        this.symbol = symbol;
        if (kLineLayout != null) {
            kLineLayout.onSymbolChanged();
            kLineLayout.postDelayed(() -> {
                requestData();
            }, 500L);
        }
    }

    /**
     * Updates the header from candle history, stores the spread, decimal and previous-close values
     * that tick handling reuses, then hands the history to the chart.
     */
    public void showCandleLinesEntitiy(final CandleLinesEntitiy candleLinesEntitiy, final String intervalType) {
        if (candleLinesEntitiy.isFailed()) {
            return;
        }
        try {//更新涨跌
            String symbol = ConvertUtil.formatString(candleLinesEntitiy.getData().getSymbol());
            // A symbol mismatch returns from the whole method, not just the try block, so stale
            // history never reaches the chart.
            if (!TextUtils.equals(this.symbol, symbol)) {
                return;
            }
            String symbolName = ConvertUtil.formatString(candleLinesEntitiy.getData().getContractName());
            preClose = ConvertUtil.formatString(candleLinesEntitiy.getData().getPrevClose());
            decimalplace = ConvertUtil.formatString(candleLinesEntitiy.getData().getDecimalPlace(), "1");
            askForDiffer = ConvertUtil.formatString(candleLinesEntitiy.getData().getAskForDiffer());
            bidForDiffer = ConvertUtil.formatString(candleLinesEntitiy.getData().getBidForDiffer());
            // Display prices are the raw quote plus the spread, added using the decimal places
            // from the same response.
            askp = ExactNumUtils.add(candleLinesEntitiy.getData().getAskPrice(), askForDiffer, ConvertUtil.convertToInt(decimalplace));
            bidp = ExactNumUtils.add(candleLinesEntitiy.getData().getBidPrice(), bidForDiffer, ConvertUtil.convertToInt(decimalplace));

            symbolLandscapeActv.setText(symbol);
            symbolnameLandscapeActv.setText(symbolName);
            nowvLandscapeActv.setText(askp);
            highLandscapeActv.setText(ConvertUtil.formatString(candleLinesEntitiy.getData().getOpen()));
            lowLandscapeActv.setText(ConvertUtil.formatString(candleLinesEntitiy.getData().getHigh()));
            openLandscapeActv.setText(ConvertUtil.formatString(candleLinesEntitiy.getData().getPrevClose()));
            closeLandscapeActv.setText(ConvertUtil.formatString(candleLinesEntitiy.getData().getLow()));

            upDown = candleLinesEntitiy.getData().getUpDown();
            upDownRate = candleLinesEntitiy.getData().getUpDownRate();
            // A change of zero or more uses the up colour and gets a "+" when it has none: "0.5"
            // shows as "+0.5" and "0" as "+0", while "-0.3" is shown unchanged in the down colour.
            if (ConvertUtil.convertToDouble(upDown) >= 0) {//上涨颜色
                nowvLandscapeActv.setTextColor(SetManager.getUpColorRes(mContext));
                updownLandscapeActv.setTextColor(SetManager.getUpColorRes(mContext));
                updownrateLandscapeActv.setTextColor(SetManager.getUpColorRes(mContext));
                if (!upDown.startsWith("+")) {
                    updownLandscapeActv.setText("+" + upDown);
                } else {
                    updownLandscapeActv.setText(upDown);
                }
                if (!upDownRate.startsWith("+")) {
                    updownrateLandscapeActv.setText("+" + upDownRate);
                } else {
                    updownrateLandscapeActv.setText(upDownRate);
                }
            } else {//下跌颜色
                nowvLandscapeActv.setTextColor(SetManager.getDownColorRes(mContext));
                updownLandscapeActv.setTextColor(SetManager.getDownColorRes(mContext));
                updownrateLandscapeActv.setTextColor(SetManager.getDownColorRes(mContext));
                updownLandscapeActv.setText(upDown);
                updownrateLandscapeActv.setText(upDownRate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When there is no line data, the chart is left alone and isAddSocketData keeps its
        // previous value.
        if (candleLinesEntitiy.getData().getLineData() != null) {
            // The flag is cleared before the hand-off is queued so ticks arriving in between are
            // not forwarded. It is set back to true on the UI thread only after the chart has the
            // history.
            isAddSocketData = false;
            httpThreadPoolExecutor.execute(() -> mContext.runOnUiThread(() -> {
                kLineLayout.showCandleLinesEntitiy(candleLinesEntitiy, intervalType, decimalplace, askp, bidp);
                isAddSocketData = true;
            }));
        }

    }

    /**
     * Recomputes the header from a tick and forwards the new prices to the chart once history is
     * loaded.
     */
    public void showTickdataWebSocketEntitiy(final TickdataWebSocketEntitiy tickdataWebSocketEntitiy) {
        if (tickdataWebSocketEntitiy == null) {
            return;
        }
        if (!TextUtils.equals(this.symbol, tickdataWebSocketEntitiy.getS())) {
            return;
        }
        try {
            // The same spread adjustment as for candle history, using the spreads stored from the
            // last history response.
            askp = ExactNumUtils.add(tickdataWebSocketEntitiy.geta(), askForDiffer, ConvertUtil.convertToInt(decimalplace));
            bidp = ExactNumUtils.add(tickdataWebSocketEntitiy.getb(), bidForDiffer, ConvertUtil.convertToInt(decimalplace));

            nowvLandscapeActv.setText(askp);
            lowLandscapeActv.setText(ConvertUtil.formatToZero(tickdataWebSocketEntitiy.getH()));
            closeLandscapeActv.setText(ConvertUtil.formatToZero(tickdataWebSocketEntitiy.getL()));

            // Change is measured from the ask, not the bid. For example, askp 101 and preClose 100
            // give an upDown of 1 and a rate of 1 / 100 * 100 = 1, rounded by regularizePrice to 2
            // places, suffixed with "%" and shown with a "+".
            upDown = ExactNumUtils.sub(askp, preClose);
            upDownRate = (ExactNumUtils.regularizePrice(Double.parseDouble(upDown) / Double.parseDouble(preClose) * 100, 2) + "%");
            if (ConvertUtil.convertToDouble(upDown) >= 0) {//上涨颜色
                nowvLandscapeActv.setTextColor(SetManager.getUpColorRes(mContext));
                updownLandscapeActv.setTextColor(SetManager.getUpColorRes(mContext));
                updownrateLandscapeActv.setTextColor(SetManager.getUpColorRes(mContext));
                if (!upDown.startsWith("+")) {
                    updownLandscapeActv.setText("+" + upDown);
                } else {
                    updownLandscapeActv.setText(upDown);
                }
                if (!upDownRate.startsWith("+")) {
                    updownrateLandscapeActv.setText("+" + upDownRate);
                } else {
                    updownrateLandscapeActv.setText(upDownRate);
                }
            } else {//下跌颜色
                nowvLandscapeActv.setTextColor(SetManager.getDownColorRes(mContext));
                updownLandscapeActv.setTextColor(SetManager.getDownColorRes(mContext));
                updownrateLandscapeActv.setTextColor(SetManager.getDownColorRes(mContext));
                updownLandscapeActv.setText(upDown);
                updownrateLandscapeActv.setText(upDownRate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The flag is checked on the caller thread and again inside the task. The symbol captured
        // at call time is also compared with the current one, so ticks queued before a symbol
        // switch are dropped.
        if (isAddSocketData) {
            String nowSelectSymbol = this.symbol;
            socketThreadPoolExecutor.execute(() -> {
                if (isAddSocketData) {//k线已经初始化
                    if (!TextUtils.equals(this.symbol, nowSelectSymbol)) {//品种改变了
                        return;
                    }
                    mContext.runOnUiThread(() -> {
                        // askp and bidp are read when the UI post runs, so the chart gets the
                        // latest adjusted prices rather than the ones from this tick.
                        kLineLayout.showTickdataWebSocketEntitiy(askp, bidp);
                    });
                }
            });
        }
    }

    /**
     * Kline pushes are filtered only by symbol and go to the chart directly on the caller's thread
     * with the current decimalplace, without the isAddSocketData gate.
     */
    public void showKlineWebSocketEntitiy(final KlineWebSocketEntitiy klineWebSocketEntitiy) {
        if (klineWebSocketEntitiy == null) {
            return;
        }
        if (!TextUtils.equals(this.symbol, klineWebSocketEntitiy.getS())) {
            return;
        }
        kLineLayout.showKlineWebSocketEntitiy(klineWebSocketEntitiy, decimalplace);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The host activity is told about the orientation first, then the landscape header is
        // shown or hidden and the chart re-laid out; other orientation values change nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            ((QuotationDetailsActivity) mContext).orientationLandscape();
            landscapeDataCl.setVisibility(View.VISIBLE);
            kLineLayout.onLandscapeChanged();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            ((QuotationDetailsActivity) mContext).orientationPortrait();
            landscapeDataCl.setVisibility(View.GONE);
            kLineLayout.onPortraitChanged();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // While landscape is requested, back leaves fullscreen, returns to portrait and consumes
        // the event; otherwise the default back handling runs.
        if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {//切换竖屏
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        } else {
            return super.onBackPressedSupport();
        }
    }

    public Bitmap getKLineBitmap() {
        // The fullscreen icon is hidden so it does not appear in the captured bitmap, and it is
        // restored only when this call was the one that hid it.
        boolean isIconGone = kLineLayout.setFullScreenIconGone();
        Bitmap bitmap = ImageUtils.getCacheBitmap(kLineLayout);
        if (isIconGone) {
            kLineLayout.setFullScreenIconVisible();
        }
        return bitmap;
    }

    //设置持仓线
    public void showQueryPosistionByPageEntity(QueryPosistionByPageEntity queryPosistionByPageEntity) {
        List<OrderLineEntity> orderLineEntities = new ArrayList<>();
        List<QueryPosistionByPageEntity.DataBean.PosListBean> bOList = queryPosistionByPageEntity.getData().getPosList();
        for (QueryPosistionByPageEntity.DataBean.PosListBean pos : bOList) {
            if (TextUtils.equals(pos.getSymbol(), symbol)) {
                if (SetManager.isIsShowPosLine()) {
                    OrderLineEntity entity = new OrderLineEntity();
                    entity.setBsType(pos.getBsType());
                    // Prices are parsed with Float.parseFloat, and nothing here catches a failure.
                    entity.setPrice(Float.parseFloat(pos.getOpenPrice()));
                    entity.setDesc(String.format("#%s,%s,%s",
                            pos.getOrderNo(),
                            SetManager.getBsTypeText(pos.getBsType()),
                            getString(R.string.s_hand_draw_text, pos.getQuantity())));
                    orderLineEntities.add(entity);
                }
                if (SetManager.isIsShowStopLine()) {//设置止盈线
                    // Empty values and "--" mean no take-profit is set, so no line is drawn for
                    // them.
                    if (!TextUtils.isEmpty(pos.getStopProfit()) && !TextUtils.equals(pos.getStopProfit(), "--")) {
                        OrderLineEntity entity = new OrderLineEntity();
                        // Stop lines get a fixed bsType, "1" for take-profit and "0" for
                        // stop-loss, instead of the position's own side. The label appends the
                        // take-profit or stop-loss text to the order number, side and quantity.
                        entity.setBsType("1");
                        entity.setPrice(Float.parseFloat(pos.getStopProfit()));
                        entity.setDesc(String.format("#%s,%s,%s,%s",
                                pos.getOrderNo(),
                                SetManager.getBsTypeText(pos.getBsType()),
                                getString(R.string.s_hand_draw_text, pos.getQuantity()),
                                getString(R.string.s_tp_draw_text)));
                        orderLineEntities.add(entity);
                    }
                    //设置止损线
                    if (!TextUtils.isEmpty(pos.getStopLoss()) && !TextUtils.equals(pos.getStopLoss(), "--")) {
                        OrderLineEntity entity = new OrderLineEntity();
                        entity.setBsType("0");
                        entity.setPrice(Float.parseFloat(pos.getStopLoss()));
                        entity.setDesc(String.format("#%s,%s,%s,%s",
                                pos.getOrderNo(),
                                SetManager.getBsTypeText(pos.getBsType()),
                                getString(R.string.s_hand_draw_text, pos.getQuantity()),
                                getString(R.string.s_sl_draw_text)));
                        orderLineEntities.add(entity);
                    }
                }
            }
        }
        kLineLayout.setPositionList(orderLineEntities);
    }

    //设置未成交订单
    public void showQueryOrderEntry(QueryOrderEntry queryOrderEntry) {
        List<OrderLineEntity> orderLineEntities = new ArrayList<>();
        List<QueryOrderEntry.DataBean.OrderListBean> bOList = queryOrderEntry.getData().getOrderList();
        for (QueryOrderEntry.DataBean.OrderListBean order : bOList) {
            if (TextUtils.equals(order.getSymbol(), symbol)) {
                if (SetManager.isIsShowPosLine()) {
                    OrderLineEntity entity = new OrderLineEntity();
                    entity.setBsType(order.getBsType());
                    // The pending order's line sits at its order price, not at an open price.
                    entity.setPrice(Float.parseFloat(order.getOrderPrice()));
                    entity.setDesc(String.format("#%s,%s,%s,%s",
                            order.getOrderNo(),
                            SetManager.getBsTypeText(order.getBsType()),
                            getString(R.string.s_hand_draw_text, order.getQuantity()),
                            getString(R.string.s_pending_draw_text)));
                    orderLineEntities.add(entity);
                }
                if (SetManager.isIsShowStopLine()) {//设置止盈线
                    if (!TextUtils.isEmpty(order.getStopProfit()) && !TextUtils.equals(order.getStopProfit(), "--")) {
                        OrderLineEntity entity = new OrderLineEntity();
                        entity.setBsType("1");
                        entity.setPrice(Float.parseFloat(order.getStopProfit()));
                        entity.setDesc(String.format("#%s,%s,%s,%s,%s",
                                order.getOrderNo(),
                                SetManager.getBsTypeText(order.getBsType()),
                                getString(R.string.s_hand_draw_text, order.getQuantity()),
                                getString(R.string.s_pending_draw_text),
                                getString(R.string.s_tp_draw_text)));
                        orderLineEntities.add(entity);
                    }
                    //设置止损线
                    if (!TextUtils.isEmpty(order.getStopLoss()) && !TextUtils.equals(order.getStopLoss(), "--")) {
                        OrderLineEntity entity = new OrderLineEntity();
                        entity.setBsType("0");
                        entity.setPrice(Float.parseFloat(order.getStopLoss()));
                        entity.setDesc(String.format("#%s,%s,%s,%s,%s",
                                order.getOrderNo(),
                                SetManager.getBsTypeText(order.getBsType()),
                                getString(R.string.s_hand_draw_text, order.getQuantity()),
                                getString(R.string.s_pending_draw_text),
                                getString(R.string.s_sl_draw_text)));
                        orderLineEntities.add(entity);
                    }
                }
            }
        }
        kLineLayout.setPendingList(orderLineEntities);
    }

    //设置跟单单
    public void showFollowPositionListEntity(BaseEntity<FollowPositionListEntity> entity) {
        List<OrderLineEntity> orderLineEntities = new ArrayList<>();
        List<FollowPositionListEntity.FollowPositionEntity> posList = entity.getData().getPosList();
        for (FollowPositionListEntity.FollowPositionEntity pos : posList) {
            if (TextUtils.equals(pos.getSymbol(), symbol)) {
                if (SetManager.isIsShowPosLine()) {
                    OrderLineEntity orderLineEntity = new OrderLineEntity();
                    orderLineEntity.setBsType(pos.getBsType());
                    // Follow positions are drawn at their open price with the position's own
                    // bsType, like ordinary positions.
                    orderLineEntity.setPrice(Float.parseFloat(pos.getOpenPrice()));
                    orderLineEntity.setDesc(String.format("#%s,%s,%s,%s",
                            pos.getOrderNo(),
                            SetManager.getBsTypeText(pos.getBsType()),
                            getString(R.string.s_hand_draw_text, pos.getQuantity()),
                            getString(R.string.s_follow_draw_text)));
                    orderLineEntities.add(orderLineEntity);
                }
                if (SetManager.isIsShowStopLine()) {//设置止盈线
                    if (!TextUtils.isEmpty(pos.getStopProfit()) && !TextUtils.equals(pos.getStopProfit(), "--")) {
                        OrderLineEntity orderLineEntity = new OrderLineEntity();
                        orderLineEntity.setBsType("1");
                        orderLineEntity.setPrice(Float.parseFloat(pos.getStopProfit()));
                        orderLineEntity.setDesc(String.format("#%s,%s,%s,%s,%s",
                                pos.getOrderNo(),
                                SetManager.getBsTypeText(pos.getBsType()),
                                getString(R.string.s_hand_draw_text, pos.getQuantity()),
                                getString(R.string.s_follow_draw_text),
                                getString(R.string.s_tp_draw_text)));
                        orderLineEntities.add(orderLineEntity);
                    }
                    //设置止损线
                    if (!TextUtils.isEmpty(pos.getStopLoss()) && !TextUtils.equals(pos.getStopLoss(), "--")) {
                        OrderLineEntity orderLineEntity = new OrderLineEntity();
                        orderLineEntity.setBsType("0");
                        orderLineEntity.setPrice(Float.parseFloat(pos.getStopLoss()));
                        orderLineEntity.setDesc(String.format("#%s,%s,%s,%s,%s",
                                pos.getOrderNo(),
                                SetManager.getBsTypeText(pos.getBsType()),
                                getString(R.string.s_hand_draw_text, pos.getQuantity()),
                                getString(R.string.s_follow_draw_text),
                                getString(R.string.s_sl_draw_text)));
                        orderLineEntities.add(orderLineEntity);
                    }
                }
            }
        }
        kLineLayout.setFollowList(orderLineEntities);
    }
}
