package com.melmero.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.activity.MainActivity;
import com.melmero.advance.mvp.ui.fragment.HomeFragment;
import com.melmero.advance.mvp.ui.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

/** The program's start: first-launch language, guide, privacy consent, the five tabs, home and mine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartJobsTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void firstLaunchChoosesLanguageShowsGuideAndAcceptsPrivacy() throws Exception {
        AppRunner runner = StartPath.toMain(1);
        assertEquals("cn", SetManager.getLang());
        assertEquals("1.5.5", UserInfoManager.getFirstInstallVersion());
        assertEquals("1", SetManager.getGuideVersion());
        assertFalse(SetManager.isShowPrivacyPolicy());
        StartPath.privacy(runner, true);
        assertTrue(SetManager.isShowPrivacyPolicy());
        assertFalse(runner.top().isFinishing());
    }

    @Test
    public void decliningPrivacyExits() throws Exception {
        AppRunner runner = StartPath.toMain(0);
        MainActivity main = (MainActivity) runner.top();
        StartPath.privacy(runner, false);
        assertTrue(main.isFinishing() || main.isDestroyed());
        assertFalse(SetManager.isShowPrivacyPolicy());
    }

    @Test
    public void tabsSwitchAndHomeAndMineShowTheServer() throws Exception {
        AppRunner runner = StartPath.toMain(0);
        StartPath.privacy(runner, true);
        runner.runFor(3_000);
        MainActivity main = (MainActivity) runner.top();
        String home = StartPath.textOf(main.findViewById(R.id.framelayout));
        assertTrue(home, home.contains("EURUSD"));
        HomeFragment homeTab = StartPath.dialog(main, HomeFragment.class);
        MineFragment mineTab = StartPath.dialog(main, MineFragment.class);
        assertTrue(mineTab.isHidden());
        main.findViewById(R.id.tab_mine_actv).performClick();
        runner.runFor(1_000);
        assertTrue(homeTab.isHidden());
        assertFalse(mineTab.isHidden());
        assertEquals(View.VISIBLE, mineTab.getView().findViewById(R.id.no_login_layout).getVisibility());
        assertEquals(View.GONE, mineTab.getView().findViewById(R.id.login_layout).getVisibility());
        main.findViewById(R.id.tab_home_aciv).performClick();
        runner.step();
        assertFalse(homeTab.isHidden());
        assertTrue(mineTab.isHidden());
    }
}
