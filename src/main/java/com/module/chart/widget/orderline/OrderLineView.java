/*
 * Draws horizontal price markers over a K-line chart for three lists of order entries: positions,
 * pending orders and follow orders. A host chart must be attached through setkLineChartView. It
 * supplies the price-to-y mapping, the chart width and the price formatter, and its value-change
 * callback triggers redraws. Each list setter replaces that list's contents and invalidates the
 * view. onDraw then renders every entry as a dashed line colored by buy or sell, a filled price
 * label at the chart's right edge, and a description above the line at the left.
 */
package com.module.chart.widget.orderline;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.module.chart.R;
import com.module.chart.base.BaseKLineChartView;
import com.module.chart.entity.OrderLineEntity;
import com.module.chart.utils.ViewUtil;
import com.module.chart.view.KLineChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * 持仓、挂单、跟单线段
 */
public class OrderLineView extends View {

    /**
     * Color for entries whose isBuy is true; downColor is used for all others.
     */
    private int upColor;
    private int downColor;

    private KLineChartView kLineChartView;
    private final List<OrderLineEntity> positionList = new ArrayList<>();
    private final List<OrderLineEntity> pendingList = new ArrayList<>();
    private final List<OrderLineEntity> followList = new ArrayList<>();

    private final Paint priceLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint priceLineBoxBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint priceTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch rectangle and path reused by every drawLine call, so nothing is allocated per entry
     * during drawing.
     */
    private final Rect drawRect = new Rect();
    private final Path drawPath = new Path();
    /**
     * Set only by setTextSize; the description's vertical placement in drawLine depends on these
     * two values.
     */
    private float textHeight;
    private float textBaseLine;

    public OrderLineView(Context context) {
        this(context, null);
    }

