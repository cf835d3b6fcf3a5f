/*
 * Logs a user in with a mobile number and an SMS code. The country picker opened from countryActv
 * and the presenter's default-country reply both overwrite the shared mobileAreaCode and countryId
 * fields, and every later request reads those fields. Sending a code first goes through a captcha
 * dialog. The presenter answers through showBaseEntity, where result 4 starts the 60-second resend
 * countdown and result 3 leads into the register call. showLoginEntity then stores the user data
 * and either offers a password-setup dialog or completes the login flow through
 * LoginHelperManager.
 */
package com.melmero.advance.mvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.melmero.advance.R;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.manager.EdittextManager;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.GetCountrysEntity;
import com.melmero.advance.mvp.model.entity.LoginEntity;
import com.melmero.advance.mvp.presenter.LoginWithMobileVerifyPresenter;
import com.melmero.advance.mvp.ui.dialog.CaptchaDialog;
import com.melmero.advance.mvp.ui.dialog.CommonTypeOneDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.util.ActivityManager;
import com.module.common.util.ConvertUtil;
import com.module.common.view.ClearEditText;
import com.module.common.widget.superview.SuperButton;
import com.module.common.widget.textview.Link;
import com.module.common.widget.textview.LinkBuilder;
import com.module.mvp.factory.RequiresPresenter;

import java.util.HashMap;
import java.util.Map;

@RequiresPresenter(LoginWithMobileVerifyPresenter.class)
public class LoginWithMobileVerifyActivity extends BaseToolbarActivity<LoginWithMobileVerifyPresenter> {

    private Toolbar toolbar;
    private AppCompatTextView countryActv;
    private ClearEditText phoneCet;
    private SuperButton smsCodeSb;
    private AppCompatTextView agreementActv;
    private AppCompatTextView accountPasswordActv;
    private AppCompatEditText codeEt;
    private AppCompatTextView sendCodeActv;

    /**
     * Registered in initView. Its callback copies the chosen area code and country id into the two
     * fields below.
     */
    private ActivityResultLauncher<Intent> countryCodeLauncher;
    /**
     * Seeded from stored user info when the activity object is built. If this is empty,
     * refreshData asks the server for a default country instead.
     */
    private String mobileAreaCode = UserInfoManager.getCcode();
    private String countryId = UserInfoManager.getCountryId();

    private TimeCount mTimeCount;

