/*
 * Resets the account password from two entries of a new password, using values handed in as intent
 * extras by `start`. `initView` registers the screen with `LoginHelperManager`, binds the views
 * and reads the `account`, `type`, `code` and `mobileAreaCode` extras. The text listeners keep the
 * two password fields current and enable the confirm button only while both are non-empty. A click
 * checks the format and that the two entries match, then asks the presenter to reset; the result
 * comes back through `showResetPasswordEntity`, which on success logs in with the returned token
 * and closes every registered login screen.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.melmero.advance.R;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.OptionalManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.SetOrResetPasswordEntity;
import com.melmero.advance.mvp.presenter.ForgetSetWithPasswordSetPresenter;
import com.melmero.advance.proxy.ClickProxy;
import com.google.android.material.appbar.AppBarLayout;
import com.module.base.activity.BaseToolbarActivity;
import com.module.common.util.ConvertUtil;
import com.module.common.util.RegexUtils;
import com.module.common.widget.edittext.PasswordClearEdittext;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;

import java.util.Map;

/**
 * 重置密码
 */
@RequiresPresenter(ForgetSetWithPasswordSetPresenter.class)
public class ForgetSetWithPasswordSetActivity extends BaseToolbarActivity<ForgetSetWithPasswordSetPresenter> {

    //填写账号类型
    private String type = "";
    /**
     * Read from the `code` extra and passed unchanged to the reset request.
     */
    private String code = "";

    /**
     * Read from the `account` extra and passed as the first argument of the reset request.
     */
    private String account = "";
    //第一次输入的新密码
    private String firstPassword = "";
    //第二次输入的新密码
    private String secondPassword = "";
    //手机区号
    private String mobileAreaCode = "";

    /**
     * Root of the included toolbar layout; the toolbar and its three text views are looked up
     * inside it, not in the activity layout.
     */
    private View forgetSetWithPasswordSetInclude;
    private AppCompatTextView toolbarTvLeft;
    private AppCompatTextView toolbarTvCenter;
    private AppCompatTextView toolbarTvRight;
    private Toolbar toolbar;
    private AppBarLayout appbarlayout;
    private AppCompatTextView titleActv;
    private PasswordClearEdittext pwdEt;
    private PasswordClearEdittext pwdSecondEt;
    private SuperButton confirmSb;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_set_with_password_set;
    }

    /**
     * Each map entry becomes a string extra with the same key, so callers must use the keys
     * `initView` reads: `account`, `type`, `code` and `mobileAreaCode`. A null map starts the
     * screen with no extras.
     */
    public static void start(Context context, Map<String, String> map) {
        Intent intent = new Intent(context, ForgetSetWithPasswordSetActivity.class);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(intent);
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Registering here lets `LoginHelperManager.finishAll` close this screen together with the
        // other login pages after a successful reset; `onDestroy` removes it again.
        LoginHelperManager.addActivity(mContext);
        forgetSetWithPasswordSetInclude = findViewById(R.id.forget_set_with_password_set_include);
        toolbarTvLeft = forgetSetWithPasswordSetInclude.findViewById(R.id.toolbar_tv_left);
        toolbarTvCenter = forgetSetWithPasswordSetInclude.findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = forgetSetWithPasswordSetInclude.findViewById(R.id.toolbar_tv_right);
        toolbar = forgetSetWithPasswordSetInclude.findViewById(R.id.toolbar);
        appbarlayout = forgetSetWithPasswordSetInclude.findViewById(R.id.appbarlayout);
        titleActv = findViewById(R.id.title_actv);
        pwdEt = findViewById(R.id.pwd_et);
        pwdSecondEt = findViewById(R.id.pwd_second_et);
        confirmSb = findViewById(R.id.confirm_sb);


        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        // The extras are read after the views are bound, and the text listeners are attached only
        // after that.
        account = OptionalManager.getIntentStringExtra(mContext, "account");
        type = OptionalManager.getIntentStringExtra(mContext, "type");
        code = OptionalManager.getIntentStringExtra(mContext, "code");
        mobileAreaCode = OptionalManager.getIntentStringExtra(mContext, "mobileAreaCode");

        initListener();
    }

    private void initListener() {
        pwdEt.addTextChangedListener(new PasswordClearEdittext.OnTextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field tracks every edit, so the click handler compares the latest text
                // without querying the views. For example, first "abc" with second empty keeps the
                // button disabled.
                firstPassword = s.toString();
                if (!TextUtils.isEmpty(firstPassword) && !TextUtils.isEmpty(secondPassword)) {
                    confirmSb.setEnabled(true);
                } else {
                    confirmSb.setEnabled(false);
                }
            }
        });

        pwdSecondEt.addTextChangedListener(new PasswordClearEdittext.OnTextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the first listener with the roles swapped, so the button state is the
                // same whichever field changes last.
                secondPassword = s.toString();
                if (!TextUtils.isEmpty(firstPassword) && !TextUtils.isEmpty(secondPassword)) {
                    confirmSb.setEnabled(true);
                } else {
                    confirmSb.setEnabled(false);
                }
            }
        });

        confirmSb.setOnClickListener(new ClickProxy(v -> {
            // Both entries must pass `RegexUtils.isPassword` before they are compared. If either
            // fails, only the format hint is shown and no request is sent.
            if (RegexUtils.isPassword(firstPassword) && RegexUtils.isPassword(secondPassword)) {
                // Entries that are each valid but differ stop here with the mismatch toast.
                if (!TextUtils.equals(firstPassword, secondPassword)) {
                    showToast(getString(R.string.s_two_password_inputs_inconsistent));
                    return;
                }
                //重置密码
                getPresenter().requestResetPassword(account, firstPassword, code, mobileAreaCode);
            } else {
                showToast(getString(R.string.s_input_password_type));
            }
        }));
    }

    /**
     * Called with the result of `requestResetPassword`. A null result is ignored without any
     * toast.
     */
    public void showResetPasswordEntity(SetOrResetPasswordEntity setOrResetPasswordEntity) {
        if (setOrResetPasswordEntity == null) {
            return;
        }
        // Only the status string "1" counts as success. Any other status shows the server message
        // and leaves this screen open.
        if (setOrResetPasswordEntity.getStatus().equals("1")) {
            showToast(ConvertUtil.formatString(setOrResetPasswordEntity.getMessage()));
            // Logs in at once with the token from the response, using the arguments 3 and false,
            // before the login screens are closed.
            UserInfoManager.isLogin(setOrResetPasswordEntity.getData().getUserToken(), 3, false);
            //关闭登录相关页面
            LoginHelperManager.finishAll();
        } else {
            showToast(ConvertUtil.formatString(setOrResetPasswordEntity.getMessage()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after `super.onDestroy()` so `finishAll` no longer holds this finished
        // activity.
        LoginHelperManager.removeActivity(mContext);
    }
}
