// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.1 API), which no registry serves:
// draws each data set as a line over the whole range of the values (no zoom or scroll), with the
// left axis's labels and grid, the x axis's line and labels, and dashed cross lines through the
// highlighted value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;

/**
 * Maps every data set into one content rectangle inside the space the axis labels take, with y
 * padded by a tenth of its span. Each set is drawn as straight segments between its entries in
 * order. A touch picks the entry nearest the touch's x, in the set whose point lies closest to the
 * touch vertically.
 */
public class LineChart extends Chart<LineData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Transformer transformer = new Transformer();
    private final RectF content = new RectF();
    private boolean drawGridBackground;
    private float xMin, xMax, yMin, yMax;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** The stand-in does not zoom, so double taps never zoom either way. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** The stand-in does not zoom or scale. */
    public void setScaleEnabled(boolean enabled) {
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Both axes show the same range, so there is one transformer. */
    public Transformer getTransformer(YAxis.AxisDependency which) {
        prepare();
        return transformer;
    }

    @Override
    protected boolean isEmpty() {
        return data.getEntryCount() == 0;
    }

    /** Works out the value ranges and the content area, and sets the transformer. */
    private void prepare() {
        if (data == null || isEmpty()) {
            return;
        }
        xMin = data.getXMin();
        xMax = data.getXMax();
        if (xMax == xMin) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        float space = (data.getYMax() - data.getYMin()) * 0.1f;
        if (space == 0) {
            space = Math.max(Math.abs(data.getYMax()) * 0.1f, 1f);
        }
        yMin = data.getYMin() - space;
        yMax = data.getYMax() + space;

        float left = dp(10), right = dp(10), top = dp(10), bottom = dp(10);
        float labelHeight = dp(xAxis.textSize) + dp(6);
        if (xAxis.enabled && xAxis.drawLabels) {
            if (xAxis.position == XAxis.XAxisPosition.BOTTOM) {
                bottom += labelHeight;
            } else {
                top += labelHeight;
            }
        }
        if (axisLeft.enabled && axisLeft.drawLabels) {
            left += labelWidth(axisLeft);
        }
        if (axisRight.enabled && axisRight.drawLabels) {
            right += labelWidth(axisRight);
        }
        content.set(left + dp(extraOffsets[0]), top + dp(extraOffsets[1]),
                getWidth() - right - dp(extraOffsets[2]), getHeight() - bottom - dp(extraOffsets[3]));
        transformer.prepare(content, xMin, xMax - xMin, yMin, yMax - yMin);
    }

    private float labelWidth(YAxis axis) {
        paint.setTextSize(dp(axis.textSize));
        float[] values = axis.labelValues(yMin, yMax);
        float step = values.length > 1 ? values[1] - values[0] : 1;
        float width = 0;
        for (float v : values) {
            width = Math.max(width, paint.measureText(axis.getFormattedLabel(v, step)));
        }
        return width + dp(6);
    }

    /**
     * Only the grid, axes, lines, dots and highlight are drawn. Unlike the library, which shows
     * both by default, the legend and description held by Chart never appear.
     */
    @Override
    protected void drawChart(Canvas canvas) {
        prepare();
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        drawXAxis(canvas);

        paint.setStyle(Paint.Style.STROKE);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            LineDataSet set = data.getDataSetByIndex(s);
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                MPPointD p = pixel(set.getEntryForIndex(i));
                if (i == 0) {
                    path.moveTo((float) p.x, (float) p.y);
                } else {
                    path.lineTo((float) p.x, (float) p.y);
                }
            }
            // The whole line takes the set's first colour. The library draws each segment in its
            // own colour when a set has several colours.
            paint.setColor(set.getColor(0));
            paint.setStrokeWidth(dp(set.lineWidth));
            canvas.drawPath(path, paint);
            if (set.drawCircles) {
                paint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    MPPointD p = pixel(set.getEntryForIndex(i));
                    paint.setColor(set.circleColor);
                    // Dots use a fixed 4 dp radius with a 2 dp hole. The library sizes them from
                    // the data set's circle and hole radius settings.
                    canvas.drawCircle((float) p.x, (float) p.y, dp(4), paint);
                    if (set.drawCircleHole) {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle((float) p.x, (float) p.y, dp(2), paint);
                    }
                }
                paint.setStyle(Paint.Style.STROKE);
            }
        }

        Entry e = highlight == null ? null : getEntryForHighlight(highlight);
        if (e != null) {
            LineDataSet set = data.getDataSetByIndex(highlight.getDataSetIndex());
            MPPointD p = pixel(e);
            paint.setColor(set.highLightColor);
            paint.setStrokeWidth(dp(set.highlightLineWidth));
            paint.setPathEffect(set.getHighlightDashEffect());
            canvas.drawLine((float) p.x, content.top, (float) p.x, content.bottom, paint);
            canvas.drawLine(content.left, (float) p.y, content.right, (float) p.y, paint);
            paint.setPathEffect(null);
        }
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.enabled) {
            return;
        }
        float[] values = axis.labelValues(yMin, yMax);
        float step = values.length > 1 ? values[1] - values[0] : 1;
        paint.setTextSize(dp(axis.textSize));
        for (float v : values) {
            float y = (float) transformer.getPixelForValues(xMin, v).y;
            if (axis.drawGridLines) {
                paint.setColor(axis.gridColor);
                paint.setStrokeWidth(dp(axis.gridLineWidth));
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (axis.drawLabels) {
                paint.setColor(axis.textColor);
                paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                canvas.drawText(axis.getFormattedLabel(v, step),
                        left ? content.left - dp(4) : content.right + dp(4), y + dp(axis.textSize) / 3, paint);
            }
        }
        if (axis.drawAxisLine) {
            paint.setColor(axis.axisLineColor);
            paint.setStrokeWidth(dp(axis.axisLineWidth));
            float x = left ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.enabled) {
            return;
        }
        boolean bottom = xAxis.position == XAxis.XAxisPosition.BOTTOM;
        float lineY = bottom ? content.bottom : content.top;
        float[] values = xAxis.labelValues(data.getXMin(), data.getXMax());
        float step = values.length > 1 ? values[1] - values[0] : 1;
        paint.setTextSize(dp(xAxis.textSize));
        paint.setTextAlign(Paint.Align.CENTER);
        for (float v : values) {
            float x = (float) transformer.getPixelForValues(v, yMin).x;
            if (xAxis.drawGridLines) {
                paint.setColor(xAxis.gridColor);
                paint.setStrokeWidth(dp(xAxis.gridLineWidth));
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            if (xAxis.drawLabels) {
                paint.setColor(xAxis.textColor);
                canvas.drawText(xAxis.getFormattedLabel(v, step), x,
                        bottom ? lineY + dp(xAxis.textSize) + dp(4) : lineY - dp(4), paint);
            }
        }
        if (xAxis.drawAxisLine) {
            paint.setColor(xAxis.axisLineColor);
            paint.setStrokeWidth(dp(xAxis.axisLineWidth));
            canvas.drawLine(content.left, lineY, content.right, lineY, paint);
        }
    }

    private MPPointD pixel(Entry e) {
        return transformer.getPixelForValues(e.getX(), e.getY());
    }

    @Override
    protected Highlight getHighlight(float x, int dataSetIndex) {
        LineDataSet set = data.getDataSetByIndex(dataSetIndex);
        Entry e = set == null || !set.isHighlightEnabled() ? null : set.getEntryForXValue(x);
        return e == null ? null : new Highlight(e.getX(), e.getY(), dataSetIndex);
    }

    /** The value nearest the touch's x, in the data set whose line passes closest to the touch. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        prepare();
        float valueX = (float) transformer.getValuesByTouchPoint(x, y).x;
        Highlight best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            Highlight h = getHighlight(valueX, s);
            if (h != null) {
                double distance = Math.abs(transformer.getPixelForValues(h.getX(), h.getY()).y - y);
                if (distance < bestDistance) {
                    best = h;
                    bestDistance = distance;
                }
            }
        }
        return best;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        LineDataSet set = data == null ? null : data.getDataSetByIndex(h.getDataSetIndex());
        return set == null ? null : set.getEntryForXValue(h.getX());
    }

    @Override
    protected float[] getMarkerPosition(Highlight h) {
        prepare();
        MPPointD p = transformer.getPixelForValues(h.getX(), h.getY());
        return new float[]{(float) p.x, (float) p.y};
    }
}
