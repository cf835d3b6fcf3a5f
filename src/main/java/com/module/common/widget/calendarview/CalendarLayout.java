/*
 * Vertical LinearLayout that stacks its children top to bottom. The orientation set here overrides
 * any orientation given in XML.
 */
package com.module.common.widget.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 日历的外层容器（竖排放置 {@link CalendarView} 和下方内容）
 */
public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
