/*
 * Draws a candlestick chart from an IAdapter and reacts to touch. setAdapter and mDataSetObserver
 * bring data in, updating mItemCount, scroll and selection. Each onDraw runs calculateValue to fix
 * mLeftX, the visible index range and the value-to-y scales, then draws the grid, candles or close
 * line, indicator lines and text, axis labels, price lines and the selector. calculateRects splits
 * the height into areas and must rerun when the size or the number of main or child indicators
 * changes. A GestureDetector and a ScaleGestureDetector change mScrollX, mScaleX and
 * mSelectedIndex, and computeScroll drives flings from the OverScroller.
 */
package com.module.chart.base;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import com.module.chart.Interface.ICandle;
import com.module.chart.calculator.BOLL;
import com.module.chart.calculator.MA;
import com.module.chart.draw.LineDraw;
import com.module.chart.entity.KLineEntity;
import com.module.chart.formatter.TimeFormatter;
import com.module.chart.formatter.ValueFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * K线图：主图（蜡烛或收盘价折线，叠加 MA / BOLL）加最多两个副图指标，可拖动、惯性滑动、双指缩放，
 * 长按选中一根K线。
 * <p>
 * 横向坐标：第 i 根K线的中心 x = mLeftX + (i + 0.5) * 点宽，点宽 = mPointWidth * mScaleX。
 * mScrollX 为把内容向右拖动的像素，0 表示最新一根贴着右边（数据不足一屏时从左边开始排）。
 */
public abstract class BaseKLineChartView extends View {

    /**
     * Bounds for mScaleX, so a candle slot stays between half and two and a half times
     * mPointWidth.
     */
    private static final float SCALE_MIN = 0.5f;
    private static final float SCALE_MAX = 2.5f;

    private IAdapter<KLineEntity> mAdapter;
    private int mItemCount;
    /**
     * True at start and after onInvalidated; the next onChanged then sets mScrollX to 0 and clears
     * it, so later updates keep the user's scroll.
     */
    private boolean mResetScroll = true;

    /**
     * Unscaled slot width and body width of one candle; both start at 0 and are never assigned
     * here, and indexOfX divides by the slot width, so a subclass has to set them positive before
     * drawing.
     */
    protected float mPointWidth;
    protected float mCandleWidth;
    private float mScaleX = 1;
    private float mScrollX;
    /**
     * Extra pixels allowed past both ends; 0 by default, so scrolling stops at the data edges.
     */
    private float mOverScrollRange;
    /**
     * Screen x of the left edge of item 0, recomputed by calculateValue on every draw.
     */
    private float mLeftX;
    /**
     * Inclusive range of visible items, clamped into 0..mItemCount - 1.
     */
    private int mStartIndex;
    private int mStopIndex;

    private int mGridRows = 4;
    private int mGridColumns = 4;

    private final RectF mMainRect = new RectF();
    private final List<RectF> mChildRects = new ArrayList<>();
    private final List<IChartDraw> mChildDraws = new ArrayList<>();
    /**
     * Indexed like mChildDraws and mChildRects; setChildDraws reallocates all three at the new
     * size.
     */
    private float[] mChildMax = new float[0];
    private float[] mChildMin = new float[0];
    private float[] mChildScaleY = new float[0];

    /**
     * Price at the main rect's top edge, and pixels per price unit; getMainY and getMainValue
     * convert with them.
     */
    private float mMainMaxValue;
    private float mMainScaleY;

