/*
 * Month calendar drawn on a single canvas: a row of weekday names, then day numbers laid out from
 * the weekday of the 1st. The shown month changes only through showMonth, which repaints and
 * notifies the month listener. Selection goes through select, which narrows the range to one day,
 * repaints and notifies the select listener. rangeStart and rangeEnd hold packed day numbers, so
 * any day whose packed value lies between them is drawn as selected. onTouchEvent maps a tap back
 * to a day using the same grid geometry as onDraw.
 */
package com.module.common.widget.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;

/**
 * 月视图日历：上方星期栏，下方按周排列当月日期；点击选中一天，可翻到上/下个月
 */
public class CalendarView extends View {
    /**
     * Week rows under the header; six always suffice, since at most 6 leading blanks plus 31 days
     * need 37 of the 42 cells.
     */
    private static final int ROWS = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String[] weekNames;
    private final int textColor;
    /**
     * Month at construction time, 1-12; it is fixed for the life of the view.
     */
    private final int curYear;
    private final int curMonth;
    private int showYear;
    private int showMonth;
    /**
     * Packed with Calendar.toInt; -1 at both ends highlights nothing, because packed dates for
     * positive years are all larger.
     */
    private int rangeStart = -1;
    private int rangeEnd = -1;
    private OnCalendarSelectListener onCalendarSelectListener;
    private OnMonthChangeListener onMonthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        // java.util.Calendar months are 0-based, so 1 is added to match this view's 1-12 months.
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        showYear = curYear;
        showMonth = curMonth;
        String[] shortWeekdays = new DateFormatSymbols().getShortWeekdays();
        weekNames = new String[7];
        // getShortWeekdays is indexed 1 (Sunday) to 7 (Saturday) and slot 0 is unused, so copying
        // from 1 gives Sunday-first names that match firstOffset.
        System.arraycopy(shortWeekdays, 1, weekNames, 0, 7);
        // Theme's primary text colour for unselected days, with black as the fallback.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        textColor = a.getColor(0, Color.BLACK);
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
        // 14sp converted to pixels, so the text follows the user's font scale.
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        onCalendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        onMonthChangeListener = listener;
    }

    public void scrollToPre(boolean smoothScroll) {
        // Month 1 steps back to month 12 of the previous year; any other month just decrements.
        showMonth(showMonth == 1 ? showYear - 1 : showYear, showMonth == 1 ? 12 : showMonth - 1);
    }

    public void scrollToNext(boolean smoothScroll) {
        // Month 12 rolls over to month 1 of the next year; any other month just increments.
        showMonth(showMonth == 12 ? showYear + 1 : showYear, showMonth == 12 ? 1 : showMonth + 1);
    }

    /**
     * 翻到该日所在月份并选中该日
     */
    public void scrollToCalendar(int year, int month, int day) {
        // The month switches first, so the month listener fires before the select listener.
        showMonth(year, month);
        // Passed with isClick false, so listeners can tell a programmatic selection from a tap.
        select(new Calendar(year, month, day), false);
    }

    /**
     * 标出选中的日期范围
     */
    public void setSelectCalendarRange(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        // Both ends are packed, so onDraw tests each day with two int comparisons; if the start is
        // after the end, no day passes and nothing is highlighted.
        rangeStart = new Calendar(startYear, startMonth, startDay).toInt();
        rangeEnd = new Calendar(endYear, endMonth, endDay).toInt();
        invalidate();
    }

    private void showMonth(int year, int month) {
        // Same month: no repaint and no callback, so the listener fires only on a real change.
        if (year == showYear && month == showMonth) {
            return;
        }
        showYear = year;
        showMonth = month;
        invalidate();
        if (onMonthChangeListener != null) {
            onMonthChangeListener.onMonthChange(year, month);
        }
    }

    private void select(Calendar calendar, boolean isClick) {
        // Selecting one day replaces any range with that single day.
        rangeStart = rangeEnd = calendar.toInt();
        invalidate();
        if (onCalendarSelectListener != null) {
            onCalendarSelectListener.onCalendarSelect(calendar, isClick);
        }
    }

    /** 当月1号前空出的格数 */
    private int firstOffset() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // Day 1 of the shown month, with the month converted back to 0-based.
        c.set(showYear, showMonth - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday, so a month starting on Sunday has 0 blanks and one starting
        // on Saturday has 6.
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(showYear, showMonth - 1, 1);
        // getActualMaximum accounts for month length and leap years, e.g. 29 for February of a
        // leap year.
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private float cellHeight() {
        // Height divided into the header row plus ROWS week rows: 7 equal rows.
        return getHeight() / (float) (ROWS + 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // 44dp per row; resolveSize asks for 7 such rows unless the parent's spec fixes or caps
        // the height. The width is taken from the spec as given.
        int rowHeight = (int) (44 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, resolveSize(rowHeight * (ROWS + 1), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = cellHeight();
        // Offset from a centre y to the text baseline; ascent is negative, so this is half the
        // text's height.
        float textOffset = -(paint.descent() + paint.ascent()) / 2;
        paint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(weekNames[i], cellWidth * (i + 0.5f), cellHeight / 2 + textOffset, paint);
        }
        int offset = firstOffset();
        int days = daysInMonth();
        for (int day = 1; day <= days; day++) {
            // Grid index counted from the first week cell; e.g. offset 3 puts day 1 in cell 3 (row
            // 0, column 3) and day 5 in cell 7 (row 1, column 0).
            int cell = offset + day - 1;
            float cx = cellWidth * (cell % 7 + 0.5f);
            // 1.5 rows down: one row for the header and half a row to reach the cell's centre.
            float cy = cellHeight * (cell / 7 + 1.5f);
            int value = new Calendar(showYear, showMonth, day).toInt();
            // Inclusive at both ends of the packed range.
            boolean selected = value >= rangeStart && value <= rangeEnd;
            if (selected) {
                paint.setColor(0xff1a5bd6);
                // Radius is 40% of the smaller cell side, so the circle stays inside the cell.
                canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) * 0.4f, paint);
            }
            paint.setColor(selected ? Color.WHITE : textColor);
            canvas.drawText(String.valueOf(day), cx, cy + textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Inverse of onDraw's layout, with the header row subtracted; a tap in the header
            // gives row -1. E.g. with offset 3, row 0 and column 5 give day 0 + 5 - 3 + 1 = 3.
            int row = (int) (event.getY() / cellHeight()) - 1;
            int col = (int) (event.getX() / (getWidth() / 7f));
            int day = row * 7 + col - firstOffset() + 1;
            // Rejects the header, blank cells before day 1 or after the last day, and x outside
            // the width.
            if (row >= 0 && col >= 0 && col < 7 && day >= 1 && day <= daysInMonth()) {
                select(new Calendar(showYear, showMonth, day), true);
            }
        }
        // Every event is consumed, including ACTION_DOWN, so the view keeps receiving the gesture
        // through to ACTION_UP.
        return true;
    }

    public interface OnCalendarSelectListener {
        /** 点到可选范围之外的日期 */
        void onCalendarOutOfRange(Calendar calendar);

        /**
         * isClick is true for taps and false for scrollToCalendar.
         */
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        /**
         * month is 1-12.
         */
        void onMonthChange(int year, int month);
    }
}
