/*
 * Supplies ScrollPickerView with rows that are inflated and bound through an IViewProvider. The
 * data index is the adapter position minus selectedItemOffset. Padding rows outside the data are
 * bound but hidden. The adapter is configured only through the builder, which writes the fields
 * directly. After the view settles it calls setSelectedPosition, which restyles the visible rows
 * and may notify the listener. onBindViewHolder reads selectedPosition so that rows bound later
 * are styled the same way.
 */
package com.module.common.widget.scrollpicker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.module.common.widget.scrollpicker.IViewProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器的适配器：数据前后各补 selectedItemOffset 个空行，使首尾项也能滚到选中行
 */
public class ScrollPickerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<T> dataList = new ArrayList<>();
    private int selectedItemOffset = 1;
    private int visibleItemNumber = 3;
    /**
     * Initial selection set by the builder; the view scrolls to it when this adapter is set.
     */
    private int currentItemSelected = 0;
    private int divideLineColor = Color.LTGRAY;
    private IViewProvider<T> viewProvider;
    private OnScrolledListener onScrolledListener;
    /** 选中行在数据中的位置 */
    private int selectedPosition;

    /**
     * The constructor is private, so instances come only from ScrollPickerAdapterBuilder.
     */
    private ScrollPickerAdapter(Context context) {
        this.context = context;
    }

    public int getSelectedItemOffset() {
        return selectedItemOffset;
    }

    public int getVisibleItemNumber() {
        return visibleItemNumber;
    }

    public int getCurrentItemSelected() {
        return currentItemSelected;
    }

    public int getDivideLineColor() {
        return divideLineColor;
    }

    public int getDataCount() {
        return dataList.size();
    }

    /**
     * 选中行变了：更新各行样式，用户滚动时回调
     */
    public void setSelectedPosition(RecyclerView parent, int position, boolean notify) {
        selectedPosition = position;
        View selectedView = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Only children on screen are visited here; rows off screen get their style when they
            // are bound.
            int dataPosition = parent.getChildAdapterPosition(child) - selectedItemOffset;
            // Padding rows are skipped, so the provider never sees them.
            if (dataPosition >= 0 && dataPosition < dataList.size()) {
                viewProvider.updateView(child, dataPosition == position);
                if (dataPosition == position) {
                    selectedView = child;
                }
            }
        }
        // settle passes true, while the initial setup in setAdapter passes false, so the listener
        // fires only after scrolling stops.
        if (notify && selectedView != null && onScrolledListener != null) {
            onScrolledListener.onScrolled(selectedView);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewProvider must be set before the RecyclerView asks for holders, or this throws a
        // NullPointerException.
        View view = LayoutInflater.from(context).inflate(viewProvider.resLayout(), parent, false);
        // An anonymous subclass is used because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int dataPosition = position - selectedItemOffset;
        // With offset 1 and 5 items, positions 0 and 6 are padding and positions 1 to 5 show items
        // 0 to 4.
        if (dataPosition < 0 || dataPosition >= dataList.size()) {
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        }
        // Visibility is reset because a recycled holder may come from a padding row.
        holder.itemView.setVisibility(View.VISIBLE);
        viewProvider.onBindView(holder.itemView, dataList.get(dataPosition));
        viewProvider.updateView(holder.itemView, dataPosition == selectedPosition);
    }

    @Override
    public int getItemCount() {
        // Adds offset padding rows at both ends: 5 items with offset 1 give a count of 7.
        return dataList.size() + selectedItemOffset * 2;
    }

    public interface OnScrolledListener {
        void onScrolled(View currentItemView);
    }

    public static class ScrollPickerAdapterBuilder<T> {
        private final ScrollPickerAdapter<T> adapter;

        public ScrollPickerAdapterBuilder(Context context) {
            adapter = new ScrollPickerAdapter<>(context);
        }

        public ScrollPickerAdapterBuilder<T> setDataList(List<T> dataList) {
            adapter.dataList.clear();
            adapter.dataList.addAll(dataList);
            return this;
        }

        /** 选中行上方的行数 */
        public ScrollPickerAdapterBuilder<T> selectedItemOffset(int offset) {
            adapter.selectedItemOffset = offset;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> currentItemSelected(int position) {
            adapter.currentItemSelected = position;
            // Both fields are set, so the first bind already marks this row as selected.
            adapter.selectedPosition = position;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> visibleItemNumber(int number) {
            adapter.visibleItemNumber = number;
            return this;
        }

        /** 选中行上下分隔线颜色，如 "#00000000" */
        public ScrollPickerAdapterBuilder<T> setDivideLineColor(String color) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            adapter.divideLineColor = Color.parseColor(color);
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setItemViewProvider(IViewProvider<T> provider) {
            adapter.viewProvider = provider;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setOnScrolledListener(OnScrolledListener listener) {
            adapter.onScrolledListener = listener;
            return this;
        }

        public ScrollPickerAdapter<T> build() {
            // Returns the same instance on every call, so later builder calls still change it.
            return adapter;
        }
    }
}