    public OrderLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources resources = getResources();
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.OrderLineView);
        setUpColor(typedArray.getColor(R.styleable.OrderLineView_olv_up_color, resources.getColor(R.color.olv_up_color)));
        setDownColor(typedArray.getColor(R.styleable.OrderLineView_olv_down_color, resources.getColor(R.color.olv_down_color)));
        setTextColor(typedArray.getColor(R.styleable.OrderLineView_olv_text_color, resources.getColor(R.color.olv_text_color)));
        setTextSize(typedArray.getDimension(R.styleable.OrderLineView_olv_text_size, resources.getDimension(R.dimen.olv_text_size)));
        setPriceTextColor(typedArray.getColor(R.styleable.OrderLineView_olv_price_color, resources.getColor(R.color.olv_price_color)));
        // Price text size comes from the same olv_text_size attribute as the description text and
        // falls back to its own dimension resource.
        setPriceTextSize(typedArray.getDimension(R.styleable.OrderLineView_olv_text_size, resources.getDimension(R.dimen.olv_price_text_size)));
        setPriceLineWidth(typedArray.getDimension(R.styleable.OrderLineView_olv_line_width, resources.getDimension(R.dimen.olv_line_width)));
        typedArray.recycle();
        priceLinePaint.setStyle(Paint.Style.STROKE);
        priceLinePaint.setAntiAlias(true);
        priceLineBoxBgPaint.setStyle(Paint.Style.FILL);
        priceLineBoxBgPaint.setAntiAlias(true);
        priceTextPaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a chart is attached, because every y position and the label's x
        // range come from it.
        if (kLineChartView == null) {
            return;
        }
        // Lists are drawn in this order, so follow entries paint over pending ones, and pending
        // entries paint over positions at the same price.
        for (OrderLineEntity data : positionList) {
            drawLine(canvas, kLineChartView, data);
        }
        for (OrderLineEntity data : pendingList) {
            drawLine(canvas, kLineChartView, data);
        }
        for (OrderLineEntity data : followList) {
            drawLine(canvas, kLineChartView, data);
        }
    }

    private void drawLine(Canvas canvas, BaseKLineChartView kLineChartView, OrderLineEntity data) {
        if (data.isBuy()) {
            priceLinePaint.setColor(upColor);
            priceLineBoxBgPaint.setColor(upColor);
        } else {
            priceLinePaint.setColor(downColor);
            priceLineBoxBgPaint.setColor(downColor);
        }
        float textPaddingLeft = ViewUtil.Dp2Px(5.5f);
        float textPaddingRight = ViewUtil.Dp2Px(2.5f);
        float leftPadding = ViewUtil.Dp2Px(2.0f);
        // Converts the entry's price into this view's vertical pixel position using the chart's
        // main-area scale.
        float y = kLineChartView.getMainY(data.getPrice());

        //绘制背景
        String priceText = kLineChartView.getValueFormatter().format(data.getPrice());
        float textWidth = priceTextPaint.measureText(priceText);
        drawRect.setEmpty();
        priceTextPaint.getTextBounds(priceText, 0, priceText.length(), drawRect);
        // The label is twice the text's tight bounds tall and is centred on y; for 10 px bounds it
        // spans y-10 to y+10.
        float boxHeight = drawRect.height() * 2;
        // The label is right-aligned to the chart width and is as wide as the text plus both
        // paddings.
        float boxLeft = kLineChartView.getChartWidth() - textWidth - textPaddingRight - textPaddingLeft;
        float boxRight = kLineChartView.getChartWidth();
        float boxTop = y - boxHeight / 2;
        float boxBottom = boxHeight + boxTop;

        //绘制横线
        float dashWidth = 4;
        int pathStep = 3;
        drawPath.reset();
        for (float i = 0; i < boxLeft; i += dashWidth * pathStep) {
            drawPath.moveTo(i, y);
            drawPath.lineTo(i + dashWidth * 2, y);
        }
        canvas.drawPath(drawPath, priceLinePaint);

        //绘制标签
        drawPath.reset();
        drawPath.moveTo(boxRight, boxBottom);
        drawPath.lineTo(boxLeft, boxBottom);
        drawPath.lineTo(boxLeft, boxTop);
        drawPath.lineTo(boxRight, boxTop);
        drawPath.close();
        canvas.drawPath(drawPath, priceLineBoxBgPaint);

        //绘制数字
        float textY = boxTop + (boxBottom - boxTop) / 2;
        // The label's vertical centre is adjusted by the chart's fixTextYBaseBottom before it is
        // used as the text's y.
        textY = kLineChartView.fixTextYBaseBottom(textY);
        canvas.drawText(priceText, boxLeft + textPaddingLeft, textY, priceTextPaint);

        //绘制描述
        float x = leftPadding;
        // Places the description's text box so its bottom sits leftPadding pixels above the line,
        // using the metrics cached by setTextSize.
        y = y - leftPadding - textHeight + textBaseLine;
        canvas.drawText(data.getDesc(), x, y, textPaint);
    }

    public void setUpColor(int upColor) {
        this.upColor = upColor;
    }

    public void setDownColor(int downColor) {
        this.downColor = downColor;
    }

    public void setPriceLineWidth(float width) {
        priceLinePaint.setStrokeWidth(width);
    }

    public void setPriceTextColor(int color) {
        priceTextPaint.setColor(color);
    }

    public void setPriceTextSize(float textSize) {
        priceTextPaint.setTextSize(textSize);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    /**
     * Recomputes the cached text metrics; it must run before drawing, and the constructor calls it
     * once.
     */
    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative, so this is the full line height; textBaseLine is the offset that
        // centres the glyphs in that height.
        textHeight = (metrics.descent - metrics.ascent);
        textBaseLine = (textHeight - metrics.bottom - metrics.top) / 2;
    }

    /**
     * Copies the given entries, and a null list just clears. Later changes to the caller's list
     * are not seen until the next call.
     */
    public void setPositionList(List<OrderLineEntity> list) {
        positionList.clear();
        if (list != null) {
            positionList.addAll(list);
        }
        update();
    }

    public void setPendingList(List<OrderLineEntity> list) {
        pendingList.clear();
        if (list != null) {
            pendingList.addAll(list);
        }
        update();
    }

    public void setFollowList(List<OrderLineEntity> list) {
        followList.clear();
        if (list != null) {
            followList.addAll(list);
        }
        update();
    }

    public void clearAllList() {
        positionList.clear();
        pendingList.clear();
        followList.clear();
        update();
    }

    /**
     * Every call registers one more listener, so each chart value change redraws this view.
     */
    public void setkLineChartView(KLineChartView kLineChartView) {
        this.kLineChartView = kLineChartView;
        kLineChartView.addOnChartValueChangeListener(this::update);
    }

    private void update() {
        // invalidate only schedules onDraw, so these setters must be called on the UI thread.
        invalidate();
    }
}
