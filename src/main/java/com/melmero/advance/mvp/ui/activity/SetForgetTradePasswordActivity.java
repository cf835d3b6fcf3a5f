/*
 * Runs a three-page wizard for resetting the trade password: enter a phone number or email, enter
 * the verification code sent to it, then type a new six-digit password twice. The three page views
 * are inflated once and shown in a pager that cannot be swiped, so pages change only through
 * setCurrentItem in the show* methods and in back handling. Shared fields carry the flow between
 * pages: status mirrors the page index, inputAccountChangePos picks phone (0) or email (1), and
 * account and mobileAreaCode are reused by every presenter request. A response whose status is "1"
 * moves the wizard on; any other status shows its message as a toast.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melmero.advance.R;
import com.melmero.advance.manager.OptionalManager;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.TradePasswordSetEntity;
import com.melmero.advance.mvp.presenter.SetForgetTradePasswordPresenter;
import com.melmero.advance.mvp.ui.dialog.CaptchaDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.google.android.material.appbar.AppBarLayout;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.util.ConvertUtil;
import com.module.common.util.RegexUtils;
import com.module.common.view.ClearEditText;
import com.module.common.view.HackyViewPager;
import com.module.common.view.SeparatedEditText;
import com.module.common.widget.superview.SuperButton;
import com.module.common.widget.tablayout.CommonTabLayout;
import com.module.common.widget.tablayout.TabEntity;
import com.module.common.widget.tablayout.listener.CustomTabEntity;
import com.module.common.widget.tablayout.listener.OnTabSelectListener;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * description：设置忘记密码界面
 */
@RequiresPresenter(SetForgetTradePasswordPresenter.class)
public class SetForgetTradePasswordActivity extends BaseToolbarActivity<SetForgetTradePasswordPresenter> {

    private View setForgetTradePasswordInclude;
    private AppCompatTextView toolbarTvLeft;
    private AppCompatTextView toolbarTvCenter;
    private AppCompatTextView toolbarTvRight;
    private Toolbar toolbar;
    private AppBarLayout appbarlayout;
    private HackyViewPager hvp;

    private CommonTabLayout setForgetPasswordInputAccountCommontablayout;
    private ClearEditText setForgetPasswordInputAccountPhoneCet;
    private AppCompatTextView setForgetPasswordInputAccountCountryActv;
    private ClearEditText setForgetPasswordInputAccountEmailCet;
    private SuperButton setForgetPasswordInputAccountSendSb;
    private AppCompatTextView setForgetPasswordInputAccountTitleActv;
    private View setForgetPasswordInputCodeView;
    private AppCompatTextView setForgetPasswordInputCodeTitleActv;
    private AppCompatTextView setForgetPasswordInputCodeDesActv;
    private SeparatedEditText setForgetPasswordInputCodeCodeCet;
    private AppCompatTextView setForgetPasswordInputCodeSecondActv;

    /**
     * Created once in initInputCode with 60 s total and 1 s ticks, and started each time a code is
     * sent; while it runs, the resend link is disabled.
     */
    private TimeCount mTimeCount;

    private View setForgetPasswordFinishView;
    private AppCompatTextView setForgetPasswordFinishTitleActv;
    private SeparatedEditText setForgetPasswordFinishTradePasswordCet;
    private View setForgetPasswordInputAccountView;
    private AppCompatTextView setForgetPasswordFinishDesActv;
    private SuperButton setForgetPasswordFinishConfirmTradePasswordCet;

    private ActivityResultLauncher<Intent> countryCodeLauncher;


    /**
     * Values match the pager indices, because mViews is filled in this same order; onPageSelected
     * and the show* methods keep it in step with the pager.
     */
    private int status; //修改类型 0-输入账户  1-输入验证码  2-修改完成
    private LayoutInflater inflater;
    private SetForgetTradePasswordAdapter setForgetTradePasswordAdapter;
    private List<View> mViews = new ArrayList<>();
    private String account = ""; //账户
    private String firstPassword = ""; //第一次输入的密码
    private String secondPassword = ""; //第二次输入的密码
    /**
     * Read once when the activity object is built; the country picker result can replace it. It is
     * sent with every phone request and with every code check.
     */
    private String mobileAreaCode = UserInfoManager.getCcode(); //手机区号
    /**
     * Also sets the code length the code page expects (4 for phone, 6 for email) and which
     * verify-code request is used.
     */
    private int inputAccountChangePos; //输入账户切换位置 0-手机 1-邮箱

