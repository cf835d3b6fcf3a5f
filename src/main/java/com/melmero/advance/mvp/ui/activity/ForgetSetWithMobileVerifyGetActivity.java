/*
 * The second recovery step, where the user types the code that was sent to a phone ("type" "1") or
 * to an email (any other type). The account, type and area code come in as intent extras. Once the
 * typed code reaches 4 characters for phone or 6 for email, the watcher asks the presenter to
 * check it. The presenter reports back through showBaseEntity with from 3 (code check) or from 4
 * (resend). A successful check opens ForgetSetWithPasswordSetActivity with the code. A TimeCount
 * countdown keeps the resend label disabled for 60 seconds after each send.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.melmero.advance.R;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.OptionalManager;
import com.melmero.advance.mvp.presenter.ForgetSetWithMobileVerifyGetPresenter;
import com.melmero.advance.mvp.ui.dialog.CaptchaDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.util.ConvertUtil;
import com.module.common.view.SeparatedEditText;
import com.module.mvp.factory.RequiresPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机或邮箱验证码
 */
@RequiresPresenter(ForgetSetWithMobileVerifyGetPresenter.class)
public class ForgetSetWithMobileVerifyGetActivity extends BaseToolbarActivity<ForgetSetWithMobileVerifyGetPresenter> {
    private AppCompatTextView desActv;
    private SeparatedEditText passwordCet;
    private AppCompatTextView secondActv;
    private Toolbar toolbar;

    /**
     * Read from intent extras in initView.
     */
    private String account = "";
    private String type = "";
    /**
     * True only when the "shouldInitCode" extra equals "1". The first resume then shows an enabled
     * send label instead of starting the countdown.
     */
    private boolean shouldInitCode = false;
    private String mobileAreaCode = "";
    /**
     * onResume runs again whenever the screen returns to the foreground, so this flag limits the
     * first-resume setup to a single run.
     */
    private boolean firstResumed = true;

    /**
     * Cancelled in onDestroy so its callbacks stop touching the views.
     */
    private TimeCount mTimeCount;

