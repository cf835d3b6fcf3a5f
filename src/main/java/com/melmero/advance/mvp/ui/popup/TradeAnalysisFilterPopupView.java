/*
 * A partial-shadow popup for filtering trade analysis by period: either a preset entry from
 * trade_analysis_filter_time_array or a custom start and end date chosen in a date picker. The two
 * choices exclude each other: picking a preset clears both dates, and picking a date changes time,
 * which is set to the first preset when both dates are empty and to "" otherwise. On confirm, the
 * first three presets are turned into date ranges by their position in the array, a custom range
 * is rejected when its start is later than its end, and the listener receives time, startDate and
 * endDate before the popup closes. Setters called while the popup is hidden only store values,
 * which onCreate applies.
 */
package com.melmero.advance.mvp.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.proxy.ClickProxy;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.toast.ToastUtils;
import com.module.common.util.DateUtils;
import com.module.common.widget.popup.impl.PartShadowPopupView;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.common.widget.superview.SuperButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**********************************************************
 ** @Description:筛选popup
 ***********************************************************/
public class TradeAnalysisFilterPopupView extends PartShadowPopupView {

    protected RecyclerView timeRv;
    protected SuperButton startDateSb, endDateSb, cancelSb, confirmSb;
    protected TimePickerView timePickerView;

    /**
     * Created in onCreate; setTime dereferences it only while the popup is showing.
     */
    private TradeAnalysisFilterTimeListAdapter mTradeAnalysisFilterTimeListAdapter;
    private List<String> timeList = new ArrayList<>();
    private TradeAnalysisTimeFilterListener listener;

    /**
     * Holds the text of the selected preset entry; an empty value means the custom date range
     * applies.
     */
    private String time = "";
    private String startDate = "";
    private String endDate = "";
    /**
     * Set to 1 for the start date and 2 for the end date before each picker opens, because the
     * single picker callback reads it to decide which date to fill.
     */
    private int startOrEnd = 1;
    /**
     * 构造方法
     *
     * @param context
     */
    public TradeAnalysisFilterPopupView(Context context) {
        super(context);
    }


    /**
     * 选择时间
     */
    public void setTime(String time) {
        this.time = time;
        // While showing, the preset highlight is redrawn and both dates are cleared so that a
        // preset and a custom range are never active together. When hidden, onCreate does the
        // clearing instead.
        if (isShow()) {
            mTradeAnalysisFilterTimeListAdapter.notifyDataSetChanged();
            startDateSb.setText(startDate = "");
            endDateSb.setText(endDate = "");
        }

    }

