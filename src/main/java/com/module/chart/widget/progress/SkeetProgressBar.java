/*
 * Draws a stack of long/short ratio bars from a list of entities. When showCircle is set, the
 * first entity becomes a header: long and short percentages as text, plus a thin two-colour bar
 * with a slanted split. Each later entity, or each entity when the header is off, becomes a taller
 * row. A row has two flat halves, an optional icon looked up by the entity's name, the name itself
 * and right-aligned long/short text. Colours and text sizes come from XML attributes and setters;
 * the list and icons are read on each onDraw, and only setEntitys asks for a redraw itself.
 */
package com.module.chart.widget.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.module.chart.R;
import com.module.chart.utils.ViewUtil;
import com.module.chart.widget.depth.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkeetProgressBar extends View {

    private static final String TAG = "SkeetProgressBar";

    /**
     * Shared by header bars, row bars and the icon bitmap draw; its colour is changed before each
     * shape.
     */
    private Paint paint;

    /**
     * Also shared; its size is switched between mAllTextSize and mItemTextSize during each draw,
     * so whichever was set last stays on it.
     */
    private TextPaint textPaint;

    /**
     * Set from onSizeChanged; all horizontal placement in drawView uses this width and ignores
     * padding.
     */
    private float viewWidth;

    private float viewHeight;

    // 总体条颜色
    private int mAllLeftColor;
    private int mAllRightColor;
    private int mAllLeftTextColor;
    private int mAllRightTextColor;

    // 单项条颜色
    private int mItemLeftColor;
    private int mItemRightColor;
    private int mItemTextColor;

    // 字体样式
    private float mItemTextSize;
    private float mAllTextSize;

    // 图标
    private float mItemIconWidth;
    private float mItemIconHeight;
    private float mItemIconMargin;
    /**
     * Icon bitmaps keyed by entity name; a row whose name has no entry draws no icon.
     */
    private Map<String, Bitmap> mIcons;

    // 其他
    private RectF rectF;
    private Rect rect;
    private Rect src;
    private Rect srcDst;

    private Path path;

    // 数据相关
    private List<SkeetProgressBarEntity> mEntitys;

    // 控制总体条和单项条显示
    private boolean showCircle = true;
    private boolean showRound = true;

    private Context context;

    private boolean chinaColor = true;


    public SkeetProgressBar(Context context) {
        this(context, null);
    }

    public SkeetProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkeetProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        mEntitys = new ArrayList<>();
        mIcons = new HashMap<>();
        initTypedArray(context, attrs);
        initPaint();
        initTextPaint();
        initRect();
    }

    /**
     * Runs the same initialisation as the three-argument constructor; this View constructor exists
     * from API 21.
     */
    public SkeetProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        mEntitys = new ArrayList<>();
        mIcons = new HashMap<>();
        initTypedArray(context, attrs);
        initPaint();
        initTextPaint();
        initRect();
    }

    private void initTypedArray(Context context, AttributeSet attrs) {
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkeetProgressBar);
        try {
            // Colour attributes fall back to the transparent colour resource, so a colour left out
            // of XML and not set in code draws nothing visible.
            mAllLeftColor = array.getColor(R.styleable.SkeetProgressBar_all_left_color, ContextCompat.getColor(context, R.color.transparent));
            mAllRightColor = array.getColor(R.styleable.SkeetProgressBar_all_right_color, ContextCompat.getColor(context, R.color.transparent));
            mAllLeftTextColor = array.getColor(R.styleable.SkeetProgressBar_all_left_text_color, ContextCompat.getColor(context, R.color.transparent));
            mAllRightTextColor = array.getColor(R.styleable.SkeetProgressBar_all_right_text_color, ContextCompat.getColor(context, R.color.transparent));
            mItemLeftColor = array.getColor(R.styleable.SkeetProgressBar_item_left_color, ContextCompat.getColor(context, R.color.transparent));
            mItemRightColor = array.getColor(R.styleable.SkeetProgressBar_item_right_color, ContextCompat.getColor(context, R.color.transparent));
            mItemTextColor = array.getColor(R.styleable.SkeetProgressBar_item_showtext_color, ContextCompat.getColor(context, R.color.transparent));

            mAllTextSize = array.getDimension(R.styleable.SkeetProgressBar_all_text_size, getResources().getDimension(R.dimen.skeetprogressbar_size));
            mItemTextSize = array.getDimension(R.styleable.SkeetProgressBar_item_showtext_size, getResources().getDimension(R.dimen.skeetprogressbar_size));

            mItemIconMargin = array.getDimension(R.styleable.SkeetProgressBar_item_showicon_margin, getResources().getDimension(R.dimen.skeetprogressbar_size));
            // Icon size is fixed at 15dp and not read from XML; changeBitmapSize and the row
            // layout both rely on it.
            mItemIconWidth = ViewUtil.Dp2Px(15f);
            mItemIconHeight = ViewUtil.Dp2Px(15f);


        } catch (Exception e) {
            // A failure while reading leaves the remaining fields at their Java defaults of 0; the
            // finally block still recycles the array.
            e.printStackTrace();
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.RED);
    }


    private void initTextPaint() {
        textPaint = new TextPaint();
        // 12sp is only the starting size; drawView overwrites it with the attribute sizes.
        textPaint.setTextSize(DisplayUtils.sp2px(context, 12));
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
    }

    private void initRect() {
        rectF = new RectF();
        rect = new Rect();
        src = new Rect();
        srcDst = new Rect();
        path = new Path();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets the measured size; the two helper results are only logged and do
        // not change it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = getMeasureWidth(widthMeasureSpec);
        int heightSize = getMeasureHeight(heightMeasureSpec);
        Log.e(TAG, "onMeasure_Width:" + widthSize);
        Log.e(TAG, "onMeasure_Height" + heightSize);
    }

    private int getMeasureHeight(int heightMeasureSpec) {
        int wrapHeight = (int) (getPaddingLeft() + getPaddingRight() + paint.measureText(""));
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.EXACTLY: {
                // 100px 100dp 300dp ---> match_parent
                heightSize = heightSize;
                break;
            }
            case MeasureSpec.AT_MOST: {
                // wrap_content
                heightSize = Math.min(0, heightSize);
                break;
            }
            case MeasureSpec.UNSPECIFIED: {
                heightSize = wrapHeight;
                break;
            }
        }
        return heightSize;
    }

    private int getMeasureWidth(int widthMeasureSpec) {
        // 建议值 父亲view 建议的值 但是孩子要有自己的尺寸的时候....
        int wrapWidth = (int) (getPaddingTop() + getPaddingBottom() + paint.measureText(""));
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.EXACTLY: {
                // 100px 100dp 300dp ---> match_parent
                widthSize = widthSize;
                break;
            }
            case MeasureSpec.AT_MOST: {
                // wrap_content
                widthSize = Math.min(0, widthSize);
                break;
            }
            case MeasureSpec.UNSPECIFIED: {
                widthSize = wrapWidth;
                break;
            }
        }
        return widthSize;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawView(canvas);
    }

    private void drawView(Canvas canvas) {
        // Nothing is drawn for a null or empty list, not even the header.
        if (mEntitys == null) {
            return;
        }

        if (mEntitys.size() == 0) {
            return;
        }

        // "--" is shown, and the split falls back to the middle, when the header entity has no
        // data or an empty value.
        String totalBuy = "--";
        String totalSell = "--";

        if (mEntitys.get(0).isHasData()) {
            if (TextUtils.isEmpty(mEntitys.get(0).getBuy())) {
                totalBuy = "--";
            } else {
                totalBuy = mEntitys.get(0).getBuy();
            }

            if (TextUtils.isEmpty(mEntitys.get(0).getSell())) {
                totalSell = "--";
            } else {
                totalSell = mEntitys.get(0).getSell();
            }
        }


        float textTopHeight = 0;
        // Index of the first entity drawn as a row; the header entity is skipped, not removed.
        int firstRow = 0;
        // 绘制顶部总体条
        if (showCircle) {
            // 文字的高度
            int textHeight = (int) (textPaint.descent() - textPaint.ascent());
            // 多空比例
            String longTxt = context.getString(R.string.s_long_s) + " " + totalBuy + "%";
            String shortTxt = context.getString(R.string.s_short_s) + " " + totalSell + "%";

            textPaint.setTextSize(mAllTextSize);
            // Right-aligns the short text against the view's right edge.
            int shortTxtX = (int) (viewWidth - textPaint.measureText(shortTxt));

            textPaint.setColor(mAllLeftTextColor);
            canvas.drawText(longTxt, 0, textHeight, textPaint);
            textPaint.setColor(mAllRightTextColor);
            canvas.drawText(shortTxt, shortTxtX, textHeight, textPaint);

            // Rows start 34dp below the text baseline, leaving room for the 13dp header bar that
            // begins 7dp below it.
            textTopHeight = textHeight + ViewUtil.Dp2Px(34);


            // The header entity is not drawn again as a row; the caller's list is left as it is.
            firstRow = 1;

            // 总体条的尺寸
            float allCircleRound = ViewUtil.Dp2Px(13);
            // Gap around the split: the left part stops 1.5dp before it and the right part starts
            // 3dp after it.
            float allBorderWidth = ViewUtil.Dp2Px(1.5f);
            float allStartY = textHeight + ViewUtil.Dp2Px(7);
            float allEndY = allStartY + ViewUtil.Dp2Px(13);

            float centerAll = viewWidth / 100 * 50;
            if (totalBuy.equals("--") || totalSell.equals("--")) {
                centerAll = viewWidth / 100 * 50;
            } else if (TextUtils.isEmpty(totalBuy) && TextUtils.isEmpty(totalSell)) {
                centerAll = viewWidth / 100 * 50;
            } else if (!(TextUtils.isEmpty(totalBuy)) && !(TextUtils.isEmpty(totalSell))) {
                // Example: viewWidth 300 and buy "60" put the split at x=180; Float.parseFloat
                // throws NumberFormatException for non-numeric text, and that exception propagates
                // out of onDraw.
                centerAll = viewWidth / 100 * (Float.parseFloat(totalBuy));
            } else if (!(TextUtils.isEmpty(totalBuy)) && TextUtils.isEmpty(totalSell)) {
                centerAll = viewWidth / 100 * (Float.parseFloat(totalBuy));
            } else if (TextUtils.isEmpty(totalBuy) && !(TextUtils.isEmpty(totalSell))) {
                centerAll = viewWidth - viewWidth / 100 * (Float.parseFloat(totalSell));
            }

            paint.setColor(mAllLeftColor);
            rectF.set(0, allStartY, allCircleRound, allEndY);
            // A new Path each time replaces the one created in initRect.
            path = new Path();
            path.addRoundRect(rectF, new float[]{allCircleRound, allCircleRound, 0, 0, 0, 0, allCircleRound, allCircleRound}, Path.Direction.CW);
            path.moveTo(allCircleRound, allStartY);
            // The top edge ends at centerAll - 1.5dp and the bottom edge 13dp further left, so the
            // cut slants; with centerAll 180 and 1dp = 1px, the top ends at 178.5 and the bottom
            // at 165.5.
            path.lineTo(centerAll - allBorderWidth, allStartY);
            path.lineTo(centerAll - allCircleRound - allBorderWidth, allEndY);
            path.lineTo(allCircleRound, allEndY);
            path.close();
            canvas.drawPath(path, paint);

            paint.setColor(mAllRightColor);
            rectF.set(viewWidth - allCircleRound, allStartY, viewWidth, allEndY);
            path = new Path();
            path.addRoundRect(rectF, new float[]{0, 0, allCircleRound, allCircleRound, allCircleRound, allCircleRound, 0, 0}, Path.Direction.CW);
            path.moveTo(viewWidth - allCircleRound, allStartY);
            // Starts at centerAll + 3dp on top and 13dp further left at the bottom, parallel to
            // the left cut; with centerAll 180 that is 183 and 170, a 4.5dp gap.
            path.lineTo(centerAll + allBorderWidth * 2, allStartY);
            path.lineTo(centerAll - allCircleRound + allBorderWidth * 2, allEndY);
            path.lineTo(viewWidth - allCircleRound, allEndY);
            path.close();
            canvas.drawPath(path, paint);


        }

        if (showRound) {
            // With the header entity skipped, there may be no rows left to draw.
            if (mEntitys.size() == firstRow) {
                return;
            }

            // 单个条的高度和间距
            float circleRound = ViewUtil.Dp2Px(35);
            float marginTop = ViewUtil.Dp2Px(5);

            // 每条的尺寸
            for (int index = firstRow; index < mEntitys.size(); index++) {

                String buy = "--";
                String sell = "--";

                if (mEntitys.get(index).isHasData()) {
                    if (TextUtils.isEmpty(mEntitys.get(index).getBuy())) {
                        buy = "--";
                    } else {
                        buy = mEntitys.get(index).getBuy();
                    }

                    if (TextUtils.isEmpty(mEntitys.get(index).getSell())) {
                        sell = "--";
                    } else {
                        sell = mEntitys.get(index).getSell();
                    }
                }

                // Row n, counted from firstRow, starts at textTopHeight + 40dp × n; with the
                // header off, textTopHeight is 0 and the first row sits at the top.
                float startY = textTopHeight + (circleRound + marginTop) * (index - firstRow);
                float endY = startY + circleRound;

                // Same fallback and parsing as the header: the split is at buy percent of the
                // width, or at the middle when either value is "--".
                float center = viewWidth / 100 * 50;

                if (buy.equals("--") || sell.equals("--")) {
                    center = viewWidth / 100 * 50;
                } else if (TextUtils.isEmpty(buy) && TextUtils.isEmpty(sell)) {
                    center = viewWidth / 100 * 50;
                } else if (!(TextUtils.isEmpty(buy)) && !(TextUtils.isEmpty(sell))) {
                    center = viewWidth / 100 * Float.parseFloat(buy);
                } else if (!(TextUtils.isEmpty(buy)) && TextUtils.isEmpty(sell)) {
                    center = viewWidth / 100 * Float.parseFloat(buy);
                } else if (TextUtils.isEmpty(buy) && !(TextUtils.isEmpty(sell))) {
                    center = viewWidth - viewWidth / 100 * (Float.parseFloat(sell));
                }

                /**
                 * 绘制多空柱子
                 */

                paint.setColor(mItemLeftColor);
                rectF.set(0, startY, center, endY);
                path = new Path();
                // Corner radii are 5 raw pixels, not dp, on the outer corners only; the two halves
                // meet with square edges at center.
                path.addRoundRect(rectF, new float[]{5, 5, 0, 0, 0, 0, 5, 5}, Path.Direction.CW);
                canvas.drawPath(path, paint);

                paint.setColor(mItemRightColor);
                rectF.set(center, startY, viewWidth, endY);
                path = new Path();
                path.addRoundRect(rectF, new float[]{0, 0, 5, 5, 5, 5, 0, 0}, Path.Direction.CW);
                canvas.drawPath(path, paint);


                /**
                 * 绘制文字和icon
                 */
                textPaint.setColor(mItemTextColor);
                textPaint.setTextSize(mItemTextSize);
                // Baseline that centres the text vertically in the row: the row middle minus half
                // of descent + ascent, where ascent is negative.
                int textY = (int) (endY - circleRound / 2 - (textPaint.descent() + textPaint.ascent()) / 2);
                int iconBottom = (int) ((endY - circleRound / 2.0f) + (mItemIconHeight / 2.0f));
                int iconTop = (int) ((endY - circleRound / 2.0f) - (mItemIconHeight / 2.0f));
                // Text starts after a 5dp left margin, the 15dp icon slot and mItemIconMargin,
                // whether or not an icon is drawn.
                int iconLeft = (int) (ViewUtil.Dp2Px(5) + mItemIconWidth);
                int textX = (int) (iconLeft + mItemIconMargin);
                Bitmap icon = mIcons.get(mEntitys.get(index).getName());
                if (icon != null) {
                    // Builds a new scaled bitmap on every draw of every row that has an icon.
                    icon = changeBitmapSize(icon);
                    int iconWidth = icon.getWidth();
                    int iconHeight = icon.getHeight();
                    src.set(0, 0, iconWidth, iconHeight);
                    // Equals 5dp plus the scaled width, so the destination keeps the bitmap's own
                    // aspect ratio; a 40x20 source scaled to 15dp high becomes 30dp wide.
                    int iconStartX = (int) (iconLeft + (iconWidth - mItemIconWidth));
                    int iconStartY = iconTop;
                    int iconEndY = iconBottom;
                    srcDst.set(ViewUtil.Dp2Px(5), iconStartY, iconStartX, iconEndY);
                    // Resetting clears the colour and the antialias and dither flags set in
                    // initPaint; later bars set the colour again but are drawn without those
                    // flags.
                    paint.reset();
                    canvas.drawBitmap(icon, src, srcDst, paint);
                }
                canvas.drawText(mEntitys.get(index).getName(), textX, textY, textPaint);

                String buyTemp = context.getString(R.string.s_long_s) + " " + buy + "%      " + context.getString(R.string.s_short_s) + " " + sell + "%";
                // Right-aligned with a 10dp margin, measured at the mItemTextSize set above.
                textX = (int) (viewWidth - textPaint.measureText(buyTemp) - ViewUtil.Dp2Px(10));
                canvas.drawText(buyTemp, textX, textY, textPaint);
            }
        }


    }

    private Bitmap changeBitmapSize(Bitmap mBitmap) {
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // 按图标高度等比缩放
        float scale = mItemIconHeight / height;
        //取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        //得到新的图片
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height, matrix, true);
        return mBitmap;
    }

    /**
     * 设置整条颜色
     *
     * @param mAllLeftColor
     */
    public void setmAllLeftColor(int mAllLeftColor) {
        // Like the other colour setters here, it only stores the value; the change appears on the
        // next draw.
        this.mAllLeftColor = mAllLeftColor;
    }

    public void setmAllRightColor(int mAllRightColor) {
        this.mAllRightColor = mAllRightColor;
    }

    public void setmAllLeftTextColor(int mAllLeftTextColor) {
        this.mAllLeftTextColor = mAllLeftTextColor;
    }

    public void setmAllRightTextColor(int mAllRightTextColor) {
        this.mAllRightTextColor = mAllRightTextColor;
    }

    public void setmItemLeftColor(int mItemLeftColor) {
        this.mItemLeftColor = mItemLeftColor;
    }

    public void setmItemRightColor(int mItemRightColor) {
        this.mItemRightColor = mItemRightColor;
    }

    public void setEntitys(List<SkeetProgressBarEntity> entitys) {
        // The list is kept by reference and not copied; when showCircle is true its first element
        // is drawn as the header and not as a row.
        mEntitys = entitys;
        invalidate();
    }

    public void setIcons(String key, Bitmap bitmap) {
        // Replaces any bitmap already stored under the same key; no redraw is requested, so the
        // icon appears on the next draw.
        mIcons.put(key, bitmap);
    }
}
