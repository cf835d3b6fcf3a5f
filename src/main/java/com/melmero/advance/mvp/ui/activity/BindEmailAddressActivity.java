/*
 * Drives a two-step flow that binds an email address to the signed-in account. In step 0 the phone
 * field is prefilled and locked. The user gets an SMS code through a captcha dialog and types the
 * email and a 4-character code, and the button checks that code with type "20". A success reported
 * with most 3 requests an email code with type "27". A success for that type calls refreshUI(1),
 * which shows step 1 and starts the email countdown; typing 6 characters there submits the
 * binding. pageTag tracks the visible step so Back can return to step 0.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmero.advance.R;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.manager.EdittextManager;
import com.melmero.advance.manager.OptionalManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.presenter.BindEmailAddressPresenter;
import com.melmero.advance.mvp.ui.dialog.CaptchaDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.util.ConvertUtil;
import com.module.common.util.RegexUtils;
import com.module.common.view.ClearEditText;
import com.module.common.view.SeparatedEditText;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;

import java.util.Map;

/**
 * <pre>
 *     desc  : 绑定邮箱地址
 * </pre>
 */

@RequiresPresenter(BindEmailAddressPresenter.class)
public class BindEmailAddressActivity extends BaseToolbarActivity<BindEmailAddressPresenter> {

    private Toolbar toolbar;
    private ClearEditText phoneCet;
    private AppCompatTextView countryActv;
    private ClearEditText codeCet;
    private ClearEditText emailCet;
    private AppCompatTextView getSmsActv;
    private SuperButton smsCodeSb;
    private ConstraintLayout emailCl;
    private AppCompatTextView desActv;
    private SeparatedEditText passwordCet;
    private AppCompatTextView secondActv;
    private ConstraintLayout smsCodeCl;

    /**
     * Both timers run for 60 seconds with 1-second ticks. They are created once in initView,
     * restarted with start(), and cancelled and cleared in onDestroy.
     */
    private EmailTimeCount mTimeEmailCount;
    private SmsTimeCount mTimeSmsCount;

    /**
     * Visible step: 0 shows the email and SMS-code form, and any other value shows the email-code
     * entry. It is read from the "pageTag" extra and then kept in sync by refreshUI.
     */
    private int pageTag = 0;
    /**
     * True while the email countdown is ticking. While it is set, the verify button refuses to run
     * the check that leads to another email-code request.
     */
    private boolean isSendEmailCode;
    /**
     * Read once, when the activity object is constructed, and shown beside the phone number.
     */
    private String mobileAreaCode = UserInfoManager.getCcode();

    /**
     * Copies each map entry into the intent as an int extra. A null map starts the screen with no
     * extras, but every value must be non-null because it is unboxed with intValue().
     */
    public static void start(Context context, Map<String, Integer> mapData) {
        Intent starter = new Intent(context, BindEmailAddressActivity.class);
        if (mapData != null) {
            for (Map.Entry<String, Integer> kv : mapData.entrySet()) {
                starter.putExtra(kv.getKey(), kv.getValue().intValue());
            }
        }
        context.startActivity(starter);
    }

    protected @Override
    Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_email_address;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        pageTag = OptionalManager.getIntentIntegerExtra(mContext, "pageTag");

