/*
 * Shows a technical-analysis screen for one trading symbol: a long/short progress bar, three
 * buy/sell dashboards, and lists of oscillators, moving averages and pivot points, plus a
 * trade-signal button. The lazy-init step and each time-tab selection call refreshData, which
 * sends three presenter requests for the current symbol and tab. The public show methods turn the
 * three kinds of response into view and adapter updates. The list fields and the two
 * moving-average maps are shared between showSymbolAnalysisEntity and the click handlers it
 * installs. All views and adapters are created in initViewCreated, so that must run before any
 * show method or refresh.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.GetDayStrategyBySymbolEntity;
import com.melmero.advance.mvp.model.entity.SymbolAnalysisEntity;
import com.melmero.advance.mvp.model.entity.SymbolTrendsEntity;
import com.melmero.advance.mvp.presenter.QuotationDetailsAnalyzeFragmentPresenter;
import com.melmero.advance.mvp.ui.activity.WebCommonActivity;
import com.melmero.advance.mvp.ui.adapter.ConcussionIndexListAdapter;
import com.melmero.advance.mvp.ui.adapter.MovingAverageListAdapter;
import com.melmero.advance.mvp.ui.adapter.PivotPointListAdapter;
import com.melmero.advance.mvp.ui.dialog.CommonTypeOneDialog;
import com.melmero.advance.mvp.ui.dialog.CommonTypeTwoDialog;
import com.melmero.advance.mvp.ui.popup.AnalyzePopupView;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.fragment.BaseFragment;
import com.module.chart.widget.dashboard.DashboardView;
import com.module.chart.widget.progress.SkeetProgressBarEntity;
import com.module.chart.widget.progress.SkeetProgressOnlyBar;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.rxbus.RxBus;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.popup.XPopup;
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
 * Fragment bound to its presenter through the annotation; getPresenter() supplies the instance
 * used by refreshData, and the show methods receive its results.
 */
@RequiresPresenter(QuotationDetailsAnalyzeFragmentPresenter.class)
public class QuotationDetailsAnalyzeFragment extends BaseFragment<QuotationDetailsAnalyzeFragmentPresenter> {