    private boolean mMainDrawLine;
    private final List<LineDraw<ICandle>> mMainDraws = new ArrayList<>();

    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mSelectedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mUpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mDownPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 各指标的第 1 到 4 条线（收盘价折线用第一支） */
    protected final Paint[] mIndexPaints = {new Paint(Paint.ANTI_ALIAS_FLAG), new Paint(Paint.ANTI_ALIAS_FLAG),
            new Paint(Paint.ANTI_ALIAS_FLAG), new Paint(Paint.ANTI_ALIAS_FLAG)};
    /**
     * Labels come from a lambda, so MA's static period fields are read each time LineDraw asks for
     * labels, not once at construction.
     */
    private final LineDraw<ICandle> mMADraw = new LineDraw<>(() -> new String[]{null, "MA" + MA.indexNumberOneChange,
            "MA" + MA.indexNumberTwoChange, "MA" + MA.indexNumberThreeChange}, mIndexPaints, ICandle::getMaOne, ICandle::getMaTwo, ICandle::getMaThree);
    private final LineDraw<ICandle> mBOLLDraw = new LineDraw<>(() -> new String[]{"BOLL(" + BOLL.indexNumberOneChange + "," + BOLL.indexNumberTwoChange + ")  ",
            "UP", "MB", "DN"}, mIndexPaints, ICandle::getUp, ICandle::getMb, ICandle::getDn);
    private final Paint mPriceLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * drawSelector reads indexes 0 to 7, so a subclass must fill at least eight labels before a
     * selection is drawn with mShowSelector on.
     */
    protected String[] mSelectorLabels;
    protected int mSelectorBackgroundColor;

    private IValueFormatter mValueFormatter = new ValueFormatter();
    private IDateTimeFormatter mDateTimeFormatter = new TimeFormatter(2, TimeZone.getDefault());
    private IDateTimeFormatter mLongDateTimeFormatter = new TimeFormatter(TimeZone.getDefault());

    /**
     * -1 means no selection; when 0 or more, onDraw shows this item's indicator values and the
     * selector.
     */
    private int mSelectedIndex = -1;
    /**
     * Set by onLongPress and cleared on a second pointer, up or cancel; while set, finger moves
     * change the selection instead of scrolling.
     */
    private boolean isLongPress;
    /**
     * Recomputed from the pointer count on every touch event.
     */
    private boolean isMultipleTouch;
    private boolean mShowSelector = true;
    private boolean mInterAct = true;
    private OnSelectedChangedListener mOnSelectedChangedListener;
    private final List<OnChartValueChangeListener> mValueChangeListeners = new ArrayList<>();

