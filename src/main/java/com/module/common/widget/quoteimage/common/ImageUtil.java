/*
 * Static helpers shared by the intraday and K-line chart drawing code: sign-based colour choice,
 * scaled-integer price, percentage and volume formatting, date-string slicing and text
 * measurement. Several formatters take numbers pre-scaled by a power of ten and rebuild the
 * decimal digits by integer arithmetic with their own rounding. Date helpers slice a compact digit
 * string by fixed positions rather than parsing it. One shared Paint is reused by getStringWeight
 * for measuring.
 */
package com.module.common.widget.quoteimage.common;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 *  @Description: 分时图 K线通用的一个方法类 包含 文字绘制、数值与日期格式化和获取颜色
 */
public class ImageUtil {
    public static final int KL_BOTTOM = 2;
    public static final int KL_HEAD = 6;
    public static final int RT_BOTTOM = 2;
    public static final int RT_HEAD = 6;

    /**
     * Packed colour ints returned by both getValueColor overloads for positive, negative and flat
     * values.
     */
    public static final int colorRise = 0xfff4484d;
    public static final int colorFall = 0xff1dbd7d;
    public static final int colorLevel =0xff383838;

    public static boolean isStartRequestMoreBoo = false;
    public static boolean isKLDataEndBoo = false;

    public static boolean isNull(String str) {
        return (str == null || str.length() == 0);
    }

    /**
     * The order of checks matters: a leading "+" or any value that parses as zero or more gives
     * colorRise, so "0.00%" is shown as rising. Text that does not parse after removing "%" throws
     * NumberFormatException, and "NaN" fails every test and gives colorLevel.
     */
    public static int getValueColor(String tStr) {
        if (isNull(tStr))
            return ImageUtil.colorLevel;
        if (tStr.startsWith("+")) {
            return ImageUtil.colorRise;
        }
        if (Double.valueOf(tStr.replace("%", "")) >= 0) {
            return ImageUtil.colorRise;
        }
        if (tStr.startsWith("-")) {
            return ImageUtil.colorFall;
        }
        if (Double.valueOf(tStr.replace("%", "")) < 0) {
            return ImageUtil.colorFall;
        }
        return ImageUtil.colorLevel;
    }

    /**
     * 设置价格数显示的效果
     *
     * @param value
     * @param point 小数位数
     * @return
     */
    public static String utilFuncIntToPrice(double value, int point) {

        if (point == 0) {
            return new BigDecimal(value).setScale(0, BigDecimal.ROUND_UP).toString();
        }

        if (point < 0) {
            point = 0;
        }

        StringBuffer stringBuffer = new StringBuffer();

        int kInt = 1;

        for (int i = 0; i < point; i++) {
            kInt *= 10;
        }

        if (value >= 0) {
            stringBuffer.append(new BigDecimal(value).divide(new BigDecimal(kInt)).setScale(point, BigDecimal.ROUND_UP));

        } else {
            // Sign is written separately so rounding acts on the absolute value.
            stringBuffer.append("-");
            stringBuffer.append(new BigDecimal(-value).divide(new BigDecimal(kInt)).setScale(point, BigDecimal.ROUND_UP));
        }

        return stringBuffer.toString();
    }

    /**
     * 设置百分比数显示的效果
     *
     * @param value
     * @return
     */
    public static String int2Percentage(double value) {
        int baiI = (int) ((Math.abs(value) / 1000));
        int shiI = (int) (Math.abs(value) / 10 - (baiI * 1000 / 10));
        int geI = (int) Math.abs(value);
        geI %= 10;

        StringBuffer stringBuffer = new StringBuffer(10);
        if (value < 0) {
            stringBuffer.append("-");
        }

        if (geI >= 5)
            shiI += 1;

        if (shiI >= 100) {
            stringBuffer.append(baiI + 1);
            stringBuffer.append(".");
            stringBuffer.append("00");
        } else {
            stringBuffer.append(baiI);
            stringBuffer.append(".");
            if (shiI < 10) {
                stringBuffer.append('0');
            }
            stringBuffer.append(shiI);
        }

        stringBuffer.append("%");

        return stringBuffer.toString();
    }

    /**
     * Returns the rounding carry from the last integer digit, e.g. 1235 gives 1 and 1234 gives 0.
     */
    public static int getOver(double data){
        return (int)data % 10 >=5 ? 1:0;
    }

