/*
 * Resets the password of an MT4 or MT5 trading account with an SMS verification code. initView
 * reads the "mt4" extra to choose the variant, fills in the stored country code and phone number,
 * and wires two buttons. The send-code button opens a captcha dialog and passes its ticket and
 * random string to the presenter's verify-code request. The reset button sends the typed code to
 * the MT4 or MT5 reset request. showGetVerifyCode starts a 60-second resend countdown on success,
 * and showResetPassword records the reset in SetManager and closes the screen.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.melmero.advance.R;
import com.melmero.advance.manager.OptionalManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.presenter.MtAccountPasswordResetPresenter;
import com.melmero.advance.mvp.ui.dialog.CaptchaDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.util.ConvertUtil;
import com.module.common.view.ClearEditText;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;

import java.util.Iterator;
import java.util.Map;

@RequiresPresenter(MtAccountPasswordResetPresenter.class)
public class MtAccountPasswordResetActivity extends BaseToolbarActivity<MtAccountPasswordResetPresenter> {

    protected Toolbar toolbar;
    protected AppCompatTextView toolbarTvCenter;

    protected ClearEditText phoneCet;
    protected AppCompatTextView countryActv;
    protected AppCompatEditText codeEt;
    protected AppCompatTextView sendCodeActv;
    protected AppCompatTextView tipsActv;
    protected SuperButton resetSb;

    private boolean isMT5 = false;//是否是mt5账户
    private TimeCount mTimeCount;

    /**
     * Each map entry becomes a boolean extra under its key. A null map starts the screen with no
     * extras.
     */
    public static void start(Context mContext, Map<String, Boolean> map) {
        Intent intent = new Intent(mContext, MtAccountPasswordResetActivity.class);
        if (map != null) {
            Iterator<Map.Entry<String, Boolean>> entries = map.entrySet().iterator();
            Map.Entry<String, Boolean> entry;
            while (entries.hasNext()) {
                entry = entries.next();
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        mContext.startActivity(intent);
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The screen is MT5 unless the "mt4" extra is true. MtAccountShowActivity sets "mt4" to
        // the opposite of its own MT5 flag.
        isMT5 = !OptionalManager.getIntentBooleanExtra(mContext, "mt4");
        toolbar = findViewById(R.id.toolbar);
        toolbarTvCenter = findViewById(R.id.toolbar_tv_center);
        phoneCet = findViewById(R.id.phone_cet);
        countryActv = findViewById(R.id.country_actv);
        codeEt = findViewById(R.id.code_et);
        sendCodeActv = findViewById(R.id.send_code_actv);
        tipsActv = findViewById(R.id.tips_actv);
        resetSb = findViewById(R.id.reset_sb);
        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setText(isMT5 ? R.string.s_reset_mt5_password : R.string.s_reset_mt4_password);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        countryActv.setText(UserInfoManager.getCcode());
        phoneCet.setText(ConvertUtil.formatString(UserInfoManager.getPhoneNumber()));
        tipsActv.setText(isMT5 ? R.string.s_new_mt5_password_send_phone : R.string.s_new_mt4_password_send_phone);
        // The timer is created here but started only in showGetVerifyCode. It runs 60000 ms in
        // 1000 ms ticks, so the resend label counts down once per second.
        mTimeCount = new TimeCount(60000, 1000);
        sendCodeActv.setOnClickListener(new ClickProxy(v -> {
            // An empty phone field shows no captcha and sends no request.
            if (TextUtils.isEmpty(phoneCet.getText())) return;
            CaptchaDialog.create()
                    .setOnCaptchaListener((ticket, randStr) -> {
                        // The phone text is read when the captcha finishes, not when the button
                        // was tapped, so an edit made in between is the value sent.
                        getPresenter().requestGetVerifyCode(phoneCet.getText().toString(), ticket, randStr);
                    })
                    .showDialogFragment(mContext.getSupportFragmentManager());
        }));
        resetSb.setOnClickListener(new ClickProxy(v -> {
            // Both the phone and the code must be non-empty. The code check repeats the
            // button-enabled rule in case the button is enabled from the start.
            if (TextUtils.isEmpty(phoneCet.getText()) || TextUtils.isEmpty(codeEt.getText()))
                return;
            if (isMT5) {
                getPresenter().requestResetMt5AccountPwd(codeEt.getText().toString());
            } else {
                getPresenter().requestResetMt4AccountPwd(codeEt.getText().toString());
            }
        }));
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The reset button follows the code field: it is disabled whenever the field is
                // empty and enabled as soon as it holds any text.
                resetSb.setEnabled(!TextUtils.isEmpty(s));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mt_account_password_reset;
    }

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Integer division gives whole seconds, so 59500 ms shows as 59. Disabling the button on
         * every tick blocks a second code request while the countdown runs.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeActv.setText(getString(R.string.s_second_again_send, millisUntilFinished / 1000));
            sendCodeActv.setTextColor(getAppColor(R.color.text3));
            sendCodeActv.setEnabled(false);
        }

        /**
         * When the countdown ends, the send button is enabled again with the resend text and the
         * theme color.
         */
        @Override
        public void onFinish() {
            sendCodeActv.setEnabled(true);
            sendCodeActv.setText(R.string.s_again_send);
            sendCodeActv.setTextColor(getAppColor(R.color.theme));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so that no tick or finish callback updates views after the
        // activity is gone.
        if (mTimeCount != null) mTimeCount.cancel();//取消
    }

    /**
     * The countdown starts only when sending succeeds. The server message is shown as a toast in
     * both branches.
     */
    public void showGetVerifyCode(BaseEntity<Object> baseEntity) {
        if (baseEntity.isSuccess()) {
            if (mTimeCount != null) mTimeCount.start();
            showToast(ConvertUtil.formatString(baseEntity.getMessage()));
        } else {
            showToast(ConvertUtil.formatString(baseEntity.getMessage()));
        }
    }

    /**
     * On success the flag for this variant is saved, and MtAccountShowActivity checks it before
     * allowing another reset. The screen then finishes, and the message toast still appears after
     * it closes.
     */
    public void showResetPassword(BaseEntity<Object> baseEntity) {
        if (baseEntity.isSuccess()) {
            if (isMT5) {
                SetManager.saveRstMT5Pwd(true);
            } else {
                SetManager.saveRstMT4Pwd(true);
            }
            finish();
            showToast(ConvertUtil.formatString(baseEntity.getMessage()));
        } else {
            showToast(ConvertUtil.formatString(baseEntity.getMessage()));
        }
    }
}
