/*
 * Drives the app's entry points other than the launcher. These are a push message handled by
 * PushHandlerActivity, the JavaScript bridge of WebCommonActivity that opens the article share
 * dialog, sharing to another app with its report on return, and the PDF and customer-service pages
 * that PublicRequestManager opens. Each test starts the Backend first. The @After method clears
 * the login, any pending share type and FileProvider's static cache, since all of them otherwise
 * survive into the next test in the same process. Screens that another screen starts are rebuilt
 * from their recorded intents, and asynchronous results are awaited by polling.
 */
package com.melmero.advance;

import static com.melmero.advance.AppRunner.await;
import static com.melmero.advance.NewsJobsTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.jpush.PushHandlerActivity;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.activity.DiscoverActivity;
import com.melmero.advance.mvp.ui.activity.LoginWithMobileVerifyActivity;
import com.melmero.advance.mvp.ui.activity.MainActivity;
import com.melmero.advance.mvp.ui.activity.SplashActivity;
import com.melmero.advance.mvp.ui.activity.WebCommonActivity;
import com.melmero.advance.mvp.ui.activity.WebProtogenesisActivity;
import com.melmero.advance.mvp.ui.dialog.ArticleShareDialog;
import com.melmero.advance.mvp.ui.dialog.NewsFlashShareSuccessDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.IntSupplier;

import backend.Backend;

