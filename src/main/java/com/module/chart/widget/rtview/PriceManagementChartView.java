/*
 * Draws a live two-line price chart, one line for buy prices and one for sell prices, over six
 * dashed horizontal grid lines labelled with price values at the right edge. Callers feed quote
 * pairs through addLineData, which keeps bounded lists of both prices, recomputes the six axis
 * values and the vertical scale, and then sends a message to its Handler so the view redraws.
 * onDraw reads the state addLineData leaves behind (YLabel, power, addPower, mIYScale) plus
 * mXScale from onSizeChanged. Prices are plotted as integers by stripping the decimal point, so
 * axis values and points share one unit: the price's last decimal digit, or a tenth of it when
 * addPower is set. clearLineData empties the lists but keeps the last axis values.
 */
package com.module.chart.widget.rtview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.module.chart.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The one constructor takes Context and AttributeSet, the form used when the view is inflated from
 * layout XML.
 */
public class PriceManagementChartView extends View {
    /**
     * Reused for every dashed grid line; onDraw resets it before each one.
     */
    private Path mPath;
    /**
     * mXScale is horizontal pixels per sample. mIYScale is vertical pixels per scaled price unit:
     * plot height divided by mAYScale, the span between the top and bottom axis values. Example:
     * 500 px of plot height over a span of 10 units gives 50 px per unit.
     */
    private float mXScale, mIYScale, mAYScale;
    private int mHeight, mWidth;
    /**
     * Cap on entries per price list; once a list reaches it, addLineData drops the oldest entry
     * before appending.
     */
    private int mMaxDataSize;
    /**
     * The plain buy and sell paints stroke the price lines, the Rect paints fill the tag box
     * behind the latest price, and the Text paints write that price in white; the parting paints
     * draw the dashed grid and the axis labels.
     */
    private Paint sellPaint, sellPaintRect, sellPaintText,buyPaint, buyPaintRect, buyPaintText, partingLinePaint, partingTextPaint;

    /**
     * Width reserved at the right edge for axis labels. It starts at 100 for the first
     * onSizeChanged, then each onDraw replaces it with the width of the last label drawn. That
     * value places the grid line ends, the latest-price extension and the tag boxes.
     */
    private int mTaggingTextWidth = 100;

    /**
     * 分割线颜色
     */
    private int partingLineColor;

    /**
     * 线条尺寸
     */
    private float lineHeight = 2.5f;

    /**
     * 线条颜色
     */
    private int sellLineColor,buyLineColor;


    /**
     * 标记文字大小
     */
    private int taggingTextSize;


    /**
     * 标记文字颜色
     */
    private int taggingTextColor;

    /**
     * 绘图板颜色,保留
     */
    private int drawingBoardColor;

    /**
     * 头部pad
     */
    private int topPadding = 15;

    /**
     * 底部pad
     */
    private int bottomPadding = 15;

    /**
     * 左侧pad
     */
    private int leftPadding = 15;

    /**
     * 右侧pad
     */
    private int rightPadding = 15;

    /**
     * 顶轴和底轴之间的距离
     */
    private int topBottomAxisDistance = 0;

    /**
     * 内容文字的字体
     */
    private int fontRes;

    /**
     * 买入的价格list
     */
    private List<String> buyStrData = new ArrayList<>();

    /**
     * 买入的double list
     */
    private List<Double> buyDouData = new ArrayList<>();

    /**
     * Latest buy price string passed to addLineData.
     */
    private String buyPrice = "";

    /**
     * 卖出的价格list
     */
    private List<String> sellStrData = new ArrayList<>();

    /**
     * 卖出的double list
     */
    private List<Double> sellDouData = new ArrayList<>();

    /**
     * Latest sell price string passed to addLineData.
     */
    private String sellPrice = "";

    /**
     * Y轴坐标文字
     */
    private String YLabel[] = new String[6];

    /**
     * Set when the top-to-bottom span in power units is not divisible by 5. The axis values and
     * power then carry an extra factor of 10 so the five steps are whole numbers, and onDraw
     * multiplies stripped prices by 10 to match. YLabel holds the six axis values as integer
     * strings in these units, top first.
     */
    private boolean addPower = false;

