/*
 * Builds and drives the trading home screen. It switches between three accounts (0 live, 1
 * simulated, 2 follow), shows a header card of balance figures for the chosen account, and hosts
 * one child fragment per account in a pager. Account changes can come from tab clicks, from RxBus
 * events or from a server reply. Each one goes through switchAccountType, which saves the choice
 * in SetManager, moves the pager, recolours the header and requests fresh balances. TradePresenter
 * makes the network calls and sends results back to the public show* methods. Those methods fill
 * the views and keep the shared fields that later clicks and recolouring read: warnings, recharge
 * tips, the sim quote bean and the activity-button data. When no user is logged in, a banner and
 * login prompt replace the whole refresh layout.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melmero.advance.App;
import com.melmero.advance.R;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.DocGetDocEntity;
import com.melmero.advance.mvp.model.entity.FollowBalanceEntity;
import com.melmero.advance.mvp.model.entity.GetTransBannerEntity;
import com.melmero.advance.mvp.model.entity.GetUserBalanceEntity;
import com.melmero.advance.mvp.model.entity.RechargeButtonTipsEntity;
import com.melmero.advance.mvp.model.entity.SimTradeActivityButtonEntity;
import com.melmero.advance.mvp.model.entity.SimTradeLossInfoEntity;
import com.melmero.advance.mvp.model.entity.SwitchQuoteInfoEntity;
import com.melmero.advance.mvp.presenter.TradePresenter;
import com.melmero.advance.mvp.ui.activity.HistoryOrderActivity;
import com.melmero.advance.mvp.ui.activity.HistoryReportActivity;
import com.melmero.advance.mvp.ui.dialog.CommonTypeFiveDialog;
import com.melmero.advance.mvp.ui.dialog.CommonTypeOneDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.google.android.material.appbar.AppBarLayout;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseFragment;
import com.module.common.banner.Banner;
import com.module.common.banner.adapter.BannerImageAdapter;
import com.module.common.banner.holder.BannerImageHolder;
import com.module.common.banner.indicator.RectangleIndicator;
import com.module.common.glide.ImageLoader;
import com.module.common.rxbus.RxBus;
import com.module.common.util.ConvertUtil;
import com.module.common.util.StatusBarUtil;
import com.module.common.view.HackyViewPager;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.refreshlayout.api.RefreshLayout;
import com.module.common.widget.refreshlayout.custom.LottieHeader;
import com.module.common.widget.refreshlayout.listener.OnRefreshListener;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.common.widget.round.RoundTextView;
import com.module.common.widget.superview.SuperButton;
import com.module.common.widget.textview.Link;
import com.module.common.widget.textview.LinkBuilder;
import com.module.mvp.factory.RequiresPresenter;
import com.module.mvp.fragmentation.ISupportFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description ：交易主页
 */
@RequiresPresenter(TradePresenter.class)
public class TradeFragment extends BaseFragment<TradePresenter> implements OnRefreshListener {
    /**
     * Takes no arguments; the selected account and login state are read from SetManager and
     * UserInfoManager once the view is created.
     */
    public static TradeFragment newInstance() {
        return new TradeFragment();
    }

    protected AppCompatTextView toolbarTvCenter;
    /**
     * Starts hidden and only appears when the app bar has scrolled more than dp16. It then fades
     * in with the scroll fraction held in alpha.
     */
    protected Toolbar toolbar;

    /**
     * Each account tab has a title and an equity line. The sim tab also has an expired label that
     * replaces its balance when the quote info reports a non-active status.
     */
    protected AppCompatTextView liveTabTitleActv, liveTabBalanceActv;
    protected LinearLayout liveTabLayout;
    protected AppCompatTextView followTabTitleActv, followTabBalanceActv;
    protected LinearLayout followTabLayout;
    protected AppCompatTextView simTabTitleActv, simTabBalanceActv, simTabExpiredActv;
    protected LinearLayout simTabLayout;
    protected View topBgV;
    protected AppBarLayout appBarLayout;
    protected HackyViewPager hackyViewPager;
    /**
     * The pager keeps the children in the order live, follow, sim. That is why accountType 1 maps
     * to page 2 and accountType 2 maps to page 1.
     */
    protected TradePagerAdapter tradePagerAdapter;
    protected TradeLiveFragment tradeLiveFragment;
    protected TradeFollowFragment tradeFollowFragment;
    protected TradeSimFragment tradeSimFragment;

    /**
     * Last toolbar opacity worked out from the app bar offset. updateAccountUI applies it again
     * after changing the toolbar colour, so switching accounts mid-scroll keeps the same fade.
     */
    private float alpha = 0;

    protected ConstraintLayout rootLayout;
    protected SmartRefreshLayout refreshLayout;
    /**
     * Scroll threshold in pixels, worked out once in initViewCreated. App bar offsets smaller than
     * this keep the toolbar hidden.
     */
    private float dp16;
    protected ConstraintLayout dataLayout;

    //data0------------------
    protected ConstraintLayout liveDataLayout;
    /**
     * Shows the server's warning tip text. liveWarningChange sets its text colour and its delegate
     * background from liveBalanceWarning.
     */
    protected RoundTextView liveCanamountRateActv;
    protected AppCompatTextView liveBalanceActv;
    protected AppCompatTextView liveNetworthActv;
    protected AppCompatTextView liveFloatingPnlActv;
    protected AppCompatTextView liveAvailableAmountActv;
    protected AppCompatTextView liveAlreadyUsedAmountActv;
    protected AppCompatTextView liveMarginRateActv;
    protected AppCompatTextView liveCreditActv;
    protected AppCompatTextView liveCreditTitleActv;
    protected AppCompatTextView liveTotalPnlActv;
    protected AppCompatTextView liveTotalRebateActv;
    protected AppCompatTextView liveTotalDepositActv;
    protected AppCompatTextView liveTotalWithdrawalActv;

    /**
     * Extra live rows that liveMoreAciv shows and hides. The arrow icon flips between up and down
     * to match.
     */
    protected Group liveMoreGroup;
    protected AppCompatImageView liveMoreAciv;
    protected SuperButton liveHistoryReportSb;
    protected SuperButton liveRechargeSb;
    protected SuperButton liveRechargeTipsSb;

    protected ConstraintLayout followDataLayout;
    protected AppCompatTextView followBalanceActv;
    protected AppCompatTextView followNetworthActv;
    protected AppCompatTextView followFloatingPnlActv;
    protected AppCompatTextView followAvailableAmountActv;
    protected AppCompatTextView followUsedAmountActv;
    protected SuperButton followHistoryReportSb;

    //data2------------------
    protected ConstraintLayout simDataLayout;
    /**
     * Sim twin of liveCanamountRateActv, coloured by simWarningChange from simBalanceWarning.
     */
    protected RoundTextView simCanamountRateActv;
    protected AppCompatTextView simBalanceActv;
    protected AppCompatTextView simNetworthActv;
    protected AppCompatTextView simFloatingPnlActv;
    protected AppCompatTextView simAvailableAmountActv;
    protected AppCompatTextView simAlreadyUsedAmountActv;
    protected AppCompatTextView simMarginRateActv;
    protected AppCompatTextView simCreditActv;
    protected AppCompatTextView simCreditTitleActv;
    protected AppCompatTextView simTotalPnlActv;
    protected AppCompatTextView simTotalRebateActv;
    protected AppCompatTextView simTotalDepositActv;
    protected AppCompatTextView simTotalWithdrawalActv;

