/*
 * Lets the user set or change the stop-loss and take-profit prices of one open position, shown
 * over a live candle chart. initView reads the position from intent extras, binds the views,
 * installs the text watchers and stepper buttons, attaches the KLineLayout, and calls refreshData
 * to ask the presenter for candles and the current stop settings. The presenter's replies come
 * back through the show* methods. They store the quote parameters, fill the inputs once from the
 * server, and open tick and candle socket subscriptions. Every quote or input change runs
 * stopLossProfitChange and calculateProfitLoss. The save button checks both prices against the
 * current limits before calling requestSetStopPrice.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.melmero.advance.R;
import com.melmero.advance.manager.IntervalManager;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.OptionalManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.BuyPageEntity;
import com.melmero.advance.mvp.model.entity.CandleLinesEntitiy;
import com.melmero.advance.mvp.model.entity.Interval;
import com.melmero.advance.mvp.model.entity.KlineWebSocketEntitiy;
import com.melmero.advance.mvp.model.entity.ShowSetsltpEntity;
import com.melmero.advance.mvp.model.entity.TickdataWebSocketEntitiy;
import com.melmero.advance.mvp.presenter.SetStopProfitLossPresenter;
import com.melmero.advance.mvp.ui.provider.TradeEditProvider;
import com.melmero.advance.mvp.ui.view.KLineLayout;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.util.AppUtils;
import com.module.common.util.ConvertUtil;
import com.module.common.util.EditUtils;
import com.module.common.util.ExactNumUtils;
import com.module.mvp.factory.RequiresPresenter;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The presenter class named here matches the generic argument, so every getPresenter() call below
 * reaches SetStopProfitLossPresenter for both network and socket requests.
 */
@RequiresPresenter(SetStopProfitLossPresenter.class)
public class SetStopProfitLossActivity extends BaseToolbarActivity<SetStopProfitLossPresenter> {

    /**
     * Shown as expected loss or income when the margin inputs are missing, or when the matching
     * price is empty or parses to zero.
     */
    private static final String DEFAULT_DIGIT = "0.00";

    protected AppCompatTextView toolbarTvCenter;
    protected AppCompatTextView toolbarTvRight;
    protected Toolbar toolbar;
    protected AppCompatTextView symbolActv;
    protected AppCompatTextView stopLossPriceActv;
    protected AppCompatTextView takeProfitPriceActv;
    protected AppCompatTextView takeProfitDesActv;
    protected AppCompatTextView stopLossDesActv;
    protected AppCompatImageView takeProfitReduceSb;
    protected AppCompatEditText takeProfitInputAcet;
    protected AppCompatImageView takeProfitPlusSb;
    protected AppCompatImageView stopLossReduceSb;
    protected AppCompatEditText stopLossInputAcet;
    protected AppCompatImageView stopLossPlusSb;


    /**
     * Draws the candles and the order, take-profit and stop-loss lines; dragging a line calls the
     * modify-order listener, which writes the price back into the matching input.
     */
    protected KLineLayout kLineLayout;

    /**
     * Each single-thread executor only queues a hop back onto the UI thread, so candle history and
     * tick updates each reach the chart in the order they were submitted; both are shut down in
     * onDestroy.
     */
    private ExecutorService httpThreadPoolExecutor;
    private ExecutorService socketThreadPoolExecutor;

    /**
     * Set true by the first tick push, so later candle responses don't open the tick subscription
     * again.
     */
    private boolean isOpenTickdataWebSocket = false;
    /**
     * Set true by the first candle push; together with openKlineIntervalType it decides when a new
     * candle subscription is needed.
     */
    private boolean isOpenKlineWebSocket = false;
    /**
     * False while candle history is being handed to the chart, so live ticks are not pushed into a
     * chart that has no history yet.
     */
    private boolean isAddSocketData = false;

    /**
     * When this is 2, the margin rate comes from the stop-settings response; for any other value
     * it is fetched with requestBuyPage.
     */
    private int accountType = 0;

    private String strategyId = "";
    private String orderNo = "";
    private String posid = "";

    private String symbol = "";
    private String symbolName = "";
    private String margin = "";

    /**
     * An empty string means no price is set; both values are sent as they are to
     * requestSetStopPrice, empty or not.
     */
    private String stopProfitPrice = "";//止盈价格
    private String stopLossPrice = "";//止损价格

