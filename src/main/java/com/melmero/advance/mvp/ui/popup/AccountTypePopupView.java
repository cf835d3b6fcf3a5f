/*
 * Shows a popup of three account cards (live, simulated, follow), each with balance, equity and a
 * signed, colored PnL, and outlines the selected card in the theme color. Tapping a card sends its
 * fixed index and its current bean to OnSwitchListener. The setters may be called before or after
 * onCreate: before, they only store values and onCreate draws them; after, isInit makes them
 * refresh the matching views at once. The follow card is shown or removed once, from the
 * constructor flag.
 */
package com.melmero.advance.mvp.ui.popup;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.SwitchQuoteInfoEntity;
import com.melmero.advance.proxy.ClickProxy;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.popup.impl.PartShadowPopupView;
import com.module.common.widget.round.RoundTextView;
import com.module.common.widget.shadow.ShadowStrokeConstraintLayout;

public class AccountTypePopupView extends PartShadowPopupView {

    //虚拟账户
    protected ShadowStrokeConstraintLayout simLayout;
    //实盘账户
    protected ShadowStrokeConstraintLayout liveLayout;
    //跟随账户
    protected ShadowStrokeConstraintLayout followLayout;
    //虚拟账户过期标签
    protected RoundTextView simAccountExpiredActv;

    /**
     * Receives card taps; while it is null, taps on any card do nothing.
     */
    private OnSwitchListener onSwitchListener;
    //账户类型，0：实盘，1：虚拟，2：跟随
    private int accountType = 0;

    /**
     * Bean drawn on the live card and passed to the listener on tap; while null, the card keeps
     * its laid-out texts.
     */
    private SwitchQuoteInfoEntity.DataBean.Bean liveData;
    protected AppCompatTextView liveBalanceActv;
    protected AppCompatTextView liveNetworthActv;
    protected AppCompatTextView livePnlActv;

    private SwitchQuoteInfoEntity.DataBean.Bean simData;
    protected AppCompatTextView simBalanceActv;
    protected AppCompatTextView simNetworthActv;
    protected AppCompatTextView simPnlActv;

    private SwitchQuoteInfoEntity.DataBean.Bean followData;
    protected AppCompatTextView followBalanceActv;
    protected AppCompatTextView followNetworthActv;
    protected AppCompatTextView followPnlActv;

    /**
     * Fixed at construction; when false, the follow card is GONE and onCreate skips filling it.
     */
    private final boolean showFollowAccount;
    /**
     * 是否初始化
     */
    private boolean isInit = false;

    public AccountTypePopupView(Context context, boolean showFollowAccount) {
        super(context);
        this.showFollowAccount = showFollowAccount;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_account_type;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Views exist only from here on, so the update calls at the end of this method apply
        // whatever the setters stored earlier, and isInit is set last so later setters redraw
        // directly.
        liveLayout = findViewById(R.id.live_layout);
        liveBalanceActv = findViewById(R.id.live_balance_actv);
        liveNetworthActv = findViewById(R.id.live_networth_actv);
        livePnlActv = findViewById(R.id.live_pnl_actv);

        simLayout = findViewById(R.id.sim_layout);
        simAccountExpiredActv = findViewById(R.id.sim_account_expired_actv);
        simBalanceActv = findViewById(R.id.sim_balance_actv);
        simNetworthActv = findViewById(R.id.sim_networth_actv);
        simPnlActv = findViewById(R.id.sim_pnl_actv);

        followLayout = findViewById(R.id.follow_layout);
        followBalanceActv = findViewById(R.id.follow_balance_actv);
        followNetworthActv = findViewById(R.id.follow_networth_actv);
        followPnlActv = findViewById(R.id.follow_pnl_actv);
        followLayout.setVisibility(showFollowAccount ? View.VISIBLE : View.GONE);

        // Each bean is read when the tap happens, not when the listener is attached, so a later
        // setter changes what is sent, and the bean may be null.
        liveLayout.setOnClickListener(new ClickProxy(v -> {
            if (onSwitchListener != null) {
                onSwitchListener.onSwitch(0, liveData);
            }
        }));
        simLayout.setOnClickListener(new ClickProxy(v -> {
            if (onSwitchListener != null) {
                onSwitchListener.onSwitch(1, simData);
            }
        }));
        // This listener is attached even when the card is hidden; a GONE view receives no taps.
        followLayout.setOnClickListener(new ClickProxy(v -> {
            if (onSwitchListener != null) {
                onSwitchListener.onSwitch(2, followData);
            }
        }));

        updateLiveAccountUI();
        updateSimAccountUI();
        if (showFollowAccount) {
            updateFollowAccountUI();
        }
        updateAccountTypeUI();
        isInit = true;
    }

