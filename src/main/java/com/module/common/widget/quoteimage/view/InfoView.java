/*
 * Shows one line of quote figures for a single chart element, drawn left to right on a canvas.
 * setQuoteInfoData turns an IElementData and an IEntityData into labelled, price-formatted strings
 * stored in infoData, and records drawType. It then requests a redraw, and onDraw lays those
 * strings out with one shared TextPaint. The text size comes from the exampleDimension attribute
 * or setExampleDimension. When drawType is 1, the row holds open, high, low, close and the change
 * rate. Any other value gives time, price, rate, average price and volume.
 */
package com.module.common.widget.quoteimage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.module.common.R;
import com.module.common.widget.quoteimage.common.ImageUtil;
import com.module.common.widget.quoteimage.data.IElementData;
import com.module.common.widget.quoteimage.data.IEntityData;
import com.module.common.widget.quoteimage.data.InfoData;

public class InfoView extends View {
    private String mExampleString = "";
    private int mExampleColor = Color.RED;
    private float mExampleDimension = 0;
    /**
     * Horizontal gaps in pixels: kLineSpace separates items when drawType is 1 and rtSpace
     * separates them otherwise. init replaces these literal defaults with dimension resources.
     */
    private int kLineSpace = 10,rtSpace = 20;
    private Drawable mExampleDrawable;

    private TextPaint mTextPaint;
    private float mTextWidth;
    /**
     * Holds the font's bottom metric, the distance from the baseline down to the lowest glyph, and
     * onDraw uses it to place the baseline.
     */
    private float mTextHeight;

