/*
 * Drives a screen for placing an entry order at a chosen price on one symbol, for a live
 * (accountType 0) or demo (accountType 1) account, beside a candlestick chart. The presenter's
 * responses arrive in the public show* methods, which fill shared string fields with quotes, lot
 * limits, margin settings and balance. User edits come from TextWatchers, plus/minus steppers, a
 * full input dialog and chart drag handles, and every path ends in setText on one of four fields.
 * Each accepted value runs calculateData, which recomputes estimated margin and then chains
 * through switchBuySell, switchBuySellData, stopLossProfitChange and revenueLossesData to refresh
 * price bands, red warnings, expected loss and income, and any open dialog. The order button
 * validates the inputs, passes the recharge and trade-password gates on live accounts, and sends a
 * parameter map through requestOrder. Switching symbol or account stops the running streams,
 * resets the init flags and requests fresh data.
 */
package com.melmero.advance.mvp.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmero.advance.R;
import com.melmero.advance.manager.EdittextManager;
import com.melmero.advance.manager.IntervalManager;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.OptionalManager;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.TimezoneManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.BuyPageEntity;
import com.melmero.advance.mvp.model.entity.CandleLinesEntitiy;
import com.melmero.advance.mvp.model.entity.ContractTypeEntity;
import com.melmero.advance.mvp.model.entity.ETradeWatchListEntity;
import com.melmero.advance.mvp.model.entity.GetUserBalanceEntity;
import com.melmero.advance.mvp.model.entity.Interval;
import com.melmero.advance.mvp.model.entity.KlineWebSocketEntitiy;
import com.melmero.advance.mvp.model.entity.QuoteProductEntity;
import com.melmero.advance.mvp.model.entity.SwitchQuoteInfoEntity;
import com.melmero.advance.mvp.model.entity.TickdataWebSocketEntitiy;
import com.melmero.advance.mvp.model.entity.TradePasswordSetEntity;
import com.melmero.advance.mvp.model.entity.TradePasswordVaildPwdEntity;
import com.melmero.advance.mvp.model.entity.UserStatusEntity;
import com.melmero.advance.mvp.presenter.QuotationEntryOrdersPresenter;
import com.melmero.advance.mvp.ui.dialog.CommonTypeOneDialog;
import com.melmero.advance.mvp.ui.dialog.CommonTypeSevenDialog;
import com.melmero.advance.mvp.ui.dialog.CommonTypeSixDialog;
import com.melmero.advance.mvp.ui.dialog.CommonTypeThreeDialog;
import com.melmero.advance.mvp.ui.dialog.TradeEntrustInputDialog;
import com.melmero.advance.mvp.ui.dialog.TradeInputPasswordDialog;
import com.melmero.advance.mvp.ui.dialog.TradeOrderConfirmationDialog;
import com.melmero.advance.mvp.ui.dialog.TradeSetPasswordDialog;
import com.melmero.advance.mvp.ui.popup.AccountTypePopupView;
import com.melmero.advance.mvp.ui.popup.TardeChartChangePartShadowPopupView;
import com.melmero.advance.mvp.ui.provider.TradeEditProvider;
import com.melmero.advance.mvp.ui.view.KLineLayout;
import com.melmero.advance.proxy.ClickProxy;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.rxbus.RxBus;
import com.module.common.util.ActivityManager;
import com.module.common.util.ConvertUtil;
import com.module.common.util.DateUtils;
import com.module.common.util.ExactNumUtils;
import com.module.common.widget.popup.XPopup;
import com.module.common.widget.popup.core.BasePopupView;
import com.module.common.widget.popup.interfaces.SimpleCallback;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The annotation binds QuotationEntryOrdersPresenter, which is reached through getPresenter().
 * Every network and socket request goes through it, and the response entities come back through
 * the public show* methods further down.
 */
@RequiresPresenter(QuotationEntryOrdersPresenter.class)
public class QuotationEntryOrdersActivity extends BaseToolbarActivity<QuotationEntryOrdersPresenter> {
    /**
     * Fallback text for margin, expected loss and income, and the stop-loss and take-profit limits
     * whenever an input is missing or zero, or a calculation throws.
     */
    private final static String DEFAULT_DIGIT = "0.00";

    /**
     * Besides the intent extra, this is changed by the account popup, by the user_statue bus event
     * and by showSwitchQuoteInfoEntity. Each of those changes is followed by refreshData, so later
     * requests use the new value.
     */
    private int accountType = 0;//0是实盘 1是模拟
    /**
     * Replaced by candle responses and by the symbol chooser. Tick and kline socket messages whose
     * symbol differs from this field are dropped.
     */
    private String symbol = "";//交易市场的名字
    private String symbolName = "";//交易市场的名字
    private String contractid = "";//交易市场的ID
    private String contractTypeId = "";//交易类型ID
    /**
     * Filled by showContractTypeEntity, which adds an extra first entry with id "-1". The chooser
     * treats that id as the watch list.
     */
    private List<ContractTypeEntity.DataBean.ContractTypeListBean> contractTypeData = new ArrayList<>();
    private List<QuoteProductEntity.DataBean.ProductListBean> quoteProductData = new ArrayList<>();

    /**
     * Price decimals, kept as a string. It is the rounding scale for every derived price and the
     * maximum number of digits after the point in the entry, stop-loss and take-profit fields. It
     * stays "1" until a candle response supplies a value.
     */
    private String decimalplace = "1";//小数位数
    /**
     * Spread offsets added to the raw bid and ask from candle and tick data before they are stored
     * in bidp and askp.
     */
    private String askForDiffer = "0";//卖方报价差
    private String bidForDiffer = "0";//买方报价差
    /**
     * A quote of "0" means no quote has arrived yet. switchBuySellData stops early in that state,
     * so no band or limit is computed.
     */
    private String bidp = "0";//卖价
    private String askp = "0";//买价

    /**
     * One distance used twice: around the current quote for the entry band, and around the entry
     * price for the stop-loss and take-profit limits. It stays empty until buy-page data arrives,
     * and while empty those limits are not computed.
     */
    private String mindis = "";//止损，止盈位置距离行情间距
    /**
     * Copied into the lots field once by changeViewData. When the server has no last value, the
     * default lot size is used.
     */
    private String lastTradeLots = "";//最后一次交易的手数
    /**
     * Also the step of the lots stepper. When it has decimals, the lots watcher only accepts
     * multiples of it.
     */
    private String minTradeNum = "0";//最小开仓手数
    private String maxTradeNum = "0";//最大开仓手数
    private String perMargin = "0";//该合约每平仓或开仓一手占用的保证金
    private String preClose = "0";//昨收
    /**
     * Divisor in the expected loss and income formula in revenueLossesData.
     */
    private String marginRate = "0";
    /**
     * Step used by the plus and minus buttons of the entry, stop-loss and take-profit fields.
     */
    private String hqfloat = "0";//最小变动限制
    /**
     * Selects the branch in calculateData. "0" is plain lots times perMargin, while "1" to "4"
     * convert through the entry price or the buy page's margin conversion quote. Any other value
     * leaves the previous margin in place.
     */
    private String needexchange = "";//保证金换算类型，0无需转换

    /**
     * Set only by the lots watcher after every check passes, or directly by changeViewData. Empty
     * means no lots have been entered.
     */
    private String dealNum = "";//交易手数
    private String freeMargin = "0.0";//可用保证金
    private String expectedMargin = "0.0";//预计保证金

    private String entryOrderPrice = "";//挂单价格
    /**
     * The two ends of the band around the current quote, computed in switchBuySellData. An entry
     * price strictly between them is shown red and blocked at submit.
     */
    private String entryOrderPriceLimit = "0.0";//挂单限价
    private String entryOrderPriceStop = "0.0";//挂单停价
    private String stopLossPrice = "";//止损价格
    private String stopLossPriceLimit = "0.0";//止损限价
    private String expectedLosses = "0.0";//预计损失
    private String takeProfitPrice = "";//止盈价格
    private String takeProfitPriceLimit = "0.0";//止盈限价
    private String expectedIncome = "0.0";//预计收益
    /**
     * The *Text fields keep the last formatted labels, so the input dialog can be opened or
     * refreshed with exactly the text the screen shows.
     */
    private String entryOrderPriceLimitText = "";//挂单价格限定
    private String freeMarginText = "";//可用保证金
    private String expectedMarginText = "";//预计保证金
    private String stopLossPriceLimitText = "";//止损价格
    private String expectedLossesText = "";//预计损失
    private String takeProfitPriceLimitText = "";//止盈价格
    private String expectedIncomeText = "";//预计收益
    /**
     * Local time from the picker as yyyyMMddHHmmss. When empty, requestOrder sends no expiry.
     */
    private String canceltime = "";//过期时间

    /**
     * Maximum digits after the point in lots. It is derived from minTradeNum's decimals in
     * showBuyPageEntity and is 2 until then.
     */
    private int inputDecimal = 2;//可输入的小数位

    /**
     * Direction used by every band, warning and formula: 1 is buy, 2 is sell. Only switchBuySell
     * writes this field.
     */
    private int bstype = 1;//1买入多 2卖出空
    /**
     * Guards the contract-type request made when a candle response first carries a contractTypeId.
     * It is never reset, unlike isInitChangeData, which a symbol switch clears.
     */
    private boolean isInitContracttype = false;//是否获取过品种数据
    /**
     * Cleared on symbol switch and set by the first accepted socket message. While it is false,
     * the next candle response starts the stream again.
     */
    private boolean isOpenTickdataWebSocket = false;//是否打开了WebSocket
    private boolean isOpenKlineWebSocket = false;//是否打开了WebSocket
    /**
     * False while a candle history is being handed to the chart. Tick updates skip the chart until
     * the handover sets it true again.
     */
    private boolean isAddSocketData = false;//是否可以添加WebSocket行情
    private boolean isInitChangeData = false;//是否已经初始化切换盈亏
    /**
     * Before the first accepted lots value, the watcher raises anything below the minimum to the
     * minimum, and changeViewData may prefill lastTradeLots. Once set, both behaviours stop until
     * a symbol switch clears the flag.
     */
    private boolean isInitDealNum = false;//是否初始化过交易手数
    /**
     * Lets changeViewData prefill the entry field with the band limit once per direction choice.
     * It is cleared by the buy and sell buttons, by a direction change in the input dialog and by
     * a symbol switch.
     */
    private boolean isInitEntryOrderPrice = false;//是否初始化过挂单价格
    private Interval interval;//k线周期对象
    /**
     * The interval type the kline stream was last started for. A candle response with a different
     * type restarts the stream.
     */
    private String openKlineIntervalType;//k线周期类型
    private KLineLayout kLineLayout;//k线图布局
    private Toolbar toolbar;
    private AppCompatTextView tradeMarketChoiceActv;//交易市场选择
    protected ConstraintLayout dataLayout;
    protected AppCompatImageView symbolSwitchAciv;//品种切换
    protected AppCompatTextView symbolActv;//品种
    protected AppCompatTextView symbolNameActv;//品种名称
    protected AppCompatTextView nowVActv;//当前价格
    protected AppCompatTextView updownActv;//涨跌
    protected AppCompatTextView updownrateActv;//涨跌幅
    protected AppCompatTextView highActv;//最高
    protected AppCompatTextView lowActv;//最低
    private AppCompatTextView symbolLandscapeActv;//横屏品种
    private AppCompatTextView symbolnameLandscapeActv;//品种名称
    private AppCompatTextView nowvLandscapeActv;//当前价格
    private AppCompatTextView updownLandscapeActv;//涨跌
    private AppCompatTextView updownrateLandscapeActv;//涨跌幅
    private AppCompatTextView openLandscapeActv;//开盘
    private AppCompatTextView highLandscapeActv;//最高
    private AppCompatTextView closeLandscapeActv;//昨收
    private AppCompatTextView lowLandscapeActv;//最低
    private AppCompatImageView landscapeAciv;
    private ConstraintLayout landscapeDataCl;
    private SuperButton buySb;
    private SuperButton sellSb;
    private AppCompatImageView tradingNumberReduceAciv;//交易手数减号标志
    private AppCompatTextView tradingNumberActv;//交易手数
    private AppCompatImageView tradingNumberPlusAciv;//交易手数加号标志
    private AppCompatTextView tradingNumberAvailableActv;//交易可用资金
    private AppCompatTextView tradingNumberTakeUpActv;//交易占用资金
    private AppCompatImageView entryOrderReduceAciv;//挂单价格减号标志
    private AppCompatTextView entryOrderActv;//挂单价格编辑
    private AppCompatImageView entryOrderPlusAciv;//挂单价格加号标志
    private AppCompatTextView entryOrderPriceActv;//挂单价格区间
    private AppCompatImageView stopLossReduceAciv;//止损减号标志
    private AppCompatTextView stopLossActv;//止损编辑
    private AppCompatImageView stopLossPlusAciv;//止损加号标志
    private AppCompatTextView stopLossPriceActv;//止损价区间
    private AppCompatTextView stopLossDesActv;//止损预计损失
    private AppCompatImageView takeProfitReduceAciv;//止盈减号标志
    private AppCompatTextView takeProfitActv;//止盈编辑
    private AppCompatImageView takeProfitPlusAciv;//止盈加号标志
    private AppCompatTextView takeProfitPriceActv;//止盈价区间
    private AppCompatTextView takeProfitDesActv;//止盈预计收益
    private AppCompatTextView entryOrderTimeActv;//挂单截至时间
    private ConstraintLayout bottomLayout;//底部布局
    private SuperButton orderSb;//挂单
    private ConstraintLayout orderCl;//挂单布局
    private ConstraintLayout toolbarLayout;//工具栏布局

    /**
     * The three order dialogs are non-null only while they exist. Each one's onDestroy callback
     * clears its field, so the refresh methods skip closed dialogs.
     */
    private TradeEntrustInputDialog tradeEntrustInputDialog;//输入框弹窗
    private TradeInputPasswordDialog tradeInputPasswordDialog;//输入交易码弹窗
    private TradeOrderConfirmationDialog tradeOrderConfirmationDialog;//快捷确认下单弹窗
    /**
     * Both popups are created lazily, once, and then reused on every open.
     */
    private AccountTypePopupView accountTypePopupView;//账户类型选择弹窗
    private TardeChartChangePartShadowPopupView tardeChartChangePartShadowPopupView;//交易图表切换弹窗

