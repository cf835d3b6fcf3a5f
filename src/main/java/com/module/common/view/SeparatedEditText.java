/*
 * Draws its text as a row of equal rounded boxes, one character per box, instead of the normal
 * EditText rendering. maxLength sets both the input filter and the box count. While focused, the
 * next empty box is outlined in the text color, and password mode draws dots. The cursor is hidden
 * and kept at the end, so text can only grow or shrink from the end; setMaxLength trims existing
 * text and redraws.
 */
package com.module.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.module.common.R;

/**
 * 分格输入框（验证码、交易密码）：每个字符一格，最多 maxLength 个，密码模式下显示圆点
 */
public class SeparatedEditText extends AppCompatEditText {
    private int maxLength;
    private final boolean password;
    private final int boxColor;
    private final float boxSpace;
    private final float boxRadius;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public SeparatedEditText(Context context) {
        this(context, null);
    }

    public SeparatedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SeparatedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeparatedEditText, defStyleAttr, 0);
        // Defaults are six boxes, 8dp spacing and a 4dp corner radius, each converted with the
        // screen density.
        maxLength = a.getInt(R.styleable.SeparatedEditText_se_maxLength, 6);
        password = a.getBoolean(R.styleable.SeparatedEditText_se_password, false);
        boxColor = a.getColor(R.styleable.SeparatedEditText_se_boxColor, Color.GRAY);
        float density = getResources().getDisplayMetrics().density;
        boxSpace = a.getDimension(R.styleable.SeparatedEditText_se_boxSpace, 8 * density);
        boxRadius = a.getDimension(R.styleable.SeparatedEditText_se_boxRadius, 4 * density);
        a.recycle();

        boxPaint.setStyle(Paint.Style.STROKE);
        // The outline is 1dp wide.
        boxPaint.setStrokeWidth(density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // With no background and no cursor, only what onDraw paints is visible; turning off
        // long-click removes the selection and paste menu.
        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
        setMaxLength(maxLength);
    }

    /**
     * 设置格数（可输入的字符数），超出部分被截掉
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        // setFilters replaces any filters from XML, including android:maxLength, so this filter
        // alone sets the limit.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        if (getText() != null && getText().length() > maxLength) {
            // A length filter only checks new input, so text that is already longer is cut here,
            // e.g. "12345678" with 6 boxes becomes "123456".
            setText(getText().subSequence(0, maxLength));
        }
        invalidate();
    }

    public void clearText() {
        setText("");
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // 光标始终在末尾
        int length = getText() == null ? 0 : getText().length();
        // Any cursor or selection move is snapped to the end; setSelection calls this method again
        // with matching values, which then reach super.
        if (selStart != length || selEnd != length) {
            setSelection(length);
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Gaps sit only between boxes, e.g. width 300, spacing 12 and 6 boxes give (300 - 60) / 6
        // = 40 px per box.
        float boxWidth = (width - boxSpace * (maxLength - 1)) / maxLength;
        CharSequence text = getText() == null ? "" : getText();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextSize(getTextSize());
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting their average puts the middle of
        // the glyphs on the box's vertical center.
        float baseline = getPaddingTop() + height / 2f - (fm.ascent + fm.descent) / 2;
        // Each outline is inset by half the stroke width so the edge of the stroke lies inside the
        // box and is not clipped.
        float half = boxPaint.getStrokeWidth() / 2;
        for (int i = 0; i < maxLength; i++) {
            float left = getPaddingLeft() + i * (boxWidth + boxSpace);
            box.set(left + half, getPaddingTop() + half, left + boxWidth - half, getPaddingTop() + height - half);
            // i equal to the text length marks the next box to fill; when every box is filled,
            // none is highlighted.
            boxPaint.setColor(i == text.length() && isFocused() ? getCurrentTextColor() : boxColor);
            canvas.drawRoundRect(box, boxRadius, boxRadius, boxPaint);
            if (i < text.length()) {
                if (password) {
                    // Each dot's radius is a quarter of the text size.
                    canvas.drawCircle(box.centerX(), box.centerY(), getTextSize() / 4, textPaint);
                } else {
                    canvas.drawText(text, i, i + 1, box.centerX(), baseline, textPaint);
                }
            }
        }
    }
}