    public InfoView(Context context) {
        super(context);
        init(null, 0);
    }

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public InfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Reads the styled attributes before recycling the TypedArray. It builds the paint before
     * invalidateTextPaintAndMeasurements, which dereferences it, and then loads the two gap sizes.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.InfoView, defStyle, 0);

        // Without the attribute getString returns null, so the empty field default is kept and
        // measureText in invalidateTextPaintAndMeasurements does not get a null string.
        String exampleString = a.getString(
                R.styleable.InfoView_exampleString);
        if (exampleString != null) {
            mExampleString = exampleString;
        }
        // If the attribute is absent, the field keeps its initial 0. This value becomes the text
        // size for every draw.
        mExampleDimension = a.getDimension(
                R.styleable.InfoView_exampleDimension,
                mExampleDimension);

        a.recycle();

        // Set up a default TextPaint object
        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // With left alignment, each drawText x is where the string starts, and the running startX
        // sums in onDraw depend on that.
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        // Update TextPaint and text measurements from attributes
        invalidateTextPaintAndMeasurements();
        kLineSpace = getResources().getDimensionPixelOffset(R.dimen.info_kl_space);
        rtSpace = getResources().getDimensionPixelOffset(R.dimen.info_rt_space);

    }

    /**
     * Pushes size and colour into the shared paint and recomputes the cached measurements. init
     * calls it, and so do the string, colour and dimension setters after changing their field.
     */
    private void invalidateTextPaintAndMeasurements() {
        mTextPaint.setTextSize(mExampleDimension);
        mTextPaint.setColor(mExampleColor);
        mTextWidth = mTextPaint.measureText(mExampleString);

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        mTextHeight = fontMetrics.bottom;
    }

    /**
     * Created on the first setQuoteInfoData call and then reused. Fields filled by one drawType
     * keep their values until a later call overwrites them.
     */
    private InfoData infoData;

    /**
     * Selects the row layout that both setQuoteInfoData and onDraw use. The value 1 means open,
     * high, low, close and change, and any other value means time, price, rate, average and
     * volume.
     */
    private int drawType;

    /**
     * Each price string is a string-resource label, a space and ImageUtil.longToPrice of the raw
     * value, using quoteData.getPoint(). Both branches store the element's up/down rate, which
     * onDraw also uses to pick the rate colour.
     */
    public void setQuoteInfoData(IElementData data,int drawType, IEntityData quoteData) {
        this.drawType = drawType;
        if (infoData == null){
            infoData = new InfoData();
        }
        if (drawType == 1) {
            infoData.setOpen(getResources().getString(R.string.o) + " " + ImageUtil.longToPrice(data.getOpen(), quoteData.getPoint()));
            infoData.setHigh(getResources().getString(R.string.h) + " " + ImageUtil.longToPrice(data.getHigh(), quoteData.getPoint()));
            infoData.setLow(getResources().getString(R.string.l) + " " + ImageUtil.longToPrice(data.getLow(), quoteData.getPoint()));
            infoData.setClose(getResources().getString(R.string.c) + " " + ImageUtil.longToPrice(data.getClose(), quoteData.getPoint()));
            infoData.setUpDownRate(data.updownRate());
        } else {
            infoData.setTimes(ImageUtil.formatDate(data.getTimestamp(),1));
            infoData.setClose(getResources().getString(R.string.p) + " " + ImageUtil.longToPrice(data.getClose(), quoteData.getPoint()));
            double num = data.getAverage() / 10;
            num += (double) ImageUtil.getOver(data.getAverage());
            infoData.setAvgPrice(ImageUtil.longToPrice(num, quoteData.getPoint()));
            infoData.setAvgPrice(getResources().getString(R.string.a) +" "+ ImageUtil.longToPrice(num, quoteData.getPoint()));
            infoData.setVol(getResources().getString(R.string.v) +" "+ data.getVol());
            infoData.setUpDownRate(data.updownRate());
        }
        // Schedules onDraw so the new strings appear.
        invalidate();
    }

    /**
     * infoData is read without a null check, so setQuoteInfoData must have run before the first
     * draw.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int contentWidth = getWidth() ;
        int contentHeight = getHeight() ;

        // Draw the text.
        float startY = paddingTop
                + (contentHeight - paddingTop - paddingBottom
                + mTextHeight) / 2;

        // The baseline startY above sits at the middle of the padded height, shifted down by half
        // the font bottom. For example, height 40 with zero padding and bottom 5 gives 22.5.
        // startX begins at the left padding and then moves past each drawn string.
        float startX = paddingLeft;
        // Resets to grey because the previous draw left the paint in the last rate's colour.
        mTextPaint.setColor(0xFF383838);
        if (drawType == 1) {
            canvas.drawText(infoData.getOpen(),
                    startX,
                    startY,
                    mTextPaint);
            // Each advance is the width of the text just drawn, measured with the same paint and
            // size, plus kLineSpace.
            startX += mTextPaint.measureText(infoData.getOpen())+kLineSpace;
            canvas.drawText(infoData.getHigh(),
                    startX,
                    startY,
                    mTextPaint);
            startX += mTextPaint.measureText(infoData.getHigh())+kLineSpace;
            canvas.drawText(infoData.getLow(),
                    startX,
                    startY,
                    mTextPaint);
            startX += mTextPaint.measureText(infoData.getLow())+kLineSpace;
            canvas.drawText(infoData.getClose(),
                    startX,
                    startY,
                    mTextPaint);
            startX += mTextPaint.measureText(infoData.getClose())+kLineSpace;
            // The label carries its own trailing space, and no gap is added after it, so the
            // bracketed rate follows directly.
            canvas.drawText(getResources().getString(R.string.change)+" ",
                    startX,
                    startY,
                    mTextPaint);

            startX += mTextPaint.measureText(getResources().getString(R.string.change)+" ");
            // The rate's colour comes from ImageUtil.getValueColor on the rate itself, and it
            // stays set until the next reset.
            mTextPaint.setColor(ImageUtil.getValueColor(infoData.getUpDownRate()));
            canvas.drawText("("+infoData.getUpDownRate()+")",
                    startX,
                    startY,
                    mTextPaint);
        } else {
            canvas.drawText(infoData.getTimes(),
                    startX,
                    startY,
                    mTextPaint);
            // Items in this layout are separated by rtSpace instead of kLineSpace.
            startX += mTextPaint.measureText(infoData.getTimes())+rtSpace;
            canvas.drawText(infoData.getClose(),
                    startX,
                    startY,
                    mTextPaint);
            // No gap is added here, so the bracketed rate sits right against the price.
            startX += mTextPaint.measureText(infoData.getClose());
            mTextPaint.setColor(ImageUtil.getValueColor(infoData.getUpDownRate()));
            canvas.drawText("("+infoData.getUpDownRate()+")",
                    startX,
                    startY,
                    mTextPaint);
            startX += mTextPaint.measureText("("+infoData.getUpDownRate()+")")+rtSpace;
            // Restores grey so that the average price and volume do not take on the rate colour.
            mTextPaint.setColor(0xFF383838);
            canvas.drawText(infoData.getAvgPrice(),
                    startX,
                    startY,
                    mTextPaint);
            startX += mTextPaint.measureText(infoData.getAvgPrice())+rtSpace;
            canvas.drawText(infoData.getVol(),
                    startX,
                    startY,
                    mTextPaint);
        }
    }

    /**
     * Gets the example string attribute value.
     *
     * @return The example string attribute value.
     */
    public String getExampleString() {
        return mExampleString;
    }

    /**
     * Sets the view's example string attribute value.
     *
     * @param exampleString The example string attribute value to use.
     */
    public void setExampleString(String exampleString) {
        mExampleString = exampleString;
        invalidateTextPaintAndMeasurements();
    }

    /**
     * Gets the example color attribute value.
     *
     * @return The example color attribute value.
     */
    public int getExampleColor() {
        return mExampleColor;
    }

    /**
     * Sets the view's example color attribute value.
     *
     * @param exampleColor The example color attribute value to use.
     */
    public void setExampleColor(int exampleColor) {
        mExampleColor = exampleColor;
        invalidateTextPaintAndMeasurements();
    }

    /**
     * Gets the example dimension attribute value.
     *
     * @return The example dimension attribute value.
     */
    public float getExampleDimension() {
        return mExampleDimension;
    }

    /**
     * Sets the view's example dimension attribute value. This dimension
     * is the font size.
     *
     * @param exampleDimension The example dimension attribute value to use.
     */
    public void setExampleDimension(float exampleDimension) {
        // Recomputes both the text size and the font-bottom value that onDraw uses for the
        // baseline, so the change shows on the next draw.
        mExampleDimension = exampleDimension;
        invalidateTextPaintAndMeasurements();
    }

    /**
     * Gets the example drawable attribute value.
     *
     * @return The example drawable attribute value.
     */
    public Drawable getExampleDrawable() {
        return mExampleDrawable;
    }

    /**
     * Sets the view's example drawable attribute value.
     *
     * @param exampleDrawable The example drawable attribute value to use.
     */
    public void setExampleDrawable(Drawable exampleDrawable) {
        mExampleDrawable = exampleDrawable;
    }

}
