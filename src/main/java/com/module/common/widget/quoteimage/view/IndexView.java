/*
 * Draws a crosshair overlay on top of a quote chart and, for drawType 1, the indicator values for
 * the bar under it. Callers push state through the public setters: setTextSize and setSimpleBoo
 * before setImageRect, which splits the rectangle into chart and volume heights, then
 * drawIndex(int, int) for the cursor point and drawKLineInfo(...) for the data, which schedules a
 * redraw. onDraw draws nothing until setImageRect has supplied a rectangle. It then draws the
 * lines and, for K-line data, a header row of indicator values above the chart and a footer row
 * inside the volume area. resetDrawState clears everything so the next draw hides the crosshair
 * and notifies the QuoteInfo listener.
 */
package com.module.common.widget.quoteimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.module.common.R;
import com.module.common.widget.quoteimage.common.DrawType;
import com.module.common.widget.quoteimage.common.ImageUtil;
import com.module.common.widget.quoteimage.common.TargetManager;
import com.module.common.widget.quoteimage.data.IElementData;
import com.module.common.widget.quoteimage.data.IEntityData;
import com.module.common.widget.quoteimage.viewinteface.QuoteIndex;
import com.module.common.widget.quoteimage.viewinteface.QuoteInfo;

import java.util.Map;

/**
 * 十字光标，即k线的十字线
 */
public class IndexView extends View implements QuoteIndex {

    /**
     * Listener told when the crosshair is cancelled and given the current element in setCurData,
     * which relies on this having been set first.
     */
    private QuoteInfo quoteInfo;

    /**
     * A value of -1 for both x and y, as set by resetDrawState, means no crosshair is shown.
     */
    private int y;// 十字光标画点

    private int x;// 十字光标画点
    private Rect imageRect;

    private TextPaint mTextPaint = null;
    private float mTextHeight = 0;
    private int indexColor = 0xFF353535; // 十字光标颜色
    private int textSize = 0;
    /**
     * Line height of the text paint at textSize, cut from the rectangle before it is split into
     * chart and volume areas.
     */
    private int midHeight;
    private int chartAreaHeight;// 主区域高度
    private int volumeAreaHeight;// 成交量区域高度
    /**
     * Index of the bar under the cursor, used directly as an index into every indicator array read
     * in drawKLineInfo(Canvas).
     */
    private int indexPosi;
    private IEntityData imageData;
    private Map<String, ?> targetMap;
    private Map<String, ?> targetFooterMap;
    private int drawType;
    private float indexWidth = 0;
    /**
     * When true the whole rectangle is chart area, so no volume segment of the vertical line is
     * drawn.
     */
    private boolean isSimpleBoo;

    public IndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public IndexView(Context context) {
        super(context);

        init();
    }

    private void init() {
        // The same paint draws both the lines and the text, so the stroke width set here is also
        // the crosshair line width.
        indexWidth = getResources().getDimensionPixelOffset(R.dimen.image_line_width);
        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setStrokeWidth(indexWidth);
        mTextPaint.setColor(indexColor);
    }

    public void setQuoteInfo(QuoteInfo quoteInfo) {
        this.quoteInfo = quoteInfo;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a rectangle there are no bounds to draw in, so nothing is drawn until
        // setImageRect runs.
        if (imageRect == null) return;
        drawIndex(canvas);
        drawInfo(canvas);
    }

    /**
     * 画十字线
     */
    private void drawIndex(Canvas canvas) {
        // The crosshair is hidden only when both coordinates are negative. A point with just one
        // negative coordinate still draws its lines.
        if (x < 0 && y < 0) {
            // Tells the listener the crosshair is gone so it can clear its info display.
            if (quoteInfo != null) quoteInfo.cancelInfoData();
            return;
        }
        mTextPaint.setColor(indexColor);
        // The vertical line is drawn in two pieces, the chart area from the top and the volume
        // area from the bottom, which leaves the strip of midHeight between them blank.
        canvas.drawLine(x, imageRect.top, x, imageRect.top + chartAreaHeight, mTextPaint);
        if (!isSimpleBoo) canvas.drawLine(x, imageRect.bottom, x, imageRect.bottom - volumeAreaHeight, mTextPaint);
        // The horizontal line spans the full rectangle width at the cursor's y.
        canvas.drawLine(imageRect.left, y, imageRect.right, y, mTextPaint);
    }