    /**
     * Puts the symbol in the arguments under the key "symbol", which initViewCreated reads back
     * with an empty-string default.
     */
    public static QuotationDetailsAnalyzeFragment newInstance(String symbol) {
        QuotationDetailsAnalyzeFragment fragment = new QuotationDetailsAnalyzeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("symbol", symbol);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Starts empty; it is set from the arguments in initViewCreated and replaced by
     * refreshData(String).
     */
    private String symbol = "";

    private CommonTabLayout commontablayout;
    private DashboardView summarizeDashboardView;
    private DashboardView concussionIndexDashboardView;
    private RecyclerView concussionIndexRv;
    private SuperButton concussionIndexExpendActv;
    private DashboardView movingAverageDashboardView;
    private RecyclerView pivotPointRv;
    private RecyclerView movingAverageRv;
    private SuperButton newTradeSignalSb;

    private AppCompatTextView indexAnalyzeTitleActv;

    private SkeetProgressOnlyBar skeetprogressonlybar;
    private ConstraintLayout skeetprogressonlybarIsshowCl;

    private MovingAverageListAdapter movingAverageListAdapter;
    private PivotPointListAdapter pivotPointListAdapter;
    private ConcussionIndexListAdapter concussionIndexListAdapter;
    private AnalyzePopupView analyzePopupView;

    /**
     * Tab titles from the time_arrays resource; the tab index chosen from these becomes mPosition.
     */
    private String[] mTitle;

    /**
     * Full oscillator list with an empty placeholder bean at index 0. The adapter may hold only a
     * subList view of its first four entries, so the expand button compares the adapter count with
     * this list's size.
     */
    private List<SymbolAnalysisEntity.DataBean.OscillatorsAndMovingBean> concussionIndex = new ArrayList<>();

    /**
     * Rows shown in the moving-average list: a placeholder at index 0, then one chosen value per
     * usable norm group, then the "others" entries.
     */
    private List<SymbolAnalysisEntity.DataBean.MovingAveragesItemsBean.NormBean.ValueBean> movingAverage = new ArrayList<>();

    /**
     * Pivot rows, with an empty placeholder bean inserted at index 0 whenever the response has any
     * pivots.
     */
    private List<SymbolAnalysisEntity.DataBean.PivotsBean> pivots = new ArrayList<>();

    /**
     * Index of the selected time tab, 0 until a tab is picked; refreshData sends it shifted by two
     * as the period argument.
     */
    private int mPosition;

    //当前数据列表
    private Map<Integer, Map<Integer, SymbolAnalysisEntity.DataBean.MovingAveragesItemsBean.NormBean.ValueBean>> anyMovingMap = new HashMap<>();
    /**
     * The map above is keyed by norm-group index i, and its inner map goes from each choose value
     * to its ValueBean. This map keeps the group's choose list in its original order. Entries are
     * only put, never removed, so a group index from an earlier response stays until it is
     * overwritten.
     */
    private Map<Integer, List<Integer>> anyMovingSelectMap = new HashMap<>();

    /**
     * Holds the latest day strategy only when it has a non-empty news title; otherwise it is null
     * and the signal button's click does nothing.
     */
    private GetDayStrategyBySymbolEntity.DataBean dayStrategy;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quotation_details_analyze;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        // Relies on the arguments set by newInstance; without them getArguments() returns null and
        // this call throws.
        symbol = getArguments().getString("symbol", "");
        newTradeSignalSb = view.findViewById(R.id.new_trade_signal_sb);
        skeetprogressonlybar = view.findViewById(R.id.skeetprogressonlybar);

        indexAnalyzeTitleActv = view.findViewById(R.id.index_analyze_title_actv);

        commontablayout = view.findViewById(R.id.commontablayout);
        summarizeDashboardView = view.findViewById(R.id.summarize_dashboardView);
        concussionIndexDashboardView = view.findViewById(R.id.concussion_index_dashboardView);
        concussionIndexRv = view.findViewById(R.id.concussion_index_rv);
        concussionIndexExpendActv = view.findViewById(R.id.concussion_index_expend_actv);
        movingAverageDashboardView = view.findViewById(R.id.moving_average_dashboardView);
        pivotPointRv = view.findViewById(R.id.pivot_point_rv);
        movingAverageRv = view.findViewById(R.id.moving_average_rv);
        skeetprogressonlybarIsshowCl = view.findViewById(R.id.skeetprogressonlybar_isshow_cl);

        // Must come after the findViewById calls above, because it sets colours on the progress
        // bar and the three dashboards.
        initUpDownColor();

        ArrayList<CustomTabEntity> customTabEntities = new ArrayList<>();
        // One TabEntity per title, with zero passed for both icon arguments, so the tab count
        // equals the array length.
        mTitle = getResources().getStringArray(R.array.time_arrays);
        for (int i = 0; i < mTitle.length; i++) {
            customTabEntities.add(new TabEntity(mTitle[i], 0, 0));
        }
        commontablayout.setTabData(customTabEntities);

        // Each adapter starts with the current empty list field; later responses replace the data
        // through setNewData.
        concussionIndexListAdapter = new ConcussionIndexListAdapter(concussionIndex);
        concussionIndexRv.setItemAnimator(new DefaultItemAnimator());
        concussionIndexRv.setHasFixedSize(true);
        concussionIndexRv.setAdapter(concussionIndexListAdapter);

        movingAverageListAdapter = new MovingAverageListAdapter(movingAverage);
        movingAverageRv.setItemAnimator(new DefaultItemAnimator());
        movingAverageRv.setHasFixedSize(true);
        movingAverageRv.setAdapter(movingAverageListAdapter);

        pivotPointListAdapter = new PivotPointListAdapter(pivots);
        pivotPointRv.setItemAnimator(new DefaultItemAnimator());
        pivotPointRv.setHasFixedSize(true);
        pivotPointRv.setAdapter(pivotPointListAdapter);


        // Selecting a tab stores its index and reloads all three requests for the current symbol.
        // Reselecting the same tab does nothing.
        commontablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mPosition = position;
                refreshData();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Toggles between the first four rows and the full list. Example: 6 oscillators plus the
        // placeholder make 7 rows. Collapsed shows 4, and since 4 < 7 a click shows all 7 and sets
        // s_pick. The next click finds 7 not < 7, so it cuts back to 4 and sets s_more. Math.min
        // keeps subList in range when there are fewer than 4 rows.
        concussionIndexExpendActv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (concussionIndexListAdapter != null) {
                    if (concussionIndexListAdapter.getItemCount() < concussionIndex.size()) {
                        concussionIndexListAdapter.setNewData(concussionIndex);
                        concussionIndexExpendActv.setText(R.string.s_pick);
                    } else {
                        concussionIndexListAdapter.setNewData(concussionIndex.subList(0, Math.min(4, concussionIndex.size())));
                        concussionIndexExpendActv.setText(R.string.s_more);
                    }
                }
            }
        });

        // Branches on authorStatus. 0 sends the user through the login helper, 1 opens the detail
        // link with the news title, and any other value shows a dialog with the level's alert text
        // and an upgrade button that opens the level's upgrade link.
        newTradeSignalSb.setOnClickListener(new ClickProxy(view1 -> {
            if (dayStrategy == null) {
                return;
            }
            if (dayStrategy.getAuthorStatus() == 0) {
                //未登录
                LoginHelperManager.isGoLogin(mContext);
            } else if (dayStrategy.getAuthorStatus() == 1) {
                //内部浏览器跳转
                PublicRequestManager.toWeb(mContext, dayStrategy.getLatestNewsTitle(), dayStrategy.getDetailLink());
            } else {
                //弹窗
                CommonTypeOneDialog.create()
                        .setTitle(ConvertUtil.formatString(dayStrategy.getLevel().getAlterInfo()))
                        .setLeft(getString(R.string.s_cancel))
                        .setRight(getString(R.string.s_to_upgrade))
                        .setOnBackClickListener((view12, dialog) -> {
                            // The dialog reports which button was pressed by view id; both buttons
                            // dismiss it, and only the right one opens the upgrade page.
                            if (view12.getId() == R.id.left_actv) {
                                dialog.dismiss();
                            } else if (view12.getId() == R.id.right_actv) {
                                dialog.dismiss();
                                //跳转vip页面
                                PublicRequestManager.toWeb(mContext, "", dayStrategy.getLevel().getUpLevelLink());
                            }
                        })
                        .setmDialogWidthRate(0.75f)//设置宽度
                        .setmDialogHeightRate(0.0f)//设置高度
                        .setmDimAmount(0.5f)//设置灰度
                        .setmGravity(Gravity.CENTER)//设置位置
                        .setmCancelOutside(true)//点击空白区域可否取消弹窗
                        .showDialogFragment(getChildFragmentManager());
            }
        }));
    }

    /**
     * 初始化涨跌颜色设置
     */
    private void initUpDownColor() {
        //抄底搏反指标
        skeetprogressonlybar.setLongBarColor(SetManager.getUpColorRes(mContext));
        // The long side uses the user's up colour and the short side the down colour; the platform
        // label keeps the fixed text1 colour.
        skeetprogressonlybar.setShortBarColor(SetManager.getDownColorRes(mContext));
        skeetprogressonlybar.setLongTextColor(SetManager.getUpColorRes(mContext));
        skeetprogressonlybar.setShortTextColor(SetManager.getDownColorRes(mContext));
        skeetprogressonlybar.setPlatformTextColor(getAppColor(R.color.text1));

        //总结图表设置
        summarizeDashboardView.setStrongBuyColor(SetManager.getUpColorRes(mContext));
        // Each dashboard uses four shades: full up colour for strong buy, the up-60 variant for
        // buy, the down-60 variant for sell, and full down colour for strong sell.
        summarizeDashboardView.setBuyColor(SetManager.getUp60ColorRes(mContext));
        summarizeDashboardView.setSellColor(SetManager.getDown60ColorRes(mContext));
        summarizeDashboardView.setStrongSellColor(SetManager.getDownColorRes(mContext));
        //震荡指标图表设置
        concussionIndexDashboardView.setStrongBuyColor(SetManager.getUpColorRes(mContext));
        concussionIndexDashboardView.setBuyColor(SetManager.getUp60ColorRes(mContext));
        concussionIndexDashboardView.setSellColor(SetManager.getDown60ColorRes(mContext));
        concussionIndexDashboardView.setStrongSellColor(SetManager.getDownColorRes(mContext));
        //移动平均线设置
        movingAverageDashboardView.setStrongBuyColor(SetManager.getUpColorRes(mContext));
        movingAverageDashboardView.setBuyColor(SetManager.getUp60ColorRes(mContext));
        movingAverageDashboardView.setSellColor(SetManager.getDown60ColorRes(mContext));
        movingAverageDashboardView.setStrongSellColor(SetManager.getDownColorRes(mContext));
    }

    /**
     * Runs once the fragment is lazily shown, so data is first requested here rather than at view
     * creation.
     */
    @Override
    protected void initLazyInitView(Bundle savedInstanceState) {
        super.initLazyInitView(savedInstanceState);
        // Re-applies the up/down colours whenever the quotation settings bus posts
        // event_up_down_color_change; other strings on this tag are ignored.
        RxBus.getDefault().subscribe(this, "tag_quotation_set", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                if (TextUtils.equals(s, "event_up_down_color_change")) {
                    initUpDownColor();
                }
            }
        });
        refreshData();
    }

    /**
     * Switches to another symbol and reloads; the selected tab in mPosition is kept.
     */
    public void refreshData(String symbol) {
        this.symbol = symbol;
        refreshData();
    }

    /**
     * Fires the three requests one after another. Their results arrive separately through the
     * three show methods, so each section updates on its own.
     */
    @Override
    public void refreshData() {
        getPresenter().requestSymbolTrends(symbol);
        // Java adds left to right, so mPosition + 2 is an int sum before becoming a string: tab 0
        // sends "2" and tab 3 sends "5".
        getPresenter().requestSymbolAnalysis(symbol, mPosition + 2 + "");
        getPresenter().requestGetDayStrategyBySymbol(symbol);
    }

    /**
     * Four guards (null response, null data, null list, empty list) all lead to the same empty
     * state: the placeholder container is shown, the bar is hidden, and the bar is given null
     * data.
     */
    public void showSymbolTrendsEntity(SymbolTrendsEntity symbolTrendsEntity) {
        if (symbolTrendsEntity == null) {
            skeetprogressonlybarIsshowCl.setVisibility(View.VISIBLE);
            skeetprogressonlybar.setVisibility(View.GONE);
            skeetprogressonlybar.addNewData(null);
            return;
        }
        if (symbolTrendsEntity.getData() == null) {
            skeetprogressonlybarIsshowCl.setVisibility(View.VISIBLE);
            skeetprogressonlybar.setVisibility(View.GONE);
            skeetprogressonlybar.addNewData(null);
            return;
        }
        if (symbolTrendsEntity.getData().getList() == null) {
            skeetprogressonlybarIsshowCl.setVisibility(View.VISIBLE);
            skeetprogressonlybar.setVisibility(View.GONE);
            skeetprogressonlybar.addNewData(null);
            return;
        }
        if (symbolTrendsEntity.getData().getList().size() == 0) {
            skeetprogressonlybarIsshowCl.setVisibility(View.VISIBLE);
            skeetprogressonlybar.setVisibility(View.GONE);
            skeetprogressonlybar.addNewData(null);
            return;
        }
        // Each list item becomes one bar entry built from its platform, an empty second label, its
        // short value, its long value and false.
        List<SkeetProgressBarEntity> list = new ArrayList<>();
        for (SymbolTrendsEntity.DataBean.ListBean listBean : symbolTrendsEntity.getData().getList()) {
            SkeetProgressBarEntity skeetProgressBarEntity = new SkeetProgressBarEntity(listBean.getPlatform(), "", listBean.get_short(), listBean.get_long(), false);
            list.add(skeetProgressBarEntity);
        }
        skeetprogressonlybarIsshowCl.setVisibility(View.GONE);
        skeetprogressonlybar.setVisibility(View.VISIBLE);
        skeetprogressonlybar.addNewData(list);
    }

    /**
     * A null response or null data only hides the expand button and leaves every dashboard and
     * list as it was. Everything else runs inside one try block, so an exception partway leaves
     * the earlier sections updated and the later ones unchanged.
     */
    public void showSymbolAnalysisEntity(final SymbolAnalysisEntity symbolAnalysisEntity) {
        if (symbolAnalysisEntity == null) {
            concussionIndexExpendActv.setVisibility(View.GONE);
            return;
        }
        if (symbolAnalysisEntity.getData() == null) {
            concussionIndexExpendActv.setVisibility(View.GONE);
            return;
        }
        try {
            //总结
            if (symbolAnalysisEntity.getData().getSummary() != null) {
                // Each dashboard receives sell, neutral, buy, result and result tag as strings. A
                // missing section gets four empty strings and a fixed tag of "3" instead.
                summarizeDashboardView.setNewData(symbolAnalysisEntity.getData().getSummary().getSell() + "",
                        symbolAnalysisEntity.getData().getSummary().getNeutral() + "",
                        symbolAnalysisEntity.getData().getSummary().getBuy() + "",
                        symbolAnalysisEntity.getData().getSummary().getResult() + "",
                        symbolAnalysisEntity.getData().getSummary().getResultTag() + "");
            } else {
                //默认给默认值
                summarizeDashboardView.setNewData("", "", "", "", "3");
            }
            //震荡指标
            if (symbolAnalysisEntity.getData().getOscillators() != null) {
                concussionIndexDashboardView.setNewData(symbolAnalysisEntity.getData().getOscillators().getSell() + "",
                        symbolAnalysisEntity.getData().getOscillators().getNeutral() + "",
                        symbolAnalysisEntity.getData().getOscillators().getBuy() + "",
                        symbolAnalysisEntity.getData().getOscillators().getResult() + "",
                        symbolAnalysisEntity.getData().getOscillators().getResultTag() + "");
            } else {
                concussionIndexDashboardView.setNewData("", "", "", "", "3");
            }
            //移动平均线
            if (symbolAnalysisEntity.getData().getMovingAverages() != null) {
                movingAverageDashboardView.setNewData(symbolAnalysisEntity.getData().getMovingAverages().getSell() + "",
                        symbolAnalysisEntity.getData().getMovingAverages().getNeutral() + "",
                        symbolAnalysisEntity.getData().getMovingAverages().getBuy() + "",
                        symbolAnalysisEntity.getData().getMovingAverages().getResult() + "",
                        symbolAnalysisEntity.getData().getMovingAverages().getResultTag() + "");
            } else {
                movingAverageDashboardView.setNewData("", "", "", "", "3");
            }


            /**
             * 震荡指标
             */
            if (symbolAnalysisEntity.getData().getOscillatorsAndMoving() != null) {
                // Rebuilds the field as a new list with a placeholder at index 0, so the expander
                // later works on this list. Example: 3 oscillators give 4 rows, so there is no
                // expander and all show; 5 oscillators give 6 rows, so the expander appears and
                // the first 4 rows show.
                if (symbolAnalysisEntity.getData().getOscillatorsAndMoving().size() > 0) {
                    concussionIndex = new ArrayList<>();
                    concussionIndex.addAll(symbolAnalysisEntity.getData().getOscillatorsAndMoving());
                    concussionIndex.add(0, new SymbolAnalysisEntity.DataBean.OscillatorsAndMovingBean());
                    if (concussionIndex.size() > 4) {
                        concussionIndexExpendActv.setVisibility(View.VISIBLE);
                        concussionIndexExpendActv.setText(R.string.s_more);
                    } else {
                        concussionIndexExpendActv.setVisibility(View.GONE);
                    }
                    // Starts collapsed; the subList is a view of concussionIndex, so the
                    // expander's size comparison matches what the adapter holds.
                    concussionIndexListAdapter.setNewData(concussionIndex.subList(0, Math.min(4, concussionIndex.size())));
                } else {
                    concussionIndexExpendActv.setVisibility(View.GONE);
                    concussionIndexListAdapter.setNewData(null);
                }
            } else {
                concussionIndexExpendActv.setVisibility(View.GONE);
                concussionIndexListAdapter.setNewData(null);
            }

            /**
             * 移动平均线
             */
            if (symbolAnalysisEntity.getData().getMovingAveragesItems() != null) {
                // A group is used only when both its choose and value lists are non-empty. Values
                // are paired with choose entries by position, so choose needs at least as many
                // entries as value; if it has fewer, get throws and the outer catch ends this
                // update.
                movingAverage = new ArrayList<>();
                if (symbolAnalysisEntity.getData().getMovingAveragesItems().getNorm() != null && symbolAnalysisEntity.getData().getMovingAveragesItems().getNorm().size() != 0) {
                    for (int i = 0; i < symbolAnalysisEntity.getData().getMovingAveragesItems().getNorm().size(); i++) {
                        if (symbolAnalysisEntity.getData().getMovingAveragesItems().getNorm().get(i).getChoose() != null
                                && symbolAnalysisEntity.getData().getMovingAveragesItems().getNorm().get(i).getValue() != null
                                && symbolAnalysisEntity.getData().getMovingAveragesItems().getNorm().get(i).getChoose().size() != 0
                                && symbolAnalysisEntity.getData().getMovingAveragesItems().getNorm().get(i).getValue().size() != 0
                        ) {
                            //初始化数据
                            List<Integer> chooce = symbolAnalysisEntity.getData().getMovingAveragesItems().getNorm().get(i).getChoose();
                            List<SymbolAnalysisEntity.DataBean.MovingAveragesItemsBean.NormBean.ValueBean> value = symbolAnalysisEntity.getData().getMovingAveragesItems().getNorm().get(i).getValue();
                            Map<Integer, SymbolAnalysisEntity.DataBean.MovingAveragesItemsBean.NormBean.ValueBean> map = new HashMap<>();
                            for (int j = 0; j < value.size(); j++) {
                                map.put(chooce.get(j), value.get(j));
                            }
                            // Both maps are keyed by the group's index in the norm list, not by
                            // its row in movingAverage.
                            anyMovingMap.put(i, map);
                            anyMovingSelectMap.put(i, chooce);

                            //取第1个
                            SymbolAnalysisEntity.DataBean.MovingAveragesItemsBean.NormBean.ValueBean valueBean = anyMovingMap.get(i).get(anyMovingSelectMap.get(i).get(0));
                            valueBean.setType(i + 1);
                            valueBean.setChooce(anyMovingSelectMap.get(i).get(0));
                            movingAverage.add(valueBean);
                        }
                    }
                }

                // Other moving averages are appended after the norm rows without any setType or
                // setChooce.
                if (symbolAnalysisEntity.getData().getMovingAveragesItems().getOthers() != null && symbolAnalysisEntity.getData().getMovingAveragesItems().getOthers().size() != 0) {
                    //其他
                    movingAverage.addAll(symbolAnalysisEntity.getData().getMovingAveragesItems().getOthers());
                }

                //第一项占位图
                if (movingAverage.size() != 0) {
                    // The placeholder header is added only when there is at least one real row, so
                    // an empty result clears the list instead of showing a lone header.
                    movingAverage.add(0, new SymbolAnalysisEntity.DataBean.MovingAveragesItemsBean.NormBean.ValueBean());
                }

                if (movingAverage.size() != 0) {
                    movingAverageListAdapter.setNewData(movingAverage);
                    // The listener is set again with every response. Clicks on the name area of
                    // row 0, the placeholder header, are ignored.
                    movingAverageListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            if (view.getId() == R.id.name_cl) {
                                if (position == 0) {
                                    return;
                                }
                                // Passes the row's current choice and its group's full choose
                                // list, found through type - 1, so the popup can mark the selected
                                // option.
                                showAnalyzePopupView(view, position, movingAverageListAdapter.getItem(position).getChooce(), anyMovingSelectMap.get(movingAverageListAdapter.getItem(position).getType() - 1));
                            }
                        }
                    });

                } else {
                    movingAverageListAdapter.setNewData(null);
                }
            } else {
                movingAverageListAdapter.setNewData(null);
            }
            /**
             * 枢轴点
             */
            if (symbolAnalysisEntity.getData().getPivots() != null) {
                if (symbolAnalysisEntity.getData().getPivots().size() != 0) {
                    // Same pattern as the oscillators: a new list with a placeholder at index 0,
                    // shown in full with no expander.
                    pivots = new ArrayList<>();
                    pivots.addAll(symbolAnalysisEntity.getData().getPivots());
                    pivots.add(0, new SymbolAnalysisEntity.DataBean.PivotsBean());
                    pivotPointListAdapter.setNewData(pivots);
                } else {
                    pivotPointListAdapter.setNewData(null);
                }
            } else {
                pivotPointListAdapter.setNewData(null);
            }
            // The click listener captures this response, so the dialog shows its tips title and
            // content. When tips is null, no new listener is set.
            if (symbolAnalysisEntity.getData().getTips() != null) {
                indexAnalyzeTitleActv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonTypeTwoDialog.create()
                                .setTitle(ConvertUtil.formatString(symbolAnalysisEntity.getData().getTips().getTitle()))
                                .setDes(ConvertUtil.formatString(symbolAnalysisEntity.getData().getTips().getContent()))
                                .setLeft(getString(R.string.s_now_i_konw))
                                .setRight(getString(R.string.s_know_more_about))
                                .setOnBackClickListener(new CommonTypeTwoDialog.OnBackClickListener() {
                                    @Override
                                    public void backClick(View view, CommonTypeTwoDialog dialog) {
                                        if (view.getId() == R.id.left_actv) {
                                            dialog.dismiss();
                                        } else if (view.getId() == R.id.right_actv) {
                                            dialog.dismiss();

                                            Map<String, String> map = new HashMap<>();
                                            // The tips link, formatted through ConvertUtil, is
                                            // passed through ApiManager.getHtmlName with an empty
                                            // second argument, and the result goes under the key
                                            // "mWebUrl" for the web activity.
                                            map.put("mWebUrl", ApiManager.getHtmlName(ConvertUtil.formatString(symbolAnalysisEntity.getData().getTips().getLink()), ""));
                                            WebCommonActivity.start(mContext, map);
                                        }
                                    }
                                })
                                .setmDialogWidthRate(0.75f)//设置宽度
                                .setmDialogHeightRate(0.0f)//设置高度
                                .setmDimAmount(0.5f)//设置灰度
                                .setmGravity(Gravity.CENTER)//设置位置
                                .setmCancelOutside(true)//点击空白区域可否取消弹窗
                                .showDialogFragment(getChildFragmentManager());
                    }
                }));
            }
        } catch (Exception e) {
            // Any failure in the analysis update is only printed; the screen keeps whatever had
            // been applied before the exception.
            e.printStackTrace();
        }
    }

    /**
     * The button is shown only when the response, its data and its latest news title are all
     * present. Otherwise dayStrategy is cleared and the button hidden, so a stale strategy can't
     * be opened.
     */
    public void showGetDayStrategyBySymbolEntity(GetDayStrategyBySymbolEntity getDayStrategyBySymbolEntity) {
        if (getDayStrategyBySymbolEntity != null
                && getDayStrategyBySymbolEntity.getData() != null
                && !TextUtils.isEmpty(getDayStrategyBySymbolEntity.getData().getLatestNewsTitle())) {
            dayStrategy = getDayStrategyBySymbolEntity.getData();
            newTradeSignalSb.setVisibility(View.VISIBLE);
            newTradeSignalSb.setText(ConvertUtil.formatString(getDayStrategyBySymbolEntity.getData().getLatestNewsTitle()));
        } else {
            dayStrategy = null;
            newTradeSignalSb.setVisibility(View.GONE);
        }
    }

    /**
     * The mPosition parameter is the clicked adapter row, not the tab field it shadows. The row is
     * taken to be its norm group index plus one, since the placeholder is at row 0 and norm rows
     * come first in group order.
     */
    private void showAnalyzePopupView(View view, int mPosition, int chooce, List<Integer> chooseList) {
        analyzePopupView = new AnalyzePopupView(mContext, chooce, chooseList);
        analyzePopupView.setOnQuotationMoreListener(new AnalyzePopupView.OnQuotationMoreListener() {
            @Override
            public void onItemChildClick(Integer text, int position) {
                try {
                    // Looks up the bean for the picked choose value in row-1's group, then stamps
                    // it with the row as type and the picked value as chooce. setData then
                    // replaces only that row, leaving the others unchanged.
                    SymbolAnalysisEntity.DataBean.MovingAveragesItemsBean.NormBean.ValueBean valueBean = anyMovingMap.get(mPosition - 1).get(text);
                    valueBean.setType(mPosition);
                    valueBean.setChooce(text);
                    movingAverageListAdapter.setData(mPosition, valueBean);
                } catch (Exception e) {
                    // A missing group map or bean ends in an exception that is only printed, and
                    // the row keeps its previous value.
                    e.printStackTrace();
                }
            }
        });
        // The popup is anchored to the clicked name view, has no dimmed background, and sets the
        // navigation bar to the bg2 colour while open.
        new XPopup.Builder(mContext)
                .hasShadowBg(false)
                .navigationBarColor(getAppColor(R.color.bg2))
                .atView(view)
                .asCustom(analyzePopupView)
                .show();
    }
}
