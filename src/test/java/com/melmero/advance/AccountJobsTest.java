/*
 * Robolectric tests that drive the account screens end to end against Backend: changing the
 * nickname and avatar, binding an email address in two verification steps, answering the personal
 * data questions, and resetting MT4 and MT5 passwords with SMS codes. Each test signs in with its
 * own phone number through smsLogin. It then builds activities, types and clicks through the
 * shared helpers, and polls with await until the screen or the backend shows the change.
 * Verification codes are read back from the backend with lastCode. setUp and tearDown both sign
 * out, so no user carries over between tests.
 */
package com.melmero.advance;

import static com.melmero.advance.AppRunner.await;
import static com.melmero.advance.LoginJobsTest.captcha;
import static com.melmero.advance.LoginJobsTest.click;
import static com.melmero.advance.LoginJobsTest.dialog;
import static com.melmero.advance.LoginJobsTest.lastToast;
import static com.melmero.advance.LoginJobsTest.smsLogin;
import static com.melmero.advance.LoginJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.activity.AccountCenterActivity;
import com.melmero.advance.mvp.ui.activity.BindEmailAddressActivity;
import com.melmero.advance.mvp.ui.activity.ModifyNickActivity;
import com.melmero.advance.mvp.ui.activity.MtAccountPasswordResetActivity;
import com.melmero.advance.mvp.ui.activity.MtAccountShowActivity;
import com.melmero.advance.mvp.ui.activity.PersonalDataChangeActivity;
import com.melmero.advance.mvp.ui.dialog.CameraSelectDialog;
import com.melmero.advance.mvp.ui.dialog.CommonTypeFourDialog;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import backend.Backend;

