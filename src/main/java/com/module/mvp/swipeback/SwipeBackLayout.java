/*
 * Lets the user drag an activity's content sideways from an enabled edge and finishes the activity
 * once the content is off screen. attachToActivity moves the decor view's first child into this
 * layout. A ViewDragHelper captures only that child, and its callback records the edge the drag
 * started from. That edge then steers clamping and the release decision, while computeScroll runs
 * the settle animation.
 */
package com.module.mvp.swipeback;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * 包住 Activity 的内容：从设定的边缘横向拖动内容，超过一定距离或速度松手后关闭 Activity。
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
    public static final int EDGE_ALL = EDGE_LEFT | EDGE_RIGHT;

    /**
     * Release threshold as a share of the content width: with width 1000 the content must be past
     * 300 px.
     */
    private static final float FINISH_FRACTION = 0.3f;
    /**
     * Fling speed in pixels per second that finishes the drag whatever its distance.
     */
    private static final float FINISH_VELOCITY = 1000f;

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View contentView;
    /**
     * Set in tryCaptureView and read by clamping and release, so it describes the drag in
     * progress.
     */
    private int dragEdge;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        setEdgeOrientation(EDGE_LEFT);
    }

    /**
     * @param orientation {@link #EDGE_LEFT}、{@link #EDGE_RIGHT} 或 {@link #EDGE_ALL}
     */
    public void setEdgeOrientation(int orientation) {
        // isEdgeTouched reports only the enabled edges, so tryCaptureView refuses drags from any
        // other edge.
        dragHelper.setEdgeTrackingEnabled(orientation);
    }

    /**
     * 把 Activity 的内容移入本布局
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        contentView = decor.getChildAt(0);
        // Removed before adding, as a view that still has a parent cannot be added to another.
        decor.removeView(contentView);
        addView(contentView);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            if (child != contentView) {
                return false;
            }
            if (dragHelper.isEdgeTouched(EDGE_LEFT, pointerId)) {
                dragEdge = EDGE_LEFT;
            } else if (dragHelper.isEdgeTouched(EDGE_RIGHT, pointerId)) {
                dragEdge = EDGE_RIGHT;
            } else {
                return false;
            }
            return true;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Left-edge drags stay within 0..width and right-edge drags within -width..0. With
            // width 1080, a left of 1200 becomes 1080 and -50 becomes 0.
            return dragEdge == EDGE_LEFT ? Math.max(0, Math.min(left, child.getWidth()))
                    : Math.max(-child.getWidth(), Math.min(left, 0));
        }

        @Override
        public void onViewReleased(@NonNull View child, float xvel, float yvel) {
            int width = child.getWidth();
            boolean finish;
            int finalLeft;
            if (dragEdge == EDGE_LEFT) {
                finish = child.getLeft() > width * FINISH_FRACTION || xvel > FINISH_VELOCITY;
                finalLeft = finish ? width : 0;
            } else {
                // Mirror of the left case: with width 1000, a left of -350 passes the 300
                // threshold, and so does any leftward fling faster than 1000.
                finish = -child.getLeft() > width * FINISH_FRACTION || xvel < -FINISH_VELOCITY;
                finalLeft = finish ? -width : 0;
            }
            dragHelper.settleCapturedViewAt(finalLeft, 0);
            // Starts the computeScroll loop that animates the settle.
            invalidate();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            // Fires once the content is a full width away, whether it settled there or was dragged
            // to the clamp limit. The isFinishing check stops repeated finish calls, and the zero
            // transition drops the exit animation because the content has already slid away.
            if (Math.abs(left) >= changedView.getWidth() && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
