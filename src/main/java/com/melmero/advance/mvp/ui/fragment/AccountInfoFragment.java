/*
 * Shows the signed-in user's account details (fund account, bank binding, MT4 and MT5 login ids)
 * and sends taps on its rows to the screens that manage them. initViewCreated binds the views and
 * fills them once through updateUserInfoUI and updateUserStatusUI(null). It then attaches
 * ClickProxy-wrapped click handlers. updateUserInfoUI sets the cached userInfo field, and the
 * MT4/MT5 handlers read it, so they act on whatever was last loaded. Flags read from SetManager
 * pick both the row labels and where a tap leads. The MT4/MT5 rows change visibility only when a
 * caller passes a non-null status entity to updateUserStatusUI.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.GetUserInfoEntity;
import com.melmero.advance.mvp.model.entity.UserStatusEntity;
import com.melmero.advance.mvp.ui.activity.BankCardListActivity;
import com.melmero.advance.mvp.ui.activity.MtAccountShowActivity;
import com.melmero.advance.mvp.ui.activity.SetChangePasswordActivity;
import com.melmero.advance.mvp.ui.activity.SetChangeTradePasswordActivity;
import com.melmero.advance.mvp.ui.activity.WithdrawalCurrencyTypeAddressManagementListActivity;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.fragment.BaseFragment;
import com.module.common.util.ConvertUtil;
import com.module.mvp.presenter.RxPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户信息界面的客户端账户相关的模块
 */
public class AccountInfoFragment extends BaseFragment<RxPresenter> {

    /**
     * 账户号码
     */
    protected AppCompatTextView accountActv;

    /**
     * The title view is the tappable row; the view below it shows the MT4 login id, if there is
     * one.
     */
    protected AppCompatTextView mt4TitleActv;
    protected AppCompatTextView mt4Actv;

    protected AppCompatTextView mt5TitleActv;
    protected AppCompatTextView mt5Actv;

    protected AppCompatTextView loginPasswordTitleActv;


    protected AppCompatTextView tradePasswordTitleActv;

    /**
     * 银行卡
     */
    protected AppCompatTextView bankAcountTitleActv;

    /**
     * 银行卡账号
     */
    protected AppCompatTextView bankAcountActv;

    protected AppCompatTextView coinAddressTitleActv;

    /**
     * Copy of UserInfoManager.getUserInfo(), set only by updateUserInfoUI; it stays null until
     * user info exists, which is why the MT click handlers check it.
     */
    private GetUserInfoEntity.DataBean userInfo;

    public static AccountInfoFragment newInstance() {
        return new AccountInfoFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_info;
    }

