/*
 * Runs a login screen where the user signs in with either a phone number plus area code or an
 * email address, each with a password, chosen through a two-tab layout. The selected tab is kept
 * in changePos, which every text watcher and the login click read, so only the visible account
 * field decides whether loginSb is enabled and what is sent. The area code and country id start
 * from stored user info and are replaced by the country picker's result or, when the code is
 * empty, by the presenter's country lookup delivered to showGetCuntrysEntity. Login goes through
 * the presenter, and showLoginEntity stores the returned user and token, then closes every screen
 * registered with LoginHelperManager.
 */
package com.melmero.advance.mvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.melmero.advance.R;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.GetCountrysEntity;
import com.melmero.advance.mvp.model.entity.LoginEntity;
import com.melmero.advance.mvp.presenter.LoginWithAccountPasswordPresenter;
import com.melmero.advance.mvp.ui.dialog.CommonTypeOneDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.google.android.material.appbar.AppBarLayout;
import com.module.base.activity.BaseToolbarActivity;
import com.module.common.util.ConvertUtil;
import com.module.common.util.RegexUtils;
import com.melmero.advance.util.MyBase64;
import com.module.common.view.ClearEditText;
import com.module.common.widget.edittext.PasswordClearEdittext;
import com.module.common.widget.refreshlayout.util.DensityUtil;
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
 * Binds LoginWithAccountPasswordPresenter so getPresenter() returns it; results come back through
 * showGetCuntrysEntity and showLoginEntity.
 */
@RequiresPresenter(LoginWithAccountPasswordPresenter.class)
public class LoginWithAccountPasswordActivity extends BaseToolbarActivity<LoginWithAccountPasswordPresenter> {
    private View loginWithAccountPasswordInclude;
    private AppCompatTextView toolbarTvLeft, toolbarTvCenter, toolbarTvRight;
    private Toolbar toolbar;
    private AppBarLayout appbarlayout;
    private AppCompatTextView titleActv;
    private CommonTabLayout commontablayout;
    private AppCompatTextView countryActv;
    private ClearEditText phoneCet,emailCet;
    private PasswordClearEdittext pwdEt;
    private AppCompatTextView agreementActv;
    private SuperButton loginSb;
    /**
     * Registered in initView; its callback overwrites mobileAreaCode and countryId with the
     * picker's choice.
     */
    private ActivityResultLauncher<Intent> countryCodeLauncher;
    /**
     * Field initializers read UserInfoManager when the activity object is constructed; an empty
     * code here makes refreshData request the country list.
     */
    private String mobileAreaCode = UserInfoManager.getCcode();
    private String countryId = UserInfoManager.getCountryId();
    /**
     * Tab index, 0 for phone and 1 for email; the Java default 0 makes initView prefill the phone
     * field and open the phone tab.
     */
    private int changePos;