    /**
     * Distance added to or taken from the quote to form the two limits; an empty value makes
     * stopLossProfitChange skip.
     */
    private String mindis = "0";
    /**
     * Step size used by the plus and minus buttons, and the floor below which a minus step resets
     * the input to its limit.
     */
    private String hqfloat = "0";
    /**
     * Number of digits allowed after the decimal point in both inputs and the scale used to round
     * limits and quotes; it is overwritten by both the stop-settings and the candle responses.
     */
    private String decimalplace = "1";
    /**
     * Offsets added to the raw ask and bid from each candle response and tick before they are
     * stored in askp and bidp.
     */
    private String askForDiffer = "0";
    private String bidForDiffer = "0";

    /**
     * A value of "0" means no quote has arrived yet, and stopLossProfitChange leaves the limits
     * untouched.
     */
    private String bidp = "0";//bid加上点差
    private String askp = "0";//ask加上点差
    /**
     * Divisor in calculateProfitLoss; filled by the stop-settings or buy-page response, depending
     * on accountType.
     */
    private String marginRate = "0";
    /**
     * The position's open price, taken from the stop-settings response; it is the base of both
     * expected-value formulas.
     */
    private String buyprice = "0";
    /**
     * 1 is drawn with the buy label and 2 with the sell label; every limit comparison flips its
     * direction between the two.
     */
    private int bstype = 1;//买卖类型

    /**
     * Both limits stay "0.0" until stopLossProfitChange sees a non-zero bid and ask, so saving
     * before any quote compares against 0.0.
     */
    private String stopLossPriceLimit = "0.0";//止损限制价格
    private String expectedLosses = "0.0";//预期亏损
    private String stopProfitPriceLimit = "0.0";//止盈限制价格
    private String expectedIncome = "0.0";//预期收益

    /**
     * Compared with each candle response's interval so a new candle subscription opens only when
     * the interval differs.
     */
    private String openKlineIntervalType;//进行中的K线图周期
    private Interval interval;//用户当前选择的周期

    /**
     * Stays false until the first stop-settings response has filled the inputs; until then the
     * text watchers only fix the format and never touch the stored prices.
     */
    private boolean isInitStopData = false;


