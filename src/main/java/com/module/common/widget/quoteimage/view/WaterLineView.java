/*
 * Draws the static backdrop of a quote chart image: a background fill, border boxes, solid and
 * dashed grid lines, and trading-session time labels along the bottom. Callers set the layout
 * rects with setDrawRect, the chart kind with setDrawType and the text size with setTextSize. They
 * may also set day/night type, simple mode and time-point data (setImageData). onDraw then runs
 * drawWaterLine, which fills centerRect and switches on drawType to one per-market routine. Most
 * routines split centerRect with initRect into an upper chart box, a label band and a lower box.
 * They all share the one paint field, setting its color, style and anti-aliasing before each step,
 * while dashed lines use their own Paint inside drawDottedLine.
 */
package com.module.common.widget.quoteimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.module.common.widget.quoteimage.common.DrawType;
import com.module.common.widget.quoteimage.common.ImageUtil;
import com.module.common.widget.quoteimage.data.IEntityData;

/**
 * All configuration lives in fields that are read only at draw time; none of the setters below
 * calls invalidate, so new values show up on the next draw pass.
 */
public class WaterLineView extends View {

    /**
     * Shared by every draw routine; drawWaterLine resets it once per frame, and each routine sets
     * color, style, text size and anti-aliasing again before the step that needs them.
     */
    protected Paint paint;

    /**
     * Set together by setDrawRect and held by reference. centerRect is the area every routine
     * draws in, bottomRect supplies only the fund routine's label baseline, and rightRect is only
     * checked for null before drawing.
     */
    private Rect rightRect, leftRect, centerRect, bottomRect;
    /**
     * -1 matches no switch case, so only the background fill is drawn; resetDrawState sets it back
     * to -1.
     */
    private int   drawType    = -1;
    private int   mbgColor    = -1;
    private int   borderColor = 0xffe1e2e5;
    /**
     * Color of the solid middle grid lines (the i == 2 line in each loop), as opposed to the
     * dashed ones.
     */
    private int   midborderColor = 0xffe1e2e5;

    //the time and line color
    private int tradeTimeColor = 0xff999999;

    //quote image text size
    private int              textSize;

    //the trade time
    private String[] tradeTimes = { "9:30", "10:30", "13:00", "14:00", "15:00" };

    /**
     * Index 2 is the combined lunch-break label; drawHKRTWaterLine prints only this inner label,
     * centered on the morning/afternoon boundary.
     */
    private String[] tradeTimes_HK = { "9:30", "10:45", "12:00/13:00", "14:30", "16:00" };

    /**
     * Used by drawStockFuturesRTWaterLine, which reads it both through a local and directly for
     * the edge labels.
     */
    private String[] tradeTimes_STOCKFURTURES  = { "9:15", "10:30", "13:00", "14:00", "15:15" };
    /**
     * Three entries: open, the label at the single inner divider, and close.
     */
    private String[] tradeTimes_US =  { "9:30", "12:30", "16:00" };

    /**
     * Read by drawFundWaterLine, which prints entries 0, 2 and the last one.
     */
    private String[] fundTimes = { "9:15", "10:30", "11:30/13:00", "14:00", "15:00" };

    /**
     * 期货日盘时盘
     */
    private String[] futuresDayTimes   = { "9:15", "12:00/13:00", "16:30" };
    /**
     * Chosen over futuresDayTimes only when dayNightType equals "2"; tradeTimesText overrides
     * both.
     */
    private String[] futuresNightTimes = { "17:15", "20:00", "23:45" };
    /**
     * Only the value "2" is tested; null or any other string leaves the day times in use.
     */
    private String dayNightType;
    //trade time text
    private String[] tradeTimesText;
    //trade time index
    private int[] tradeTimesIndex;
    /**
     * Divisor that maps each tradeTimesIndex entry to an x offset in centerRect; when it is 0 the
     * futures routines skip all inner lines and labels.
     */
    private int indexTotalNum;

    /**
     * Number of equal parts the upper chart box is cut into; 4 gives inner horizontal lines at
     * 1/4, 2/4 and 3/4 of its height.
     */
    private int headerLine = 4;

    //计算文字宽度
    StringBuffer sb = new StringBuffer();

    /**
     * Only consulted for drawType 0, to pick the single-box futures layout instead of the split
     * one.
     */
    private boolean isSimpleBoo; //是否简单模式期货报价图片


    /**
     * Both constructors only create paint; the rects stay null, so nothing is drawn until
     * setDrawRect is called.
     */
    public WaterLineView(Context context) {
        super(context);
        paint = new Paint();
    }

    public WaterLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

