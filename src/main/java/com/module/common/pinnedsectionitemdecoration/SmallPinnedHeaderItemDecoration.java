/*
 * Draws a copy of one child view of the nearest section header over the top of a RecyclerView once
 * that header has scrolled above the top padding, and slides the copy up as the next header
 * arrives. onDrawOver redraws it on every frame and records the copied view and its on-screen
 * bounds in pinnedView and pinnedRect. The touch listener added by attach reads those two fields
 * to swallow touches over the copy and pass taps on to it. Instances come from Builder, and the
 * decoration hooks its touch handling into a RecyclerView the first time it draws there.
 */
package com.module.common.pinnedsectionitemdecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 把分组头项中的一小块（id 为 pinnedViewId 的子控件）吸附在列表顶部，被下一个分组头推出；
 * 可点击时，点吸附区且该块的 id 在 clickIds 中会触发该块的点击
 */
public class SmallPinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Looked up inside the header with findViewById; if the header has no view with this id,
     * nothing is pinned.
     */
    private final int pinnedViewId;
    private final int pinnedType;
    private final boolean disableHeaderClick;
    private final int[] clickIds;
    /**
     * Set by the last onDrawOver and null whenever nothing was pinned, so taps do nothing then.
     */
    private View pinnedView;
    /**
     * Bounds of the drawn copy in RecyclerView coordinates from the last frame; empty when nothing
     * is pinned, so no touch can fall inside it.
     */
    private final Rect pinnedRect = new Rect();
    /**
     * The RecyclerView that attach has already hooked, so repeated draws do not add the listeners
     * again.
     */
    private RecyclerView recyclerView;

    private SmallPinnedHeaderItemDecoration(Builder builder) {
        pinnedViewId = builder.pinnedViewId;
        pinnedType = builder.pinnedType;
        disableHeaderClick = builder.disableHeaderClick;
        clickIds = builder.clickIds;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        attach(parent);
        // Cleared first so that every early return below leaves nothing pinned and no touch
        // region.
        pinnedView = null;
        pinnedRect.setEmpty();
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        // Only the first child is the starting point; its adapter position can be NO_POSITION
        // during layout changes, and then nothing is drawn this frame.
        int firstPosition = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (firstPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // 找第一个可见项之上（含）最近的分组头
        View header = null;
        // Walks backwards from the first visible position: with the first visible item at 7 and
        // headers at 0 and 5, it stops at 5. If no header is found down to 0, nothing is pinned.
        for (int p = firstPosition; p >= 0 && header == null; p--) {
            if (adapter.getItemViewType(p) == pinnedType) {
                RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(p);
                // A header that still has a holder is used as laid out; one that has scrolled away
                // without a holder is built off-screen by createHeader.
                header = holder != null ? holder.itemView : createHeader(parent, adapter, p);
            }
        }
        // A header whose top is at or below the top padding is still fully in place, so no copy is
        // drawn.
        if (header == null || header.getTop() >= parent.getPaddingTop()) {
            return;
        }
        View small = header.findViewById(pinnedViewId);
        if (small == null) {
            return;
        }
        int top = parent.getPaddingTop();
        // Starts at the second child and stops at the first header below the top padding, the one
        // that pushes the copy out.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int p = parent.getChildAdapterPosition(child);
            if (p != RecyclerView.NO_POSITION && adapter.getItemViewType(p) == pinnedType && child.getTop() > parent.getPaddingTop()) {
                // Keeps the copy's bottom on the next header's top: with padding 0, copy height 40
                // and the next header at 30, top becomes -10.
                top = Math.min(top, child.getTop() - small.getHeight());
                break;
            }
        }
        // small.getLeft() is measured from its own parent and is added to the header's left to
        // place the copy horizontally.
        int left = header.getLeft() + small.getLeft();
        c.save();
        // The translation lets the view draw at its own origin onto the chosen spot; save and
        // restore keep it out of any later drawing on this canvas.
        c.translate(left, top);
        small.draw(c);
        c.restore();
        pinnedView = small;
        // Recorded after drawing, for the touch listener to test against.
        pinnedRect.set(left, top, left + small.getWidth(), top + small.getHeight());
    }

    /**
     * Creates and binds a fresh header holder for position, measures it to the RecyclerView's
     * inner width with unbounded height, and lays it out with its bottom on the top padding. Its
     * top is therefore above the padding, so onDrawOver treats it as scrolled away. The view is
     * never added to the RecyclerView and is built again on each frame that needs it.
     */
    private <VH extends RecyclerView.ViewHolder> View createHeader(RecyclerView parent, RecyclerView.Adapter<VH> adapter, int position) {
        VH holder = adapter.createViewHolder(parent, pinnedType);
        adapter.bindViewHolder(holder, position);
        View view = holder.itemView;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int top = parent.getPaddingTop() - view.getMeasuredHeight();
        view.layout(parent.getPaddingLeft(), top, parent.getPaddingLeft() + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        return view;
    }

    private void attach(RecyclerView parent) {
        if (recyclerView == parent) {
            return;
        }
        recyclerView = parent;
        // A single tap is passed to the pinned view only when its id is in clickIds; either way
        // the tap counts as handled.
        GestureDetector detector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // With clickIds never set, touches over the copy are still taken from the list but
                // trigger nothing.
                if (pinnedView != null && clickIds != null) {
                    for (int id : clickIds) {
                        if (id == pinnedView.getId()) {
                            pinnedView.performClick();
                        }
                    }
                }
                return true;
            }
        });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // 吸附区盖在列表项上，点在吸附区内不交给下面的项
                if (disableHeaderClick || !pinnedRect.contains((int) e.getX(), (int) e.getY())) {
                    return false;
                }
                // Every claimed event goes to the detector so that it sees the down event.
                // Returning true claims the gesture, so its later events go to onTouchEvent; a
                // move is never claimed here, so a drag crossing the copy keeps scrolling the
                // list.
                detector.onTouchEvent(e);
                return e.getAction() != MotionEvent.ACTION_MOVE;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Gets the rest of a claimed gesture so the detector can recognise the tap on
                // release.
                detector.onTouchEvent(e);
            }
        });
    }

    /**
     * Takes the two required values in the constructor and the optional ones through chained
     * setters; create() copies them into a new decoration.
     */
    public static class Builder {
        private final int pinnedViewId;
        private final int pinnedType;
        private boolean disableHeaderClick;
        private int[] clickIds;

        /**
         * @param pinnedViewId 分组头中要吸附的子控件id
         * @param pinnedType   分组头的item类型
         */
        public Builder(int pinnedViewId, int pinnedType) {
            this.pinnedViewId = pinnedViewId;
            this.pinnedType = pinnedType;
        }

        /**
         * True lets touches over the copy fall through to the items beneath it, and no click is
         * ever passed on.
         */
        public Builder disableHeaderClick(boolean disableHeaderClick) {
            this.disableHeaderClick = disableHeaderClick;
            return this;
        }

        /**
         * Keeps the given array as it is; a tap is passed on only when the pinned view's id is one
         * of these.
         */
        public Builder setClickIds(int... clickIds) {
            this.clickIds = clickIds;
            return this;
        }

        public SmallPinnedHeaderItemDecoration create() {
            return new SmallPinnedHeaderItemDecoration(this);
        }
    }
}