        toolbar = findViewById(R.id.toolbar);
        phoneCet = findViewById(R.id.phone_cet);
        countryActv = findViewById(R.id.country_actv);
        codeCet = findViewById(R.id.code_cet);
        getSmsActv = findViewById(R.id.get_sms_actv);
        emailCet = findViewById(R.id.email_cet);
        smsCodeSb = findViewById(R.id.sms_code_sb);
        emailCl = findViewById(R.id.email_cl);
        desActv = findViewById(R.id.des_actv);
        passwordCet = findViewById(R.id.password_cet);
        secondActv = findViewById(R.id.second_actv);
        smsCodeCl = findViewById(R.id.sms_code_cl);

        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));

        // The phone number is display-only; its text is filled from the account at the end of
        // initView.
        phoneCet.setEnabled(false);
        countryActv.setText(mobileAreaCode);

        mTimeEmailCount = new EmailTimeCount(60000, 1000);

        mTimeSmsCount = new SmsTimeCount(60000, 1000);

        // This runs before the phone text is set and before anything is typed. If pageTag is 1,
        // the description is therefore built from an email field that is still empty.
        refreshUI(pageTag);

        phoneCet.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the verify button only when the phone field is non-empty, the email
                // passes RegexUtils.isEmail and the code is exactly 4 characters. For example, a
                // valid email with code "123" keeps it disabled, while "1234" enables it. The same
                // check is repeated in the code and email watchers, so a change in any of the
                // three fields can flip the state.
                if (TextUtils.isEmpty(phoneCet.getText())
                        || !RegexUtils.isEmail(emailCet.getText())
                        || codeCet.getText().length() != 4) {
                    smsCodeSb.setEnabled(false);
                } else {
                    smsCodeSb.setEnabled(true);
                }
            }
        });
        codeCet.addTextChangedListener(EdittextManager.getSizeEditTextWatcher(codeCet, 15, 16));
        codeCet.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(phoneCet.getText())
                        || !RegexUtils.isEmail(emailCet.getText())
                        || codeCet.getText().length() != 4) {
                    smsCodeSb.setEnabled(false);
                } else {
                    smsCodeSb.setEnabled(true);
                }
            }
        });
        emailCet.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(phoneCet.getText())
                        || !RegexUtils.isEmail(emailCet.getText())
                        || codeCet.getText().length() != 4) {
                    smsCodeSb.setEnabled(false);
                } else {
                    smsCodeSb.setEnabled(true);
                }
            }
        });
        passwordCet.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submits as soon as the sixth character arrives, so there is no separate confirm
                // button. On a failed result the field is cleared in showBaseEntity and the user
                // types again.
                if (s.length() == 6) {
                    getPresenter().bindEmail(emailCet.getText().toString(), passwordCet.getText().toString());
                }
            }
        });

        smsCodeSb.setOnClickListener(new ClickProxy(v -> {
            // While the email countdown is running, the check is refused with a toast.
            if (isSendEmailCode) {
                showToast(getString(R.string.s_code_send_more));
                return;
            }
            // Sends the phone number and the typed code with type "20", the same type used when
            // the SMS code is requested.
            getPresenter().requestCheckVerifyCode(phoneCet.getText().toString(), codeCet.getText().toString(), "20");
        }));
        secondActv.setOnClickListener(new ClickProxy(v -> {
            // Resends the email code with type "27". Each countdown tick disables this view, so it
            // responds only after the countdown finishes.
            getPresenter().requestGetVerifyCodeEmail(emailCet.getText().toString(), "27");
        }));
        getSmsActv.setOnClickListener(new ClickProxy(v -> {
            // The SMS code is requested only from the captcha dialog's callback, which passes its
            // ticket and randstr along with the phone number.
            CaptchaDialog.create().
                    setOnCaptchaListener((ticket, randstr) -> {
                        getPresenter().requestGetVerifyCode(phoneCet.getText().toString(), "20", ticket, randstr);
                    }).
                    showDialogFragment(mContext.getSupportFragmentManager());
        }));

        // Set after all watchers are attached, so afterTextChanged runs once here and leaves the
        // verify button disabled, because the code field is still empty.
        phoneCet.setText(ConvertUtil.formatString(UserInfoManager.getPhoneNumber()));
    }

    /**
     * Switches steps and stores the step in pageTag. Going to step 1 rebuilds the description from
     * the current email and starts the email countdown. Going back to 0 only swaps visibility and
     * leaves a running countdown untouched.
     */
    private void refreshUI(int pageTag) {
        this.pageTag = pageTag;
        if (pageTag == 0) {
            emailCl.setVisibility(View.VISIBLE);
            smsCodeCl.setVisibility(View.GONE);
        } else {
            emailCl.setVisibility(View.GONE);
            smsCodeCl.setVisibility(View.VISIBLE);
            // The resource text is itself passed through String.format, so it must not contain a
            // '%'. With a 10-character prefix, sendEmailMessage has 13 characters, so the span
            // starts at index 10 (the space before the email) and runs to the end of des.
            String sendEmailMessage = getString(R.string.s_sms_code_email) + " %s";
            String des = String.format(sendEmailMessage, emailCet.getText().toString());
            SpannableString builder = new SpannableString(des);
            // highlight from the end of the prefix text (before " %s") to the end
            builder.setSpan(new ForegroundColorSpan(getAppColor(R.color.text1)), sendEmailMessage.length() - 3, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            desActv.setText(builder);
            if (mTimeEmailCount != null) {
                mTimeEmailCount.start();
            }
        }
    }

    /**
     * Handles results that carry a type; any other most value is ignored. For most 4, a success
     * starts the SMS countdown and shows the message. For most 149, a success only shows the
     * message. In both cases a success with type "27" moves to step 1, and a failure just shows
     * the message.
     */
    public void showBaseEntity(BaseEntity<Object> baseEntity, int most, String type) {
        if (most == 4) {
            if (baseEntity.getStatus().equals("1")) {
                if (mTimeSmsCount != null) {
                    mTimeSmsCount.start();
                }
                showToast(ConvertUtil.formatString(baseEntity.getMessage()));
                if (TextUtils.equals(type, "27")) {
                    refreshUI(1);
                }
            } else {
                showToast(ConvertUtil.formatString(baseEntity.getMessage()));
            }
        }
        if (most == 149) {
            if (baseEntity.getStatus().equals("1")) {
                showToast(ConvertUtil.formatString(baseEntity.getMessage()));
                if (TextUtils.equals(type, "27")) {
                    refreshUI(1);
                }
            } else {
                showToast(ConvertUtil.formatString(baseEntity.getMessage()));
            }
        }
    }

    /**
     * Handles results without a type. For most 28, a success shows the message and closes the
     * screen, while a failure clears the 6-character entry for another try. For most 3, a success
     * requests the email code with type "27". A failure dismisses the dialog, shows the message
     * and clears the code, and the code watcher then disables the verify button.
     */
    public void showBaseEntity(BaseEntity<Object> baseEntity, int most) {
        if (most == 28) {
            if (baseEntity.getStatus().equals("1")) {
                showToast(ConvertUtil.formatString(baseEntity.getMessage()));
                finish();
            } else {
                showToast(ConvertUtil.formatString(baseEntity.getMessage()));
                passwordCet.setText("");
            }
        } else if (most == 3) {
            if (baseEntity.getStatus().equals("1")) {
                // post queues the request on the button's message queue, so it runs after this
                // callback has returned.
                smsCodeSb.post(() -> {
                    getPresenter().requestGetVerifyCodeEmail(emailCet.getText().toString(), "27");
                });
            } else {
                DialogShowManager.dialogDismiss();
                showToast(ConvertUtil.formatString(baseEntity.getMessage()));
                codeCet.setText("");
            }
        }
    }

    @Override
    public void onBackPressedSupport() {
        // In step 1, Back returns to the form instead of leaving. The email countdown keeps
        // running, so the verify button stays blocked until it finishes.
        if (pageTag == 0) {
            super.onBackPressedSupport();
        } else {
            refreshUI(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, so no countdown callback updates the views of a
        // destroyed screen.
        if (mTimeEmailCount != null) {
            mTimeEmailCount.cancel();
            mTimeEmailCount = null;
        }
        if (mTimeSmsCount != null) {
            mTimeSmsCount.cancel();
            mTimeSmsCount = null;
        }
    }

    /**
     * Counts down on the SMS resend link. Each tick shows the whole seconds left in the text3
     * colour and disables the link, and onFinish restores the resend text in the theme colour.
     * Seconds are truncated, so 59,980 ms left shows 59.
     */
    class SmsTimeCount extends CountDownTimer {

        public SmsTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getSmsActv.setText(getString(R.string.s_second_again_send, millisUntilFinished / 1000));
            getSmsActv.setTextColor(getAppColor(R.color.text3));
            getSmsActv.setEnabled(false);
        }

        @Override
        public void onFinish() {
            getSmsActv.setEnabled(true);
            getSmsActv.setText(R.string.s_again_send);
            getSmsActv.setTextColor(getAppColor(R.color.theme));
        }
    }

    /**
     * Gives the email resend link the same display and also drives isSendEmailCode. The flag is
     * raised by each tick rather than by start(), and is lowered in onFinish.
     */
    class EmailTimeCount extends CountDownTimer {

        public EmailTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            secondActv.setText(getString(R.string.s_second_again_send, millisUntilFinished / 1000));
            secondActv.setTextColor(getAppColor(R.color.text3));
            secondActv.setEnabled(false);
            isSendEmailCode = true;
        }

        @Override
        public void onFinish() {
            secondActv.setEnabled(true);
            secondActv.setText(R.string.s_again_send);
            secondActv.setTextColor(getAppColor(R.color.theme));
            isSendEmailCode = false;
        }
    }
}
