/*
 * Drives a CommonLoopTabLayout with three tabs inside a Robolectric activity. Two kinds of check
 * are made: the paused main looper is advanced by the layout's own loop period to follow its
 * automatic rotation, and tab views are clicked to see which listener callback fires. setUp
 * rebuilds the activity, attaches the layout as its content and fills it with the same three
 * TabEntity titles before each test, so every test starts from an identical tab set.
 */
package com.module.common.widget.tablayout;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.module.common.widget.tablayout.listener.CustomTabEntity;
import com.module.common.widget.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The looping tab bar moves on every loop period and wraps; taps report a new tab or a repeated one. */
@RunWith(RobolectricTestRunner.class)
public class CommonLoopTabLayoutTest {
    private CommonLoopTabLayout tabLayout;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        tabLayout = new CommonLoopTabLayout(activity);
        activity.setContentView(tabLayout);
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        for (String title : new String[]{"Live", "Follow", "Speculation"}) {
            tabs.add(new TabEntity(title, 0, 0));
        }
        tabLayout.setTabData(tabs);
    }

    @Test
    public void loopAdvancesEachPeriodAndWrapsUntilStopped() {
        // Starting at tab 1 lets two periods cover both a plain step (1 to 2) and the wrap from
        // the last of three tabs back to 0.
        tabLayout.setCurrentTab(1);
        tabLayout.start();
        // idleMainLooper runs the tasks that fall due within the given time, so one loop period
        // should move the layout exactly one tab.
        ShadowLooper.idleMainLooper(tabLayout.getLoopTime(), TimeUnit.MILLISECONDS);
        assertEquals(2, tabLayout.getCurrentTab());
        ShadowLooper.idleMainLooper(tabLayout.getLoopTime(), TimeUnit.MILLISECONDS);
        assertEquals(0, tabLayout.getCurrentTab());

        // After stop, two full periods pass and the tab must stay at 0, which shows no further
        // step is still queued on the looper.
        tabLayout.stop();
        ShadowLooper.idleMainLooper(tabLayout.getLoopTime() * 2, TimeUnit.MILLISECONDS);
        assertEquals(0, tabLayout.getCurrentTab());
    }

    @Test
    public void tapsReportSelectOnceThenReselect() {
        List<String> calls = new ArrayList<>();
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                calls.add("select " + position);
            }

            @Override
            public void onTabReselect(int position) {
                calls.add("reselect " + position);
            }
        });
        // The first click lands on a tab other than the current one and must give onTabSelect. The
        // second click hits the now-current tab and must give onTabReselect instead.
        tabLayout.getTab(2).performClick();
        tabLayout.getTab(2).performClick();
        assertEquals(List.of("select 2", "reselect 2"), calls);
        assertEquals(2, tabLayout.getCurrentTab());
    }
}
