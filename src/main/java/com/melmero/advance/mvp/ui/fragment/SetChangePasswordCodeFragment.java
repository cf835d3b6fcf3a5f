/*
 * Drives the SMS verification step of a password change. Tapping the send label opens a captcha
 * dialog, and its result asks the presenter for a code; typing four characters asks the presenter
 * to check it. The presenter reports both outcomes through showBaseEntity, with type 4 for sending
 * and type 3 for checking. A successful send masks the phone into the description and starts a
 * sixty-second countdown that keeps the label disabled. A successful check hands the code to the
 * host activity, which must be a SetChangePasswordActivity.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.presenter.SetChangePasswordCodeFragmentPresenter;
import com.melmero.advance.mvp.ui.activity.SetChangePasswordActivity;
import com.melmero.advance.mvp.ui.dialog.CaptchaDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseFragment;
import com.module.common.util.ConvertUtil;
import com.module.common.view.SeparatedEditText;
import com.module.mvp.factory.RequiresPresenter;

@RequiresPresenter(SetChangePasswordCodeFragmentPresenter.class)
public class SetChangePasswordCodeFragment extends BaseFragment<SetChangePasswordCodeFragmentPresenter> {

    private AppCompatTextView titleActv;
    private AppCompatTextView desActv;
    private SeparatedEditText phoneCet;
    private AppCompatTextView secondActv;
    /**
     * Created in initViewCreated, started only by a successful send response in showBaseEntity,
     * and cancelled in onDestroy.
     */
    private TimeCount mTimeCount;

    public static SetChangePasswordCodeFragment newInstance() {
        return new SetChangePasswordCodeFragment();
    }

    @Override
    protected void initViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        titleActv = view.findViewById(R.id.title_actv);
        desActv = view.findViewById(R.id.des_actv);
        phoneCet = view.findViewById(R.id.phone_cet);
        secondActv = view.findViewById(R.id.second_actv);

        // 60000 ms in total with a tick every 1000 ms gives about sixty one-second label updates
        // before onFinish.
        mTimeCount = new TimeCount(60000, 1000);
        secondActv.setEnabled(true);
        secondActv.setText(R.string.s_sms_code);
        secondActv.setTextColor(getAppColor(R.color.theme));
        // The captcha's ticket and randStr are passed along with the stored phone number, and the
        // reply comes back to showBaseEntity as type 4.
        secondActv.setOnClickListener(new ClickProxy(v -> CaptchaDialog.create()
                .setOnCaptchaListener((ticket, randStr) -> getPresenter().requestGetVerifyCode(UserInfoManager.getPhoneNumber(), ticket, randStr))
                .showDialogFragment(mContext.getSupportFragmentManager())));
        //自定义输入模式时候的输入情况
        phoneCet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // A check is sent only when the field holds exactly four characters. Clearing the
                // field after a failure or in onPause leaves length 0, so no extra request is
                // sent.
                if (s.length() == 4) {
                    /*验证验证码是否正确*/
                    getPresenter().requestCheckVerifyCode(UserInfoManager.getPhoneNumber(), phoneCet.getText().toString());
                }
            }
        });
    }

    public void setPhone(String phone) {

        // Keeps the first three characters and everything from index seven on, hiding indices 3 to
        // 6, so 13812345678 becomes 138****5678. The phone needs at least seven characters or
        // substring throws.
        String user = String.format(getString(R.string.s_sms_already_phone) + " %s****%s", phone.substring(0, 3), phone.substring(7));
        SpannableString info = new SpannableString(user);
        // Only the localized prefix is recoloured; the masked number after the space keeps the
        // view's default colour.
        info.setSpan(new ForegroundColorSpan(getAppColor(R.color.text3)),
                0, getString(R.string.s_sms_already_phone).length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        desActv.setText(info);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_change_password_code;
    }

    @Override
    public void onPause() {
        super.onPause();
        /*清空*/
        desActv.setText("");
        phoneCet.clearText();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating secondActv after the fragment is destroyed.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    /*倒计时类*/
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 59400 ms left shows 59.
            secondActv.setText(getString(R.string.s_second_again_send,millisUntilFinished / 1000));
            secondActv.setTextColor(getAppColor(R.color.text3));
            secondActv.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Restores the label to its enabled resend state so the user can request another code.
            secondActv.setEnabled(true);
            secondActv.setText(R.string.s_again_send);
            secondActv.setTextColor(getAppColor(R.color.theme));
        }
    }

    /**
     * Routes presenter replies by type. Status "1" means success, and a null reply is ignored.
     */
    public void showBaseEntity(BaseEntity<Object> objectBaseEntity,int type) {
        if (objectBaseEntity == null) {
            return;
        }
        if (type==4){
            if (objectBaseEntity.getStatus().equals("1")){
                setPhone(UserInfoManager.getPhoneNumber());
                showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
                mTimeCount.start();
            }else {
                // A failed send shows the server message and re-enables the label at once, without
                // starting the countdown.
                showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
                secondActv.setEnabled(true);
                secondActv.setText(R.string.s_again_send);
                secondActv.setTextColor(getAppColor(R.color.theme));
            }
        }
        if (type == 3){
            // On success the host activity receives the input view and the code text; the cast
            // assumes the fragment is hosted by SetChangePasswordActivity.
            if (objectBaseEntity.getStatus().equals("1")){
                ((SetChangePasswordActivity)mContext).onClick(phoneCet,phoneCet.getText().toString());
            }else {
                showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
                // Emptying the field lets the user retype the code, and the watcher sees length 0,
                // so it sends nothing.
                phoneCet.setText("");
            }
        }
    }


}