     /**
      * Adds the grid on top of whatever the superclass draws.
      */
     @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWaterLine(canvas);
    }

    /**
     * Returns without drawing anything until setDrawRect has supplied non-null rightRect and
     * centerRect.
     */
    private void drawWaterLine(Canvas canvas) {
        if (rightRect == null || centerRect == null) {
            return;
        }
        // Clears the text size, anti-aliasing and style left over from the previous frame's
        // routine before the background fill.
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mbgColor);
        // The background is filled first so that every routine's lines and text land on top of it.
        canvas.drawRect(centerRect, paint);
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        // Cases 0 and 1 are literal values next to the DrawType constants; 0 chooses between the
        // simple and the full futures layout.
        switch (drawType) {
        case 1:
            drawKLWaterLine(canvas);
            break;
        case 0:
            if (isSimpleBoo) {
                drawFuturesRTWaterLineSimple(canvas);
            } else {
                drawFuturesRTWaterLine(canvas);
            }
            break;
        case DrawType.STOCKFUTURES_RT:
            drawStockFuturesRTWaterLine(canvas);
            break;
        case DrawType.US_RT:
            drawUSRTWaterLine(canvas);
            break;
        case DrawType.HK_RT:
            drawHKRTWaterLine(canvas);
            break;
        case DrawType.NOTRADE_FUND_RT:
            drawFundWaterLine(canvas);
            break;
        case DrawType.RT_5Day:
            drawRT5DayWaterLine(canvas);
            break;
        default:
            break;
        }
        // Builds the view's drawing cache after the grid is finished.
        buildDrawingCache();
    }

    private Rect initRect(int lineHeight) {
        Rect rect = new Rect();
        rect.left = centerRect.left;
        rect.right = centerRect.right;
        rect.top = centerRect.top + lineHeight * 6 / 8 + 2;
        rect.bottom = centerRect.bottom - lineHeight * 2 / 8 - 2;
        return rect;
    }

    /**
     * 初始化时间显示区域
     * @param lineHeight
     * @return
     */
    private Rect initTimeRect(int lineHeight) {
        // Unlike initRect, lineHeight here is the text line height itself. Example:
        // centerRect.bottom 400 and lineHeight 20 give bottom 398 and top 378, so the chart box
        // above ends at 378.
        Rect rect = new Rect();
        rect.left = centerRect.left;
        rect.right = centerRect.right;
        rect.bottom = centerRect.bottom -2;
        rect.top = rect.bottom - lineHeight;
        return rect;
    }

    /**
     * Generic split layout: upper box and lower box, horizontal grid in the upper box, vertical
     * lines at equal quarters of the width, and labels from tradeTimes or tradeTimes_HK.
     */
    private void drawRTWaterLine(Canvas canvas) {
        paint.setColor(mbgColor);
        paint.setTextSize(textSize);
        // Chart height without one text line, so 6/8 and 2/8 of it in initRect leave exactly one
        // line of space for the labels.
        int lineHeight =
                centerRect.height() - ImageUtil.getLineHeight(paint);
        Rect rect = initRect(lineHeight);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setTextSize(textSize);
        // Outlines the upper box (down to the label band) and then the lower box, leaving the band
        // itself without a border.
        canvas.drawRect(centerRect.left, centerRect.top, centerRect.right, rect.top, paint);
        canvas.drawRect(centerRect.left, rect.bottom, centerRect.right, centerRect.bottom, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(false);
        // headerLine 4 gives horizontal lines at i = 1..3. The middle one (i == 2) is solid in
        // midborderColor, and the others are dotted. The y value is centerRect.top + (rect.top -
        // centerRect.top) * i / 4, a share of the upper band height.
        for (int i = 1; i < headerLine; i++) {
            if (i == 2) {
                paint.setColor(midborderColor);
                canvas.drawLine(centerRect.left, centerRect.top + ((rect.top - centerRect.top) * i) / headerLine,
                        centerRect.right, centerRect.top + ((rect.top - centerRect.top) * i) / headerLine, paint);
            } else {
                paint.setColor(borderColor);
                drawDottedLine(centerRect.left, centerRect.top + ((rect.top - centerRect.top) * i) / headerLine,
                        centerRect.right, centerRect.top + ((rect.top - centerRect.top) * i) / headerLine, canvas);
            }
        }

        // Picks the HK labels for DrawType.HK_RT and the default A-share labels otherwise; both
        // arrays have five entries.
        String[] times = drawType == DrawType.HK_RT ? tradeTimes_HK : tradeTimes;
        if (times == null) {
            return;
        }
        // Five labels mark four equal intervals, so the inner lines sit at width * i / 4 for i =
        // 1..3; with width 400 that is x offsets 100, 200 and 300.
        int len = times.length - 1;
        // Text baseline sits 5 px above the band bottom so the labels stay inside the band.
        int timeTextBottom = rect.bottom - 5;
        for (int i = 1; i < len; i++) {
            paint.setAntiAlias(false);
            if (i == 2) {
                paint.setColor(midborderColor);
                // The middle line is solid and reaches one pixel further into the band than the
                // dashed lines on either side.
                canvas.drawLine(centerRect.left + centerRect.width() * i / len, centerRect.top,
                        centerRect.left + centerRect.width() * i / len, centerRect.top + lineHeight * 6 / 8 + 1,
                        paint);
                canvas.drawLine(centerRect.left + centerRect.width() * i / len,
                        centerRect.bottom - lineHeight * 2 / 8 - 1,
                        centerRect.left + centerRect.width() * i / len, centerRect.bottom, paint);
            } else {
                //画线
                paint.setColor(borderColor);
                drawDottedLine(centerRect.left + centerRect.width() * i / len, centerRect.top,
                        centerRect.left + centerRect.width() * i / len, centerRect.top + lineHeight * 6 / 8,
                        canvas);
                drawDottedLine(centerRect.left + centerRect.width() * i / len,
                        centerRect.bottom - lineHeight * 2 / 8,
                        centerRect.left + centerRect.width() * i / len, centerRect.bottom, canvas);
            }
            //宽度不够时只画偶数位置的时间
            if (i % 2 == 0 || centerRect.width() >= getMinImageWeight()) {
                // Reached for i == 2 every time; the odd positions 1 and 3 are labeled only when
                // the width is at least getMinImageWeight(), so narrow images don't overlap text.
                paint.setColor(tradeTimeColor);
                paint.setAntiAlias(true);
                paint.setTextSize(textSize);
                String text = times[i];
                // Centers the label on its line by shifting left by half its measured width.
                ImageUtil.drawText(text, centerRect.left + centerRect.width() * i / len
                                - paint.measureText(text) / 2, timeTextBottom, paint,
                        canvas);
            }
        }

        //最左边,最右边时间
        paint.setColor(tradeTimeColor);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        // The first and last labels are aligned to the box edges, not centered, so they don't
        // spill outside centerRect.
        String timeText4 = times[0];
        String timeText5 = times[times.length - 1];
        ImageUtil.drawText(timeText4, centerRect.left, timeTextBottom, paint, canvas);
        ImageUtil.drawText(timeText5, centerRect.right - paint.measureText(timeText5), timeTextBottom, paint,
                canvas);
    }

    /**
     * 简单模式期货水印
     * @param canvas
     */
    private void drawFuturesRTWaterLineSimple(Canvas canvas){
        // Simple futures layout: one chart box above a label strip made with initTimeRect, with no
        // lower box and no horizontal grid beyond the one middle line.
        paint.setColor(mbgColor);
        paint.setTextSize(textSize);
        // Here lineHeight is just the text line height, which initTimeRect uses as the label strip
        // height.
        int lineHeight = ImageUtil.getLineHeight(paint);
        Rect rect = initTimeRect(lineHeight);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setTextSize(textSize);
        // Only the chart box is outlined; the label strip below it has no border.
        canvas.drawRect(centerRect.left, centerRect.top, centerRect.right, rect.top, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(false);
        paint.setColor(midborderColor);
        // rect.top is an absolute y, so the offset is half the chart box height below centerRect.top.
        int middleWidth = (rect.top - centerRect.top) / 2;
        canvas.drawLine(centerRect.left, centerRect.top + middleWidth, centerRect.right, centerRect.top + middleWidth, paint);


        //draw text 显示时间
        String[] times = futuresDayTimes;
        // Label source order: day times by default, night times when dayNightType is "2", and
        // tradeTimesText from setImageData above both.
        if ("2".equals(dayNightType)) {
            times = futuresNightTimes;
        }
        //优先使用设置的时间点文字
        if (tradeTimesText != null) {
            times = tradeTimesText;
        }
        //没有时间文字则不画
        if (times == null) {
            return;
        }
        // Every entry is printed: the inner ones at positions from tradeTimesIndex, the first and
        // last at the box edges after the loop.
        int len =  times.length;
        //time
        int timeTextBottom = rect.bottom - 5;
        for (int i = 0; i < len; i++) {

            // Without index data, or with indexTotalNum 0 (which would divide by zero below), the
            // loop stops at once and only the two edge labels are drawn.
            if (null == tradeTimesIndex || indexTotalNum == 0) {
                break;
            }

            // Skips the first and last entries, which are drawn at the edges after the loop;
            // tradeTimesIndex must have an entry for every inner position.
            if(i > 0 && i < len -1){
                // Scales the data index to pixels. Example: tradeTimesIndex[1] = 60, indexTotalNum
                // = 240 and width 480 give an offset of 60 * 480 / 240 = 120.
                int index = (tradeTimesIndex[i] * centerRect.width()) / indexTotalNum;
                //画线
                paint.setAntiAlias(false);
                paint.setColor(midborderColor);
                // The dashed line spans only the chart box, from centerRect.top to the top of the
                // label strip.
                drawDottedLine(centerRect.left + index, centerRect.top, centerRect.left + index, rect.top, canvas);


                paint.setColor(tradeTimeColor);
                paint.setAntiAlias(true);
                paint.setTextSize(textSize);
                String text = times[i];
                ImageUtil.drawText(text, centerRect.left + index - paint.measureText(text) / 2,
                        timeTextBottom, paint, canvas);
            }
        }

        //最左边,最右边时间
        paint.setColor(tradeTimeColor);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        // times must hold at least one entry here; an empty tradeTimesText array would fail on
        // times[0].
        String timeText4 = times[0];
        String timeText5 = times[times.length - 1];
        ImageUtil.drawText(timeText4, centerRect.left, timeTextBottom, paint, canvas);
        ImageUtil.drawText(timeText5, centerRect.right - paint.measureText(timeText5), timeTextBottom, paint,
                canvas);


    }

    /**
     * Full futures layout: the initRect split with a horizontal grid in the upper box, and inner
     * vertical lines placed from tradeTimesIndex instead of at equal steps.
     */
    private void drawFuturesRTWaterLine(Canvas canvas) {
        paint.setColor(mbgColor);
        paint.setTextSize(textSize);
        int lineHeight =
                centerRect.height() - ImageUtil.getLineHeight(paint);
        Rect rect = initRect(lineHeight);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setTextSize(textSize);
        canvas.drawRect(centerRect.left, centerRect.top, centerRect.right, rect.top, paint);
        canvas.drawRect(centerRect.left, rect.bottom, centerRect.right, centerRect.bottom, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(false);
        for (int i = 1; i < headerLine; i++) {
            if (i == 2) {
                paint.setColor(midborderColor);
                canvas.drawLine(centerRect.left, centerRect.top + ((rect.top - centerRect.top) * i) / headerLine,
                        centerRect.right, centerRect.top + ((rect.top - centerRect.top) * i) / headerLine, paint);
            } else {
                paint.setColor(borderColor);
                drawDottedLine(centerRect.left, centerRect.top + ((rect.top - centerRect.top) * i) / headerLine,
                        centerRect.right, centerRect.top + ((rect.top - centerRect.top) * i) / headerLine, canvas);
            }
        }

        //draw text 显示
        String[] times = futuresDayTimes;
        if ("2".equals(dayNightType)) {
            times = futuresNightTimes;
        }
        //优先使用设置的时间点文字
        if (tradeTimesText != null) {
            times = tradeTimesText;
        }
        //没有时间文字则不画
        if (times == null) {
            return;
        }
        // All entries are printed; positions come from tradeTimesIndex exactly as in the simple
        // layout, and the same empty-array and missing-index rules apply.
        int len =  times.length;
        //time
        int timeTextBottom = rect.bottom - 5;
        for (int i = 0; i < len; i++) {

            if (null == tradeTimesIndex || indexTotalNum == 0) {
                break;
            }

            if(i > 0 && i < len -1){
                int index = (tradeTimesIndex[i] * centerRect.width()) / indexTotalNum;
                //画线
                paint.setAntiAlias(false);
                paint.setColor(midborderColor);
                // One dashed segment in the upper box and one in the lower box, leaving the label
                // band between them clear for the text.
                drawDottedLine(centerRect.left + index, centerRect.top,
                        centerRect.left + index, lineHeight * 6 / 8 + centerRect.top, canvas);
                drawDottedLine(centerRect.left + index, centerRect.bottom - lineHeight * 2 / 8,
                        centerRect.left + index, centerRect.bottom, canvas);

                paint.setColor(tradeTimeColor);
                paint.setAntiAlias(true);
                paint.setTextSize(textSize);
                String text = times[i];
                ImageUtil.drawText(text, centerRect.left  + index - paint.measureText(text) / 2,
                        timeTextBottom, paint, canvas);
            }
        }

        //最左边,最右边时间
        paint.setColor(tradeTimeColor);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        String timeText4 = times[0];
        String timeText5 = times[times.length - 1];
        ImageUtil.drawText(timeText4, centerRect.left, timeTextBottom, paint, canvas);
        ImageUtil.drawText(timeText5, centerRect.right - paint.measureText(timeText5), timeTextBottom, paint,
                canvas);


    }

    /**
     * Five-day layout: same boxes and horizontal grid as the others, plus four solid dividers at
     * fifths of the width separating the days, and no time labels.
     */
    private void drawRT5DayWaterLine(Canvas canvas){
        paint.setColor(mbgColor);
        paint.setTextSize(textSize);
        int lineHeight =
                centerRect.height() - ImageUtil.getLineHeight(paint);
        Rect rect = initRect(lineHeight);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setTextSize(textSize);
        canvas.drawRect(centerRect.left, centerRect.top, centerRect.right, rect.top, paint);
        canvas.drawRect(centerRect.left, rect.bottom, centerRect.right, centerRect.bottom, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(false);
        for (int i = 1; i < headerLine; i++) {
            if (i == 2) {
                paint.setColor(midborderColor);
                canvas.drawLine(centerRect.left, centerRect.top + ((rect.top - centerRect.top) * i) / headerLine,
                        centerRect.right, centerRect.top + ((rect.top - centerRect.top) * i) / headerLine, paint);
            } else {
                paint.setColor(borderColor);
                drawDottedLine(centerRect.left, centerRect.top + ((rect.top - centerRect.top) * i) / headerLine,
                        centerRect.right, centerRect.top + ((rect.top - centerRect.top) * i) / headerLine, canvas);
            }
        }

        // i = 1..4 gives dividers at width * i / 5; with width 500 these are x offsets 100, 200,
        // 300 and 400.
        for (int i = 1; i < 5; i++) {
            paint.setAntiAlias(false);

            paint.setColor(midborderColor);
            canvas.drawLine(centerRect.left + (centerRect.width() * i / 5),
                    centerRect.top,
                    centerRect.left + (centerRect.width() * i / 5),
                    centerRect.top + lineHeight * 6 / 8 + 1, paint);
            canvas.drawLine(centerRect.left + (centerRect.width() * i / 5),
                    centerRect.bottom - lineHeight * 2 / 8 - 1,
                    centerRect.left + (centerRect.width() * i / 5),
                    centerRect.bottom, paint);

        }


    }

    /**
     * HK layout: the width is split 5 : 6 between the morning and afternoon sessions, with five
     * vertical lines spaced by a step taken from the afternoon share.
     */
    private void drawHKRTWaterLine(Canvas canvas) {
        paint.setColor(mbgColor);
        paint.setTextSize(textSize);
        int lineHeight =
                centerRect.height() - ImageUtil.getLineHeight(paint);
        Rect rect = initRect(lineHeight);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setTextSize(textSize);
        canvas.drawRect(centerRect.left, centerRect.top, centerRect.right, rect.top, paint);
        canvas.drawRect(centerRect.left, rect.bottom, centerRect.right, centerRect.bottom, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(false);
        for (int i = 1; i < headerLine; i++) {
            if (i == 2) {
                paint.setColor(midborderColor);
                canvas.drawLine(centerRect.left, centerRect.top + ((rect.top - centerRect.top) * i) / headerLine,
                        centerRect.right, centerRect.top + ((rect.top - centerRect.top) * i) / headerLine, paint);
            } else {
                paint.setColor(borderColor);
                drawDottedLine(centerRect.left, centerRect.top + ((rect.top - centerRect.top) * i) / headerLine,
                        centerRect.right, centerRect.top + ((rect.top - centerRect.top) * i) / headerLine, canvas);
            }
        }

        String[] times = tradeTimes_HK;

        if (times == null) {
            return;
        }
        // All five entries give a line position (i = 0..4), but only index 2 and the two edge
        // labels are printed as text.
        int len = times.length;
        int startMinuteSection = 0;
        int endMinuteSection = len - 1;
        int section1 = 5;
        int section2 = 6;
        // Proportions are 5 of 11 parts for the first section and 6 of 11 for the second.
        int allCount = section2 + section1;
        Rect rectSection1 = new Rect();
        rectSection1.left = centerRect.left;
        // Example: width 440 puts the boundary at 440 * 5 / 11 = 200.
        rectSection1.right = centerRect.left + centerRect.width() * section1 / allCount;
        rectSection1.top = centerRect.top;
        rectSection1.bottom = centerRect.bottom;

        Rect rectSection2 = new Rect();
        rectSection2.left = centerRect.left + centerRect.width() * section1 / allCount;
        rectSection2.right = centerRect.right;
        rectSection2.top = centerRect.top;
        rectSection2.bottom = centerRect.bottom;


        // Step between lines is one third of the second section. Example: width 440 gives a
        // section of 240 and dx = 80.
        int dx = rectSection2.width() / 3;
        rectSection1.left = centerRect.left + dx / 2;

        int timeTextBottom = rect.bottom - 5;

        for (int i = startMinuteSection; i <= endMinuteSection; i++) {
            paint.setAntiAlias(false);
            // The solid middle line extends 2 px further into the band than the dashed ones and
            // marks the lunch break.
            if (i == 2) {
                paint.setColor(midborderColor);
                canvas.drawLine(rectSection1.left + i * dx, rectSection1.top, rectSection1.left + i * dx,
                        rectSection1.top + lineHeight * 6 / 8 + 2, paint);
                canvas.drawLine(rectSection1.left + i * dx, rectSection1.bottom - lineHeight * 2 / 8 - 2,
                        rectSection1.left + i * dx, rectSection1.bottom, paint);
            } else {
                paint.setColor(borderColor);
                drawDottedLine(rectSection1.left + i * dx, rectSection1.top, rectSection1.left + i * dx,
                        rectSection1.top + lineHeight * 6 / 8, canvas);
                drawDottedLine(rectSection1.left + i * dx, rectSection1.bottom - lineHeight * 2 / 8,
                        rectSection1.left + i * dx, rectSection1.bottom, canvas);
            }
            // Only the middle lunch-break label is printed among the inner positions; the others
            // stay unlabeled to save space.
            if (i == 2) {
                paint.setColor(tradeTimeColor);
                paint.setAntiAlias(true);
                paint.setTextSize(textSize);
                String text = times[i];
                ImageUtil
                        .drawText(text, rectSection1.left + i * dx - paint.measureText(text) / 2,
                                timeTextBottom, paint, canvas);
            }
        }
        paint.setColor(tradeTimeColor);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        // Both end labels are drawn flush with centerRect's edges, not at the first and last grid
        // lines, which are offset by dx / 2.
        String timeText4 = times[startMinuteSection];
        String timeText5 = times[times.length - 1];
        ImageUtil.drawText(timeText4, centerRect.left, timeTextBottom, paint, canvas);
        ImageUtil.drawText(timeText5, centerRect.right - paint.measureText(timeText5), timeTextBottom, paint,
                canvas);
    }

    /**
     * US layout: the usual boxes and horizontal grid, with one dashed vertical divider at 6/13 of
     * the width labeled with the middle time.
     */
    private void drawUSRTWaterLine(Canvas canvas) {
        paint.setColor(mbgColor);
        paint.setTextSize(textSize);
        int lineHeight =
                centerRect.height() - ImageUtil.getLineHeight(paint);
        Rect rect = initRect(lineHeight);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setTextSize(textSize);
        canvas.drawRect(centerRect.left, centerRect.top, centerRect.right, rect.top, paint);
        canvas.drawRect(centerRect.left, rect.bottom, centerRect.right, centerRect.bottom, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(false);
        for (int i = 1; i < headerLine; i++) {
            if (i == 2) {
                paint.setColor(midborderColor);
                canvas.drawLine(centerRect.left, centerRect.top + ((rect.top - centerRect.top) * i) / headerLine,
                        centerRect.right, centerRect.top + ((rect.top - centerRect.top) * i) / headerLine, paint);
            } else {
                paint.setColor(borderColor);
                drawDottedLine(centerRect.left, centerRect.top + ((rect.top - centerRect.top) * i) / headerLine,
                        centerRect.right, centerRect.top + ((rect.top - centerRect.top) * i) / headerLine, canvas);
            }
        }

        int startMinuteSection = 0;
        int section1 = 6;
        int section2 = 7;
        int allCount = section2 + section1;
        Rect rectSection1 = new Rect();
        rectSection1.left = centerRect.left;
        // Example: width 390 puts the divider at 390 * 6 / 13 = 180.
        rectSection1.right = centerRect.left + centerRect.width() * section1 / allCount;
        rectSection1.top = centerRect.top;
        rectSection1.bottom = centerRect.bottom;
        Rect rectSection2 = new Rect();
        rectSection2.left = centerRect.left + centerRect.width() * (section1 + 1) / allCount;
        rectSection2.right = centerRect.right;
        rectSection2.top = centerRect.top;
        rectSection2.bottom = centerRect.bottom;

        int timeTextBottom = rect.bottom - 5;

        paint.setColor(borderColor);
        // The divider is drawn as two segments, above and below the label band, like the vertical
        // lines of the other layouts.
        drawDottedLine(rectSection1.right, rectSection1.top, rectSection1.right,
                rectSection1.top + lineHeight * 6 / 8, canvas);
        drawDottedLine(rectSection1.right, rectSection1.bottom - lineHeight * 2 / 8,
                rectSection1.right, rectSection1.bottom, canvas);


        String[] times = tradeTimes_US;

        if (times == null) {
            return;
        }

        paint.setColor(tradeTimeColor);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        String timeText4 = times[startMinuteSection];
        String timeText5 = times[times.length - 1];
        ImageUtil.drawText(timeText4, centerRect.left, timeTextBottom, paint, canvas);
        ImageUtil.drawText(timeText5, centerRect.right - paint.measureText(timeText5), timeTextBottom, paint,
                canvas);

        String timeText2 = times[1];
        // The middle label is centered on the divider at rectSection1.right.
        ImageUtil.drawText(timeText2, rectSection1.right - paint.measureText(timeText2) / 2,
                timeTextBottom, paint, canvas);
    }

    /**
     * Fund layout: a single outlined box with a 4 x 4 grid and no label band inside centerRect;
     * labels are drawn against bottomRect.
     */
    private void drawFundWaterLine(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mbgColor);
        paint.setTextSize(textSize);
        // Here lineHeight is the whole box height, so the horizontal lines fall at exact quarters
        // of centerRect.
        int lineHeight = centerRect.height();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(midborderColor);
        paint.setTextSize(textSize);
        // The outer border uses midborderColor rather than borderColor.
        canvas.drawRect(centerRect.left, centerRect.top, centerRect.right, centerRect.bottom,
                paint);


        paint.setAntiAlias(false);
        for (int i = 1; i < headerLine; i++) {
            if (i == 2) {
                paint.setColor(midborderColor);
                canvas.drawLine(centerRect.left, centerRect.top + (lineHeight * i) / headerLine,
                        centerRect.right, centerRect.top + (lineHeight * i) / headerLine, paint);
            } else {
                paint.setColor(borderColor);
                drawDottedLine(centerRect.left, centerRect.top + (lineHeight * i) / headerLine,
                        centerRect.right, centerRect.top + (lineHeight * i) / headerLine, canvas);
            }
        }

        // Vertical quarters over the full height; the middle one (i == 2) is solid, the others
        // dashed.
        for (int i = 1; i < 4; i++) {
            paint.setAntiAlias(false);
            if (i == 2) {
                paint.setColor(midborderColor);
                canvas.drawLine(centerRect.left + (centerRect.width() * i / 4),
                        centerRect.top,
                        centerRect.left + (centerRect.width() * i / 4),
                        centerRect.bottom, paint);
            } else {
                paint.setColor(borderColor);
                drawDottedLine(centerRect.left + (centerRect.width() * i / 4),
                        centerRect.top,
                        centerRect.left + (centerRect.width() * i / 4),
                        centerRect.bottom, canvas);
            }
        }
        // Labels are added only for the non-trading fund type, which is also the only type that
        // reaches this method through the switch.
        if (drawType != DrawType.NOTRADE_FUND_RT) {
            return;
        }


        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(tradeTimeColor);
        String[] times = fundTimes;
        if (times == null) {
            return;
        }

        int startMinuteSection = 0;
        int minuteSection1 = 2;


        // bottomRect must have been set by setDrawRect, because drawWaterLine checks only
        // rightRect and centerRect for null.
        int timeTextBottom = bottomRect.bottom - 5;

        String leftText = times[startMinuteSection];
        String rightText = times[times.length - 1];
        String middleText = times[minuteSection1];
        // Centers the middle label on the horizontal midpoint of the box.
        float middleLeft =
                centerRect.left + centerRect.width() / 2 - paint.measureText(middleText) / 2;
        ImageUtil.drawText(middleText, middleLeft, timeTextBottom, paint, canvas);
        ImageUtil.drawText(leftText, centerRect.left, timeTextBottom, paint, canvas);
        ImageUtil.drawText(rightText, centerRect.right - paint.measureText(rightText), timeTextBottom,
                paint, canvas);
    }

    /**
     * Stock-futures layout: fills the label band, draws five horizontal lines in the upper box and
     * two dashed lines in the lower box, and labels the middle inner position and both ends.
     */
    private void drawStockFuturesRTWaterLine(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mbgColor);
        paint.setTextSize(textSize);
        int lineHeight =
                centerRect.height() - ImageUtil.getLineHeight(paint);

        Rect rect = initRect(lineHeight);

        // Paint is still in FILL style with mbgColor here, so the label band is filled with the
        // background color.
        canvas.drawRect(rect, paint);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setTextSize(textSize);
        canvas.drawRect(centerRect.left, centerRect.top, centerRect.right, rect.top, paint);
        canvas.drawRect(centerRect.left, rect.bottom, centerRect.right, centerRect.bottom, paint);
        paint.setAntiAlias(false);
        // 上方5根水平线
        for (int i = 1; i < 6; i++) {
            if (i == 2) {
                paint.setColor(midborderColor);
                canvas.drawLine(centerRect.left, centerRect.top + i * lineHeight / 8,
                        centerRect.right, centerRect.top + i * lineHeight / 8, paint);
            } else {
                paint.setColor(borderColor);
                drawDottedLine(centerRect.left, centerRect.top + i * lineHeight / 8,
                        centerRect.right, centerRect.top + i * lineHeight / 8, canvas);
            }
        }
        // 底部2根水平虚线
        for (int i = 1; i <= 2; i++) {
            // Integer division runs left to right. Example: lineHeight 380 gives 380 / 8 = 47,
            // then 94, then 31, so the dashed lines sit 31 and 62 px above the bottom.
            drawDottedLine(centerRect.left, centerRect.bottom - lineHeight / 8 * 2 / 3 * i,
                    centerRect.right, centerRect.bottom - lineHeight / 8 * 2 / 3 * i, canvas);
        }

        String[] times = tradeTimes_STOCKFURTURES;
        if (times == null) {
            return;
        }
        // Five labels give four intervals; the inner verticals sit at width * i / 4 for i = 1..3.
        int len = times.length - 1;
        int startMinuteSection = 0;
        int endMinuteSection = len;


        // Baseline two thirds of the way down the label band. Example: band top 287 and height 16
        // give 287 + 10 = 297.
        int top = rect.top + rect.height() * 2 / 3;

        int timeTextBottom = top;

        for (int i = startMinuteSection + 1; i < endMinuteSection; i++) {
            paint.setAntiAlias(false);
            if (i == 2) {
                paint.setColor(midborderColor);
                canvas.drawLine(centerRect.left + centerRect.width() * i / len, centerRect.top,
                        centerRect.left + centerRect.width() * i / len, centerRect.top + lineHeight * 6 / 8 + 2,
                        paint);
                canvas.drawLine(centerRect.left + centerRect.width() * i / len,
                        centerRect.bottom - lineHeight * 2 / 8 - 2,
                        centerRect.left + centerRect.width() * i / len, centerRect.bottom, paint);
            } else {
                //画线
                paint.setColor(borderColor);
                drawDottedLine(centerRect.left + centerRect.width() * i / len, centerRect.top,
                        centerRect.left + centerRect.width() * i / len, centerRect.top + lineHeight * 6 / 8,
                        canvas);
                drawDottedLine(centerRect.left + centerRect.width() * i / len,
                        centerRect.bottom - lineHeight * 2 / 8,
                        centerRect.left + centerRect.width() * i / len, centerRect.bottom, canvas);
            }
            //文字
            if ((i % 2 == 0 || centerRect.width() >= getMinImageWeight()) && i == 2) {
                // Only i == 2 reaches this point, since the condition also requires i == 2, so
                // just the middle time is printed among the inner positions.
                paint.setColor(tradeTimeColor);
                paint.setAntiAlias(true);
                paint.setTextSize(textSize);
                String text = times[i];
                ImageUtil.drawText(text, centerRect.left + centerRect.width() * i / len
                                - paint.measureText(text) / 2, timeTextBottom, paint,
                        canvas);
            }
        }

        paint.setColor(tradeTimeColor);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        String text = tradeTimes_STOCKFURTURES[0];

        String textEnd = tradeTimes_STOCKFURTURES[tradeTimes_STOCKFURTURES.length - 1];

        // Edge labels share the same baseline as the middle label.
        ImageUtil.drawText(text, centerRect.left, top, paint, canvas);
        ImageUtil.drawText(textEnd, centerRect.right - paint.measureText(textEnd), top,
                paint, canvas);
    }


    /**
     * Formats an hhmm integer as "HH:MM" with zero padding. Example: 930 gives hour 9 and minute
     * 30, so "09:30"; 1305 gives "13:05".
     */
    private String tradeTime2Str(int temp) {
        StringBuffer sb = new StringBuffer();
        int hour = temp / 100;
        if (hour < 10) {
            sb.append('0');
        }
        sb.append(hour);
        sb.append(':');
        int minute = temp % 100;
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute);
        return sb.toString();
    }

    /**
     * K-line layout: the usual boxes and horizontal grid, plus one dashed line in the lower box,
     * with no vertical lines or labels.
     */
    private void drawKLWaterLine(Canvas canvas) {
        paint.setColor(mbgColor);
        paint.setTextSize(textSize);
        Rect rect = initRect(centerRect.height() - ImageUtil.getLineHeight(paint));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setTextSize(textSize);
        canvas.drawRect(centerRect.left, centerRect.top, centerRect.right, rect.top, paint);
        canvas.drawRect(centerRect.left, rect.bottom, centerRect.right, centerRect.bottom, paint);

        paint.setAntiAlias(false);
        for (int i = 1; i < headerLine; i++) {
            if (i == 2) {
                paint.setColor(midborderColor);
                canvas.drawLine(centerRect.left, centerRect.top + ((rect.top - centerRect.top) * i) / headerLine,
                        centerRect.right, centerRect.top + ((rect.top - centerRect.top) * i) / headerLine, paint);
            } else {
                paint.setColor(borderColor);
                drawDottedLine(centerRect.left, centerRect.top + ((rect.top - centerRect.top) * i) / headerLine,
                        centerRect.right, centerRect.top + ((rect.top - centerRect.top) * i) / headerLine, canvas);
            }
        }
        // Centers the dashed line in what is left of the lower box after two text lines. Example:
        // bottoms 400 and 303 with a 20 px text line give (97 - 40) / 2 = 28, so the line is at y
        // 372.
        int bottom = centerRect.bottom - ((centerRect.bottom - rect.bottom) - ImageUtil
                .getLineHeight(paint) * 2) / 2;
        drawDottedLine(centerRect.left, bottom, centerRect.right, bottom, canvas);
    }

    /**
     * Only delegates; the grid geometry comes from setDrawRect, not from the layout bounds.
     */
    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Stores the caller's Rect objects without copying, so later changes the caller makes to them
     * show up in the next draw.
     */
    public void setDrawRect(Rect left, Rect right, Rect center, Rect bottom) {
        this.rightRect = right;
        this.leftRect = left;
        this.centerRect = center;
        this.bottomRect = bottom;
    }

    //===========================================interface method===================================
    public void setDrawType(final int drawType) {
        // Chooses the routine in drawWaterLine's switch; any value without a case draws only the
        // background.
        this.drawType = drawType;
    }

    public void resetDrawState() {
        // Clears the paint settings as well as the type, so the next draw shows only the
        // background until setDrawType is called again.
        paint.reset();
        drawType = -1;
    }

    public void setTextSize(int fontSize) {
        // Passed to Paint.setTextSize, which takes pixels, and used by getMinImageWeight to
        // measure the labels.
        this.textSize = fontSize;
    }

    private int getMinImageWeight() {
        // Reuses the sb field, cleared first, so repeated calls don't add to the previous string.
        sb.delete(0, sb.length());
        // Always measures the default tradeTimes labels plus four spaces, whichever layout is
        // calling; a width below this hides the odd-position labels.
        for (int i = 0; i < tradeTimes.length; i++) {
            sb.append(tradeTimes[i]);
        }
        sb.append(" ");
        sb.append(" ");
        sb.append(" ");
        sb.append(" ");
        return ImageUtil.getStringWeight(sb.toString(), textSize);
    }

    private void drawDottedLine(int startX, int startY, int stopX, int stopY, Canvas canvas) {
        // Uses its own Paint, so the shared paint's color, style and anti-aliasing don't apply;
        // dashes are always drawn in borderColor.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);//设置非填充
        paint.setColor(borderColor);
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(stopX, stopY);
        // Dash pattern of 3 px on and 3 px off, repeated, starting 1 px into the pattern.
        PathEffect effect = new DashPathEffect(new float[]{3, 3, 3, 3}, 1);
        paint.setPathEffect(effect);
        canvas.drawPath(path, paint);
    }

    public void setDayNightType(String dayNightType) {
        // Only "2" changes behaviour; it switches the futures layouts to the night times.
        this.dayNightType = dayNightType;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both dimensions pass through measureHeight, so width and height follow the same rule:
        // the spec size for AT_MOST and EXACTLY.
        setMeasuredDimension(measureHeight(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * Returns the spec size for AT_MOST and EXACTLY and 0 for UNSPECIFIED, so with an UNSPECIFIED
     * spec the view measures 0 in that dimension.
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.AT_MOST) { // wrap_content
            return specSize;

        } else if (specMode == MeasureSpec.EXACTLY) { // match_parent
            return specSize;
        } else {
            return 0;
        }
    }

    public void setImageData(IEntityData imageData) {
        // A null argument keeps the label text, indexes and total from the previous call.
        if(imageData == null) {
            return;
        }
        this.tradeTimesText = imageData.getTimesText();
        this.tradeTimesIndex = imageData.getTimesIndex();
        // capability() supplies the total used to scale each tradeTimesIndex entry to a pixel
        // offset in the futures layouts.
        this.indexTotalNum = imageData.capability();
    }

    public void setSimpleBoo(final boolean simpleBoo) {
        // Read on every draw with drawType 0 to choose between the simple and the full futures
        // layout.
        isSimpleBoo = simpleBoo;
    }
}
