/*
 * Runs a two-page flow for setting the trade password inside a pager that cannot be swiped: page 0
 * takes a four-digit SMS code and page 1 takes a six-digit password twice. The integer extra
 * "alertStatus" picks the first page, and the value 0 skips the code page. Code requests go
 * through a captcha dialog to the presenter. The presenter's callbacks then start the resend
 * countdown, move to the password page or finish the activity. currentPage and firstPassword are
 * shared by the text watchers, the page listener and the back handler, so a back press first
 * undoes the confirmation step before it leaves the page.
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

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melmero.advance.R;
import com.melmero.advance.manager.OptionalManager;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.TradePasswordSetEntity;
import com.melmero.advance.mvp.presenter.SetChangeTradePasswordPresenter;
import com.melmero.advance.mvp.ui.dialog.CaptchaDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.util.ConvertUtil;
import com.module.common.util.RegexUtils;
import com.module.common.view.HackyViewPager;
import com.module.common.view.SeparatedEditText;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description:设置修改交易密码页面
 */

@RequiresPresenter(SetChangeTradePasswordPresenter.class)
public class SetChangeTradePasswordActivity extends BaseToolbarActivity<SetChangeTradePasswordPresenter> {
    protected HackyViewPager hvp;
    protected View setTradePasswordInclude;
    protected View setPasswordInputCodeView;
    protected AppCompatTextView setPasswordInputCodeTitleActv;
    protected AppCompatTextView setPasswordInputCodeDesActv;
    protected SeparatedEditText setPasswordInputCodeCodeCet;
    protected AppCompatTextView setPasswordInputCodeSecondActv;
    protected View setPasswordFinishView;
    protected AppCompatTextView setPasswordFinishTitleActv;
    protected SeparatedEditText setPasswordFinishTradePasswordCet;
    //ViewPage所用的数据集合
    protected List<View> mViews = new ArrayList<>();
    protected Toolbar toolbar;
    protected  SetTradePasswordAdapter setTradePasswordAdapter;
    /**
     * Counts down 60 seconds in one-second ticks; it is started only after the server accepts a
     * code request.
     */
    protected  TimeCount mTimeCount;
    private LayoutInflater inflater;
    private String account;
    /**
     * An empty value means page 1 is waiting for the first entry, and a non-empty value means it
     * is waiting for the confirmation entry.
     */
    private String firstPassword = "";
    private String secondPassword = "";
    /**
     * Mirrors the pager position through onPageSelected and explicit assignments; the back handler
     * reads it to decide what to undo.
     */
    private int currentPage = 0;
    private int alertStatus = 0;

