/*
 * Checks SmartRefreshLayout's pull gestures with a RecyclerView as content: a short pull does
 * nothing, a long pull down calls onRefresh and holds the list at header height until
 * finishRefresh, a pull up calls onLoadMore while load-more is enabled, and a list scrolled away
 * from its top takes the drag itself. setUp lays the layout out at 1080×1920 and records listener
 * calls in order. drag feeds a synthetic touch sequence and then advances the main looper 300 ms.
 */
package com.module.common.widget.refreshlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.mvp.ui.adapter.LanguageChangeListAdapter;
import com.module.common.util.AppUtils;
import com.module.common.widget.refreshlayout.api.RefreshLayout;
import com.module.common.widget.refreshlayout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Pulling the list down far enough refreshes, pulling it up loads more, and finish puts it back. */
@RunWith(RobolectricTestRunner.class)
public class SmartRefreshLayoutTest {
    private SmartRefreshLayout layout;
    private RecyclerView list;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new SmartRefreshLayout(activity);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        layout.addView(list);
        RefreshManager.transparentDayNightHeaderFooterBg(activity, layout);
        activity.setContentView(layout);
        // Load-more is enabled here; the last test turns it off to check that it is then ignored.
        layout.setEnableLoadMore(true);
        layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                calls.add("loadMore");
            }
        });
        // Measured and laid out by hand so header and content have real positions before any drag.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1080, 1920);
    }

    /**
     * DOWN at fromY, ten MOVE steps 10 ms apart spread evenly to toY, then UP at 120 ms, all at x
     * = 500; drag(100, 1000) moves 90 px per step.
     */
    private void drag(float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 500, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 500, toY, 0));
        // Advances 300 ms so release animations settle before the caller asserts.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    @Test
    public void pullDownPastTheHeaderRefreshesAndFinishPutsTheListBack() {
        // A 30 px pull stays short of a refresh: no callback, and the list springs back to 0.
        drag(100, 130);
        assertEquals(new ArrayList<>(), calls);
        assertEquals(0f, list.getTranslationY(), 0f);

        drag(100, 1000);
        assertEquals(List.of("refresh"), calls);
        assertTrue(list.getTranslationY() > 0);
        // While refreshing, the content stays offset by exactly the header's height.
        assertEquals(layout.getRefreshHeader().getHeight(), (int) list.getTranslationY());

        layout.finishRefresh();
        // 1000 ms lets the finish animation bring the list back to rest.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(0f, list.getTranslationY(), 0f);
        // back at rest, the next pull refreshes again
        drag(100, 1000);
        // A second refresh shows that finishing returned the layout to its idle state.
        assertEquals(List.of("refresh", "refresh"), calls);
    }

    @Test
    public void aListAwayFromItsTopScrollsInsteadOfRefreshing() {
        if (AppUtils.getAppContext() == null) {
            AppUtils.init(RuntimeEnvironment.getApplication());
        }
        List<String> rows = new ArrayList<>();
        // 300 rows so the list can scroll well past its top.
        for (int i = 0; i < 300; i++) {
            rows.add("en");
        }
        list.setAdapter(new LanguageChangeListAdapter(rows));
        // After scrolling to row 150, canScrollVertically(-1) is true.
        list.scrollToPosition(150);
        ShadowLooper.idleMainLooper();
        assertTrue(list.canScrollVertically(-1));

        // Content that can still scroll up keeps the drag, so there is no refresh and no offset.
        drag(100, 1000);
        assertEquals(new ArrayList<>(), calls);
        assertEquals(0f, list.getTranslationY(), 0f);
    }

    @Test
    public void pullUpLoadsMoreOnlyWhileLoadMoreIsEnabled() {
        // With no adapter the list cannot scroll, so an upward drag of 1000 px reaches the footer,
        // calls onLoadMore and moves the content up.
        drag(1500, 500);
        assertEquals(List.of("loadMore"), calls);
        assertTrue(list.getTranslationY() < 0);
        layout.finishLoadMore();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(0f, list.getTranslationY(), 0f);

        // With load-more off, the same drag neither calls the listener nor moves the list.
        layout.setEnableLoadMore(false);
        drag(1500, 500);
        assertEquals(List.of("loadMore"), calls);
        assertEquals(0f, list.getTranslationY(), 0f);
    }
}
