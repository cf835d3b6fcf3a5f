/*
 * Builds and drives the account screen: it binds the layout's views, wires their clicks to
 * login-gated navigation, and asks MineFragmentPresenter for user info, status, points, balance,
 * commission and invite data. The public show* methods take response entities, save what they
 * carry into managers or fields, and redraw one area of the screen each. The fragment itself keeps
 * only the cached asset strings, the eye toggle, the toolbar alpha and a few one-shot or deferral
 * flags. RxBus events for login state, skin changes, popups and unread counts can arrive at any
 * time. Events that need the screen on display are remembered in flags and replayed in
 * onSupportVisible. updateUI must run after the views are bound, because every later update
 * assumes its choice between the logged-in and logged-out layouts.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.manager.ActivityTypeManager;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.AppUIModeManager;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.AppBannerEntity;
import com.melmero.advance.mvp.model.entity.AppInfoEntity;
import com.melmero.advance.mvp.model.entity.AppModuleEntity;
import com.melmero.advance.mvp.model.entity.CommissionAmountsEntity;
import com.melmero.advance.mvp.model.entity.GetPopNoticeEntity;
import com.melmero.advance.mvp.model.entity.GetUserBalanceEntity;
import com.melmero.advance.mvp.model.entity.GetUserInfoEntity;
import com.melmero.advance.mvp.model.entity.InviteBenefitEntity;
import com.melmero.advance.mvp.model.entity.MyPointsEntity;
import com.melmero.advance.mvp.model.entity.RankMemberCenterItemEntity;
import com.melmero.advance.mvp.model.entity.UserStatusEntity;
import com.melmero.advance.mvp.presenter.MineFragmentPresenter;
import com.melmero.advance.mvp.ui.activity.AccountCenterActivity;
import com.melmero.advance.mvp.ui.activity.FeebackActivity;
import com.melmero.advance.mvp.ui.activity.FollowTradeRemindActivity;
import com.melmero.advance.mvp.ui.activity.LiveTradeRemindActivity;
import com.melmero.advance.mvp.ui.activity.NotificationsActivity;
import com.melmero.advance.mvp.ui.activity.RebateActivity;
import com.melmero.advance.mvp.ui.activity.SetCenterActivity;
import com.melmero.advance.mvp.ui.activity.TransferFundsActivity;
import com.melmero.advance.mvp.ui.activity.VarietyRulesListActivity;
import com.melmero.advance.mvp.ui.activity.WebCommonActivity;
import com.melmero.advance.mvp.ui.adapter.MemberCenterListAdapter;
import com.melmero.advance.mvp.ui.behavior.MineHeadBehavior;
import com.melmero.advance.mvp.ui.behavior.MineNameBehavior;
import com.melmero.advance.mvp.ui.dialog.CommonTypeTwoDialog;
import com.melmero.advance.mvp.ui.dialog.EventPopupDialog;
import com.melmero.advance.mvp.ui.dialog.NotificationPopupDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseFragment;
import com.module.common.banner.Banner;
import com.module.common.banner.adapter.BannerImageAdapter;
import com.module.common.banner.holder.BannerImageHolder;
import com.module.common.banner.indicator.CircleIndicator;
import com.module.common.glide.ImageLoader;
import com.module.common.glide.listener.IGetBitmapListener;
import com.module.common.rxbus.RxBus;
import com.module.common.uimode.UIModeUtil;
import com.module.common.util.ColorHelper;
import com.module.common.util.ConvertUtil;
import com.module.common.util.ExactNumUtils;
import com.module.common.util.RegexUtils;
import com.module.common.util.StatusBarUtil;
import com.module.common.util.StringUtils;
import com.module.common.widget.guide.HighLight;
import com.module.common.widget.guide.position.OnBaseCallback;
import com.module.common.widget.guide.shape.RectLightShape;
import com.module.common.widget.recyclerview.DividerItemDecoration;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.refreshlayout.api.RefreshLayout;
import com.module.common.widget.refreshlayout.custom.LottieHeader;
import com.module.common.widget.refreshlayout.listener.OnRefreshListener;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnRefreshListener so that pull-to-refresh lands in onRefresh. All protected view
 * fields below are null until initViewCreated assigns them, so no show* method or RxBus callback
 * may touch the screen before that point.
 */
@RequiresPresenter(MineFragmentPresenter.class)
public class MineFragment extends BaseFragment<MineFragmentPresenter> implements OnRefreshListener {

    protected SmartRefreshLayout refreshLayout;
    protected AppBarLayout appBarLayout;
    protected CollapsingToolbarLayout collapsingToolbarLayout;
    protected ConstraintLayout toolbarLayout;
    protected AppCompatImageView serviceAciv;
    protected AppCompatImageView dayNightAciv;
    protected NestedScrollView nestedScrollView;
    protected ConstraintLayout noLoginLayout;
    protected AppCompatTextView noLoginDesActv;
    protected SuperButton noLoginToSb;
    protected ConstraintLayout loginLayout;
    protected RoundedImageView animHeadAciv;
    protected AppCompatTextView animNameActv;
    protected AppCompatTextView loginLevelActv;
    protected AppCompatImageView loginLevelAciv;
    protected AppCompatTextView loginPointActv;
    protected AppCompatImageView loginPointAciv;
    protected Group pointGroup;
    protected AppCompatTextView loginCustomerServiceActv;
    protected AppCompatTextView loginVerifyActv;
    protected ConstraintLayout assetLayout;
    protected AppCompatTextView netValueNumActv;
    protected AppCompatTextView netValueActv;
    protected AppCompatTextView balanceNumActv;
    protected AppCompatTextView floatingProfitNumActv;
    protected AppCompatTextView rebateNumActv;
    protected AppCompatTextView rebateGoActv;
    protected SuperButton withdrawSb;
    protected SuperButton depositSb;
    protected SuperButton transferSb;
    protected View assetHolderV;
    protected ConstraintLayout authLayout;
    protected SuperButton actionSb;
    protected AppCompatTextView activityActv;
    protected AppCompatTextView authActv;
    protected AppCompatTextView authTitleActv;
    protected AppCompatTextView authDescActv;
    protected SuperButton authModifySb;
    protected AppCompatImageView bannerAciv;
    /**
     * Typed by the banner list item. initBanner gives it an adapter built on an empty list.
     * showAppBannerEntity replaces that data through setDatas when a non-empty list arrives.
     */
    protected Banner<AppBannerEntity.DataBean.ListBean, BannerImageAdapter<AppBannerEntity.DataBean.ListBean>> bannerMzbv;
    protected View bottomDivV;
    protected RecyclerView memberRv;
    protected FrameLayout welfareLayout;
    protected AppCompatTextView messageActv;
    protected SuperButton messageSb;
    protected AppCompatTextView accountCenterActv;
    protected AppCompatTextView feedbackActv;
    protected AppCompatTextView varietyRulesActv;
    protected AppCompatTextView liveTradeRemindActv;
    protected AppCompatTextView followTradeRemindActv;
    protected AppCompatTextView aboutUsActv;
    protected AppCompatTextView setActv;
    protected View remindHolderV;
    protected ConstraintLayout rewardLayout;
    protected AppCompatImageView rewardAciv;
    protected AppCompatTextView rewardActv;
    protected AppCompatImageView rewardCloseAciv;

    /**
     * Created in initMemberCenter. It must exist before showRankMemberCenterItemEntity runs,
     * because that method calls setNewData on it in both branches.
     */
    private MemberCenterListAdapter memberCenterListAdapter;
    /**
     * Holds the guide step on display. Each step replaces it with a new HighLight, and the skip
     * and next handlers call remove on whatever instance is current when they fire.
     */
    private HighLight mHighLight;

