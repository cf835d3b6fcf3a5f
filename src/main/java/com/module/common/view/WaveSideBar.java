/*
 * Letter index bar that splits its padded height into 27 equal rows, A to Z and #. A touch maps to
 * a row that becomes selectedIndex, and the listener is told once per change. The selected letter
 * is drawn at double size in blue and shifted left, and up or cancel clears the selection. A press
 * that starts left of the bar's right-hand strip is not handled.
 */
package com.module.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖排字母索引条：手指按住或滑过时选中对应字母并回调，选中的字母放大左移
 */
public class WaveSideBar extends View {
    private static final String[] INDEX_ITEMS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    private int selectedIndex = -1;
    private OnSelectIndexItemListener onSelectIndexItemListener;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = 12 * getResources().getDisplayMetrics().scaledDensity;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / INDEX_ITEMS.length;
        // The letter column sits one textSize in from the right padding.
        float centerX = getWidth() - getPaddingRight() - textSize;
        for (int i = 0; i < INDEX_ITEMS.length; i++) {
            boolean selected = i == selectedIndex;
            paint.setTextSize(selected ? textSize * 2 : textSize);
            paint.setColor(selected ? Color.BLUE : Color.GRAY);
            // E.g. height 540 with no padding gives 20 px rows, so row 3 centers at 70;
            // subtracting half of descent plus ascent centers the glyph on that line.
            float y = getPaddingTop() + itemHeight * (i + 0.5f) - (paint.descent() + paint.ascent()) / 2;
            // The selected letter moves three textSizes left of the column.
            canvas.drawText(INDEX_ITEMS[i], selected ? centerX - textSize * 3 : centerX, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / INDEX_ITEMS.length;
        // The index is clamped so dragging above or below the bar gives A or #; e.g. y 95 with 20
        // px rows gives 4, the letter E.
        int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
        index = Math.max(0, Math.min(INDEX_ITEMS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press must land within two textSizes of the right padding; returning false
                // here leaves the gesture to other views, and no further events of it arrive.
                if (event.getX() < getWidth() - getPaddingRight() - textSize * 2) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
            // ACTION_DOWN has no break, so an accepted press falls into this case and selects
            // right away.
            case MotionEvent.ACTION_MOVE:
                // Moves within the same row neither fire the callback again nor redraw.
                if (index != selectedIndex) {
                    selectedIndex = index;
                    if (onSelectIndexItemListener != null) {
                        onSelectIndexItemListener.onSelectIndexItem(INDEX_ITEMS[index]);
                    }
                    invalidate();
                }
                return true;
            default:
                // Up, cancel and any other action clear the highlight.
                selectedIndex = -1;
                invalidate();
                return true;
        }
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener onSelectIndexItemListener) {
        this.onSelectIndexItemListener = onSelectIndexItemListener;
    }

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }
}
