/*
 * Drives the real-name authentication screens under Robolectric against a Backend started afresh
 * in each test. It checks both what the screens show and what the backend state records for the
 * logged-in phone. Each test logs in through FundsSession, then either walks from the account
 * centre into the authentication activity or builds a screen directly from an intent with a status
 * extra. The helpers at the end open the authentication activity while holding the backend's
 * monitor, feed a generated PNG back through the Matisse gallery activity, and search view trees
 * for a view of a class or with a given text. Tapping, page lookup and polling come from static
 * helpers of LoginJobsTest, StartPath and AppRunner.
 */
package com.melmero.advance;

import static com.melmero.advance.AppRunner.await;
import static com.melmero.advance.LoginJobsTest.click;
import static com.melmero.advance.LoginJobsTest.lastToast;
import static com.melmero.advance.LoginJobsTest.page;
import static com.melmero.advance.LoginJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.activity.AccountCenterActivity;
import com.melmero.advance.mvp.ui.activity.LoginWithCountryCodeActivity;
import com.melmero.advance.mvp.ui.activity.RealNameAuthenticationActivity;
import com.melmero.advance.mvp.ui.activity.RealNameOverageActivity;
import com.melmero.advance.mvp.ui.activity.RealNameUploadAddrActivity;
import com.melmero.advance.mvp.ui.activity.RealNameUploadHandActivity;
import com.melmero.advance.mvp.ui.dialog.CommonTypeNineDialog;
import com.melmero.advance.mvp.ui.dialog.FilesSelectDialog;
import com.melmero.advance.mvp.ui.dialog.LoadingDialog;
import com.melmero.advance.mvp.ui.dialog.OverageSignDialog;
import com.melmero.advance.mvp.ui.dialog.RemindTitleContentCPNDialog;
import com.melmero.advance.mvp.ui.dialog.UploadHandIdCardDialog;
import com.melmero.advance.mvp.ui.fragment.RealNameAuthenticationFinishFragment;
import com.melmero.advance.mvp.ui.fragment.RealNameAuthenticationSubmitSignatureFragment;
import com.melmero.advance.mvp.ui.fragment.RealNameAuthenticationUploadIdCardFragment;
import com.melmero.advance.mvp.ui.fragment.RealNameAuthenticationUploadInfoFragment;
import com.melmero.advance.mvp.ui.fragment.UserInfoFragment;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;

import backend.Backend;

/** Real-name authentication against the backend stand-in, from the account centre to the back office's approval. */
@RunWith(RobolectricTestRunner.class)
public class KycJobsTest {