    /**
     * 设置开始时间
     *
     * @param startDate
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
        if (isShow()) {
            // The date button is updated only when no preset is selected; the field is stored
            // either way.
            if (TextUtils.isEmpty(time))
                startDateSb.setText(startDate);
        }
    }

    /**
     * 设置结束时间
     *
     * @param endDate
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
        if (isShow()) {
            if (TextUtils.isEmpty(time))
                endDateSb.setText(endDate);
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        timeRv = findViewById(R.id.time_rv);
        startDateSb = findViewById(R.id.start_date_sb);
        endDateSb = findViewById(R.id.end_date_sb);
        cancelSb = findViewById(R.id.cancel_sb);
        confirmSb = findViewById(R.id.sure_sb);


        // 接收时间选择
        if (TextUtils.isEmpty(time)) {
            startDateSb.setText(startDate);
            endDateSb.setText(endDate);
        } else {
            // A preset was given before creation, so any stored dates are dropped instead of being
            // displayed.
            startDate = "";
            endDate = "";
        }

        // 初始化时间列表
        timeList = Arrays.asList(getContext().getResources().getStringArray(R.array.trade_analysis_filter_time_array));
        mTradeAnalysisFilterTimeListAdapter = new TradeAnalysisFilterTimeListAdapter(timeList);
        mTradeAnalysisFilterTimeListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            time = (String) adapter.getItem(position);
            mTradeAnalysisFilterTimeListAdapter.notifyDataSetChanged();
            // Choosing a preset with non-empty text clears both dates, both on screen and in the
            // fields.
            if (!TextUtils.isEmpty(time)) {
                startDateSb.setText(startDate = "");
                endDateSb.setText(endDate = "");
            }
        });
        timeRv.setItemAnimator(new DefaultItemAnimator());
        timeRv.setHasFixedSize(true);
        timeRv.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // For example, positions 0, 1 and 3 get a 17.5dp right gap while positions 2 and 4
                // get none. The single & evaluates both sides, and it yields the same result as &&
                // would.
                if (parent.getChildLayoutPosition(view) > 0 & parent.getChildLayoutPosition(view) % 2 == 0) {
                    outRect.right = 0;
                } else {
                    outRect.right = DensityUtil.dp2px(17.5f);
                }
            }
        });
        timeRv.setAdapter(mTradeAnalysisFilterTimeListAdapter);

        // 选择开始时间
        startDateSb.setOnClickListener(new ClickProxy(view -> showTimeDialog(1)));
        // 选择结束时间
        endDateSb.setOnClickListener(new ClickProxy(view -> showTimeDialog(2)));
        // 取消
        cancelSb.setOnClickListener(view -> dismiss());
        // 确认
        confirmSb.setOnClickListener(view -> {
            // 筛选数据刷新，调用接口
            // 判断开始时间是否大于结束时间
            if (!TextUtils.isEmpty(time)) {
                // Entry 0 sends empty dates, entry 1 uses DateUtils.getOldDate offsets -7 and -1,
                // and entry 2 uses -30 and -1, all formatted as yyyy-MM-dd. A time matching none
                // of the three keeps the dates as they are.
                if (time.equals(timeList.get(0))) {
                    startDate = "";
                    endDate = "";
                } else if (time.equals(timeList.get(1))) {
                    startDate = DateUtils.getOldDate(-7, "yyyy-MM-dd");
                    endDate = DateUtils.getOldDate(-1, "yyyy-MM-dd");
                } else if (time.equals(timeList.get(2))) {
                    startDate = DateUtils.getOldDate(-30, "yyyy-MM-dd");
                    endDate = DateUtils.getOldDate(-1, "yyyy-MM-dd");
                }
            } else {
                // With a custom range, a start later than the end shows a toast and returns, so
                // the listener is not called and the popup stays open.
                if (DateUtils.dateToStamp(startDate, "yyyy-MM-dd") > DateUtils.dateToStamp(endDate, "yyyy-MM-dd")) {
                    ToastUtils.showToastBlackStyle(getContext().getString(R.string.s_record_tips_toast));
                    return;
                }
            }

            // The listener gets time too, so it can tell a preset selection from a custom range,
            // where time is empty.
            if (listener != null)
                listener.onFilter(time, startDate, endDate);

            dismiss();
        });
    }

    /**
     * 选择时间弹框
     */
    private void showTimeDialog(final int type) {
        // Stored on every open because the picker is built once and its callback is reused for
        // both buttons.
        startOrEnd = type;  // 设置开始时间或结束时间点击类型
        // 底部弹出弹框
        if (timePickerView == null) {
            Calendar calendar = Calendar.getInstance();
            timePickerView = new TimePickerBuilder(getContext(), (date, v) -> {
                if (startOrEnd == 1) {
                    startDate = DateUtils.format(date, "yyyy-MM-dd");
                    startDateSb.setText(startDate);
                } else {
                    endDate = DateUtils.format(date, "yyyy-MM-dd");
                    endDateSb.setText(endDate);
                }

                // After a pick the preset highlight follows the dates: both empty selects the
                // first preset, anything else clears time so that no preset row stays highlighted.
                if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate))
                    time = timeList.get(0);
                else
                    time = "";

                mTradeAnalysisFilterTimeListAdapter.notifyDataSetChanged();
            })
                    .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                    .setCancelText(getContext().getString(R.string.s_cancel))//取消按钮文字
                    .setSubmitText(getContext().getString(R.string.s_confirm))//确认按钮文字
                    .setTitleText(getContext().getString(R.string.s_date_title))//标题
                    .setContentTextSize(14)//滚轮文字大小
                    .setSubCalSize(14)   // 确定、取消按钮大小
                    .setTitleSize(17)//标题文字大小
                    .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                    .isCyclic(true)//是否循环滚动
                    .setDividerColor(ContextCompat.getColor(getContext(), R.color.div1))//设置分割线的颜色
                    .setSubmitColor(ContextCompat.getColor(getContext(), R.color.theme))//确定按钮文字颜色
                    .setCancelColor(ContextCompat.getColor(getContext(), R.color.theme))//取消按钮文字颜色
                    .setTitleColor(ContextCompat.getColor(getContext(), R.color.text1))//标题文字颜
                    .setTextColorCenter(ContextCompat.getColor(getContext(), R.color.text1))//设置选中项的字体颜色
                    .setTitleBgColor(ContextCompat.getColor(getContext(), R.color.select_bg))//标题背景颜色
                    .setBgColor(ContextCompat.getColor(getContext(), R.color.bg2))
                    .setDate(calendar)// 如果不设置的话，默认是系统时间
                    .setLabel("", "", "", "", "", "")//设置空字符串以隐藏单位提示   hide label
                    .isDialog(true)//是否显示为对话框样式
                    .setItemVisibleCount(7)//设置选项上下可见数目
                    .setLineSpacingMultiplier(2.0f)
                    .isAlphaGradient(true)
                    .build();

