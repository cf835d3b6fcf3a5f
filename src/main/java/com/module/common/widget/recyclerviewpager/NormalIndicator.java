/*
 * Draws a row or column of small dot views, one for each page reported by a
 * PagerGridLayoutManager, and highlights the dot of the selected page. Sizes, margin and the two
 * background drawables come from XML attributes or configureIndicator. checkIndicatorConfig then
 * fills in defaults for anything left unset. setViewPager builds the dots and registers an
 * internal page listener with the layout manager. On each page selection, that listener swaps the
 * backgrounds of the previous and new dots and then forwards the index to an optional
 * PageListener.
 */
package com.module.common.widget.recyclerviewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.module.common.R;

public class NormalIndicator extends LinearLayout{
    /**
     * Default dot width, height and margin in dp. dip2px converts this value whenever a configured
     * size is negative.
     */
    private static final int DEFAULT_INDICATOR_WIDTH = 5;

    private static final String TAG = "NormalIndicator";
    private RecyclerView mRecyclerView;
    private PagerGridLayoutManager mLayoutManager;

    private PageListener pageListener;

    /**
     * The value -1 means unset for this field and the next two, and checkIndicatorConfig replaces
     * any negative value with the converted default.
     */
    private int mIndicatorMargin = -1;
    private int mIndicatorWidth = -1;
    private int mIndicatorHeight = -1;
    private int mIndicatorBackgroundResId = R.drawable.select_circleindicator_radius;
    private int mIndicatorUnselectedBackgroundResId = R.drawable.unselect_circleindicator_radius;
    /**
     * Index of the dot currently showing the selected drawable. It is -1 until setViewPager stores
     * the initial page.
     */
    private int mLastPosition = -1;
    /**
     * Registered with the layout manager in setViewPager. It keeps the dots in step with paging
     * and passes the index on.
     */
    private final PagerGridLayoutManager.PageListener mInternalPageChangeListener = new PagerGridLayoutManager.PageListener() {

        @Override
        public void onPageSelect(int pageIndex) {
            // Does nothing while the RecyclerView has no adapter or no items, so the dots are not
            // touched.
            if (mRecyclerView.getAdapter() == null || (mRecyclerView.getAdapter().getItemCount() <= 0)) {
                return;
            }
            // Resets only the previously highlighted dot rather than every child. getChildAt
            // returns null for an index with no dot, and the null check covers that case.
            if (mLastPosition >= 0) {
                View mLastIndicatorItem = getChildAt(mLastPosition);
                if (mLastIndicatorItem != null) {
                    mLastIndicatorItem.setBackgroundResource(mIndicatorUnselectedBackgroundResId);
                }
            }
            // When there are no children, for example after createIndicators drew nothing for one
            // page or fewer, there is no dot and nothing gets highlighted.
            View mCurrentIndicatorItem = getChildAt(pageIndex);
            if (mCurrentIndicatorItem != null) {
                mCurrentIndicatorItem.setBackgroundResource(mIndicatorBackgroundResId);
            }
            mLastPosition = pageIndex;

            // The outside listener is called after the dots are updated, so it sees the new
            // selection already shown.
            if (pageListener != null) {
                pageListener.onPageSelect(mLastPosition);
            }
        }

        // Changes in page count are ignored here, so the dots keep the count from the last
        // createIndicators call.
        @Override
        public void onPageSizeChanged(int pageSize) {
        }
    };

    public NormalIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public NormalIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NormalIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public NormalIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Attribute values are read first, so that checkIndicatorConfig fills only the gaps they
     * leave.
     */
    private void init(Context context, AttributeSet attrs) {
        handleTypedArray(context, attrs);
        checkIndicatorConfig(context);
    }

    private void handleTypedArray(Context context, AttributeSet attrs) {
        // When the view is built in code, the fields keep their initial values, and LinearLayout's
        // own orientation and gravity stay in effect.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NormalIndicator);
        mIndicatorWidth = typedArray.getDimensionPixelSize(R.styleable.NormalIndicator_ni_width, -1);
        mIndicatorHeight = typedArray.getDimensionPixelSize(R.styleable.NormalIndicator_ni_height, -1);
        mIndicatorMargin = typedArray.getDimensionPixelSize(R.styleable.NormalIndicator_ni_margin, -1);

        mIndicatorBackgroundResId = typedArray.getResourceId(R.styleable.NormalIndicator_ni_drawable, R.drawable.select_circleindicator_radius);
        mIndicatorUnselectedBackgroundResId = typedArray.getResourceId(R.styleable.NormalIndicator_ni_drawable_unselected, R.drawable.unselect_circleindicator_radius);
        int orientation = typedArray.getInt(R.styleable.NormalIndicator_ni_orientation, -1);
        // Only a value equal to RecyclerView.VERTICAL gives a vertical layout. The
        // missing-attribute default of -1, and any other value, give horizontal.
        setOrientation(orientation == RecyclerView.VERTICAL ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL);

        int gravity = typedArray.getInt(R.styleable.NormalIndicator_ni_gravity, -1);
        // A missing attribute reads as -1, which becomes Gravity.CENTER, while any value of 0 or
        // more is used as given.
        gravity = gravity >= 0 ? gravity : Gravity.CENTER;
        setGravity(gravity);
        typedArray.recycle();
    }
    
