/*
 * Shows two commission cards, one for the user's own trade rebates and one for friend-invite
 * rebates. Each resume asks the presenter to start loading and each pause stops it.
 * showCommissionAmounts fills both cards and sets the two flags that decide where a tap on each
 * card leads. Pull-to-refresh only ends the refresh animation and does not reload anything; new
 * data arrives through onResume.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.melmero.advance.R;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.mvp.model.entity.CommissionAmountsEntity;
import com.melmero.advance.mvp.presenter.RebatePresenter;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.refreshlayout.api.RefreshLayout;
import com.module.common.widget.round.RoundTextView;
import com.module.mvp.factory.RequiresPresenter;

import java.util.HashMap;
import java.util.Map;

//返佣和邀请有礼
@RequiresPresenter(RebatePresenter.class)
public class RebateActivity extends BaseToolbarActivity<RebatePresenter> {
    protected Toolbar toolbar;
    protected AppCompatTextView toolbarTvCenter;
    protected View toolbarDivV;
    protected SmartRefreshLayout refreshLayout;
    protected RoundTextView personalTradeReabteBgActv;
    protected AppCompatTextView personalTradeReabteTipsActv;
    protected AppCompatTextView personalTradeReabteTitleActv;
    protected AppCompatTextView personalTradeReabteActv;
    protected RoundTextView friendTradeReabteBgActv;
    protected AppCompatTextView friendTradeReabteTipsActv;
    protected AppCompatTextView friendTradeReabteTitleActv;
    protected AppCompatTextView friendTradeReabteActv;

    //是否存在个人交易返佣佣金
    private boolean isExistPersonalTradeRebate = false;
    //是否存在好友交易返佣佣金
    private boolean isExistFriendTradeRebate = false;

    /**
     * Every map entry becomes a string extra; a null map starts the screen with no extras.
     */
    public static void start(AppCompatActivity context, Map<String, String> map) {
        Intent intent = new Intent(context, RebateActivity.class);
        if (map != null) {
            for (Map.Entry<String, String> item : map.entrySet()) {
                intent.putExtra(item.getKey(), item.getValue());
            }
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rebate;
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.toolbar);
        toolbarTvCenter = findViewById(R.id.toolbar_tv_center);
        toolbarDivV = findViewById(R.id.toolbar_div_v);
        refreshLayout = findViewById(R.id.refresh_layout);
        personalTradeReabteBgActv = findViewById(R.id.personal_trade_reate_bg_actv);
        personalTradeReabteTipsActv = findViewById(R.id.personal_trade_reate_tips_actv);
        personalTradeReabteTitleActv = findViewById(R.id.personal_trade_reate_title_actv);
        personalTradeReabteActv = findViewById(R.id.personal_trade_reate_actv);
        friendTradeReabteBgActv = findViewById(R.id.friend_trade_reate_bg_actv);
        friendTradeReabteTipsActv = findViewById(R.id.friend_trade_reate_tips_actv);
        friendTradeReabteTitleActv = findViewById(R.id.friend_trade_reate_title_actv);
        friendTradeReabteActv = findViewById(R.id.friend_trade_reate_actv);

        //设置下拉刷新视图为透明
        RefreshManager.transparentDayNightHeaderBg(mContext, refreshLayout);

        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setText(R.string.s_rebate_1);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        // The divider under the toolbar is shown on this screen.
        toolbarDivV.setVisibility(View.VISIBLE);

        //下拉刷新
        refreshLayout.setOnRefreshListener(RefreshLayout::finishRefresh);

        //点击个人交易返佣背景
        personalTradeReabteBgActv.setOnClickListener(new ClickProxy(v -> {
            // The flags come from the last response and are false before any data arrives. With no
            // data the tap opens the info web page for the "MemberCenter_Rank_JumpPath" key. When
            // a personal commission exists, the tap opens the recharge/withdraw records with
            // tabIndex 3.
            if (isExistPersonalTradeRebate) {
                Map<String, Integer> map = new HashMap<>();
                map.put("tabIndex", 3);
                RechargeWithdrawRecordActivity.start(mContext, map);
            } else {
                PublicRequestManager.toAppInfoWeb(mContext, "MemberCenter_Rank_JumpPath");
            }
        }));

        //点击好友交易返佣背景
        friendTradeReabteBgActv.setOnClickListener(new ClickProxy(v -> {
            // With a friend commission the tap opens the rebate-detail info page; otherwise it
            // opens the invite-and-earn info page.
            if (isExistFriendTradeRebate) {
                PublicRequestManager.toAppInfoWeb(mContext, "Invite_Friend_Rebate_Detail");
            } else {
                PublicRequestManager.toAppInfoWeb(mContext, "Invite_Friend_Earn_Rebate");
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume means that coming back from the record or web pages shows fresh
        // amounts.
        refreshData();
    }

    @Override
    public void refreshData() {
        // The same id is passed to stop in onPause, so each start here is matched by a stop when
        // the screen leaves the foreground.
        getPresenter().start(199);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().stop(199);
    }

    /**
     * 佣金信息
     */
    public void showCommissionAmounts(BaseEntity<CommissionAmountsEntity> baseEntity) {
        // When there is no response or no data, both cards show their tips and the friend card is
        // forced visible. The flags are not reset here, so tap targets keep the values from the
        // last successful response.
        if (baseEntity == null || baseEntity.getData() == null) {
            personalTradeReabteTipsActv.setVisibility(View.VISIBLE);
            personalTradeReabteTitleActv.setVisibility(View.GONE);
            personalTradeReabteActv.setText("");
            personalTradeReabteActv.setVisibility(View.GONE);

            friendTradeReabteBgActv.setVisibility(View.VISIBLE);
            friendTradeReabteTipsActv.setVisibility(View.VISIBLE);
            friendTradeReabteTitleActv.setVisibility(View.GONE);
            friendTradeReabteActv.setText("");
            friendTradeReabteActv.setVisibility(View.GONE);
            return;
        }
        CommissionAmountsEntity entity = baseEntity.getData();
        // The flags are updated before the views so that the click handlers follow the latest
        // response.
        isExistPersonalTradeRebate = entity.isExistTradeCommission();
        isExistFriendTradeRebate = entity.isExistActivityCommission();
        //个人交易
        if (isExistPersonalTradeRebate) {
            personalTradeReabteTipsActv.setVisibility(View.GONE);
            personalTradeReabteTitleActv.setVisibility(View.VISIBLE);
            personalTradeReabteActv.setText(entity.getTradeCommissionAmount());
            personalTradeReabteActv.setVisibility(View.VISIBLE);
        } else {
            personalTradeReabteTipsActv.setVisibility(View.VISIBLE);
            personalTradeReabteTitleActv.setVisibility(View.GONE);
            personalTradeReabteActv.setText("");
            personalTradeReabteActv.setVisibility(View.GONE);
        }
        //好友交易
        if (isExistFriendTradeRebate) {
            friendTradeReabteBgActv.setVisibility(View.VISIBLE);
            friendTradeReabteTipsActv.setVisibility(View.GONE);
            friendTradeReabteTitleActv.setVisibility(View.VISIBLE);
            friendTradeReabteActv.setText(entity.getActivityCommissionAmount());
            friendTradeReabteActv.setVisibility(View.VISIBLE);
        } else {
            // Without a friend commission, the friend card shows its tips only when
            // inviteActivityStatus is 1; any other value hides the whole card. For example, a
            // status of 0 with no commission removes the card entirely.
            if (entity.getInviteActivityStatus() == 1) {
                friendTradeReabteBgActv.setVisibility(View.VISIBLE);
                friendTradeReabteTipsActv.setVisibility(View.VISIBLE);
            } else {
                friendTradeReabteBgActv.setVisibility(View.GONE);
                friendTradeReabteTipsActv.setVisibility(View.GONE);
            }
            friendTradeReabteTitleActv.setVisibility(View.GONE);
            friendTradeReabteActv.setText("");
            friendTradeReabteActv.setVisibility(View.GONE);
        }
    }

}
