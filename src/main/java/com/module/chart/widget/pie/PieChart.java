package com.module.chart.widget.pie;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Simple implementation of pie chart , according to the specified data and
 * color can draw beautiful pie chart.
 *
 */
public class PieChart extends View implements GestureDetector.OnGestureListener {
    /**
     * default duration
     */
    public static final int DURATION = 200;
    /**
     * the current state of the down action , it will enlarge the scale of the
     * corresponding pieces
     */
    public static final int CLICK_ANIM_LENGTH = 50;
    private List<IPieElement> mElements;
    private int mWidth;
    private int mHeight;
    private float mRadius;
    private float mInnerRadius;
    private Paint mPiePaint;
    private Paint mTextPaint;
    private Paint mLegendPaint;
    /**
     * angle of pie
     */
    private List<Float> mAngles = new ArrayList<Float>();
    /**
     * corresponding elements of the pie chart color
     */
    private List<String> mColors = new ArrayList<String>();
    private String mText = "";
    /**
     * the interaction listener , some operations cannot be completed and the
     * need to be left to deal with the user , so here is an interface to onitemclicklistener.
     */
    private OnItemClickListener mListener;
    private GestureDetector mDetector;
    private int mCurrentPressedPosition;
    private RectF mPieRect;
    private Paint mLinePaint;
    /**
     * elements of the corresponding pie chart percentage value storage , has been set
     */
    private List<String> mPercents = new ArrayList<String>();
    private Paint mBlankPaint;
    private int mCurrentLength;
    private boolean mIsAnimEnable;
    /**
     * key : which circle of pie chart position (from zero , corresponding to mElements wall index)
     * value: the starting and ending angles
     */
    private SparseArray<double[]> angles = new SparseArray<double[]>();
    private Path mPath = new Path();
    private Rect rect = new Rect();
    private boolean mShowLegend = true;

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * the data source to create a object , and set assignment inside (pass
     * data sources in the way of object)
     *
     * @param elements
     */
    public void setData(List<IPieElement> elements) {
        this.mElements = elements;
        setValuesAndColors();
        invalidate();
    }

    /**
     * set if need to animate for click
     *
     * @param isEnable
     */
    public void setAnimEnable(boolean isEnable) {
        mIsAnimEnable = isEnable;
    }

