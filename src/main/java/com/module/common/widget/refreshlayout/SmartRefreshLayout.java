/*
 * Wraps one content view with a header above it and a footer below it, and moves all children
 * together by translationY, tracked in mSpinner, to reveal either edge. On ACTION_DOWN it finds
 * the scrollable view under the finger. It takes over a vertical drag only when that view cannot
 * scroll further in the drag direction, moving the spinner at half the finger distance and
 * updating mState. Releasing past the header or footer height starts a refresh or load: this calls
 * the listener and keeps the spinner open until finishRefresh or finishLoadMore animates it back.
 * A RecyclerView under the finger is also watched, so reaching its bottom can start loading
 * without a drag.
 */
package com.module.common.widget.refreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;
import androidx.recyclerview.widget.RecyclerView;

import com.module.common.widget.refreshlayout.api.RefreshLayout;
import com.module.common.widget.refreshlayout.constant.RefreshState;
import com.module.common.widget.refreshlayout.footer.ClassicsFooter;
import com.module.common.widget.refreshlayout.header.ClassicsHeader;
import com.module.common.widget.refreshlayout.internal.InternalClassics;
import com.module.common.widget.refreshlayout.listener.OnRefreshListener;
import com.module.common.widget.refreshlayout.listener.OnRefreshLoadMoreListener;
import com.module.common.widget.refreshlayout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新、上拉加载布局：内容到顶时下拉出头部，到底时上拉出尾部，松手超过其高度即刷新或加载
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    /**
     * The spinner moves this fraction of the finger distance, so a 200 px pull shows 100 px.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Duration in milliseconds of every spinner animation.
     */
    private static final int ANIMATION_DURATION = 250;

    /**
     * First child that is neither header nor footer; the touch-target search starts here.
     */
    private View mContent;
    /**
     * Scrollable view found under the last ACTION_DOWN, or mContent when none was found. Its
     * canScrollVertically decides whether a drag may start.
     */
    private View mScrollTarget;
    /**
     * RecyclerViews that already carry the auto-load listener, so repeated touches do not add it
     * again.
     */
    private final List<RecyclerView> mWatched = new ArrayList<>();
    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    /**
     * Set once setEnableLoadMore is called; after that, setOnRefreshLoadMoreListener no longer
     * switches loading on.
     */
    private boolean mManualLoadMore;
    private boolean mEnableAutoLoadMore = true;
    private OnRefreshListener mRefreshListener;
    private OnRefreshLoadMoreListener mLoadMoreListener;

    private RefreshState mState = RefreshState.None;
    /**
     * Current vertical translation of all children: positive values show the header, negative
     * values the footer.
     */
    private int mSpinner;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    private float mTouchY;
    private boolean mDragging;
    /**
     * Direction of the current drag: true pulls the header down, false pulls the footer up.
     */
    private boolean mDragDown;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---------------------------------------------------------------- 子视图

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header and footer are recognised by type; among the other children, only the first
        // becomes the content.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader) {
                mHeader = (ClassicsHeader) child;
            } else if (child instanceof ClassicsFooter) {
                mFooter = (ClassicsFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Picks up content added in code; InternalClassics children are skipped so a header or
        // footer is not taken as content.
        if (mContent == null && !(child instanceof InternalClassics)) {
            mContent = child;
        }
    }

    /**
     * 自动加载：列表滚到底部时直接开始加载更多
     */
    private void watchAutoLoadMore(View target) {
        // Only RecyclerView targets are watched; null and other types fail the instanceof test and
        // return.
        if (!(target instanceof RecyclerView) || mWatched.contains(target)) {
            return;
        }
        mWatched.add((RecyclerView) target);
        ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires while scrolling down once the list cannot scroll further. startLoadMore
                // ignores the call unless the state is None or ReleaseToLoad and loading is
                // enabled, so repeated callbacks during a load do nothing.
                if (dy > 0 && mEnableAutoLoadMore && !recyclerView.canScrollVertically(1)) {
                    startLoadMore();
                }
            }
        });
    }

    /**
     * @return 触点 (x, y)（view 内坐标）下最上层的可滚动视图，没有时为 null
     */
    private static View findScrollTarget(View view, float x, float y) {
        // Any of these scrollable types ends the search at once, even if a child inside it could
        // also scroll.
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are checked from last to first, so the one drawn on top wins where views
            // overlap.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                // Converts the point into the child's coordinates, allowing for the group's scroll
                // and the child's translation. For example, x 150 in a group with scrollX 0 over a
                // child at left 100 gives 50.
                float childX = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float childY = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (child.getVisibility() == VISIBLE && childX >= 0 && childY >= 0 && childX < child.getWidth() && childY < child.getHeight()) {
                    View target = findScrollTarget(child, childX, childY);
                    if (target != null) {
                        return target;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Defaults are created only when no header or footer was found in XML or set in code
        // before attachment.
        if (mHeader == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        if (mFooter == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
    }

    public void setRefreshHeader(ClassicsHeader header) {
        // Removes the old header so there is only one header child; the new one is full width and
        // wraps its content height.
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeader = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ClassicsHeader getRefreshHeader() {
        return mHeader;
    }

    public void setRefreshFooter(ClassicsFooter footer) {
        if (mFooter != null) {
            removeView(mFooter);
        }
        mFooter = footer;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    // ---------------------------------------------------------------- 设置

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        // Marks the choice as explicit so setOnRefreshLoadMoreListener will not override it.
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        // One object serves as both listeners, and loading is switched on here unless
        // setEnableLoadMore was called earlier.
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        if (!mManualLoadMore) {
            mEnableLoadMore = true;
        }
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    // ---------------------------------------------------------------- 刷新、加载

    /**
     * 显示刷新中的头部并回调刷新监听
     */
    public boolean autoRefresh() {
        // Works only from the idle state with refresh enabled; otherwise it returns false without
        // scheduling anything.
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        // 等头部量出高度后再展开
        post(this::startRefresh);
        return true;
    }

    private void startRefresh() {
        // Accepts the idle state from autoRefresh and ReleaseToRefresh from a drag release; any
        // other state, such as a load in progress, ignores the call.
        if (mState != RefreshState.None && mState != RefreshState.ReleaseToRefresh) {
            return;
        }
        setState(RefreshState.Refreshing);
        // Holds the spinner at the header height so the header stays visible until finishRefresh.
        animateSpinner(headerHeight(), null);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if ((mState != RefreshState.None && mState != RefreshState.ReleaseToLoad) || !mEnableLoadMore || mFooter == null) {
            return;
        }
        setState(RefreshState.Loading);
        // The negative target shifts the content up by the footer height so the footer stays in
        // view.
        animateSpinner(-footerHeight(), null);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Ignored unless a refresh is running, so a late or repeated call does nothing.
        if (mState == RefreshState.Refreshing) {
            finish(RefreshState.RefreshFinish, mHeader);
        }
        return this;
    }

    public RefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            finish(RefreshState.LoadFinish, mFooter);
        }
        return this;
    }

    /**
     * 显示完成状态，停留 finishDuration 后收回
     */
    private void finish(RefreshState finishState, InternalClassics view) {
        setState(finishState);
        // The state check skips the retract if another state was set during the delay; a null view
        // means no delay.
        postDelayed(() -> {
            if (mState == finishState) {
                // The state returns to None only after the retract animation ends uncanceled, so
                // new drags and refreshes stay blocked until the content is back in place.
                animateSpinner(0, () -> setState(RefreshState.None));
            }
        }, view == null ? 0 : view.getFinishDuration());
    }

    private void setState(RefreshState state) {
        if (mState == state) {
            return;
        }
        mState = state;
        // Depends on RefreshState declaration order: states up to RefreshFinish go to the header,
        // later states go to the footer, and None goes to both.
        if (mHeader != null && (state == RefreshState.None || state.ordinal() <= RefreshState.RefreshFinish.ordinal())) {
            mHeader.onStateChanged(state);
        }
        if (mFooter != null && (state == RefreshState.None || state.ordinal() > RefreshState.RefreshFinish.ordinal())) {
            mFooter.onStateChanged(state);
        }
    }

    private int headerHeight() {
        // Falls back to 60 dp when the header is missing or not yet measured, as when the posted
        // autoRefresh runs before layout.
        return mHeader == null || mHeader.getMeasuredHeight() == 0 ? DensityUtil.dp2px(60) : mHeader.getMeasuredHeight();
    }

    private int footerHeight() {
        return mFooter == null || mFooter.getMeasuredHeight() == 0 ? DensityUtil.dp2px(60) : mFooter.getMeasuredHeight();
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) {
            // Translating every child, header and footer included, moves them as one block while
            // their laid-out positions stay fixed.
            getChildAt(i).setTranslationY(spinner);
        }
    }

    private void animateSpinner(int target, Runnable end) {
        if (mAnimator != null) {
            // Cancels the previous animation so two animators never drive the spinner at once; the
            // canceled one's end action is skipped.
            mAnimator.cancel();
        }
        // Starts from the current spinner value, so an interrupted animation or drag continues
        // from where it stopped.
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(animation -> moveSpinner((int) animation.getAnimatedValue()));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also runs after a cancel, so this flag keeps the end action from
            // firing for an interrupted animation.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && end != null) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    // ---------------------------------------------------------------- 拖动

    private boolean tryStartDrag(float y) {
        // A drag can start only from the idle state and only after ACTION_DOWN has found a scroll
        // target.
        if (mState != RefreshState.None || mScrollTarget == null) {
            return false;
        }
        float dy = y - mTouchY;
        // A move past the touch slop starts a pull down only when the target is at its top, and a
        // pull up only when it is at its bottom. For example, with a slop of 8, a 5 px move still
        // returns false.
        if (dy > mTouchSlop && mEnableRefresh && mHeader != null && !mScrollTarget.canScrollVertically(-1)) {
            mDragDown = true;
        } else if (dy < -mTouchSlop && mEnableLoadMore && mFooter != null && !mScrollTarget.canScrollVertically(1)) {
            mDragDown = false;
        } else {
            return false;
        }
        mDragging = true;
        // Resets the anchor to the current point so the spinner starts from zero instead of
        // jumping by the slop.
        mTouchY = y;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                if (mContent != null) {
                    // Converts the touch point into content coordinates, including the content's
                    // current spinner translation.
                    View target = findScrollTarget(mContent, ev.getX() - mContent.getLeft() - mContent.getTranslationX(), ev.getY() - mContent.getTop() - mContent.getTranslationY());
                    // Falls back to the content itself when nothing scrollable is under the
                    // finger.
                    mScrollTarget = target == null ? mContent : target;
                    watchAutoLoadMore(target);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    tryStartDrag(ev.getY());
                }
                break;
            default:
                break;
        }
        // Returning true once a drag starts sends the rest of the gesture to onTouchEvent instead
        // of the children.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                // Claims the gesture so later move events arrive here even when no child handled
                // the down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !tryStartDrag(ev.getY())) {
                    return true;
                }
                // Distance from where the drag started, scaled by DRAG_RATE before it becomes the
                // spinner.
                onDrag((ev.getY() - mTouchY) * DRAG_RATE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
            default:
                return mDragging;
        }
    }

    private void onDrag(float offset) {
        if (mDragDown) {
            // Clamped so a pull down cannot go below zero. For example, a 300 px finger move gives
            // 150, which becomes ReleaseToRefresh once it reaches the header height.
            int spinner = (int) Math.max(0, offset);
            moveSpinner(spinner);
            setState(spinner >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            int spinner = (int) Math.min(0, offset);
            moveSpinner(spinner);
            setState(-spinner >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
    }

    private void onRelease() {
        // A refresh or load starts only if the pull reached its threshold; otherwise the content
        // slides back and the state returns to None.
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            animateSpinner(0, () -> setState(RefreshState.None));
        }
    }

    // ---------------------------------------------------------------- 测量、布局

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mContent) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                // With a non-exact height, the layout shrinks to the content plus its margins and
                // padding, never beyond the available size.
                if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                    LayoutParams params = (LayoutParams) child.getLayoutParams();
                    height = Math.min(height, child.getMeasuredHeight() + params.topMargin + params.bottomMargin + getPaddingTop() + getPaddingBottom());
                }
            } else {
                // The header and footer are measured with unlimited height so they report their
                // full natural size.
                measureChildWithMargins(child, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            int childLeft = left + params.leftMargin;
            int childTop;
            if (child == mHeader) {
                // 头部在内容上方，平时藏在布局外
                childTop = top + params.topMargin - child.getMeasuredHeight();
            } else if (child == mFooter) {
                // The footer starts at the bottom padding edge, just below the content area, and
                // comes into view as the spinner goes negative.
                childTop = bottom + params.topMargin;
            } else {
                childTop = top + params.topMargin;
            }
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children without their own parameters fill the layout.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's margin parameters are accepted, since onLayout and the content measure
        // cast to them.
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
