// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.1 API), which no registry serves:
// draws the slices from the rotation angle clockwise, the hole with its centre text, and the values
// inside the slices or outside them on value lines; the highlighted slice moves out by the
// selection shift, and a move rotates the pie.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;

/**
 * Turns the entries' absolute values into slice angles, widening any slice below the minimum angle
 * at the expense of the others. The slices are then drawn clockwise from the rotation angle,
 * followed by the hole, the centre text and the values. A touch maps to a slice by its angle from
 * the centre.
 */
public class PieChart extends Chart<PieData> {
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private int holeColor = Color.WHITE;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean usePercentValues;
    private boolean drawHole = true;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private float centerTextSize = 12f;
    private int centerTextColor = Color.BLACK;
    private boolean drawEntryLabels = true;
    private float minAngleForSlices;
    private final RectF oval = new RectF();
    private float centerX, centerY, radius;
    private float[] angles = new float[0];

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** In percent of the radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** In percent of the radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /** Values are shown as percents of the total. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
    }

    /** In dp. */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    /** No slice is drawn narrower than this angle; the others give way. */
    public void setMinAngleForSlices(float angle) {
        minAngleForSlices = angle;
    }

    @Override
    protected boolean isEmpty() {
        return data.getDataSet() == null || data.getDataSet().getEntryCount() == 0;
    }

    private PieDataSet set() {
        return data.getDataSet();
    }

    private float total() {
        float total = 0;
        for (int i = 0; i < set().getEntryCount(); i++) {
            total += Math.abs(set().getEntryForIndex(i).getValue());
        }
        return total;
    }

