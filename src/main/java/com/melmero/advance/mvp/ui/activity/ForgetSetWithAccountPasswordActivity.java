/*
 * The first password-recovery step, where the user picks the phone or email tab, enters an account
 * and asks for a verification code. The changePos field holds the selected tab (0 phone, 1 email),
 * and the text watchers, the send button and both presenter callbacks read it to choose the field
 * in use. Pressing send asks the presenter to check the account, and showCheckAccount then
 * requests a code: phone goes through a captcha dialog first, email is requested directly. When
 * showBaseEntity reports success, ForgetSetWithMobileVerifyGetActivity opens with the account
 * details. The activity registers with LoginHelperManager in initView and unregisters in
 * onDestroy.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.melmero.advance.R;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.OptionalManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.presenter.ForgetSetWithAccountPasswordPresenter;
import com.melmero.advance.mvp.ui.dialog.CaptchaDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.util.ConvertUtil;
import com.module.common.util.RegexUtils;
import com.module.common.view.ClearEditText;
import com.module.common.widget.superview.SuperButton;
import com.module.common.widget.tablayout.CommonTabLayout;
import com.module.common.widget.tablayout.TabEntity;
import com.module.common.widget.tablayout.listener.CustomTabEntity;
import com.module.common.widget.tablayout.listener.OnTabSelectListener;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码手机验证码或邮箱验证码
 */
@RequiresPresenter(ForgetSetWithAccountPasswordPresenter.class)
public class ForgetSetWithAccountPasswordActivity extends BaseToolbarActivity<ForgetSetWithAccountPasswordPresenter> {
    private AppCompatTextView countryActv;
    private ClearEditText phoneCet;
    private ClearEditText emailCet;
    private CommonTabLayout commontablayout;
    private SuperButton sendVerificationCodeSb;
    private Toolbar toolbar;

    /**
     * Defaults to the phone tab unless the "changePos" extra overrides it, and each tab selection
     * updates it.
     */
    private int changePos = 0;
    /**
     * Starts from UserInfoManager's stored code, and a country-picker result replaces it; it is
     * sent with the account check even on the email tab.
     */
    private String mobileAreaCode = UserInfoManager.getCcode();
    private ActivityResultLauncher<Intent> countryCodeLauncher;

