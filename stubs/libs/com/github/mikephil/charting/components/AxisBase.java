// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.1 API), which no registry serves:
// what an axis draws: its line, grid lines and labels. Widths are in dp.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    public boolean drawGridLines = true;
    public boolean drawAxisLine = true;
    public boolean drawLabels = true;
    public int gridColor = Color.GRAY;
    public float gridLineWidth = 1f;
    public int axisLineColor = Color.GRAY;
    public float axisLineWidth = 1f;
    public int labelCount = 6;
    /** Labels exactly labelCount, evenly spread, instead of about labelCount at round values. */
    public boolean forceLabels;
    public ValueFormatter valueFormatter;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setGridLineWidth(float width) {
        gridLineWidth = width;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public void setLabelCount(int count, boolean force) {
        // Kept as given here, unlike the library, which clamps the count to 2 through 25;
        // labelValues treats 0 or less as 1.
        labelCount = count;
        forceLabels = force;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The label of a value: the formatter's text, else the value with as many decimals as step needs. */
    public String getFormattedLabel(float value, float step) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value);
        }
        int decimals = step >= 1 || step <= 0 ? 0 : (int) Math.ceil(-Math.log10(step));
        return String.format(java.util.Locale.US, "%." + decimals + "f", value);
    }

    /** The label values between min and max. */
    public float[] labelValues(float min, float max) {
        int count = Math.max(labelCount, 1);
        if (forceLabels || max <= min) {
            float[] out = new float[count];
            for (int i = 0; i < count; i++) {
                out[i] = count == 1 ? min : min + (max - min) * i / (count - 1);
            }
            return out;
        }
        // a round step: 1, 2 or 5 times a power of ten
        double raw = (max - min) / Math.max(count - 1, 1);
        double pow = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = raw / pow <= 1 ? pow : raw / pow <= 2 ? 2 * pow : raw / pow <= 5 ? 5 * pow : 10 * pow;
        int first = (int) Math.ceil(min / step);
        int last = (int) Math.floor(max / step);
        float[] out = new float[Math.max(last - first + 1, 0)];
        for (int i = 0; i < out.length; i++) {
            out[i] = (float) ((first + i) * step);
        }
        return out;
    }
}
