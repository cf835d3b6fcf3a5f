/*
 * Lets the user edit a pending entry order: its entry price, take-profit, stop-loss and cancel
 * time, next to a live candle chart. Order fields come from intent extras. refreshData asks the
 * presenter for candle lines, and each candle response requests buy-page data and starts the tick
 * and kline sockets. Price edits, socket ticks and buy-page data all run the chain calculateData →
 * switchBuySellData → stopLossProfitChange → revenueLossesData. That chain updates the expected
 * margin, the allowed price ranges, the red/grey warning colours and the expected loss and income.
 * Chart order lines and the three inputs mirror each other, and confirm checks the ranges before
 * sending a modify request.
 */
package com.melmero.advance.mvp.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.melmero.advance.R;
import com.melmero.advance.manager.IntervalManager;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.OptionalManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.TimezoneManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.BuyPageEntity;
import com.melmero.advance.mvp.model.entity.CandleLinesEntitiy;
import com.melmero.advance.mvp.model.entity.Interval;
import com.melmero.advance.mvp.model.entity.KlineWebSocketEntitiy;
import com.melmero.advance.mvp.model.entity.TickdataWebSocketEntitiy;
import com.melmero.advance.mvp.presenter.EntryOrderChangePresenter;
import com.melmero.advance.mvp.ui.provider.TradeEditProvider;
import com.melmero.advance.mvp.ui.view.KLineLayout;
import com.melmero.advance.proxy.ClickProxy;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.util.AppUtils;
import com.module.common.util.ConvertUtil;
import com.module.common.util.DateUtils;
import com.module.common.util.EditUtils;
import com.module.common.util.ExactNumUtils;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives presenter results through its public show* methods. Every price in the class is kept as
 * a decimal String and handled through ExactNumUtils or converted with ConvertUtil, and bstype
 * picks the buy (1) or sell (2) rules throughout.
 */
@RequiresPresenter(EntryOrderChangePresenter.class)
public class EntryOrderChangeActivity extends BaseToolbarActivity<EntryOrderChangePresenter> {

    /**
     * View references, all bound by findViewById in initView; setToolbar returns the toolbar
     * field, so it is null until initView has run.
     */
    protected Toolbar toolbar;
    protected AppCompatTextView toolbarTvCenter;
    protected AppCompatTextView toolbarTvRight;
    protected KLineLayout kLineLayout;
    protected AppCompatEditText entryOrderPriceInputAcet;
    protected AppCompatImageView entryOrderPriceReduceSb;
    protected AppCompatImageView entryOrderPricePlusSb;
    protected AppCompatTextView entryOrderPriceDescActv;
    protected AppCompatEditText takeProfitInputAcet;
    protected AppCompatImageView takeProfitReduceSb;
    protected AppCompatImageView takeProfitPlusSb;
    protected AppCompatTextView takeProfitPriceActv;
    protected AppCompatTextView takeProfitDesActv;
    protected AppCompatEditText stopLossInputAcet;
    protected AppCompatImageView stopLossReduceSb;
    protected AppCompatImageView stopLossPlusSb;
    protected AppCompatTextView stopLossPriceActv;
    protected AppCompatTextView stopLossDesActv;
    protected SuperButton orderCancelTimeInputSb;
    protected AppCompatTextView symbolActv;


    /**
     * Set true only when the first tick message arrives, not when the socket is started, so each
     * candle response asks for the tick socket again until ticks are flowing.
     */
    private boolean isOpenTickdataWebSocket = false;//是否打开行情
    /**
     * Set true only when the first kline message arrives; together with openKlineIntervalType it
     * decides whether a candle response restarts the kline socket.
     */
    private boolean isOpenKlineWebSocket = false;//是否打开K线

    /**
     * Single-thread executor used to hop each tick update onto the UI thread in arrival order.
     */
    private ExecutorService socketThreadPoolExecutor;//线程池
    /**
     * Single-thread executor used to post candle-history rendering to the UI thread.
     */
    private ExecutorService httpThreadPoolExecutor;//线程池
    /**
     * Gate for forwarding tick prices to the chart: cleared while candle history is being rendered
     * and set once rendering finishes.
     */
    private boolean isAddSocketData = false;//是否可以添加K线数据

    /**
     * Last non-null buy-page response; calculateData reads its margin conversion symbol and bid
     * for needexchange "1", "2" and "4". Before the first response needexchange is still "", so no
     * branch touches this null field.
     */
    private BuyPageEntity buyPageEntity;

    /**
     * Starting value of every range limit, and the value the stop-loss and take-profit limits fall
     * back to when there is no entry price or no mindis.
     */
    private static final String DEFAULT_DIGIT = "0.00";

    /**
     * 模拟盘-实盘
     */
    private int simulation;
    /**
     * Order id from the intent, sent as orderNo and shown as "#posid" in the chart line labels.
     */
    private String posid = "";//订单号
    private String symbol = "";//品种
    private String symbolName = "";
    /**
     * Direction from the "direction" extra: 1 uses the buy rules, 2 the sell rules; every switch
     * on it handles only these two values.
     */
    private int bstype = 1;
    /**
     * Lot count from the intent; the multiplier in every margin formula. An empty or zero value
     * forces both expected values to "0.00".
     */
    private String dealNum = "0.0";//手数
    /**
     * Number of decimal places, taken from the candle response with default "1". It caps how many
     * fraction digits the watchers accept and sets the scale of the bid/ask and limit arithmetic.
     */
    private String decimalplace = "1";//小数位数
    /**
     * Offset added to each raw ask price, from both the candle response and the tick socket.
     */
    private String askForDiffer = "0";//加数
    /**
     * Offset added to each raw bid price, from both the candle response and the tick socket.
     */
    private String bidForDiffer = "0";//加数

    /**
     * 买价
     */
    private String bidp = "0";
    /**
     * 卖价
     */
    private String askp = "0";
    /**
     * Distance applied on both sides of the market price for the entry band, and on each side of
     * the entry price for the stop-loss and take-profit limits. An empty value disables those
     * range updates.
     */
    private String mindis = "0";//最小禁止距离
    /**
     * Margin per lot from the buy page; multiplied by dealNum in every needexchange branch.
     */
    private String perMargin = "0";//每手保证金
    /**
     * Divisor that turns the expected margin into the position size used by revenueLossesData.
     */
    private String marginRate = "0";//保证金率
    /**
     * Step used by the plus and minus buttons of all three price fields.
     */
    private String hqfloat = "0";//价格步长
    /**
     * Selects the margin formula in calculateData ("0" to "4"); any other value, including the
     * initial "", leaves expectedMargin unchanged.
     */
    private String needexchange = "";//是否需要汇率转美金保证金
    /**
     * Result of calculateData, rounded to 2 decimals, and the base of the expected loss and
     * income.
     */
    private String expectedMargin = "0.0";//预计保证金

    /**
     * 挂单价
     */
    private String entryOrderPrice = "";
    /**
     * 挂单价限制值
     */
    private String entryOrderPriceLimit = DEFAULT_DIGIT;
    /**
     * 挂单价停损值
     */
    private String entryOrderPriceStop = DEFAULT_DIGIT;