/** Push routing, share dialogs and in-app web pages and the PDF viewer. */
@RunWith(RobolectricTestRunner.class)
public class PushAndWebJobsTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void logOut() {
        // Signs out so no user carries over into the next test.
        UserInfoManager.loginOut();
        PublicRequestManager.setShareType(0);   // a share left pending would be reported by the next start of the app
        // FileProvider keeps the folders of the first test that shared a picture, and each test has its own
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** A signed-in user taps a push: the handler starts the app through the splash screen; the main screen then opens the screen of the push's path, once, and reports the receipt. */
    @Test
    public void aPushMessageOpensTheScreenItsPathNames() throws Exception {
        login("13800000056");
        AppRunner first = StartPath.toMain(0);
        StartPath.privacy(first, true);
        // The first run reaches the main screen and is then closed, so the push finds the app no
        // longer in front.
        first.top().finish();
        first.step();

        Application app = RuntimeEnvironment.getApplication();
        // Started as a new task, like a tap from outside the app. The message carries the id "77"
        // and the path "3".
        app.startActivity(new Intent(app, PushHandlerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(PushHandlerActivity.PUSH_MSG, "{\"cid\":\"77\",\"title\":\"Markets\",\"pathObj\":{\"path\":\"3\"}}"));
        // A new runner follows the activities the push starts: splash, then main, then the screen
        // the test expects for path "3".
        AppRunner runner = new AppRunner();
        runner.runUntil(SplashActivity.class, 2_000);
        runner.runUntil(MainActivity.class, 10_000);
        runner.runUntil(DiscoverActivity.class, 2_000);
        // The Backend records the receipt under the push's id.
        await(() -> Backend.start().state.pushReceipts.contains("77"));

        // Closing that screen and running 1.5 s must land back on MainActivity, showing the push
        // is acted on only once.
        runner.top().finish();
        runner.runFor(1_500);
        assertTrue(String.valueOf(runner.top()), runner.top() instanceof MainActivity);
    }

    @Test
    public void anArticlePageSharesACardWithTheInviteQrCode() throws Exception {
        login("13800000055");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebCommonActivity.class).putExtra("mWebUrl", "https://news.example/a/1");
        WebCommonActivity web = Robolectric.buildActivity(WebCommonActivity.class, intent).setup().get();
        // The page's WebView is the first child of base_web_container.
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.base_web_container)).getChildAt(0);
        assertEquals("https://news.example/a/1", shadowOf(page).getLastLoadedUrl());
        // The object registered under "android" is called by reflection, as the page's JavaScript
        // would call it. setAccessible allows the call even when its class is not public.
        Object bridge = shadowOf(page).getJavascriptInterface("android");
        Method share = bridge.getClass().getMethod("shareActivity", String.class);
        share.setAccessible(true);
        share.invoke(bridge, "{\"type\":\"link\",\"params\":{\"id\":\"1\",\"status\":\"news\",\"label\":5,\"title\":\"Gold\",\"cover\":\"\",\"shareLink\":\"https://news.example/a/1?s=1\"}}");
        // The dialog is found by type; wait until its view exists before reading the QR image.
        await(() -> findDialog(web) != null && findDialog(web).getView() != null);
        ArticleShareDialog dialog = findDialog(web);
        ImageView qr = dialog.getView().findViewById(R.id.qr_aciv);
        // The QR image is set asynchronously.
        await(() -> qr.getDrawable() != null);

        // Storage permissions are granted so the share can write its picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.getView().findViewById(R.id.other_aciv).performClick();
        // Sharing starts a chooser wrapping an ACTION_SEND intent that carries a stream Uri.
        // shareType 104 marks the share as pending.
        await(() -> shadowOf(web).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(web).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(104, PublicRequestManager.shareType);
    }

    /** An article shared from its page's share button to another app is reported (type 104) once the app is back in front: the dialog shows, once, the points the stand-in answered (Services.SHARE_POINTS, 10), Points/My counts them, and a second share adds again. */
    @Test
    public void anArticleSharedToAnotherAppIsReportedOnReturn() throws Exception {
        FundsSession.login();
        // Reads the points through the same API call the mine tab uses; blockingFirst makes it
        // synchronous.
        IntSupplier points = () -> Integer.parseInt(NetWorkCfdManager.getNetWorkCfdManager().getActivityApis().requestMyPoints().blockingFirst().getData().getPoint());  // as the mine tab asks
        int before = points.getAsInt();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebCommonActivity.class).putExtra("mWebUrl", "https://news.example/a/2");
        ActivityController<WebCommonActivity> screen = Robolectric.buildActivity(WebCommonActivity.class, intent).setup();
        WebCommonActivity web = screen.get();
        Object bridge = shadowOf((WebView) ((ViewGroup) web.findViewById(R.id.base_web_container)).getChildAt(0)).getJavascriptInterface("android");
        Method article = bridge.getClass().getMethod("shareActivity", String.class);
        article.setAccessible(true);
        article.invoke(bridge, "{\"type\":\"link\",\"params\":{\"id\":\"2\",\"status\":\"news\",\"label\":6,\"title\":\"Oil\",\"cover\":\"\",\"shareLink\":\"https://news.example/a/2?s=1\"}}");
        View share = web.findViewById(R.id.toolbar_tv_right);
        // The page's share button becomes visible only after the bridge call above.
        await(() -> share.getVisibility() == View.VISIBLE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Runs twice to show each share adds 10 again: before + 10, then before + 20.
        for (int shares = 1; shares <= 2; shares++) {
            LoginJobsTest.click(share);
            await(() -> findDialog(web) != null && findDialog(web).getView() != null);
            LoginJobsTest.click(findDialog(web).getView().findViewById(R.id.other_aciv));
            await(() -> shadowOf(web).getNextStartedActivity() != null);   // the share sheet
            screen.pause().stop();                                        // another app takes the picture
            screen.restart().resume();                                    // and the person comes back
            // shareType returning to 0 means the pending share was reported once the screen
            // resumed.
            await(() -> PublicRequestManager.shareType == 0);
            // Idling gives any second success dialog time to appear before they are counted.
            AppRunner.idle(1000);
            List<NewsFlashShareSuccessDialog> shown = web.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof NewsFlashShareSuccessDialog).map(f -> (NewsFlashShareSuccessDialog) f).toList();
            assertEquals(1, shown.size());
            String des = ((TextView) shown.get(0).getView().findViewById(R.id.des_actv)).getText().toString();
            assertTrue(des, des.contains("10"));
            assertEquals(before + 10 * shares, points.getAsInt());
            // Dismissed so the next round counts only its own dialog.
            shown.get(0).dismiss();
        }
    }

    /**
     * Returns the first ArticleShareDialog in the activity's fragment manager, or null; callers
     * poll until it is not null.
     */
    static ArticleShareDialog findDialog(WebCommonActivity web) {
        for (androidx.fragment.app.Fragment f : web.getSupportFragmentManager().getFragments()) {
            if (f instanceof ArticleShareDialog) return (ArticleShareDialog) f;
        }
        return null;
    }

    @Test
    public void aPdfLinkOpensInTheBundledViewerPage() throws Exception {
        PublicRequestManager.requestAppInfo();
        // The app info must load first, so that the key Register_Agreement has a link.
        await(() -> PublicRequestManager.existLink("Register_Agreement"));
        LoginWithMobileVerifyActivity from = Robolectric.buildActivity(LoginWithMobileVerifyActivity.class).setup().get();
        PublicRequestManager.toPDFWeb(from, "Agreement", "Register_Agreement");
        // toPDFWeb only records the start of WebProtogenesisActivity, which is built here from
        // that intent.
        Intent open = shadowOf(from).getNextStartedActivity();
        WebProtogenesisActivity viewer = Robolectric.buildActivity(WebProtogenesisActivity.class, open).setup().get();
        WebView page = viewer.findViewById(R.id.webView);
        String url = shadowOf(page).getLastLoadedUrl();
        // The viewer loads the bundled index.html with the PDF's https address after '?', ending
        // in the key.
        assertTrue(url, url.startsWith("file:///android_asset/index.html?https://") && url.endsWith("/Register_Agreement"));
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("index.html")) {
            // The "\A" delimiter makes Scanner read the whole asset as one token; the page reads
            // location.search, which is how the address after '?' reaches it.
            assertTrue(new Scanner(in).useDelimiter("\\A").next().contains("location.search"));
        }
        // the online customer service opens the web page of the address App/AppInfo gives
        PublicRequestManager.toCustomServiceWeb(from);
        Intent service = shadowOf(from).getNextStartedActivity();
        // The service page opens in WebCommonActivity with an https address in mWebUrl.
        assertEquals(WebCommonActivity.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getStringExtra("mWebUrl"), service.getStringExtra("mWebUrl").startsWith("https://"));
    }
}
