/*
 * Robolectric tests that drive the app's real screens against the Backend server started for each
 * test, with a session logged in through FundsSession, covering feedback with an attached image,
 * its notice and records, coupon tabs, and the rebate page. Every activity is opened through
 * open(), which runs the full setup lifecycle and records its controller so tearDown can end each
 * one. Asynchronous loads are awaited with AppRunner.until wrapped in assertTrue, so a condition
 * not met within its millisecond limit fails the test, while AppRunner.idle gives pending work a
 * fixed time.
 */
package com.melmero.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.mvp.ui.activity.CouponActivity;
import com.melmero.advance.mvp.ui.activity.RebateActivity;
import com.melmero.advance.mvp.ui.activity.WebCommonActivity;
import com.melmero.advance.mvp.ui.activity.FeebackActivity;
import com.melmero.advance.mvp.ui.activity.FeedbackRecordListActivity;
import com.melmero.advance.mvp.ui.activity.NotificationsActivity;
import com.melmero.advance.mvp.ui.fragment.NotificationsListFragment;
import com.melmero.advance.mvp.ui.fragment.CouponListFragment;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Feedback with images and its records, coupons, rebate and the invite code against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndCouponJobsTest {
    /**
     * Controllers of every activity opened through open(); tearDown walks this list, so an
     * activity built any other way would not be torn down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Runs before each test, so every test starts with Backend.start() and a fresh
     * FundsSession.login().
     */
    @Before
    public void setUp() {
        Backend.start();
        FundsSession.login();
    }

    @After
    public void tearDown() {
        // Pause, stop, then destroy, in lifecycle order, for every opened activity, including ones
        // the test already saw finishing.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /**
     * buildActivity(...).setup() runs create, start, post-create, resume and visible before the
     * activity is returned.
     */
    private <T extends Activity> T open(Class<T> cls) {
        ActivityController<T> c = Robolectric.buildActivity(cls).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Row count of a list whose adapter must already be a BaseQuickAdapter; called before the
     * adapter is set, the cast yields null and getData() throws, which is why the tests call it
     * only inside until-conditions that retry or after a wait.
     */
    private static int rows(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /** Feedback sent with a picked image closes the form and shows up in the records. */
    @Test
    public void feedbackWithImage() throws Exception {
        // Both permissions are granted up front; the test then expects the image tap to start the
        // picker directly.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        FeebackActivity a = open(FeebackActivity.class);
        AppRunner.idle(300);
        RecyclerView images = a.findViewById(R.id.img_rv);
        // Position 0 of the image grid is the tile whose tap starts the picker.
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_aciv).performClick();
        AppRunner.idle(200);
        // Taking the started-for-result intent keeps its request code, which receiveResult below
        // needs to route the result back to the form.
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), pick.intent.getComponent().getClassName());

        // An 8x8 PNG written to the cache directory is the file handed back as the picked image.
        File shot = new File(a.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(shot.getPath());
        // Delivers RESULT_OK with the one path under the picker's selection-path extra, as the
        // picker would return it.
        Shadows.shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
        // Two rows after one picked path: the picked image now sits next to the tile tapped above.
        assertEquals(2, rows(images));

        ((TextView) a.findViewById(R.id.suggest_et)).setText("The chart stops after a while");
        a.findViewById(R.id.commit_sb).performClick();
        // The form finishing itself is the sign that the submit went through.
        assertTrue(AppRunner.until(a::isFinishing, 5000));

        // the message centre's notice of it shows the feedback, and a tap on that opens the records
        NotificationsActivity messages = open(NotificationsActivity.class);
        // NewsJobsTest helpers reach the list inside the NotificationsListFragment page of the
        // message centre.
        RecyclerView notices = NewsJobsTest.list(NewsJobsTest.page(messages, NotificationsListFragment.class));
        assertTrue(AppRunner.until(() -> rows(notices) > 0, 5000));
        NewsJobsTest.tap(notices, 0, R.id.user_content_cl);
        // The notice's content row carries the exact suggestion text typed into the feedback form.
        assertEquals("The chart stops after a while", ((TextView) notices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_content_actv)).getText().toString());
        // Robolectric only records the started intent and never launches it, so the records screen
        // is opened by hand next.
        assertEquals(FeedbackRecordListActivity.class.getName(), Shadows.shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        FeedbackRecordListActivity records = open(FeedbackRecordListActivity.class);
        // Exactly one record: the feedback sent earlier in this test.
        assertTrue(AppRunner.until(() -> rows(records.getmRecyclerView()) == 1, 5000));
    }

    /** The available tab lists the new user's coupon, the used tab none. */
    @Test
    public void couponsByStatus() {
        // Three coupon tabs are expected: the available one first, the used one second.
        CouponActivity a = open(CouponActivity.class);
        List<CouponListFragment> tabs = new ArrayList<>();
        // The tab list is rebuilt on each check because the fragments attach after the activity's
        // setup; it passes only once all three exist and the first has its view.
        assertTrue(AppRunner.until(() -> {
            tabs.clear();
            for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof CouponListFragment) tabs.add((CouponListFragment) f);
            return tabs.size() == 3 && tabs.get(0).getView() != null;
        }, 5000));
        // One row in the first tab, the single coupon of a new user.
        assertTrue(AppRunner.until(() -> rows(tabs.get(0).getView().findViewById(R.id.recycler_view)) == 1, 5000));
        // Checked once with no wait, once the first tab has loaded.
        assertEquals(0, rows(tabs.get(1).getView().findViewById(R.id.recycler_view)));
    }

    /** With no rebate yet the personal card shows its tips and opens the member-rank page; the friend card hides. */
    @Test
    public void rebateWithoutCommission() {
        // The rebate page's link comes from the app info, so the test waits until the link map
        // holds the member-rank key before opening it.
        PublicRequestManager.requestAppInfo();
        assertTrue(AppRunner.until(() -> PublicRequestManager.getLinkMap().containsKey("MemberCenter_Rank_JumpPath"), 3000));
        RebateActivity a = open(RebateActivity.class);
        // Hiding the friend card marks the page's data as loaded.
        assertTrue(AppRunner.until(() -> a.findViewById(R.id.friend_trade_reate_bg_actv).getVisibility() == View.GONE, 5000));
        assertEquals(View.VISIBLE, a.findViewById(R.id.personal_trade_reate_tips_actv).getVisibility());
        a.findViewById(R.id.personal_trade_reate_bg_actv).performClick();
        Intent web = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(WebCommonActivity.class.getName(), web.getComponent().getClassName());
        // The web screen's mWebUrl extra must carry the member-rank key's link.
        assertTrue(web.getStringExtra("mWebUrl").contains("MemberCenter_Rank_JumpPath"));
    }
}
