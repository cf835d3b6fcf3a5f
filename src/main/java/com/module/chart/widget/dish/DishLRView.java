/*
 * Draws a five-level order book in three columns: the left column shows the sellList levels, the
 * right column the buyList levels, and the middle column the latest price on a rounded background,
 * with a title band across the top. updateData copies up to five orders per side, stamps each with
 * a running cumulative depth and keeps the larger side total as max. onDraw then scales each row's
 * depth bar against that max. Layout sizes come from onSizeChanged, colors and text sizes from XML
 * attributes read in the constructor, and a registered SelectItemListener receives the price of a
 * tapped row.
 */
package com.module.chart.widget.dish;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.module.chart.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the drawing steps declared in DishLRViewInterface. onDraw calls them in a fixed order
 * because they share one Paint, one TextPaint and one Rect, and each step sets the color and text
 * size it needs before measuring.
 */
public class DishLRView extends View implements DishLRViewInterface {

    private final String TAG = "HandicapView";
    private int viewWidth;
    private int viewHeight;
    /**
     * These rectangles bound the left-column rows: row i spans from viewHeight - itemHeight * (5 -
     * i) + gapHeight down to viewHeight - itemHeight * (4 - i), so row 0 sits just under the title
     * band; drawLeftBg rewrites right on every draw to the bar's length.
     */
    private Rect[] buyRect = new Rect[5];// 五档的买入背景区域
    /**
     * Right-column row bounds with the same vertical layout; both horizontal edges start at
     * viewWidth and drawRightBg moves left to open the bar, so bars grow inward from the right
     * edge.
     */
    private Rect[] sellRect = new Rect[5];// 五档的卖出背景区域
    private String[] titles;// 标题文字
    private int titleSize;// 标题字体大小
    private int leftWidth;// 左侧宽度
    private int centerWidth;// 中间宽度
    private int rightWidth;// 右侧宽度
    private int leftCenterRightColor;// 左中右区域背景颜色
    private int titleColor;// 标题的颜色
    private int itemNumberColor;// 列表数字的颜色
    private int itemTextSize;// 列表字体的大小
    private int buyBgColor;  //买入显示的背景色
    private int sellBgColor;  //卖出显示的背景色
    private int buyTextColor;  //买入显示的文字颜色
    private int sellTextColor;  //卖出显示的文字颜色
    private int middleHeight;// 中间的高度
    private int itemHeight;// 每个item的高度
    private int nowPriceColor;// 当前价格颜色
    private int nowPriceSize;// 当前价格字体大小
    private int nowPricePadding;//当前价格的左右padding
    private int textPaddingLeft;// 文字左边距
    private int textPaddingRight;// 文字右边距
    private int bgRadius;//背景的半径
    private Paint paint;
    private TextPaint textPaint;
    private Rect rect;
    /**
     * Added only to each row's top, so a bar is itemHeight - 1 pixels tall and one pixel of column
     * background shows between neighbouring rows.
     */
    private int gapHeight = 1;//相邻背景之间的间隔
    private BigDecimal nowPrice = new BigDecimal(0), nowCnyPrice = new BigDecimal(0);
    private BigDecimal cnyRate = new BigDecimal(0);//当前人民币汇率
    /**
     * Always holds five entries: initData seeds placeholders and updateData refills to exactly
     * five, padding with null, so indexes 0 to 4 are valid; null rows draw as "--" with no bar.
     */
    private List<DishEntity.OrdersBean> buyList = new ArrayList<>();
    private BigDecimal allBuy = new BigDecimal("0");  //买入总数
    /**
     * Follows the same five-entry rule as buyList; this side is drawn in the left column.
     */
    private List<DishEntity.OrdersBean> sellList = new ArrayList<>();
    private BigDecimal allSell = new BigDecimal(0);  //卖出总数
    /**
     * Larger of the two five-level totals; it stays zero until an update brings a positive total,
     * and while zero every row shows "--" and no bars.
     */
    private BigDecimal max = new BigDecimal(0), rate = new BigDecimal(8);//最大值
    /**
     * Decimal places of the latest price as counted by getPoint, used as the scale of nowCnyPrice.
     */
    private int point = 1;  //精度
    private SelectItemListener selectItemListener;
    private int topViewHeight;
    private int titleViewHeight;

    /**
     * Kept so initTitle can resolve the title strings.
     */
    private Context context;


