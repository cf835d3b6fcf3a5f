package com.melmero.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.activity.ChangeThemeActivity;
import com.melmero.advance.mvp.ui.activity.LanguageChangeListActivity;
import com.melmero.advance.mvp.ui.activity.MainActivity;
import com.melmero.advance.mvp.ui.activity.SetCenterActivity;
import com.melmero.advance.mvp.ui.dialog.UpdateDialog;
import com.melmero.advance.mvp.ui.fragment.MineFragment;
import com.module.common.uimode.UIModeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Settings centre, theme, language and the update check against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private String phone;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        Backend.start().state.versionNo = "1.5.5";
        phone = SettingsSession.login();
    }

    /** Closes the screens a test opened, so no later theme switch reaches them. */
    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** J42: from the mine tab to the settings centre; the cache size shows; log out returns to the logged-out mine tab. */
    @Test
    public void logOut() throws Exception {
        AppRunner runner = StartPath.toMain(0);
        StartPath.privacy(runner, true);
        MainActivity main = (MainActivity) runner.top();
        main.findViewById(R.id.tab_mine_actv).performClick();
        MineFragment mine = StartPath.dialog(main, MineFragment.class);
        assertTrue(AppRunner.until(() -> mine.getView().findViewById(R.id.login_layout).getVisibility() == View.VISIBLE, 8000));
        mine.getView().findViewById(R.id.set_actv).performClick();
        runner.runUntil(SetCenterActivity.class, 3000);
        SetCenterActivity a = (SetCenterActivity) runner.top();
        assertTrue(AppRunner.until(() -> text(a, R.id.cache_size_actv).endsWith("M"), 8000));
        a.findViewById(R.id.logout_actv).performClick();
        runner.runUntil(MainActivity.class, 3000);
        assertFalse(UserInfoManager.isLogin());
        assertTrue(AppRunner.until(() -> mine.getView().findViewById(R.id.no_login_layout).getVisibility() == View.VISIBLE, 8000));
        assertEquals(View.GONE, mine.getView().findViewById(R.id.login_layout).getVisibility());
    }

    /** J43: the night theme chosen from the settings centre re-skins the screens below it: the settings centre, and the main screen once back on it. */
    @Test
    public void nightTheme() throws Exception {
        AppRunner runner = StartPath.toMain(0);
        StartPath.privacy(runner, true);
        MainActivity main = (MainActivity) runner.top();
        View mainRoot = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        int mainDay = ((ColorDrawable) mainRoot.getBackground()).getColor();
        main.findViewById(R.id.tab_mine_actv).performClick();
        runner.step();
        StartPath.dialog(main, MineFragment.class).getView().findViewById(R.id.set_actv).performClick();
        runner.runUntil(SetCenterActivity.class, 3000);
        SetCenterActivity set = (SetCenterActivity) runner.top();
        assertEquals(set.getString(R.string.s_light_color), text(set, R.id.change_theme_actv));
        TextView row = set.findViewById(R.id.clear_cache_title_actv);
        int day = row.getCurrentTextColor();
        set.findViewById(R.id.change_theme_actv).performClick();
        runner.runUntil(ChangeThemeActivity.class, 3000);
        runner.top().findViewById(R.id.dark_aciv).performClick();
        runner.step();
        assertTrue(UIModeUtil.isNightMode(set));
        assertEquals(set.getString(R.string.s_dark_color), text(set, R.id.change_theme_actv));
        assertNotEquals(day, row.getCurrentTextColor());
        assertEquals(set.getColor(R.color.text1), row.getCurrentTextColor());
        runner.top().finish();
        runner.step();
        set.finish();
        runner.runUntil(MainActivity.class, 3000);
        assertNotEquals(mainDay, ((ColorDrawable) mainRoot.getBackground()).getColor());
        assertEquals(main.getColor(R.color.bg2), ((ColorDrawable) mainRoot.getBackground()).getColor());
    }

    /** J44: a new language is sent to the server and kept for the next start. */
    @Test
    public void changeLanguage() {
        LanguageChangeListActivity list = open(LanguageChangeListActivity.class, null);
        AppRunner.idle(200);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title_actv).performClick();
        assertTrue(list.isFinishing());
        assertTrue(AppRunner.until(() -> "cn".equals(Backend.start().state.lang(phone)), 3000));
        SetCenterActivity set = open(SetCenterActivity.class, null);
        assertTrue(SetManager.isZh());
        assertEquals(set.getString(R.string.s_cn), text(set, R.id.language_actv));
    }

    /** J54: a newer version on the server marks the version row; a tap opens the update dialog. */
    @Test
    public void updateOffered() {
        Backend.start().state.versionNo = "9.9.9";
        Backend.start().state.downloadLink = "https://download.example/app.apk";
        SetCenterActivity a = open(SetCenterActivity.class, null);
        assertTrue(AppRunner.until(() -> text(a, R.id.version_actv).equals(a.getString(R.string.s_has_new_version)), 4000));
        a.findViewById(R.id.version_actv).performClick();
        assertTrue(AppRunner.until(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UpdateDialog), 3000));
    }
}
