/*
 * Draws one row per entity in the list: a sell label on the left, the name centred and a buy label
 * on the right, with a bar under them in two colours that splits at the sell percentage.
 * addNewData replaces the list, recomputes the size and asks for a redraw and a new layout.
 * onMeasure sizes the height from the row count. drawBar rebuilds the tap areas in rects and
 * rectRows on every draw, and onTouchEvent checks them on ACTION_DOWN to report the tapped row to
 * OnBackClickListener. The colour and text-size setters only assign fields, so a change shows at
 * the next draw.
 */
package com.module.chart.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.module.chart.R;
import com.module.chart.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class SkeetProgressOnlyBar extends View {

    private TextPaint textPaint;
    private float textSize = ViewUtil.sp2Px(14);

    private Paint barPaint;
    private List<SkeetProgressBarEntity> list = new ArrayList<>();

    /**
     * Set by initSize from the padded width and the row count, then overwritten in drawBar with
     * the view's actual width and height.
     */
    private int mWidth, mHeight;

    private Path path;
    private RectF rectF;
    private Rect textRect;
    private int viewWidth;

    /**
     * Kept in step with rectRows: entry k of each describes the same tap area, and both are
     * cleared and refilled on every draw.
     */
    private List<Rect> rects = new ArrayList<>();
    private List<Integer> rectRows = new ArrayList<>();

    private OnBackClickListener onBackClickListener;

    private int barPaddingTop;

    private int shortBarColor = getResources().getColor(R.color.dashboard_strong_sell_color);
    private int longBarColor = getResources().getColor(R.color.dashboard_strong_buy_color);
    private int shortTextColor = getResources().getColor(R.color.dashboard_strong_sell_color);
    private int longTextColor = getResources().getColor(R.color.dashboard_strong_buy_color);
    private int platformTextColor = getResources().getColor(R.color.text_color);

    public SkeetProgressOnlyBar(Context context) {
        this(context, null);
    }

    public SkeetProgressOnlyBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkeetProgressOnlyBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBarPaint();
        initTextPaint();
        rectF = new RectF();
        path = new Path();
        textRect = new Rect();
    }

    private void initSize() {
        // The per-row step of 15+10+15 converted by ViewUtil.Dp2Px; initSize adds one more 5-unit
        // value per row for the height.
        barPaddingTop = ViewUtil.Dp2Px(15) + ViewUtil.Dp2Px(10) + ViewUtil.Dp2Px(15);
        mWidth = viewWidth - getPaddingLeft() - getPaddingRight();
        // The height grows linearly with the row count, so the five placeholder rows from
        // addNewData give five steps plus the vertical padding.
        mHeight = getPaddingTop() + getPaddingBottom() + (barPaddingTop + ViewUtil.Dp2Px(5)) * list.size();
    }

    private void initTextPaint() {
        textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
    }

    private void initBarPaint() {
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setDither(true);
        barPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // viewWidth must be read before initSize runs, because mWidth is derived from it.
        viewWidth = getMeasuredWidth();
        initSize();
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(viewWidth, mHeight);
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(viewWidth, heightSpecSize);
        }
        // This call runs after both branches, so the final measured size is always viewWidth by
        // mHeight, whatever the spec modes are.
        setMeasuredDimension(viewWidth, mHeight);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBar(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down event is checked, and every tap area that contains the point fires the
        // listener with its stored row.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int count = rects.size();
            for (int i = 0; i < count; i++) {
                Rect rect = rects.get(i);
                // All four edges are inclusive, so a point on a shared border matches both areas.
                if (rect.right >= x && rect.left <= x && rect.bottom >= y && rect.top <= y) {
                    if (onBackClickListener != null) {
                        onBackClickListener.backClick(rectRows.get(i));
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private void drawBar(Canvas canvas) {
        // Drawing uses the full view width and ignores padding, unlike the padded mWidth that
        // initSize computes.
        mWidth = getWidth();
        mHeight = getHeight();

        // Clearing here means only rows drawn in this pass can be tapped; rows without both a buy
        // and a sell value never get a tap area.
        rects.clear();
        rectRows.clear();
        for (int i = 0; i < list.size(); i++) {
            // An empty sell value is shown as "--" so the label keeps its shape.
            String short_text = getContext().getString(R.string.s_short_s) + (TextUtils.isEmpty(list.get(i).getSell()) ? "--" : list.get(i).getSell()) + "%";
            textPaint.setTextSize(textSize);
            textPaint.setColor(shortTextColor);
            textPaint.getTextBounds(short_text, 0, short_text.length(), textRect);
            // The first row's baseline is at one text line height; each later row is lower by the
            // step plus half the sell label's bound height, e.g. line height 19, step 120 and
            // bound height 14 give y = 19, 146, 273.
            int y = (int) (textPaint.descent() - textPaint.ascent() + (ViewUtil.Dp2Px(15) + ViewUtil.Dp2Px(10) + ViewUtil.Dp2Px(15) + textRect.height() / 2) * i);
            canvas.drawText(short_text, 0, y, textPaint);//空
            textPaint.setTextSize(textSize);
            textPaint.setColor(platformTextColor);
            // The name is used directly, so a null name throws NullPointerException at length().
            textPaint.getTextBounds(list.get(i).getName(), 0, list.get(i).getName().length(), textRect);
            canvas.drawText(list.get(i).getName(), (mWidth - textRect.width()) / 2, y, textPaint);//多
            String long_text = getContext().getString(R.string.s_long_s) + (TextUtils.isEmpty(list.get(i).getBuy()) ? "--" : list.get(i).getBuy()) + "%";
            // Measured with the colour already changed but the same text size, so the buy label
            // ends exactly at the right edge.
            float westTextWidth = textPaint.measureText(long_text);
            int west_x = (int) (mWidth - westTextWidth);
            textPaint.setColor(longTextColor);
            canvas.drawText(long_text, west_x, y, textPaint);
            // The split bar is drawn only when both values are present; otherwise both halves are
            // drawn at a fixed midpoint.
            if (!TextUtils.isEmpty(list.get(i).getBuy()) && !TextUtils.isEmpty(list.get(i).getSell())) {
                // The width minus two 10-unit margins is scaled by the sell percentage. For
                // example, width 1000 and margin 30 leave 940, and sell "40" gives 376, so the
                // split is at 30 + 376 = 406. A non-numeric sell value throws
                // NumberFormatException.
                float sly_for_sell = (mWidth - ViewUtil.Dp2Px(10) * 2.0F) / 100.0F * Float.valueOf(list.get(i).getSell());
                float slx_for_sell = ViewUtil.Dp2Px(10);
                int sly_for_buy = y;
                float rect_radius = ViewUtil.Dp2Px(10);//圆角
                float rect_space = ViewUtil.Dp2Px(1.5f);
                float rect_top = y + ViewUtil.Dp2Px(6);
                float rect_bottom = rect_top + ViewUtil.Dp2Px(10);
                float sell_margin = ViewUtil.Dp2Px(5);


                // Tap area spans the full width from the text baseline to the bar bottom; its row
                // number is kept alongside it.
                Rect rect = new Rect(0, sly_for_buy, mWidth, (int) (rect_bottom));//可点击范围
                rects.add(rect);
                rectRows.add(i);
                barPaint.setColor(shortBarColor);//空
                rectF.set(0, rect_top, rect_radius, rect_bottom);
                // A fresh Path for each shape stops earlier shapes from being drawn again with the
                // new colour.
                path = new Path();
                // The radii pairs run top-left, top-right, bottom-right, bottom-left, so this cap
                // rounds only its left corners.
                path.addRoundRect(rectF, new float[]{rect_radius, rect_radius, 0, 0, 0, 0, rect_radius, rect_radius}, Path.Direction.CW);
                path.moveTo(rect_radius, rect_top);
                // The top edge stops rect_space before the split and the bottom edge pulls back a
                // further sell_margin, which makes a slanted cut.
                path.lineTo((slx_for_sell + sly_for_sell) - rect_space, rect_top);
                path.lineTo((slx_for_sell + sly_for_sell) - sell_margin - rect_space, rect_bottom);
                path.lineTo(rect_radius, rect_bottom);
                path.close();
                canvas.drawPath(path, barPaint);

                barPaint.setColor(longBarColor);//多
                rectF.set(mWidth - rect_radius, rect_top, mWidth, rect_bottom);
                path = new Path();
                path.addRoundRect(rectF, new float[]{0, 0, rect_radius, rect_radius, rect_radius, rect_radius, 0, 0}, Path.Direction.CW);
                path.moveTo(mWidth - rect_radius, rect_top);
                // The buy piece starts 2·rect_space past the split, so with split 406 and space
                // 4.5 the top gap runs from 401.5 to 415.
                path.lineTo((slx_for_sell + sly_for_sell) + rect_space * 2, rect_top);
                path.lineTo((slx_for_sell + sly_for_sell) - sell_margin + rect_space * 2, rect_bottom);
                path.lineTo(mWidth - rect_radius, rect_bottom);
                path.close();

                canvas.drawPath(path, barPaint);
            } else {
                // viewWidth / 100 is integer division before the multiply, e.g. viewWidth 1079
                // gives 10 * 50 = 500.
                float sly_for_sell = viewWidth / 100 * 50;//50%
                float rect_radius = ViewUtil.Dp2Px(10);//圆角
                float rect_space = ViewUtil.Dp2Px(1.5f);
                float rect_top = y + ViewUtil.Dp2Px(5);
                float rect_bottom = rect_top + ViewUtil.Dp2Px(10);
                easySell(canvas, rect_top, rect_radius, sly_for_sell, rect_bottom, rect_space);//单个bar绘制
                easeBuy(canvas, rect_top, rect_bottom, rect_radius, sly_for_sell, rect_space);//单个bar绘制

            }

        }

    }

    /**
     * 空
     */
    private void easySell(Canvas canvas, float rect_top, float rect_radius, float sly_for_sell, float rect_bottom, float rect_space) {
        // Same left shape as the split case, but the bottom slant is rect_radius deep instead of
        // sell_margin.
        barPaint.setColor(shortBarColor);//空
        rectF.set(0, rect_top, rect_radius, rect_bottom);
        path = new Path();
        path.addRoundRect(rectF, new float[]{rect_radius, rect_radius, 0, 0, 0, 0, rect_radius, rect_radius}, Path.Direction.CW);
        path.moveTo(rect_radius, rect_top);
        path.lineTo(sly_for_sell - rect_space, rect_top);
        path.lineTo(sly_for_sell - rect_radius - rect_space, rect_bottom);
        path.lineTo(rect_radius, rect_bottom);
        path.close();
        canvas.drawPath(path, barPaint);
    }

    /**
     * 多
     */
    private void easeBuy(Canvas canvas, float rect_top, float rect_bottom, float rect_radius, float sly_for_sell, float rect_space) {
        barPaint.setColor(longBarColor);//多
        // Measured against viewWidth, the width from onMeasure, rather than the width read in
        // drawBar.
        rectF.set(viewWidth - rect_radius, rect_top, viewWidth, rect_bottom);
        path = new Path();
        path.addRoundRect(rectF, new float[]{0, 0, rect_radius, rect_radius, rect_radius, rect_radius, 0, 0}, Path.Direction.CW);
        path.moveTo(viewWidth - rect_radius, rect_top);
        path.lineTo(sly_for_sell + rect_space * 2, rect_top);
        path.lineTo(sly_for_sell - rect_radius + rect_space * 2, rect_bottom);
        path.lineTo(viewWidth - rect_radius, rect_bottom);
        path.close();

        canvas.drawPath(path, barPaint);
    }


    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    public int getSellBarColor() {
        return shortBarColor;
    }

    public void setShortBarColor(int shortBarColor) {
        this.shortBarColor = shortBarColor;
    }

    public int getBuyBarColor() {
        return longBarColor;
    }

    public void setLongBarColor(int longBarColor) {
        this.longBarColor = longBarColor;
    }

    public int getSellTextColor() {
        return shortTextColor;
    }

    public void setShortTextColor(int shortTextColor) {
        this.shortTextColor = shortTextColor;
    }

    public int getBuyTextColor() {
        return longTextColor;
    }

    public void setLongTextColor(int longTextColor) {
        this.longTextColor = longTextColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        // Only stored; drawBar applies it to textPaint on every row at the next draw.
        this.textSize = textSize;
    }

    public int getNameTextColor() {
        return platformTextColor;
    }

    public void setPlatformTextColor(int platformTextColor) {
        this.platformTextColor = platformTextColor;
    }


    public void addNewData(List<SkeetProgressBarEntity> list) {
        // The incoming list is copied, so later changes to the caller's list do not affect the
        // rows.
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
        // A null or empty input gives five blank entries, which draw "--" labels and a
        // half-and-half bar with no tap areas.
        if (this.list.isEmpty()) {
            this.list.add(new SkeetProgressBarEntity("", "", "", "", false));
            this.list.add(new SkeetProgressBarEntity("", "", "", "", false));
            this.list.add(new SkeetProgressBarEntity("", "", "", "", false));
            this.list.add(new SkeetProgressBarEntity("", "", "", "", false));
            this.list.add(new SkeetProgressBarEntity("", "", "", "", false));
        }
        // The size is recomputed first so that requestLayout measures the height for the new row
        // count.
        initSize();
        invalidate();
        requestLayout();

    }

    public interface OnBackClickListener {
        /**
         * Receives the row's index in the list passed to addNewData.
         */
        void backClick(int position);
    }
}