    /**
     * Does nothing while liveData is null, so earlier texts stay. The PnL gets its sign from
     * ConvertUtil.addPlusSymbol and its color from SetManager.getUpDownColor, with R.color.text1
     * also passed.
     */
    private void updateLiveAccountUI() {
        if (liveData != null) {
            liveBalanceActv.setText(liveData.getBalance());
            liveNetworthActv.setText(liveData.getEquity());
            livePnlActv.setText(ConvertUtil.addPlusSymbol(liveData.getDynamicProfit()));
            livePnlActv.setTextColor(SetManager.getUpDownColor(getContext(), liveData.getDynamicProfit(), R.color.text1));
        }
    }

    private void updateSimAccountUI() {
        if (simData != null) {
            simBalanceActv.setText(simData.getBalance());
            simNetworthActv.setText(simData.getEquity());
            simPnlActv.setText(ConvertUtil.addPlusSymbol(simData.getDynamicProfit()));
            simPnlActv.setTextColor(SetManager.getUpDownColor(getContext(), simData.getDynamicProfit(), R.color.text1));

            // Status 2 or 3 shows the expired tag and any other status hides it, so a refreshed
            // bean can clear a tag shown earlier.
            if (simData.getStatus() == 2 || simData.getStatus() ==3) {
                simAccountExpiredActv.setVisibility(VISIBLE);
            } else {
                simAccountExpiredActv.setVisibility(GONE);
            }
        }
    }

    /**
     * Same steps as the live card, but with no status tag.
     */
    private void updateFollowAccountUI(){
        if (followData != null) {
            followBalanceActv.setText(followData.getBalance());
            followNetworthActv.setText(followData.getEquity());
            followPnlActv.setText(ConvertUtil.addPlusSymbol(followData.getDynamicProfit()));
            followPnlActv.setTextColor(SetManager.getUpDownColor(getContext(), followData.getDynamicProfit(), R.color.text1));
        }
    }

    /**
     * Exactly one card gets the theme stroke and the other two turn transparent. For example,
     * accountType 1 outlines only the sim card.
     */
    private void updateAccountTypeUI() {
        switch (accountType) {
            case 0:
                liveLayout.setStrokeColor(ContextCompat.getColor(getContext(), R.color.theme));
                simLayout.setStrokeColor(ContextCompat.getColor(getContext(), R.color.transparent));
                followLayout.setStrokeColor(ContextCompat.getColor(getContext(), R.color.transparent));
                break;
            case 1:
                liveLayout.setStrokeColor(ContextCompat.getColor(getContext(), R.color.transparent));
                simLayout.setStrokeColor(ContextCompat.getColor(getContext(), R.color.theme));
                followLayout.setStrokeColor(ContextCompat.getColor(getContext(), R.color.transparent));
                break;
            case 2:
                liveLayout.setStrokeColor(ContextCompat.getColor(getContext(), R.color.transparent));
                simLayout.setStrokeColor(ContextCompat.getColor(getContext(), R.color.transparent));
                followLayout.setStrokeColor(ContextCompat.getColor(getContext(), R.color.theme));
                break;
        }
    }

    /**
     * Before onCreate this only stores the value, and onCreate draws it.
     */
    public void setAccountType(int accountType) {
        this.accountType = accountType;
        if (isInit) {
            updateAccountTypeUI();
        }
    }

    public void setLiveData(SwitchQuoteInfoEntity.DataBean.Bean liveData) {
        this.liveData = liveData;
        if (isInit) {
            updateLiveAccountUI();
        }
    }

    public void setSimData(SwitchQuoteInfoEntity.DataBean.Bean simData) {
        this.simData = simData;
        if (isInit) {
            updateSimAccountUI();
        }
    }

    /**
     * After init this redraws the follow texts even while the follow card is hidden.
     */
    public void setFollowData(SwitchQuoteInfoEntity.DataBean.Bean followData) {
        this.followData = followData;
        if (isInit) {
            updateFollowAccountUI();
        }
    }

    /**
     * Returns the bean last set, or null if none was set.
     */
    public SwitchQuoteInfoEntity.DataBean.Bean getLiveData() {
        return liveData;
    }

    public SwitchQuoteInfoEntity.DataBean.Bean getSimData() {
        return simData;
    }

    public SwitchQuoteInfoEntity.DataBean.Bean getFollowData() {
        return followData;
    }

    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
    }

    public OnSwitchListener getOnSwitchListener() {
        return onSwitchListener;
    }

    /**
     * accountType is 0, 1 or 2 for the tapped card, and bean is that card's stored data, which can
     * be null.
     */
    public interface OnSwitchListener {
        void onSwitch(int accountType, SwitchQuoteInfoEntity.DataBean.Bean bean);
    }
}
