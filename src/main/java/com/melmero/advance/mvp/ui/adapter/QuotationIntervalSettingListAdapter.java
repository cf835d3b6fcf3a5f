/*
 * Binds the chart interval settings list. Each String item is an interval key whose label comes
 * from IntervalManager.getTextResId. A touch-down on the row's drag_aciv handle is forwarded, with
 * the holder and adapter position, to the listener set through setOnTouchListener.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

import com.melmero.advance.R;
import com.melmero.advance.manager.IntervalManager;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;

import java.util.List;

public class QuotationIntervalSettingListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public QuotationIntervalSettingListAdapter(List<String> data) {
        super(R.layout.item_quotation_interval_setting_list, data);
    }

    private OnTouchListener onTouchListener;

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.text_actv, IntervalManager.getTextResId(item));
        // The listener is reattached on every bind and reads the adapter position at touch time.
        // It forwards only ACTION_DOWN and returns false, so the event is not consumed.
        helper.getView(R.id.drag_aciv).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (MotionEventCompat.getActionMasked(event)) {
                    case MotionEvent.ACTION_DOWN:
                        // With no listener set, touches on the handle do nothing here.
                        if (onTouchListener != null) {
                            onTouchListener.onTouch(helper, v, event, helper.getAdapterPosition());
                        }

                        break;

                    default:
                        break;
                }
                return false;
            }
        });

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
        this.onTouchListener = onTouchListener;
    }
}
