/*
 * Draws solid-colour dividers between RecyclerView items: horizontal lines for a vertical list and
 * vertical lines for a horizontal one. getItemOffsets reserves dividerSize pixels after each item
 * except the last. onDraw paints a rectangle of that size into each reserved gap, inset at both
 * ends by the parent's padding plus margin. Both passes use isLast, so the reserved space and the
 * drawing always match.
 */
package com.module.common.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项之间的纯色分割线（最后一项后不画）
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int dividerSize;
    private final int margin;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param orientation  {@link RecyclerView#VERTICAL} 竖向列表（横线），{@link RecyclerView#HORIZONTAL} 横向列表（竖线）
     * @param dividerSize  线宽（px）
     * @param dividerColor 线的颜色
     */
    public DividerItemDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
        // Delegates with a zero margin, so lines run the full padded length.
        this(context, orientation, dividerSize, dividerColor, 0);
    }

    /**
     * @param margin 线两端留空（px）
     */
    public DividerItemDecoration(Context context, int orientation, int dividerSize, int dividerColor, int margin) {
        this.orientation = orientation;
        this.dividerSize = dividerSize;
        this.margin = margin;
        paint.setColor(dividerColor);
    }

    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // Having no adapter counts as last, which removes every offset and line. Otherwise, with 5
        // items, positions 4 and above count as last, so only items 0 to 3 get a divider.
        return adapter == null || parent.getChildAdapterPosition(view) >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == RecyclerView.VERTICAL) {
            // Space goes below the item for vertical lists and to its right otherwise. Any
            // orientation value other than VERTICAL takes the horizontal branch.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            if (orientation == RecyclerView.VERTICAL) {
                // The line starts at the child's bottom edge and fills the dividerSize gap
                // reserved by getItemOffsets.
                float top = child.getBottom();
                c.drawRect(parent.getPaddingLeft() + margin, top, parent.getWidth() - parent.getPaddingRight() - margin, top + dividerSize, paint);
            } else {
                float left = child.getRight();
                c.drawRect(left, parent.getPaddingTop() + margin, left + dividerSize, parent.getHeight() - parent.getPaddingBottom() - margin, paint);
            }
        }
    }
}