    /**
     * Each map entry becomes a String extra; a null map starts the activity with no extras.
     */
    public static void start(Context context, Map<String, String> maps) {
        Intent starter = new Intent(context, ForgetSetWithAccountPasswordActivity.class);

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
        return R.layout.activity_forget_set_with_account_password;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        LoginHelperManager.addActivity(mContext);

        // The launcher is created here so the countryActv click can open the picker and get its
        // result back; a cancelled pick or an empty result leaves the current area code and label
        // unchanged.
        countryCodeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK && null != result.getData()) {
                mobileAreaCode = result.getData().getStringExtra("country");
                countryActv.setText(mobileAreaCode);
            }
        });

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        commontablayout = (CommonTabLayout) findViewById(R.id.commontablayout);
        phoneCet = (ClearEditText) findViewById(R.id.phone_cet);
        countryActv = (AppCompatTextView) findViewById(R.id.country_actv);
        emailCet = (ClearEditText) findViewById(R.id.email_cet);
        sendVerificationCodeSb = (SuperButton) findViewById(R.id.send_verification_code_sb);

        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));

        // The extra must be a decimal string such as "1", because Integer.parseInt throws
        // NumberFormatException on other text; an absent or empty extra keeps tab 0.
        String changePosString = OptionalManager.getIntentStringExtra(mContext, "changePos");

        if (!TextUtils.isEmpty(changePosString)) {
            changePos = Integer.parseInt(changePosString);
        }

        countryActv.setText(mobileAreaCode);

        // Tab positions are the array's indexes, so the order in R.array.forget_tab must match the
        // changePos meaning: phone at 0, then email.
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        String[] titles = getResources().getStringArray(R.array.forget_tab);

        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new TabEntity(titles[i], 0, 0));
        }

        commontablayout.setTabData(tabEntities);

        initListener();

        // The tab index taken from the intent picks the initial tab once the listeners are
        // attached.
        commontablayout.setCurrentTab(changePos);
    }

    private void initListener() {
        commontablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Stored before the text is re-set below, so the watcher that fires sees the new
                // tab.
                changePos = position;
                if (position == 0) {
                    phoneCet.setVisibility(View.VISIBLE);
                    countryActv.setVisibility(View.VISIBLE);
                    emailCet.setVisibility(View.INVISIBLE);
                    // Setting the field to its own text fires its TextWatcher, so the send
                    // button's enabled state is recomputed for the newly shown field. For example,
                    // switching to email with "abc" typed disables the button.
                    phoneCet.setText(phoneCet.getText());
                } else {
                    phoneCet.setVisibility(View.INVISIBLE);
                    countryActv.setVisibility(View.INVISIBLE);
                    emailCet.setVisibility(View.VISIBLE);
                    emailCet.setText(emailCet.getText());
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        countryActv.setOnClickListener(new ClickProxy(v -> LoginWithCountryCodeActivity.start(mContext, null, countryCodeLauncher)));

        phoneCet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // On the phone tab any non-empty text enables sending; no format check is made.
                if (changePos == 0) {
                    sendVerificationCodeSb.setEnabled(!TextUtils.isEmpty(s));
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
                // On the email tab the button is enabled only while RegexUtils.isEmail accepts the
                // text.
                if (changePos == 1) {
                    sendVerificationCodeSb.setEnabled(RegexUtils.isEmail(s));
                }
            }
        });

        // The account value comes from whichever field matches changePos, and the area code is
        // sent with both phone and email accounts.
        sendVerificationCodeSb.setOnClickListener(new ClickProxy(v -> {
            if (changePos == 0) {
                getPresenter().requestCheckAccount(phoneCet.getText().toString(), mobileAreaCode);
            } else {
                getPresenter().requestCheckAccount(emailCet.getText().toString(), mobileAreaCode);
            }
        }));
    }

    /**
     * Presenter callback for the account check. Only status "1" moves on; any other status shows
     * the server message as a toast. For phone, the two values returned by the captcha dialog go
     * into the SMS code request together with the number and area code.
     */
    public void showCheckAccount(BaseEntity<String> checkAccountBaseEntity) {
        if (null == checkAccountBaseEntity) {
            return;
        }

        if ("1".equals(checkAccountBaseEntity.getStatus())) {
            if (changePos == 0) {

                CaptchaDialog.create()
                        .setOnCaptchaListener((ticket, randstr) -> getPresenter().requestGetVerifyCodePhone(phoneCet.getText().toString(), mobileAreaCode, ticket, randstr))
                        .showDialogFragment(mContext.getSupportFragmentManager());
            } else {
                getPresenter().requestGetVerifyCodeEmail(emailCet.getText().toString());
            }

        } else {
            showToast(ConvertUtil.formatString(checkAccountBaseEntity.getMessage()));
        }
    }

    /**
     * Presenter callback for the code request. On status "1" it hands the account and type ("1"
     * phone with mobileAreaCode, "2" email without it) to the verify screen; these keys are the
     * ones that screen reads. No "shouldInitCode" is passed, so the next screen starts its resend
     * countdown when it first resumes.
     */
    public void showBaseEntity(BaseEntity<Object> objectBaseEntity) {
        if (null == objectBaseEntity) {
            return;
        }

        if (objectBaseEntity.getStatus().equals("1")) {

            Map<String, String> maps = new HashMap<>();
            if (changePos == 0) {
                maps.put("account", phoneCet.getText().toString());
                maps.put("type", "1");
                maps.put("mobileAreaCode", mobileAreaCode);
            } else {
                maps.put("account", emailCet.getText().toString());
                maps.put("type", "2");
            }

            ForgetSetWithMobileVerifyGetActivity.start(mContext, maps);

        } else {
            showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the addActivity call in initView.
        LoginHelperManager.removeActivity(mContext);
    }
}
