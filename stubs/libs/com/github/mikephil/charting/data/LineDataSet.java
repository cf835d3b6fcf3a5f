// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.1 API), which no registry serves:
// one line of a LineChart. Sizes are in dp.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    public float lineWidth = 1f;
    public int highLightColor = Color.rgb(255, 187, 115);
    public float highlightLineWidth = 0.5f;
    /** Dash of the highlight lines in pixels, null for solid lines. */
    public float[] highlightDash;
    public float highlightDashPhase;
    public boolean drawCircles = true;
    public boolean drawCircleHole = true;
    public int circleColor = Color.GRAY;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    /**
     * Stored as given in this stub; MPAndroidChart clamps the width to 0 to 10 dp and converts it
     * to pixels.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public void setHighlightLineWidth(float width) {
        highlightLineWidth = width;
    }

    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        highlightDash = new float[]{lineLength, spaceLength};
        highlightDashPhase = phase;
    }

    public DashPathEffect getHighlightDashEffect() {
        return highlightDash == null ? null : new DashPathEffect(highlightDash, highlightDashPhase);
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    /** The entry whose x is closest to x, or null when there is none. */
    public Entry getEntryForXValue(float x) {
        Entry best = null;
        for (Entry e : values) {
            if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) {
                best = e;
            }
        }
        return best;
    }
}
