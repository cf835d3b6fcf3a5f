/*
 * Describes a label drawn on a rounded coloured background and creates a ReplacementSpan that
 * draws it in place of the characters it covers. The setters chain, and each span reads the unit's
 * fields at measure and draw time rather than copying them when created.
 */
package com.module.common.widget.textspan.unit;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 圆角底色的标签文字（如新闻标题前的标签）；尺寸单位为px
 */
public class SpecialLabelUnit {
    /** 标签在行内居中对齐 */
    public static final int GRAVITY_CENTER = 2;

    private final String text;
    private final int labelTextColor;
    private final float labelTextSize;
    private final int labelBgColor;
    /**
     * These fields stay 0 until set: square corners, no padding, and the non-centre branch in
     * draw, which aligns the label to the line's baseline.
     */
    private int labelBgRadius;
    private int padding;
    private int paddingLeft;
    private int paddingRight;
    private int gravity;

    public SpecialLabelUnit(String text, int labelTextColor, float labelTextSize, int labelBgColor) {
        this.text = text;
        this.labelTextColor = labelTextColor;
        this.labelTextSize = labelTextSize;
        this.labelBgColor = labelBgColor;
    }

    public SpecialLabelUnit setLabelBgRadius(int labelBgRadius) {
        this.labelBgRadius = labelBgRadius;
        return this;
    }

    /** 上下内边距 */
    public SpecialLabelUnit setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public SpecialLabelUnit setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        return this;
    }

    public SpecialLabelUnit setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        return this;
    }

    public SpecialLabelUnit setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public String getText() {
        return text;
    }

    public ReplacementSpan createSpan() {
        return new LabelSpan();
    }

    private class LabelSpan extends ReplacementSpan {
        private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF bg = new RectF();

        LabelSpan() {
            labelPaint.setTextSize(labelTextSize);
        }

        @Override
        public int getSize(Paint paint, CharSequence t, int start, int end, Paint.FontMetricsInt fm) {
            // Measures the unit's own text, not the covered characters, which only reserve the
            // slot; a text width of 40 with left and right padding of 6 each gives 52.
            return Math.round(labelPaint.measureText(text) + paddingLeft + paddingRight);
        }

        @Override
        public void draw(Canvas canvas, CharSequence t, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Paint.FontMetrics lfm = labelPaint.getFontMetrics();
            // Background height is the label's line height plus top and bottom padding: ascent
            // -10, descent 3 and padding 2 give 13 + 4 = 17.
            float labelHeight = lfm.descent - lfm.ascent + padding * 2;
            float bgTop;
            if (gravity == GRAVITY_CENTER) {
                Paint.FontMetrics pfm = paint.getFontMetrics();
                // (ascent + descent) / 2 of the surrounding paint is the offset from baseline y to
                // the middle of its text, and the background is centred on that point.
                bgTop = y + (pfm.ascent + pfm.descent) / 2 - labelHeight / 2;
            } else {
                bgTop = y + lfm.ascent - padding;
            }
            bg.set(x, bgTop, x + getSize(paint, t, start, end, null), bgTop + labelHeight);
            labelPaint.setColor(labelBgColor);
            canvas.drawRoundRect(bg, labelBgRadius, labelBgRadius, labelPaint);
            labelPaint.setColor(labelTextColor);
            // bgTop + padding - ascent places the label's baseline so that its ascent starts just
            // below the top padding.
            canvas.drawText(text, x + paddingLeft, bgTop + padding - lfm.ascent, labelPaint);
        }
    }
}