    /**
     * Each map entry becomes an integer extra; initView reads the one under "status". A null map
     * starts the activity with no extras.
     */
    public static void start(Context mContext, Map<String, Integer> params) {
        Intent intent = new Intent(mContext, SetForgetTradePasswordActivity.class);
        if (params != null) {
            for (Map.Entry<String, Integer> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        mContext.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_forget_trade_password;
    }

    @Override
    protected Toolbar setToolbar() {
        return this.toolbar;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Takes the starting value from the "status" extra that start() may have put on the
        // intent.
        status = OptionalManager.getIntentIntegerExtra(this.mContext, "status");
        // Registering happens here, during creation, because the Activity Result API requires
        // registration before the activity is started. A result that is not RESULT_OK, or that has
        // no data, leaves mobileAreaCode as it was.
        countryCodeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                if (result.getData() != null) {
                    String code = result.getData().getStringExtra("country");
                    mobileAreaCode = code;
                    setForgetPasswordInputAccountCountryActv.setText(ConvertUtil.formatString(code));
                }
            }
        });

        // The toolbar widgets live inside the included layout, so they are found through that view
        // rather than through the activity.
        setForgetTradePasswordInclude = findViewById(R.id.set_forget_trade_password_include);
        toolbarTvLeft = setForgetTradePasswordInclude.findViewById(R.id.toolbar_tv_left);
        toolbarTvCenter = setForgetTradePasswordInclude.findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = setForgetTradePasswordInclude.findViewById(R.id.toolbar_tv_right);
        toolbar = setForgetTradePasswordInclude.findViewById(R.id.toolbar);
        appbarlayout = setForgetTradePasswordInclude.findViewById(R.id.appbarlayout);
        hvp = findViewById(R.id.hvp);

