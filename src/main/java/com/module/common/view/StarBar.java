/*
 * Draws a horizontal row of star bitmaps for a review rating: the first starProgress stars use the
 * selected image and the rest use the normal image. initAttrs fills the count, spacing, progress
 * and both image resources from XML, or from the constants when an attribute is absent. It also
 * decodes both bitmaps before the constructor reads the star width from the normal one. onMeasure
 * sizes the view to fit the row exactly, and onDraw paints it. The chained setters change one
 * field and then call reDraw, which requests a new layout only when the row's width can change.
 */
package com.module.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.module.common.R;

/**
 * 描述：评论-星级指示器
 */
public class StarBar extends View {
    private static final int DEFAULT_STAR_COUNT = 3;//默认星星个数
    private static final int DEFAULT_STAR_SPACE = 0;//默认星星间距
    private static final int DEFAULT_STAR_PROGRESS = 0;//默认星星进度
    private static final int DEFAULT_STAR_SRC = R.drawable.login_invisible;//默认星星图片资源
    private static final int DEFAULT_SELECTED_STAR_SRC = R.drawable.login_invisible;//默认被选择的星星图片资源

    protected Bitmap starBitmap;
    protected Bitmap selectedStarBitmap;

    private int starCount;
    private int starSpace;
    private int starProgress;

    private int starSrc;
    private int selectedStarSrc;
    private int starWidth;
    private Paint paint;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        // This must run after initAttrs because starBitmap has to be decoded first; the same width
        // is then used to place both the normal and the selected images.
        starWidth = starBitmap.getWidth();//星星宽度
        paint = new Paint();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // attrs 为 null 时取默认值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarBar);
        // Each attribute falls back to its constant when the layout does not set it, so a StarBar
        // built from code alone shows 3 stars with no gap and no progress.
        starCount = typedArray.getInteger(R.styleable.StarBar_star_count, DEFAULT_STAR_COUNT);
        starSpace = typedArray.getDimensionPixelOffset(R.styleable.StarBar_star_space, DEFAULT_STAR_SPACE);
        starProgress = typedArray.getInteger(R.styleable.StarBar_star_progress, DEFAULT_STAR_PROGRESS);
        starSrc = typedArray.getResourceId(R.styleable.StarBar_star_src, DEFAULT_STAR_SRC);
        selectedStarSrc = typedArray.getResourceId(R.styleable.StarBar_selected_star_src, DEFAULT_SELECTED_STAR_SRC);
        // Only the resource ids are needed after this, so the TypedArray is recycled before the
        // bitmaps are decoded.
        typedArray.recycle();
        starBitmap = BitmapFactory.decodeResource(getResources(), starSrc);
        selectedStarBitmap = BitmapFactory.decodeResource(getResources(), selectedStarSrc);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < starCount; i++) {
            // Each star is shifted right by the widths and gaps of the stars before it; with width
            // 40 and space 10, the stars land at x = 0, 50 and 100.
            int left = (i * starWidth) + (i * starSpace);
            // Stars are counted from 1 here, so progress 2 fills the first two stars and progress
            // 0 fills none.
            if ((i + 1) <= starProgress)
                canvas.drawBitmap(selectedStarBitmap, left, 0, paint);
            else
                canvas.drawBitmap(starBitmap, left, 0, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Once both bitmaps exist, the row's exact size replaces whatever super chose, whatever
        // the parent allows; 3 stars of width 40 with space 10 give 40*3 + 10*2 = 140 wide and the
        // star height tall.
        if (starBitmap != null && selectedStarBitmap != null) {
            int starHeight = starBitmap.getHeight();
            setMeasuredDimension(starWidth * starCount + starSpace * (starCount - 1), starHeight);
        }
    }

    /**
     * 重新绘制
     */
    private void reDraw(boolean needReLayout) {
        if (needReLayout)
            requestLayout();//重新布局，计算控件宽高
        invalidate();//重新绘制
    }

    public StarBar setStarCount(int starCount) {
        // Zero or negative counts fall back to 3, and the layout is redone because the measured
        // width depends on the count.
        this.starCount = starCount <= 0 ? DEFAULT_STAR_COUNT : starCount;
        reDraw(true);
        return this;
    }

    public StarBar setStarSpace(int starSpace) {
        this.starSpace = starSpace;
        reDraw(true);
        return this;
    }

    public StarBar setStarProgress(int starProgress) {
        // Values outside 0..starCount are dropped without any change, and a valid value only needs
        // a redraw because progress does not affect the size.
        if (starProgress < 0 || starProgress > starCount)
            return this;
        this.starProgress = starProgress;
        reDraw(false);
        return this;
    }

    public StarBar setStarSrc(int starSrc) {
        this.starSrc = starSrc;
        starBitmap = BitmapFactory.decodeResource(getResources(), starSrc);
        reDraw(false);
        return this;
    }

    public StarBar setSelectedStarSrc(int selectedStarSrc) {
        this.selectedStarSrc = selectedStarSrc;
        selectedStarBitmap = BitmapFactory.decodeResource(getResources(), selectedStarSrc);
        reDraw(false);
        return this;
    }

}
