/*
 * Draws stock charts in a custom View. It shows either an intraday price line with an average line
 * and volume bars (drawType 0, 18, 19 and 22, while 23 draws only the labels), or candlesticks
 * (drawType 1) with an overlay and a lower indicator panel chosen by the static TargetManager
 * indices. setDrawRect supplies the layout and setImageData the data. In K-line mode setImageData
 * builds the selected indicator maps and places the visible window, and calcKLineCurrentMax caches
 * that window's price and volume range for drawing. Touches flow through a GestureDetector and
 * onTouchEvent into panning, pinch zoom, crosshair moves and indicator switching, which are
 * reported through the QuoteIndex, QuoteTarget and QuoteKLine callbacks.
 */
package com.module.common.widget.quoteimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.module.common.R;
import com.module.common.widget.quoteimage.common.DrawType;
import com.module.common.widget.quoteimage.common.ImageUtil;
import com.module.common.widget.quoteimage.common.TargetManager;
import com.module.common.widget.quoteimage.data.IElementData;
import com.module.common.widget.quoteimage.data.IEntityData;
import com.module.common.widget.quoteimage.viewinteface.QuoteIndex;
import com.module.common.widget.quoteimage.viewinteface.QuoteKLine;
import com.module.common.widget.quoteimage.viewinteface.QuoteTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * 绘制分时图及K线图
 *
 */
public class TimeImageView extends View {
    /**绘制图表类型 **/
    private int drawType = 0;
    private Rect periodRect;
    private Rect targetRect;
    private Rect zoomInRect;
    private Rect zoomOutRect;

    private Rect fqRect;

    private Rect rightRect;					//右侧矩形
    private Rect leftRect;						//左侧矩形
    private Rect bottomRect;					//底部矩形
    private Rect bottomTargetRect;
    /**
     * setDrawRect sets this to six eighths of the area height below the label row, and drawRT,
     * drawRTLeft, drawRTRight and index2PosY use it as the price-area baseline. drawRTSimple
     * overwrites it with the whole height below the label row, and that value stays until
     * setDrawRect runs again.
     */
    private int chartAreaHeight;			//图表部分高

    /**
     * One text line high at the current textSize, measured in setDrawRect. It is taken off
     * imageRect's height before the 6/8 and 2/8 split.
     */
    private int volInfoHeight;			//标注高度
    /**
     * Two eighths of the area height below the label row; drawRT scales each volume bar so that
     * the largest volume fills this height.
     */
    private int volumeAreaHeight;			//成交量区域高

    private Point midPoint = new Point();					//两点之间中间点


    private int textSize = 16;				//文字大小
    /**
     * Stays null until setImageData receives non-null data. onDraw paints nothing while it is
     * null, and resetDrawState sets it back to null.
     */
    private IEntityData imageData;	//K线信息class
    private boolean isDrawIndexLine = false;//是否绘制十字线


    private int rtPriceLineColor = 0xFF6FC2F6;//分时价格线颜色
    private int rtAveragePriceLineColor = 0xFFFF828E; //均价线颜色
    private int indexLineColor = 0xFF353535;//十字线颜色
    private int borderColor = 0xFFE1E2E5;	//分割线颜色
    private int markTextColor = 0xFF999999;//时间文字
    private int targetBgColor = 0xFFF5F5F5;//指标按钮背景

    private boolean isShowAverageLine = false;			//是否显示均价线
    /**
     * Index of the selected bar that is reported to quoteIndex. While the crosshair is off, the
     * setters and the scroll code move it to the last element.
     */
    private int indexPosi;					//十字线中心

    private QuoteIndex quoteIndex;//绘制十字线
    private QuoteKLine quoteKLine;


    // K线显示
    private int kLineIndexOffset;//画K线起始位置
    /**
     * kLineIndexOffset above is the data index of the bar drawn at the left edge of imageRect. It
     * goes below zero only while pullKLineBoo lets a drag run past the first bar, and drawKLine
     * then shows the load text. kLineWidth is the horizontal pitch of one bar in pixels, including
     * the one-pixel gaps drawKLine leaves on each side. changeKLineWidth keeps it between
     * kLineMinWidth and kLineMaxWidth, and scaleKLineWidth keeps it between kLineMinWidth and a
     * fifteenth of the width.
     */
    private int kLineWidth = 8;//一根K线宽度
    /**
     * Recomputed as imageRect.width() / kLineWidth whenever the width changes. With 400 px and 8
     * px bars it is 50.
     */
    private int kLineNum;//一屏能画K线的根数
    /**
     * Filled by calcKLineCurrentMax for the visible window only. In K-line mode getMaxPrice,
     * getMinPrice and getVoltotalMaxPrice return these, so any change to kLineIndexOffset or
     * kLineWidth has to be followed by that call.
     */
    private double kMaxPrice;//当前显示K线最大值
    private double kMinPrice;//当前显示K线最小值
    private double kQuanMax;//当前显示K线最大量

    // 均线支持类型
    private Map<String, double[]> averageMap = null; //均线数据map
    /**
     * averageMap uses the fixed keys "5", "10" and "30", but the arrays behind them use the
     * periods in target_MA[0..2], whatever those are. getInitAverageData returns a non-null map
     * unchanged, so the field must be set to null before new data or new periods can take effect.
     * target_MA holds period strings from TargetManager.target_value, which are parsed with
     * Integer.parseInt at each use.
     */
    private String[] target_MA;

    //所以颜色设置均按照0xffcc0000 Alpha+RGB方式设置
    private int colorAvlData5 = 0xFF05CFCE;//均线5颜色
    private int colorAvlData10 = 0xFFFAAD4F;//均线10颜色
    private int colorAvlData30 = 0xFFCC00CC;//均线30颜色

    // BOLL支持类型
    private Map<String, double[]> bollMap = null; //BOLL数据map
    /**
     * bollMap holds "midBoll", "upBoll" and "lowBoll", each with one entry per data element and -1
     * for the first target_BOLL[0] - 1 entries.
     */
    private String[] target_BOLL;

    // MACD支持类型
    private Map<String, float[]> macdMap = null;
    /**
     * macdMap holds unscaled "diff", "dea" and "macd" float arrays, one entry per element.
     * target_MACD gives the two EMA periods and the DEA period.
     */
    private String[] target_MACD;

    //RSI支持类型
    private Map<String, int[]> rsiMap = null;
    /**
     * rsiMap holds "rsi6", "rsi12" and "rsi24", which are RSI times 10000 for the periods in
     * target_RSI. The first period entries are -1, and the draw loop treats that as no point.
     */
    private String[] target_RSI;
    /**
     * Holds "k", "d" and "j" arrays on the same times-10000 scale, built by getKDJ.
     */
    private Map<String, int[]> kdjMap = null;
    private String[] target_KDJ;
    /**
     * Holds "bias6", "bias12" and "bias24", which are BIAS percentages times 100 for the periods
     * in target_BIAS, with -1 during warm-up.
     */
    private Map<String, int[]> biasMap = null;
    private String[] target_BIAS;

    /**
     * A single "cci" array holding CCI times 100, with 0 during warm-up.
     */
    private Map<String, int[]> cciMap = null;
    private String[] target_CCI;

    private Map<String, int[]> wrMap = null;

    private Map<String, int[]> dmiMap = null;

    private Map<String, int[]> rocMap = null;

    private String klDescription = "日线";		//K线类型
    private String targetDescription = "VOL";	//指标类型
    private String fqDescription = "除权";		//除权类型
    private int klStep = 0;							//0：不处于极限值 ，1：处于最小宽度,2：处于最大宽度

    /**
     * Rebuilt by every drawKLine call to cover the candle area. A confirmed tap inside it switches
     * the top overlay between moving averages and Bollinger bands.
     */
    private Rect topTargetRect;				//顶部叠加指标区域
    private Rect topTargetRect_;
    private Rect bottomTargetRect_;
    /**
     * The lower panel below the button row. drawKLine rebuilds it, and a tap inside it cycles the
     * lower indicator through changeTarget.
     */
    private Rect volRect;						//VOL矩阵
    /**
     * The four button rects stay null until the first K-line draw lays them out. isInRect treats
     * null as a miss, so taps before that do nothing.
     */
    private Rect volBtnRect;					//VOL标注
    private Rect macdBtnRect;					//macd按钮
    private Rect kdjBtnRect;					//kdj按钮
    private Rect rsiBtnRect;					//rsi按钮
    /**
     * The plotting area passed to setDrawRect as centerRect. Nearly every mapping between data
     * index, price and pixel reads it, so setDrawRect must run before drawing or touch handling.
     */
    private Rect imageRect;
    /**
     * The gap between the indicator buttons; half of it is used as the text inset inside each
     * button.
     */
    private int klTargetSpace;
    /**
     * Subtracted from each button's bottom edge to place the label baseline.
     */
    private int rectPadding;
    private int lineWidth = 0;
    private int kLineMaxWidth;	//K线最大宽度
    private int kLineMinWidth;	//K线最小宽度
    private int kLineStep;					//K线缩放步长

    private int fundType = -1;				//基金类型

    /**
     * True while a drag has carried the window to or past the first bar and more older data may
     * exist. It lets kLineIndexOffset stay negative and selects loadDataStr over loadingDataStr.
     */
    private boolean pullKLineBoo = false;//是否拉动更多K线


    /**
     * loadDataStr is shown while the drag is active and loadingDataStr after release. setPullKLine
     * also uses the width of loadDataStr as the distance the first bar must be dragged before more
     * data is requested.
     */
    private String loadDataStr = "加载数据  ";
    private String loadingDataStr = "加载中...  ";

    /**
     * Distance between the first two pointers. It is stored when the second finger goes down and
     * after each two-finger move, so each move is compared only with the previous one.
     */
    private float oldDist = 1.0f;	//双指缩放时两指距离
    private float oldScale = 1.0f;
    private boolean isHorizontalBoo;
    private Context context;
    private Paint paint;
    /**
     * Percentage text for the highest price against the previous close, built in setImageData for
     * the intraday modes. drawRTRight prints it at the top, and with a leading minus at the bottom
     * of the price area.
     */
    private String maxDownUpRate;
    /**
     * Recorded only when the measure spec is EXACTLY; otherwise both keep their previous values.
     */
    private int imageWidth;
    private int imageHeight;

