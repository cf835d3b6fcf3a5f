// Stand-in for RecyclerView-FlexibleDivider (com.yqritc.recyclerviewflexibledivider), which no
// registry serves: a divider of the given colour and height below each item but the last (or below
// every item with showLastDivider), inset by the left and right margins.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;
    private final int marginLeft;
    private final int marginRight;
    private final boolean showLast;

    private HorizontalDividerItemDecoration(Builder b) {
        paint.setColor(b.color);
        size = b.size;
        marginLeft = b.marginLeft;
        marginRight = b.marginRight;
        showLast = b.showLast;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return showLast || adapter == null || position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? size : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            float top = child.getBottom() + lp.bottomMargin + child.getTranslationY();
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * With no colour given, this stub paints a fixed light grey; the library instead falls
         * back to the theme's listDivider drawable.
         */
        private int color = 0xFFDDDDDD;
        private int size = 2;
        private int marginLeft;
        private int marginRight;
        private boolean showLast;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder colorResId(int colorResId) {
            return color(ContextCompat.getColor(context, colorResId));
        }

        /** Height of the divider in pixels. */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder sizeResId(int sizeResId) {
            return size(context.getResources().getDimensionPixelSize(sizeResId));
        }

        public Builder margin(int horizontalMargin) {
            return margin(horizontalMargin, horizontalMargin);
        }

        public Builder margin(int leftMargin, int rightMargin) {
            marginLeft = leftMargin;
            marginRight = rightMargin;
            return this;
        }

        public Builder showLastDivider() {
            showLast = true;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