            // The picker's dialog is restyled to sit full width at the bottom of the screen, with
            // the slide animation and no background dim; this is skipped when it has no dialog.
            Dialog mDialog = timePickerView.getDialog();
            if (mDialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);

                params.leftMargin = 0;
                params.rightMargin = 0;
                timePickerView.getDialogContainerLayout().setLayoutParams(params);

                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                    dialogWindow.setDimAmount(0F);
                }
            }
        }
        // Reuses the same picker on every open, so values chosen earlier remain on its wheels.
        timePickerView.show();
    }


    /**
     * 时间列表
     */
    class TradeAnalysisFilterTimeListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public TradeAnalysisFilterTimeListAdapter(List<String> data) {
            super(R.layout.item_trade_analysis_filter_time_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.item_sb, item)
                    .addOnClickListener(R.id.item_sb);

            // A row is highlighted when its text equals time, so when time is empty no row is
            // highlighted unless one of the entries is itself empty.
            helper.setTextColor(R.id.item_sb, ContextCompat.getColor(mContext, time.equals(item) ? R.color.c4 : R.color.text2));

            SuperButton button = helper.getView(R.id.item_sb);
            if (time.equals(item)) {
                button.setShapeSolidColor(ContextCompat.getColor(mContext, R.color.c3));
                button.setUseShape();
            } else {
                button.setShapeSolidColor(ContextCompat.getColor(mContext, R.color.select_bg));
                button.setUseShape();
            }
        }
    }

    /**
     * 筛选点击监听
     *
     * @param listener
     */
    public void setListener(TradeAnalysisTimeFilterListener listener) {
        this.listener = listener;
    }

    /**
     * 筛选时间点击监听
     */
    public interface TradeAnalysisTimeFilterListener {
        /**
         * startDate and endDate are empty for the first preset and yyyy-MM-dd strings otherwise.
         */
        void onFilter(String time, String startDate, String endDate);
    }

    @Override
    protected int getImplLayoutId() {
        // Layout inflated by PartShadowPopupView; it must contain the ids looked up in onCreate.
        return R.layout.popup_trade_analysis_filter;
    }
}