    /**
     * 止损价
     */
    private String stopLossPrice = "";
    /**
     * 止损价限制值
     */
    private String stopLossPriceLimit = DEFAULT_DIGIT;
    /**
     * 预计亏损
     */
    private String expectedLosses = DEFAULT_DIGIT;


    /**
     * 止盈价
     */
    private String stopProfitPrice = "";
    /**
     * 止盈价限制值
     */
    private String stopProfitPriceLimit = DEFAULT_DIGIT;
    /**
     * 预计盈利
     */
    private String expectedIncome = DEFAULT_DIGIT;


    /**
     * Chosen cancel time in yyyyMMddHHmmss form in app time; empty means the request leaves out
     * canceltime.
     */
    private String canceltime = "";//订单取消日期
    /**
     * Built on the first showTimeDialog call and reused after that, so the picker keeps its last
     * position.
     */
    private TimePickerView timePickerView;
    /**
     * Current chart interval: starts at one hour and is replaced whenever the chart reports a new
     * interval.
     */
    private Interval interval;
    /**
     * Interval type the kline socket was last started with; a candle response for another type
     * restarts the socket.
     */
    private String openKlineIntervalType;
    /**
     * One-shot flag: the entry input is filled from the intent value only on the first buy-page
     * response.
     */
    private boolean isInitEntryOrderPrice;
    /**
     * One-shot flag for filling the stop-loss and take-profit inputs from the intent values.
     */
    private boolean isInitStopOrProfitPrice;