    protected Group simMoreGroup;
    protected AppCompatImageView simMoreAciv;
    protected SuperButton simHistoryReportSb;
    protected SuperButton simRechargeSb;
    protected SuperButton simRechargeTipsSb;
    protected SuperButton simActivitySb;


    //未登录状态------------------

    protected ConstraintLayout noLoginCl;
    /**
     * Image banner for the logged-out state. Its adapter starts with no data and gets URL strings
     * from showGetTransBannerEntity.
     */
    protected Banner<String, BannerImageAdapter<String>> noLoginBannerMzbv;
    protected SuperButton noLoginGoSb;
    protected AppCompatTextView noLoginLoginActv;

    /**
     * Text for the credit help dialog, filled by showDocGetDocEntity. It stays empty until that
     * reply succeeds, and the dialogs pass it to ConvertUtil.formatString together with a default
     * tip string.
     */
    private String creditTips = "";
    /**
     * Last successful recharge-tips reply, or null after a failed or empty one. The recharge
     * buttons open its jump URL when there is one and fall back to the deposit check flow
     * otherwise.
     */
    private RechargeButtonTipsEntity rechargeButtonTipsEntity;
    /**
     * Warning code from the last live balance reply. The skin handler recolours from it only when
     * it is non-empty, because liveWarningChange sends any value other than "0" or "1" (including
     * the empty start value) to the red branch.
     */
    private String liveBalanceWarning = "";
    private String simBalanceWarning = "";

    /**
     * Last successful activity-button reply, or null. The sim activity button click and
     * setRechargeButtonTips both read it.
     */
    private SimTradeActivityButtonEntity simTradeActivityButtonEntity;

    /**
     * Demo account bean from the last successful quote-info reply. It stays null until then, so
     * the sim tab click allows switching before any status is known.
     */
    private SwitchQuoteInfoEntity.DataBean.Bean sim;
    /**
     * The selected account. Only the values 0, 1 and 2 have branches anywhere in this class; any
     * other value leaves the colours, pager and requests unchanged.
     */
    private int accountType = 0;//0实盘 1模拟 2跟单

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        // Restores the account saved by switchAccountType, so the screen reopens on the account
        // the user last picked.
        accountType = SetManager.getOrderAccountType();
        dp16 = DensityUtil.dp2px(16f);

        // Views must be looked up before updateLoginUI and updateAccountUI run, since both use the
        // fields assigned here. The pager page itself is set later in onViewStateRestored.
        initNoLoginUI();
        initLoginUI();
        updateLoginUI();
        updateAccountUI();