    /**
     *  设置成交量显示的效果
     * @param value
     * @return yi 20159   wan 19975    留整
     */
    public static String utilFuncLongToVol(double value) {
        long shouInt = 0;
        long shiInt = 0;
        int area = ' '; // 32
        if (value >= 100000000) {
            shouInt = (long) (value / 100000000);
            shiInt = (long) (value / 1000000 % 100 + getOver((long) (value / 100000)));
            area = 20159;//" yi";
        } else if (value >= 10000) {
            shouInt = (long) (value / 10000);
             shiInt = (long) (value / 100 % 100 + getOver((long) (value / 10)));
            area =  19975; //" wan";
        } else {
            shouInt = (long) value;
            shiInt = 0;
            area = ' ';
        }


        StringBuffer stringBuffer = new StringBuffer(32);
        // Rounding can push the decimals to 100, e.g. 999960 yields 99 and 100, which becomes 100
        // with no decimals.
        if (shiInt >= 100) {
            shouInt += 1;
            shiInt = 0;
        }

        stringBuffer.append(shouInt);

        // Decimals are dropped when the integer part has three or more digits or the decimals are
        // zero, so 1234567 gives "123" plus the suffix.
        if (shouInt >= 100 || shiInt <= 0) {

        } else {
            stringBuffer.append('.');
            stringBuffer.append(shiInt < 10 ? "0" : "");
            stringBuffer.append(shiInt);
        }

        if (area != ' ')
            stringBuffer.append((char) area);

        return stringBuffer.toString();
    }

    /**
     * 设置量或金额显示效果
     */
    public static String longToPrice(double value, int point) {
        return utilFuncIntToPrice(value, point);
    }

    public static void drawText(String text, float x, float y, Paint p, Canvas canvas) {
        if (text == null || "".equals(text))
            return;
        canvas.drawText(text, x, y, p);
    }


    /**
     * Shared measuring Paint; every getStringWeight call overwrites its text size.
     */
    private static Paint paint = new Paint();

    /**
     * Font height plus 2 pixels of spacing between lines.
     */
    public static int getLineHeight(Paint paint) {
        return getFontHeight(paint.getFontMetrics()) + 2;
    }

