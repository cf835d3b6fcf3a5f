/*
 * Draws up to three horizontal price lines (order, take-profit, stop-loss) over a KLineChartView
 * and lets the user drag them up and down. onDraw turns each non-empty price string into a y
 * coordinate through the chart, then draws a dashed line, a left label box and a right price box.
 * drawTextTag stores each label box's bounds in a RectF. onTouchEvent hit-tests those rects on
 * ACTION_DOWN, so a line can be grabbed only after it has been drawn once. While dragging, the
 * view turns the finger's y back into a formatted price, passes it through the matching setter and
 * notifies the listener. setkLineChartView must be called first, or the view neither draws nor
 * handles touches.
 */
package com.module.chart.widget.draworder;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.module.chart.R;
import com.module.chart.view.KLineChartView;

public class DrawOrderLineView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Path drawPath = new Path();
    /**
     * Label-box hit areas, written by drawTextTag during onDraw and read by onTouchEvent; they
     * stay empty until first drawn and are emptied again when their price is cleared.
     */
    private final RectF orderPriceRectF = new RectF();
    private final RectF takProfitPriceRectF = new RectF();
    private final RectF stopLossPriceRectF = new RectF();
    /**
     * Scratch rect reused by checkMove so that no RectF is allocated per touch.
     */
    private final RectF moveRectF = new RectF();

    private KLineChartView kLineChartView;
    /**
     * Icon drawn at the left of every label box; when the drawable cannot be loaded it stays null
     * and the boxes are narrower.
     */
    private Bitmap bitmap;

    /**
     * Prices are kept as strings; an empty string hides the line, and any non-empty value must
     * parse with Float.parseFloat in onDraw.
     */
    private String orderPrice = "";
    private String stopLossPrice = "";
    private String takeProfitPrice = "";

    private int orderColor;
    private int takeProfitColor;
    private int stopLossColor;
    private int textColor;
    private int numBgColor;
    private int numColor;

    private final String orderText;
    private final String takeProfitText;
    private final String stopLossText;

    /**
     * Both values are derived from the font metrics in setTextSize.
     */
    private float textBaseLine;
    private float textHeight;
    private final float textHorizontalMargin;
    private final float textVerticalMargin;
    private final float textImgMargin;
    private final float dashGapWidth;

    /**
     * Y of the ACTION_DOWN that started the current drag; ACTION_MOVE positions are measured from
     * it.
     */
    private float downY;
    /**
     * At most one of these flags is true, and only move() sets them.
     */
    private boolean moveOrder;
    private boolean moveTakeProfit;
    private boolean moveStopLoss;

    private OnPriceChangeListener onPriceChangeListener;

    public DrawOrderLineView(Context context) {
        this(context, null);
    }

    public DrawOrderLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every color and size falls back to a resource default when the attribute is absent;
     * setTextSize also fills textHeight and textBaseLine, which the drawing code needs.
     */
    public DrawOrderLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources res = getResources();

        orderText = res.getString(R.string.s_pend_order);
        takeProfitText = res.getString(R.string.s_take_profit);
        stopLossText = res.getString(R.string.s_stop_loss);

        textHorizontalMargin = res.getDimension(R.dimen.dolv_text_h_margin);
        textVerticalMargin = res.getDimension(R.dimen.dolv_text_v_margin);
        textImgMargin = res.getDimension(R.dimen.dolv_img_margin);
        dashGapWidth = res.getDimension(R.dimen.dolv_dash_gap_width);

        Drawable drawable = ResourcesCompat.getDrawable(res, R.mipmap.chart_icon_change, context.getTheme());
        if (drawable != null) {
            bitmap = drawableToBitmap(drawable);
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DrawOrderLineView);
        setOrderColor(typedArray.getColor(R.styleable.DrawOrderLineView_dolv_order_color,
            res.getColor(R.color.dolv_order_color)));
        setTakeProfitColor(typedArray.getColor(R.styleable.DrawOrderLineView_dolv_take_profit_color,
            res.getColor(R.color.dolv_take_profit_color)));
        setStopLossColor(typedArray.getColor(R.styleable.DrawOrderLineView_dolv_stop_loss_color,
            res.getColor(R.color.dolv_stop_loss_color)));
        setTextColor(typedArray.getColor(R.styleable.DrawOrderLineView_dolv_text_color,
            res.getColor(R.color.dolv_text_color)));
        setNumBgColor(typedArray.getColor(R.styleable.DrawOrderLineView_dolv_num_bg_color,
            res.getColor(R.color.dolv_num_bg_color)));
        setNumColor(typedArray.getColor(R.styleable.DrawOrderLineView_dolv_num_color,
            res.getColor(R.color.dolv_num_color)));
        setTextSize(typedArray.getDimension(R.styleable.DrawOrderLineView_dolv_text_size,
            res.getDimension(R.dimen.dolv_text_size)));
        setLineWidth(typedArray.getDimension(R.styleable.DrawOrderLineView_dolv_line_width,
            res.getDimension(R.dimen.dolv_line_width)));
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The price-to-y mapping comes from the chart, so nothing is drawn until one is attached.
        if (kLineChartView == null) {
            return;
        }

        if (!TextUtils.isEmpty(orderPrice)) {
            float y = kLineChartView.getMainY(Float.parseFloat(orderPrice));
            drawDashLine(canvas, y, orderColor);
            drawTextTag(canvas, y, orderColor, orderText, orderPriceRectF);
            drawPriceTag(canvas, y, orderPrice);
        }

        if (!TextUtils.isEmpty(takeProfitPrice)) {
            float y = kLineChartView.getMainY(Float.parseFloat(takeProfitPrice));
            drawDashLine(canvas, y, takeProfitColor);
            drawTextTag(canvas, y, takeProfitColor, takeProfitText, takProfitPriceRectF);
            drawPriceTag(canvas, y, takeProfitPrice);
        }

        // Stop-loss is drawn last, so it sits on top where boxes overlap; onTouchEvent tests it
        // first for the same reason.
        if (!TextUtils.isEmpty(stopLossPrice)) {
            float y = kLineChartView.getMainY(Float.parseFloat(stopLossPrice));
            drawDashLine(canvas, y, stopLossColor);
            drawTextTag(canvas, y, stopLossColor, stopLossText, stopLossPriceRectF);
            drawPriceTag(canvas, y, stopLossPrice);
        }
    }

    private void drawDashLine(Canvas canvas, float y, @ColorInt int color) {
        linePaint.setColor(color);
        // Moving y up by half the stroke width puts the stroke's lower edge on y instead of
        // centering the stroke on it.
        y -= linePaint.getStrokeWidth() / 2;

        drawPath.reset();
        // Each step lays one dash of dashGapWidth followed by an equal gap; with a width of 4 the
        // dashes cover 0–4, 8–12, 16–20 and so on until the view width is reached.
        for (float i = 0; i < getWidth(); i = i + dashGapWidth * 2) {
            drawPath.moveTo(i, y);
            drawPath.lineTo(i + dashGapWidth, y);
        }
        canvas.drawPath(drawPath, linePaint);
    }

    private void drawTextTag(Canvas canvas, float y, @ColorInt int bgColor, String text, RectF rectF) {
        textPaint.setColor(textColor);
        boxPaint.setColor(bgColor);

        float textWidth = textPaint.measureText(text);
        // The box holds a margin on each side plus the text, plus the icon and its spacing when an
        // icon exists.
        float width = textHorizontalMargin * 2 + textWidth;
        if (bitmap != null) {
            width += textImgMargin + bitmap.getWidth();
        }

        // This is half the box height: the rect spans y ± height, so its full height is textHeight
        // plus two vertical margins, centered on the line.
        float height = (textHeight + 2 * textVerticalMargin) / 2;
        rectF.set(0, y - height, width, y + height);
        canvas.drawRect(rectF, boxPaint);

        if (bitmap != null) {
            // The icon is centered vertically on the line at the left margin, while the text is
            // right-aligned to the inner right margin.
            canvas.drawBitmap(bitmap, textHorizontalMargin, y - bitmap.getHeight() / 2F, textPaint);
        }
        // The text box's top is y - textHeight/2, and textBaseLine moves from that top down to the
        // baseline.
        canvas.drawText(text, width - textHorizontalMargin - textWidth, y - textHeight / 2 + textBaseLine, textPaint);
    }

    private void drawPriceTag(Canvas canvas, float y, String text) {
        textPaint.setColor(numColor);
        boxPaint.setColor(numBgColor);

        float textWidth = textPaint.measureText(text);
        // The price box is anchored to the right edge and holds one full margin on the left of the
        // text and half a margin on the right.
        float width = textWidth + textHorizontalMargin + textHorizontalMargin / 2;
        float height = textHeight + 2 * textVerticalMargin;

        drawPath.reset();
        drawPath.moveTo(getWidth(), y - height / 2);
        drawPath.lineTo(getWidth(), y + height / 2);
        drawPath.lineTo(getWidth() - width, y + height / 2);
        drawPath.lineTo(getWidth() - width, y - height / 2);
        drawPath.close();
        canvas.drawPath(drawPath, boxPaint);

        canvas.drawText(text, getWidth() - width + textHorizontalMargin, y - textHeight / 2 + textBaseLine, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (kLineChartView == null) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float downX = event.getX();
                downY = event.getY();

                // Hit order is stop-loss, then take-profit, then order, so where boxes overlap the
                // one drawn on top wins.
                if (checkMove(stopLossPriceRectF, downX, downY)) {
                    move(false, false, true);
                    return true;
                }

                if (checkMove(takProfitPriceRectF, downX, downY)) {
                    move(false, true, false);
                    return true;
                }

                if (checkMove(orderPriceRectF, downX, downY)) {
                    move(true, false, false);
                    return true;
                }

                // A touch outside every box clears the drag state and gives interaction back to
                // the chart and the parent.
                move(false, false, false);
                break;

            case MotionEvent.ACTION_MOVE:
                float moveY = event.getY();
                // The target y lies halfway between the down point and the finger, so the line
                // moves at half the finger's speed: with downY 200 and moveY 100, y is 150.
                float y = downY - (downY - moveY) * 0.5f;
                if (moveStopLoss) {
                    // The chart maps y back to a value and formats it; the setter redraws only if
                    // the string changed, but the listener is called on every move event.
                    String value = kLineChartView.formatValue(kLineChartView.getMainValue(y));
                    setStopLossPrice(value);
                    if (onPriceChangeListener != null) {
                        onPriceChangeListener.onStopLossPriceChanged(value);
                    }
                    return true;
                }

                if (moveTakeProfit) {
                    String value = kLineChartView.formatValue(kLineChartView.getMainValue(y));
                    setTakeProfitPrice(value);
                    if (onPriceChangeListener != null) {
                        onPriceChangeListener.onTakeProfitPriceChanged(value);
                    }
                    return true;
                }

                if (moveOrder) {
                    String value = kLineChartView.formatValue(kLineChartView.getMainValue(y));
                    setOrderPrice(value);
                    if (onPriceChangeListener != null) {
                        onPriceChangeListener.onOrderPriceChanged(value);
                    }
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the parent may intercept again and the chart regains its own
                // interaction; the move flags are only reset on the next ACTION_DOWN.
                getParent().requestDisallowInterceptTouchEvent(false);
                kLineChartView.setInterAct(true);
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The hit area is widened by 5 pixels above and below, with x left unchanged. An empty rect
     * never hits, because RectF.contains needs left < right.
     */
    private boolean checkMove(RectF rectF, float x, float y) {
        moveRectF.set(rectF);
        moveRectF.top -= 5;
        moveRectF.bottom += 5;
        return moveRectF.contains(x, y);
    }

    /**
     * Any active drag stops the parent from intercepting and switches off the chart's own touch
     * handling; all-false restores both.
     */
    private void move(boolean orderMove, boolean takeProfitMove, boolean stopLossMove) {
        moveOrder = orderMove;
        moveTakeProfit = takeProfitMove;
        moveStopLoss = stopLossMove;
        getParent().requestDisallowInterceptTouchEvent(orderMove || takeProfitMove || stopLossMove);
        kLineChartView.setInterAct(!(orderMove || takeProfitMove || stopLossMove));
    }

    public void setOrderColor(int orderColor) {
        this.orderColor = orderColor;
    }

    public void setTakeProfitColor(int takeProfitColor) {
        this.takeProfitColor = takeProfitColor;
    }

    public void setStopLossColor(int stopLossColor) {
        this.stopLossColor = stopLossColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setNumBgColor(int numBgColor) {
        this.numBgColor = numBgColor;
    }

    public void setNumColor(int numColor) {
        this.numColor = numColor;
    }

    /**
     * textHeight is descent minus ascent, and textBaseLine is the distance from the text box top
     * to the baseline. For ascent -10, descent 3, top -11 and bottom 4, textHeight is 13 and
     * textBaseLine is (13 - 4 + 11) / 2 = 10.
     */
    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        textHeight = metrics.descent - metrics.ascent;
        textBaseLine = (textHeight - metrics.bottom - metrics.top) / 2;
    }

    public void setLineWidth(float lineWidth) {
        // STROKE style is needed so the open dash segments of the path are stroked rather than
        // filled.
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Setting the same string does nothing. Clearing the price also empties its hit rect, so a
     * hidden line cannot be grabbed, while a new non-empty price gets its rect on the next draw.
     */
    public void setOrderPrice(String orderPrice) {
        if (!TextUtils.equals(this.orderPrice, orderPrice)) {
            this.orderPrice = orderPrice;
            if (TextUtils.isEmpty(orderPrice)) {
                orderPriceRectF.setEmpty();
            }
            update();
        }
    }

    public void setStopLossPrice(String stopLossPrice) {
        if (!TextUtils.equals(this.stopLossPrice, stopLossPrice)) {
            this.stopLossPrice = stopLossPrice;
            if (TextUtils.isEmpty(stopLossPrice)) {
                stopLossPriceRectF.setEmpty();
            }
            update();
        }
    }

    public void setTakeProfitPrice(String takeProfitPrice) {
        if (!TextUtils.equals(this.takeProfitPrice, takeProfitPrice)) {
            this.takeProfitPrice = takeProfitPrice;
            if (TextUtils.isEmpty(takeProfitPrice)) {
                takProfitPriceRectF.setEmpty();
            }
            update();
        }
    }

    public void setkLineChartView(KLineChartView kLineChartView) {
        this.kLineChartView = kLineChartView;
        // Redraws on every chart value change so the lines follow the chart's price-to-y mapping.
        kLineChartView.addOnChartValueChangeListener(this::update);
    }

    public void setOnPriceChangeListener(OnPriceChangeListener onPriceChangeListener) {
        this.onPriceChangeListener = onPriceChangeListener;
    }

    /**
     * Only schedules a redraw; the positions are recomputed from the price strings in onDraw.
     */
    private void update() {
        invalidate();
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();   // 取 drawable 的长宽
        int height = drawable.getIntrinsicHeight();

        // 建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);

        // 把 drawable 内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Each callback receives the formatted price string once per ACTION_MOVE event of a drag on
     * that line.
     */
    public interface OnPriceChangeListener {
        void onOrderPriceChanged(String orderPrice);

        void onStopLossPriceChanged(String stopLossPrice);

        void onTakeProfitPriceChanged(String takeProfitPrice);
    }
}
