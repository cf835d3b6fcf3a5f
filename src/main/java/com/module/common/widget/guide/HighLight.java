/*
 * Guide overlay: a full-window view is added to the activity's decor view and painted with a dark
 * mask. Each target's bounds are then cleared out through its shape with a CLEAR paint, and a tip
 * layout is inflated for the target and positioned by its callback. Items are collected with
 * addHighLight before show, which either adds every item at once or, in next mode, starts with the
 * first. next advances current, swapping the single shown item, and removes the overlay after the
 * last one. Positions are worked out in the overlay's onLayout, once the targets have window
 * coordinates.
 */
package com.module.common.widget.guide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.module.common.widget.guide.position.OnBaseCallback;
import com.module.common.widget.guide.shape.RectLightShape;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导：半透明遮罩盖住界面，挖出目标控件的高亮区，旁边显示提示布局。
 * 默认同时显示全部高亮；enableNext 后一次显示一个，next() 切到下一个，最后一个之后移除。
 */
public class HighLight {
    /**
     * Mask colour drawn over the whole overlay before the holes are cleared.
     */
    private static final int MASK_COLOR = 0xcc000000;

    private final Activity activity;
    private final List<Item> items = new ArrayList<>();
    private boolean autoRemove = true;
    private boolean intercept = true;
    private boolean nextMode = false;
    /**
     * Index of the item shown in next mode; -1 before the first, so the first next() lands on item
     * 0.
     */
    private int current = -1;
    private OnShowCallback onShowCallback;
    private OnNextCallback onNextCallback;
    /**
     * Non-null only between show and remove; show and next use it to tell whether the guide is
     * visible.
     */
    private HightLightView hightLightView;

    public HighLight(Context context) {
        // Unwraps ContextWrapper layers until an Activity is found, because the overlay is added
        // to that activity's window.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        activity = (Activity) context;
    }

