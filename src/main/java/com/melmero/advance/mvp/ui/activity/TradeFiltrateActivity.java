/*
 * Builds a filter screen for trade records and hands the chosen filter back to the caller as an
 * activity result. The shared fields time, startTime, endTime and symbol hold the filter: a
 * non-empty time means a preset range from the time list is selected, while an empty time means a
 * custom start/end date range. Initial values arrive as intent extras in initView, the preset
 * list, date picker, symbol dialog and reset button each rewrite these fields and call refreshUI,
 * and the confirm button turns them into extras for setResult. The presenter loads the symbol
 * choices, which come back through showSymbolHisEntity into mQuoteDatas.
 */
package com.melmero.advance.mvp.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.manager.OptionalManager;
import com.melmero.advance.mvp.model.entity.QuoteProductEntity;
import com.melmero.advance.mvp.model.entity.SymbolHisEntity;
import com.melmero.advance.mvp.presenter.TradeFiltratePresenter;
import com.melmero.advance.mvp.ui.dialog.ListTradeFiltrateChoiceQuoteDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.module.base.activity.BaseToolbarActivity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;
import com.module.common.util.DateUtils;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@RequiresPresenter(TradeFiltratePresenter.class)
public class TradeFiltrateActivity extends BaseToolbarActivity<TradeFiltratePresenter> {

    public static final int REQUEST_CODE = 10000;
    private TradeFiltrateListAdapter tradeFiltrateListAdapter;
    /**
     * Preset range labels from the trade_filtrate_time_arrays resource; the confirm handler maps
     * indexes 0 to 3 of this list to concrete date ranges, so the resource order matters.
     */
    private List<String> mDatas = new ArrayList<>();

    private TimePickerView timePickerView;
    /**
     * Label of the selected preset; the adapter highlights the row whose text equals this value,
     * so every change needs a notifyDataSetChanged.
     */
    private String time = "";
    private String startTime = "";
    private String endTime = "";
    private String symbol = "";
    private int startOrEnd = 1;//1-开始时间，2-结束时间
    /**
     * Makes the start/end versus preset reconciliation in refreshUI run only on its first call.
     */
    private boolean isInitData = false;
    private int simulation = 0;

