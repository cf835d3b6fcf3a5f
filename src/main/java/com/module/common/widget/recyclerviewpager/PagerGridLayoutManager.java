/*
 * Lays out adapter items as pages of rows by columns cells, with each page filling the padded area
 * and pages placed side by side along the scroll axis. A single offset field holds the scroll
 * position in pixels. onLayoutChildren and the scroll methods clamp it and call fill to rebuild
 * only the visible cells. When scrolling stops, onScrollStateChanged smooth-scrolls to the nearest
 * page boundary. The listener is told of page count and page changes, tracked through pageCount
 * and currentPage.
 */
package com.module.common.widget.recyclerviewpager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分页网格布局：每页 rows 行 columns 列，整页横向（或竖向）翻动，停下时对齐到整页
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager {
    private final int rows;
    private final int columns;
    private final int orientation;
    /**
     * Scroll position in pixels from the start of page 0, kept between 0 and (pages − 1) ×
     * pageSize.
     */
    private int offset;
    /**
     * -1 until the first layout pass; setPageListener replays state only after that pass.
     */
    private int pageCount = -1;
    private int currentPage = -1;
    private RecyclerView recyclerView;
    private PageListener pageListener;

    /**
     * @param orientation {@link RecyclerView#HORIZONTAL} 或 {@link RecyclerView#VERTICAL}
     */
    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = rows;
        this.columns = columns;
        this.orientation = orientation;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
        // A listener set after layout receives the current page count and page at once; a current
        // page still at -1 is reported as 0.
        if (pageListener != null && pageCount >= 0) {
            pageListener.onPageSizeChanged(pageCount);
            pageListener.onPageSelect(Math.max(currentPage, 0));
        }
    }

    public int getTotalPageCount() {
        int perPage = rows * columns;
        // Ceiling division: 13 items with 2 rows and 4 columns give (13 + 7) / 8 = 2 pages.
        return (getItemCount() + perPage - 1) / perPage;
    }

    private int pageSize() {
        return orientation == RecyclerView.HORIZONTAL ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int pages = getTotalPageCount();
        // Re-clamps offset after data or size changes: with 3 pages of 1000 px the maximum is
        // 2000, so an old offset of 2500 becomes 2000.
        offset = Math.max(0, Math.min(offset, Math.max(0, pages - 1) * pageSize()));
        fill(recycler);
        if (pages != pageCount) {
            pageCount = pages;
            if (pageListener != null) {
                pageListener.onPageSizeChanged(pages);
            }
        }
        // Integer division picks the page whose start is at or before offset.
        selectPage(pageSize() > 0 ? offset / pageSize() : 0);
    }

    private void fill(RecyclerView.Recycler recycler) {
        // Each pass detaches all views and re-adds only the visible ones, so the layout is rebuilt
        // from scratch on every call.
        detachAndScrapAttachedViews(recycler);
        int size = pageSize();
        if (size <= 0) {
            return;
        }
        int itemWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / columns;
        int itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        int perPage = rows * columns;
        for (int i = 0; i < getItemCount(); i++) {
            // Example with 2 rows and 4 columns: item 13 lands on page 1, row (13 % 8) / 4 = 1,
            // column 13 % 4 = 1.
            int page = i / perPage;
            int row = (i % perPage) / columns;
            int column = i % columns;
            int left = getPaddingLeft() + column * itemWidth;
            int top = getPaddingTop() + row * itemHeight;
            if (orientation == RecyclerView.HORIZONTAL) {
                left += page * size - offset;
            } else {
                top += page * size - offset;
            }
            // Cells that do not overlap the layout's bounds are skipped without a view being
            // created.
            boolean visible = orientation == RecyclerView.HORIZONTAL
                    ? left + itemWidth > 0 && left < getWidth() : top + itemHeight > 0 && top < getHeight();
            if (!visible) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, getWidth() - itemWidth, getHeight() - itemHeight);
            layoutDecorated(child, left, top, left + itemWidth, top + itemHeight);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == RecyclerView.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == RecyclerView.VERTICAL;
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        int max = Math.max(0, getTotalPageCount() - 1) * pageSize();
        // Clamps the requested move; returning less than delta, such as 0 at an edge, tells
        // RecyclerView the rest was not consumed.
        int target = Math.max(0, Math.min(max, offset + delta));
        int consumed = target - offset;
        offset = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state != RecyclerView.SCROLL_STATE_IDLE || recyclerView == null || pageSize() <= 0) {
            return;
        }
        // Rounds to the nearest page: with 1000 px pages, an offset of 1600 snaps to page 2 by
        // scrolling +400, and 1400 snaps back to page 1 by −400.
        int page = Math.round(offset / (float) pageSize());
        int distance = page * pageSize() - offset;
        if (distance != 0) {
            if (orientation == RecyclerView.HORIZONTAL) {
                recyclerView.smoothScrollBy(distance, 0);
            } else {
                recyclerView.smoothScrollBy(0, distance);
            }
        } else {
            // The page is reported only when no snap is needed; a snap scroll reaches this branch
            // on its own later idle state.
            selectPage(page);
        }
    }

    private void selectPage(int page) {
        // Fires onPageSelect only on a change, so repeated layouts on the same page stay silent.
        if (page != currentPage) {
            currentPage = page;
            if (pageListener != null) {
                pageListener.onPageSelect(page);
            }
        }
    }

    /**
     * onPageSizeChanged receives the number of pages, not a pixel size.
     */
    public interface PageListener {
        /** 总页数变了 */
        void onPageSizeChanged(int pageSize);

        /** 翻到了第 pageIndex 页 */
        void onPageSelect(int pageIndex);
    }
}
