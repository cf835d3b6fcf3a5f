/*
 * Draws a half-circle gauge of five coloured 36-degree bands (strong sell, sell, neutral, buy,
 * strong buy, left to right), labels around the arc, a needle from the centre, and below it a
 * result text over three count columns with titles. The needle is kept as a value in degrees, from
 * 0 at the left end to 180 at the right end. onDraw turns that value into radians and then into an
 * end point on every frame. setNewData sets counts, result text, needle value and needle colour
 * together and requests a redraw; the plain setters only store fields.
 */
package com.module.chart.widget.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.module.chart.R;
import com.module.chart.utils.ViewUtil;

public class DashboardView extends View {

    /**
     * Stroke paint for the five arc bands; onDraw sets its colour again before each band.
     */
    private Paint mPaintDashboard = new Paint();
    private Paint mPaintIndicate = new Paint();
    private Paint mPaintText = new Paint();
    private Paint mPaintChecked = new Paint();
    private Paint mPaintNum = new Paint();
    private Paint mPaintNumTitle = new Paint();

    /**
     * Both radii are fixed in the constructor; the needle radius is two thirds of the arc radius,
     * so the needle stays inside the band.
     */
    private float mRadiusDashBoard;
    private float mRadiusRuler;

    /**
     * Raw pixels, not converted from dp; the stroke is centred on the arc radius, so half of it
     * lies inside the circle and half outside.
     */
    private float mStrokeWidth = 45;
    private float mTextNumberSize = ViewUtil.sp2Px(12);

    private float mLayoutSize;
    private float mCenterX;
    private float mCenterY;
    /**
     * Bounds of the needle value in degrees; getAngleFromValue adds MIN_VALUE, which is 0 here, so
     * it shifts nothing.
     */
    public static final int MAX_VALUE = 180;
    public static final int MIN_VALUE = 0;
    /**
     * Degrees along the half circle, starting at the left end; 90 points straight up, at the
     * centre of the neutral band.
     */
    private int value = 90;  // 当前值
    /**
     * Radians matching value; onDraw recomputes it from value, so writing it elsewhere has no
     * lasting effect.
     */
    private double startAngle = 0;

    private RectF mRectDashboard;
    /**
     * Scratch bounds, overwritten by each getTextBounds call before its width and height are read.
     */
    private Rect mRectTitle;
    /**
     * Its height, measured from checkedText, also sets the vertical offset of both count rows
     * below it.
     */
    private Rect mRectChecked;
    private Rect mRectDetail;

    /**
     * Space left around the arc on every side for the outer labels.
     */
    private float padding = ViewUtil.dp2Px(50);

    private String neutralNum = "0";
    private String buyNum = "0";
    private String sellNum = "0";

    /**
     * Field initialisers run after the View super constructor, so getResources is usable here;
     * onDraw reads these colours on every frame.
     */
    private int strongBuyColor = getResources().getColor(R.color.dashboard_strong_buy_color);
    private int strongSellColor = getResources().getColor(R.color.dashboard_strong_sell_color);
    private int buyColor = getResources().getColor(R.color.dashboard_buy_color);
    private int sellColor = getResources().getColor(R.color.dashboard_sell_color);
    private int neutralColor = getResources().getColor(R.color.dashboard_neutral_color);

    /**
     * Needle and result-text colour, copied from a band colour inside setNewData; a later
     * band-colour setter does not change it.
     */
    private int checkedColor = getResources().getColor(R.color.dashboard_neutral_color);
    private String checkedText = getResources().getString(R.string.s_neutral);

    public int getValue() {
        return value;
    }

    /**
     * Only stores the value; the needle moves when the view is next drawn, for example after
     * invalidate.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public String getNeutralNum() {
        return neutralNum;
    }

    public void setNeutralNum(String neutralNum) {
        this.neutralNum = neutralNum;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getSellNum() {
        return sellNum;
    }

    public void setSellNum(String sellNum) {
        this.sellNum = sellNum;
    }

    public String getCheckedText() {
        return checkedText;
    }

    public void setCheckedText(String checkedText) {
        this.checkedText = checkedText;
    }

    public int getBuyColor() {
        return buyColor;
    }

    /**
     * Band colours are read in onDraw, so a change shows on the next redraw without touching the
     * current needle colour.
     */
    public void setBuyColor(int buyColor) {
        this.buyColor = buyColor;
    }