    /**
     * Receives the price string of a tapped order row; while no listener is set the view does not
     * consume touches.
     */
    public interface SelectItemListener {
        void selectPrice(String price);
    }

    public void setSelectItemListener(SelectItemListener selectItemListener) {
        this.selectItemListener = selectItemListener;
    }

    public DishLRView(Context context) {
        this(context, null);
    }

    public DishLRView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context field must be set before initTitle reads strings from it, and initType must run
     * before initPaint because the TextPaint starts with titleSize and titleColor.
     */
    public DishLRView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // 获取设置的属性值
        if (initType(context, attrs)) {
            return;
        }
        //初始化画笔样式
        initPaint();
        // 初始化标题值
        initTitle();
        // 初始化数据值
        initData();
    }

    /**
     * Reads each style attribute with a fallback from the module's color and dimension resources;
     * the left and right text paddings and the corner radius all fall back to the same
     * handicap_text_padding_end value. It recycles the TypedArray before returning false, which
     * lets the constructor continue its setup.
     */
    private boolean initType(Context context, AttributeSet attrs) {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.DishLRView);
        leftCenterRightColor = t.getColor(R.styleable.DishLRView_lr_left_center_right_color,
                ContextCompat.getColor(context, R.color.colorTitleColor));
        titleColor = t.getColor(R.styleable.DishLRView_lr_title_text_color,
                ContextCompat.getColor(context, R.color.colorTitleColor));
        titleSize = (int) t.getDimension(R.styleable.DishLRView_lr_title_text_size,
                getDimension(R.dimen.handicap_title_size));
        buyBgColor = t.getColor(R.styleable.DishLRView_lr_buy_bg_color,
                ContextCompat.getColor(context, R.color.colorBuy));
        sellBgColor = t.getColor(R.styleable.DishLRView_lr_sell_bg_color,
                ContextCompat.getColor(context, R.color.colorSell));
        buyTextColor = t.getColor(R.styleable.DishLRView_lr_buy_text_color,
                ContextCompat.getColor(context, R.color.colorTextBuy));
        sellTextColor = t.getColor(R.styleable.DishLRView_lr_sell_text_color,
                ContextCompat.getColor(context, R.color.colorTextSell));
        itemNumberColor = t.getColor(R.styleable.DishLRView_lr_item_number_color,
                ContextCompat.getColor(context, R.color.colorTitleColor));
        itemTextSize = (int) t.getDimension(R.styleable.DishLRView_lr_item_text_size,
                getDimension(R.dimen.handicap_item_size));
        nowPriceColor = t.getColor(R.styleable.DishLRView_lr_now_price_color,
                ContextCompat.getColor(context, R.color.colorTitleColor));
        nowPriceSize = (int) t.getDimension(R.styleable.DishLRView_lr_now_price_size,
                getDimension(R.dimen.handicap_now_price_size));
        nowPricePadding = (int) t.getDimension(R.styleable.DishLRView_lr_now_price_padding,
                getDimension(R.dimen.handicap_now_price_padding));
        textPaddingLeft = (int) t.getDimension(R.styleable.DishLRView_lr_text_padding_left,
                getDimension(R.dimen.handicap_text_padding_end));
        textPaddingRight = (int) t.getDimension(R.styleable.DishLRView_lr_text_padding_right,
                getDimension(R.dimen.handicap_text_padding_end));
        bgRadius = (int) t.getDimension(R.styleable.DishLRView_lr_bg_radius,
                getDimension(R.dimen.handicap_text_padding_end));
        t.recycle();
        return false;
    }

    private float getDimension(int rid) {
        return getResources().getDimension(rid);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Each column's rounded background is filled before its bars and text, and drawTitle runs last
     * so the header is painted over the column backgrounds.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        //绘制中间文本-------当前的均值
        drawNowPrice(canvas);
        //绘制卖出
        drawHandicapUpView(canvas);
        //绘制买入
        drawHandicapDownView(canvas);
        //绘制交易列表标题
        drawTitle(canvas);
    }

    /**
     * All layout metrics are set here, so nothing has a size before the first layout pass. Height
     * splits into six bands, one title band plus five rows; width is divided by 13 before
     * multiplying, so with w = 1000 each side gets 380 and the middle 228, leaving 12 pixels that
     * only the right column's background covers.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // 平均分成六个item
        itemHeight = h / 6;
        // 平均分成13等份(左5 中3 右5)
        leftWidth = w / 13 * 5;
        centerWidth = w / 13 * 3;
        rightWidth = w / 13 * 5;
        Log.e(TAG, "new W :" + w);
        Log.e(TAG, "new H" + h);

        // Rebuilds the row rectangles for the new size; for example h = 600 gives itemHeight 100,
        // with row 0 spanning y 101 to 200 and row 4 spanning 501 to 600.
        for (int i = 4; i >= 0; i--) {
            buyRect[i] = new Rect(
                    0, viewHeight - itemHeight * (5 - i) + gapHeight, 100, viewHeight - itemHeight * (4 - i));
            sellRect[i] = new Rect(
                    viewWidth, viewHeight - itemHeight * (5 - i) + gapHeight, viewWidth, viewHeight - itemHeight * (4 - i));
        }
    }

    /**
     * paint fills backgrounds and bars, textPaint draws all text in a monospace face, and rect is
     * the scratch bounds buffer every measurement reuses.
     */
    @Override
    public void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true); // 去锯齿
        paint.setStrokeWidth(3f); // 画笔宽度
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStrokeWidth(3f);
        textPaint.setTextSize(titleSize);
        textPaint.setColor(titleColor);
        textPaint.setTypeface(Typeface.MONOSPACE);
        rect = new Rect();
    }

    /**
     * Seeds five empty orders per side so the draw loops have rows before the first updateData.
     */
    @Override
    public void initData() {
        for (int i = 0; i < 5; i++) {
            buyList.add(new DishEntity.OrdersBean());
            sellList.add(new DishEntity.OrdersBean());
        }
    }

    /**
     * titles[0] labels the two price columns and titles[1] the two quantity columns.
     */
    @Override
    public void initTitle() {
        titles = new String[]{
                context.getString(R.string.price),
                context.getString(R.string.number)};
    }

    /**
     * 绘制标题
     */
    @Override
    public void drawTitle(Canvas canvas) {
        textPaint.setTextSize(titleSize);
        textPaint.setColor(titleColor);
        // The price label is drawn twice, right-aligned against the left column's inner edge and
        // left-aligned just after the middle column, matching where the row prices go.
        textPaint.getTextBounds(titles[0], 0, titles[0].length(), rect);
        // A baseline at half a row plus half the text height centres the labels vertically in the
        // top band.
        int height = itemHeight / 2 + rect.height() / 2;
        // 绘制标题
        canvas.drawText(
                titles[0], leftWidth - rect.width() - textPaddingRight, height, textPaint);
        canvas.drawText(
                titles[0], leftWidth + centerWidth + textPaddingRight, height, textPaint);
        // The quantity label is re-measured because its width is needed to right-align it against
        // viewWidth - textPaddingLeft.
        textPaint.getTextBounds(titles[1], 0, titles[1].length(), rect);
        canvas.drawText(titles[1], textPaddingLeft, height, textPaint);
        canvas.drawText(titles[1], viewWidth - textPaddingLeft - rect.width(), height, textPaint);

    }

    /**
     * 绘制当前价格
     */
    @Override
    public void drawNowPrice(Canvas canvas) {
        // left,top,right,bottom
        RectF mRectFMiddle = new RectF(leftWidth + nowPricePadding,
                0, leftWidth + centerWidth - nowPricePadding, viewHeight);
        // The background is the middle column inset by nowPricePadding on both sides and spans the
        // full height.
        paint.setColor(leftCenterRightColor);
        canvas.drawRoundRect(mRectFMiddle, bgRadius, bgRadius, paint);
        // 先设置文字大小，再算后面
        textPaint.setColor(nowPriceColor);
        textPaint.setTextSize(nowPriceSize);
        textPaint.getTextBounds(nowPrice.toPlainString(),
                0, nowPrice.toPlainString().length(), rect);
        // The text is centred on the whole view, not on the rounded rectangle; with w = 1300 the
        // column runs from 500 to 800, whose centre matches viewWidth / 2 = 650.
        float height = viewHeight / 2 + rect.height() / 2;
        float wid = viewWidth / 2 - rect.width() / 2;
        canvas.drawText(nowPrice.toPlainString(), wid, height, textPaint);
    }

    /**
     * 绘制卖出
     *
     * @param canvas
     */
    @Override
    public void drawHandicapUpView(Canvas canvas) {
        float lWidth = leftWidth;
        // 先绘制整个左侧的背景颜色
        RectF mRectFLeft = new RectF(0, 0, lWidth, viewHeight);
        paint.setColor(leftCenterRightColor);
        canvas.drawRoundRect(mRectFLeft, bgRadius, bgRadius, paint);
        //设置item的颜色
        paint.setColor(sellBgColor);
        // 先设置文字大小，再算后面
        textPaint.setTextSize(itemTextSize);
        //上方数据
        int y = itemHeight + titleViewHeight;
        String price, number;
        // Both lists always hold five entries, so bounding by buyList while reading sellList
        // visits the same five rows. Each row draws its bar first, then its price, whose baseline
        // drawLeftPrice returns so the quantity shares that line.
        for (int i = 0; i < buyList.size(); i++) {
            price = getPrice(i, sellList);
            number = getNumber(i, sellList);
            drawLeftBg(canvas, i, sellList.get(i) == null ? null : sellList.get(i).getDepth(), itemHeight);
            y = drawLeftPrice(canvas, y, i, price, sellTextColor);
            drawLeftNumber(canvas, number, y);
        }
    }

    /**
     * 绘制买入
     */
    @Override
    public void drawHandicapDownView(Canvas canvas) {
        float rWidth = leftWidth + centerWidth;
        // 先绘制整个右侧的背景颜色
        RectF mRectFRight = new RectF(rWidth, 0, viewWidth, viewHeight);
        paint.setColor(leftCenterRightColor);
        canvas.drawRoundRect(mRectFRight, bgRadius, bgRadius, paint);
        //设置item的颜色
        paint.setColor(buyBgColor);
        // 先设置文字大小，再算后面
        textPaint.setTextSize(itemTextSize);
        //下方数据
        int y = itemHeight + titleViewHeight;
        String price, number;
        // Mirrors the left column for buy rows: bars are anchored at the right edge, prices sit
        // left-aligned after the middle column and quantities are right-aligned.
        for (int i = 0; i < buyList.size(); i++) {
            price = getPrice(i, buyList);
            number = getNumber(i, buyList);
            drawRightBg(canvas, i, buyList.get(i) == null ? null : buyList.get(i).getDepth(), itemHeight);
            y = drawRightPrice(canvas, y, i, price, buyTextColor);
            drawRightNumber(canvas, number, y);
        }
    }

    /**
     * Returns "--" while max is zero or when the row or its amount is null; otherwise the amount
     * in plain notation without an exponent.
     */
    private String getNumber(int i, List<DishEntity.OrdersBean> sellList) {
        return max.floatValue() == 0 || sellList.get(i) == null || sellList.get(i).getAmount() == null ? "--" : sellList.get(i).getAmount().toPlainString();
    }

    /**
     * Applies the same placeholder rule as getNumber to the price.
     */
    private String getPrice(int i, List<DishEntity.OrdersBean> sellList) {
        return max.floatValue() == 0 || sellList.get(i) == null || sellList.get(i).getPrice() == null ? "--" : sellList.get(i).getPrice().toPlainString();
    }

    /**
     * Bar width is depth / max of leftWidth, computed as leftWidth minus (1 - depth / max) *
     * leftWidth with the ratio truncated to five decimals. With depth 30, max 120 and leftWidth
     * 500, rate is 0.75 and the bar runs from x 0 to 125. A null depth or zero max draws nothing,
     * and the bar uses whatever color the caller left on paint.
     */
    private void drawLeftBg(Canvas canvas, int i, BigDecimal depth, int y) {
        if (depth == null || max.floatValue() == 0) {
        } else {
            float rate = new BigDecimal(1).subtract(depth.divide(max, 5, RoundingMode.DOWN)).floatValue();
            buyRect[i].right = leftWidth - (int) (rate * leftWidth);
            canvas.drawRect(buyRect[i], paint);
        }
    }

    /**
     * Uses the same ratio as drawLeftBg measured against rightWidth, but anchors the bar at
     * viewWidth: depth 60 of max 120 with rightWidth 500 gives barWidth 250, so left becomes
     * viewWidth - 250.
     */
    private void drawRightBg(Canvas canvas, int i, BigDecimal depth, int y) {
        if (depth == null || max.floatValue() == 0) {
        } else {
            //depth 表示占比大小
            int barWidth = (int) (rightWidth - new BigDecimal(1).subtract(depth.divide(max, 5, RoundingMode.DOWN)).floatValue() * rightWidth);
            sellRect[i].left = (viewWidth - barWidth) ;
            canvas.drawRect(sellRect[i], paint);
        }
    }

    /**
     * Centres the price vertically from row i's bottom edge, right-aligns it against the left
     * column's inner edge and returns the baseline so the caller draws the quantity on the same
     * line.
     */
    private int drawLeftPrice(Canvas canvas, int y, int i, String price, int buyTextColor) {
        textPaint.getTextBounds(price, 0, price.length(), rect);
        y = buyRect[i].bottom - itemHeight / 2 + rect.height() / 2;
        textPaint.setColor(buyTextColor);
        canvas.drawText(
                price, leftWidth - rect.width() - textPaddingRight, y, textPaint);
        return y;
    }

    /**
     * 绘制右侧的价格
     */
    private int drawRightPrice(Canvas canvas, int y, int i, String price, int sellTextColor) {
        // Uses the same vertical centring as drawLeftPrice, but the price starts textPaddingRight
        // past the middle column.
        textPaint.getTextBounds(price, 0, price.length(), rect);
        y = sellRect[i].bottom - itemHeight / 2 + rect.height() / 2;
        textPaint.setColor(sellTextColor);
        canvas.drawText(
                price, leftWidth + centerWidth + textPaddingRight, y, textPaint);
        return y;
    }

    /**
     * 绘制左侧的数量
     */
    private void drawLeftNumber(Canvas canvas, String number, int y) {
        textPaint.getTextBounds(number, 0, number.length(), rect);
        textPaint.setColor(itemNumberColor);
        // The quantity sits at the column's outer left edge, opposite the right-aligned price.
        canvas.drawText(number, textPaddingLeft, y, textPaint);
    }

    /**
     * 绘制右侧的数量
     */
    private void drawRightNumber(Canvas canvas, String number, int y) {
        textPaint.getTextBounds(number, 0, number.length(), rect);
        // Right-aligns the quantity against the outer right edge using the width just measured
        // into rect.
        int x = viewWidth - textPaddingLeft - rect.width();
        textPaint.setColor(itemNumberColor);
        canvas.drawText(number, x, y, textPaint);
    }

    /**
     * While a listener is set, every event is consumed by returning true, which keeps the gesture
     * coming so ACTION_UP arrives; without one, events go to the default View handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 只有点击时才获取数
        if (selectItemListener != null) {
            Log.e(TAG, "类型：" + event.getAction());
            //ACTION_DOWN按下       ACTION_MOVE滑动     ACTION_UP抬起
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int y = (int) event.getY();
                int x = (int) event.getX();
                if (x > 0 && x < viewWidth
                        && y > 0 && y < viewHeight) {
                    // downTitleY is the top of row 0, for example 600 - 5 * 100 = 100; touches
                    // above it fall in the title band.
                    int downTitleY = viewHeight - itemHeight * 5;
                    int centerStartX = leftWidth;
                    int rightStartX = leftWidth + centerWidth;
                    // The title band and the middle column go to the default handler, so only the
                    // two side columns select prices.
                    if (y < downTitleY || x >= centerStartX && x < rightStartX) {
                        //点击了标题或中间区域
                        return super.onTouchEvent(event);
                    }
                    // The row index is the offset below downTitleY divided by itemHeight, so y =
                    // 350 with itemHeight 100 selects row 2. Because downTitleY plus five rows
                    // equals viewHeight, the index stays within 0 to 4; the right column maps to
                    // buyList and the left to sellList, matching what each side draws.
                    if (x >= rightStartX) {
                        //点击了买入中哪一个
                        int position = (y - downTitleY) / itemHeight;

                        Log.e(TAG, "点击了买入第几条：" + position);
                        if (buyList != null && buyList.get(position) != null) {
                            selectItemListener.selectPrice(buyList.get(position).getPrice().toPlainString());
                        }
                    } else {
                        //点击了卖出中哪一个
                        int position = (y - downTitleY) / itemHeight;
                        Log.e(TAG, "点击了卖出第几条：" + position);
                        if (sellList != null && sellList.get(position) != null) {
                            selectItemListener.selectPrice(sellList.get(position).getPrice().toPlainString());
                        }
                    }
                }
            }
            return true;
        } else {
            return super.onTouchEvent(event);
        }

    }

    /**
     * Replaces each side only when its list is non-null, keeping the first five orders and padding
     * with null. Each kept order is changed in place: its depth becomes its own amount plus all
     * earlier levels, so amounts 2, 3, 5 give depths 2, 5, 10 and a side total of 10.
     */
    public void updateData(BigDecimal price, BigDecimal cnyRate, List<DishEntity.OrdersBean> mBuyList, List<DishEntity.OrdersBean> mSellList) {
        //1、更新最新价格
        if (price != null) {
            nowPrice = price;
            point = getPoint(price.toString());
        }
        if (cnyRate != null) {
            this.cnyRate = cnyRate;
            nowCnyPrice = nowPrice.multiply(cnyRate).setScale(point, RoundingMode.HALF_DOWN);
        }
        BigDecimal s = new BigDecimal("0");
        //更新跌（买入）数据
        if (mBuyList != null) {
            buyList.clear();
            allBuy = new BigDecimal("0");
            BigDecimal depth = new BigDecimal("0");
            for (int i = 0; i < 5; i++) {
                if (i < mBuyList.size()) {
                    DishEntity.OrdersBean ob = mBuyList.get(i);
                    ob.setDepth(ob.getAmount().add(depth));
                    depth = ob.getDepth();
                    allBuy = allBuy.add(ob.getAmount());
                    buyList.add(ob);
                } else {
                    buyList.add(null);
                }
            }
        }
        //更新涨（卖出）数据，根据这数据找到最大值
        if (mSellList != null) {
            sellList.clear();
            allSell = new BigDecimal("0");
            BigDecimal depth = new BigDecimal("0");
            for (int i = 0; i < 5; i++) {
                if (i < mSellList.size()) {
                    DishEntity.OrdersBean ob = mSellList.get(i);
                    ob.setDepth(ob.getAmount().add(depth));
                    depth = ob.getDepth();
                    sellList.add(ob);
                    allSell = allSell.add(ob.getAmount());
                } else {
                    sellList.add(null);
                }
            }
        }
        // Only a positive total replaces max, so the bars keep their previous scale when both
        // totals are zero.
        BigDecimal max = BigDecimalUtils.greater(allBuy, allSell) ? allBuy : allSell;
        if (max.compareTo(new BigDecimal(0)) > 0) {
            this.max = max;
        }
        invalidate();
    }

    @Override
    public void updateData(String json) {
    }

    /**
     * Updates only the latest price and redraws; point keeps the value from the last four-argument
     * update, and nowCnyPrice is recomputed with the stored rate.
     */
    public void updateData(BigDecimal nowPrice) {
        if (nowPrice != null) {
            this.nowPrice = nowPrice;
        }
        if (cnyRate != null) {
            nowCnyPrice = this.nowPrice.multiply(cnyRate).setScale(point, RoundingMode.HALF_DOWN);
        }
        invalidate();
    }

    /**
     * Counts the characters after the first '.', for example "12.345" has length 6 and the dot at
     * index 2, giving 3.
     */
    public int getPoint(String nowPrice) {
        return nowPrice.length() - nowPrice.indexOf(".") - 1;
    }
    ////////////////set Methods////////////////

    public void setBuyBgColor(int buyBgColor) {
        // This setter and the other color setters without invalidate take effect on the next
        // redraw, such as the one updateData requests.
        this.buyBgColor = buyBgColor;
    }

    public void setSellBgColor(int sellBgColor) {
        this.sellBgColor = sellBgColor;
    }

    public void setBuyTextColor(int buyTextColor) {
        this.buyTextColor = buyTextColor;
    }

    public void setSellTextColor(int sellTextColor) {
        this.sellTextColor = sellTextColor;
    }

    public void setLeftCenterRightColor(int leftCenterRightColor) {
        this.leftCenterRightColor = leftCenterRightColor;
    }

    public void setNowPriceColor(int nowPriceColor) {
        this.nowPriceColor = nowPriceColor;
    }

    /**
     * 设置标题颜色
     */
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        invalidate();
    }

    /**
     * 设置单独Item列表颜色
     */
    public void setItemNumberColor(int itemNumberColor) {
        this.itemNumberColor = itemNumberColor;
        invalidate();
    }

}