    private final OverScroller mScroller;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mItemCount = mAdapter.getCount();
            if (mResetScroll) {
                mScrollX = 0;
                mResetScroll = false;
            }
            // Drops a selection past the new end, e.g. index 45 when the series shrinks from 50
            // items to 40.
            if (mSelectedIndex >= mItemCount) {
                mSelectedIndex = -1;
            }
            // Re-clamped because a shorter series lowers getMaxScrollX.
            clampScroll();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            // 新的一组数据：回到最新一根，取消选中
            mResetScroll = true;
            mSelectedIndex = -1;
        }
    };

    public BaseKLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling on touch down, so a tap halts the chart where it is.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so a 30 px drag to the right
                // gives -30 and mScrollX grows by 30, showing older candles.
                if (!isLongPress && !isMultipleTouch) {
                    // Keeps a scrolling parent from taking the drag; onTouchEvent releases this on
                    // up or cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    cancelSelected();
                    mScrollX -= distanceX;
                    clampScroll();
                    invalidate();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!isLongPress && !isMultipleTouch) {
                    // Uses the same bounds as clampScroll; computeScroll then copies the
                    // scroller's position into mScrollX on each frame.
                    mScroller.fling((int) mScrollX, 0, (int) velocityX, 0,
                            (int) getMinScrollX(), (int) getMaxScrollX(), 0, 0);
                    postInvalidateOnAnimation();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                isLongPress = true;
                // Claims the gesture, so later finger moves stay here and drag the selection.
                getParent().requestDisallowInterceptTouchEvent(true);
                selectAt(e.getX());
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Any single tap clears the selection.
                cancelSelected();
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: at 2.0 a pinch factor of 1.5 would give 3.0, but the result is held at
                // 2.5. mScrollX is kept, so with mScrollX at 0 the newest candle stays at the
                // right edge while zooming.
                mScaleX = Math.max(SCALE_MIN, Math.min(SCALE_MAX, mScaleX * detector.getScaleFactor()));
                clampScroll();
                invalidate();
                return true;
            }
        });
        // Dashed price lines: 8 px drawn, 4 px gap.
        mPriceLinePaint.setPathEffect(new DashPathEffect(new float[]{8, 4}, 0));
    }

    // ************** 数据 ************** //

    public void setAdapter(IAdapter<KLineEntity> adapter) {
        // Calls onChanged at once, so the current count and the pending scroll reset apply without
        // waiting for a notify.
        mAdapter = adapter;
        adapter.registerDataSetObserver(mDataSetObserver);
        mDataSetObserver.onChanged();
    }

    public Object getItem(int position) {
        return mAdapter == null ? null : mAdapter.getItem(position);
    }

    /**
     * 换副图，最多两个
     */
    protected void setChildDraws(List<IChartDraw> draws) {
        // Rects are recomputed because the number of children sets each child's height.
        mChildDraws.clear();
        mChildDraws.addAll(draws);
        mChildMax = new float[draws.size()];
        mChildMin = new float[draws.size()];
        mChildScaleY = new float[draws.size()];
        calculateRects();
        invalidate();
    }

    /**
     * 主图叠加的两个指标位置，取 IndexStatus 的 index，0 为空
     */
    public void setMainIndex(int mainIndex1, int mainIndex2) {
        mMainDraws.clear();
        // MA is always added before BOLL, whatever the argument order; passing the same index
        // twice adds its draw once, and any other value adds nothing.
        if (mainIndex1 == MA.INDEX || mainIndex2 == MA.INDEX) {
            mMainDraws.add(mMADraw);
        }
        if (mainIndex1 == BOLL.INDEX || mainIndex2 == BOLL.INDEX) {
            mMainDraws.add(mBOLLDraw);
        }
        // Each main draw takes one text line above the main rect, so the layout changes with their
        // count.
        calculateRects();
        invalidate();
    }

    /**
     * true 画收盘价折线，false 画蜡烛
     */
    public void setMainDrawLine(boolean mainDrawLine) {
        mMainDrawLine = mainDrawLine;
        invalidate();
    }

    // ************** 坐标 ************** //

    private float pointWidth() {
        return mPointWidth * mScaleX;
    }

    private float getMinScrollX() {
        return -mOverScrollRange;
    }

    private float getMaxScrollX() {
        // Example: 200 items at a slot width of 10 in a 1000 px view give 1000 plus the
        // over-scroll range; 80 items (800 px) fit the view, leaving only the range.
        return Math.max(0, mItemCount * pointWidth() - getWidth()) + mOverScrollRange;
    }

    private void clampScroll() {
        mScrollX = Math.max(getMinScrollX(), Math.min(getMaxScrollX(), mScrollX));
    }

    /**
     * 第 position 根K线中心的屏幕 x
     */
    public float getX(int position) {
        return mLeftX + (position + 0.5f) * pointWidth();
    }

    private int indexOfX(float x) {
        // floor keeps positions left of item 0 negative, e.g. x = mLeftX - 1 gives -1 rather than
        // 0.
        return (int) Math.floor((x - mLeftX) / pointWidth());
    }

    public float getMainY(float value) {
        // mMainMaxValue maps to the main rect's top, and y grows by mMainScaleY pixels for each
        // unit the price falls.
        return mMainRect.top + (mMainMaxValue - value) * mMainScaleY;
    }

    public float getMainValue(float y) {
        return mMainMaxValue - (y - mMainRect.top) / mMainScaleY;
    }

    private float getChildY(int child, float value) {
        // A child of -1 means the draw is not a child chart and falls back to the main chart's
        // mapping.
        return child < 0 ? getMainY(value) : mChildRects.get(child).top + (mChildMax[child] - value) * mChildScaleY[child];
    }

    public int getChartWidth() {
        return getWidth();
    }

    /**
     * 把文字的垂直中心 y 换成 drawText 用的基线 y
     */
    public float fixTextYBaseBottom(float y) {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Example: ascent -20 and descent 5 give y + 12.5 - 5 = y + 7.5, which centres the glyph
        // box on y.
        return y + (fm.descent - fm.ascent) / 2 - fm.descent;
    }

    private float textHeight() {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * 一行指标文字的高度
     */
    private float lineHeight() {
        return textHeight() + 4;
    }

    /**
     * 最下面一个副图（没有副图时主图）的底边
     */
    private float chartBottom() {
        return mChildRects.isEmpty() ? mMainRect.bottom : mChildRects.get(mChildRects.size() - 1).bottom;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculateRects();
        clampScroll();
    }

    /**
     * 主图顶部留指标文字行，底部留时间；副图每个占 20%（只有一个时 25%），上方一行文字
     */
    protected void calculateRects() {
        float lineHeight = lineHeight();
        // One text line per main draw, with at least one line even when there are none.
        float top = lineHeight * Math.max(1, mMainDraws.size());
        // The last line at the bottom is kept for time labels.
        float height = getHeight() - top - lineHeight;
        int n = mChildDraws.size();
        // Example: 600 px of height with two children gives 120 px each and a 360 px main rect;
        // one child gives 150 px and a 450 px main rect.
        float childHeight = n == 0 ? 0 : height * (n == 1 ? 0.25f : 0.2f);
        mMainRect.set(0, top, getWidth(), top + height - childHeight * n);
        mChildRects.clear();
        for (int i = 0; i < n; i++) {
            float childTop = mMainRect.bottom + childHeight * i;
            // Each child rect starts one text line below its slot top, leaving room for its
            // indicator text.
            mChildRects.add(new RectF(0, childTop + lineHeight, getWidth(), childTop + childHeight));
        }
    }

    /**
     * 算可见范围和各区域的最大最小值；主图范围变了就通知价格线等叠加视图
     */
    private void calculateValue() {
        float w = pointWidth();
        float dataWidth = mItemCount * w;
        // Example: 200 items of width 10 in a 1000 px view with mScrollX 0 give mLeftX -1000, so
        // items 100 to 199 fill the screen; data narrower than the view starts at x 0 plus
        // mScrollX.
        mLeftX = (dataWidth > getWidth() ? getWidth() - dataWidth : 0) + mScrollX;
        // Clamped so a chart scrolled past either end still reads valid indexes.
        mStartIndex = Math.max(0, Math.min(mItemCount - 1, indexOfX(0)));
        mStopIndex = Math.max(0, Math.min(mItemCount - 1, indexOfX(getWidth())));

        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        for (int i = mStartIndex; i <= mStopIndex; i++) {
            ICandle point = (ICandle) getItem(i);
            // Line mode scales to closes only; candle mode needs the wicks, so it uses highs and
            // lows.
            max = Math.max(max, mMainDrawLine ? point.getClosePrice() : point.getHighPrice());
            min = Math.min(min, mMainDrawLine ? point.getClosePrice() : point.getLowPrice());
        }
        float[] range = valueRange(max, min, mMainDraws);
        float scaleY = mMainRect.height() / (range[0] - range[1]);
        // Listeners fire only when the price mapping actually changes, not on every frame.
        if (range[0] != mMainMaxValue || scaleY != mMainScaleY) {
            mMainMaxValue = range[0];
            mMainScaleY = scaleY;
            for (OnChartValueChangeListener listener : mValueChangeListeners) {
                listener.onChartValueChanged();
            }
        }

        for (int c = 0; c < mChildDraws.size(); c++) {
            // Each child is ranged alone from empty seed values, so only its own indicator's
            // values count.
            range = valueRange(-Float.MAX_VALUE, Float.MAX_VALUE, mChildDraws.subList(c, c + 1));
            mChildMax[c] = range[0];
            mChildMin[c] = range[1];
            mChildScaleY[c] = mChildRects.get(c).height() / (range[0] - range[1]);
        }
    }

    /**
     * 可见K线上 draws 的最大最小值并入 max/min，再上下各留 5% 空间；最大等于最小时撑开一点，免得除以 0
     */
    @SuppressWarnings("unchecked")
    private float[] valueRange(float max, float min, List<? extends IChartDraw> draws) {
        for (IChartDraw draw : draws) {
            for (int i = mStartIndex; i <= mStopIndex; i++) {
                max = Math.max(max, draw.getMaxValue(getItem(i), null));
                min = Math.min(min, draw.getMinValue(getItem(i), null));
            }
        }
        // max < min only when nothing was merged; the range 1..0 keeps the scale finite.
        if (max < min) {
            return new float[]{1, 0};
        }
        // Example: 100..110 pads 0.5 on each side to 99.5..110.5; a flat 50 pads 2.5; a flat 0
        // pads 1.
        float d = max > min ? (max - min) * 0.05f : max == 0 ? 1 : Math.abs(max) * 0.05f;
        return new float[]{max + d, min - d};
    }

    // ************** 绘制 ************** //

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing before the view has a width, and when the text lines leave no height for
        // the main chart.
        if (getWidth() == 0 || mMainRect.height() <= 0) {
            return;
        }
        drawGrid(canvas);
        // With no data only the grid is drawn.
        if (mItemCount == 0) {
            return;
        }
        // Must run before any step that turns values or indexes into pixels.
        calculateValue();
        drawMain(canvas);
        // 指标线画在各自区域里，指标文字在区域上方（选中时为选中的一根，否则为最右一根）
        int position = mSelectedIndex >= 0 ? mSelectedIndex : mStopIndex;
        drawLines(canvas, mMainRect, mMainDraws);
        for (int m = 0; m < mMainDraws.size(); m++) {
            // Main text lines stack from the top, each centred in its own line.
            mMainDraws.get(m).drawText(canvas, this, position, 0, fixTextYBaseBottom(lineHeight() * (m + 0.5f)));
        }
        for (int c = 0; c < mChildDraws.size(); c++) {
            drawLines(canvas, mChildRects.get(c), mChildDraws.subList(c, c + 1));
            // Child text is centred in the line reserved above each child rect.
            mChildDraws.get(c).drawText(canvas, this, position, 0, fixTextYBaseBottom(mChildRects.get(c).top - lineHeight() / 2));
        }
        // Drawn after the lines so labels, price tags and then the selector sit on top.
        drawAxisText(canvas);
        drawPriceLines(canvas);
        if (mSelectedIndex >= 0) {
            drawSelector(canvas, mSelectedIndex);
        }
    }

    private void drawGrid(Canvas canvas) {
        float rowSpace = mMainRect.height() / mGridRows;
        // Draws mGridRows + 1 horizontal lines, covering both edges of the main rect; vertical
        // lines skip the two outer edges.
        for (int i = 0; i <= mGridRows; i++) {
            canvas.drawLine(0, mMainRect.top + rowSpace * i, getWidth(), mMainRect.top + rowSpace * i, mGridPaint);
        }
        for (RectF rect : mChildRects) {
            canvas.drawLine(0, rect.top, getWidth(), rect.top, mGridPaint);
            canvas.drawLine(0, rect.bottom, getWidth(), rect.bottom, mGridPaint);
        }
        float columnSpace = getWidth() / (float) mGridColumns;
        for (int i = 1; i < mGridColumns; i++) {
            canvas.drawLine(columnSpace * i, mMainRect.top, columnSpace * i, chartBottom(), mGridPaint);
        }
    }

    private void drawMain(Canvas canvas) {
        canvas.save();
        // The clip keeps candles and wicks outside the value range or partly off screen inside the
        // main rect.
        canvas.clipRect(mMainRect);
        float candleWidth = mCandleWidth * mScaleX;
        for (int i = mStartIndex; i <= mStopIndex; i++) {
            ICandle point = (ICandle) getItem(i);
            float x = getX(i);
            if (mMainDrawLine) {
                // Each segment joins a candle to the one before it, so item 0 starts none and the
                // first visible segment reaches in from off screen.
                if (i > 0) {
                    ICandle last = (ICandle) getItem(i - 1);
                    canvas.drawLine(getX(i - 1), getMainY(last.getClosePrice()), x, getMainY(point.getClosePrice()), mIndexPaints[0]);
                }
            } else {
                // Equal open and close counts as up.
                Paint paint = point.getClosePrice() >= point.getOpenPrice() ? mUpPaint : mDownPaint;
                canvas.drawLine(x, getMainY(point.getHighPrice()), x, getMainY(point.getLowPrice()), paint);
                float open = getMainY(point.getOpenPrice());
                float close = getMainY(point.getClosePrice());
                // 开收相等时至少画 1px
                canvas.drawRect(x - candleWidth / 2, Math.min(open, close), x + candleWidth / 2,
                        Math.max(Math.max(open, close), Math.min(open, close) + 1), paint);
            }
        }
        canvas.restore();
    }

    /**
     * 在 rect 里画 draws 的各段指标线
     */
    @SuppressWarnings("unchecked")
    private void drawLines(Canvas canvas, RectF rect, List<? extends IChartDraw> draws) {
        canvas.save();
        canvas.clipRect(rect);
        for (IChartDraw draw : draws) {
            // Starts at 1 at least, because each segment needs the previous item.
            for (int i = Math.max(1, mStartIndex); i <= mStopIndex; i++) {
                draw.drawTranslated(getItem(i - 1), getItem(i), getX(i - 1), getX(i), canvas, this, i);
            }
        }
        canvas.restore();
    }

    /**
     * 指标画线：draw 是调用方自己，据此找到它所在的副图区域（不是副图时画在主图）
     */
    public void drawChildLine(IChartDraw draw, Canvas canvas, Paint paint, float startX, float startValue, float stopX, float stopValue) {
        // indexOf returns -1 for draws on the main chart, which getChildY maps with getMainY.
        int child = mChildDraws.indexOf(draw);
        canvas.drawLine(startX, getChildY(child, startValue), stopX, getChildY(child, stopValue), paint);
    }

    /**
     * 右侧价格刻度、副图最大最小值、底部时间
     */
    private void drawAxisText(Canvas canvas) {
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        float rowSpace = mMainRect.height() / mGridRows;
        for (int i = 0; i <= mGridRows; i++) {
            float y = mMainRect.top + rowSpace * i;
            // The top label is moved below the top line so it stays in view; the others sit 2 px
            // above their line.
            float baseline = i == 0 ? fixTextYBaseBottom(y + textHeight() / 2) : y - 2;
            canvas.drawText(formatValue(getMainValue(y)), getWidth(), baseline, mTextPaint);
        }
        for (int c = 0; c < mChildDraws.size(); c++) {
            RectF rect = mChildRects.get(c);
            IValueFormatter formatter = mChildDraws.get(c).getValueFormatter();
            canvas.drawText(formatter.format(mChildMax[c]), getWidth(), fixTextYBaseBottom(rect.top + textHeight() / 2), mTextPaint);
            canvas.drawText(formatter.format(mChildMin[c]), getWidth(), rect.bottom - 2, mTextPaint);
        }
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float y = fixTextYBaseBottom((chartBottom() + getHeight()) / 2);
        float columnSpace = getWidth() / (float) mGridColumns;
        for (int i = 1; i < mGridColumns; i++) {
            // Time labels go only at the inner grid columns, and only where a candle lies under
            // that column.
            int index = indexOfX(columnSpace * i);
            if (index >= 0 && index < mItemCount) {
                canvas.drawText(mDateTimeFormatter.format(mAdapter.getDate(index)), columnSpace * i, y, mTextPaint);
            }
        }
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * 最新一根的卖价(收盘)与买价横线，价格标在右边
     */
    private void drawPriceLines(Canvas canvas) {
        // mItemCount is at least 1 here, because onDraw returns earlier when it is 0.
        ICandle last = (ICandle) getItem(mItemCount - 1);
        drawPriceLine(canvas, last.getClosePrice(), mUpPaint.getColor());
        // A bid close of 0 is treated as absent and draws no second line.
        if (last.getBidClosePrice() != 0) {
            drawPriceLine(canvas, last.getBidClosePrice(), mDownPaint.getColor());
        }
    }

    private void drawPriceLine(Canvas canvas, float price, int color) {
        float y = getMainY(price);
        // Prices outside the visible main range draw nothing.
        if (y < mMainRect.top || y > mMainRect.bottom) {
            return;
        }
        String text = formatValue(price);
        // 4 px of padding on each side of the price tag.
        float textWidth = mTextPaint.measureText(text) + 8;
        mPriceLinePaint.setColor(color);
        canvas.drawLine(0, y, getWidth() - textWidth, y, mPriceLinePaint);
        mSelectorPaint.setColor(color);
        float half = textHeight() / 2;
        canvas.drawRect(getWidth() - textWidth, y - half, getWidth(), y + half, mSelectorPaint);
        // mTextPaint is shared by all text, so its colour is swapped for the tag and then
        // restored.
        int textColor = mTextPaint.getColor();
        mTextPaint.setColor(mSelectorBackgroundColor);
        canvas.drawText(text, getWidth() - textWidth + 4, fixTextYBaseBottom(y), mTextPaint);
        mTextPaint.setColor(textColor);
    }

    /**
     * 选中的十字线；mShowSelector 时再画信息框，框放在远离选中点的一侧
     */
    private void drawSelector(Canvas canvas, int position) {
        float x = getX(position);
        canvas.drawLine(x, mMainRect.top, x, chartBottom(), mSelectedLinePaint);
        ICandle point = (ICandle) getItem(position);
        float y = getMainY(point.getClosePrice());
        canvas.drawLine(0, y, getWidth(), y, mSelectedLinePaint);
        if (!mShowSelector) {
            return;
        }

        String[] datas = getSelectedDatas(position);
        // 框里的顺序：时间、开、高、低、收、涨跌额、涨跌幅、成交量，各冠以 mSelectorLabels 里的名字
        int[] order = {7, 1, 3, 2, 0, 4, 6, 5};
        String[] values = new String[order.length];
        float lineHeight = lineHeight();
        float width = 0;
        for (int i = 0; i < values.length; i++) {
            // Example: row 0 takes datas[7], the time, and row 4 takes datas[0], the close.
            values[i] = mSelectorLabels[i] + " " + datas[order[i]];
            width = Math.max(width, mTextPaint.measureText(values[i]));
        }
        width += 16;
        // A selected candle in the right half puts the box at the left edge; otherwise the box
        // goes to the right.
        float left = x > getWidth() / 2f ? 4 : getWidth() - width - 4;
        float top = mMainRect.top + 4;
        mSelectorPaint.setColor(mSelectorBackgroundColor);
        canvas.drawRect(left, top, left + width, top + lineHeight * values.length + 8, mSelectorPaint);
        canvas.drawRect(left, top, left + width, top + lineHeight * values.length + 8, mSelectedLinePaint);
        for (int i = 0; i < values.length; i++) {
            canvas.drawText(values[i], left + 8, fixTextYBaseBottom(top + 4 + lineHeight * (i + 0.5f)), mTextPaint);
        }
    }

    /**
     * 选中K线的数据：收、开、低、高、涨跌额（涨为 "+"）、成交量、涨跌幅、时间、昨收
     */
    private String[] getSelectedDatas(int position) {
        ICandle point = (ICandle) getItem(position);
        // Example: close 10.5 with previous close 10 gives change 0.5 and rate 5.00, both prefixed
        // with '+'; a previous close of 0 gives a rate of 0.
        float change = point.getClosePrice() - point.getPreClosePrice();
        float rate = point.getPreClosePrice() == 0 ? 0 : change / point.getPreClosePrice() * 100;
        String sign = change > 0 ? "+" : "";
        // Volume goes through Float.toString and BigDecimal to print with no exponent or trailing
        // zeros, e.g. 1500.0 becomes 1500.
        return new String[]{
                formatValue(point.getClosePrice()),
                formatValue(point.getOpenPrice()),
                formatValue(point.getLowPrice()),
                formatValue(point.getHighPrice()),
                sign + formatValue(change),
                new BigDecimal(Float.toString(point.getVolume())).stripTrailingZeros().toPlainString(),
                sign + String.format(Locale.ENGLISH, "%.2f", rate) + "%",
                mLongDateTimeFormatter.format(mAdapter.getDate(position)),
                formatValue(point.getPreClosePrice())
        };
    }

    // ************** 手势 ************** //

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch pass to views below while interaction is off.
        if (!mInterAct) {
            return false;
        }
        isMultipleTouch = event.getPointerCount() > 1;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // After a long press, a single-finger move drags the selection; isLongPress keeps
                // onScroll from also panning.
                if (isLongPress && !isMultipleTouch) {
                    selectAt(event.getX());
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger ends long-press mode, so the pinch scales instead.
                isLongPress = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isLongPress = false;
                // Releases the parent intercept claimed by a scroll or long press.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Both detectors see every event; onScroll and onFling ignore multi-touch, so a pinch does
        // not also pan.
        mGestureDetector.onTouchEvent(event);
        mScaleDetector.onTouchEvent(event);
        // Always consumes, so the whole gesture is delivered to this view.
        return true;
    }

    @Override
    public void computeScroll() {
        // Keeps posting frames until the fling ends.
        if (mScroller.computeScrollOffset()) {
            mScrollX = mScroller.getCurrX();
            clampScroll();
            postInvalidateOnAnimation();
        }
    }

    private void selectAt(float x) {
        if (mItemCount == 0) {
            return;
        }
        // Clamped into the visible range, so a finger past either edge selects the edge candle;
        // the listener and redraw run only when the index changes.
        int index = Math.max(mStartIndex, Math.min(mStopIndex, indexOfX(x)));
        if (index != mSelectedIndex) {
            mSelectedIndex = index;
            if (mOnSelectedChangedListener != null) {
                mOnSelectedChangedListener.onSelectedChanged(this, getSelectedDatas(index));
            }
            invalidate();
        }
    }

    private void cancelSelected() {
        if (mSelectedIndex >= 0) {
            mSelectedIndex = -1;
            if (mOnSelectedChangedListener != null) {
                mOnSelectedChangedListener.onSelectedCanceled(this);
            }
            invalidate();
        }
    }

    /**
     * false 时图表不响应触摸（拖动下单线时）
     */
    public void setInterAct(boolean interAct) {
        mInterAct = interAct;
    }

    public void setOverScrollRange(float overScrollRange) {
        // Clamped at once because the range sets both scroll bounds; no redraw is requested here.
        mOverScrollRange = overScrollRange;
        clampScroll();
    }

    // ************** 设置 ************** //

    public String formatValue(float value) {
        return mValueFormatter.format(value);
    }

    public IValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setValueFormatter(IValueFormatter valueFormatter) {
        mValueFormatter = valueFormatter;
        invalidate();
    }

    public IDateTimeFormatter getDateTimeFormatter() {
        return mDateTimeFormatter;
    }

    public void setDateTimeFormatter(IDateTimeFormatter dateTimeFormatter) {
        mDateTimeFormatter = dateTimeFormatter;
        invalidate();
    }

    public IDateTimeFormatter getLongDateTimeFormatter() {
        return mLongDateTimeFormatter;
    }

    public void setLongDateTimeFormatter(IDateTimeFormatter longDateTimeFormatter) {
        // Unlike the other setters this requests no redraw; the formatter is read when selection
        // data is built.
        mLongDateTimeFormatter = longDateTimeFormatter;
    }

    public Paint getTextPaint() {
        return mTextPaint;
    }

    public void setGridRows(int gridRows) {
        // At least 1, because grid and label spacing divide by it.
        mGridRows = Math.max(1, gridRows);
        invalidate();
    }

    public void setGridColumns(int gridColumns) {
        mGridColumns = Math.max(1, gridColumns);
        invalidate();
    }

    /**
     * true 时长按在图上画信息框，false 时只通过监听交出数据
     */
    public void setShowSelector(boolean showSelector) {
        mShowSelector = showSelector;
        invalidate();
    }

    public void setOnSelectedChangedListener(OnSelectedChangedListener listener) {
        mOnSelectedChangedListener = listener;
    }

    public void addOnChartValueChangeListener(OnChartValueChangeListener listener) {
        // No duplicate check; a listener added twice is called twice.
        mValueChangeListeners.add(listener);
    }

    public interface OnSelectedChangedListener {
        /**
         * @param datas 收、开、低、高、涨跌额、成交量、涨跌幅、时间、昨收
         */
        void onSelectedChanged(BaseKLineChartView view, String[] datas);

        void onSelectedCanceled(BaseKLineChartView view);
    }

    /**
     * 主图价格与 y 的对应关系变了（滑动、缩放、数据变化）
     */
    public interface OnChartValueChangeListener {
        void onChartValueChanged();
    }
}
