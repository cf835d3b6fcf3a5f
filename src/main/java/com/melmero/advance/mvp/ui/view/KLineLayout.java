/*
 * Presents a market chart panel: an interval tab bar, a candlestick chart, a real-time bid/ask
 * line, a chart index picker and optional order-line overlays. The host calls attach with one of
 * the Config presets, and that preset decides which parts are shown and wired. Selecting a tab
 * sets the current interval and asks the host, through onRefreshData, to reload. The host then
 * feeds full bar lists into showCandleLinesEntitiy and live updates into showKlineWebSocketEntitiy
 * and showTickdataWebSocketEntitiy. Those methods share the cached last bar kLineEntity and the
 * chartIsMove flag, and they drop any data whose interval type differs from the selected tab.
 * Index choices are written through to SetManager each time they change.
 */
package com.melmero.advance.mvp.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.manager.IndexManager;
import com.melmero.advance.manager.IntervalManager;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.TimezoneManager;
import com.melmero.advance.mvp.model.entity.CandleLinesEntitiy;
import com.melmero.advance.mvp.model.entity.IndexSection;
import com.melmero.advance.mvp.model.entity.Interval;
import com.melmero.advance.mvp.model.entity.KlineWebSocketEntitiy;
import com.melmero.advance.mvp.ui.activity.QuotationEntryOrdersActivity;
import com.melmero.advance.mvp.ui.adapter.IndexListAdapter;
import com.melmero.advance.mvp.ui.popup.ChartSelectViewPopupView;
import com.melmero.advance.mvp.ui.popup.QuotationIndexPopupView;
import com.melmero.advance.mvp.ui.popup.QuotationMorePopupView;
import com.melmero.advance.proxy.ClickProxy;
import com.module.chart.Enum.IndexStatus;
import com.module.chart.adapter.KLineChartAdapter;
import com.module.chart.base.BaseKLineChartView;
import com.module.chart.base.IDateTimeFormatter;
import com.module.chart.entity.KLineEntity;
import com.module.chart.entity.OrderLineEntity;
import com.module.chart.formatter.TimeFormatter;
import com.module.chart.view.KLineChartView;
import com.module.chart.widget.draworder.DrawOrderLineView;
import com.module.chart.widget.draworder.ModifyOrderLineView;
import com.module.chart.widget.orderline.OrderLineView;
import com.module.chart.widget.rtview.PriceManagementChartView;
import com.module.common.util.ConvertUtil;
import com.module.common.util.DateUtils;
import com.module.common.util.DimenUtils;
import com.module.common.util.ViewUtils;
import com.module.common.widget.popup.XPopup;
import com.module.common.widget.popup.animator.EmptyAnimator;
import com.module.common.widget.popup.enums.PopupPosition;
import com.module.common.widget.tablayout.MoreTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * K线布局
 */
public class KLineLayout extends ConstraintLayout {

    /**
     * Host activity, set by attach; its window manager sizes the chart's over-scroll, and in
     * ORDER_TYPE portrait it is cast to QuotationEntryOrdersActivity to anchor the selection
     * popup.
     */
    private AppCompatActivity context;

    /**
     * Feature switches for this layout, set once in attach; every show/hide and listener branch
     * reads it, so attach must run before any other public method.
     */
    private Config config;

    /**
     * Currently selected tab; incoming candle and socket data is accepted only when its interval
     * type equals this interval's type.
     */
    private Interval interval;

    private QuotationMorePopupView quotationMorePopupView;
    protected MoreTabLayout<Interval> moreTabLayout;

    private QuotationIndexPopupView quotationIndexPopupView;
    private IndexListAdapter indexListAdapter;
    protected FrameLayout indexFl;
    protected AppCompatTextView indexActv;
    protected RecyclerView indexRv;

    private ChartSelectViewPopupView chartSelectViewPopupView;

    protected ConstraintLayout kLineCl;
    protected PriceManagementChartView pricemanagementchartview;
    protected KLineChartView chart;
    protected DrawOrderLineView drawOrderLineView;
    protected ModifyOrderLineView modifyOrderLineView;
    protected OrderLineView orderLineView;
    protected AppCompatImageView fullScreenAciv;
    protected AppCompatCheckBox drawOrderCb;

    /**
     * Reused buffer for bars parsed from a full candle response; it is cleared on each response
     * before being handed to the adapter.
     */
    private final List<KLineEntity> kLineDataList = new ArrayList<>();
    /**
     * Live copy of the newest bar; full loads and kline socket messages fill it, tick messages
     * overwrite its close prices, and copies of it are pushed into the adapter.
     */
    private KLineEntity kLineEntity = new KLineEntity();

    private KLineChartAdapter adapter;
    /**
     * When true, the next full candle load uses resetDataMove instead of resetData, and the flag
     * is then cleared; tab changes, orientation changes and symbol changes set it.
     */
    private boolean chartIsMove = false;

    /**
     * Main-chart index slots, read from SetManager when the view is constructed; a value of 0
     * means the slot is empty.
     */
    private int mainIndex1 = SetManager.getMainIndexType();
    private int mainIndex2 = SetManager.getMainIndexType2();
    /**
     * Sub-chart index slots held as index English names; an empty string means the slot is empty.
     */
    private String subIndexText1 = SetManager.getIndexDrawType();
    private String subIndexText2 = SetManager.getIndexDrawType2();

    /**
     * Tracks orientation for the selection popup's placement; only onPortraitChanged and
     * onLandscapeChanged change it.
     */
    private boolean isPortrait = true;

    private OnKLineLayoutLisntener onKLineLayoutLisntener;
    private OnDrawOrderListener onDrawOrderListener;
    private OnModifyOrderListener onModifyOrderListener;

    public KLineLayout(Context context) {
        this(context, null);
    }

    public KLineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates with attachToRoot true, so the returned view is this layout and the lookups
        // below search its children; no listeners or data are set up until attach.
        View view = LayoutInflater.from(context).inflate(R.layout.view_kline_layout, this, true);

