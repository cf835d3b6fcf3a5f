/*
 * Shows one trading symbol's detail screen: a live quote header, a tab bar that switches between a
 * chart page and an analysis page, and a bottom bar for buying, selling and quick-trade lots.
 * initView reads the intent extras, builds the two fragments and wires the clicks. onResume then
 * calls refreshData, which asks QuotationDetailsPresenter for candles, two socket feeds,
 * watch-list state and quick-trade data, and onPause stops them again. The presenter reports back
 * through the public show… methods, which fill the string fields (prices, offsets, lot limits,
 * margin) that trade, share and the settings menu read later. Switching symbol, interval or
 * account rewrites those fields and then restarts the requests.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmero.advance.R;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.OptionalManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.BuyPageEntity;
import com.melmero.advance.mvp.model.entity.CandleLinesEntitiy;
import com.melmero.advance.mvp.model.entity.CheckInWatchEntity;
import com.melmero.advance.mvp.model.entity.ContractTypeEntity;
import com.melmero.advance.mvp.model.entity.ETradeWatchListEntity;
import com.melmero.advance.mvp.model.entity.GetUserBalanceEntity;
import com.melmero.advance.mvp.model.entity.KlineWebSocketEntitiy;
import com.melmero.advance.mvp.model.entity.QuoteProductEntity;
import com.melmero.advance.mvp.model.entity.SwitchQuoteInfoEntity;
import com.melmero.advance.mvp.model.entity.TickdataWebSocketEntitiy;
import com.melmero.advance.mvp.presenter.QuotationDetailsPresenter;
import com.melmero.advance.mvp.ui.dialog.QuotationSettingDialog;
import com.melmero.advance.mvp.ui.dialog.QuotationShareDialog;
import com.melmero.advance.mvp.ui.dialog.TradeInputDialog;
import com.melmero.advance.mvp.ui.fragment.QuotationDetailsAnalyzeFragment;
import com.melmero.advance.mvp.ui.fragment.QuotationDetailsShowFragment;
import com.melmero.advance.mvp.ui.popup.TardeChartChangePartShadowPopupView;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.entity.BaseEntity;
import com.module.common.rxbus.RxBus;
import com.module.common.util.ConvertUtil;
import com.module.common.util.ExactNumUtils;
import com.module.common.util.io.ImageUtils;
import com.module.common.widget.popup.XPopup;
import com.module.common.widget.popup.core.BasePopupView;
import com.module.common.widget.popup.interfaces.SimpleCallback;
import com.module.common.widget.superview.SuperButton;
import com.module.common.widget.tablayout.CommonTabLayout;
import com.module.common.widget.tablayout.TabEntity;
import com.module.common.widget.tablayout.listener.CustomTabEntity;
import com.module.common.widget.tablayout.listener.OnTabSelectListener;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 品种详情：行情头、K线图/分析两页、自选、分享、设置与快捷下单
 */
@RequiresPresenter(QuotationDetailsPresenter.class)
public class QuotationDetailsActivity extends BaseToolbarActivity<QuotationDetailsPresenter> {

    //与QuotationDetailsPresenter中的请求号一致
    private static final int ORDER = 72;
    private static final int ADDWATCHLIST = 76;
    private static final int REMOVEWATCHLIST = 77;
    private static final int CANDLELINES = 79;
    private static final int BUYPAGE = 70;
    private static final int GETUSERBALANCE = 55;
    private static final int WESOCKET_TICKDATA = 301;
    /**
     * The two socket feeds have their own request codes, separate from the HTTP calls. They are
     * opened with start and closed with stop, so each code must be stopped before it is started
     * again.
     */
    private static final int WESOCKET_KLINE = 302;

    /**
     * Set from SetManager when the screen is created. It changes only through switchAccountType,
     * which also reloads the chart and quick-trade data for the new account.
     */
    private int accountType = 0;//0是实盘 1是模拟
    private String symbol = "";
    private String symbolName = "";
    private String contractid = "";
    private String contractTypeId = "";
    /**
     * setInterval updates this field, so a later refreshData (on resume or after a symbol switch)
     * reopens the candles and kline socket on the interval the user last picked.
     */
    private String intervalType = "1h";//k线周期，与图表页默认一致