    /**
     * Fills the four ViewPager pages in order (basic data, documents, signature, finish), checking
     * each move through getCurrentItem going from 0 to 3. After the activity finishes, a refresh
     * of the account centre must show under review. Only after the backend approves does ostatus
     * reach 3 and the verify text become empty.
     */
    @Test
    public void basicInfoDocumentsAndSignatureGoThroughReviewToVerified() throws Exception {
        Backend backend = Backend.start();
        String phone = FundsSession.login();
        // Both permissions are granted on the application shadow before any screen is built, so
        // the later photo picks run with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AccountCenterActivity centre = Robolectric.buildActivity(AccountCenterActivity.class).setup().get();
        View info = page(centre, UserInfoFragment.class);
        TextView verify = info.findViewById(R.id.verify_actv);
        // contentEquals compares the CharSequence itself, so the check also holds when the
        // TextView holds a styled text rather than a String.
        await(() -> centre.getString(R.string.s_no_real_name).contentEquals(verify.getText()));
        click(info.findViewById(R.id.verify_title_actv));
        // The intent the verify row started is passed on unchanged, so the activity gets whatever
        // status extra the centre chose.
        RealNameAuthenticationActivity a = open(backend, started(RealNameAuthenticationActivity.class));
        View basic = page(a, RealNameAuthenticationUploadInfoFragment.class);
        ViewPager steps = a.findViewById(R.id.hvp);

        // basic data: the saved data come first (a +86 number: the Chinese form), then the nationality picked is Malaysia
        await(() -> basic.findViewById(R.id.cn_layout).isShown());
        click(basic.findViewById(R.id.country_actv));
        // The country row starts LoginWithCountryCodeActivity for a result, and the shadow records
        // that start. The test answers with dialing code 60 and id 3, and the id, not the code, is
        // what the backend later stores as countryid.
        ShadowActivity.IntentForResult country = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginWithCountryCodeActivity.class.getName(), country.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(country.intent, Activity.RESULT_OK,
                new Intent().putExtra("country", "60").putExtra("countryName", "Malaysia").putExtra("countryid", "3"));
        // After the country result the common_layout form is shown, so the name fields below
        // belong to it rather than to the cn fields seen before.
        assertTrue(basic.findViewById(R.id.common_layout).isShown());
        ((EditText) basic.findViewById(R.id.first_name_acet)).setText("Ann");
        ((EditText) basic.findViewById(R.id.last_name_acet)).setText("Lee");
        // The first NumberPicker found depth-first in the date dialog is set to 1990, which is why
        // the stored birthday must start with 1990- while month and day stay whatever the picker
        // held.
        click(basic.findViewById(R.id.date_birth_actv));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) find(picker, NumberPicker.class)).setValue(1990);
        // The confirm button is found by its s_confirm text rather than by an id.
        click(text(picker, a.getString(R.string.s_confirm)));
        View next = basic.findViewById(R.id.confirm_submit_sb);
        assertFalse(next.isEnabled());           // the address is still missing
        ((EditText) basic.findViewById(R.id.full_address_acet)).setText("1 Jalan Ampang, Kuala Lumpur");
        assertTrue(next.isEnabled());
        click(next);
        // The backend record is read only after the pager reaches index 1, by which point the
        // submit request has been answered.
        await(() -> steps.getCurrentItem() == 1);
        Map<String, Object> given = backend.state.kycInfo(phone);
        // "3" is the countryid extra returned by the country picker, not the dialing code 60.
        assertEquals("3", given.get("countryid"));
        assertTrue(String.valueOf(given.get("birthday")).startsWith("1990-"));

        // documents: both sides of the ID card and, outside China and Vietnam, the proof of address, from the gallery
        View documents = page(a, RealNameAuthenticationUploadIdCardFragment.class);
        // The fragment returned here is the one whose child fragments pick() searches for the
        // FilesSelectDialog after each slot tap.
        Fragment idCard = StartPath.dialog(a, RealNameAuthenticationUploadIdCardFragment.class);
        // With Malaysia chosen, the proof-of-address slot is visible, so this page takes three
        // images before it can pass.
        assertTrue(documents.findViewById(R.id.upload_address_riv).isShown());
        pick(a, idCard, documents.findViewById(R.id.upload_id_positive_riv));
        click(documents.findViewById(R.id.submit_sb));
        // Submitting with only the front side gives this toast and leaves the pager on index 1, as
        // the next assertion checks.
        await(() -> "Please upload both sides of your ID card".equals(lastToast()));
        assertEquals(1, steps.getCurrentItem());
        pick(a, idCard, documents.findViewById(R.id.upload_id_reverse_riv));
        pick(a, idCard, documents.findViewById(R.id.upload_address_riv));
        click(documents.findViewById(R.id.submit_sb));
        // the face SDK refuses its licence here, so the liveness video is left out and signing comes next
        await(() -> steps.getCurrentItem() == 2);
        given = backend.state.kycInfo(phone);
        // The ID card path only has to contain a PNG data URI, while the address path below must
        // begin with one.
        assertTrue(String.valueOf(given.get("idCardPicPath")).contains("data:image/png;base64,"));
        assertTrue(String.valueOf(given.get("addressPicPath")).startsWith("data:image/png;base64,"));

        // signing: every document and statement ticked
        View sign = page(a, RealNameAuthenticationSubmitSignatureFragment.class);
        // Three document icons and three statement texts; all six must be ticked before the sure
        // button enables.
        int[] boxes = {R.id.conflict_interest_aciv, R.id.risk_disclosure_aciv, R.id.best_execution_aciv, R.id.check_one_actv, R.id.check_two_actv, R.id.check_three_actv};
        for (int box : boxes) {
            // Asserting before each tap shows the button stays disabled while any box is unticked.
            // It is pressed only after the sixth tap, with no assertion in between.
            assertFalse(sign.findViewById(R.id.sure_sb).isEnabled());
            sign.findViewById(box).performClick();
        }
        click(sign.findViewById(R.id.sure_sb));
        await(() -> steps.getCurrentItem() == 3);
        // The finish page's sure button closes the activity, which the next line checks through
        // isFinishing.
        click(page(a, RealNameAuthenticationFinishFragment.class).findViewById(R.id.sure_sb));
        assertTrue(a.isFinishing());

        // refreshData is called twice: first the centre must read under review, then, after
        // approveKyc, ostatus must read 3 in SetManager with an empty verify text.
        centre.refreshData();
        await(() -> centre.getString(R.string.s_under_review).contentEquals(verify.getText()));
        backend.approveKyc(phone);
        centre.refreshData();
        await(() -> SetManager.getOstatus() == 3 && verify.getText().length() == 0);
    }

    /** Sixty or older (here from a Chinese ID number), the basic data are sent with the signed risk agreement. */
    @Test
    public void overSixtySignsTheRiskAgreement() throws Exception {
        Backend backend = Backend.start();
        String phone = FundsSession.login();
        // Built straight from an intent with status 0, without the account centre, and the
        // basic-data page is filled in its Chinese form.
        RealNameAuthenticationActivity a = open(backend, new Intent(RuntimeEnvironment.getApplication(), RealNameAuthenticationActivity.class).putExtra("status", 0));
        View basic = page(a, RealNameAuthenticationUploadInfoFragment.class);
        await(() -> basic.findViewById(R.id.cn_layout).isShown());
        ((EditText) basic.findViewById(R.id.cn_last_name_acet)).setText("Wang");
        ((EditText) basic.findViewById(R.id.cn_first_name_acet)).setText("Li");
        ((EditText) basic.findViewById(R.id.cn_id_num_acet)).setText("110101195001011234");
        // Confirming does not post the data at once: it starts RealNameOverageActivity for a
        // result, and the backend record is still empty at this point.
        click(basic.findViewById(R.id.confirm_submit_sb));
        ShadowActivity.IntentForResult risk = shadowOf(a).getNextStartedActivityForResult();
        RealNameOverageActivity overage = Robolectric.buildActivity(RealNameOverageActivity.class, risk.intent).setup().get();
        assertTrue(backend.state.kycInfo(phone).isEmpty());
        // The overage confirm button stays disabled until a signature has been given.
        assertFalse(overage.findViewById(R.id.confirm_sb).isEnabled());

        click(overage.findViewById(R.id.sign_sb));
        View pad = LoginJobsTest.dialog(overage, OverageSignDialog.class).getView();
        View sign = pad.findViewById(R.id.sign_view);
        // Three synthetic touch events draw one stroke from (10,10) to (80,40) over 60 ms of event
        // time on the signature view.
        sign.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sign.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 80, 40, 0));
        sign.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 80, 40, 0));
        // The pad's confirm is tapped first, and only then the overage screen's confirm.
        click(pad.findViewById(R.id.confirm_sb));
        click(overage.findViewById(R.id.confirm_sb));
        await(overage::isFinishing);
        // The overage screen's finish is what posts the basic data, now with the birthday taken
        // from the ID number and a non-empty signed value.
        Map<String, Object> given = backend.state.kycInfo(phone);
        assertEquals("1950-01-01", given.get("birthday"));
        assertFalse(String.valueOf(given.getOrDefault("signed", "")).isEmpty());

        // The result code and intent the overage activity set are handed back through the shadow
        // as the answer to the recorded request, after which the pager stands on page 1.
        shadowOf(a).receiveResult(risk.intent, shadowOf(overage).getResultCode(), shadowOf(overage).getResultIntent());
        assertEquals(1, ((ViewPager) a.findViewById(R.id.hvp)).getCurrentItem());
    }

    /** The gates of withdrawal and of verified-only actions open the step the status stands at (11: basic data given, the ID next). */
    @Test
    public void gatesOpenTheStepTheStatusStandsAt() throws Exception {
        Backend.start();
        FundsSession.login();
        // requestCommon reloads the settings from the backend, and the await holds the test until
        // ostatus reads 11, the status both gates below turn into extra 1.
        FundsSession.verify();
        PublicRequestManager.requestCommon(false, false);
        await(() -> SetManager.getOstatus() == 11);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        // The withdrawal gate shows s_no_auth_no_withdrawal, and its positive action starts the
        // authentication activity with status 1.
        UserInfoManager.startWithdrawForCheck(host);
        View withdraw = LoginJobsTest.dialog(host, RemindTitleContentCPNDialog.class).getView();
        assertEquals(host.getString(R.string.s_no_auth_no_withdrawal), ((TextView) withdraw.findViewById(R.id.content_actv)).getText().toString());
        click(withdraw.findViewById(R.id.positive_actv));
        assertEquals(1, started(RealNameAuthenticationActivity.class).getIntExtra("status", -1));

        // checkVerified gets the current ostatus and a null third argument, and its dialog's right
        // action leads to the same step 1.
        UserInfoManager.checkVerified(host, SetManager.getOstatus(), null);
        View verified = LoginJobsTest.dialog(host, CommonTypeNineDialog.class).getView();
        assertEquals(host.getString(R.string.s_plz_auth_first), ((TextView) verified.findViewById(R.id.des_actv)).getText().toString());
        click(verified.findViewById(R.id.right_actv));
        assertEquals(1, started(RealNameAuthenticationActivity.class).getIntExtra("status", -1));
    }

    /** Verified without a proof of address (the Chinese form asks for none), the user adds one: it goes to review. */
    @Test
    public void verifiedUserAddsTheProofOfAddress() throws Exception {
        Backend backend = Backend.start();
        String phone = FundsSession.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        FundsSession.verify();
        // Approving after verify gives ostatus 3 with addressStatus 1, both of which the await
        // checks once requestCommon has reloaded them.
        backend.approveKyc(phone);
        PublicRequestManager.requestCommon(false, false);
        await(() -> SetManager.getOstatus() == 3 && SetManager.getAddressStatus() == 1);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // toAddrProof gets addressStatus 1 and starts RealNameUploadAddrActivity, and the test
        // builds that screen from the started intent.
        UserInfoManager.toAddrProof(host, SetManager.getAddressStatus());
        RealNameUploadAddrActivity a = Robolectric.buildActivity(RealNameUploadAddrActivity.class, started(RealNameUploadAddrActivity.class)).setup().get();
        // The affirm button is disabled until an image has been picked.
        assertFalse(a.findViewById(R.id.affirm_sb).isEnabled());
        click(a.findViewById(R.id.upload_address_riv));
        gallery(a);
        click(a.findViewById(R.id.affirm_sb));
        await(a::isFinishing);
        // The stored address is a PNG data URI, and the status then moves from 1 to 2 in
        // SetManager.
        assertTrue(String.valueOf(backend.state.kycInfo(phone).get("addressPicPath")).startsWith("data:image/png;base64,"));
        await(() -> SetManager.getAddressStatus() == 2);
    }

    /** The reviewer asks for a photo holding the ID card (14): the account centre leads to its upload, and the photo goes to review. */
    @Test
    public void reviewerAsksForTheHandHeldIdPhoto() throws Exception {
        Backend backend = Backend.start();
        String phone = FundsSession.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        FundsSession.verify();
        // The backend's request for a held-ID photo turns the centre's verify text into
        // s_upload_your_hand_id_photo, which the await below waits for.
        backend.askHoldPhoto(phone);
        AccountCenterActivity centre = Robolectric.buildActivity(AccountCenterActivity.class).setup().get();
        View info = page(centre, UserInfoFragment.class);
        TextView verify = info.findViewById(R.id.verify_actv);
        await(() -> centre.getString(R.string.s_upload_your_hand_id_photo).contentEquals(verify.getText()));
        click(info.findViewById(R.id.verify_title_actv));
        RealNameUploadHandActivity a = Robolectric.buildActivity(RealNameUploadHandActivity.class, started(RealNameUploadHandActivity.class)).setup().get();
        // look_actv opens the UploadHandIdCardDialog, which is closed by its close icon before the
        // photo slot is tapped.
        click(a.findViewById(R.id.look_actv));
        click(LoginJobsTest.dialog(a, UploadHandIdCardDialog.class).getView().findViewById(R.id.close_aciv));
        click(a.findViewById(R.id.upload_hold_photo_aciv));
        gallery(a);
        click(a.findViewById(R.id.affirm_sb));
        await(a::isFinishing);
        // Finishing the upload starts the authentication activity with status 3.
        assertEquals(3, started(RealNameAuthenticationActivity.class).getIntExtra("status", -1));
        assertFalse(String.valueOf(backend.state.kycInfo(phone).getOrDefault("holdPic", "")).isEmpty());
        centre.refreshData();
        await(() -> centre.getString(R.string.s_under_review).contentEquals(verify.getText()));
    }

    /** The signing request opens its loading dialog on the main thread as the tap starts it, before any io thread takes the request up. */
    @Test
    public void signingOpensItsLoadingOnTheMainThread() throws Exception {
        Backend.start();
        FundsSession.login();
        RealNameAuthenticationActivity a = Robolectric.buildActivity(RealNameAuthenticationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RealNameAuthenticationActivity.class).putExtra("status", 2)).setup().get();
        View sign = page(a, RealNameAuthenticationSubmitSignatureFragment.class);
        for (int box : new int[]{R.id.conflict_interest_aciv, R.id.risk_disclosure_aciv, R.id.best_execution_aciv, R.id.check_one_actv, R.id.check_two_actv, R.id.check_three_actv}) {
            sign.findViewById(box).performClick();
        }
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(work -> { }));   // no io thread runs
        try {
            // The tap runs on the test's main thread, while no io task ever runs. A LoadingDialog
            // among the signature fragment's children can therefore only have been added before
            // the request was handed to io.
            click(sign.findViewById(R.id.sure_sb));
            assertTrue(a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RealNameAuthenticationSubmitSignatureFragment
                    && f.getChildFragmentManager().getFragments().stream().anyMatch(d -> d instanceof LoadingDialog)));
        } finally {
            // Reset in finally, so later tests in the same process get the normal io scheduler
            // even when the assertion fails.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    /** The authentication screen, built with the app's intent; the stand-in answers once the pages are drawn, as a network slower than the first frame does. */
    private static RealNameAuthenticationActivity open(Backend backend, Intent intent) {
        // Holding the Backend object's monitor keeps any reply that synchronizes on it waiting
        // until setup and the first page lookup are done.
        synchronized (backend) {
            RealNameAuthenticationActivity a = Robolectric.buildActivity(RealNameAuthenticationActivity.class, intent).setup().get();
            // Looking up the basic-data page inside the lock makes sure its view exists before any
            // reply is let through.
            page(a, RealNameAuthenticationUploadInfoFragment.class);
            return a;
        }
    }

    /** Taps an image slot, takes "photograph" and picks a fresh PNG in the gallery stand-in. */
    private static void pick(RealNameAuthenticationActivity a, Fragment page, View slot) throws Exception {
        click(slot);
        Fragment choice = null;
        // The last FilesSelectDialog among the page's child fragments is kept. If none was added,
        // choice stays null and the next line throws a NullPointerException.
        for (Fragment f : page.getChildFragmentManager().getFragments()) if (f instanceof FilesSelectDialog) choice = f;
        click(choice.getView().findViewById(R.id.photograph_sb));
        gallery(a);
    }

    /** Picks a fresh PNG in the gallery stand-in that the activity has opened, and hands the pick back. */
    private static void gallery(Activity a) throws Exception {
        // Takes the next start-for-result the activity recorded, so this must follow the tap that
        // opened the picker.
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        // An 8 by 8 ARGB bitmap compressed at quality 100 into a temp file in the cache dir gives
        // a small PNG file on disk.
        File png = File.createTempFile("shot", ".png", a.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // handOver is a static list set before MatisseActivity is built, so the gallery returns
        // exactly this one path.
        MatisseActivity.handOver = Collections.singletonList(png.getPath());
        MatisseActivity m = Robolectric.buildActivity(MatisseActivity.class, gallery.intent).setup().get();
        // The gallery activity's result code and intent are delivered as the answer to the
        // recorded request.
        shadowOf(a).receiveResult(gallery.intent, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
    }

    /**
     * Searches depth-first in pre-order: returns the view itself if it is an instance of cls, else
     * the first match among its children in index order, or null. The loop condition ends at once
     * for a view that is not a ViewGroup.
     */
    private static View find(View v, Class<?> cls) {
        if (cls.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Compares each view from StartPath.texts with contentEquals and returns the first equal one.
     * If none matches, the test fails with an AssertionError naming the text.
     */
    private static View text(View root, String text) {
        for (View v : StartPath.texts(root)) if (text.contentEquals(((TextView) v).getText())) return v;
        throw new AssertionError("no " + text);
    }
}