    /**
     * Copies every map entry as a string extra; initView reads accountType, direction, orderNo,
     * posid, symbol, symbolName, margin and strategyId. A null map starts the screen with no
     * extras.
     */
    public static void start(Context context, Map<String, String> maps) {
        Intent starter = new Intent(context, SetStopProfitLossActivity.class);
        if (maps != null) {
            for (Map.Entry<String, String> entry : maps.entrySet()) {
                starter.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(starter);
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String accountType1 = OptionalManager.getIntentStringExtra(mContext, "accountType");
        String direction = OptionalManager.getIntentStringExtra(mContext, "direction");
        // Both values are converted from strings; direction becomes bstype, which decides every
        // buy-or-sell branch below.
        accountType = ConvertUtil.convertToInt(accountType1);
        bstype = ConvertUtil.convertToInt(direction);
        orderNo = OptionalManager.getIntentStringExtra(mContext, "orderNo");
        posid = OptionalManager.getIntentStringExtra(mContext, "posid");
        symbol = OptionalManager.getIntentStringExtra(mContext, "symbol");
        symbolName = OptionalManager.getIntentStringExtra(mContext, "symbolName");
        margin = OptionalManager.getIntentStringExtra(mContext, "margin");
        strategyId = OptionalManager.getIntentStringExtra(mContext, "strategyId");

        // The default interval is the third entry of IntervalManager.INTERVAL_TYPE_ARR, labelled
        // one hour; openKlineIntervalType starts equal to it.
        interval = new Interval(getString(R.string.s_1_hour), IntervalManager.INTERVAL_TYPE_ARR[2]);
        openKlineIntervalType = interval.getType();

        toolbarTvCenter = findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = findViewById(R.id.toolbar_tv_right);
        toolbar = findViewById(R.id.toolbar);
        takeProfitReduceSb = findViewById(R.id.take_profit_reduce_sb);
        takeProfitInputAcet = findViewById(R.id.take_profit_input_acet);
        takeProfitPlusSb = findViewById(R.id.take_profit_plus_sb);
        takeProfitPriceActv = findViewById(R.id.take_profit_price_actv);
        takeProfitDesActv = findViewById(R.id.take_profit_des_actv);
        stopLossReduceSb = findViewById(R.id.stop_loss_reduce_sb);
        stopLossInputAcet = findViewById(R.id.stop_loss_input_acet);
        stopLossPlusSb = findViewById(R.id.stop_loss_plus_sb);
        stopLossPriceActv = findViewById(R.id.stop_loss_price_actv);
        stopLossDesActv = findViewById(R.id.stop_loss_des_actv);
        symbolActv = findViewById(R.id.symbol_actv);
        kLineLayout = findViewById(R.id.kline_layout);

        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setText(R.string.s_setting);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarTvRight.setText(R.string.s_save);
        toolbarTvRight.setTextColor(getAppColor(R.color.text1));

        // The assignments inside the arguments reset the stored expected values along with their
        // labels.
        stopLossDesActv.setText(getString(R.string.s_expected_losses_s, expectedLosses = "0.0"));
        takeProfitDesActv.setText(getString(R.string.s_expected_income_s, expectedIncome = "0.0"));

        symbolActv.setText(new StringBuilder()
                .append(ConvertUtil.formatString(symbol))
                .append(TextUtils.isEmpty(symbolName) ? "" : " " + symbolName)
                .append("  ")
                .append(getString(R.string.s_market_chart))
                .toString());

        // Listeners are installed before any data arrives; the watchers stay inert until
        // isInitStopData turns true.
        textChangedListener();
        initClickListener();


        httpThreadPoolExecutor = Executors.newSingleThreadExecutor();
        socketThreadPoolExecutor = Executors.newSingleThreadExecutor();

        KLineLayout.Config config = KLineLayout.Config.SIMPLE_CONFIG;
        // Order lines are shown on the chart if either the position-line or the stop-line setting
        // is on, and the order line is set not to move.
        config.showModifyOrder = SetManager.isIsShowPosLine() || SetManager.isIsShowStopLine();
        config.canOrderLineMove = false;
        kLineLayout.attach(mContext, interval, config, new KLineLayout.OnKLineLayoutLisntener() {
            @Override
            public void onRefreshData(Interval interval) {
                // A new interval chosen on the chart replaces the stored one and reloads both the
                // candles and the stop settings.
                SetStopProfitLossActivity.this.interval = interval;
                refreshData();
            }

            @Override
            public void onFullScreen() {

            }

        });

        // A dragged take-profit or stop-loss line sets the input text, which runs the text watcher
        // and so recalculates and redraws; order price changes are ignored here.
        kLineLayout.setOnModifyOrderListener(new KLineLayout.OnModifyOrderListener() {
            @Override
            public void onOrderPriceChanged(String price) {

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

        // First load; the replies arrive in showCandleLinesEntitiy and showShowSetsltpEntity.
        refreshData();

    }

    @Override
    protected void secondResumed() {
        // Tells the chart it is visible again each time the base class calls this resume hook.
        super.secondResumed();
        kLineLayout.onVisible();
    }

    @Override
    protected void onDestroy() {
        // shutdown stops new tasks from being accepted but lets already queued UI hops finish.
        if (httpThreadPoolExecutor != null) {
            httpThreadPoolExecutor.shutdown();
        }
        if (socketThreadPoolExecutor != null) {
            socketThreadPoolExecutor.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Both watchers share the same steps: trim extra decimals, add a leading zero, then store the
     * price, recalculate and move the chart line.
     */
    private void textChangedListener() {
        stopLossInputAcet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String result = s.toString();
                if (TextUtils.isEmpty(result)) {
                    // Clearing the input removes the stored stop-loss price only after initial
                    // data has arrived, and the stop line is moved to the empty price.
                    if (isInitStopData) {
                        stopLossPrice = "";
                        calculateProfitLoss();
                        if (SetManager.isIsShowStopLine()) {
                            kLineLayout.onStopLossPriceChanged(stopLossPrice);
                        }
                    }
                    return;
                } else {
                    if (result.contains(".")) {
                        // Counts the digits after the last dot. With decimalplace 2, "1.234" has
                        // 5-1-1 = 3 digits, so the text becomes "1.23". That setText runs this
                        // watcher again with the valid value, so this pass returns without storing
                        // anything.
                        if (result.length() - result.lastIndexOf(".") - 1 > ConvertUtil.convertToInt(decimalplace)) {
                            stopLossInputAcet.setText(result.substring(0, result.length() - 1));
                            EditUtils.setSelection(stopLossInputAcet);
                            return;
                        }
                    }
                    // ".5" is rewritten as "0.5"; the setText re-enters the watcher, which then
                    // stores the value.
                    if (result.startsWith(".")) {
                        result = "0" + result;
                        stopLossInputAcet.setText(result);
                        EditUtils.setSelection(stopLossInputAcet);
                        return;
                    }
                    // Only user edits made after the first server fill change stopLossPrice;
                    // earlier setText calls come from showShowSetsltpEntity, which assigns the
                    // field itself.
                    if (isInitStopData) {
                        stopLossPrice = result;
                        calculateProfitLoss();
                        if (SetManager.isIsShowStopLine()) {
                            kLineLayout.onStopLossPriceChanged(stopLossPrice);
                        }
                    }
                }
            }
        });

        takeProfitInputAcet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same steps as the stop-loss watcher, but it updates stopProfitPrice and the
                // take-profit line; the line still only moves when the stop-line setting is on.
                String result = s.toString();
                if (TextUtils.isEmpty(result)) {
                    if (isInitStopData) {
                        stopProfitPrice = "";
                        calculateProfitLoss();
                        if (SetManager.isIsShowStopLine()) {
                            kLineLayout.onTakeProfitPriceChanged(stopProfitPrice);
                        }
                    }
                    return;
                } else {
                    if (result.contains(".")) {
                        if (result.length() - result.lastIndexOf(".") - 1 > ConvertUtil.convertToInt(decimalplace)) {
                            takeProfitInputAcet.setText(result.substring(0, result.length() - 1));
                            EditUtils.setSelection(takeProfitInputAcet);
                            return;
                        }
                    }
                    if (result.startsWith(".")) {
                        result = "0" + result;
                        takeProfitInputAcet.setText(result);
                        EditUtils.setSelection(takeProfitInputAcet);
                        return;
                    }
                    if (isInitStopData) {
                        stopProfitPrice = result;
                        calculateProfitLoss();
                        if (SetManager.isIsShowStopLine()) {
                            kLineLayout.onTakeProfitPriceChanged(stopProfitPrice);
                        }
                    }
                }
            }
        });
    }

    /**
     * Red marks a price that breaks its limit; otherwise the colour falls back to text3.
     */
    private void showWarning(AppCompatTextView tv, boolean isShow) {
        tv.setTextColor(getAppColor(isShow ? R.color.red : R.color.text3));
    }


    private void  initClickListener() {
        // For a buy (bstype 1) the stop loss must be at or below its limit and the take profit at
        // or above its limit; for a sell both checks flip. An empty price skips its check and is
        // sent empty. Example: buy with askp 1.2000 and mindis 0.0010 gives limits 1.1990 and
        // 1.2010, so a stop loss of 1.1995 shows the toast and is not saved.
        toolbarTvRight.setOnClickListener(new ClickProxy(view -> {
            if (bstype == 1) {
                if (!TextUtils.isEmpty(stopLossPrice) && ConvertUtil.convertToDouble(stopLossPrice) > ConvertUtil.convertToDouble(stopLossPriceLimit)) {
                    showToast(getString(R.string.s_stop_loss_price_must, getString(R.string.s_lte), stopLossPriceLimit));
                    return;
                }
                if (!TextUtils.isEmpty(stopProfitPrice) && ConvertUtil.convertToDouble(stopProfitPrice) < ConvertUtil.convertToDouble(stopProfitPriceLimit)) {
                    showToast(getString(R.string.s_take_profit_price_must, getString(R.string.s_gte), stopProfitPriceLimit));
                    return;
                }
            } else if (bstype == 2) {
                if (!TextUtils.isEmpty(stopLossPrice) && ConvertUtil.convertToDouble(stopLossPrice) < ConvertUtil.convertToDouble(stopLossPriceLimit)) {
                    showToast(getString(R.string.s_stop_loss_price_must, getString(R.string.s_gte), stopLossPriceLimit));
                    return;
                }
                if (!TextUtils.isEmpty(stopProfitPrice) && ConvertUtil.convertToDouble(stopProfitPrice) > ConvertUtil.convertToDouble(stopProfitPriceLimit)) {
                    showToast(getString(R.string.s_take_profit_price_must, getString(R.string.s_lte), stopProfitPriceLimit));
                    return;
                }
            }
            getPresenter().requestSetStopPrice(posid, stopProfitPrice, stopLossPrice, accountType, strategyId);
        }));

        // The step buttons pass their boolean result back to TradeEditProvider. Each handler
        // continues only when LoginHelperManager.isGoLogin returns true, and any exception returns
        // false.
        TradeEditProvider.build(stopLossReduceSb, stopLossPlusSb, new TradeEditProvider.OnChangeListener() {
            @Override
            public boolean onSub() {
                if (!LoginHelperManager.isGoLogin(mContext)) return false;

                try {
                    // An empty input is filled with the current limit instead of being stepped.
                    if (TextUtils.isEmpty(stopLossInputAcet.getText())) {
                        stopLossInputAcet.setText(stopLossPriceLimit);
                        return true;
                    }

                    // Moves the current text down by one hqfloat step using ExactNumUtils decimal
                    // arithmetic.
                    String s = ExactNumUtils.sub(ConvertUtil.formatString(stopLossInputAcet.getText().toString(), hqfloat), hqfloat);

                    // For a sell, the stop loss may not drop below its limit, so the step is
                    // refused with a toast.
                    if (bstype == 2 && ConvertUtil.convertToDouble(s) < ConvertUtil.convertToDouble(stopLossPriceLimit)) {
                        showToast(getString(R.string.s_stop_loss_price_must, getString(R.string.s_gte), stopLossPriceLimit));
                        return false;
                    } else {
                        // A result below one step resets the input to the limit. Example: hqfloat
                        // 0.01 and text 0.015 give 0.005, which is below 0.01, so the limit is
                        // written instead.
                        if (ConvertUtil.convertToDouble(s) < ConvertUtil.convertToDouble(hqfloat)) {
                            stopLossInputAcet.setText(stopLossPriceLimit);
                            return false;
                        } else {
                            stopLossInputAcet.setText(s);
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            public boolean onAdd() {
                if (!LoginHelperManager.isGoLogin(mContext)) return false;

                try {
                    if (TextUtils.isEmpty(stopLossInputAcet.getText())) {
                        stopLossInputAcet.setText(stopLossPriceLimit);
                        return true;
                    }
                    String s = ExactNumUtils.add(ConvertUtil.formatString(stopLossInputAcet.getText().toString(), hqfloat), hqfloat);
                    // For a buy, stepping the stop loss above its limit is refused; a sell may
                    // raise it freely.
                    if (bstype == 1 && ConvertUtil.convertToDouble(s) > ConvertUtil.convertToDouble(stopLossPriceLimit)) {
                        showToast(getString(R.string.s_stop_loss_price_must, getString(R.string.s_lte), stopLossPriceLimit));
                        return false;
                    }
                    stopLossInputAcet.setText(s);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        });

        // Mirror of the stop-loss buttons: a buy may not step the take profit below its limit, and
        // a sell may not step it above its limit.
        TradeEditProvider.build(takeProfitReduceSb, takeProfitPlusSb, new TradeEditProvider.OnChangeListener() {
            @Override
            public boolean onSub() {
                if (!LoginHelperManager.isGoLogin(mContext)) return false;

                try {
                    if (TextUtils.isEmpty(takeProfitInputAcet.getText())) {
                        takeProfitInputAcet.setText(stopProfitPriceLimit);
                        return true;
                    }
                    String s = ExactNumUtils.sub(ConvertUtil.formatString(takeProfitInputAcet.getText().toString(), hqfloat), hqfloat);
                    if (bstype == 1 && ConvertUtil.convertToDouble(s) < ConvertUtil.convertToDouble(stopProfitPriceLimit)) {
                        showToast(getString(R.string.s_take_profit_price_must, getString(R.string.s_gte), stopProfitPriceLimit));
                        return false;
                    } else {
                        // As with the stop loss, a result under one hqfloat step resets the input
                        // to the take-profit limit and returns false.
                        if (ConvertUtil.convertToDouble(s) < ConvertUtil.convertToDouble(hqfloat)) {
                            takeProfitInputAcet.setText(stopProfitPriceLimit);
                            return false;
                        } else {
                            takeProfitInputAcet.setText(s);
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            public boolean onAdd() {
                if (!LoginHelperManager.isGoLogin(mContext)) return false;
                try {
                    if (TextUtils.isEmpty(takeProfitInputAcet.getText())) {
                        takeProfitInputAcet.setText(stopProfitPriceLimit);
                        return true;
                    }
                    String s = ExactNumUtils.add(ConvertUtil.formatString(takeProfitInputAcet.getText().toString(), hqfloat), hqfloat);
                    if (bstype == 2 && ConvertUtil.convertToDouble(s) > ConvertUtil.convertToDouble(stopProfitPriceLimit)) {
                        showToast(getString(R.string.s_take_profit_price_must, getString(R.string.s_lte), stopProfitPriceLimit));
                        return false;
                    }
                    takeProfitInputAcet.setText(s);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        });

    }

    @Override
    public void refreshData() {
        // The candle request feeds the chart and quotes; the stop-settings request refreshes quote
        // parameters but only fills the inputs on its first reply.
        getPresenter().requestCandleLines(symbol, interval.getType());
        getPresenter().requestShowSetsltp(posid, accountType, strategyId);
    }

    /**
     * Unparseable text counts as non-zero, so calculateProfitLoss tries the formula, and any
     * exception there is caught.
     */
    private boolean isZero(String value) {
        try {
            if (Double.parseDouble(value) == 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void stopLossProfitChange() {
        try {
            // Both quotes must be non-zero and mindis present; otherwise the limits and their
            // labels keep their previous values.
            if (ConvertUtil.convertToDouble(bidp) == 0 || ConvertUtil.convertToDouble(askp) == 0 || TextUtils.isEmpty(mindis)) {
                return;
            }
            // A buy measures from askp, a sell from bidp, rounded to decimalplace. Example: sell
            // with bidp 1.1990 and mindis 0.0010 gives a stop-loss limit of 1.2000 (price must be
            // at least this) and a take-profit limit of 1.1980 (price must be at most this).
            if (bstype == 1) {
                stopLossPriceLimit = ExactNumUtils.sub(askp, mindis, ConvertUtil.convertToInt(decimalplace));
                stopProfitPriceLimit = ExactNumUtils.add(askp, mindis, ConvertUtil.convertToInt(decimalplace));
                stopLossPriceActv.setText(getString(R.string.s_price_le, stopLossPriceLimit));
                takeProfitPriceActv.setText(getString(R.string.s_price_gte, stopProfitPriceLimit));
            } else if (bstype == 2) {
                stopLossPriceLimit = ExactNumUtils.add(bidp, mindis, ConvertUtil.convertToInt(decimalplace));
                stopProfitPriceLimit = ExactNumUtils.sub(bidp, mindis, ConvertUtil.convertToInt(decimalplace));
                stopLossPriceActv.setText(getString(R.string.s_price_gte, stopLossPriceLimit));
                takeProfitPriceActv.setText(getString(R.string.s_price_le, stopProfitPriceLimit));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expected value is margin / marginRate * (price - open) / open for a buy, with the difference
     * reversed for a sell. Example: a buy with margin 100, marginRate 0.01, open 1.2000 and take
     * profit 1.2120 gives 10000 * 0.012 / 1.2 = 100; a stop loss of 1.1880 gives -100.
     */
    public void calculateProfitLoss() {
        try {
            if (TextUtils.isEmpty(marginRate) || TextUtils.isEmpty(margin) || TextUtils.isEmpty(buyprice)) {
                expectedLosses = DEFAULT_DIGIT;
                expectedIncome = DEFAULT_DIGIT;
            } else {
                if (bstype == 1) {
                    if (TextUtils.isEmpty(stopLossPrice) || isZero(stopLossPrice)) {
                        expectedLosses = DEFAULT_DIGIT;
                    } else {
                        String temp = ExactNumUtils.sub(stopLossPrice, buyprice);
                        double out = Double.parseDouble(margin) / Double.parseDouble(marginRate) * Double.parseDouble(temp) / Double.parseDouble(buyprice);
                        // A NaN result, such as from 0/0, is shown as 0. A parse failure jumps to
                        // the catch and keeps the earlier expected values, but the labels and
                        // warnings below are still refreshed.
                        expectedLosses = ExactNumUtils.regularizePrice(Double.isNaN(out) ? 0 : out);
                    }

                    if (TextUtils.isEmpty(stopProfitPrice) || isZero(stopProfitPrice)) {
                        expectedIncome = DEFAULT_DIGIT;
                    } else {
                        String temp = ExactNumUtils.sub(stopProfitPrice, buyprice);
                        double out = Double.parseDouble(margin) / Double.parseDouble(marginRate) * Double.parseDouble(temp) / Double.parseDouble(buyprice);
                        expectedIncome = ExactNumUtils.regularizePrice(Double.isNaN(out) ? 0 : out);
                    }

                } else {
                    if (TextUtils.isEmpty(stopLossPrice) || isZero(stopLossPrice)) {
                        expectedLosses = DEFAULT_DIGIT;
                    } else {
                        String temp = ExactNumUtils.sub(buyprice, stopLossPrice);
                        double out = Double.parseDouble(margin) / Double.parseDouble(marginRate) * Double.parseDouble(temp) / Double.parseDouble(buyprice);
                        expectedLosses = ExactNumUtils.regularizePrice(Double.isNaN(out) ? 0 : out);
                    }

                    if (TextUtils.isEmpty(stopProfitPrice) || isZero(stopProfitPrice)) {
                        expectedIncome = DEFAULT_DIGIT;
                    } else {
                        String temp = ExactNumUtils.sub(buyprice, stopProfitPrice);
                        double out = Double.parseDouble(margin) / Double.parseDouble(marginRate) * Double.parseDouble(temp) / Double.parseDouble(buyprice);
                        expectedIncome = ExactNumUtils.regularizePrice(Double.isNaN(out) ? 0 : out);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopLossDesActv.setText(getString(R.string.s_expected_losses_s, expectedLosses));
        takeProfitDesActv.setText(getString(R.string.s_expected_income_s, expectedIncome));


        // Warning colours use the same limit comparisons as the save button, so a red label
        // predicts which toast saving would show.
        if (TextUtils.isEmpty(stopLossPrice)) {
            showWarning(stopLossPriceActv, false);
        } else {
            if (bstype == 1) {
                showWarning(stopLossPriceActv, ConvertUtil.convertToDouble(stopLossPrice) > ConvertUtil.convertToDouble(stopLossPriceLimit));
            } else if (bstype == 2) {
                showWarning(stopLossPriceActv, ConvertUtil.convertToDouble(stopLossPrice) < ConvertUtil.convertToDouble(stopLossPriceLimit));
            }
        }

        if (TextUtils.isEmpty(stopProfitPrice)) {
            showWarning(takeProfitPriceActv, false);
        } else {
            if (bstype == 1) {
                showWarning(takeProfitPriceActv, ConvertUtil.convertToDouble(stopProfitPrice) < ConvertUtil.convertToDouble(stopProfitPriceLimit));
            } else if (bstype == 2) {
                showWarning(takeProfitPriceActv, ConvertUtil.convertToDouble(stopProfitPrice) > ConvertUtil.convertToDouble(stopProfitPriceLimit));
            }
        }

    }

    public void showShowSetsltpEntity(ShowSetsltpEntity data) {

        // Quote parameters are replaced on every reply; decimalplace here comes from the digit
        // count of the bid price.
        mindis = data.getData().getMinDis();
        hqfloat = data.getData().getHqFloat();
        buyprice = data.getData().getOpenPrice();
        bidp = data.getData().getBidPrice();
        askp = data.getData().getAskPrice();
        decimalplace = "" + ExactNumUtils.getPoint(bidp);

        // Runs once. The inputs are set before isInitStopData turns true, so the watchers do not
        // process these values and the fields are assigned directly instead.
        if (!isInitStopData) {
            if (SetManager.isIsShowPosLine()) {
                kLineLayout.onOrderPriceChanged(buyprice);
            }
            // Only a positive server value fills an input; an empty or zero value leaves the input
            // blank. A non-numeric value throws from parseDouble.
            if (!TextUtils.isEmpty(data.getData().getStopLoss()) && Double.parseDouble(data.getData().getStopLoss()) > 0) {
                stopLossPrice = data.getData().getStopLoss();
                stopLossInputAcet.setText(stopLossPrice);
                EditUtils.setSelection(stopLossInputAcet);
                if (SetManager.isIsShowStopLine()) {
                    kLineLayout.onStopLossPriceChanged(stopLossPrice);
                }
            }

            if (!TextUtils.isEmpty(data.getData().getStopProfit()) && Double.parseDouble(data.getData().getStopProfit()) > 0) {
                stopProfitPrice = data.getData().getStopProfit();
                takeProfitInputAcet.setText(stopProfitPrice);
                EditUtils.setSelection(takeProfitInputAcet);
                if (SetManager.isIsShowStopLine()) {
                    kLineLayout.onTakeProfitPriceChanged(stopProfitPrice);
                }
            }

            String volume = data.getData().getQuantity();

            String direction = getString(bstype != 1 ? R.string.s_sell_draw_text : R.string.s_buy_draw_text);

            // Chart labels take the form "#orderNo,direction,volume text" plus a TP or SL tag;
            // each is empty when its display setting is off.
            String orderText = SetManager.isIsShowPosLine() ? String.format("#%s,%s,%s",
                    orderNo, direction, getString(R.string.s_hand_draw_text, volume)) : "";

            String takeProfitText = SetManager.isIsShowStopLine() ? String.format("#%s,%s,%s,%s",
                    orderNo, direction, getString(R.string.s_hand_draw_text, volume), getString(R.string.s_tp_draw_text)) : "";

            String stopLossText = SetManager.isIsShowStopLine() ? String.format("#%s,%s,%s,%s",
                    orderNo, direction, getString(R.string.s_hand_draw_text, volume), getString(R.string.s_sl_draw_text)) : "";

            kLineLayout.setModifyOrderData(orderText, takeProfitText, stopLossText, bstype + "");

            isInitStopData = true;
        }

        // For accountType 2 the rate is stored here and used at the next recalculation. Other
        // accounts fetch it, and showBuyPageEntity recalculates when the reply arrives.
        if (accountType == 2) {
            marginRate = data.getData().getMarginRate();
        } else {
            getPresenter().requestBuyPage(symbol, accountType);
        }

        stopLossProfitChange();
    }

    /**
     * Ignores a null reply or a reply with null data; otherwise it stores the margin rate and
     * recalculates the expected values with it.
     */
    public void showBuyPageEntity(BuyPageEntity data) {
        if (data == null) {
            return;
        }
        if (data.getData() == null) {
            return;
        }
        marginRate = data.getData().getMarginRate();
        calculateProfitLoss();
    }

    public void showBaseEntity(BaseEntity<Object> data) {
        if (data == null) {
            return;
        }
        // Status "1" shows the message and closes the screen after 2000 ms; any other status only
        // shows the message.
        if (data.getStatus().equals("1")) {
            showToast(ConvertUtil.formatString(data.getMessage()));
            AppUtils.runOnUIDelayed(this::finish, 2000L);
        } else {
            showToast(ConvertUtil.formatString(data.getMessage()));
        }
    }

    public void showCandleLinesEntitiy(CandleLinesEntitiy clt, String intervalType) {
        // A failed response is dropped entirely, including the socket subscriptions below.
        if (clt.isFailed()) {
            return;
        }

        // A missing decimal place defaults to "1"; whichever of this and showShowSetsltpEntity
        // runs last sets the digit limit.
        decimalplace = ConvertUtil.formatString(clt.getData().getDecimalPlace(), "1");
        askForDiffer = ConvertUtil.formatString(clt.getData().getAskForDiffer());
        bidForDiffer = ConvertUtil.formatString(clt.getData().getBidForDiffer());

        try {
            bidp = ExactNumUtils.add(clt.getData().getBidPrice(), bidForDiffer, ConvertUtil.convertToInt(decimalplace));
            askp = ExactNumUtils.add(clt.getData().getAskPrice(), askForDiffer, ConvertUtil.convertToInt(decimalplace));
            stopLossProfitChange();
            calculateProfitLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // isAddSocketData drops to false before the history task is queued and turns true only
        // after the chart has the candles, so ticks wait for the history.
        if (clt.getData().getLineData() != null) {
            isAddSocketData = false;
            httpThreadPoolExecutor.execute(() -> runOnUiThread(() -> {
                kLineLayout.showCandleLinesEntitiy(clt, intervalType, decimalplace, askp, bidp);
                isAddSocketData = true;
            }));
        }


        // The tick subscription opens on each candle reply until the first tick arrives and sets
        // the flag.
        if (!isOpenTickdataWebSocket) {
            getPresenter().start(301, symbol, null, null, null);
        }

        // A candle subscription opens when none has pushed data yet or the interval differs from
        // the one last opened.
        if (!isOpenKlineWebSocket || !TextUtils.equals(intervalType, openKlineIntervalType)) {
            getPresenter().start(302, symbol, intervalType, "3", null);
            openKlineIntervalType = intervalType;

        }

    }

    //订阅报价
    public void showTickdataWebSocketEntitiy(TickdataWebSocketEntitiy data) {
        // Each tick adds the stored offsets to the raw ask and bid, then refreshes the limits and
        // the expected values.
        if (data == null) {
            return;
        }
        try {
            askp = ExactNumUtils.add(data.geta(), askForDiffer, ConvertUtil.convertToInt(decimalplace));
            bidp = ExactNumUtils.add(data.getb(), bidForDiffer, ConvertUtil.convertToInt(decimalplace));
            stopLossProfitChange();
            calculateProfitLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flag is checked again inside the task because a new candle load may have cleared it
        // while the task waited in the queue.
        if (isAddSocketData) {
            socketThreadPoolExecutor.execute(() -> {
                if (isAddSocketData) {
                    runOnUiThread(() -> kLineLayout.showTickdataWebSocketEntitiy(askp, bidp));
                }
            });
        }
        isOpenTickdataWebSocket = true;
    }

    //接收K线数据流的推送
    public void showKlineWebSocketEntitiy(KlineWebSocketEntitiy data) {
        // Forwards each pushed candle with the current decimal place and marks the candle
        // subscription as open.
        if (data == null) {
            return;
        }
        kLineLayout.showKlineWebSocketEntitiy(data, decimalplace);
        isOpenKlineWebSocket = true;
    }

    /**
     * Socket error callbacks do nothing, so the open flags keep their values after an error.
     */
    public void showKlineWebSocketEerror() {

    }

    public void showTradeWebSocketEerror() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_stop_profit_loss;
    }
}