    /**
     * Copies each map entry into an Integer extra, and initView later reads "alertStatus" from
     * these; a null map starts the activity with no extras.
     */
    public static void start(Context context, Map<String, Integer> params) {
        Intent intent = new Intent(context, SetChangeTradePasswordActivity.class);
        if (params != null) {
            for (Map.Entry<String, Integer> entry : params.entrySet()) {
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
        alertStatus = OptionalManager.getIntentIntegerExtra(mContext, "alertStatus");
        // When alertStatus is 0 the flow opens directly on the password page and the code page is
        // never shown first.
        if (alertStatus == 0) {
            currentPage = 1;
        }
        // This phone number is sent with both code requests and shown masked in the code-sent
        // notice.
        account = UserInfoManager.getPhoneNumber();
        setTradePasswordInclude = findViewById(R.id.set_trade_password_include);
        toolbar = setTradePasswordInclude.findViewById(R.id.toolbar);
        hvp = findViewById(R.id.hvp);
        toolbar.setNavigationIcon(R.mipmap.navbar_icon_back_black);
        //初始化inflater
        inflater = LayoutInflater.from(mContext);
        //初始化输入验证码view
        initInputCode();
        //初始化完成设置view
        initFinish();
        // Index 0 is the code page and index 1 is the password page; currentPage and the back
        // handler rely on this order.
        mViews = new ArrayList<View>();
        mViews.add(setPasswordInputCodeView);
        mViews.add(setPasswordFinishView);
        //设置数据适配器
        setTradePasswordAdapter = new SetTradePasswordAdapter(mViews);
        //禁用左右滑动切换
        hvp.setIsScrollable(false);
        //设置适配器
        hvp.setAdapter(setTradePasswordAdapter);
        //设置页面切换监听
        hvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Applies the start page chosen from alertStatus once the adapter is attached.
        hvp.setCurrentItem(currentPage);
    }

    private void initInputCode() {
        //获取输入验证码view
        setPasswordInputCodeView = inflater.inflate(R.layout.view_page_set_password_input_code, null);
        setPasswordInputCodeTitleActv = setPasswordInputCodeView.findViewById(R.id.setPasswordInputCode_title_actv);
        setPasswordInputCodeDesActv = setPasswordInputCodeView.findViewById(R.id.setPasswordInputCode_des_actv);
        setPasswordInputCodeCodeCet = setPasswordInputCodeView.findViewById(R.id.setPasswordInputCode_code_cet);
        setPasswordInputCodeSecondActv = setPasswordInputCodeView.findViewById(R.id.setPasswordInputCode_second_actv);
        // onTick shows the whole seconds left; for example, 45300 ms remaining shows 45.
        mTimeCount = new TimeCount(60000, 1000);
        setPasswordInputCodeCodeCet.setMaxLength(4);
        //输入完验证码后直接进行校验
        setPasswordInputCodeCodeCet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // The request fires only once the field holds exactly four characters, which is
                // also its maximum length.
                if (s.length() == 4) {
                    //提交校验验证码
                    getPresenter().requestCheckVerifyCode(account,s.toString(),"20");

                }
            }
        });
        setPasswordInputCodeSecondActv.setEnabled(true);
        setPasswordInputCodeSecondActv.setText(R.string.s_sms_code);
        setPasswordInputCodeSecondActv.setTextColor(getAppColor(R.color.theme));
        //获取验证码
        setPasswordInputCodeSecondActv.setOnClickListener(new ClickProxy(v -> {
            //显示图形验证码Dialog
            CaptchaDialog.create()
                    .setOnCaptchaListener((captchaTicket, captchaRandStr) -> {
                        getPresenter().requestGetVerifyCode(account,"20",captchaTicket, captchaRandStr);
                    })
                    .showDialogFragment(mContext.getSupportFragmentManager());
        }));
    }

    private void initFinish() {
        //获取完成设置view
        setPasswordFinishView = inflater.inflate(R.layout.view_page_set_password_finish, null);
        setPasswordFinishTitleActv = setPasswordFinishView.findViewById(R.id.setPasswordFinish_title_actv);
        setPasswordFinishTradePasswordCet = setPasswordFinishView.findViewById(R.id.setPasswordFinish_trade_password_cet);
        setPasswordFinishTradePasswordCet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // The sequence check runs before the same-digit check; each rejection clears the
                // field so the user types again from empty.
                if (s.length() == 6 && RegexUtils.isNumberPI(s.toString())) {//满6位且是有序数字

                    showToast(getString(R.string.s_password_isnot_succession));
                    setPasswordFinishTradePasswordCet.clearText();
                    return;
                }
                if (s.length() == 6 && RegexUtils.isNumberSame(s.toString())) {//满6位且是相同数字

                    showToast(getString(R.string.s_password_isnot_succession_same));
                    setPasswordFinishTradePasswordCet.clearText();
                    return;
                }
                // The first valid six-digit entry is stored, the title switches to the
                // confirmation prompt, and the field is cleared for the second entry.
                if (s.length() == 6 && TextUtils.isEmpty(firstPassword)) {
                    //将第一次获取的密码赋值
                    firstPassword = s.toString();
                    setPasswordFinishTitleActv.setText(R.string.s_confirm_transaction_password);
                    setPasswordFinishTradePasswordCet.clearText();
                } else if (s.length() == 6 && !TextUtils.isEmpty(firstPassword)) {
                    //将第二次获取的密码赋值
                    secondPassword = s.toString();
                    //判断两次密码是否一致
                    if (!TextUtils.equals(firstPassword, secondPassword)) {
                        showToast(getString(R.string.s_two_passwords_not_match));
                    } else {
                        getPresenter().requestTradePasswordSet(secondPassword);
                    }
                }

            }
        });


    }

    @Override
    public void onBackPressedSupport() {
        // Back on page 1 undoes the most recent step. It first drops a pending first entry, then
        // returns to the code page when alertStatus is 1, and otherwise leaves the activity.
        if (currentPage == 1) {
            if (!TextUtils.isEmpty(firstPassword)) {
                //清空两次交易密码并清除当前输入
                firstPassword = "";
                secondPassword = "";
                // Clearing the field fires afterTextChanged with empty text, which returns at
                // once.
                setPasswordFinishTradePasswordCet.setText("");
                setPasswordFinishTitleActv.setText(R.string.s_set_trade_password);
                return;
            }
            if (alertStatus == 1) {
                setPasswordInputCodeCodeCet.setText("");
                // Assigning currentPage here keeps it correct even before onPageSelected runs.
                hvp.setCurrentItem(currentPage = 0);
                return;
            } else {
                super.onBackPressedSupport();
                return;
            }
        } else {
            super.onBackPressedSupport();
            return;
        }

    }

    /**
     * Drives the resend label: while counting it shows the seconds left in the text3 colour and
     * disables the label, and when done it enables "send again" in the theme colour.
     */
    class TimeCount extends CountDownTimer {

        /**
         * @param millisInFuture    总时长
         * @param countDownInterval 时间间隔(多久执行一次)
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            setPasswordInputCodeSecondActv.setEnabled(true);
            setPasswordInputCodeSecondActv.setText(R.string.s_again_send);
            setPasswordInputCodeSecondActv.setTextColor(getAppColor(R.color.theme));
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            setPasswordInputCodeSecondActv.setText(getString(R.string.s_second_again_send, millisUntilFinished / 1000));
            setPasswordInputCodeSecondActv.setTextColor(getAppColor(R.color.text3));
            setPasswordInputCodeSecondActv.setEnabled(false);
        }
    }

    public void showGetVerifycodeBaseEntity(BaseEntity<Object> baseEntity) {
        // A status of "1" means the code was sent; any other status shows the server message and
        // restores the resend label without starting the timer.
        if (baseEntity.getStatus().equals("1")) {
            // Masks the middle of the number; for example, "12345678901" becomes "123****8901".
            String text = String.format(getString(R.string.s_sms_already_phone) + " %s****%s", account.substring(0, 3), account.substring(7));
            SpannableString sp = new SpannableString(text);
            // Only the fixed prefix is coloured; the masked number keeps the label's default
            // colour.
            sp.setSpan(new ForegroundColorSpan(getAppColor(R.color.text3)),
                    0,
                    getString(R.string.s_sms_already_phone).length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            setPasswordInputCodeDesActv.setText(sp);
            mTimeCount.start();
        } else {
            showToast(ConvertUtil.formatString(baseEntity.getMessage()));
            setPasswordInputCodeSecondActv.setEnabled(true);
            setPasswordInputCodeSecondActv.setText(R.string.s_again_send);
            setPasswordInputCodeSecondActv.setTextColor(getAppColor(R.color.theme));
        }
    }

    public void showCheckVerifyCodeBaseEntity(BaseEntity<Object> baseEntity) {
        if (baseEntity == null) {
            return;
        }
        // Status "1" moves to the password page. In both cases the code field is cleared, and that
        // empty text does not trigger another check.
        if (baseEntity.getStatus().equals("1")) {
            hvp.setCurrentItem(currentPage = 1);
        } else {
            showToast(ConvertUtil.formatString(baseEntity.getMessage()));
        }
        setPasswordInputCodeCodeCet.setText("");
    }

    public void showTradePasswordSetBaseEntity(TradePasswordSetEntity tradePasswordSetEntity) {
        if (tradePasswordSetEntity == null) {
            return;
        }
        // On success the screen shows the message, closes itself and refreshes shared data through
        // PublicRequestManager.
        if (tradePasswordSetEntity.getStatus().equals("1")) {
            showToast(ConvertUtil.formatString(tradePasswordSetEntity.getMessage()));
            mContext.finish();
            //刷新状态
            PublicRequestManager.requestCommon(false, false);
        } else {
            showToast(ConvertUtil.formatString(tradePasswordSetEntity.getMessage()));
        }
    }

    /**
     * Serves a fixed list of prebuilt views. instantiateItem adds the view itself and returns it
     * as the page key, which is why isViewFromObject compares by identity and destroyItem removes
     * that same instance.
     */
    static class SetTradePasswordAdapter extends PagerAdapter {
        private List<View> mViews;

        public SetTradePasswordAdapter(List<View> views) {
            this.mViews = views;
        }

        // 获得页卡数
        @Override
        public int getCount() {
            return mViews.size();
        }

        // 判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        // 销毁position位置的界面
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViews.get(position));
        }

        // 初始化container（可以理解为这个position上的View，object）的值,container即ViewPager
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViews.get(position));
            return mViews.get(position);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_change_trade_password;
    }
}
