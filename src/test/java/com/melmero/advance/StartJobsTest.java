package com.melmero.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.util.MyBase64;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.activity.MainActivity;
import com.melmero.advance.mvp.ui.dialog.EventPopupDialog;
import com.melmero.advance.mvp.ui.dialog.NotificationPopupDialog;
import com.melmero.advance.mvp.ui.fragment.HomeFragment;
import com.melmero.advance.mvp.ui.fragment.MineFragment;
import com.melmero.advance.mvp.ui.fragment.TradeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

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
        assertTrue(home, home.contains("GBPUSD"));          // the watch-list strip
        assertTrue(home, home.contains("trading hours"));   // the stand-in's notices
        assertTrue(home, home.contains("Dow Jones 30"));    // the movers ranking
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
        // market, follow and trade: each tab's page shows what the stand-in serves
        String[][] tabs = {{"market", "EURUSD"}, {"follow", "Alpha Gold"}, {"trade", main.getString(R.string.s_no_order)}};
        int[] ids = {R.id.tab_market_actv, R.id.tab_follow_actv, R.id.tab_trade_actv};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            String want = tabs[i][1];
            assertTrue(tabs[i][0], AppRunner.until(() -> StartPath.textOf(main.findViewById(R.id.framelayout)).contains(want), 8_000));
        }
        assertTrue(homeTab.isHidden());
    }

    /** J7: the server's event pop-ups show on the home tab and, once each is opened, on the mine and market tabs; a notice's button routes. */
    @Test
    public void eventPopUpsShowOnTheirTabs() throws Exception {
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
        assertEquals(main.getString(R.string.s_i_konw_ok), ok.getText().toString());
        ok.performClick();
        runner.step();
        assertTrue(StartPath.dialog(main, NotificationPopupDialog.class) == null);
        main.findViewById(R.id.tab_mine_actv).performClick();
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
        assertTrue(picture.getDrawable() instanceof BitmapDrawable);
        Backend.start().state.popUps.clear();
    }

    @Test
    public void mineShowsTheSignedInUser() throws Exception {
        Backend b = Backend.start();
        AppRunner runner = StartPath.toMain(0);
        StartPath.privacy(runner, true);
        MainActivity main = (MainActivity) runner.top();
        main.findViewById(R.id.tab_mine_actv).performClick();
        runner.runFor(1_000);
        MineFragment mineTab = StartPath.dialog(main, MineFragment.class);
        assertEquals(View.VISIBLE, mineTab.getView().findViewById(R.id.no_login_layout).getVisibility());

        Map<String, String> code = new HashMap<>();
        code.put("phone", String.valueOf(MyBase64.encode("13800000053".getBytes())));
        code.put("smsType", "31");
        code.put("mobileAreaCode", "86");
        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetVerifyCode(code).blockingFirst();
        Map<String, String> login = new HashMap<>();
        login.put("phone", code.get("phone"));
        login.put("vcode", b.lastCode("13800000053"));
        login.put("mobileAreaCode", "86");
        login.put("countryId", "1");
        String token = NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestLoginVcode(login).blockingFirst().getData().getUserToken();
        UserInfoManager.isLogin(token, 0, false);
        runner.runFor(3_000);
        assertEquals(View.GONE, mineTab.getView().findViewById(R.id.no_login_layout).getVisibility());
        assertEquals(View.VISIBLE, mineTab.getView().findViewById(R.id.login_layout).getVisibility());
        String name = ((TextView) mineTab.getView().findViewById(R.id.anim_name_actv)).getText().toString();
        assertTrue(name, name.startsWith("User"));
    }
}
