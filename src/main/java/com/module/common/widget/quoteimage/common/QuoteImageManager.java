/*
 * Coordinates one shared set of quote chart views: a time image view, a water-line view and an
 * index view. Callers first wire the views with setTimeView and then call an initWaterLineView
 * overload. That overload reads the display metrics, sets padding, font size and draw type, and
 * lays out rectangles through calcViewRect and getBodyRect. Incoming data enters through
 * addLastElement or updateImage, is filtered by stock code and image type, and reaches
 * setImageEntity, which chooses between a full redraw and an incremental one. The cached
 * bodyLayoutRect and imageEntity are shared state, and setting bodyLayoutRect to null makes the
 * next layout recompute the body area.
 */
package com.module.common.widget.quoteimage.common;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.module.common.R;
import com.module.common.widget.quoteimage.data.IEntityData;
import com.module.common.widget.quoteimage.data.ImageDataParseUtil;
import com.module.common.widget.quoteimage.data.StockImageEntity;
import com.module.common.widget.quoteimage.view.IndexView;
import com.module.common.widget.quoteimage.view.TimeImageView;
import com.module.common.widget.quoteimage.view.WaterLineView;
import com.module.common.widget.quoteimage.viewinteface.QuoteInfo;
import com.module.common.widget.quoteimage.viewinteface.QuoteKLine;

/**
 * 行情图管理
 */
public class QuoteImageManager {

    /** 图形管理类 */
    private static QuoteImageManager imageInit;

    /** 时间管理类 */
    private TimeImageView timeImageView;
    /** 分时平滑图 */
    private WaterLineView waterLineView;
    /**
     * Index sub-chart; it gets its quote info in setTimeView and only the index rectangle from
     * calcViewRect, not the four-rect layout.
     */
    private IndexView indexView;
    /** 字体大小 */
    private int textSize;
    /** 是否竖版
     * 1:分时图
     * 2:五档对立图 */
    private int screenType = 1;
    /** 屏幕宽高 */
    private int screenWight;
    /** 数据上下留白 */
    private int padding = 5;
    /** 实际展示区域 */
    private Rect bodyLayoutRect;

    /**
     * Cached at init; getBodyRect reloads it from context when null and uses its density for the
     * portrait minimum height.
     */
    private DisplayMetrics displayMetrics;

    /** 分时图数据 */
    private IEntityData imageEntity;

    /**
     * Used as the body height only when mScreenType is 0, and set only by the landscape branch of
     * the four-argument initializer.
     */
    private int screenHeight;
    /**
     * Kept so getBodyRect can reload display metrics if they were never read.
     */
    private Context context;

    /**
     * Chooses how getBodyRect derives the body height: 0 takes screenHeight and 1 takes the time
     * view height. It defaults to 0, so until the four-argument initializer sets it, the landscape
     * branch applies.
     */
    private int mScreenType;

    /**
     * 获取实例
     */
    public static QuoteImageManager getIntence() {
        // Lazy creation under the class lock, so concurrent first calls share one instance; the
        // static field then keeps every wired view referenced.
        synchronized (QuoteImageManager.class) {
            if (null == imageInit) {
                imageInit = new QuoteImageManager();
            }
        }
        return imageInit;
    }

    /**
     * @param timeView
     *            Timesharingview 当前展示时间
     * @param indexView
     *            IndexView 当前指标分时
     */
    public void setTimeView(TimeImageView timeView,
                            WaterLineView waterView, IndexView indexView,
                            QuoteInfo quoteInfo, QuoteKLine quoteKLine) {
        // All initWaterLineView overloads dereference waterLineView and timeImageView directly, so
        // this wiring must come first.
        this.timeImageView = timeView;
        this.waterLineView = waterView;
        this.indexView = indexView;
        // The index view is configured here and also handed to the time view through
        // setQuoteIndex.
        indexView.setQuoteInfo(quoteInfo);
        this.timeImageView.setQuoteIndex(indexView);
        this.timeImageView.setQuoteKLine(quoteKLine);
        timeView.setDrawTarget(3);
    }

