/*
 * Exercises the settings centre, the theme switch, the language change and the update check
 * against the Backend's version fields. setUp puts the server at "1.5.5" and logs in, so no update
 * is offered unless a test raises versionNo; tearDown puts all the update fields back. Screens
 * come either from open(), which keeps their ActivityControllers so tearDown can destroy them, or
 * from AppRunner navigation from the main screen. UpdateManager is a singleton reached through
 * getInstance, so it is released after each test before the next one checks again.
 */
package com.melmero.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UpdateManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.activity.ChangeThemeActivity;
import com.melmero.advance.mvp.ui.activity.LanguageChangeListActivity;
import com.melmero.advance.mvp.ui.activity.MainActivity;
import com.melmero.advance.mvp.ui.activity.SetCenterActivity;
import com.melmero.advance.mvp.ui.dialog.UpdateDialog;
import com.melmero.advance.mvp.ui.fragment.MineFragment;
import com.module.common.rxbus.RxBus;
import com.module.common.uimode.UIModeUtil;
import com.module.common.util.ActivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Settings centre, theme, language and the update check against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * The logged-in number, used to read which language the server has stored for this user.
     */
    private String phone;
    /**
     * Controllers from open(), destroyed in tearDown so a later theme or language change cannot
     * reach their activities.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // Set before login so the first version check already sees a server version that is no
        // newer.
        Backend.start().state.versionNo = "1.5.5";
        phone = FundsSession.login();
    }

    /** Closes the screens a test opened, so no later theme switch reaches them. */
    @After
    public void tearDown() {
        // The singleton UpdateManager keeps its state between tests, so it is released before the
        // server fields are put back.
        UpdateManager.getInstance().relase();
        Backend.start().state.versionNo = "1.5.5";
        Backend.start().state.downloadLink = "";
        Backend.start().state.forcedUpdate = 0;
        // Takes each opened activity through pause, stop and destroy in lifecycle order.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        // setup() runs create, start and resume. A null intent is accepted here, and the tests
        // pass null.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** From the mine tab to the settings centre; the cache size shows; log out returns to the logged-out mine tab. */
    @Test
    public void logOut() throws Exception {
        AppRunner runner = StartPath.toMain(0);
        StartPath.privacy(runner, true);
        MainActivity main = (MainActivity) runner.top();
        main.findViewById(R.id.tab_mine_actv).performClick();
        MineFragment mine = StartPath.dialog(main, MineFragment.class);
        // setUp logged in, so the mine tab shows its login layout once the user data arrives.
        assertTrue(AppRunner.until(() -> mine.getView().findViewById(R.id.login_layout).getVisibility() == View.VISIBLE, 8000));
        mine.getView().findViewById(R.id.set_actv).performClick();
        runner.runUntil(SetCenterActivity.class, 3000);
        SetCenterActivity a = (SetCenterActivity) runner.top();
        // The cache size is computed asynchronously and is written with an "M" suffix.
        assertTrue(AppRunner.until(() -> text(a, R.id.cache_size_actv).endsWith("M"), 8000));
        a.findViewById(R.id.logout_actv).performClick();
        runner.runUntil(MainActivity.class, 3000);
        // Logging out returns to the same main screen, whose mine fragment then switches to the
        // logged-out layout.
        assertFalse(UserInfoManager.isLogin());
        assertTrue(AppRunner.until(() -> mine.getView().findViewById(R.id.no_login_layout).getVisibility() == View.VISIBLE, 8000));
        assertEquals(View.GONE, mine.getView().findViewById(R.id.login_layout).getVisibility());
    }

    /** The night theme chosen from the settings centre re-skins the screens below it: the settings centre, and the main screen once back on it. */
    @Test
    public void nightTheme() throws Exception {
        AppRunner runner = StartPath.toMain(0);
        StartPath.privacy(runner, true);
        MainActivity main = (MainActivity) runner.top();
        View mainRoot = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        // Saves the day background colour of the main root so it can be compared after the switch.
        int mainDay = ((ColorDrawable) mainRoot.getBackground()).getColor();
        main.findViewById(R.id.tab_mine_actv).performClick();
        // Lets the mine fragment attach after the tab click, before its view is used.
        runner.step();
        StartPath.dialog(main, MineFragment.class).getView().findViewById(R.id.set_actv).performClick();
        runner.runUntil(SetCenterActivity.class, 3000);
        SetCenterActivity set = (SetCenterActivity) runner.top();
        assertEquals(set.getString(R.string.s_light_color), text(set, R.id.change_theme_actv));
        TextView row = set.findViewById(R.id.clear_cache_title_actv);
        // Saves the row's day text colour. The same view object is checked after the switch, so
        // the change must come from a re-skin of the view in place.
        int day = row.getCurrentTextColor();
        set.findViewById(R.id.change_theme_actv).performClick();
        runner.runUntil(ChangeThemeActivity.class, 3000);
        runner.top().findViewById(R.id.dark_aciv).performClick();
        runner.step();
        // The settings centre below ChangeThemeActivity must already be in night mode one step
        // after the tap.
        assertTrue(UIModeUtil.isNightMode(set));
        assertEquals(set.getString(R.string.s_dark_color), text(set, R.id.change_theme_actv));
        assertNotEquals(day, row.getCurrentTextColor());
        // getColor on the night-mode activity resolves text1 to its night value, which the row
        // must now use.
        assertEquals(set.getColor(R.color.text1), row.getCurrentTextColor());
        runner.top().finish();
        runner.step();
        // Finishes the theme screen first and then the settings centre, so control comes back down
        // to the main screen.
        set.finish();
        runner.runUntil(MainActivity.class, 3000);
        assertNotEquals(mainDay, ((ColorDrawable) mainRoot.getBackground()).getColor());
        assertEquals(main.getColor(R.color.bg2), ((ColorDrawable) mainRoot.getBackground()).getColor());
    }

    /**
     * A new language is sent to the server and kept for the next start. Chosen from the settings (from the
     * launcher on), Malay names the restarted main screen's tabs in Malay, the market tab open; English again in English.
     */
    @Test
    public void changeLanguage() throws Exception {
        LanguageChangeListActivity list = open(LanguageChangeListActivity.class, null);
        // Gives the list time to lay out; findViewHolderForAdapterPosition returns null for rows
        // not yet bound.
        AppRunner.idle(200);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // Row 1 is the language the server then stores as "cn".
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title_actv).performClick();
        assertTrue(list.isFinishing());
        // The server is told asynchronously, so the test polls the State for the stored value.
        assertTrue(AppRunner.until(() -> "cn".equals(Backend.start().state.lang(phone)), 3000));
        SetCenterActivity set = open(SetCenterActivity.class, null);
        // A settings centre opened afterwards reads the new choice from SetManager and shows the
        // matching label.
        assertTrue(SetManager.isZh());
        assertEquals(set.getString(R.string.s_cn), text(set, R.id.language_actv));

        AppRunner runner = StartPath.toMain(0);
        StartPath.privacy(runner, true);
        for (int row : new int[]{2, 0}) {   // Malay, then English again
            MainActivity main = (MainActivity) runner.top();
            main.findViewById(R.id.tab_mine_actv).performClick();
            runner.step();
            StartPath.dialog(main, MineFragment.class).getView().findViewById(R.id.set_actv).performClick();
            runner.runUntil(SetCenterActivity.class, 3000);
            SetCenterActivity settings = (SetCenterActivity) runner.top();
            settings.findViewById(R.id.language_actv).performClick();
            runner.runUntil(LanguageChangeListActivity.class, 3000);
            LanguageChangeListActivity languages = (LanguageChangeListActivity) runner.top();
            RecyclerView rows = languages.findViewById(R.id.recycler_view);
            rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.title_actv).performClick();
            runner.step();
            // The language list's result is handed back to the settings centre by hand, because
            // Robolectric does not deliver results across activities itself.
            shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                    shadowOf(languages).getResultCode(), shadowOf(languages).getResultIntent());
            main.finish();   // the restart clears the task (FLAG_ACTIVITY_CLEAR_TASK), which the host leaves to us
            settings.finish();
            runner.step();   // the host opens the last started first: the settings again, then the restarted main screen
            ((SetCenterActivity) runner.top()).finish();   // back from them
            runner.runUntil(MainActivity.class, 3000);
            MainActivity restarted = (MainActivity) runner.top();
            restarted.findViewById(R.id.tab_market_actv).performClick();
            runner.runFor(1000);
            // Row 2 must label the market tab "Pasaran" and row 0 must label it "Markets".
            assertEquals(row == 2 ? "Pasaran" : "Markets", text(restarted, R.id.tab_market_actv));
        }
    }

    /**
     * A newer version on the server marks the version row; a tap opens the update dialog, whose button downloads
     * the server's file and, signed as the installed app, installs it through the FileProvider. A forced update offers
     * no "later" and stays on back; a download signed otherwise is deleted, not installed.
     */
    @Test
    public void updateOffered() throws Exception {
        // A newer version and a download link make the settings centre offer an update.
        Backend.start().state.versionNo = "9.9.9";
        Backend.start().state.downloadLink = "https://download.example/app.apk";
        SetCenterActivity a = open(SetCenterActivity.class, null);
        PackageManager pm = a.getPackageManager();
        Signature ours = new Signature("0a0b");
        // Gives the installed package a signature so the downloaded archive can be compared with
        // it.
        shadowOf(pm).getInternalMutablePackageInfo(a.getPackageName()).signatures = new Signature[]{ours};
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());   // as on a device: Download lies in external storage
        File apk = new File(ReflectionHelpers.<String>callInstanceMethod(UpdateManager.getInstance(), "buildApkPath",
                ReflectionHelpers.ClassParameter.from(Context.class, a)));   // the app's own download path
        // The archive info is registered at the exact path the app will download to, with the same
        // signature, so the first download counts as signed like the installed app.
        PackageInfo archive = new PackageInfo();
        archive.packageName = a.getPackageName();
        archive.signatures = new Signature[]{ours};
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

        UpdateDialog dialog = update(a);
        View v = dialog.getView();
        // The normal button starts the download and switches the dialog to its progress layout.
        v.findViewById(R.id.normal_update_sb).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.updating_layout).getVisibility());
        // Waits for the install intent; started() throws away other started intents while it
        // polls.
        Intent install = started(Intent.ACTION_VIEW);
        assertEquals("com.melmero.advance.fileprovider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The downloaded file must hold exactly the body served for app.apk.
        assertEquals("PK apk app.apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // After the install intent the dialog is no longer added.
        assertFalse(dialog.isAdded());

        Backend.start().state.forcedUpdate = 1;
        // The same archive object is changed in place, so the next download at that path is seen
        // with a different signature.
        archive.signatures = new Signature[]{new Signature("0c0d")};
        // A fresh settings centre makes a new version check, this time answered with forcedUpdate
        // 1.
        SetCenterActivity again = open(SetCenterActivity.class, null);
        UpdateDialog forced = update(again);
        View f = forced.getView();
        assertEquals(View.GONE, f.findViewById(R.id.normal_update_layout).getVisibility());
        assertEquals(View.VISIBLE, f.findViewById(R.id.force_update_layout).getVisibility());
        // A forced update ignores back, so the dialog is still showing after the looper idles.
        forced.getDialog().onBackPressed();
        AppRunner.idle(200);
        assertTrue(forced.getDialog().isShowing());
        f.findViewById(R.id.force_update_sb).performClick();
        NotificationManager nm = a.getSystemService(NotificationManager.class);
        String error = a.getString(R.string.s_download_error);
        // The failure is reported as notification 100, titled with the download-error string, not
        // by an install.
        assertTrue(AppRunner.until(() -> shadowOf(nm).getNotification(100) != null
                && error.equals(shadowOf(nm).getNotification(100).extras.getString(Notification.EXTRA_TITLE)), 8000));
        // The rejected file is deleted and no install intent is started.
        assertFalse(apk.exists());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A server version whose last segment has two digits (1.5.10 over the installed 1.5.5) marks the version row as a new version. */
    @Test
    public void twoDigitVersionSegmentIsNewer() throws Exception {
        Backend.start().state.versionNo = "1.5.10";
        Backend.start().state.downloadLink = "https://download.example/app.apk";
        SetCenterActivity a = open(SetCenterActivity.class, null);
        String offered = a.getString(R.string.s_has_new_version);
        // The result of until is not checked here; the assertEquals below reports the text
        // actually shown.
        AppRunner.until(() -> text(a, R.id.version_actv).equals(offered), 4000);
        // Compared as plain strings, "1.5.10" would sort below "1.5.5" because the character 1
        // sorts before 5. The segment 10 must instead be read as a number greater than 5.
        assertEquals(offered, text(a, R.id.version_actv));
    }

    /** On a later start, privacy accepted on the first, a newer version on the server shows the update dialog once over the main screen. */
    @Test
    public void laterStartOffersTheUpdateOnce() throws Exception {
        List<String> checked = new ArrayList<>();   // the first start's update check, answered with no newer version, asks for the pop-ups
        // Subscribes with the test as its tag, so the unregister below removes exactly this
        // callback.
        RxBus.getDefault().subscribe(this, "tag_main_tab_page_getpopup", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                checked.add(s);
            }
        });
        AppRunner first = StartPath.toMain(0);
        StartPath.privacy(first, true);
        // Waits until the first start's update check has answered and asked for the pop-ups,
        // before the server version is raised.
        AppRunner.await(() -> !checked.isEmpty());
        // Unregistering stops later events from reaching the list.
        RxBus.getDefault().unregister(this);
        // Raised only after the first check, so only the later start finds a newer version.
        Backend.start().state.versionNo = "9.9.9";
        Backend.start().state.downloadLink = "https://download.example/app.apk";
        // exitApplication finishes every activity, and step lets the first runner process that
        // before the new launch.
        ActivityManager.exitApplication();
        first.step();
        AppRunner later = AppRunner.launch(MainActivity.class, 20_000);
        MainActivity main = (MainActivity) later.top();
        List<UpdateDialog> shown = new ArrayList<>();
        AppRunner.await(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UpdateDialog));
        later.runFor(3_000);   // both update checks have answered
        main.getSupportFragmentManager().getFragments().forEach(f -> { if (f instanceof UpdateDialog) shown.add((UpdateDialog) f); });
        // Collecting every UpdateDialog in the fragment manager shows whether the two checks
        // produced one dialog or two.
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).getDialog().isShowing());
    }

    /** Taps the version row once it tells of a new version and returns the update dialog it opens. */
    private static UpdateDialog update(SetCenterActivity a) {
        // The version row first needs its check answered; until then a tap would not open the
        // dialog.
        assertTrue(AppRunner.until(() -> text(a, R.id.version_actv).equals(a.getString(R.string.s_has_new_version)), 4000));
        a.findViewById(R.id.version_actv).performClick();
        // A one-element array lets the lambda store the dialog it finds, since captured locals
        // must be effectively final.
        UpdateDialog[] d = new UpdateDialog[1];
        // Waits for the dialog's view as well, because the fragment is added before its view is
        // created.
        assertTrue(AppRunner.until(() -> (d[0] = (UpdateDialog) a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UpdateDialog).findFirst().orElse(null)) != null && d[0].getView() != null, 3000));
        return d[0];
    }

    /** The next activity the app started with that action, waiting for it a while. */
    private static Intent started(String action) {
        Intent[] found = new Intent[1];
        assertTrue(AppRunner.until(() -> {
            // getNextStartedActivity takes each recorded intent off the queue, so intents with
            // other actions are dropped while the loop polls. A match stays in found[0] once it is
            // seen.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && action.equals(i.getAction())) found[0] = i;
            return found[0] != null;
        }, 8000));
        return found[0];
    }
}