    /**
     * 画十字信息
     */
    private void drawInfo(Canvas canvas) {
        // Text info exists only for drawType 1. Other draw types get the lines alone.
        if (drawType == 1) drawKLineInfo(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width and height are resolved the same way through measureHeight.
        int width = measureHeight(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureHeight(int heightSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(heightSpec);
        int specSize = MeasureSpec.getSize(heightSpec);
        // AT_MOST and EXACTLY both take the full spec size. UNSPECIFIED yields 0, so the view then
        // measures to zero.
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        return result;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setImageRect(Rect rect) {
        this.imageRect = rect;
        // The text size must already be set, since it decides midHeight. Calling setTextSize later
        // does not recompute the split.
        mTextPaint.setTextSize(textSize);
        midHeight = ImageUtil.getLineHeight(mTextPaint);
        // isSimpleBoo is read here, so setSimpleBoo must come before this call to take effect.
        // Example: height 400 and midHeight 40 give 360 of chart in simple mode, or 270 chart and
        // 90 volume otherwise, using integer division.
        if (isSimpleBoo) chartAreaHeight = rect.height() - midHeight;
        else {
            chartAreaHeight = (rect.height() - midHeight) * 6 / 8;
            volumeAreaHeight = (rect.height() - midHeight) * 2 / 8;
        }
    }

    @Override
    public void drawIndex(int x, int y) {
        // Only stores the point. The lines are redrawn on the next invalidation, such as the one
        // from drawKLineInfo(...).
        this.x = x;
        this.y = y;
    }

    @Override
    public void setCurData(IElementData imageElementData, int drawType, IEntityData imageData) {
        this.drawType = drawType;
        quoteInfo.setCurData(imageElementData, drawType, imageData);
    }

    private int colorAvlData5 = 0xFF05CFCE; // MA5颜色
    private int colorAvlData10 = 0xFFFAAD4F; // MA10颜色
    private int colorAvlData30 = 0xffcc00cc; // MA30颜色

    /**
     * 画K线信息
     * @param canvas 画布
     */
    private void drawKLineInfo(Canvas canvas) {
        // Nothing is drawn until drawKLineInfo(...) has supplied both the entity data and the
        // header map. resetDrawState clears them again.
        if (imageData == null) return;
        if (targetMap == null) return;
        // Decimal-place count passed to the price formatters for header values and for MACD.
        int point = imageData.getPoint();
        int startPostion = imageRect.left;// 生画K线各个信息时起始位置
        mTextPaint.setTextSize(textSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        int lineHeight = ImageUtil.getLineHeight(mTextPaint);
        Rect topRect = new Rect();
        topRect.top = 0;
        topRect.left = imageRect.left;
        // The header row sits in the strip above the chart rectangle, with its text baseline 5
        // pixels above the rectangle's top.
        topRect.bottom = imageRect.top - 5;
        topRect.right = imageRect.right;

        int posi = indexPosi;
        String time = imageData.elementAt(posi).getTimestamp();
        String cal = ImageUtil.formatDate(time, DrawType.getKlDescriptionType(), "/", "");
        // A timestamp that cannot be formatted shows as "--" instead of blank.
        if (cal == null || "".equals(cal)) {
            cal = "--";
        }
        mTextPaint.setColor(0xFF383838);
        int x = (int) mTextPaint.measureText(cal);
        // The date is right-aligned by subtracting its measured width from the right edge.
        ImageUtil.drawText(cal, topRect.right - x, topRect.bottom, mTextPaint, canvas);

        // TargetManager's static header index selects which header indicator set is shown.
        if (TargetManager.TARGET_HEADER_INDEX == 0) {
            if (targetMap != null && targetMap.size() > 0) {
                int currPostion = startPostion;

                // The three periods come from the first entry of target_default, while the array
                // keys "5", "10" and "30" are fixed. If the periods change, the displayed labels
                // change but the keys read do not.
                int tar1 = Integer.parseInt(TargetManager.target_default.get(0)[0]);
                int tar2 = Integer.parseInt(TargetManager.target_default.get(0)[1]);
                int tar3 = Integer.parseInt(TargetManager.target_default.get(0)[2]);
                Map<String, ?> map = targetMap;

                mTextPaint.setColor(colorAvlData5);
                // A value is shown only once posi reaches period - 1, meaning enough bars exist.
                // Example: with period 5, posi 3 shows "M5:--" and posi 4 shows the average.
                String data11 = "M" + tar1 + ":"
                        + (posi >= tar1 - 1 ? ImageUtil.longToPrice(((double[]) map.get("5"))[posi], point) : "--");
                ImageUtil.drawText(data11, currPostion, topRect.bottom, mTextPaint, canvas);
                // Labels run left to right with 5 pixels between them. The float width is
                // truncated when added to the int position.
                currPostion += mTextPaint.measureText(data11) + 5;

                mTextPaint.setColor(colorAvlData10);
                String data12 = "M" + tar2 + ":"
                        + (posi >= tar2 - 1 ? ImageUtil.longToPrice(((double[]) map.get("10"))[posi], point) : "--");
                ImageUtil.drawText(data12, currPostion, topRect.bottom, mTextPaint, canvas);
                currPostion += mTextPaint.measureText(data12) + 5;

                mTextPaint.setColor(colorAvlData30);
                String data13 = "M" + tar3 + ":"
                        + (posi >= tar3 - 1 ? ImageUtil.longToPrice(((double[]) map.get("30"))[posi], point) : "--");
                ImageUtil.drawText(data13, currPostion, topRect.bottom, mTextPaint, canvas);
            }

        } else if (TargetManager.TARGET_HEADER_INDEX == 1) {
            if (targetMap != null && targetMap.size() > 0) {
                int currPostion = startPostion;
                // All three band lines are gated by the single first period of entry 1.
                int tar1 = Integer.parseInt(TargetManager.target_default.get(1)[0]);
                mTextPaint.setColor(colorAvlData5);
                Map<String, ?> map = targetMap;
                String data11 = "M:"
                        + (posi >= tar1 - 1 ? ImageUtil.utilFuncIntToPrice(((double[]) map.get("midBoll"))[posi], point)
                                : "--");
                ImageUtil.drawText(data11, currPostion, topRect.bottom, mTextPaint, canvas);
                currPostion += mTextPaint.measureText(data11) + 5;

                mTextPaint.setColor(colorAvlData10);
                String data12 = "U:"
                        + (posi >= tar1 - 1 ? ImageUtil.utilFuncIntToPrice(((double[]) map.get("upBoll"))[posi], point)
                                : "--");
                ImageUtil.drawText(data12, currPostion, topRect.bottom, mTextPaint, canvas);
                currPostion += mTextPaint.measureText(data12) + 5;

                mTextPaint.setColor(colorAvlData30);
                String data13 = "L:"
                        + (posi >= tar1 - 1 ? ImageUtil.utilFuncIntToPrice(((double[]) map.get("lowBoll"))[posi], point)
                                : "--");
                ImageUtil.drawText(data13, currPostion, topRect.bottom, mTextPaint, canvas);
            }
        }

        // A missing footer map stops drawing after the header row.
        if (targetFooterMap == null) return;

        // This repeats setImageRect's volume-height formula with the same text size, so ft matches
        // volumeAreaHeight. The footer baseline is three line heights below the top of the volume
        // area.
        int ft = (imageRect.height() - lineHeight) * 2 / 8;
        int top = this.imageRect.bottom - ft + lineHeight * 3;
        int right = this.imageRect.right;

        // Footer rows are right-aligned and laid out right to left. Each label's left edge is the
        // previous label's left edge minus its own width and 5 pixels.
        if (TargetManager.TARGET_FOOTER_INDEX == 5) {
            if (targetFooterMap != null) {
                mTextPaint.setColor(colorAvlData30);
                // A missing array is read as -1, and any negative value prints "--". Values are
                // formatted with two decimal places.
                int rsi24 = targetFooterMap.get("rsi24") != null ? ((int[]) targetFooterMap.get("rsi24"))[posi] : -1;

                String rsi24Data = (rsi24 >= 0 ? TargetManager.target_default.get(5)[2] + ":"
                        + ImageUtil.utilFuncIntToPrice(rsi24, 2) : TargetManager.target_default.get(5)[2] + ":" + "--");

                int right24 = (int) (right - mTextPaint.measureText(rsi24Data) - 5);
                ImageUtil.drawText(rsi24Data, right24, top, mTextPaint, canvas);

                mTextPaint.setColor(colorAvlData10);
                int rsi12 = targetFooterMap.get("rsi12") != null ? ((int[]) targetFooterMap.get("rsi12"))[posi] : -1;
                String rsi12Data = (rsi12 >= 0 ? TargetManager.target_default.get(5)[1] + ":"
                        + ImageUtil.utilFuncIntToPrice(rsi12, 2) : TargetManager.target_default.get(5)[1] + ":" + "--");

                int right12 = (int) (right24 - mTextPaint.measureText(rsi12Data) - 5);
                ImageUtil.drawText(rsi12Data, right12, top, mTextPaint, canvas);

                mTextPaint.setColor(colorAvlData5);
                int rsi6 = targetFooterMap.get("rsi6") != null ? ((int[]) targetFooterMap.get("rsi6"))[posi] : -1;
                String rsi6Data = (rsi6 >= 0 ? TargetManager.target_default.get(5)[0] + ":"
                        + ImageUtil.utilFuncIntToPrice(rsi6, 2) : TargetManager.target_default.get(5)[0] + ":" + "--");

                int right6 = (int) (right12 - mTextPaint.measureText(rsi6Data) - 5);
                ImageUtil.drawText(rsi6Data, right6, top, mTextPaint, canvas);
            }
        } else if (TargetManager.TARGET_FOOTER_INDEX == 4) {
            if (targetFooterMap != null) {
                mTextPaint.setColor(colorAvlData30);
                // J prints "--" only when its array is missing, so a negative J is still shown. D
                // and K below also print "--" for negative values.
                String jData = "J:"
                        + (targetFooterMap.get("j") != null ? ImageUtil.utilFuncIntToPrice(
                                ((int[]) targetFooterMap.get("j"))[posi], 2) : "--");

                int jLeft = (int) (right - mTextPaint.measureText(jData) - 5);
                ImageUtil.drawText(jData, jLeft, top, mTextPaint, canvas);

                mTextPaint.setColor(colorAvlData10);
                int d = targetFooterMap.get("d") != null ? ((int[]) targetFooterMap.get("d"))[posi] : -1;
                String dData = (d >= 0 ? "D:" + ImageUtil.utilFuncIntToPrice(d, 2) : "D:" + "--");

                int dLeft = (int) (jLeft - mTextPaint.measureText(dData) - 5);
                ImageUtil.drawText(dData, dLeft, top, mTextPaint, canvas);

                mTextPaint.setColor(colorAvlData5);
                int k = targetFooterMap.get("k") != null ? ((int[]) targetFooterMap.get("k"))[posi] : -1;
                String kData = (k >= 0 ? "k:" + ImageUtil.utilFuncIntToPrice(k, 2) : "k:" + "--");

                int kLeft = (int) (dLeft - mTextPaint.measureText(kData) - 5);
                ImageUtil.drawText(kData, kLeft, top, mTextPaint, canvas);
            }
        } else if (TargetManager.TARGET_FOOTER_INDEX == 6) {
            if (targetFooterMap != null) {
                mTextPaint.setColor(colorAvlData30);
                int bias24 = targetFooterMap.get("bias24") != null ? ((int[]) targetFooterMap.get("bias24"))[posi] : -1;

                // Bias values are gated by bar count against each period from entry 6, not by
                // their sign.
                int b = Integer.valueOf(TargetManager.target_default.get(6)[2]);
                String bias24Data = (posi >= b - 1 ? "b" + b + ":" + ImageUtil.utilFuncIntToPrice(bias24, 2) : "b" + b
                        + ":" + "--");

                int right24 = (int) (right - mTextPaint.measureText(bias24Data) - 5);
                ImageUtil.drawText(bias24Data, right24, top, mTextPaint, canvas);

                mTextPaint.setColor(colorAvlData10);
                int bias12 = targetFooterMap.get("bias12") != null ? ((int[]) targetFooterMap.get("bias12"))[posi] : -1;

                b = Integer.valueOf(TargetManager.target_default.get(6)[1]);
                String bias12Data = (posi >= b - 1 ? "b" + b + ":" + ImageUtil.utilFuncIntToPrice(bias12, 2) : "b" + b
                        + ":" + "--");

                int right12 = (int) (right24 - mTextPaint.measureText(bias12Data) - 5);
                ImageUtil.drawText(bias12Data, right12, top, mTextPaint, canvas);

                mTextPaint.setColor(colorAvlData5);
                int bias6 = targetFooterMap.get("bias6") != null ? ((int[]) targetFooterMap.get("bias6"))[posi] : -1;

                b = Integer.valueOf(TargetManager.target_default.get(6)[0]);
                String bias6Data = (posi >= b - 1 ? "b" + b + ":" + ImageUtil.utilFuncIntToPrice(bias6, 2) : "b" + b + ":"
                        + "--");

                int right6 = (int) (right12 - mTextPaint.measureText(bias6Data) - 5);
                ImageUtil.drawText(bias6Data, right6, top, mTextPaint, canvas);
            }
        } else if (TargetManager.TARGET_FOOTER_INDEX == 7) {
            if (targetFooterMap != null) {

                mTextPaint.setColor(colorAvlData5);

                // Only one CCI value is drawn, right-aligned at the footer's right edge.
                int cci = targetFooterMap.get("cci") != null ? ((int[]) targetFooterMap.get("cci"))[posi] : -1;

                int cci1 = Integer.valueOf(TargetManager.target_default.get(7)[0]);
                String cciData = (posi >= cci1 - 1 ? "CCI(" + cci1 + "):" + ImageUtil.utilFuncIntToPrice(cci, 2) : "CCI("
                        + cci1 + "):" + "--");

                int left1 = (int) (right - mTextPaint.measureText(cciData) - 5);
                ImageUtil.drawText(cciData, left1, top, mTextPaint, canvas);
            }
        } else if (TargetManager.TARGET_FOOTER_INDEX == 3) {
            // The MACD arrays are float[], not int[] like the other footers. Any exception in this
            // block, such as a missing array, abandons the rest of it without drawing.
            try {
                if (targetFooterMap != null) {
                    mTextPaint.setColor(colorAvlData10);
                    String deaData = ImageUtil.utilFuncIntToPrice(Math.round(((float[]) targetFooterMap.get("dea"))[posi]),
                            imageData.getPoint());
                    // With a point count of 0 the raw float goes through getDecimal. Otherwise the
                    // rounded value is formatted with the entity's decimal places.
                    deaData = " DEA : " + (imageData.getPoint() == 0 ? ImageUtil.getDecimal(((float[]) targetFooterMap.get("dea"))[posi]) : deaData);
                    int bLeft = (int) (right - mTextPaint.measureText(deaData) - 5);
                    ImageUtil.drawText(deaData, bLeft, top, mTextPaint, canvas);

                    mTextPaint.setColor(colorAvlData30);
                    String diffData = ImageUtil.utilFuncIntToPrice(Math.round(((float[]) targetFooterMap.get("diff"))[posi]),
                            imageData.getPoint());
                    diffData = "DIF : " + (imageData.getPoint() == 0 ? ImageUtil.getDecimal(((float[]) targetFooterMap.get("diff"))[posi]) : diffData);
                    int ppRight = (int) (bLeft - mTextPaint.measureText(diffData) - 5);
                    ImageUtil.drawText(diffData, ppRight, top, mTextPaint, canvas);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void drawKLineInfo(Map<String, ?> map, Map<String, ?> targetFooterMap, int indexPosi, int drawType, IEntityData imageData) {
        // Stores the whole snapshot and calls postInvalidate, so it may be called from a non-UI
        // thread. The draw then reads these fields.
        this.targetMap = map;
        this.targetFooterMap = targetFooterMap;
        this.indexPosi = indexPosi;
        this.drawType = drawType;
        this.imageData = imageData;
        postInvalidate();
    }

    public void resetDrawState() {
        // Both coordinates become -1, so the next drawIndex(Canvas) takes the cancel path.
        // Clearing the maps and data makes drawKLineInfo(Canvas) return at its first check.
        this.x = -1;
        this.y = -1;
        imageData = null;
        targetMap = null;
        targetFooterMap = null;
        postInvalidate();
    }

    public void setSimpleBoo(boolean isSimpleBoo) {
        this.isSimpleBoo = isSimpleBoo;
    }
}
