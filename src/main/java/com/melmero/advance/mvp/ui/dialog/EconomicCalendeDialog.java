/*
 * A month-calendar picker that opens on a preset day and reports the day the user taps. The left
 * and right arrows page the calendar back or forward one month. Every page change or selection
 * rewrites the year-month header through handleMonth, which returns either an English short month
 * name or a zero-padded month number, depending on SetManager.isEn(). The preset date defaults to
 * today and only takes effect if the chained setters run before the view is created. A tap
 * notifies the listener and then closes the dialog.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.util.DateUtils;
import com.module.common.widget.calendarview.Calendar;
import com.module.common.widget.calendarview.CalendarLayout;
import com.module.common.widget.calendarview.CalendarView;

/**
 * 经济日历
 */
public class EconomicCalendeDialog extends BaseDialogFragment<RxBasePresenter, EconomicCalendeDialog> {

    public static EconomicCalendeDialog create() {
        return new EconomicCalendeDialog();
    }

    private OnCalendarSelectListener onCalendarSelectListener;

    private AppCompatImageView leftAciv;
    private AppCompatTextView timeActv;
    private AppCompatImageView rightAciv;
    private ConstraintLayout changeCl;
    private CalendarView calendarView;
    private CalendarLayout calendarLayout;

    /**
     * The preset date is captured from DateUtils when the dialog object is built; the month is
     * passed to handleMonth, which expects a value from 1 to 12.
     */
    private int year = DateUtils.getCurYear();
    private int month = DateUtils.getCurMonth();
    private int day = DateUtils.getCurDay();

    /**
     * Indexed by month minus one, so it covers months 1 to 12 only.
     */
    private String[] enMonthArr = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    @Override
    public void onStart() {
        animType = 3;
        super.onStart();
    }

    @LayoutRes
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_economic_calende;
    }

    @Override
    protected void initViewCreated(@NonNull View rootView, Bundle savedInstanceState) {
        super.initViewCreated(rootView, savedInstanceState);
        leftAciv = rootView.findViewById(R.id.left_aciv);
        timeActv = rootView.findViewById(R.id.time_actv);
        rightAciv = rootView.findViewById(R.id.right_aciv);
        changeCl = rootView.findViewById(R.id.change_cl);
        calendarView = rootView.findViewById(R.id.calendarView);
        calendarLayout = rootView.findViewById(R.id.calendarLayout);


        // The first header comes from the calendar's current year and month; the select and
        // month-change listeners below overwrite it as the view changes.
        timeActv.setText(getString(R.string.s_year_month, calendarView.getCurYear(), handleMonth(calendarView.getCurMonth())));
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Only a selection with isClick set reports to the caller and closes the dialog;
                // any other selection just refreshes the header.
                if (isClick) {
                    if (onCalendarSelectListener != null) {
                        onCalendarSelectListener.onCalendarSelect(calendar);
                    }
                    dismiss();
                }

                // Also runs after dismiss() on a tap, so the header always tracks the latest
                // selected day.
                timeActv.setText(getString(R.string.s_year_month, calendar.getYear(), handleMonth(calendar.getMonth())));
            }
        });
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                timeActv.setText(getString(R.string.s_year_month, year, handleMonth(month)));
            }
        });

        leftAciv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Animated paging; the header then follows through the month-change listener.
                calendarView.scrollToPre(true);
            }
        });
        rightAciv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.scrollToNext(true);
            }
        });

        // Scrolls to the given date and marks that single day as selected.
        calendarView.scrollToCalendar(year, month, day);
        // The range only marks the selection; a tap on any other day selects it instead.
        calendarView.setSelectCalendarRange(year, month, day, year, month, day);
    }

    /**
     * These date setters must run before the view is created, because the preset date is applied
     * only in initViewCreated.
     */
    public EconomicCalendeDialog setYear(int year) {
        this.year = year;
        return this;
    }

    public EconomicCalendeDialog setMonth(int month) {
        this.month = month;
        return this;
    }

    public EconomicCalendeDialog setDay(int day) {
        this.day = day;
        return this;
    }

    public EconomicCalendeDialog setOnCalendarSelectListener(OnCalendarSelectListener onCalendarSelectListener) {
        this.onCalendarSelectListener = onCalendarSelectListener;
        return this;
    }

    /**
     * 月份处理
     */
    private String handleMonth(int i) {
        String s = "";
        // In English mode the month maps to a short name, so 3 gives "Mar"; a value outside 1 to
        // 12 throws ArrayIndexOutOfBoundsException.
        if(SetManager.isEn()){
            return enMonthArr[i - 1];
        }

        // Otherwise single digits are zero-padded, so 3 becomes "03" and 11 stays "11".
        if (i < 10) {
            s = "0" + i;
        } else {
            s = String.valueOf(i);
        }
        return s;
    }

    /**
     * Receives only the tapped day; header updates stay inside the dialog.
     */
    public interface OnCalendarSelectListener {

        void onCalendarSelect(Calendar calendar);
    }
}