    /**
     * Ten raised to the number of decimals in the latest prices, times 10 more when addPower is
     * set; onDraw divides axis values by it to show prices. Example: "1.2347" gives 10000.
     */
    private long power;
    /**
     * Decimal places for the axis labels, recomputed in every onDraw from power and addPower.
     */
    private int point;

    public PriceManagementChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before initPaint, because the paints copy colors, sizes and the
        // font at creation.
        initParseAttrs(context, attrs);
        initPaint();
    }

    /**
     * 解析属性
     *
     * @param context 上下文
     * @param attrs   属性集
     */
    private void initParseAttrs(Context context, AttributeSet attrs) {
        // Attributes absent from XML keep the field defaults: colors 0, text size 0, lineHeight
        // 2.5.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PriceManagementChartView);
        if (typedArray == null) {
            return;
        }
        // Walks only the attributes actually present in the set.
        for (int index = 0; index < typedArray.getIndexCount(); index++) {
            int attr = typedArray.getIndex(index);
            if (attr == R.styleable.PriceManagementChartView_lineDimension) {
                lineHeight = typedArray.getDimensionPixelSize(attr, android.R.dimen.app_icon_size);
            } else if (attr == R.styleable.PriceManagementChartView_taggingTextSize) {
                taggingTextSize = typedArray.getDimensionPixelSize(attr, android.R.dimen.app_icon_size);
            } else if (attr == R.styleable.PriceManagementChartView_taggingTextColor) {
                taggingTextColor = typedArray.getColor(attr, Color.WHITE);
            } else if (attr == R.styleable.PriceManagementChartView_sellLineColor) {
                sellLineColor = typedArray.getColor(attr, Color.WHITE);
            } else if (attr == R.styleable.PriceManagementChartView_buyLineColor) {
                buyLineColor = typedArray.getColor(attr, Color.WHITE);
            }else if (attr == R.styleable.PriceManagementChartView_partingLineColor) {
                partingLineColor = typedArray.getColor(attr, Color.WHITE);
            } else if (attr == R.styleable.PriceManagementChartView_drawingBoardColor) {
                drawingBoardColor = typedArray.getColor(attr, Color.WHITE);
            } else if (attr == R.styleable.PriceManagementChartView_textTypeface) {
                // 0 means no custom font; initPaint applies one only when this is above 0.
                fontRes = typedArray.getResourceId(attr, 0);
            }
        }
        // Returns the array to the framework; it must not be read after this.
        typedArray.recycle();
    }

    /**
     * 设置卖出线条颜色
     */
    public void setSellLineColor(int sellLineColor) {
        // Updates the field and both sell paints; nothing here invalidates, so the new color
        // appears on the next redraw.
        this.sellLineColor = sellLineColor;
        sellPaint.setColor(sellLineColor);
        sellPaintRect.setColor(sellLineColor);
    }
    /**
     * Same as setSellLineColor, for the buy line and its tag box.
     */
    public void setBuyLineColor(int buyLineColor) {
        this.buyLineColor = buyLineColor;
        buyPaint.setColor(buyLineColor);
        buyPaintRect.setColor(buyLineColor);
    }


    /**
     * 初始化画笔
     */
    private void initPaint() {
        // Grid paint: a 1 px dashed stroke whose dash and gap lengths come from dimension
        // resources.
        partingLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        partingLinePaint.setStyle(Paint.Style.STROKE);
        partingLinePaint.setColor(partingLineColor);
        partingLinePaint.setAntiAlias(true);
        partingLinePaint.setStrokeWidth(1);
        partingLinePaint.setPathEffect(new DashPathEffect(new float[]{getResources().getDimension(R.dimen.price_solid_width), getResources().getDimension(R.dimen.price_stroke_width)}, 0));

        mPath = new Path();

        partingTextPaint = new Paint();
        // Axis labels use the configured tagging color and size; the price tag paints below always
        // write in white.
        partingTextPaint.setTextSize(taggingTextSize);
        partingTextPaint.setColor(taggingTextColor);
        partingTextPaint.setAntiAlias(true);

        buyPaint = new Paint();
        buyPaint.setStyle(Paint.Style.STROKE);
        buyPaint.setAntiAlias(true);
        buyPaint.setColor(buyLineColor);
        buyPaint.setStrokeWidth(lineHeight);

        buyPaintRect = new Paint();
        buyPaintRect.setStyle(Paint.Style.FILL);
        buyPaintRect.setAntiAlias(true);
        buyPaintRect.setColor(buyLineColor);

        buyPaintText = new Paint();
        buyPaintText.setStyle(Paint.Style.FILL);
        buyPaintText.setAntiAlias(true);
        buyPaintText.setColor(Color.WHITE);
        buyPaintText.setTextSize(taggingTextSize);
        buyPaintText.setTextAlign(Paint.Align.CENTER);
        // A custom typeface is set only when a font resource was given.
        if (fontRes > 0) {
            buyPaintText.setTypeface(ResourcesCompat.getFont(getContext(), fontRes));
        }

        sellPaint = new Paint();
        sellPaint.setStyle(Paint.Style.STROKE);
        sellPaint.setAntiAlias(true);
        sellPaint.setColor(sellLineColor);
        sellPaint.setStrokeWidth(lineHeight);

        sellPaintRect = new Paint();
        sellPaintRect.setStyle(Paint.Style.FILL);
        sellPaintRect.setAntiAlias(true);
        sellPaintRect.setColor(sellLineColor);

        // Configured exactly like buyPaintText, which is why onDraw can measure sell text with
        // buyPaintText.
        sellPaintText = new Paint();
        sellPaintText.setStyle(Paint.Style.FILL);
        sellPaintText.setAntiAlias(true);
        sellPaintText.setColor(Color.WHITE);
        sellPaintText.setTextSize(taggingTextSize);
        sellPaintText.setTextAlign(Paint.Align.CENTER);
        if (fontRes > 0) {
            sellPaintText.setTypeface(ResourcesCompat.getFont(getContext(), fontRes));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // w / 200 is integer division, truncated before conversion to float, so a 1080 px view
        // gives 5, not 5.4.
        mXScale = w / 200;

        // Uses the label width current at the time of the size change. Example: w = 1000 with the
        // initial 100 gives (900 / 5) - 10 = 170 entries.
        mMaxDataSize = (int) ((mWidth - mTaggingTextWidth) / mXScale) - 10;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn while both lists are empty, as after clearLineData.
        if (buyStrData.size() > 0 || sellStrData.size() > 0) {

            // When addPower is set, power already includes the extra 10, so dividing by 10 first
            // keeps point at the price's decimal count. Example: 4-decimal prices with addPower
            // give power 100000, then 10000, then point 4.
            if (addPower) {
                point = (int) Math.log10(power / 10);
            } else {
                point = (int) Math.log10(power);
            }

            /**
             * 画Y轴坐标
             */
            try {
                // Six rows evenly spaced from topPadding to mHeight - bottomPadding, with the
                // spacing computed by integer division. Example: mHeight 530 gives 500 / 5 = 100,
                // so rows fall at 15, 115, ..., 515.
                for (int i = 0; i < 6; i++) {
                    //设置Y轴的坐标数字
                    Rect textBounds = new Rect();
                    // Scaled axis value divided by power and printed with point decimals. Example:
                    // 123456 / 100000 with point 4 prints 1.2346.
                    String labelText = String.format("%." + point + "f", Double.valueOf(YLabel[i]) / power);
                    partingTextPaint.getTextBounds(labelText, 0, labelText.length(), textBounds);
                    int heightSize = textBounds.height();
                    // Overwritten on every row, so after the loop it holds the width of the bottom
                    // label.
                    mTaggingTextWidth = getTextWidth(partingTextPaint, String.format("%." + point + "f", Double.valueOf(YLabel[i]) / power));
                    // The baseline is lowered by half the text height so the label sits centred on
                    // its grid line.
                    canvas.drawText(String.format("%." + point + "f", Double.valueOf(YLabel[i]) / power), mWidth - mTaggingTextWidth, (mHeight - topPadding - bottomPadding) / (6 - 1) * i + heightSize / 2 + topPadding, partingTextPaint);
                    //绘制路径
                    mPath.reset();
                    // The dashed line runs from the left edge to where the label starts.
                    mPath.moveTo(0, (mHeight - topPadding - bottomPadding) / (6 - 1) * i + topPadding);
                    mPath.lineTo(mWidth - mTaggingTextWidth, (mHeight - topPadding - bottomPadding) / (6 - 1) * i + topPadding);
                    canvas.drawPath(mPath, partingLinePaint);
                }
            } catch (Exception e) {
                // A failure in any row stops the remaining rows only; the price lines below have
                // their own try blocks and are still attempted.
                e.printStackTrace();
            }

            try {
                // Needs at least two points. addLineData stores the first price twice, so a single
                // call already gives a flat segment.
                if (buyStrData.size() > 1) {
                    // Removing the '.' turns a price into an integer in units of its last decimal
                    // ("1.2345" becomes 12345); with addPower it is multiplied by 10 to match the
                    // axis values. Each y is (YLabel[0] - value) * mIYScale + topPadding. Example:
                    // top 12350, value 12345, scale 50 gives 5 * 50 + 15 = 265.
                    if (addPower) {
                        for (int i = 1; i < buyStrData.size(); i++) {
                            // Joins each sample to the previous one, mXScale pixels apart.
                            canvas.drawLine((i - 1) * mXScale, (float) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(buyStrData.get(i - 1).replace(".", "")) * 10 * mIYScale + topPadding), i * mXScale, (float) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(buyStrData.get(i).replace(".", "")) * 10 * mIYScale + topPadding), buyPaint);
                        }
                        // Extends the latest price horizontally from just left of the last
                        // sample's x to the tag box on the right.
                        canvas.drawLine(buyStrData.size() * mXScale - 4, (float) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(buyStrData.get(buyStrData.size() - 1).replace(".", "")) * 10 * mIYScale + topPadding), mWidth - mTaggingTextWidth - 10, (float) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(buyStrData.get(buyStrData.size() - 1).replace(".", "")) * 10 * mIYScale + topPadding), buyPaint);

                        // Tag box 40 px tall, centred on the latest price's y, running from 10 px
                        // left of the label column to the right edge.
                        canvas.drawRect(mWidth - mTaggingTextWidth - 10, (float) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(buyStrData.get(buyStrData.size() - 1).replace(".", "")) * 10 * mIYScale - 20f + topPadding), mWidth, (float) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(buyStrData.get(buyStrData.size() - 1).replace(".", "")) * 10 * mIYScale + 20f + topPadding), buyPaintRect);
                        // getTextBounds on the next line overwrites these bounds with the text's
                        // own bounds; only their width and height are used afterwards.
                        Rect rect = new Rect(mWidth - mTaggingTextWidth - 10, (int) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(buyStrData.get(buyStrData.size() - 1).replace(".", "")) * 10 * mIYScale - 20f + topPadding), mWidth, (int) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(buyStrData.get(buyStrData.size() - 1).replace(".", "")) * 10 * mIYScale + 20f + topPadding));
                        buyPaintText.getTextBounds(buyStrData.get(buyStrData.size() - 1), 0, buyStrData.get(buyStrData.size() - 1).length(), rect);
                        // With centre alignment, x = right edge - half the text width - 6 ends the
                        // text 6 px from the right edge; the baseline is lowered by half the text
                        // height.
                        canvas.drawText(buyStrData.get(buyStrData.size() - 1), mWidth - rect.width() / 2 - 6, (float) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(buyStrData.get(buyStrData.size() - 1).replace(".", ""))  * 10 * mIYScale + rect.height() / 2 + topPadding), buyPaintText);
                    }else {
                        // Same drawing as the branch above, without the factor of 10, since here
                        // the axis values are in the price's own units.
                        for (int i = 1; i < buyStrData.size(); i++) {
                            canvas.drawLine((i - 1) * mXScale, (float) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(buyStrData.get(i - 1).replace(".", "")) * mIYScale + topPadding), i * mXScale, (float) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(buyStrData.get(i).replace(".", "")) * mIYScale + topPadding), buyPaint);
                        }
                        canvas.drawLine(buyStrData.size() * mXScale - 4, (float) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(buyStrData.get(buyStrData.size() - 1).replace(".", "")) * mIYScale + topPadding), mWidth - mTaggingTextWidth - 10, (float) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(buyStrData.get(buyStrData.size() - 1).replace(".", "")) * mIYScale + topPadding), buyPaint);

                        canvas.drawRect(mWidth - mTaggingTextWidth - 10, (float) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(buyStrData.get(buyStrData.size() - 1).replace(".", "")) * mIYScale - 20f + topPadding), mWidth, (float) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(buyStrData.get(buyStrData.size() - 1).replace(".", "")) * mIYScale + 20f + topPadding), buyPaintRect);
                        Rect rect = new Rect(mWidth - mTaggingTextWidth - 10, (int) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(buyStrData.get(buyStrData.size() - 1).replace(".", "")) * mIYScale - 20f + topPadding), mWidth, (int) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(buyStrData.get(buyStrData.size() - 1).replace(".", "")) * mIYScale + 20f + topPadding));
                        buyPaintText.getTextBounds(buyStrData.get(buyStrData.size() - 1), 0, buyStrData.get(buyStrData.size() - 1).length(), rect);
                        canvas.drawText(buyStrData.get(buyStrData.size() - 1), mWidth - rect.width() / 2 - 6, (float) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(buyStrData.get(buyStrData.size() - 1).replace(".", "")) * mIYScale + rect.height() / 2 + topPadding), buyPaintText);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Mirrors the buy block with the sell list and sell paints.
                if (sellStrData.size() > 1) {
                    if (addPower) {
                        for (int i = 1; i < sellStrData.size(); i++) {
                            canvas.drawLine((i - 1) * mXScale, (float) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(sellStrData.get(i - 1).replace(".", "")) * 10 * mIYScale + topPadding), i * mXScale, (float) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(sellStrData.get(i).replace(".", "")) * 10 * mIYScale + topPadding), sellPaint);
                        }
                        canvas.drawLine(sellStrData.size() * mXScale - 4, (float) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(sellStrData.get(sellStrData.size() - 1).replace(".", "")) * 10 * mIYScale + topPadding), mWidth - mTaggingTextWidth - 10, (float) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(sellStrData.get(sellStrData.size() - 1).replace(".", "")) * 10 * mIYScale + topPadding), sellPaint);

                        canvas.drawRect(mWidth - mTaggingTextWidth - 10, (float) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(sellStrData.get(sellStrData.size() - 1).replace(".", "")) * 10 * mIYScale - 20f + topPadding), mWidth, (float) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(sellStrData.get(sellStrData.size() - 1).replace(".", "")) * 10 * mIYScale + 20f + topPadding), sellPaintRect);
                        Rect rect = new Rect(mWidth - mTaggingTextWidth - 10, (int) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(sellStrData.get(sellStrData.size() - 1).replace(".", "")) * 10 * mIYScale - 20f + topPadding), mWidth, (int) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(sellStrData.get(sellStrData.size() - 1).replace(".", "")) * 10 * mIYScale + 20f + topPadding));
                        // Measured with buyPaintText; it shares size and typeface with
                        // sellPaintText, so the bounds are the same.
                        buyPaintText.getTextBounds(sellStrData.get(sellStrData.size() - 1), 0, sellStrData.get(sellStrData.size() - 1).length(), rect);
                        canvas.drawText(sellStrData.get(sellStrData.size() - 1), mWidth - rect.width() / 2 - 6, (float) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(sellStrData.get(sellStrData.size() - 1).replace(".", "")) * 10 * mIYScale + rect.height() / 2 + topPadding), sellPaintText);
                    } else {
                        for (int i = 1; i < sellStrData.size(); i++) {
                            canvas.drawLine((i - 1) * mXScale, (float) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(sellStrData.get(i - 1).replace(".", "")) * mIYScale + topPadding), i * mXScale, (float) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(sellStrData.get(i).replace(".", "")) * mIYScale + topPadding), sellPaint);
                        }
                        canvas.drawLine(sellStrData.size() * mXScale - 4, (float) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(sellStrData.get(sellStrData.size() - 1).replace(".", "")) * mIYScale + topPadding), mWidth - mTaggingTextWidth - 10, (float) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(sellStrData.get(sellStrData.size() - 1).replace(".", "")) * mIYScale + topPadding), sellPaint);

                        canvas.drawRect(mWidth - mTaggingTextWidth - 10, (float) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(sellStrData.get(sellStrData.size() - 1).replace(".", "")) * mIYScale - 20f + topPadding), mWidth, (float) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(sellStrData.get(sellStrData.size() - 1).replace(".", "")) * mIYScale + 20f + topPadding), sellPaintRect);
                        Rect rect = new Rect(mWidth - mTaggingTextWidth - 10, (int) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(sellStrData.get(sellStrData.size() - 1).replace(".", "")) * mIYScale - 20f + topPadding), mWidth, (int) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(sellStrData.get(sellStrData.size() - 1).replace(".", "")) * mIYScale + 20f + topPadding));
                        buyPaintText.getTextBounds(sellStrData.get(sellStrData.size() - 1), 0, sellStrData.get(sellStrData.size() - 1).length(), rect);
                        canvas.drawText(sellStrData.get(sellStrData.size() - 1), mWidth - rect.width() / 2 - 6, (float) (Double.valueOf(YLabel[0]) * (double) mIYScale - Double.valueOf(sellStrData.get(sellStrData.size() - 1).replace(".", "")) * mIYScale + rect.height() / 2 + topPadding), sellPaintText);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置折线图数据
     */
    public void addLineData(String buyPrice, String sellPrice) {
        // Logs each quote pair at verbose level.
        Log.v("--socket--", buyPrice + ":" + sellPrice);

        int buyPoint = getPoint(buyPrice);
        int sellPoint = getPoint(sellPrice);
        // Both prices must have the same number of decimals; otherwise the pair is dropped without
        // storing it or redrawing. Example: "1.2345" and "1.234" give 4 and 3 and are ignored.
        if (buyPoint != sellPoint) {
            return;
        }else {
            // power is recomputed from scratch on every call, before the possible extra factor of
            // 10 below, so that factor never compounds across calls.
            power = (long) Math.pow(10, buyPoint);
        }

        this.buyPrice = buyPrice;
        this.sellPrice = sellPrice;

        try {
                //最新价格添加进集合
                if (buyStrData.size() >= mMaxDataSize) {
                    // The oldest entry is dropped before appending; the string and double lists
                    // are trimmed together so their indices stay aligned.
                    buyStrData.remove(0);
                    buyDouData.remove(0);
                }
                if (buyStrData.size() == 0) {
                    // The first price goes in twice, so the list holds two points after one call
                    // and meets onDraw's size > 1 check.
                    buyStrData.add(buyPrice);
                    buyDouData.add(Double.valueOf(buyPrice));
                }
                buyStrData.add(buyPrice);
                buyDouData.add(Double.valueOf(buyPrice));

                if (sellStrData.size() >= mMaxDataSize) {
                    sellStrData.remove(0);
                    sellDouData.remove(0);
                }
                if (sellStrData.size() == 0) {
                    sellStrData.add(sellPrice);
                    sellDouData.add(Double.valueOf(sellPrice));
                }
                sellStrData.add(sellPrice);
                sellDouData.add(Double.valueOf(sellPrice));

                /**
                 * 设置Y轴坐标标注
                 */
                if (TextUtils.isEmpty(YLabel[0]) | TextUtils.isEmpty(YLabel[5])) {
                    //设置ymax和ymin的值
                    Long y1 = Long.valueOf((long) Math.ceil(Double.valueOf(buyPrice) * power));
                    // On the first fill, YLabel entries are still null, which TextUtils.isEmpty
                    // treats as empty. The top value is the current buy price and the bottom the
                    // current sell price, each ceiled in power units. Example: buy 1.2350, sell
                    // 1.2340 and power 10000 give 12350 and 12340.
                    Long y2 = Long.valueOf((long) Math.ceil(Double.valueOf(sellPrice) * power));
                    Long xLabelValue = y1 - y2;
                    // A span divisible by 5 splits into five whole steps. Example: span 10 gives
                    // step 2 and axis values 12350, 12348, ..., 12340.
                    if (xLabelValue % 5 == 0) {
                        addPower = false;
                        xLabelValue = xLabelValue / 5;
                        for (int i = 0; i < 6; i++) {
                            YLabel[i] = y1 - i * xLabelValue + "";
                        }
                    } else {
                        // Otherwise the span is multiplied by 10 so it divides by 5 exactly, and
                        // power grows by 10 to keep onDraw's division right. Example: buy 1.2347,
                        // sell 1.2340 give span 7, step 14 and axis values 123470, 123456, ...,
                        // 123400, shown as 1.2347 down to 1.2340.
                        addPower = true;
                        power *= 10;
                        xLabelValue = (xLabelValue * 10) / 5;
                        for (int i = 0; i < 6; i++) {
                            YLabel[i] = y1 * 10 - i * xLabelValue + "";
                        }
                    }
                } else {

                    //设置ymax和ymin的值
                    Long y1 = Long.valueOf((long) Math.ceil(Collections.max(buyDouData) * power));
                    // Later calls take the top from the highest buy price and the bottom from the
                    // lowest sell price held in the lists. The axis therefore covers every stored
                    // point and can narrow as old points are dropped.
                    Long y2 = Long.valueOf((long) Math.ceil(Collections.min(sellDouData) * power));
                    Long xLabelValue = y1 - y2;
                    // Same five-step rule as on the first fill.
                    if (xLabelValue % 5 == 0) {
                        addPower = false;
                        xLabelValue = xLabelValue / 5;
                        for (int i = 0; i < 6; i++) {
                            YLabel[i] = y1 - i * xLabelValue + "";
                        }
                    } else {
                        addPower = true;
                        power *= 10;
                        xLabelValue = (xLabelValue * 10) / 5;
                        for (int i = 0; i < 6; i++) {
                            YLabel[i] = y1 * 10 - i * xLabelValue + "";
                        }
                    }
                }

                //设置总刻度
                if (TextUtils.isEmpty(YLabel[0]) && TextUtils.isEmpty(YLabel[5])) {
                    // The branches above have just filled both ends, so this return is reached
                    // only if they were never set.
                    return;
                } else {
                    // Example: axis values 12350 and 12340 give a span of 10; with 500 px of plot
                    // height, mIYScale is 50.
                    mAYScale = (float) (Double.valueOf(YLabel[0]) - Double.valueOf(YLabel[5]));
                    mIYScale = (float) (mHeight - topPadding - bottomPadding) / mAYScale;
                }
            } catch (Exception e) {
                // A parse failure skips the rest of the update, but the redraw message below is
                // still sent.
                e.printStackTrace();
            }

        // Handled by the Handler bound to the thread that created the view, where postInvalidate
        // schedules onDraw.
        handler.sendEmptyMessage(0x1234);
    }

    /**
     * 清空数据
     */
    public void clearLineData() {
        // Only the lists are emptied. YLabel, power and addPower keep their values, so the next
        // addLineData takes the branch that uses the lists' max and min.
        if (buyStrData != null && buyStrData.size() > 0) {
            buyStrData.clear();
        }
        if (buyDouData != null && buyDouData.size() > 0) {
            buyDouData.clear();
        }
        if (sellStrData != null && sellStrData.size() > 0) {
            sellStrData.clear();
        }
        if (sellDouData != null && sellDouData.size() > 0) {
            sellDouData.clear();
        }
        // The redraw leaves the view blank, since onDraw draws only when a list has data.
        handler.sendEmptyMessage(0x1234);
    }

    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that constructs
     * the view; both data methods send 0x1234 to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x1234:
                    // Requests a redraw, which runs onDraw.
                    postInvalidate();
                    break;
            }
        }
    };

    /**
     * 获取文字宽度
     */
    private int getTextWidth(Paint paint, String str) {
        // Sums each character's width rounded up, so the result is never below the exact text
        // width; null or empty text gives 0.
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * addLineData uses this count to reject pairs of differing precision and as the exponent for
     * power.
     */
    private int getPoint(String price) {
        // Counts the digits after the decimal point, for example "1.2345" gives 6 - 1 - 1 = 4. A
        // string with no '.' has no decimals, so 0 is returned, for example "12"
        // gives 0.
        return price.indexOf(".") < 0 ? 0 : price.length() - price.indexOf(".") - 1;
    }
}