    public static void start(Context context, Map<String, String> maps) {
        Intent starter = new Intent(context, ForgetSetWithMobileVerifyGetActivity.class);

        if (null != maps) {
            for (Map.Entry<String, String> stringStringEntry : maps.entrySet()) {
                starter.putExtra(stringStringEntry.getKey(), stringStringEntry.getValue());
            }
        }

        context.startActivity(starter);
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_set_with_mobile_verify_get;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        LoginHelperManager.addActivity(mContext);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        desActv = (AppCompatTextView) findViewById(R.id.des_actv);
        passwordCet = (SeparatedEditText) findViewById(R.id.password_cet);
        secondActv = (AppCompatTextView) findViewById(R.id.second_actv);

        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));

        account = OptionalManager.getIntentStringExtra(mContext, "account");
        type = OptionalManager.getIntentStringExtra(mContext, "type");
        mobileAreaCode = OptionalManager.getIntentStringExtra(mContext, "mobileAreaCode");

        // TextUtils.equals handles a missing extra, which leaves shouldInitCode false.
        if (TextUtils.equals("1", OptionalManager.getIntentStringExtra(mContext, "shouldInitCode"))) {
            shouldInitCode = true;
        }

        passwordCet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submission happens on the exact length, so typing "1234" on a phone account
                // sends one check at the fourth character. The last argument is a fixed value per
                // type: "22" for phone, "28" for email.
                if (type.equals("1")) {
                    if (s.length() == 4) {
                        getPresenter().requestCheckVerifyCode(account, mobileAreaCode, s.toString(), "22");
                    }
                } else {
                    if (s.length() == 6) {
                        getPresenter().requestCheckVerifyCode(account, mobileAreaCode, s.toString(), "28");
                    }
                }

            }
        });

        // For phone the resend goes through the captcha dialog and passes its two values to the
        // SMS request; for email it asks for a new code directly.
        secondActv.setOnClickListener(new ClickProxy(v -> {
            if (type.equals("1")) {
                CaptchaDialog.create()
                        .setOnCaptchaListener((ticket, randstr) -> getPresenter().requestGetVerifyCodePhone(account, mobileAreaCode, ticket, randstr))
                        .showDialogFragment(mContext.getSupportFragmentManager());
            } else {
                getPresenter().requestGetVerifyCodeEmail(account);
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (firstResumed) {
            firstResumed = false;

            // The countdown and the length limit are skipped here; they are set only after a send
            // succeeds, through showBaseEntity with from 4.
            if (shouldInitCode) {
                secondActv.setEnabled(true);
                secondActv.setText(R.string.s_sms_code);
                secondActv.setTextColor(getAppColor(R.color.theme));
            } else {
                String secondString;
                if (type.equals("1")) {
                    // The length limit matches the length that triggers submission in the watcher:
                    // 4 for phone, 6 for email.
                    passwordCet.setMaxLength(4);
                    secondString = getString(R.string.s_sms_already_phone);
                } else {
                    passwordCet.setMaxLength(6);
                    secondString = getString(R.string.s_sms_already_email);
                }

                // Masks the account as its first 3 characters, "****" and everything from index 7.
                // For "13812345678" this gives "138****5678"; a shorter account is cut at its length.
                String showString = String.format(secondString + " %s****%s", account.substring(0, Math.min(3, account.length())), account.substring(Math.min(7, account.length())));
                SpannableString spannableString = new SpannableString(showString);
                // Only the prefix of secondString.length() characters gets the text2 colour; the
                // masked account after it keeps the view's own colour.
                spannableString.setSpan(new ForegroundColorSpan(getAppColor(R.color.text2)), 0, secondString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                desActv.setText(spannableString);

                // 60 000 ms total with 1 000 ms ticks, so the label counts down in whole seconds.
                mTimeCount = new TimeCount(60 * 1000, 1000);
                mTimeCount.start();
            }

        }

    }

    /**
     * from selects the request being answered: 4 is a resend, 3 is a code check; other values do
     * nothing.
     */
    public void showBaseEntity(BaseEntity<Object> objectBaseEntity, int from) {
        if (null == objectBaseEntity) {
            return;
        }

        if (from == 4) {
            // On success it shows the message, rebuilds the same masked description as onResume
            // and starts a new 60-second countdown.
            if (objectBaseEntity.getStatus().equals("1")) {
                showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));

                String secondString;
                if (type.equals("1")) {
                    passwordCet.setMaxLength(4);
                    secondString = getString(R.string.s_sms_already_phone);
                } else {
                    passwordCet.setMaxLength(6);
                    secondString = getString(R.string.s_sms_already_email);
                }

                String showString = String.format(secondString + " %s****%s", account.substring(0, Math.min(3, account.length())), account.substring(Math.min(7, account.length())));
                SpannableString spannableString = new SpannableString(showString);
                spannableString.setSpan(new ForegroundColorSpan(getAppColor(R.color.text2)), 0, secondString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                desActv.setText(spannableString);

                mTimeCount = new TimeCount(60 * 1000, 1000);
                mTimeCount.start();
            } else {
                showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));

                // On failure the label is re-enabled at once with the resend text, so the user can
                // try again without waiting.
                secondActv.setEnabled(true);
                secondActv.setText(R.string.s_again_send);
                secondActv.setTextColor(getAppColor(R.color.theme));
            }
        }

        if (from == 3) {
            if (objectBaseEntity.getStatus().equals("1")) {
                Map<String, String> maps = new HashMap<>();
                maps.put("account", account);
                if (type.equals("1")) {
                    maps.put("type", "1");
                    maps.put("mobileAreaCode", mobileAreaCode);
                } else {
                    maps.put("type", "2");
                }
                // The checked code goes on to the password-set screen together with the account,
                // type and, for phone, the area code.
                maps.put("code", passwordCet.getText().toString());

                ForgetSetWithPasswordSetActivity.start(mContext, maps);
            } else {
                showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
            }

            // The field is cleared after every check result. The empty text fires the watcher with
            // length 0, which sends nothing.
            passwordCet.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LoginHelperManager.removeActivity(mContext);

        if (null != mTimeCount) {
            mTimeCount.cancel();
        }
    }

    /**
     * A non-static inner class, so it can update secondActv and read resources from the activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining time is shown in whole seconds: 59 500 ms divided by 1 000 gives 59.
            secondActv.setText(getString(R.string.s_second_again_send, millisUntilFinished / 1000));
            secondActv.setTextColor(getAppColor(R.color.text3));
            secondActv.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Puts back the same enabled resend state that a failed resend sets in showBaseEntity.
            secondActv.setEnabled(true);
            secondActv.setText(R.string.s_again_send);
            secondActv.setTextColor(getAppColor(R.color.theme));
        }
    }
}
