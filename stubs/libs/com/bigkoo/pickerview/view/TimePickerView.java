// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: a dialog with
// a title bar (cancel, title, submit) over one NumberPicker per shown field; submit reports the
// picked time to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

/**
 * Builds a dialog with one NumberPicker wheel for each field the options show, starting from a
 * copy of a Calendar. Each wheel change updates the day range and reports the composed time.
 * Submit hands that time and the view given to show to the time-select listener.
 */
public class TimePickerView {
    /** The Calendar field of each wheel, in the order of PickerOptions.type. */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    private final PickerOptions options;
    private final Dialog dialog;
    private final LinearLayout container;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private Calendar calendar;
    private View clickView;

    public TimePickerView(PickerOptions options) {
        this.options = options;
        android.content.Context context = options.context;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(options.bgColorWheel);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setBackgroundColor(options.bgColorTitle);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(options.textCancel != null ? options.textCancel : context.getString(android.R.string.cancel),
                options.textSizeSubmitCancel, options.textColorCancel);
        TextView title = text(options.textTitle, options.textSizeTitle, options.textColorTitle);
        title.setGravity(Gravity.CENTER);
        TextView submit = text(options.textSubmit != null ? options.textSubmit : context.getString(android.R.string.ok),
                options.textSizeSubmitCancel, options.textColorSubmit);
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit);
        container.addView(titleBar);
        View divider = new View(context);
        divider.setBackgroundColor(options.dividerColor);
        container.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (!options.type[i]) {
                continue;
            }
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Wheel text colour and size reach the wheels only on Android 10 and later, because
            // NumberPicker has no such setters before that. The library draws its own wheels and
            // styles them on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wheel.setTextColor(options.textColorCenter);
                wheel.setTextSize(sp(options.textSizeContent));
            }
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged());
            wheels[i] = wheel;
            row.addView(wheel);
            String label = options.labels[i];
            if (label != null && !label.isEmpty()) {
                row.addView(text(label, options.textSizeContent, options.textColorCenter));
            }
        }
        container.addView(row);

        FrameLayout root = new FrameLayout(context);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The picker always shows in this Dialog. The library, when isDialog is false, instead
        // attaches its view to the bottom of the activity's window.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCanceledOnTouchOutside(options.cancelable);
        // tapping outside the picker box but inside the dialog's window counts as outside too
        root.setOnClickListener(v -> {
            if (options.cancelable) {
                dialog.dismiss();
            }
        });
        container.setClickable(true);

        cancel.setOnClickListener(v -> {
            if (options.cancelListener != null) {
                options.cancelListener.onClick(v);
            }
            dialog.dismiss();
        });
        submit.setOnClickListener(v -> {
            if (options.timeSelectListener != null) {
                options.timeSelectListener.onTimeSelect(getTime(), clickView);
            }
            dialog.dismiss();
        });
        setDate(options.date);
    }

    private TextView text(String s, int sizeSp, int color) {
        TextView tv = new TextView(options.context);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        tv.setTextColor(color);
        int pad = (int) sp(12);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, options.context.getResources().getDisplayMetrics());
    }

    public void setDate(Calendar date) {
        calendar = (Calendar) (date != null ? date : Calendar.getInstance()).clone();
        // The year wheel always spans 1900 to 2100 here, whereas the library narrows its wheels to
        // a range set with setRangDate.
        int[][] ranges = {{MIN_YEAR, MAX_YEAR}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null) {
                wheels[i].setMinValue(ranges[i][0]);
                wheels[i].setMaxValue(ranges[i][1]);
                wheels[i].setWrapSelectorWheel(options.cyclic);
            }
        }
        set(0, calendar.get(Calendar.YEAR));
        set(1, calendar.get(Calendar.MONTH) + 1);
        updateDayRange();
        for (int i = 2; i < 6; i++) {
            set(i, calendar.get(FIELDS[i]));
        }
    }

    private void set(int index, int value) {
        if (wheels[index] != null) {
            wheels[index].setValue(value);
        }
    }

    /** The day wheel ends at the last day of the picked month. */
    private void updateDayRange() {
        if (wheels[2] != null) {
            wheels[2].setMaxValue(getCalendar().getActualMaximum(Calendar.DAY_OF_MONTH));
            wheels[2].setWrapSelectorWheel(options.cyclic);
        }
    }

    private void onWheelChanged() {
        updateDayRange();
        if (options.timeSelectChangeListener != null) {
            options.timeSelectChangeListener.onTimeSelectChanged(getTime());
        }
    }

    private int value(int index) {
        if (wheels[index] == null) {
            return calendar.get(FIELDS[index]);
        }
        return index == 1 ? wheels[index].getValue() - 1 : wheels[index].getValue();
    }

    /** The set date with each shown field taken from its wheel; the day at most the month's last. */
    private Calendar getCalendar() {
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, value(0));
        c.set(Calendar.MONTH, value(1));
        c.set(Calendar.DAY_OF_MONTH, Math.min(value(2), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int i = 3; i < 6; i++) {
            c.set(FIELDS[i], value(i));
        }
        return c;
    }

    private Date getTime() {
        return getCalendar().getTime();
    }

    public void show() {
        show(null);
    }

    /** The view is handed back to the OnTimeSelectListener with the picked time. */
    public void show(View v) {
        clickView = v;
        dialog.show();
    }

    public Dialog getDialog() {
        return options.isDialog ? dialog : null;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }
}
