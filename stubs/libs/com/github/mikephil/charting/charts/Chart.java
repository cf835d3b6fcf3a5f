// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.1 API), which no registry serves:
// the base of LineChart and PieChart. It holds the data and the highlight, draws the marker view at
// the highlighted value, and turns touches into the gesture and value-selected callbacks: a tap
// highlights the value under the finger, a long press starts a drag that highlights along the way
// (in a LineChart), and a move without a long press may rotate a PieChart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T> extends View {
    protected T data;
    protected Highlight highlight;
    /** Extra space around the chart in dp: left, top, right, bottom. */
    protected final float[] extraOffsets = new float[4];
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private String noDataText = "No chart data available.";
    private boolean touchEnabled = true;
    private boolean highlightPerTap = true;
    private MarkerView marker;
    private OnChartValueSelectedListener selectionListener;
    private OnChartGestureListener gestureListener;
    private final GestureDetector detector;
    private ChartGesture lastGesture = ChartGesture.NONE;
    private boolean longPressed;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                lastGesture = ChartGesture.LONG_PRESS;
                longPressed = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (gestureListener != null) {
                    gestureListener.onChartLongPressed(e);
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                lastGesture = ChartGesture.SINGLE_TAP;
                if (gestureListener != null) {
                    gestureListener.onChartSingleTapped(e);
                }
                if (highlightPerTap) {
                    Highlight h = getHighlightByTouchPoint(e.getX(), e.getY());
                    // a second tap on the highlighted value clears it
                    if (h != null && highlight != null && h.getX() == highlight.getX()
                            && h.getDataSetIndex() == highlight.getDataSetIndex()) {
                        h = null;
                    }
                    highlightValue(h, true);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                lastGesture = ChartGesture.DOUBLE_TAP;
                if (gestureListener != null) {
                    gestureListener.onChartDoubleTapped(e);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastGesture = ChartGesture.FLING;
                if (gestureListener != null) {
                    gestureListener.onChartFling(e1, e2, velocityX, velocityY);
                }
                return true;
            }
        });
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setData(T data) {
        this.data = data;
        highlight = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return data;
    }

    /** Call after the data changed; the chart is drawn anew. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /** Drops the data and the highlight. */
    public void clear() {
        data = null;
        highlight = null;
        invalidate();
    }

    /** Highlights the value (null clears it) without telling the listener. */
    public void highlightValue(Highlight h) {
        highlightValue(h, false);
    }

    /** Highlights the value nearest x in the data set and tells the listener. */
    public void highlightValue(float x, int dataSetIndex) {
        highlightValue(data == null ? null : getHighlight(x, dataSetIndex), true);
    }

    private void highlightValue(Highlight h, boolean callListener) {
        Entry e = h == null ? null : getEntryForHighlight(h);
        highlight = e == null ? null : h;
        if (callListener && selectionListener != null) {
            if (highlight == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(e, highlight);
            }
        }
        invalidate();
    }

    /** True when there is nothing to draw. */
    protected abstract boolean isEmpty();

    protected abstract void drawChart(Canvas canvas);

    /** The highlight of the value nearest x in the data set, or null. */
    protected abstract Highlight getHighlight(float x, int dataSetIndex);

    /** The highlight of the value at a touch point, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    protected abstract Entry getEntryForHighlight(Highlight h);

    /** The pixel the marker points at for a highlight. */
    protected abstract float[] getMarkerPosition(Highlight h);

    /** A move that is not part of a long press; returns the gesture it made, or null. */
    protected ChartGesture onMove(MotionEvent e, float lastX, float lastY) {
        return null;
    }

    /** A move after a long press; the default follows the finger with the highlight. */
    protected void onDrag(MotionEvent e) {
        Highlight h = getHighlightByTouchPoint(e.getX(), e.getY());
        if (h != null && (highlight == null || h.getX() != highlight.getX()
                || h.getDataSetIndex() != highlight.getDataSetIndex())) {
            highlightValue(h, true);
        }
    }

    private float lastX, lastY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return false;
        }
        detector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastGesture = ChartGesture.NONE;
                longPressed = false;
                if (gestureListener != null) {
                    gestureListener.onChartGestureStart(event, lastGesture);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (longPressed) {
                    lastGesture = ChartGesture.DRAG;
                    onDrag(event);
                } else {
                    // the parent may still take the move over, e.g. to scroll the page
                    ChartGesture g = onMove(event, lastX, lastY);
                    if (g != null) {
                        lastGesture = g;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (gestureListener != null) {
                    gestureListener.onChartGestureEnd(event, lastGesture);
                }
                break;
            default:
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || isEmpty()) {
            if (noDataText != null && !noDataText.isEmpty()) {
                paint.setColor(0xFFF7BE00);
                paint.setTextSize(dp(12));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        drawChart(canvas);
        Entry e = highlight == null ? null : getEntryForHighlight(highlight);
        if (e != null) {
            float[] pos = getMarkerPosition(highlight);
            highlight.setDraw(pos[0], pos[1]);
            if (marker != null) {
                marker.refreshContent(e, highlight);
                marker.draw(canvas, pos[0], pos[1]);
            }
        }
    }
}