    /**
     * ascent is negative, so descent - ascent is the full glyph height, rounded up.
     */
    public static int getFontHeight(Paint.FontMetrics fm) {
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    /**
     * Width of str at textSize, truncated to whole pixels.
     */
    public static int getStringWeight(String str, int textSize) {
        paint.setTextSize(textSize);
        return (int) paint.measureText(str);
    }

    /**
     * 设置日期显示的效果
     *
     * @param dateStr
     * @return yyyy-MM-dd HH:mm
     */
    public static String formatDate(String dateStr) {

        if (isNull(dateStr))
            return "";

        StringBuffer stringBuffer = new StringBuffer(16);

        if (dateStr.length() >= 12) {
            stringBuffer.append(dateStr.substring(0, 4));
            stringBuffer.append("-");
            stringBuffer.append(dateStr.substring(4, 6));
            stringBuffer.append("-");
            stringBuffer.append(dateStr.substring(6, 8));
            stringBuffer.append(" ");
            stringBuffer.append(dateStr.substring(8, 10));
            stringBuffer.append(":");
            stringBuffer.append(dateStr.substring(10, 12));
        } else if (dateStr.length() >= 8 && dateStr.length() < 12) {
            stringBuffer.append(dateStr.substring(0, 4));
            stringBuffer.append("-");
            stringBuffer.append(dateStr.substring(4, 6));
            stringBuffer.append("-");
            stringBuffer.append(dateStr.substring(6, 8));
        }

        String result = stringBuffer.toString().trim();
        return result;
    }

    /**
     * 设置日期显示的效果
     *
     * @param dateStr
     * @param displayState 0:yyyy-MM-dd,1:HH:mm,2:HH:mm,3:MM-dd
     * @return
     */
    public static String formatDate(String dateStr, int displayState) {

        if (isNull(dateStr))
            return "";

        StringBuffer stringBuffer = new StringBuffer(16);

        if (dateStr.length() >= 12) {
            if (displayState == 0) {
                stringBuffer.append(dateStr.substring(0, 4));
                stringBuffer.append("-");
                stringBuffer.append(dateStr.substring(4, 6));
                stringBuffer.append("-");
                stringBuffer.append(dateStr.substring(6, 8));
            } else if (displayState == 1) {
                stringBuffer.append(dateStr.substring(8, 10));
                stringBuffer.append(":");
                stringBuffer.append(dateStr.substring(10, 12));
            } else if (displayState == 2) {
                stringBuffer.append(dateStr.substring(8, 10));
                stringBuffer.append(":");
                stringBuffer.append(dateStr.substring(10, 12));
            } else if (displayState == 3) {
                stringBuffer.append(dateStr.substring(4, 6));
                stringBuffer.append("-");
                stringBuffer.append(dateStr.substring(6, 8));
            }

        }

        String result = stringBuffer.toString().trim();
        return result;
    }

    /**
     * 设置日期显示的效果
     *
     * @param dateStr
     * @return module 自定义
     */
    public static String formatDate(String dateStr, int displayState, String module, String deleteDate) {

        if (isNull(dateStr))
            return "";

        StringBuffer stringBuffer = new StringBuffer();

        if (dateStr.length() >= 12) {
            if (displayState == 0) {
                if (isEqual(dateStr, deleteDate, 4)) {
                    stringBuffer.append(dateStr.substring(4, 6));
                    stringBuffer.append(module);
                    stringBuffer.append(dateStr.substring(6, 8));
                } else {
                    stringBuffer.append(dateStr.substring(0, 4));
                    stringBuffer.append(module);
                    stringBuffer.append(dateStr.substring(4, 6));
                    stringBuffer.append(module);
                    stringBuffer.append(dateStr.substring(6, 8));
                }
            } else if (displayState == 1) {
                if (isEqual(dateStr, deleteDate, 4)) {
                    stringBuffer.append(dateStr.substring(4, 6));
                } else {
                    stringBuffer.append(dateStr.substring(0, 4));
                    stringBuffer.append(module);
                    stringBuffer.append(dateStr.substring(4, 6));
                }
            } else if (displayState == 2) {
                if (isEqual(dateStr, deleteDate, 8)) {
                    stringBuffer.append(dateStr.substring(8, 10));
                    stringBuffer.append(":");
                    stringBuffer.append(dateStr.substring(10, 12));
                } else {
                    stringBuffer.append(dateStr.substring(4, 6));
                    stringBuffer.append(module);
                    stringBuffer.append(dateStr.substring(6, 8));
                    stringBuffer.append(" ");
                    stringBuffer.append(dateStr.substring(8, 10));
                    stringBuffer.append(":");
                    stringBuffer.append(dateStr.substring(10, 12));
                }
            }
        }

        String result = stringBuffer.toString().trim();
        return result;
    }

    /**
     * Null strings or ones shorter than length never match, so the callers then show the full
     * form.
     */
    private static boolean isEqual(String date1, String date2, int length) {

        if (date1 == null || date2 == null)
            return false;

        if (date1.length() < length || date2.length() < length)
            return false;

        String prefix1 = date1.substring(0, length);
        String prefix2 = date2.substring(0, length);

        return prefix1.equals(prefix2);

    }


    /**
     * Parses a decimal string and scales it to an integer by 10^point with half-up rounding.
     * Example: "12.345" with point 2 gives 1234.5, rounded to 1235. Empty or unparseable input
     * returns 1.
     */
    public static long getStringToLong(String decimalString, int point) {

        if (isNull(decimalString))
            return 1;

        try {
            double dValue = Double.valueOf(decimalString);
            dValue = dValue * multiple(point);

            return Math.round(dValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 1;
    }

    /**
     *  保留两位小数
     * @return
     */
    public static String getDecimal(float num) {
        String result = "";
        try {
            DecimalFormat df = new DecimalFormat("##0.00");
            result = df.format(num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Purely sign based, so zero gives colorLevel, unlike the String overload where "0" gives
     * colorRise.
     */
    public static int getValueColor(int data) {
        if (data > 0) {
            return colorRise;
        }
        if (data < 0) {
            return colorFall;
        }
        return colorLevel;
    }


    /**
     * Returns 10^count as an int; a count of zero or less gives 1.
     */
    public static int multiple(int count) {
        int result = 1;

        for (int i = 0; i < count; i++) {
            result *= 10;
        }

        return result;
    }

}