    /**
     * Copies every map entry into the intent as a string extra and launches through the caller's
     * launcher, so the filter comes back in that launcher's result callback.
     */
    public static void start(AppCompatActivity context, Map<String, String> bundle, ActivityResultLauncher<Intent> activityResultLauncher) {
        Intent intent = new Intent(context, TradeFiltrateActivity.class);
        if (bundle != null) {
            Iterator<Map.Entry<String, String>> it = bundle.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        activityResultLauncher.launch(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trade_filtrate;
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        time = OptionalManager.getIntentStringExtra(mContext, "time");
        startTime = OptionalManager.getIntentStringExtra(mContext, "startTime");
        endTime = OptionalManager.getIntentStringExtra(mContext, "endTime");
        symbol = OptionalManager.getIntentStringExtra(mContext, "symbol");
        try {
            // A missing or non-numeric extra throws here and is caught, leaving simulation at 0.
            simulation = Integer.parseInt(OptionalManager.getIntentStringExtra(mContext, "simulation"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tradeFiltrateInclude = findViewById(R.id.trade_filtrate_include);
        toolbarTvCenter = tradeFiltrateInclude.findViewById(R.id.toolbar_tv_center);
        toolbar = tradeFiltrateInclude.findViewById(R.id.toolbar);
        openTimeRv = (RecyclerView) findViewById(R.id.open_time_rv);
        startTimeSb = (SuperButton) findViewById(R.id.start_time_sb);
        endTimeSb = (SuperButton) findViewById(R.id.end_time_sb);
        tradeCategorySb = (SuperButton) findViewById(R.id.trade_category_sb);
        resetSb = (SuperButton) findViewById(R.id.reset_sb);
        sureSb = (SuperButton) findViewById(R.id.sure_sb);

        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setText(R.string.s_filter);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));

        // Arrays.asList gives a fixed-size list backed by the resource array.
        mDatas = Arrays.asList(mContext.getResources().getStringArray(R.array.trade_filtrate_time_arrays));
        tradeFiltrateListAdapter = new TradeFiltrateListAdapter(mDatas);
        // Selecting a preset clears any custom dates, because a preset and a custom range are
        // never kept together.
        tradeFiltrateListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.item_sb) {
                time = tradeFiltrateListAdapter.getItem(position);
                tradeFiltrateListAdapter.notifyDataSetChanged();
                if (!TextUtils.isEmpty(time)) {
                    startTime = "";
                    startTimeSb.setText("");
                    endTime = "";
                    endTimeSb.setText("");
                }
                refreshUI();
            }
        });
        openTimeRv.setItemAnimator(new DefaultItemAnimator());
        openTimeRv.setHasFixedSize(true);
        openTimeRv.setAdapter(tradeFiltrateListAdapter);

        startTimeSb.setOnClickListener(new ClickProxy(view -> showTimeDialog(1)));
        endTimeSb.setOnClickListener(new ClickProxy(view -> showTimeDialog(2)));

        tradeCategorySb.setOnClickListener(new ClickProxy(view -> {
            // With no symbol data yet, the tap only requests it again and opens nothing; the user
            // has to tap again once showSymbolHisEntity has filled the list.
            if (mQuoteDatas == null || mQuoteDatas.size() == 0) {
                getPresenter().start(124, simulation, null, null, null);
                return;
            }
            ListTradeFiltrateChoiceQuoteDialog.create()
                    .setData(mQuoteDatas).setSymbol(symbol).setOnBackData(data -> {
                    symbol = data;
                    tradeCategorySb.setText(data);
                    refreshUI();
            }).setmDialogWidthRate(1F).setmDialogHeightRate(0F).setmDimAmount(0.5F).setmGravity(Gravity.BOTTOM).setmCancelOutside(true).
                    showDialogFragment(getSupportFragmentManager());
        }));

        resetSb.setOnClickListener(new ClickProxy(view -> {
            // Resets to the all-time state by label; symbol becomes empty, which refreshUI shows
            // as the all label.
            time = getString(R.string.s_all);
            startTime = "";
            startTimeSb.setText("");
            endTime = "";
            endTimeSb.setText("");
            symbol = "";
            tradeCategorySb.setText("");
            tradeFiltrateListAdapter.notifyDataSetChanged();
            refreshUI();
        }));

        sureSb.setOnClickListener(new ClickProxy(view -> {
            Intent mIntent = new Intent();
            // A preset is turned into dates from today. For example, index 2 gives today minus 6
            // days through today, a 7-day range counting both ends, and index 3 gives 30 days the
            // same way; index 0 sends empty dates.
            if (!TextUtils.isEmpty(time)) {
                String todayDate = DateUtils.getTodayDate();
                if (time.equals(mDatas.get(0))) {
                    startTime = endTime = "";
                } else if (time.equals(mDatas.get(1))) {
                    startTime = endTime = todayDate;
                } else if (time.equals(mDatas.get(2))) {
                    startTime = DateUtils.getAnyDate(-6, "yyyy-MM-dd", todayDate);
                    endTime = todayDate;
                } else if (time.equals(mDatas.get(3))) {
                    startTime = DateUtils.getAnyDate(-29, "yyyy-MM-dd", todayDate);
                    endTime = todayDate;
                }
            } else {
                // For a custom range the two dates are compared as timestamps, and a start after
                // the end shows a toast and keeps the screen open without a result.
                long start = DateUtils.dateToStamp(startTime, "yyyy-MM-dd");
                long end = DateUtils.dateToStamp(endTime, "yyyy-MM-dd");
                if (start > end) {
                    showToast(getString(R.string.s_start_time_bigger_than_end_time));
                    return;
                }
            }
            // The preset label is returned along with the dates so the caller can reopen this
            // screen with the same selection.
            mIntent.putExtra("time", time);
            mIntent.putExtra("startTime", startTime);
            mIntent.putExtra("endTime", endTime);
            mIntent.putExtra("symbol", symbol);
            setResult(RESULT_OK, mIntent);
            finish();
        }));

        // The first refreshUI call reconciles the incoming extras before the symbol data is
        // requested.
        refreshUI();
        refreshData();
    }

    @Override
    public void refreshData() {
        // Asks the presenter for symbol data with the simulation flag read from the extras; the
        // result is delivered to showSymbolHisEntity.
        getPresenter().start(124, simulation, null, null, null);
    }

    protected SuperButton startTimeSb;
    protected SuperButton endTimeSb;
    protected SuperButton tradeCategorySb;