    @Override
    protected void initViewCreated(View contentView, Bundle savedInstanceState) {
        super.initViewCreated(contentView, savedInstanceState);
        accountActv = contentView.findViewById(R.id.account_actv);

        mt4TitleActv = contentView.findViewById(R.id.mt4_title_actv);
        mt4Actv = contentView.findViewById(R.id.mt4_actv);

        mt5TitleActv = contentView.findViewById(R.id.mt5_title_actv);
        mt5Actv = contentView.findViewById(R.id.mt5_actv);

        loginPasswordTitleActv = contentView.findViewById(R.id.login_password_title_actv);

        tradePasswordTitleActv = contentView.findViewById(R.id.trade_password_title_actv);

        bankAcountTitleActv = contentView.findViewById(R.id.bank_acount_title_actv);
        bankAcountActv = contentView.findViewById(R.id.bank_acount_actv);

        coinAddressTitleActv = contentView.findViewById(R.id.coin_address_title_actv);

        // Fill from cached data right away; passing null for the status leaves the MT rows as the
        // layout has them and updates only the password rows.
        updateUserInfoUI();
        updateUserStatusUI(null);

        mt4TitleActv.setOnClickListener(new ClickProxy(v -> {
            // A null userInfo counts the same as a missing id.
            String mt4logId = userInfo == null ? null : userInfo.getMt4logId();
            // An empty id or "0" means no MT4 account: with getMt4logId() returning "0", the tap
            // shows the open-account toast for the current SetManager.getOstatus() value instead
            // of the detail screen.
            if (TextUtils.isEmpty(mt4logId) || TextUtils.equals(mt4logId, "0")) {
                UserInfoManager.openAccountToast(mContext, SetManager.getOstatus());
                return;
            }
            Map<String, Object> map = new HashMap<>();
            // The detail screen gets the id under the shared key "mtlogId" plus a true flag under
            // "mt4" or "mt5" that tells which one it is.
            map.put("mtlogId", mt4logId);
            map.put("mt4", true);
            MtAccountShowActivity.start(mContext, map);
        }));

        mt5TitleActv.setOnClickListener(new ClickProxy(v -> {
            String mt5logId = userInfo == null ? null : userInfo.getMt5logId();
            if (TextUtils.isEmpty(mt5logId) || TextUtils.equals(mt5logId, "0")) {
                UserInfoManager.openAccountToast(mContext, SetManager.getOstatus());
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("mtlogId", mt5logId);
            map.put("mt5", true);
            MtAccountShowActivity.start(mContext, map);
        }));

        loginPasswordTitleActv.setOnClickListener(new ClickProxy(v -> {
            Map<String, Integer> map = new HashMap<>();
            // Sends status 2 when isModifyPwd() is true, else 0; the same flag picks the row's
            // change/set label in updateUserStatusUI.
            if (SetManager.isModifyPwd()) {
                map.put("status", 2);
            } else {
                map.put("status", 0);
            }
            SetChangePasswordActivity.start(mContext, map);
        }));

        tradePasswordTitleActv.setOnClickListener(new ClickProxy(v -> {
            Map<String, Integer> map = new HashMap<>();
            if (SetManager.getHasTradePwd()) {
                map.put("alertStatus", 1);
            } else {
                map.put("alertStatus", 0);
            }
            SetChangeTradePasswordActivity.start(mContext, map);
        }));

        bankAcountTitleActv.setOnClickListener(new ClickProxy(v -> {
            // The bank card list opens only when getOstatus() returns 3; any other value goes into
            // the open-account toast.
            if (SetManager.getOstatus() == 3) {
                BankCardListActivity.start(mContext, null);
            } else {
                UserInfoManager.openAccountToast(mContext, SetManager.getOstatus());
            }
        }));

        coinAddressTitleActv.setOnClickListener(new ClickProxy(v -> {
            if (SetManager.getOstatus() == 3) {
                WithdrawalCurrencyTypeAddressManagementListActivity.start(mContext, new HashMap<>());
            } else {
                UserInfoManager.openAccountToast(mContext, SetManager.getOstatus());
            }
        }));
    }

    /**
     * Returns before touching any view or userInfo when no user info is cached, so earlier values
     * stay on screen.
     */
    public void updateUserInfoUI() {
        if (UserInfoManager.getUserInfo() == null) {
            return;
        }
        userInfo = UserInfoManager.getUserInfo();
        //主账号
        accountActv.setText(userInfo.getFundAccount());
        //银行卡
        if (TextUtils.isEmpty(userInfo.getBankAccount())) {
            // The card number itself is never shown: an unbound account reads "not bound", a bound
            // one shows empty text.
            bankAcountActv.setText(R.string.s_not_bound);
        } else {
            bankAcountActv.setText("");
        }

        //mt4
        String mt4logId = ConvertUtil.formatString(userInfo.getMt4logId());
        // The id passes through ConvertUtil.formatString first; an empty id or "0" leaves mt4Actv
        // unchanged, so it keeps any id set by an earlier call.
        if (!TextUtils.isEmpty(mt4logId) && !mt4logId.equals("0")) {
            mt4Actv.setText(mt4logId);
        }

        //mt5
        String mt5logId = ConvertUtil.formatString(userInfo.getMt5logId());
        if (!TextUtils.isEmpty(mt5logId) && !mt5logId.equals("0")) {
            mt5Actv.setText(mt5logId);
        }
    }

    /**
     * With a null dataBean only the password rows are updated. The login password row is always
     * made visible.
     */
    public void updateUserStatusUI(UserStatusEntity.DataBean dataBean) {
        if (dataBean != null) {
            if (dataBean.isShowMT4Account()) {
                mt4TitleActv.setVisibility(View.VISIBLE);
                mt4Actv.setVisibility(View.VISIBLE);
            } else {
                mt4TitleActv.setVisibility(View.GONE);
                mt4Actv.setVisibility(View.GONE);
            }
            if (dataBean.isShowMT5Account()) {
                mt5TitleActv.setVisibility(View.VISIBLE);
                mt5Actv.setVisibility(View.VISIBLE);
            } else {
                mt5TitleActv.setVisibility(View.GONE);
                mt5Actv.setVisibility(View.GONE);
            }
        }
        loginPasswordTitleActv.setVisibility(View.VISIBLE);
        if (SetManager.isModifyPwd()) {
            loginPasswordTitleActv.setText(R.string.s_change_login_password);
        } else {
            loginPasswordTitleActv.setText(R.string.s_set_login_password);
        }

        // The trade password row is shown only when getOstatus() returns 3; its label follows
        // getHasTradePwd(), the same flag the click handler sends as alertStatus.
        if (SetManager.getOstatus() == 3) {
            tradePasswordTitleActv.setVisibility(View.VISIBLE);
            if (SetManager.getHasTradePwd()) {
                tradePasswordTitleActv.setText(R.string.s_change_trade_password);
            } else {
                tradePasswordTitleActv.setText(R.string.s_set_trade_password);
            }
        } else {
            tradePasswordTitleActv.setVisibility(View.GONE);
        }
    }

}