    /**
     * Copies each map entry into a string extra; a null map starts the screen with no extras.
     */
    public static void start(Context context, Map<String, String> dataMap) {
        Intent intent = new Intent(context, LoginWithAccountPasswordActivity.class);
        if (dataMap != null) {
            for (Map.Entry<String, String> item : dataMap.entrySet()) {
                intent.putExtra(item.getKey(), item.getValue());
            }
        }
        context.startActivity(intent);
    }


    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_with_account_password;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registering here lets LoginHelperManager.finishAll close this screen after a successful
        // login; onDestroy removes it again.
        LoginHelperManager.addActivity(mContext);
        // Registration happens during setup because androidx requires launchers to be registered
        // before the activity is started. Only RESULT_OK with a data intent updates the values; a
        // cancelled pick keeps the previous area code and country id.
        countryCodeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                Intent data = result.getData();
                mobileAreaCode = data.getStringExtra("country");
                countryId = data.getStringExtra("countryid");
                countryActv.setText(mobileAreaCode);
            }
        });
        loginWithAccountPasswordInclude = findViewById(R.id.login_with_account_password_include);
        toolbarTvLeft = loginWithAccountPasswordInclude.findViewById(R.id.toolbar_tv_left);
        toolbarTvCenter = loginWithAccountPasswordInclude.findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = loginWithAccountPasswordInclude.findViewById(R.id.toolbar_tv_right);
        toolbar = loginWithAccountPasswordInclude.findViewById(R.id.toolbar);
        appbarlayout = loginWithAccountPasswordInclude.findViewById(R.id.appbarlayout);
        titleActv = findViewById(R.id.title_actv);
        commontablayout = findViewById(R.id.commontablayout);
        countryActv = findViewById(R.id.country_actv);
        phoneCet = findViewById(R.id.phone_cet);
        emailCet = findViewById(R.id.email_cet);
        loginSb = findViewById(R.id.login_sb);

        agreementActv = findViewById(R.id.agreement_actv);
        pwdEt = findViewById(R.id.pwd_et);

        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));


        // May show an empty code until the country request answers.
        countryActv.setText(mobileAreaCode);

        initTab();
        initListener();


        // Prefills only the field of the selected tab from stored user info.
        if(changePos == 0){
            phoneCet.setText(ConvertUtil.formatString(UserInfoManager.getPhoneNumber()));
        }else {
            emailCet.setText(ConvertUtil.formatString(UserInfoManager.getEmail()));
        }
        commontablayout.setCurrentTab(changePos);
        // Runs after the views are bound because the country response writes into countryActv.
        refreshData();
    }



    @Override
    public void refreshData() {
        // Requests the country list only when no area code is known; the response arrives in
        // showGetCuntrysEntity.
        if (TextUtils.isEmpty(mobileAreaCode)) {
            getPresenter().requestGetCuntrys();
        }
    }


    private void initTab() {
        ViewGroup.LayoutParams params = commontablayout.getLayoutParams();
        // When SetManager.isMs() is true, tabs get 56dp height, wrapping labels and text size 14;
        // otherwise 40dp, one line and size 16.
        if (SetManager.isMs()) {
            params.height = DensityUtil.dp2px(56);
            commontablayout.setSingleLine(false);
            commontablayout.setTextsize(14);
        } else {
            params.height = DensityUtil.dp2px(40);
            commontablayout.setSingleLine(true);
            commontablayout.setTextsize(16);
        }
        commontablayout.setLayoutParams(params);
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        // One tab per entry of R.array.login_tab; the rest of the class treats position 0 as phone
        // and 1 as email, so the array order must match.
        String[] tabArray = getResources().getStringArray(R.array.login_tab);
        for (int i = 0; i < tabArray.length; i++) {
            TabEntity tabEntity = new TabEntity(tabArray[i],0,0);
            tabEntities.add(tabEntity);
        }
        commontablayout.setTabData(tabEntities);
    }

    private void initListener() {
        commontablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Must be set before the setText calls below, since those fire the field's
                // afterTextChanged, which checks changePos to decide the login button.
                changePos  = position;
                if(position == 0){
                    phoneCet.setVisibility(View.VISIBLE);
                    countryActv.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the hidden field's layout space, so switching tabs does not
                    // shift the views below.
                    emailCet.setVisibility(View.INVISIBLE);
                    // Setting the text to itself fires the phone watcher, re-evaluating the login
                    // button for the field now shown.
                    phoneCet.setText(phoneCet.getText());
                }else {
                    phoneCet.setVisibility(View.INVISIBLE);
                    countryActv.setVisibility(View.INVISIBLE);
                    emailCet.setVisibility(View.VISIBLE);
                    emailCet.setText(emailCet.getText());
                }
                // The password is cleared on every switch, so the user retypes it; with an empty
                // password every enable check below fails.
                pwdEt.setText(null);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Opens the country picker through countryCodeLauncher so the result returns to the
        // callback set up in initView.
        countryActv.setOnClickListener(new ClickProxy(v -> {
            LoginWithCountryCodeActivity.start(mContext, null, countryCodeLauncher);
        }));
        phoneCet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits to the phone field are ignored while the email tab is active, so a hidden
                // field cannot change the button.
                if(changePos != 0) return;
                // The phone number only needs to be non-empty; no format check is made, unlike the
                // email path.
                if (!TextUtils.isEmpty(phoneCet.getText()) && !TextUtils.isEmpty(pwdEt.getText())) {
                    loginSb.setEnabled(true);
                } else {
                    loginSb.setEnabled(false);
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
                // Mirrors the phone watcher: only acts while the email tab is selected.
                if(changePos != 1) return;
                // The email must pass RegexUtils.isEmail, not merely be non-empty.
                if (RegexUtils.isEmail(emailCet.getText()) && !TextUtils.isEmpty(pwdEt.getText())) {
                    loginSb.setEnabled(true);
                } else {
                    loginSb.setEnabled(false);
                }
            }
        });
        pwdEt.addTextChangedListener(new PasswordClearEdittext.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(changePos == 0){
                    if (!TextUtils.isEmpty(phoneCet.getText()) && !TextUtils.isEmpty(pwdEt.getText())) {
                        loginSb.setEnabled(true);
                    } else {
                        loginSb.setEnabled(false);
                    }
                }else if(changePos == 1){
                    if (RegexUtils.isEmail(emailCet.getText()) && !TextUtils.isEmpty(pwdEt.getText())) {
                        loginSb.setEnabled(true);
                    } else {
                        loginSb.setEnabled(false);
                    }
                }
            }
        });
        loginSb.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = pwdEt.getText().toString();
                // Stays empty if changePos is neither 0 nor 1.
                String account = "";
                if(changePos == 0){
                    account = phoneCet.getText().toString();
                }else if(changePos == 1){
                    account = emailCet.getText().toString();
                }

                Map<String, String> dataMap = new HashMap<>();
                // The account is turned into bytes with the platform default charset and encoded
                // with MyBase64; the password goes as typed, and the area code is sent even for
                // email logins.
                dataMap.put("account", String.valueOf(MyBase64.encode(account.getBytes())));
                dataMap.put("passWord", pwd);
                dataMap.put("mobileAreaCode", mobileAreaCode);
                // The login response is delivered to showLoginEntity.
                getPresenter().start(LoginWithAccountPasswordPresenter.REQUEST_LOGIN, dataMap, null, null, null);
            }
        }));
        agreementActv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> dataMap = new HashMap<>();
                // The tab index is sent as a string because start copies only string extras; it
                // tells the next screen whether the phone or email tab was active.
                dataMap.put("changePos", changePos + "");
                ForgetSetWithAccountPasswordActivity.start(mContext,dataMap);
            }
        }));
    }


    public void showGetCuntrysEntity(GetCountrysEntity getCountrysEntity) {
        // Updates the area code and country id only when the status is "1" and a default country
        // is present; otherwise the current values and text stay.
        if (getCountrysEntity != null && getCountrysEntity.getData() != null && getCountrysEntity.getData().getDefaultCountry() != null && getCountrysEntity.getStatus().equals("1")) {
            mobileAreaCode = getCountrysEntity.getData().getDefaultCountry().getCode();
            countryId = getCountrysEntity.getData().getDefaultCountry().getCountryid();
            countryActv.setText(mobileAreaCode);
        }


    }

    /**
     * Status "1" with data shows the message, saves the user info, country id and token, then
     * closes the login flow. Status "1" without data returns without any toast; any other status
     * only shows the message.
     */
    public void showLoginEntity(LoginEntity loginEntity) {
        if (loginEntity == null) {
            return;
        }
        if (loginEntity.getStatus().equals("1")) {
            if (loginEntity.getData() == null) {
                return;
            }
            showToast(ConvertUtil.formatString(loginEntity.getMessage()));
            UserInfoManager.saveUserInfo(loginEntity.getData().getUserInfo());
            UserInfoManager.saveCountryId(countryId);//保存一下上次登录成功的CountryId
            UserInfoManager.isLogin(loginEntity.getData().getUserToken(),2,false);
            // Closes every activity registered with LoginHelperManager, this one included.
            LoginHelperManager.finishAll();
        } else {
            showToast(ConvertUtil.formatString(loginEntity.getMessage()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so a later finishAll no longer targets this destroyed screen.
        LoginHelperManager.removeActivity(mContext);
    }

    @Override
    public void onBackPressedSupport() {
        CommonTypeOneDialog.create().setTitle(getString(R.string.s_second_login_tips)).setLeft(getString(R.string.s_cruel_refused)).setRight(getString(R.string.s_continue_to_login)).setOnBackClickListener(new CommonTypeOneDialog.OnBackClickListener() {
            @Override
            public void backClick(View view, CommonTypeOneDialog dialog) {
                if (view.getId() == R.id.left_actv) {
                    dialog.dismiss();
                    finish();
                    LoginHelperManager.isGoAuthentication = false;
                } else if (view.getId() == R.id.right_actv) {
                    dialog.dismiss();
                }
            }
        }).setmDialogWidthRate(0.7f).setmDialogHeightRate(0).setmDimAmount(0.5f).setmGravity(Gravity.CENTER).setmCancelOutside(false).showDialogFragment(getSupportFragmentManager());
    }

}
