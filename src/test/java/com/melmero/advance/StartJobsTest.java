/*
 * Drives the app's start in Robolectric on a fixed small phone screen, from the first launch
 * through later restarts to the main screen's tabs and pop-ups. Each test starts the backend, then
 * uses StartPath to get past the splash, the language dialog and the guide, and answers the
 * privacy dialog before it reads the main screen. AppRunner steps and polls the main looper
 * between taps, so each check waits for what loads late. Tests that add guide buttons or pop-ups
 * to the server state remove them afterwards, so later tests still see one guide version and no
 * pop-ups.
 */
package com.melmero.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.AppModuleEntity;
import com.melmero.advance.mvp.ui.activity.MainActivity;
import com.melmero.advance.mvp.ui.activity.SplashActivity;
import com.melmero.advance.mvp.ui.activity.WebCommonActivity;
import com.melmero.advance.mvp.ui.dialog.EventPopupDialog;
import com.melmero.advance.mvp.ui.dialog.NotificationPopupDialog;
import com.melmero.advance.mvp.ui.fragment.HomeFragment;
import com.melmero.advance.mvp.ui.fragment.MineFragment;
import com.melmero.advance.mvp.ui.fragment.TradeFragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.module.common.util.ActivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import backend.State;

/** The program's start: first-launch language, guide, privacy consent, the five tabs, home and mine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartJobsTest {

    @Before
    public void setUp() {
        // Runs before every test; the tests reach the backend again through Backend.start() when
        // they need its state.
        Backend.start();
    }

    @Test
    public void firstLaunchChoosesLanguageShowsGuideAndAcceptsPrivacy() throws Exception {
        // Index 1 picks the second entry of the first-launch language list; the next two checks
        // show that this entry sets "cn" and gives the mine tab a Chinese label.
        AppRunner runner = StartPath.toMain(1);
        assertEquals("cn", SetManager.getLang());
        assertEquals("我的", ((TextView) runner.top().findViewById(R.id.tab_mine_actv)).getText().toString());
        // A first launch records the install version and the guide version it showed, so the next
        // start can tell whether a newer guide exists.
        assertEquals("1.5.5", UserInfoManager.getFirstInstallVersion());
        assertEquals("1", SetManager.getGuideVersion());
        // The server's two guide pages; the button on the last page opens the main screen from the guide
        ViewPager pager = StartPath.guide.findViewById(R.id.guide_vp);
        // The pager's page count and the number of dots match: both 2.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) StartPath.guide.findViewById(R.id.dot_ll)).getChildCount());
        // StartPath pressed the last button on the guide's last page, and this is its text.
        assertEquals("Start", StartPath.guideButton);
        // Reaching the main screen from the guide leaves jump type "0" on the main screen's
        // intent.
        assertEquals("0", runner.top().getIntent().getStringExtra("jumpType"));
        // The privacy flag stays false until the dialog is accepted.
        assertFalse(SetManager.isShowPrivacyPolicy());
        StartPath.privacy(runner, true);
        assertTrue(SetManager.isShowPrivacyPolicy());
        assertFalse(runner.top().isFinishing());
    }

    /**
     * A signed-in user's start reports the device and "appStart"; later starts show the launch screen,
     * whose skip opens the main screen and whose picture opens its target (jump type 1: the trade tab);
     * a new guide's web button opens its page.
     */
    @Test
    public void laterStartsShowTheLaunchScreenAndANewGuide() throws Exception {
        State st = Backend.start().state;
        String phone = FundsSession.login();
        AppRunner runner = StartPath.toMain(0);
        StartPath.privacy(runner, true);
        // Polls for up to 5 seconds until the server has logged an "appStart" operation for this
        // phone after consent.
        assertTrue(AppRunner.until(() -> st.oprts(phone).contains("appStart"), 5_000));
        assertEquals("2", st.device(phone).get("os"));

        // The guide version is unchanged, so this start shows the launch screen instead of the
        // guide.
        AppRunner second = restart(runner);
        SplashActivity splash = (SplashActivity) second.top();
        TextView skip = splash.findViewById(R.id.jump_over_sb);
        ImageView picture = splash.findViewById(R.id.launch_screen_iv);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // The launch picture loads asynchronously, so the test waits for a drawable before it
        // checks visibility.
        assertTrue(AppRunner.until(() -> picture.getDrawable() != null, 5_000));
        assertEquals(View.VISIBLE, picture.getVisibility());
        String count = skip.getText().toString();
        // The countdown may already have ticked once when it is read, so either 3 or 2 formatted
        // into s_jump_over passes.
        assertTrue(count, count.equals(splash.getString(R.string.s_jump_over, 3)) || count.equals(splash.getString(R.string.s_jump_over, 2)));
        skip.performClick();
        second.runUntil(MainActivity.class, 3_000);
        // StartPath.dialog finds any fragment of the class, so it also finds tab fragments.
        assertFalse(StartPath.dialog(second.top(), HomeFragment.class).isHidden());

        AppRunner third = restart(second);
        third.top().findViewById(R.id.launch_screen_iv).performClick();
        third.runUntil(MainActivity.class, 3_000);
        // The trade fragment may not exist until the jump runs, so the check is null-safe and is
        // polled.
        AppRunner.await(() -> StartPath.dialog(third.top(), TradeFragment.class) != null
                && !StartPath.dialog(third.top(), TradeFragment.class).isHidden());

        Map<String, Object> web = new HashMap<>();
        // Adding this button and raising the guide version to "2" makes the next start show the
        // guide again; its button list now ends with this one, which StartPath presses.
        web.put("jumpType", 99);
        web.put("text", "Learn more");
        web.put("link", "https://h5.example/welcome");
        st.guideButtons.add(web);
        st.guideVersion = "2";
        // The finally block restores the button list and version "1" even when an assertion fails.
        try {
            AppRunner fourth = StartPath.past(restart(third), 0);
            assertEquals("Learn more", StartPath.guideButton);
            fourth.runUntil(WebCommonActivity.class, 3_000);
            String url = fourth.top().getIntent().getStringExtra("mWebUrl");
            // The link is opened with a query string added, so only its prefix up to "?" is fixed.
            assertTrue(url, url.startsWith("https://h5.example/welcome?"));
        } finally {
            st.guideButtons.remove(web);
            st.guideVersion = "1";
        }
    }

    /** Leaves the app as a double back does and starts it again from the launcher, until the splash has its answers. */
    private static AppRunner restart(AppRunner runner) throws Exception {
        // One step lets the finishing activities close before a fresh launch starts.
        ActivityManager.exitApplication();
        runner.step();
        AppRunner next = AppRunner.launch(null, 0);
        // answered waits up to 400 × 20 ms, about 8 seconds, for the skip button or for the splash
        // to finish.
        StartPath.answered(next.top());
        return next;
    }

    @Test
    public void decliningPrivacyExits() throws Exception {
        AppRunner runner = StartPath.toMain(0);
        MainActivity main = (MainActivity) runner.top();
        StartPath.privacy(runner, false);
        // After one step the main screen may be either finishing or already destroyed, so both
        // count.
        assertTrue(main.isFinishing() || main.isDestroyed());
        assertFalse(SetManager.isShowPrivacyPolicy());
    }

    @Test
    public void tabsSwitchAndHomeAndMineShowTheServer() throws Exception {
        AppRunner runner = StartPath.toMain(0);
        StartPath.privacy(runner, true);
        // Gives the home tab 3 seconds to fill from the server before its text is read.
        runner.runFor(3_000);
        MainActivity main = (MainActivity) runner.top();
        // textOf skips every view that is not visible, together with its children, so hidden tabs
        // add no text.
        String home = StartPath.textOf(main.findViewById(R.id.framelayout));
        assertTrue(home, home.contains("GBPUSD"));          // the watch-list strip
        assertTrue(home, home.contains("trading hours"));   // the stand-in's notices
        assertTrue(home, home.contains("Dow Jones 30"));    // the movers ranking
        HomeFragment homeTab = StartPath.dialog(main, HomeFragment.class);
        MineFragment mineTab = StartPath.dialog(main, MineFragment.class);
        // All tab fragments are added at start, and those not shown are hidden.
        assertTrue(mineTab.isHidden());
        main.findViewById(R.id.tab_mine_actv).performClick();
        runner.runFor(1_000);
        assertTrue(homeTab.isHidden());
        assertFalse(mineTab.isHidden());
        // Signed out, the mine tab shows its login prompt layout and hides the signed-in one.
        assertEquals(View.VISIBLE, mineTab.getView().findViewById(R.id.no_login_layout).getVisibility());
        assertEquals(View.GONE, mineTab.getView().findViewById(R.id.login_layout).getVisibility());
        main.findViewById(R.id.tab_home_aciv).performClick();
        runner.step();
        assertFalse(homeTab.isHidden());
        assertTrue(mineTab.isHidden());
        // market, follow and trade: each tab's page shows what the stand-in serves
        String[][] tabs = {{"market", "EURUSD"}, {"follow", "Alpha Gold"}, {"trade", main.getString(R.string.s_no_order)}};
        int[] ids = {R.id.tab_market_actv, R.id.tab_follow_actv, R.id.tab_trade_actv};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            // Copied to a local because the lambda cannot capture the changing loop index i.
            String want = tabs[i][1];
            assertTrue(tabs[i][0], AppRunner.until(() -> StartPath.textOf(main.findViewById(R.id.framelayout)).contains(want), 8_000));
        }
        assertTrue(homeTab.isHidden());
    }

    /** The server's event pop-ups show on the home tab and, once each is opened, on the mine and market tabs; a notice's button routes. */
    @Test
    public void eventPopUpsShowOnTheirTabs() throws Exception {
        // Three pop-ups are queued before the start; the assertions below show the first on home,
        // the second on mine and the image-only third on market.
        Backend.start().state.popUp(1, 1, "Spring campaign", "Trade gold this week", "", "0");
        Backend.start().state.popUp(4, 1, "Invite friends", "Earn a rebate", "", "1");
        Backend.start().state.popUp(2, 2, "", "", "https://static.example/img/event.png", "0");
        AppRunner runner = StartPath.toMain(0);
        StartPath.privacy(runner, true);
        MainActivity main = (MainActivity) runner.top();
        assertTrue(AppRunner.until(() -> StartPath.dialog(main, NotificationPopupDialog.class) != null, 8_000));
        View home = StartPath.dialog(main, NotificationPopupDialog.class).getView();
        assertEquals("Spring campaign", ((TextView) home.findViewById(R.id.title_actv)).getText().toString());
        TextView ok = home.findViewById(R.id.confirm_actv);
        // Jump type "0" gives the plain acknowledge label, while the mine pop-up's "1" gives a
        // view-details label.
        assertEquals(main.getString(R.string.s_i_konw_ok), ok.getText().toString());
        ok.performClick();
        runner.step();
        // After the step the dismissed pop-up is removed, so the lookup returns null.
        assertTrue(StartPath.dialog(main, NotificationPopupDialog.class) == null);
        main.findViewById(R.id.tab_mine_actv).performClick();
        // The mine pop-up appears only after its tab has been opened.
        assertTrue(AppRunner.until(() -> StartPath.dialog(main, NotificationPopupDialog.class) != null, 8_000));
        View mine = StartPath.dialog(main, NotificationPopupDialog.class).getView();
        assertEquals("Invite friends", ((TextView) mine.findViewById(R.id.title_actv)).getText().toString());
        TextView details = mine.findViewById(R.id.confirm_actv);
        assertEquals(main.getString(R.string.s_view_details), details.getText().toString());
        details.performClick();   // jump type 1: the trade tab
        runner.step();
        assertFalse(StartPath.dialog(main, TradeFragment.class).isHidden());
        // the market tab's pop-up is a picture
        main.findViewById(R.id.tab_market_actv).performClick();
        assertTrue(AppRunner.until(() -> StartPath.dialog(main, EventPopupDialog.class) != null, 8_000));
        ImageView picture = StartPath.dialog(main, EventPopupDialog.class).getView().findViewById(R.id.activity_aciv);
        // A BitmapDrawable shows that the image at the pop-up's URL was actually loaded.
        assertTrue(picture.getDrawable() instanceof BitmapDrawable);
        Backend.start().state.popUps.clear();
    }

    /** A notice pop-up that names no jump: its button reads "I know" and a tap just closes it, the main screen staying. */
    @Test
    public void popUpWithoutJumpTypeClosesOnItsButton() throws Exception {
        // A null last argument queues a pop-up without any jump type.
        Backend.start().state.popUp(1, 1, "Maintenance", "Servers restart on Sunday", "", null);
        try {
            AppRunner runner = StartPath.toMain(0);
            StartPath.privacy(runner, true);
            MainActivity main = (MainActivity) runner.top();
            assertTrue(AppRunner.until(() -> StartPath.dialog(main, NotificationPopupDialog.class) != null, 8_000));
            TextView ok = StartPath.dialog(main, NotificationPopupDialog.class).getView().findViewById(R.id.confirm_actv);
            assertEquals(main.getString(R.string.s_i_konw_ok), ok.getText().toString());
            ok.performClick();
            runner.step();
            assertTrue(StartPath.dialog(main, NotificationPopupDialog.class) == null);
            assertFalse(main.isFinishing());
        } finally {
            Backend.start().state.popUps.clear();
        }
    }

    @Test
    public void mineShowsTheSignedInUser() throws Exception {
        AppRunner runner = StartPath.toMain(0);
        StartPath.privacy(runner, true);
        MainActivity main = (MainActivity) runner.top();
        main.findViewById(R.id.tab_mine_actv).performClick();
        runner.runFor(1_000);
        MineFragment mineTab = StartPath.dialog(main, MineFragment.class);
        assertEquals(View.VISIBLE, mineTab.getView().findViewById(R.id.no_login_layout).getVisibility());

        FundsSession.login();
        // Signing in while the main screen runs; 3 seconds let the mine tab refresh into its
        // signed-in layout.
        runner.runFor(3_000);
        assertEquals(View.GONE, mineTab.getView().findViewById(R.id.no_login_layout).getVisibility());
        assertEquals(View.VISIBLE, mineTab.getView().findViewById(R.id.login_layout).getVisibility());
        String name = ((TextView) mineTab.getView().findViewById(R.id.anim_name_actv)).getText().toString();
        assertTrue(name, name.startsWith("User"));
        // After a deposit, a return to the tab shows the balance, the equity and the points the server gives for it
        FundsSession.verify();
        FundsSession.deposit("500");
        // Leaving the tab and returning makes it fetch the account figures again after the
        // deposit.
        main.findViewById(R.id.tab_home_aciv).performClick();
        runner.step();
        main.findViewById(R.id.tab_mine_actv).performClick();
        View mine = mineTab.getView();
        // Figures are shown with two decimals, so the 500 deposit reads "500.00".
        assertTrue(AppRunner.until(() -> "500.00".equals(text(mine, R.id.balance_num_actv)), 8_000));
        assertEquals("500.00", text(mine, R.id.net_value_num_actv));
        // With no open positions the floating profit is zero and equity equals balance.
        assertEquals("0.00", text(mine, R.id.floating_profit_num_actv));
        assertEquals(View.GONE, mine.findViewById(R.id.rebate_num_actv).getVisibility());   // no rebate yet: the link to earn one
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rebate_go_actv).getVisibility());
        // Points are formatted through s_points; here they equal the deposited 500.
        assertTrue(AppRunner.until(() -> main.getString(R.string.s_points, "500").equals(text(mine, R.id.login_point_actv)), 8_000));
        assertEquals("Silver", text(mine, R.id.login_level_actv));
    }

    /** A big-V module on the mine tab draws its divider under every row but the last. */
    @Test
    public void mineBigVModuleDividesItsRows() throws Exception {
        AppRunner runner = StartPath.toMain(0);
        StartPath.privacy(runner, true);
        MineFragment mineTab = StartPath.dialog(runner.top(), MineFragment.class);
        // Gson's fromJson(String) reads leniently, so unquoted keys and single quotes parse,
        // giving a module of type 2 with rows "A" and "B".
        mineTab.showAppModuleEntity(new Gson().fromJson("{data:{moduleType:2,list:[{title:'A'},{title:'B'}]}}", AppModuleEntity.class));
        RecyclerView rows = mineTab.getView().findViewById(R.id.big_v_rv);
        // A RecyclerView creates its view holders only during layout, so it is measured at 1080
        // wide and at most 1920 high, then laid out.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.line_view).getVisibility());
        // The last row, position 1 of 2, has its divider gone.
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.line_view).getVisibility());
    }

    /**
     * Casts the found view to TextView, so the id must name one that is present under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
