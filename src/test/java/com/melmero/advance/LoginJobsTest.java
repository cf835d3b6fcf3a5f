/*
 * Drives the login, registration, password and captcha screens by Robolectric as a person would,
 * typing into fields and tapping views, and checks each screen's reply from the Backend the tests
 * start. Every helper runs the main looper after its action, so toasts, dialogs and started
 * activities exist by the time they are checked. Activities the app starts are not run; a test
 * reads their intents through started or awaitStarted and builds the next screen from that intent.
 * A later step relies on the state an earlier one left, such as the signed-in user and the code
 * the backend last sent. The shared list of started intents is cleared only by smsLogin.
 */
package com.melmero.advance;

import static com.melmero.advance.AppRunner.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.activity.AccountCenterActivity;
import com.melmero.advance.mvp.ui.activity.ForgetSetWithAccountPasswordActivity;
import com.melmero.advance.mvp.ui.activity.ForgetSetWithMobileVerifyGetActivity;
import com.melmero.advance.mvp.ui.activity.ForgetSetWithPasswordSetActivity;
import com.melmero.advance.mvp.ui.activity.InviteCodeActivity;
import com.melmero.advance.mvp.ui.activity.LoginWithAccountPasswordActivity;
import com.melmero.advance.mvp.ui.activity.LoginWithCountryCodeActivity;
import com.melmero.advance.mvp.ui.activity.LoginWithMobileVerifyActivity;
import com.melmero.advance.mvp.ui.activity.SetChangePasswordActivity;
import com.melmero.advance.mvp.ui.dialog.CaptchaDialog;
import com.melmero.advance.mvp.ui.dialog.CommonTypeOneDialog;
import com.melmero.advance.mvp.ui.dialog.SmsSafetyVerifyDialog;
import com.melmero.advance.mvp.ui.fragment.AccountInfoFragment;
import com.melmero.advance.mvp.ui.fragment.SetChangePasswordCodeFragment;
import com.melmero.advance.mvp.ui.fragment.SetChangePasswordFragment;
import com.melmero.advance.mvp.ui.fragment.SetChangePasswordNowFragment;
import com.module.common.widget.edittext.PasswordClearEdittext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Log in, register, passwords against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * The backend is used to read the SMS code it last sent to a phone and an account's invite
     * code, so codes never have to be guessed.
     */
    private Backend backend;

    /**
     * Every test begins with no signed-in user, because UserInfoManager state lives on between
     * tests in the same process.
     */
    @Before
    public void setUp() {
        backend = Backend.start();
        UserInfoManager.loginOut();
    }

    @After
    public void tearDown() {
        // leave no signed-in user or account status behind for the next test
        UserInfoManager.loginOut();
        // Runs the main-looper work still queued by the logout, so none of it spills into the next
        // test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newNumberRegistersWithSmsCodeThenGivesInviteCodeAndPassword() throws Exception {
        String inviter = "13800000002";
        smsLogin(inviter);
        UserInfoManager.loginOut();
        String phone = "13800000003";
        LoginWithMobileVerifyActivity a = Robolectric.buildActivity(LoginWithMobileVerifyActivity.class).setup().get();
        // The country code must show "86" before the phone is typed; otherwise the code could be
        // requested under an unset country.
        await(() -> "86".contentEquals(((TextView) a.findViewById(R.id.country_actv)).getText()));
        type(a, R.id.phone_cet, phone);
        click(a, R.id.send_code_actv);
        // The captcha page's result goes straight into the dialog's bridge method; "ret" 0 with a
        // ticket and randstr is the reply that lets the code request go out.
        captcha(a).getData("{\"ret\":0,\"ticket\":\"t1\",\"randstr\":\"r1\",\"errorCode\":0}");
        await(() -> backend.lastCode(phone) != null);

        // A leading "x" makes the code wrong whatever the real digits are, so the wrong-code toast
        // is certain and the user stays signed out.
        type(a, R.id.code_et, "x" + backend.lastCode(phone));
        click(a, R.id.sms_code_sb);
        await(() -> "The verification code is wrong".equals(lastToast()));
        assertFalse(UserInfoManager.isLogin());

        type(a, R.id.code_et, backend.lastCode(phone));
        click(a, R.id.sms_code_sb);
        await(UserInfoManager::isLogin);
        // a new account is offered to set a login password, and is asked for its inviter
        CommonTypeOneDialog prompt = dialog(a, CommonTypeOneDialog.class);
        // The right-hand button of the prompt accepts setting a password; the resulting intent
        // carries "status" 1.
        click(prompt.getView().findViewById(R.id.right_actv));
        Intent setPwd = started(SetChangePasswordActivity.class);
        assertEquals(1, setPwd.getIntExtra("status", 0));
        // Both the password screen and the invite screen were started, and started finds each in
        // any order; the invite screen is built and handled first.
        InviteCodeActivity invite = Robolectric.buildActivity(InviteCodeActivity.class, started(InviteCodeActivity.class)).setup().get();
        assertTrue(a.isFinishing());

        type(invite, R.id.invite_code_et, "ZZZZ");
        await(() -> "The invite code is not valid".equals(lastToast()));
        // A rejected invite code empties the field, so the next value is typed into a blank box.
        assertEquals("", ((EditText) invite.findViewById(R.id.invite_code_et)).getText().toString());
        // No submit tap follows: typing a valid code is enough for the invite screen to finish.
        type(invite, R.id.invite_code_et, backend.inviteCode(inviter));
        await(invite::isFinishing);

        SetChangePasswordActivity pwd = Robolectric.buildActivity(SetChangePasswordActivity.class, setPwd).setup().get();
        View page = page(pwd, SetChangePasswordFragment.class);
        // Three rejected or accepted tries in turn: mismatched entries, then a matching but
        // too-short "abc" that fails the password-type rule, then a matching valid pair that
        // closes the screen.
        password(page, R.id.pwd_one_et, "abc12345");
        password(page, R.id.pwd_two_et, "abc12346");
        click(page.findViewById(R.id.confirm_password_sb));
        assertEquals(pwd.getString(R.string.s_two_password_inputs_inconsistent), lastToast());
        password(page, R.id.pwd_one_et, "abc");
        password(page, R.id.pwd_two_et, "abc");
        click(page.findViewById(R.id.confirm_password_sb));
        assertEquals(pwd.getString(R.string.s_input_password_type), lastToast());
        password(page, R.id.pwd_one_et, "abc12345");
        password(page, R.id.pwd_two_et, "abc12345");
        click(page.findViewById(R.id.confirm_password_sb));
        await(pwd::isFinishing);

        // logged out, the account comes back with its password
        UserInfoManager.loginOut();
        LoginWithAccountPasswordActivity login = Robolectric.buildActivity(LoginWithAccountPasswordActivity.class).setup().get();
        type(login, R.id.phone_cet, phone);
        // A wrong password comes first, so the test shows that only the password set above lets
        // the account in.
        password(login, R.id.pwd_et, "abc99999");
        click(login, R.id.login_sb);
        await(() -> "Account or password is wrong".equals(lastToast()));
        password(login, R.id.pwd_et, "abc12345");
        click(login, R.id.login_sb);
        await(UserInfoManager::isLogin);
        assertTrue(login.isFinishing());
    }

    @Test
    public void countryPickerFiltersAndHandsBackTheAreaCode() throws Exception {
        LoginWithCountryCodeActivity a = Robolectric.buildActivity(LoginWithCountryCodeActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.country_rv);
        await(() -> list.getAdapter().getItemCount() > 3);
        type(a, R.id.search_cet, "mal");
        // "mal" leaves two countries; the row at position 1 is the one whose code, "60", is
        // expected back.
        assertEquals(2, list.getAdapter().getItemCount());
        // The list is measured and laid out by hand because nothing draws it, and without layout
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cl));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("60", shadowOf(a).getResultIntent().getStringExtra("country"));
    }

    @Test
    public void forgottenPasswordIsResetAfterCaptchaAndSmsCode() throws Exception {
        String phone = "13800000004";
        smsLogin(phone);
        // A login password set from the account centre with an SMS code keeps the session: the next request still succeeds
        AccountCenterActivity first = Robolectric.buildActivity(AccountCenterActivity.class).setup().get();
        TextView setPassword = page(first, AccountInfoFragment.class).findViewById(R.id.login_password_title_actv);
        // The title reads "set" only while the account has no login password; it turns to "change"
        // once one exists.
        await(() -> first.getString(R.string.s_set_login_password).contentEquals(setPassword.getText()));
        click(setPassword);
        SetChangePasswordActivity bySms = Robolectric.buildActivity(SetChangePasswordActivity.class, started(SetChangePasswordActivity.class)).setup().get();
        View codePage = page(bySms, SetChangePasswordCodeFragment.class);
        click(codePage.findViewById(R.id.second_actv));
        captcha(bySms).getData("{\"ret\":0,\"ticket\":\"t\",\"randstr\":\"r\",\"errorCode\":0}");
        await(() -> backend.lastCode(phone) != null);
        ((TextView) codePage.findViewById(R.id.phone_cet)).setText(backend.lastCode(phone));
        await(() -> ((androidx.viewpager.widget.ViewPager) bySms.findViewById(R.id.hvp)).getCurrentItem() == 1);
        View setPage = page(bySms, SetChangePasswordFragment.class);
        password(setPage, R.id.pwd_one_et, "old12345");
        password(setPage, R.id.pwd_two_et, "old12345");
        click(setPage.findViewById(R.id.confirm_password_sb));
        await(bySms::isFinishing);
        AccountCenterActivity again = Robolectric.buildActivity(AccountCenterActivity.class).setup().get();
        TextView changePassword = page(again, AccountInfoFragment.class).findViewById(R.id.login_password_title_actv);
        await(() -> again.getString(R.string.s_change_login_password).contentEquals(changePassword.getText()));
        UserInfoManager.loginOut();
        ForgetSetWithAccountPasswordActivity a = Robolectric.buildActivity(ForgetSetWithAccountPasswordActivity.class).setup().get();
        // An unknown number is tried first, so the "Account does not exist" toast comes from the
        // backend and not from the captcha.
        type(a, R.id.phone_cet, "13899999999");
        click(a, R.id.send_verification_code_sb);
        await(() -> "Account does not exist".equals(lastToast()));

        type(a, R.id.phone_cet, phone);
        click(a, R.id.send_verification_code_sb);
        // A "ret" of 2 closes the captcha dialog without sending a code, so the fragment count is
        // 0.
        captcha(a).getData("{\"ret\":2}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CaptchaDialog).count());
        click(a, R.id.send_verification_code_sb);
        // An empty ticket and randstr give the verify-failed toast and no code, which the null
        // lastCode below checks.
        captcha(a).getData("{\"ret\":0,\"ticket\":\"\",\"randstr\":\"\",\"errorCode\":0}");
        assertEquals(a.getString(R.string.s_verify_failed), lastToast());
        assertNull(backend.lastCode(phone));
        click(a, R.id.send_verification_code_sb);
        captcha(a).getData("{\"ret\":0,\"ticket\":\"t\",\"randstr\":\"r\",\"errorCode\":0}");
        await(() -> backend.lastCode(phone) != null);

        // awaitStarted is used here because the next screen opens only after the code request
        // comes back.
        Intent next = awaitStarted(ForgetSetWithMobileVerifyGetActivity.class);
        ForgetSetWithMobileVerifyGetActivity verify = Robolectric.buildActivity(ForgetSetWithMobileVerifyGetActivity.class, next).setup().get();
        String code = backend.lastCode(phone);
        // Picks a four-digit value that surely differs from the sent code: if the code is "0000"
        // it types "1111", else "0000".
        type(verify, R.id.password_cet, code.equals("0000") ? "1111" : "0000");
        await(() -> "The verification code is wrong".equals(lastToast()));
        // Typing the right code is enough to open the set-password screen; no tap is made.
        type(verify, R.id.password_cet, code);
        ForgetSetWithPasswordSetActivity set = Robolectric.buildActivity(ForgetSetWithPasswordSetActivity.class,
                awaitStarted(ForgetSetWithPasswordSetActivity.class)).setup().get();
        password(set, R.id.pwd_et, "new12345");
        password(set, R.id.pwd_second_et, "new12345");
        click(set, R.id.confirm_sb);
        await(UserInfoManager::isLogin);

        // The new password is the old one to give when changing it (account centre, login password)
        AccountCenterActivity centre = Robolectric.buildActivity(AccountCenterActivity.class).setup().get();
        TextView loginPassword = page(centre, AccountInfoFragment.class).findViewById(R.id.login_password_title_actv);
        await(() -> centre.getString(R.string.s_change_login_password).contentEquals(loginPassword.getText()));
        click(loginPassword);
        SetChangePasswordActivity change = Robolectric.buildActivity(SetChangePasswordActivity.class, started(SetChangePasswordActivity.class)).setup().get();
        View now = page(change, SetChangePasswordNowFragment.class);
        // A wrong old password is rejected first; the second try gives "new12345", the password
        // set through the forgotten-password flow.
        password(now, R.id.old_et, "wrong123");
        password(now, R.id.pwd_one_et, "abc12345");
        password(now, R.id.pwd_two_et, "abc12345");
        click(now.findViewById(R.id.confirm_password_sb));
        await(() -> "The old password is wrong".equals(lastToast()));
        password(now, R.id.old_et, "new12345");
        click(now.findViewById(R.id.confirm_password_sb));
        await(change::isFinishing);
    }

    /** A forgotten password of a short e-mail account: the code screen opens and says where the code went, the address masked. */
    @Test
    public void codeScreenMasksAShortEmailAddress() {
        // the extras the forgotten-password screen's e-mail tab sends once the code has gone out
        Intent byEmail = new Intent(RuntimeEnvironment.getApplication(), ForgetSetWithMobileVerifyGetActivity.class)
                .putExtra("account", "a@b.co").putExtra("type", "2");
        ForgetSetWithMobileVerifyGetActivity a = Robolectric.buildActivity(ForgetSetWithMobileVerifyGetActivity.class, byEmail).setup().get();
        assertEquals(a.getString(R.string.s_sms_already_email) + " a@b****", ((TextView) a.findViewById(R.id.des_actv)).getText().toString());
    }

    @Test
    public void smsSafetyCheckHandsOnTheCodeSentAfterTheCaptcha() throws Exception {
        String phone = "13800000005";
        smsLogin(phone);
        AccountCenterActivity host = Robolectric.buildActivity(AccountCenterActivity.class).setup().get();
        String[] entered = new String[1];
        // The listener writes the entered SMS code into a one-slot array, so the test can see
        // whether submit passed it on and what it passed.
        SmsSafetyVerifyDialog.create().setOnBackClickListener((v, sms, d) -> entered[0] = sms).showDialogFragment(host.getSupportFragmentManager());
        View box = dialog(host, SmsSafetyVerifyDialog.class).getView();
        // The phone of the signed-in user is shown masked: "13800000005" appears as "138****0005".
        assertEquals("138****0005", ((TextView) box.findViewById(R.id.phone_actv)).getText().toString());
        // Submitting before a code is typed must not call the listener, so the slot stays null.
        click(box.findViewById(R.id.submit_sb));
        assertNull(entered[0]);
        click(box.findViewById(R.id.get_sms_actv));
        captcha(host).getData("{\"ret\":0,\"ticket\":\"t\",\"randstr\":\"r\",\"errorCode\":0}");
        await(() -> backend.lastCode(phone) != null);
        // The get-code view turns disabled once the code is sent, so waiting for it shows the
        // dialog has taken in the send result.
        await(() -> !box.findViewById(R.id.get_sms_actv).isEnabled());
        ((EditText) box.findViewById(R.id.sms_input_acet)).setText(backend.lastCode(phone));
        click(box.findViewById(R.id.submit_sb));
        assertEquals(backend.lastCode(phone), entered[0]);
    }

    // ---- helpers: a person's taps and typing, with the main looper and the network moving on ----

    /** SMS log-in as the person does it: phone, captcha, SMS code, log in (the prompts that follow are left alone). */
    static void smsLogin(String phone) throws Exception {
        // Backend.start is called here as well, because this helper is static and cannot use the
        // test's field.
        Backend backend = Backend.start();
        LoginWithMobileVerifyActivity a = Robolectric.buildActivity(LoginWithMobileVerifyActivity.class).setup().get();
        await(() -> ((TextView) a.findViewById(R.id.country_actv)).length() > 0);
        type(a, R.id.phone_cet, phone);
        click(a, R.id.send_code_actv);
        captcha(a).getData("{\"ret\":0,\"ticket\":\"t\",\"randstr\":\"r\",\"errorCode\":0}");
        await(() -> backend.lastCode(phone) != null);
        type(a, R.id.code_et, backend.lastCode(phone));
        click(a, R.id.sms_code_sb);
        await(UserInfoManager::isLogin);
        // Opened screens such as the password prompt and invite screen are drained and dropped,
        // and the shared list is cleared, so a later started call only sees activities started
        // after the login.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop the screens this login opened
        }
        startedSoFar.clear();
    }

    /**
     * Started intents that were drained but not yet asked for are kept here across calls, so
     * started can find them in any order.
     */
    private static final List<Intent> startedSoFar = new ArrayList<>();

    /** An activity the app started (in any order), taken off the list. */
    static Intent started(Class<? extends Activity> cls) {
        // Idling first lets pending startActivity calls reach Robolectric before the queue is
        // drained into the list.
        shadowOf(Looper.getMainLooper()).idle();
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) startedSoFar.add(i);
        for (Intent s : startedSoFar) {
            // Intents with no component are skipped, and the first match is removed before it is
            // returned, so the same start is never handed out twice.
            if (s.getComponent() != null && s.getComponent().getClassName().equals(cls.getName())) {
                startedSoFar.remove(s);
                return s;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    /**
     * Unlike started, this consumes the queue in order and throws away every non-matching intent
     * it passes, including ones that started could have returned later.
     */
    static Intent awaitStarted(Class<? extends Activity> cls) throws Exception {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (i == null) return false;
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    static void password(Activity a, int id, String text) {
        // Searching from the content view lets the Activity overload share the View one.
        password(a.findViewById(android.R.id.content), id, text);
    }

    static void password(View root, int id, String text) {
        ((PasswordClearEdittext) root.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the shown page (fragment) of this class. */
    static View page(FragmentActivity a, Class<? extends Fragment> cls) {
        // Waits 100 ms of looper time so fragment transactions and pager pages are added before
        // they are looked up; only the first instance of the class is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + cls.getSimpleName() + " shown");
    }

    static <T extends DialogFragment> T dialog(FragmentActivity a, Class<T> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName() + " shown");
    }


    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Host-clock time of the last tap, shared by every click across tests.
     */
    private static long lastClick;

    static void click(View v) throws InterruptedException {
        // ClickProxy drops a tap that comes within 500 ms of the last one (host and looper clocks)
        Thread.sleep(Math.max(0, lastClick + 510 - System.currentTimeMillis()));
        // The looper clock is moved on 510 ms too, since the drop may be timed by either clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(510));
        lastClick = System.currentTimeMillis();
        // performClick returns false when the view has no click listener, so a tap on the wrong
        // view fails here.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) throws InterruptedException {
        click(a.findViewById(id));
    }

    /** The captcha dialog; its page hands the result to the bridge method getData. */
    static CaptchaDialog captcha(FragmentActivity a) throws Exception {
        // Waits for the dialog because it appears only after the tap's work has run, and dialog
        // would fail at once.
        await(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CaptchaDialog));
        return dialog(a, CaptchaDialog.class);
    }

    static String lastToast() {
        if (ShadowToast.getLatestToast() == null) return null;
        View v = ShadowToast.getLatestToast().getView();
        // A toast with a TextView as its view is read from that view; otherwise the text
        // Robolectric recorded for the latest toast is used.
        return v instanceof TextView ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}