        toolbar.setNavigationIcon(R.mipmap.navbar_icon_back_black);
        inflater = LayoutInflater.from(mContext);
        // The pages must be inflated before mViews is built, since the list stores these view
        // references directly.
        initInputAccount();
        initInputCode();
        initFinish();
        mViews = new ArrayList<>();
        mViews.add(setForgetPasswordInputAccountView);
        mViews.add(setForgetPasswordInputCodeView);
        mViews.add(setForgetPasswordFinishView);
        setForgetTradePasswordAdapter = new SetForgetTradePasswordAdapter(mViews, mContext);
        // With swiping off, the user cannot skip the account or code checks by dragging to a later
        // page.
        hvp.setIsScrollable(false);
        hvp.setAdapter(setForgetTradePasswordAdapter);
        hvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            // Entering the code page rebuilds its description and code length, so it reflects
            // whichever account type was active when the code was requested.
            @Override
            public void onPageSelected(int pos) {
                status = pos;
                if (pos == 1) {
                    inputCodeChange();
                }
            }
        });
    }

    private void initFinish() {
        // Inflated with no parent so the pager adapter can add the view to its container and
        // remove it again.
        setForgetPasswordFinishView = inflater.inflate(R.layout.view_page_set_forget_password_finish, null);
        setForgetPasswordFinishTitleActv = setForgetPasswordFinishView.findViewById(R.id.setForgetPasswordFinish_title_actv);
        setForgetPasswordFinishTradePasswordCet = setForgetPasswordFinishView.findViewById(R.id.setForgetPasswordFinish_trade_password_cet);
        setForgetPasswordFinishDesActv = setForgetPasswordFinishView.findViewById(R.id.setForgetPasswordFinish_des_actv);
        setForgetPasswordFinishConfirmTradePasswordCet = setForgetPasswordFinishView.findViewById(R.id.setForgetPasswordFinish_confirm_trade_password_cet);
        // The password is handled only once six digits are entered. The first valid entry is
        // stored and the field is cleared for confirmation. The second entry is compared with the
        // first, and only a match enables the confirm button.
        setForgetPasswordFinishTradePasswordCet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field returns at once and leaves the button state as it was.
                if (TextUtils.isEmpty(editable)) {
                    return;
                }
                // A full entry that RegexUtils.isNumberPI or isNumberSame flags is cleared with a
                // message and is never stored as firstPassword.
                if (editable.length() == 6 && RegexUtils.isNumberPI(editable.toString())) {
                    setForgetPasswordFinishDesActv.setText(R.string.s_password_isnot_succession);
                    setForgetPasswordFinishTradePasswordCet.clearText();
                    return;
                }

                if (editable.length() == 6 && RegexUtils.isNumberSame(editable.toString())) {
                    setForgetPasswordFinishDesActv.setText(R.string.s_password_isnot_succession_same);
                    setForgetPasswordFinishTradePasswordCet.clearText();
                    return;
                }
                // Example: typing 135790 with firstPassword empty stores "135790", switches the
                // title and message to the confirm text, shows the button and clears the field.
                // Typing 135790 again then lands in the next branch and enables it.
                if (editable.length() == 6 && TextUtils.isEmpty(firstPassword)) {
                    firstPassword = editable.toString();
                    setForgetPasswordFinishTitleActv.setText(R.string.s_confirm_transaction_password);
                    setForgetPasswordFinishDesActv.setText(R.string.s_confirm_transaction_password);
                    setForgetPasswordFinishConfirmTradePasswordCet.setVisibility(View.VISIBLE);
                    setForgetPasswordFinishTradePasswordCet.clearText();
                } else if (editable.length() == 6 && !TextUtils.isEmpty(firstPassword)) {
                    secondPassword = editable.toString();
                    // On a mismatch the button is disabled but secondPassword keeps the wrong
                    // value; typing a new six-digit entry replaces it.
                    if (!TextUtils.equals(firstPassword, secondPassword)) {
                        setForgetPasswordFinishDesActv.setText(R.string.s_two_passwords_not_match);
                        setForgetPasswordFinishConfirmTradePasswordCet.setEnabled(false);
                    } else {
                        setForgetPasswordFinishConfirmTradePasswordCet.setEnabled(true);
                    }
                } else {
                    // Any partial entry of one to five digits disables the button.
                    setForgetPasswordFinishConfirmTradePasswordCet.setEnabled(false);
                }
            }
        });
        setForgetPasswordFinishConfirmTradePasswordCet.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Equality is checked again at click time, and the confirmed value is the one
                // sent.
                if (TextUtils.equals(firstPassword, secondPassword)) {
                    getPresenter().requestTradePasswordSet(secondPassword);
                }
            }
        }));
    }


    private void initInputCode() {
        setForgetPasswordInputCodeView = inflater.inflate(R.layout.view_page_set_forget_password_input_code, null);
        setForgetPasswordInputCodeTitleActv = setForgetPasswordInputCodeView.findViewById(R.id.setForgetPasswordInputCode_title_actv);
        setForgetPasswordInputCodeDesActv = setForgetPasswordInputCodeView.findViewById(R.id.setForgetPasswordInputCode_des_actv);
        setForgetPasswordInputCodeCodeCet = setForgetPasswordInputCodeView.findViewById(R.id.setForgetPasswordInputCode_code_cet);
        setForgetPasswordInputCodeSecondActv = setForgetPasswordInputCodeView.findViewById(R.id.setForgetPasswordInputCode_second_actv);

        // Resending follows the same route as the first send in showCheckAccountBaseEntity: a
        // phone resend goes through CaptchaDialog, whose result is passed to the phone request,
        // while an email resend is requested directly. TimeCount keeps this link disabled during
        // the countdown.
        setForgetPasswordInputCodeSecondActv.setOnClickListener(new ClickProxy(v -> {
            if (inputAccountChangePos == 0) {
                CaptchaDialog.create()
                        .setOnCaptchaListener((showType, vaild) -> getPresenter().requestGetVerifyCodePhone(account, "20", mobileAreaCode, showType, vaild))
                        .showDialogFragment(this.mContext.getSupportFragmentManager());
            } else {
                getPresenter().requestGetVerifyCodeEmail(account, "20");
            }
        }));

        // 60000 ms in 1000 ms steps gives a 60-second countdown of whole seconds.
        mTimeCount = new TimeCount(60000, 1000);
        // The code is checked automatically once it reaches the length set for the account type (4
        // digits for phone, 6 for email), so no submit button is needed.
        setForgetPasswordInputCodeCodeCet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    return;
                }
                if (inputAccountChangePos == 0) {
                    if (editable.length() == 4) {
                        // mobileAreaCode is sent on both branches, including for email.
                        getPresenter().requestCheckVerifyCode(account, editable.toString(), "20", mobileAreaCode);
                    }
                } else {
                    if (editable.length() == 6) {
                        getPresenter().requestCheckVerifyCode(account, editable.toString(), "20", mobileAreaCode);
                    }
                }


            }
        });
    }

    private void inputCodeChange() {
        //设置发送验证码的文本显示内容
        String des = String.format(getString(inputAccountChangePos == 0 ? R.string.s_sms_already_phone : R.string.s_sms_already_email) + " %s", account);
        SpannableString msp = new SpannableString(des);
        String sub;
        if (inputAccountChangePos == 0) {
            sub = getString(R.string.s_sms_already_phone);
        } else {
            sub = getString(R.string.s_sms_already_email);
        }
        // The span ends at sub.length(), which marks the prefix, because des begins with that same
        // string; the space and the account keep the default colour.
        msp.setSpan(new ForegroundColorSpan(getAppColor(R.color.text3)), 0, sub.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        setForgetPasswordInputCodeDesActv.setText(msp);

        //动态改变编辑框的内容
        if (inputAccountChangePos == 0) {
            // These limits match the lengths that trigger the check in the code watcher.
            setForgetPasswordInputCodeCodeCet.setMaxLength(4);
        } else {
            setForgetPasswordInputCodeCodeCet.setMaxLength(6);
        }
    }


    private void initInputAccount() {
        setForgetPasswordInputAccountView = inflater.inflate(R.layout.view_page_set_forget_password_input_account, null);
        setForgetPasswordInputAccountTitleActv = setForgetPasswordInputAccountView.findViewById(R.id.setForgetPasswordInputAccount_title_actv);
        setForgetPasswordInputAccountCommontablayout = setForgetPasswordInputAccountView.findViewById(R.id.setForgetPasswordInputAccount_commontablayout);
        setForgetPasswordInputAccountPhoneCet = setForgetPasswordInputAccountView.findViewById(R.id.setForgetPasswordInputAccount_phone_cet);
        setForgetPasswordInputAccountCountryActv = setForgetPasswordInputAccountView.findViewById(R.id.setForgetPasswordInputAccount_country_actv);
        setForgetPasswordInputAccountEmailCet = setForgetPasswordInputAccountView.findViewById(R.id.setForgetPasswordInputAccount_email_cet);
        setForgetPasswordInputAccountSendSb = setForgetPasswordInputAccountView.findViewById(R.id.setForgetPasswordInputAccount_send_sb);
        //tablayout设置
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

        String[] tabTitle = getResources().getStringArray(R.array.forget_tab);

        //判断是否有邮箱，没有的话就把邮箱布局隐藏
        if (UserInfoManager.getUserInfo() == null || TextUtils.isEmpty(UserInfoManager.getUserInfo().getEmail())) {
            tabTitle = new String[]{tabTitle[0]};
            LinearLayout layout = setForgetPasswordInputAccountView.findViewById(R.id.setForgetPasswordInputAccount_layout);
            layout.setWeightSum(2);
        }
        for (int i = 0; i < tabTitle.length; i++) {
            tabEntities.add(new TabEntity(tabTitle[i], 0, 0));
        }
        setForgetPasswordInputAccountCommontablayout.setTabData(tabEntities);
        setForgetPasswordInputAccountCountryActv.setText(mobileAreaCode);
        // Switching tabs shows only that type's field and re-derives the send button from the
        // field's current text. account is replaced only when that field is usable, so a blank
        // field leaves the previous value in place.
        setForgetPasswordInputAccountCommontablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {
                    setForgetPasswordInputAccountPhoneCet.setVisibility(View.VISIBLE);
                    setForgetPasswordInputAccountCountryActv.setVisibility(View.VISIBLE);
                    setForgetPasswordInputAccountEmailCet.setVisibility(View.GONE);
                    setForgetPasswordInputAccountPhoneCet.requestFocus();
                    if (!TextUtils.isEmpty(setForgetPasswordInputAccountPhoneCet.getText())) {
                        setForgetPasswordInputAccountSendSb.setEnabled(true);
                        account = setForgetPasswordInputAccountPhoneCet.getText().toString();
                    } else {
                        setForgetPasswordInputAccountSendSb.setEnabled(false);
                    }


                } else {
                    setForgetPasswordInputAccountPhoneCet.setVisibility(View.GONE);
                    setForgetPasswordInputAccountCountryActv.setVisibility(View.GONE);
                    setForgetPasswordInputAccountEmailCet.setVisibility(View.VISIBLE);
                    setForgetPasswordInputAccountEmailCet.requestFocus();
                    if (RegexUtils.isEmail(setForgetPasswordInputAccountEmailCet.getText())) {
                        setForgetPasswordInputAccountSendSb.setEnabled(true);
                        account = setForgetPasswordInputAccountEmailCet.getText().toString();
                    } else {
                        setForgetPasswordInputAccountSendSb.setEnabled(false);
                    }
                }
                // This is set after the field logic above, and the code length is then updated for
                // the new type.
                SetForgetTradePasswordActivity.this.inputAccountChangePos = position;

                //动态改变编辑框的内容
                if (inputAccountChangePos == 0) {
                    setForgetPasswordInputCodeCodeCet.setMaxLength(4);
                } else {
                    setForgetPasswordInputCodeCodeCet.setMaxLength(6);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        setForgetPasswordInputAccountCountryActv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker's reply arrives in the countryCodeLauncher callback registered in
                // initView.
                LoginWithCountryCodeActivity.start(mContext, null, countryCodeLauncher);
            }
        }));
        // Acts only while the phone tab is active, so typing in the hidden email field cannot
        // overwrite account. Any non-empty text counts as valid and enables the send button.
        setForgetPasswordInputAccountPhoneCet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (inputAccountChangePos == 0) {
                    if (!TextUtils.isEmpty(editable)) {
                        setForgetPasswordInputAccountSendSb.setEnabled(true);
                        account = editable.toString();
                    } else {
                        setForgetPasswordInputAccountSendSb.setEnabled(false);
                        account = "";
                    }
                }

            }
        });

        // Unlike the phone watcher, this requires RegexUtils.isEmail to accept the text, and it
        // clears account otherwise.
        setForgetPasswordInputAccountEmailCet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (inputAccountChangePos == 1) {
                    if (RegexUtils.isEmail(editable)) {
                        setForgetPasswordInputAccountSendSb.setEnabled(true);
                        account = editable.toString();
                    } else {
                        setForgetPasswordInputAccountSendSb.setEnabled(false);
                        account = "";
                    }
                }

            }
        });

        // Sends the account check first; when the reply has status "1", showCheckAccountBaseEntity
        // goes on to request the code.
        setForgetPasswordInputAccountSendSb.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查账户
                getPresenter().requestCheckAccount(account, mobileAreaCode);
            }
        }));

        // The area code and phone number come from the stored user info and are locked. Because
        // inputAccountChangePos is still 0, the phone watcher above handles this text, setting
        // account and enabling send when the number is non-empty.
        setForgetPasswordInputAccountCountryActv.setText(UserInfoManager.getCcode());
        setForgetPasswordInputAccountCountryActv.setEnabled(false);
        setForgetPasswordInputAccountPhoneCet.setText(UserInfoManager.getPhoneNumber());
        setForgetPasswordInputAccountPhoneCet.setEnabled(false);

    }

    @Override
    public void onBackPressedSupport() {
        // On the code page, back returns to the account page instead of closing the activity.
        if (status == 1) {
            hvp.setCurrentItem(0);
            status = 0;
        } else if (status == 2) {
            // On the password page, a first back press after the first entry resets to the
            // first-entry state and stays on the page. A back press with no first entry clears the
            // code and returns to the code page, where onPageSelected refreshes its text.
            if (!TextUtils.isEmpty(firstPassword)) {
                firstPassword = "";
                secondPassword = "";
                setForgetPasswordFinishTradePasswordCet.setText("");
                setForgetPasswordFinishTitleActv.setText(R.string.s_set_trade_password);
                setForgetPasswordFinishDesActv.setText("");
                setForgetPasswordFinishConfirmTradePasswordCet.setVisibility(View.GONE);
            } else {
                setForgetPasswordInputCodeCodeCet.setText("");
                hvp.setCurrentItem(1);
                status = 1;
            }

        } else {
            super.onBackPressedSupport();
        }
    }

    /**
     * 忘记交易密码模块
     */
    class SetForgetTradePasswordAdapter extends PagerAdapter {
        /**
         * Holds the same view objects the activity inflated, so a page that is destroyed and later
         * added again keeps its widgets and text.
         */
        private List<View> mViews = new ArrayList<>();

        private Context context;

        public SetForgetTradePasswordAdapter(List<View> mViews, Context context) {
            this.mViews = mViews;
            this.context = context;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViews.get(position));
        }

        /**
         * The stored view itself is returned as the page key, which is why isViewFromObject
         * compares by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Status "1" means the account check passed, and the code is then requested through the same
     * phone-captcha or email route as the resend link.
     */
    public void showCheckAccountBaseEntity(BaseEntity<String> stringBaseEntity) {
        if (stringBaseEntity.getStatus().equals("1")) {
            if (inputAccountChangePos == 0) {
                CaptchaDialog.create()
                        .setOnCaptchaListener((showType, vaild) -> getPresenter().requestGetVerifyCodePhone(account, "20", mobileAreaCode, showType, vaild))
                        .showDialogFragment(this.mContext.getSupportFragmentManager());
            } else {
                getPresenter().requestGetVerifyCodeEmail(account, "20");
            }

        } else {
            showToast(ConvertUtil.formatString(stringBaseEntity.getMessage()));
        }
    }

    /**
     * On success the old code is cleared before showing the code page, and the countdown starts,
     * which locks the resend link for 60 seconds.
     */
    public void showGetVerifycodeBaseEntity(BaseEntity<Object> objectBaseEntity) {
        if (objectBaseEntity.getStatus().equals("1")) {
            showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
            setForgetPasswordInputCodeCodeCet.setText("");
            hvp.setCurrentItem(1);
            status = 1;
            if (mTimeCount != null)
                mTimeCount.start();
        } else {
            showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
        }
    }

    /**
     * A null response returns before the field is cleared; every other outcome empties the code
     * field, so a rejected code can be retyped and checked again.
     */
    public void showCheckVerifyCodeBaseEntity(BaseEntity<Object> objectBaseEntity) {
        if (objectBaseEntity == null) {
            return;
        } else if (objectBaseEntity.getStatus().equals("1")) {
            hvp.setCurrentItem(2);
            status = 2;
        } else {
            showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
        }
        setForgetPasswordInputCodeCodeCet.setText("");
    }

    /**
     * On success the message is shown, the quick flag and the token from the response data are
     * saved, the activity finishes, and PublicRequestManager.requestCommon is then called with
     * both flags false.
     */
    public void showTradePasswordSetBaseEntity(TradePasswordSetEntity stringBaseEntity) {
        if (stringBaseEntity == null) {
            return;
        } else if (stringBaseEntity.getStatus().equals("1")) {
            showToast(ConvertUtil.formatString(stringBaseEntity.getMessage()));
            SetManager.saveIsQuick(true);
            UserInfoManager.saveTradeToken(ConvertUtil.formatString(stringBaseEntity.getData().getToken()));
            mContext.finish();
            PublicRequestManager.requestCommon(false, false);
        } else {
            showToast(ConvertUtil.formatString(stringBaseEntity.getMessage()));
        }
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        /**
         * Re-enables the resend link, shows the send-again text and restores the theme colour.
         */
        @Override
        public void onFinish() {// 计时完毕时触发
            setForgetPasswordInputCodeSecondActv.setEnabled(true);
            setForgetPasswordInputCodeSecondActv.setText(R.string.s_again_send);
            setForgetPasswordInputCodeSecondActv.setTextColor(getAppColor(R.color.theme));
        }

        /**
         * The seconds shown use integer division: for example, 59400 ms left shows 59.
         */
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            setForgetPasswordInputCodeSecondActv.setText(getString(R.string.s_second_again_send, millisUntilFinished / 1000));
            setForgetPasswordInputCodeSecondActv.setTextColor(getAppColor(R.color.text3));
            setForgetPasswordInputCodeSecondActv.setEnabled(false);
        }
    }
}
