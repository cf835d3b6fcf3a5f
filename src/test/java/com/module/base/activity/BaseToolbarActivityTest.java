/*
 * Drives a small tab screen through Robolectric to check BaseToolbarActivity and BaseFragment
 * together. TabActivity inflates a layout, hands its toolbar back through setToolbar and loads two
 * TabFragment roots into one container. The fragments count their lazy loads and answer the back
 * key from a flag. The tests read those counters and flags after lifecycle moves, fragment
 * switches, toolbar clicks, back presses and an edge swipe. AppUtils gets the application before
 * every test.
 */
package com.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.module.base.R;
import com.module.base.fragment.BaseFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.uimode.ViewsMatch;
import com.module.common.util.AppUtils;
import com.module.mvp.factory.RequiresPresenter;
import com.module.mvp.presenter.RxPresenter;
import com.module.mvp.swipeback.SwipeBackLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A toolbar screen's set-up, and the tab screen's root fragments: lazy loading, visibility, back key. */
@RunWith(RobolectricTestRunner.class)
public class BaseToolbarActivityTest {

    /**
     * Empty presenter; the first test checks that set-up hands it the activity as its view.
     */
    public static class TabPresenter extends RxBasePresenter<TabActivity> {
    }

    @RequiresPresenter(TabPresenter.class)
    public static class TabActivity extends BaseToolbarActivity<TabPresenter> {
        Toolbar toolbar;
        int firstResumes, secondResumes;
        /**
         * Both roots are created with the activity; index 0 in loadMultipleRootFragment makes home
         * the one shown first.
         */
        final TabFragment home = new TabFragment(), market = new TabFragment();

        @Override
        protected int getLayoutId() {
            return R.layout.base_activity_browser;
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
            toolbar = findViewById(R.id.toolbar);
            // Setting a navigation icon gives the toolbar the ImageButton that the first test
            // clicks.
            toolbar.setNavigationIcon(android.R.drawable.ic_media_previous);
            loadMultipleRootFragment(R.id.base_web_container, 0, home, market);
        }

        @Override
        protected Toolbar setToolbar() {
            return toolbar;
        }

        @Override
        protected void firstResumed() {
            firstResumes++;
        }

        @Override
        protected void secondResumed() {
            secondResumes++;
        }
    }

    /**
     * Same screen, but skinChange returns true, so its views are inflated as skinnable ones.
     */
    public static class SkinActivity extends TabActivity {
        @Override
        protected boolean skinChange() {
            return true;
        }
    }

    public static class TabFragment extends BaseFragment<RxPresenter> {
        /**
         * Counts initLazyInitView calls; consumeBack is what the fragment answers to the back key.
         */
        int lazyLoads;
        boolean consumeBack;

        @Override
        protected int getLayoutId() {
            return R.layout.base_fragment_list;
        }

        @Override
        protected void initLazyInitView(@Nullable Bundle savedInstanceState) {
            lazyLoads++;
        }

        @Override
        public boolean onBackPressedSupport() {
            return consumeBack;
        }
    }

    @Before
    public void setUp() {
        AppUtils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void setUpGivesThePresenterItsViewAndTheToolbarBackFinishes() {
        ActivityController<TabActivity> controller = Robolectric.buildActivity(TabActivity.class).setup();
        TabActivity activity = controller.get();
        assertSame(activity, activity.getPresenter().view);
        // setup runs the first resume; a later pause and resume counts as a second resume, not
        // another first one.
        assertEquals(1, activity.firstResumes);
        controller.pause().resume();
        assertEquals(1, activity.firstResumes);
        assertEquals(1, activity.secondResumes);

        // Clicks each ImageButton child of the toolbar, which takes in the navigation button; that
        // click must finish the activity.
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            View child = activity.toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hiddenRootLoadsLazilyWhenShownAndTheVisibleOneGetsTheBackKey() {
        TabActivity activity = Robolectric.buildActivity(TabActivity.class).setup().get();
        assertTrue(activity.home.isSupportVisible());
        assertEquals(1, activity.home.lazyLoads);
        assertFalse(activity.market.isSupportVisible());
        assertEquals(0, activity.market.lazyLoads);

        // Shows market and hides home; idling the main looper lets the change run before
        // visibility and lazy loads are read.
        activity.showHideFragment(activity.market, activity.home);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.market.isSupportVisible());
        assertEquals(1, activity.market.lazyLoads);
        assertFalse(activity.home.isSupportVisible());

        activity.showHideFragment(activity.home, activity.market);
        shadowOf(Looper.getMainLooper()).idle();
        // Showing home again does not load it a second time.
        assertEquals(1, activity.home.lazyLoads);

        // While the visible root consumes the back key the activity stays; once it declines, back
        // finishes the activity.
        activity.home.consumeBack = true;
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.home.consumeBack = false;
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swipeFromTheLeftEdgeFinishesTheActivity() {
        TabActivity activity = Robolectric.buildActivity(TabActivity.class).setup().visible().get();
        SwipeBackLayout layout = activity.getSwipeBackLayout();
        int width = layout.getWidth();
        assertTrue(width > 0);
        long t = SystemClock.uptimeMillis();
        // Touch down 2 px from the left edge, at y 100.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 100, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 6% of the width each; with a width of 1080 that is 64.8 px a step,
            // ending near x 650.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 2 + i * width * 0.06f, 100, 0));
        }
        // Lifting at 60% of the width does not by itself finish the activity.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 2 + width * 0.6f, 100, 0));
        assertFalse(activity.isFinishing());
        // Advances the clock one 16 ms frame at a time and calls computeScroll, for up to 100
        // frames (1.6 s), until the activity is finishing.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            layout.computeScroll();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlySkinChangingScreensInflateSkinnableViews() {
        // toolbar_tv_center implements ViewsMatch in SkinActivity, whose skinChange is true, and
        // not in TabActivity.
        View title = Robolectric.buildActivity(SkinActivity.class).setup().get().findViewById(R.id.toolbar_tv_center);
        assertTrue(title instanceof ViewsMatch);
        title = Robolectric.buildActivity(TabActivity.class).setup().get().findViewById(R.id.toolbar_tv_center);
        assertFalse(title instanceof ViewsMatch);
    }
}