    /**
     * Writes the three button labels from the fields; an empty symbol is shown as the all label.
     * Only on the first call is the incoming state reconciled: no preset and no dates becomes the
     * all preset, no preset with a date keeps the custom range, and a preset clears any dates. The
     * clearing sets the button text directly because the labels were already written above.
     */
    private void refreshUI() {
        startTimeSb.setText(ConvertUtil.formatString(startTime));
        endTimeSb.setText(ConvertUtil.formatString(endTime));
        tradeCategorySb.setText(ConvertUtil.formatString(symbol, getString(R.string.s_all)));
        if (!isInitData) {
            if (TextUtils.isEmpty(time)) {
                if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                    time = getString(R.string.s_all);
                } else {
                    time = "";
                }
            } else {
                startTime = "";
                startTimeSb.setText("");
                endTime = "";
                endTimeSb.setText("");
            }
            if (tradeFiltrateListAdapter != null) {
                tradeFiltrateListAdapter.notifyDataSetChanged();
            }
            isInitData = true;
        }
    }

    /**
     * One picker is built lazily and reused for both buttons; startOrEnd records which button
     * opened it and is read when a date is confirmed, so it has to be set before show.
     */
    private void showTimeDialog(int type) {
        startOrEnd = type;
        if (timePickerView == null) {
            Calendar selectedDate = Calendar.getInstance();
            timePickerView = new TimePickerBuilder(this, (date, v) -> {
                if (startOrEnd == 1) {
                    startTime = DateUtils.format(date, "yyyy-MM-dd");
                    startTimeSb.setText(startTime);
                } else {
                    endTime = DateUtils.format(date, "yyyy-MM-dd");
                    endTimeSb.setText(endTime);
                }
                // Once either custom date is set, time is emptied so no preset row stays
                // highlighted.
                if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                    time = getString(R.string.s_all);
                } else {
                    time = "";
                }
                tradeFiltrateListAdapter.notifyDataSetChanged();
                refreshUI();
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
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
                    .setDate(selectedDate)
                    .setLabel("", "", "", "", "", "")
                    .isDialog(true)
                    .setItemVisibleCount(7)
                    .setLineSpacingMultiplier(2.0f)
                    .isAlphaGradient(true)
                    .build();
            Dialog mDialog = timePickerView.getDialog();
            if (mDialog != null) {
                // Stretches the picker content to full width and anchors it to the bottom of the
                // dialog.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);
                params.leftMargin = 0;
                params.rightMargin = 0;
                timePickerView.getDialogContainerLayout().setLayoutParams(params);
                //自定义动画
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                    // No background dimming behind the picker.
                    dialogWindow.setDimAmount(0);
                }
            }
        }
        timePickerView.show();
    }

    /**
     * Draws each preset label as a button, using a highlighted text color and fill when it equals
     * the activity's current time value. It registers the item click that drives the preset
     * listener in initView.
     */
    class TradeFiltrateListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public TradeFiltrateListAdapter(List<String> data) {
            super(R.layout.item_trade_filtrate_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.item_sb, item);
            helper.setTextColor(R.id.item_sb, ContextCompat.getColor(mContext, time.equals(item) ? R.color.c4 : R.color.text2)).addOnClickListener(R.id.item_sb);
            if (time.equals(item)) {
                ((SuperButton) helper.getView(R.id.item_sb)).setShapeStrokeWidth(0)
                        .setShapeSolidColor(ContextCompat.getColor(mContext, R.color.c3))
                        .setUseShape();
            } else {
                ((SuperButton) helper.getView(R.id.item_sb)).setShapeStrokeWidth(0)
                        .setShapeSolidColor(ContextCompat.getColor(mContext, R.color.select_bg))
                        .setUseShape();
            }
        }
    }

    /**
     * Leaves the existing list untouched when the response or its nested list is null or empty.
     * Otherwise it replaces mQuoteDatas with an empty placeholder entry at index 0 followed by the
     * flattened products of every group that has any.
     */
    public void showSymbolHisEntity(SymbolHisEntity symbolHisEntity) {
        if (symbolHisEntity == null) return;
        if (symbolHisEntity.getData() == null) return;
        if (symbolHisEntity.getData().getList() == null) return;
        if (symbolHisEntity.getData().getList().size() == 0) return;
        mQuoteDatas = new ArrayList<>();
        mQuoteDatas.add(new QuoteProductEntity.DataBean.ProductListBean());
        for (SymbolHisEntity.DataBean.ListBean listBean : symbolHisEntity.getData().getList()) {
            if (listBean.getList() == null) continue;
            if (listBean.getList().size() == 0) continue;
            mQuoteDatas.addAll(listBean.getList());
        }
    }

    private List<QuoteProductEntity.DataBean.ProductListBean> mQuoteDatas = new ArrayList<>();


    protected View tradeFiltrateInclude;
    protected AppCompatTextView toolbarTvCenter;
    protected Toolbar toolbar;
    protected RecyclerView openTimeRv;
    protected SuperButton resetSb;
    protected SuperButton sureSb;

}