    /** 点击遮罩是否移除引导（下一步模式下为显示下一个） */
    public HighLight autoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    /** 遮罩是否拦截触摸，不拦截时触摸传到下面的界面 */
    public HighLight intercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }

    public HighLight enableNext() {
        nextMode = true;
        return this;
    }

    public HighLight setOnShowCallback(OnShowCallback onShowCallback) {
        this.onShowCallback = onShowCallback;
        return this;
    }

    public HighLight setOnNextCallback(OnNextCallback onNextCallback) {
        this.onNextCallback = onNextCallback;
        return this;
    }

    public HighLight addHighLight(int viewId, int decorLayoutId, OnBaseCallback onPosCallback, RectLightShape lightShape) {
        // Looks the id up in the activity at call time; a null result is stored as the target, and
        // onLayout and onDraw skip null targets.
        return addHighLight(activity.findViewById(viewId), decorLayoutId, onPosCallback, lightShape);
    }

    public HighLight addHighLight(View view, int decorLayoutId, OnBaseCallback onPosCallback, RectLightShape lightShape) {
        // Items are shown by next() in the order they are added.
        items.add(new Item(view, decorLayoutId, onPosCallback, lightShape));
        return this;
    }

    /** 遮罩（含提示布局）；show 之后才有 */
    public View getHightLightView() {
        return hightLightView;
    }

    public HighLight show() {
        // A second show while the overlay is up does nothing.
        if (hightLightView != null) {
            return this;
        }
        hightLightView = new HightLightView(activity);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Full-size child of the decor view, so the mask covers the whole window, not just the
        // content view.
        decor.addView(hightLightView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (nextMode) {
            // current is -1 here, so this shows item 0; with no items, next removes the overlay
            // immediately.
            next();
        } else {
            for (Item item : items) {
                hightLightView.addTip(item);
            }
        }
        if (onShowCallback != null) {
            // Fired after the tips are inflated but before a layout pass has positioned them.
            onShowCallback.onShow(hightLightView);
        }
        return this;
    }

    /** 下一步模式下显示下一个高亮，已是最后一个时移除引导 */
    public void next() {
        if (hightLightView == null) {
            return;
        }
        current++;
        if (current >= items.size()) {
            remove();
            return;
        }
        // Drops the previous tip and item, so only the current item is cut out and positioned.
        hightLightView.removeAllViews();
        hightLightView.shown.clear();
        Item item = items.get(current);
        View tip = hightLightView.addTip(item);
        if (onNextCallback != null) {
            // The tip was just inflated and stays INVISIBLE until the next layout pass positions
            // it.
            onNextCallback.onNext(hightLightView, item.target, tip);
        }
    }

    public void remove() {
        if (hightLightView != null && hightLightView.getParent() != null) {
            ((ViewGroup) hightLightView.getParent()).removeView(hightLightView);
        }
        // Reset so a later show() builds a new overlay, and next mode starts again from item 0.
        hightLightView = null;
        current = -1;
    }

    public interface OnShowCallback {
        void onShow(View hightLightView);
    }

    public interface OnNextCallback {
        void onNext(View hightLightView, View targetView, View tipView);
    }

    /** 提示布局相对遮罩的边距 */
    public static class MarginInfo {
        /**
         * Pixel margins filled in by OnBaseCallback; onLayout turns them into a FrameLayout
         * gravity and margins.
         */
        public float leftMargin;
        public float topMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    private static class Item {
        final View target;
        final int layoutId;
        final OnBaseCallback onPosCallback;
        final RectLightShape lightShape;
        /**
         * Target bounds in overlay coordinates, refreshed on each layout pass and read by onDraw.
         */
        final RectF rect = new RectF();
        /**
         * Inflated tip view, set by addTip.
         */
        View tip;

        Item(View target, int layoutId, OnBaseCallback onPosCallback, RectLightShape lightShape) {
            this.target = target;
            this.layoutId = layoutId;
            this.onPosCallback = onPosCallback;
            this.lightShape = lightShape;
        }
    }

    private class HightLightView extends FrameLayout {
        final List<Item> shown = new ArrayList<>();
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        HightLightView(Context context) {
            super(context);
            // FrameLayout skips onDraw by default; the mask is drawn there.
            setWillNotDraw(false);
            // A software layer gives the view its own pixels, which the CLEAR paint erases to show
            // what lies beneath.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        View addTip(Item item) {
            // Inflated with this view as parent to get FrameLayout params, but not attached, so
            // the addView below adds it once.
            item.tip = LayoutInflater.from(getContext()).inflate(item.layoutId, this, false);
            // Stays hidden until onLayout has given it its margins, so it never appears at the
            // top-left corner first.
            item.tip.setVisibility(INVISIBLE);
            addView(item.tip);
            shown.add(item);
            requestLayout();
            return item.tip;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            int[] self = new int[2];
            int[] loc = new int[2];
            // Both positions are window coordinates, so their difference is the target's position
            // inside the overlay.
            getLocationInWindow(self);
            boolean moved = false;
            for (Item item : shown) {
                if (item.target == null) {
                    continue;
                }
                item.target.getLocationInWindow(loc);
                float l = loc[0] - self[0];
                float t = loc[1] - self[1];
                item.rect.set(l, t, l + item.target.getWidth(), t + item.target.getHeight());
                MarginInfo info = new MarginInfo();
                // Passes the space to the right of and below the target, e.g. an overlay 1080 wide
                // with rect.right 900 gives 180.
                item.onPosCallback.getPosition(getWidth() - item.rect.right, getHeight() - item.rect.bottom, item.rect, info);
                LayoutParams lp = (LayoutParams) item.tip.getLayoutParams();
                // RIGHT or BOTTOM only when the callback set that margin and left or top is 0;
                // e.g. right 40 with left 0 gives RIGHT with a 40px right margin. Otherwise LEFT
                // and TOP.
                int gravity = (info.rightMargin != 0 && info.leftMargin == 0 ? Gravity.RIGHT : Gravity.LEFT)
                        | (info.bottomMargin != 0 && info.topMargin == 0 ? Gravity.BOTTOM : Gravity.TOP);
                // Params are replaced only when something changed; this stops the re-layout below
                // from repeating once positions settle.
                if (lp.gravity != gravity || lp.leftMargin != (int) info.leftMargin || lp.topMargin != (int) info.topMargin
                        || lp.rightMargin != (int) info.rightMargin || lp.bottomMargin != (int) info.bottomMargin) {
                    lp.gravity = gravity;
                    lp.setMargins((int) info.leftMargin, (int) info.topMargin, (int) info.rightMargin, (int) info.bottomMargin);
                    item.tip.setLayoutParams(lp);
                    moved = true;
                }
                item.tip.setVisibility(VISIBLE);
            }
            if (moved) {
                // Margins changed during this pass, so another layout is requested after it, not
                // from inside it.
                post(this::requestLayout);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Fills everything first; each item's hole is then cleared out of the fill.
            canvas.drawColor(MASK_COLOR);
            for (Item item : shown) {
                if (item.target != null) {
                    // Items are cleared in list order with the shared clearPaint; each shape sets
                    // its own mask filter on it.
                    item.lightShape.shape(canvas, clearPaint, item.rect);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only the up event acts, so one tap advances or removes the guide once.
            if (event.getAction() == MotionEvent.ACTION_UP && autoRemove) {
                if (nextMode) {
                    next();
                } else {
                    remove();
                }
            }
            // false lets the touch fall through to the views under the overlay.
            return intercept;
        }
    }
}