    /**
     * Copies each map entry into a String extra. initView reads simulation, direction, posid,
     * symbol, symbolName, dealNum, orderPrice, stopLoss, stopProfit and canceltime. A null map
     * starts the screen with no extras.
     */
    public static void start(Context context, Map<String, String> mapExtras) {
        Intent intent = new Intent(context, EntryOrderChangeActivity.class);
        if (mapExtras != null) {
            for (Map.Entry<String, String> entry : mapExtras.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_entry_order_change;
    }

    /**
     * Returns the field bound in initView.
     */
    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    /**
     * Order of steps: read the extras, fill the header, attach the text watchers and click
     * handlers, create the executors, set up the chart and its order lines, then call refreshData
     * to start the candle → buy page → sockets sequence.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbarTvCenter = findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = findViewById(R.id.toolbar_tv_right);
        toolbar = findViewById(R.id.toolbar);
        entryOrderPriceInputAcet = findViewById(R.id.entry_order_price_input_acet);
        entryOrderPriceReduceSb = findViewById(R.id.entry_order_price_reduce_sb);
        entryOrderPricePlusSb = findViewById(R.id.entry_order_price_plus_sb);
        entryOrderPriceDescActv = findViewById(R.id.entry_order_price_desc_actv);
        takeProfitInputAcet = findViewById(R.id.take_profit_input_acet);
        takeProfitReduceSb = findViewById(R.id.take_profit_reduce_sb);
        takeProfitPlusSb = findViewById(R.id.take_profit_plus_sb);
        takeProfitPriceActv = findViewById(R.id.take_profit_price_actv);
        takeProfitDesActv = findViewById(R.id.take_profit_des_actv);
        stopLossInputAcet = findViewById(R.id.stop_loss_input_acet);
        stopLossReduceSb = findViewById(R.id.stop_loss_reduce_sb);
        stopLossPlusSb = findViewById(R.id.stop_loss_plus_sb);
        stopLossPriceActv = findViewById(R.id.stop_loss_price_actv);
        stopLossDesActv = findViewById(R.id.stop_loss_des_actv);
        orderCancelTimeInputSb = findViewById(R.id.order_cancel_time_input_sb);
        symbolActv = findViewById(R.id.symbol_actv);
        kLineLayout = findViewById(R.id.kline_layout);

        String simulationStr = OptionalManager.getIntentStringExtra(mContext, "simulation");
        String directionStr = OptionalManager.getIntentStringExtra(mContext, "direction");

        // simulation is passed through to every presenter request for candles, the buy page and
        // the order change.
        simulation = ConvertUtil.convertToInt(simulationStr);
        bstype = ConvertUtil.convertToInt(directionStr);

        posid = OptionalManager.getIntentStringExtra(mContext, "posid");
        symbol = OptionalManager.getIntentStringExtra(mContext, "symbol");
        symbolName = OptionalManager.getIntentStringExtra(mContext, "symbolName");
        dealNum = OptionalManager.getIntentStringExtra(mContext, "dealNum");
        // The entry price is only held here; it reaches the input field in changeViewData, once
        // the first buy-page response has set mindis and the margin fields.
        entryOrderPrice = OptionalManager.getIntentStringDef(mContext, "orderPrice", "");
        stopLossPrice = OptionalManager.getIntentStringDef(mContext, "stopLoss", "");
        // "--" marks an unset stop-loss or take-profit and is turned into "". On submit, an empty
        // value is sent as "--" again.
        stopLossPrice = stopLossPrice.equals("--") ? "" : stopLossPrice;
        stopProfitPrice = OptionalManager.getIntentStringDef(mContext, "stopProfit", "");
        stopProfitPrice = stopProfitPrice.equals("--") ? "" : stopProfitPrice;

        // The server cancel time is shifted to app time and shown as yy/MM/dd HH:mm:ss, and stored
        // as yyyyMMddHHmmss. Any failure is caught and leaves canceltime empty, so submit leaves
        // it out.
        try {
            String time = OptionalManager.getIntentStringDef(mContext, "canceltime", "");
            if (!TextUtils.isEmpty(time) && !time.equals("--")) {
                String transferAppTime = TimezoneManager.transferServerTime(time, "yy/MM/dd HH:mm:ss");
                canceltime = DateUtils.formatDateStr(transferAppTime, "yy/MM/dd HH:mm:ss", "yyyyMMddHHmmss");
                orderCancelTimeInputSb.setText(transferAppTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Default interval is one hour, entry 2 of IntervalManager.INTERVAL_TYPE_ARR. Seeding
        // openKlineIntervalType with it means a later candle response only restarts the kline
        // socket for a different type or while no kline message has arrived.
        interval = new Interval(getString(R.string.s_1_hour), IntervalManager.INTERVAL_TYPE_ARR[2]);
        openKlineIntervalType = interval.getType();
        // Header reads symbol, then the name if there is one, then the chart label.
        symbolActv.setText(ConvertUtil.formatString(symbol) + (!TextUtils.isEmpty(symbolName) ? " " + ConvertUtil.formatString(symbolName) : "") + "  " + getString(R.string.s_market_chart));

        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setText(R.string.s_change_order);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarTvRight.setText(R.string.s_confirm);
        toolbarTvRight.setTextColor(getAppColor(R.color.text1));
        stopLossDesActv.setText(getString(R.string.s_expected_losses_s, expectedLosses));
        takeProfitDesActv.setText(getString(R.string.s_expected_income_s, expectedIncome));

        textChangedListener();
        initClickListener();


        // Two single-thread executors keep candle rendering and tick forwarding each in submission
        // order without blocking one another.
        httpThreadPoolExecutor = Executors.newSingleThreadExecutor();
        socketThreadPoolExecutor = Executors.newSingleThreadExecutor();

        // Order lines can be edited on the chart when either the position-line or stop-line
        // setting is on, and they can be dragged.
        KLineLayout.Config config = KLineLayout.Config.SIMPLE_CONFIG;
        config.showModifyOrder = SetManager.isIsShowPosLine() || SetManager.isIsShowStopLine();
        config.canOrderLineMove = true;
        kLineLayout.attach(mContext, interval, config, new KLineLayout.OnKLineLayoutLisntener() {
            @Override
            public void onRefreshData(Interval interval) {
                EntryOrderChangeActivity.this.interval = interval;
                refreshData();
            }

            @Override
            public void onFullScreen() {

            }
        });
        // Dragging a line writes its price into the matching input. The watcher then stores it,
        // runs the recalculation and sends the price back to the chart through
        // kLineLayout.onXxxChanged.
        kLineLayout.setOnModifyOrderListener(new KLineLayout.OnModifyOrderListener() {
            @Override
            public void onOrderPriceChanged(String price) {
                entryOrderPriceInputAcet.setText(price);
            }

            @Override
            public void onTakeProfitPriceChanged(String price) {
                takeProfitInputAcet.setText(price);
            }

            @Override
            public void onStopLossPriceChanged(String price) {
                stopLossInputAcet.setText(price);
            }
        });

        // Buy or sell label used in all three line texts.
        String direction = getString(bstype == 1 ? R.string.s_buy_draw_text : R.string.s_sell_draw_text);

        // Line label format "#posid,direction,lots,kind"; for example posid "88" as a buy becomes
        // "#88,<buy text>,<lots text>,<pending text>". An empty label is passed when the setting
        // is off.
        String orderLineText = SetManager.isIsShowPosLine() ?
                String.format("#%s,%s,%s,%s", posid,
                        direction,
                        getString(R.string.s_hand_draw_text, dealNum),
                        getString(R.string.s_pending_draw_text)) :
                "";
        String takeProfitLineText = SetManager.isIsShowStopLine() ?
                String.format("#%s,%s,%s,%s", posid,
                        direction,
                        getString(R.string.s_hand_draw_text, dealNum),
                        getString(R.string.s_tp_draw_text)) :
                "";
        String stopLossLineText = SetManager.isIsShowStopLine() ?
                String.format("#%s,%s,%s,%s", posid,
                        direction,
                        getString(R.string.s_hand_draw_text, dealNum),
                        getString(R.string.s_sl_draw_text)) :
                "";
        // bstype is passed to the chart as a String ("1" or "2").
        kLineLayout.setModifyOrderData(orderLineText, takeProfitLineText, stopLossLineText, bstype + "");
        // Places the lines at the intent prices before any input has been filled.
        if (SetManager.isIsShowPosLine()) {
            kLineLayout.onOrderPriceChanged(entryOrderPrice);
        }
        if (SetManager.isIsShowStopLine()) {
            kLineLayout.onStopLossPriceChanged(stopLossPrice);
            kLineLayout.onTakeProfitPriceChanged(stopProfitPrice);
        }

        // Starts the data sequence; everything else, including the buy page and the sockets,
        // follows from the candle response.
        refreshData();
    }


    /**
     * 二次可见
     */
    @Override
    protected void secondResumed() {
        // Tells the chart it is visible again when the screen comes back into view.
        super.secondResumed();
        kLineLayout.onVisible();
    }


    /**
     * Adds one watcher to each of the three price inputs, all with the same steps. An empty field
     * clears the stored price, recalculates and moves the chart line. Text with too many fraction
     * digits loses its last character. Text with a leading "." gets a "0" in front. Both of those
     * call setText and return, and setText runs the watcher again on the corrected text, which
     * then does the update.
     */
    private void textChangedListener() {
        entryOrderPriceInputAcet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                if (TextUtils.isEmpty(text)) {
                    entryOrderPrice = "";
                    calculateData();
                    if (SetManager.isIsShowPosLine()) {
                        kLineLayout.onOrderPriceChanged(entryOrderPrice);
                    }
                    return;
                }
                // Fraction digits are counted from the last ".". With decimalplace "2", "1.234"
                // gives 5 − 1 − 1 = 3 > 2 and becomes "1.23"; the next pass counts 2 and stores
                // it. Each pass removes one character, so pasted text shrinks one digit at a time
                // until it fits.
                if (text.contains(".") && text.length() - text.lastIndexOf(".") - 1 > ConvertUtil.convertToInt(decimalplace)) {
                    entryOrderPriceInputAcet.setText(text.substring(0, text.length() - 1));
                    return;
                }
                // ".5" becomes "0.5", so the stored price never starts with a point.
                if (text.startsWith(".")) {
                    text = "0" + text;
                    entryOrderPriceInputAcet.setText(text);
                    return;
                }
                // Only text that passed both checks reaches the stored entry price and the
                // recalculation chain.
                entryOrderPrice = text;
                calculateData();
                if (SetManager.isIsShowPosLine()) {
                    kLineLayout.onOrderPriceChanged(entryOrderPrice);
                }
            }
        });
        stopLossInputAcet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                if (TextUtils.isEmpty(text)) {
                    stopLossPrice = "";
                    calculateData();
                    if (SetManager.isIsShowStopLine()) {
                        kLineLayout.onStopLossPriceChanged(stopLossPrice);
                    }
                    return;
                }
                // Same digit limit as the entry field.
                if (text.contains(".") && text.length() - text.lastIndexOf(".") - 1 > ConvertUtil.convertToInt(decimalplace)) {
                    stopLossInputAcet.setText(text.substring(0, text.length() - 1));
                    EditUtils.setSelection(stopLossInputAcet);
                    return;
                }
                if (text.startsWith(".")) {
                    text = "0" + text;
                    stopLossInputAcet.setText(text);
                    EditUtils.setSelection(stopLossInputAcet);
                    return;
                }
                EditUtils.setSelection(stopLossInputAcet);
                // Stop-loss text goes into stopLossPrice, which feeds both its warning colour and
                // the expected loss.
                stopLossPrice = text;
                calculateData();
                if (SetManager.isIsShowStopLine()) {
                    kLineLayout.onStopLossPriceChanged(stopLossPrice);
                }
            }
        });
        takeProfitInputAcet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                if (TextUtils.isEmpty(text)) {
                    stopProfitPrice = "";
                    calculateData();
                    if (SetManager.isIsShowStopLine()) {
                        kLineLayout.onTakeProfitPriceChanged(stopProfitPrice);
                    }
                    return;
                }
                // Same digit limit as the entry field.
                if (text.contains(".") && text.length() - text.lastIndexOf(".") - 1 > ConvertUtil.convertToInt(decimalplace)) {
                    takeProfitInputAcet.setText(text.substring(0, text.length() - 1));
                    EditUtils.setSelection(takeProfitInputAcet);
                    return;
                }
                if (text.startsWith(".")) {
                    text = "0" + text;
                    takeProfitInputAcet.setText(text);
                    EditUtils.setSelection(takeProfitInputAcet);
                    return;
                }
                EditUtils.setSelection(takeProfitInputAcet);
                // The take-profit value is stored in stopProfitPrice; submit sends it as
                // takeProfit.
                stopProfitPrice = text;
                calculateData();
                if (SetManager.isIsShowStopLine()) {
                    kLineLayout.onTakeProfitPriceChanged(stopProfitPrice);
                }
            }
        });
    }

    /**
     * Red when isWarning, otherwise the normal text3 colour.
     */
    private void showWarning(AppCompatTextView textView, boolean isWarning) {
        textView.setTextColor(getAppColor(isWarning ? R.color.red : R.color.text3));
    }


    /**
     * Wires the confirm button, the plus and minus steppers of the three price fields and the
     * cancel-time button.
     */
    private void initClickListener() {
        toolbarTvRight.setOnClickListener(new ClickProxy(view -> {
            // Submission needs a positive entry price.
            if (ConvertUtil.convertToDouble(entryOrderPrice) <= 0) {
                showToast(getString(R.string.s_pl_input_entry_order_price));
                return;
            }
            // Buy rule: the entry price may not lie strictly inside the band around the bid. With
            // bid 1.2000, mindis 0.0010 and 4 decimals, the band is 1.1990 to 1.2010; 1.2000 is
            // rejected, while 1.1990 and 1.2010 pass because the comparisons are strict.
            switch (bstype) {
                case 1:
                    if (ConvertUtil.convertToDouble(entryOrderPrice) > ConvertUtil.convertToDouble(entryOrderPriceLimit)
                            && ConvertUtil.convertToDouble(entryOrderPrice) < ConvertUtil.convertToDouble(entryOrderPriceStop)) {
                        showToast(getString(R.string.s_price_le_or, entryOrderPriceLimit, entryOrderPriceStop));
                        return;
                    }
                    if (ConvertUtil.convertToDouble(entryOrderPrice) < ConvertUtil.convertToDouble(entryOrderPriceStop)
                            && ConvertUtil.convertToDouble(entryOrderPrice) > ConvertUtil.convertToDouble(entryOrderPriceLimit)) {
                        showToast(getString(R.string.s_price_le_or, entryOrderPriceLimit, entryOrderPriceStop));
                        return;
                    }
                    // For a buy, a stop-loss must be at or below entry − mindis and a take-profit
                    // at or above entry + mindis; empty values skip these checks.
                    if (!TextUtils.isEmpty(stopLossPrice) && ConvertUtil.convertToDouble(stopLossPrice) > ConvertUtil.convertToDouble(stopLossPriceLimit)) {
                        showToast(getString(R.string.s_stop_loss_price_must, getString(R.string.s_lte), stopLossPriceLimit));
                        return;
                    }
                    if (!TextUtils.isEmpty(stopProfitPrice) && ConvertUtil.convertToDouble(stopProfitPrice) < ConvertUtil.convertToDouble(stopProfitPriceLimit)) {
                        showToast(getString(R.string.s_take_profit_price_must, getString(R.string.s_gte), stopProfitPriceLimit));
                        return;
                    }
                    break;
                // Sell rule: the band is ask − mindis (stop) to ask + mindis (limit), and prices
                // strictly inside it are rejected.
                case 2:
                    if (ConvertUtil.convertToDouble(entryOrderPrice) < ConvertUtil.convertToDouble(entryOrderPriceLimit)
                            && ConvertUtil.convertToDouble(entryOrderPrice) > ConvertUtil.convertToDouble(entryOrderPriceStop)) {
                        showToast(getString(R.string.s_price_gte_or, entryOrderPriceLimit, entryOrderPriceStop));
                        return;
                    }
                    if (ConvertUtil.convertToDouble(entryOrderPrice) > ConvertUtil.convertToDouble(entryOrderPriceStop)
                            && ConvertUtil.convertToDouble(entryOrderPrice) < ConvertUtil.convertToDouble(entryOrderPriceLimit)) {
                        showToast(getString(R.string.s_price_gte_or, entryOrderPriceLimit, entryOrderPriceStop));
                        return;
                    }
                    // For a sell the stop-loss must be at or above entry + mindis and the
                    // take-profit at or below entry − mindis.
                    if (!TextUtils.isEmpty(stopLossPrice) && ConvertUtil.convertToDouble(stopLossPrice) < ConvertUtil.convertToDouble(stopLossPriceLimit)) {
                        showToast(getString(R.string.s_stop_loss_price_must, getString(R.string.s_gte), stopLossPriceLimit));
                        return;
                    }
                    if (!TextUtils.isEmpty(stopProfitPrice) && ConvertUtil.convertToDouble(stopProfitPrice) > ConvertUtil.convertToDouble(stopProfitPriceLimit)) {
                        showToast(getString(R.string.s_take_profit_price_must, getString(R.string.s_lte), stopProfitPriceLimit));
                        return;
                    }
                    break;
            }

            // Request body: an empty stop-loss or take-profit is sent as "--". marketPrice is the
            // bid for a buy and the ask for a sell.
            Map<String, String> map = new HashMap<>();
            map.put("usertoken", UserInfoManager.getUserToken());
            map.put("orderNo", posid);//订单号
            map.put("orderPrice", entryOrderPrice);//挂单价
            map.put("takeProfit", TextUtils.isEmpty(stopProfitPrice) ? "--" : stopProfitPrice);//止盈价
            map.put("stopLoss", !TextUtils.isEmpty(stopLossPrice) ? stopLossPrice : "--");//止损价
            switch (bstype) {
                case 1:
                    map.put("marketPrice", bidp);//市场价
                    break;
                case 2:
                    map.put("marketPrice", askp);//市场价
                    break;
            }
            // The cancel time goes through TimezoneManager.transferAppTime with the yyyyMMddHHmmss
            // pattern and is sent only when one was set.
            if(!TextUtils.isEmpty(canceltime)){
                map.put("canceltime", TimezoneManager.transferAppTime(canceltime, "yyyyMMddHHmmss"));//订单到期日
            }
            getPresenter().requestModifyPendingOrder(map, simulation);
        }));
        // Entry steppers do nothing and return false if LoginHelperManager.isGoLogin is false.
        // Each setText they make goes through the entry watcher, so the digit checks and
        // recalculation still apply.
        TradeEditProvider.build(entryOrderPriceReduceSb, entryOrderPricePlusSb, new TradeEditProvider.OnChangeListener() {
            @Override
            public boolean onSub() {
                if (!LoginHelperManager.isGoLogin(mContext)) return false;
                try {
                    // An empty field is filled with the current lower band edge instead of being
                    // stepped.
                    if (TextUtils.isEmpty(entryOrderPriceInputAcet.getText())) {
                        entryOrderPriceInputAcet.setText(entryOrderPriceLimit);
                        return true;
                    }
                    String addPrice = ConvertUtil.formatString(entryOrderPriceInputAcet.getText().toString(), hqfloat);
                    String total = ExactNumUtils.sub(addPrice, hqfloat);
                    // Stepping down is refused below one step: with hqfloat 0.01, "0.015" gives
                    // 0.005 < 0.01, so the field is reset to entryOrderPriceLimit and false is
                    // returned.
                    if (ConvertUtil.convertToDouble(total) < ConvertUtil.convertToDouble(hqfloat)) {
                        entryOrderPriceInputAcet.setText(entryOrderPriceLimit);
                        return false;
                    }
                    entryOrderPriceInputAcet.setText(total);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onAdd() {
                if (!LoginHelperManager.isGoLogin(mContext)) return false;
                try {
                    if (TextUtils.isEmpty(entryOrderPriceInputAcet.getText())) {
                        entryOrderPriceInputAcet.setText(entryOrderPriceLimit);
                        return true;
                    }
                    String addPrice = ConvertUtil.formatString(entryOrderPriceInputAcet.getText().toString(), hqfloat);
                    String total = ExactNumUtils.add(addPrice, hqfloat);
                    entryOrderPriceInputAcet.setText(total);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        // Stop-loss steppers keep the direction rule: a sell cannot step below the limit and a buy
        // cannot step above it, and each of those shows the same message as the submit check.
        TradeEditProvider.build(stopLossReduceSb, stopLossPlusSb, new TradeEditProvider.OnChangeListener() {
            @Override
            public boolean onSub() {
                if (!LoginHelperManager.isGoLogin(mContext)) return false;
                try {
                    if (TextUtils.isEmpty(stopLossInputAcet.getText())) {
                        stopLossInputAcet.setText(stopLossPriceLimit);
                        return true;
                    }
                    String addPrice = ConvertUtil.formatString(stopLossInputAcet.getText().toString(), hqfloat);
                    String total = ExactNumUtils.sub(addPrice, hqfloat);
                    // For a sell the stop-loss must stay at or above entry + mindis, so a step
                    // below it is refused and the field is left unchanged.
                    if (bstype == 2 && ConvertUtil.convertToDouble(total) < ConvertUtil.convertToDouble(stopLossPriceLimit)) {
                        showToast(getString(R.string.s_stop_loss_price_must, getString(R.string.s_gte), stopLossPriceLimit));
                        return false;
                    }
                    // As with the entry field, a result below one step resets the field to the
                    // limit.
                    if (ConvertUtil.convertToDouble(total) < ConvertUtil.convertToDouble(hqfloat)) {
                        stopLossInputAcet.setText(stopLossPriceLimit);
                        return false;
                    }
                    stopLossInputAcet.setText(total);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onAdd() {
                if (!LoginHelperManager.isGoLogin(mContext)) return false;
                try {
                    // An empty field is filled with the limit; this path returns false, unlike the
                    // matching path of the other steppers.
                    if (TextUtils.isEmpty(stopLossInputAcet.getText())) {
                        stopLossInputAcet.setText(stopLossPriceLimit);
                        return false;
                    }
                    String addPrice = ConvertUtil.formatString(stopLossInputAcet.getText().toString(), hqfloat);
                    String total = ExactNumUtils.add(addPrice, hqfloat);
                    // For a buy the stop-loss must stay at or below entry − mindis, so a step
                    // above it is refused.
                    if (bstype == 1 && ConvertUtil.convertToDouble(total) > ConvertUtil.convertToDouble(stopLossPriceLimit)) {
                        showToast(getString(R.string.s_stop_loss_price_must, getString(R.string.s_lte), stopLossPriceLimit));
                        return false;
                    }
                    stopLossInputAcet.setText(total);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        // Take-profit steppers mirror the stop-loss ones with the directions swapped: a buy cannot
        // go below the limit and a sell cannot go above it.
        TradeEditProvider.build(takeProfitReduceSb, takeProfitPlusSb, new TradeEditProvider.OnChangeListener() {
            @Override
            public boolean onSub() {
                if (!LoginHelperManager.isGoLogin(mContext)) return false;
                try {
                    if (TextUtils.isEmpty(takeProfitInputAcet.getText())) {
                        takeProfitInputAcet.setText(stopProfitPriceLimit);
                        return true;
                    }
                    String addPrice = ConvertUtil.formatString(takeProfitInputAcet.getText().toString(), hqfloat);
                    String total = ExactNumUtils.sub(addPrice, hqfloat);
                    // Buy take-profit must stay at or above entry + mindis.
                    if (bstype == 1 && ConvertUtil.convertToDouble(total) < ConvertUtil.convertToDouble(stopProfitPriceLimit)) {
                        showToast(getString(R.string.s_take_profit_price_must, getString(R.string.s_gte), stopProfitPriceLimit));
                        return false;
                    }
                    if (ConvertUtil.convertToDouble(total) < ConvertUtil.convertToDouble(hqfloat)) {
                        takeProfitInputAcet.setText(stopProfitPriceLimit);
                        return false;
                    }
                    takeProfitInputAcet.setText(total);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onAdd() {
                if (!LoginHelperManager.isGoLogin(mContext)) return false;
                try {
                    if (TextUtils.isEmpty(takeProfitInputAcet.getText())) {
                        takeProfitInputAcet.setText(stopProfitPriceLimit);
                        return true;
                    }
                    String addPrice = ConvertUtil.formatString(takeProfitInputAcet.getText().toString(), hqfloat);
                    String total = ExactNumUtils.add(addPrice, hqfloat);
                    // Sell take-profit must stay at or below entry − mindis.
                    if (bstype == 2 && ConvertUtil.convertToDouble(total) > ConvertUtil.convertToDouble(stopProfitPriceLimit)) {
                        showToast(getString(R.string.s_take_profit_price_must, getString(R.string.s_lte), stopProfitPriceLimit));
                        return false;
                    }
                    takeProfitInputAcet.setText(total);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        // Picking a cancel time also requires passing the login check.
        orderCancelTimeInputSb.setOnClickListener(new ClickProxy(view -> {
            if (!LoginHelperManager.isGoLogin(mContext)) return;
            showTimeDialog();
        }));
    }

    /**
     * Requests candles for the current symbol and interval; showCandleLinesEntitiy handles the
     * result and drives the rest of the loading.
     */
    @Override
    public void refreshData() {
        getPresenter().requestCandleLines(symbol, interval.getType());
    }


    /**
     * @param numberStr
     * @return 是否为0
     */
    private boolean isZero(String numberStr) {
        try {
            double number = Double.parseDouble(numberStr);
            if (number == 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /***
     * 计算预计保证金
     */
    private void calculateData() {
        try {
            switch (needexchange) {
                case "0":
                    // No conversion: dealNum × perMargin, for example 0.5 × 1000 = 500.00.
                    expectedMargin = ExactNumUtils.mul(dealNum, perMargin, 2);
                    break;
                case "1":
                    // This branch and "3" and "4" need an entry price, because it enters the
                    // formula; without one the margin is 0.00.
                    if (TextUtils.isEmpty(entryOrderPrice) || isZero(entryOrderPrice)) {
                        expectedMargin = "0.00";
                        break;
                    }
                    expectedMargin = ExactNumUtils.mul(dealNum, perMargin, 2);
                    String symbol = buyPageEntity.getData().getMarginConversion().getSymbol();
                    // Conversion symbol starting with USD: divide by the entry price, for example
                    // 1 × 1000 ÷ 150 = 6.67. If the symbol also ends with USD, the next check
                    // recomputes from the product and overwrites this result.
                    if (symbol.startsWith("USD")) {//USDJPY USDCHF   结果除挂单价
                        expectedMargin = ExactNumUtils.mul(dealNum, perMargin, 20);
                        expectedMargin = ExactNumUtils.div(expectedMargin, entryOrderPrice, 2);
                    }
                    // Conversion symbol ending with USD: multiply by the entry price, for example
                    // 1 × 1000 × 1.10 = 1100.00. A symbol matching neither test keeps the plain
                    // product.
                    if (symbol.endsWith("USD")) {//EURUSD AUDUSD   结果乘挂单价
                        expectedMargin = ExactNumUtils.mul(dealNum, perMargin, 20);
                        expectedMargin = ExactNumUtils.mul(expectedMargin, entryOrderPrice, 2);
                    }
                    break;
                // Uses the conversion bid instead of the entry price. When that bid is empty, the
                // break leaves the plain product computed just above.
                case "2":
                    expectedMargin = ExactNumUtils.mul(dealNum, perMargin, 2);
                    String symbol2 = buyPageEntity.getData().getMarginConversion().getSymbol();
                    String temBidPrice2 = buyPageEntity.getData().getMarginConversion().getBidPrice();
                    if (symbol2.startsWith("USD")) {//USDJPY USDCHF   结果除买价
                        if (TextUtils.isEmpty(temBidPrice2)) {
                            break;
                        }
                        expectedMargin = ExactNumUtils.mul(dealNum, perMargin, 20);
                        expectedMargin = ExactNumUtils.div(expectedMargin, temBidPrice2, 2);
                    }
                    if (symbol2.endsWith("USD")) {//EURUSD AUDUSD   结果乘买价
                        if (TextUtils.isEmpty(temBidPrice2)) {
                            break;
                        }
                        expectedMargin = ExactNumUtils.mul(dealNum, perMargin, 20);
                        expectedMargin = ExactNumUtils.mul(expectedMargin, temBidPrice2, 2);
                    }
                    break;
                // Margin scaled by the entry price alone: dealNum × perMargin × entry.
                case "3":
                    if (TextUtils.isEmpty(entryOrderPrice) || isZero(entryOrderPrice)) {
                        expectedMargin = "0.00";
                        break;
                    }
                    expectedMargin = ExactNumUtils.mul(dealNum, perMargin, 20);
                    expectedMargin = ExactNumUtils.mul(expectedMargin, entryOrderPrice, 2);
                    break;
                // Scales by the entry price and then divides by, or multiplies by, the conversion
                // bid, chosen by whether the conversion symbol starts or ends with USD. Neither
                // match leaves the plain product.
                case "4":
                    if (TextUtils.isEmpty(entryOrderPrice) || isZero(entryOrderPrice)) {
                        expectedMargin = "0.00";
                        break;
                    }
                    expectedMargin = ExactNumUtils.mul(dealNum, perMargin, 2);
                    String bidPrice = buyPageEntity.getData().getMarginConversion().getBidPrice();
                    String symbol3 = buyPageEntity.getData().getMarginConversion().getSymbol();
                    if (symbol3.startsWith("USD")) {//USDJPY USDCHF   结果乘挂单价再除买价
                        expectedMargin = ExactNumUtils.mul(dealNum, perMargin, 20);
                        expectedMargin = ExactNumUtils.mul(expectedMargin, entryOrderPrice, 20);
                        expectedMargin = ExactNumUtils.div(expectedMargin, bidPrice, 2);
                    }
                    if (symbol3.endsWith("USD")) {//EURUSD AUDUSD   结果乘挂单价再乘买价
                        expectedMargin = ExactNumUtils.mul(dealNum, perMargin, 20);
                        expectedMargin = ExactNumUtils.mul(expectedMargin, entryOrderPrice, 20);
                        expectedMargin = ExactNumUtils.mul(expectedMargin, bidPrice, 2);
                    }
                    break;
            }
        } catch (Exception e) {
            expectedMargin = "0.00";
            e.printStackTrace();
        }
        switchBuySellData();
    }

    /**
     * 买卖价切换
     */
    private void switchBuySellData() {
        try {
            // Until both prices are non-zero and mindis is set, the method returns here. That also
            // skips the warning colour and the rest of the chain, so limits and expected values
            // stay as they were.
            if (ConvertUtil.convertToDouble(bidp) == 0 || ConvertUtil.convertToDouble(askp) == 0 || TextUtils.isEmpty(mindis)) {
                return;
            }
            switch (bstype) {
                case 1:
                    // Buy band around the bid: bid 1.2000 with mindis 0.0010 and 4 decimals gives
                    // stop 1.2010 and limit 1.1990.
                    entryOrderPriceStop = ExactNumUtils.add(bidp, mindis, ConvertUtil.convertToInt(decimalplace));
                    entryOrderPriceLimit = ExactNumUtils.sub(bidp, mindis, ConvertUtil.convertToInt(decimalplace));
                    entryOrderPriceDescActv.setText(getString(R.string.s_price_le_or, entryOrderPriceLimit, entryOrderPriceStop));
                    break;
                case 2:
                    // Sell band around the ask: stop is ask − mindis and limit is ask + mindis.
                    entryOrderPriceStop = ExactNumUtils.sub(askp, mindis, ConvertUtil.convertToInt(decimalplace));
                    entryOrderPriceLimit = ExactNumUtils.add(askp, mindis, ConvertUtil.convertToInt(decimalplace));
                    entryOrderPriceDescActv.setText(getString(R.string.s_price_gte_or, entryOrderPriceLimit, entryOrderPriceStop));
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The label is red while there is no entry price, and otherwise red exactly when submit
        // would reject the price as inside the band.
        if (TextUtils.isEmpty(entryOrderPrice)) {
            showWarning(entryOrderPriceDescActv, true);
        } else {
            double dEntryOrderPrice = ConvertUtil.convertToDouble(entryOrderPrice);
            double dEntryOrderPriceLimit = ConvertUtil.convertToDouble(entryOrderPriceLimit);
            double dEntryOrderPriceStop = ConvertUtil.convertToDouble(entryOrderPriceStop);
            switch (bstype) {
                case 1:
                    showWarning(entryOrderPriceDescActv, (dEntryOrderPrice > dEntryOrderPriceLimit) && (dEntryOrderPrice < dEntryOrderPriceStop));
                    break;
                case 2:
                    showWarning(entryOrderPriceDescActv, (dEntryOrderPrice < dEntryOrderPriceLimit) && (dEntryOrderPrice > dEntryOrderPriceStop));
                    break;
            }
        }
        stopLossProfitChange();
    }

    /**
     * Derives the stop-loss and take-profit limits from the entry price and mindis, updates their
     * labels and warning colours, then calls revenueLossesData.
     */
    private void stopLossProfitChange() {
        // Without an entry price or mindis, the limits fall back to DEFAULT_DIGIT. The limit
        // labels keep their previous text, because they are set only in the branch below.
        if (TextUtils.isEmpty(entryOrderPrice) || isZero(entryOrderPrice) || TextUtils.isEmpty(mindis)) {
            stopLossPriceLimit = DEFAULT_DIGIT;
            stopProfitPriceLimit = DEFAULT_DIGIT;
        } else {
            try {
                switch (bstype) {
                    case 1:
                        // Buy: entry 1.1950 with mindis 0.0010 gives stop-loss limit 1.1940 (at or
                        // below) and take-profit limit 1.1960 (at or above).
                        stopLossPriceLimit = ExactNumUtils.sub(entryOrderPrice, mindis, ConvertUtil.convertToInt(decimalplace));
                        stopProfitPriceLimit = ExactNumUtils.add(entryOrderPrice, mindis, ConvertUtil.convertToInt(decimalplace));
                        stopLossPriceActv.setText(getString(R.string.s_price_le, stopLossPriceLimit));
                        takeProfitPriceActv.setText(getString(R.string.s_price_gte, stopProfitPriceLimit));
                        break;
                    case 2:
                        // Sell: the limits are reversed, with stop-loss at or above entry + mindis
                        // and take-profit at or below entry − mindis.
                        stopLossPriceLimit = ExactNumUtils.add(entryOrderPrice, mindis, ConvertUtil.convertToInt(decimalplace));
                        stopProfitPriceLimit = ExactNumUtils.sub(entryOrderPrice, mindis, ConvertUtil.convertToInt(decimalplace));
                        stopLossPriceActv.setText(getString(R.string.s_price_gte, stopLossPriceLimit));
                        takeProfitPriceActv.setText(getString(R.string.s_price_le, stopProfitPriceLimit));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty stop-loss is never shown as a warning.
        if (TextUtils.isEmpty(stopLossPrice)) {
            showWarning(stopLossPriceActv, false);
        } else {
            switch (bstype) {
                case 1:
                    showWarning(stopLossPriceActv, ConvertUtil.convertToDouble(stopLossPrice) > ConvertUtil.convertToDouble(stopLossPriceLimit));
                    break;
                case 2:
                    showWarning(stopLossPriceActv, ConvertUtil.convertToDouble(stopLossPrice) < ConvertUtil.convertToDouble(stopLossPriceLimit));
                    break;
            }
        }
        // An empty take-profit is never shown as a warning; otherwise the colour follows the same
        // comparison submit uses.
        if (TextUtils.isEmpty(stopProfitPrice)) {
            showWarning(takeProfitPriceActv, false);
        } else {
            switch (bstype) {
                case 1:
                    showWarning(takeProfitPriceActv, ConvertUtil.convertToDouble(stopProfitPrice) < ConvertUtil.convertToDouble(stopProfitPriceLimit));
                    break;
                case 2:
                    showWarning(takeProfitPriceActv, ConvertUtil.convertToDouble(stopProfitPrice) > ConvertUtil.convertToDouble(stopProfitPriceLimit));
                    break;
            }
        }
        revenueLossesData();
    }

    /**
     * Estimates the loss at the stop-loss and the income at the take-profit as (expectedMargin ÷
     * marginRate) × price difference ÷ a reference price, and always refreshes both labels.
     */
    private void revenueLossesData() {
        // Without lots or an entry price, both values are 0.00.
        if (TextUtils.isEmpty(dealNum) || isZero(dealNum)
                || TextUtils.isEmpty(entryOrderPrice) || isZero(entryOrderPrice)) {
            expectedLosses = "0.00";
            expectedIncome = "0.00";
        } else {
            try {
                double dValue;
                String difference;
                switch (bstype) {
                    case 1:
                        if (TextUtils.isEmpty(stopLossPrice) || isZero(stopLossPrice)) {
                            expectedLosses = "0.00";
                        } else {
                            //(预计保证金÷保证金率)*（入场价-止损价） ÷入场价
                            difference = ExactNumUtils.sub(stopLossPrice, entryOrderPrice);//差值取负
                            // Buy loss is (stop-loss − entry), negative when the stop is below the
                            // entry. Margin 1000 with rate 0.01 gives a size of 100000; with entry
                            // 1.2000 and stop 1.1900 the result is 100000 × −0.0100 ÷ 1.2 ≈
                            // −833.33 before regularizePrice formats it.
                            dValue = ((Double.parseDouble(expectedMargin) / Double.parseDouble(marginRate)) * Double.parseDouble(difference)) / Double.parseDouble(entryOrderPrice);
                            // NaN, for example from 0 ÷ 0 when both margin and rate are zero, is
                            // shown as 0.
                            if (Double.isNaN(dValue)) {
                                dValue = 0;
                            }
                            expectedLosses = ExactNumUtils.regularizePrice(dValue);
                        }
                        if (TextUtils.isEmpty(stopProfitPrice) || isZero(stopProfitPrice)) {
                            expectedIncome = "0.00";
                        } else {
                            //（预计保证金÷保证金率)*（止盈价-入场价） ÷入场价
                            difference = ExactNumUtils.sub(stopProfitPrice, entryOrderPrice);
                            // Buy income uses (take-profit − entry) divided by the entry price.
                            dValue = ((Double.parseDouble(expectedMargin) / Double.parseDouble(marginRate)) * Double.parseDouble(difference)) / Double.parseDouble(entryOrderPrice);
                            if (Double.isNaN(dValue)) {
                                dValue = 0;
                            }
                            expectedIncome = ExactNumUtils.regularizePrice(dValue);
                        }
                        break;
                    case 2:
                        if (TextUtils.isEmpty(stopLossPrice) || isZero(stopLossPrice)) {
                            expectedLosses = "0.00";
                        } else {
                            //（预计保证金÷保证金率)*（入场价-止损价）÷卖价
                            difference = ExactNumUtils.sub(entryOrderPrice, stopLossPrice);
                            // Sell divides by the current ask instead of the entry price; (entry −
                            // stop-loss) is negative when the stop is above the entry.
                            dValue = ((Double.parseDouble(expectedMargin) / Double.parseDouble(marginRate)) * Double.parseDouble(difference)) / Double.parseDouble(askp);
                            if (Double.isNaN(dValue)) {
                                dValue = 0;
                            }
                            expectedLosses = ExactNumUtils.regularizePrice(dValue);
                        }
                        if (TextUtils.isEmpty(stopProfitPrice) || isZero(stopProfitPrice)) {
                            expectedIncome = "0.00";
                        } else {
                            //(预计保证金÷保证金率) * (入场价-止盈价) ÷卖价
                            difference = ExactNumUtils.sub(entryOrderPrice, stopProfitPrice);
                            // Sell income is (entry − take-profit) ÷ ask, positive when the target
                            // is below the entry.
                            dValue = ((Double.parseDouble(expectedMargin) / Double.parseDouble(marginRate)) * Double.parseDouble(difference)) / Double.parseDouble(askp);
                            if (Double.isNaN(dValue)) {
                                dValue = 0;
                            }
                            expectedIncome = ExactNumUtils.regularizePrice(dValue);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        stopLossDesActv.setText(getString(R.string.s_expected_losses_s, expectedLosses));
        takeProfitDesActv.setText(getString(R.string.s_expected_income_s, expectedIncome));
    }


    /**
     * Fills the inputs from the intent values once, on the first buy-page response, so the
     * watcher-driven recalculation already has mindis and the margin fields. Each setText goes
     * through the watchers.
     */
    private void changeViewData() {
        if (!isInitEntryOrderPrice) {
            entryOrderPriceInputAcet.setText(entryOrderPrice);
            isInitEntryOrderPrice = true;
        }
        if (!isInitStopOrProfitPrice) {
            // "0.0" is treated as no stop-loss or take-profit, and clearing the field also clears
            // the stored price through its watcher.
            if (stopLossPrice.equals("0.0")) {
                stopLossInputAcet.setText("");
            } else {
                stopLossInputAcet.setText(stopLossPrice);
            }
            if (stopProfitPrice.equals("0.0")) {
                takeProfitInputAcet.setText("");
            } else {
                takeProfitInputAcet.setText(stopProfitPrice);
            }
            isInitStopOrProfitPrice = true;
        }
    }


    /**
     * 订单操作页数据
     */
    public void showBuyPageEntity(BuyPageEntity entity) {
        if (entity == null) {
            return;
        }
        if (entity.getData() == null) {
            return;
        }
        buyPageEntity = entity;
        mindis = ConvertUtil.formatString(entity.getData().getMinDis());//最小禁止距离
        perMargin = ConvertUtil.formatString(entity.getData().getPerMargin());//每手保证金
        needexchange = ConvertUtil.formatString(entity.getData().getNeedExchange());//是否需要汇率转美金保证金
        hqfloat = ConvertUtil.formatString(entity.getData().getHqFloat());
        marginRate = ConvertUtil.formatString(entity.getData().getMarginRate());
        // Early margin for needexchange "0" and "3"; calculateData on the next line recomputes it
        // from the current entry price and overwrites this value.
        if (needexchange.equals("0")) {
            expectedMargin = ExactNumUtils.mul(dealNum, perMargin, 2);//预计保证金
        } else if (needexchange.equals("3")) {
            expectedMargin = ExactNumUtils.mul(dealNum, perMargin, 20);//预计保证金
            expectedMargin = ExactNumUtils.mul(expectedMargin, bidp, 2);
        }
        calculateData();
        changeViewData();
    }

    /**
     * 修改订单后返回
     */
    public void showBaseEntity(BaseEntity<Object> entity, int type) {
        if (entity == null) {
            return;
        }
        if (entity.getStatus().equals("1")) {
            showToast(ConvertUtil.formatString(entity.getMessage()));
            AppUtils.runOnUIDelayed(this::finish, 1000L);
        } else {
            showToast(ConvertUtil.formatString(entity.getMessage()));
        }
    }

    public void showKlineWebSocketEerror() {

    }

    public void showTradeWebSocketEerror() {

    }

    /**
     * K线数据
     */
    public void showCandleLinesEntitiy(CandleLinesEntitiy entity, String type) {
        if (entity.isFailed()) {
            return;
        }
        // decimalplace falls back to "1" when missing, and the offsets are stored for later tick
        // updates.
        decimalplace = ConvertUtil.formatString(entity.getData().getDecimalPlace(), "1");
        askForDiffer = ConvertUtil.formatString(entity.getData().getAskForDiffer());
        bidForDiffer = ConvertUtil.formatString(entity.getData().getBidForDiffer());

        try {
            // Quoted prices include the offsets: raw bid 1.2000 plus offset 0.0002 at 4 decimals
            // gives 1.2002.
            bidp = ExactNumUtils.add(entity.getData().getBidPrice(), bidForDiffer, ConvertUtil.convertToInt(decimalplace));//买价
            askp = ExactNumUtils.add(entity.getData().getAskPrice(), askForDiffer, ConvertUtil.convertToInt(decimalplace));//卖价
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tick forwarding is paused while the history is handed to the chart through the http
        // executor and then the UI thread. The gate reopens only after the chart has the full
        // series.
        if (entity.getData().getLineData() != null) {
            isAddSocketData = false;
            httpThreadPoolExecutor.execute(() -> runOnUiThread(() -> {
                kLineLayout.showCandleLinesEntitiy(entity, type, decimalplace, askp, bidp);
                isAddSocketData = true;
            }));
        }
        // The buy page is requested again on every candle response, including after an interval
        // change.
        getPresenter().requestBuyPage(symbol, simulation);
        // The tick socket is asked to start until the first tick arrives.
        if (!isOpenTickdataWebSocket) {
            getPresenter().start(301, symbol, null, null, null);//开启行情socket
        }
        // The kline socket is restarted when none has delivered yet or the interval type changed;
        // the new type is recorded.
        if (!isOpenKlineWebSocket || !TextUtils.equals(type, openKlineIntervalType)) {
            getPresenter().start(302, symbol, type, "3", null);//开启K线socket
            openKlineIntervalType = type;
        }

    }

    /**
     * 行情socket
     */
    public void showTickdataWebSocketEntitiy(TickdataWebSocketEntitiy entity) {
        if (entity == null) {
            return;
        }
        try {
            String bid = entity.getb();
            String ask = entity.geta();
            bidp = ExactNumUtils.add(bid, bidForDiffer, ConvertUtil.convertToInt(decimalplace));//买价
            askp = ExactNumUtils.add(ask, askForDiffer, ConvertUtil.convertToInt(decimalplace));//卖价
            calculateData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The gate is checked again inside the task because a candle render may have started
        // between queueing and running.
        if (isAddSocketData) {
            socketThreadPoolExecutor.execute(() -> {
                if (isAddSocketData) {
                    runOnUiThread(() -> kLineLayout.showTickdataWebSocketEntitiy(askp, bidp));
                }
            });
        }
        // Marks the tick socket open only after a message has arrived.
        isOpenTickdataWebSocket = true;
    }

    /**
     * K线socket
     */
    public void showKlineWebSocketEntitiy(KlineWebSocketEntitiy entity) {
        if (entity == null) {
            return;
        }
        kLineLayout.showKlineWebSocketEntitiy(entity, decimalplace);
        isOpenKlineWebSocket = true;
    }

    /**
     * 订单取消时间选择对话框
     */
    private void showTimeDialog() {
        if (timePickerView == null) {
            final Calendar calendar = Calendar.getInstance();
            //时间选择器
            timePickerView = new TimePickerBuilder(this, (date, v) -> {
                if (date.getTime() < System.currentTimeMillis()) {
                    showToast(getString(R.string.s_wait_order_more_than_now_time));
                    return;
                }
                String time = DateUtils.format(date, "yyyy/MM/dd HH:mm:ss");
                canceltime = DateUtils.format(date, "yyyyMMddHHmmss");
                orderCancelTimeInputSb.setText(time);
            }).setType(new boolean[]{true, true, true, true, true, false})
                    .setCancelText(getString(R.string.s_cancel))
                    .setSubmitText(getString(R.string.s_confirm))
                    .setTitleText(getString(R.string.s_date_title))
                    .setContentTextSize(14)
                    .setSubCalSize(14)
                    .setTitleSize(17)
                    .setOutSideCancelable(false)
                    .isCyclic(true)
                    .setDividerColor(getAppColor(R.color.div1))
                    .setSubmitColor(getAppColor(R.color.theme))
                    .setCancelColor(getAppColor(R.color.theme))
                    .setTitleColor(getAppColor(R.color.text1))
                    .setTextColorCenter(getAppColor(R.color.text1))
                    .setTitleBgColor(getAppColor(R.color.select_bg))
                    .setBgColor(getAppColor(R.color.bg2))
                    .setDate(calendar)
                    .setLabel("", "", "", "", "", "")
                    .isDialog(true)
                    .setItemVisibleCount(7)
                    .setLineSpacingMultiplier(2.0f)
                    .isAlphaGradient(true).build();
            // Stretches the dialog content to full width at the bottom of the screen, with a slide
            // animation and a light 0.1 dim behind it.
            Dialog dialog = timePickerView.getDialog();
            if (dialog != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                timePickerView.getDialogContainerLayout().setLayoutParams(layoutParams);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    window.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                    window.setDimAmount(0.1f);
                }
            }
        }
        // Shows the cached picker; later calls reuse the same instance and listener.
        timePickerView.show();
    }
}
