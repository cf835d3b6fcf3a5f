/*
 * Changes the password of a signed-in user who knows the current one. Three watched fields hold
 * the old password and the new one twice, and the confirm button is enabled only while all three
 * are non-empty. Confirming checks the two new entries and sends the old and new passwords to the
 * presenter, whose reply arrives in showBaseEntity. A separate link closes this screen and opens
 * ForgetSetWithMobileVerifyGetActivity for the stored account.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.presenter.SetChangePasswordNowFragmentPresenter;
import com.melmero.advance.mvp.ui.activity.ForgetSetWithMobileVerifyGetActivity;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseFragment;
import com.module.common.util.ConvertUtil;
import com.module.common.util.RegexUtils;
import com.module.common.widget.edittext.PasswordClearEdittext;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;

import java.util.HashMap;
import java.util.Map;

@RequiresPresenter(SetChangePasswordNowFragmentPresenter.class)
public class SetChangePasswordNowFragment extends BaseFragment<SetChangePasswordNowFragmentPresenter> {

    private PasswordClearEdittext oldEt;
    private PasswordClearEdittext pwdOneEt;
    private PasswordClearEdittext pwdTwoEt;
    private SuperButton confirmPasswordSb;
    private AppCompatTextView agreementActv;
    /**
     * Copies of the three fields, refreshed by their watchers. They start empty, so the enable
     * test fails until each watcher has fired at least once with text.
     */
    private String oldPassword = "";
    private String firstPassword = "";
    private String secondPassword = "";

    public static SetChangePasswordNowFragment newInstance() {
        return new SetChangePasswordNowFragment();
    }


    @Override
    protected void initViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        oldEt = view.findViewById(R.id.old_et);
        pwdOneEt = view.findViewById(R.id.pwd_one_et);
        pwdTwoEt = view.findViewById(R.id.pwd_two_et);
        confirmPasswordSb = view.findViewById(R.id.confirm_password_sb);
        agreementActv = view.findViewById(R.id.agreement_actv);


        confirmPasswordSb.setOnClickListener(new ClickProxy(v -> {

            // Only the two new entries are checked against the password format; the old password
            // is sent exactly as typed.
            if (!RegexUtils.isPassword(firstPassword) || !RegexUtils.isPassword(secondPassword)) {
                showToast(getString(R.string.s_input_password_type));
                return;
            }
            // TextUtils.equals compares content, so equal text typed into the two separate fields
            // passes.
            if (!TextUtils.equals(firstPassword, secondPassword)) {
                showToast(getString(R.string.s_two_password_inputs_inconsistent));
                return;
            }

            // Only firstPassword is sent as the new value, since it has just been shown equal to
            // secondPassword.
            getPresenter().requestModifyPassword(oldPassword, firstPassword);


        }));

        agreementActv.setOnClickListener(new ClickProxy(v -> {
            // finish only schedules the close, so mContext can still start the next activity
            // below.
            mContext.finish();
            // Every value is a string: the stored account and area code, plus the fixed flags type
            // "1" and shouldInitCode "1".
            Map<String, String> map = new HashMap<>();
            map.put("account", UserInfoManager.getPhoneNumber());
            map.put("type", "1");
            map.put("mobileAreaCode", UserInfoManager.getCcode());
            map.put("shouldInitCode", "1");
            ForgetSetWithMobileVerifyGetActivity.start(mContext, map);
        }));

        oldEt.addTextChangedListener(new PasswordClearEdittext.OnTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                oldPassword = s.toString();
                // All three watchers run the same three-field test, so the button follows
                // whichever field changed last. For example, with old and first filled and second
                // empty, the button stays disabled.
                if (!TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(firstPassword) && !TextUtils.isEmpty(secondPassword)) {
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

        pwdOneEt.addTextChangedListener(new PasswordClearEdittext.OnTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                firstPassword = s.toString();
                if (!TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(firstPassword) && !TextUtils.isEmpty(secondPassword)) {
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
                if (!TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(firstPassword) && !TextUtils.isEmpty(secondPassword)) {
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

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_change_now_password;
    }

    /**
     * Null replies are ignored. Status "1" shows the message and closes the host; any other status
     * only shows the message, so the user can correct the fields and retry.
     */
    public void showBaseEntity(BaseEntity<Object> objectBaseEntity) {
        if (objectBaseEntity == null) {
            return;
        }
        if (objectBaseEntity.getStatus().equals("1")) {
            showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
            mContext.finish();
        } else {
            showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
        }
    }
}