    private void init() {
        mDetector = new GestureDetector(getContext(), this);
        // Long press is off so that a held touch keeps the pressed slice enlarged until scroll or
        // tap up.
        mDetector.setIsLongpressEnabled(false);
        mPieRect = new RectF();
        mPiePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPiePaint.setColor(Color.RED);
        mBlankPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBlankPaint.setColor(Color.WHITE);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeWidth(4);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(30);
        mTextPaint.setColor(Color.BLACK);
        mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLegendPaint.setTextSize(30);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // With wrap_content the view takes the smaller display side, then the smaller of width and
        // height so the view is square.
        int width = widthMode == MeasureSpec.AT_MOST ? (int) getSize() : widthSize;
        int height = heightMode == MeasureSpec.AT_MOST ? (int) getSize() : heightSize;
        int minValue = Math.min(width, height);
        setMeasuredDimension(minValue, minValue);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // compute the inner rect
        mWidth = w - getPaddingLeft() - getPaddingRight();
        mHeight = h - getPaddingTop() - getPaddingBottom();
        // now only draw a circle
        mRadius = (float) (Math.min(mWidth, mHeight) / 2 * 0.6);
        resetRect();
        // The inner radius must be set here, since onDraw and getPosition read it. The ring
        // thickness is 40% of the outer radius.
        mInnerRadius = (float) (mRadius * 0.6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        float angle = -90;
        canvas.translate(mWidth / 2, mHeight / 2);
        mTextPaint.setTextSize(30);
        angles.clear();
        // canvas.save has already been called, and this early return skips the matching restore
        // and the legend.
        if (mElements == null || mElements.size() == 0) {
            return;
        }
        for (int i = 0; mElements != null && mElements.size() > i; i++) {
            // mColors and mPercents are filled by setValuesAndColors in element order, so index i
            // matches mElements. Each color must be a string Color.parseColor accepts.
            mPiePaint.setColor(Color.parseColor(mColors.get(i)));
            mLinePaint.setColor(Color.parseColor(mColors.get(i)));
            // Only the pressed slice is pushed outward, by mCurrentLength pixels along its
            // bisector. resetRect right after the arc restores the rect so the next slice is drawn
            // at normal size.
            if (mIsAnimEnable && i == mCurrentPressedPosition) {
                setRect(angle, i, mCurrentLength);
            }
            canvas.drawArc(mPieRect, angle, mAngles.get(i), true, mPiePaint);
            resetRect();
            double[] position = new double[2];
            // Stored ranges are shifted by 90 so they start at 0 at twelve o'clock and grow
            // clockwise, the same frame getPosition computes for a touch. The 1 degree gap after
            // each slice is not in any range, so a tap on a gap returns -1.
            position[0] = (angle + 90);
            position[1] = position[0] + mAngles.get(i);
            angles.put(i, position);
            angle += mAngles.get(i);
            String per = mPercents.get(i) + "%";
            // draw a 1 degree white gap after each slice
            canvas.drawArc(mPieRect, angle, 1, true, mBlankPaint);
            angle += 1;
            // The label anchor is the middle of the slice on the outer edge. At this point angle
            // is the slice end plus the 1 degree gap, so the anchor sits half a degree past the
            // true middle.
            float x = getXCoordinate(mAngles.get(i), angle);
            float y = getYCoordinate(mAngles.get(i), angle);
            mPath.reset();
            mPath.moveTo(x, y);
            // Scaling by 1.2 from the origin draws a leader line that runs outward along the same
            // radius.
            mPath.lineTo((float) (x * 1.2), (float) (y * 1.2));
            canvas.drawPath(mPath, mLinePaint);

            mPath.reset();
            mPath.moveTo((float) (x * 1.2), (float) (y * 1.2));
            float w = getTextWidth(mTextPaint, per);
            // On the left half the text path runs from the far left end toward the leader end, so
            // drawTextOnPath still writes left to right and the text ends at the leader.
            if (x < 0) {
                mPath.moveTo((float) (x * 1.2) + (float) (-w * 1.3), (float) (y * 1.2));
                mPath.lineTo((float) (x * 1.2), (float) (y * 1.2));
            } else {
                mPath.lineTo((float) (x * 1.2) + (float) (w * 1.3), (float) (y * 1.2));
            }
            canvas.drawPath(mPath, mLinePaint);
            // A negative vertical offset places the label above the horizontal line and not over
            // it.
            float h = -getTextHeight(mTextPaint, per);
            canvas.drawTextOnPath(per, mPath, 0, h, mTextPaint);
        }
        mPath.close();
        // draw a circle to hide the color arc
        canvas.drawCircle(0, 0, mInnerRadius, mBlankPaint);
        // Split the title in two for the two centered lines: for an odd length n the first line
        // gets n/2 + 1 characters (7 gives 4 and 3), for an even length exactly half (6 gives 3
        // and 3). The division is integer division, so Math.ceil has no effect here. Until a title
        // is set, mText is empty and both lines are empty.
        double length = Math.ceil(mText.length() / 2) + 1;
        if (mText.length() % 2 == 0) {
            length = length - 1;
        }
        int len = (int) length;
        String str1 = mText.substring(0, len);
        // This sets the text size from the first line only. The second line is shorter or the same
        // length, so it fits too.
        calculateTextPaint(str1);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // write the first line centered on the origin
        canvas.drawText(str1, 0, 0, mTextPaint);
        // write the second line, with a 6 px margin below the first
        canvas.drawText(mText.substring(len), 0, getTextHeight(mTextPaint, mText) + 6, mTextPaint);
        canvas.restore();
        if (mShowLegend) {
            drawLegend(canvas);
        }
    }

    private void resetRect() {
        mPieRect.left = -mRadius;
        mPieRect.top = -mRadius;
        mPieRect.right = mRadius;
        mPieRect.bottom = mRadius;
    }

    /**
     * change the size of the sector , has the magic to add + animation
     *
     * @param angle
     */
    private void setRect(float angle, int i, int currentLength) {
        double radian;
        // The angle is the middle of the slice in canvas degrees, with -90 at twelve o'clock. Each
        // branch moves only the two rect edges on the side the bisector points to, so the slice
        // moves in that direction while the opposite edges stay put.
        float currentAngle = angle + (mAngles.get(i) / 2);
        // the current in the first quadrant
        if (currentAngle >= -90 && currentAngle <= 0) {
            double a = currentAngle + 90;
            radian = getRadian(a);
            mPieRect.right += Math.sin(radian) * currentLength;
            mPieRect.top -= Math.cos(radian) * currentLength;
            // the current in the second quadrant
        } else if (currentAngle > 0 && currentAngle <= 90) {
            radian = getRadian(currentAngle);
            mPieRect.right += Math.cos(radian) * currentLength;
            mPieRect.bottom += Math.sin(radian) * currentLength;
            // the current in the third quadrant
        } else if (currentAngle > 90 && currentAngle <= 180) {
            double a = currentAngle - 90;
            radian = getRadian(a);
            mPieRect.left -= Math.sin(radian) * currentLength;
            mPieRect.bottom += Math.cos(radian) * currentLength;
            // the current in the fourth quadrant
        } else {
            double a = currentAngle - 180;
            radian = getRadian(a);
            mPieRect.left -= Math.cos(radian) * currentLength;
            mPieRect.top -= Math.sin(radian) * currentLength;
        }
    }

    /**
     * the title
     */
    public void setTitleText(String str) {
        mText = str;
    }

    /**
     * by traversing the Elements array values , to calculate the proportion of
     * the elements , and then assign the list specializes in elements angle.
     * and elements corresponding to the color assignment
     */
    private void setValuesAndColors() {
        mAngles.clear();
        mColors.clear();
        mPercents.clear();
        if (mElements == null || mElements.size() <= 0) {
            return;
        }
        float allValues = 0;
        for (IPieElement element : mElements) {
            float value = element.getValue();
            allValues += value; // get all values
            mColors.add(element.getColor());// simple assignment color
        }
        int angleSum = 360;
        // Each slice is followed by a 1 degree gap, so N elements share 360 - N degrees. With 4
        // equal values each slice gets 0.25 * 356 = 89 degrees, and 4 * (89 + 1) closes the circle
        // at 360.
        BigDecimal angleSumDecimal = BigDecimal.valueOf(angleSum - mElements.size());// minus
        // N
        // for
        // the
        // 1 degree gaps
        for (int i = 0; i < mElements.size(); i++) {
            IPieElement mElement = mElements.get(i);
            BigDecimal currentValueDecimal = new BigDecimal(String.valueOf(mElement.getValue()));
            BigDecimal allValuesDecimal = BigDecimal.valueOf(allValues);
            // The ratio is rounded half up to 5 decimals before it is scaled to degrees. A total
            // of zero makes this divide fail, since BigDecimal cannot divide by zero.
            BigDecimal percent = currentValueDecimal.divide(allValuesDecimal, 5, BigDecimal.ROUND_HALF_UP);
            percent = percent.multiply(angleSumDecimal);
            mAngles.add(percent.floatValue());// add to the angle list
            // percentage value with 2 decimal places
            BigDecimal percentDecimal = currentValueDecimal.multiply(new BigDecimal(100));
            percentDecimal = percentDecimal.divide(allValuesDecimal, 2, BigDecimal.ROUND_HALF_UP);
            mPercents.add(percentDecimal.toPlainString());
        }
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // get the pushed block , and open the down animation
        mCurrentPressedPosition = getPosition(motionEvent);
        startTouchDownAnim();
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        // get the lift up
        mCurrentPressedPosition = getPosition(motionEvent);
        // open the up animation
        startTouchUpAnim();
        if (mCurrentPressedPosition >= 0 && null != mListener) {
            mListener.onItemClick(mCurrentPressedPosition);
        }
        // Returning false here does not undo the click, because the listener has already been
        // called.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        // Scrolling cancels the press and plays the release animation without a click callback.
        mCurrentPressedPosition = getPosition(motionEvent);
        startTouchUpAnim();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    private void startTouchDownAnim() {
        ValueAnimator animator = ValueAnimator.ofInt(0, CLICK_ANIM_LENGTH);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                mCurrentLength = (int) animator.getAnimatedValue();
                invalidate();
            }
        });
        animator.setDuration(DURATION);
        animator.start();
    }

    private void startTouchUpAnim() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(CLICK_ANIM_LENGTH, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                mCurrentLength = (int) animator.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.setDuration(DURATION);
        valueAnimator.start();
    }

    /**
     * according to touch coordinates get which pieces fall
     *
     * @param event
     * @return -1 miss to as exception
     */
    private int getPosition(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float centerX = getWidth() / 2;
        float centerY = getHeight() / 2;
        // not on the middle of the circle around. after all invalid touch
        if (Math.pow((x - centerX), 2) + Math.pow((y - centerY), 2) < mInnerRadius * mInnerRadius) {
            return -1;
        }
        // not on the circle did not touch effective
        if (Math.pow((x - centerX), 2) + Math.pow((y - centerY), 2) > mRadius * mRadius) {
            return -1;
        }
        double angle = 0;
        // upper right
        if (x > centerX && y < centerY) {
            angle = Math.toDegrees(Math.atan(Math.abs(x - centerX) / Math.abs(centerY - y)));
            // lower right
        } else if (x > centerX && y > centerY) {
            angle = 90 + Math.toDegrees(Math.atan((y - centerY) / (x - centerX)));
            // lower left
        } else if (x < centerX && y > centerY) {
            angle = 180 + Math.toDegrees(Math.atan((centerX - x) / (y - centerY)));
            // upper left
        } else if (x < centerX && y < centerY) {
            angle = 270 + Math.toDegrees(Math.atan((centerY - y) / (centerX - x)));
        }
        // Hit testing uses the ranges saved by the last onDraw, so it reflects what is on screen
        // and not what setData has set since then.
        for (int i = 0; i < angles.size(); i++) {
            double[] position = angles.get(i);
            if (angle >= position[0] && angle <= position[1]) {
                return i;
            }
        }
        return -1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * click interaction listener. use other methods instead of drawables,
     * because at the end after the draw also not saved the previous data such
     * as vertices. determine touch on which block. can only those references
     * passed in, in fact, here also can pass Rect to lead to outside to draw.
     */
    public interface OnItemClickListener {
        /**
         * callback method, when the user clicks on a pie. through the index of
         * the will know what the user clicked on the (according to the
         * elements). also, you may throw elements.get (index) to get what
         * elements, side effects
         */
        void onItemClick(int index);
    }

    public void enableLegend(boolean showLegend) {
        mShowLegend = showLegend;
    }

    /**
     * draw the comment
     *
     * @param canvas
     */
    private void drawLegend(Canvas canvas) {
        // Each row moves the canvas down from the previous row and the canvas is never restored
        // here, so the legend stacks from the top-left. It relies on onDraw restoring the canvas
        // before this call.
        for (int i = 0; i < mElements.size(); i++) {
            IPieElement element = mElements.get(i);
            mLegendPaint.setColor(Color.parseColor(element.getColor()));

            // The text height
            mLegendPaint.getTextBounds(element.getDescription(), 0, element.getDescription().length(), rect);

            // move down one row
            canvas.translate(0, rect.height() + 20);

            // line thickness
            mLegendPaint.setStrokeWidth(8);

            // Draw a color line
            canvas.drawLine(10, 0, 80, 0, mLegendPaint);

            // description to the right of the line
            canvas.drawText(element.getDescription(), 90, rect.height() / 2, mLegendPaint);
        }
    }

    // below is the math method

    /**
     * fit the title text size into the inner circle.
     */
    private void calculateTextPaint(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        measureText(text, 100);
    }

    /**
     * measuring the height of the text and width.
     *
     * @param text
     * @param textSize
     */
    private void measureText(String text, int textSize) {
        mTextPaint.setTextSize(textSize);
        float width = getTextWidth(mTextPaint, text);
        float height = getTextHeight(mTextPaint, text);
        // the text is written in two lines inside the inner circle,
        // so shrink it until it fits
        if (width > 1.41421 * mInnerRadius) {
            measureText(text, textSize - 1);
        } else if (2.5 * height > 1.41421 * mInnerRadius) {
            measureText(text, textSize - 1);
        }
    }

    private float getTextHeight(Paint textPaint, String text) {
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    private float getTextWidth(Paint textPaint, String text) {
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    private float getXCoordinate(float arcAngle, float endAngle) {
        double radian = Math.toRadians(endAngle - arcAngle / 2);
        return (float) (mRadius * Math.cos(radian));
    }

    private float getYCoordinate(float arcAngle, float endAngle) {
        double radian = Math.toRadians(endAngle - arcAngle / 2);
        return (float) (mRadius * Math.sin(radian));
    }

    private float getSize() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return Math.min((float) display.getWidth(), (float) display.getHeight());
    }

    /**
     * angle to radians
     */
    private double getRadian(double actualAng) {
        // Converts degrees to radians: 180 gives pi.
        return actualAng * 2 * Math.PI / 360;
    }
}
