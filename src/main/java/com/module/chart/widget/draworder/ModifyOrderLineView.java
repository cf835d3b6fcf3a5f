/*
 * Draws up to three horizontal price lines over an attached K-line chart (an order line, a
 * take-profit line and a stop-loss line) and lets the user drag them up and down. onDraw turns
 * each price string into a y coordinate through the chart. It draws a dashed line, a filled price
 * box at the right edge and a label, and for a movable line it draws a handle bitmap and saves the
 * handle's bounds in a RectF. onTouchEvent tests those saved rects on ACTION_DOWN, so a line can
 * only be grabbed after a draw has filled its rect. During ACTION_MOVE it converts the finger's y
 * back into a price, stores it and reports it through OnPriceChangeListener, while the parent and
 * the chart are kept out of the gesture until up or cancel.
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;

import com.module.chart.R;
import com.module.chart.base.BaseKLineChartView;
import com.module.chart.utils.ViewUtil;
import com.module.chart.view.KLineChartView;

public class ModifyOrderLineView extends View {

    /**
     * The constructor argument 1 is Paint.ANTI_ALIAS_FLAG; linePaint and boxPaint have their color
     * reset on every drawLine call, so their color is per-line state, not configuration.
     */
    private final Paint linePaint = new Paint(1);
    private final Paint boxPaint = new Paint(1);
    private final Paint textPaint = new Paint(1);
    private final Paint numPaint = new Paint(1);
    private final Path drawPath = new Path();
    private final Rect drawRect = new Rect();
    /**
     * Handle bounds from the last draw; cleared at the start of each onDraw and filled only for a
     * line drawn movable whose bitmap is set, so an empty rect means nothing to grab.
     */
    private final RectF orderPriceRectF = new RectF();
    private final RectF takeProfitPriceRectF = new RectF();
    private final RectF stopLossPriceRectF = new RectF();
    /**
     * Scratch rect reused by checkMove so touch handling allocates nothing.
     */
    private final RectF moveRectF = new RectF();

    private OnPriceChangeListener onPriceChangeListener;

    private KLineChartView kLineChartView;

    /**
     * Which line the current gesture drags; move() sets all three together, so at most one is
     * true.
     */
    private boolean moveOrder;
    private boolean moveTakeProfit;
    private boolean moveStopLoss;

    /**
     * Touch y at ACTION_DOWN, the anchor from which every ACTION_MOVE position is derived.
     */
    private float downY;

    private float textHeight;
    private float textBaseLine;

    @ColorInt
    private int buyColor;
    @ColorInt
    private int sellColor;

    private Bitmap buyBitmap;
    private Bitmap sellBitmap;

    /**
     * When false the order line is still drawn but gets no handle, so its rect stays empty and
     * cannot be grabbed; take-profit and stop-loss lines are always drawn movable.
     */
    private boolean canOrderLineMove = true;

    private String orderText = "";
    private String takeProfitText = "";
    private String stopLossText = "";
    /**
     * Any value other than "1" draws the order line in the sell color with the sell bitmap.
     */
    private String bsType = "1"; // 单子的方向，1是买单

    /**
     * An empty price hides its line; a non-empty one must parse with Float.parseFloat in onDraw or
     * drawing throws NumberFormatException.
     */
    private String orderPrice = "";
    private String takeProfitPrice = "";
    private String stopLossPrice = "";

    /**
     * Extra touch margin added around each handle in checkMove.
     */
    private final float dp5 = ViewUtil.Dp2Px(5f);


    public ModifyOrderLineView(Context context) {
        this(context, null);
    }

    public ModifyOrderLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each attribute falls back to the module's resource default, and going through the setters
     * means textHeight and textBaseLine get computed and linePaint gets its stroke style before
     * the first draw.
     */
    public ModifyOrderLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Resources resources = getResources();
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ModifyOrderLineView);
        setBuyColor(array.getColor(R.styleable.ModifyOrderLineView_molv_buy_color, resources.getColor(R.color.molv_buy_color)));
        setSellColor(array.getColor(R.styleable.ModifyOrderLineView_molv_sell_color, resources.getColor(R.color.molv_sell_color)));
        setTextColor(array.getColor(R.styleable.ModifyOrderLineView_molv_text_color, resources.getColor(R.color.molv_text_color)));
        setNumColor(array.getColor(R.styleable.ModifyOrderLineView_molv_num_color, resources.getColor(R.color.molv_num_color)));
        setTextSize(array.getDimension(R.styleable.ModifyOrderLineView_molv_text_size, resources.getDimension(R.dimen.molv_text_size)));
        setNumSize(array.getDimension(R.styleable.ModifyOrderLineView_molv_num_size, resources.getDimension(R.dimen.molv_num_size)));
        setLineWidth(array.getDimension(R.styleable.ModifyOrderLineView_molv_line_width, resources.getDimension(R.dimen.dolv_line_width)));
        array.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (kLineChartView == null) {
            return;
        }

        // Cleared every frame so a line hidden or made unmovable since the previous draw loses its
        // touch target.
        orderPriceRectF.setEmpty();
        takeProfitPriceRectF.setEmpty();
        stopLossPriceRectF.setEmpty();

        if (!TextUtils.isEmpty(orderPrice) && !TextUtils.isEmpty(orderText)) {
            drawLine(canvas, kLineChartView, Float.parseFloat(orderPrice), orderText, "1".equals(bsType), orderPriceRectF, canOrderLineMove);
        }

        // Take-profit always uses the buy color and bitmap and stop-loss the sell ones, whatever
        // bsType says.
        if (!TextUtils.isEmpty(takeProfitPrice) && !TextUtils.isEmpty(takeProfitText)) {
            drawLine(canvas, kLineChartView, Float.parseFloat(takeProfitPrice), takeProfitText, true, takeProfitPriceRectF, true);
        }
        if (!TextUtils.isEmpty(stopLossPrice) && !TextUtils.isEmpty(stopLossText)) {
            drawLine(canvas, kLineChartView, Float.parseFloat(stopLossPrice), stopLossText, false, stopLossPriceRectF, true);
        }
    }

    /**
     * Draws one line at the chart's y for price and writes the handle bounds into rectF only when
     * canMove is true and the bitmap for that side exists.
     */
    private void drawLine(Canvas canvas,
                          BaseKLineChartView view,
                          float price,
                          String text,
                          boolean isBuy,
                          RectF rectF,
                          boolean canMove
    ) {
        if (isBuy) {
            linePaint.setColor(buyColor);
            boxPaint.setColor(buyColor);
        } else {
            linePaint.setColor(sellColor);
            boxPaint.setColor(sellColor);
        }
        float space = ViewUtil.Dp2Px(5.5f);
        float leftRightPadding = ViewUtil.Dp2Px(2.5f);
        float topBottomPadding = ViewUtil.Dp2Px(2.0f);
        float y = view.getMainY(price);

        String valueAt = view.getValueFormatter().format(price);
        float valueWidth = textPaint.measureText(valueAt);
        drawRect.setEmpty();
        textPaint.getTextBounds(valueAt, 0, valueAt.length(), drawRect);
        // Twice the text's bound height, so the price box extends half that above and half below
        // the line's y.
        float valueHeight = drawRect.height() * 2;

        float startX = 0;
        // Left edge of the price box, where the dashes stop; for example chart width 1000,
        // valueWidth 60, padding 5 and space 11 give stopX 924, and the box spans 924 to 1000.
        float stopX = view.getChartWidth() - valueWidth - leftRightPadding - space;
        float endX = view.getChartWidth();
        float startY = y - valueHeight / 2;
        float stopY = startY + valueHeight;

        // 先画虚线
        drawPath.reset();
        // An 8px dash every 12px leaves 4px gaps; the last dash can start just before stopX and
        // reach up to 8px under the box.
        while (startX < stopX) {
            drawPath.moveTo(startX, y);
            drawPath.lineTo(startX + 8, y);
            startX += 12;
        }
        canvas.drawPath(drawPath, linePaint);

        // 画价格方框
        drawPath.reset();
        // Closed rectangle from stopX to the chart's right edge; boxPaint keeps Paint's default
        // FILL style, so it is filled.
        drawPath.moveTo(endX, stopY);
        drawPath.lineTo(stopX, stopY);
        drawPath.lineTo(stopX, startY);
        drawPath.lineTo(endX, startY);
        drawPath.close();
        canvas.drawPath(drawPath, boxPaint);

        canvas.drawText(valueAt, stopX + space, view.fixTextYBaseBottom(startY + (stopY - startY) / 2), numPaint);
        // y - padding - textHeight is the top of the label's text box, and adding textBaseLine
        // moves it down to the baseline, so the label sits just above the line at the left edge.
        canvas.drawText(text, topBottomPadding, y - topBottomPadding - textHeight + textBaseLine, textPaint);

        if (canMove) {
            if (isBuy) {
                if (buyBitmap != null) {
                    // The hit rect equals the bitmap's drawn bounds, centred horizontally on the
                    // chart and vertically on the line.
                    rectF.set(
                            view.getChartWidth() / 2f - buyBitmap.getWidth() / 2f,
                            y - buyBitmap.getHeight() / 2f,
                            view.getChartWidth() / 2f + buyBitmap.getWidth() / 2f,
                            y + buyBitmap.getHeight() / 2f
                    );
                    canvas.drawBitmap(buyBitmap,
                            view.getChartWidth() / 2f - buyBitmap.getWidth() / 2f,
                            y - buyBitmap.getHeight() / 2f,
                            textPaint);
                }
            } else {
                if (sellBitmap != null) {
                    rectF.set(
                            view.getChartWidth() / 2f - sellBitmap.getWidth() / 2f,
                            y - sellBitmap.getHeight() / 2f,
                            view.getChartWidth() / 2f + sellBitmap.getWidth() / 2f,
                            y + sellBitmap.getHeight() / 2f
                    );
                    canvas.drawBitmap(sellBitmap,
                            view.getChartWidth() / 2f - sellBitmap.getWidth() / 2f,
                            y - sellBitmap.getHeight() / 2f,
                            textPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (kLineChartView != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    float downX = event.getX();
                    downY = event.getY();
                    // Tested in the order stop-loss, take-profit, order, so when handles overlap
                    // at close prices the first match in that order wins.
                    if (checkMove(stopLossPriceRectF, downX, downY)) {
                        move(false, false, true);
                        return true;
                    }
                    if (checkMove(takeProfitPriceRectF, downX, downY)) {
                        move(false, true, false);
                        return true;
                    }
                    if (checkMove(orderPriceRectF, downX, downY)) {
                        move(true, false, false);
                        return true;
                    }
                    // A touch outside every handle clears the drag flags, which also gives
                    // scrolling back to the parent and interaction back to the chart.
                    move(false, false, false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveY = event.getY();
                    // Equals downY + (moveY - downY) / 2, so the line follows at half the finger's
                    // speed from the touch point; for example downY 300 and moveY 340 give calY
                    // 320.
                    float calY = downY - (downY - moveY) * 0.5f;
                    if (moveStopLoss) {
                        // Going through the chart's formatter stores the same string form onDraw
                        // later parses; the setter redraws only on change, but the listener is
                        // told on every move event.
                        String value = kLineChartView.formatValue(kLineChartView.getMainValue(calY));
                        setStopLossPrice(value);
                        if (onPriceChangeListener != null) {
                            onPriceChangeListener.onStopLossPriceChanged(value);
                        }
                        return true;
                    } else if (moveTakeProfit) {
                        String value = kLineChartView.formatValue(kLineChartView.getMainValue(calY));
                        setTakeProfitPrice(value);
                        if (onPriceChangeListener != null) {
                            onPriceChangeListener.onTakeProfitPriceChanged(value);
                        }
                        return true;
                    } else if (moveOrder) {
                        String value = kLineChartView.formatValue(kLineChartView.getMainValue(calY));
                        setOrderPrice(value);
                        if (onPriceChangeListener != null) {
                            onPriceChangeListener.onOrderPriceChanged(value);
                        }
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Drag flags stay set here; the next ACTION_DOWN resets them through move().
                    getParent().requestDisallowInterceptTouchEvent(false);
                    kLineChartView.setInterAct(true);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Grows the handle rect by 5dp on each side before testing, so the touch target is 10dp taller
     * and wider than the bitmap; an empty rect, for a line that is not shown, never catches a touch.
     */
    private boolean checkMove(RectF rectF, float x, float y) {
        if (rectF.isEmpty()) {
            return false;
        }
        moveRectF.set(rectF);
        moveRectF.top -= dp5;
        moveRectF.bottom += dp5;
        moveRectF.left -= dp5;
        moveRectF.right += dp5;
        return moveRectF.contains(x, y);
    }

    /**
     * While any line is dragged, ancestors are asked not to intercept and the chart's own
     * interaction is switched off; all three false restores both.
     */
    private void move(boolean moveOrder, boolean moveTakeProfit, boolean moveStopLoss) {
        this.moveOrder = moveOrder;
        this.moveTakeProfit = moveTakeProfit;
        this.moveStopLoss = moveStopLoss;
        getParent().requestDisallowInterceptTouchEvent(moveOrder || moveTakeProfit || moveStopLoss);
        kLineChartView.setInterAct(!moveOrder && !moveTakeProfit && !moveStopLoss);
    }

    /**
     * Callbacks receive prices already formatted by the chart, fired repeatedly while a line is
     * dragged.
     */
    public interface OnPriceChangeListener {
        void onOrderPriceChanged(String price);

        void onTakeProfitPriceChanged(String price);

        void onStopLossPriceChanged(String price);
    }


// ************** Set ************** //

    public void setOrderText(String text) {
        orderText = text;
    }

    public void setTakeProfitText(String text) {
        takeProfitText = text;
    }

    public void setStopLossText(String text) {
        stopLossText = text;
    }

    public void setBsType(String type) {
        this.bsType = type;
    }

    public void setBuyBitmap(Drawable drawable) {
        this.buyBitmap = drawableToBitmap(drawable);
    }

    public void setSellBitmap(Drawable drawable) {
        this.sellBitmap = drawableToBitmap(drawable);
    }

    public void setBuyColor(int buyColor) {
        this.buyColor = buyColor;
    }

    public void setSellColor(int sellColor) {
        this.sellColor = sellColor;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setNumColor(int color) {
        numPaint.setColor(color);
    }


    /**
     * For example ascent -28, descent 7, top -30 and bottom 8 give textHeight 35 and textBaseLine
     * (35 - 8 + 30) / 2 = 28.5, the offset from the text box top to the baseline.
     */
    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textHeight = fm.descent - fm.ascent;
        textBaseLine = (textHeight - fm.bottom - fm.top) / 2;
    }

    public void setNumSize(float numSize) {
        numPaint.setTextSize(numSize);
    }

    public void setLineWidth(float lineWidth) {
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStyle(Paint.Style.STROKE);
    }


    /**
     * TextUtils.equals also matches two nulls, so only a real change triggers a redraw; a null
     * price hides the line just as an empty one does.
     */
    public void setOrderPrice(String orderPrice) {
        if (!TextUtils.equals(this.orderPrice, orderPrice)) {
            this.orderPrice = orderPrice;
            update();
        }
    }

    public void setStopLossPrice(String stopLossPrice) {
        if (!TextUtils.equals(this.stopLossPrice, stopLossPrice)) {
            this.stopLossPrice = stopLossPrice;
            update();
        }
    }

    public void setTakeProfitPrice(String takeProfitPrice) {
        if (!TextUtils.equals(this.takeProfitPrice, takeProfitPrice)) {
            this.takeProfitPrice = takeProfitPrice;
            update();
        }
    }

    /**
     * Registers update so the lines are redrawn whenever the chart notifies its value-change
     * listeners; calling this again adds another registration.
     */
    public void setkLineChartView(KLineChartView kLineChartView) {
        this.kLineChartView = kLineChartView;
        kLineChartView.addOnChartValueChangeListener(this::update);
    }

    /**
     * Unlike the other non-price setters this redraws at once, so the order handle appears or
     * disappears immediately.
     */
    public void setCanOrderLineMove(boolean canOrderLineMove) {
        this.canOrderLineMove = canOrderLineMove;
        update();
    }

    public void setOnPriceChangeListener(OnPriceChangeListener onPriceChangeListener) {
        this.onPriceChangeListener = onPriceChangeListener;
    }

    private void update() {
        invalidate();
    }


    // 将drawable转换成bitmap形式
    private Bitmap drawableToBitmap(Drawable drawable) {
        // Needs a positive intrinsic size; a drawable reporting -1 makes Bitmap.createBitmap throw
        // IllegalArgumentException.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Opaque drawables get RGB_565, with no alpha and two bytes per pixel; anything else needs
        // ARGB_8888 to keep its transparency.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

}
