/*
 * Shows a dialog that asks the signed-in user to confirm an action with an SMS code sent to their
 * stored phone number, which is displayed masked. Tapping the send link first opens a captcha
 * dialog, and its result goes with the phone and country code to the presenter's code request. The
 * reply is handled by showBaseEntity: status "1" starts a 60-second countdown that keeps the link
 * disabled. Submit hands the typed code and this dialog to the caller's listener, and the
 * countdown is cancelled when the view is destroyed.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.presenter.SmsSafetyVerifyDialogPresenter;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.entity.BaseEntity;
import com.module.common.util.ConvertUtil;
import com.module.common.view.ClearEditText;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;

@RequiresPresenter(SmsSafetyVerifyDialogPresenter.class)
public class SmsSafetyVerifyDialog extends BaseDialogFragment<SmsSafetyVerifyDialogPresenter, SmsSafetyVerifyDialog> {

    private AppCompatTextView titleActv;
    private AppCompatTextView desActv;
    private AppCompatImageView cancelActv;
    private AppCompatTextView phoneTitleActv;
    private AppCompatTextView phoneActv;
    private AppCompatTextView smsInputTitleActv;
    private ClearEditText smsInputAcet;
    private AppCompatTextView getSmsActv;
    private SuperButton submitSb;
    /**
     * Created only in initViewCreated, so it is null until the view exists; that is why each use
     * checks for null.
     */
    private TimeCount mTimeCount;
    private OnBackClickListener onBackClickListener;
    /**
     * Stays empty when no user info is available, and the send link then does nothing.
     */
    private String phone = "";
    /**
     * Set to this in initViewCreated so the submit click lambda can hand the dialog itself to the
     * listener.
     */
    private SmsSafetyVerifyDialog dialogFragment;

    public static SmsSafetyVerifyDialog create() {
        return new SmsSafetyVerifyDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sms_safety_verify;
    }

    @Override
    protected void initViewCreated(View rootView, Bundle savedInstanceState) {
        super.initViewCreated(rootView, savedInstanceState);
        dialogFragment = this;

        titleActv = rootView.findViewById(R.id.title_actv);
        desActv = rootView.findViewById(R.id.des_actv);
        cancelActv = rootView.findViewById(R.id.cancel_actv);
        phoneTitleActv = rootView.findViewById(R.id.phone_title_actv);
        phoneActv = rootView.findViewById(R.id.phone_actv);
        smsInputTitleActv = rootView.findViewById(R.id.sms_input_title_actv);
        smsInputAcet = rootView.findViewById(R.id.sms_input_acet);
        getSmsActv = rootView.findViewById(R.id.get_sms_actv);
        submitSb = rootView.findViewById(R.id.submit_sb);

        // 60000 ms total with 1000 ms ticks; onTick shows whole seconds left, e.g. 59999 ms
        // remaining shows "59s".
        mTimeCount = new TimeCount(60000, 1000);
        if (UserInfoManager.getUserInfo() != null) {
            phone = ConvertUtil.formatString(UserInfoManager.getPhoneNumber());
            // Keeps the first three characters and everything from index 7 on, e.g. "13812345678"
            // is shown as "138****5678".
            phoneActv.setText(String.format("%s****%s", phone.substring(0, 3), phone.substring(7)));
        }

        cancelActv.setOnClickListener(v -> dismiss());

        getSmsActv.setOnClickListener(new ClickProxy(v -> {

            if (TextUtils.isEmpty(phone)) {
                return;
            }

            // The code request is sent only after the captcha succeeds; the captcha's data and vid
            // are forwarded unchanged.
            CaptchaDialog.create().setOnCaptchaListener((data, vid) -> {
                getPresenter().requestVerifyCode(phone, UserInfoManager.getCcode(), data, vid);
            }).showDialogFragment(mContext.getSupportFragmentManager());

        }));

        submitSb.setOnClickListener(new ClickProxy(v -> {
            String sms = smsInputAcet.getText().toString();

            // An empty code is ignored without any message.
            if (TextUtils.isEmpty(sms)) {
                return;
            }

            // The dialog does not close itself on submit; the listener receives it and decides
            // whether to dismiss.
            if (onBackClickListener != null) {
                onBackClickListener.backClick(v, sms, dialogFragment);
            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops onTick and onFinish from updating the send link after the view is gone.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    public void showBaseEntity(BaseEntity<Object> baseEntity) {
        // Only the string "1" counts as success. Any other status shows the server message and
        // leaves the link enabled for another try.
        if (baseEntity.getStatus().equals("1")) {
            if (mTimeCount != null) {
                mTimeCount.start();
            }
        } else {
            showToast(baseEntity.getMessage());
        }
    }

    public SmsSafetyVerifyDialog setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
        return this;
    }

    /**
     * Implemented by the caller to check the entered SMS code; it also receives this dialog so it
     * can close it.
     */
    public interface OnBackClickListener {
        void backClick(View v, String sms, SmsSafetyVerifyDialog dialogFragment);
    }

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    总的时间
         * @param countDownInterval 时间间隔(一般为1000ms)
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the link and restores its label and theme color once the 60 seconds run
            // out.
            getSmsActv.setEnabled(true);
            getSmsActv.setText(R.string.s_send);
            getSmsActv.setTextColor(getAppColor(R.color.theme));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Reapplied on every tick, so the link stays disabled and grey for the whole
            // countdown.
            getSmsActv.setText((millisUntilFinished / 1000) + "s");
            getSmsActv.setTextColor(getAppColor(R.color.text3));
            getSmsActv.setEnabled(false);
        }
    }
}