    /**
     * 创建线程池
     */
    private ExecutorService httpThreadPoolExecutor;//开启k线请求线程池
    /**
     * Both executors are single-threaded, so queued chart work runs in submission order. Their
     * tasks only hop to the UI thread through runOnUiThread. They are created in initView.
     */
    private ExecutorService socketThreadPoolExecutor;//开启socket线程池

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // This has to follow super.attachBaseContext, because getString needs the attached context
        // to reach resources.
        TCAgentPageName = getString(R.string.s_quotation_entry_orders);
    }

    /**
     * Copies each map entry into the intent as a string extra. initView reads accountType, symbol,
     * symbolName, contractid and contractTypeId. A null map starts the screen with no extras.
     */
    public static void start(Context context, Map<String, String> map) {
        Intent starter = new Intent(context, QuotationEntryOrdersActivity.class);
        if(map != null) {
            Set<Map.Entry<String, String>> mapSet = map.entrySet();
            Iterator<Map.Entry<String, String>> mapIterator = mapSet.iterator();
            while (mapIterator.hasNext()) {
                Map.Entry<String, String> entry = mapIterator.next();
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
        // The accountType extra must be a decimal integer string, because Integer.parseInt throws
        // on anything else.
        accountType = Integer.parseInt(OptionalManager.getIntentStringExtra(mContext,"accountType"));//0是实盘 1是模拟
        symbol = OptionalManager.getIntentStringExtra(mContext,"symbol");
        symbolName = OptionalManager.getIntentStringExtra(mContext,"symbolName");
        contractid = OptionalManager.getIntentStringExtra(mContext,"contractid");
        contractTypeId = OptionalManager.getIntentStringExtra(mContext,"contractTypeId");
        interval = new Interval(getString(R.string.s_1_hour), IntervalManager.INTERVAL_TYPE_ARR[2]);//默认1小时
        // Because this starts equal to the default interval, the first candle response opens the
        // kline stream only because isOpenKlineWebSocket is still false.
        openKlineIntervalType = interval.getType();
        toolbarLayout = findViewById(R.id.toolbar_layout);
        toolbar = findViewById(R.id.toolbar);
        tradeMarketChoiceActv = findViewById(R.id.trade_market_choice_actv);
        dataLayout = findViewById(R.id.data_layout);
        symbolSwitchAciv = findViewById(R.id.symbol_switch_aciv);
        symbolActv = findViewById(R.id.symbol_actv);
        symbolNameActv = findViewById(R.id.symbol_name_actv);
        nowVActv = findViewById(R.id.nowv_actv);
        updownActv = findViewById(R.id.updown_actv);
        updownrateActv = findViewById(R.id.updownrate_actv);
        highActv = findViewById(R.id.high_actv);
        lowActv = findViewById(R.id.low_actv);
        symbolLandscapeActv = findViewById(R.id.symbol_landscape_actv);
        symbolnameLandscapeActv = findViewById(R.id.symbolname_landscape_actv);
        nowvLandscapeActv = findViewById(R.id.nowv_landscape_actv);
        updownLandscapeActv = findViewById(R.id.updown_landscape_actv);
        updownrateLandscapeActv = findViewById(R.id.updownrate_landscape_actv);
        openLandscapeActv = findViewById(R.id.open_landscape_actv);
        highLandscapeActv = findViewById(R.id.high_landscape_actv);
        closeLandscapeActv = findViewById(R.id.close_landscape_actv);
        lowLandscapeActv = findViewById(R.id.low_landscape_actv);
        landscapeAciv = findViewById(R.id.landscape_aciv);
        landscapeDataCl = findViewById(R.id.landscape_data_cl);
        kLineLayout = findViewById(R.id.kline_layout);
        sellSb = findViewById(R.id.sell_sb);
        buySb = findViewById(R.id.buy_sb);
        tradingNumberReduceAciv = findViewById(R.id.trading_number_reduce_aciv);
        tradingNumberActv = findViewById(R.id.trading_number_actv);
        tradingNumberPlusAciv = findViewById(R.id.trading_number_plus_aciv);
        tradingNumberAvailableActv = findViewById(R.id.trading_number_available_actv);
        tradingNumberTakeUpActv = findViewById(R.id.trading_number_take_up_actv);
        entryOrderReduceAciv = findViewById(R.id.entry_order_reduce_aciv);
        entryOrderActv = findViewById(R.id.entry_order_actv);
        entryOrderPlusAciv = findViewById(R.id.entry_order_plus_aciv);
        entryOrderPriceActv = findViewById(R.id.entry_order_price_actv);
        stopLossReduceAciv = findViewById(R.id.stop_loss_reduce_aciv);
        stopLossActv = findViewById(R.id.stop_loss_actv);
        stopLossPlusAciv = findViewById(R.id.stop_loss_plus_aciv);
        stopLossPriceActv = findViewById(R.id.stop_loss_price_actv);
        stopLossDesActv = findViewById(R.id.stop_loss_des_actv);
        takeProfitReduceAciv = findViewById(R.id.take_profit_reduce_aciv);
        takeProfitActv = findViewById(R.id.take_profit_actv);
        takeProfitPlusAciv = findViewById(R.id.take_profit_plus_aciv);
        takeProfitPriceActv = findViewById(R.id.take_profit_price_actv);
        takeProfitDesActv = findViewById(R.id.take_profit_des_actv);
        entryOrderTimeActv = findViewById(R.id.entry_order_time_actv);
        bottomLayout = findViewById(R.id.bottom_layout);
        orderSb = findViewById(R.id.order_sb);
        orderCl = findViewById(R.id.order_cl);
        symbolActv.setText(ConvertUtil.formatString(symbol));
        symbolNameActv.setText(ConvertUtil.formatString(symbolName));
        symbolNameActv.setVisibility(TextUtils.isEmpty(symbolName) ? View.GONE : View.VISIBLE);

        // initData writes into views, so it has to run after the findViewById calls. It also runs
        // before the watchers are attached, so its setText("") calls start no calculation.
        initData();//初始化一些数据
        // Paints the buy button as active. With no quotes yet, switchBuySellData returns straight
        // away.
        switchBuySell(bstype);
        textChangedListener();
        initClickListener();

        // The executors must exist before refreshData, because showCandleLinesEntitiy submits work
        // to httpThreadPoolExecutor.
        httpThreadPoolExecutor = Executors.newSingleThreadExecutor();
        socketThreadPoolExecutor = Executors.newSingleThreadExecutor();

        // onRefreshData stores the interval chosen on the chart and requests new candles. The
        // response restarts the kline stream when its type differs from openKlineIntervalType.
        // onFullScreen switches to fullscreen landscape, which onConfigurationChanged turns into
        // the chart-only layout.
        kLineLayout.attach(mContext, interval, KLineLayout.Config.ORDER_CONFIG, new KLineLayout.OnKLineLayoutLisntener() {
            @Override
            public void onRefreshData(Interval myInterval) {
                interval = myInterval;
                getPresenter().requestCandleLines(symbol, interval.getType());
            }

            @Override
            public void onFullScreen() {
                mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        // The chart's order lines and the text fields update each other. The field watchers push
        // accepted prices to kLineLayout, and line drags write back through setText, so a dragged
        // price passes the same validation as a typed one. onDrawOrderOpen pushes the current
        // prices to the newly shown lines.
        kLineLayout.setOnDrawOrderListener(new KLineLayout.OnDrawOrderListener() {
            @Override
            public void onDrawOrderOpen() {
                kLineLayout.onOrderPriceChanged(entryOrderPrice);
                kLineLayout.onStopLossPriceChanged(stopLossPrice);
                kLineLayout.onTakeProfitPriceChanged(takeProfitPrice);
            }

            @Override
            public void onOrderPriceChanged(String orderPrice) {
                entryOrderActv.setText(orderPrice);
            }

            @Override
            public void onTakeProfitPriceChanged(String takeProfitPrice) {
                takeProfitActv.setText(takeProfitPrice);
            }

            @Override
            public void onStopLossPriceChanged(String stopLossPrice) {
                stopLossActv.setText(stopLossPrice);
            }
        });
        // Sends the first batch of requests. Quotes, limits and balance only appear once their
        // responses arrive.
        refreshData();
    }

    @Override
    protected void secondResumed() {
        super.secondResumed();
        // Tells the chart it is visible again whenever the base class calls this resume hook.
        kLineLayout.onVisible();
    }

    /**
     * 初始化一些数据
     */
    private void initData() {
        bidp = "0";//卖价
        askp = "0";//买价
        entryOrderPrice = "";//挂单价格
        entryOrderPriceLimit = "0.0";//挂单限价
        entryOrderPriceStop = "0.0";//挂单停价
        stopLossPrice = "";//止损价格
        stopLossPriceLimit = "0.00";//止损限价
        expectedLosses = "0.00";//预计损失
        takeProfitPrice = "";//止盈价格
        takeProfitPriceLimit = "0.00";//止盈限价
        expectedIncome = "0.00";//预计收益
        freeMargin = "0.00";//可用保证金
        expectedMargin = "0.00";//预计保证金

        entryOrderActv.setText("");//清空挂单价格
        tradingNumberActv.setText("");//清空交易手数
        stopLossActv.setText("");//清空止损价格
        takeProfitActv.setText("");//清空止盈价格

        // Each label is written both to its view and to the matching *Text field, so the input
        // dialog shows identical text.
        entryOrderPriceActv.setText(entryOrderPriceLimitText = getString(R.string.s_price_gte_or, entryOrderPriceLimit, entryOrderPriceStop));
        tradingNumberAvailableActv.setText(freeMarginText = getString(R.string.s_free_margin_s, freeMargin));
        tradingNumberTakeUpActv.setText(expectedMarginText = getString(R.string.s_estimated_margin_s, expectedMargin));
        stopLossPriceActv.setText(stopLossPriceLimitText = getString(R.string.s_price_le, stopLossPriceLimit));
        stopLossDesActv.setText(expectedLossesText = getString(R.string.s_expected_losses_s, expectedLosses));
        takeProfitPriceActv.setText(takeProfitPriceLimitText = getString(R.string.s_price_gte, takeProfitPriceLimit));
        takeProfitDesActv.setText(expectedIncomeText = getString(R.string.s_expected_income_s, expectedIncome));
    }

    /**
     * 文本改变监听
     */
    private void textChangedListener() {
        //监听挂单价格
        entryOrderActv.addTextChangedListener(EdittextManager.getBoldEditTextWatcher(entryOrderActv));
        //监听交易手数
        tradingNumberActv.addTextChangedListener(EdittextManager.getBoldEditTextWatcher(tradingNumberActv));
        //监听止损价格
        stopLossActv.addTextChangedListener(EdittextManager.getBoldEditTextWatcher(stopLossActv));
        //监听止盈价格
        takeProfitActv.addTextChangedListener(EdittextManager.getBoldEditTextWatcher(takeProfitActv));
        //监听挂单截至时间
        entryOrderTimeActv.addTextChangedListener(EdittextManager.getBoldEditTextWatcher(entryOrderTimeActv));

        //监听挂单价格
        entryOrderActv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after the bold-style watcher on the same field, because TextView calls watchers
            // in the order they were added. Empty text clears entryOrderPrice and still
            // recalculates, which drops the stop-loss and take-profit limits back to 0.00.
            @Override
            public void afterTextChanged(Editable s) {
                String priceS = s.toString();
                if(TextUtils.isEmpty(priceS)) {
                    entryOrderPrice = "";//挂单价格
                    calculateData();
                    kLineLayout.onOrderPriceChanged(entryOrderPrice);
                } else {
                    // Too many decimals: the last character is dropped and the method returns.
                    // setText re-enters this watcher with the shorter text, which then passes. For
                    // example, with decimalplace 2 the text "1.234" gives 5 - 1 - 1 = 3 > 2, so
                    // the field becomes "1.23".
                    if(s.toString().contains(".") && (s.length() - 1 - s.toString().lastIndexOf(".")) > ConvertUtil.convertToInt(decimalplace)) {
                        entryOrderActv.setText(priceS.substring(0, priceS.length() - 1));
                        return;
                    }
                    // A leading point gets a zero in front, so ".5" becomes "0.5". The re-entered
                    // call then stores it.
                    if (priceS.startsWith(".")) {
                        priceS = "0" + priceS;
                        entryOrderActv.setText(priceS);
                        return;
                    }
                    // The only place a typed entry price is accepted. It is stored, everything is
                    // recalculated, and the chart's order line moves.
                    entryOrderPrice = priceS;//挂单价格
                    calculateData();
                    kLineLayout.onOrderPriceChanged(entryOrderPrice);
                }
            }
        });

        //监听交易手数
        tradingNumberActv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each rejection rewrites the field and returns, relying on the watcher running again
            // on the new text. Only text that passes every check reaches dealNum. Parse errors
            // land in the catch and leave dealNum unchanged.
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String dealNumS = s.toString();
                    if(TextUtils.isEmpty(dealNumS)) {
                        dealNum = "";
                        calculateData();
                        return;
                    }
                    // A lone point is rewritten to "0.".
                    if(TextUtils.equals(".", dealNumS)) {
                        tradingNumberActv.setText("0.");
                        return;
                    }
                    // A leading zero not followed by a point is cut back to "0". For example, "05"
                    // becomes "0".
                    if(dealNumS.startsWith("0") && dealNumS.length() > 1 && dealNumS.charAt(1) != '.') {
                        tradingNumberActv.setText(dealNumS.substring(0, 1));
                        return;
                    }
                    // Without limits from the buy page, the input is neither checked nor stored,
                    // so dealNum keeps its old value.
                    if(TextUtils.isEmpty(minTradeNum) || TextUtils.isEmpty(maxTradeNum)) {
                        return;
                    }
                    // Step check, done only when the minimum has decimals. Both numbers are scaled
                    // by 10 to the power of those decimals, and the lots must be a whole multiple
                    // of the minimum. For example, minTradeNum "0.05" gives base 100, so "0.07"
                    // becomes 7 and 5. Since 7 % 5 = 2, the last digit is removed.
                    if(minTradeNum.contains(".")) {
                        int length = minTradeNum.length() - minTradeNum.lastIndexOf(".") - 1;
                        double base = Math.pow(10, length);
                        int num1 = Integer.parseInt(ExactNumUtils.mul(dealNumS, String.valueOf(base), 0));
                        int num2 = Integer.parseInt(ExactNumUtils.mul(minTradeNum, String.valueOf(base), 0));
                        if(num1 % num2 != 0) {
                            tradingNumberActv.setText(dealNumS.substring(0, dealNumS.length() - 1));
                            return;
                        }
                    }
                    // Over the maximum: the last character is dropped and a toast shows the limit.
                    // For example, with a maximum of 10, typing "12" leaves "1".
                    if(Double.parseDouble(dealNumS) > Double.parseDouble(maxTradeNum)) {
                        tradingNumberActv.setText(dealNumS.substring(0, dealNumS.length() - 1));
                        showToast(getString(R.string.s_max_trade_num, maxTradeNum));
                        return;
                    }
                    // Before the first accepted value, anything under the minimum is replaced by
                    // the minimum. Once isInitDealNum is set, smaller values stay in the field and
                    // are rejected only by isIntercept at submit.
                    if(!isInitDealNum && Double.parseDouble(dealNumS) < Double.parseDouble(minTradeNum)) {
                        tradingNumberActv.setText(minTradeNum);
                        return;
                    }
                    // Caps the digits after the point at inputDecimal, which follows the decimals
                    // of minTradeNum.
                    if(dealNumS.contains(".") && (dealNumS.length() - dealNumS.lastIndexOf(".") - 1) > inputDecimal) {
                        tradingNumberActv.setText(dealNumS.substring(0, dealNumS.length() - 1));
                        return;
                    }
                    isInitDealNum = true;
                    dealNum = dealNumS;
                    calculateData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //监听止损价格
        stopLossActv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Follows the same rules as the entry-price watcher: the decimal cap from decimalplace
            // and the "0." prefix. The chart's stop-loss line moves only for accepted or cleared
            // text.
            @Override
            public void afterTextChanged(Editable s) {
                String stopLossPriceS = s.toString();
                if(TextUtils.isEmpty(stopLossPriceS)) {
                    stopLossPrice = "";//止损价格
                    calculateData();
                    kLineLayout.onStopLossPriceChanged(stopLossPrice);
                } else {
                    if(s.toString().contains(".") && (s.length() - 1 - s.toString().lastIndexOf(".")) > ConvertUtil.convertToInt(decimalplace)) {
                        stopLossActv.setText(stopLossPriceS.substring(0, stopLossPriceS.length() - 1));
                        return;
                    }
                    if (stopLossPriceS.startsWith(".")) {
                        stopLossPriceS = "0" + stopLossPriceS;
                        stopLossActv.setText(stopLossPriceS);
                        return;
                    }
                    stopLossPrice = stopLossPriceS;//止损价格
                    calculateData();
                    kLineLayout.onStopLossPriceChanged(stopLossPrice);
                }
            }
        });

        //监听止盈价格
        takeProfitActv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Same rules as the entry-price and stop-loss watchers, applied to the take-profit
            // field and its chart line.
            @Override
            public void afterTextChanged(Editable s) {
                String takeProfitPriceS = s.toString();
                if(TextUtils.isEmpty(takeProfitPriceS)) {
                    takeProfitPrice = "";//止盈价格
                    calculateData();
                    kLineLayout.onTakeProfitPriceChanged(takeProfitPrice);
                } else {
                    if(s.toString().contains(".") && (s.length() - 1 - s.toString().lastIndexOf(".")) > ConvertUtil.convertToInt(decimalplace)) {
                        takeProfitActv.setText(takeProfitPriceS.substring(0, takeProfitPriceS.length() - 1));
                        return;
                    }
                    if (takeProfitPriceS.startsWith(".")) {
                        takeProfitPriceS = "0" + takeProfitPriceS;
                        takeProfitActv.setText(takeProfitPriceS);
                        return;
                    }
                    takeProfitPrice = takeProfitPriceS;//止盈价格
                    calculateData();
                    kLineLayout.onTakeProfitPriceChanged(takeProfitPrice);
                }
            }
        });
    }

    /**
     * 警告
     * @param appCompatTextView
     * @param isWarning
     */
    private void showWarning(AppCompatTextView appCompatTextView, boolean isWarning) {
        // Only colours the label red or the normal text colour and blocks nothing. Submission is
        // blocked separately by isQualifiedEntryOrderPrice, which checks the same conditions.
        appCompatTextView.setTextColor(getAppColor(isWarning ? R.color.red: R.color.text3));
    }

    /**
     * 初始化点击事件
     */
    private void initClickListener() {
        // Leaves fullscreen and asks for portrait. onConfigurationChanged then restores the order
        // form.
        landscapeAciv.setOnClickListener(new ClickProxy(v -> {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }));
        symbolSwitchAciv.setOnClickListener(new ClickProxy(v -> {
            showTardeChartChangePopup();
        }));
        tradeMarketChoiceActv.setOnClickListener(new ClickProxy(v -> {
            showAccountTypePopup();
        }));
        // switchBuySell recomputes the band for the new direction first. Clearing
        // isInitEntryOrderPrice then lets changeViewData refill the entry field with the new
        // limit, for example the bid minus mindis for a buy.
        buySb.setOnClickListener(v -> {
            isInitEntryOrderPrice = false;
            switchBuySell(1);
            changeViewData();
        });
        sellSb.setOnClickListener(v -> {
            isInitEntryOrderPrice = false;
            switchBuySell(2);
            changeViewData();
        });
        // The steppers change only the field text, and the watcher then validates and
        // recalculates. An empty field starts at the band limit.
        TradeEditProvider.build(entryOrderReduceAciv, entryOrderPlusAciv, new TradeEditProvider.OnChangeListener() {
            @Override
            public boolean onSub() {
                if(!LoginHelperManager.isGoLogin(mContext)) {
                    return false;
                }
                try {
                    if(TextUtils.isEmpty(entryOrderActv.getText())) {
                        entryOrderActv.setText(entryOrderPriceLimit);
                        return true;
                    }
                    // Steps down by hqfloat, so with hqfloat 0.0001 the value 1.2000 becomes
                    // 1.1999. A result below one step puts the band limit back and reports false.
                    String entryOrderPriceStr = ExactNumUtils.sub(ConvertUtil.formatString(entryOrderActv.getText().toString(), hqfloat), hqfloat);
                    if(ConvertUtil.convertToDouble(entryOrderPriceStr) < ConvertUtil.convertToDouble(hqfloat)) {
                        entryOrderActv.setText(entryOrderPriceLimit);
                        return false;
                    }
                    entryOrderActv.setText(entryOrderPriceStr);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onAdd() {
                if(!LoginHelperManager.isGoLogin(mContext)) {
                    return false;
                }
                try {
                    if(TextUtils.isEmpty(entryOrderActv.getText())) {
                        entryOrderActv.setText(entryOrderPriceLimit);
                        return true;
                    }
                    // Stepping up has no upper bound here. The band check happens in the warnings
                    // and at submit.
                    String entryOrderPriceStr = ExactNumUtils.add(ConvertUtil.formatString(entryOrderActv.getText().toString(), hqfloat), hqfloat);
                    entryOrderActv.setText(entryOrderPriceStr);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        // Tapping a field opens the full input dialog. The argument marks which field was tapped
        // (0 entry price, 1 lots, 2 stop loss, 3 take profit) and is passed on as setInputType.
        entryOrderActv.setOnClickListener(v -> {
            if(!LoginHelperManager.isGoLogin(mContext)) {
                return;
            }
            showTradeEntrustInputDialog(0);
        });
        // The lots stepper steps by minTradeNum. An empty field starts at the minimum.
        TradeEditProvider.build(tradingNumberReduceAciv, tradingNumberPlusAciv, new TradeEditProvider.OnChangeListener() {
            @Override
            public boolean onSub() {
                if(!LoginHelperManager.isGoLogin(mContext)) {
                    return false;
                }
                try {
                    if(TextUtils.isEmpty(tradingNumberActv.getText())) {
                        tradingNumberActv.setText(minTradeNum);
                        return true;
                    }
                    // Steps down by minTradeNum, so with a minimum of 0.01 the value 0.05 becomes
                    // 0.04. Falling below the minimum puts the minimum back and shows it in a
                    // toast.
                    String tradingNumberStr = ExactNumUtils.sub(ConvertUtil.formatString(tradingNumberActv.getText().toString(), minTradeNum), minTradeNum);
                    if(ConvertUtil.convertToDouble(tradingNumberStr) < ConvertUtil.convertToDouble(minTradeNum)) {
                        tradingNumberActv.setText(minTradeNum);
                        showToast(getString(R.string.s_min_trade_num, minTradeNum));
                        return false;
                    }
                    tradingNumberActv.setText(tradingNumberStr);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onAdd() {
                if(!LoginHelperManager.isGoLogin(mContext)) {
                    return false;
                }
                try {
                    if(TextUtils.isEmpty(tradingNumberActv.getText())) {
                        tradingNumberActv.setText(minTradeNum);
                        return true;
                    }
                    // Refuses any step that would exceed maxTradeNum and leaves the field
                    // unchanged.
                    String tradingNumberStr = ExactNumUtils.add(ConvertUtil.formatString(tradingNumberActv.getText().toString(), minTradeNum), minTradeNum);
                    if(ConvertUtil.convertToDouble(tradingNumberStr) > ConvertUtil.convertToDouble(maxTradeNum)) {
                        showToast(getString(R.string.s_max_trade_num, maxTradeNum));
                        return false;
                    }
                    tradingNumberActv.setText(tradingNumberStr);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        tradingNumberActv.setOnClickListener(v -> {
            if(!LoginHelperManager.isGoLogin(mContext)) {
                return;
            }
            showTradeEntrustInputDialog(1);
        });
        // The allowed side depends on direction. A buy's stop must stay at or below
        // stopLossPriceLimit, so only the plus button is capped. A sell's stop must stay at or
        // above it, so only the minus button is capped.
        TradeEditProvider.build(stopLossReduceAciv, stopLossPlusAciv, new TradeEditProvider.OnChangeListener() {
            @Override
            public boolean onSub() {
                if(!LoginHelperManager.isGoLogin(mContext)) {
                    return false;
                }
                try {
                    if(TextUtils.isEmpty(stopLossActv.getText())) {
                        stopLossActv.setText(stopLossPriceLimit);
                        return true;
                    }
                    String stopLossPriceStr = ExactNumUtils.sub(ConvertUtil.formatString(stopLossActv.getText().toString(), hqfloat), hqfloat);
                    // Sell side: a step below the limit is refused with a toast, and the field
                    // keeps its value.
                    if((bstype == 2) && ConvertUtil.convertToDouble(stopLossPriceStr) < ConvertUtil.convertToDouble(stopLossPriceLimit)) {
                        showToast(getString(R.string.s_stop_loss_price_must, getString(R.string.s_gte), stopLossPriceLimit));
                        return false;
                    }
                    // A result under one step, for either direction, resets the field to the
                    // limit.
                    if(ConvertUtil.convertToDouble(stopLossPriceStr) < ConvertUtil.convertToDouble(hqfloat)) {
                        stopLossActv.setText(stopLossPriceLimit);
                        return false;
                    }
                    stopLossActv.setText(stopLossPriceStr);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onAdd() {
                if(!LoginHelperManager.isGoLogin(mContext)) {
                    return false;
                }
                try {
                    if(TextUtils.isEmpty(stopLossActv.getText())) {
                        stopLossActv.setText(stopLossPriceLimit);
                        return true;
                    }
                    String stopLossPriceStr = ExactNumUtils.add(ConvertUtil.formatString(stopLossActv.getText().toString(), hqfloat), hqfloat);
                    // Buy side: a step above the limit is refused with a toast.
                    if((bstype == 1) && ConvertUtil.convertToDouble(stopLossPriceStr) > ConvertUtil.convertToDouble(stopLossPriceLimit)) {
                        showToast(getString(R.string.s_stop_loss_price_must, getString(R.string.s_lte), stopLossPriceLimit));
                        return false;
                    }
                    stopLossActv.setText(stopLossPriceStr);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        stopLossActv.setOnClickListener(v -> {
            if(!LoginHelperManager.isGoLogin(mContext)) {
                return;
            }
            showTradeEntrustInputDialog(2);
        });
        // Mirror of the stop-loss stepper. A buy's target must stay at or above
        // takeProfitPriceLimit, so minus is capped. A sell's target must stay at or below it, so
        // plus is capped.
        TradeEditProvider.build(takeProfitReduceAciv, takeProfitPlusAciv, new TradeEditProvider.OnChangeListener() {
            @Override
            public boolean onSub() {
                if(!LoginHelperManager.isGoLogin(mContext)) {
                    return false;
                }
                try {
                    if(TextUtils.isEmpty(takeProfitActv.getText())) {
                        takeProfitActv.setText(takeProfitPriceLimit);
                        return true;
                    }
                    String takeProfitPriceStr = ExactNumUtils.sub(ConvertUtil.formatString(takeProfitActv.getText().toString(), hqfloat), hqfloat);
                    if((bstype == 1) && ConvertUtil.convertToDouble(takeProfitPriceStr) < ConvertUtil.convertToDouble(takeProfitPriceLimit)) {
                        showToast(getString(R.string.s_take_profit_price_must, getString(R.string.s_gte), takeProfitPriceLimit));
                        return false;
                    }
                    if(ConvertUtil.convertToDouble(takeProfitPriceStr) < ConvertUtil.convertToDouble(hqfloat)) {
                        takeProfitActv.setText(takeProfitPriceLimit);
                        return false;
                    }
                    takeProfitActv.setText(takeProfitPriceStr);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onAdd() {
                if(!LoginHelperManager.isGoLogin(mContext)) {
                    return false;
                }
                try {
                    if(TextUtils.isEmpty(takeProfitActv.getText())) {
                        takeProfitActv.setText(takeProfitPriceLimit);
                        return true;
                    }
                    String takeProfitPriceStr = ExactNumUtils.add(ConvertUtil.formatString(takeProfitActv.getText().toString(), hqfloat), hqfloat);
                    if((bstype == 2) && ConvertUtil.convertToDouble(takeProfitPriceStr) > ConvertUtil.convertToDouble(takeProfitPriceLimit)) {
                        showToast(getString(R.string.s_take_profit_price_must, getString(R.string.s_lte), takeProfitPriceLimit));
                        return false;
                    }
                    takeProfitActv.setText(takeProfitPriceStr);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        takeProfitActv.setOnClickListener(v -> {
            if(!LoginHelperManager.isGoLogin(mContext)) {
                return;
            }
            showTradeEntrustInputDialog(3);
        });
        // Opens the expiry picker. The chosen time is kept in canceltime for requestOrder.
        entryOrderTimeActv.setOnClickListener(v -> {
            if(!LoginHelperManager.isGoLogin(mContext)) {
                return;
            }
            showTimeDialog();
        });
        // Demo orders (accountType 1) only need valid lots and prices, and go straight to the
        // confirmation dialog. Live orders must also pass, in this order, the recharge check, then
        // the trade-password-set and locked checks. After that they use quick confirmation with a
        // stored trade token, or the password dialog.
        orderSb.setOnClickListener(new ClickProxy(v -> {
            if(!LoginHelperManager.isGoLogin(mContext)) {
                return;
            }
            if(accountType == 1) {
                if(isIntercept()) {
                    return;
                }
                if(isQualifiedEntryOrderPrice()) {
                    return;
                }
                quickConfirmationOrder(bstype);
                return;
            }
            if(isIntercept()) {
                return;
            }
            if(isQualifiedEntryOrderPrice()) {
                return;
            }
            if(!SetManager.isHasRecharge()) {
                //去充值
                goRechargeDialog(getString(R.string.s_first_recharge));
                return;
            }
            if(!SetManager.getHasTradePwd()) {//未设置交易密码
                //现在设置交易密码
                setPwdDialog(bstype);
                return;
            }
            if(SetManager.getTradePwdLocked()) {//交易密码已锁定
                lockedTradePwdDialog(getString(R.string.s_trading_password_locked));
                return;
            }
            // Quick mode reuses the stored trade token. If none is stored, it falls back to the
            // password dialog, like the non-quick path.
            if(SetManager.isIsQuick()) {
                if(TextUtils.isEmpty(UserInfoManager.getTradeToken())) {
                    //输入交易密码
                    inputPwdTradeDialog();
                    return;
                }
                quickConfirmationOrder(bstype);
                return;
            }
            //输入交易密码
            inputPwdTradeDialog();
        }));
        // A login or logout elsewhere re-reads the saved account type and reloads everything for
        // it.
        RxBus.getDefault().subscribe(this, "user_statue", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String tag) {
                if(TextUtils.equals(tag, "login") || TextUtils.equals(tag, "logout")) {
                    accountType = SetManager.getDetailAccountType();
                    refreshData();
                }
            }
        });
    }

    /**
     * 是否为0
     * @param str
     * @return
     */
    private boolean isZero(String str) {
        // True only for text that parses to exactly 0. Empty or unparseable text gives false,
        // which is why callers test TextUtils.isEmpty first.
        boolean isZero = false;
        try {
            double data = Double.parseDouble(str);
            if(data == 0) {
                isZero = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isZero;
    }

    /**
     * 计算数据
     */
    private void calculateData() {
        //预计保证金
        if(TextUtils.isEmpty(dealNum) || isZero(dealNum)) {
            // No lots, or zero lots, means no margin, regardless of needexchange.
            expectedMargin = DEFAULT_DIGIT;
        } else {
            try {
                // needexchange picks the margin formula. Intermediate products keep 20 decimals,
                // and only the last step rounds to 2. A value outside "0" to "4" leaves
                // expectedMargin unchanged. Cases "1", "2" and "4" read buyPageEntity, so before
                // buy-page data arrives they end in the catch and show 0.00.
                switch (needexchange) {
                    case "0":
                        // For example, 0.5 lots times perMargin 200 gives 100.00.
                        expectedMargin = ExactNumUtils.mul(dealNum, perMargin, 2);
                        break;
                    case "1":
                        // Needs an entry price. A conversion symbol starting with USD divides by
                        // the entry price, and one ending with USD multiplies by it. For example,
                        // 1 lot, perMargin 1000, entry 1.25 and a symbol ending in USD give
                        // 1250.00.
                        if(TextUtils.isEmpty(entryOrderPrice) || isZero(entryOrderPrice)) {
                            expectedMargin = DEFAULT_DIGIT;
                        } else {
                            expectedMargin = ExactNumUtils.mul(dealNum, perMargin, 2);

                            // This local symbol is the margin conversion quote's symbol and
                            // shadows the field of the same name.
                            String symbol = buyPageEntity.getData().getMarginConversion().getSymbol();
                            if(symbol.startsWith("USD")) {
                                expectedMargin = ExactNumUtils.mul(dealNum, perMargin, 20);
                                expectedMargin = ExactNumUtils.div(expectedMargin, entryOrderPrice, 2);
                            }
                            if(symbol.endsWith("USD")) {
                                expectedMargin = ExactNumUtils.mul(dealNum, perMargin, 20);
                                expectedMargin = ExactNumUtils.mul(expectedMargin, entryOrderPrice, 2);
                            }
                        }
                        break;
                    case "2":
                        // Same conversion as case "1", but it uses the conversion quote's bid
                        // price instead of the entry price. When that bid is empty it keeps plain
                        // lots times perMargin.
                        expectedMargin = ExactNumUtils.mul(dealNum, perMargin, 2);

                        String bidPrice = buyPageEntity.getData().getMarginConversion().getBidPrice();//卖方价格
                        String symbol = buyPageEntity.getData().getMarginConversion().getSymbol();
                        if(symbol.startsWith("USD") && !TextUtils.isEmpty(bidPrice)) {
                            expectedMargin = ExactNumUtils.mul(dealNum, perMargin, 20);
                            expectedMargin = ExactNumUtils.div(expectedMargin, bidPrice, 2);
                        }
                        if(symbol.endsWith("USD") && !TextUtils.isEmpty(bidPrice)) {
                            expectedMargin = ExactNumUtils.mul(dealNum, perMargin, 20);
                            expectedMargin = ExactNumUtils.mul(expectedMargin, bidPrice, 2);
                        }
                        break;
                    case "3":
                        // Lots times perMargin times the entry price. For example, 2 times 50
                        // times 1.1 gives 110.00.
                        if(TextUtils.isEmpty(entryOrderPrice) || isZero(entryOrderPrice)) {
                            expectedMargin = DEFAULT_DIGIT;
                        } else {
                            expectedMargin = ExactNumUtils.mul(dealNum, perMargin, 20);
                            expectedMargin = ExactNumUtils.mul(expectedMargin, entryOrderPrice, 2);
                        }
                        break;
                    case "4":
                        // Lots times perMargin times the entry price, then divided by the
                        // conversion bid when the conversion symbol starts with USD, or multiplied
                        // by it when the symbol ends with USD.
                        if(TextUtils.isEmpty(entryOrderPrice) || isZero(entryOrderPrice)) {
                            expectedMargin = DEFAULT_DIGIT;
                        } else {
                            expectedMargin = ExactNumUtils.mul(dealNum, perMargin, 2);

                            String bidPrice2 = buyPageEntity.getData().getMarginConversion().getBidPrice();//卖方价格
                            String symbol2 = buyPageEntity.getData().getMarginConversion().getSymbol();
                            if(symbol2.startsWith("USD")) {
                                expectedMargin = ExactNumUtils.mul(dealNum, perMargin, 20);
                                expectedMargin = ExactNumUtils.mul(expectedMargin, entryOrderPrice, 20);
                                expectedMargin = ExactNumUtils.div(expectedMargin, bidPrice2, 2);
                            }
                            if(symbol2.endsWith("USD")) {
                                expectedMargin = ExactNumUtils.mul(dealNum, perMargin, 20);
                                expectedMargin = ExactNumUtils.mul(expectedMargin, entryOrderPrice, 20);
                                expectedMargin = ExactNumUtils.mul(expectedMargin, bidPrice2, 2);
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, such as a missing buy-page entity or an unparseable number, shows
                // 0.00 rather than the previous value.
                expectedMargin = DEFAULT_DIGIT;
            }
        }
        expectedMarginText = getString(R.string.s_estimated_margin_s, ConvertUtil.formatString(expectedMargin));
        tradingNumberTakeUpActv.setText(expectedMarginText);

        // Margin must be final before this call. switchBuySell leads through switchBuySellData,
        // stopLossProfitChange and revenueLossesData, and revenueLossesData reads expectedMargin.
        // refreshDialog then copies the new margin into whichever order dialog is open.
        switchBuySell(bstype);
        refreshDialog();
    }

    /**
     * 买卖切换
     */
    private void switchBuySell(int bstype) {
        // Stores the direction, colours the chosen button with the user's up or down colour, and
        // greys the other. A value other than 1 or 2 is stored but repaints neither button.
        this.bstype = bstype;
        if(bstype == 1) {
            buySb.setShapeSolidColor(SetManager.getUpColorRes(mContext)).setUseShape();
            buySb.setTextColor(getAppColor(R.color.c_ffffff));
            sellSb.setShapeSolidColor(getAppColor(R.color.c29)).setUseShape();
            sellSb.setTextColor(getAppColor(R.color.c6));

        } else if(bstype == 2) {
            sellSb.setShapeSolidColor(SetManager.getDownColorRes(mContext)).setUseShape();
            sellSb.setTextColor(getAppColor(R.color.c_ffffff));
            buySb.setShapeSolidColor(getAppColor(R.color.c29)).setUseShape();
            buySb.setTextColor(getAppColor(R.color.c6));
        }
        switchBuySellData();
    }

    /**
     * 买卖切换
     */
    private void switchBuySellData() {
        // This return exits the whole method while either quote is 0 or mindis is empty. The entry
        // warning, the stop-loss and take-profit limits, expected loss and income, and the
        // input-dialog refresh further down are all skipped until quotes and buy-page data have
        // both arrived.
        try {
            if(ConvertUtil.convertToDouble(bidp) == 0 ||
                    ConvertUtil.convertToDouble(askp) == 0 ||
                    TextUtils.isEmpty(mindis)) {
                return;
            }
            // Buy band: limit is bid minus mindis and stop is bid plus mindis, both rounded to
            // decimalplace. For example, bid 1.2000, mindis 0.0050 and decimalplace 4 give 1.1950
            // and 1.2050.
            if(bstype == 1) {//1买入多 2卖出空
                entryOrderPriceStop = ExactNumUtils.add(bidp, mindis, ConvertUtil.convertToInt(decimalplace));//停价
                entryOrderPriceLimit = ExactNumUtils.sub(bidp, mindis, ConvertUtil.convertToInt(decimalplace));//限价
                entryOrderPriceActv.setText(entryOrderPriceLimitText = getString(R.string.s_price_le_or, entryOrderPriceLimit, entryOrderPriceStop));

            } else if(bstype == 2) {
                // The sell band is built around the ask with the ends swapped: stop is ask minus
                // mindis, limit is ask plus mindis.
                entryOrderPriceStop = ExactNumUtils.sub(askp, mindis, ConvertUtil.convertToInt(decimalplace));//停价
                entryOrderPriceLimit = ExactNumUtils.add(askp, mindis, ConvertUtil.convertToInt(decimalplace));//限价
                entryOrderPriceActv.setText(entryOrderPriceLimitText = getString(R.string.s_price_gte_or, entryOrderPriceLimit, entryOrderPriceStop));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //挂单报警提示
        if(TextUtils.isEmpty(entryOrderPrice)) {
            // An empty entry price marks the band label red.
            showWarning(entryOrderPriceActv, true);
        } else {
            double entryOrderPriceData = ConvertUtil.convertToDouble(entryOrderPrice);
            double entryOrderPriceLimitData = ConvertUtil.convertToDouble(entryOrderPriceLimit);
            double entryOrderPriceStopData = ConvertUtil.convertToDouble(entryOrderPriceStop);
            if(bstype == 1) {
                // A price strictly inside the band is red. For example, with the buy band 1.1950
                // to 1.2050, an entry of 1.2000 is red, while 1.1950 or 1.2100 is not.
                showWarning(entryOrderPriceActv, entryOrderPriceData > entryOrderPriceLimitData &&
                        entryOrderPriceData < entryOrderPriceStopData);
            } else if(bstype == 2) {
                showWarning(entryOrderPriceActv, entryOrderPriceData < entryOrderPriceLimitData &&
                        entryOrderPriceData > entryOrderPriceStopData);
            }
        }
        // The stop-loss and take-profit limits are derived from the entry price, so they are
        // refreshed after the band.
        stopLossProfitChange();
    }

    /**
     * 止损止盈改变
     */
    private void stopLossProfitChange() {
        // Without an entry price or mindis, both limits drop to 0.00. Only the else branch
        // rewrites the labels, so the labels keep their earlier text here.
        if(TextUtils.isEmpty(entryOrderPrice) || isZero(entryOrderPrice) || TextUtils.isEmpty(mindis)) {
            stopLossPriceLimit = DEFAULT_DIGIT;//止损限价
            takeProfitPriceLimit = DEFAULT_DIGIT;//止盈限价
        } else {
            try {
                if (bstype == 1) {//1买入多 2卖出空
                    // Buy: the stop-loss limit is entry minus mindis (the stop must be at or below
                    // it), and the take-profit limit is entry plus mindis (the target must be at
                    // or above it). For example, entry 1.2000 and mindis 0.0050 give 1.1950 and
                    // 1.2050.
                    stopLossPriceLimit = ExactNumUtils.sub(entryOrderPrice, mindis, ConvertUtil.convertToInt(decimalplace));//止损限价
                    takeProfitPriceLimit = ExactNumUtils.add(entryOrderPrice, mindis, ConvertUtil.convertToInt(decimalplace));//止盈限价
                    stopLossPriceActv.setText(stopLossPriceLimitText = getString(R.string.s_price_le, stopLossPriceLimit));
                    takeProfitPriceActv.setText(takeProfitPriceLimitText = getString(R.string.s_price_gte, takeProfitPriceLimit));
                } else if (bstype == 2) {
                    // Sell reverses both: the stop must be at or above entry plus mindis, and the
                    // target at or below entry minus mindis.
                    stopLossPriceLimit = ExactNumUtils.add(entryOrderPrice, mindis, ConvertUtil.convertToInt(decimalplace));//止损限价
                    takeProfitPriceLimit = ExactNumUtils.sub(entryOrderPrice, mindis, ConvertUtil.convertToInt(decimalplace));//止盈限价
                    stopLossPriceActv.setText(stopLossPriceLimitText = getString(R.string.s_price_gte, stopLossPriceLimit));
                    takeProfitPriceActv.setText(takeProfitPriceLimitText = getString(R.string.s_price_le, takeProfitPriceLimit));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //止损报警提示
        if(TextUtils.isEmpty(stopLossPrice)) {
            // A stop loss is optional, so an empty one is shown in the normal colour.
            showWarning(stopLossPriceActv, false);
        } else {
            if(bstype == 1) {
                // A buy's stop above its limit, or a sell's stop below it, turns the label red.
                showWarning(stopLossPriceActv, ConvertUtil.convertToDouble(stopLossPrice) > ConvertUtil.convertToDouble(stopLossPriceLimit));
            } else if(bstype == 2) {
                showWarning(stopLossPriceActv, ConvertUtil.convertToDouble(stopLossPrice) < ConvertUtil.convertToDouble(stopLossPriceLimit));
            }
        }
        //止盈报警提示
        if(TextUtils.isEmpty(takeProfitPrice)) {
            showWarning(takeProfitPriceActv, false);
        } else {
            if(bstype == 1) {
                // A buy's target below its limit, or a sell's target above it, turns the label
                // red.
                showWarning(takeProfitPriceActv, ConvertUtil.convertToDouble(takeProfitPrice) < ConvertUtil.convertToDouble(takeProfitPriceLimit));
            } else if(bstype == 2) {
                showWarning(takeProfitPriceActv, ConvertUtil.convertToDouble(takeProfitPrice) > ConvertUtil.convertToDouble(takeProfitPriceLimit));
            }
        }
        // Expected loss and income depend on the limits' inputs and on the margin, so they come
        // last in the chain.
        revenueLossesData();
    }

    /**
     * 预计 损失/收益
     */
    private void revenueLossesData() {
        // Needs both lots and an entry price. Otherwise both estimates reset to 0.00.
        if(TextUtils.isEmpty(dealNum) || isZero(dealNum) || TextUtils.isEmpty(entryOrderPrice) || isZero(entryOrderPrice)) {
            expectedLosses = DEFAULT_DIGIT;//预计损失
            expectedIncome = DEFAULT_DIGIT;//预计收益
        } else {
            try {
                if (bstype == 1) {//1买入多 2卖出空
                    if(TextUtils.isEmpty(stopLossPrice) || isZero(stopLossPrice)) {
                        expectedLosses = DEFAULT_DIGIT;//预计损失
                    } else {
                        // Buy loss is expectedMargin / marginRate times (stop - entry), divided by
                        // entry. For example, margin 100, marginRate 0.01, entry 1.2000 and stop
                        // 1.1950 give 10000 times -0.0050 / 1.2, about -41.67 before
                        // regularizePrice formats it, so losses come out negative.
                        String lossesStr = ExactNumUtils.sub(stopLossPrice, entryOrderPrice);
                        double expectedLossesData = (Double.parseDouble(expectedMargin) / Double.parseDouble(marginRate) * Double.parseDouble(lossesStr)) / Double.parseDouble(entryOrderPrice);
                        // A 0/0, such as a margin and margin rate both of 0, yields NaN, which is
                        // shown as 0.
                        if(Double.isNaN(expectedLossesData)) {
                            expectedLossesData = 0;
                        }
                        expectedLosses = ExactNumUtils.regularizePrice(expectedLossesData);
                    }
                    if(TextUtils.isEmpty(takeProfitPrice) || isZero(takeProfitPrice)) {
                        expectedIncome = DEFAULT_DIGIT;//预计收益
                    } else {
                        // Buy income uses the same formula with the target price. It is positive
                        // when the target is above the entry.
                        String IncomeStr = ExactNumUtils.sub(takeProfitPrice, entryOrderPrice);
                        double expectedIncomeData = (Double.parseDouble(expectedMargin) / Double.parseDouble(marginRate) * Double.parseDouble(IncomeStr)) / Double.parseDouble(entryOrderPrice);
                        if(Double.isNaN(expectedIncomeData)) {
                            expectedIncomeData = 0;
                        }
                        expectedIncome = ExactNumUtils.regularizePrice(expectedIncomeData);
                    }

                } else if (bstype == 2) {
                    if(TextUtils.isEmpty(stopLossPrice) || isZero(stopLossPrice)) {
                        expectedLosses = DEFAULT_DIGIT;//预计损失
                    } else {
                        // For a sell, the difference is entry minus stop and the divisor is the
                        // current ask rather than the entry price. For example, entry 1.2000 and
                        // stop 1.2050 give -0.0050.
                        String lossesStr = ExactNumUtils.sub(entryOrderPrice, stopLossPrice);
                        double expectedLossesData = (Double.parseDouble(expectedMargin) / Double.parseDouble(marginRate) * Double.parseDouble(lossesStr)) / Double.parseDouble(askp);
                        if(Double.isNaN(expectedLossesData)) {
                            expectedLossesData = 0;
                        }
                        expectedLosses = ExactNumUtils.regularizePrice(expectedLossesData);
                    }
                    if(TextUtils.isEmpty(takeProfitPrice) || isZero(takeProfitPrice)) {
                        expectedIncome = DEFAULT_DIGIT;//预计收益
                    } else {
                        String IncomeStr = ExactNumUtils.sub(entryOrderPrice, takeProfitPrice);
                        // Sell income is entry minus target over the current ask. It is positive
                        // when the target is below the entry.
                        double expectedIncomeData = (Double.parseDouble(expectedMargin) / Double.parseDouble(marginRate) * Double.parseDouble(IncomeStr)) / Double.parseDouble(askp);
                        if(Double.isNaN(expectedIncomeData)) {
                            expectedIncomeData = 0;
                        }
                        expectedIncome = ExactNumUtils.regularizePrice(expectedIncomeData);
                    }
                }
            } catch (Exception e) {
                // On failure, the previous estimates stay and are written to the labels below.
                e.printStackTrace();
            }
        }
        stopLossDesActv.setText(expectedLossesText = getString(R.string.s_expected_losses_s, expectedLosses));
        takeProfitDesActv.setText(expectedIncomeText = getString(R.string.s_expected_income_s, expectedIncome));
        // Pushes the recalculated limits and labels into the input dialog if it is open.
        tradeEntrustInputDialogRefresh();
    }

    /**
     * 切换数据变更
     */
    private void changeViewData() {
        // Prefills lots from lastTradeLots only until the first accepted lots value. The setText
        // runs through the lots watcher, which may still correct the value or replace it with the
        // minimum.
        if(!isInitDealNum && !TextUtils.isEmpty(lastTradeLots)) {
            dealNum = lastTradeLots;
            tradingNumberActv.setText(dealNum);
        }
        // Fills the entry field with the band limit once, and only after a band exists (limit not
        // zero). For example, a buy at bid 1.2000 with mindis 0.0050 prefills 1.1950.
        if(!isInitEntryOrderPrice && ConvertUtil.convertToDouble(entryOrderPriceLimit) != 0) {
            entryOrderActv.setText(entryOrderPriceLimit);
            isInitEntryOrderPrice = true;
        }
    }

    @Override
    public void refreshData() {
        // Reloads all data for the current symbol and account. It runs at start, after login or
        // logout events, after account switches, when demo expiry forces live, and when the
        // trade-lock dialog closes.
        if(accountType == 0) {
            tradeMarketChoiceActv.setText(R.string.s_live_trade);
        } else {
            tradeMarketChoiceActv.setText(R.string.s_demo_trade);
        }
        // The candle response fills quotes and the symbol's identity, recalculates, and opens the
        // streams.
        getPresenter().requestCandleLines(symbol, interval.getType());
        getPresenter().requestBuyPage(symbol, accountType);
        getPresenter().requestGetUserBalance(accountType);
        // Presenter request codes. 84 is also sent when the account popup is opened and closed.
        getPresenter().start(85);
        getPresenter().start(84);
    }

    /**
     * 是否拦截
     */
    private boolean isIntercept() {
        //挂单
        if(ConvertUtil.convertToDouble(dealNum) <= 0) {
            // Lots must be positive and within the min and max, and the entry price must be
            // positive. The first failing check shows its toast and blocks the order.
            showToast(getString(R.string.s_pl_input_trade_num));
            return true;
        }
        if(ConvertUtil.convertToDouble(dealNum) > ConvertUtil.convertToDouble(maxTradeNum)) {
            showToast(getString(R.string.s_max_trade_num, maxTradeNum));
            return true;
        }
        if(ConvertUtil.convertToDouble(dealNum) < ConvertUtil.convertToDouble(minTradeNum)) {
            showToast(getString(R.string.s_min_trade_num, minTradeNum));
            return true;
        }
        if(ConvertUtil.convertToDouble(entryOrderPrice) <= 0) {
            showToast(getString(R.string.s_pl_input_entry_order_price));
            return true;
        }
        return false;
    }

    /**
     * 是否符合价格条件
     */
    private boolean isQualifiedEntryOrderPrice() {
        // Returns true, which blocks the order, when the entry price is strictly inside the band,
        // or when a filled-in stop loss or take profit is on the wrong side of its limit. These
        // are the same conditions that colour the labels red. An empty stop or target is not
        // checked.
        if(bstype == 1) {//1 买入多 2 卖出空
            //挂单报警提示
            if (ConvertUtil.convertToDouble(entryOrderPrice) > ConvertUtil.convertToDouble(entryOrderPriceLimit) &&
                    ConvertUtil.convertToDouble(entryOrderPrice) < ConvertUtil.convertToDouble(entryOrderPriceStop)) {
                showToast(getString(R.string.s_price_le_or, entryOrderPriceLimit, entryOrderPriceStop));
                return true;
            } else if (ConvertUtil.convertToDouble(entryOrderPrice) < ConvertUtil.convertToDouble(entryOrderPriceStop) &&
                    ConvertUtil.convertToDouble(entryOrderPrice) > ConvertUtil.convertToDouble(entryOrderPriceLimit)) {
                showToast(getString(R.string.s_price_le_or, entryOrderPriceLimit, entryOrderPriceStop));
                return true;
            }
            //止损报警提示
            if (!TextUtils.isEmpty(stopLossPrice) && ConvertUtil.convertToDouble(stopLossPrice) > ConvertUtil.convertToDouble(stopLossPriceLimit)) {
                showToast(getString(R.string.s_stop_loss_price_must, getString(R.string.s_lte), stopLossPriceLimit));
                return true;
            }
            //止盈报警提示
            if (!TextUtils.isEmpty(takeProfitPrice) && ConvertUtil.convertToDouble(takeProfitPrice) < ConvertUtil.convertToDouble(takeProfitPriceLimit)) {
                showToast(getString(R.string.s_take_profit_price_must, getString(R.string.s_gte), takeProfitPriceLimit));
                return true;
            }
        } else if(bstype == 2) {
            //挂单报警提示
            if (ConvertUtil.convertToDouble(entryOrderPrice) < ConvertUtil.convertToDouble(entryOrderPriceLimit) &&
                    ConvertUtil.convertToDouble(entryOrderPrice) > ConvertUtil.convertToDouble(entryOrderPriceStop)) {
                showToast(getString(R.string.s_price_gte_or, entryOrderPriceLimit, entryOrderPriceStop));
                return true;
            }else if (ConvertUtil.convertToDouble(entryOrderPrice) > ConvertUtil.convertToDouble(entryOrderPriceStop) &&
                    ConvertUtil.convertToDouble(entryOrderPrice) < ConvertUtil.convertToDouble(entryOrderPriceLimit)) {
                showToast(getString(R.string.s_price_gte_or, entryOrderPriceLimit, entryOrderPriceStop));
                return true;
            }
            //止损报警提示
            if (!TextUtils.isEmpty(stopLossPrice) && ConvertUtil.convertToDouble(stopLossPrice) < ConvertUtil.convertToDouble(stopLossPriceLimit)) {
                showToast(getString(R.string.s_stop_loss_price_must, getString(R.string.s_gte), stopLossPriceLimit));
                return true;
            }
            //止盈报警提示
            if (!TextUtils.isEmpty(takeProfitPrice) && ConvertUtil.convertToDouble(takeProfitPrice) > ConvertUtil.convertToDouble(takeProfitPriceLimit)) {
                showToast(getString(R.string.s_take_profit_price_must, getString(R.string.s_lte), takeProfitPriceLimit));
                return true;
            }
        }
        return false;
    }

    /**
     * 去充值
     */
    private void goRechargeDialog(String title) {
        // The right button dismisses and starts the deposit flow. The left button only dismisses.
        CommonTypeOneDialog.create().setTitle(title).setLeft(getString(R.string.s_cancel)).setRight(getString(R.string.s_immediately_into_gold))
                .setOnBackClickListener((view, dialog) -> {
                    if (view.getId() == R.id.left_actv) {
                        dialog.dismiss();
                    } else if (view.getId() == R.id.right_actv) {
                        dialog.dismiss();
                        UserInfoManager.startDepositForCheck(mContext);
                    }
                })
                .setmDialogWidthRate(0.7F)
                .setmDialogHeightRate(0.0F)
                .setmDimAmount(0.5F)
                .setmGravity(Gravity.CENTER)
                .setmCancelOutside(true)
                .showDialogFragment(getSupportFragmentManager());
    }

    /**
     * 快捷确认下单
     */
    private void quickConfirmationOrder(int bstype) {
        // Confirming sends the order with the trade token already stored. The dialog is kept in a
        // field so refreshDialog can update its amount while it is open.
        tradeOrderConfirmationDialog = TradeOrderConfirmationDialog.create()
                .setOnBackClickListener(new TradeOrderConfirmationDialog.OnBackDataClickListener() {
                    @Override
                    public void backData(TradeOrderConfirmationDialog tradeOrderConfirmationDialog) {
                        requestOrder(UserInfoManager.getTradeToken());
                    }

                    @Override
                    public void onDestroy() {
                        tradeOrderConfirmationDialog = null;
                    }
                })
                .setBstype(bstype)
                .setDealType(SetManager.isZh() ? String.format("%s %s", ConvertUtil.formatString(symbol),  ConvertUtil.formatString(symbolName)) : ConvertUtil.formatString(symbol))
                .setDealNum(dealNum + getString(R.string.s_hand))
                .setDealAmount(String.format("$%s",  ConvertUtil.formatString(expectedMargin)))
                .setmDialogWidthRate(0.75F)
                .setmDialogHeightRate(0.0F)
                .setmDimAmount(0.5F)
                .setmGravity(Gravity.CENTER)
                .setmCancelOutside(false);
        tradeOrderConfirmationDialog.showDialogFragment(getSupportFragmentManager());
    }

    /**
     * 交易码输入下单
     */
    private void inputPwdTradeDialog() {
        // backClick receives a trade token for the entered password and submits the order with it.
        // backRequestData passes the password-check reply to resetTradePwd, which offers the reset
        // screen.
        tradeInputPasswordDialog = TradeInputPasswordDialog.create()
                .setOnBackClickListener(new TradeInputPasswordDialog.OnBackDataClickListener() {
                    @Override
                    public void backClick(TradeInputPasswordDialog tradeInputPasswordDialog, String tradeToken) {
                        SetManager.saveIsRestart(true);
                        requestOrder(tradeToken);
                    }

                    @Override
                    public void backRequestData(TradePasswordVaildPwdEntity tradePasswordVaildPwdEntity, TradeInputPasswordDialog tradeInputPasswordDialog) {
                        resetTradePwd(tradePasswordVaildPwdEntity);
                    }

                    @Override
                    public void onDestroy() {
                        tradeInputPasswordDialog = null;
                    }
                })
                .setBstype(bstype)
                .setDealType(SetManager.isZh() ? String.format("%s %s", ConvertUtil.formatString(symbol),  ConvertUtil.formatString(symbolName)) : ConvertUtil.formatString(symbol))
                .setDealNum(dealNum + getString(R.string.s_hand))
                .setDealAmount(String.format("$%s",  ConvertUtil.formatString(expectedMargin)))
                .setmDialogWidthRate(0.75F)
                .setmDialogHeightRate(0.0F)
                .setmDimAmount(0.5F)
                .setmGravity(Gravity.CENTER)
                .setmCancelOutside(false);
        tradeInputPasswordDialog.showDialogFragment(getSupportFragmentManager());
    }

    /**
     * 重置交易密码
     */
    private void resetTradePwd(TradePasswordVaildPwdEntity tradePasswordVaildPwdEntity) {
        // The title is the server's message. The go button opens SetForgetTradePasswordActivity
        // with status 0.
        CommonTypeThreeDialog.create().setTitle( ConvertUtil.formatString(tradePasswordVaildPwdEntity.getMessage())).setDes(getString(R.string.s_retrieve_trade_password))
                .setOnBackClickListener((view, dialog) -> {
                    if(view.getId() == R.id.go_sb) {
                        Map<String, Integer> map = new HashMap<>();
                        map.put("status", 0);
                        SetForgetTradePasswordActivity.start(mContext, map);
                    }
                })
                .setmDialogWidthRate(0.75F)
                .setmDialogHeightRate(0.0F)
                .setmDimAmount(0.5F)
                .setmGravity(Gravity.CENTER)
                .setmCancelOutside(false)
                .showDialogFragment(getSupportFragmentManager());
    }

    /**
     * 刷新弹窗
     */
    private void refreshDialog() {
        // Only the amount is refreshed. The lots and symbol shown in these dialogs stay as they
        // were when the dialog opened.
        if(tradeInputPasswordDialog != null) {
            tradeInputPasswordDialog.setDealAmount(String.format("$%s",  ConvertUtil.formatString(expectedMargin)));
        }
        if(tradeOrderConfirmationDialog != null) {
            tradeOrderConfirmationDialog.setDealAmount(String.format("$%s",  ConvertUtil.formatString(expectedMargin)));
        }
    }

    /**
     * 设置密码
     * @param bstype
     */
    private void setPwdDialog(int bstype) {
        // On status "1", the returned token is saved, quick mode is switched on, and the
        // confirmation dialog opens at once for the same direction. Any other status only toasts
        // the message.
        TradeSetPasswordDialog.create()
                .setOnBackClickListener(new TradeSetPasswordDialog.OnBackDataClickListener() {
                    @Override
                    public void backData(TradePasswordSetEntity stringBaseEntity, TradeSetPasswordDialog tradeSetPasswordDialog) {
                        tradeSetPasswordDialog.dismiss();
                        if(stringBaseEntity.getStatus().equals("1")) {
                            UserInfoManager.saveTradeToken(ConvertUtil.formatString(stringBaseEntity.getData().getToken()));
                            showToast(ConvertUtil.formatString(stringBaseEntity.getMessage()));
                            SetManager.saveIsQuick(true);

                            quickConfirmationOrder(bstype);
                            getPresenter().start(85);
                        } else {
                            showToast(ConvertUtil.formatString(stringBaseEntity.getMessage()));
                        }
                    }

                    @Override
                    public void onDestroy() {

                    }
                })
                .setmDialogWidthRate(0.75F)
                .setmDialogHeightRate(0.0F)
                .setmDimAmount(0.5F)
                .setmGravity(Gravity.CENTER)
                .setmCancelOutside(false)
                .showDialogFragment(getSupportFragmentManager());
    }

    /**
     * 交易密码锁定
     */
    private void lockedTradePwdDialog(String title) {
        // Shows the lock message. The go button opens the trade-password reset screen with status
        // 0.
        CommonTypeThreeDialog.create()
                .setTitle(title)
                .setDes(getString(R.string.s_retrieve_trade_password))
                .setOnBackClickListener((view, dialog) -> {
                    if (view.getId() == R.id.go_sb) {
                        Map<String, Integer> map = new HashMap<>();
                        map.put("status", 0);
                        SetForgetTradePasswordActivity.start(mContext, map);
                    }
                })
                .setmDialogWidthRate(0.75F)
                .setmDialogHeightRate(0.0F)
                .setmDimAmount(0.5F)
                .setmGravity(Gravity.CENTER)
                .setmCancelOutside(false)
                .showDialogFragment(getSupportFragmentManager());
    }


    /**
     * 交易锁定
     */
    private void lockedTradeDialog(String title) {
        // Closing this dialog in any way triggers refreshData through its destroy listener.
        CommonTypeOneDialog.create().setTitle(title).setLeft(getString(R.string.s_cancel)).setRight(getString(R.string.s_customer_service)).setChangeRightTvSize(!SetManager.isZh())
                .setOnBackClickListener((view, dialog) -> {
                    if (view.getId() == R.id.left_actv) {
                        dialog.dismiss();
                    } else if (view.getId() == R.id.right_actv) {
                        dialog.dismiss();
                        showServiceDialog();
                    }
                })
                .setOnDestroyListener(() -> {
                    refreshData();
                })
                .setmDialogWidthRate(0.75F)
                .setmDialogHeightRate(0.0F)
                .setmDimAmount(0.5F)
                .setmGravity(Gravity.CENTER)
                .setmCancelOutside(true)
                .showDialogFragment(getSupportFragmentManager());
    }

    /**
     * 在线客服
     */
    private void showServiceDialog() {
        PublicRequestManager.toCustomServiceWeb(mContext);
    }

    /**
     * 请求挂单
     * @param tradeToken
     */
    private void requestOrder(String tradeToken) {
        // Built from the current fields, so quantity, price and margin are sent exactly as shown
        // on screen.
        Map map = new HashMap();
        map.put("usertoken", UserInfoManager.getUserToken());
        map.put("symbol", symbol);
        map.put("tradetype", "1");
        map.put("bstype", bstype + "");
        map.put("quantity", dealNum);
        map.put("price", entryOrderPrice);
        // The market price is the bid for a buy and the ask for a sell.
        map.put("marketPrice", bstype == 1 ? bidp : askp);

        // Stop loss, take profit and expiry are left out entirely when empty rather than sent
        // blank.
        if(!TextUtils.isEmpty(stopLossPrice)) {
            map.put("stoploss", stopLossPrice);
        }
        if(!TextUtils.isEmpty(takeProfitPrice)) {
            map.put("takeprofit", takeProfitPrice);
        }
        if(!TextUtils.isEmpty(canceltime)) {
            // The picker value, in yyyyMMddHHmmss, is passed through
            // TimezoneManager.transferAppTime with that same pattern.
            map.put("canceltime", TimezoneManager.transferAppTime(canceltime, "yyyyMMddHHmmss"));
        }
        map.put("margin", expectedMargin);
        map.put("tradetoken", tradeToken);
        // accountType is passed along with the map.
        getPresenter().requestOrder(map, accountType);
    }

    /**
     * Kept for the margin conversion quote that calculateData reads in needexchange cases "1", "2"
     * and "4".
     */
    private BuyPageEntity buyPageEntity;
    /**
     * Ignores null responses. It copies the limits, steps and margin settings into fields, then
     * recalculates and runs changeViewData, so the lots and entry prefill can happen once both
     * quotes and buy-page data exist.
     */
    public void showBuyPageEntity(BuyPageEntity buyPageEntity) {
        if(buyPageEntity == null) {
            return;
        }
        if(buyPageEntity.getData() == null) {
            return;
        }
        this.buyPageEntity = buyPageEntity;
        mindis = ConvertUtil.formatString(buyPageEntity.getData().getMinDis());
        //最后一次交易的手数
        if(TextUtils.isEmpty(buyPageEntity.getData().getLastTradeLots())) {
            // With no last traded lots, the server's default lot size is used for the prefill.
            lastTradeLots = ConvertUtil.formatString(buyPageEntity.getData().getDefaultTradeLot());
        } else {
            lastTradeLots = ConvertUtil.formatString(buyPageEntity.getData().getLastTradeLots());
        }
        minTradeNum = ConvertUtil.formatString(buyPageEntity.getData().getMinTradeSize());
        // The number of decimals allowed in the lots field is derived from minTradeNum.
        inputDecimal = ExactNumUtils.getPoint(minTradeNum);
        maxTradeNum = ConvertUtil.formatString(buyPageEntity.getData().getMaxTradeNum());
        perMargin = ConvertUtil.formatString(buyPageEntity.getData().getPerMargin());
        needexchange = ConvertUtil.formatString(buyPageEntity.getData().getNeedExchange());
        hqfloat = ConvertUtil.formatString(buyPageEntity.getData().getHqFloat());
        marginRate = ConvertUtil.formatString(buyPageEntity.getData().getMarginRate());
        //预计保证金 (no lots yet, or the field cleared: calculateData below shows 0.00)
        if(TextUtils.isEmpty(dealNum)) {
            expectedMargin = DEFAULT_DIGIT;
        } else if(needexchange.equals("0")) {
            expectedMargin = ExactNumUtils.mul(dealNum, perMargin, 2);
        } else if(needexchange.equals("3")) {
            expectedMargin = ExactNumUtils.mul(dealNum, perMargin, 20);
            expectedMargin = ExactNumUtils.mul(expectedMargin, bidp, 2);
        }

        // Order matters: recalculation sets the band limit that changeViewData may copy into the
        // entry field.
        calculateData();
        changeViewData();
    }

    public void showGetUserBalanceEntity(GetUserBalanceEntity getUserBalanceEntity, int code) {
        if(getUserBalanceEntity == null) {
            return;
        }
        if(getUserBalanceEntity.getData() == null) {
            return;
        }

        // Free margin is only displayed, here and in the input dialog. No order check in this
        // class compares it with the estimated margin.
        freeMargin = ConvertUtil.formatString(getUserBalanceEntity.getData().getFreeMargin());
        freeMarginText = getString(R.string.s_free_margin_s, ConvertUtil.formatString(getUserBalanceEntity.getData().getFreeMargin()));
        tradingNumberAvailableActv.setText(freeMarginText);
    }

    public void showAccountStatusEntity(UserStatusEntity accountStatusEntity) {
        if(accountStatusEntity == null) {
            return;
        }
        if(accountStatusEntity.getData() == null) {
            return;
        }
        // Stores the status data through SetManager. Nothing on this screen is repainted directly.
        SetManager.saveUserStatus(accountStatusEntity.getData());
    }

    public void showContractTypeEntity(ContractTypeEntity contractTypeEntity) {
        if(contractTypeEntity == null) {
            return;
        }
        if(contractTypeEntity.getData() == null) {
            return;
        }
        if(contractTypeEntity.getData().getContractTypeList() == null) {
            return;
        }
        if(contractTypeEntity.getData().getContractTypeList().size() == 0) {
            return;
        }
        // The "-1" entry is added at index 0 of the server's own list. The popup and
        // showTardeChartChangePopup treat "-1" as the watch list.
        contractTypeData = contractTypeEntity.getData().getContractTypeList();
        contractTypeData.add(0, new ContractTypeEntity.DataBean.ContractTypeListBean("-1", getString(R.string.s_optional)));

        // The popup is built once with the first list. Later responses, for example after a symbol
        // switch, replace contractTypeData but do not rebuild the popup.
        if(tardeChartChangePartShadowPopupView == null) {
            tardeChartChangePartShadowPopupView = new TardeChartChangePartShadowPopupView(mContext, contractTypeData, symbol, contractTypeId);
        }
        // Loads the products of the current type right away, so the chooser has content when first
        // opened.
        getPresenter().requestQuoteProduct(contractTypeId);
    }

    public void showQuoteProductEntity(QuoteProductEntity quoteProductEntity) {
        // Product polling stops whenever the chooser is not on screen, so a reply that arrives
        // after it closes ends the loop.
        if(tardeChartChangePartShadowPopupView == null || !tardeChartChangePartShadowPopupView.isShow()) {
            getPresenter().stopProductListLoop();
        }
        // A failed or empty reply passes null to the popup.
        if(quoteProductEntity == null || !quoteProductEntity.isSuccess() || quoteProductEntity.getData() == null || quoteProductEntity.getData().getProductList() == null) {
            if(tardeChartChangePartShadowPopupView != null) {
                tardeChartChangePartShadowPopupView.setQuoteProductData(null);
            }
            return;
        }
        if(tardeChartChangePartShadowPopupView != null) {
            quoteProductData = quoteProductEntity.getData().getProductList();
            tardeChartChangePartShadowPopupView.setQuoteProductData(quoteProductData);
        }
    }

    public void showETradeWatchListEntity(ETradeWatchListEntity eTradeWatchListEntity) {
        if(tardeChartChangePartShadowPopupView == null || !tardeChartChangePartShadowPopupView.isShow()) {
            getPresenter().stopProductListLoop();
        }
        if(eTradeWatchListEntity == null || !eTradeWatchListEntity.isSuccess() || eTradeWatchListEntity.getData() == null || eTradeWatchListEntity.getData().getWatchList() == null) {
            if(tardeChartChangePartShadowPopupView != null) {
                tardeChartChangePartShadowPopupView.setQuoteProductData(null);
            }
            return;
        }
        if(tardeChartChangePartShadowPopupView != null) {
            // The watch list is shown only when both getIsNeedAdd and getIsPopup are 0. Any other
            // combination passes null.
            if(eTradeWatchListEntity.getData().getIsNeedAdd() == 0) {
                if(eTradeWatchListEntity.getData().getIsPopup() != 0) {
                    tardeChartChangePartShadowPopupView.setQuoteProductData(null);
                } else {
                    quoteProductData = eTradeWatchListEntity.getData().getWatchList();
                    tardeChartChangePartShadowPopupView.setQuoteProductData(quoteProductData);
                }
            } else {
                tardeChartChangePartShadowPopupView.setQuoteProductData(null);
            }
        }
    }

    public void showSwitchQuoteInfoEntity(SwitchQuoteInfoEntity switchQuoteInfoEntity) {
        if(switchQuoteInfoEntity == null) {
            return;
        }
        if(switchQuoteInfoEntity.getData() == null) {
            return;
        }
        //实盘、模拟数据
        if(switchQuoteInfoEntity.getData().getLive() != null && switchQuoteInfoEntity.getData().getDemo() != null) {
            // The account popup is created only once both live and demo info exist. Until then,
            // showAccountTypePopup only requests that info.
            if(accountTypePopupView == null) {
                initAccountTypePopup();
            }
            accountTypePopupView.setLiveData(switchQuoteInfoEntity.getData().getLive());
            accountTypePopupView.setSimData(switchQuoteInfoEntity.getData().getDemo());
        }
        //模拟到期
        if(switchQuoteInfoEntity.getData().getDemo() != null) {
            // A demo status other than 1 marks the simulation as due. If this screen was on the
            // demo account, it moves to live, updates the popup and reloads.
            if(switchQuoteInfoEntity.getData().getDemo().getStatus() != 1) {
                SetManager.saveIsSimulationDue(true);
                if(accountType != 0) {
                    //切换真实
                    accountType = 0;
                    if(accountTypePopupView != null) {
                        accountTypePopupView.setAccountType(0);
                    }
                    refreshData();
                }
            }
        }
    }

    public void showCandleLinesEntitiy(CandleLinesEntitiy candleLinesEntitiy, String intervalType) {
        // A failed response is ignored entirely, so quotes, labels and streams stay as they were.
        if(candleLinesEntitiy.isFailed()) {
            return;
        }
        // Non-empty identity fields in the response overwrite the symbol, name and ids. Empty ones
        // keep the current values.
        if(!TextUtils.isEmpty(candleLinesEntitiy.getData().getSymbol())) {
            symbol = ConvertUtil.formatString(candleLinesEntitiy.getData().getSymbol());
        }
        if(!TextUtils.isEmpty(candleLinesEntitiy.getData().getContractName())) {
            symbolName = ConvertUtil.formatString(candleLinesEntitiy.getData().getContractName());
        }
        if(!TextUtils.isEmpty(candleLinesEntitiy.getData().getContractId())) {
            contractid = ConvertUtil.formatString(candleLinesEntitiy.getData().getContractId());
        }
        //获取到contractTypeId后首次请求品种数据
        if(!TextUtils.isEmpty(candleLinesEntitiy.getData().getContractTypeId())) {
            contractTypeId = ConvertUtil.formatString(candleLinesEntitiy.getData().getContractTypeId());
            // Only the first contractTypeId seen triggers a contract-type request from here.
            if(!isInitContracttype) {
                getPresenter().requestContracttype();
                isInitContracttype = true;
            }
        }
        symbolActv.setText(symbol);
        symbolNameActv.setText(symbolName);
        symbolLandscapeActv.setText(symbol);
        symbolnameLandscapeActv.setText(symbolName);

        // The decimal count falls back to "1" when the response has none.
        decimalplace = ConvertUtil.formatString(candleLinesEntitiy.getData().getDecimalPlace(), "1");//小数位数
        askForDiffer = ConvertUtil.formatString(candleLinesEntitiy.getData().getAskForDiffer());//卖方点差
        bidForDiffer = ConvertUtil.formatString(candleLinesEntitiy.getData().getBidForDiffer());//买方点差
        preClose = ConvertUtil.formatString(candleLinesEntitiy.getData().getPrevClose());//昨收

        try {
            // Both quotes include their spread offsets and are rounded to decimalplace, and the
            // displayed current price is the ask. For example, a raw bid of 1.19980 with
            // bidForDiffer 0.00002 and 5 decimals gives 1.20000.
            bidp = ExactNumUtils.add(candleLinesEntitiy.getData().getBidPrice(), bidForDiffer, ConvertUtil.convertToInt(decimalplace));
            askp = ExactNumUtils.add(candleLinesEntitiy.getData().getAskPrice(), askForDiffer, ConvertUtil.convertToInt(decimalplace));
            nowVActv.setText(askp);
            highActv.setText(ConvertUtil.formatString(candleLinesEntitiy.getData().getHigh()));
            lowActv.setText(ConvertUtil.formatString(candleLinesEntitiy.getData().getLow()));
            nowvLandscapeActv.setText(askp);
            openLandscapeActv.setText(ConvertUtil.formatString(candleLinesEntitiy.getData().getOpen()));
            highLandscapeActv.setText(ConvertUtil.formatString(candleLinesEntitiy.getData().getHigh()));
            closeLandscapeActv.setText(ConvertUtil.formatString(candleLinesEntitiy.getData().getPrevClose()));
            lowLandscapeActv.setText(ConvertUtil.formatString(candleLinesEntitiy.getData().getLow()));

            final String updown = candleLinesEntitiy.getData().getUpDown();
            final String updownrate = candleLinesEntitiy.getData().getUpDownRate();
            int colorId;
            // A non-negative change uses the up colour and gets a "+" prefix if it has none. A
            // negative change uses the down colour and keeps the server's sign.
            if(ConvertUtil.convertToDouble(updown) >= 0) {
                colorId = SetManager.getUpColorRes(mContext);
                if(!updown.startsWith("+")) {
                    updownActv.setText("+" + updown);
                    updownLandscapeActv.setText("+" + updown);
                } else {
                    updownActv.setText(updown);
                    updownLandscapeActv.setText(updown);
                }
                if(!updownrate.startsWith("+")) {
                    updownrateActv.setText("+" + updownrate);
                    updownrateLandscapeActv.setText("+" + updownrate);
                } else {
                    updownrateActv.setText(updownrate);
                    updownrateLandscapeActv.setText(updownrate);
                }
            } else {
                colorId = SetManager.getDownColorRes(mContext);
                updownActv.setText(updown);
                updownrateActv.setText(updownrate);
                updownLandscapeActv.setText(updown);
                updownrateLandscapeActv.setText(updownrate);
            }
            nowVActv.setTextColor(colorId);
            updownActv.setTextColor(colorId);
            updownrateActv.setTextColor(colorId);
            nowvLandscapeActv.setTextColor(colorId);
            updownLandscapeActv.setTextColor(colorId);
            updownrateLandscapeActv.setTextColor(colorId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Ticks are kept off the chart while the new history is handed over. isAddSocketData goes
        // false now and turns true only after kLineLayout has drawn the history on the UI thread.
        if(candleLinesEntitiy.getData().getLineData() != null) {
            isAddSocketData = false;
            httpThreadPoolExecutor.execute(() -> {
                mContext.runOnUiThread(() -> {
                    kLineLayout.showCandleLinesEntitiy(candleLinesEntitiy, intervalType, decimalplace, askp, bidp);
                    isAddSocketData = true;
                });
            });
        }

        // Recalculates with the new quotes, then lets changeViewData prefill lots and entry price.
        calculateData();
        changeViewData();

        //获取交易图表品种列表
        if(!isInitChangeData) {
            // isInitChangeData is cleared on a symbol switch, so each new symbol asks for the
            // contract types again.
            getPresenter().requestContracttype();
            isInitChangeData = true;
        }
        // The tick stream starts once per symbol. A symbol switch stops 301 and clears the flag,
        // so the next candle response starts it again.
        if(!isOpenTickdataWebSocket) {
            getPresenter().start(301, symbol,null, null, null);
        }
        // The kline stream restarts when none is open yet or when the response's interval differs
        // from the one the stream was opened for. It subscribes with interval.getType(), the
        // interval the chart last asked for.
        if(!isOpenKlineWebSocket || !TextUtils.equals(intervalType, openKlineIntervalType)) {
            getPresenter().start(302, symbol, interval.getType(), "3", null);
            openKlineIntervalType = intervalType;
        }
    }

    public void showKlineWebSocketEerror() {
    }

    public void showTradeWebSocketEerror() {
    }

    public void showTickdataWebSocketEntitiy(TickdataWebSocketEntitiy tickdataWebSocketEntitiy) {
        if(tickdataWebSocketEntitiy == null) {
            return;
        }
        // Ticks for any symbol other than the current one are dropped.
        if(!TextUtils.equals(symbol, tickdataWebSocketEntitiy.getS())) {
            return;
        }
        String updownrateS;
        String updownS;
        try {
            // The new quotes replace bidp and askp before anything else, so calculateData below
            // works with them.
            askp = ExactNumUtils.add(tickdataWebSocketEntitiy.geta(), askForDiffer, ConvertUtil.convertToInt(decimalplace));
            bidp = ExactNumUtils.add(tickdataWebSocketEntitiy.getb(), bidForDiffer, ConvertUtil.convertToInt(decimalplace));
            nowVActv.setText(askp);
            highActv.setText(ConvertUtil.formatToZero(tickdataWebSocketEntitiy.getH()));
            lowActv.setText(ConvertUtil.formatToZero(tickdataWebSocketEntitiy.getL()));
            nowvLandscapeActv.setText(askp);
            highLandscapeActv.setText(ConvertUtil.formatString(tickdataWebSocketEntitiy.getH()));
            lowLandscapeActv.setText(ConvertUtil.formatString(tickdataWebSocketEntitiy.getL()));

            // Change against the previous close. For example, ask 1.2100 and preClose 1.2000 give
            // 0.0100, and 0.0100 / 1.2000 times 100 is about 0.83, shown as "+0.0100" and
            // "+0.83%".
            updownS = ExactNumUtils.sub(askp, preClose);//涨跌

            double upDownRate = Double.parseDouble(updownS) / Double.parseDouble(preClose) * 100;//涨跌率
            updownrateS = ExactNumUtils.regularizePrice(upDownRate, 2);
            updownrateS += "%";

            int colorId;
            if(ConvertUtil.convertToDouble(updownS) >= 0) {
                colorId = SetManager.getUpColorRes(mContext);
                if(!updownS.startsWith("+")) {
                    updownActv.setText("+" + updownS);
                    updownLandscapeActv.setText("+" + updownS);
                } else {
                    updownActv.setText(updownS);
                    updownLandscapeActv.setText(updownS);
                }
                if(!updownrateS.startsWith("+")) {
                    updownrateActv.setText("+" + updownrateS);
                    updownrateLandscapeActv.setText("+" + updownrateS);
                } else {
                    updownrateActv.setText(updownrateS);
                    updownrateLandscapeActv.setText(updownrateS);
                }
            } else {
                colorId = SetManager.getDownColorRes(mContext);
                updownActv.setText(updownS);
                updownrateActv.setText(updownrateS);
                updownLandscapeActv.setText(updownS);
                updownrateLandscapeActv.setText(updownrateS);
            }
            nowVActv.setTextColor(colorId);
            updownActv.setTextColor(colorId);
            updownrateActv.setTextColor(colorId);
            nowvLandscapeActv.setTextColor(colorId);
            updownLandscapeActv.setTextColor(colorId);
            updownrateLandscapeActv.setTextColor(colorId);
            // Every tick reruns the whole calculation chain, so bands, limits, warnings and
            // estimates follow the market.
            calculateData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Chart updates are queued on the single socket thread, which checks the flag and symbol
        // again when the task runs, so an update for a symbol switched away in between is
        // discarded. The chart receives the ask and bid current when the UI task runs, which may
        // be newer than this message.
        if(isAddSocketData) {
            final String symbolLocal = symbol;
            //品种已切换时丢弃旧行情
            socketThreadPoolExecutor.execute(() -> {
                if(isAddSocketData) {
                    if(!TextUtils.equals(symbol, symbolLocal)) {
                        return;
                    }
                    mContext.runOnUiThread(() -> {
                        kLineLayout.showTickdataWebSocketEntitiy(askp, bidp);
                    });
                }
            });
        }

        isOpenTickdataWebSocket = true;
    }

    public void showKlineWebSocketEntitiy(KlineWebSocketEntitiy klineWebSocketEntitiy) {
        if(klineWebSocketEntitiy == null) {
            return;
        }
        // Bars for other symbols are dropped. The first accepted bar marks the kline stream as
        // open.
        if(!TextUtils.equals(symbol, klineWebSocketEntitiy.getS())) {
            return;
        }
        kLineLayout.showKlineWebSocketEntitiy(klineWebSocketEntitiy, decimalplace);
        isOpenKlineWebSocket = true;
    }

    public void showBaseEntity(BaseEntity<Object> objectBaseEntity, int requestCode) {
        if(objectBaseEntity == null) {
            return;
        }
        // Only replies with request codes 72 and 73 are handled. Code 72 posts
        // "event_order_entrust_live" and 73 posts "event_order_entrust_sim".
        if(requestCode != 72 && requestCode != 73) {
            return;
        }
        // Status "1" shows the success dialog. Its left button closes every activity except
        // MainActivity and posts the event with tag "tag_trade".
        if(objectBaseEntity.getStatus().equals("1")) {
            //挂单成功
            CommonTypeSixDialog.create().setIconRes(R.mipmap.successful_transfer).setTitle( ConvertUtil.formatString(objectBaseEntity.getMessage())).setLeft(getString(R.string.s_look_order)).setRight(getString(R.string.s_now_trade))
                    .setOnBackClickListener((view, dialog) -> {
                        if (view.getId() == R.id.left_actv) {
                            ActivityManager.finishAllExcept(MainActivity.class);
                            RxBus.getDefault().post(requestCode == 72 ?
                                            "event_order_entrust_live" : "event_order_entrust_sim",
                                    "tag_trade");
                        }
                    })
                    .setmDialogWidthRate(0.75F)
                    .setmDialogHeightRate(0.0F)
                    .setmDimAmount(0.5F)
                    .setmGravity(Gravity.CENTER)
                    .setmCancelOutside(true)
                    .showDialogFragment(getSupportFragmentManager());
        } else if(objectBaseEntity.getStatus().equals("303")) {
            //交易锁定
            lockedTradeDialog( ConvertUtil.formatString(objectBaseEntity.getMessage()));
        } else if(objectBaseEntity.getStatus().equals("313")) {
            //余额不足
            CommonTypeSixDialog.create().setIconRes(R.mipmap.fail_transfer).setTitle( ConvertUtil.formatString(objectBaseEntity.getMessage())).setLeft(getString(R.string.s_cancel)).setRight(getString(R.string.s_go_into_the_gold))
                    .setOnBackClickListener((view, dialog) -> {
                        // For status "313", the right button starts the deposit flow and the left
                        // only closes the dialog.
                        if (view.getId() == R.id.right_actv) {
                            UserInfoManager.startDepositForCheck(mContext);
                        }
                    })
                    .setmDialogWidthRate(0.75F)
                    .setmDialogHeightRate(0.0F)
                    .setmDimAmount(0.5F)
                    .setmGravity(Gravity.CENTER)
                    .setmCancelOutside(true)
                    .showDialogFragment(getSupportFragmentManager());
        } else {
            //挂单失败
            CommonTypeSixDialog.create().setIconRes(R.mipmap.fail_transfer).setTitle( ConvertUtil.formatString(objectBaseEntity.getMessage())).setLeft(getString(R.string.s_look_order)).setRight(getString(R.string.s_now_trade))
                    .setOnBackClickListener((view, dialog) -> {
                        // Any other status shows the failure dialog with the same buttons as the
                        // success one.
                        if(view.getId() == R.id.left_actv) {
                            ActivityManager.finishAllExcept(MainActivity.class);
                            RxBus.getDefault().post(requestCode == 72 ?
                                            "event_order_entrust_live" : "event_order_entrust_sim",
                                    "tag_trade");
                        }
                    })
                    .setmDialogWidthRate(0.75F)
                    .setmDialogHeightRate(0.0F)
                    .setmDimAmount(0.5F)
                    .setmGravity(Gravity.CENTER)
                    .setmCancelOutside(true)
                    .showDialogFragment(getSupportFragmentManager());
            //清除Token
            if(objectBaseEntity.getStatus().equals("302")) {
                // Status "302" also clears the stored trade token, so the next quick-mode order
                // asks for the password again.
                UserInfoManager.saveTradeToken("");
            }
        }
    }


    /**
     * 交易 输入弹窗
     */
    private void showTradeEntrustInputDialog(int inputType) {
        // The dialog gets a snapshot of every value and label. Its callbacks write back through
        // setText on this screen's fields, so dialog edits pass the same watchers as typing.
        // tradeEntrustInputDialogRefresh later pushes recalculated limits and labels, but not the
        // entered values.
        tradeEntrustInputDialog = TradeEntrustInputDialog.create()
                .setOnDataChangedListener(new TradeEntrustInputDialog.OnDataChangedListener() {
                    @Override
                    public void onDirectionChanged(int dirction) {
                        // Switches direction and clears isInitEntryOrderPrice. Unlike the buy and
                        // sell buttons, it does not call changeViewData, so the entry prefill
                        // waits for the next candle or buy-page response.
                        isInitEntryOrderPrice = false;
                        switchBuySell(dirction);
                    }

                    @Override
                    public void onDealNumChanged(String dealNum) {
                        tradingNumberActv.setText(dealNum);
                    }

                    @Override
                    public void onEntryOrderPriceChanged(String entryOrderPrice) {
                        entryOrderActv.setText(entryOrderPrice);
                    }

                    @Override
                    public void onStopLossPriceChanged(String stopLossPrice) {
                        stopLossActv.setText(stopLossPrice);
                    }

                    @Override
                    public void onTakeProfitPriceChanged(String stopProfitPrice) {
                        takeProfitActv.setText(stopProfitPrice);
                    }

                    @Override
                    public void onDestroy() {
                        tradeEntrustInputDialog = null;
                    }
                })
                .setBstype(bstype)
                .setHqfloat(hqfloat)
                .setMaxTradeNum(maxTradeNum)
                .setMinTradeNum(minTradeNum)
                .setInputType(inputType)
                .setDealNum(dealNum)
                .setEntryOrderPrice(entryOrderPrice)
                .setEntryOrderPriceLimit(entryOrderPriceLimit)
                .setEntryOrderPriceStop(entryOrderPriceStop)
                .setEntryOrderPriceLimitText(entryOrderPriceLimitText)
                .setStopLossPrice(stopLossPrice)
                .setStopLossPriceLimit(stopLossPriceLimit)
                .setStopLossPriceLimitText(stopLossPriceLimitText)
                .setTakeProfitPrice(takeProfitPrice)
                .setTakeProfitPriceLimit(takeProfitPriceLimit)
                .setTakeProfitPriceLimitText(takeProfitPriceLimitText)
                .setFreeMarginText(freeMarginText)
                .setExpectedMarginText(expectedMarginText)
                .setExpectedLossesText(expectedLossesText)
                .setExpectedIncomeText(expectedIncomeText)
                .setDecimalplace(decimalplace)
                .setmDialogWidthRate(1.0F)
                .setmDialogHeightRate(-1.0F)
                .setmDimAmount(0.0F)
                .setAnimType(3)
                .setmGravity(Gravity.BOTTOM)
                .setmCancelOutside(false);
        tradeEntrustInputDialog.showDialogFragment(getSupportFragmentManager());
    }

    /**
     * 更新交易 输入弹窗
     */
    private void tradeEntrustInputDialogRefresh() {
        // Skips the update when no input dialog is open. Entered values are not resent, only
        // limits, steps and labels.
        if(tradeEntrustInputDialog == null) {
            return;
        }
        tradeEntrustInputDialog.setBstype(bstype)
                .setHqfloat(hqfloat)
                .setMaxTradeNum(maxTradeNum)
                .setMinTradeNum(minTradeNum)
                .setEntryOrderPriceLimit(entryOrderPriceLimit)
                .setEntryOrderPriceStop(entryOrderPriceStop)
                .setEntryOrderPriceLimitText(entryOrderPriceLimitText)
                .setStopLossPriceLimit(stopLossPriceLimit)
                .setStopLossPriceLimitText(stopLossPriceLimitText)
                .setTakeProfitPriceLimit(takeProfitPriceLimit)
                .setTakeProfitPriceLimitText(takeProfitPriceLimitText)
                .setFreeMarginText(freeMarginText)
                .setExpectedMarginText(expectedMarginText)
                .setExpectedLossesText(expectedLossesText)
                .setExpectedIncomeText(expectedIncomeText)
                .setDecimalplace(decimalplace);
    }

    /**
     * 初始化账户选择弹窗
     */
    private void initAccountTypePopup() {
        // The popup is built once. Its switch listener also updates the saved account type and
        // QuotationDetailsActivity.
        accountTypePopupView = new AccountTypePopupView(mContext, false);
        accountTypePopupView.setOnSwitchListener((accountTypePos, bean) -> {
            // Choosing live when already live skips the dialog and the save, but still reaches the
            // accountType assignment and refreshData at the end.
            if(accountTypePos == 0) {
                //真实账户
                if(accountType != accountTypePos) {
                    //提示
                    changeTradeTypeDialog(R.string.s_success_firm_offer);
                    accountTypePopupView.setAccountType(accountTypePos);
                    //保存账户类型
                    SetManager.setDetailAccountType(accountTypePos);
                    accountTypePopupView.dismiss();

                    //切换K线图
                    QuotationDetailsActivity quotationDetailsActivity = (QuotationDetailsActivity) ActivityManager.getActivity(QuotationDetailsActivity.class);
                    if(quotationDetailsActivity != null) {
                        quotationDetailsActivity.switchAccountType(accountTypePos);
                    }
                }
            } else {
                //模拟账户
                if(bean == null) {
                    return;
                }
                // Demo status 0 goes through isGoLogin and changes nothing here.
                if(bean.getStatus() == 0) {
                    //去注册
                    LoginHelperManager.isGoLogin(mContext);
                    return;
                }
                // Status 1 switches to demo. Statuses 2 and 3 only toast and return. Any other
                // status skips both, then still dismisses and applies the switch below.
                if(bean.getStatus() == 1) {
                    //当前处于模拟账户
                    if(accountType != accountTypePos) {
                        //提示
                        changeTradeTypeDialog(R.string.s_success_simulation);
                        accountTypePopupView.setAccountType(accountTypePos);
                        //保存账户类型
                        SetManager.setDetailAccountType(accountTypePos);

                        //切换K线图
                        QuotationDetailsActivity quotationDetailsActivity = (QuotationDetailsActivity) ActivityManager.getActivity(QuotationDetailsActivity.class);
                        if(quotationDetailsActivity != null) {
                            quotationDetailsActivity.switchAccountType(accountTypePos);
                        }
                    }
                } else if(bean.getStatus() == 2 || bean.getStatus() == 3) {
                    //模拟到期
                    showToast(getString(R.string.s_simulated_trade_expiration_des));
                    return;
                }
                accountTypePopupView.dismiss();
            }
            // Reached on every path that did not return above, so the chosen account is applied
            // and all data is reloaded.
            accountType = accountTypePos;
            refreshData();
        });
    }

    /**
     * 显示账户类型选择弹窗
     */
    private void showAccountTypePopup() {
        // Before the first quote-info response the popup does not exist, so a tap only requests
        // that data. A later tap opens it.
        if(accountTypePopupView == null) {
            getPresenter().start(84);
            return;
        }
        accountTypePopupView.setAccountType(accountType);
        getPresenter().start(84);
        // The arrow icon flips while the popup is open, and the account data is requested again
        // when it closes.
        new XPopup.Builder(mContext).setPopupCallback(new SimpleCallback(){
            //显示调用
            @Override
            public void beforeShow(BasePopupView popupView) {
                //展开调用
                tradeMarketChoiceActv.setCompoundDrawablesWithIntrinsicBounds(null, null, getAppDrawable(R.mipmap.icon_an_gray), null);
            }

            @Override
            public void beforeDismiss(BasePopupView popupView) {
                //请求数据
                getPresenter().start(84);
                tradeMarketChoiceActv.setCompoundDrawablesWithIntrinsicBounds(null, null, getAppDrawable(R.mipmap.icon_packup_gray), null);
            }
        })
                .navigationBarColor(getAppColor(R.color.bg2))
                .atView(tradeMarketChoiceActv)
                .asCustom(accountTypePopupView).show();
    }

    /**
     * 交易类型改变弹窗
     */
    private void changeTradeTypeDialog(int p) {
        // p is a string resource id used as the title of a short success dialog.
        CommonTypeSevenDialog.create().setTitle(getString(p)).setIconRes(R.mipmap.successful_transfer)
                .setmDialogWidthRate(0.65F).setmDialogHeightRate(0.0F).setmDimAmount(0.5F).setmGravity(Gravity.CENTER).setmCancelOutside(true)
                .showDialogFragment(getSupportFragmentManager());
    }

    /**
     * 显示交易图表品种切换弹窗
     */
    private void showTardeChartChangePopup() {
        //尚无品种数据时先请求
        if(tardeChartChangePartShadowPopupView == null) {
            // The popup is created by showContractTypeEntity, so this first tap only requests the
            // list. A later tap opens the popup.
            getPresenter().requestContracttype();
            return;
        }

        tardeChartChangePartShadowPopupView.setContractTypeId(contractTypeId);
        // Choosing a type shows the loading state and requests either the watch list, for "-1", or
        // that type's products.
        tardeChartChangePartShadowPopupView.setOnContractTypeListener(contractTypeId -> {
            if(tardeChartChangePartShadowPopupView != null) {
                tardeChartChangePartShadowPopupView.showLoading();
            }
            if (contractTypeId.equals("-1")) {
                //自选
                getPresenter().requestWatchList();
            } else {
                //普通
                getPresenter().requestQuoteProduct(contractTypeId);
            }
        });
        // Picking a product stops the current symbol's streams and polling before swapping
        // identities, so late messages fail the symbol checks. It then resets the inputs and flags
        // and requests candles and the buy page for the new symbol. The candle response reopens
        // both streams because their flags are now false.
        tardeChartChangePartShadowPopupView.setOnQuoteProductListener((contractTypeId, contractid, symbol, symbolName) -> {
            //停获取实时报价、K线图数据
            isOpenTickdataWebSocket = false;
            getPresenter().stop(301);
            isOpenKlineWebSocket = false;
            getPresenter().stop(302);
            getPresenter().stopRequestBuyPage();

            getPresenter().stop(79);

            this.contractTypeId = contractTypeId;
            this.contractid = contractid;
            this.symbol = symbol;
            this.symbolName = symbolName;

            symbolActv.setText(ConvertUtil.formatString(this.symbol));
            symbolNameActv.setText(ConvertUtil.formatString(this.symbolName));

            // initData clears the fields while the watchers are attached, so their empty branches
            // run and recalculate with zero quotes.
            initData();
            isInitEntryOrderPrice = false;
            isInitDealNum = false;
            isInitChangeData = false;
            kLineLayout.onSymbolChanged();
            getPresenter().requestCandleLines(this.symbol, interval.getType());
            getPresenter().requestBuyPage(this.symbol, accountType);
        });
        new XPopup.Builder(mContext).setPopupCallback(new SimpleCallback(){
            //显示调用
            @Override
            public void onShow(BasePopupView popupView) {
                super.onShow(popupView);
                // Loads the list for the selected type as soon as the popup is visible.
                if (TextUtils.equals(contractTypeId, "-1")) {
                    //自选
                    getPresenter().requestWatchList();
                } else {
                    //普通
                    getPresenter().requestQuoteProduct(contractTypeId);
                }
            }

            @Override
            public void onDismiss(BasePopupView popupView) {
                super.onDismiss(popupView);
                // Closing the chooser ends product polling.
                getPresenter().stopProductListLoop();
            }
        })
                .navigationBarColor(getAppColor(R.color.bg2))
                .asCustom(tardeChartChangePartShadowPopupView).show();
    }

    /**
     * 时间选择对话框
     */
    private TimePickerView timePickerView;
    private void showTimeDialog() {
        // The picker is built once and reused. selectedDate is only its initial position, so later
        // openings keep the wheels where they were left.
        if(timePickerView == null) {
            Calendar selectedDate = Calendar.getInstance();//系统当前时间
            timePickerView = new TimePickerBuilder(this, (date, view) -> {
                // A past time is rejected with a toast, and the field keeps its old value.
                if(date.getTime() < System.currentTimeMillis()) {
                    showToast(getString(R.string.s_wait_order_more_than_now_time));
                    return;
                }
                String takeEffectTime = DateUtils.format(date, "yyyy-MM-dd HH:mm:ss");
                // The display text and the yyyyMMddHHmmss value sent by requestOrder are kept
                // separately.
                canceltime = DateUtils.format(date, "yyyyMMddHHmmss");
                entryOrderTimeActv.setText(takeEffectTime);
            })
                    .setType(new boolean[]{true, true, true, true, true, false})
                    .setCancelText(getString(R.string.s_cancel))
                    .setSubmitText(getString(R.string.s_confirm))
                    .setTitleText(getString(R.string.s_y_m_d_h_m))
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
                    .setTitleBgColor(getAppColor(R.color.bg2))
                    .setBgColor(getAppColor(R.color.bg2))
                    .setDate(selectedDate)
                    .setLabel("", "", "", "", "", "")
                    .isDialog(true)
                    .setItemVisibleCount(7)
                    .setLineSpacingMultiplier(2.0f)
                    .isAlphaGradient(true)
                    .build();

            // Stretches the picker's container to full width and docks its window at the bottom
            // with a slide animation and a light dim.
            Dialog dialog = timePickerView.getDialog();
            if(dialog != null) {

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

                params.leftMargin = 0;
                params.rightMargin = 0;
                timePickerView.getDialogContainerLayout().setLayoutParams(params);

                Window dialogWindow = dialog.getWindow();
                if(dialogWindow != null) {
                    //修改动画样式
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                    //改成Bottom,底部显示
                    dialogWindow.setGravity(Gravity.BOTTOM);
                    //设置背景半透明
                    dialogWindow.setDimAmount(0.3f);
                }
            }
        }
        timePickerView.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //检测屏幕的方向：纵向或横向
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape keeps only the chart and the landscape quote strip. Portrait restores the
            // toolbar, quote panel, order form and bottom bar.
            toolbarLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.GONE);
            landscapeDataCl.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            orderCl.setVisibility(View.GONE);
            kLineLayout.onLandscapeChanged();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            toolbarLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.VISIBLE);
            landscapeDataCl.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            orderCl.setVisibility(View.VISIBLE);
            kLineLayout.onPortraitChanged();
        }
    }

    @Override
    public void onBackPressedSupport() {
        // In requested landscape, back first returns to portrait instead of closing the screen.
        if(mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        super.onBackPressedSupport();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quotation_entry_orders;
    }
}