    /**
     * Each map entry becomes a string extra. A null map starts the activity with no extras.
     */
    public static void start(final Context context, final Map<String, String> extras) {
        final Intent starter = new Intent(context, LoginWithMobileVerifyActivity.class);
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                starter.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(starter);
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registers this screen with LoginHelperManager while it lives, and onDestroy removes it
        // again, so finishAll at the end of login can act on it.
        LoginHelperManager.addActivity(mContext);
        // The Activity Result API requires launchers to be registered before the activity is
        // started, so this is done during setup rather than on click. The callback only runs
        // later, after the views below are bound, so countryActv is set by then. A cancelled pick
        // or missing data leaves the current code and id unchanged.
        countryCodeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        Intent data = result.getData();
                        mobileAreaCode = data.getStringExtra("country");
                        countryId = data.getStringExtra("countryid");
                        countryActv.setText(mobileAreaCode);
                    }
                });
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        countryActv = (AppCompatTextView) findViewById(R.id.country_actv);
        phoneCet = (ClearEditText) findViewById(R.id.phone_cet);
        smsCodeSb = (SuperButton) findViewById(R.id.sms_code_sb);
        agreementActv = (AppCompatTextView) findViewById(R.id.agreement_actv);
        accountPasswordActv = (AppCompatTextView) findViewById(R.id.account_password_actv);
        codeEt = (AppCompatEditText) findViewById(R.id.code_et);
        sendCodeActv = (AppCompatTextView) findViewById(R.id.send_code_actv);
        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        countryActv.setText(mobileAreaCode);
        initListener();
        // initListener has already attached the watchers, so prefilling a stored number enables
        // the login button straight away.
        phoneCet.setText(ConvertUtil.formatString(UserInfoManager.getPhoneNumber()));
        // 60000 ms in total with a 1000 ms tick gives a one-minute resend lock. Nothing starts it
        // until a send-code request succeeds.
        mTimeCount = new LoginWithMobileVerifyActivity.TimeCount(60000, 1000);
        refreshData();
    }

    @Override
    public void refreshData() {
        // The country list is requested only when no area code is known. The answer arrives in
        // showGetCuntrysEntity.
        if (TextUtils.isEmpty(mobileAreaCode)) {
            getPresenter().requestGetCuntrys();
        }
    }

    private void initListener() {
        countryActv.setOnClickListener(new ClickProxy(v -> LoginWithCountryCodeActivity.start(mContext, null, countryCodeLauncher)));
        // Two watchers are stacked here: the shared bold-text one, and one that enables the login
        // button whenever the phone field is non-empty. The code field is not watched, so its
        // emptiness is checked at click time instead.
        phoneCet.addTextChangedListener(EdittextManager.getBoldEditTextWatcher(phoneCet));
        phoneCet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                smsCodeSb.setEnabled(!TextUtils.isEmpty(s));
            }
        });
        LinkBuilder.on(agreementActv)
                .setText(mContext.getString(R.string.s_abide_by_the_agreement))
                .addLink(new Link(getString(R.string.s_etui_agreement))
                        .setTextColor(getAppColor(R.color.theme))
                        .setUnderlined(false)
                        .setOnClickListener(s -> PublicRequestManager.toPDFWeb(mContext, getString(R.string.s_user_agreement), "Register_Agreement")))
                .build();
        // Does nothing unless both the phone field and the code field hold text. The presenter
        // receives the area code and country id currently held in the fields.
        smsCodeSb.setOnClickListener(new ClickProxy(v -> {
            if (!TextUtils.isEmpty(phoneCet.getText()) && !TextUtils.isEmpty(codeEt.getText())) {
                getPresenter().requestRegister(phoneCet.getText().toString(), codeEt.getText().toString(), mobileAreaCode, countryId);
            }
        }));
        // Switching to password login closes this screen, so the two login screens do not stack.
        accountPasswordActv.setOnClickListener(new ClickProxy(v -> {
            LoginWithAccountPasswordActivity.start(mContext, null);
            finish();
        }));
        // An empty phone field stops here without showing the captcha. The phone text and area
        // code are read again only when the captcha listener fires, so the values current at that
        // moment are the ones sent.
        sendCodeActv.setOnClickListener(new ClickProxy(v -> {
            if (TextUtils.isEmpty(phoneCet.getText())) {
                return;
            }
            CaptchaDialog.create().setOnCaptchaListener((captchaJson, geetestValJson) -> getPresenter().requestGetVerifyCode(phoneCet.getText().toString(), mobileAreaCode, captchaJson, geetestValJson)).showDialogFragment(mContext.getSupportFragmentManager());
        }));
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching the views of a destroyed
        // screen.
        super.onDestroy();
        LoginHelperManager.removeActivity(mContext);
        if (mTimeCount != null) mTimeCount.cancel();
    }

    /**
     * The reply is dropped unless it, its data and its default country are all present and its
     * status is "1". Otherwise the fields keep their previous values.
     */
    public void showGetCuntrysEntity(GetCountrysEntity getCountrysEntity) {
        if (getCountrysEntity == null
                || getCountrysEntity.getData() == null
                || getCountrysEntity.getData().getDefaultCountry() == null
                || !getCountrysEntity.getStatus().equals("1")) return;
        mobileAreaCode = getCountrysEntity.getData().getDefaultCountry().getCode();
        countryId = getCountrysEntity.getData().getDefaultCountry().getCountryid();
        countryActv.setText(mobileAreaCode);
    }

    /**
     * which tells the two presenter calls apart: 4 is the send-code result and 3 is the result
     * that comes before registration. Any other value is ignored.
     */
    public void showBaseEntity(BaseEntity<Object> baseEntity, int which) {
        if (baseEntity == null) return;
        // Only a successful send starts the countdown, so a failed send leaves the resend text
        // usable. The server message is shown as a toast either way.
        if (which == 4) {
            if (baseEntity.getStatus().equals("1")) {
                if (mTimeCount != null) mTimeCount.start();
                showToast(ConvertUtil.formatString(baseEntity.getMessage()));
            } else {
                showToast(ConvertUtil.formatString(baseEntity.getMessage()));
            }
        } else if (which == 3) {
            if (baseEntity.getStatus().equals("1")) {
                getPresenter().requestRegister(phoneCet.getText().toString(), codeEt.getText().toString(), mobileAreaCode, countryId);
            } else {
                showToast(ConvertUtil.formatString(baseEntity.getMessage()));
                codeEt.setText("");
            }
        }
    }

    /**
     * A null reply is ignored, and a status other than "1" only shows its message. Status "1" with
     * no data returns without a toast. Otherwise the user info and the country id used for this
     * login are saved before branching on getIsfirst.
     */
    public void showLoginEntity(LoginEntity loginEntity) {
        if (loginEntity == null) return;
        if (loginEntity.getStatus().equals("1")) {
            if (loginEntity.getData() == null) return;
            showToast(ConvertUtil.formatString(loginEntity.getMessage()));
            UserInfoManager.saveUserInfo(loginEntity.getData().getUserInfo());
            UserInfoManager.saveCountryId(countryId);
            // When getIsfirst is 1, the token is saved before the dialog appears. Both buttons
            // then finish login the same way; the right one first opens SetChangePasswordActivity
            // with status 1.
            if (loginEntity.getData().getIsfirst() == 1) {
                UserInfoManager.saveUserToken(loginEntity.getData().getUserToken());
                // The dialog is attached to whichever activity ActivityManager reports as current,
                // cast to AppCompatActivity, not necessarily this one.
                DialogShowManager.getCommonTypeOneDialog(SetManager.getString(R.string.s_safe_with_set_password),
                        SetManager.getString(R.string.s_without_end),
                        SetManager.getString(R.string.s_go_setting), (view, dialog) -> {
                            if (view.getId() == R.id.left_actv) {
                                dialog.dismiss();
                                UserInfoManager.isLogin(loginEntity.getData().getUserToken(), 1, loginEntity.getData().getIsRegist() == 1);
                                LoginHelperManager.checkSetProxy(loginEntity.getData().getIsRegist());
                                LoginHelperManager.finishAll();
                            } else if (view.getId() == R.id.right_actv) {
                                dialog.dismiss();
                                Map<String, Integer> map = new HashMap<>();
                                map.put("status", 1);
                                // The password screen is started from the current activity before
                                // isLogin and finishAll run.
                                SetChangePasswordActivity.start(ActivityManager.getmCurrentActivity(), map);
                                UserInfoManager.isLogin(loginEntity.getData().getUserToken(), 1, loginEntity.getData().getIsRegist() == 1);
                                LoginHelperManager.checkSetProxy(loginEntity.getData().getIsRegist());
                                LoginHelperManager.finishAll();
                            }
                        }, null).showDialogFragment(((AppCompatActivity) ActivityManager.getmCurrentActivity()).getSupportFragmentManager());
            } else {
                UserInfoManager.isLogin(loginEntity.getData().getUserToken(), 1, loginEntity.getData().getIsRegist() == 1);
                LoginHelperManager.checkSetProxy(loginEntity.getData().getIsRegist());
                LoginHelperManager.finishAll();
            }
        } else {
            showToast(ConvertUtil.formatString(loginEntity.getMessage()));
        }
    }

    /**
     * Back does not leave directly; a confirmation dialog appears first. The left button finishes
     * the screen and clears LoginHelperManager.isGoAuthentication. The right button only dismisses
     * the dialog, so the user stays on the screen.
     */
    @Override
    public void onBackPressedSupport() {
        CommonTypeOneDialog.create()
                .setTitle(getString(R.string.s_second_login_tips))
                .setLeft(getString(R.string.s_cruel_refused))
                .setRight(getString(R.string.s_continue_to_login))
                .setOnBackClickListener((view, dialog) -> {
                    if (view.getId() == R.id.left_actv) {
                        dialog.dismiss();
                        finish();
                        LoginHelperManager.isGoAuthentication = false;
                    } else if (view.getId() == R.id.right_actv) {
                        dialog.dismiss();
                    }
                })
                .setmDialogWidthRate(0.7f)
                .setmDialogHeightRate(0)
                .setmDimAmount(0.5f)
                .setmGravity(Gravity.CENTER)
                .setmCancelOutside(false)
                .showDialogFragment(getSupportFragmentManager());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_with_mobile_verify;
    }

    /**
     * Declared as a non-static inner class so it can reach sendCodeActv. While it ticks, the
     * send-code text is disabled and greyed. When it finishes, the text is re-enabled in the theme
     * colour.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            sendCodeActv.setEnabled(true);
            sendCodeActv.setText(R.string.s_again_send);
            sendCodeActv.setTextColor(getAppColor(R.color.theme));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Whole seconds come from integer division; for example, 59400 ms left shows 59.
            sendCodeActv.setText(getString(R.string.s_second_again_send, millisUntilFinished / 1000));
            sendCodeActv.setTextColor(getAppColor(R.color.text3));
            sendCodeActv.setEnabled(false);
        }
    }

}