    /**
     * True shows the asset amounts and false blanks them. netValueActv flips it, and updateAssetUI
     * forces it back to true whenever the user is logged out.
     */
    private boolean mIsEye = true;
    /**
     * The last equity, floating profit, balance and rebate strings, defaulting to "0.0". They are
     * cached so that every balance or commission response, and every eye toggle, can redraw all
     * four figures together.
     */
    private String mEquity = "0.0";
    private String mDynamicprofit = "0.0";
    private String balance = "0.0";
    private String rebate = "0.0";

    /**
     * Last toolbar background alpha, from 0 with the app bar fully expanded to 1 when it is fully
     * collapsed. It is stored so updateDayNightUI can reapply it with the new mode's color.
     */
    private float alpha = 0f;
    /**
     * Set when a popup event arrives while the screen is hidden. onSupportVisible clears it and
     * makes the request then.
     */
    private boolean toRequestPopup = false;
    /**
     * Set to true by the first popup request and never cleared in this class, so each fragment
     * instance asks for the popup notice at most once.
     */
    private boolean isRequestPopup = false;
    /**
     * Becomes true once the guide overlay starts, so later balance responses do not start it again
     * in the same instance.
     */
    private boolean checkHighLight = false;
    /**
     * Set when a skin change from settings arrives while the screen is hidden. onSupportVisible
     * clears it and applies the change then.
     */
    private boolean toUpdateDayNight = false;
    /**
     * Set when the user closes the invite reward bar. showInviteBenefitEntity then keeps the bar
     * hidden until a login or logout event resets the flag.
     */
    private boolean rewardClosed = false;

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        // The base class runs first. Binding follows, then the layout setup, and updateUI comes
        // last so the first frame already reflects the login state.
        super.initViewCreated(view, savedInstanceState);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        appBarLayout = view.findViewById(R.id.appbar_layout);
        collapsingToolbarLayout = view.findViewById(R.id.collapsing_toolbar_layout);
        toolbarLayout = view.findViewById(R.id.toolbar_layout);
        serviceAciv = view.findViewById(R.id.service_aciv);
        dayNightAciv = view.findViewById(R.id.day_night_aciv);
        nestedScrollView = view.findViewById(R.id.nestedscrollview);
        noLoginLayout = view.findViewById(R.id.no_login_layout);
        noLoginDesActv = view.findViewById(R.id.no_login_des_actv);
        noLoginToSb = view.findViewById(R.id.no_login_to_sb);
        loginLayout = view.findViewById(R.id.login_layout);
        animHeadAciv = view.findViewById(R.id.anim_head_aciv);
        animNameActv = view.findViewById(R.id.anim_name_actv);
        loginLevelActv = view.findViewById(R.id.login_level_actv);
        loginLevelAciv = view.findViewById(R.id.login_level_aciv);
        loginPointActv = view.findViewById(R.id.login_point_actv);
        loginPointAciv = view.findViewById(R.id.login_point_aciv);
        pointGroup = view.findViewById(R.id.point_group);
        loginCustomerServiceActv = view.findViewById(R.id.login_customer_service_actv);
        loginVerifyActv = view.findViewById(R.id.login_verify_actv);
        assetLayout = view.findViewById(R.id.asset_layout);
        netValueNumActv = view.findViewById(R.id.net_value_num_actv);
        netValueActv = view.findViewById(R.id.net_value_actv);
        balanceNumActv = view.findViewById(R.id.balance_num_actv);
        floatingProfitNumActv = view.findViewById(R.id.floating_profit_num_actv);
        rebateNumActv = view.findViewById(R.id.rebate_num_actv);
        rebateGoActv = view.findViewById(R.id.rebate_go_actv);
        withdrawSb = view.findViewById(R.id.withdraw_sb);
        depositSb = view.findViewById(R.id.deposit_sb);
        transferSb = view.findViewById(R.id.transfer_sb);
        assetHolderV = view.findViewById(R.id.asset_holder_v);
        authLayout = view.findViewById(R.id.auth_layout);
        actionSb = view.findViewById(R.id.action_sb);
        activityActv = view.findViewById(R.id.activity_actv);
        authActv = view.findViewById(R.id.auth_actv);
        authTitleActv = view.findViewById(R.id.auth_title_actv);
        authDescActv = view.findViewById(R.id.auth_desc_actv);
        authModifySb = view.findViewById(R.id.auth_modify_sb);
        bannerAciv = view.findViewById(R.id.banner_aciv);
        bannerMzbv = view.findViewById(R.id.banner_mzbv);
        bottomDivV = view.findViewById(R.id.bottom_div_v);
        memberRv = view.findViewById(R.id.member_rv);
        welfareLayout = view.findViewById(R.id.welfare_layout);
        messageActv = view.findViewById(R.id.message_actv);
        messageSb = view.findViewById(R.id.message_sb);
        accountCenterActv = view.findViewById(R.id.account_center_actv);
        feedbackActv = view.findViewById(R.id.feedback_actv);
        varietyRulesActv = view.findViewById(R.id.variety_rules_actv);
        liveTradeRemindActv = view.findViewById(R.id.live_trade_remind_actv);
        followTradeRemindActv = view.findViewById(R.id.follow_trade_remind_actv);
        aboutUsActv = view.findViewById(R.id.about_us_actv);
        setActv = view.findViewById(R.id.set_actv);
        remindHolderV = view.findViewById(R.id.remind_holder_v);
        rewardLayout = view.findViewById(R.id.reward_layout);
        rewardAciv = view.findViewById(R.id.reward_aciv);
        rewardActv = view.findViewById(R.id.reward_actv);
        rewardCloseAciv = view.findViewById(R.id.reward_close_aciv);

        // setTextSize(float) uses sp units, so the English layout gets 14sp for the slogan and
        // every other language gets 16sp.
        if (SetManager.isEn()) {
            authActv.setTextSize(14);
        } else {
            authActv.setTextSize(16);
        }