    public int getSellColor() {
        return sellColor;
    }

    public void setSellColor(int sellColor) {
        this.sellColor = sellColor;
    }

    public int getNeutralColor() {
        return neutralColor;
    }

    public void setNeutralColor(int neutralColor) {
        this.neutralColor = neutralColor;
    }

    public int getStrongBuyColor() {
        return strongBuyColor;
    }

    public void setStrongBuyColor(int strongBuyColor) {
        this.strongBuyColor = strongBuyColor;
    }

    public int getStrongSellColor() {
        return strongSellColor;
    }

    public void setStrongSellColor(int strongSellColor) {
        this.strongSellColor = strongSellColor;
    }


    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The paints are set up before any size is computed; the colour fields they use are already
     * filled by their initialisers.
     */
    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initDashboardPaint();
        initTextPaint();
        initCheckedPaint();
        initNumPaint();
        initNumTitlePaint();
        initIndicatePaint();

        mRadiusDashBoard = ViewUtil.dp2Px(70);
        mRadiusRuler = mRadiusDashBoard * 2 / 3;
        // Example: radius 70dp plus padding 50dp, doubled, gives a 240dp square with its centre at
        // 120dp on both axes.
        mLayoutSize = (mRadiusDashBoard + padding) * 2;
        mCenterX = mLayoutSize / 2;
        mCenterY = mLayoutSize / 2;
        // The arc bounds span 50dp to 190dp on both axes, the full circle around the centre; only
        // its upper half is drawn.
        mRectDashboard = new RectF(padding, padding, mRadiusDashBoard * 2 + padding, mRadiusDashBoard * 2 + padding);
        mRectTitle = new Rect();
        mRectChecked = new Rect();
        mRectDetail = new Rect();
        startAngle = getAngleFromValue(value);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored. Height is the layout size minus the bottom padding plus
        // 12dp, for example 240 − 50 + 12 = 202dp, enough for the text rows below the centre.
        setMeasuredDimension((int) mLayoutSize, (int) (mLayoutSize - padding + ViewUtil.dp2Px(12)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // drawArc measures angles clockwise from the 3 o'clock position, so starting at −180 and
        // sweeping 36 each time covers the upper half from left to right.
        mPaintDashboard.setColor(strongSellColor);
        canvas.drawArc(mRectDashboard, -180, 36, false, mPaintDashboard);
        mPaintDashboard.setColor(sellColor);
        canvas.drawArc(mRectDashboard, -180 + 36, 36, false, mPaintDashboard);
        mPaintDashboard.setColor(neutralColor);
        canvas.drawArc(mRectDashboard, -180 + 2 * 36, 36, false, mPaintDashboard);
        mPaintDashboard.setColor(buyColor);
        canvas.drawArc(mRectDashboard, -180 + 3 * 36, 36, false, mPaintDashboard);
        mPaintDashboard.setColor(strongBuyColor);
        canvas.drawArc(mRectDashboard, -180 + 4 * 36, 36, false, mPaintDashboard);

        // Text is drawn before the needle, so the needle and its pivot dot sit on top.
        drawText(canvas);

        mPaintIndicate.setColor(checkedColor);
        // Recomputed on each draw, so a change made through setValue or setNewData shows on the
        // next frame.
        startAngle = getAngleFromValue(value);
        // Round pivot dot at the centre; mCenterX equals mCenterY, since both are half the square
        // layout size.
        canvas.drawCircle(mCenterX, mCenterX,
                ViewUtil.dp2Px(5), mPaintIndicate);
        Point rulerPoint = getRulerPoint(startAngle);
        canvas.drawLine(mCenterX, mCenterY, rulerPoint.x, rulerPoint.y, mPaintIndicate);
    }

    /**
     * Places the band labels around the arc, then the result text and the count rows below the
     * centre. Every y passed to drawText is a baseline, so subtracting a text height lifts the
     * text above a point.
     */
    private void drawText(Canvas canvas) {
        //最左侧文字
        mPaintText.getTextBounds(getResources().getString(R.string.s_strong), 0,
                getResources().getString(R.string.s_strong).length(), mRectTitle);
        // The left end label is two lines: this one sits R·sin(10°) (about 12dp at 70dp) plus one
        // text height above the centre, right-aligned 12dp outside the arc radius.
        canvas.drawText(getResources().getString(R.string.s_strong),
                mCenterX - mRadiusDashBoard - mRectTitle.width() - ViewUtil.dp2Px(12),
                (float) (mCenterY - mRadiusDashBoard * Math.sin(Math.PI * 10 / 180) - mRectTitle.height()),
                mPaintText);

        mPaintText.getTextBounds(getResources().getString(R.string.s_sell_out), 0,
                getResources().getString(R.string.s_sell_out).length(), mRectTitle);

        // Second line of the left end label, one text height above the centre, in the same column.
        canvas.drawText(getResources().getString(R.string.s_sell_out),
                mCenterX - mRadiusDashBoard - mRectTitle.width() - ViewUtil.dp2Px(12),
                mCenterY - mRectTitle.height(),
                mPaintText);

        //左侧二个文字
        mPaintText.getTextBounds(getResources().getString(R.string.s_sell_out), 0,
                getResources().getString(R.string.s_sell_out).length(), mRectTitle);
        // Placed at 54 degrees above the left horizontal, the centre of the second band; its right
        // edge ends 4dp left of the point on the arc radius.
        canvas.drawText(getResources().getString(R.string.s_sell_out),
                (float) (mCenterX - mRadiusDashBoard * Math.cos(Math.PI * 54 / 180) - mRectTitle.width() - ViewUtil.dp2Px(4)),
                (float) (mCenterY - mRadiusDashBoard * Math.sin(Math.PI * 54 / 180) - mRectTitle.height() - ViewUtil.dp2Px(4)),
                mPaintText);

        mPaintText.getTextBounds(getResources().getString(R.string.s_neutral), 0,
                getResources().getString(R.string.s_neutral).length(), mRectTitle);
        // Centred horizontally, above the top of the arc radius by one text height plus 6dp.
        canvas.drawText(getResources().getString(R.string.s_neutral),
                mCenterX - mRectTitle.width() / 2,
                mCenterY - mRadiusDashBoard - mRectTitle.height() - ViewUtil.dp2Px(6),
                mPaintText);

        mPaintText.getTextBounds(getResources().getString(R.string.s_buy_in), 0,
                getResources().getString(R.string.s_buy_in).length(), mRectTitle);
        // Mirror of the upper-left label: its left edge starts 4dp right of the 54-degree point,
        // and it sits 4dp lower than its left counterpart.
        canvas.drawText(getResources().getString(R.string.s_buy_in),
                (float) (mCenterX + mRadiusDashBoard * Math.cos(Math.PI * 54 / 180) + ViewUtil.dp2Px(4)),
                (float) (mCenterY - mRadiusDashBoard * Math.sin(Math.PI * 54 / 180) - mRectTitle.height() + ViewUtil.dp2Px(4)),
                mPaintText);
        //右侧文字
        mPaintText.getTextBounds(getResources().getString(R.string.s_strong), 0,
                getResources().getString(R.string.s_strong).length(), mRectTitle);
        // The right end label is two lines, starting 12dp outside the arc radius at the same
        // heights as the left end pair.
        canvas.drawText(getResources().getString(R.string.s_strong),
                mCenterX + mRadiusDashBoard + ViewUtil.dp2Px(12),
                (float) (mCenterY - mRadiusDashBoard * Math.sin(Math.PI * 10 / 180) - mRectTitle.height()),
                mPaintText);
        mPaintText.getTextBounds(getResources().getString(R.string.s_buy_in), 0,
                getResources().getString(R.string.s_buy_in).length(), mRectTitle);
        canvas.drawText(getResources().getString(R.string.s_buy_in),
                mCenterX + mRadiusDashBoard + ViewUtil.dp2Px(12),
                mCenterY - mRectTitle.height(),
                mPaintText);

        //指针处文字
        mPaintChecked.setColor(checkedColor);
        // Result text centred under the pivot; its baseline is one text height plus 10dp below the
        // centre.
        mPaintChecked.getTextBounds(checkedText, 0, checkedText.length(), mRectChecked);
        canvas.drawText(checkedText, mCenterX - mRectChecked.width() / 2,
                mCenterY + mRectChecked.height() + ViewUtil.dp2Px(10), mPaintChecked);

        // Colour, size and bold are set again on every draw because the sell and buy counts below
        // change the colour.
        mPaintNum.setColor(getResources().getColor(R.color.dashboard_text_color));
        mPaintNum.setTextSize(ViewUtil.sp2Px(16));
        mPaintNum.setFakeBoldText(true);
        mPaintNum.getTextBounds(neutralNum, 0, neutralNum.length(), mRectDetail);
        // Count row baseline: two result-text heights plus 21dp below the centre, so a taller
        // result text pushes both rows down.
        canvas.drawText(neutralNum, mCenterX - mRectDetail.width() / 2,
                mCenterY + mRectChecked.height() * 2 + ViewUtil.dp2Px(10) + ViewUtil.dp2Px(11), mPaintNum);
        mPaintNum.setColor(strongSellColor);
        mPaintNum.getTextBounds(sellNum, 0, sellNum.length(), mRectDetail);
        // Sell and buy counts start at the arc radius on each side (x = centre ∓ R) and take the
        // strong band colours.
        canvas.drawText(sellNum, mCenterX - mRadiusDashBoard,
                mCenterY + mRectChecked.height() * 2 + ViewUtil.dp2Px(10) + ViewUtil.dp2Px(11), mPaintNum);
        mPaintNum.setColor(strongBuyColor);
        mPaintNum.getTextBounds(buyNum, 0, buyNum.length(), mRectDetail);
        canvas.drawText(buyNum, mCenterX + mRadiusDashBoard,
                mCenterY + mRectChecked.height() * 2 + ViewUtil.dp2Px(10) + ViewUtil.dp2Px(11), mPaintNum);

        // Title row, one more result-text height below the counts; each title is offset from its
        // count column by a few dp.
        mPaintNumTitle.getTextBounds(getResources().getString(R.string.s_neutral), 0,
                getResources().getString(R.string.s_neutral).length(), mRectDetail);
        canvas.drawText(getResources().getString(R.string.s_neutral),
                mCenterX - mRectDetail.width() / 2,
                mCenterY + mRectChecked.height() * 3 + ViewUtil.dp2Px(10) + ViewUtil.dp2Px(11), mPaintNumTitle);
        mPaintNumTitle.getTextBounds(getResources().getString(R.string.s_sell_out), 0,
                getResources().getString(R.string.s_sell_out).length(), mRectDetail);
        canvas.drawText(getResources().getString(R.string.s_sell_out),
                mCenterX - mRadiusDashBoard - mRectDetail.width() / 2 + ViewUtil.dp2Px(2),
                mCenterY + mRectChecked.height() * 3 + ViewUtil.dp2Px(10) + ViewUtil.dp2Px(11), mPaintNumTitle);
        mPaintNumTitle.getTextBounds(getResources().getString(R.string.s_buy_in), 0,
                getResources().getString(R.string.s_buy_in).length(), mRectDetail);
        canvas.drawText(getResources().getString(R.string.s_buy_in),
                mCenterX + mRadiusDashBoard - mRectDetail.width() / 2 + ViewUtil.dp2Px(5),
                mCenterY + mRectChecked.height() * 3 + ViewUtil.dp2Px(10) + ViewUtil.dp2Px(11), mPaintNumTitle);
    }

    /**
     * FILL style serves the pivot circle; the stroke width and round cap shape the needle line
     * drawn with the same paint.
     */
    private void initIndicatePaint() {
        mPaintIndicate.setAntiAlias(true);
        mPaintIndicate.setDither(true);
        mPaintIndicate.setStrokeJoin(Paint.Join.ROUND);
        mPaintIndicate.setStrokeCap(Paint.Cap.ROUND);
        mPaintIndicate.setStrokeWidth(7);
        mPaintIndicate.setStyle(Paint.Style.FILL);
        mPaintIndicate.setColor(neutralColor);
    }

    private void initTextPaint() {
        mPaintText.setAntiAlias(true);
        mPaintText.setDither(true);
        mPaintText.setTextSize(mTextNumberSize);
        mPaintText.setColor(getResources().getColor(R.color.dashboard_text_color));
    }

    private void initCheckedPaint() {
        mPaintChecked.setAntiAlias(true);
        mPaintChecked.setDither(true);
        mPaintChecked.setTextSize(ViewUtil.sp2Px(16));
        mPaintChecked.setColor(neutralColor);
        mPaintChecked.setFakeBoldText(true);
    }

    private void initNumPaint() {
        mPaintNum.setAntiAlias(true);
        mPaintNum.setDither(true);
        mPaintNum.setTextSize(ViewUtil.sp2Px(16));
        mPaintNum.setFakeBoldText(true);
    }

    private void initNumTitlePaint() {
        mPaintNumTitle.setAntiAlias(true);
        mPaintNumTitle.setDither(true);
        mPaintNumTitle.setTextSize(ViewUtil.sp2Px(12));
        mPaintNumTitle.setFakeBoldText(false);
        mPaintNumTitle.setColor(getResources().getColor(R.color.dashboard_text_color));
    }

    /**
     * STROKE style makes drawArc paint only the band ring, without a filled wedge to the centre.
     */
    private void initDashboardPaint() {
        mPaintDashboard.setAntiAlias(true);
        mPaintDashboard.setDither(true);
        mPaintDashboard.setStrokeWidth(mStrokeWidth);
        mPaintDashboard.setStyle(Paint.Style.STROKE);
    }

    /**
     * Adds π so that value 0 points left and 180 points right with y growing downward. Example:
     * value 90 gives π/2 + π = 3π/2, so cos is 0 and sin is −1, and the point is one needle radius
     * straight above the centre.
     */
    private Point getRulerPoint(double angle) {
        Point point = new Point();
        angle += Math.PI;
        point.x = (int) (mCenterX + mRadiusRuler * Math.cos(angle));
        point.y = (int) (mCenterY + mRadiusRuler * Math.sin(angle));
        return point;
    }

    /**
     * Degrees to radians, for example 54 gives 0.3π.
     */
    private double getAngleFromValue(int value) {
        return Math.PI * (value + MIN_VALUE) / 180;
    }

    /**
     * 设置新值
     */
    public void setNewData(String sell, String neutral, String buy, String result, String resultTag) {
        // The counts and result text are stored whatever the tag is.
        setSellNum(sell);
        setNeutralNum(neutral);
        setBuyNum(buy);
        setCheckedText(result);
        // A switch on a String throws NullPointerException when resultTag is null, so nothing past
        // the four setters runs.
        switch (resultTag) {
            case "1":
                // Tags 1 to 4 set the needle to the centre of their band: 18, 54, 90 and 126
                // degrees. Tag 5 uses 152, which lies inside the strong buy band (144 to 180).
                value = 18;
                checkedColor = strongSellColor;
                break;
            case "2":
                value = 54;
                checkedColor = sellColor;
                break;
            case "3":
                value = 90;
                checkedColor = neutralColor;
                break;
            case "4":
                value = 126;
                checkedColor = buyColor;
                break;
            case "5":
                value = 152;
                checkedColor = strongBuyColor;
                break;
            // An unknown tag keeps the previous needle value and colour, while the new counts and
            // result text still show.
            default:
                break;
        }

        // Requests the redraw that applies all of the new fields at once.
        invalidate();
    }

}