        moreTabLayout = view.findViewById(R.id.more_tab_layout);
        indexFl = view.findViewById(R.id.index_fl);
        indexActv = view.findViewById(R.id.index_actv);
        kLineCl = view.findViewById(R.id.kline_cl);
        pricemanagementchartview = view.findViewById(R.id.pricemanagementchartview);
        chart = view.findViewById(R.id.chart);
        drawOrderLineView = findViewById(R.id.draw_order_line_view);
        modifyOrderLineView = findViewById(R.id.modify_order_line_view);
        orderLineView = findViewById(R.id.order_line_view);
        indexRv = view.findViewById(R.id.index_rv);
        fullScreenAciv = view.findViewById(R.id.full_screen_aciv);
        drawOrderCb = view.findViewById(R.id.draw_order_cb);
    }

    /**
     * Configures the panel for one screen and must be called once before data arrives: it stores
     * the host and config, sets visibility and listeners for each feature, then builds the chart
     * and tab bar.
     */
    public void attach(AppCompatActivity context, Interval interval, Config config, OnKLineLayoutLisntener onKLineLayoutLisntener) {
        this.context = context;
        this.interval = interval;
        this.config = config;
        this.onKLineLayoutLisntener = onKLineLayoutLisntener;

        // Replaces the chart container's layout params with width MATCH_PARENT and height 0,
        // constrained from tab_div_v to the parent bottom, so it stretches to fill the space left
        // below the tabs.
        if (config.chartFullHeight) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            layoutParams.topToBottom = R.id.tab_div_v;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            kLineCl.setLayoutParams(layoutParams);
        }

        // The real-time line replaces the candle chart only when the config allows it and the
        // starting interval type equals the first entry of IntervalManager.INTERVAL_TYPE_ARR; the
        // chart is made INVISIBLE rather than GONE so it keeps its layout size.
        if (config.showRealTime && interval.getType().equals(IntervalManager.INTERVAL_TYPE_ARR[0])) {
            pricemanagementchartview.setVisibility(View.VISIBLE);
            chart.setVisibility(View.INVISIBLE);
        } else {
            pricemanagementchartview.setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);
        }

        if (config.showSubIndex) {
            // Two identical sub indexes are not allowed; when both stored names are KDJ, the
            // second slot falls back to MACD before anything is drawn.
            if (IndexStatus.KDJ.equalName(subIndexText1) && IndexStatus.KDJ.equalName(subIndexText2)) {
                subIndexText2 = IndexStatus.MACD.getNameEn();
            }
            indexFl.setVisibility(View.VISIBLE);
            indexFl.setOnClickListener(new ClickProxy(view -> {
                showQuotationIndexPopup();
            }));

            // In the SetManager.isMs mode the index button shrinks to its content width with 2dp
            // side padding.
            if (SetManager.isMs()){
                ConstraintLayout.LayoutParams fl_layoutParams = (ConstraintLayout.LayoutParams) indexFl.getLayoutParams();
                fl_layoutParams.width = LayoutParams.WRAP_CONTENT;
                indexFl.setLayoutParams(fl_layoutParams);
                indexFl.setPadding(DimenUtils.dpToPxInt(2), 0, DimenUtils.dpToPxInt(2), 0);
            }

            ViewUtils.initRv(indexRv);
            indexListAdapter = new IndexListAdapter(this);
            // List clicks act by adapter position: positions 1 and 2 edit the main slots,
            // positions above 3 edit the sub slots, and positions 0 and 3 do nothing.
            indexListAdapter.setOnItemClickListener((adapter, view, i) -> {
                IndexSection indexSection = indexListAdapter.getItem(i);
                if (indexSection == null) return;

                IndexStatus indexStatus = indexSection.t;
                // The two main slots form a small queue with toggling. Example: from (0,0) picking
                // A gives (A,0), and picking B then gives (A,B). Picking C drops the oldest and
                // gives (B,C), while picking B again from (B,C) removes it and gives (C,0).
                if (i > 0 && i < 3) {//主图
                    if (this.mainIndex1 == 0 && this.mainIndex2 == 0) {
                        this.mainIndex1 = indexStatus.getIndex();
                    } else if (this.mainIndex2 == 0) {
                        if (indexStatus.getIndex() == this.mainIndex1) {
                            this.mainIndex1 = 0;
                        } else {
                            this.mainIndex2 = indexStatus.getIndex();
                        }
                    } else {
                        if (indexStatus.getIndex() == this.mainIndex1) {
                            this.mainIndex1 = this.mainIndex2;
                            this.mainIndex2 = 0;
                        } else if (indexStatus.getIndex() == this.mainIndex2) {
                            this.mainIndex2 = 0;
                        } else {
                            this.mainIndex1 = this.mainIndex2;
                            this.mainIndex2 = indexStatus.getIndex();
                        }
                    }
                    // After the slots change, the list is redrawn, the values are persisted and
                    // applied to the chart, and the popup picker is synced so both pickers show
                    // the same selection.
                    indexListAdapter.notifyDataSetChanged();
                    changeMainDraw(this.mainIndex1, this.mainIndex2);
                    if (this.quotationIndexPopupView != null) {
                        this.quotationIndexPopupView.setMainIndex(this.mainIndex1, this.mainIndex2);
                    }
                } else if (i > 3) {//副图
                    // Works the same way as the main slots but with names; for example, (MACD,"")
                    // plus KDJ gives (MACD,KDJ), and picking MACD again gives (KDJ,"").
                    if (TextUtils.isEmpty(this.subIndexText1) && TextUtils.isEmpty(this.subIndexText2)) {
                        this.subIndexText1 = indexStatus.getNameEn();
                        this.subIndexText2 = "";
                    } else if (TextUtils.isEmpty(this.subIndexText2)) {
                        if (indexStatus.equalName(this.subIndexText1)) {
                            this.subIndexText1 = "";
                        } else {
                            this.subIndexText2 = indexStatus.getNameEn();
                        }
                    } else {
                        if (indexStatus.equalName(this.subIndexText1)) {
                            this.subIndexText1 = this.subIndexText2;
                            this.subIndexText2 = "";
                        } else if (indexStatus.equalName(this.subIndexText2)) {
                            this.subIndexText2 = "";
                        } else {
                            this.subIndexText1 = this.subIndexText2;
                            this.subIndexText2 = indexStatus.getNameEn();
                        }
                    }
                    indexListAdapter.notifyDataSetChanged();
                    changeChildDraw(this.subIndexText1, this.subIndexText2);
                    if (this.quotationIndexPopupView != null) {
                        this.quotationIndexPopupView.setSubIndexText(this.subIndexText1, this.subIndexText2);
                    }
                }
            });
            indexRv.setAdapter(indexListAdapter);

        } else {
            indexFl.setVisibility(View.GONE);
        }

        if (config.showFullScreen) {
            fullScreenAciv.setVisibility(View.VISIBLE);
            fullScreenAciv.setOnClickListener(new ClickProxy(view -> {
                if (onKLineLayoutLisntener != null) {
                    onKLineLayoutLisntener.onFullScreen();
                }
            }));
        } else {
            fullScreenAciv.setVisibility(View.GONE);
        }

        if (config.showDrawOrder) {
            // The draw-order checkbox stays hidden when the panel opens on the real-time tab;
            // changeKlineTab shows it again once a candle interval is chosen.
            if (!(config.showRealTime && interval.getType().equals(IntervalManager.INTERVAL_TYPE_ARR[0]))) {
                drawOrderCb.setVisibility(View.VISIBLE);
            }
            // Checking the box opens the draw view only if LoginHelperManager.isGoLogin passes;
            // otherwise the box is unchecked again. Unchecking runs the same path, and
            // showDrawOrderView then hides the view.
            drawOrderCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (LoginHelperManager.isGoLogin(context)) {
                    showDrawOrderView();
                } else {
                    drawOrderCb.setChecked(false);
                }
            });

            drawOrderLineView.setkLineChartView(chart);
            // Forwards prices dragged on the draw overlay to the host; the listener is looked up
            // at call time, so setOnDrawOrderListener may run after attach.
            drawOrderLineView.setOnPriceChangeListener(new DrawOrderLineView.OnPriceChangeListener() {
                @Override
                public void onOrderPriceChanged(String price) {
                    if (onDrawOrderListener != null) {
                        onDrawOrderListener.onOrderPriceChanged(price);
                    }
                }

                @Override
                public void onTakeProfitPriceChanged(String price) {
                    if (onDrawOrderListener != null) {
                        onDrawOrderListener.onTakeProfitPriceChanged(price);
                    }
                }

                @Override
                public void onStopLossPriceChanged(String price) {
                    if (onDrawOrderListener != null) {
                        onDrawOrderListener.onStopLossPriceChanged(price);
                    }
                }
            });
        } else {
            drawOrderCb.setVisibility(View.GONE);
            drawOrderLineView.setVisibility(View.GONE);
        }

        if (config.showModifyOrder) {
            // The modify overlay gets the chart so it can map prices to positions;
            // canOrderLineMove decides whether its lines can be dragged.
            modifyOrderLineView.setCanOrderLineMove(config.canOrderLineMove);
            modifyOrderLineView.setVisibility(View.VISIBLE);
            modifyOrderLineView.setkLineChartView(chart);
            modifyOrderLineView.setOnPriceChangeListener(new ModifyOrderLineView.OnPriceChangeListener() {
                @Override
                public void onOrderPriceChanged(String price) {
                    if (onModifyOrderListener != null) {
                        onModifyOrderListener.onOrderPriceChanged(price);
                    }
                }

                @Override
                public void onTakeProfitPriceChanged(String price) {
                    if (onModifyOrderListener != null) {
                        onModifyOrderListener.onTakeProfitPriceChanged(price);
                    }
                }

                @Override
                public void onStopLossPriceChanged(String price) {
                    if (onModifyOrderListener != null) {
                        onModifyOrderListener.onStopLossPriceChanged(price);
                    }
                }
            });
        } else {
            modifyOrderLineView.setVisibility(View.GONE);
        }

        if (config.showOrderLine) {
            orderLineView.setkLineChartView(chart);
            orderLineView.setVisibility(View.VISIBLE);
        } else {
            orderLineView.setVisibility(View.GONE);
        }

        // initKline must run before initMoreTabLayout, because tab setup calls
        // moreTabLayout.clickTabNoEvent and later tab events use the adapter and popups created
        // here.
        initKline();
        initMoreTabLayout();
    }

    /**
     * Tab selection switches the chart, and the tab at position 0 counts as real-time only when
     * showRealTime is set, since only then is a real-time tab inserted first.
     */
    private void initMoreTabLayout() {
        moreTabLayout.setOnTabListener(new MoreTabLayout.OnTabListener<Interval>() {

            @Override
            public void onTabSelected(int position, Interval tabData) {
                changeKlineTab(tabData, config.showRealTime && position == 0);
                if (quotationMorePopupView != null) {
                    quotationMorePopupView.setInterval(tabData);
                }
            }

            @Override
            public void onMoreClicked(int position, Interval tabData) {
                showQuotationMorePopup(position);
            }
        });
        setPortraitTabData();
    }

    /**
     * Builds the portrait tabs from the first five interval types in IntervalManager.getList
     * (subList throws if there are fewer), an optional leading real-time tab of type "1m", and a
     * trailing "more" tab of empty type. Only that last tab has the more flag. Example: with
     * showRealTime set there are seven tabs: real-time, five intervals, then more.
     */
    private void setPortraitTabData() {
        List<String> intervals = IntervalManager.getList().subList(0, 5);
        List<Interval> intervalDatas = new ArrayList<>();
        for (String interval : intervals) {
            intervalDatas.add(new Interval(context.getString(IntervalManager.getTextResId(interval)), interval));
        }
        if (config.showRealTime) {
            intervalDatas.add(0, new Interval(context.getString(R.string.s_real_time), "1m"));
        }
        intervalDatas.add(new Interval(context.getString(R.string.s_more), ""));
        List<MoreTabLayout.TabData<Interval>> list = new ArrayList<>();
        for (int i = 0; i < intervalDatas.size(); i++) {
            Interval tabData = intervalDatas.get(i);
            list.add(new MoreTabLayout.TabData<>(tabData.getText(), tabData, i == intervalDatas.size() - 1));
        }
        moreTabLayout.setTabData(list, false);
        // Reselects the current interval without firing onTabSelected, so rebuilding the tabs does
        // not trigger a reload.
        moreTabLayout.clickTabNoEvent(interval, interval.getText());
    }

    /**
     * Landscape shows every interval type as a plain tab, with no "more" tab, and keeps the
     * optional real-time tab first.
     */
    private void setLandscapeTabData() {
        List<String> intervals = IntervalManager.getList();
        List<Interval> intervalDatas = new ArrayList<>();
        for (String interval : intervals) {
            intervalDatas.add(new Interval(context.getString(IntervalManager.getTextResId(interval)), interval));
        }
        if (config.showRealTime)
            intervalDatas.add(0, new Interval(context.getString(R.string.s_real_time), "1m"));
        List<MoreTabLayout.TabData<Interval>> list = new ArrayList<>();
        for (Interval tabData : intervalDatas) {
            list.add(new MoreTabLayout.TabData<>(tabData.getText(), tabData, false));
        }
        moreTabLayout.setTabData(list, false);
        moreTabLayout.clickTabNoEvent(interval, interval.getText());
    }

    /**
     * Applies the up/down colours from SetManager to each enabled overlay, then creates the chart
     * adapter and formatters, and finally applies the stored index selection.
     */
    private void initKline() {
        if (config.showRealTime) {
            pricemanagementchartview.setBuyLineColor(SetManager.getUpColorRes(context));
            pricemanagementchartview.setSellLineColor(SetManager.getDownColorRes(context));
        }

        if (config.showDrawOrder) {
            drawOrderLineView.setTakeProfitColor(SetManager.getUpColorRes(context));
            drawOrderLineView.setStopLossColor(SetManager.getDownColorRes(context));
        }

        if (config.showModifyOrder) {
            modifyOrderLineView.setBuyColor(SetManager.getUpColorRes(context));
            modifyOrderLineView.setSellColor(SetManager.getDownColorRes(context));
            modifyOrderLineView.setBuyBitmap(SetManager.getUpModifyIcon(context));
            modifyOrderLineView.setSellBitmap(SetManager.getDownModifyIcon(context));
        }

        if (config.showOrderLine) {
            orderLineView.setUpColor(SetManager.getUpColorRes(context));
            orderLineView.setDownColor(SetManager.getDownColorRes(context));
        }

        adapter = new KLineChartAdapter();
        chart.setMainDrawLine(false);
        chart.setAdapter(adapter);
        // Short labels use TimeFormatter mode 2, the form changeKlineTab also picks for intraday
        // intervals; the long formatter uses the default mode.
        chart.setDateTimeFormatter(new TimeFormatter(2, TimezoneManager.getTimeZone()));
        chart.setLongDateTimeFormatter(new TimeFormatter(TimezoneManager.getTimeZone()));
        chart.setGridColumns(4);
        chart.setGridRows(3);
        // Over-scroll room is one fifth of the display width; for example, a 1080 px wide display
        // gives 216 px.
        chart.setOverScrollRange(context.getWindowManager().getDefaultDisplay().getWidth() / 5f);
        chart.setUpColor(SetManager.getUpColorRes(context));
        chart.setDownColor(SetManager.getDownColorRes(context));
        // Chart-select setting 0 draws the selection info inside the chart; setting 1 turns that
        // off and shows a popup from onSelectedChanged instead.
        chart.setShowSelector(SetManager.getChartSelectView() == 0);
        chart.setOnSelectedChangedListener(new BaseKLineChartView.OnSelectedChangedListener() {
            @Override
            public void onSelectedChanged(BaseKLineChartView view, String[] datas) {
                if (SetManager.getChartSelectView() == 1) {
                    showChartSelectViewPopup(datas);
                }
            }

            @Override
            public void onSelectedCanceled(BaseKLineChartView view) {
                if (chartSelectViewPopupView != null) {
                    chartSelectViewPopupView.dismiss();
                }
            }
        });

        if (quotationMorePopupView == null) {
            quotationMorePopupView = new QuotationMorePopupView(context, interval);
        }

        // Reapplying the stored slots here also writes them back to SetManager and pushes them
        // into the chart before the first data load.
        changeMainDraw(mainIndex1, mainIndex2);

        if (config.showSubIndex) {
            // Sub indexes are computed by the adapter and drawn by the chart only when the index
            // picker is enabled; otherwise no child draw is set up.
            changeChildDraw(subIndexText1, subIndexText2);

            if (quotationIndexPopupView == null) {
                quotationIndexPopupView = new QuotationIndexPopupView(context, mainIndex1, mainIndex2, subIndexText1, subIndexText2);
            }
            changeIndexData();
        }
    }

    /**
     * Turns the index list into adapter sections: a status whose index is 0 becomes the "main"
     * header, one whose index is 3 becomes the "sub" header, and every other status becomes an
     * item. The click handler's position ranges rely on this order.
     */
    private void changeIndexData() {
        List<IndexStatus> indexStatuses = IndexManager.getIndexList();
        List<IndexSection> indexSections = new ArrayList<>();
        for (int i = 0; i < indexStatuses.size(); i++) {
            IndexStatus tabStatus = indexStatuses.get(i);
            if (tabStatus.getIndex() == 0) {
                indexSections.add(new IndexSection(true, context.getString(R.string.s_main)));
            } else if (tabStatus.getIndex() == 3) {
                indexSections.add(new IndexSection(true, context.getString(R.string.s_sub)));
            } else {
                indexSections.add(new IndexSection(indexStatuses.get(i)));
            }
        }
        if (indexListAdapter != null) {
            indexListAdapter.setNewData(indexSections);
        }
    }

    /**
     * Keeps the fields, the stored settings and the chart in step; both pickers reach the chart
     * only through this method.
     */
    private void changeMainDraw(int mainIndex1, int mainIndex2) {
        this.mainIndex1 = mainIndex1;
        this.mainIndex2 = mainIndex2;

        SetManager.saveMainIndexType(mainIndex1);
        SetManager.saveMainIndexType2(mainIndex2);

        chart.setMainIndex(mainIndex1, mainIndex2);
    }

    private void changeChildDraw(String subStatusText1, String subStatusText2) {
        this.subIndexText1 = subStatusText1;
        this.subIndexText2 = subStatusText2;

        SetManager.saveIndexDrawType(subIndexText1);
        SetManager.saveIndexDrawType2(subIndexText2);

        // The adapter computes the sub-index values before the chart is told which sub charts to
        // draw.
        adapter.indexCalculate(subStatusText1, subStatusText2);
        chart.setChildDraw(subStatusText1, subStatusText2);
    }

    private void changeKlineTab(Interval interval, boolean isRealTime) {
        // Compares interval types before this.interval is overwritten, so the check sees the old
        // and new tabs.
        boolean isIntervalChange = !TextUtils.equals(this.interval.getType(), interval.getType());
        this.interval = interval;

        String intervalTabStr = interval.getType();
        // Intraday types (1m to 4h) get the mode-2 short formatter; any other type gets mode 1 for
        // both the short and the long formatter.
        if (intervalTabStr.equals("1m") || intervalTabStr.equals("5m")
                || intervalTabStr.equals("15m") || intervalTabStr.equals("30m")
                || intervalTabStr.equals("1h") || intervalTabStr.equals("4h")) {
            chart.setDateTimeFormatter(new TimeFormatter(2, TimezoneManager.getTimeZone()));
            chart.setLongDateTimeFormatter(new TimeFormatter(TimezoneManager.getTimeZone()));
        } else {
            chart.setDateTimeFormatter(new TimeFormatter(1, TimezoneManager.getTimeZone()));
            chart.setLongDateTimeFormatter(new TimeFormatter(1, TimezoneManager.getTimeZone()));
        }

        // Read before the visibility changes below, so it records whether the real-time line was
        // showing before this switch.
        boolean isRealTimeBefore = pricemanagementchartview.getVisibility() == View.VISIBLE;

        // Entering real-time hides the draw and modify overlays, since they are tied to the candle
        // chart.
        if (config.showRealTime && isRealTime) {
            pricemanagementchartview.setVisibility(View.VISIBLE);
            chart.setVisibility(View.INVISIBLE);

            if (config.showDrawOrder) {
                drawOrderCb.setVisibility(View.GONE);
                drawOrderLineView.setVisibility(View.GONE);
            }

            if (config.showModifyOrder) {
                modifyOrderLineView.setVisibility(View.GONE);
            }
        } else {
            pricemanagementchartview.setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);
            // Cached bars are cleared only when leaving real-time for a different type; real-time
            // uses "1m", so moving from real-time to the 1m tab keeps its bars.
            if (isRealTimeBefore && isIntervalChange) {
                adapter.clearData();
            }

            if (config.showDrawOrder) {
                drawOrderCb.setVisibility(View.VISIBLE);
                // Showing the checkbox again also restores the draw overlay if the box is still
                // checked.
                showDrawOrderView();
            }

            if (config.showModifyOrder)
                modifyOrderLineView.setVisibility(View.VISIBLE);
        }
        refreshData();
    }

    /**
     * The overlay is shown only when draw-order is enabled and the checkbox is checked; the host
     * is told it opened each time this path shows it.
     */
    private void showDrawOrderView() {
        if (isDrawOrder()) {
            drawOrderLineView.setVisibility(VISIBLE);
            if (onDrawOrderListener != null) {
                onDrawOrderListener.onDrawOrderOpen();
            }
        } else {
            drawOrderLineView.setVisibility(GONE);
        }
    }

    private void showQuotationMorePopup(int moreTabPosition) {
        if (quotationMorePopupView == null) {
            quotationMorePopupView = new QuotationMorePopupView(context, interval);
        }
        quotationMorePopupView.setData();
        // The listener is replaced on every show so it captures the current "more" tab position; a
        // choice there relabels that tab and switches to a candle interval, never real-time.
        quotationMorePopupView.setOnQuotationMoreListener(interval -> {
            moreTabLayout.selectMore(moreTabPosition, interval.getText());
            changeKlineTab(interval, false);
        });
        new XPopup.Builder(context)
                .atView(moreTabLayout)
                .navigationBarColor(ContextCompat.getColor(context, R.color.bg2))
                .asCustom(quotationMorePopupView)
                .show();
    }

    /**
     * Both pickers edit the same slots; this popup's callbacks persist and apply the choice, then
     * rebuild the inline list so it matches.
     */
    private void showQuotationIndexPopup() {
        if (!config.showSubIndex) return;
        if (quotationIndexPopupView == null) {
            quotationIndexPopupView = new QuotationIndexPopupView(context, mainIndex1, mainIndex2, subIndexText1, subIndexText2);
        }
        quotationIndexPopupView.setOnQuotationIndexListener(new QuotationIndexPopupView.OnQuotationIndexListener() {

            @Override
            public void onMainIndexSelected(int mainIndex1, int mainIndex2) {
                changeMainDraw(mainIndex1, mainIndex2);
                changeIndexData();
            }

            @Override
            public void onSubIndexSelected(String subStatusText1, String subStatusText2) {
                changeChildDraw(subStatusText1, subStatusText2);
                changeIndexData();
            }
        });
        new XPopup.Builder(context)
                .navigationBarColor(ContextCompat.getColor(context, R.color.bg2))
                .atView(moreTabLayout)
                .asCustom(quotationIndexPopupView)
                .show();
    }

    /**
     * The popup's data is updated on every selection move, but it is built and shown only when not
     * already showing, so dragging updates the open popup.
     */
    private void showChartSelectViewPopup(String[] datas) {
        if (chartSelectViewPopupView == null) {
            chartSelectViewPopupView = new ChartSelectViewPopupView(context);
        }
        chartSelectViewPopupView.setData(datas, isPortrait);
        if (!chartSelectViewPopupView.isShow()) {
            XPopup.Builder builder = new XPopup.Builder(context)
                    .navigationBarColor(ContextCompat.getColor(context, R.color.bg2))
                    .hasShadowBg(false);
            // In portrait, DETAIL and SIMPLE layouts place the popup above the tab bar, raised by
            // 30dp; any other type anchors below the host activity's toolbar, which requires the
            // host to be a QuotationEntryOrdersActivity.
            if (isPortrait) {
                if (config.type == Config.DETAIL_TYPE || config.type == Config.SIMPLE_TYPE) {
                    builder.atView(moreTabLayout)
                            .popupPosition(PopupPosition.Top)
                            .offsetY(-DimenUtils.dpToPxInt(30f));
                } else {
                    builder.atView(((QuotationEntryOrdersActivity) context).getToolbar())
                            .popupPosition(PopupPosition.Bottom);
                }
            } else {
                builder.atView(moreTabLayout)
                        .popupPosition(PopupPosition.Top);
            }
            builder.customAnimator(new EmptyAnimator(chartSelectViewPopupView))
                    .asCustom(chartSelectViewPopupView)
                    .show();
        }
    }

    /**
     * Marks the next full load to use resetDataMove, then asks the host to reload bars for the
     * current interval.
     */
    private void refreshData() {
        chartIsMove = true;
        if (onKLineLayoutLisntener != null)
            onKLineLayoutLisntener.onRefreshData(interval);
    }

    /**
     * Replaces all bars from a full candle response. place is the number of decimals, bidp and
     * askp are the latest bid and ask, and responses for another interval are ignored.
     */
    public void showCandleLinesEntitiy(CandleLinesEntitiy candleLinesEntitiy, String interval, String place, String askp, String bidp) {
        if (!TextUtils.equals(interval, this.interval.getType()))
            return;

        try {
            if (config.showRealTime) {
                pricemanagementchartview.addLineData(bidp, askp);
            }

            // Uses place as a decimal count in the format; for example, place "2" turns 1.5 into
            // "1.50".
            chart.setValueFormatter(value -> String.format("%." + place + "f", value));

            // Any number that fails to parse ends the update in the catch: the buffer has been
            // cleared and partly refilled, but the adapter is not reset.
            kLineDataList.clear();
            KLineEntity iKLine = null;
            List<CandleLinesEntitiy.DataBean.LineDataBean> klineData = candleLinesEntitiy.getData().getLineData();
            for (int i = 0; i < klineData.size(); i++) {
                CandleLinesEntitiy.DataBean.LineDataBean dataBean = klineData.get(i);
                iKLine = new KLineEntity();
                // The first bar's previous close comes from the response's prevClose; each later
                // bar uses the close of the bar before it.
                iKLine.PreClose = Float.parseFloat(i == 0 ? dataBean.getPrevClose() : klineData.get(i - 1).getClose());
                iKLine.Close = Float.parseFloat(dataBean.getClose());
                // Every bar gets the same bid close, the bid passed with this response.
                iKLine.bidClose = Float.parseFloat(bidp);
                iKLine.DateTime = dataBean.getStartTime();
                iKLine.Date = DateUtils.format(dataBean.getStartTime(), "yyyy/MM/dd HH:mm:ss");
                iKLine.High = Float.parseFloat(dataBean.getHigh());
                iKLine.Low = Float.parseFloat(dataBean.getLow());
                iKLine.Open = Float.parseFloat(dataBean.getOpen());
                iKLine.Volume = Float.parseFloat(dataBean.getVol());
                iKLine.Place = ConvertUtil.convertToInt(place);

                kLineDataList.add(iKLine);
            }
            // The last parsed bar seeds the cached live bar that later tick and kline messages
            // update; an empty response leaves the cache unchanged.
            if (iKLine != null) {
                kLineEntity.Interval = this.interval.getType();
                kLineEntity.PreClose = iKLine.PreClose;
                kLineEntity.Close = iKLine.Close;
                kLineEntity.DateTime = iKLine.DateTime;
                kLineEntity.Date = iKLine.Date;
                kLineEntity.High = iKLine.High;
                kLineEntity.Low = iKLine.Low;
                kLineEntity.Open = iKLine.Open;
                kLineEntity.Volume = iKLine.Volume;
                kLineEntity.Place = iKLine.Place;
            }
            // Right after a refresh, orientation change or symbol change, the data goes through
            // resetDataMove once; later loads use plain resetData.
            if (chartIsMove) {
                adapter.resetDataMove(kLineDataList);
                chartIsMove = false;
            } else {
                adapter.resetData(kLineDataList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a bid/ask tick: it extends the real-time line and moves the live bar's close to the
     * ask and its bid close to the bid. Empty prices are ignored.
     */
    public void showTickdataWebSocketEntitiy(String askp, String bidp) {
        if (TextUtils.isEmpty(askp) || TextUtils.isEmpty(bidp))
            return;

        try {
            if (config.showRealTime) {
                pricemanagementchartview.addLineData(bidp, askp);
            }

            // The live bar is updated only if it belongs to the selected interval, which a full
            // load or kline message must have set.
            if (TextUtils.equals(kLineEntity.Interval, this.interval.getType())) {
                kLineEntity.Close = Float.parseFloat(askp);
                kLineEntity.bidClose = Float.parseFloat(bidp);
                // Nothing reaches the chart until it holds more than two bars.
                if (adapter.getData().size() <= 2) return;
                // Matches by start time: an equal time replaces the last bar, a later time appends
                // a new one, and an earlier time is ignored. Example: with the last bar at "1000",
                // a live bar at "1000" replaces it and one at "1060" is appended.
                if (kLineEntity.DateTime.equals(adapter.getLastData().getDateTime())) {
                    adapter.changeItem(adapter.getData().size() - 1, copyKLine(kLineEntity));
                } else if (Long.parseLong(kLineEntity.DateTime) > Long.parseLong(adapter.getLastData().getDateTime())) {
                    adapter.addLast(copyKLine(kLineEntity));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the adapter its own object, so later changes to kLineEntity do not change bars already
     * stored.
     */
    private KLineEntity copyKLine(KLineEntity src) {
        KLineEntity copy = new KLineEntity();
        copy.Interval = src.Interval;
        copy.PreClose = src.PreClose;
        copy.Close = src.Close;
        copy.bidClose = src.bidClose;
        copy.DateTime = src.DateTime;
        copy.Date = src.Date;
        copy.High = src.High;
        copy.Low = src.Low;
        copy.Open = src.Open;
        copy.Volume = src.Volume;
        copy.Place = src.Place;
        return copy;
    }

    /**
     * Only refreshes the cached live bar from a kline socket message; the chart sees it on the
     * next tick. PreClose and bidClose keep their earlier values, and parse errors are not caught
     * here.
     */
    public void showKlineWebSocketEntitiy(KlineWebSocketEntitiy entitiy, String place) {
        if (!entitiy.getI().equals(this.interval.getType())) return;

        kLineEntity.Interval = this.interval.getType();
        kLineEntity.Close = Float.parseFloat(entitiy.getc());
        kLineEntity.DateTime = entitiy.getST();
        kLineEntity.Date = DateUtils.format(entitiy.getST(), "yyyy/MM/dd HH:mm:ss");
        kLineEntity.High = Float.parseFloat(entitiy.getH());
        kLineEntity.Low = Float.parseFloat(entitiy.getL());
        kLineEntity.Open = Float.parseFloat(entitiy.getO());
        kLineEntity.Volume = Float.parseFloat(entitiy.getV());
        kLineEntity.Place = ConvertUtil.convertToInt(place);
    }

    /**
     * Passes the edited order's prices and buy/sell type to the modify overlay; does nothing
     * unless the config enables it.
     */
    public void setModifyOrderData(String orderPriceText, String takeProfitPriceText, String stopLossPriceText, String bsType) {
        if (config.showModifyOrder) {
            modifyOrderLineView.setOrderText(orderPriceText);
            modifyOrderLineView.setTakeProfitText(takeProfitPriceText);
            modifyOrderLineView.setStopLossText(stopLossPriceText);
            modifyOrderLineView.setBsType(bsType);
        }
    }

    /**
     * This setter and the three after it act only when order lines are enabled, so hosts can call
     * them under any config.
     */
    public void setPositionList(List<OrderLineEntity> list) {
        if (config.showOrderLine) {
            orderLineView.setPositionList(list);
        }
    }

    public void setPendingList(List<OrderLineEntity> list) {
        if (config.showOrderLine) {
            orderLineView.setPendingList(list);
        }
    }

    public void setFollowList(List<OrderLineEntity> list) {
        if (config.showOrderLine) {
            orderLineView.setFollowList(list);
        }
    }

    public void clearAllList() {
        if (config.showOrderLine) {
            orderLineView.clearAllList();
        }
    }

    /**
     * Portrait layout: a 30dp tab bar and a 320dp chart unless the chart fills its height, the
     * index button instead of the inline list, and portrait tabs. It ends by requesting a reload
     * that will go through resetDataMove.
     */
    public void onPortraitChanged() {
        isPortrait = true;

        ViewUtils.setHeight(moreTabLayout, DimenUtils.dpToPxInt(30));
        if (!config.chartFullHeight) {
            ViewUtils.setHeight(kLineCl, DimenUtils.dpToPxInt(320));
            kLineCl.setPadding(0, 0, 0, 0);
        }

        if (config.showFullScreen) {
            fullScreenAciv.setVisibility(View.VISIBLE);
        } else {
            fullScreenAciv.setVisibility(View.GONE);
        }

        if (config.showSubIndex) {
            indexFl.setVisibility(View.VISIBLE);
            indexRv.setVisibility(View.GONE);
        } else {
            indexFl.setVisibility(View.GONE);
            indexRv.setVisibility(View.GONE);
        }

        chartIsMove = true;
        // The adapter is notified right after chartIsMove is set and before the tabs are rebuilt
        // and the reload is requested.
        adapter.onlyNotifyDataSetChanged();
        setPortraitTabData();
        refreshData();
    }

    /**
     * Landscape layout: a 40dp tab bar and a chart sized to the screen height minus 100dp, the
     * fullscreen icon always hidden, the inline index list instead of the button, and every
     * interval as a tab.
     */
    public void onLandscapeChanged() {
        isPortrait = false;

        ViewUtils.setHeight(moreTabLayout, DimenUtils.dpToPxInt(40));
        if (!config.chartFullHeight) {
            ViewUtils.setHeight(kLineCl, DimenUtils.getScreenHeight() - DimenUtils.dpToPxInt(100));
            kLineCl.setPadding(0, 0, 0, 5);
        }

        fullScreenAciv.setVisibility(View.GONE);

        if (config.showSubIndex) {
            indexFl.setVisibility(View.GONE);
            indexRv.setVisibility(View.VISIBLE);
        } else {
            indexFl.setVisibility(View.GONE);
            indexRv.setVisibility(View.GONE);
        }

        chartIsMove = true;
        adapter.onlyNotifyDataSetChanged();
        setLandscapeTabData();
        refreshData();
    }

    /**
     * Clears the real-time line for the new symbol and marks the next full load to use
     * resetDataMove; it does not request a reload itself.
     */
    public void onSymbolChanged() {
        if (config.showRealTime) {
            pricemanagementchartview.clearLineData();
        }
        chartIsMove = true;
    }

    /**
     * Rebuilds the portrait tabs whatever the orientation, reselects the current interval, and
     * refreshes the popups and index list so settings changed elsewhere show up.
     */
    public void onVisible() {
        setPortraitTabData();
        moreTabLayout.clickTabNoEvent(interval, interval.getText());

        if (quotationMorePopupView != null) {
            quotationMorePopupView.setData();
        }

        if (config.showSubIndex) {
            if (quotationIndexPopupView != null) {
                quotationIndexPopupView.setData();
            }
            changeIndexData();
        }
    }

    /**
     * Reapplies the up/down colours and icons from SetManager to every enabled part, the same way
     * initKline sets them.
     */
    public void onUpDownColorChanged() {
        if (config.showRealTime) {
            pricemanagementchartview.setBuyLineColor(SetManager.getUpColorRes(context));
            pricemanagementchartview.setSellLineColor(SetManager.getDownColorRes(context));
        }

        if (config.showDrawOrder) {
            drawOrderLineView.setTakeProfitColor(SetManager.getUpColorRes(context));
            drawOrderLineView.setStopLossColor(SetManager.getDownColorRes(context));
        }

        if (config.showModifyOrder) {
            modifyOrderLineView.setBuyColor(SetManager.getUpColorRes(context));
            modifyOrderLineView.setSellColor(SetManager.getDownColorRes(context));
            modifyOrderLineView.setBuyBitmap(SetManager.getUpModifyIcon(context));
            modifyOrderLineView.setSellBitmap(SetManager.getDownModifyIcon(context));
        }

        if (config.showOrderLine) {
            orderLineView.setUpColor(SetManager.getUpColorRes(context));
            orderLineView.setDownColor(SetManager.getDownColorRes(context));
        }

        chart.setUpColor(SetManager.getUpColorRes(context));
        chart.setDownColor(SetManager.getDownColorRes(context));
    }

    /**
     * Updates the time zone on the existing formatters in place, and only when they are
     * TimeFormatter instances.
     */
    public void onTimezoneChanged() {
        IDateTimeFormatter formatter = chart.getDateTimeFormatter();
        if (formatter instanceof TimeFormatter) {
            ((TimeFormatter) formatter).setTimeZone(TimezoneManager.getTimeZone());
        }
        formatter = chart.getLongDateTimeFormatter();
        if (formatter instanceof TimeFormatter) {
            ((TimeFormatter) formatter).setTimeZone(TimezoneManager.getTimeZone());
        }
    }

    /**
     * Re-reads the chart-select setting: 0 shows the in-chart selector, while 1 relies on the
     * popup.
     */
    public void onSelectViewChanged() {
        chart.setShowSelector(SetManager.getChartSelectView() == 0);
    }

    /**
     * Pushes a price entered by the host into whichever overlays are active; this and the next two
     * methods are the inbound side of the draw and modify listeners.
     */
    public void onOrderPriceChanged(String price) {
        if (isDrawOrder()) {
            drawOrderLineView.setOrderPrice(price);
        }
        if (config.showModifyOrder) {
            modifyOrderLineView.setOrderPrice(price);
        }
    }

    public void onStopLossPriceChanged(String price) {
        if (isDrawOrder()) {
            drawOrderLineView.setStopLossPrice(price);
        }
        if (config.showModifyOrder) {
            modifyOrderLineView.setStopLossPrice(price);
        }
    }

    public void onTakeProfitPriceChanged(String price) {
        if (isDrawOrder()) {
            drawOrderLineView.setTakeProfitPrice(price);
        }
        if (config.showModifyOrder) {
            modifyOrderLineView.setTakeProfitPrice(price);
        }
    }

    public int getMainIndex1() {
        return mainIndex1;
    }

    public int getMainIndex2() {
        return mainIndex2;
    }

    public String getSubIndexText1() {
        return subIndexText1;
    }

    public String getSubIndexText2() {
        return subIndexText2;
    }

    /**
     * True only when draw-order is enabled in the config and its checkbox is checked.
     */
    public boolean isDrawOrder() {
        return config.showDrawOrder && drawOrderCb.isChecked();
    }

    public void setOnDrawOrderListener(OnDrawOrderListener onDrawOrderListener) {
        this.onDrawOrderListener = onDrawOrderListener;
    }

    public void setOnModifyOrderListener(OnModifyOrderListener onModifyOrderListener) {
        this.onModifyOrderListener = onModifyOrderListener;
    }

    /**
     * Hides the fullscreen icon and returns whether it was visible, so the caller can restore it
     * later with setFullScreenIconVisible.
     */
    public boolean setFullScreenIconGone() {
        boolean hasFullScreenIcon = fullScreenAciv.getVisibility() == View.VISIBLE;
        this.fullScreenAciv.setVisibility(View.GONE);
        return hasFullScreenIcon;
    }

    public void setFullScreenIconVisible() {
        this.fullScreenAciv.setVisibility(View.VISIBLE);
    }

    /**
     * Host callbacks: onRefreshData asks for bars for the given interval, and onFullScreen comes
     * from the fullscreen icon.
     */
    public interface OnKLineLayoutLisntener {
        void onRefreshData(Interval interval);

        void onFullScreen();
    }

    /**
     * onDrawOrderOpen fires each time the draw overlay is shown; the price callbacks carry values
     * dragged on that overlay.
     */
    public interface OnDrawOrderListener {
        void onDrawOrderOpen();

        void onOrderPriceChanged(String price);

        void onTakeProfitPriceChanged(String price);

        void onStopLossPriceChanged(String price);
    }

    public interface OnModifyOrderListener {
        void onOrderPriceChanged(String price);

        void onTakeProfitPriceChanged(String price);

        void onStopLossPriceChanged(String price);
    }

    /**
     * Feature presets for the panel: constructors are private, so the three shared instances are
     * the only ones. Their fields are public and mutable, so a change to one affects every layout
     * using that preset.
     */
    public static class Config {
        public static final int DETAIL_TYPE = 1;
        public static final int ORDER_TYPE = 2;
        public static final int SIMPLE_TYPE = 3;

        /**
         * Uses the no-argument constructor, so it keeps the field defaults below: type 1
         * (DETAIL_TYPE), full-height chart, sub-index picker, fullscreen icon and order lines on,
         * real-time, draw and modify off.
         */
        public static final Config DETAIL_CONFIG = new Config();
        public static final Config ORDER_CONFIG = new Config(Config.ORDER_TYPE);
        public static final Config SIMPLE_CONFIG = new Config(Config.SIMPLE_TYPE);

        private Config() {
        }

        /**
         * Java runs field initializers before this body, so each case overrides the defaults;
         * canOrderLineMove is never changed and stays true.
         */
        private Config(int type) {
            this.type = type;
            switch (type) {
                case ORDER_TYPE:
                    chartFullHeight = false;
                    showRealTime = true;
                    showSubIndex = false;
                    showFullScreen = true;
                    showDrawOrder = true;
                    showModifyOrder = false;
                    showOrderLine = false;
                    break;
                case SIMPLE_TYPE:
                    chartFullHeight = false;
                    showRealTime = true;
                    showSubIndex = false;
                    showFullScreen = false;
                    showDrawOrder = false;
                    showModifyOrder = false;
                    showOrderLine = false;
                    break;
            }
        }

        public int type = 1;
        public boolean chartFullHeight = true;
        public boolean showRealTime = false;
        public boolean showSubIndex = true;
        public boolean showFullScreen = true;
        public boolean showDrawOrder = false;
        public boolean showModifyOrder = false;
        public boolean showOrderLine = true;
        public boolean canOrderLineMove = true;
    }
}