    private String decimalplace = "1";//小数位数
    /**
     * These offsets come from the candle response and are added to every ask and bid, both from
     * candles and from ticks, before the price is shown or sent with an order.
     */
    private String askForDiffer = "0";
    private String bidForDiffer = "0";
    /**
     * The tick handler measures the change and change rate against this value, so ticks only show
     * a correct change once a candle response has set it.
     */
    private String preClose = "0";//昨收
    /**
     * askp is the price shown in the header and sent with a buy order; bidp is sent with a sell
     * order.
     */
    private String askp = "0";
    private String bidp = "0";
    /**
     * Kept only so the trade-reminder screen opened from settings gets the change figures shown in
     * the header.
     */
    private String upDown = "";
    private String upDownRate = "";

    /**
     * Lot limits and margin are kept as strings and compared through convertToDouble in trade.
     * They start at "0" so that comparison has a value before showBuyPageEntity arrives.
     */
    private String minTradeNum = "0";//最小开仓手数
    private String maxTradeNum = "0";//最大开仓手数
    private String perMargin = "0";//每手保证金
    private String freeMargin = "0.00";//可用保证金
    /**
     * Picks whether the star button adds or removes the symbol. It is set from the server check
     * and from a successful add/remove reply, not when the button is tapped.
     */
    private boolean isInWatch = false;//是否在自选中

    private Toolbar toolbar;
    private ConstraintLayout toolbarLayout;
    private AppCompatTextView symbolActv;
    private AppCompatTextView symbolNameActv;
    private AppCompatImageView optionalAciv;
    private AppCompatImageView shareAciv;
    private AppCompatImageView settingAciv;
    private ConstraintLayout dataLayout;
    private AppCompatTextView nowVActv;
    private AppCompatTextView updownActv;
    private AppCompatTextView updownrateActv;
    private AppCompatTextView highActv;
    private AppCompatTextView lowActv;
    private CommonTabLayout commontablayout;
    private ConstraintLayout bottomLayout;
    private SuperButton sellSb;
    private SuperButton buySb;
    /**
     * Its text is the lot count that trade sends. It is shown only while quick trade is on.
     */
    SuperButton inputSb;//快捷交易手数
    /**
     * Non-null while an input dialog is held, which blocks a second dialog from opening.
     * showGetUserBalanceEntity pushes fresh free margin into it.
     */
    TradeInputDialog tradeInputDialog;//快捷交易手数输入弹窗

    private QuotationDetailsShowFragment showFragment;
    private QuotationDetailsAnalyzeFragment analyzeFragment;
    /**
     * Built only after contract types first arrive in showContractTypeEntity, and reused after
     * that, so its category list is loaded once per screen.
     */
    private TardeChartChangePartShadowPopupView tardeChartChangePartShadowPopupView;//品种切换

    /**
     * Every map entry becomes a string extra: symbol, symbolName, and optionally typeid,
     * contractid and position (1 opens the analysis page).
     */
    public static void start(Context context, Map<String, String> map) {
        // Each map entry becomes a String extra, and initView reads them back by the same keys. A
        // null map starts the screen with no symbol.
        Intent starter = new Intent(context, QuotationDetailsActivity.class);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                starter.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(starter);
    }

