/*
 * Shows one trader's statistics: a block of text values, an equity/balance line chart with a
 * press-and-hold readout, and a portfolio pie chart beside a list. initViewCreated binds the
 * views, configures both charts and the list, then calls refreshData, which sends two presenter
 * requests for the same strategyId. showTraderStatisticsEntity fills the text values, and
 * showTraderChartStatisticsEntity feeds the two chart builders. A long press on either chart locks
 * the nested scroll view and, inside TraderDetailActivity, the pager, and the end of that gesture
 * unlocks them. The line chart's touch, gesture and selection listeners share the long-press flag
 * and the press coordinates.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.melmero.advance.R;
import com.melmero.advance.mpchart.ValueBalanceMarkerView;
import com.melmero.advance.mvp.model.entity.TraderChartStatisticsEntity;
import com.melmero.advance.mvp.model.entity.TraderStatisticsEntity;
import com.melmero.advance.mvp.presenter.TraderDataStatisticsPresenter;
import com.melmero.advance.mvp.ui.activity.TraderDetailActivity;
import com.melmero.advance.mvp.ui.adapter.PortfolioListAdapter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseFragment;
import com.module.common.util.ConvertUtil;
import com.module.common.util.io.ImageUtils;
import com.module.common.view.LockableNestedScrollView;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.common.widget.round.RoundTextView;
import com.module.mvp.factory.RequiresPresenter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The presenter named in the annotation is the one getPresenter() returns. refreshData uses it to
 * start both loads.
 */
@RequiresPresenter(TraderDataStatisticsPresenter.class)
public class TraderDataStatisticsFragment extends BaseFragment<TraderDataStatisticsPresenter> {

    /**
     * Its scrolling is turned off during a long press on either chart and back on when the gesture
     * ends, so the finger drags the chart and not the page.
     */
    protected LockableNestedScrollView nestedScrollView;

    /**
     * Each of these takes one string from TraderStatisticsEntity as it is, with no formatting, in
     * showTraderStatisticsEntity.
     */
    protected AppCompatTextView banlanceActv;
    protected AppCompatTextView closedPnlActv;
    protected AppCompatTextView totalCloseOrdersActv;
    protected AppCompatTextView profitOrdersActv;
    protected AppCompatTextView totalWinRateActv;
    protected AppCompatTextView weekProfitRateActv;
    protected AppCompatTextView maxRetracementActv;
    protected AppCompatTextView thirtyProfitRateActv;
    protected AppCompatTextView monthlyAvgOrdersActv;
    protected AppCompatTextView speculationInfoActv;
    protected AppCompatTextView avgHoldingDurationActv;
    protected AppCompatTextView totalTradingDurationActv;

    /**
     * getvalueBalanceBitmap reads this view to produce its bitmap.
     */
    protected ConstraintLayout valuebalanceDataLayout;
    /**
     * Shown in place of the line chart when the asset list is null or empty, or when the chart
     * request fails. It is hidden whenever chart data is drawn.
     */
    protected LinearLayout valueBalanceLayout;
    protected LineChart valueBalanceLineChart;
    /**
     * Kept from initValueBalanceLineChart so every data load can reset the label count and date
     * formatter without fetching the axis again.
     */
    private XAxis valueBalanceLineChartXAxis;
    /**
     * The dot and the date label sit outside the chart. The selection listener places them by
     * their top and left margins and shows or hides them.
     */
    protected View valueBalanceDotV;
    protected RoundTextView valueBalanceDateActv;

    /**
     * Shown when there are no contracts or the chart request fails. portfolioGroup, which gathers
     * the pie and the list, is shown only while contract data is drawn.
     */
    protected LinearLayout portfolioLayout;
    protected AppCompatTextView winRateTitleActv;
    protected AppCompatTextView percentageTitleActv;
    protected AppCompatTextView varietyTitleActv;
    protected RecyclerView portfolioRv;
    protected PieChart portfolioPiechart;
    protected Group portfolioGroup;