    /**
     * Read only when the shared gradient paint is built, so a new color needs resetLinearPaint
     * before it shows.
     */
    private int rTLinearBgColor = 0x208D9DB0;//分时渐变背景(默认)
    /**
     * Both constructors bind the gesture detector to GestureListener and create the one Paint that
     * all drawing reuses. They also read bar widths, the zoom step, button spacing and padding
     * from dimension resources as pixel sizes.
     */
    public TimeImageView(Context context) {
        super(context);
        this.context = context;
        mGestureDetector = new GestureDetector(context, new GestureListener());
        if(paint == null)
                paint = new Paint();
        lineWidth = context.getResources().getDimensionPixelOffset(R.dimen.image_line_width);
        kLineMaxWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_MAX_width);
        kLineMinWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_MIN_width);
        kLineWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_width);
        kLineStep = context.getResources().getDimensionPixelOffset(R.dimen.kl_Step);
        klTargetSpace = context.getResources().getDimensionPixelOffset(R.dimen.target_space);
        rectPadding = context.getResources().getDimensionPixelOffset(R.dimen.rect_padding);
    }

    /**
     * Used when the view is inflated from layout XML; its setup matches the one-argument
     * constructor.
     */
    public TimeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mGestureDetector = new GestureDetector(context, new GestureListener());
        if(paint == null)
            paint = new Paint();
        lineWidth = context.getResources().getDimensionPixelOffset(R.dimen.image_line_width);
        kLineMaxWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_MAX_width);
        kLineMinWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_MIN_width);
        kLineWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_width);
        kLineStep = context.getResources().getDimensionPixelOffset(R.dimen.kl_Step);
        klTargetSpace = context.getResources().getDimensionPixelOffset(R.dimen.target_space);
        rectPadding = context.getResources().getDimensionPixelOffset(R.dimen.rect_padding);
    }


    /**
     * setImageData in K-line mode, setDrawMainTarget, setDrawTarget and drawIndexLine call
     * quoteIndex without a null check, so it has to be set before any of them runs.
     */
    public void setQuoteIndex(QuoteIndex quoteIndex) {
        this.quoteIndex = quoteIndex;
    }

    /**
     * Called back by setPullKLine when the user releases a drag that exposed enough space to the
     * left of the first bar.
     */
    public void setQuoteKLine(QuoteKLine quoteKLine) {
        this.quoteKLine = quoteKLine;
    }

    /**
     * Top overlay choice kept by this view: 0 for moving averages and 1 for Bollinger bands.
     * changeTopTarget flips it.
     */
    private int targetTopIndex = 0;//上方叠加指标
    /**
     * Optional listener told about indicator changes; every use of it checks for null.
     */
    private QuoteTarget quoteTarget;
    public void setQuoteTarget(QuoteTarget quoteTarget)
    {
        this.quoteTarget = quoteTarget;
    }

    /**
     * Painting is skipped until data exists. Every branch of drawImage also reads the layout rect
     * set by setDrawRect.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(imageData == null)
            return;
        drawImage(canvas);
    }

    /**
     * The shared paint is reset first so settings from the previous draw do not carry over. Types
     * 0, 18, 19 and 22 draw the intraday line (simple or full) and then both axis labels. Type 23
     * draws only the labels and type 1 draws the candle chart. Any other value, such as the -1 set
     * by resetDrawState, draws nothing.
     */
    private void drawImage(Canvas canvas){

        paint.reset();
        switch(drawType) {
            case 1:
                drawKLine(canvas);
                break;
            case 0:
            case 18:
            case 19:
            case 22:
                if (isSimpleBoo) {
                    drawRTSimple(canvas);
                }else {
                    drawRT(canvas);
                }
                drawRTLeft(canvas);
                drawRTRight(canvas);

                break;
            case 23:
                drawRTLeft(canvas);
                drawRTRight(canvas);
                break;
        }
    }

    private void drawInfo(Canvas canvas){
        paint.reset();
        switch(drawType) {
            case 1:
                drawKLineInfo(canvas);
                break;
            case 0:
            case 18:
            case 19:
            case 22:
            case 23:
                drawRTInfo(canvas);
                break;
            case 21:
                drawFundInfo(canvas);
                break;
        }
    }


    //画基金信息
    private void drawFundInfo(Canvas canvas){


    }

    private boolean isSimpleBoo;//绘制简单的分时
    /**
     * Draws the intraday close line with a filled band under it and an optional average-price
     * line, but no volume bars. Close maps to y linearly: with top 100, chartAreaHeight 200, min
     * 1000 and max 1200, a close of 1100 gives temp 100 and y 200.
     */
    private void drawRTSimple(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setColor(rtPriceLineColor);
        paint.setTextSize(textSize);
        int maxSubMin = getMaxSubMin();
        // Uses the whole height below the label row for the line. This also moves the baseline
        // that drawRTLeft uses for the low-price label.
        chartAreaHeight = (imageRect.height() - volInfoHeight);
        // -1 means there is no previous point, so the first element draws no segment and only sets
        // the start point.
        int lastx = -1, lasty = -1;
        int x, y;
        int lastAveragePrice = -1;
        rtLinearPaint = getRTLinearPaint();
        //循环绘制
        for (int i = 0; i < imageDataSize; i++) {
            paint.setAntiAlias(true);

            x = index2PosX(i);
            long temp;
            // A flat series would give a zero range, so the line is placed at mid-height instead.
            if (getMaxPrice() == getMinPrice()) {
                temp = chartAreaHeight / 2;
            } else {
                // The product is cast to long before dividing by the integer range, so the offset
                // is truncated to whole pixels.
                temp = (long)((imageData.elementAt(i).getClose() - getMinPrice()) * chartAreaHeight) / maxSubMin;
            }
            y = imageRect.top + chartAreaHeight - (int)temp;
            if (lasty > 0) {
                paint.setStrokeWidth(lineWidth);
                paint.setColor(rtPriceLineColor);
                canvas.drawLine(x, y, lastx, lasty, paint);
            }
            // Each step fills the strip between the segment and the baseline with the shared
            // gradient paint, shifted one pixel right and down. getRtPath hands back the same Path
            // after resetting it, so no path is allocated per point.
            if(rtLinearPaint != null && lasty > 0) {
                Path path = getRtPath();
                path.moveTo(lastx + 1, lasty + 1);
                path.lineTo(x + 1, y + 1);
                path.lineTo(x + 1, imageRect.top + chartAreaHeight);
                path.lineTo(lastx + 1, imageRect.top + chartAreaHeight);
                path.close();
                canvas.drawPath(path, rtLinearPaint);
            }

            //绘制均价线
            double average = imageData.elementAt(i).getAverage();
            // The formula reads average as ten times the price unit. With min 1000, average 10500,
            // height 200 and range 200, temp becomes 500 and then 200 - 500*200/200/10 = 150,
            // which is the same height as a close of 1050.
            if (isShowAverageLine && average > 0){
                temp = (long) (average - (getMinPrice() * 10));
                // An average below the minimum is pinned to the baseline instead of dropping under
                // the chart.
                if (temp < 0 && average > 0 ) {
                    temp = 0 ;
                }
                temp = chartAreaHeight - temp * chartAreaHeight / maxSubMin / 10;

                int y1 = (int) temp + imageRect.top;
                if (lastAveragePrice > 0) {
                    // Points above the top edge are clamped to it. The segment is drawn only once
                    // a previous average point exists.
                    if (y1 > 0 && y1 < imageRect.top){
                        y1 = imageRect.top;
                    }
                    if (lastAveragePrice > 0  && lastAveragePrice < imageRect.top){
                        lastAveragePrice = imageRect.top;
                    }
                    paint.setColor(rtAveragePriceLineColor);
                    canvas.drawLine(x, y1, lastx, lastAveragePrice, paint);
                }
                lastAveragePrice = y1;
            }
            lastx = x;
            lasty = y;
        }
    }

    /**
     * Static, so every instance shares one gradient paint, built from the imageRect of whichever
     * view needed it first. resetLinearPaint and resetDrawState clear it for all instances.
     */
    private static Paint rtLinearPaint;
    //画分时
    private void drawRT(Canvas canvas) {

        // Draws the price and average lines the same way as drawRTSimple, but against the 6/8
        // chartAreaHeight from setDrawRect, and adds a volume bar per element in the bottom
        // volumeAreaHeight.
        paint.setAntiAlias(true);
        paint.setColor(rtPriceLineColor);
        paint.setTextSize(textSize);
        int maxSubMin = getMaxSubMin();
        int lastx = -1, lasty = -1;
        int x, y;
        int lastAveragePrice = -1;
        rtLinearPaint = getRTLinearPaint();
        //循环绘制
        for (int i = 0; i < imageDataSize; i++) {
            paint.setAntiAlias(true);

            x = index2PosX(i);
            long temp;
            if (getMaxPrice() == getMinPrice()) {
                temp = chartAreaHeight / 2;
            } else {
                temp = (long)((imageData.elementAt(i).getClose() - getMinPrice()) * chartAreaHeight) / maxSubMin;
            }
            y = imageRect.top + chartAreaHeight - (int)temp;
            if (lasty > 0) {
                paint.setStrokeWidth(lineWidth);
                paint.setColor(rtPriceLineColor);
                canvas.drawLine(x, y, lastx, lasty, paint);
            }
            if(rtLinearPaint != null && lasty > 0) {
                Path path = getRtPath();
                path.moveTo(lastx + 1, lasty + 1);
                path.lineTo(x + 1, y + 1);
                path.lineTo(x + 1, imageRect.top + chartAreaHeight);
                path.lineTo(lastx + 1, imageRect.top + chartAreaHeight);
                path.close();
                canvas.drawPath(path, rtLinearPaint);
            }

            //绘制均价线
            double average = imageData.elementAt(i).getAverage();
            if (isShowAverageLine && average > 0){
                temp = (long) (average - (getMinPrice() * 10));
                if (temp < 0 && average > 0 ) {
                    temp = 0 ;
                }
                temp = chartAreaHeight - temp * chartAreaHeight / maxSubMin / 10;

                int y1 = (int) temp + imageRect.top;
                if (lastAveragePrice > 0) {
                    if (y1 > 0 && y1 < imageRect.top){
                        y1 = imageRect.top;
                    }
                    if (lastAveragePrice > 0  && lastAveragePrice < imageRect.top){
                        lastAveragePrice = imageRect.top;
                    }
                    paint.setColor(rtAveragePriceLineColor);
                    canvas.drawLine(x, y1, lastx, lastAveragePrice, paint);
                }
                lastAveragePrice = y1;
            }
            // The bar color comes from ImageUtil.getValueColor applied to the change, truncated to
            // int. The change is measured from the previous element, or from lastClosePrice for
            // the first one.
            paint.setStrokeWidth(0);
            if (i == 0) {
                paint.setColor(ImageUtil.getValueColor((int)(imageData.elementAt(i).getClose() - imageData.lastClosePrice())));
            }
            else
                paint.setColor(ImageUtil.getValueColor((int)(imageData.elementAt(i).getClose() - imageData.elementAt(i -1).getClose())));

            // Bars rise from imageRect.bottom in proportion to the largest volume: volume 500 with
            // a maximum of 1000 and a volumeAreaHeight of 80 gives a 40 px bar. Elements with zero
            // volume draw no bar.
            double temp1 = imageData.elementAt(i).getVol();
            if (temp1 > 0) {
                temp1 = (imageRect.bottom - (temp1 * volumeAreaHeight / getVoltotalMaxPrice()));
                canvas.drawLine(x, (float)temp1, x, imageRect.bottom, paint);
            }
            lastx = x;
            lasty = y;
        }
    }

    //左侧区域画分时坐标
    private void drawRTLeft(Canvas canvas) {

        // Prints the visible high in 0xFFF4484D near the top and the low in 0xFF1DBD7D at the
        // price baseline, both formatted by ImageUtil.longToPrice with imageData.getPoint().
        // getLeftValueX places both labels just right of leftRect, inside the chart.
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        double K = getMaxPrice();
        double J = getMinPrice();
        int price = imageData.getPoint();
        int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());

        paint.setColor(0xFFF4484D);
        String maxCloseStr = ImageUtil.longToPrice(K, price);
        // Moves the top label's baseline 6 px above one font height below the area top.
        int top = imageRect.top + fontHeight - 6;
        ImageUtil.drawText(maxCloseStr, getLeftValueX(leftRect, maxCloseStr), top,
                paint, canvas);

        paint.setColor(0xFF1DBD7D);
        String minCloseStr = ImageUtil.longToPrice(J, price);
        ImageUtil.drawText(minCloseStr, getLeftValueX(leftRect, minCloseStr), imageRect.top + chartAreaHeight,
                paint, canvas);
    }

    //右侧区域画涨跌幅坐标
    private void drawRTRight(Canvas canvas) {

        // Right-aligns maxDownUpRate to imageRect.right by measuring it: at the top in the rise
        // color, and with a minus sign at the price baseline in the fall color. maxDownUpRate is
        // set only by setImageData outside K-line mode.
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);

        int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
        paint.setColor(0xFFF4484D);
        String maxDownUpText = maxDownUpRate;

        float left = imageRect.right - paint.measureText(maxDownUpText);
        ImageUtil.drawText(maxDownUpText, left, imageRect.top + fontHeight - 4,
                paint, canvas);
        paint.setColor(0xFF1DBD7D);
        String maxDownUpText1 = "-" + maxDownUpText;
        float left1 = imageRect.right - paint.measureText(maxDownUpText1);
        ImageUtil.drawText(maxDownUpText1, left1, imageRect.top + chartAreaHeight - 2,
                paint, canvas);
    }

    //K线
    private void drawKLine(Canvas canvas){
        // Draws the visible window from getFirstIndex to getLastIndex. The area below one text row
        // is split into a candle area (6/8) and a lower panel (2/8) whose top two text rows hold
        // the buttons. For each bar it draws overlay segments, the candle, the lower series and up
        // to five date labels. It then draws the load text, buttons, separator and axis labels.
        int startIndex = getFirstIndex();	//起始K线
        int stopIndex = getLastIndex();	//终止K线
        // Half a bar. Each candle is centered on index2PosX, which already adds this half width.
        int space = kLineWidth / 2;//K线边距(第一根默认半跟K线)
        int dataSize = imageData.size();//整区间数据

        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        int fontHeight = ImageUtil.getLineHeight(paint);
        // With an area 420 px high and a 20 px text row, lineHeight is 300 and actionHeight is
        // 100.
        int lineHeight = (imageRect.height()-fontHeight)*6/8;
        float actionHeight = (imageRect.height()-fontHeight)*2/8;

        Rect actionRect = new Rect();
        actionRect.left  = imageRect.left;
        actionRect.right = imageRect.right;
        actionRect.bottom = imageRect.bottom;
        actionRect.top   = imageRect.bottom - (int)actionHeight;
        if(topTargetRect == null)
            topTargetRect = new Rect();
        topTargetRect.left = imageRect.left;
        topTargetRect.right = imageRect.right;
        topTargetRect.top = imageRect.top;
        topTargetRect.bottom = imageRect.top + lineHeight;
        if(volRect == null)
            volRect = new Rect();
        volRect.left   = actionRect.left;
        volRect.right  = actionRect.right;
        volRect.bottom = actionRect.bottom;
        // The lower panel proper starts two text rows below actionRect.top, and the button row
        // sits in that gap. actionHeihgt below is that panel's height without the button rows, and
        // every lower-panel series is scaled by it.
        volRect.top    = actionRect.top + ImageUtil.getLineHeight(paint)*2;
        // 副图区域高度
        float actionHeihgt = volRect.height();

        // At least 1, so the price-to-pixel divisions never divide by zero.
        int mabollMax = getMaxSubMin();
        double[] average5 = null;
        double[] average10 = null;
        double[] average30 = null;
        //提示MA/boll显示
        int target1 = -1;
        int target2 = -1;
        int target3 = -1;
        // TARGET_HEADER_INDEX is static in TargetManager and shared with other code. For Bollinger
        // bands all three warm-up thresholds come from target_BOLL[0], because the bands share one
        // period.
        if(TargetManager.TARGET_HEADER_INDEX == 0) {
            if(averageMap != null){
                average5 = averageMap.get("5");
                average10 = averageMap.get("10");
                average30 = averageMap.get("30");
            }
            target1 = Integer.parseInt(target_MA[0]);
            target2 = Integer.parseInt(target_MA[1]);
            target3 = Integer.parseInt(target_MA[2]);
        } else if(TargetManager.TARGET_HEADER_INDEX == 1) {
            if(bollMap != null){
                average5 = bollMap.get("midBoll");
                average10 = bollMap.get("upBoll");
                average30 = bollMap.get("lowBoll");
            }
            target1 = Integer.parseInt(target_BOLL[0]);
            target2 = Integer.parseInt(target_BOLL[0]);
            target3 = Integer.parseInt(target_BOLL[0]);
        }

        //MACD
        float[] dea_macdArr = null;
        float[] diff_macdArr = null;
        float[] macd_macdArr = null;
        Map<String, float[]> macdMaps = null;
        float MacdMax = 0;
        float MacdMin = 0;
        int ybox_macd = 0;
        // The three MACD series share one scale: the window's highest and lowest values across
        // them are turned into magnitudes. ybox_macd is the zero line, placed so the positive part
        // takes MacdMax/(MacdMax+MacdMin) of the panel. With an 80 px panel, MacdMax 30 and
        // MacdMin 10, the zero line lies 60 px below volRect.top; both branches give that point up
        // to rounding.
        if(TargetManager.TARGET_FOOTER_INDEX == 3){
            if(macdMap != null)
                macdMaps = macdMap;
            if(macdMaps != null) {
                dea_macdArr = macdMaps.get("dea");
                diff_macdArr = macdMaps.get("diff");
                macd_macdArr = macdMaps.get("macd");
                float[] max_mix = getMaxMix(macd_macdArr, startIndex, stopIndex);
                float[] max_mix_dea = getMaxMix(dea_macdArr, startIndex, stopIndex);
                float[] max_mix_dif = getMaxMix(diff_macdArr, startIndex, stopIndex);
                MacdMax = max_mix[0];
                MacdMin = max_mix[1];

                MacdMax = Math.max(MacdMax, max_mix_dea[0]);
                MacdMin = Math.min(MacdMin, max_mix_dea[1]);
                MacdMax = Math.max(MacdMax, max_mix_dif[0]);
                MacdMin = Math.min(MacdMin, max_mix_dif[1]);

                MacdMax = Math.abs(MacdMax);
                MacdMin = Math.abs(MacdMin);

                if (MacdMax > MacdMin) {
                    ybox_macd = imageRect.bottom - volRect.height()  + (int) ((volRect.height() * MacdMax / (MacdMax + MacdMin)));
                } else {
                    ybox_macd = imageRect.bottom - (int) ((volRect.height() * MacdMin / (MacdMax + MacdMin)));
                }
            }
        }
        int[] rsi6_rst = null;
        int[] rsi12_rst = null;
        int[] rsi24_rst = null;

        Map<String, int[]>  rsiMaps= null;
        if(TargetManager.TARGET_FOOTER_INDEX == 5){
            if(rsiMap != null)
                rsiMaps = rsiMap;
            if(rsiMaps != null){
                rsi6_rst = rsiMaps.get("rsi6");
                rsi12_rst = rsiMaps.get("rsi12");
                rsi24_rst = rsiMaps.get("rsi24");
            }
        }


        //kdj
        int[] kdjk_rst = null;
        int[] kdjd_rst = null;
        int[] kdjj_rst = null;
        Map<String, int[]>  kdjMaps = null;
        int dxo = 0;
        int dx1 = 0;
        float kdjYbox = 1;
        // KDJ maps the window's maximum dxo to the panel top and its minimum dx1 to the bottom.
        // kdjYbox is the range divided by 100, so dxo 9000 and dx1 1000 give 80. A zero range
        // falls back to a scale built from dxo alone.
        if(TargetManager.TARGET_FOOTER_INDEX == 4){

            if(kdjMap != null) {
                kdjMaps = kdjMap;
                kdjk_rst = kdjMaps.get("k");
                kdjd_rst = kdjMaps.get("d");
                kdjj_rst = kdjMaps.get("j");
                dxo = getMaxKDJ(startIndex, stopIndex);
                dx1 = getMinKDJ(startIndex, stopIndex);
                kdjYbox = (dxo - dx1)/100f;
                if (kdjYbox <= 0) {
                    kdjYbox = dxo < 100 ? (dxo > 0 ? dxo : 1) : (dxo / 100f);
                }
            }
        }
        int[] bias6_rst = null;
        int[] bias12_rst = null;
        int[] bias24_rst = null;
        Map<String, int[]>  biasMaps = null;
        float biasYbox = 1;
        int biasMax = 0;
        int biasMin = 0;
        // BIAS uses the same max-to-top, min-to-bottom scaling as KDJ, with biasYbox as the range
        // divided by 100.
        if(TargetManager.TARGET_FOOTER_INDEX == 6){
            if(biasMap != null)
                biasMaps = biasMap;
            if(biasMaps != null) {
                bias6_rst = biasMaps.get("bias6");
                bias12_rst = biasMaps.get("bias12");
                bias24_rst = biasMaps.get("bias24");

                biasMax = getMaxBias(startIndex, stopIndex);
                biasMin = getMinBias(startIndex, stopIndex);
                biasYbox = (biasMax - biasMin)/100f;

                if (biasYbox <= 0) {
                    biasYbox = biasMax < 100 ? (biasMax > 0 ? biasMax : 1) : (biasMax/100f);
                }

            }
        }

        //CCI
        int[] Cci_rst = null;
        int cciMax = 0;
        int cciMin = 0;

        Map<String, int[]>  cciMaps = null;
        float cciYbox = 1;
        // CCI uses the same scaling, with cciYbox as the range divided by 100.
        if(TargetManager.TARGET_FOOTER_INDEX == 7){
            if(cciMap != null)
                cciMaps = cciMap;
            if(cciMaps != null){
                Cci_rst = cciMaps.get("cci");
                cciMax = getMaxCCI(startIndex, stopIndex);
                cciMin = getMinCCI(startIndex, stopIndex);

                cciYbox = (cciMax - cciMin)/100f;

                if (cciYbox <= 0) {
                    cciYbox = cciMax < 100 ? (cciMax > 0 ? cciMax : 1) : (cciMax/100f);
                }
            }
        }

        // The range helpers above clamp their own copy of the start index. This clamp covers the
        // draw loop when kLineIndexOffset is negative during a pull.
        if(startIndex < 0)
            startIndex = 0;

        // Each last value of -1 marks that there is no previous point, so the first bar of a
        // series draws no segment. A value left at -1 during warm-up also breaks the line at the
        // next bar.
        int lastX = -1;

        float lasttarget1 = -1;
        float lasttarget2 = -1;
        float lasttarget3 = -1;
        float lasttarget4 = -1;
        float lasttarget5 = -1;
        float lasttarget6 = -1;
        float lastCci = -1;
        float lastKdjk = -1;
        float last1Kdjj = -1;
        float last2Kdjj = -1;
        float lastBiasA = -1;
        float lastBiasB = -1;
        float lastBiasC = -1;
        int lastMacdDea = -1;
        int lastMacdDiff = -1;

        int lastArgX = -1;
        String mLastDate = null;
        float mLastX_Txt = -1;
        for(int m = startIndex; m <= stopIndex; m++) {
            int x = index2PosX(m);
            // Price maps to y within the candle area. With top 100, lineHeight 300, min 1000 and
            // range 200, a high of 1150 sits 225 px above the candle-area bottom, at y 175.
            int y = imageRect.top + lineHeight - (int) ((imageData.elementAt(m).getHigh() - getMinPrice()) * lineHeight / mabollMax);
            int y1 = imageRect.top + lineHeight - (int) ((imageData.elementAt(m).getOpen() - getMinPrice()) * lineHeight / mabollMax);
            int y3 = imageRect.top + lineHeight - (int) ((imageData.elementAt(m).getLow() - getMinPrice()) * lineHeight / mabollMax);
            int y4 = imageRect.top + lineHeight - (int) ((imageData.elementAt(m).getClose() - getMinPrice()) * lineHeight / mabollMax);

            /***************	均线		****************/
            paint.setStrokeWidth(lineWidth);
            // Overlay lines are drawn only when all three arrays exist. Before a line's period is
            // reached its y stays -1, so no segment joins the warm-up bars.
            if( average5 != null && average10 != null && average30 != null ) {
                float ma5 = -1;
                float ma10 = -1;
                float ma30 = -1;
                if (m >= target1 - 1) {
                    ma5 = imageRect.top + lineHeight - (float) (average5[m] - getMinPrice()) * lineHeight / mabollMax;
                }
                if (m >= target2 - 1) {
                    ma10 = imageRect.top + lineHeight - (float) (average10[m] - getMinPrice()) * lineHeight / mabollMax;
                }
                if (m >= target3 - 1) {
                    ma30 = imageRect.top + lineHeight - (float) (average30[m] - getMinPrice()) * lineHeight / mabollMax;
                }
                if (lasttarget1 > 0) {
                    paint.setColor(colorAvlData5);
                    canvas.drawLine(x, ma5, lastX, lasttarget1, paint);
                }
                if (lasttarget2 > 0) {
                    paint.setColor(colorAvlData10);
                    canvas.drawLine(x, ma10, lastX, lasttarget2, paint);
                }
                if (lasttarget3 > 0) {
                    paint.setColor(colorAvlData30);
                    canvas.drawLine(x, ma30, lastX, lasttarget3, paint);
                }
                lasttarget1 = ma5;
                lasttarget2 = ma10;
                lasttarget3 = ma30;
                lastX = x;
            }

            paint.setStrokeWidth(0);
            //画K线
            int ffvalue = (int) (imageData.elementAt(m).getOpen() - imageData.elementAt(m).getClose());
            // ffvalue is open minus close, truncated to int. Below zero it is a rising bar, filled
            // in 0xFFF4484D. Zero is a flat bar, drawn as a tick colored by close against the
            // previous close. Above zero it is a falling bar in 0xFF1DBD7D. Only the flat branch
            // sets preValue; the volume branch reads it for flat bars, and it restarts at -1 for
            // every bar.
            int preValue = -1;
            paint.setStyle(Paint.Style.STROKE);
            if (ffvalue < 0) {
                paint.setColor(0xFFF4484D);
                paint.setStyle(Paint.Style.FILL);
                //防止相邻K线之间虚化,加1像素间距
                canvas.drawRect(x - space + 1, y4, x - space + 1 + kLineWidth - 2, y1 == y4 ? (y4 + 1) : y1, paint);
                canvas.drawLine(x, y, x, y4, paint);
                canvas.drawLine(x, y3, x, y1, paint);

            } else if (ffvalue == 0) {
                preValue = (int) (imageData.elementAt(m).getClose() - imageData.elementAt(m).getPreClose());
                if (preValue >= 0) {
                    paint.setColor(0xFFF4484D);
                }
                else {
                    paint.setColor(0xFF1DBD7D);
                }
                paint.setStyle(Paint.Style.FILL);
                canvas.drawLine(x - space + 1, y1 + 1, x + space - 1, y1 + 1, paint);
                canvas.drawLine(x, y, x, y3, paint);

            } else {
                paint.setColor(0xFF1DBD7D);
                // The falling bar's body is stroked and then filled over the same rect. Its wicks
                // run from high to open and from low to close.
                canvas.drawRect(x - space + 1, y1 + 1, x - space + 1 + kLineWidth - 2, y4 == y1 ? (y1 + 1) : y4, paint);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x - space + 1, y1, x - space + 1 + kLineWidth - 2, y4 == y1 ? (y1 + 1) : y4, paint);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(x, y, x, y1, paint);
                canvas.drawLine(x, y3, x, y4, paint);
            }

            paint.setStrokeWidth(lineWidth);
            // RSI is stored times 10000, so y sits value/10000 of the panel height above the
            // bottom: 6500 in an 80 px panel sits 52 px up. Negative warm-up entries leave the
            // point at -1, and the segment is skipped.
            if (TargetManager.TARGET_FOOTER_INDEX == 5) {
                float target4 = -1;
                float target5 = -1;
                float target6 = -1;
                if (rsi6_rst != null && rsi6_rst[m]>= 0) {
                    target4 = imageRect.bottom - (float)rsi6_rst[m]/ 100 * actionHeihgt / 100.0f;

                }
                if(lasttarget4 > 0){
                    paint.setColor(colorAvlData5);
                    canvas.drawLine(x, target4, lastArgX, lasttarget4, paint);
                }
                if (rsi12_rst != null && rsi12_rst[m] >= 0){
                    target5 = imageRect.bottom - (float)rsi12_rst[m]/ 100 * actionHeihgt / 100.0f;
                }
                if(lasttarget5 > 0){
                    paint.setColor(colorAvlData10);
                    canvas.drawLine(x, target5, lastArgX, lasttarget5, paint);
                }
                if (rsi24_rst != null && rsi24_rst[m] >= 0){
                    target6 = imageRect.bottom - (float)rsi24_rst[m]/ 100 * actionHeihgt / 100.0f;
                }
                if(lasttarget6 > 0){
                    paint.setColor(colorAvlData30);
                    canvas.drawLine(x, target6, lastArgX, lasttarget6, paint);
                }
                lastArgX = x;
                lasttarget4 = target4;
                lasttarget5 = target5;
                lasttarget6 = target6;
            }else if(TargetManager.TARGET_FOOTER_INDEX == 4){
                // kdjybox is the y of a zero value. With h 80, dxo 9000 and kdjYbox 80 it lies 90
                // px below the panel top; a K of 9000 then lands on the top and a K of 1000 on the
                // bottom.
                float kdjybox= imageRect.bottom - actionHeihgt  + actionHeihgt* (dxo/100f)/kdjYbox;
                float kdjk =-1;
                float kdjd =-1;
                float kdjj =-1;
                if( kdjk_rst != null){
                    kdjk = kdjybox - (actionHeihgt* (kdjk_rst[m]/100f)/kdjYbox);
                }
                // K and D are clamped into volRect; J is not.
                if(kdjk < volRect.top)
                    kdjk = volRect.top;
                else if(kdjk > volRect.bottom)
                    kdjk = volRect.bottom;
                // When there is no previous point, a one-pixel tick is drawn just below the value
                // instead of a segment. The same pattern repeats for D and J.
                if( lastKdjk > 0){
                    paint.setColor(colorAvlData5);
                    canvas.drawLine(x, kdjk, lastArgX, lastKdjk, paint);
                }else{
                    paint.setColor(colorAvlData5);
                    canvas.drawLine(x, kdjk + 2, x, kdjk + 3, paint);
                }

                if( kdjd_rst != null) {
                    kdjd = kdjybox - (actionHeihgt * (kdjd_rst[m] / 100F) / kdjYbox);
                }
                if(kdjd < volRect.top)
                    kdjd = volRect.top;
                else if(kdjd > volRect.bottom)
                    kdjd = volRect.bottom;
                if( last1Kdjj > 0){
                    paint.setColor(colorAvlData10);
                    canvas.drawLine(x, kdjd, lastArgX, last1Kdjj, paint);
                }else{
                    paint.setColor(colorAvlData10);
                    canvas.drawLine(x, kdjd + 2, x, kdjd + 3, paint);
                }
                if( kdjj_rst != null) {
                    kdjj = kdjybox- (actionHeihgt*(kdjj_rst[m]/100F)/kdjYbox);
                }
                if( last2Kdjj>0){
                    paint.setColor(colorAvlData30);
                    canvas.drawLine(x, kdjj, lastArgX, last2Kdjj, paint);
                }else{
                    paint.setColor(colorAvlData30);
                    canvas.drawLine(x, kdjj+2, x, kdjj+3, paint);
                }
                lastArgX = x;
                lastKdjk = kdjk;
                last1Kdjj = kdjd;
                last2Kdjj = kdjj;

            }else if(TargetManager.TARGET_FOOTER_INDEX == 6){
                float biass = imageRect.bottom - actionHeihgt  + actionHeihgt* (biasMax/100f)/biasYbox;
                float biasa =-1;
                float biasb =-1;
                float biasc =-1;
                if( bias6_rst != null){
                    biasa = biass - (actionHeihgt* (bias6_rst[m]/100f)/biasYbox);

                }
                // BIAS lines start only at the bar whose index reaches the period. target_BIAS is
                // parsed again for every bar.
                int bia = Integer.valueOf(target_BIAS[0]);

                if(m >= bia){
                    if( lastBiasA > 0){
                        paint.setColor(colorAvlData5);
                        canvas.drawLine(x, biasa, lastArgX, lastBiasA, paint);
                    }else{
                        paint.setColor(colorAvlData5);
                        canvas.drawLine(x, biasa + 2, x, biasa + 3, paint);
                    }
                }

                if( bias12_rst != null) {
                    biasb = biass - (actionHeihgt * (bias12_rst[m] / 100F) / biasYbox);
                }
                int bib = Integer.valueOf(target_BIAS[1]);
                if(m >= bib){
                    if( lastBiasB > 0){
                        paint.setColor(colorAvlData10);
                        canvas.drawLine(x, biasb, lastArgX, lastBiasB, paint);
                    }else{
                        paint.setColor(colorAvlData10);
                        canvas.drawLine(x, biasb + 2, x, biasb + 3, paint);
                    }
                }
                if( bias24_rst != null) {
                    biasc = biass - (actionHeihgt * (bias24_rst[m] / 100F) / biasYbox);
                }
                int bic = Integer.valueOf(target_BIAS[2]);
                if(m >= bic){
                    if( lastBiasC>0){
                        paint.setColor(colorAvlData30);
                        canvas.drawLine(x, biasc, lastArgX, lastBiasC, paint);
                    }else{
                        paint.setColor(colorAvlData30);
                        canvas.drawLine(x, biasc+2, x, biasc+3, paint);
                    }
                }
                lastArgX = x;
                lastBiasA = biasa;
                lastBiasB = biasb;
                lastBiasC = biasc;

            }else if(TargetManager.TARGET_FOOTER_INDEX == 7){
                // cciCompu is the y of a zero CCI under the same max-to-top scaling. The line
                // starts once the index reaches target_CCI[0].
                float cciCompu = imageRect.bottom - actionHeihgt  + actionHeihgt* (cciMax/100f)/cciYbox;
                int ccia = Integer.valueOf(target_CCI[0]);
                float cciCOMPU =-1;
                if( Cci_rst != null){
                    cciCOMPU = cciCompu - (actionHeihgt* (Cci_rst[m]/100f)/cciYbox);
                }

                if(m >= ccia){
                    if( lastCci > 0){
                        paint.setColor(colorAvlData5);
                        canvas.drawLine(x, cciCOMPU, lastArgX, lastCci, paint);
                    }else{
                        paint.setColor(colorAvlData5);
                        canvas.drawLine(x, cciCOMPU + 2, x, cciCOMPU + 3, paint);
                    }
                }
                lastArgX = x;
                lastCci = cciCOMPU;
            }else if(TargetManager.TARGET_FOOTER_INDEX == 3){
                // Each histogram bar rises or falls from the zero line by macd*h/(MacdMax+MacdMin)
                // pixels. DEA and DIFF use the same scale, so they line up with the bars.
                if(macd_macdArr != null) {
                paint.setColor(ImageUtil.getValueColor(Math.round(macd_macdArr[m])));
                canvas.drawLine(x, ybox_macd, x, ybox_macd-(int)((volRect.height()  *  macd_macdArr[m])/(MacdMax + MacdMin)), paint);

                int macdDea = ybox_macd-(int)((actionHeihgt  *  dea_macdArr[m])/(MacdMax + MacdMin));
                if( lastMacdDea > 0 ){
                    paint.setColor(colorAvlData10);
                    canvas.drawLine(x, macdDea, lastArgX, lastMacdDea, paint);
                }

                int macdDiff = ybox_macd-(int)((actionHeihgt  *  diff_macdArr[m])/(MacdMax + MacdMin));
                if( lastMacdDiff > 0 ){
                    paint.setColor(colorAvlData30);
                    canvas.drawLine(x, macdDiff, lastArgX, lastMacdDiff, paint);
                }
                lastArgX = x;
                lastMacdDea = macdDea;
                lastMacdDiff = macdDiff;
                }
            }else{
                //画量图
                double dataVol = getVoltotalMaxPrice();
                // Volume bars rise from the bottom in proportion to kQuanMax, the largest volume
                // in the window; a window with zero volume draws no bars. Flat bars take their
                // color from the preValue set in the candle branch above.
                if(dataVol <= 0){
                    dataVol = 0;
                }
                if(dataVol > 0) {
                    int vol = imageRect.bottom - (int)(imageData.elementAt(m).getVol() * actionHeihgt / dataVol);
                    paint.setStrokeWidth(0);
                    if (ffvalue > 0) {
                        paint.setColor(0xFF1DBD7D);
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawRect(x - space, vol, x - space + 1 + kLineWidth - 2, imageRect.bottom, paint);
                    } else if (ffvalue < 0) {
                        paint.setColor(0xFFF4484D);
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawRect(x - space + 1, vol + 1, x - space + 1 + kLineWidth - 3, imageRect.bottom, paint);
                    } else {
                        if (preValue >= 0) {
                            paint.setColor(0xFFF4484D);
                            paint.setStyle(Paint.Style.FILL);
                        }
                        else {
                            paint.setColor(0xFF1DBD7D);
                            paint.setStyle(Paint.Style.FILL);
                        }
                        canvas.drawRect(x - space + 1, vol, x - space + 1 + kLineWidth - 2, imageRect.bottom, paint);
                    }
                }
            }
            // Dates go under the bars at the start, quarter, half, three-quarter and end of the
            // window. For bars 100 to 180 those are 100, 120, 140, 160 and 180.
            if(m == startIndex || m == (stopIndex - startIndex) / 4 + startIndex
                    || m == (stopIndex - startIndex) / 2 + startIndex || m == (stopIndex - startIndex) * 3 / 4 + startIndex
                    || m == stopIndex) {
                // Start and end labels get no grid line. Inner positions draw a dashed vertical
                // line, and with fewer than 20 bars of data they are skipped entirely.
                int xline = 0;
                //数据少于20根时不画中间日期和末尾日期
                if(m == startIndex || m == stopIndex) {

                }else {
                    if(dataSize < 20)
                        continue;
                    xline = x - 1;
                    drawDottedLine(xline, imageRect.top, xline, imageRect.top + lineHeight, canvas);
                }
                // The start date is always drawn, but the end date only with 20 or more bars. The
                // first label is left-aligned, the last right-aligned, and the inner ones centered
                // on their bar.
                if(m != stopIndex || dataSize >= 20){
                    paint.setStrokeWidth(0);
                    paint.setColor(markTextColor);
                    paint.setStyle(Paint.Style.FILL);
                    int textY = imageRect.top + lineHeight + ImageUtil.getLineHeight(paint) - 5;
                    String index = imageData.elementAt(m).getTimestamp();
                    // The previously drawn timestamp is passed along so that ImageUtil.formatDate
                    // can format relative to it.
                    String time = ImageUtil.formatDate(index, DrawType.getKlDescriptionType(), "/", mLastDate);
                    float textX = m == startIndex ? imageRect.left : m == stopIndex ? (imageRect.right - paint.measureText(time)) : (xline -  paint.measureText(time) / 2);
                    // A label that would start inside the previous one is skipped. mLastX_Txt
                    // holds the right end of the last drawn label.
                    if(textX > mLastX_Txt){
                        ImageUtil.drawText(time, textX,  textY, paint, canvas);
                        mLastDate = index;
                        mLastX_Txt = textX + paint.measureText(time);
                    }
                }
            }
        }
        // A negative offset means the user has dragged past bar 0. The text is right-aligned just
        // left of the first bar, and which string shows depends on whether the drag is still
        // active.
        if (kLineIndexOffset < 0) {
            if(!pullKLineBoo) {
                canvas.drawText(loadingDataStr, index2PosX(startIndex) - paint.measureText(loadingDataStr), imageRect.top + lineHeight/2, paint);

            } else {
                canvas.drawText(loadDataStr, index2PosX(startIndex) - paint.measureText(loadDataStr), imageRect.top + lineHeight/2, paint);
            }

        }
        // leftRect is painted white before the axis labels are drawn over it.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawRect(leftRect, paint);

        int top = 0;
        float titleHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
        //绘制VOL及指标
        float text_top = actionRect.top + (volRect.top - actionRect.top - fontHeight) / 2.0f;
        // text_top centers the button row vertically in the gap between actionRect.top and
        // volRect.top. Buttons are laid out left to right, each as wide as its label plus
        // klTargetSpace and separated by klTargetSpace. onSingleTapConfirmed hit-tests these same
        // rects.
        int btnLeft = imageRect.left + klTargetSpace;
        if(this.volBtnRect == null)
            this.volBtnRect = new Rect();
        this.volBtnRect.left = btnLeft;
        this.volBtnRect.top = Math.round(text_top);
        this.volBtnRect.right = volBtnRect.left +
                (int)paint.measureText("VOL") + klTargetSpace;
        this.volBtnRect.bottom = volBtnRect.top + fontHeight;

        int btn2Left = volBtnRect.right + klTargetSpace;
        if(this.macdBtnRect == null)
            this.macdBtnRect = new Rect();
        this.macdBtnRect.left = btn2Left;
        this.macdBtnRect.top = Math.round(text_top);
        this.macdBtnRect.right = macdBtnRect.left +
                (int)paint.measureText("MACD") + klTargetSpace;
        this.macdBtnRect.bottom = macdBtnRect.top + fontHeight;

        int btn3Left = macdBtnRect.right + klTargetSpace;
        if(this.kdjBtnRect == null)
            this.kdjBtnRect = new Rect();
        this.kdjBtnRect.left = btn3Left;
        this.kdjBtnRect.top = Math.round(text_top);
        this.kdjBtnRect.right = kdjBtnRect.left +
                (int)paint.measureText("KDJ") + klTargetSpace;
        this.kdjBtnRect.bottom = kdjBtnRect.top + fontHeight;

        int btn4Left = kdjBtnRect.right + klTargetSpace;
        if(this.rsiBtnRect == null)
            this.rsiBtnRect = new Rect();
        this.rsiBtnRect.left = btn4Left;
        this.rsiBtnRect.top = Math.round(text_top);
        this.rsiBtnRect.right = rsiBtnRect.left +
                (int)paint.measureText("RSI") + klTargetSpace;
        this.rsiBtnRect.bottom = rsiBtnRect.top + fontHeight;

        // Only the button of the selected lower indicator gets the background. BIAS and CCI (6 and
        // 7) have no button.
        paint.setColor(targetBgColor);
        if(TargetManager.TARGET_FOOTER_INDEX == 5){
            canvas.drawRect(rsiBtnRect, paint);
        }else if(TargetManager.TARGET_FOOTER_INDEX == 4){
            canvas.drawRect(kdjBtnRect, paint);
        }else if(TargetManager.TARGET_FOOTER_INDEX == 3){
            canvas.drawRect(macdBtnRect, paint);
        }else if(TargetManager.TARGET_FOOTER_INDEX == 2){
            canvas.drawRect(volBtnRect, paint);
        }

        float textY = (float) volBtnRect.bottom - rectPadding;
        paint.setColor(markTextColor);
        canvas.drawText("VOL", volBtnRect.left+klTargetSpace/2, textY, paint);
        canvas.drawText("MACD", macdBtnRect.left+klTargetSpace/2, textY, paint);
        canvas.drawText("KDJ", kdjBtnRect.left+klTargetSpace/2, textY, paint);
        canvas.drawText("RSI", rsiBtnRect.left+klTargetSpace/2, textY, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        canvas.drawLine(volRect.left, volRect.top, volRect.right, volRect.top, paint);


        //绘制左刻度
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        double Kmax = getMaxPrice();
        double Jmin = getMinPrice();
        paint.setColor(0xFF383838);
        String maxCloseStr1 = ImageUtil.longToPrice(Kmax, imageData.getPoint());
        top = imageRect.top + (int)titleHeight - 6;
        ImageUtil.drawText(maxCloseStr1, getLeftValueX(leftRect, maxCloseStr1), top, paint, canvas);
        paint.setColor(0xFF383838);
        String minCloseStr2 = ImageUtil.longToPrice(Jmin, imageData.getPoint());
        ImageUtil.drawText(minCloseStr2, getLeftValueX(leftRect, minCloseStr2), imageRect.top + lineHeight, paint, canvas);

        paint.setColor(markTextColor);
        // Lower-panel scale labels. RSI is fixed at 100 and 0. KDJ, BIAS and CCI show their window
        // maximum and minimum, formatted with two decimals by ImageUtil.utilFuncIntToPrice, and
        // the minimum is drawn only when it differs from the maximum.
        if(TargetManager.TARGET_FOOTER_INDEX == 5 ){
            top = imageRect.bottom - (int)actionHeihgt + (int)titleHeight - 4;
            ImageUtil.drawText("100", getLeftValueX(leftRect, "100"), top, paint, canvas);

            top = imageRect.bottom;
            ImageUtil.drawText("0", getLeftValueX(leftRect, "0"), top, paint, canvas);
        }else if(TargetManager.TARGET_FOOTER_INDEX == 4 ){
            String dx1Str = ImageUtil.utilFuncIntToPrice(dxo, 2);
            top = imageRect.bottom  - (int)actionHeihgt + (int)titleHeight  - 4;
            ImageUtil.drawText(dx1Str, getLeftValueX(leftRect,dx1Str), top, paint, canvas);

            if(dxo !=dx1){
                top = imageRect.bottom;
                String dx0Str = ImageUtil.utilFuncIntToPrice(dx1, 2);
                ImageUtil.drawText(dx0Str, getLeftValueX(leftRect, dx1Str), top, paint, canvas);
            }

        }else if(TargetManager.TARGET_FOOTER_INDEX == 6 ){
            String dx1Str = ImageUtil.utilFuncIntToPrice(biasMax, 2);
            top = imageRect.bottom  - (int)actionHeihgt + (int)titleHeight  - 4;
            ImageUtil.drawText(dx1Str, getLeftValueX(leftRect,dx1Str), top, paint, canvas);

            if(biasMax !=biasMin){
                String dx0Str = ImageUtil.utilFuncIntToPrice(biasMin, 2);
                top = imageRect.bottom;
                ImageUtil.drawText(dx0Str, getLeftValueX(leftRect,dx0Str), top, paint, canvas);
            }

        }else if(TargetManager.TARGET_FOOTER_INDEX == 7 ){
            String max_cci_str = ImageUtil.utilFuncIntToPrice(cciMax, 2);
            top = imageRect.bottom  - (int)actionHeihgt + (int)titleHeight  - 4;
            ImageUtil.drawText(max_cci_str, getLeftValueX(leftRect,max_cci_str), top, paint, canvas);

            if(cciMax !=cciMin){
                String min_cci_str = ImageUtil.utilFuncIntToPrice(cciMin, 2);
                top = imageRect.bottom;
                ImageUtil.drawText(min_cci_str, getLeftValueX(leftRect,min_cci_str), top, paint, canvas);
            }

        }else if(TargetManager.TARGET_FOOTER_INDEX == 3 ){
            // MacdMin is a magnitude, so a minus sign is added when the formatted text lacks one.
            // When getPoint() is 0, ImageUtil.getDecimal formats the float values directly.
            if(macd_macdArr != null) {
                String MacdMax_str = ImageUtil.utilFuncIntToPrice(Math.round(MacdMax),imageData.getPoint());
                String MacdMin_str1 = ImageUtil.utilFuncIntToPrice(Math.round(MacdMin),imageData.getPoint());

                if(imageData.getPoint() == 0){
                    MacdMax_str = ImageUtil.getDecimal(MacdMax);
                    MacdMin_str1 = ImageUtil.getDecimal(MacdMin);
                }

                top = imageRect.bottom  - (int)actionHeihgt + (int)titleHeight  - 4;
                ImageUtil.drawText(MacdMax_str, getLeftValueX(leftRect, MacdMax_str), top, paint, canvas);

                top = imageRect.bottom;
                if(!MacdMin_str1.startsWith("-")){
                    MacdMin_str1 = "-" + MacdMin_str1;
                }
                ImageUtil.drawText(MacdMin_str1, getLeftValueX(leftRect, MacdMin_str1), top, paint, canvas);
            }
        }else {
            //成交量刻度
            top = imageRect.bottom - (int)actionHeihgt + (int)titleHeight - 4;
            // In volume mode the top is labeled with the window's largest volume and the bottom
            // with a unit string.
            String volTxt = ImageUtil.utilFuncLongToVol(getVoltotalMaxPrice());
            ImageUtil.drawText(volTxt, getLeftValueX(leftRect, volTxt), top, paint, canvas);
            //底部刻度
            top = imageRect.bottom;
            String volhand = "手";
            ImageUtil.drawText(volhand, getLeftValueX(leftRect, volhand), top, paint, canvas);
        }
    }


    //K线长按提示框
    private void drawKLineInfo(Canvas canvas){
        int point = imageData.getPoint();
        int left = imageRect.left;

        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        int lineHeight = imageRect.height()-ImageUtil.getLineHeight(paint);
        int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
        Rect timeRect = new Rect();
        timeRect.top = 0;
        timeRect.left = imageRect.left;
        timeRect.bottom = imageRect.top - 5;
        timeRect.right = imageRect.right;

        int index = indexPosi;
        String time = ImageUtil.formatDate(imageData.elementAt(index).getTimestamp(),
                DrawType.getKlDescriptionType(), "/", "");
        if (time == null || "".equals(time)) {
            time = "--";
        }

        paint.setColor(0xFF383838);
        int right = timeRect.right - (int)paint.measureText(time);
        ImageUtil.drawText(time, right, timeRect.bottom, paint, canvas);

        int top = timeRect.bottom;
        //主要指标
        if ( TargetManager.TARGET_HEADER_INDEX == 0 ) {
            if(averageMap != null && averageMap.size() > 0){
                left   = imageRect.left;

                int targetMA1 = Integer.parseInt(target_MA[0]);
                int targetMA2 = Integer.parseInt(target_MA[1]);
                int targetMA3 = Integer.parseInt(target_MA[2]);
                String S1Txt = "M" + targetMA1;
                String S2Txt = "M" + targetMA2;
                String S3Txt = "M" + targetMA3;

                paint.setColor(colorAvlData5);
                String ma5Str = S1Txt + ":" + (indexPosi >= targetMA1 - 1 ?
                        ImageUtil.longToPrice(averageMap.get("5")[indexPosi], point) : "--");
                ImageUtil.drawText(ma5Str, left, top, paint, canvas);
                left += paint.measureText(ma5Str) + 5;

                paint.setColor(colorAvlData10);
                String ma10Str = S2Txt + ":" + (indexPosi >= targetMA2 - 1 ?
                        ImageUtil.longToPrice(averageMap.get("10")[indexPosi], point) : "--");
                ImageUtil.drawText(ma10Str, left, top, paint, canvas);
                left += paint.measureText(ma10Str) + 5;

                paint.setColor(colorAvlData30);
                String ma30Str = S3Txt + ":" + (indexPosi >= targetMA3 - 1 ?
                        ImageUtil.longToPrice(averageMap.get("30")[indexPosi], point) : "--");
                ImageUtil.drawText(ma30Str, left, top, paint, canvas);
            }

        }else if ( TargetManager.TARGET_HEADER_INDEX == 1 ){
            if(bollMap != null && bollMap.size() > 0){
                int targetBOLL1 = Integer.parseInt(target_BOLL[0]);
                String boll1 = "M";
                String boll2 = "U";
                String boll3 = "L";

                paint.setColor(colorAvlData5);
                String boll1Str = boll1 + ":" + (indexPosi >= targetBOLL1 - 1 ?
                        ImageUtil.utilFuncIntToPrice(bollMap.get("midBoll")[indexPosi], point) : "--");
                ImageUtil.drawText(boll1Str, left, top, paint, canvas);
                left += paint.measureText(boll1Str) + 5;

                paint.setColor(colorAvlData10);
                String boll2Str = boll2 + ":" + (indexPosi >= targetBOLL1 - 1 ?
                        ImageUtil.utilFuncIntToPrice(bollMap.get("upBoll")[indexPosi], point) : "--");
                ImageUtil.drawText(boll2Str, left, top, paint, canvas);
                left += paint.measureText(boll2Str) + 5;

                paint.setColor(colorAvlData30);
                String boll3Str = boll3 + ":" + (indexPosi >= targetBOLL1 - 1 ?
                        ImageUtil.utilFuncIntToPrice(bollMap.get("lowBoll")[indexPosi], point) : "--");
                ImageUtil.drawText(boll3Str, left, top, paint, canvas);
            }
        }

        top = imageRect.bottom - lineHeight*2/8 + fontHeight;//底部数据提示位置
        int leftPos = imageRect.left;
        int rightPos;

        if ( TargetManager.TARGET_FOOTER_INDEX == 5 ){
            if(rsiMap != null){
                String r1_Txt = target_RSI[0];
                String r2_Txt = target_RSI[1];
                String r3_Txt = target_RSI[2];
                int rsi1 = -1;
                int rsi2 = -1;
                int rsi3 = -1;

                paint.setColor(colorAvlData5);
                if(rsiMap.get("rsi6") != null){
                    rsi1 = rsiMap.get("rsi6")[indexPosi];
                }
                String rci1Str = rsi1 >= 0 ? (r1_Txt + ":" + ImageUtil.utilFuncIntToPrice(rsi1, 2)) : (r1_Txt + ":" + "--");
                ImageUtil.drawText(rci1Str, leftPos, top, paint, canvas);
                rightPos = (int)(leftPos + (paint.measureText(rci1Str) + 5));

                paint.setColor(colorAvlData10);
                if(rsiMap.get("rsi12") != null){
                    rsi2 = rsiMap.get("rsi12")[indexPosi];
                }
                String rci2Str = rsi2 >= 0 ? (r2_Txt + ":" + ImageUtil.utilFuncIntToPrice(rsi2, 2)) : (r2_Txt + ":" + "--");
                ImageUtil.drawText(rci2Str, rightPos, top, paint, canvas);
                rightPos = (int)(rightPos + (paint.measureText(rci2Str) + 5));

                paint.setColor(colorAvlData30);
                if(rsiMap.get("rsi24") != null){
                    rsi3 = rsiMap.get("rsi24")[indexPosi];
                }
                String rci3Str = rsi3 >= 0 ? (r3_Txt + ":" + ImageUtil.utilFuncIntToPrice(rsi3, 2)) : (r3_Txt + ":" + "--");
                ImageUtil.drawText(rci3Str, rightPos, top, paint, canvas);
            }
        }else if ( TargetManager.TARGET_FOOTER_INDEX == 4 ){

            if(kdjMap != null){
                int kdjK = -1;
                int kdjD = -1;
                //提示KDJ显示
                paint.setColor(colorAvlData5);
                if(kdjMap.get("k") != null){
                    kdjK = kdjMap.get("k")[indexPosi];
                }
                String rciKStr = kdjK >= 0 ? ("k:" + ImageUtil.utilFuncIntToPrice(kdjK, 2)) : ("k:" + "--");
                ImageUtil.drawText(rciKStr, leftPos, top, paint, canvas);
                rightPos = (int)(leftPos + (paint.measureText(rciKStr) + 5));

                paint.setColor(colorAvlData10);
                if(kdjMap.get("d") != null){
                    kdjD = kdjMap.get("d")[indexPosi];
                }
                String rciDStr = kdjD >= 0 ? ("D:" + ImageUtil.utilFuncIntToPrice(kdjD, 2)) : ("D:" + "--");
                ImageUtil.drawText(rciDStr, rightPos, top, paint, canvas);
                rightPos = (int)(rightPos + (paint.measureText(rciDStr) + 5));

                paint.setColor(colorAvlData30);
                String rciJSt = kdjMap.get("j") != null ? ("J:" + ImageUtil.utilFuncIntToPrice(kdjMap.get("j")[indexPosi], 2)) : ("J:" + "--");
                ImageUtil.drawText(rciJSt, rightPos, top, paint, canvas);
            }

        }else if ( TargetManager.TARGET_FOOTER_INDEX == 6 ){
            if(biasMap != null){
                int bias1 = -1;
                int bias2 = -1;
                int bias3 = -1;
                int targetBIAS1 = Integer.valueOf(target_BIAS[0]);
                int targetBIAS2 = Integer.valueOf(target_BIAS[1]);
                int targetBIAS3 = Integer.valueOf(target_BIAS[2]);

                //提示BIAS显示
                paint.setColor(colorAvlData5);
                if(biasMap.get("bias6") != null){
                    bias1 = biasMap.get("bias6")[indexPosi];
                }
                String bs1 = (indexPosi >= targetBIAS1 - 1) ? ("b" + targetBIAS1 + ":" +  ImageUtil.utilFuncIntToPrice(bias1, 2)) : ("b" + targetBIAS1+ ":" + "--");
                ImageUtil.drawText(bs1, leftPos, top, paint, canvas);
                rightPos = (int)(leftPos + (paint.measureText(bs1) + 5));

                paint.setColor(colorAvlData10);
                if(biasMap.get("bias12") != null){
                    bias2 = biasMap.get("bias12")[indexPosi];
                }
                String bs2 = (indexPosi >= targetBIAS2 - 1) ? ("b" + targetBIAS2 + ":" +  ImageUtil.utilFuncIntToPrice(bias2, 2)) : ("b" + targetBIAS2 + ":" + "--");
                ImageUtil.drawText(bs2, rightPos, top, paint, canvas);
                rightPos = (int)(rightPos + (paint.measureText(bs2) + 5));

                paint.setColor(colorAvlData30);
                if(biasMap.get("bias24") != null){
                    bias3 = biasMap.get("bias24")[indexPosi];
                }
                String bs3 = (indexPosi >= targetBIAS3 - 1) ? ("b" + targetBIAS3 + ":" +  ImageUtil.utilFuncIntToPrice(bias3, 2)) : ("b" + targetBIAS3 + ":" + "--");
                ImageUtil.drawText(bs3, rightPos, top, paint, canvas);

            }

        }else if ( TargetManager.TARGET_FOOTER_INDEX == 7 ){
            if(cciMap != null){
                int cci = -1;

                paint.setColor(colorAvlData5);
                if(cciMap.get("cci") != null){
                    cci = cciMap.get("cci")[indexPosi];
                }
                int targetCCI1 = Integer.valueOf(target_CCI[0]);
                String CCIStr = (indexPosi >= targetCCI1 - 1) ?  ("CCI(" + targetCCI1 +  "):" + ImageUtil.utilFuncIntToPrice(cci, 2)) : ("CCI(" + targetCCI1 + "):" + "--");
                ImageUtil.drawText(CCIStr, leftPos, top, paint, canvas);
            }

        }else if ( TargetManager.TARGET_FOOTER_INDEX == 3 ){
            if(macdMap != null){
                paint.setColor(colorAvlData30);
                String DIF_str = "DIF : " + ImageUtil.utilFuncIntToPrice(Math.round(macdMap.get("diff")[indexPosi]), imageData.getPoint());
                ImageUtil.drawText(DIF_str, leftPos, top, paint, canvas);
                int left_ = (int)(leftPos + paint.measureText(DIF_str));

                paint.setColor(colorAvlData10);
                String DEA_str =" DEA : " + ImageUtil.utilFuncIntToPrice(Math.round(macdMap.get("dea")[indexPosi]), imageData.getPoint());
                ImageUtil.drawText(DEA_str, left_, top, paint, canvas);
            }

        }
    }

    /**
     * Returns -1 when there is no data or the point lies outside imageRect. Otherwise it returns
     * the index from posX2Index, which can still fall outside the data.
     */
    public int pos2Index(int x, int y) {
        if (imageData != null && imageRect.contains(x, y)) {
            return posX2Index(x);
        }
        return -1;
    }

    /**
     * 点是不是在图形上(0:K线区; 1:副图标区)
     * **/
    public int getTouchArea(int x, int y) {
        // In K-line mode the split uses a fixed 25 px in place of the text row. With an area 425
        // px high, the top 300 px return 0, the bottom 100 px return 1, and points in between
        // return -1.
        if(drawType == 1) {
            if(imageRect.contains(x, y)){
                if (imageRect.top < y && y < imageRect.top + (imageRect.height()-25) * 6 / 8)
                    return 0;
                else if (imageRect.bottom > y && y > imageRect.bottom - (imageRect.height()-25)* 2 / 8)
                    return 1;
            }
        } else {
            if (imageRect.contains(x, y))
                return 0;
        }
        return -1;
    }

    /**
     * Intraday modes map x proportionally over capability() slots: with width 480 and capability
     * 240, an x 100 px right of left gives index 50. K-line mode removes the half-bar offset and
     * divides by the pitch: with pitch 8 and offset 40, an x 20 px right of left gives 42. Other
     * types return -1.
     */
    private int posX2Index(int x) {
        switch (drawType) {
            case 0:
            case 18:
            case 19:
            case 21:
            case 22:
            case 23:
                return (x - imageRect.left) * imageData.capability() / imageRect.width();
            case 1:
                return (x - imageRect.left - kLineWidth / 2) / kLineWidth + kLineIndexOffset;
        }
        return -1;
    }

    /**
     * The inverse of posX2Index. In K-line mode bar 42 with offset 40 and pitch 8 lands 20 px
     * right of left, at its center. In intraday modes a capability of zero or less is treated as 1
     * so the division stays valid.
     */
    private int index2PosX(int index) {
        if(drawType == 1){
            return imageRect.left + (index - kLineIndexOffset) * kLineWidth +  kLineWidth / 2;
        } else {
            int capability = imageData.capability();
            if (capability <= 0) {
                capability = 1;
            }
            return imageRect.left + index * imageRect.width() / capability;
        }
    }

    //	利用整个K线图价格区域定值,有效防止交叉
    private int index2PosY(int index, int space) {
        // Gives the y of the close at index for the crosshair. With space equal to volInfoHeight,
        // its scale equals the 6/8 chartAreaHeight that setDrawRect computes.
        int mabollMax = getMaxSubMin();
        int lineHeight = (imageRect.height()-space)*6/8;
        return imageRect.top + chartAreaHeight
                - (int)((imageData.elementAt(index).getClose() - getMinPrice()) * lineHeight/ mabollMax);
    }

    /**
     * Ignores null. In K-line mode it drops the cached overlay and lower maps and recomputes only
     * the ones the static TargetManager indices select. It then positions the window and reports
     * the last bar to quoteIndex. In the other modes it only refreshes the percentage text and,
     * with the crosshair off, selects the last element.
     */
    public void setImageData(IEntityData imageData , boolean isSame) {
        if(imageData == null)
            return;
        this.imageData = imageData;

        // Cached element count used by the intraday loops, moveIndex and drawIndexLine.
        imageDataSize = this.imageData.size();

        if(drawType == 1){
            // Setting each map to null is needed because every builder returns a non-null cached
            // map unchanged.
            if(averageMap != null){
                averageMap.clear();
                averageMap = null;
            }
            if(bollMap != null){
                bollMap.clear();
                bollMap = null;
            }
            //主要指标
            if(TargetManager.TARGET_HEADER_INDEX == 0) {
                target_MA = TargetManager.target_value.get(0);
                averageMap = getInitAverageData();
            } else if(TargetManager.TARGET_HEADER_INDEX == 1) {
                target_BOLL = TargetManager.target_value.get(1);
                bollMap = getBollData();
            }
            if(macdMap != null){
                macdMap.clear();
                macdMap = null;
            }
            //非主要指标
            if(TargetManager.TARGET_FOOTER_INDEX == 3){
                target_MACD = TargetManager.target_value.get(3);
                macdMap = getInitMacdData();
            }
            if(rsiMap != null){
                rsiMap.clear();
                rsiMap = null;
            }

            if(kdjMap != null){
                kdjMap.clear();
                kdjMap = null;
            }
            if(biasMap != null){
                biasMap.clear();
                biasMap = null;
            }
            if(cciMap != null){
                cciMap.clear();
                cciMap = null;
            }

            if(TargetManager.TARGET_FOOTER_INDEX == 5) {
                target_RSI = TargetManager.target_value.get(5);
                rsiMap = getRSIData();
            }

            if(TargetManager.TARGET_FOOTER_INDEX == 4) {
                target_KDJ = TargetManager.target_value.get(4);
                kdjMap = getKDJ(Integer.parseInt(target_KDJ[0]));
            }
            if(TargetManager.TARGET_FOOTER_INDEX == 6) {
                target_BIAS = TargetManager.target_value.get(6);
                biasMap = getBias();
            }

            if(TargetManager.TARGET_FOOTER_INDEX == 7) {
                target_CCI = TargetManager.target_value.get(7);
                cciMap = getCCI( Integer.parseInt(target_CCI[0]));
            }

            // New content resets the bar width and shows the newest bars. For the same series, the
            // window lands where whole screens of capability() bars end: with capability 100, 250
            // bars give offset 50 and 300 bars give offset 100.
            if(! isSame) {	//非同周期相同数据
                kLineWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_width);
                klStep = 0;
                initKLine();
            } else {
                int dataSize = imageData.size();
                int lineCount = dataSize / imageData.capability();	//几屏数据
                int lastCount = dataSize % imageData.capability();		//最后一屏还有几根K线
                if(lineCount > 0 && dataSize > imageData.capability()) {
                    if(lastCount == 0) {
                        kLineIndexOffset = dataSize - imageData.capability() * (lineCount - 1);
                    } else {
                        kLineIndexOffset = dataSize - imageData.capability() * lineCount;
                    }
                    if(kLineIndexOffset < 0) { kLineIndexOffset = 0;}
                    calcKLineCurrentMax();
                } else { //数据不足一屏
                    //下拉加载已经没有更多数据
                    if(ImageUtil.isKLDataEndBoo && lastCount == 0) {
                        // The data fits within one screen here. With ImageUtil.isKLDataEndBoo set
                        // and exactly one screen of bars, the window starts at bar 0; otherwise
                        // width and window are reset as for new content.
                        kLineIndexOffset = 0;
                        calcKLineCurrentMax();
                    } else { //未拉取到数据
                        kLineWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_width);
                        klStep = 0;
                        initKLine();
                    }
                }
            }

            if(imageData != null && imageData.size() >= 1)
                indexPosi = this.imageData.size() - 1;
            quoteIndex.drawKLineInfo(targetHeaderMap(), targetFooterMap(), indexPosi, drawType, this.imageData);

        } else {
            maxDownUpRate = getDowmUpRate();
            if(!isDrawIndexLine)
                indexPosi = this.imageData.size() - 1;
        }
    }

    //设置主图样式
    public void setDrawMainTarget(int index){
        // Writes the static TargetManager.TARGET_HEADER_INDEX and builds the needed map if none is
        // cached. It then resets the window through initKLine, which needs data already set,
        // before notifying quoteIndex and redrawing.
        TargetManager.TARGET_HEADER_INDEX = index;
        if(index == 0){
            if(averageMap == null){
                target_MA = TargetManager.target_value.get(0);
                averageMap = getInitAverageData();
            }
        }else if(index == 1){
            if(bollMap == null){
                target_BOLL = TargetManager.target_value.get(1);
                bollMap = getBollData();
            }
        }
        initKLine();
        quoteIndex.drawKLineInfo(targetHeaderMap(), targetFooterMap(), indexPosi, drawType, imageData);
        invalidate();
    }

    //设置副图样式
    public void setDrawTarget(int index){
        // Index 2 is volume and needs no map; 3 to 7 build their map on first use. The redraw is
        // posted, so it may run on a later frame than the quoteIndex callback below.
        if(quoteTarget != null)
            quoteTarget.getTargetIndex(index);
        TargetManager.TARGET_FOOTER_INDEX = index;
        if(index == 5){
            if(rsiMap == null){
                target_RSI = TargetManager.target_value.get(5);
                rsiMap = getRSIData();
            }
        }else if(index == 4){
            if(kdjMap == null){
                target_KDJ = TargetManager.target_value.get(4);
                kdjMap = getKDJ(Integer.parseInt(target_KDJ[0]));
            }
        }else if(index == 6){
            if(biasMap == null){
                target_BIAS = TargetManager.target_value.get(6);
                biasMap = getBias();
            }
        }else if(index == 7){
            if(cciMap == null){
                target_CCI = TargetManager.target_value.get(7);
                cciMap = getCCI(Integer.parseInt(target_CCI[0]));
            }
        }else if(index == 3){
            if(macdMap == null){
                target_MACD = TargetManager.target_value.get(3);
                macdMap = getInitMacdData();
            }
        }
        postInvalidate();
        quoteIndex.drawKLineInfo(targetHeaderMap(), targetFooterMap(), indexPosi, drawType, imageData);
    }

    /**
     * Fits the window to the newest bars. Width 400 and pitch 8 give 50 bars, so with 120 bars the
     * offset is 70 and bars 70 to 119 show. A selected bar more than a screen before the end is
     * moved to the first visible bar, and the offset is floored at zero.
     */
    private void initKLine() {
        if(!isDrawIndexLine) {
            indexPosi = this.imageData.size() - 1;
        }
        if(indexPosi<0)
            indexPosi=0;

        int fenMax = imageData.size() - 1;
        kLineNum = imageRect.width() / kLineWidth;
        if(fenMax - indexPosi >= kLineNum) {
            indexPosi = fenMax - kLineNum + 1;
        }

        kLineIndexOffset = fenMax - kLineNum + 1;

        if(kLineIndexOffset<0)
            kLineIndexOffset=0;

        calcKLineCurrentMax();
    }

    public int getIndexPosi(){
        return indexPosi;
    }
    public void setIndexPosi(int index){
        indexPosi = index;
    }

    public boolean isDrawIndexLine() {
        return isDrawIndexLine;
    }

    /**
     * Setting true twice does nothing. Switching off moves the selection back to the last element.
     */
    public void setDrawIndexLine(boolean isDrawIndexLine) {
        if (isDrawIndexLine == true && this.isDrawIndexLine == true)
            return;
        this.isDrawIndexLine = isDrawIndexLine;
        if (this.isDrawIndexLine == false) {
            if (imageData != null && imageDataSize >= 1)
                indexPosi = imageDataSize - 1;
        }
    }


    /**
     * Clamps the index to the data, and selecting the current index again only shows the
     * crosshair. In K-line mode, moving past either window edge pages by half a screen. With 50
     * bars shown from 70, index 125 gives 125 - 49 = 76 > 70, so the offset becomes 95 and is then
     * capped at size - 50.
     */
    public void moveIndex(int index) {
        if (imageData == null)
            return;
        if (index > imageDataSize - 1) {
            index = imageDataSize - 1;
        } else if (index < 0) {
            index = 0;
        }
        if (index == indexPosi) {
            setDrawIndexLine(true);
            drawIndexLine();
            return;
        }
        if(drawType == 1) {
            if (index - kLineNum + 1 > kLineIndexOffset) {
                this.kLineIndexOffset += kLineNum / 2;
                if (kLineIndexOffset > imageData.size() - kLineNum) {
                    kLineIndexOffset = imageData.size() - kLineNum ;
                }
                calcKLineCurrentMax();
            } else if (index < this.kLineIndexOffset) {
                this.kLineIndexOffset -= kLineNum / 2;
                if (kLineIndexOffset < 0) {
                    kLineIndexOffset = 0;
                }
                calcKLineCurrentMax();
            }
            this.indexPosi = index;
        } else {
            // An intraday selection moves only to elements that carry a timestamp.
            if (imageData.elementAt(index).getTimestamp() != null && imageData.elementAt(index) != null) {
                indexPosi = index;
            }
        }
        setDrawIndexLine(true);
        drawIndexLine();
    }

    /**
     * With the crosshair off it sends (-1, -1) and still reports the selected bar's values. With
     * it on it sends the pixel position and the selected element.
     */
    private void drawIndexLine() {
        if (imageDataSize <= 0)
            return;
        if (isDrawIndexLine == false) {
            quoteIndex.drawIndex(-1 , -1);
            quoteIndex.drawKLineInfo(targetHeaderMap(), targetFooterMap(), indexPosi, drawType, imageData);
            return;
        } else {
            if (getIndexPosi() >= 0) {
                int x = index2PosX(getIndexPosi());
                int y = index2PosY(getIndexPosi(), volInfoHeight);
                quoteIndex.drawIndex(x, y);
                quoteIndex.setCurData(imageData.elementAt(indexPosi), drawType, imageData);
                quoteIndex.drawKLineInfo(targetHeaderMap(), targetFooterMap(), indexPosi, drawType, imageData);
            }
        }
    }

    /**
     * These are the maps handed to quoteIndex: the overlay map for the header choice, and the
     * lower map for footer values 3 to 7. Volume (2) yields null.
     */
    private Map<String, ?> targetHeaderMap(){
        if(TargetManager.TARGET_HEADER_INDEX == 0){
            return averageMap;
        }else if(TargetManager.TARGET_HEADER_INDEX == 1){
            return bollMap;
        }
        return null;
    }

    private Map<String, ?> targetFooterMap(){
        if(TargetManager.TARGET_FOOTER_INDEX == 3){
            return macdMap;
        }else if(TargetManager.TARGET_FOOTER_INDEX == 5){
            return rsiMap;
        }else if(TargetManager.TARGET_FOOTER_INDEX == 4){
            return kdjMap;
        }else if(TargetManager.TARGET_FOOTER_INDEX == 6){
            return biasMap;
        }else if(TargetManager.TARGET_FOOTER_INDEX == 7){
            return cciMap;
        }
        return null;
    }

    /**
     * Acts on release. If the first bar has been dragged further from the left edge than the width
     * of loadDataStr, the offset moves 3 bars toward zero and quoteKLine is asked for more data;
     * otherwise the offset snaps to 0. With pitch 8 and offset -10, bar 0 sits 84 px in, so a 60
     * px text triggers loading.
     */
    public void setPullKLine(boolean boo) {
        if(imageData == null)
            return;
        pullKLineBoo = boo;
        if(!pullKLineBoo) {

            if(index2PosX(0) - imageRect.left > paint.measureText(loadDataStr)) {
                if(this.kLineIndexOffset < 0) {
                    this.kLineIndexOffset += 3;
                    calcKLineCurrentMax();
                    quoteKLine.loadMoreKLine();
                }
            } else {
                if(this.kLineIndexOffset < 0) {
                    this.kLineIndexOffset = 0;
                    calcKLineCurrentMax();
                }

            }
        }

    }

    /**
     * Remember where the drag started and how many bars it has already moved, so each scroll
     * callback applies only the change since the previous one.
     */
    private int lastScrollStartX, lastScrollKLineNum;
    public void onScroll(int x1, int y1, int x2, int y2) {

        // Panning happens only in K-line mode with the crosshair off. Dragging right by 40 px at 8
        // px per bar gives 5 bars, so the offset drops by 5, and a later callback at 48 px drops
        // it by 1 more.
        if(drawType == 1 && ! isDrawIndexLine()) {
            if (lastScrollStartX != x1) {
                lastScrollStartX = x1;
                lastScrollKLineNum = 0;
            }

            int currentKLineNum = (x2 - x1) / kLineWidth;
            if (currentKLineNum == lastScrollKLineNum)
                return;
            this.kLineIndexOffset -= (currentKLineNum - lastScrollKLineNum);
            lastScrollKLineNum = currentKLineNum;
            // The upper cap keeps the last screen full. The lower clamp is skipped while pulling,
            // so the offset can go negative and reveal the load text.
            if (this.kLineIndexOffset > imageData.size() - kLineNum) {
                kLineIndexOffset = imageData.size() - kLineNum ;
            }
            if(this.kLineIndexOffset < 0 && !pullKLineBoo)
                this.kLineIndexOffset = 0;
            calcKLineCurrentMax();

            // Panning resets the selection to the last bar.
            if(imageData != null && imageData.size() >= 1)
                indexPosi = this.imageData.size() - 1;
            invalidate();

        } else {
            // Otherwise the drag moves the crosshair to the bar under the current finger position.
            int index = pos2Index(x2 , y2);
            if (index > -1) {
                moveIndex(index);
            }
        }
    }

    /**
     * Stores the rects as passed and derives the text-row, price-area and volume-area heights from
     * the current textSize, so setTextSize has to come first. An area 420 px high with a 20 px row
     * gives 300 and 100.
     */
    public void setDrawRect(Rect leftRect, Rect rightRect, Rect centerRect, Rect bottomRect){
        this.rightRect = rightRect;
        this.leftRect = leftRect;
        this.imageRect = centerRect;
        this.bottomRect = bottomRect;
        paint.setTextSize(textSize);
        volInfoHeight = ImageUtil.getLineHeight(paint);
        chartAreaHeight = (imageRect.height() - volInfoHeight)*6/8;
        volumeAreaHeight = (imageRect.height() - volInfoHeight)*2/8;
    }

    public int getDrawType() {
        return drawType;
    }

    /**
     * Changes only the mode; in K-line mode the indicator maps and window are rebuilt by the next
     * setImageData.
     */
    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    public boolean isShowAverageLine() {
        return isShowAverageLine;
    }

    /**
     * A second true is ignored. The value is read only by the intraday draw loops.
     */
    public void setIsShowAverageLine(boolean isShowAverageLine) {
        if (this.isShowAverageLine == true && isShowAverageLine == true)
            return;
        this.isShowAverageLine = isShowAverageLine;
    }

    /**
     * K线缩放(step:1:放大;-1:缩小)
     */
    public void changeKLineWidth(int step) {
        // step is +1 to widen and -1 to narrow. A width that would leave [kLineMinWidth,
        // kLineMaxWidth] is refused, and klStep records reaching either limit. If all bars would
        // then fit on screen, the change is undone. Otherwise the window is recentred on
        // indexPosi: 50 bars with indexPosi 100 give offset 76, capped at size - kLineNum and
        // floored at 0.
        if(imageData == null)
            return;
        if(drawType == 1) {
            if(kLineWidth + kLineStep * step >= kLineMinWidth && kLineWidth + kLineStep * step <= kLineMaxWidth) {
                if(kLineWidth + kLineStep * step == kLineMinWidth) {
                    klStep = 1;
                } else if(kLineWidth + kLineStep * step == kLineMaxWidth) {
                    klStep = 2;
                } else {
                    klStep = 0;
                }
                kLineWidth = kLineWidth + kLineStep * step;

                if(imageData.size() * kLineWidth <= imageRect.width()) {//数据不足一屏
                    kLineWidth = kLineWidth - kLineStep * step;
                    return ;
                }

                kLineNum = imageRect.width() / kLineWidth;
                kLineIndexOffset = indexPosi - kLineNum / 2 + 1;    //保持中间显示
                if(kLineIndexOffset > imageData.size() - kLineNum){
                    kLineIndexOffset = imageData.size() - kLineNum ;
                }
                if(kLineIndexOffset < 0)
                    kLineIndexOffset = 0;
                calcKLineCurrentMax();
                invalidate();

            }
        }

    }

    /**
     * Scales the width by a factor, keeps it between kLineMinWidth and a fifteenth of the area
     * width, and recentres on index. An index of -1 means the bar at the centre, and an index past
     * the data uses indexPosi. Returns early if the truncated width is unchanged.
     */
    public void scaleKLineWidth(int index, float scale) {
        if(imageData == null)
            return;
        if(drawType == 1) {
            if(index == -1) {
                index = posX2Index(imageRect.centerX());
            }

            if(index > imageData.size() - 1) {
                index = indexPosi;
            }

            int kLineCurrentWidth = (int)(kLineWidth * scale);
            if(kLineCurrentWidth < kLineMinWidth) {
                kLineCurrentWidth = kLineMinWidth;
            }

            if(kLineCurrentWidth > imageRect.width() / 15) {
                kLineCurrentWidth = imageRect.width() / 15;
            }

            if(kLineWidth == kLineCurrentWidth)
                return;
            kLineWidth = kLineCurrentWidth;

            kLineNum = imageRect.width() / kLineWidth;
            kLineIndexOffset = index - kLineNum / 2 + 1;    //保持中间显示
            if(kLineIndexOffset > imageData.size() - kLineNum ){
                kLineIndexOffset = imageData.size() - kLineNum ;
            }
            if(kLineIndexOffset < 0)
                kLineIndexOffset = 0;
            calcKLineCurrentMax();
            invalidate();

        }
    }

    private int imageDataSize;
    /**
     * Builds rounded simple moving averages of the closes for the three target_MA periods. It
     * returns the cached map when one exists, so averageMap must be set to null before a change in
     * periods or data can produce fresh values.
     */
    private Map<String, double[]> getInitAverageData() {
        if(imageData == null || imageData.size() == 0)
            return null;
        if(averageMap != null)
            return averageMap;
        int size = imageData.size();
        double [] closePrice = new double[size];
        for(int m = 0; m < size; m++) {
            closePrice[m] = imageData.elementAt(m).getClose();
        }
        Map<String, double[]>  map = new HashMap<>();
        double f[];
        int target1 = Integer.parseInt(target_MA[0]);
        f = calcAverageData(closePrice, target1);
        map.put("5", f);
        int target2 = Integer.parseInt(target_MA[1]);
        f = calcAverageData(closePrice, target2);
        map.put("10", f);
        int target3 = Integer.parseInt(target_MA[2]);
        f = calcAverageData(closePrice, target3);
        map.put("30", f);

        return map;
    }

    /**
     * Bands are the middle line plus or minus target2 times MD, rounded. The first target1 - 1
     * entries are -1. midBoll and MD both use target1 closes.
     */
    private Map<String, double[]> getBollData() {
        if(imageData == null || imageData.size() == 0)
            return null;

        if(bollMap != null)
            return bollMap;
        int size = imageData.size();
        double [] closePrice = new double[size];
        for(int m = 0; m < size; m++) {
            closePrice[m] = imageData.elementAt(m).getClose();
        }
        Map<String, double[]>  map = new HashMap<>();
        int target1 = Integer.parseInt(target_BOLL[0]);
        int target2 = Integer.parseInt(target_BOLL[1]);
        double f[];
        // MD is the population standard deviation of the last target1 closes around the middle
        // line at each index.
        double[] MD = getMDValue(closePrice, calcAverageData(closePrice, target1), target1);
        f = calcAverageData(closePrice, target1);
        int ln = MD.length;
        double[] UP = new double[ln];
        double[] LOW = new double[ln];
        for(int i = 0; i < ln; i++)
        {
            if(i < (target1 - 1)){
                UP[i] = -1;
                LOW[i] = -1;

            }else{
                // The band offset is rounded before adding: mid 1000 with MD 12.4 and target2 2
                // gives round(24.8) = 25, so the bands sit at 1025 and 975.
                UP[i] = (f[i] + Math.round(target2 * MD[i]));
                LOW[i] = (f[i] - Math.round(target2 * MD[i]));

            }
        }

        map.put("midBoll", f);
        map.put("upBoll", UP);
        map.put("lowBoll", LOW);

        return map;
    }
    //读取MD 标准差
    private double[] getMDValue(double[] data,double[] AvgMALines , int MBolls) {
        int ln = data.length;
        double[] MD = new double[ln];
        for(int i = 0; i < ln; i++)
        {
            if(i < (MBolls-1)){
                MD[i] = -1;

            }else{
                double Avedev = 0;  //周期内偏差平方和
                for(int ix = i; ix >= i - MBolls + 1; ix--) {
                    Avedev += Math.pow((data[ix] - AvgMALines[i]),2);
                }
                MD[i] = Math.sqrt(Avedev/(MBolls));
            }
        }

        return MD;
    }


    /**
     * Unrounded simple moving average over data[i - para + 1 .. i], with -1 before the first full
     * window. BIAS and CCI use it.
     */
    private double[] MA(double data[], int para){
        double MA[] = new double[data.length];
        for(int i = 0; i < data.length; i ++){
            if(i < (para - 1)){
                MA[i] = -1;
            }else{
                double sum = 0;
                for(int j = i - para; j < i; j++) {
                    sum = sum + data[j + 1];
                }
                MA[i] = sum/para;
            }
        }
        return MA;
    }

    /**
     * Mean absolute distance of the last para values from MA[i], the mean at the current index,
     * with -1 before the first full window.
     */
    private double[] avgdev(double data[], double MA[], int para){
        double avg[] = new double[data.length];
        for(int i = 0; i < data.length; i ++){
            double MAi = MA[i];
            if(i < (para - 1)){
                avg[i] = -1;
            }else{
                double sum = 0;
                for(int j = i - para; j < i; j++) {
                    sum = sum + Math.abs(data[j + 1] - MAi);
                }
                avg[i] = sum/para;
            }
        }
        return avg;
    }

    /**
     * Same window as MA but rounded with Math.round: closes 10, 11 and 13 with period 3 give
     * round(34/3) = 11 at index 2.
     */
    private double[]  calcAverageData(double[] data, int targetDay) {
        int ln = data.length;
        double[] f = new double[ln];
        for(int i = 0; i < ln; i++)
        {
            if(i < (targetDay-1)){
                f[i] = -1;

            }else{
                double sumC = 0;
                for(int ix = i-targetDay; ix < i; ix++) {
                    sumC += data[ix+1];
                }
                f[i] = Math.round(sumC/targetDay);
            }
        }
        return f;
    }

    /**
     *【DIF】：EMA(CLOSE,SHORT) - EMA(CLOSE,LONG);
     * 【DEA】:EMA(DIF, M)
     * 【MACD】：(DIF-DEA)*2，COLORSTICK;
     */
    private Map<String, float[]> getInitMacdData() {
        // Both EMAs start at the first close and use alpha 2/(n+1), so a period of 12 gives about
        // 0.154. Each "!= 0" test is algebraically the current input itself, so a zero input
        // leaves that entry at 0. DEA smooths DIFF with period target_MACD[2], starting from
        // diff[0], and MACD is twice their difference. closePrice[0] is read with no size check,
        // so the empty-data return is required.
        if(imageData == null || imageData.size() == 0)
            return null;

        if(macdMap != null)
            return macdMap;
        int size = imageData.size();
        double [] closePrice = new double[size];
        for(int m = 0; m < imageData.size(); m++) {
            closePrice[m] = imageData.elementAt(m).getClose();
        }
        float diff[] = new float[size];
        float dea[] = new float[size];
        float macd[] = new float[size];
        float EMA12[] = new float[size];
        float EMA26[] = new float[size];
        Map<String, float[]>  map = new HashMap<>();
        int i;

        EMA12[0] = (float)closePrice[0];
        EMA26[0] = (float)closePrice[0];
        float a = 2 / (Float.parseFloat(target_MACD[0]) + 1);
        float b = 2 / (Float.parseFloat(target_MACD[1]) + 1);
        for (i = 1; i < size; i++) {
            if(EMA12[i-1] + (closePrice[i] - EMA12[i-1]) != 0)
                EMA12[i] = (float) closePrice[i] * a + (1 - a) * EMA12[i - 1];
            if(EMA26[i-1] + (closePrice[i] - EMA26[i-1]) != 0)
                EMA26[i] = b * (float) closePrice[i] + (1 - b) * EMA26[i - 1];
        }

        for (i = 0; i < size; i++) {
            if(EMA12[i]-EMA26[i]!=0)
                diff[i] = EMA12[i]-EMA26[i];
        }
        if(diff[0]!=0)
            dea[0]=diff[0];

        int deaCount = Integer.parseInt(target_MACD[2]);
        for (i = 1; i < size; i++) {
            if(dea[i - 1] + (diff[i] - dea[i - 1]) != 0)
                dea[i] = (float) (dea[i - 1] + (diff[i] - dea[i - 1]) * 2d / (deaCount + 1));
        }

        for (i = 0; i < size; i++) {
            if((diff[i] - dea[i])!=0)
                macd[i] =(diff[i] - dea[i]) * 2;
        }

        map.put("diff", diff);
        map.put("dea", dea);
        map.put("macd", macd);

        return map;
    }

    //MACD 最大值和最小值
    private float[] getMaxMix(float[] data, int startIndex, int stopIndex) {
        // Returns {max, min} over data[start..stop] inclusive, or null for a missing or empty
        // array. A negative start is raised to 0.
        if(data == null || data.length == 0)
            return null;
        float[] max_mix = new float[2];
        if(startIndex < 0)
            startIndex = 0;
        max_mix[0] = data[startIndex];
        max_mix[1] = data[startIndex];
        for(int m = startIndex + 1; m <= stopIndex; m++) {
            max_mix[0] = Math.max(max_mix[0], data[m]);
            max_mix[1] = Math.min(max_mix[1], data[m]);
        }
        return max_mix;
    }

    /**
     * RSI ：（RSI一般参考值[6,12,24],
     * RSI = SMA（MAX(CLOSE-LCLOSE,0),N,1）/SMA（ABS(CLOSE-LCLOSE),N,1）
     * SMA = REF(SMA,1)*(N-M)/N+CVAL*M/N，SMA属于修正移动平均线指标
     * SMA（0，3，1）= 0 × （3-1）/ 3 + 0 × 1 / 3 = 0；
     *
     */
    private Map<String, int[]> getRSIData() {
        if(imageData == null || imageData.size() == 0)
            return null;
        if(rsiMap != null)
            return rsiMap;
        double [] closePrice = new double[imageData.size()];
        for(int m = 0; m < imageData.size(); m++) {
            closePrice[m] = imageData.elementAt(m).getClose();
        }

        Map<String, int[]>  map = new HashMap<>();

        // The keys are fixed labels; the periods come from target_RSI.
        map.put("rsi6", getLongResult(Integer.parseInt(target_RSI[0]), closePrice));
        map.put("rsi12", getLongResult(Integer.parseInt(target_RSI[1]), closePrice));
        map.put("rsi24", getLongResult(Integer.parseInt(target_RSI[2]), closePrice));

        return map;
    }

    /**
     * 求N日内上涨幅度之和
     */
    private static int getA(int n, int t, double[] closePrices) {
        // Sums the rises, each truncated to int, over the n steps ending at index t. t must be at
        // least n so that t - n stays in range.
        int k = 0;
        for (int i = 0; i <= n - 1; i++) {
            int A = (int) (closePrices[t - i] - closePrices[t - 1 - i]);
            if (A > 0)
                k = k + A;
        }
        return k;
    }
    //求N日内下跌幅度之和
    private static int getB(int n, int t, double[] closePrices) {
        // Same walk as getA, but it totals the falls and returns them as a positive number.
        int k = 0;
        for (int i = 0; i <= n - 1; i++) {
            int B = (int) (closePrices[t - i] - closePrices[t - 1 - i]);
            if (B < 0) {
                k = k + B;
            }
        }
        return -k;
    }

    /**
     * Returns null when n exceeds the data length; the first n entries are -1. Each later entry is
     * rises*10000/(rises+falls) over the last n steps, computed in long: rises 30 and falls 10
     * give 7500, shown as 75.00. No movement at all gives 0.
     */
    private static int[] getLongResult(int n, double[] closePrices) {
        if (closePrices == null || n > closePrices.length)
            return null;
        int rsibox = -1;
        int[] rsi = new int[closePrices.length];
        for (int i = 0; i < n; i++) {
            rsi[i] = rsibox;
        }
        int a;
        int b;
        for (int j = n; j < closePrices.length; j++) {
            a = getA(n, j, closePrices);
            b = getB(n, j, closePrices) + a;
            if (b == 0) {
                rsi[j] = 0;
            } else {

                rsi[j] = (int) (a * 100L * 100L / b);//放大10000倍保存
            }
        }

        return rsi;
    }

    /**
     * KDJ:
     * RSV(N)=(C-Ln)/(Hn-Ln)×100
     * K(M2)=M1×RSV(当日)+(M1-1)×K(前一日)
     * D(M2)=M1×K(当日)+(M1-1)×D(前一日)
     * J=3K-2D
     */
    public Map<String,int[]> getKDJ(int N) {
        // Tracks the high and low of the last N bars, counting from bar 0 while fewer exist. RSV
        // is computed with one extra digit and brought back to the times-10000 scale plus
        // ImageUtil.getOver of the extended value: close 105 within low 100 and high 110 gives
        // 5000 plus that term. K is ((M1-1)*previous K + RSV)/M1, D does the same with M2 over K,
        // and J = 3K - 2D. The first bar takes RSV for all three.
        if(imageData == null || imageData.size() == 0)
            return null;
        if(kdjMap != null)
            return kdjMap;
        //最高值最低值
        double[] C = new double[imageData.size()];
        double[] lowPrice = new double[imageData.size()];
        double[] highPrice = new double[imageData.size()];
        int recordIndexStart = 0;
        double minPrice = -1;
        double maxPrice = -1;
        for (int i = 0; i < imageData.size(); i++) {
            C[i] = imageData.elementAt(i).getClose();
            double low = imageData.elementAt(i).getLow();
            double high = imageData.elementAt(i).getHigh();
            if(i < N){
                if (minPrice < 0){
                    maxPrice = high;
                    minPrice = low;
                }else{
                    if (minPrice > low){
                        minPrice = low;
                    }
                    if (maxPrice < high){
                        maxPrice = high;
                    }
                }
            }else{
                maxPrice = -1;
                minPrice = -1;
                recordIndexStart = i - N + 1;
                for (int ix = recordIndexStart; ix <= i; ix++) {
                    double low_ = imageData.elementAt(ix).getLow();
                    double high_ = imageData.elementAt(ix).getHigh();
                    if (minPrice < 0) {
                        minPrice = low_;
                    } else {
                        if (minPrice > low_) {
                            minPrice = low_;
                        }
                        // Inside the window the first bar sets both low and high, because it falls
                        // through to the high assignment. Later bars update the high only when
                        // theirs is larger.
                        if (!(high_ > maxPrice)){
                            continue;
                        }
                    }
                    maxPrice = high_;
                }
            }
            lowPrice[i] = minPrice;
            highPrice[i] = maxPrice;
        }

        //rsv

        double RSV[] = new double[imageData.size()];
        int K[] = new int[imageData.size()];
        int D[] = new int[imageData.size()];
        int J[] = new int[imageData.size()];
        int M1 = Integer.valueOf(target_KDJ[1]);
        int M2 = Integer.valueOf(target_KDJ[2]);
        for (int i = 0; i < imageData.size(); i++) {
            double den = highPrice[i] - lowPrice[i];
            // A zero range would divide by zero, so 1 is used instead and a flat window gives
            // close minus low, scaled.
            if(den == 0)	//分母为0
                den = 1;
            RSV[i] = (C[i] - lowPrice[i])*100*100*10/den;
            RSV[i] = ImageUtil.getOver(RSV[i])+RSV[i]/10;
            // K
            if (i > 0) {
                int K1 = (M1 - 1)*K[i-1] * 10/M1;
                int RSVD1 = (int) (RSV[i] * 10 / M1);
                K[i] = K1/10 + ImageUtil.getOver(K1) + (RSVD1/10 + ImageUtil.getOver(RSVD1));
                //D
                int D1 = (M2 - 1)*D[i-1] * 10 / M2;
                int KD2 = K[i] * 10 / M2;
                D[i] = D1/10 + ImageUtil.getOver(D1) + (KD2/10 + ImageUtil.getOver(KD2));
                // J
                J[i] = 3 * K[i] - 2 * D[i];
            } else {
                K[i] = (int) RSV[i];
                D[i] = (int) RSV[i];
                J[i] = (int) RSV[i];
            }
        }

        Map<String, int[]>  map = new HashMap<>();
        map.put("k", K);
        map.put("d", D);
        map.put("j", J);

        return map;
    }

    //KDJ 最大值
    private int getMaxKDJ(int startIndex, int stopIndex)  {
        // Largest of K, D and J over the window, or -1 without a map. drawKLine puts this value at
        // the panel top.
        if(kdjMap == null)
            return -1;
        if(startIndex < 0)
            startIndex = 0;
        int[] data = kdjMap.get("k");
        int max_mix = data[startIndex];
        for(int m = startIndex + 1; m <= stopIndex; m++) {
            if(data[m] > max_mix)
                max_mix = data[m];
        }
        int[] data1 = kdjMap.get("d");
        int max_mix1 = data1[startIndex];
        for(int m = startIndex + 1; m <= stopIndex; m++) {
            if(data1[m] > max_mix1)
                max_mix1 = data1[m];
        }
        int[] data2 = kdjMap.get("j");
        int max_mix2 = data2[startIndex];
        for(int m = startIndex + 1; m <= stopIndex; m++) {
            if(data2[m] > max_mix2)
                max_mix2 = data2[m];
        }
        return Math.max(max_mix, Math.max(max_mix1, max_mix2));
    }

    //KDJ 最小值
    private int getMinKDJ(int startIndex, int stopIndex) {
        // Smallest of K, D and J over the window, or -1 without a map. drawKLine puts this value
        // at the panel bottom.
        if(kdjMap == null)
            return -1;
        if(startIndex < 0)
            startIndex = 0;
        int[] data = kdjMap.get("k");
        int min_mix = data[startIndex];
        for(int m = startIndex + 1; m <= stopIndex; m++) {
            if(data[m] < min_mix)
                min_mix = data[m];
        }

        int[] data1 = kdjMap.get("d");
        int min_mix1 = data1[startIndex];
        for(int m = startIndex + 1; m <= stopIndex; m++) {
            if(data1[m] < min_mix1)
                min_mix1 = data1[m];
        }
        int[] data2 = kdjMap.get("j");
        int min_mix2 = data2[startIndex];
        for(int m = startIndex + 1; m <= stopIndex; m++) {
            if(data2[m] < min_mix2)
                min_mix2 = data2[m];
        }
        return Math.min(min_mix, Math.min(min_mix1, min_mix2));

    }

    /**
     * Measures deviation from plain unrounded moving averages for the three target_BIAS periods.
     * The map keys are fixed labels whatever the periods are.
     */
    private Map<String,int[]> getBias() {
        if(imageData == null || imageData.size() == 0)
            return null;

        if(biasMap != null)
            return biasMap;
        int size = imageData.size();
        double [] closePrice = new double[size];
        for(int m = 0; m < size; m++) {
            closePrice[m] = imageData.elementAt(m).getClose();
        }
        int target1 = Integer.parseInt(target_BIAS[0]);
        int target2 = Integer.parseInt(target_BIAS[1]);
        int target3 = Integer.parseInt(target_BIAS[2]);
        double[] avg6 = MA(closePrice, target1);
        double[] avg12 = MA(closePrice, target2);
        double[] avg24 = MA(closePrice, target3);

        Map<String, int[]>  map = new HashMap<>();

        map.put("bias6", getBiasValue(closePrice, avg6,target1));
        map.put("bias12", getBiasValue(closePrice, avg12,target2));
        map.put("bias24", getBiasValue(closePrice, avg24,target3));

        return map;
    }

    /**
     * BIAS 乖离率:(收盘价-收盘价的N日简单移动平均)/收盘价的N日简单移动平均*100；
     * BIAS6：收盘价减去6日简单移动平均线然后除以6日简单移动平均线*100；
     * BIAS12、BIAS24同理
     */
    private int[] getBiasValue(double closePrice[], double avgX[], int N) {
        // Percent deviation times 100: a close of 105 against an average of 100 gives 500, shown
        // as 5.00. Entries before the first full window are -1, matching MA's warm-up.
        int[] Bias = new int[closePrice.length];
        for (int i = 0; i < closePrice.length; i++) {
            if(i < (N - 1)){
                Bias[i] = -1;
            }else{
                Bias[i] = (int)(Math.round((closePrice[i] - avgX[i]) / avgX[i] * 100 * 100));	//no %
            }
        }
        return Bias;
    }

    //Bias 最大值
    private int getMaxBias(int startIndex, int stopIndex)  {
        // Largest value across the three BIAS series in the window, or -1 without a map.
        if(biasMap == null)
            return -1;
        if(startIndex < 0)
            startIndex = 0;

        int[] data = biasMap.get("bias6");
        int max_mix = data[startIndex];
        for(int m = startIndex + 1; m <= stopIndex; m++) {
            if(data[m] > max_mix)
                max_mix = data[m];
        }

        int[] data1 = biasMap.get("bias12");
        int max_mix1 = data1[startIndex];
        for(int m = startIndex + 1; m <= stopIndex; m++) {
            if(data1[m] > max_mix1)
                max_mix1 = data1[m];
        }

        int[] data2 = biasMap.get("bias24");
        int max_mix2 = data2[startIndex];
        for(int m = startIndex + 1; m <= stopIndex; m++) {
            if(data2[m] > max_mix2)
                max_mix2 = data2[m];
        }

        return Math.max(max_mix, Math.max(max_mix1, max_mix2));

    }

    //Bias 最小值
    private int getMinBias(int startIndex, int stopIndex)  {
        // Smallest value across the three BIAS series in the window, or -1 without a map.
        if(biasMap == null)
            return -1;
        if(startIndex < 0)
            startIndex = 0;
        int[] data = biasMap.get("bias6");
        int min_mix = data[startIndex];
        for(int m = startIndex + 1; m <= stopIndex; m++) {
            if(data[m] < min_mix)
                min_mix = data[m];
        }
        int[] data1 = biasMap.get("bias12");
        int min_mix1 = data1[startIndex];
        for(int m = startIndex + 1; m <= stopIndex; m++) {
            if(data1[m] < min_mix1)
                min_mix1 = data1[m];
        }
        int[] data2 = biasMap.get("bias24");
        int min_mix2 = data2[startIndex];
        for(int m = startIndex + 1; m <= stopIndex; m++) {
            if(data2[m] < min_mix2)
                min_mix2 = data2[m];
        }

        return Math.min(min_mix, Math.min(min_mix1, min_mix2));

    }

    /**
     * CCI:
     * 1、修正归一均价，或简称均价： TP =（最高价+最低价+收盘价）÷3
     *
     * 2、N日移动平均价：MA～（收盘价）=MA（N日内每日的TP之和）÷N
     *
     * 3、N日内TP与N移动平均价分别做差后取其绝对值的平均值：MD =MA{（移动平均价－收盘价）的绝对值之和}÷N
     *
     * 4、CCI=（TP－N日移动平均价）÷MD ÷0.015
     */
    private Map<String,int[]> getCCI(int N) {
        // TP is the mean of high, low and close. Its average and mean deviation come from MA and
        // avgdev over N bars.
        if(imageData == null || imageData.size() == 0)
            return null;

        if(cciMap != null)
            return cciMap;
        int size = imageData.size();
        double [] closePrice = new double[size];
        double TP[] = new double[size];
        for(int m = 0; m < size; m++) {
            closePrice[m] = imageData.elementAt(m).getClose();
            TP[m] = (imageData.elementAt(m).getHigh() + imageData.elementAt(m).getLow() + imageData.elementAt(m).getClose()) / 3.0;
        }
        double[] avgTP = MA(TP, N);
        double[] avgMD = avgdev(TP, avgTP, N);

        Map<String, int[]>  map = new HashMap<>();

        map.put("cci", getCCIValue(TP, avgTP, avgMD,N));

        return map;
    }

    /**
     * Returns CCI times 100: a TP 3 above its average with a mean deviation of 2 gives 3 / 0.03 *
     * 100 = 10000, shown as 100.00. Warm-up entries are 0, not -1.
     */
    private int[] getCCIValue(double per_avg[], double avg[],
                              double md[], int N) {
        int[] CCI = new int[per_avg.length];
        for (int i = 0; i < per_avg.length; i++) {
            if(i < (N - 1)){
                CCI[i] = 0;
            }else{

                double MD_ = md[i] * 0.015;
                CCI[i] = (int)Math.round((per_avg[i] - avg[i]) / MD_ * 100);
            }

        }

        return CCI;
    }

    //CCI 最大值
    private int getMaxCCI(int startIndex, int stopIndex)  {
        // Largest CCI in the window, or -1 without a map.
        if(cciMap == null)
            return -1;
        if(startIndex < 0)
            startIndex = 0;
        int[] data = cciMap.get("cci");
        int max_mix = data[startIndex];
        for(int m = startIndex + 1; m <= stopIndex; m++) {
            if(data[m] > max_mix)
                max_mix = data[m];
        }
        return max_mix;

    }

    //CCI 最小值
    private int getMinCCI(int startIndex, int stopIndex)  {
        // Smallest CCI in the window, or -1 without a map.
        if(cciMap == null)
            return -1;
        if(startIndex < 0)
            startIndex = 0;
        int[] data = cciMap.get("cci");
        int min_mix = data[startIndex];
        for(int m = startIndex + 1; m <= stopIndex; m++) {
            if(data[m] < min_mix)
                min_mix = data[m];
        }
        return min_mix;

    }

    private Map<String,int[]> getWR(int period) {
        if(imageData == null || imageData.size() == 0)
            return null;

        if(wrMap != null)
            return wrMap;
        int size = imageData.size();

        int[] WR = new int[size];
        for(int i = 0; i < size; i++) {//N日
            double high = imageData.elementAt(i).getHigh();
            double low = imageData.elementAt(i).getLow();
            double close = imageData.elementAt(i).getClose();
            if(i < (period - 1))
                WR[i] = (int)Math.round((high - close) * 100/(high - low) * 100);
            else{
                for(int n = i; n > i - (period - 1); n--){
                    if(imageData.elementAt(n).getHigh() > high){
                        high = imageData.elementAt(n).getHigh();
                    }
                    if(imageData.elementAt(n).getHigh() < low){
                        low = imageData.elementAt(n).getLow();
                    }
                }

                WR[i] = (int)Math.round((high - close) * 100/(high - low) * 100);

            }
        }
        Map<String, int[]>  map = new HashMap<>();

        map.put("wr", WR);

        return map;

    }

    //WR 最大值
    private int getMaxWR(int startIndex, int stopIndex)  {
        if(wrMap == null)
            return -1;
        int[] data = wrMap.get("WR");
        int max_mix = data[startIndex];
        for(int m = startIndex + 1; m <= stopIndex; m++) {
            if(data[m] > max_mix)
                max_mix = data[m];
        }
        return max_mix;

    }

    //WR 最小值
    private int getMinWR(int startIndex, int stopIndex)  {
        if(wrMap == null)
            return -1;
        int[] data = wrMap.get("wr");
        int min_mix = data[startIndex];
        for(int m = startIndex + 1; m <= stopIndex; m++) {
            if(data[m] < min_mix)
                min_mix = data[m];
        }
        return min_mix;

    }

    private Map<String,int[]> getDMI(int period) {
        if(imageData == null || imageData.size() == 0)
            return null;

        if(dmiMap != null)
            return dmiMap;
        int size = imageData.size();

        int PDI[], MDI[], ADX[];
        PDI = new int[size];
        MDI = new int[size];
        ADX = new int[size];

        double[] TR;
        TR = new double[size];
        double[] plus_dm, minus_dm;
        plus_dm = new double[size];
        minus_dm = new double[size];

        for(int i = 0; i< size; i++){
            double high = imageData.elementAt(i).getHigh();
            double low = imageData.elementAt(i).getLow();
            double close = imageData.elementAt(i).getClose();

            TR[i] = Math.max(high-low, Math.max(Math.abs(high-close), Math.abs(low-close)));

            if(i == 0){
                plus_dm[i] = 0;
                minus_dm[i] = 0;

            }else{
                double HD = high - imageData.elementAt(i - 1).getHigh();
                double LD = imageData.elementAt(i - 1).getLow() - low;
                if (HD > 0 && HD > LD){
                    plus_dm[i] = HD;
                }else{
                    plus_dm[i] = 0;
                }
                if (LD > 0 && plus_dm[i] < LD){
                    minus_dm[i] = LD;
                }else{
                    minus_dm[i] = 0;
                }
            }
        }

        double SUM_TR = 0;
        double plus_dm_sum = 0, minus_dm_sum = 0;

        for(int i = 0; i < size; i ++){
            if(i < (period - 1)){
                plus_dm_sum += plus_dm[i];
                minus_dm_sum += minus_dm[i];
                SUM_TR += TR[i];
            }else {
                plus_dm_sum = 0;
                minus_dm_sum = 0;
                SUM_TR = 0;
                for(int n = i - period + 1; n <= i; n ++){
                    plus_dm_sum += plus_dm[n];
                    minus_dm_sum += minus_dm[n];
                    SUM_TR += TR[n];
                }
            }

            PDI[i] = (int)Math.round((plus_dm_sum * 100 / SUM_TR) * 100);
            MDI[i] = (int)Math.round((minus_dm_sum * 100 / SUM_TR) * 100);
        }

        //ADX
        double M = 0;
        for(int t = 0; t < size; t ++) {
            double count;
            if (t < 5) {
                if (PDI[t] + MDI[t] != 0) {
                    M += (Math.abs(MDI[t] - PDI[t]) * 100/ (MDI[t] + PDI[t]));
                }
                count = t + 1;
            }else {
                M = 0;
                for(int n = t - period + 1; n <= t; n ++) {
                    if (PDI[t] + MDI[t] != 0) {
                        M += Math.abs(MDI[t] - PDI[t]) * 100/ (MDI[t] + PDI[t]);
                    }
                }
                count = period;
            }
            ADX[t] = (int)Math.round(M / count * 100);
        }

        Map<String, int[]>  map = new HashMap<>();
        map.put("pdi", PDI);
        map.put("mdi", MDI);
        map.put("adx", ADX);

        return map;

    }

    //PDI,MDI,ADX 最大值
    private int getMaxDMI(int startIndex, int stopIndex)  {
        if(dmiMap == null)
            return -1;
        int[] data = dmiMap.get("pdi");
        int max_mix = data[startIndex];
        for(int m = startIndex + 1; m <= stopIndex; m++) {
            if(data[m] > max_mix)
                max_mix = data[m];
        }

        int[] data1 = dmiMap.get("mdi");
        int max_mix1 = data1[startIndex];
        for(int m = startIndex + 1; m <= stopIndex; m++) {
            if(data1[m] > max_mix1)
                max_mix1 = data1[m];
        }

        int[] data2 = dmiMap.get("adx");
        int max_mix2 = data2[startIndex];
        for(int m = startIndex + 1; m <= stopIndex; m++) {
            if(data2[m] > max_mix2)
                max_mix2 = data2[m];
        }

        return Math.max(max_mix, Math.max(max_mix1, max_mix2));

    }

    //PDI,MDI,ADX 最小值
    private int getMinDMI(int startIndex, int stopIndex)  {
        if(dmiMap == null)
            return -1;
        int[] data = dmiMap.get("pdi");
        int min_mix = data[startIndex];
        for(int m = startIndex + 1; m <= stopIndex; m++) {
            if(data[m] < min_mix)
                min_mix = data[m];
        }

        int[] data1 = dmiMap.get("mdi");
        int min_mix1 = data1[startIndex];
        for(int m = startIndex + 1; m <= stopIndex; m++) {
            if(data1[m] < min_mix1)
                min_mix1 = data1[m];
        }

        int[] data2 = dmiMap.get("adx");
        int min_mix2 = data2[startIndex];
        for(int m = startIndex + 1; m <= stopIndex; m++) {
            if(data2[m] < min_mix2)
                min_mix2 = data2[m];
        }

        return Math.min(min_mix, Math.min(min_mix1, min_mix2));

    }

    private Map<String,int[]> getRoc(int period) {
        if(imageData == null || imageData.size() == 0)
            return null;

        if(rocMap != null)
            return rocMap;
        int size = imageData.size();
        int[] roc = new int[size];
        for(int i = 0; i < size; i++) {
            double close = imageData.elementAt(i).getClose();
            double diff;
            double baseClose;
            if(i < period){
                diff = (close - imageData.elementAt(0).getClose()) * 100;
                baseClose = imageData.elementAt(0).getClose();
            }else{
                diff = (close - imageData.elementAt(i - period).getClose()) * 100;
                baseClose = imageData.elementAt(i - period).getClose();
            }
            roc[i] = (int)Math.round(diff / baseClose * 100);
        }

        int[] rocma = new int[size];
        int rocma1 = 6;
        double sum = 0;
        for(int t = 0; t < size; t ++){
            if(t < 5){
                sum += roc[t];
                double avg = sum / (t + 1);
                rocma[t] = (int)Math.round(avg);
            }else {
                sum = 0;
                for(int tn = t - rocma1 + 1; tn <= t; tn++){
                    sum += roc[t];
                }
                rocma[t] = (int)Math.round(sum  / rocma1);
            }

        }

        Map<String, int[]>  map = new HashMap<>();
        map.put("roc", roc);
        map.put("rocm", rocma);

        return map;
    }

    //ROC 最大值
    private int getMaxROC(int startIndex, int stopIndex)  {
        if(rocMap == null)
            return -1;
        int[] data = rocMap.get("roc");
        int max_mix = data[startIndex];
        for(int m = startIndex + 1; m <= stopIndex; m++) {
            if(data[m] > max_mix)
                max_mix = data[m];
        }

        int[] data1 = rocMap.get("rocm");
        int max_mix1 = data1[startIndex];
        for(int m = startIndex + 1; m <= stopIndex; m++) {
            if(data1[m] > max_mix1)
                max_mix1 = data1[m];
        }

        return Math.max(max_mix, max_mix1);

    }

    //ROC 最小值
    private int getMinROC(int startIndex, int stopIndex)  {
        if(rocMap == null)
            return -1;
        int[] data = rocMap.get("roc");
        int min_mix = data[startIndex];
        for(int m = startIndex + 1; m <= stopIndex; m++) {
            if(data[m] < min_mix)
                min_mix = data[m];
        }

        int[] data1 = rocMap.get("rocm");
        int min_mix1 = data1[startIndex];
        for(int m = startIndex + 1; m <= stopIndex; m++) {
            if(data1[m] < min_mix1)
                min_mix1 = data1[m];
        }

        return Math.min(min_mix, min_mix1);

    }

    /**
     * Returns the view to an empty state. drawType -1 makes drawImage draw nothing, and each
     * cached indicator map of the shown kinds is cleared and dropped so the next setImageData
     * rebuilds it. The static gradient paint is dropped for all instances and the scroll tracking
     * restarts. It also turns the average line on and asks the runtime for a garbage collection.
     */
    public void resetDrawState() {
        drawType = -1;
        paint.reset();
        indexPosi = -1;
        isDrawIndexLine = false;
        isShowAverageLine = true;

        kLineIndexOffset = 0;
        kLineWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_width);
        kLineNum = 0;
        if(averageMap != null){
            averageMap.clear();
            averageMap = null;
        }
        if(bollMap != null){
            bollMap.clear();
            bollMap = null;
        }
        if(macdMap != null){
            macdMap.clear();
            macdMap = null;
        }
        if(rsiMap!= null){
            rsiMap.clear();
            rsiMap = null;
        }
        if(kdjMap != null){
            kdjMap.clear();
            kdjMap = null;
        }
        if(biasMap != null){
            biasMap.clear();
            biasMap = null;
        }
        if(cciMap != null){
            cciMap.clear();
            cciMap = null;
        }
        if(imageData != null) {
            imageData = null;
        }
        lastScrollKLineNum = 0;
        lastScrollStartX = -1;
        rtLinearPaint = null;
        System.gc();
    }

    /**
     * The range is truncated to int and floored at 1: a range of 0.4 becomes 1, which keeps the
     * y-mapping divisors non-zero.
     */
    private int getMaxSubMin() {
        int max_sub_min = (int) (getMaxPrice() - getMinPrice());
        if(max_sub_min == 0)
            max_sub_min = 1;
        return max_sub_min;
    }
    /**
     * K线起始根数
     */
    public int getFirstIndex(){
        // In K-line mode posX2Index(imageRect.left) reduces to kLineIndexOffset itself, because
        // -kLineWidth/2 divided by kLineWidth truncates to 0. The result can be negative while
        // pulling.
        int startIndex = posX2Index(imageRect.left);
        return Math.max(startIndex, kLineIndexOffset);
    }
    /**
     * K线终止根数
     */
    private int getLastIndex(){
        // The last visible bar is the smallest of the bar under the right edge, the window end and
        // the last element.
        int stopIndex = posX2Index(imageRect.right);
        return Math.min(stopIndex, Math.min(kLineIndexOffset+kLineNum-1, this.imageData.size()-1));
    }

    /**
     * Returns the cached window range in K-line mode and the series-wide values from imageData
     * otherwise.
     */
    private double getMaxPrice() {
        if(drawType == 1) {
            return kMaxPrice;
        }

        return this.imageData.maxPrice();
    }

    private double getMinPrice() {
        if(drawType == 1) {
            return kMinPrice;
        }

        return this.imageData.minPrice();
    }

    private double getVoltotalMaxPrice() {
        if(drawType == 1) {
            return kQuanMax;
        }

        return this.imageData.maxVol();
    }

    //当前屏最大值、最小值及最大量
    private void calcKLineCurrentMax() {
        // Starts the range from the first visible bar and widens it with each bar's high, low and
        // volume up to the last visible one. A negative first index, possible while pulling, is
        // raised to 0 so the starting bar exists. Overlay values widen the maximum at every bar
        // but the minimum only past each line's warm-up, because warm-up entries are -1 and would
        // drag the floor down.
        int startIndex = getFirstIndex();
        if(startIndex < 0)
            startIndex = 0;
        int stopIndex = getLastIndex();

        IElementData mData = imageData.elementAt(startIndex);
        kMaxPrice = mData.getHigh();
        kMinPrice = mData.getLow();
        kQuanMax = mData.getVol();

        // 计算目标横线
        int ma_boll1 = -1;
        int ma_boll2 = -1;
        int ma_boll3 = -1;
        double[] ave_boll1 = null;
        double[] ave_boll2 = null;
        double[] ave_boll3 = null;

        if (TargetManager.TARGET_HEADER_INDEX == 0) {
            if(getInitAverageData() != null){
                ave_boll1 = averageMap.get("5");
                ave_boll2 = averageMap.get("10");
                ave_boll3 = averageMap.get("30");
            }
            ma_boll1 = Integer.parseInt(target_MA[0]);
            ma_boll2 = Integer.parseInt(target_MA[1]);
            ma_boll3 = Integer.parseInt(target_MA[2]);

        } else if (TargetManager.TARGET_HEADER_INDEX == 1) {
            if(getBollData() != null){
                ave_boll1 = bollMap.get("midBoll");
                ave_boll2 = bollMap.get("upBoll");
                ave_boll3 = bollMap.get("lowBoll");
            }
            ma_boll1 = Integer.parseInt(target_BOLL[0]);
            ma_boll2 = Integer.parseInt(target_BOLL[0]);
            ma_boll3 = Integer.parseInt(target_BOLL[0]);
        }

        for(int i = startIndex; i <= stopIndex; i++) {
            IElementData mElementData = imageData.elementAt(i);
            kMaxPrice = Math.max(kMaxPrice, mElementData.getHigh()); //纵坐标最大值
            kMinPrice = Math.min(kMinPrice, mElementData.getLow());//纵坐标最小值

            if(ave_boll1 != null && ave_boll2 != null && ave_boll3 != null) {
                //均线/boll线
                kMaxPrice = Math.max(kMaxPrice, Math.max( Math.max(ave_boll1[i], ave_boll2[i]), ave_boll3[i]));
                if( i >= ma_boll1 - 1 ){
                    kMinPrice = Math.min(kMinPrice, ave_boll1[i]);
                }
                if( i >= ma_boll2 - 1 ){
                    kMinPrice = Math.min(kMinPrice, ave_boll2[i]);
                }
                if( i >= ma_boll3 - 1 ){
                    kMinPrice = Math.min(kMinPrice, ave_boll3[i]);
                }
            }

            kQuanMax = Math.max(kQuanMax, mElementData.getVol());        //量目前最大值
        }

    }

    /**
     * Takes effect at the next draw. setDrawRect reads it for the text-row height, so set it
     * before setDrawRect.
     */
    public void setTextSize(int size){
        this.textSize = size;
    }

    /**
     * Built once and shared through the static field. The three identical color stops give a
     * uniform fill over the top 6/9 of imageRect, clamped beyond that, at alpha 230.
     */
    private  Paint getRTLinearPaint(){
        if(rtLinearPaint == null && imageRect != null) {
            rtLinearPaint = new Paint();
            Shader shader = new LinearGradient(0f, imageRect.top, 0f, imageRect.top + imageRect.height() * 6 / 9,
                    new int[]{rTLinearBgColor,rTLinearBgColor,rTLinearBgColor}, null, Shader.TileMode.CLAMP);
            rtLinearPaint.setShader(shader);
            rtLinearPaint.setStyle(Paint.Style.FILL);
            rtLinearPaint.setAlpha(230);
        }

        return rtLinearPaint;
    }

    public void resetLinearPaint(){
        rtLinearPaint = null;
    }

    public Rect getPeriodRect() {
        return periodRect;
    }

    public Rect getTargetRect() {
        return targetRect;
    }

    public Rect getFqRect() {
        return fqRect;
    }

    public Rect getZoomInRect() {
        return zoomInRect;
    }

    public Rect getZoomOutRect() {
        return zoomOutRect;
    }

    public Rect getTopTargetRect() {
        return topTargetRect;
    }

    public Rect getBottomTargetRect() {
        return bottomTargetRect;
    }


    public Rect getVolRect() {
        return volRect;
    }

    public Rect getTopTargetRect_() {
        return topTargetRect_;
    }

    public Rect getBottomTargetRect_() {
        return bottomTargetRect_;
    }


    public void setKlDescription(String klDescription) {
        this.klDescription = klDescription;
    }

    public void setTargetDescription(String targetDescription) {
        this.targetDescription = targetDescription;
    }

    public void setFqDescription(String fqDescription) {
        this.fqDescription = fqDescription;
    }

    public void setHorizontalBoo(boolean isHorizontalBoo) {
        this.isHorizontalBoo = isHorizontalBoo;
    }

    public void setFundType(int fundType) {
        this.fundType = fundType;
    }

    private Path rtPath;
    /**
     * One Path reused for every point; each call hands it back empty.
     */
    private Path getRtPath(){
        if(rtPath == null)
            rtPath = new Path();
        else
            rtPath.reset();
        return rtPath;
    }

    //画虚线
    private void drawDottedLine(int startx, int y, int xAandBLength,int move ,Canvas canvas){
        // Draws a dashed segment from (startx, y) to (xAandBLength, move), with 3 px dashes and 3
        // px gaps in borderColor, using a new Paint each call.
        Paint paintLine = new Paint();
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setColor(borderColor);
        Path path = new Path();
        path.moveTo(startx, y);
        path.lineTo(xAandBLength, move);
        paintLine.setPathEffect(new DashPathEffect(new float[]{3,3,3,3},1));
        canvas.drawPath(path, paintLine);
    }


    /**
     * The value is not used; every left-axis label starts 5 px right of rect, inside the chart.
     */
    private int getLeftValueX(Rect rect, String value){
        return rect.right + 5;
    }

    private int getLeftOutValueX(Rect rect, String value){
        return rect.right - 4 - (int)paint.measureText(value);
    }

    //读取最高价相对昨收的涨跌幅
    private String getDowmUpRate(){
        // The ratio is scaled by 100000 before ImageUtil.int2Percentage formats it: a high of 1100
        // over a previous close of 1000 gives 10000. A previous close of zero or below gives 0.
        double rate = imageData.lastClosePrice() > 0? (getMaxPrice() - imageData.lastClosePrice()) * 100 * 1000
                /imageData.lastClosePrice() : 0;
        return ImageUtil.int2Percentage(rate);
    }

    /**
     * Takes the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, for width and height
     * alike. measureHeight records exact sizes for getImageWidth and getImageHeight.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureHeight(widthMeasureSpec, 1);
        int height = measureHeight(heightMeasureSpec, 2);
        setMeasuredDimension(width, height);
    }

    /**
     * type 1 is the width and type 2 the height.
     */
    private int measureHeight(int measureSpec, int type) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                if(type == 1){
                    imageWidth = result;
                }
                if(type == 2){
                    imageHeight = result;
                }
                break;
            case MeasureSpec.AT_MOST:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }
        return result;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    private GestureDetector mGestureDetector;
    /**
     * With isCrossline set, the view declines every event by returning false, so none of them
     * reach onTouchEvent or the gesture detector.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(isCrossline)
            return false;
        return super.dispatchTouchEvent(ev);
    }
    /**
     * ACTION_UP is handled before the gesture detector, so lifting the last finger ends a pull and
     * hides the crosshair even when the detector consumes the event. Events the detector does not
     * consume drive pinch zoom and move a crosshair that is already showing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(MotionEvent.ACTION_UP == event.getAction()){
            setPullKLine(false);//手指放开
            setDrawIndexLine(false);
            drawIndexLine();
        }
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_POINTER_DOWN:
                // The starting distance is set here so that the first two-finger move compares
                // against it.
                oldDist = spacing(event);
                midPoint.set((int) (event.getX(0) + event.getX(1)) / 2, (int) (event.getY(0) + event.getY(1)) / 2);
                break;
            case MotionEvent.ACTION_MOVE:
                // Two or more pointers zoom. One pointer moves the crosshair only when it is
                // showing and the point lies inside a chart area; the start values passed along
                // are not read on that path.
                if(event.getPointerCount() > 1){
                    onMultiTouch(event);
                }else
                // 单指移动刷新当前指数信息
                if(isDrawIndexLine() && touchAreaCheck((int) event.getX(), (int) event.getY()) >= 0) {
                    onScrollEvent(-1, -1, (int) event.getX(), (int) event.getY());
                }
                break;
        }
        return true;
    }

    private int touchAreaCheck(int x, int y){
        return getTouchArea(x, y);
    }

    private void touchMoveIndex(int x, int y){
        int index = pos2Index(x , y);
        if (index > -1) {
            moveIndex(index);
        }
    }

    private void onScrollEvent(int startX, int startY, int stopX, int stopY){
        onScroll(startX, startY, stopX, stopY);
    }


    /**
     * Constructed by both constructors to back mGestureDetector.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Taps count only in K-line mode. The lower panel is tested first, then the candle area,
         * then the buttons, which lie in the gap between the two. A hit returns true to consume
         * the tap.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            if( drawType == 1 ) {
                if(isInRect(getVolRect(), (int) event.getX(), (int)event.getY())){
                    changeTarget();
                    return true;
                }else if(isInRect(topTargetRect, (int) event.getX(), (int)event.getY())){
                    changeTopTarget();
                    return true;
                }  else if(isInRect(volBtnRect, (int) event.getX(), (int)event.getY())){
                    setDrawTarget(2);
                    return true;
                }else if(isInRect(macdBtnRect, (int) event.getX(), (int)event.getY())){
                    setDrawTarget(3);
                    return true;
                }else if(isInRect(kdjBtnRect, (int) event.getX(), (int)event.getY())){
                    setDrawTarget(4);
                    return true;
                }else if(isInRect(rsiBtnRect, (int) event.getX(), (int)event.getY())){
                    setDrawTarget(5);
                    return true;
                }
            }
            return false;
        }

        /**
         * A long press in a chart area selects the bar under the finger through moveIndex, which
         * turns the crosshair on.
         */
        @Override
        public void onLongPress(MotionEvent event) {
            super.onLongPress(event);
            if(event == null)
                return;
            if (touchAreaCheck((int) event.getX(), (int) event.getY()) >= 0 && event.getPointerCount() == 1) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                touchMoveIndex(x, y);
            }
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            return false;
        }

        /**
         * Multi-finger scrolls are consumed without action, so pinching does not pan. After a pan,
         * if the first visible bar is at or before 0 and ImageUtil.isKLDataEndBoo is not set,
         * pulling starts.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            if (e1 == null  || e2 == null)
                return false;
            if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1)
                return true;
            if (touchAreaCheck((int) e2.getX(), (int) e2.getY()) >= 0) {
                onScrollEvent((int) e1.getX(), (int) e1.getY(), (int) e2.getX(), (int) e2.getY());
                try{
                    if (drawType == 1
                            && imageData != null && imageData.size() > 0
                            && getFirstIndex() <= 0) {
                        if(ImageUtil.isKLDataEndBoo )	//拉到底了
                            return true;
                        setPullKLine(true);
                    }
                } catch (Exception e) {

                }

            }
            return true;
        }

        @Override
        public void onShowPress(MotionEvent event) {
            super.onShowPress(event);
        }

    }

    /**
     * A rect that has not been laid out yet counts as a miss.
     */
    private boolean isInRect(Rect rect, int x, int y){
        if(rect == null)
            return false;
        return rect.contains(x, y);
    }


    /**
     * Applies one zoom step per move event in whichever direction the finger distance changed,
     * however large the change.
     */
    private void onMultiTouch(MotionEvent event) {
        float dist = spacing(event);
        if (dist > oldDist)	{
            changeKLineWidth(1);
        } else if (dist < oldDist) {
            changeKLineWidth(-1);
        }
        oldDist = dist;
    }

    /**
     * Euclidean distance between pointers 0 and 1; callers must ensure there are two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
    /**
     * Alternates between 0 and 1, applies the choice through setDrawMainTarget and then tells
     * quoteTarget.
     */
    public void changeTopTarget() {
        targetTopIndex++;
        if(targetTopIndex > 1)
            targetTopIndex = 0;
        setDrawMainTarget(targetTopIndex);
        if(quoteTarget != null)
            quoteTarget.getTargetTopIndex(targetTopIndex);
    }

    public int getTargetTopIndex(){
        return targetTopIndex;
    }

    /**
     * Lower-indicator counter used by changeTarget. It cycles 3, 4, 5, 2, 3 and so never reaches 6
     * or 7, which setDrawTarget still accepts.
     */
    private int targetIndex = 3;//当前副图指标类型 2:vol,3:MACD
    public void changeTarget() {
        targetIndex++;
        if(targetIndex > 5)
            targetIndex = 2;
        setDrawTarget(targetIndex);
        if(quoteTarget != null)
            quoteTarget.getTargetIndex(targetIndex);
    }

    /**
     * Stores the counter only; nothing is redrawn.
     */
    public void setTargetIndex(int index){
        targetIndex = index;

    }

    public int getTargetIndex(){
        return targetIndex;
    }

    /**
     * Chooses drawRTSimple over drawRT at the next intraday draw.
     */
    public void setSimpleBoo(boolean simpleBoo) {
        isSimpleBoo = simpleBoo;
    }

    public void setRTPriceLineColor(int rtPriceLineColor) {
        this.rtPriceLineColor = rtPriceLineColor;
    }

    public void setRTAveragePriceLineColor(int rtAveragePriceLineColor) {
        this.rtAveragePriceLineColor = rtAveragePriceLineColor;
    }
    /**
     * When true, dispatchTouchEvent refuses all touches.
     */
    private boolean isCrossline = false;
    public void setCrossline(boolean crossline){
        isCrossline = crossline;
    }
    /**
     * The new color appears only after resetLinearPaint drops the shared paint.
     */
    public void setrTLinearBgColor(int rTLinearBgColor) {
        this.rTLinearBgColor = rTLinearBgColor;
    }

    //画分时信息
    private void drawRTInfo(Canvas canvas) {

    }

}