    /**
     * From a push or the launch screen the context may not be an activity, so a new task is used.
     */
    public static void startForPush(Context context, Map<String, String> map) {
        Intent starter = new Intent(context, QuotationDetailsActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                starter.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quotation_details;
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The extras are read before the fragments are built, because both fragments are created
        // with this symbol.
        symbol = OptionalManager.getIntentStringExtra(mContext, "symbol");
        symbolName = OptionalManager.getIntentStringExtra(mContext, "symbolName");
        contractid = OptionalManager.getIntentStringExtra(mContext, "contractid");
        contractTypeId = OptionalManager.getIntentStringExtra(mContext, "typeid");
        // Only "1" selects the analysis page. Any other value, or a missing one, falls to 0 (the
        // chart), e.g. "2" gives 0.
        int position = ConvertUtil.convertToInt(OptionalManager.getIntentStringExtra(mContext, "position")) == 1 ? 1 : 0;
        // The detail screen keeps its own saved account choice, separate from the one passed in
        // the intent.
        accountType = SetManager.getDetailAccountType();

        toolbarLayout = findViewById(R.id.toolbar_layout);
        toolbar = findViewById(R.id.toolbar);
        symbolActv = findViewById(R.id.symbol_actv);
        symbolNameActv = findViewById(R.id.symbol_name_actv);
        optionalAciv = findViewById(R.id.optional_aciv);
        shareAciv = findViewById(R.id.share_aciv);
        settingAciv = findViewById(R.id.setting_aciv);
        dataLayout = findViewById(R.id.data_layout);
        nowVActv = findViewById(R.id.nowv_actv);
        updownActv = findViewById(R.id.updown_actv);
        updownrateActv = findViewById(R.id.updownrate_actv);
        highActv = findViewById(R.id.high_actv);
        lowActv = findViewById(R.id.low_actv);
        commontablayout = findViewById(R.id.commontablayout);
        bottomLayout = findViewById(R.id.bottom_layout);
        sellSb = findViewById(R.id.sell_sb);
        buySb = findViewById(R.id.buy_sb);
        inputSb = findViewById(R.id.input_sb);

        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        symbolActv.setText(ConvertUtil.formatString(symbol));
        symbolNameActv.setText(ConvertUtil.formatString(symbolName));

        // Both fragments are loaded at once and position picks the visible one. Tab selection only
        // shows one and hides the other, so neither page is rebuilt when switching.
        showFragment = QuotationDetailsShowFragment.newInstance(symbol, accountType);
        analyzeFragment = QuotationDetailsAnalyzeFragment.newInstance(symbol);
        loadMultipleRootFragment(R.id.fl_container, position, showFragment, analyzeFragment);

        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        tabs.add(new TabEntity(getString(R.string.s_market_chart), 0, 0));
        tabs.add(new TabEntity(getString(R.string.s_specific_analysis), 0, 0));
        commontablayout.setTabData(tabs);
        commontablayout.setCurrentTab(position);
        // Sets share visibility for the starting tab, because the tab listener only fires on later
        // selections.
        shareAciv.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        commontablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int index) {
                // The share card is cut from the chart, so sharing is offered on the chart page only.
                shareAciv.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
                if (index == 0) {
                    showHideFragment(showFragment, analyzeFragment);
                } else {
                    showHideFragment(analyzeFragment, showFragment);
                }
            }

            @Override
            public void onTabReselect(int index) {
            }
        });

        // The symbol label opens the symbol switcher. The first tap only requests contract types,
        // and the popup opens when they arrive.
        symbolActv.setOnClickListener(new ClickProxy(v -> showTardeChartChangePopup()));
        optionalAciv.setOnClickListener(new ClickProxy(v -> {
            // The add or remove request goes out only when isGoLogin returns true. The star's
            // selected state changes later, in showBaseEntity, and only if the server reports
            // success.
            if (LoginHelperManager.isGoLogin(mContext)) {
                if (isInWatch) {
                    getPresenter().requestRemoveWatchList(symbol);
                } else {
                    getPresenter().requestAddWatchList(symbol);
                }
            }
        }));
        shareAciv.setOnClickListener(new ClickProxy(v -> share()));
        // The dialog's clicks are routed to onSettingClick. Its destroy callback re-runs
        // refreshQuickTrade, because the quick-trade switch may have changed inside it.
        settingAciv.setOnClickListener(new ClickProxy(v -> QuotationSettingDialog.create()
                .setOnViewClickListener((view, dialog) -> onSettingClick(view))
                .setmCallback(new BaseDialogFragment.OnDialogCallback() {
                    @Override
                    public void onCreat(BaseDialogFragment dialogFragment, View view) {
                    }

                    @Override
                    public void onDestory(BaseDialogFragment dialogFragment) {
                        //快捷交易开关可能已变化
                        refreshQuickTrade();
                    }
                })
                .showDialogFragment(getSupportFragmentManager())));
        // bstype 1 is buy and 2 is sell. trade uses it to pick askp or bidp as the market price.
        buySb.setOnClickListener(new ClickProxy(v -> trade(1)));
        sellSb.setOnClickListener(new ClickProxy(v -> trade(2)));
        inputSb.setOnClickListener(new ClickProxy(v -> {
            // While a dialog is held in tradeInputDialog, further taps do nothing. The new dialog
            // starts from the current lots, limits and free margin.
            if (tradeInputDialog != null) {
                return;
            }
            tradeInputDialog = TradeInputDialog.create()
                    .setBgColor(getAppColor(R.color.bg2))
                    .setFreeMargin(freeMargin)
                    .setDealNum(inputSb.getText().toString())
                    .setMaxMinTradeNum(maxTradeNum, minTradeNum)
                    .setOnBackClickListener(new QuotationDetailsInputListener(this));
            tradeInputDialog.showDialogFragment(getSupportFragmentManager());
        }));

        // Positions the buttons once from the saved setting, then again whenever the
        // trade-settings screen posts the position-change event on the tag_quotation_set bus.
        placeTradeButtons();
        //交易设置中改了按钮位置
        RxBus.getDefault().subscribe(this, "tag_quotation_set", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String event) {
                if (TextUtils.equals(event, "event_trade_btn_position_change")) {
                    placeTradeButtons();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops all five polled or streamed requests while the screen is hidden. onResume restarts
        // them through refreshData.
        getPresenter().stop(CANDLELINES);
        getPresenter().stop(WESOCKET_TICKDATA);
        getPresenter().stop(WESOCKET_KLINE);
        getPresenter().stop(BUYPAGE);
        getPresenter().stop(GETUSERBALANCE);
    }

    @Override
    public void refreshData() {
        // Both sockets are stopped before starting so that a resume or a symbol switch reopens
        // them for the current symbol and interval. Candles are fetched over HTTP alongside, to
        // fill the header and the chart.
        getPresenter().stop(WESOCKET_TICKDATA);
        getPresenter().stop(WESOCKET_KLINE);
        getPresenter().requestCandleLines(symbol, intervalType);
        getPresenter().start(WESOCKET_TICKDATA, symbol, null, null, null);
        getPresenter().start(WESOCKET_KLINE, symbol, intervalType, 3, null);
        // The watch-list check and the demo-status check need a user, so a logged-out visitor gets
        // only quotes.
        if (UserInfoManager.isLogin()) {
            getPresenter().requestCheckInWatch(symbol);
            getPresenter().requestSwitchQuoteInfo();
        }
        refreshQuickTrade();
    }

    /**
     * The lots button shows only for a logged-in user with quick trade on; its limits and the free
     * margin are then polled for the current account.
     */
    private void refreshQuickTrade() {
        // Checked on every refresh and whenever the settings dialog closes. Turning quick trade
        // off also stops the buy-page and balance requests, so they stop running unseen.
        if (UserInfoManager.isLogin() && SetManager.isIsQuick()) {
            inputSb.setVisibility(View.VISIBLE);
            getPresenter().requestBuyPage(symbol, accountType);
            getPresenter().requestGetUserBalance(accountType);
        } else {
            inputSb.setVisibility(View.GONE);
            getPresenter().stop(BUYPAGE);
            getPresenter().stop(GETUSERBALANCE);
        }
    }

    /**
     * The sell/buy bar sits on the side the trade settings chose: 0 left, any other value right.
     */
    private void placeTradeButtons() {
        // Only the sell button's horizontal bias is moved. It carries the bar to the left (0f) or
        // the right (1f), e.g. a saved position of 2 also gives 1f.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) sellSb.getLayoutParams();
        lp.horizontalBias = SetManager.getTradeBtnPosition() == 0 ? 0f : 1f;
        sellSb.setLayoutParams(lp);
    }

    /**
     * Quick trade on: a market order for the lots shown. Otherwise the order-entry screen opens
     * for this symbol and account.
     */
    private void trade(int bstype) {
        // A user who is not logged in is stopped here. Nothing else runs until isGoLogin returns
        // true.
        if (!LoginHelperManager.isGoLogin(mContext)) {
            return;
        }
        // With quick trade off, the full order-entry screen gets the symbol, its contract ids and
        // the current account, and this screen places no order itself.
        if (!SetManager.isIsQuick()) {
            Map<String, String> map = new HashMap<>();
            map.put("accountType", String.valueOf(accountType));
            map.put("symbol", symbol);
            map.put("symbolName", symbolName);
            map.put("contractid", contractid);
            map.put("contractTypeId", contractTypeId);
            QuotationEntryOrdersActivity.start(mContext, map);
            return;
        }
        // Quick trade reads the lot count straight from the button text, which showBuyPageEntity
        // or the input dialog set.
        String dealNum = inputSb.getText().toString();
        // Checks run in order: positive, then at most maxTradeNum, then at least minTradeNum. For
        // example, with limits 0.01 to 10, "0" fails the first check and "12" fails the second.
        if (ConvertUtil.convertToDouble(dealNum) <= 0) {
            showToast(getString(R.string.s_pl_input_trade_num));
            return;
        }
        if (ConvertUtil.convertToDouble(dealNum) > ConvertUtil.convertToDouble(maxTradeNum)) {
            showToast(getString(R.string.s_max_trade_num, maxTradeNum));
            return;
        }
        if (ConvertUtil.convertToDouble(dealNum) < ConvertUtil.convertToDouble(minTradeNum)) {
            showToast(getString(R.string.s_min_trade_num, minTradeNum));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("usertoken", UserInfoManager.getUserToken());
        map.put("symbol", symbol);
        map.put("tradetype", "0");
        map.put("bstype", bstype + "");
        map.put("quantity", dealNum);
        // Buying sends the ask and selling sends the bid, both already including the candle
        // offsets.
        map.put("marketPrice", bstype == 1 ? askp : bidp);
        // The margin sent is lots times margin per lot, at two decimals. For example, 0.5 lots at
        // 200 per lot gives 100.00.
        map.put("margin", ExactNumUtils.mul(dealNum, perMargin, 2));
        map.put("tradetoken", UserInfoManager.getTradeToken());
        // The result comes back through showBaseEntity with the order request code. On success
        // that reloads free margin.
        getPresenter().requestOrder(map, accountType);
    }

    private void onSettingClick(View view) {
        int id = view.getId();
        // Each menu row opens another screen. The trade-reminder row passes the header's current
        // price (the ask) and its change figures.
        if (id == R.id.trade_monitoring_actv) {
            Map<String, String> map = new HashMap<>();
            map.put("symbol", symbol);
            map.put("symbolname", symbolName);
            map.put("nowv", askp);
            map.put("upDown", upDown);
            map.put("updownrate", upDownRate);
            SetTradeRemindActivity.start(mContext, map);
        } else if (id == R.id.market_setting_actv) {
            MarketSetActivity.start(mContext, null);
        } else if (id == R.id.lever_actv) {
            // The lever row goes through a verification check first. What follows is handled by
            // QuotationDetailsVerifyListener.
            UserInfoManager.checkVerified(mContext, SetManager.getOstatus(), new QuotationDetailsVerifyListener(this));
        } else if (id == R.id.trade_rules_actv) {
            Map<String, String> map = new HashMap<>();
            map.put("symbol", symbol);
            VarietyRulesDetailListActivity.start(mContext, map);
        } else if (id == R.id.trade_setting_actv) {
            TradeSetActivity.start(mContext, null);
        }
    }

    /**
     * Shares the quote header stacked on the chart snapshot.
     */
    private void share() {
        // Both images are stacked in one bitmap as wide as the wider of the two and as tall as
        // both together. For example, a 1080×300 header over a 1080×900 chart gives 1080×1200.
        Bitmap dataBitmap = ImageUtils.getCacheBitmap(dataLayout);
        Bitmap kLineBitmap = showFragment.getKLineBitmap();
        Bitmap newBitmap = Bitmap.createBitmap(Math.max(dataBitmap.getWidth(), kLineBitmap.getWidth()),
                dataBitmap.getHeight() + kLineBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        // The white fill covers the strip left beside the narrower image when the two widths
        // differ.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(dataBitmap, 0, 0, null);
        canvas.drawBitmap(kLineBitmap, 0, dataBitmap.getHeight(), null);
        // All three bitmaps are passed to the dialog callback along with the dialog.
        QuotationShareDialog.create()
                .setQuotationBitmap(newBitmap)
                .setmCallback(new QuotationDetailsDialogCallback(this, dataBitmap, kLineBitmap, newBitmap))
                .showDialogFragment(getSupportFragmentManager());
    }

    private void showTardeChartChangePopup() {
        //尚无品种数据时先请求
        if (tardeChartChangePartShadowPopupView == null) {
            getPresenter().requestContracttype();
            return;
        }
        tardeChartChangePartShadowPopupView.setContractTypeId(contractTypeId);
        tardeChartChangePartShadowPopupView.setOnContractTypeListener(typeId -> {
            tardeChartChangePartShadowPopupView.showLoading();
            // "-1" is the watch-list category prepended in showContractTypeEntity. It loads the
            // user's watch list instead of a product list.
            if (typeId.equals("-1")) {
                getPresenter().requestWatchList();
            } else {
                getPresenter().requestQuoteProduct(typeId);
            }
        });
        tardeChartChangePartShadowPopupView.setOnQuoteProductListener((typeId, newContractid, newSymbol, newSymbolName) -> {
            // Choosing a symbol replaces all four identifiers first, because the fragments'
            // refresh and refreshData both read the new symbol.
            contractTypeId = typeId;
            contractid = newContractid;
            symbol = newSymbol;
            symbolName = newSymbolName;
            symbolActv.setText(ConvertUtil.formatString(symbol));
            symbolNameActv.setText(ConvertUtil.formatString(symbolName));
            showFragment.refreshData(symbol);
            analyzeFragment.refreshData(symbol);
            refreshData();
        });
        // On show, the product list for the current category is requested. On dismiss, the product
        // polling is stopped.
        new XPopup.Builder(mContext).setPopupCallback(new SimpleCallback() {
            @Override
            public void onShow(BasePopupView popupView) {
                super.onShow(popupView);
                if (TextUtils.equals(contractTypeId, "-1")) {
                    getPresenter().requestWatchList();
                } else {
                    getPresenter().requestQuoteProduct(contractTypeId);
                }
            }

            @Override
            public void onDismiss(BasePopupView popupView) {
                super.onDismiss(popupView);
                // The list handlers also stop this loop when a reply comes in and the popup is not
                // showing.
                getPresenter().stopProductListLoop();
            }
        }).asCustom(tardeChartChangePartShadowPopupView).show();
    }

    /**
     * Called by the chart page when the user picks another interval.
     */
    public void setInterval(String intervalType) {
        // Called from the chart page. Candles are fetched again and only the kline socket is
        // reopened, because tick data does not depend on the interval.
        this.intervalType = intervalType;
        getPresenter().requestCandleLines(symbol, intervalType);
        getPresenter().stop(WESOCKET_KLINE);
        getPresenter().start(WESOCKET_KLINE, symbol, intervalType, 3, null);
    }

    /**
     * Called by the order-entry screen when the user switches live/demo there.
     */
    public void switchAccountType(int accountType) {
        // The chart fragment is told the new account and reloaded, and quick trade then polls
        // limits and margin for that account.
        this.accountType = accountType;
        showFragment.setAccountType(accountType);
        showFragment.refreshData(symbol);
        refreshQuickTrade();
    }

    public void orientationLandscape() {
        // Hides everything but the fragment area so the chart can fill a landscape screen.
        // orientationPortrait restores the same four views.
        toolbarLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        commontablayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    public void orientationPortrait() {
        toolbarLayout.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.VISIBLE);
        commontablayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressedSupport() {
        // In landscape, back first leaves full screen and returns to portrait, so it takes a
        // second back to close the screen.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        super.onBackPressedSupport();
    }

    private void showUpDown(String upDown, String upDownRate) {
        this.upDown = upDown;
        this.upDownRate = upDownRate;
        // Zero counts as up, so it takes the up color and gets a plus sign. For example, "0.5"
        // shows "+0.5", "0" shows "+0" and "-0.5" stays "-0.5".
        boolean isUp = ConvertUtil.convertToDouble(upDown) >= 0;
        int color = isUp ? SetManager.getUpColorRes(mContext) : SetManager.getDownColorRes(mContext);
        nowVActv.setTextColor(color);
        updownActv.setTextColor(color);
        updownrateActv.setTextColor(color);
        // A value that already starts with "+" is left as is, so the sign is not doubled.
        updownActv.setText(isUp && !upDown.startsWith("+") ? "+" + upDown : upDown);
        updownrateActv.setText(isUp && !upDownRate.startsWith("+") ? "+" + upDownRate : upDownRate);
    }

    public void showCandleLinesEntitiy(CandleLinesEntitiy candleLinesEntitiy, String intervalType) {
        // Failed or empty candle replies are dropped, and the header and chart keep their last
        // data.
        if (candleLinesEntitiy == null || candleLinesEntitiy.isFailed() || candleLinesEntitiy.getData() == null) {
            return;
        }
        // A reply for a symbol other than the current one is ignored. This can happen when a
        // request made before a symbol switch returns late.
        if (!TextUtils.equals(symbol, candleLinesEntitiy.getData().getSymbol())) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(candleLinesEntitiy.getData().getContractName())) {
                symbolName = candleLinesEntitiy.getData().getContractName();
                symbolNameActv.setText(symbolName);
            }
            // These fields feed every later tick and order. decimalplace falls back to "1" when
            // the response has none.
            preClose = ConvertUtil.formatString(candleLinesEntitiy.getData().getPrevClose());
            decimalplace = ConvertUtil.formatString(candleLinesEntitiy.getData().getDecimalPlace(), "1");
            askForDiffer = ConvertUtil.formatString(candleLinesEntitiy.getData().getAskForDiffer());
            bidForDiffer = ConvertUtil.formatString(candleLinesEntitiy.getData().getBidForDiffer());
            // The shown ask and bid are the quoted prices plus their offsets, at decimalplace
            // digits.
            askp = ExactNumUtils.add(candleLinesEntitiy.getData().getAskPrice(), askForDiffer, ConvertUtil.convertToInt(decimalplace));
            bidp = ExactNumUtils.add(candleLinesEntitiy.getData().getBidPrice(), bidForDiffer, ConvertUtil.convertToInt(decimalplace));
            nowVActv.setText(askp);
            highActv.setText(ConvertUtil.formatString(candleLinesEntitiy.getData().getHigh()));
            lowActv.setText(ConvertUtil.formatString(candleLinesEntitiy.getData().getLow()));
            showUpDown(ConvertUtil.formatString(candleLinesEntitiy.getData().getUpDown()), ConvertUtil.formatString(candleLinesEntitiy.getData().getUpDownRate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so the chart still gets the candles even if parsing the header
        // throws.
        showFragment.showCandleLinesEntitiy(candleLinesEntitiy, intervalType);
    }

    public void showTickdataWebSocketEntitiy(TickdataWebSocketEntitiy tickdataWebSocketEntitiy) {
        // Ticks for any symbol other than the current one are dropped.
        if (tickdataWebSocketEntitiy == null || !TextUtils.equals(symbol, tickdataWebSocketEntitiy.getS())) {
            return;
        }
        try {
            askp = ExactNumUtils.add(tickdataWebSocketEntitiy.geta(), askForDiffer, ConvertUtil.convertToInt(decimalplace));
            bidp = ExactNumUtils.add(tickdataWebSocketEntitiy.getb(), bidForDiffer, ConvertUtil.convertToInt(decimalplace));
            nowVActv.setText(askp);
            highActv.setText(ConvertUtil.formatToZero(tickdataWebSocketEntitiy.getH()));
            lowActv.setText(ConvertUtil.formatToZero(tickdataWebSocketEntitiy.getL()));
            // The change is measured from the ask, not the bid, to the previous close. For
            // example, an ask of 101.5 and a close of 100 give 1.5 and a rate of about 1.50%.
            String updownS = ExactNumUtils.sub(askp, preClose);
            String updownrateS = ExactNumUtils.regularizePrice(Double.parseDouble(updownS) / Double.parseDouble(preClose) * 100, 2) + "%";
            showUpDown(updownS, updownrateS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The chart gets the tick even when the header update throws inside the try.
        showFragment.showTickdataWebSocketEntitiy(tickdataWebSocketEntitiy);
    }

    public void showKlineWebSocketEntitiy(KlineWebSocketEntitiy klineWebSocketEntitiy) {
        // Kline frames go straight to the chart page. There is no symbol check here, unlike ticks.
        showFragment.showKlineWebSocketEntitiy(klineWebSocketEntitiy);
    }

    public void showCheckInWatchEntity(CheckInWatchEntity checkInWatchEntity) {
        if (checkInWatchEntity == null || checkInWatchEntity.getData() == null) {
            return;
        }
        // An isExists value of 1 means the symbol is on the watch list. Any other value shows it
        // as not watched.
        isInWatch = checkInWatchEntity.getData().getIsExists() == 1;
        optionalAciv.setSelected(isInWatch);
    }

    public void showBuyPageEntity(BuyPageEntity buyPageEntity) {
        if (buyPageEntity == null || buyPageEntity.getData() == null) {
            return;
        }
        // Limits and margin are replaced on each poll. The lot count is written only while the
        // button is empty, so a value the user typed is kept.
        minTradeNum = ConvertUtil.formatString(buyPageEntity.getData().getMinTradeSize());
        maxTradeNum = ConvertUtil.formatString(buyPageEntity.getData().getMaxTradeNum());
        perMargin = ConvertUtil.formatString(buyPageEntity.getData().getPerMargin());
        //首次使用上次交易手数，没有则用默认手数
        if (TextUtils.isEmpty(inputSb.getText())) {
            // When the last traded lots are empty, the default lot size is used.
            inputSb.setText(ConvertUtil.formatString(TextUtils.isEmpty(buyPageEntity.getData().getLastTradeLots())
                    ? buyPageEntity.getData().getDefaultTradeLot() : buyPageEntity.getData().getLastTradeLots()));
        }
    }

    public void showGetUserBalanceEntity(GetUserBalanceEntity getUserBalanceEntity) {
        if (getUserBalanceEntity == null || getUserBalanceEntity.getData() == null) {
            return;
        }
        // Free margin is kept for the next input dialog and also pushed into one that is open now.
        freeMargin = ConvertUtil.formatString(getUserBalanceEntity.getData().getFreeMargin());
        if (tradeInputDialog != null) {
            tradeInputDialog.setFreeMargin(freeMargin);
        }
    }

    public void showSwitchQuoteInfoEntity(SwitchQuoteInfoEntity switchQuoteInfoEntity) {
        if (switchQuoteInfoEntity == null || switchQuoteInfoEntity.getData() == null || switchQuoteInfoEntity.getData().getDemo() == null) {
            return;
        }
        // An expired demo forces the detail screen back to the live account.
        if (switchQuoteInfoEntity.getData().getDemo().getStatus() != 1) {
            // Any demo status other than 1 marks the demo as expired. If this screen is on demo,
            // it is saved and switched to live (0), which reloads the chart and quick trade.
            SetManager.saveIsSimulationDue(true);
            if (accountType != 0) {
                SetManager.setDetailAccountType(0);
                switchAccountType(0);
            }
        }
    }

    public void showContractTypeEntity(ContractTypeEntity contractTypeEntity) {
        if (contractTypeEntity == null || contractTypeEntity.getData() == null
                || contractTypeEntity.getData().getContractTypeList() == null
                || contractTypeEntity.getData().getContractTypeList().size() == 0) {
            return;
        }
        List<ContractTypeEntity.DataBean.ContractTypeListBean> contractTypeData = contractTypeEntity.getData().getContractTypeList();
        // The watch-list entry with id "-1" is put first in the category list.
        // showTardeChartChangePopup checks for that id.
        contractTypeData.add(0, new ContractTypeEntity.DataBean.ContractTypeListBean("-1", getString(R.string.s_optional)));
        // The popup is built only once. Later replies are ignored, and building it opens it at
        // once for the tap that asked for it.
        if (tardeChartChangePartShadowPopupView == null) {
            tardeChartChangePartShadowPopupView = new TardeChartChangePartShadowPopupView(mContext, contractTypeData, symbol, contractTypeId);
            showTardeChartChangePopup();
        }
    }

    public void showQuoteProductEntity(QuoteProductEntity quoteProductEntity) {
        // A reply that arrives after the popup closed stops the polling instead of updating the
        // popup.
        if (tardeChartChangePartShadowPopupView == null || !tardeChartChangePartShadowPopupView.isShow()) {
            getPresenter().stopProductListLoop();
            return;
        }
        // A failed or empty reply clears the list in the popup rather than leaving old products
        // shown.
        if (quoteProductEntity == null || !quoteProductEntity.isSuccess() || quoteProductEntity.getData() == null) {
            tardeChartChangePartShadowPopupView.setQuoteProductData(null);
            return;
        }
        tardeChartChangePartShadowPopupView.setQuoteProductData(quoteProductEntity.getData().getProductList());
    }

    public void showETradeWatchListEntity(ETradeWatchListEntity eTradeWatchListEntity) {
        if (tardeChartChangePartShadowPopupView == null || !tardeChartChangePartShadowPopupView.isShow()) {
            getPresenter().stopProductListLoop();
            return;
        }
        // The watch list is used only when both isNeedAdd and isPopup are 0. Any other reply
        // clears the list.
        if (eTradeWatchListEntity == null || !eTradeWatchListEntity.isSuccess() || eTradeWatchListEntity.getData() == null
                || eTradeWatchListEntity.getData().getIsNeedAdd() != 0 || eTradeWatchListEntity.getData().getIsPopup() != 0) {
            tardeChartChangePartShadowPopupView.setQuoteProductData(null);
            return;
        }
        tardeChartChangePartShadowPopupView.setQuoteProductData(eTradeWatchListEntity.getData().getWatchList());
    }

    /**
     * 72 下单, 76 添加自选, 77 取消自选
     */
    public void showBaseEntity(BaseEntity<Object> baseEntity, int requestCode) {
        // The server message is shown as a toast for every reply, failed ones included. Changes of
        // state happen only on success.
        if (baseEntity == null) {
            return;
        }
        showToast(ConvertUtil.formatString(baseEntity.getMessage()));
        if (!baseEntity.isSuccess()) {
            return;
        }
        // A successful add sets the star, and a successful remove clears it.
        if (requestCode == ADDWATCHLIST || requestCode == REMOVEWATCHLIST) {
            isInWatch = requestCode == ADDWATCHLIST;
            optionalAciv.setSelected(isInWatch);
        } else if (requestCode == ORDER) {
            // After a successful order, free margin is fetched again for the same account so the
            // input dialog limits stay current.
            getPresenter().requestGetUserBalance(accountType);
        }
    }
}
