/*
 * Binds the chart indicator settings list, where positions 0 and 3 are section headers for
 * main-chart and sub-chart indicators and every other position is an indicator row. Rows show the
 * indicator name in the app language. Rows from position 4 on also show a selected or unselected
 * icon, read from SpUtils under the indicator's English name. A touch on a row's change_actv
 * handle forwards the down event and adapter position to the listener set through
 * setOnTouchListener. Edit clicks, and name clicks from position 4 on, go through the base
 * adapter's child click listeners.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.module.chart.Enum.IndexStatus;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.SpUtils;

import java.util.List;

/**
 * Header positions still need a non-null IndexStatus entry, because a null item at any position
 * makes convert return before anything is drawn.
 */
public class QuotationIndexSettingListAdapter extends BaseQuickAdapter<IndexStatus, BaseViewHolder> {

    public QuotationIndexSettingListAdapter(List<IndexStatus> data) {
        super(R.layout.item_quotation_index_setting_list, data);
    }

    /**
     * Optional; while it is null, touch-downs on the handle are ignored.
     */
    private OnTouchListener onTouchListener;

    @Override
    protected void convert(BaseViewHolder helper, IndexStatus item) {
        if (item == null) {
            return;
        }

        // For a header row, the title views are shown, the row content and divider are hidden, and
        // any leftover selection icon is cleared from main_actv, since holders are recycled.
        if (helper.getAdapterPosition() == 0) {//主图指标
            helper.setGone(R.id.main_title_actv, true)
                    .setGone(R.id.edit_title_actv, true)
                    .setGone(R.id.change_title_actv, true)
                    .setGone(R.id.main_actv, false)
                    .setGone(R.id.edit_actv, false)
                    .setGone(R.id.change_actv, false)
                    .setGone(R.id.view_line, false)
                    .setText(R.id.main_title_actv, mContext.getString(R.string.s_main));
            ((AppCompatTextView) helper.getView(R.id.main_actv)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (helper.getAdapterPosition() == 3) {//副图指标
            helper.setGone(R.id.main_title_actv, true)
                    .setGone(R.id.edit_title_actv, true)
                    .setGone(R.id.change_title_actv, true)
                    .setGone(R.id.main_actv, false)
                    .setGone(R.id.edit_actv, false)
                    .setGone(R.id.change_actv, false)
                    .setGone(R.id.view_line, false)
                    .setText(R.id.main_title_actv, mContext.getString(R.string.s_sub));
            ((AppCompatTextView) helper.getView(R.id.main_actv)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            // Chinese uses getName, Malay uses getNameMs, and any other language falls back to
            // getNameEn.
            String s = SetManager.isZh() ? item.getName() : (SetManager.isMs() ? item.getNameMs() : item.getNameEn());
            helper.setVisible(R.id.main_title_actv, false)
                    .setVisible(R.id.edit_title_actv, false)
                    .setVisible(R.id.change_title_actv, false)
                    .setGone(R.id.main_actv, true)
                    .setGone(R.id.edit_actv, true)
                    .setGone(R.id.change_actv, true)
                    .setGone(R.id.view_line, true)
                    .setText(R.id.main_actv, s)
                    .addOnClickListener(R.id.edit_actv);

            // Only indicators from position 4 on, under the sub-chart header, have a selectable
            // state and a click target on the name. Positions 1 and 2, under the main header, get
            // no icon. The flag defaults to false when nothing is stored under the English name.
            if (helper.getAdapterPosition() >= 4) {
                //该指标是否已选中
                boolean isFlag = SpUtils.get(item.getNameEn(), false);
                if (isFlag) {
                    ((AppCompatTextView) helper.getView(R.id.main_actv)).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_sel_yes), null, null, null);
                } else {
                    ((AppCompatTextView) helper.getView(R.id.main_actv)).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_sel_no), null, null, null);
                }
                helper.addOnClickListener(R.id.main_actv);
            } else {
                ((AppCompatTextView) helper.getView(R.id.main_actv)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            // A new listener is attached on every bind. It reads helper.getAdapterPosition() at
            // touch time, so a row moved by dragging reports its current position.
            helper.getView(R.id.change_actv).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (MotionEventCompat.getActionMasked(event)) {
                        case MotionEvent.ACTION_DOWN:
                            if (onTouchListener != null) {
                                onTouchListener.onTouch(helper, v, event, helper.getAdapterPosition());
                            }

                            break;

                        default:
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the view's other touch
                    // handling still runs. Only ACTION_DOWN is forwarded, and other actions are
                    // ignored.
                    return false;
                }
            });
        }

    }

    /**
     * 自定义触屏事件监听器接口。
     */
    public interface OnTouchListener {
        /**
         * 此方法与原生View的onTouch方法的区别是多了一个adapter position的参数，用于确定拖拽/效果的目标项。
         *
         * @param draggingItem 你可以去改变拖拽项item的内容
         * @param targetView   当前触摸项
         * @param event        触摸事件
         * @param adapterPos   触摸项的adapter position
         */
        void onTouch(BaseViewHolder draggingItem, View targetView, MotionEvent event, int adapterPos);
    }

    /**
     * 设置触屏事件监听器
     *
     * @param onTouchListener 触屏事件监听器实例
     */
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        // Replaces any previous listener; passing null stops the forwarding.
        this.onTouchListener = onTouchListener;
    }
}