        // Navigation events from elsewhere in the app. Each group selects its account first. For
        // the entrust and follow-history events, a child that has not yet initialised is also told
        // which position to open at; a child that has already initialised keeps its current
        // position.
        RxBus.getDefault().subscribe(this, "tag_trade", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                switch (s) {
                    case "event_order_entrust":
                    case "event_order_entrust_live":
                    case "event_order_position":
                    case "event_order_position_live":
                        switchAccountType(0);
                        if ((s.equals("event_order_entrust") || s.equals("event_order_entrust_live")) && tradeLiveFragment != null && !tradeLiveFragment.isInited()) {
                            tradeLiveFragment.setPosition(1);
                        }
                        break;
                    case "event_order_entrust_sim":
                    case "event_order_position_sim":
                        switchAccountType(1);
                        if (s.equals("event_order_entrust_sim") && tradeSimFragment != null && !tradeSimFragment.isInited()) {
                            tradeSimFragment.setPosition(1);
                        }
                        break;
                    case "event_order_history_list_follow":
                    case "event_order_position_follow":
                        switchAccountType(2);
                        if (s.equals("event_order_history_list_follow") && tradeFollowFragment != null && !tradeFollowFragment.isInited()) {
                            tradeFollowFragment.setPosition(2);
                        }
                        break;
                    case "event_order_close_live":
                        switchAccountType(0);
                        Map<String, Object> objectMap = new HashMap<>();
                        objectMap.put("accountType", 0);
                        // Closing a live order also opens the live history report, with the same
                        // accountType 0 map that the live history button uses.
                        HistoryReportActivity.start(mContext, objectMap);
                        break;
                }
            }
        });
        // Re-reads the saved account type and switches to it. switchAccountType ignores the call
        // when the type is unchanged, so repeated events cause no extra requests.
        RxBus.getDefault().subscribe(this, "tag_trade_silence", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                if ("event_order_account_type".equals(s)) {
                    int orderAccountType = SetManager.getOrderAccountType();
                    switchAccountType(orderAccountType);
                }
            }
        });

        // Only "login" and "logout" swap the logged-in and logged-out layouts. Data is not
        // requested here; refreshData does that on the next visibility change.
        RxBus.getDefault().subscribe(this, "user_statue", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                if (TextUtils.equals(s, "login") || TextUtils.equals(s, "logout")) {
                    updateLoginUI();
                }
            }
        });

        RxBus.getDefault().subscribe(this, "tag_skin", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                if (TextUtils.equals(s, "event_skin_from_mine")) {
                    // Clears the header and selected-tab backgrounds so updateAccountUI can set
                    // them again from the current skin's resources. The warning badges are then
                    // recoloured only if a balance reply has already set their codes.
                    topBgV.setBackground(null);
                    switch (accountType) {
                        case 0:
                            liveTabLayout.setBackground(null);
                            break;
                        case 1:
                            simTabLayout.setBackground(null);
                            break;
                        case 2:
                            followTabLayout.setBackground(null);
                            break;
                    }
                    updateAccountUI();
                    if (!TextUtils.isEmpty(liveBalanceWarning)) {
                        liveWarningChange();
                    }

                    if (!TextUtils.isEmpty(simBalanceWarning)) {
                        simWarningChange();
                    }
                }
            }
        });
    }

    /**
     * 初始化未登录的ui
     */
    private void initNoLoginUI() {
        noLoginCl = view.findViewById(R.id.no_login_cl);
        noLoginBannerMzbv = view.findViewById(R.id.no_login_banner_mzbv);
        noLoginGoSb = view.findViewById(R.id.no_login_go_sb);
        noLoginLoginActv = view.findViewById(R.id.no_login_login_actv);

        // Pads the logged-out container by the status bar height so its content starts below the
        // status bar.
        StatusBarUtil.setPaddingSmart(mContext, noLoginCl);
        //banner
        noLoginBannerMzbv.setAdapter(new BannerImageAdapter<String>(null) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                // Images keep their aspect ratio and fit inside the banner slot. The URL goes
                // through ConvertUtil.formatString before loading.
                holder.imageView.setAdjustViewBounds(true);
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.displayImage(mContext, ConvertUtil.formatString(data), holder.imageView);
            }
        })
                .addBannerLifecycleObserver(this)
                .setIndicator(new RectangleIndicator(mContext));

        noLoginGoSb.setOnClickListener(new ClickProxy(view -> {
            LoginHelperManager.isGoLogin(mContext);
        }));

        // Makes the "login immediately" text inside the registration sentence a theme-coloured
        // link with no underline. Clicking it goes to the same login path as noLoginGoSb.
        LinkBuilder.on(noLoginLoginActv)
                .setText(mContext.getString(R.string.s_account_registration))
                .addLink(new Link(getString(R.string.s_login_immediately))
                        .setTextColor(getAppColor(R.color.theme))
                        .setUnderlined(false)
                        .setOnClickListener(s -> {
                            LoginHelperManager.isGoLogin(mContext);
                        })
                ).build();

    }

    /**
     * 初始化已登陆的ui
     */
    private void initLoginUI() {
        rootLayout = view.findViewById(R.id.root_layout);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        topBgV = view.findViewById(R.id.top_bg_v);
        appBarLayout = view.findViewById(R.id.appbar_layout);

        dataLayout = view.findViewById(R.id.data_layout);
        toolbar = view.findViewById(R.id.toolbar);
        toolbarTvCenter = view.findViewById(R.id.toolbar_tv_center);

        hackyViewPager = view.findViewById(R.id.hackyviewpager);

        liveTabLayout = view.findViewById(R.id.live_tab_layout);
        liveTabTitleActv = view.findViewById(R.id.live_tab_title_actv);
        liveTabBalanceActv = view.findViewById(R.id.live_tab_balance_actv);

        followTabLayout = view.findViewById(R.id.follow_tab_layout);
        followTabTitleActv = view.findViewById(R.id.follow_tab_title_actv);
        followTabBalanceActv = view.findViewById(R.id.follow_tab_balance_actv);

        simTabLayout = view.findViewById(R.id.sim_tab_layout);
        simTabTitleActv = view.findViewById(R.id.sim_tab_title_actv);
        simTabBalanceActv = view.findViewById(R.id.sim_tab_balance_actv);
        simTabExpiredActv = view.findViewById(R.id.sim_tab_expired_actv);
        // Tab titles use 13sp when the English setting is on and 14sp otherwise.
        if (SetManager.isEn()) {
            liveTabTitleActv.setTextSize(13);
            followTabTitleActv.setTextSize(13);
            simTabTitleActv.setTextSize(13);
        } else {
            liveTabTitleActv.setTextSize(14);
            followTabTitleActv.setTextSize(14);
            simTabTitleActv.setTextSize(14);
        }

        initLiveDataUI();
        initFollowDataUI();
        initSimDataUI();


        StatusBarUtil.setPaddingSmart(mContext, toolbar);
        StatusBarUtil.setMargin(mContext, dataLayout);

        // After the transparent header style is applied, the Lottie refresh header is pushed down
        // by the status bar height so its animation is not hidden under the status bar. The cast
        // assumes the refresh layout's header is a LottieHeader.
        RefreshManager.transparentColorfulHeaderBg(mContext, refreshLayout);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(mContext);
        LottieHeader lottieHeader = (LottieHeader) refreshLayout.getRefreshHeader();
        if (lottieHeader != null) {
            SmartRefreshLayout.LayoutParams layoutParams = (SmartRefreshLayout.LayoutParams) lottieHeader.getLayoutParams();
            layoutParams.topMargin = statusBarHeight;
            lottieHeader.setLayoutParams(layoutParams);
        }


        toolbar.setVisibility(View.GONE);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // Example: with dp16 at 48px and a scroll range of 400px, an offset of -30 hides the
            // toolbar and an offset of -200 shows it at alpha 0.5. The alpha comparison skips
            // repeat work when the offset has not changed.
            if (Math.abs(verticalOffset) < dp16) {
                alpha = 0;
                toolbar.setVisibility(View.GONE);
            } else {
                float verticalHeight = Math.abs(verticalOffset * 1.0f / appBarLayout.getTotalScrollRange());
                if (alpha != verticalHeight) {
                    alpha = verticalHeight;
                    toolbar.setVisibility(View.VISIBLE);
                    toolbar.setAlpha(alpha);
                }
            }
        });


        // Only pull-to-refresh is used here; load-more is turned off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);

        liveTabLayout.setOnClickListener(new ClickProxy(view -> {
            switchAccountType(0);
        }));
        followTabLayout.setOnClickListener(new ClickProxy(view -> {
            switchAccountType(2);
        }));
        simTabLayout.setOnClickListener(new ClickProxy(view -> {
            // When the last quote info gave sim status 2 or 3, tapping the sim tab only shows the
            // expiration toast. Otherwise it logs an analytics event and switches to account 1.
            if (sim != null && (sim.getStatus() == 2 || sim.getStatus() == 3)) {
                showToast(getString(R.string.s_simulated_trade_expiration_des));
            } else {
                App.appsflyerLog("app_trade_switch_to_simulate");
                switchAccountType(1);
            }
        }));
        //viewPager
        List<Fragment> fragments = new ArrayList<>();

        // The list order sets the pager indexes: live 0, follow 1, sim 2. switchAccountType and
        // onViewStateRestored both rely on this order.
        fragments.add(tradeLiveFragment = TradeLiveFragment.newInstance());
        fragments.add(tradeFollowFragment = TradeFollowFragment.newInstance());
        fragments.add(tradeSimFragment = TradeSimFragment.newInstance());

        tradePagerAdapter = new TradePagerAdapter(getChildFragmentManager(), fragments);
        // Swiping is turned off, so pages change only through switchAccountType. The offscreen
        // limit equals the child count, which keeps all three children attached.
        hackyViewPager.setIsScrollable(false);
        hackyViewPager.setOffscreenPageLimit(fragments.size());
        hackyViewPager.setAdapter(tradePagerAdapter);

    }

    /**
     * 初始化实盘的ui
     */
    private void initLiveDataUI() {
        liveDataLayout = view.findViewById(R.id.live_data_layout);
        liveCanamountRateActv = view.findViewById(R.id.live_canamount_rate_actv);
        liveBalanceActv = view.findViewById(R.id.live_balance_actv);
        liveNetworthActv = view.findViewById(R.id.live_networth_actv);
        liveFloatingPnlActv = view.findViewById(R.id.live_floating_pnl_actv);
        liveAvailableAmountActv = view.findViewById(R.id.live_available_amount_actv);
        liveAlreadyUsedAmountActv = view.findViewById(R.id.live_already_used_amount_actv);
        liveMarginRateActv = view.findViewById(R.id.live_margin_rate_actv);
        liveCreditActv = view.findViewById(R.id.live_credit_actv);
        liveCreditTitleActv = view.findViewById(R.id.live_credit_title_actv);
        liveTotalPnlActv = view.findViewById(R.id.live_total_pnl_actv);
        liveTotalRebateActv = view.findViewById(R.id.live_total_rebate_actv);
        liveTotalDepositActv = view.findViewById(R.id.live_total_deposit_actv);
        liveTotalWithdrawalActv = view.findViewById(R.id.live_total_withdrawal_actv);
        liveMoreGroup = view.findViewById(R.id.live_more_group);
        liveMoreAciv = view.findViewById(R.id.live_more_aciv);
        // 历史报表
        liveHistoryReportSb = view.findViewById(R.id.live_history_report_sb);
        // 充值
        liveRechargeSb = view.findViewById(R.id.live_recharge_sb);
        // 充值下面的按钮
        liveRechargeTipsSb = view.findViewById(R.id.live_recharge_tips_sb);

        // Shows creditTips in a centred dialog 75% of screen width with a single dismiss button.
        // Tapping outside closes it.
        liveCreditTitleActv.setOnClickListener(new ClickProxy(view -> {
            CommonTypeFiveDialog.create()
                    .setTitle(ConvertUtil.formatString(creditTips, getString(R.string.s_dialog_grants_tips)))
                    .setLeft(getString(R.string.s_we_know))//左按钮文字
                    .setOnBackClickListener((view1, dialog) -> dialog.dismiss())//设置回调
                    .setmDialogWidthRate(0.75f)        //设置宽度
                    .setmDialogHeightRate(0f)        //设置高度
                    .setmDimAmount(0.5f)        //设置灰色背景的范围 0.0f为不变暗
                    .setmGravity(Gravity.CENTER)        //设置对话框位置 上下左右
                    .setmCancelOutside(true)        //设置点击外部是否影藏
                    .showDialogFragment(getChildFragmentManager());

        }));

        // Opens the history report with accountType 0, the same value the live-close RxBus event
        // uses.
        liveHistoryReportSb.setOnClickListener(new ClickProxy(view -> {
            Map<String, Object> objectMap = new HashMap<>();
            objectMap.put("accountType", 0);
            HistoryReportActivity.start(mContext, objectMap);
        }));

        // A recharge-tips reply with a jump URL sends the user to that web page. With no reply, or
        // an empty URL, the normal deposit check flow runs instead.
        liveRechargeSb.setOnClickListener(new ClickProxy(view -> {
            if (rechargeButtonTipsEntity != null && !TextUtils.isEmpty(rechargeButtonTipsEntity.getJumpUrl())) {
                PublicRequestManager.toWeb(mContext, "", rechargeButtonTipsEntity.getJumpUrl());
            } else {
                UserInfoManager.startDepositForCheck(mContext);
            }
        }));

        // Toggles the extra live rows and flips the arrow icon to match. The first tap shows the
        // rows if they start out GONE.
        liveMoreAciv.setOnClickListener(new ClickProxy(view -> {
            if (liveMoreGroup.getVisibility() == View.GONE) {
                liveMoreGroup.setVisibility(View.VISIBLE);
                liveMoreAciv.setImageResource(R.mipmap.icon_pull_up_arrow_grey);
            } else {
                liveMoreGroup.setVisibility(View.GONE);
                liveMoreAciv.setImageResource(R.mipmap.icon_pull_down_arrow_grey);
            }
        }, 800));

    }

    /**
     * 初始化跟单的ui
     */
    private void initFollowDataUI() {
        followDataLayout = view.findViewById(R.id.follow_data_layout);
        followBalanceActv = view.findViewById(R.id.follow_balance_actv);
        followNetworthActv = view.findViewById(R.id.follow_networth_actv);
        followFloatingPnlActv = view.findViewById(R.id.follow_floating_pnl_actv);
        followAvailableAmountActv = view.findViewById(R.id.follow_available_amount_actv);
        followUsedAmountActv = view.findViewById(R.id.follow_used_amount_actv);
        followHistoryReportSb = view.findViewById(R.id.follow_history_report_sb);

        // Follow history opens the same report screen as live, but with accountType 2.
        followHistoryReportSb.setOnClickListener(new ClickProxy(view -> {
            Map<String, Object> objectMap = new HashMap<>();
            objectMap.put("accountType", 2);
            HistoryReportActivity.start(mContext, objectMap);
        }));
    }

    /**
     * 初始化模拟盘的ui
     */
    private void initSimDataUI() {
        simDataLayout = view.findViewById(R.id.sim_data_layout);
        simCanamountRateActv = view.findViewById(R.id.sim_canamount_rate_actv);
        simBalanceActv = view.findViewById(R.id.sim_balance_actv);
        simNetworthActv = view.findViewById(R.id.sim_networth_actv);
        simFloatingPnlActv = view.findViewById(R.id.sim_floating_pnl_actv);
        simAvailableAmountActv = view.findViewById(R.id.sim_available_amount_actv);
        simAlreadyUsedAmountActv = view.findViewById(R.id.sim_already_used_amount_actv);
        simMarginRateActv = view.findViewById(R.id.sim_margin_rate_actv);
        simCreditActv = view.findViewById(R.id.sim_credit_actv);
        simCreditTitleActv = view.findViewById(R.id.sim_credit_title_actv);
        simTotalPnlActv = view.findViewById(R.id.sim_total_pnl_actv);
        simTotalRebateActv = view.findViewById(R.id.sim_total_rebate_actv);
        simTotalDepositActv = view.findViewById(R.id.sim_total_deposit_actv);
        simTotalWithdrawalActv = view.findViewById(R.id.sim_total_withdrawal_actv);

        simMoreGroup = view.findViewById(R.id.sim_more_group);
        simMoreAciv = view.findViewById(R.id.sim_more_aciv);
        simHistoryReportSb = view.findViewById(R.id.sim_history_report_sb);
        simRechargeSb = view.findViewById(R.id.sim_recharge_sb);
        simRechargeTipsSb = view.findViewById(R.id.sim_recharge_tips_sb);
        simActivitySb = view.findViewById(R.id.sim_activity_sb);

        simCreditTitleActv.setOnClickListener(new ClickProxy(view -> {
            CommonTypeFiveDialog.create()
                    .setTitle(ConvertUtil.formatString(creditTips, getString(R.string.s_dialog_grants_tips)))
                    .setLeft(getString(R.string.s_we_know))//左按钮文字
                    .setOnBackClickListener((view1, dialog) -> dialog.dismiss())//设置回调
                    .setmDialogWidthRate(0.75f)        //设置宽度
                    .setmDialogHeightRate(0f)        //设置高度
                    .setmDimAmount(0.5f)        //设置灰色背景的范围 0.0f为不变暗
                    .setmGravity(Gravity.CENTER)        //设置对话框位置 上下左右
                    .setmCancelOutside(true)        //设置点击外部是否影藏
                    .showDialogFragment(getChildFragmentManager());

        }));

        // Sim history goes to HistoryOrderActivity with the value 1, not to the report screen used
        // by the live and follow buttons.
        simHistoryReportSb.setOnClickListener(new ClickProxy(view -> {
            HistoryOrderActivity.start(mContext, 1);
        }));
        // Does nothing unless the last activity-button reply has a button marked shown with a
        // non-empty link. In that case the link opens in the web page.
        simActivitySb.setOnClickListener(new ClickProxy(view -> {
            if (simTradeActivityButtonEntity != null
                    && simTradeActivityButtonEntity.getActivityButtonOutput() != null
                    && simTradeActivityButtonEntity.getActivityButtonOutput().isBtnShow()
                    && !TextUtils.isEmpty(simTradeActivityButtonEntity.getActivityButtonOutput().getBtnLink())) {
                PublicRequestManager.toWeb(mContext, "", simTradeActivityButtonEntity.getActivityButtonOutput().getBtnLink());
            }

        }));

        simRechargeSb.setOnClickListener(new ClickProxy(view -> {
            if (rechargeButtonTipsEntity != null && !TextUtils.isEmpty(rechargeButtonTipsEntity.getJumpUrl())) {
                PublicRequestManager.toWeb(mContext, "", rechargeButtonTipsEntity.getJumpUrl());
            } else {
                UserInfoManager.startDepositForCheck(mContext);
            }
        }));

        simMoreAciv.setOnClickListener(new ClickProxy(view -> {
            if (simMoreGroup.getVisibility() == View.GONE) {
                simMoreGroup.setVisibility(View.VISIBLE);
                simMoreAciv.setImageResource(R.mipmap.icon_pull_up_arrow_grey);
            } else {
                simMoreGroup.setVisibility(View.GONE);
                simMoreAciv.setImageResource(R.mipmap.icon_pull_down_arrow_grey);
            }
        }, 800));

    }


    /**
     * 更新登录未登录状态显示
     */
    private void updateLoginUI() {
        // The logged-out container and the refresh layout always have opposite visibility.
        if (!UserInfoManager.isLogin()) {
            noLoginCl.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            noLoginCl.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新选中的账户对应的UI显示
     */
    private void updateAccountUI() {
        // For the selected account this sets the root and toolbar colour, the toolbar title and
        // the header drawable. It highlights that account's tab, greys the other two tabs, and
        // shows only that account's data panel. Example: accountType 1 gives the c_2774e7 colour,
        // the demo tab background and a visible simDataLayout.
        switch (accountType) {
            case 0:
                rootLayout.setBackgroundColor(getAppColor(R.color.c_fba51b));
                toolbar.setBackgroundColor(getAppColor(R.color.c_fba51b));
                toolbar.setAlpha(alpha);
                toolbarTvCenter.setText(R.string.s_firm_offer_account);
                topBgV.setBackgroundResource(R.drawable.trade_header_live_bg);
                liveTabLayout.setBackgroundResource(R.mipmap.btn_live);
                liveTabTitleActv.setTextColor(getAppColor(R.color.c_fba51b));
                liveTabBalanceActv.setTextColor(getAppColor(R.color.c_fba51b));
                followTabLayout.setBackground(null);
                followTabTitleActv.setTextColor(getAppColor(R.color.text2));
                followTabBalanceActv.setTextColor(getAppColor(R.color.text2));
                simTabLayout.setBackground(null);
                simTabTitleActv.setTextColor(getAppColor(R.color.text2));
                simTabBalanceActv.setTextColor(getAppColor(R.color.text2));

                liveDataLayout.setVisibility(View.VISIBLE);
                followDataLayout.setVisibility(View.GONE);
                simDataLayout.setVisibility(View.GONE);

                break;
            case 1:
                rootLayout.setBackgroundColor(getAppColor(R.color.c_2774e7));
                toolbar.setBackgroundColor(getAppColor(R.color.c_2774e7));
                toolbar.setAlpha(alpha);
                toolbarTvCenter.setText(R.string.s_analog_account);
                topBgV.setBackgroundResource(R.drawable.trade_header_sim_bg);
                liveTabLayout.setBackground(null);
                liveTabTitleActv.setTextColor(getAppColor(R.color.text2));
                liveTabBalanceActv.setTextColor(getAppColor(R.color.text2));
                followTabLayout.setBackground(null);
                followTabTitleActv.setTextColor(getAppColor(R.color.text2));
                followTabBalanceActv.setTextColor(getAppColor(R.color.text2));
                simTabLayout.setBackgroundResource(R.mipmap.btn_demo);
                simTabTitleActv.setTextColor(getAppColor(R.color.c_2774e7));
                simTabBalanceActv.setTextColor(getAppColor(R.color.c_2774e7));

                liveDataLayout.setVisibility(View.GONE);
                followDataLayout.setVisibility(View.GONE);
                simDataLayout.setVisibility(View.VISIBLE);

                break;
            case 2:
                rootLayout.setBackgroundColor(getAppColor(R.color.theme));
                toolbar.setBackgroundColor(getAppColor(R.color.theme));
                toolbar.setAlpha(alpha);
                toolbarTvCenter.setText(R.string.s_follow_account);
                topBgV.setBackgroundResource(R.drawable.trade_header_follow_bg);
                liveTabLayout.setBackground(null);
                liveTabTitleActv.setTextColor(getAppColor(R.color.text2));
                liveTabBalanceActv.setTextColor(getAppColor(R.color.text2));
                followTabLayout.setBackgroundResource(R.mipmap.btn_follow);
                followTabTitleActv.setTextColor(getAppColor(R.color.theme));
                followTabBalanceActv.setTextColor(getAppColor(R.color.theme));
                simTabLayout.setBackground(null);
                simTabTitleActv.setTextColor(getAppColor(R.color.text2));
                simTabBalanceActv.setTextColor(getAppColor(R.color.text2));

                liveDataLayout.setVisibility(View.GONE);
                followDataLayout.setVisibility(View.VISIBLE);
                simDataLayout.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * Serves the fixed child list in order. A position outside the list gets a blank Fragment.
     * Only the current page is resumed, and POSITION_NONE makes every item count as changed
     * whenever the adapter is notified.
     */
    static class TradePagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragments;

        public TradePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.size() > position ? fragments.get(position) : new Fragment();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(@androidx.annotation.NonNull Object object) {
            return POSITION_NONE;
        }
    }


    /**
     * Does nothing when the requested account is already selected. Otherwise it saves the type,
     * moves the pager using the live/follow/sim order, repaints the header, and requests balances
     * only while this fragment is visible and resumed. A hidden fragment gets its data from
     * onSupportVisible instead.
     */
    private void switchAccountType(int newAccountType) {
        if (accountType != newAccountType) {
            accountType = newAccountType;
            SetManager.setOrderAccountType(accountType);
            switch (accountType) {
                case 0:
                    hackyViewPager.setCurrentItem(0);
                    break;
                case 1:
                    hackyViewPager.setCurrentItem(2);
                    break;
                case 2:
                    hackyViewPager.setCurrentItem(1);
                    break;
            }
            updateAccountUI();
            if (isSupportVisible() && isResumed()) {
                refreshBalanceData();
            }

        }
    }

    /**
     * Every time the fragment becomes visible, it reloads the login-dependent data through
     * refreshData.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the base fragment's isInited flag is still false and the view is visible, it marks
        // itself visible to the user.
        if (!this.isInited && this.isVisible()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Stops the presenter's requests and passes the invisible callback to every child
        // fragment. Each fragment in the child manager must implement ISupportFragment, or the
        // cast throws.
        getPresenter().stopRequest();
        // 当前Fragment包含子Fragment的Item 不可见时,
        List<Fragment> fragments = getChildFragmentManager().getFragments(); // 所有Child Fragment应该接收到的回调
        for (Fragment fragment : fragments) {
            ((ISupportFragment) fragment).onSupportInvisible();
        }
    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // After state restore, the pager page and header colours are synced to accountType again,
        // using the same index mapping as switchAccountType.
        switch (accountType) {
            case 0:
                hackyViewPager.setCurrentItem(0);
                break;
            case 1:
                hackyViewPager.setCurrentItem(2);
                break;
            case 2:
                hackyViewPager.setCurrentItem(1);
                break;
        }
        updateAccountUI();
    }

    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Waits 1000 ms, closes the refresh animation, and only then starts the requests. A pull
        // therefore always shows the spinner for one second, whatever the network speed.
        refreshLayout.getLayout().postDelayed(() -> {
            refreshLayout.finishRefresh();
            refreshData();
        }, 1000);
    }

    @Override
    public void refreshData() {
        // Logged-in users get the credit doc, quote info for all tabs, and the selected account's
        // balance. Logged-out users have pending requests stopped and get only the banner.
        if (UserInfoManager.isLogin()) {
            getPresenter().requestGetDoc();
            getPresenter().requestSwitchQuoteInfo();
            refreshBalanceData();
        } else {
            getPresenter().stopRequest();
            getPresenter().requestGetTransBanner();
        }

    }

    private void refreshBalanceData() {
        // Live and sim also request recharge tips after their balance, and that reply may go on to
        // request the sim activity button. The follow account requests only its balance.
        switch (accountType) {
            case 0:
                getPresenter().requestGetLiveBalance();
                getPresenter().requestRechargeButtonTips();
                break;
            case 1:
                getPresenter().requestGetSimBalance();
                getPresenter().requestRechargeButtonTips();
                break;
            case 2:
                getPresenter().requestGetFollowBalance();
                break;
        }
    }

    public void showGetTransBannerEntity(GetTransBannerEntity getTransBannerEntity) {
        // The banner is filled only on success; a failed reply leaves the old images in place.
        if (getTransBannerEntity.isSuccess()) {
            noLoginBannerMzbv.setDatas(getTransBannerEntity.getData().getBanner());
        }
    }

    public void showSwitchQuoteInfoEntity(SwitchQuoteInfoEntity switchQuoteInfoEntity) {
        // A failed reply puts "--" on all three tab equity lines.
        if (!switchQuoteInfoEntity.isSuccess()) {
            showEmptySwitchQuoteInfo();
            return;
        }

        SwitchQuoteInfoEntity.DataBean.Bean live = switchQuoteInfoEntity.getData().getLive();
        SwitchQuoteInfoEntity.DataBean.Bean follow = switchQuoteInfoEntity.getData().getFollow();
        sim = switchQuoteInfoEntity.getData().getDemo();
        // The selected account's tab is skipped because its own balance reply writes that equity
        // line.
        if (accountType != 0) {
            liveTabBalanceActv.setText(getString(R.string.s_equity_s, live.getEquity()));
        }
        if (accountType != 2) {
            followTabBalanceActv.setText(getString(R.string.s_equity_s, follow.getEquity()));
        }
        if (accountType != 1) {
            simTabBalanceActv.setText(getString(R.string.s_equity_s, sim.getEquity()));
        }

        // Any sim status other than 1 hides the sim equity, shows the expired label, saves the due
        // flag and moves a user on the sim account back to live. Example: accountType 1 with
        // status 2 calls switchAccountType(0), which selects page 0 and requests the live balance.
        // Only the true value of the due flag is written here.
        if (sim.getStatus() != 1) {
            simTabBalanceActv.setVisibility(View.GONE);
            simTabExpiredActv.setVisibility(View.VISIBLE);
            SetManager.saveIsSimulationDue(true);
            if (accountType == 1) {
                switchAccountType(0);
            }
        } else {
            simTabBalanceActv.setVisibility(View.VISIBLE);
            simTabExpiredActv.setVisibility(View.GONE);
        }

    }

    public void showEmptySwitchQuoteInfo() {
        // Placeholder for all three tabs whenever quote info cannot be shown.
        liveTabBalanceActv.setText(getString(R.string.s_equity_s, "--"));
        followTabBalanceActv.setText(getString(R.string.s_equity_s, "--"));
        simTabBalanceActv.setText(getString(R.string.s_equity_s, "--"));
    }


    public void showGetLiveBalanceEntity(GetUserBalanceEntity getUserBalanceEntity) {
        if (getUserBalanceEntity.isSuccess()) {
            // Fills the live tab equity and every live card field. Total P&L, rebate, deposit and
            // withdrawal pass "0.00" as their format default, and the total P&L colour comes from
            // SetManager.getUpDownColor.
            liveTabBalanceActv.setText(getString(R.string.s_equity_s, getUserBalanceEntity.getData().getEquity()));
            liveBalanceActv.setText(ConvertUtil.formatString(getUserBalanceEntity.getData().getBalance()));
            liveCanamountRateActv.setText(ConvertUtil.formatString(getUserBalanceEntity.getData().getWarningTips()));
            liveNetworthActv.setText(ConvertUtil.formatString(getUserBalanceEntity.getData().getEquity()));
            liveAvailableAmountActv.setText(ConvertUtil.formatString(getUserBalanceEntity.getData().getFreeMargin()));
            liveAlreadyUsedAmountActv.setText(ConvertUtil.formatString(getUserBalanceEntity.getData().getMargin()));
            liveMarginRateActv.setText(ConvertUtil.formatString(getUserBalanceEntity.getData().getMarginRate()));
            liveCreditActv.setText(ConvertUtil.formatString(getUserBalanceEntity.getData().getCredit()));
            liveTotalPnlActv.setText(ConvertUtil.formatString(getUserBalanceEntity.getData().getPnl(), "0.00"));
            liveTotalRebateActv.setText(ConvertUtil.formatString(getUserBalanceEntity.getData().getCommission(), "0.00"));
            liveTotalDepositActv.setText(ConvertUtil.formatString(getUserBalanceEntity.getData().getDeposit(), "0.00"));
            liveTotalWithdrawalActv.setText(ConvertUtil.formatString(getUserBalanceEntity.getData().getWithdrawl(), "0.00"));
            liveTotalPnlActv.setTextColor(SetManager.getUpDownColor(mContext, getUserBalanceEntity.getData().getPnl(), R.color.text1));
            // The warning code is kept so a later skin change can recolour the badge without a new
            // request.
            liveBalanceWarning = getUserBalanceEntity.getData().getWarning();
            liveWarningChange();
            // The floating P&L is written from this reply only when the live child reports
            // position 1. At other positions the field is left unchanged here.
            if (tradeLiveFragment != null && tradeLiveFragment.getPosition() == 1) {
                livePnlChange(getUserBalanceEntity.getData().getDynamicProfit());
            }
        }
    }

    private void liveWarningChange() {
        // "0" gives green text on c39, "1" gives theme text on c38, and any other code gives red
        // text on c37. The code must be non-null, because equals is called on it.
        if (liveBalanceWarning.equals("0")) {
            liveCanamountRateActv.setTextColor(getAppColor(R.color.green));
            liveCanamountRateActv.getDelegate().setBackgroundColor(getAppColor(R.color.c39));
        } else if (liveBalanceWarning.equals("1")) {
            liveCanamountRateActv.setTextColor(getAppColor(R.color.theme));
            liveCanamountRateActv.getDelegate().setBackgroundColor(getAppColor(R.color.c38));
        } else {
            liveCanamountRateActv.setTextColor(getAppColor(R.color.red));
            liveCanamountRateActv.getDelegate().setBackgroundColor(getAppColor(R.color.c37));
        }
    }

    public void livePnlChange(String dynamicProfit) {
        // The text is shown exactly as given. SetManager.getUpDownColor picks its colour, with
        // text1 passed as the fallback colour.
        liveFloatingPnlActv.setText(dynamicProfit);
        liveFloatingPnlActv.setTextColor(SetManager.getUpDownColor(mContext, dynamicProfit, R.color.text1));
    }

    public void showGetFollowBalanceEntity(BaseEntity<FollowBalanceEntity> baseEntity) {
        if (baseEntity.isSuccess()) {
            FollowBalanceEntity followBalanceEntity = baseEntity.getData();
            // Same pattern as the live reply, but with fewer fields. Here the floating P&L updates
            // for any follow child position except 0, not only for position 1.
            followTabBalanceActv.setText(getString(R.string.s_equity_s, followBalanceEntity.getEquity()));

            followBalanceActv.setText(ConvertUtil.formatString(followBalanceEntity.getCurrentBalance()));
            followNetworthActv.setText(ConvertUtil.formatString(followBalanceEntity.getEquity()));
            followAvailableAmountActv.setText(ConvertUtil.formatString(followBalanceEntity.getFreeMargin()));
            followUsedAmountActv.setText(ConvertUtil.formatString(followBalanceEntity.getUsedAmt()));
            if (tradeFollowFragment != null && tradeFollowFragment.getPosition() != 0) {
                followPnlChange(followBalanceEntity.getDynamicProfit());
            }
        }
    }

    public void followPnlChange(String dynamicProfit) {
        followFloatingPnlActv.setText(dynamicProfit);
        followFloatingPnlActv.setTextColor(SetManager.getUpDownColor(mContext, dynamicProfit, R.color.text1));
    }

    public void showGetSimBalanceEntity(GetUserBalanceEntity getUserBalanceEntity) {
        if (getUserBalanceEntity.isSuccess()) {
            // Mirror of showGetLiveBalanceEntity for the sim card. The floating P&L is written
            // only when the sim child is at position 1.
            simTabBalanceActv.setText(getString(R.string.s_equity_s, getUserBalanceEntity.getData().getEquity()));
            simBalanceActv.setText(ConvertUtil.formatString(getUserBalanceEntity.getData().getBalance()));
            simCanamountRateActv.setText(ConvertUtil.formatString(getUserBalanceEntity.getData().getWarningTips()));
            simNetworthActv.setText(ConvertUtil.formatString(getUserBalanceEntity.getData().getEquity()));
            simAvailableAmountActv.setText(ConvertUtil.formatString(getUserBalanceEntity.getData().getFreeMargin()));
            simAlreadyUsedAmountActv.setText(ConvertUtil.formatString(getUserBalanceEntity.getData().getMargin()));
            simMarginRateActv.setText(ConvertUtil.formatString(getUserBalanceEntity.getData().getMarginRate()));
            simCreditActv.setText(ConvertUtil.formatString(getUserBalanceEntity.getData().getCredit()));
            simTotalPnlActv.setText(ConvertUtil.formatString(getUserBalanceEntity.getData().getPnl(), "0.00"));
            simTotalRebateActv.setText(ConvertUtil.formatString(getUserBalanceEntity.getData().getCommission(), "0.00"));
            simTotalDepositActv.setText(ConvertUtil.formatString(getUserBalanceEntity.getData().getDeposit(), "0.00"));
            simTotalWithdrawalActv.setText(ConvertUtil.formatString(getUserBalanceEntity.getData().getWithdrawl(), "0.00"));
            simTotalPnlActv.setTextColor(SetManager.getUpDownColor(mContext, getUserBalanceEntity.getData().getPnl(), R.color.text1));
            simBalanceWarning = getUserBalanceEntity.getData().getWarning();
            simWarningChange();
            if (tradeSimFragment != null && tradeSimFragment.getPosition() == 1) {
                simPnlChange(getUserBalanceEntity.getData().getDynamicProfit());
            }
        }
    }

    private void simWarningChange() {
        // Uses the same code-to-colour rules as liveWarningChange, applied to the sim badge.
        if (simBalanceWarning.equals("0")) {
            simCanamountRateActv.setTextColor(getAppColor(R.color.green));
            simCanamountRateActv.getDelegate().setBackgroundColor(getAppColor(R.color.c39));
        } else if (simBalanceWarning.equals("1")) {
            simCanamountRateActv.setTextColor(getAppColor(R.color.theme));
            simCanamountRateActv.getDelegate().setBackgroundColor(getAppColor(R.color.c38));
        } else {
            simCanamountRateActv.setTextColor(getAppColor(R.color.red));
            simCanamountRateActv.getDelegate().setBackgroundColor(getAppColor(R.color.c37));
        }
    }

    public void simPnlChange(String dynamicProfit) {
        simFloatingPnlActv.setText(dynamicProfit);
        simFloatingPnlActv.setTextColor(SetManager.getUpDownColor(mContext, dynamicProfit, R.color.text1));
    }

    public void showDocGetDocEntity(DocGetDocEntity docGetDocEntity) {
        if (docGetDocEntity.isSuccess()) {
            // Saves the credit help text on success; a failure keeps whatever text was there
            // before.
            creditTips = docGetDocEntity.getData().getText();
        }
    }


    public void showRechargeButtonTips(BaseEntity<RechargeButtonTipsEntity> rechargeButtonTipsEntityBaseEntity) {
        // A null reply, null data or a failed status clears the stored entity, so later recharge
        // clicks fall back to the deposit check flow.
        if (rechargeButtonTipsEntityBaseEntity != null && rechargeButtonTipsEntityBaseEntity.getData() != null && rechargeButtonTipsEntityBaseEntity.isSuccess() ) {
            rechargeButtonTipsEntity = rechargeButtonTipsEntityBaseEntity.getData();
        } else {
            rechargeButtonTipsEntity = null;
        }
        if (accountType == 0) {
            // On the live account the tips button first uses the app info trade text when there is
            // no reply, then the reply's own tips. Either way it is hidden when the text is empty,
            // and any exception while reading app info also hides it.
            if (rechargeButtonTipsEntity == null) {
                try {
                    if (PublicRequestManager.getAppInfoEntity() == null
                            || PublicRequestManager.getAppInfoEntity().getData() == null
                            || PublicRequestManager.getAppInfoEntity().getData().getTradeInfo() == null
                            || TextUtils.isEmpty(PublicRequestManager.getAppInfoEntity().getData().getTradeInfo().getText())) {
                        liveRechargeTipsSb.setVisibility(View.GONE);
                        return;
                    }
                    liveRechargeTipsSb.setVisibility(View.VISIBLE);
                    liveRechargeTipsSb.setText(PublicRequestManager.getAppInfoEntity().getData().getTradeInfo().getText());

                } catch (Exception e) {
                    e.printStackTrace();
                    liveRechargeTipsSb.setVisibility(View.GONE);
                }
            } else {
                if (TextUtils.isEmpty(rechargeButtonTipsEntity.getTips())) {
                    liveRechargeTipsSb.setVisibility(View.GONE);
                } else {
                    liveRechargeTipsSb.setVisibility(View.VISIBLE);
                    liveRechargeTipsSb.setText(rechargeButtonTipsEntity.getTips());
                }
            }
        }

        // For the sim account the tips come from the activity-button reply. This call starts that
        // request, and its reply ends in setRechargeButtonTips.
        if (accountType == 1) {
            getPresenter().requestSimTradeActivityButton();
        }
    }

    public void showSimTradeActivityButton(BaseEntity<SimTradeActivityButtonEntity> entityBaseEntity) {
        // On a good reply the activity button is shown only when the reply marks it shown. A bad
        // reply clears the stored entity and hides the button. Both paths then set the sim tips
        // button.
        if (entityBaseEntity != null && entityBaseEntity.getData() != null && entityBaseEntity.isSuccess()) {
            simTradeActivityButtonEntity = entityBaseEntity.getData();
            if (simTradeActivityButtonEntity.getActivityButtonOutput() != null && simTradeActivityButtonEntity.getActivityButtonOutput().isBtnShow()) {
                simActivitySb.setVisibility(View.VISIBLE);
            } else {
                simActivitySb.setVisibility(View.GONE);
            }
            // The real-name popup is shown at most once per user id, and only when the recharge
            // tips are normal and the ostatus is not 3.
            if (simTradeActivityButtonEntity.getRechargeButtonTips() != null
                    && simTradeActivityButtonEntity.getRechargeButtonTips().isNormal()
                    && SetManager.getOstatus() != 3
                    && !SetManager.getUserFirstPopForSimTradeActivity(UserInfoManager.getUserId())) {
                // The flag is saved before the dialog appears, so cancelling the popup still
                // counts as its one showing.
                SetManager.setUserFirstPopForSimTradeActivity(UserInfoManager.getUserId(), true);
                CommonTypeOneDialog.create()
                        .setTitle(simTradeActivityButtonEntity.getRechargeButtonTips().getPopupTip())
                        .setLeft(getString(R.string.s_cancel))
                        .setRight(getString(R.string.s_go_to_the_real_name))
                        .setOnBackClickListener((view, dialog) -> {//左右按钮
                            if (view.getId() == R.id.left_actv) {
                                dialog.dismiss();
                            } else if (view.getId() == R.id.right_actv) {
                                dialog.dismiss();
                                // The right button hands the current ostatus to
                                // UserInfoManager.openAccount; the left button only dismisses.
                                UserInfoManager.openAccount(mContext, SetManager.getOstatus());
                            }
                        })
                        .setmDialogWidthRate(0.7f)        //设置宽度
                        .setmDialogHeightRate(0f)        //设置高度
                        .setmDimAmount(0.5f)        //设置灰色背景的范围 0.0f为不变暗
                        .setmGravity(Gravity.CENTER)        //设置对话框位置 上下左右
                        .setmCancelOutside(true)        //设置点击外部是否影藏
                        .showDialogFragment(mContext.getSupportFragmentManager());
            }

            // Normal recharge tips also trigger the loss-info request, whose reply may offer a sim
            // account reset.
            if (simTradeActivityButtonEntity.getRechargeButtonTips() != null
                    && simTradeActivityButtonEntity.getRechargeButtonTips().isNormal()) {
                getPresenter().requestSimTradeLossInfo();
            }

        } else {
            simTradeActivityButtonEntity = null;
            simActivitySb.setVisibility(View.GONE);
        }
        setRechargeButtonTips();
    }

    private void setRechargeButtonTips() {

        // Order of sources for the sim tips button: the activity reply's tips when non-empty,
        // normal and the ostatus is neither 2 nor 3; then the recharge-tips reply's text; then the
        // app info trade text when there is no recharge reply. If none of these gives text, the
        // button is hidden.
        if (simTradeActivityButtonEntity != null
                && simTradeActivityButtonEntity.getRechargeButtonTips() != null
                && !TextUtils.isEmpty(simTradeActivityButtonEntity.getRechargeButtonTips().getTips())
                && SetManager.getOstatus() != 2
                && SetManager.getOstatus() != 3
                && (simTradeActivityButtonEntity.getRechargeButtonTips() == null || simTradeActivityButtonEntity.getRechargeButtonTips().isNormal())) {
            simRechargeTipsSb.setVisibility(View.VISIBLE);
            simRechargeTipsSb.setText(simTradeActivityButtonEntity.getRechargeButtonTips().getTips());
        } else {
            if (rechargeButtonTipsEntity == null) {
                try {
                    if (PublicRequestManager.getAppInfoEntity() == null
                            || PublicRequestManager.getAppInfoEntity().getData() == null
                            || PublicRequestManager.getAppInfoEntity().getData().getTradeInfo() == null
                            || TextUtils.isEmpty(PublicRequestManager.getAppInfoEntity().getData().getTradeInfo().getText())) {
                        simRechargeTipsSb.setVisibility(View.GONE);
                        return;
                    }
                    simRechargeTipsSb.setVisibility(View.VISIBLE);
                    simRechargeTipsSb.setText(PublicRequestManager.getAppInfoEntity().getData().getTradeInfo().getText());

                } catch (Exception e) {
                    e.printStackTrace();
                    simRechargeTipsSb.setVisibility(View.GONE);
                }
            } else {
                if (TextUtils.isEmpty(rechargeButtonTipsEntity.getTips())) {
                    simRechargeTipsSb.setVisibility(View.GONE);
                } else {
                    simRechargeTipsSb.setVisibility(View.VISIBLE);
                    simRechargeTipsSb.setText(rechargeButtonTipsEntity.getTips());
                }
            }

        }
    }

    public void showSimTradeLossInfo(BaseEntity<SimTradeLossInfoEntity> entityBaseEntity) {
        // The reset offer appears only on success with the popup flag set. Tapping outside does
        // not close it, so the user must choose one of the two buttons.
        if (entityBaseEntity.isSuccess() && entityBaseEntity.getData().isNeedPopup()) {
            CommonTypeOneDialog.create()
                    .setTitle(entityBaseEntity.getData().getTips())
                    .setLeft(getString(R.string.s_no_reset))
                    .setRight(getString(R.string.s_reset_now))
                    .setOnBackClickListener((view, dialog) -> {//左右按钮
                        if (view.getId() == R.id.left_actv) {
                            dialog.dismiss();
                        } else if (view.getId() == R.id.right_actv) {
                            dialog.dismiss();
                            // Reset is requested only from the right button, and its result is
                            // shown by showSimTradeReset.
                            getPresenter().requestSimTradeReset();
                        }
                    })
                    .setmDialogWidthRate(0.7f)        //设置宽度
                    .setmDialogHeightRate(0f)        //设置高度
                    .setmDimAmount(0.5f)        //设置灰色背景的范围 0.0f为不变暗
                    .setmGravity(Gravity.CENTER)        //设置对话框位置 上下左右
                    .setmCancelOutside(false)        //设置点击外部是否影藏
                    .showDialogFragment(mContext.getSupportFragmentManager());
        }
    }

    public void showSimTradeReset(BaseEntity<Object> objectBaseEntity) {
        // Success shows a fixed confirmation string; failure shows the server's message as it
        // came.
        if (objectBaseEntity.isSuccess()) {
            showToast(getString(R.string.s_simulate_trade_reset_success));
        } else {
            showToast(objectBaseEntity.getMessage());
        }
    }

}
