/*
 * Collects a new password twice and submits it in one of two ways: as a first-time set, or as a
 * reset that also needs the phone number and an SMS code supplied through setCode. The isSet
 * argument picks the request. The two text watchers keep the confirm button enabled only while
 * both fields hold text. The presenter reports back through showSetOrResetPasswordEntity, which on
 * success usually closes the host activity.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.melmero.advance.R;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.SetOrResetPasswordEntity;
import com.melmero.advance.mvp.presenter.SetChangePasswordFragmentPresenter;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.fragment.BaseFragment;
import com.module.common.util.ActivityManager;
import com.module.common.util.ConvertUtil;
import com.module.common.util.RegexUtils;
import com.module.common.widget.edittext.PasswordClearEdittext;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;

@RequiresPresenter(SetChangePasswordFragmentPresenter.class)
public class SetChangePasswordFragment extends BaseFragment<SetChangePasswordFragmentPresenter> {

    private PasswordClearEdittext pwdOneEt;
    private PasswordClearEdittext pwdTwoEt;
    private SuperButton confirmPasswordSb;
    private String firstPassword = "";
    private String secondPassword = "";
    /**
     * Defaults to empty. In reset mode it must be set through setCode before confirming, or an
     * empty code is sent.
     */
    private String code = "";

    private boolean isSet;

    /**
     * The flag is stored in the arguments bundle rather than a field, so the fragment can read it
     * again after being recreated.
     */
    public static SetChangePasswordFragment newInstance(boolean isSet) {
        SetChangePasswordFragment fragment = new SetChangePasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSet", isSet);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        // newInstance always supplies the arguments; creating the fragment any other way leaves
        // getArguments() null, and this call throws.
        isSet = getArguments().getBoolean("isSet", false);
        pwdOneEt = view.findViewById(R.id.pwd_one_et);
        pwdTwoEt = view.findViewById(R.id.pwd_two_et);
        confirmPasswordSb = view.findViewById(R.id.confirm_password_sb);
        confirmPasswordSb.setOnClickListener(new ClickProxy(v -> {

            // Both entries must match the password format before equality is checked, so a bad
            // format is reported first even when the two entries differ.
            if (!RegexUtils.isPassword(firstPassword) || !RegexUtils.isPassword(secondPassword)) {
                showToast(getString(R.string.s_input_password_type));
                return;
            }
            if (!TextUtils.equals(firstPassword, secondPassword)) {
                showToast(getString(R.string.s_two_password_inputs_inconsistent));
                return;
            }

            // Setting sends only the password, while resetting also sends the stored phone number
            // and the verification code.
            if (isSet) {
                getPresenter().requestSetPassword(firstPassword);
            } else {
                getPresenter().requestResetPassword(UserInfoManager.getPhoneNumber(), firstPassword, code);
            }


        }));


        pwdOneEt.addTextChangedListener(new PasswordClearEdittext.OnTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher stores its own field and then tests both fields, so clearing either
                // one disables the button.
                firstPassword = s.toString();
                if (!TextUtils.isEmpty(firstPassword) && !TextUtils.isEmpty(secondPassword)) {
                    confirmPasswordSb.setEnabled(true);
                } else {
                    confirmPasswordSb.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        pwdTwoEt.addTextChangedListener(new PasswordClearEdittext.OnTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                secondPassword = s.toString();
                if (!TextUtils.isEmpty(firstPassword) && !TextUtils.isEmpty(secondPassword)) {
                    confirmPasswordSb.setEnabled(true);
                } else {
                    confirmPasswordSb.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
    }


    public void setCode(String code) {
        this.code = code;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_change_password;
    }

    /**
     * Status "1" is success; any other status shows the server message and leaves the screen open.
     */
    public void showSetOrResetPasswordEntity(SetOrResetPasswordEntity setOrResetPasswordEntity) {
        if (setOrResetPasswordEntity == null) {
            return;
        }

        if (setOrResetPasswordEntity.getStatus().equals("1")) {
            showToast(ConvertUtil.formatString(setOrResetPasswordEntity.getMessage()));
            if (isSet) {

                // After a first-time set during authentication, account opening continues with the
                // stored ostatus. If ostatus equals 2, the method returns before finish and the
                // activity stays open.
                if (LoginHelperManager.isGoAuthentication) {
                    if (SetManager.getOstatus() == 2) {
                        return;
                    }
                    UserInfoManager.openAccount(ActivityManager.getmCurrentActivity(), SetManager.getOstatus());
                }
            }
            // Reached on success in reset mode, in set mode outside authentication, and in set
            // mode after openAccount runs.
            mContext.finish();

        } else {
            showToast(ConvertUtil.formatString(setOrResetPasswordEntity.getMessage()));
        }
    }
}
