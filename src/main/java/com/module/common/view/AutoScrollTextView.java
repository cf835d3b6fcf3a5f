/*
 * Rotates a list of strings through a TextSwitcher. The factory builds single-line TextViews in
 * the configured color and size, and a self-rescheduling Runnable advances currentIndex every
 * interval, swapping in the text with slide-up animations. A click reports the index on screen.
 * The scrolling flag keeps startAutoScroll from queuing a second runnable, and detaching from the
 * window stops it.
 */
package com.module.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.module.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 垂直轮播的单行文字（公告），每隔一段时间向上滚出下一条，点击回调当前条目的位置
 */
public class AutoScrollTextView extends TextSwitcher {
    /**
     * Milliseconds between text changes; the 500 ms animation runs within this gap.
     */
    private static final long SCROLL_INTERVAL = 3000;
    private static final long ANIM_DURATION = 500;

    private final List<String> textList = new ArrayList<>();
    private int currentIndex = 0;
    private int textColor;
    private float textSize;
    private boolean scrolling = false;
    private OnItemClickListener onItemClickListener;

    /**
     * It reschedules even with zero or one item, so rotation picks up as soon as setTextList adds
     * more; the modulo wraps, e.g. with 3 items the index goes 0, 1, 2, 0.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (textList.size() > 1) {
                currentIndex = (currentIndex + 1) % textList.size();
                setText(textList.get(currentIndex));
            }
            postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public AutoScrollTextView(Context context) {
        this(context, null);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoScrollTextView);
        textColor = a.getColor(R.styleable.AutoScrollTextView_textColor, Color.BLACK);
        // The default is 13sp converted to pixels, because the factory applies the size in
        // COMPLEX_UNIT_PX.
        textSize = a.getDimension(R.styleable.AutoScrollTextView_textSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
        a.recycle();

        setFactory(() -> {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            return textView;
        });
        // The incoming text starts one view height below (y from 1 to 0 relative to itself) and
        // the outgoing text moves from 0 to -1, so the new line pushes the old one up.
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);

        // currentIndex always matches the text on screen because it changes together with setText;
        // an empty list reports nothing.
        setOnClickListener(v -> {
            if (onItemClickListener != null && !textList.isEmpty()) {
                onItemClickListener.onItemClick(currentIndex);
            }
        });
    }

    /**
     * 设置轮播的文字，从第一条开始显示
     */
    public void setTextList(List<String> list) {
        // Items are copied into the field, so later changes to the caller's list are not seen;
        // null counts as empty.
        textList.clear();
        if (list != null) {
            textList.addAll(list);
        }
        currentIndex = 0;
        // setCurrentText swaps without animation, so the first item appears at once; a running
        // rotation continues from index 0 on its next tick.
        setCurrentText(textList.isEmpty() ? "" : textList.get(0));
    }

    /**
     * Storing the color makes views created later by the factory match it; the loop recolors the
     * children that already exist.
     */
    public void setTextColor(int color) {
        textColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(color);
        }
    }

    public void startAutoScroll() {
        if (!scrolling) {
            // Without the flag, a second call would queue a second runnable and double the
            // rotation speed.
            scrolling = true;
            postDelayed(scrollTask, SCROLL_INTERVAL);
        }
    }

    public void stopAutoScroll() {
        scrolling = false;
        removeCallbacks(scrollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback on detach stops the runnable from keeping the view alive;
        // startAutoScroll must be called again after re-attaching.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