/** Account centre and profile against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private Backend backend;

    @Before
    public void setUp() {
        // Every test gets a started backend; the handle is kept to read codes and open MT
        // accounts.
        backend = Backend.start();
        UserInfoManager.loginOut();
    }

    @After
    public void tearDown() {
        // leave no signed-in user or account status behind for the next test
        UserInfoManager.loginOut();
        // Runs work still posted to the main looper so that it finishes before the next test
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void accountCentreShowsTheProfileAndANewNickname() throws Exception {
        smsLogin("13700000001");
        AccountCenterActivity centre = Robolectric.buildActivity(AccountCenterActivity.class).setup().get();
        TextView nick = centre.findViewById(R.id.nick_actv);
        // Waits until the loaded nickname, expected to begin with "User", is shown before it is
        // changed.
        await(() -> nick.getText().toString().startsWith("User"));

        ModifyNickActivity modify = Robolectric.buildActivity(ModifyNickActivity.class).setup().get();
        // An empty nickname must leave the save button disabled.
        type(modify, R.id.nick_acet, "");
        assertFalse(modify.findViewById(R.id.save_sb).isEnabled());
        type(modify, R.id.nick_acet, "Trader Joe");
        click(modify, R.id.save_sb);
        // Saving closes the edit screen; refreshData then makes the still-open account centre
        // reload the new name.
        await(modify::isFinishing);
        centre.refreshData();
        await(() -> "Trader Joe".contentEquals(nick.getText()));

        // a red picture from the gallery becomes the avatar: uploaded, it is what the next account centre loads
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(centre, R.id.head_aciv);
        // Choosing the album in the camera dialog starts the gallery for a result; the intent is
        // captured here instead of being run.
        click(dialog(centre, CameraSelectDialog.class).getView().findViewById(R.id.photo_album_sb));
        ShadowActivity.IntentForResult gallery = shadowOf(centre).getNextStartedActivityForResult();
        // An 8 by 8 red PNG written to the cache directory is the picture the gallery hands back.
        File red = File.createTempFile("head", ".png", centre.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(red)) {
            Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.RED);
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // handOver is set before the gallery activity is built from the captured intent, and that
        // activity's result is then delivered to the account centre.
        MatisseActivity.handOver = Collections.singletonList(red.getPath());
        MatisseActivity m = Robolectric.buildActivity(MatisseActivity.class, gallery.intent).setup().get();
        shadowOf(centre).receiveResult(gallery.intent, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        // An https avatar URL in the stored user info shows that the upload has finished.
        await(() -> UserInfoManager.getUserInfo().getHeadpicUrl().startsWith("https://"));
        AccountCenterActivity next = Robolectric.buildActivity(AccountCenterActivity.class).setup().get();
        View head = next.findViewById(R.id.head_aciv);
        // A fresh account centre must load and draw the uploaded picture, so the pixel at its
        // centre turns red.
        await(() -> middle(head) == Color.RED);
    }

    /** The colour in the middle of a view as it draws itself. */
    private static int middle(View v) {
        // A view that is not laid out yet gives 0, which never equals Color.RED, so await keeps
        // polling.
        if (v.getWidth() == 0) return 0;
        Bitmap shot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view into a bitmap of its own size and reads the centre pixel, at (40, 40) for
        // an 80 by 80 view.
        v.draw(new Canvas(shot));
        return shot.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    @Test
    public void emailIsBoundWithAnSmsCodeThenAnEmailCode() throws Exception {
        String phone = "13700000002", email = "joe@example.com";
        smsLogin(phone);
        BindEmailAddressActivity a = Robolectric.buildActivity(BindEmailAddressActivity.class).setup().get();
        // The bind screen is filled in with the signed-in phone number.
        assertEquals(phone, ((TextView) a.findViewById(R.id.phone_cet)).getText().toString());
        click(a, R.id.get_sms_actv);
        // Passes the captcha a result string so the code request can go out; the backend then
        // records a code for the phone.
        captcha(a).getData("{\"ret\":0,\"ticket\":\"t\",\"randstr\":\"r\",\"errorCode\":0}");
        await(() -> backend.lastCode(phone) != null);
        type(a, R.id.email_cet, email);
        String code = backend.lastCode(phone);
        // Picks whichever of "0000" and "1111" differs from the real code, so the first try is
        // always wrong.
        type(a, R.id.code_cet, code.equals("0000") ? "1111" : "0000");
        click(a, R.id.sms_code_sb);
        await(() -> "The verification code is wrong".equals(lastToast()));
        // A wrong code must clear the code field.
        assertEquals("", ((TextView) a.findViewById(R.id.code_cet)).getText().toString());

        type(a, R.id.code_cet, code);
        click(a, R.id.sms_code_sb);
        // The right SMS code makes the backend send a code to the email address and shows the
        // second step.
        await(() -> backend.lastCode(email) != null);
        await(() -> a.findViewById(R.id.sms_code_cl).getVisibility() == View.VISIBLE);
        // The email code typed into password_cet completes the binding and closes the screen.
        type(a, R.id.password_cet, backend.lastCode(email));
        await(a::isFinishing);

        AccountCenterActivity centre = Robolectric.buildActivity(AccountCenterActivity.class).setup().get();
        // The account centre then shows the bound address.
        await(() -> email.contentEquals(((TextView) centre.findViewById(R.id.email_actv)).getText()));
    }

    @Test
    public void personalDataIsAnsweredThenShownAgain() throws Exception {
        smsLogin("13700000003");
        PersonalDataChangeActivity a = Robolectric.buildActivity(PersonalDataChangeActivity.class).setup().get();
        // Submit stays disabled until every question is answered.
        assertFalse(a.findViewById(R.id.submit_sb).isEnabled());
        int[] questions = {R.id.family_numbers_actv, R.id.marital_status_actv, R.id.choose_career_actv, R.id.select_industry_actv,
                R.id.net_asset_value_actv, R.id.investment_objective_actv, R.id.investment_experience_actv};
        // Each question opens a CommonTypeFourDialog, and the dialog's right_actv button confirms
        // a choice.
        for (int q : questions) {
            click(a, q);
            click(dialog(a, CommonTypeFourDialog.class).getView().findViewById(R.id.right_actv));
        }
        assertTrue(a.findViewById(R.id.submit_sb).isEnabled());
        click(a, R.id.submit_sb);
        await(() -> "success".equals(lastToast()));

        PersonalDataChangeActivity again = Robolectric.buildActivity(PersonalDataChangeActivity.class).setup().get();
        // After reopening, the marital status row is expected to show the first entry of
        // R.array.marriage, loaded back from the server.
        String first = again.getResources().getStringArray(R.array.marriage)[0];
        await(() -> first.contentEquals(((TextView) again.findViewById(R.id.marital_status_go_actv)).getText()));
        // With the saved answers loaded, submit is enabled at once.
        assertTrue(again.findViewById(R.id.submit_sb).isEnabled());
    }

    @Test
    public void anOpenedMt5AccountShowsItsRowAndScreenAndItsPasswordIsReset() throws Exception {
        String phone = "13700000005";
        smsLogin(phone);
        // The backend opens an MT5 account for this phone and returns its login.
        String login = backend.openMtAccount(phone, 5);
        AccountCenterActivity centre = Robolectric.buildActivity(AccountCenterActivity.class).setup().get();
        await(() -> login.contentEquals(((TextView) centre.findViewById(R.id.mt5_actv)).getText()));
        // With only an MT5 account, the MT4 title is hidden.
        await(() -> centre.findViewById(R.id.mt4_title_actv).getVisibility() == View.GONE);
        click(centre, R.id.mt5_title_actv);
        // The account screen is built from the intent the centre started, so it gets the centre's
        // extras.
        MtAccountShowActivity account = Robolectric.buildActivity(MtAccountShowActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) account.findViewById(R.id.account_actv)).getText().toString().endsWith(login));

        click(account, R.id.reset_sb);
        MtAccountPasswordResetActivity a = Robolectric.buildActivity(MtAccountPasswordResetActivity.class, shadowOf(account).getNextStartedActivity()).setup().get();
        // Request a code, pass the captcha, type the backend's code and reset; the screen
        // finishing marks a done reset.
        click(a, R.id.send_code_actv);
        captcha(a).getData("{\"ret\":0,\"ticket\":\"t\",\"randstr\":\"r\",\"errorCode\":0}");
        await(() -> backend.lastCode(phone) != null);
        type(a, R.id.code_et, backend.lastCode(phone));
        click(a, R.id.reset_sb);
        await(a::isFinishing);
        // The reset is recorded in SetManager, so the second attempt is refused with the
        // once-per-day toast.
        assertTrue(SetManager.isRstMT5Pwd());
        click(account, R.id.reset_sb);
        assertEquals(account.getString(R.string.s_password_reset_once_per_day_mt5), lastToast());
    }

    @Test
    public void mt4PasswordIsResetOnceWithAnSmsCode() throws Exception {
        String phone = "13700000004";
        smsLogin(phone);
        backend.openMtAccount(phone, 4);
        // The "mt4" extra opens the reset screen for MT4 directly, without going through the
        // account screens.
        Intent mt4 = new Intent(RuntimeEnvironment.getApplication(), MtAccountPasswordResetActivity.class).putExtra("mt4", true);
        MtAccountPasswordResetActivity a = Robolectric.buildActivity(MtAccountPasswordResetActivity.class, mt4).setup().get();
        assertEquals(phone, ((TextView) a.findViewById(R.id.phone_cet)).getText().toString());
        click(a, R.id.send_code_actv);
        captcha(a).getData("{\"ret\":0,\"ticket\":\"t\",\"randstr\":\"r\",\"errorCode\":0}");
        await(() -> backend.lastCode(phone) != null);
        // Reset stays disabled until a code is typed.
        assertFalse(a.findViewById(R.id.reset_sb).isEnabled());
        type(a, R.id.code_et, backend.lastCode(phone));
        click(a, R.id.reset_sb);
        await(a::isFinishing);
        assertTrue(SetManager.isRstMT4Pwd());
    }
}
