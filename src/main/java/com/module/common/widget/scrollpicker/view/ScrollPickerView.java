/*
 * RecyclerView that sizes itself to visibleItemNumber rows of a measured row height, snaps to
 * whole rows when scrolling stops, and draws two divider lines around the selected slot. This
 * behavior needs a ScrollPickerAdapter and a LinearLayoutManager; with any other adapter it
 * behaves as a plain RecyclerView. A snap scrolls by part of a row and ends in another idle state,
 * and that second settle reports the selection.
 */
package com.module.common.widget.scrollpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.module.common.widget.scrollpicker.adapter.ScrollPickerAdapter;

/**
 * 竖向滚动选择器：显示 visibleItemNumber 行，停下时对齐到整行，第 selectedItemOffset 行为选中行
 */
public class ScrollPickerView extends RecyclerView {
    private final Paint linePaint = new Paint();
    private int itemHeight;

    public ScrollPickerView(@NonNull Context context) {
        this(context, null);
    }

    public ScrollPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Divider width is 1dp in pixels.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            settle();
        }
    }

    private ScrollPickerAdapter<?> pickerAdapter() {
        return getAdapter() instanceof ScrollPickerAdapter ? (ScrollPickerAdapter<?>) getAdapter() : null;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        // Reset so that onMeasure measures a row again for the new adapter's layout.
        itemHeight = 0;
        ScrollPickerAdapter<?> picker = pickerAdapter();
        // Putting adapter position currentItemSelected at the top puts that data item in the
        // selected slot. With offset 1 and selection 3, position 3 is at the top and the slot
        // shows position 4, which is data 3.
        if (picker != null && getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(picker.getCurrentItemSelected(), 0);
            // Posted so the child views exist before the rows are restyled; the listener is not
            // called.
            post(() -> picker.setSelectedPosition(this, picker.getCurrentItemSelected(), false));
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        ScrollPickerAdapter<?> picker = pickerAdapter();
        if (picker != null && picker.getItemCount() > 0) {
            if (itemHeight == 0) {
                // A throwaway holder measures one row with an unspecified height, and every row is
                // assumed to have this height.
                View item = picker.onCreateViewHolder(this, 0).itemView;
                item.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = item.getMeasuredHeight();
            }
            // The height is forced exactly, so 40px rows with 3 visible give 120px.
            heightSpec = MeasureSpec.makeMeasureSpec(itemHeight * picker.getVisibleItemNumber(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    /** 停下时对齐到整行，并更新选中行 */
    private void settle() {
        ScrollPickerAdapter<?> picker = pickerAdapter();
        if (picker == null || itemHeight == 0 || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        int first = lm.findFirstVisibleItemPosition();
        View firstView = lm.findViewByPosition(first);
        if (firstView == null) {
            return;
        }
        // The first visible row's top is 0 or negative while the list is scrolled part of the way
        // into it.
        int top = firstView.getTop();
        if (top != 0) {
            // Snaps to the nearer edge: with itemHeight 40, a top of -25 scrolls by 15 to bring
            // the next row up, and a top of -10 scrolls by -10 back.
            smoothScrollBy(0, -top > itemHeight / 2 ? itemHeight + top : top);
            // Returns here because the snap ends in another idle state, which calls settle again
            // with top 0.
            return;
        }
        // The first visible adapter position equals the data index in the slot; it is clamped to
        // the last item.
        int selected = Math.min(first, picker.getDataCount() - 1);
        picker.setSelectedPosition(this, selected, true);
    }

    @Override
    public void onDraw(@NonNull Canvas c) {
        super.onDraw(c);
        ScrollPickerAdapter<?> picker = pickerAdapter();
        if (picker != null && itemHeight > 0) {
            linePaint.setColor(picker.getDivideLineColor());
            // The lines sit at the top and bottom of the slot: with offset 1 and 40px rows they
            // are at y 40 and 80.
            float top = itemHeight * picker.getSelectedItemOffset();
            c.drawLine(0, top, getWidth(), top, linePaint);
            c.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        }
    }
}