    public void configureIndicator(int indicatorWidth, int indicatorHeight, int indicatorMargin) {
        configureIndicator(indicatorWidth, indicatorHeight, indicatorMargin, R.drawable.select_circleindicator_radius, R.drawable.unselect_circleindicator_radius);
    }

    /**
     * Dots that already exist keep their old size and drawables, and the new values apply only to
     * dots made by a later createIndicators.
     */
    public void configureIndicator(int indicatorWidth, int indicatorHeight, int indicatorMargin, int indicatorBackgroundId, int indicatorUnselectedBackgroundId) {
        mIndicatorWidth = indicatorWidth;
        mIndicatorHeight = indicatorHeight;
        mIndicatorMargin = indicatorMargin;
        mIndicatorBackgroundResId = indicatorBackgroundId;
        mIndicatorUnselectedBackgroundResId = indicatorUnselectedBackgroundId;
        checkIndicatorConfig(getContext());
    }

    /**
     * Turns each unset size into the default. For example, -1 at density 3 becomes dip2px(5) = 15
     * px. A zero selected id becomes the default drawable, and a zero unselected id reuses the
     * selected one, which makes both states look the same.
     */
    private void checkIndicatorConfig(Context context) {
        mIndicatorWidth = (mIndicatorWidth < 0) ? dip2px( DEFAULT_INDICATOR_WIDTH) : mIndicatorWidth;
        mIndicatorHeight = (mIndicatorHeight < 0) ? dip2px( DEFAULT_INDICATOR_WIDTH) : mIndicatorHeight;
        mIndicatorMargin = (mIndicatorMargin < 0) ? dip2px( DEFAULT_INDICATOR_WIDTH) : mIndicatorMargin;
        mIndicatorBackgroundResId = mIndicatorBackgroundResId == 0 ? R.drawable.select_circleindicator_radius : mIndicatorBackgroundResId;
        mIndicatorUnselectedBackgroundResId = mIndicatorUnselectedBackgroundResId == 0 ? mIndicatorBackgroundResId : mIndicatorUnselectedBackgroundResId;
    }

    public void setViewPager(RecyclerView recyclerView, PagerGridLayoutManager layoutManager) {
        setViewPager(recyclerView, layoutManager, 0);
    }

    /**
     * Both references are stored even if the method returns early. With a null RecyclerView or
     * adapter, no dots are built and no listener is registered. layoutManager must not be null
     * once an adapter is present.
     */
    public void setViewPager(RecyclerView recyclerView, PagerGridLayoutManager layoutManager, int initialPage) {
        mRecyclerView = recyclerView;
        mLayoutManager = layoutManager;
        if (mRecyclerView == null || mRecyclerView.getAdapter() == null) {
            return;
        }
        mLastPosition = initialPage;
        createIndicators();
        // The listener is registered only after the dots exist, so that a page selection always
        // finds its children.
        mLayoutManager.setPageListener(mInternalPageChangeListener);
    }

    /**
     * @param pageListener page select callback
     */
    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        if (mRecyclerView == null) {
            throw new NullPointerException("can not find Viewpager , setViewPager first");
        }
    }

    private class ReverseInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float value) {
            return Math.abs(1 - value);
        }
    }

    /**
     * Rebuilds the dots from scratch. When there is one page or none, the removed views leave the
     * indicator empty.
     */
    private void createIndicators() {
        removeAllViews();
        int count = mLayoutManager.getTotalPageCount();
        if (count <= 1) {
            return;
        }
        int currentItem = mLastPosition;
        for (int i = 0; i < count; i++) {
            // If the initial page is outside 0 to count-1, no dot starts out selected.
            if (currentItem == i) {
                addIndicator(mIndicatorBackgroundResId);
            } else {
                addIndicator(mIndicatorUnselectedBackgroundResId);
            }
        }
    }

    /**
     * addView with a width and a height gives the child LinearLayout.LayoutParams, which makes the
     * cast valid. Because the margin is set on both sides, neighbouring dots sit twice the margin
     * apart, for example 30 px for a 15 px margin.
     */
    private void addIndicator(int backgroundDrawableId) {
        View v = new View(getContext());
        v.setBackgroundResource(backgroundDrawableId);
        addView(v, mIndicatorWidth, mIndicatorHeight);
        LayoutParams params = (LayoutParams) v.getLayoutParams();
        params.leftMargin = mIndicatorMargin;
        params.rightMargin = mIndicatorMargin;
        v.setLayoutParams(params);
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel. For example, 5 dp at density
     * 2.625 gives 13.125 + 0.5, which becomes 13.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Called from the internal listener with the page index after the dots have been updated.
     */
    public interface PageListener {
        /**
         * This method will be invoked when a new page becomes selected.
         *
         * @param position
         *            Position index of the new selected page.
         */
        void onPageSelect(int position);
    }

}