    /**
     * 初始化走势图，必须要在{@link #setTimeView(TimeImageView, WaterLineView, IndexView,
     * QuoteInfo, QuoteKLine)}之后调用 设置展示区域不露出重叠的部分
     *
     * @param padding
     *            留白大小(dp)
     */
    public void initWaterLineView(int drawType, Context _context, int padding) {
        // Any exception, including one from views that were never wired, is printed and swallowed,
        // so the layout may be only partly applied.
        try {
            this.context = _context;
            displayMetrics = context.getResources().getDisplayMetrics();
            screenWight = displayMetrics.widthPixels;
            // Converts dp to pixels and rounds up: 5 dp at density 2.75 gives ceil(13.75) = 14 px.
            this.padding = (int) Math.ceil(padding * displayMetrics.density);
            // The mapped draw type feeds both the water-line view and calcViewRect, which picks
            // its layout branch by it.
            final int mDrawType = DrawType.getDrawType(drawType);
            waterLineView.setDrawType(mDrawType);
            timeImageView.setIsShowAverageLine(true);// 设置画均线
            // Font size must be set before calcViewRect, because the Paint there measures line
            // height using textSize.
            setFontSize(_context.getResources().getDimensionPixelOffset(R.dimen.textsize_quote_image_info));
            calcViewRect(mDrawType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化走势图，必须要在{@link #setTimeView(TimeImageView, WaterLineView, IndexView,
     * QuoteInfo, QuoteKLine)}之后调用 设置展示区域不露出重叠的部分
     */
    public void initWaterLineView(Context _context, int drawType, int screentype, int isHs) {
        try {
            this.context = _context;
            this.mScreenType = screentype;
            displayMetrics = _context.getResources().getDisplayMetrics();
            // In landscape, width loses 55 dp when isHs is positive and height always loses 110
            // dp. At density 2.0 that trims 110 px and 220 px.
            if (screentype == 0) {//横屏
                if (isHs > 0) {
                    screenWight = displayMetrics.widthPixels - QuoteImageManager.dpToPxInt(_context, 55);
                } else {
                    screenWight = displayMetrics.widthPixels;
                }

                screenHeight = displayMetrics.heightPixels - QuoteImageManager.dpToPxInt(_context, 110);
            } else if (screentype == 1) {
                screenWight = displayMetrics.widthPixels;
            }
            // This overload always uses 5 dp padding.
            this.padding = (int) Math.ceil(5 * displayMetrics.density);
            final int mDrawType = DrawType.getDrawType(drawType);
            waterLineView.setDrawType(mDrawType);
            timeImageView.setIsShowAverageLine(true);// 设置画均线
            setFontSize(_context.getResources().getDimensionPixelOffset(R.dimen.textsize_quote_image_info));
            calcViewRect(mDrawType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化走势图，必须要在{@linkplain #setTimeView(TimeImageView, WaterLineView, IndexView, QuoteInfo, QuoteKLine)}
     * 之后调用
     */
    public void initWaterLineView(int drawType, Context _context) {
        try {
            this.context = _context;
            displayMetrics = _context.getResources().getDisplayMetrics();
            screenWight = displayMetrics.widthPixels;

            this.padding = (int) Math.ceil(5 * displayMetrics.density);
            final int mDrawType = DrawType.getDrawType(drawType);
            waterLineView.setDrawType(mDrawType);
            timeImageView.setIsShowAverageLine(true);// 设置画均线
            setFontSize(_context.getResources().getDimensionPixelOffset(R.dimen.textsize_quote_image_info));
            calcViewRect(mDrawType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies simple mode and crosshair to the wired views before delegating to the padded
     * initializer.
     */
    public void initWaterLineView(int drawType, boolean isSimple,
                                  boolean isCrossline, Context _context, int padding) {
        setQuoteImage(isSimple);
        setCrossline(isCrossline);
        initWaterLineView(drawType, _context, padding);
    }

    /**
     * Sets simple mode and crosshair, then runs the default 5 dp initializer.
     */
    public void initWaterLineView(int drawType, boolean isSimple,
                                  boolean isCrossline, int RT_PRICE_LINE_COLOR,
                                  int RT_AVERAGE_PRICE_LINE_COLOR, Context context) {
        setQuoteImage(isSimple);
        setCrossline(isCrossline);
        initWaterLineView(drawType, context);
    }

    /**
     * Stores the size for text measurement in calcViewRect and pushes it to each wired view,
     * skipping null ones.
     */
    private void setFontSize(int fontSize) {
        textSize = fontSize;
        if (waterLineView != null) {
            waterLineView.setTextSize(fontSize);
        }
        if (timeImageView != null) {
            timeImageView.setTextSize(textSize);
        }
        if (indexView != null) {
            indexView.setTextSize(textSize);
        }
    }

    private void setQuoteImage(boolean isSimpleBoo) {
        if (waterLineView != null) {
            waterLineView.setSimpleBoo(isSimpleBoo);
        }
        if (timeImageView != null) {
            timeImageView.setSimpleBoo(isSimpleBoo);
        }
        if (indexView != null) {
            indexView.setSimpleBoo(isSimpleBoo);
        }

    }

    /**
     * 设置是否显示十字光标<br>
     * true显示<br>
     * false不显示
     */
    private void setCrossline(boolean isCrossline) {
        if (timeImageView != null) {
            timeImageView.setCrossline(isCrossline);
        }
    }

    /**
     * 设置实时价格线条颜色
     *
     * @param rT_PRICE_LINE_COLOR
     *            实时价格线颜色
     * @param rT_AVERAGE_PRICE_LINE_COLOR
     *            均价线颜色
     */
    private void setLineColor(int rT_PRICE_LINE_COLOR,
                              int rT_AVERAGE_PRICE_LINE_COLOR) {
        if (timeImageView != null) {
            if (rT_PRICE_LINE_COLOR > 0) {
                timeImageView.setRTPriceLineColor(rT_PRICE_LINE_COLOR);
            }
            if (rT_AVERAGE_PRICE_LINE_COLOR > 0) {
                timeImageView
                        .setRTAveragePriceLineColor(rT_AVERAGE_PRICE_LINE_COLOR);
            }
        }
    }

    /**
     * 根据屏幕大小区分图形大小<br>
     * 并将矩形大小设置到各个试图中
     */
    private void calcViewRect(int timetype) {
        // This Paint only measures one text line at textSize, and that line height becomes the top
        // of the index rectangle.
        Paint pt = new Paint();
        pt.setTextSize(textSize);
        bodyLayoutRect = getBodyRect(pt, timetype);

        // Four copies of the body rect are trimmed. Left and right become padding-wide side
        // strips, indexRect is the area between them below one text line, and indexTopRect starts
        // at the body bottom.
        Rect leftRect = new Rect(bodyLayoutRect);
        Rect rightRect = new Rect(bodyLayoutRect);
        Rect indexRect = new Rect(bodyLayoutRect);
        Rect indexTopRect = new Rect(bodyLayoutRect);

        // Draw types 0, 18, 19 and 22 differ from the rest only in indexTopRect.right, which
        // reaches the body's right edge instead of stopping at the right strip.
        if (timetype == 0
                || timetype == 18
                || timetype == 19
                || timetype == 22) {
            leftRect.right = padding;
            rightRect.left = bodyLayoutRect.right - padding;
            if (screenType == 2) {
                indexRect.top = ImageUtil.getLineHeight(pt);
            } else {
                indexRect.top = ImageUtil.getLineHeight(pt);
                leftRect.left = 0;
                leftRect.right = leftRect.left + padding;
                rightRect.left = bodyLayoutRect.right - padding;
            }

            // Example with body (15, 1, 1079, 799) and padding 14: leftRect spans 0..14 and
            // rightRect starts at 1065. indexRect is 14..1065 wide, from the line height down to
            // 799.
            indexTopRect.left = leftRect.right;
            indexTopRect.top = bodyLayoutRect.bottom;
            indexTopRect.right = bodyLayoutRect.right;

            indexRect.left = leftRect.right;
            indexRect.right = rightRect.left;
            indexRect.bottom = indexTopRect.top;

        } else {
            leftRect.right = padding;
            rightRect.left = bodyLayoutRect.right - padding;
            if (screenType == 2) {
                indexRect.top = ImageUtil.getLineHeight(pt);
            } else {
                indexRect.top = indexRect.top = ImageUtil.getLineHeight(pt);
                leftRect.left = 0;
                leftRect.right = leftRect.left + padding;
                rightRect.left = bodyLayoutRect.right - padding;
            }
            indexTopRect.left = leftRect.right;
            indexTopRect.top = bodyLayoutRect.bottom;
            indexTopRect.right = rightRect.left;

            indexRect.left = leftRect.right;
            indexRect.right = rightRect.left;
            indexRect.bottom = indexTopRect.top;

        }
        // Both chart views receive the same four rects; the index view gets only indexRect.
        waterLineView.setDrawRect(leftRect, rightRect, indexRect, indexTopRect);
        timeImageView.setDrawRect(leftRect, rightRect, indexRect, indexTopRect);
        indexView.setImageRect(indexRect);
    }

    /**
     * 获取屏幕显示区域，并减去证券代码、股票名称 实时数据、底部状态栏后的区域 timeImageView对应的矩形大小
     */
    private Rect getBodyRect(Paint paint, int timetype) {
        // Cached; callers force recomputation by setting bodyLayoutRect to null before
        // calcViewRect.
        if (bodyLayoutRect == null) {
            if (displayMetrics == null) {
                if (context != null) {
                    displayMetrics = context.getResources().getDisplayMetrics();
                }
            }
            int height = 0;
            if (mScreenType == 0) {//横屏
                height = screenHeight;
            } else if (mScreenType == 1) {
                // Portrait height is the time view height minus padding. A result of 150 or less,
                // for example 0 when timeImageView is null, is replaced by 280 dp (770 px at
                // density 2.75).
                if (timeImageView != null) {
                    height = timeImageView.getImageHeight() - padding;
                }
                if (height <= 150) {
                    height = (int) Math.ceil(280 * displayMetrics.density);
                }
            }

            // The left edge is padding and the right edge is the computed width. inset(1,1)
            // shrinks every side by one pixel, so padding 14, width 1080 and height 800 give (15,
            // 1, 1079, 799).
            bodyLayoutRect = new Rect(padding, 0, screenWight, height);
            bodyLayoutRect.inset(1, 1);
        }

        return bodyLayoutRect;
    }


    /**
     * 更新分时（K线）图形
     */
    public void addLastElement(StockImageEntity entity, int innerCode, String curp,
                               String curvolume, String curvalue, String rate, String curTime) {
        // The update applies only when the entity's code equals innerCode in decimal form.
        String code = String.valueOf(innerCode);
        if (code != null && !entity.innerCode().equals(code)) {
            return;
        }
        // 过滤掉相同数据
        if (!ImageDataParseUtil.isEqualLastElement(entity, curp, curvolume, curTime)) {
            // The entity is modified in place before the redraw, so updateImage sees the new last
            // element.
            ImageDataParseUtil.addLastElement(entity, curp, curvolume, curvalue, rate, curTime);
            updateImage(entity);
        }
    }

    /**
     * Variant without code or type filtering: an empty entity clears all views, otherwise the
     * entity goes on to setImageEntity.
     */
    private void updateImage(IEntityData entity) {
        if (entity == null) {
            return;
        }
        // Day/night mode is applied before the empty check, so it is set even when the chart is
        // cleared.
        waterLineView.setDayNightType(entity.daynight());
        if (entity != null && entity.size() == 0) {
            clearDrawState();
        } else {
            setImageEntity(entity);
        }
    }

    /**
     * 更新分时（K线）图形
     */
    public void updateImage(IEntityData entity, int innerCode, int imageType) {
        if (entity == null) {
            return;
        } else {
            String code = String.valueOf(innerCode);
            // Data is dropped when its code or image type differs from what the caller passes.
            if (code != null && !code.equals(entity.innerCode())) {// 若不是同一只股票过滤掉
                return;
            }
            if(imageType!=entity.imageType()){ return;}
            waterLineView.setDayNightType(entity.daynight());
            if (entity != null && entity.size() == 0) {
                clearDrawState();
            } else {
                setImageEntity(entity);
            }
        }
    }

    /**
     * 设置简版显示后更新图形
     */
    public void updateImage(IEntityData entity, int innerCode, int imageType,
                            boolean isSimpleBoo) {
        // Simple mode is applied even when the entity is then filtered out.
        setQuoteImage(isSimpleBoo);
        updateImage(entity, innerCode, imageType);
    }

    /**
     * 设置实体类
     */
    private void setImageEntity(IEntityData entity) {
        if (entity == null) {
            return;
        }
        // isSame holds when code and image type match the held entity, except when the held entity
        // was empty and the new one has data.
        boolean isSame = imageEntity != null && imageEntityEquals(imageEntity, entity);

        if (!isSame) {// 如果不相等，重置状态
            // A change resets both chart views and the cached body rect, so the following layout
            // is rebuilt.
            resetDrawState();
        }
        imageEntity = entity;
        // Matching data takes the incremental path, which refreshes only the time view.
        if (isSame) { // 数据相同要增量处理数据
            updateView(true);
        } else {
            updateView(false);
        }
    }

    /**
     * 更新view的显示
     *
     * @param isImageDataEqual
     *            数据实体是否相等
     */
    private void updateView(boolean isImageDataEqual) {

        // Full path: reapply the draw type, lay out again, give the data to both views and redraw.
        if (!isImageDataEqual) {
            int drawType = DrawType.getDrawType(imageEntity.imageType());
            waterLineView.setDrawType(drawType);
            timeImageView.setDrawType(drawType);

            // 图形高度变化时重新计算展示区域
            if (bodyLayoutRect != null && timeImageView != null) {
                // The 2 matches the one-pixel inset on top and bottom, so a portrait rect stays
                // cached only while the time view height is unchanged.
                int v = timeImageView.getImageHeight() - 2 - padding;
                if (v != bodyLayoutRect.height()) {
                    bodyLayoutRect = null;
                }
            }

            calcViewRect(drawType);
            waterLineView.setImageData(imageEntity);
            timeImageView.setImageData(imageEntity, isImageDataEqual);
            // invalidate must run on the UI thread, while postInvalidate may be called from any
            // thread.
            waterLineView.invalidate();
            timeImageView.postInvalidate();

        } else {
            timeImageView.setImageData(imageEntity, isImageDataEqual);
            timeImageView.postInvalidate();
        }
    }

    /**
     * 比较两个分时图数据实体是否相同
     *
     * @return boolean true:相同;false:不同;
     */
    private static boolean imageEntityEquals(IEntityData oldEntiry, IEntityData newEntity) {
        // Returns false when the old entity was empty and the new one has data, which forces a
        // full redraw. Otherwise equality is judged by code and image type alone.
        if (oldEntiry == null || newEntity == null) {
            return false;
        } else if (oldEntiry.size() == 0 && newEntity.size() != 0) {
            return false;
        } else if (oldEntiry.innerCode().equals(newEntity.innerCode())
                && oldEntiry.imageType() == newEntity.imageType()) {
            return true;
        }
        return false;
    }

    /**
     * 重置数据状态
     */
    private void resetDrawState() {
        // Acts only when an entity is held, and unlike clearDrawState it leaves the index view
        // alone.
        if (imageEntity != null) {
            imageEntity = null;
            bodyLayoutRect = null;
            waterLineView.resetDrawState();
            timeImageView.resetDrawState();
        }
    }

    /**
     * 切换图形
     *
     * @param type
     *            图形类型{@link DrawType}
     */
    public void changeImageType(int type, Context context) {
        // Clears data and the cached rect, then reruns the default initializer so the layout is
        // rebuilt for the new type.
        clearDrawState();
        bodyLayoutRect = null;
        initWaterLineView(type, context);
        timeImageView.setDrawIndexLine(false);
        timeImageView.invalidate();
    }

    /**
     * 清空图形
     */
    public void clearDrawState() {
        // Does nothing when no entity is held; the index view is reset here too.
        if (imageEntity != null) {
            imageEntity = null;
            timeImageView.resetDrawState();
            timeImageView.invalidate();
            waterLineView.resetDrawState();
            waterLineView.invalidate();
            indexView.resetDrawState();
            indexView.invalidate();
        }
    }

    /**
     * 注意更换竖屏布局时 IndexView 也应该更换 否则会出现IndexView区域错乱问题
     */
    private void screenChange(int drawType, IEntityData imageEntity, Context context) {
        // The given entity goes to the time view without being stored in the imageEntity field.
        bodyLayoutRect = null;
        initWaterLineView(drawType, context);
        timeImageView.setDrawIndexLine(false);
        timeImageView.setImageData(imageEntity, false);
        timeImageView.invalidate();
        waterLineView.invalidate();
    }

    public void screenChange() {
        // Drops the cached rect and resets all three views without relaying out; the rect is
        // rebuilt on the next calcViewRect.
        bodyLayoutRect = null;
        timeImageView.setDrawIndexLine(false);
        timeImageView.setImageData(imageEntity, false);
        timeImageView.resetDrawState();
        timeImageView.postInvalidate();
        waterLineView.resetDrawState();
        waterLineView.postInvalidate();
        indexView.resetDrawState();
        indexView.postInvalidate();
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPxInt(Context context, float dp){
        // Rounds to nearest by adding 0.5 before truncating: 55 dp at density 2.75 is 151.25,
        // which gives 151.
        return (int) (dpToPx(context, dp) + 0.5f);
    }
}