    /** Works out the slice angles, the centre and the radius. */
    private void prepare() {
        PieDataSet set = set();
        int n = set.getEntryCount();
        float total = total();
        angles = new float[n];
        float narrow = 0, wide = 0;
        for (int i = 0; i < n; i++) {
            angles[i] = total == 0 ? 360f / n : Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
            if (angles[i] < minAngleForSlices) {
                narrow += minAngleForSlices;
            } else {
                wide += angles[i];
            }
        }
        if (minAngleForSlices > 0 && narrow < 360 && wide > 0) {
            float scale = (360 - narrow) / wide;
            for (int i = 0; i < n; i++) {
                angles[i] = angles[i] < minAngleForSlices ? minAngleForSlices : angles[i] * scale;
            }
        }
        float left = dp(extraOffsets[0]), top = dp(extraOffsets[1]);
        float w = getWidth() - left - dp(extraOffsets[2]);
        float h = getHeight() - top - dp(extraOffsets[3]);
        centerX = left + w / 2;
        centerY = top + h / 2;
        radius = Math.min(w, h) / 2 - dp(set.selectionShift);
        if (set.isDrawValuesEnabled() && set.yValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE) {
            // room for the value lines and their texts
            radius *= 0.6f;
        }
        radius = Math.max(radius, 0);
        oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    private float startAngle(int index) {
        float angle = rotationAngle;
        for (int i = 0; i < index; i++) {
            angle += angles[i];
        }
        return angle;
    }

    /**
     * Only the slices, hole, centre text, labels and values are drawn. The legend and description
     * that Chart holds never appear here, unlike the library's default.
     */
    @Override
    protected void drawChart(Canvas canvas) {
        prepare();
        PieDataSet set = set();
        paint.setStyle(Paint.Style.FILL);
        float space = radius > 0 ? (float) Math.toDegrees(dp(set.sliceSpace) / radius) : 0;
        for (int i = 0; i < angles.length; i++) {
            float start = startAngle(i);
            float shift = highlight != null && (int) highlight.getX() == i ? dp(set.selectionShift) : 0;
            double mid = Math.toRadians(start + angles[i] / 2);
            canvas.save();
            canvas.translate((float) Math.cos(mid) * shift, (float) Math.sin(mid) * shift);
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, start + space / 2, Math.max(angles[i] - space, 0), true, paint);
            canvas.restore();
        }
        if (drawHole) {
            if (transparentCircleRadius > holeRadius) {
                paint.setColor(holeColor);
                paint.setAlpha(100);
                canvas.drawCircle(centerX, centerY, radius * transparentCircleRadius / 100, paint);
            }
            paint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, radius * holeRadius / 100, paint);
        }
        if (drawCenterText && centerText != null && centerText.length() > 0) {
            paint.setColor(centerTextColor);
            paint.setTextSize(dp(centerTextSize));
            paint.setTextAlign(Paint.Align.CENTER);
            // The centre text is drawn as a single line. The library lays it out with a
            // StaticLayout, so line breaks and wrapping work there but not here.
            canvas.drawText(centerText.toString(), centerX, centerY + dp(centerTextSize) / 3, paint);
        }
        drawValues(canvas, set);
    }

    private void drawValues(Canvas canvas, PieDataSet set) {
        float total = total();
        ValueFormatter formatter = set.getValueFormatter();
        paint.setTextSize(dp(set.getValueTextSize()));
        for (int i = 0; i < angles.length; i++) {
            PieEntry entry = set.getEntryForIndex(i);
            double mid = Math.toRadians(startAngle(i) + angles[i] / 2);
            float cos = (float) Math.cos(mid), sin = (float) Math.sin(mid);
            if (drawEntryLabels && entry.getLabel() != null) {
                // Entry labels are always white. The library's PieChart lets setEntryLabelColor
                // change this, with white as its default.
                paint.setColor(Color.WHITE);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(entry.getLabel(), centerX + cos * radius * 0.75f, centerY + sin * radius * 0.75f, paint);
            }
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            float value = usePercentValues && total != 0 ? entry.getValue() / total * 100 : entry.getValue();
            String text = formatter != null ? formatter.getPieLabel(value, entry) : String.valueOf(value);
            if (set.yValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE) {
                float r0 = radius * set.valueLinePart1OffsetPercentage / 100;
                float r1 = radius * (1 + set.valueLinePart1Length * 0.4f);
                float x1 = centerX + cos * r1, y1 = centerY + sin * r1;
                float x2 = x1 + (cos >= 0 ? 1 : -1) * radius * set.valueLinePart2Length * 0.4f;
                paint.setStrokeWidth(dp(set.valueLineWidth));
                paint.setColor(set.usingSliceColorAsValueLineColor ? set.getColor(i) : Color.BLACK);
                canvas.drawLine(centerX + cos * r0, centerY + sin * r0, x1, y1, paint);
                canvas.drawLine(x1, y1, x2, y1, paint);
                paint.setColor(set.getValueTextColor(i));
                paint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(text, x2 + (cos >= 0 ? dp(2) : -dp(2)), y1 + paint.getTextSize() / 3, paint);
            } else {
                paint.setColor(set.getValueTextColor(i));
                paint.setTextAlign(Paint.Align.CENTER);
                float r = drawHole ? radius * (1 + holeRadius / 100) / 2 : radius * 0.6f;
                canvas.drawText(text, centerX + cos * r, centerY + sin * r, paint);
            }
        }
    }

    @Override
    protected Highlight getHighlight(float x, int dataSetIndex) {
        PieEntry e = set().getEntryForIndex((int) x);
        return e == null || !set().isHighlightEnabled() ? null : new Highlight((int) x, e.getValue(), 0);
    }

    /** The slice under the touch; none in the hole or outside the pie. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        prepare();
        float dx = x - centerX, dy = y - centerY;
        double distance = Math.hypot(dx, dy);
        if (distance > radius + dp(set().selectionShift) || (drawHole && distance < radius * holeRadius / 100)) {
            return null;
        }
        float angle = ((float) Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle) % 360;
        if (angle < 0) {
            angle += 360;
        }
        float end = 0;
        for (int i = 0; i < angles.length; i++) {
            end += angles[i];
            if (angle < end) {
                return getHighlight(i, 0);
            }
        }
        return null;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        return data == null || isEmpty() ? null : set().getEntryForIndex((int) h.getX());
    }

    /** The middle of the slice's outer edge. */
    @Override
    protected float[] getMarkerPosition(Highlight h) {
        double mid = Math.toRadians(startAngle((int) h.getX()) + angles[(int) h.getX()] / 2);
        return new float[]{centerX + (float) Math.cos(mid) * radius, centerY + (float) Math.sin(mid) * radius};
    }

    @Override
    protected ChartGesture onMove(MotionEvent e, float lastX, float lastY) {
        if (!rotationEnabled) {
            return null;
        }
        double before = Math.toDegrees(Math.atan2(lastY - centerY, lastX - centerX));
        double now = Math.toDegrees(Math.atan2(e.getY() - centerY, e.getX() - centerX));
        // The pie follows the finger only while it moves. The library, by default, keeps turning
        // the pie with decelerating momentum after release.
        rotationAngle = (float) ((rotationAngle + now - before) % 360);
        invalidate();
        return ChartGesture.ROTATE;
    }
}