    /**
     * Seven colors as packed ARGB ints written in signed decimal. The pie repeats them across
     * slices, and the same array goes to the list adapter.
     */
    private final Integer[] mColors = {-964022, -277733, -10704003, -14641428, -3913522, -13583929, -7375894};
    private PortfolioListAdapter portfolioListAdapter;

    /**
     * Holds the last successful statistics response. It stays null until one arrives, and a failed
     * response leaves it unchanged.
     */
    private TraderStatisticsEntity entity;

    /**
     * True only between onChartLongPressed and onChartGestureEnd. The touch listener reads it to
     * decide whether move events reach the chart.
     */
    private boolean valueBalanceIsLongPressed = false;
    /**
     * The press point from the last long press, in chart view pixels. It is used when a highlight
     * has no pixel position, and it is reset to zero after each selection and at gesture end so a
     * stale press is never reused.
     */
    private float valueBalancePressedX = 0f;
    private float valueBalancePressedY = 0f;

    /**
     * Stays empty when the fragment has no arguments. Both requests are then sent with an empty
     * id.
     */
    private String strategyId = "";

    /**
     * Stores the id under the "strategyId" key in the arguments Bundle, so initViewCreated can
     * read it back, also after the fragment is recreated from saved state.
     */
    public static TraderDataStatisticsFragment newInstance(String strategyId) {
        TraderDataStatisticsFragment fragment = new TraderDataStatisticsFragment();
        Bundle args = new Bundle();
        args.putString("strategyId", strategyId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds every view before any chart or list setup, and calls refreshData last. The show
     * methods write into these fields, so all of them must be set first.
     */
    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);

        // With no arguments, strategyId keeps its empty default. getString's second argument also
        // turns a missing key into an empty string.
        if (getArguments() != null) {
            strategyId = getArguments().getString("strategyId", "");
        }

        nestedScrollView = view.findViewById(R.id.nestedscrollview);

        banlanceActv = view.findViewById(R.id.balance_actv);
        closedPnlActv = view.findViewById(R.id.closed_pnl_actv);
        totalCloseOrdersActv = view.findViewById(R.id.total_close_orders_actv);
        profitOrdersActv = view.findViewById(R.id.profit_orders_actv);
        totalWinRateActv = view.findViewById(R.id.total_win_rate_actv);
        weekProfitRateActv = view.findViewById(R.id.week_profit_rate_actv);
        maxRetracementActv = view.findViewById(R.id.max_retracement_actv);
        thirtyProfitRateActv = view.findViewById(R.id.thirty_profit_rate_actv);
        monthlyAvgOrdersActv = view.findViewById(R.id.monthly_avg_orders_actv);
        speculationInfoActv = view.findViewById(R.id.speculation_info_actv);
        avgHoldingDurationActv = view.findViewById(R.id.avg_holding_duration_actv);
        totalTradingDurationActv = view.findViewById(R.id.total_trading_duration_actv);

        valuebalanceDataLayout = view.findViewById(R.id.valuebalance_data_layout);
        valueBalanceLayout = view.findViewById(R.id.value_balance_layout);
        valueBalanceLineChart = view.findViewById(R.id.value_balance_linechart);
        valueBalanceDotV = view.findViewById(R.id.value_balance_dot_v);
        valueBalanceDateActv = view.findViewById(R.id.value_balance_date_actv);

        portfolioLayout = view.findViewById(R.id.portfolio_layout);
        winRateTitleActv = view.findViewById(R.id.win_rate_title_actv);
        percentageTitleActv = view.findViewById(R.id.percentage_title_actv);
        varietyTitleActv = view.findViewById(R.id.variety_title_actv);
        portfolioRv = view.findViewById(R.id.portfolio_rv);
        portfolioPiechart = view.findViewById(R.id.portfolio_piechart);
        portfolioGroup = view.findViewById(R.id.portfolio_group);

        initValueBalanceLineChart();
        initPieChart();

        portfolioListAdapter = new PortfolioListAdapter(mColors);

        // Turns off the change animation so rows refreshed by setNewData are redrawn in place. The
        // cast assumes the default animator, which is a SimpleItemAnimator.
        if (portfolioRv.getItemAnimator() != null) {
            ((SimpleItemAnimator) portfolioRv.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // Tells RecyclerView that item changes do not resize the list itself, which spares it a
        // relayout of its parent.
        portfolioRv.setHasFixedSize(true);
        // A 10dp divider drawn in a transparent color, which works only as vertical spacing
        // between rows.
        HorizontalDividerItemDecoration horizontalDividerItemDecoration = new HorizontalDividerItemDecoration.Builder(mContext)
                .size(DensityUtil.dp2px(10))
                .colorResId(R.color.transparent)
                .build();
        portfolioRv.addItemDecoration(horizontalDividerItemDecoration);
        portfolioRv.setAdapter(portfolioListAdapter);

        // The first load. Later loads come from onResume.
        refreshData();
    }

    /**
     * Reloads both requests when the fragment returns to the foreground, but only once the
     * inherited isInited flag is true. Before that, the load from initViewCreated stands alone.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isInited) {
            refreshData();
        }
    }

    /**
     * Sets up the line chart once: a fixed scale, no zoom, no tap highlighting, and a long press
     * as the only way to select a point. The listeners below link the chart to the scroll lock,
     * the dot and the date label.
     */
    private void initValueBalanceLineChart() {
        // An empty no-data text means a cleared chart draws nothing, while valueBalanceLayout is
        // shown instead.
        valueBalanceLineChart.setNoDataText("");
        valueBalanceLineChart.getDescription().setEnabled(false);
        valueBalanceLineChart.setDrawGridBackground(false);
        // Double-tap zoom, pinch scaling and tap highlighting are all off. Touch stays on so the
        // gesture listener still gets long presses.
        valueBalanceLineChart.setDoubleTapToZoomEnabled(false);
        valueBalanceLineChart.setScaleEnabled(false);
        valueBalanceLineChart.setTouchEnabled(true);
        valueBalanceLineChart.setHighlightPerTapEnabled(false);
        valueBalanceLineChart.getLegend().setEnabled(false);

        valueBalanceLineChartXAxis = valueBalanceLineChart.getXAxis();
        valueBalanceLineChartXAxis.setTextColor(getAppColor(R.color.c15));
        valueBalanceLineChartXAxis.setTextSize(10);
        valueBalanceLineChartXAxis.setDrawGridLines(false);
        valueBalanceLineChartXAxis.setDrawAxisLine(true);
        valueBalanceLineChartXAxis.setAxisLineWidth(0.5f);
        valueBalanceLineChartXAxis.setAxisLineColor(getAppColor(R.color.c16));

        valueBalanceLineChartXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // Only the left axis is drawn, with labels and grid lines. Entries depend on the left axis
        // by default, which is why both pixel conversions below use the LEFT transformer.
        YAxis valueBalanceLineChartLeftYAxis = valueBalanceLineChart.getAxisLeft();
        valueBalanceLineChartLeftYAxis.setEnabled(true);
        valueBalanceLineChartLeftYAxis.setTextColor(getAppColor(R.color.c15));
        valueBalanceLineChartLeftYAxis.setTextSize(10);
        valueBalanceLineChartLeftYAxis.setDrawAxisLine(false);
        valueBalanceLineChartLeftYAxis.setDrawGridLines(true);
        valueBalanceLineChartLeftYAxis.setDrawLabels(true);
        valueBalanceLineChartLeftYAxis.setGridColor(getAppColor(R.color.c16));
        valueBalanceLineChartLeftYAxis.setGridLineWidth(0.5f);
        YAxis valueBalanceLineChartRightYAxis = valueBalanceLineChart.getAxisRight();
        valueBalanceLineChartRightYAxis.setEnabled(false);

        // The marker draws over the highlighted entry. Its content comes from
        // ValueBalanceMarkerView.
        ValueBalanceMarkerView mv = new ValueBalanceMarkerView(getContext());
        mv.setChartView(valueBalanceLineChart);
        valueBalanceLineChart.setMarker(mv);

        // Returning true swallows the event before the chart sees it. So move events are kept from
        // the chart until a long press sets the flag, and after that a drag moves the highlight
        // along the line. Other actions, such as down and up, always pass through, so gestures are
        // still detected.
        valueBalanceLineChart.setOnTouchListener((v, event) -> {
            if (event != null && event.getAction() == MotionEvent.ACTION_MOVE) {
                return !valueBalanceIsLongPressed;
            }
            return false;
        });

        // Places the dot on the selected point and the date label above its x position. It also
        // clears the stored press point, so the next selection cannot reuse it.
        valueBalanceLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (e != null && e.getData() != null && h != null) {
                    valueBalanceDotV.setVisibility(View.VISIBLE);
                    valueBalanceDateActv.setVisibility(View.VISIBLE);
                    // The cast holds because setValueBalanceLineChartData attaches the
                    // AssetsEntity as each entry's data.
                    valueBalanceDateActv.setText(((TraderChartStatisticsEntity.AssetsEntity) e.getData()).getDate());

                    float xPX = h.getXPx();
                    float yPX = h.getYPx();
                    // Zero in both pixel coordinates is taken to mean the highlight carries no
                    // position. The point is then projected from the entry's x and y through the
                    // left-axis transformer. If a projected coordinate is still zero, or the
                    // projection throws, the long-press coordinates are used instead.
                    if (xPX == 0 && yPX == 0) {
                        try {
                            Transformer trans = valueBalanceLineChart.getTransformer(YAxis.AxisDependency.LEFT);
                            MPPointD p = trans.getPixelForValues(e.getX(), e.getY());
                            xPX = (float) p.x;
                            if (xPX == 0) {
                                xPX = valueBalancePressedX;
                            }
                            yPX = (float) p.y;
                            if (yPX == 0) {
                                yPX = valueBalancePressedY;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            xPX = valueBalancePressedX;
                            yPX = valueBalancePressedY;
                        }
                    }

                    // The label is placed as if it were 38dp wide and centred on the point. Its
                    // left margin is x minus 19dp, clamped at 0. For example, at density 3 and x =
                    // 100px, the margin is 100 - 57 = 43px, while x = 30px gives -27, clamped to
                    // 0.
                    float formatWidth = DensityUtil.dp2px(38);

                    float actvLeft = xPX - formatWidth / 2f;
                    if (actvLeft < 0) {
                        actvLeft = 0;
                    }

                    ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) valueBalanceDateActv.getLayoutParams();
                    layoutParams1.setMargins((int) actvLeft, 0, 0, 0);
                    valueBalanceDateActv.setLayoutParams(layoutParams1);

                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) valueBalanceDotV.getLayoutParams();
                    // The dot's top-left corner is moved 6dp up and to the left of the point. At
                    // density 2 and a point at (200, 80), the margins are (188, 68).
                    layoutParams.setMargins((int) (xPX - DensityUtil.dp2px(6)), (int) (yPX - DensityUtil.dp2px(6)), 0, 0);
                    valueBalanceDotV.setLayoutParams(layoutParams);

                    valueBalancePressedX = 0f;
                    valueBalancePressedY = 0f;
                }
            }

            @Override
            public void onNothingSelected() {
                valueBalanceDotV.setVisibility(View.GONE);
                valueBalanceDateActv.setVisibility(View.GONE);
            }
        });

        valueBalanceLineChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            // Undoes everything a long press set up. It clears the flag and the press point,
            // removes the highlight, hides the readout, and gives scrolling back to the scroll
            // view and, when the host is TraderDetailActivity, to its pager.
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                valueBalanceIsLongPressed = false;
                valueBalancePressedX = 0;
                valueBalancePressedY = 0;
                valueBalanceLineChart.highlightValue(null);
                valueBalanceDotV.setVisibility(View.GONE);
                valueBalanceDateActv.setVisibility(View.GONE);

                nestedScrollView.setScrollingEnabled(true);
                if (getActivity() != null && getActivity() instanceof TraderDetailActivity) {
                    ((TraderDetailActivity) getActivity()).setViewPagerScrollable(true);
                }
            }

            // Locks outer scrolling first, so the rest of the gesture stays on the chart. It then
            // records the press, turns the touch pixel into a chart x value, and highlights that x
            // on the first data set. The selection listener then places the readout.
            @Override
            public void onChartLongPressed(MotionEvent me) {
                nestedScrollView.setScrollingEnabled(false);
                if (getActivity() != null && getActivity() instanceof TraderDetailActivity) {
                    ((TraderDetailActivity) getActivity()).setViewPagerScrollable(false);
                }

                valueBalanceIsLongPressed = true;
                valueBalancePressedX = me.getX();
                valueBalancePressedY = me.getY();

                Transformer trans = valueBalanceLineChart.getTransformer(YAxis.AxisDependency.LEFT);
                MPPointD p = trans.getValuesByTouchPoint(valueBalancePressedX, valueBalancePressedY);
                // Data set 0 is the equity line, since both build paths put equity first. Only the
                // x value is passed, so the library finds the entry nearest that x.
                valueBalanceLineChart.highlightValue((float) p.x, 0);
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
    }

    /**
     * Turns the asset list into two lines sharing one x index: equity first, then balance. A null
     * or empty list shows valueBalanceLayout and clears the chart. Later loads replace the values
     * in the existing data sets and keep their styling. A parse failure is caught and logged, and
     * the chart keeps whatever it held before.
     */
    private void setValueBalanceLineChartData(List<TraderChartStatisticsEntity.AssetsEntity> mAssets) {
        if (mAssets == null || mAssets.isEmpty()) {
            valueBalanceLayout.setVisibility(View.VISIBLE);
            valueBalanceLineChart.setVisibility(View.GONE);
            valueBalanceLineChart.clear();
            return;
        } else {
            valueBalanceLayout.setVisibility(View.GONE);
            valueBalanceLineChart.setVisibility(View.VISIBLE);
        }

        try {

            List<Entry> equityLineEntries = new ArrayList<>();
            List<Entry> balanceLineEntries = new ArrayList<>();

            // A snapshot for the axis formatter. The formatter outlives this call, so it reads
            // this copy and not the caller's list.
            List<TraderChartStatisticsEntity.AssetsEntity> assets = new ArrayList<>(mAssets);

            final int dataSize = mAssets.size();
            // Each asset becomes one equity and one balance entry at x = i, and both carry the
            // asset as data for the selection listener. Float.parseFloat throws on a null or
            // non-numeric string, which ends the whole update in the catch below.
            for (int i = 0; i < dataSize; i++) {
                TraderChartStatisticsEntity.AssetsEntity mAsset = mAssets.get(i);

                float equity = Float.parseFloat(mAsset.getEquity());
                Entry equityEntry = new Entry(i, equity, mAsset);
                equityLineEntries.add(equityEntry);

                float balance = Float.parseFloat(mAsset.getBalance());
                Entry balanceEntry = new Entry(i, balance, mAsset);
                balanceLineEntries.add(balanceEntry);
            }

            // Shows at most 7 labels, and forces the exact count only when there are 7 or fewer
            // points. With 5 assets, labels fall exactly on x = 0 to 4. With 30 assets, the
            // library picks 7 positions.
            valueBalanceLineChartXAxis.setLabelCount(Math.min(balanceLineEntries.size(), 7), balanceLineEntries.size() <= 7);
            // Maps an axis value to the date of the asset at that index. The value is truncated,
            // so 2.0 or 2.6 reads index 2. Indices below 0 or at or past the size give an empty
            // label. With a single asset, only value 0 gets a date, since the axis can place
            // labels around the lone point.
            valueBalanceLineChartXAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    String dateStr = "";
                    try {
                        if (assets.size() == 1 && value != 0f) {
                            dateStr = "";
                        } else if (assets.size() <= (int) value || value < 0) {
                            dateStr = "";
                        } else {
                            dateStr = assets.get((int) value).getDate();
                        }
                    } catch (Exception e) {
                        dateStr = "";
                        e.printStackTrace();
                    }
                    return dateStr;
                }
            });

            // On later loads, the data sets made the first time are reused. Index 0 is equity and
            // index 1 is balance, matching the order in which LineData is built below.
            // notifyDataChanged recomputes the data's bounds, and the chart's notifyDataSetChanged
            // then recalculates its axes.
            if (valueBalanceLineChart.getData() != null &&
                    valueBalanceLineChart.getData().getDataSetCount() > 0) {
                LineDataSet equityData = valueBalanceLineChart.getData().getDataSetByIndex(0);
                equityData.setValues(equityLineEntries);
                // A line needs two points, so circles are drawn only for a single entry. They mark
                // that one value in the line's own color.
                if (equityLineEntries.size() > 1) {
                    equityData.setDrawCircles(false);
                    equityData.setDrawCircleHole(false);
                } else {
                    equityData.setDrawCircles(true);
                    equityData.setDrawCircleHole(false);
                    equityData.setCircleColor(getAppColor(R.color.blue));
                }

                LineDataSet balanceData = valueBalanceLineChart.getData().getDataSetByIndex(1);
                balanceData.setValues(balanceLineEntries);
                if (balanceLineEntries.size() > 1) {
                    balanceData.setDrawCircles(false);
                    balanceData.setDrawCircleHole(false);
                } else {
                    balanceData.setDrawCircles(true);
                    balanceData.setDrawCircleHole(false);
                    balanceData.setCircleColor(getAppColor(R.color.red));
                }

                valueBalanceLineChart.getData().notifyDataChanged();
                valueBalanceLineChart.notifyDataSetChanged();

            } else {
                // First load: both sets are built with their color, a dashed highlight line of
                // 10px dashes and 10px gaps, no value labels and a 1.5 line width.
                LineDataSet equityLineDataSet = new LineDataSet(equityLineEntries, "");
                equityLineDataSet.setColor(getAppColor(R.color.blue));
                equityLineDataSet.setHighlightEnabled(true);
                equityLineDataSet.setHighLightColor(getAppColor(R.color.theme));
                equityLineDataSet.setHighlightLineWidth(1f);
                equityLineDataSet.enableDashedHighlightLine(10, 10, 0);
                if (equityLineEntries.size() > 1) {
                    equityLineDataSet.setDrawCircles(false);
                    equityLineDataSet.setDrawCircleHole(false);
                } else {
                    equityLineDataSet.setDrawCircles(true);
                    equityLineDataSet.setDrawCircleHole(false);
                    equityLineDataSet.setCircleColor(getAppColor(R.color.blue));
                }
                equityLineDataSet.setDrawValues(false);
                equityLineDataSet.setLineWidth(1.5f);

                LineDataSet balanceLineDataSet = new LineDataSet(balanceLineEntries, "");
                balanceLineDataSet.setColor(getAppColor(R.color.red));
                balanceLineDataSet.setHighlightEnabled(true);
                balanceLineDataSet.setHighLightColor(getAppColor(R.color.theme));
                balanceLineDataSet.setHighlightLineWidth(1f);
                balanceLineDataSet.enableDashedHighlightLine(10, 10, 0);
                if (balanceLineEntries.size() > 1) {
                    balanceLineDataSet.setDrawCircles(false);
                    balanceLineDataSet.setDrawCircleHole(false);
                } else {
                    balanceLineDataSet.setDrawCircles(true);
                    balanceLineDataSet.setDrawCircleHole(false);
                    balanceLineDataSet.setCircleColor(getAppColor(R.color.red));
                }
                balanceLineDataSet.setDrawValues(false);
                balanceLineDataSet.setLineWidth(1.5f);

                // Equity is added before balance. The reuse branch above and the long-press
                // highlight both depend on this order.
                LineData lineData = new LineData(equityLineDataSet, balanceLineDataSet);

                valueBalanceLineChart.setData(lineData);
            }

            // Redraws the chart on both paths.
            valueBalanceLineChart.invalidate();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the portfolio pie as a ring: a 75 percent hole, no translucent inner circle, a centre
     * title, and no slice labels or legend. The list beside the pie explains the slices.
     */
    private void initPieChart() {
        portfolioPiechart.setNoDataText("");
        portfolioPiechart.getDescription().setEnabled(false);
        portfolioPiechart.setHoleRadius(75f);
        portfolioPiechart.setTransparentCircleRadius(0f);
        portfolioPiechart.setHoleColor(getAppColor(R.color.transparent));
        portfolioPiechart.setRotationAngle(230f);
        portfolioPiechart.setRotationEnabled(true);
        // Slice values are used as given. The ratios already arrive as percentages, so the library
        // does not rescale them.
        portfolioPiechart.setUsePercentValues(false);
        portfolioPiechart.setDrawHoleEnabled(true);

        portfolioPiechart.setDrawCenterText(true);
        portfolioPiechart.setCenterText(getString(R.string.s_portfolio_2));
        portfolioPiechart.setCenterTextSize(12f);
        portfolioPiechart.setCenterTextColor(getAppColor(R.color.text1));

        portfolioPiechart.setDrawEntryLabels(false);
        portfolioPiechart.getLegend().setEnabled(false);

        // On the pie, a long press only locks outer scrolling so the ring can be rotated, and the
        // end of the gesture unlocks it. Nothing is highlighted here.
        portfolioPiechart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                nestedScrollView.setScrollingEnabled(true);
                if (getActivity() != null && getActivity() instanceof TraderDetailActivity) {
                    ((TraderDetailActivity) getActivity()).setViewPagerScrollable(true);
                }
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
                nestedScrollView.setScrollingEnabled(false);
                if (getActivity() != null && getActivity() instanceof TraderDetailActivity) {
                    ((TraderDetailActivity) getActivity()).setViewPagerScrollable(false);
                }
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
    }

    /**
     * Builds one slice per contract from its ratio, colored by repeating mColors, then hands the
     * same list to the adapter. A null or empty list shows portfolioLayout and clears the pie.
     */
    private void setPieChartData(List<TraderChartStatisticsEntity.ContractEntity> mContract) {
        if (mContract == null || mContract.isEmpty()) {
            portfolioLayout.setVisibility(View.VISIBLE);
            portfolioGroup.setVisibility(View.GONE);
            portfolioPiechart.clear();
            return;
        } else {
            portfolioLayout.setVisibility(View.GONE);
            portfolioGroup.setVisibility(View.VISIBLE);
        }

        try {

            final List<Integer> colors = new ArrayList<>();

            List<PieEntry> entries = new ArrayList<>();

            // Builds a color list exactly as long as the data. It takes whole copies of the
            // palette, then the first dataSize % 7 colors. With 10 contracts, that is one full
            // copy plus the first 3, so slice 8 reuses the first color.
            final int dataSize = mContract.size();
            final int colorSize = mColors.length;
            int mod = dataSize % colorSize;
            int loopValue = dataSize / colorSize;
            if (loopValue > 0) {
                for (int i = 0; i < loopValue; i++) {
                    colors.addAll(Arrays.asList(mColors));
                }
            }
            if (mod > 0) {
                colors.addAll(Arrays.asList(mColors).subList(0, mod));
            }

            for (int i = 0; i < dataSize; i++) {
                // The "%" is stripped, and the remaining text goes through
                // ConvertUtil.converToDecimal with 4 as its second argument before parsing. A null
                // ratio or an unparseable result throws and skips the whole pie update. The
                // contract name becomes the slice label.
                float value = Float.parseFloat(ConvertUtil.converToDecimal(mContract.get(i).getRatio().replace("%", ""), 4));
                entries.add(new PieEntry(value, mContract.get(i).getContract()));
            }

            PieDataSet set = new PieDataSet(entries, "");
            set.setDrawValues(false);
            set.setColors(colors);
            // A zero selection shift keeps a selected slice flush with the ring, and the ring's
            // outer radius is not reduced to make room for one.
            set.setSelectionShift(0f);

            PieData pieData = new PieData(set);

            portfolioPiechart.setData(pieData);
            portfolioPiechart.invalidate();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs outside the try block, so the list is filled even when building the pie
        // failed.
        portfolioListAdapter.setNewData(mContract);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trader_data_statistics;
    }

    /**
     * Sends both requests for the current strategy. Each response updates a separate set of views,
     * so their order of arrival does not matter.
     */
    @Override
    public void refreshData() {
        getPresenter().requestTradeStatistics(strategyId);
        getPresenter().requestTradeChartStatistics(strategyId);
    }

    /**
     * Copies the statistics strings into the text views on success. A failed response leaves the
     * earlier texts and the earlier entity in place.
     */
    public void showTraderStatisticsEntity(BaseEntity<TraderStatisticsEntity> baseEntity) {
        if (baseEntity.isSuccess()) {
            entity = baseEntity.getData();

            banlanceActv.setText(entity.getBalance());
            closedPnlActv.setText(entity.getCloseProfit());
            totalCloseOrdersActv.setText(entity.getCloseNum());
            profitOrdersActv.setText(entity.getProfitNum());
            totalWinRateActv.setText(entity.getWinrate());
            weekProfitRateActv.setText(entity.getProfit_seven());
            maxRetracementActv.setText(entity.getMaxDrawdown());
            thirtyProfitRateActv.setText(entity.getProfit_thirty());
            monthlyAvgOrdersActv.setText(entity.getAvgMtlyTradeNum());
            speculationInfoActv.setText(entity.getLongShortRatio());
            avgHoldingDurationActv.setText(entity.getAvgPosTime());
            totalTradingDurationActv.setText(entity.getTradeTime());
        }
    }

    /**
     * On success, passes the asset and contract lists to the two chart builders, which handle null
     * or empty lists themselves. On failure, both sections show their empty layouts and both
     * charts are cleared, as the builders do for empty input.
     */
    public void showTraderChartStatisticsEntity(BaseEntity<TraderChartStatisticsEntity> baseEntity) {
        if (baseEntity.isSuccess()) {
            setValueBalanceLineChartData(baseEntity.getData().getAssets());
            setPieChartData(baseEntity.getData().getContract());
        } else {
            valueBalanceLayout.setVisibility(View.VISIBLE);
            valueBalanceLineChart.setVisibility(View.GONE);
            valueBalanceLineChart.clear();

            portfolioLayout.setVisibility(View.VISIBLE);
            portfolioGroup.setVisibility(View.GONE);
            portfolioPiechart.clear();
        }
    }

    /**
     * Null until the first successful statistics response. After that, it returns the most recent
     * one.
     */
    public TraderStatisticsEntity getEntity() {
        return entity;
    }

    /**
     * Gets the bitmap for valuebalanceDataLayout from ImageUtils.getCacheBitmap.
     */
    public Bitmap getvalueBalanceBitmap() {
        return ImageUtils.getCacheBitmap(valuebalanceDataLayout);
    }

}