        // The paddings and margins push the toolbar, both header layouts and the animated head and
        // name views below the status bar, because the screen draws behind it.
        RefreshManager.transparentDayNightHeaderBg(mContext, refreshLayout);
        StatusBarUtil.setPaddingSmart(mContext, toolbarLayout);
        StatusBarUtil.setPaddingSmart(mContext, noLoginLayout);
        StatusBarUtil.setPaddingSmart(mContext, loginLayout);
        StatusBarUtil.setMargin(mContext, animHeadAciv);
        StatusBarUtil.setMargin(mContext, animNameActv);
        final int statusBarH = StatusBarUtil.getStatusBarHeight(mContext);
        // The refresh header is cast to LottieHeader, which assumes the layout installs that
        // header type. Its top margin equals the status bar height so the animation is not hidden
        // behind the bar.
        final LottieHeader header = (LottieHeader) refreshLayout.getRefreshHeader();
        if (header != null) {
            final SmartRefreshLayout.LayoutParams params = (SmartRefreshLayout.LayoutParams) header.getLayoutParams();
            params.topMargin = statusBarH;
            header.setLayoutParams(params);
        }
        // The collapsed height is 44dp plus the status bar. For example, at density 3 with a 72px
        // bar, this gives 132 + 72 = 204px.
        collapsingToolbarLayout.setMinimumHeight(DensityUtil.dp2px(44f) + statusBarH);
        // alpha starts at 0, so the toolbar background begins fully transparent over the expanded
        // header.
        toolbarLayout.setBackgroundColor(ColorHelper.changeAlpha(getAppColor(R.color.c5), alpha));
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // verticalOffset is 0 when the bar is expanded and negative while it collapses. For
            // example, an offset of -150 with a scroll range of 300 gives an alpha of 0.5.
            final float alpha2 = Math.abs(verticalOffset * 1.0F) / appBarLayout.getTotalScrollRange();
            // Recoloring only happens when the alpha actually changes, which avoids redundant
            // background updates during layout passes.
            if (alpha != alpha2) {
                alpha = alpha2;
                toolbarLayout.setBackgroundColor(ColorHelper.changeAlpha(getAppColor(R.color.c5), alpha));
            }
        });
        refreshLayout.setBackgroundResource(UIModeUtil.isNightMode(mContext) ? R.drawable.bg_mine_night : R.drawable.bg_mine);
        // The rebate link may take at most half of the width left after a 24dp margin, minus 4dp.
        // For example, a 1080px screen at density 3 gives (1080 - 72) / 2 - 12 = 492px.
        rebateGoActv.setMaxWidth((DensityUtil.getWidth(mContext) - DensityUtil.dp2px(24f)) / 2 - DensityUtil.dp2px(4f));

        // Clicks, the banner adapter and the member list are set up before any RxBus subscription,
        // so events that call refreshData or updateUI find their adapters and listeners ready.
        // Each subscription uses this fragment as its owner key.
        initListener();
        initBanner();
        initMemberCenter();
        RxBus.getDefault().subscribe(this, "user_statue", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String action) {
                // Both login and logout reset the closed reward bar and reload everything.
                // refreshData calls updateUI first, so the layouts switch before any response
                // arrives.
                if (TextUtils.equals(action, "login") || TextUtils.equals(action, "logout")) {
                    rewardClosed = false;
                    refreshData();
                    if (TextUtils.equals(action, "login")) {
                        // After login, the head and name views become visible again, so their
                        // custom coordinator behaviors are told to recompute their starting state.
                        final CoordinatorLayout.Behavior head = ((CoordinatorLayout.LayoutParams) animHeadAciv.getLayoutParams()).getBehavior();
                        if (head instanceof MineHeadBehavior) {
                            ((MineHeadBehavior) head).focusInit();
                        }
                        final CoordinatorLayout.Behavior name = ((CoordinatorLayout.LayoutParams) animNameActv.getLayoutParams()).getBehavior();
                        if (name instanceof MineNameBehavior) {
                            ((MineNameBehavior) name).focusInit();
                        }
                    } else if (TextUtils.equals(action, "logout")) {
                        // After logout, the screen returns to the expanded top, so the logged-out
                        // header is what the user sees.
                        scrollToTop();
                    }
                } else if (TextUtils.equals(action, "userstatus")) {
                    // The "userstatus" action only re-fetches the verification status.
                    // showUserStatusEntity then redraws the auth card.
                    getPresenter().requestUserStatus();
                }
            }
        });
        RxBus.getDefault().subscribe(this, "tag_main_tab_page_getpopup", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String action) {
                // A visible screen requests the popup at once. A hidden one records the event, so
                // the popup is not shown over another tab.
                if (isSupportVisible()) {
                    toRequestPopup = false;
                    checkRequestPopup();
                } else {
                    toRequestPopup = true;
                }
            }
        });
        RxBus.getDefault().subscribe(this, "tag_skin", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String action) {
                // Only skin changes made in settings are handled here. This fragment posts
                // "event_skin_from_mine" itself, and that action does not match, so its own posts
                // never loop back into this callback.
                if (TextUtils.equals(action, "event_skin_from_set")) {
                    if (isSupportVisible()) {
                        toUpdateDayNight = false;
                        updateDayNightFromSet();
                    } else {
                        toUpdateDayNight = true;
                    }
                }
            }
        });
        updateUI();
    }

    private void updateDayNightFromSet() {
        // Applies the new mode to the activity, redraws this screen's mode-dependent parts, and
        // then announces the change with the "event_skin_from_mine" action on the same tag.
        AppUIModeManager.getInstance().updateActivityUIMode(mContext);
        updateDayNightUI();
        RxBus.getDefault().post("event_skin_from_mine", "tag_skin");
    }

    private void updateDayNightUI() {
        // The status bar icons and the page background follow the current night-mode state. The
        // navigation bar color is only set on Lollipop and later, where Window supports it.
        if (UIModeUtil.isNightMode(mContext)) {
            StatusBarUtil.setDarkMode(mContext);
            refreshLayout.setBackgroundResource(R.drawable.bg_mine_night);
        } else {
            StatusBarUtil.setLightMode(mContext);
            refreshLayout.setBackgroundResource(R.drawable.bg_mine);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mContext.getWindow().setNavigationBarColor(getAppColor(R.color.bg2));
        }

        RefreshManager.getInstance().notifyHeader();
        // The divider color is resolved to an int when the decoration is built, so the decoration
        // is replaced to pick up the new mode's color. The check keeps a decoration from being
        // added if none was installed.
        if (memberRv.getItemDecorationCount() > 0) {
            memberRv.removeItemDecorationAt(0);
            memberRv.addItemDecoration(new DividerItemDecoration(mContext, 1, DensityUtil.dp2px(0.5f), getAppColor(R.color.div1), DensityUtil.dp2px(11f)));
        }
        toolbarLayout.setBackgroundColor(ColorHelper.changeAlpha(getAppColor(R.color.c5), alpha));
    }

    private void initListener() {
        // Most handlers are wrapped in ClickProxy. Handlers that need an account continue only
        // when LoginHelperManager.isGoLogin returns true.
        refreshLayout.setOnRefreshListener(this);

        dayNightAciv.setOnClickListener(new ClickProxy(view -> {
            // Flips the mode in the manager, redraws this screen at once, and tells other
            // listeners on "tag_skin" that the change came from here.
            AppUIModeManager.getInstance().switchUIMode(mContext);
            updateDayNightUI();
            RxBus.getDefault().post("event_skin_from_mine", "tag_skin");
        }));
        serviceAciv.setOnClickListener(new ClickProxy(view -> PublicRequestManager.toCustomServiceWeb(mContext)));
        noLoginToSb.setOnClickListener(new ClickProxy(view -> LoginHelperManager.isGoLogin(mContext)));
        // Tapping the header layout or the avatar opens the account center. Both pass through the
        // same login gate.
        loginLayout.setOnClickListener(new ClickProxy(view -> {
            if (LoginHelperManager.isGoLogin(mContext)) {
                AccountCenterActivity.start(mContext, null);
            }
        }));
        animHeadAciv.setOnClickListener(new ClickProxy(view -> {
            if (LoginHelperManager.isGoLogin(mContext)) {
                AccountCenterActivity.start(mContext, null);
            }
        }));
        // These handlers forward to a sibling view with performClick. That way the name, level
        // icon and point icon share one handler with their partner view.
        animNameActv.setOnClickListener(new ClickProxy(view -> animHeadAciv.performClick()));
        loginLevelActv.setOnClickListener(new ClickProxy(view -> PublicRequestManager.toAppInfoWeb(mContext, "MemberCenter_Rank_JumpPath")));
        loginLevelAciv.setOnClickListener(new ClickProxy(view -> loginLevelActv.performClick()));
        loginPointActv.setOnClickListener(new ClickProxy(view -> PublicRequestManager.toAppInfoWeb(mContext, "MemberCenter_Points_JumpPath")));
        loginPointAciv.setOnClickListener(new ClickProxy(view -> loginPointActv.performClick()));
        loginCustomerServiceActv.setOnClickListener(new ClickProxy(view -> {
            try {
                // Both the contract number and the note come from the cached app info. A null
                // anywhere in that chain throws and is caught below, so no dialog appears.
                final String id = ConvertUtil.formatString(PublicRequestManager.getAppInfoEntity().getData().getContract().getContractNo());
                final String remark = ConvertUtil.formatString(PublicRequestManager.getAppInfoEntity().getData().getContract().getAlter());
                // With either value empty, the tap does nothing. updateLoginCustomerUI also hides
                // this entry in that case.
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(remark)) return;
                CommonTypeTwoDialog.create()
                        .setTitle(getString(R.string.s_dedicated_customer_service))
                        .setDes(remark)
                        .setCenter(true)
                        .setLeft(getString(R.string.s_cancel))
                        .setRight(getString(R.string.s_copy))
                        .setOnBackClickListener((view1, dialog) -> {
                            // The left button only closes the dialog. The right button copies the
                            // contract number, shows a toast, then closes it.
                            if (view1.getId() == R.id.left_actv) {
                                dialog.dismiss();
                            } else if (view1.getId() == R.id.right_actv) {
                                StringUtils.copy(id, mContext);
                                showToast(getString(R.string.s_copied_successfully));
                                dialog.dismiss();
                            }
                        })
                        .setmDialogWidthRate(0.75f)
                        .setmDialogHeightRate(0f)
                        .setmDimAmount(0.5f)
                        .setmGravity(Gravity.CENTER)
                        .setmCancelOutside(true)
                        .showDialogFragment(getChildFragmentManager());
            } catch (Exception e) {
                // Any exception is only printed, and the tap then has no visible effect.
                e.printStackTrace();
            }
        }));
        // Flips the eye state and redraws all four amounts from the cached strings. No new request
        // is made. This handler is set directly, without ClickProxy.
        netValueActv.setOnClickListener(view -> updateAssetUI(!mIsEye, mEquity, mDynamicprofit, balance, rebate));
        rebateNumActv.setOnClickListener(new ClickProxy(view -> {
            if (LoginHelperManager.isGoLogin(mContext)) {
                RebateActivity.start(mContext, null);
            }
        }));
        rebateGoActv.setOnClickListener(new ClickProxy(view -> {
            if (LoginHelperManager.isGoLogin(mContext)) {
                RebateActivity.start(mContext, null);
            }
        }));
        withdrawSb.setOnClickListener(new ClickProxy(view -> {
            if (LoginHelperManager.isGoLogin(mContext)) {
                UserInfoManager.startWithdrawForCheck(mContext);
            }
        }));
        depositSb.setOnClickListener(new ClickProxy(view -> {
            if (LoginHelperManager.isGoLogin(mContext)) {
                UserInfoManager.startDepositForCheck(mContext);
            }
        }));
        transferSb.setOnClickListener(new ClickProxy(view -> {
            // Transfer needs both a login and the auth flag from SetManager. updateAuthUI also
            // hides this button unless ostatus is 3.
            if (LoginHelperManager.isGoLogin(mContext) && SetManager.isAuth()) {
                TransferFundsActivity.start(mContext, null);
            }
        }));
        actionSb.setOnClickListener(new ClickProxy(view -> {
            // A logged-in user whose status is rejected goes to customer service. Any other
            // logged-in user gets the open-account prompt for the current ostatus.
            if (UserInfoManager.isLogin()) {
                if (SetManager.isRejected()) {
                    PublicRequestManager.toCustomServiceWeb(mContext);
                } else {
                    UserInfoManager.openAccountToast(mContext, SetManager.getOstatus());
                }
            } else {
                // A logged-out user opens the "Open_Account_Activity" page when that link exists,
                // and is otherwise sent through the login gate. This matches the two logged-out
                // looks in updateAuthUI.
                if (PublicRequestManager.existLink("Open_Account_Activity")) {
                    PublicRequestManager.toAppInfoWeb(mContext, "Open_Account_Activity");
                } else {
                    LoginHelperManager.isGoLogin(mContext);
                }
            }
        }));
        authModifySb.setOnClickListener(new ClickProxy(view -> {
            if (UserInfoManager.isLogin()) {
                UserInfoManager.openAccountToast(mContext, SetManager.getOstatus());
            }
        }));
        messageActv.setOnClickListener(new ClickProxy(view -> {
            if (LoginHelperManager.isGoLogin(mContext)) {
                NotificationsActivity.start(mContext, null);
            }
        }));
        accountCenterActv.setOnClickListener(new ClickProxy(view -> {
            if (LoginHelperManager.isGoLogin(mContext)) {
                AccountCenterActivity.start(mContext, null);
            }
        }));
        feedbackActv.setOnClickListener(new ClickProxy(view -> {
            if (LoginHelperManager.isGoLogin(mContext)) {
                FeebackActivity.start(mContext, null);
            }
        }));
        varietyRulesActv.setOnClickListener(new ClickProxy(view -> VarietyRulesListActivity.start(mContext, null)));
        liveTradeRemindActv.setOnClickListener(new ClickProxy(view -> {
            if (LoginHelperManager.isGoLogin(mContext)) {
                LiveTradeRemindActivity.start(mContext, null);
            }
        }));
        followTradeRemindActv.setOnClickListener(new ClickProxy(view -> {
            if (LoginHelperManager.isGoLogin(mContext)) {
                FollowTradeRemindActivity.start(mContext, null);
            }
        }));
        aboutUsActv.setOnClickListener(new ClickProxy(view -> PublicRequestManager.toAppInfoWeb(mContext, "About_Us")));
        setActv.setOnClickListener(new ClickProxy(view -> SetCenterActivity.start(mContext, null)));
        rewardAciv.setOnClickListener(new ClickProxy(view -> {
            if (LoginHelperManager.isGoLogin(mContext)) {
                PublicRequestManager.toAppInfoWeb(mContext, "Invite_Friend_Earn_Rebate");
            }
        }));
        rewardCloseAciv.setOnClickListener(new ClickProxy(view -> {
            // Closing the bar hides it and sets the flag that keeps later invite responses from
            // showing it again.
            rewardClosed = true;
            rewardLayout.setVisibility(View.GONE);
        }));
    }

    private void initBanner() {
        // The adapter starts empty, and showAppBannerEntity supplies the items. Each image is
        // stretched with FIT_XY while the view adjusts its bounds to the drawable.
        bannerMzbv.setAdapter(new BannerImageAdapter<AppBannerEntity.DataBean.ListBean>(new ArrayList<>()) {
            @Override
            public void onBindView(BannerImageHolder holder, AppBannerEntity.DataBean.ListBean data, int position, int size) {
                holder.imageView.setAdjustViewBounds(true);
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.displayImage(mContext, ConvertUtil.formatString(data.getCoverImg()), holder.imageView);
            }
        }).addBannerLifecycleObserver(this).setIndicator(new CircleIndicator(mContext)).setOnBannerListener((o, i) -> {
            final AppBannerEntity.DataBean.ListBean bean = o;
            // A banner item with userStatus 1 needs a login, so the click stops unless isGoLogin
            // returns true. Every other item opens without a login check.
            if (bean.getUserStatus() == 1 && !LoginHelperManager.isGoLogin(mContext)) {
                return;
            }
            // The web page receives its title and a URL built by ApiManager.getHtmlName from the
            // item's webUrl.
            Map<String, String> params = new HashMap<>();
            params.put("mTitle", bean.getTitle());
            params.put("mWebUrl", ApiManager.getHtmlName(bean.getWebUrl(), ""));
            if (bean.getIsLive() == 1) {
                WebCommonActivity.start(mContext, params);
            } else {
                WebCommonActivity.start(mContext, params);
            }
        });
    }

    private void initMemberCenter() {
        memberCenterListAdapter = new MemberCenterListAdapter();
        memberCenterListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A null item at the clicked position ends the click. Otherwise the web page opens
            // with the item's name and jump path after the login gate.
            final RankMemberCenterItemEntity.DataBean.ListBean item = memberCenterListAdapter.getItem(position);
            if (item == null) return;
            if (LoginHelperManager.isGoLogin(mContext)) {
                PublicRequestManager.toWeb(mContext, item.getName(), item.getJumpPath());
            }
        });

        // Turning off change animations keeps rows from cross-fading when setNewData replaces the
        // list.
        if (memberRv.getItemAnimator() != null)
            ((DefaultItemAnimator) memberRv.getItemAnimator()).setSupportsChangeAnimations(false);
        memberRv.setHasFixedSize(true);
        memberRv.addItemDecoration(new DividerItemDecoration(mContext, 1, DensityUtil.dp2px(0.5f), getAppColor(R.color.div1), DensityUtil.dp2px(11f)));
        memberRv.setAdapter(memberCenterListAdapter);
    }

    private void checkRequestPopup() {
        // Guarded by isRequestPopup, so this reaches the presenter at most once for each fragment
        // instance.
        if (!isRequestPopup) {
            isRequestPopup = true;
            getPresenter().requestGetPopNotice();
        }
    }

    private void scrollToTop() {
        // Resets the inner scroll first. The app bar offset is cleared and the bar expanded
        // without animation only when it is actually moved.
        nestedScrollView.scrollTo(0, 0);
        final CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            final AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            final int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
                appBarLayout.setExpanded(true, false);
            }
        }
    }

    private void scrollToBottom() {
        // Collapses the bar at once. The large y value is clamped by the scroll view to its
        // bottom, so the lower rows become visible for the guide steps.
        appBarLayout.setExpanded(false, false);
        nestedScrollView.scrollTo(0, 999999);
    }

    @Override
    protected void initLazyInitView(Bundle savedInstanceState) {
        super.initLazyInitView(savedInstanceState);

        // The first data load waits for this lazy hook, not for view creation.
        refreshData();
        RxBus.getDefault().subscribe(this, "tag_unread_num", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String num) {
                // A null, empty or "0" count hides the badge and resets its text to "0". Any other
                // text, for example "3", shows the badge with that text.
                if (TextUtils.isEmpty(num)) {
                    messageSb.setVisibility(View.GONE);
                    messageSb.setText("0");
                } else {
                    if (num.equals("0")) {
                        messageSb.setVisibility(View.GONE);
                        messageSb.setText("0");
                    } else {
                        messageSb.setVisibility(View.VISIBLE);
                        messageSb.setText(num);
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * 关闭轮询
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

        // The presenter jobs with codes 55 and 199 are stopped, and banner autoplay pauses while
        // the screen is hidden.
        getPresenter().stop(55);
        getPresenter().stop(199);

        if (bannerMzbv != null) bannerMzbv.stop();
    }

    /**
     * 开启轮询
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // The five user requests run only for a logged-in user. Otherwise the same two codes are
        // stopped as in onSupportInvisible.
        if (UserInfoManager.isLogin()) {
            getPresenter().requestGetUserInfo();
            getPresenter().requestUserStatus();
            getPresenter().requestMyPoints();
            getPresenter().requestGetUserBalance();
            getPresenter().requestGetCommissionAmounts();
        } else {
            getPresenter().stop(55);
            getPresenter().stop(199);
        }
        // Code -5, the invite request and the unread count run on every show, whatever the login
        // state.
        getPresenter().start(-5);
        getPresenter().requestInviteUnlockBenefits();
        PublicRequestManager.requestNotificationUnReadNum(false, false);

        if (bannerMzbv != null) bannerMzbv.start();

        // Replays the events that arrived while the screen was hidden. Each flag is cleared before
        // acting, so each event is handled once.
        if (toRequestPopup) {
            toRequestPopup = false;
            checkRequestPopup();
        }

        if (toUpdateDayNight) {
            toUpdateDayNight = false;
            updateDayNightFromSet();
        }
    }

    /**
     * 刷新页面
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The spinner closes after 500ms, and only then does the reload start. The data requests
        // therefore begin after the header has finished.
        refreshLayout.getLayout().postDelayed(() -> {
            refreshLayout.finishRefresh();
            refreshData();
        }, 500);
    }

    /**
     * 发起所有接口访问
     */
    @Override
    public void refreshData() {
        // The layouts switch first, so responses land in the right logged-in or logged-out views.
        // Unlike onSupportVisible, this method also starts codes 91, 7 and 178.
        updateUI();

        if (UserInfoManager.isLogin()) {
            getPresenter().requestGetUserInfo();
            getPresenter().requestUserStatus();
            getPresenter().requestMyPoints();
            getPresenter().requestGetUserBalance();
            getPresenter().requestGetCommissionAmounts();
        } else {
            getPresenter().stop(55);
            getPresenter().stop(199);
        }
        PublicRequestManager.requestNotificationUnReadNum(false, false);

        getPresenter().start(91);
        getPresenter().start(7);
        getPresenter().start(178);
        getPresenter().start(-5);
        getPresenter().requestInviteUnlockBenefits();
    }

    /**
     * 更新界面
     */
    private void updateUI() {
        // Toggles the two header layouts and the asset block. In the logged-out case the head and
        // name are made INVISIBLE rather than GONE, so they keep their space for their coordinator
        // behaviors.
        if (UserInfoManager.isLogin()) {

            noLoginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            animHeadAciv.setVisibility(View.VISIBLE);
            animNameActv.setVisibility(View.VISIBLE);
            assetLayout.setVisibility(View.VISIBLE);

            // The logged-in branch draws the header from the cached user info. The auth card is
            // left to showUserStatusEntity, which is the only caller that passes isLogin as true.
            updateInfoUI(UserInfoManager.getUserInfo());
            updateLoginCustomerUI();
        } else {

            noLoginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            animHeadAciv.setVisibility(View.INVISIBLE);
            animNameActv.setVisibility(View.INVISIBLE);
            assetLayout.setVisibility(View.GONE);

            // The logged-out branch always draws the auth card in its logged-out form. The ostatus
            // and tips arguments are not used there.
            updateAuthUI(false, 0, "");
        }
    }

    /**
     * 更新基本信息UI
     */
    private void updateInfoUI(GetUserInfoEntity.DataBean data) {
        // A null user-info record leaves the avatar and name as they were.
        if (data == null) return;
        ImageLoader.displayImage(mContext, ConvertUtil.formatString(data.getHeadpicUrl()), animHeadAciv);
        animNameActv.setText(ConvertUtil.formatString(data.getNickname()));
    }

    /**
     * 更新开户状态UI
     */
    private void updateAuthUI(boolean isLogin, int ostatus, String ostatusTips) {
        if (isLogin == false) {

            authLayout.setVisibility(View.VISIBLE);
            bottomDivV.setVisibility(View.GONE);

            // When the "Open_Account_Activity" link exists, the card becomes a login promotion
            // with a transparent button. Otherwise it shows the auth slogan with a white button.
            if (PublicRequestManager.existLink("Open_Account_Activity")) {
                authLayout.setBackgroundResource(R.mipmap.mine_banner_login);
                activityActv.setText(R.string.s_join_to_get_crypto);
                actionSb.setText(R.string.s_to_login);
                actionSb.setTextColor(getAppColor(R.color.c_ffffff));
                actionSb.setShapeSolidColor(getAppColor(R.color.transparent)).setUseShape();
                activityActv.setVisibility(View.VISIBLE);
                authActv.setVisibility(View.GONE);
            } else {
                authLayout.setBackgroundResource(R.mipmap.mine_banner2);
                authActv.setText(Html.fromHtml(getString(R.string.s_auth_slogan)));
                actionSb.setText(R.string.s_to_auth);
                actionSb.setTextColor(getAppColor(R.color.c_232a44));
                actionSb.setShapeSolidColor(getAppColor(R.color.c_ffffff)).setUseShape();
                activityActv.setVisibility(View.GONE);
                authActv.setVisibility(View.VISIBLE);
            }
            actionSb.setVisibility(View.VISIBLE);

            authTitleActv.setVisibility(View.GONE);
            authDescActv.setVisibility(View.GONE);
            authModifySb.setVisibility(View.GONE);
        } else {

            // The transfer button follows the status on every call, so it shows only while ostatus
            // is 3.
            if (ostatus == 3) {
                transferSb.setVisibility(View.VISIBLE);
            } else {
                transferSb.setVisibility(View.GONE);
            }

            // Server tips may carry line breaks. They are removed so the description stays on its
            // lines. Missing tips are treated as empty.
            ostatusTips = ConvertUtil.formatString(ostatusTips).trim().replace("\n", "").replace("\r", "");

            // ostatus 2 shows the under-review card with the tips text. On a layout where
            // SetManager.isMs is true, the description gets 27dp of bottom padding.
            if (ostatus == 2) {

                loginVerifyActv.setText(R.string.s_under_review);
                loginVerifyActv.setCompoundDrawablesWithIntrinsicBounds(getAppDrawable(R.mipmap.certified_time), null, null, null);

                authLayout.setVisibility(View.VISIBLE);
                bottomDivV.setVisibility(View.GONE);

                authLayout.setBackgroundResource(R.mipmap.mine_banner2);
                authTitleActv.setText(R.string.s_certification_under_review);
                authDescActv.setText(ostatusTips);
                actionSb.setText(R.string.s_hurry);
                actionSb.setTextColor(getAppColor(R.color.c_232a44));
                actionSb.setShapeSolidColor(getAppColor(R.color.c_ffffff)).setUseShape();
                activityActv.setVisibility(View.GONE);
                authActv.setVisibility(View.GONE);
                actionSb.setVisibility(View.VISIBLE);
                authTitleActv.setVisibility(View.VISIBLE);
                authDescActv.setVisibility(View.VISIBLE);
                if (SetManager.isMs()) {
                    authDescActv.setPadding(0, 0, 0, DensityUtil.dp2px(27f));
                }
                authModifySb.setVisibility(View.GONE);
            } else if (ostatus == 3) {

                // ostatus 3 hides the whole card and shows the bottom divider. The card's inner
                // views are left as they were, because they are not visible.
                loginVerifyActv.setText(R.string.s_authenticated);
                loginVerifyActv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                authLayout.setVisibility(View.GONE);
                bottomDivV.setVisibility(View.VISIBLE);
            } else if (ostatus == 4 || ostatus == 5 || ostatus == 6 || ostatus == 7 || ostatus == 14 || ostatus == 15 || ostatus == 17) {

                // This branch covers 4, 5, 6, 7, 14, 15 and 17. Statuses 5, 7, 14 and 15 get their
                // own label, while 4, 6 and 17 fall back to the generic failure label. All of them
                // show the failure card and the modify button.
                if (ostatus == 5) {
                    loginVerifyActv.setText(R.string.s_unqualified_signature);
                } else if (ostatus == 7) {
                    loginVerifyActv.setText(R.string.s_address_auth_failed);
                } else if (ostatus == 14) {
                    loginVerifyActv.setText(R.string.s_upload_your_hand_id_photo);
                } else if (ostatus == 15) {
                    loginVerifyActv.setText(R.string.s_Incorrect_hand_photo);
                } else {
                    loginVerifyActv.setText(R.string.s_authentication_failed);
                }
                loginVerifyActv.setCompoundDrawablesWithIntrinsicBounds(getAppDrawable(R.mipmap.identity_authentication_failed), null, null, null);

                authLayout.setVisibility(View.VISIBLE);
                bottomDivV.setVisibility(View.GONE);

                authLayout.setBackgroundResource(R.mipmap.mine_banner2);
                authTitleActv.setText(R.string.s_review_failed);
                authDescActv.setText(ostatusTips);
                actionSb.setText(R.string.s_ask_the_customer_service);
                actionSb.setTextColor(getAppColor(R.color.c_232a44));
                actionSb.setShapeSolidColor(getAppColor(R.color.c_ffffff)).setUseShape();
                activityActv.setVisibility(View.GONE);
                authActv.setVisibility(View.GONE);
                actionSb.setVisibility(View.VISIBLE);
                authTitleActv.setVisibility(View.VISIBLE);
                authDescActv.setVisibility(View.VISIBLE);
                // The padding is reset to 0 here because the same view may still carry the 27dp
                // padding from an earlier under-review draw.
                if (SetManager.isMs()) {
                    authDescActv.setPadding(0, 0, 0, 0);
                }
                authModifySb.setVisibility(View.VISIBLE);
            } else {
                // Every other status, for example 0, 11 or 12, shows the not-verified card. Status
                // 11 and status 12 each get their own header label, and all the rest share the
                // no-real-name label.
                if (ostatus == 11) {
                    loginVerifyActv.setText(R.string.s_no_upload_id);
                } else if (ostatus == 12) {
                    loginVerifyActv.setText(R.string.s_unsubmitted_signature);
                } else {
                    loginVerifyActv.setText(R.string.s_no_real_name);
                }
                loginVerifyActv.setCompoundDrawablesWithIntrinsicBounds(getAppDrawable(R.mipmap.no_real_name), null, null, null);

                authLayout.setVisibility(View.VISIBLE);
                bottomDivV.setVisibility(View.GONE);

                authLayout.setBackgroundResource(R.mipmap.mine_banner2);
                authActv.setText(Html.fromHtml(getString(R.string.s_auth_slogan)));
                actionSb.setText(R.string.s_to_auth);
                actionSb.setTextColor(getAppColor(R.color.c_232a44));
                actionSb.setShapeSolidColor(getAppColor(R.color.c_ffffff)).setUseShape();
                activityActv.setVisibility(View.GONE);
                authActv.setVisibility(View.VISIBLE);
                actionSb.setVisibility(View.VISIBLE);
                authTitleActv.setVisibility(View.GONE);
                authDescActv.setVisibility(View.GONE);
                authModifySb.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新资产UI
     */
    private void updateAssetUI(boolean isEye, String equity, String dynamicProfit, String balance, String rebate) {
        // While logged in, the amounts show or blank according to isEye. When they are blank, the
        // rebate view shows a "******" hint.
        if (UserInfoManager.isLogin()) {
            mIsEye = isEye;
            netValueActv.setEnabled(true);
            netValueActv.setCompoundDrawablesWithIntrinsicBounds(0, 0, mIsEye ? R.mipmap.icon_eye_yes_light : R.mipmap.icon_eye_no_light, 0);
            netValueNumActv.setText(mIsEye ? equity : "");
            floatingProfitNumActv.setText(mIsEye ? dynamicProfit : "");
            balanceNumActv.setText(mIsEye ? balance : "");
            rebateNumActv.setText(mIsEye ? rebate : "");
            rebateNumActv.setHint(mIsEye ? "" : "******");
            if (mIsEye) {
                try {
                    // The profit sign picks the color: "0.0" and "12.5" use the up color, and
                    // "-3.2" uses the down color. Text that Double.parseDouble rejects keeps the
                    // previous color.
                    if (Double.parseDouble(dynamicProfit) >= 0) {
                        floatingProfitNumActv.setTextColor(SetManager.getUpColorRes(mContext));
                    } else {
                        floatingProfitNumActv.setTextColor(SetManager.getDownColorRes(mContext));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                floatingProfitNumActv.setTextColor(getAppColor(R.color.text1));
            }
        } else {
            // Logged out, every figure shows "- -", the toggle is disabled, and the eye state
            // returns to open, so a later login starts with the amounts visible.
            mIsEye = true;
            netValueActv.setEnabled(false);
            netValueActv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_eye_yes_light, 0);
            netValueNumActv.setText("- -");
            floatingProfitNumActv.setText("- -");
            balanceNumActv.setText("- -");
            rebateNumActv.setText("- -");
            floatingProfitNumActv.setTextColor(getAppColor(R.color.text1));
        }
    }

    /**
     * 更新专属客服UI
     */
    private void updateLoginCustomerUI() {
        // The exclusive service entry shows only when both the contract number and the note are
        // non-empty. If the app-info chain throws, the visibility stays as it was.
        if (UserInfoManager.isLogin()) {
            try {
                final String id = ConvertUtil.formatString(PublicRequestManager.getAppInfoEntity().getData().getContract().getContractNo());
                final String remark = ConvertUtil.formatString(PublicRequestManager.getAppInfoEntity().getData().getContract().getAlter());
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(remark)) {
                    loginCustomerServiceActv.setVisibility(View.GONE);
                } else {
                    loginCustomerServiceActv.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 网络请求数据处理
     */
    public void showAppInfoEntity(final AppInfoEntity appInfoEntity) {
        // A response without data changes nothing. When alter info is present, the logged-out
        // description comes from its real-name text.
        if (appInfoEntity == null) return;
        if (appInfoEntity.getData() == null) return;
        if (appInfoEntity.getData().getAlterInfo() != null) {
            noLoginDesActv.setText(ConvertUtil.formatString(appInfoEntity.getData().getAlterInfo().getRealNameAlterInfo()));
        }
        // The app info is stored before the link checks, so a response without links still updates
        // the customer service data.
        PublicRequestManager.setAppInfoEntity(appInfoEntity);
        if (appInfoEntity.getData().getLink() == null) return;
        if (appInfoEntity.getData().getLink().size() == 0) return;
        // Each link becomes a one-entry inner map from its formatted name to its formatted value,
        // stored under its formatted key. When two beans share a key, the later one wins.
        final Map<String, Map<String, String>> formatMap = new HashMap<>();
        for (AppInfoEntity.DataBean.LinkBean bean : appInfoEntity.getData().getLink()) {
            final Map<String, String> map = new HashMap<>();
            map.put(ConvertUtil.formatString(bean.getName()), ConvertUtil.formatString(bean.getValue()));
            formatMap.put(ConvertUtil.formatString(bean.getKey()), map);
        }
        PublicRequestManager.saveLinkMap(formatMap);
        // Redraws after the link map is saved, because updateAuthUI decides its logged-out look
        // with existLink.
        updateUI();
    }

    public void showGetUserInfoEntity(final GetUserInfoEntity entity) {
        if (entity == null) return;
        if (entity.getData() == null) return;
        // The user info is saved in UserInfoManager first, so the next updateUI draws the same
        // head and name from the cache.
        UserInfoManager.saveUserInfo(entity.getData());
        updateInfoUI(entity.getData());
    }

    public void showUserStatusEntity(final UserStatusEntity entity) {
        if (entity == null) return;
        if (entity.getData() == null) return;
        // The status is saved before drawing, so the SetManager checks used by the click handlers
        // match the card on display.
        SetManager.saveUserStatus(entity.getData());
        updateAuthUI(true, entity.getData().getOstatus(), entity.getData().getOstatusTips());
    }

    public void showMyPointsEntity(boolean isSuccess, final MyPointsEntity entity) {
        // The entity is read only on success. Failure hides the whole level and points group.
        if (isSuccess) {
            pointGroup.setVisibility(View.VISIBLE);
            final MyPointsEntity.LevelEntity levelEntity = entity.getNowLevelEntity();
            loginLevelActv.setText(levelEntity.getName());
            ImageLoader.displayImage(mContext, levelEntity.getIcon(), loginLevelAciv);
            loginPointActv.setText(getString(R.string.s_points, entity.getPoint()));
        } else {
            pointGroup.setVisibility(View.GONE);
        }
    }

    public void showGetUserBalanceEntity(final GetUserBalanceEntity entity) {
        if (entity == null) return;
        if (entity.getData() == null) return;
        // A missing field falls back to "0.0". The cached rebate is passed along, so this redraw
        // keeps the last commission value.
        mEquity = ConvertUtil.formatString(entity.getData().getEquity(), "0.0");
        mDynamicprofit = ConvertUtil.formatString(entity.getData().getDynamicProfit(), "0.0");
        balance = ConvertUtil.formatString(entity.getData().getBalance(), "0.0");
        updateAssetUI(mIsEye, mEquity, mDynamicprofit, balance, rebate);
        // The guide starts only while the screen is on display, only if SetManager still asks for
        // it, and only once per instance. A balance response is the point at which the asset block
        // has real figures to highlight.
        if (isSupportVisible() && SetManager.showMineGuide() && !checkHighLight) {
            checkHighLight = true;
            showHightLight();
        }
    }

    public void showCommissionAmounts(BaseEntity<CommissionAmountsEntity> entity) {
        if (entity != null && entity.getData() != null) {
            final CommissionAmountsEntity commissionAmountsEntity = entity.getData();
            // When ExactNumUtils.compare of the total against "0" returns true, the amount is kept
            // and shown in place of the link. Otherwise, or with no data, the rebate becomes "0.0"
            // and the link is shown.
            if (ExactNumUtils.compare(commissionAmountsEntity.getTotalCommissionAmount(), "0")) {
                rebate = ConvertUtil.formatString(commissionAmountsEntity.getTotalCommissionAmount(), "0.0");
                rebateNumActv.setVisibility(View.VISIBLE);
                rebateGoActv.setVisibility(View.GONE);
            } else {
                rebate = "0.0";
                rebateNumActv.setVisibility(View.GONE);
                rebateGoActv.setVisibility(View.VISIBLE);
            }
        } else {
            rebate = "0.0";
            rebateNumActv.setVisibility(View.GONE);
            rebateGoActv.setVisibility(View.VISIBLE);
        }
        updateAssetUI(mIsEye, mEquity, mDynamicprofit, balance, rebate);
    }

    public void showAppModuleEntity(final AppModuleEntity appModuleEntity) {
        if (appModuleEntity == null
                || appModuleEntity.getData() == null
                || appModuleEntity.getData().getList() == null
                || appModuleEntity.getData().getList().size() == 0) {
            welfareLayout.setVisibility(View.GONE);
        } else {
            // Each item is stamped with the list's module type before ActivityTypeManager builds
            // the view for it.
            welfareLayout.setVisibility(View.VISIBLE);

            for (AppModuleEntity.DataBean.ListBean bean : appModuleEntity.getData().getList()) {
                bean.setModuleType(appModuleEntity.getData().getModuleType());
            }

            // Old content is removed so each response replaces the block rather than stacking
            // views. A null view from the manager leaves the block empty but visible.
            if (welfareLayout.getChildCount() != 0) {
                welfareLayout.removeAllViews();
            }
            final View view = ActivityTypeManager.getActivityTypeManager().getActivityView(mContext, appModuleEntity.getData().getModuleType(), appModuleEntity.getData().getList(), appModuleEntity.getData().getWelfareText());
            if (view != null) {
                welfareLayout.addView(view);
            }
        }
    }

    public void showAppBannerEntity(final AppBannerEntity appBannerEntity) {
        if (appBannerEntity == null
                || appBannerEntity.getData() == null
                || appBannerEntity.getData().getList() == null
                || appBannerEntity.getData().getList().size() == 0) {
            // With no banners, both the placeholder image and the banner are GONE, so the section
            // takes no space.
            bannerAciv.setVisibility(View.GONE);
            bannerMzbv.setVisibility(View.GONE);
        } else {
            // INVISIBLE keeps the placeholder's layout space while the banner is drawn over it.
            bannerAciv.setVisibility(View.INVISIBLE);
            bannerMzbv.setVisibility(View.VISIBLE);
            bannerMzbv.setDatas(appBannerEntity.getData().getList());
        }
    }

    public void showRankMemberCenterItemEntity(final RankMemberCenterItemEntity rankMemberCenterItemEntity) {
        if (rankMemberCenterItemEntity == null
                || rankMemberCenterItemEntity.getData() == null
                || rankMemberCenterItemEntity.getData().getList() == null
                || rankMemberCenterItemEntity.getData().getList().size() == 0) {
            // An empty or missing list hides the member list and clears the adapter, so stale rows
            // do not reappear.
            memberRv.setVisibility(View.GONE);
            memberCenterListAdapter.setNewData(null);
        } else {
            memberRv.setVisibility(View.VISIBLE);
            memberCenterListAdapter.setNewData(rankMemberCenterItemEntity.getData().getList());
        }
    }

    public void showGetPopNoticeEntity(final GetPopNoticeEntity getPopNoticeEntity) {
        if (getPopNoticeEntity == null
                || getPopNoticeEntity.getData() == null
                || getPopNoticeEntity.getData().getList() == null
                || getPopNoticeEntity.getData().getList().size() == 0) {
            // Ignore
        } else {
            // Only the first notice is used. Type 1 opens a text dialog, type 2 opens an image
            // dialog after its bitmap loads, and any other type shows nothing.
            final GetPopNoticeEntity.DataBean.ListBean bean = getPopNoticeEntity.getData().getList().get(0);
            if (bean.getType() == 1) {
                NotificationPopupDialog.create()
                        .setGetPopupEntityData(bean)
                        .setmDialogWidthRate(0.75f)
                        .setmDialogHeightRate(0f)
                        .setmDimAmount(0.5f)
                        .setmGravity(Gravity.CENTER)
                        .setmCancelOutside(false)
                        .setmKeycodeBack(false)
                        .showDialogFragment(mContext.getSupportFragmentManager());
            } else if (bean.getType() == 2) {
                // The image dialog waits for the bitmap. If the load fails, no dialog appears and
                // the one-time popup request is not retried.
                ImageLoader.getBitmap(mContext, ConvertUtil.formatString(bean.getImg()), new IGetBitmapListener() {
                    @Override
                    public void onBitmap(Bitmap bitmap) {
                        EventPopupDialog.create()
                                .setGetPopupEntityData(bean)
                                .setBitmap(bitmap)
                                .setmDialogWidthRate(-1f)
                                .setmDialogHeightRate(0f)
                                .setmDimAmount(0.5f)
                                .setmGravity(Gravity.CENTER)
                                .setmCancelOutside(false)
                                .setmKeycodeBack(false)
                                .showDialogFragment(mContext.getSupportFragmentManager());
                    }

                    @Override
                    public void onFailed() {
                        // none
                    }
                });
            }
        }
    }

    public void showInviteBenefitEntity(BaseEntity<InviteBenefitEntity> entity) {
        // A failed response or a closed bar hides the reward. isFailed is checked before getData,
        // so data is only read from a successful response.
        if (entity.isFailed() || rewardClosed) {
            showInviteBenefitError();
        } else {
            final InviteBenefitEntity inviteBenefitEntity = entity.getData();
            if (inviteBenefitEntity.isOpened()) {
                rewardLayout.setVisibility(View.VISIBLE);
                // An empty unlock amount, or one that ExactNumUtils.equal finds equal to "0",
                // shows the generic cash-bonus text. Otherwise the amount goes through
                // RegexUtils.subZeroAndDot into the waiting-amount text.
                if (TextUtils.isEmpty(inviteBenefitEntity.getUnLockAmount()) || ExactNumUtils.equal(inviteBenefitEntity.getUnLockAmount(), "0")) {
                    rewardActv.setText(R.string.s_receive_cash_bonus);
                } else {
                    rewardActv.setText(getString(R.string.s_wait_receive_s, RegexUtils.subZeroAndDot(inviteBenefitEntity.getUnLockAmount())));
                }
            } else {
                showInviteBenefitError();
            }
        }
    }

    public void showInviteBenefitError() {
        rewardLayout.setVisibility(View.GONE);
    }

    /**
     * 遮罩层
     */
    private void showHightLight() {
        // Step one of the guide. The screen is scrolled to the top so the asset block is in view,
        // and the tip layout depends on SetManager.isAuth.
        scrollToTop();

        final int layoutId;
        if (SetManager.isAuth()) {
            layoutId = R.layout.guide_mine_item_one;
        } else {
            layoutId = R.layout.guide_mine_item_two;
        }

        mHighLight = new HighLight(mContext)
                .autoRemove(false)
                .intercept(true)
                .setOnShowCallback(view -> {
                    // Skip ends the tour and records it with updateMineGuide, so showMineGuide can
                    // stop asking. Next removes this step and opens step two.
                    view.findViewById(R.id.skip_sb).setOnClickListener(view1 -> {
                        mHighLight.remove();
                        SetManager.updateMineGuide();
                    });
                    view.findViewById(R.id.next_sb).setOnClickListener(view1 -> {
                        mHighLight.remove();
                        showHighlight2();
                    });
                })
                .addHighLight(assetHolderV, layoutId, new OnBaseCallback() {
                    @Override
                    public void getPosition(float view_top, float parent_top, RectF rectF, HighLight.MarginInfo marginInfo) {
                        // The tip is offset by the status bar height because the screen draws
                        // behind the bar.
                        marginInfo.topMargin = StatusBarUtil.getStatusBarHeight(mContext);
                        marginInfo.rightMargin = 0f;
                    }
                }, new RectLightShape(0, 0, 0, 0, 0));
        mHighLight.show();
    }

    private void showHighlight2() {
        // Step two highlights the reminder rows near the bottom, with its tip placed 120dp from
        // the bottom.
        scrollToBottom();
        mHighLight = new HighLight(mContext)
                .autoRemove(false)
                .intercept(true)
                .setOnShowCallback(view -> {
                    view.findViewById(R.id.skip_sb).setOnClickListener(view1 -> {
                        mHighLight.remove();
                        SetManager.updateMineGuide();
                    });
                    view.findViewById(R.id.next_sb).setOnClickListener(view1 -> {
                        mHighLight.remove();
                        showHighlight3();
                    });
                })
                .addHighLight(remindHolderV, R.layout.guide_mine_item_three, new OnBaseCallback() {
                    @Override
                    public void getPosition(float view_top, float parent_top, RectF rectF, HighLight.MarginInfo marginInfo) {
                        marginInfo.bottomMargin = DensityUtil.dp2px(120f);
                        marginInfo.rightMargin = 0f;
                    }
                }, new RectLightShape(0, 0, 0, 0, 0));
        mHighLight.show();
    }

    private void showHighlight3() {
        scrollToBottom();
        mHighLight = new HighLight(mContext)
                .autoRemove(false)
                .intercept(true)
                .setOnShowCallback(view -> {
                    // The last step records the guide as done as soon as it shows, so leaving
                    // without pressing next still ends the tour.
                    SetManager.updateMineGuide();
                    view.findViewById(R.id.next_sb).setOnClickListener(view1 -> {
                        mHighLight.remove();
                    });
                })
                .addHighLight(R.id.set_holder_v, R.layout.guide_mine_item_four, new OnBaseCallback() {
                    @Override
                    public void getPosition(float view_top, float parent_top, RectF rectF, HighLight.MarginInfo marginInfo) {
                        marginInfo.bottomMargin = DensityUtil.dp2px(77f);
                        marginInfo.rightMargin = 0f;
                    }
                }, new RectLightShape(0, 0, 0, 0, 0));
        mHighLight.show();
    }
}
