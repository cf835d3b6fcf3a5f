/*
 * Shows trading statistics for one account type over a date range: text figures, an
 * equity-and-balance line chart, a closed profit-and-loss line chart and a symbol pie chart.
 * initViewCreated reads the arguments, picks a default range when none is given, inflates the data
 * stub and wires the filter popup, pull-to-refresh and the three charts, then calls updateFilter,
 * which runs refreshData and its two presenter requests. The public show methods fill the views
 * from each kind of result. time, startDate and endDate are shared by the popup listener, the
 * labels and every request. Each line chart's long-press flag and press point are shared by its
 * touch, gesture and selection listeners.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import com.melmero.advance.R;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mpchart.ProfitLossMarkerView;
import com.melmero.advance.mpchart.ValueBalanceMarkerView;
import com.melmero.advance.mvp.model.entity.FollowChartStatisticsEntity;
import com.melmero.advance.mvp.model.entity.FollowDataStatisticsEntity;
import com.melmero.advance.mvp.model.entity.UserTradeChartStatisticsEntity;
import com.melmero.advance.mvp.model.entity.UserTradeDataStatisticsEntity;
import com.melmero.advance.mvp.presenter.TradeAnalysisPresenter;
import com.melmero.advance.mvp.ui.activity.HistoryReportActivity;
import com.melmero.advance.mvp.ui.popup.TradeAnalysisFilterPopupView;
import com.melmero.advance.proxy.ClickProxy;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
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
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseFragment;
import com.module.common.util.ConvertUtil;
import com.module.common.util.DateUtils;
import com.module.common.view.LockableNestedScrollView;
import com.module.common.widget.popup.XPopup;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.common.widget.round.RoundTextView;
import com.module.common.widget.shadow.ShadowLinearLayout;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RequiresPresenter(TradeAnalysisPresenter.class)
public class TradeAnalysisFragment extends BaseFragment<TradeAnalysisPresenter> {

	protected SmartRefreshLayout refreshLayout;
	protected LockableNestedScrollView nestedscrollview;
	protected AppCompatTextView timeActv;
	protected AppCompatTextView timeSelectActv;
	protected ViewStub viewStubData;

	protected AppCompatTextView closeProfitAndLossActv;
	protected AppCompatTextView transactionNumberActv;
	protected AppCompatTextView averageEarningsActv;
	protected AppCompatTextView averageLossActv;
	protected AppCompatTextView maximumDrawdownActv;
	protected AppCompatTextView maximumPullbackRateActv;
	protected AppCompatTextView winRateActv;
	protected AppCompatTextView maximumRetracementTimeActv;
	protected AppCompatTextView rechargeActv;
	protected AppCompatTextView withdrawActv;

	protected Group moreGroup;
	protected AppCompatImageView moreAciv;

	protected LinearLayout valueBalanceLayout;
	protected LineChart valueBalanceLineChart;
	protected View valueBalanceDotV;
	protected RoundTextView valueBalanceDateActv;

	protected LinearLayout profitLossLayout;
	protected LineChart profitLossLineChart;
	protected View profitLossDotV;
	protected RoundTextView profitLossDateActv;

	protected LinearLayout varietiesPreferenceLayout;
	protected PieChart varietiesPreferencePiechart;
	protected ShadowLinearLayout shadowlayout;
	protected AppCompatTextView symbolActv;
	protected AppCompatTextView parentActv;

	protected TradeAnalysisFilterPopupView tradeAnalysisFilterPopupView;

	private int accountType = 0;

	private String time;
	private String startDate;
	private String endDate;

	private XAxis valueBalanceLineChartXAxis;
	private XAxis profitLossLineChartXAxis;

	/**
	 * Slice palette of ten packed color ints, used in order and repeated from the start when there
	 * are more symbols than entries.
	 */
	private final Integer[] mColors = {-964022, -297957, -609454, -10704003, -13922087, -9680456, -3913522, -13252136, -7375894, -6314572};



	/**
	 * Builds the fragment with no date range, so initViewCreated falls back to its preset range.
	 */
	public static TradeAnalysisFragment newInstance(int accountType) {
		TradeAnalysisFragment fragment = new TradeAnalysisFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("accountType", accountType);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Builds the fragment with a fixed range; both strings must be non-empty, or initViewCreated
	 * replaces both with the preset range.
	 */
	public static TradeAnalysisFragment newInstance(int accountType, String startTime, String endTime) {
		TradeAnalysisFragment fragment = new TradeAnalysisFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("accountType", accountType);
		bundle.putString("startTime", startTime);
		bundle.putString("endTime", endTime);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_trade_analysis;
	}

	@Override
	protected void initViewCreated(View contentView, Bundle savedInstanceState) {
		super.initViewCreated(contentView, savedInstanceState);

		// Missing keys fall back to account type 0 and empty dates, which leads into the preset
		// branch below.
		if (getArguments() != null) {
			accountType = getArguments().getInt("accountType", 0);
			startDate = getArguments().getString("startTime", "");
			endDate = getArguments().getString("endTime", "");
		}

		// If either date is empty, both are replaced, so a half-given range is never used. The
		// label takes the preset at index 1 of the time array, and the dates come from DateUtils
		// offsets -1 and -7. A custom range gets an empty label, since it matches no preset.
		if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
			time = getResources().getStringArray(R.array.trade_analysis_filter_time_array)[1];
			endDate = DateUtils.getOldDate(-1, "yyyy-MM-dd");
			startDate = DateUtils.getOldDate(-7, "yyyy-MM-dd");
		} else {
			time = "";
		}

		refreshLayout = contentView.findViewById(R.id.refreshLayout);
		nestedscrollview = contentView.findViewById(R.id.nestedscrollview);
		timeActv = contentView.findViewById(R.id.time_actv);
		timeSelectActv = contentView.findViewById(R.id.time_select_actv);
		viewStubData = contentView.findViewById(R.id.view_stub_data);
		// The stub layout has to be chosen before inflate, because a ViewStub inflates only once.
		// Account type 0 gets the trade data layout and any other value gets the follow layout.
		viewStubData.setLayoutResource(accountType == 0 ? R.layout.view_trade_analysis_data_layout : R.layout.view_follow_trade_analysis_data_layout);
		View viewStubDataView = viewStubData.inflate();

		closeProfitAndLossActv = viewStubDataView.findViewById(R.id.close_profit_and_loss_actv);
		transactionNumberActv = viewStubDataView.findViewById(R.id.transaction_number_actv);
		averageEarningsActv = viewStubDataView.findViewById(R.id.average_earnings_actv);
		averageLossActv = viewStubDataView.findViewById(R.id.average_loss_actv);
		maximumDrawdownActv = viewStubDataView.findViewById(R.id.maximum_drawdown_actv);
		maximumPullbackRateActv = viewStubDataView.findViewById(R.id.maximum_pullback_rate_actv);
		winRateActv = viewStubDataView.findViewById(R.id.win_rate_actv);
		maximumRetracementTimeActv = viewStubDataView.findViewById(R.id.maximum_retracement_time_actv);
		// The recharge and withdraw views are looked up only for account type 0; for other types
		// these fields keep their default null.
		if (accountType == 0) {
			rechargeActv = viewStubDataView.findViewById(R.id.recharge_actv);
			withdrawActv = viewStubDataView.findViewById(R.id.withdraw_actv);
		}
		moreGroup = viewStubDataView.findViewById(R.id.more_group);
		moreAciv = viewStubDataView.findViewById(R.id.more_aciv);

		valueBalanceLayout = contentView.findViewById(R.id.value_balance_layout);
		valueBalanceLineChart = contentView.findViewById(R.id.value_balance_linechart);
		valueBalanceDotV = contentView.findViewById(R.id.value_balance_dot_v);
		valueBalanceDateActv = contentView.findViewById(R.id.value_balance_date_actv);

		profitLossLayout = contentView.findViewById(R.id.profit_loss_layout);
		profitLossLineChart = contentView.findViewById(R.id.profit_loss_linechart);
		profitLossDotV = contentView.findViewById(R.id.profit_loss_dot_v);
		profitLossDateActv = contentView.findViewById(R.id.profit_loss_date_actv);

		varietiesPreferenceLayout = contentView.findViewById(R.id.varieties_preference_layout);
		varietiesPreferencePiechart = contentView.findViewById(R.id.varieties_preference_piechart);
		shadowlayout = contentView.findViewById(R.id.shadowlayout);
		symbolActv = contentView.findViewById(R.id.symbol_actv);
		parentActv = contentView.findViewById(R.id.parent_actv);

		tradeAnalysisFilterPopupView = new TradeAnalysisFilterPopupView(mContext);
		tradeAnalysisFilterPopupView.setTime(time);
		tradeAnalysisFilterPopupView.setStartDate(startDate);
		tradeAnalysisFilterPopupView.setEndDate(endDate);
		// When the popup confirms, it writes the chosen preset and dates back into the shared
		// fields, and updateFilter then redraws the labels and requests fresh data.
		tradeAnalysisFilterPopupView.setListener((time1, startDate1, endDate1) -> {
			time = time1;
			startDate = startDate1;
			endDate = endDate1;

			updateFilter();
		});

		RefreshManager.transparentHeaderBg(mContext, refreshLayout);
		// The refresh header is closed after a 500 ms delay, and only then are both requests sent
		// again for the current range.
		refreshLayout.setOnRefreshListener(refreshLayout -> refreshLayout.getLayout()
				.postDelayed(() -> {
					refreshLayout.finishRefresh();
					refreshData();
				}, 500));

		timeSelectActv.setOnClickListener(new ClickProxy(v ->
		{
			// The popup is anchored to a view supplied by the host activity, so this click expects
			// mContext to be a HistoryReportActivity.
			new XPopup.Builder(mContext)
					.navigationBarColor(getAppColor(R.color.bg2))
					.atView(((HistoryReportActivity) mContext).getPopAttachView())
					.asCustom(tradeAnalysisFilterPopupView)
					.show();
		}));

		moreAciv.setOnClickListener(new ClickProxy(v ->
		{
			// Toggles the extra figures group and swaps the arrow icon to match its new state.
			if (moreGroup.getVisibility() == View.GONE) {
				moreGroup.setVisibility(View.VISIBLE);
				moreAciv.setImageResource(R.mipmap.icon_more_an2);
			} else {
				moreGroup.setVisibility(View.GONE);
				moreAciv.setImageResource(R.mipmap.icon_more_an);
			}
		}, 500));

		// The chart setups must run before the first updateFilter, because the data setters read
		// the X-axis fields assigned inside them.
		initValueBalanceLineChart();
		initProfitLossLineChart();
		initPieChart();

		updateFilter();
	}

	/**
	 * Shows the range with dashes turned into dots and the two dates joined by a hyphen
	 * (yyyy-MM-dd becomes yyyy.MM.dd). It shows an empty label if either end is missing, then
	 * requests data for the range.
	 */
	private void updateFilter() {
		if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
			timeActv.setText("");
		} else {
			timeActv.setText(String.format("%s-%s", startDate.replace("-", "."), endDate.replace("-", ".")));
		}
		timeSelectActv.setText(time);
		refreshData();
	}

	@Override
	public void refreshData() {
		getPresenter().requestDataStatistics(accountType, startDate, endDate);
		getPresenter().requestChartStatistics(accountType, startDate, endDate);
	}

	/**
	 * Touch point of the current long press on the equity chart. The selection listener uses it as
	 * a fallback position when the highlight carries no pixel coordinates.
	 */
	private float valueBalancePressedX = 0.f;
	private float valueBalancePressedY = 0.f;
	private boolean valueBalanceIsLongPressed = false;

	/**
	 * Configures the equity and balance chart: no zoom and no tap highlight, only a long press
	 * selects a point. While a long press is held, the page scroll, the refresh and the host pager
	 * are locked. A dot and a date label are placed over the chosen point.
	 */
	private void initValueBalanceLineChart() {
		valueBalanceLineChart.setNoDataText("");
		valueBalanceLineChart.getDescription().setEnabled(false);
		valueBalanceLineChart.setDrawGridBackground(false);
		valueBalanceLineChart.setDoubleTapToZoomEnabled(false);
		valueBalanceLineChart.setScaleEnabled(false);
		valueBalanceLineChart.setTouchEnabled(true);
		valueBalanceLineChart.setHighlightPerTapEnabled(false);

		// 隐藏蓝色、红色图例
		Legend legend = valueBalanceLineChart.getLegend();
		legend.setEnabled(false);

		/**
		 * X轴设置显示位置在底部
		 */
		valueBalanceLineChartXAxis = valueBalanceLineChart.getXAxis();
		valueBalanceLineChartXAxis.setTextColor(getAppColor(R.color.c15));
		valueBalanceLineChartXAxis.setTextSize(10f);
		valueBalanceLineChartXAxis.setDrawGridLines(false);
		valueBalanceLineChartXAxis.setDrawAxisLine(true);
		valueBalanceLineChartXAxis.setAxisLineWidth(0.5f);
		valueBalanceLineChartXAxis.setAxisLineColor(getAppColor(R.color.c16));
		valueBalanceLineChartXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		YAxis leftYAxis = valueBalanceLineChart.getAxisLeft();
		leftYAxis.setEnabled(true);
		//Y轴label颜色
		leftYAxis.setTextColor(getAppColor(R.color.c15));
		leftYAxis.setTextSize(10f);
		leftYAxis.setDrawAxisLine(false);
		leftYAxis.setDrawGridLines(true);
		leftYAxis.setDrawLabels(true);
		leftYAxis.setGridColor(getAppColor(R.color.c16));
		leftYAxis.setGridLineWidth(0.5f);

		YAxis rYAxis = valueBalanceLineChart.getAxisRight();
		rYAxis.setEnabled(false);


		ValueBalanceMarkerView valueBalanceMarkerView = new ValueBalanceMarkerView(getContext());
		valueBalanceMarkerView.setChartView(valueBalanceLineChart);// 必须调用此方法需要知道偏移量
		valueBalanceLineChart.setMarker(valueBalanceMarkerView);

		// Returning true consumes the event before the chart sees it. Drag moves reach the chart
		// only during a long press, where they move the highlight instead of scrolling the chart.
		valueBalanceLineChart.setOnTouchListener((v, event) -> {
			if (event != null && event.getAction() == MotionEvent.ACTION_MOVE) {
				return !valueBalanceIsLongPressed;
			}
			return false;
		});

		valueBalanceLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener()
		{
			@Override
			public void onValueSelected(Entry e, Highlight h) {
				// Entry data holds the AssetsBean set in setValueBalanceLineChartData, which is
				// where the date text comes from; entries without it are ignored.
				if (e != null && e.getData() != null && h != null) {
					valueBalanceDotV.setVisibility(View.VISIBLE);
					valueBalanceDateActv.setVisibility(View.VISIBLE);
					valueBalanceDateActv.setText(((UserTradeChartStatisticsEntity.DataBean.AssetsBean) e.getData()).getDate());

					float distanceToX, distanceToY;
					try {
						distanceToX = h.getXPx();
						distanceToY = h.getYPx();

						// A highlight set through highlightValue may carry no pixel coordinates.
						// In that case the point is converted through the left-axis transformer,
						// and any axis still at zero takes the raw press coordinate.
						if (distanceToX == 0.f && distanceToY == 0.f) {
							MPPointD pointD = valueBalanceLineChart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(e.getX(), e.getY());
							distanceToX = (float) pointD.x;
							distanceToY = (float) pointD.y;
							distanceToX = distanceToX == 0.f ? valueBalancePressedX : distanceToX;
							distanceToY = distanceToY == 0.f ? valueBalancePressedY : distanceToY;
						}
					} catch (Exception e1) {
						e1.printStackTrace();
						distanceToX = valueBalancePressedX;
						distanceToY = valueBalancePressedY;
					}

					// Centers the date label on the point by moving it left by half of 38dp and
					// clamping at 0. For example, at density 3 a point at x = 100px gives 100 - 57
					// = 43px, and a point at x = 40px is clamped to 0.
					float leftMargin = distanceToX - DensityUtil.dp2px(38) / 2.f;
					if (leftMargin < 0f) {
						leftMargin = 0f;
					}
					ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) valueBalanceDateActv.getLayoutParams();
					lp.setMargins((int) leftMargin, 0, 0, 0);
					valueBalanceDateActv.setLayoutParams(lp);

					// Moves the dot up and left by 6dp from the point, which is 18px at density 3.
					lp = (ViewGroup.MarginLayoutParams) valueBalanceDotV.getLayoutParams();
					lp.setMargins((int) (distanceToX - DensityUtil.dp2px(6)), (int) (distanceToY - DensityUtil.dp2px(6)), 0, 0);
					valueBalanceDotV.setLayoutParams(lp);

					// The press point is cleared once used, so a later selection without a press
					// does not reuse a stale position.
					valueBalancePressedX = 0.f;
					valueBalancePressedY = 0.f;
				}
			}

			@Override
			public void onNothingSelected() {
				valueBalanceDotV.setVisibility(View.GONE);
				valueBalanceDateActv.setVisibility(View.GONE);
			}
		});

		valueBalanceLineChart.setOnChartGestureListener(new OnChartGestureListener()
		{
			@Override
			public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

			}

			@Override
			public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
				// Ending any gesture clears the long-press state and the highlight and hides the
				// dot and label, so the overlay never outlives the finger.
				valueBalanceIsLongPressed = false;
				valueBalancePressedX = 0.f;
				valueBalancePressedY = 0.f;
				valueBalanceLineChart.highlightValue(null);
				valueBalanceDotV.setVisibility(View.GONE);
				valueBalanceDateActv.setVisibility(View.GONE);

				// Undoes the locks set in onChartLongPressed so the page, the refresh and the
				// pager respond again.
				nestedscrollview.setScrollingEnabled(true);
				refreshLayout.setEnableRefresh(true);

				// The pager lock is applied only when the host is a HistoryReportActivity; other
				// hosts skip it.
				if (getActivity() != null && getActivity() instanceof HistoryReportActivity) {
					((HistoryReportActivity) getActivity()).setViewPagerScrollable(true);
				}
			}

			@Override
			public void onChartLongPressed(MotionEvent me) {

				// Locks the scroll view, the refresh and the host pager so a drag along the chart
				// moves the highlight rather than the page.
				nestedscrollview.setScrollingEnabled(false);
				refreshLayout.setEnableRefresh(false);

				if (getActivity() != null && getActivity() instanceof HistoryReportActivity) {
					((HistoryReportActivity) getActivity()).setViewPagerScrollable(false);
				}

				// The flag must be set before highlighting, because the touch listener reads it to
				// let the following move events reach the chart.
				valueBalanceIsLongPressed = true;
				valueBalancePressedX = me.getX();
				valueBalancePressedY = me.getY();
				// Converts the touch x into a chart x value and highlights data set 0 (equity) at
				// that x. This fires onValueSelected, which places the dot and label.
				valueBalanceLineChart.highlightValue((float) valueBalanceLineChart.getTransformer(YAxis.AxisDependency.LEFT)
						.getValuesByTouchPoint(valueBalancePressedX, valueBalancePressedY).x, 0);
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
	 * 设置图表数据
	 */
	private void setValueBalanceLineChartData(List<UserTradeChartStatisticsEntity.DataBean.AssetsBean> mAssets) {
		// Any parse or chart failure is caught and printed, which leaves the chart as it was
		// before the call.
		try {
			// The label formatter keeps this shallow copy, so later changes to the caller's list
			// do not shift the axis dates.
			List<UserTradeChartStatisticsEntity.DataBean.AssetsBean> assets = new ArrayList<>(mAssets);
			List<Entry> valueList1 = new ArrayList<>();
			List<Entry> valueList2 = new ArrayList<>();
			int count;
			float val1;

			count = mAssets.size();
			float val2;

			// The x value is the list index. The equity and balance series share one x per bean
			// and keep the bean so the selection listener can read its date. A null or non-numeric
			// amount throws and stops the whole update.
			for (int i = 0; i < count; i++) {
				UserTradeChartStatisticsEntity.DataBean.AssetsBean assetsBean = mAssets.get(i);
				// 净值
				val1 = Float.parseFloat(assetsBean.getEquity());
				valueList1.add(new Entry(i, val1, assetsBean));

				// 余额
				val2 = Float.parseFloat(assetsBean.getBalance());
				valueList2.add(new Entry(i, val2, assetsBean));
			}

			// With seven or fewer points, one label is forced per point. Beyond seven, the count
			// is capped at 7 and the library picks the positions. For example, 5 points give 5
			// forced labels, and 30 points give up to 7 spread labels.
			valueBalanceLineChartXAxis.setLabelCount(Math.min(valueList2.size(), 7), valueList2.size() <= 7);

			valueBalanceLineChartXAxis.setValueFormatter(new ValueFormatter()
			{
				@Override
				public String getFormattedValue(float value) {
					try {
						// Maps an axis value to its bean's date, truncating fractions. With one
						// bean, only value 0 is labelled, so the library's extra ticks stay blank.
						// Values at or past the size, or below 0, give an empty label: with 3
						// beans, 1.5 gives the date at index 1, and 3 gives "".
						if (assets.size() == 1 && value != 0) {
							return "";
						} else if (assets.size() <= value || value < 0) {
							return "";
						}
						return assets.get((int) value).getDate();
					} catch (Exception e) {
						e.printStackTrace();
						return "";
					}
				}
			});

			// create a dataset and give it a type
			if (valueBalanceLineChart.getData() != null &&
					valueBalanceLineChart.getData().getDataSetCount() > 0) {
				// If the chart already has data, the data sets built in the else branch are
				// refilled in place: index 0 is equity and index 1 is balance. Both notify calls
				// are needed so the data bounds and the axes are recomputed before the redraw.
				LineDataSet dataSet1 = valueBalanceLineChart.getData().getDataSetByIndex(0);
				dataSet1.setValues(valueList1);
				// A lone point has no line segment to draw, so a circle in the series color marks
				// it. With two or more points the circles are turned off again.
				if (valueList1.size() > 1) {
					dataSet1.setDrawCircles(false);
					dataSet1.setDrawCircleHole(false);
				} else {
					dataSet1.setDrawCircles(true);
					dataSet1.setDrawCircleHole(false);
					dataSet1.setCircleColor(getAppColor(R.color.blue));
				}

				LineDataSet dataSet2 = valueBalanceLineChart.getData().getDataSetByIndex(1);
				dataSet2.setValues(valueList2);
				if (valueList2.size() > 1) {
					dataSet2.setDrawCircles(false);
					dataSet2.setDrawCircleHole(false);
				} else {
					dataSet2.setDrawCircles(true);
					dataSet2.setDrawCircleHole(false);
					dataSet2.setCircleColor(getAppColor(R.color.red));
				}

				valueBalanceLineChart.getData().notifyDataChanged();
				valueBalanceLineChart.notifyDataSetChanged();
			} else {
				// First fill: both series get a dashed highlight line in the theme color and no
				// value text. Equity is drawn in blue and balance in red.
				LineDataSet dataSet1 = new LineDataSet(valueList1, "");
				dataSet1.setColor(getAppColor(R.color.blue));//设置折线的颜色
				dataSet1.setHighlightEnabled(true);
				dataSet1.setHighLightColor(getAppColor(R.color.theme));// 设置亮线颜色
				dataSet1.setHighlightLineWidth(1);
				dataSet1.enableDashedHighlightLine(10f, 10f, 0f);
				if (valueList1.size() > 1) {
					dataSet1.setDrawCircles(false);
					dataSet1.setDrawCircleHole(false);
				} else {
					dataSet1.setDrawCircles(true);
					dataSet1.setDrawCircleHole(false);
					dataSet1.setCircleColor(getAppColor(R.color.blue));
				}
				dataSet1.setDrawValues(false);
				dataSet1.setLineWidth(1.5f);

				LineDataSet dataSet2 = new LineDataSet(valueList2, "");
				dataSet2.setColor(getAppColor(R.color.red));// 设置折线的颜色
				dataSet2.setHighlightEnabled(true);
				dataSet2.setHighLightColor(getAppColor(R.color.theme));// 设置亮线颜色
				dataSet2.setHighlightLineWidth(1);
				dataSet2.enableDashedHighlightLine(10f, 10f, 0f);
				if (valueList2.size() > 1) {
					dataSet2.setDrawCircles(false);
					dataSet2.setDrawCircleHole(false);
				} else {
					dataSet2.setDrawCircles(true);
					dataSet2.setDrawCircleHole(false);
					dataSet2.setCircleColor(getAppColor(R.color.red));
				}
				dataSet2.setDrawValues(false);
				dataSet2.setLineWidth(1.5f);

				// create a data object with the data sets
				LineData lineData = new LineData(dataSet1, dataSet2);
				// The order passed to LineData fixes the indices that the reuse branch and
				// highlightValue depend on.
				valueBalanceLineChart.setData(lineData);
			}
			valueBalanceLineChart.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Press point and long-press flag for the profit-and-loss chart, used the same way as the
	 * equity chart's fields.
	 */
	private float profitLossPressedX = 0.f;
	private float profitLossPressedY = 0.f;
	private boolean profitLossIsLongPressed = false;

	/**
	 * Configures the profit-and-loss chart with the same touch, long-press, dot and date-label
	 * behavior as the equity chart, but through its own views and state.
	 */
	private void initProfitLossLineChart() {
		profitLossLineChart.setNoDataText("");
		profitLossLineChart.getDescription().setEnabled(false);
		profitLossLineChart.setDrawGridBackground(false);
		profitLossLineChart.setDoubleTapToZoomEnabled(false);
		profitLossLineChart.setScaleEnabled(false);
		profitLossLineChart.setTouchEnabled(true);
		profitLossLineChart.setHighlightPerTapEnabled(false);

		// 隐藏图例
		Legend legend = profitLossLineChart.getLegend();
		legend.setEnabled(false);

		/**
		 * X轴设置显示位置在底部
		 */
		profitLossLineChartXAxis = profitLossLineChart.getXAxis();
		profitLossLineChartXAxis.setTextColor(getAppColor(R.color.c15));
		profitLossLineChartXAxis.setTextSize(10f);
		profitLossLineChartXAxis.setDrawGridLines(false);
		profitLossLineChartXAxis.setDrawAxisLine(true);
		profitLossLineChartXAxis.setAxisLineWidth(0.5f);
		profitLossLineChartXAxis.setAxisLineColor(getAppColor(R.color.c16));
		profitLossLineChartXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		YAxis leftYAxis = profitLossLineChart.getAxisLeft();
		leftYAxis.setEnabled(true);
		//Y轴label颜色
		leftYAxis.setTextColor(getAppColor(R.color.c15));
		leftYAxis.setTextSize(10f);
		leftYAxis.setDrawAxisLine(false);
		leftYAxis.setDrawGridLines(true);
		leftYAxis.setDrawLabels(true);
		leftYAxis.setGridColor(getAppColor(R.color.c16));
		leftYAxis.setGridLineWidth(0.5f);

		YAxis rYAxis = profitLossLineChart.getAxisRight();
		rYAxis.setEnabled(false);

		ProfitLossMarkerView profitLossMarkerView = new ProfitLossMarkerView(getContext());
		profitLossMarkerView.setChartView(profitLossLineChart);// 必须调用此方法需要知道偏移量
		profitLossLineChart.setMarker(profitLossMarkerView);

		// Swallows drag moves unless a long press is active on this chart.
		profitLossLineChart.setOnTouchListener((v, event) -> {
			if (event != null && event.getAction() == MotionEvent.ACTION_MOVE) {
				return !profitLossIsLongPressed;
			}
			return false;
		});

		profitLossLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener()
		{
			@Override
			public void onValueSelected(Entry e, Highlight h) {
				// Reads the date from the AssetsBean stored in the entry, so entries must come
				// from setProfitLossLineChartData.
				if (e != null && e.getData() != null && h != null) {
					profitLossDotV.setVisibility(View.VISIBLE);
					profitLossDateActv.setVisibility(View.VISIBLE);
					profitLossDateActv.setText(((UserTradeChartStatisticsEntity.DataBean.AssetsBean) e.getData()).getDate());

					float distanceToX, distanceToY;
					try {
						distanceToX = h.getXPx();
						distanceToY = h.getYPx();

						// Falls back to a transformer conversion and then to the raw press point
						// when the highlight has no pixel position.
						if (distanceToX == 0.f && distanceToY == 0.f) {
							MPPointD pointD = profitLossLineChart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(e.getX(), e.getY());
							distanceToX = (float) pointD.x;
							distanceToY = (float) pointD.y;
							distanceToX = distanceToX == 0.f ? profitLossPressedX : distanceToX;
							distanceToY = distanceToY == 0.f ? profitLossPressedY : distanceToY;
						}
					} catch (Exception e1) {
						e1.printStackTrace();
						distanceToX = profitLossPressedX;
						distanceToY = profitLossPressedY;
					}

					// Centers the date label by moving it left by half of 38dp and clamping at 0,
					// then moves the dot up and left by 6dp.
					float leftMargin = distanceToX - DensityUtil.dp2px(38) / 2.f;
					if (leftMargin < 0f) {
						leftMargin = 0f;
					}
					ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) profitLossDateActv.getLayoutParams();
					lp.setMargins((int) leftMargin, 0, 0, 0);
					profitLossDateActv.setLayoutParams(lp);

					lp = (ViewGroup.MarginLayoutParams) profitLossDotV.getLayoutParams();
					lp.setMargins((int) (distanceToX - DensityUtil.dp2px(6)), (int) (distanceToY - DensityUtil.dp2px(6)), 0, 0);
					profitLossDotV.setLayoutParams(lp);

					profitLossPressedX = 0.f;
					profitLossPressedY = 0.f;
				}
			}

			@Override
			public void onNothingSelected() {
				profitLossDotV.setVisibility(View.GONE);
				profitLossDateActv.setVisibility(View.GONE);
			}
		});

		profitLossLineChart.setOnChartGestureListener(new OnChartGestureListener()
		{
			@Override
			public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

			}

			@Override
			public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
				// Clears the highlight and the overlay and gives scrolling, refresh and paging
				// back when the gesture ends.
				profitLossIsLongPressed = false;
				profitLossPressedX = 0.f;
				profitLossPressedY = 0.f;
				profitLossLineChart.highlightValue(null);
				profitLossDotV.setVisibility(View.GONE);
				profitLossDateActv.setVisibility(View.GONE);

				nestedscrollview.setScrollingEnabled(true);
				refreshLayout.setEnableRefresh(true);

				if (getActivity() != null && getActivity() instanceof HistoryReportActivity) {
					((HistoryReportActivity) getActivity()).setViewPagerScrollable(true);
				}
			}

			@Override
			public void onChartLongPressed(MotionEvent me) {

				// Locks outer scrolling, then highlights data set 0 at the pressed x, which places
				// the dot and label through onValueSelected.
				nestedscrollview.setScrollingEnabled(false);
				refreshLayout.setEnableRefresh(false);

				if (getActivity() != null && getActivity() instanceof HistoryReportActivity) {
					((HistoryReportActivity) getActivity()).setViewPagerScrollable(false);
				}

				profitLossIsLongPressed = true;
				profitLossPressedX = me.getX();
				profitLossPressedY = me.getY();
				profitLossLineChart.highlightValue((float) profitLossLineChart.getTransformer(YAxis.AxisDependency.LEFT)
						.getValuesByTouchPoint(profitLossPressedX, profitLossPressedY).x, 0);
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
	 * 设置图表数据
	 */
	private void setProfitLossLineChartData(List<UserTradeChartStatisticsEntity.DataBean.AssetsBean> assets) {
		// Builds a single series of closed profit and loss per bean, with the index as x. A parse
		// failure is caught and leaves the chart unchanged.
		try {
			List<UserTradeChartStatisticsEntity.DataBean.AssetsBean> dayEntityArrayList = new ArrayList<>(assets);
			List<Entry> valueList1 = new ArrayList<>();

			int count = assets.size();
			float val1;

			for (int i = 0; i < count; i++) {
				UserTradeChartStatisticsEntity.DataBean.AssetsBean assetsBean = assets.get(i);
				// 平仓盈亏
				val1 = Float.parseFloat(assetsBean.getProfitloss());
				valueList1.add(new Entry(i, val1, assetsBean));
			}

			// Same label rule as the equity chart: one forced label per point up to seven,
			// otherwise at most seven labels placed by the library.
			profitLossLineChartXAxis.setLabelCount(Math.min(valueList1.size(), 7), valueList1.size() <= 7);
			profitLossLineChartXAxis.setValueFormatter(new ValueFormatter()
			{
				@Override
				public String getFormattedValue(float value) {
					try {
						// Truncates the axis value to an index and returns that bean's date.
						// Out-of-range values, and any non-zero value when there is a single bean,
						// give an empty label.
						if (dayEntityArrayList.size() == 1 && value != 0) {
							return "";
						} else if (dayEntityArrayList.size() <= value || value < 0) {
							return "";
						}
						return dayEntityArrayList.get((int) value).getDate();
					} catch (Exception e) {
						e.printStackTrace();
						return "";
					}
				}
			});

			// create a dataset and give it a type
			if (profitLossLineChart.getData() != null &&
					profitLossLineChart.getData().getDataSetCount() > 0) {
				// Reuses the only data set. A single point gets a blue circle because it has no
				// segment to draw.
				LineDataSet dataSet1 = profitLossLineChart.getData().getDataSetByIndex(0);
				dataSet1.setValues(valueList1);
				if (valueList1.size() > 1) {
					dataSet1.setDrawCircles(false);
					dataSet1.setDrawCircleHole(false);
				} else {
					dataSet1.setDrawCircles(true);
					dataSet1.setDrawCircleHole(false);
					dataSet1.setCircleColor(getAppColor(R.color.blue));
				}

				profitLossLineChart.getData().notifyDataChanged();
				profitLossLineChart.notifyDataSetChanged();
			} else {
				// First fill: a blue line with a dashed highlight in the theme color and no value
				// text.
				LineDataSet dataSet1 = new LineDataSet(valueList1, "");
				dataSet1.setColor(getAppColor(R.color.blue));//设置折线的颜色
				dataSet1.setHighlightEnabled(true);
				dataSet1.setHighLightColor(getAppColor(R.color.theme));// 设置亮线颜色
				dataSet1.setHighlightLineWidth(1);
				dataSet1.enableDashedHighlightLine(10f, 10f, 0f);
				if (valueList1.size() > 1) {
					dataSet1.setDrawCircles(false);
					dataSet1.setDrawCircleHole(false);
				} else {
					dataSet1.setDrawCircles(true);
					dataSet1.setDrawCircleHole(false);
					dataSet1.setCircleColor(getAppColor(R.color.blue));
				}
				dataSet1.setDrawValues(false);
				dataSet1.setLineWidth(1.5f);

				// create a data object with the data sets
				LineData lineData = new LineData(dataSet1);// 平仓盈亏
				profitLossLineChart.setData(lineData);
			}
			profitLossLineChart.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets up the symbol pie chart. The hole is disabled, slices are at least 10 degrees, and the
	 * extra offsets leave room for the outside labels. Selecting a slice shows its symbol and rate
	 * in the shadow layout.
	 */
	private void initPieChart() {
		varietiesPreferencePiechart.setNoDataText("");
		varietiesPreferencePiechart.getDescription().setEnabled(false);
		// 中心孔半径
		varietiesPreferencePiechart.setHoleRadius(60);
		// 设置半透明圈 的半径
		varietiesPreferencePiechart.setTransparentCircleRadius(40);
		// 设置环状图扇形转角
		varietiesPreferencePiechart.setRotationAngle(230);
		// 是否能旋转图表
		varietiesPreferencePiechart.setRotationEnabled(true);
		// 是否要百分化显示
		varietiesPreferencePiechart.setUsePercentValues(false);
		// 是否被孔覆盖
		varietiesPreferencePiechart.setDrawHoleEnabled(false);
		// 是否画出中心的文字
		varietiesPreferencePiechart.setDrawCenterText(false);
		// 是否要显示文字
		varietiesPreferencePiechart.setDrawEntryLabels(false);
		// 隐藏图例
		Legend legend = varietiesPreferencePiechart.getLegend();
		legend.setEnabled(false);
		// 每个扇区的最小角度
		varietiesPreferencePiechart.setMinAngleForSlices(10);
		// 设置图表的额外偏移量，左上右下
		varietiesPreferencePiechart.setExtraOffsets(15, 10, 15, 10);

		// The entry data is the slice color stored by setPieChartData, so the rate text matches
		// its slice. A rate of 12.5 is shown as "12.5%".
		varietiesPreferencePiechart.setOnChartValueSelectedListener(new OnChartValueSelectedListener()
		{
			@Override
			public void onValueSelected(Entry e, Highlight h) {
				shadowlayout.setVisibility(View.VISIBLE);
				PieEntry pieEntry = (PieEntry) e;
				symbolActv.setText(pieEntry.getLabel());
				parentActv.setText(pieEntry.getValue() + "%");
				parentActv.setTextColor((int) e.getData());
			}

			@Override
			public void onNothingSelected() {
				shadowlayout.setVisibility(View.GONE);
			}
		});

		// Unlike the line charts, the pie chart needs no highlight bookkeeping; it only locks and
		// releases the page scroll, the refresh and the host pager around a long press.
		varietiesPreferencePiechart.setOnChartGestureListener(new OnChartGestureListener()
		{
			@Override
			public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

			}

			@Override
			public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
				nestedscrollview.setScrollingEnabled(true);
				refreshLayout.setEnableRefresh(true);

				if (getActivity() != null && getActivity() instanceof HistoryReportActivity) {
					((HistoryReportActivity) getActivity()).setViewPagerScrollable(true);
				}
			}

			@Override
			public void onChartLongPressed(MotionEvent me) {
				nestedscrollview.setScrollingEnabled(false);
				refreshLayout.setEnableRefresh(false);

				if (getActivity() != null && getActivity() instanceof HistoryReportActivity) {
					((HistoryReportActivity) getActivity()).setViewPagerScrollable(false);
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
	 * 设置图表数据
	 */
	private void setPieChartData(List<UserTradeChartStatisticsEntity.DataBean.SymbolBean> dataList) {
		// Builds one slice per symbol, with its rate as the value and its symbol as the label. A
		// non-numeric rate throws and leaves the previous pie in place.
		try {
			List<Integer> colors = new ArrayList<>();
			List<PieEntry> yVals = new ArrayList<>();

			int size = dataList.size();
			int arrayLength = mColors.length;
			// Builds a color list as long as the data by repeating the palette. For 23 symbols
			// with 10 colors, the whole palette is added twice and then its first 3 entries,
			// giving 23 colors. The list index matches the symbol index.
			int foldCount = size % arrayLength;
			int foldIndex = size / arrayLength;

			if (foldIndex > 0) {
				for (int i = 0; i < foldIndex; i++) {
					colors.addAll(Arrays.asList(mColors));
				}
			}

			if (foldCount > 0) {
				colors.addAll(Arrays.asList(mColors).subList(0, foldCount));
			}

			// Each slice keeps its color as entry data so the selection listener can color the
			// rate text.
			for (int i = 0; i < size; i++) {
				yVals.add(new PieEntry(Float.parseFloat(dataList.get(i).getRate()), dataList.get(i).getSymbol(), colors.get(i)));
			}

			PieDataSet dataSet = new PieDataSet(yVals, "");
			dataSet.setSliceSpace(0f);
			dataSet.setSelectionShift(5f);
			dataSet.setValueLinePart1OffsetPercentage(80.f);// 数据连接线距图形片内部边界的距离
			dataSet.setValueLinePart1Length(0.7f);// 数据连接线第一段的长度
			dataSet.setValueLinePart2Length(0.8f);
			// 数据连接线画笔的宽度
			dataSet.setValueLineWidth(1.5f);
			dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);// 通过改值确定区块文字说明与区块与区块连接线的位置关系
			// Outside-slice labels show the symbol rather than the numeric value.
			dataSet.setValueFormatter(new ValueFormatter()
			{
				@Override
				public String getPieLabel(float value, PieEntry pieEntry) {
					return pieEntry.getLabel();
				}
			});
			dataSet.setDrawValues(true);// false不显示文字说明
			// 设置连接线颜色与区块颜色一样
			dataSet.setUsingSliceColorAsValueLineColor(true);
			// 设置区块文字颜色和你大小
			dataSet.setValueTextSize(11);
			// The value line and the label text use the same list as the slices, so each label
			// matches its slice color.
			dataSet.setColors(colors);
			dataSet.setValueTextColors(colors);

			PieData data = new PieData(dataSet);

			varietiesPreferencePiechart.setData(data);
			varietiesPreferencePiechart.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showUserTradeDataStatisticsEntity(UserTradeDataStatisticsEntity entity) {
		// A null result or null data leaves the previous figures in place.
		if (entity == null || entity.getData() == null) {
			return;
		}

		try {
			UserTradeDataStatisticsEntity.DataBean data = entity.getData();
			// Figures without sign handling are shown exactly as ConvertUtil formats them. Any
			// exception stops the remaining fields, which keep their old text.
			transactionNumberActv.setText(ConvertUtil.formatString(data.getTradenum()));
			maximumDrawdownActv.setText(ConvertUtil.formatString(data.getWithdrawal()));
			maximumPullbackRateActv.setText(ConvertUtil.formatString(data.getWithdrawalrate()));
			winRateActv.setText(ConvertUtil.formatString(data.getWinrate()));
			maximumRetracementTimeActv.setText(ConvertUtil.formatString(data.getAvepostime()));
			rechargeActv.setText(ConvertUtil.formatString(data.getDeposit()));
			withdrawActv.setText(ConvertUtil.formatString(data.getWithdraw()));
			// Signed figure rule: text without "-" gets the up color, and a "+" is added when the
			// value is non-zero and has none. Text with "-" gets the down color and is shown as it
			// is. For example, "12.3" becomes "+12.3", "0" stays "0" in the up color, and "-5"
			// stays in the down color.
			String strProfitloss = ConvertUtil.formatString(data.getProfitloss());
			if (!strProfitloss.contains("-")) {
				closeProfitAndLossActv.setTextColor(SetManager.getUpColorRes(mContext));
				if (!strProfitloss.contains("+")) {
					if (ConvertUtil.convertToDouble(strProfitloss) != 0) {
						closeProfitAndLossActv.setText(String.format("+%s", strProfitloss));
					} else {
						closeProfitAndLossActv.setText(strProfitloss);
					}
				} else {
					closeProfitAndLossActv.setText(strProfitloss);
				}
			} else {
				closeProfitAndLossActv.setTextColor(SetManager.getDownColorRes(mContext));
				closeProfitAndLossActv.setText(strProfitloss);
			}

			// Average profit follows the same sign and color rule as the closed profit and loss.
			String strAveprofit = ConvertUtil.formatString(data.getAveprofit());
			if (!strAveprofit.contains("-")) {
				averageEarningsActv.setTextColor(SetManager.getUpColorRes(mContext));
				if (!strAveprofit.contains("+")) {
					if (ConvertUtil.convertToDouble(strAveprofit) != 0) {
						averageEarningsActv.setText(String.format("+%s", strAveprofit));
					} else {
						averageEarningsActv.setText(strAveprofit);
					}
				} else {
					averageEarningsActv.setText(strAveprofit);
				}
			} else {
				averageEarningsActv.setTextColor(SetManager.getDownColorRes(mContext));
				averageEarningsActv.setText(strAveprofit);
			}

			// Average loss follows the same rule, so a loss given without a minus sign is shown
			// with "+" in the up color.
			String strAveloss = ConvertUtil.formatString(data.getAveloss());
			if (!strAveloss.contains("-")) {
				averageLossActv.setTextColor(SetManager.getUpColorRes(mContext));
				if (!strAveloss.contains("+")) {
					if (ConvertUtil.convertToDouble(strAveloss) != 0) {
						averageLossActv.setText(String.format("+%s", strAveloss));
					} else {
						averageLossActv.setText(strAveloss);
					}
				} else {
					averageLossActv.setText(strAveloss);
				}
			} else {
				averageLossActv.setTextColor(SetManager.getDownColorRes(mContext));
				averageLossActv.setText(strAveloss);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the chart result for account type 0. A null result or null data shows all three
	 * empty-state layouts and hides the charts. The line charts and the pie are then handled
	 * separately, so one can be empty while the other has data.
	 */
	public void showUserTradeStatisticsEntity(UserTradeChartStatisticsEntity entity) {
		if (entity == null) {
			valueBalanceLayout.setVisibility(View.VISIBLE);
			valueBalanceLineChart.setVisibility(View.GONE);
			profitLossLayout.setVisibility(View.VISIBLE);
			profitLossLineChart.setVisibility(View.GONE);
			varietiesPreferenceLayout.setVisibility(View.VISIBLE);
			varietiesPreferencePiechart.setVisibility(View.GONE);
			return;
		}
		if (entity.getData() == null) {
			valueBalanceLayout.setVisibility(View.VISIBLE);
			valueBalanceLineChart.setVisibility(View.GONE);
			profitLossLayout.setVisibility(View.VISIBLE);
			profitLossLineChart.setVisibility(View.GONE);
			varietiesPreferenceLayout.setVisibility(View.VISIBLE);
			varietiesPreferencePiechart.setVisibility(View.GONE);
			return;
		}
		// 净值余额、平仓盈亏
		if (entity.getData().getAssets() == null || entity.getData().getAssets().size() == 0) {
			// With no asset points, both line charts are hidden and cleared, so stale series are
			// dropped and the next fill builds new data sets.
			valueBalanceLayout.setVisibility(View.VISIBLE);
			valueBalanceLineChart.setVisibility(View.GONE);
			valueBalanceLineChart.clear();
			profitLossLayout.setVisibility(View.VISIBLE);
			profitLossLineChart.setVisibility(View.GONE);
			profitLossLineChart.clear();
		} else {
			// Both line charts are made visible and filled from the same asset list: one plots
			// equity and balance, the other closed profit and loss.
			valueBalanceLayout.setVisibility(View.GONE);
			valueBalanceLineChart.setVisibility(View.VISIBLE);
			profitLossLayout.setVisibility(View.GONE);
			profitLossLineChart.setVisibility(View.VISIBLE);
			setValueBalanceLineChartData(entity.getData().getAssets());
			setProfitLossLineChartData(entity.getData().getAssets());
		}
		// 品种偏好
		if (entity.getData().getSymbol() == null || entity.getData().getSymbol().size() == 0) {
			// The selection popup is hidden in both branches, so a slice picked from earlier data
			// never stays on screen.
			varietiesPreferenceLayout.setVisibility(View.VISIBLE);
			varietiesPreferencePiechart.setVisibility(View.GONE);
			shadowlayout.setVisibility(View.GONE);
		} else {
			varietiesPreferenceLayout.setVisibility(View.GONE);
			varietiesPreferencePiechart.setVisibility(View.VISIBLE);
			shadowlayout.setVisibility(View.GONE);
			setPieChartData(entity.getData().getSymbol());
		}
	}

	/**
	 * Follow-account counterpart of showUserTradeDataStatisticsEntity. It fills the same shared
	 * views from the wrapped result, but has no recharge or withdraw figures.
	 */
	public void showFollowDataStatisticsEntity(BaseEntity<FollowDataStatisticsEntity> data) {
		if (data == null || data.getData() == null) {
			return;
		}
		try {
			FollowDataStatisticsEntity result = data.getData();
			transactionNumberActv.setText(ConvertUtil.formatString(result.getTradeNum()));
			maximumDrawdownActv.setText(ConvertUtil.formatString(result.getWithdrawal()));
			maximumPullbackRateActv.setText(ConvertUtil.formatString(result.getWithdrawalRate()));
			winRateActv.setText(ConvertUtil.formatString(result.getWinrate()));
			maximumRetracementTimeActv.setText(ConvertUtil.formatString(result.getAvgPostime()));

			// Applies the same sign and color rule as the user statistics to profit and loss,
			// average profit and average loss.
			String strProfitloss = ConvertUtil.formatString(result.getProfitLoss());
			if (!strProfitloss.contains("-")) {
				closeProfitAndLossActv.setTextColor(SetManager.getUpColorRes(mContext));
				if (!strProfitloss.contains("+")) {
					if (ConvertUtil.convertToDouble(strProfitloss) != 0) {
						closeProfitAndLossActv.setText(String.format("+%s", strProfitloss));
					} else {
						closeProfitAndLossActv.setText(strProfitloss);
					}
				} else {
					closeProfitAndLossActv.setText(strProfitloss);
				}
			} else {
				closeProfitAndLossActv.setTextColor(SetManager.getDownColorRes(mContext));
				closeProfitAndLossActv.setText(strProfitloss);
			}

			String strAveprofit = ConvertUtil.formatString(result.getAvgProfit());
			if (!strAveprofit.contains("-")) {
				averageEarningsActv.setTextColor(SetManager.getUpColorRes(mContext));
				if (!strAveprofit.contains("+")) {
					if (ConvertUtil.convertToDouble(strAveprofit) != 0) {
						averageEarningsActv.setText(String.format("+%s", strAveprofit));
					} else {
						averageEarningsActv.setText(strAveprofit);
					}
				} else {
					averageEarningsActv.setText(strAveprofit);
				}
			} else {
				averageEarningsActv.setTextColor(SetManager.getDownColorRes(mContext));
				averageEarningsActv.setText(strAveprofit);
			}

			String strAveloss = ConvertUtil.formatString(result.getAvgLoss());
			if (!strAveloss.contains("-")) {
				averageLossActv.setTextColor(SetManager.getUpColorRes(mContext));
				if (!strAveloss.contains("+")) {
					if (ConvertUtil.convertToDouble(strAveloss) != 0) {
						averageLossActv.setText(String.format("+%s", strAveloss));
					} else {
						averageLossActv.setText(strAveloss);
					}
				} else {
					averageLossActv.setText(strAveloss);
				}
			} else {
				averageLossActv.setTextColor(SetManager.getDownColorRes(mContext));
				averageLossActv.setText(strAveloss);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Follow-account counterpart of showUserTradeStatisticsEntity. A missing wrapper or missing
	 * data shows all three empty-state layouts.
	 */
	public void showFollowChartStatisticsEntity(BaseEntity<FollowChartStatisticsEntity> data) {
		if (data == null || data.getData() == null) {
			valueBalanceLayout.setVisibility(View.VISIBLE);
			valueBalanceLineChart.setVisibility(View.GONE);
			profitLossLayout.setVisibility(View.VISIBLE);
			profitLossLineChart.setVisibility(View.GONE);
			varietiesPreferenceLayout.setVisibility(View.VISIBLE);
			varietiesPreferencePiechart.setVisibility(View.GONE);
			return;
		}
		// 净值余额、平仓盈亏
		if (data.getData().getAssets() == null || data.getData().getAssets().size() == 0) {
			// Empty asset data hides and clears both line charts. Otherwise both charts are filled
			// from the same asset list.
			valueBalanceLayout.setVisibility(View.VISIBLE);
			valueBalanceLineChart.setVisibility(View.GONE);
			valueBalanceLineChart.clear();
			profitLossLayout.setVisibility(View.VISIBLE);
			profitLossLineChart.setVisibility(View.GONE);
			profitLossLineChart.clear();
		} else {
			valueBalanceLayout.setVisibility(View.GONE);
			valueBalanceLineChart.setVisibility(View.VISIBLE);
			profitLossLayout.setVisibility(View.GONE);
			profitLossLineChart.setVisibility(View.VISIBLE);
			setValueBalanceLineChartData(data.getData().getAssets());
			setProfitLossLineChartData(data.getData().getAssets());
		}
		// 品种偏好
		if (data.getData().getSymbol() == null || data.getData().getSymbol().size() == 0) {
			// Shows the empty pie layout or a new pie, and hides the slice popup either way.
			varietiesPreferenceLayout.setVisibility(View.VISIBLE);
			varietiesPreferencePiechart.setVisibility(View.GONE);
			shadowlayout.setVisibility(View.GONE);
		} else {
			varietiesPreferenceLayout.setVisibility(View.GONE);
			varietiesPreferencePiechart.setVisibility(View.VISIBLE);
			shadowlayout.setVisibility(View.GONE);
			setPieChartData(data.getData().getSymbol());
		}
	}
}
