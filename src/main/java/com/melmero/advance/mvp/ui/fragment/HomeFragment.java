/*
 * Builds the app's home screen: a toolbar that fades in on scroll, a banner, a notice ticker, two
 * module lists, a three-row watch list, open-account cards, a ranking pager, a news list, a login
 * or deposit prompt bar and a floating dock image. refreshData and onSupportVisible ask
 * HomeFragmentPresenter for section data, and the presenter answers through the public show*
 * methods, which fill an adapter or hide the section. RxBus subscriptions made in initViewCreated
 * re-render parts of the page when skin, login state or quote colour settings change, and also
 * handle popup requests. Shared state is small: alpha drives the toolbar fade, toRequestPopup and
 * isRequestPopup keep the popup request to one, and floatShow remembers a dismissed dock. Views
 * are bound in initViewCreated, which must run before any show* callback or visibility hook
 * touches them.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.melmero.advance.R;
import com.melmero.advance.constant.Constants;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.AppBannerEntity;
import com.melmero.advance.mvp.model.entity.AppModuleEntity;
import com.melmero.advance.mvp.model.entity.ETradeWatchListEntity;
import com.melmero.advance.mvp.model.entity.ExternNewsRecommendEntity;
import com.melmero.advance.mvp.model.entity.GetHoverDockEntity;
import com.melmero.advance.mvp.model.entity.GetPopNoticeEntity;
import com.melmero.advance.mvp.model.entity.GetPushNotificationListEntity;
import com.melmero.advance.mvp.model.entity.HHXYAddrEntity;
import com.melmero.advance.mvp.model.entity.QuoteProductEntity;
import com.melmero.advance.mvp.model.entity.TradeActivityInfoEntity;
import com.melmero.advance.mvp.model.entity.TradeAnalysisSpeculationEntity;
import com.melmero.advance.mvp.model.entity.TradeWeekRankListEntity;
import com.melmero.advance.mvp.model.entity.TraderInfoListEntity;
import com.melmero.advance.mvp.presenter.HomeFragmentPresenter;
import com.melmero.advance.mvp.ui.activity.DiscoverActivity;
import com.melmero.advance.mvp.ui.activity.MainActivity;
import com.melmero.advance.mvp.ui.activity.NoticeListActivity;
import com.melmero.advance.mvp.ui.activity.QuotationDetailsActivity;
import com.melmero.advance.mvp.ui.activity.SpecificAnalysisActivity;
import com.melmero.advance.mvp.ui.activity.WebCommonActivity;
import com.melmero.advance.mvp.ui.adapter.AppModule1ListAdapter;
import com.melmero.advance.mvp.ui.adapter.AppModule2ListAdapter;
import com.melmero.advance.mvp.ui.adapter.CommonPagerAdapter;
import com.melmero.advance.mvp.ui.adapter.HomeMarketListAdapter;
import com.melmero.advance.mvp.ui.adapter.InformationNewListAdapter;
import com.melmero.advance.mvp.ui.adapter.OpenAccountListAdapter;
import com.melmero.advance.mvp.ui.dialog.CommonTypeTwoDialog;
import com.melmero.advance.mvp.ui.dialog.EventPopupDialog;
import com.melmero.advance.mvp.ui.dialog.NotificationPopupDialog;
import com.melmero.advance.proxy.ClickProxy;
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
import com.module.common.util.StatusBarUtil;
import com.module.common.util.ViewUtils;
import com.module.common.view.AutoFitViewPager;
import com.module.common.view.AutoScrollTextView;
import com.module.common.widget.recyclerview.DividerItemDecoration;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.refreshlayout.api.RefreshLayout;
import com.module.common.widget.refreshlayout.custom.LottieHeader;
import com.module.common.widget.refreshlayout.listener.OnRefreshListener;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.common.widget.round.RoundTextView;
import com.module.common.widget.tablayout.CommonTabLayout;
import com.module.common.widget.tablayout.TabEntity;
import com.module.common.widget.tablayout.listener.CustomTabEntity;
import com.module.common.widget.tablayout.listener.OnTabSelectListener;
import com.module.mvp.factory.RequiresPresenter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
@RequiresPresenter(HomeFragmentPresenter.class)
public class HomeFragment extends BaseFragment<HomeFragmentPresenter> implements OnRefreshListener {

    /**
     * View references are bound in initViewCreated. Apart from the banner and ticker, the
     * callbacks below use them without null checks, so they assume binding has already happened.
     */
    protected SmartRefreshLayout refreshLayout;
    protected ConstraintLayout toolbarLayout;
    protected AppCompatImageView homeLogoAciv;
    protected AppCompatImageView serviceAciv;
    protected NestedScrollView nestedScrollView;
    protected ConstraintLayout contentLayout;
    protected AppCompatImageView bannerAciv;
    protected Banner<AppBannerEntity.DataBean.ListBean, BannerImageAdapter<AppBannerEntity.DataBean.ListBean>> bannerMzbv;
    protected AppCompatImageView goAciv;
    protected AutoScrollTextView astv;
    protected Group noticeGroup;
    protected RecyclerView appModule1Rv;
    protected RecyclerView marketRv;
    protected AppCompatTextView openTitleActv;
    protected RecyclerView openRv;
    protected CommonTabLayout tabLayout;
    protected AutoFitViewPager viewPager;
    /**
     * The rank pages are created by initRank. They stay null until the first activity-info
     * response arrives, which is why the rank callbacks null-check them before forwarding data.
     */
    protected LiveTradeRankFragment liveTradeRankFragment;
    protected FollowTraderRankFragment followTraderRankFragment;
    protected SpeculationRankFragment speculationRankFragment;
    protected AppCompatTextView tradingStrategyTitleActv;
    protected AppCompatTextView tradingStrategyMoreActv;
    protected RecyclerView tradingStrategyRv;
    protected RecyclerView informationRv;
    protected Group informationGroup;
    protected AppCompatTextView informationMoreActv;
    protected ConstraintLayout loginCl;
    protected AppCompatImageView loginCloseAciv;
    protected AppCompatImageView loginTipsAciv;
    protected AppCompatTextView loginTipsActv;
    protected RoundTextView loginRtv;
    protected Group tradingStrategyGroup;
    protected AppCompatTextView aboutUsMoreActv;
    protected AppCompatTextView serviceUserActv;
    protected AppCompatTextView cumulativeTurnoverActv;
    protected FrameLayout floatingFl;
    protected AppCompatImageView floatingAciv;
    protected AppCompatImageView floatingCloseAciv;

    /**
     * Most adapters are created once in their init method. openAccountListAdapter is the
     * exception: initOpenAccount builds a new one on each call made while logged out.
     */
    private AppModule1ListAdapter appModule1ListAdapter;
    private HomeMarketListAdapter homeMarketListAdapter;
    private OpenAccountListAdapter openAccountListAdapter;
    private AppModule2ListAdapter appModule2ListAdapter;
    private InformationNewListAdapter informationNewListAdapter;

    /**
     * Set to true when the user closes the floating dock. For logged-out users it keeps the dock
     * hidden on later showGetHoverDockEntity calls, for as long as this fragment instance lives.
     */
    private boolean floatShow = false;
    /**
     * Marks a popup request that arrived while the fragment was hidden. onSupportVisible consumes
     * it.
     */
    private boolean toRequestPopup = false;
    /**
     * Latch set by checkRequestPopup. Nothing here resets it, so the pop notice is requested at
     * most once per fragment instance.
     */
    private boolean isRequestPopup = false;
    /**
     * Toolbar background opacity from 0 to 1, derived from scroll position. It starts at 0, which
     * leaves the toolbar transparent over the banner.
     */
    private float alpha = 0;
    /**
     * These two values set the fade distance: the toolbar is fully opaque after scrolling 250dp
     * minus the 44dp toolbar minus the status bar height.
     */
    private final int dp250 = DensityUtil.dp2px(250);
    private final int dp44 = DensityUtil.dp2px(44);

    /**
     * Takes no arguments. All content is loaded later through the presenter.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        // The base class runs first, so mContext and the presenter are ready before any view setup
        // below uses them.
        super.initViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        toolbarLayout = view.findViewById(R.id.toolbar_layout);
        homeLogoAciv = view.findViewById(R.id.home_logo_aciv);
        serviceAciv = view.findViewById(R.id.service_aciv);
        nestedScrollView = view.findViewById(R.id.nestedscrollview);
        contentLayout = view.findViewById(R.id.content_layout);
        bannerAciv = view.findViewById(R.id.banner_aciv);
        bannerMzbv = view.findViewById(R.id.banner_mzbv);
        astv = view.findViewById(R.id.astv);
        goAciv = view.findViewById(R.id.go_aciv);
        noticeGroup = view.findViewById(R.id.notice_group);
        appModule1Rv = view.findViewById(R.id.app_module_1_rv);
        marketRv = view.findViewById(R.id.market_rv);
        openTitleActv = view.findViewById(R.id.open_title_actv);
        openRv = view.findViewById(R.id.open_rv);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        tradingStrategyTitleActv = view.findViewById(R.id.trading_strategy_title_actv);
        tradingStrategyMoreActv = view.findViewById(R.id.trading_strategy_more_actv);
        tradingStrategyRv = view.findViewById(R.id.trading_strategy_rv);
        tradingStrategyGroup = view.findViewById(R.id.trading_strategy_group);
        informationMoreActv = view.findViewById(R.id.information_more_actv);
        informationRv = view.findViewById(R.id.information_rv);
        informationGroup = view.findViewById(R.id.information_group);
        aboutUsMoreActv = view.findViewById(R.id.about_us_more_actv);
        serviceUserActv = view.findViewById(R.id.service_user_actv);
        cumulativeTurnoverActv = view.findViewById(R.id.cumulative_turnover_actv);
        loginCl = view.findViewById(R.id.login_cl);
        loginCloseAciv = view.findViewById(R.id.login_close_aciv);
        loginTipsAciv = view.findViewById(R.id.login_tips_aciv);
        loginTipsActv = view.findViewById(R.id.login_tips_actv);
        loginRtv = view.findViewById(R.id.login_rtv);
        floatingAciv = view.findViewById(R.id.floating_aciv);
        floatingCloseAciv = view.findViewById(R.id.floating_close_aciv);
        floatingFl = view.findViewById(R.id.floating_fl);

        //标题栏高度 + 状态栏高度(沉浸式)
        StatusBarUtil.setPaddingSmart(mContext, toolbarLayout);

        //刷新头透明
        RefreshManager.transparentDayNightHeaderBg(mContext, refreshLayout);
        //给头部增加顶部边距
        int statusHeight = StatusBarUtil.getStatusBarHeight(mContext);
        // Moves the refresh header down by the status bar height, matching the padding the toolbar
        // received above, so the pull animation does not sit under the status bar. The cast only
        // works if the layout's header is a LottieHeader; a missing header is skipped.
        LottieHeader header = (LottieHeader) refreshLayout.getRefreshHeader();
        if (header != null) {
            SmartRefreshLayout.LayoutParams params = (SmartRefreshLayout.LayoutParams) header.getLayoutParams();
            params.topMargin = statusHeight;
            header.setLayoutParams(params);
        }

        //透明
        if (UIModeUtil.isNightMode(mContext)) {
            // The solid colour follows day or night mode. Its alpha is then applied separately, so
            // the fade can change opacity without changing the colour.
            toolbarLayout.setBackgroundColor(getAppColor(R.color.c_161a25));
        } else {
            toolbarLayout.setBackgroundColor(getAppColor(R.color.c_ffffff));
        }
        // On first creation alpha is 0, so the background starts fully transparent.
        toolbarLayout.getBackground().setAlpha((int) alpha);

        // Maps scroll offset to opacity. Example at density 3 with a 72px status bar: 750 - 132 -
        // 72 = 546, so scrollY 273 gives alpha 0.5 and a background alpha of (int)127.5 = 127.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            //透明
            float alphaTemp = scrollY * 1.0f / (dp250 - dp44 - statusHeight);
            // Caps alpha at 1, so scrolling past the fade distance keeps the toolbar fully opaque.
            alphaTemp = alphaTemp > 1 ? 1 : alphaTemp;
            // Returns early when the value has not changed. Once the toolbar is fully opaque,
            // further scrolling skips the redraw.
            if (alpha == alphaTemp) {
                return;
            }
            alpha = alphaTemp;
            toolbarLayout.getBackground().setAlpha((int) (alpha * 255));
            // In day mode the white toolbar would hide light icons, so they are tinted black with
            // the same alpha and darken as the background appears. In night mode the icons keep no
            // tint.
            if (!UIModeUtil.isNightMode(mContext)) {
                serviceAciv.setColorFilter(ColorHelper.changeAlpha(getAppColor(R.color.c_000000), alpha));
                homeLogoAciv.setColorFilter(ColorHelper.changeAlpha(getAppColor(R.color.c_000000), alpha));
            }
        });

        // These set up adapters and click listeners only. Content comes later from refreshData
        // after lazy init.
        initBanner();

        initAppModule1();

        initMarketList();

        initOpenAccount();

        initAppModule2();

        initInformation();

        // Pull-to-refresh is handled by onRefresh in this class.
        refreshLayout.setOnRefreshListener(this);

        //客服
        serviceAciv.setOnClickListener(new ClickProxy(v -> PublicRequestManager.toCustomServiceWeb(mContext)));

        // Opens the app-info page under the "About_Us" key, the same key that module link "1"
        // looks up in initAppModule1.
        aboutUsMoreActv.setOnClickListener(new ClickProxy(v -> PublicRequestManager.toAppInfoWeb(mContext, "About_Us")));

        // Hides the prompt bar and resets the content's bottom padding to its 28dp base, removing
        // the bar height that showLoginTips added.
        loginCloseAciv.setOnClickListener(new ClickProxy(v -> {
            loginCl.setVisibility(View.GONE);
            contentLayout.setPadding(0, 0, 0, DensityUtil.dp2px(28));

            // Stores a per-user flag. With ostatus 3, showLoginTips then moves from the
            // authentication prompt to the address-status branch. The close button is only visible
            // in that ostatus-3 case.
            if (UserInfoManager.isLogin()) {
                SetManager.updateShowHomeActivatedToDeposit(UserInfoManager.getUserId(), true);
            }
        }));

        // Follows the same branches as showLoginTips, so the button acts on the prompt it shows.
        // It proceeds only when isGoLogin returns true. With ostatus 3 and a deposit or the stored
        // flag, address status 0 or 3 starts the deposit check, 1 or 4 opens address proof, and
        // any other status does nothing. Ostatus 3 without either starts the deposit check. Any
        // other ostatus opens the account flow with that status.
        loginRtv.setOnClickListener(new ClickProxy(v -> {
            if (LoginHelperManager.isGoLogin(mContext, false)) {
                if (SetManager.getOstatus() == 3) {
                    if (SetManager.isHasDeposited()
                        || SetManager.isShowHomeActivatedToDeposit(UserInfoManager.getUserId())) {
                        if (SetManager.getAddressStatus() == 0
                            || SetManager.getAddressStatus() == 3) {
                            UserInfoManager.startDepositForCheck(mContext);
                        } else if (SetManager.getAddressStatus() == 1
                            || SetManager.getAddressStatus() == 4) {
                            UserInfoManager.toAddrProof(mContext, SetManager.getAddressStatus());
                        }
                    } else {
                        UserInfoManager.startDepositForCheck(mContext);
                    }
                } else {
                    UserInfoManager.openAccount(mContext, SetManager.getOstatus());
                }
            }
        }));

        // Runs after a skin switch made from the mine page. The news divider is rebuilt because
        // its colour comes from resources that change with the skin. Removing index 0 assumes the
        // divider added in initInformation is the only decoration on that list.
        RxBus.getDefault().subscribe(this, "tag_skin", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                if (TextUtils.equals(s, "event_skin_from_mine")) {
                    if (informationRv.getItemDecorationCount() > 0) {
                        informationRv.removeItemDecorationAt(0);
                    }
                    informationRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).sizeResId(R.dimen.d0_5_dip).colorResId(R.color.div1).margin(DensityUtil.dp2px(12)).build());

                    //透明
                    if (UIModeUtil.isNightMode(mContext)) {
                        // Night mode clears the icon tint. Day mode re-applies it at the current
                        // scroll alpha, so the icons match the toolbar without waiting for a
                        // scroll.
                        toolbarLayout.setBackgroundColor(getAppColor(R.color.c_161a25));
                        serviceAciv.clearColorFilter();
                        homeLogoAciv.clearColorFilter();
                    } else {
                        toolbarLayout.setBackgroundColor(getAppColor(R.color.c_ffffff));
                        serviceAciv.setColorFilter(ColorHelper.changeAlpha(getAppColor(R.color.c_000000), alpha));
                        homeLogoAciv.setColorFilter(ColorHelper.changeAlpha(getAppColor(R.color.c_000000), alpha));
                    }
                }
            }
        });

        // Login and logout reload every section and rebuild the open-account cards, which only
        // show when logged out. A "userstatus" event only redraws the prompt bar.
        RxBus.getDefault().subscribe(this, "user_statue", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                if (TextUtils.equals(s, "login")
                        || TextUtils.equals(s, "logout")) {
                    refreshData();
                    initOpenAccount();
                } else if (TextUtils.equals(s, "userstatus")) {
                    showLoginTips();
                }
            }
        });

        RxBus.getDefault().subscribe(this, "tag_quotation_set", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                // The news rows are redrawn in place. The two module lists are requested again
                // rather than just redrawn.
                if (TextUtils.equals(s, "event_up_down_color_change")) {
                    if (informationNewListAdapter != null) {
                        informationNewListAdapter.notifyDataSetChanged();
                    }
                    getPresenter().requestAppModuleOne();
                    getPresenter().requestAppModuleTwo();
                }
            }
        });

        RxBus.getDefault().subscribe(this, "tag_main_tab_page_getpopup", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                // A visible fragment requests the popup now. A hidden one sets a flag that
                // onSupportVisible consumes, so the dialog never opens over another tab.
                if (isSupportVisible()) {
                    toRequestPopup = false;
                    checkRequestPopup();
                } else {
                    toRequestPopup = true;
                }
            }
        });

    }

    /**
     * The banner starts with no data until showAppBannerEntity supplies it. The lifecycle observer
     * lets the banner follow this fragment's lifecycle, next to the explicit start and stop calls
     * in the visibility hooks.
     */
    private void initBanner() {
        bannerMzbv.setAdapter(new BannerImageAdapter<AppBannerEntity.DataBean.ListBean>(null) {
            @Override
            public void onBindView(BannerImageHolder holder, AppBannerEntity.DataBean.ListBean data, int position, int size) {
                // FIT_XY together with adjustViewBounds stretches each cover image to fill the
                // holder.
                holder.imageView.setAdjustViewBounds(true);
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.displayImage(mContext, ConvertUtil.formatString(data.getCoverImg()), holder.imageView);
            }
        }).addBannerLifecycleObserver(this).setIndicator(new CircleIndicator(mContext))
                .setOnBannerListener((data, position) -> {
                    AppBannerEntity.DataBean.ListBean bean = data;
                    // Entries with userStatus 1 open only after isGoLogin returns true. All other
                    // entries open the same page without a login check.
                    if (bean.getUserStatus() == 1) { //用户登录类型
                        if (LoginHelperManager.isGoLogin(mContext)) {
                            Map<String, String> map = new HashMap<>();
                            map.put("mTitle", bean.getTitle());
                            map.put("mWebUrl", ApiManager.getHtmlName(bean.getWebUrl(), ""));
                            if (bean.getIsLive() == 1) {
                                WebCommonActivity.start(mContext, map);
                            } else {
                                WebCommonActivity.start(mContext, map);
                            }
                        }
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("mTitle", bean.getTitle());
                        map.put("mWebUrl", ApiManager.getHtmlName(bean.getWebUrl(), ""));
                        if (bean.getIsLive() == 1) {
                            WebCommonActivity.start(mContext, map);
                        } else {
                            WebCommonActivity.start(mContext, map);
                        }
                    }
                });
    }

    /**
     * Items with linkType 1 open their linkValue as a web page. Any other linkType treats
     * linkValue as a code from "1" to "4" handled by the switch, and unknown codes do nothing.
     */
    private void initAppModule1() {
        appModule1ListAdapter = new AppModule1ListAdapter();
        appModule1ListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            AppModuleEntity.DataBean.ListBean bean = appModule1ListAdapter.getItem(position);
            if (bean == null) {
                return;
            }
            int id = view.getId();
            if (id == R.id.content_layout) {
                if (bean.getLinkType() == 1) {
                    Map<String, String> map = new HashMap<>();
                    map.put("mTitle", ConvertUtil.formatString(bean.getTitle()));
                    map.put("mWebUrl", ApiManager.getHtmlName(ConvertUtil.formatString(bean.getLinkValue()), ""));
                    if (bean.getIsLive() == 1) {
                        WebCommonActivity.start(mContext, map);
                    } else {
                        WebCommonActivity.start(mContext, map);
                    }
                } else {
                    // An empty code is ignored. This check also keeps a null string out of the
                    // switch, where it would throw.
                    if (TextUtils.isEmpty(bean.getLinkValue())) {
                        return;
                    }
                    switch (bean.getLinkValue()) {
                        case "1":
                            try {
                                // Uses only the first entry of the About_Us map: its key becomes
                                // the title and its value the URL. A missing map throws inside the
                                // try and is logged, so nothing opens. An empty map leaves both as
                                // empty strings.
                                Map<String, String> map1 = PublicRequestManager.getLinkMap().get("About_Us");
                                String title = "";
                                String url = "";
                                for (Map.Entry<String, String> entry : map1.entrySet()) {
                                    title = ConvertUtil.formatString(entry.getKey());
                                    url = ConvertUtil.formatString(entry.getValue());
                                    break;
                                }
                                Map<String, String> map = new HashMap<>();
                                map.put("mTitle", ConvertUtil.formatString(title));
                                map.put("mWebUrl", ApiManager.getHtmlName(ConvertUtil.formatString(url), ""));
                                if (bean.getIsLive() == 1) {
                                    WebCommonActivity.start(mContext, map);
                                } else {
                                    WebCommonActivity.start(mContext, map);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "2": //发现-行情
                            DiscoverActivity.start(mContext, 3);
                            break;
                        case "3": //开通真仓
                            UserInfoManager.startDepositForCheck(mContext);
                            break;
                        case "4": //模拟仓
                            // An expired simulation account gets a dialog offering cancel or
                            // deposit. Otherwise an "event_chart_sim" event is posted on
                            // "tag_trade" for a listener outside this class.
                            if (SetManager.isIsSimulationDue()) {
                                CommonTypeTwoDialog
                                        .create()
                                        .setTitle(mContext.getString(R.string.s_simulated_trade_expiration))
                                        .setDes(SetManager.getStradeStatusContent())
                                        .setLeft(mContext.getString(R.string.s_cancel))
                                        .setRight(mContext.getString(R.string.s_go_into_the_gold))
                                        .setOnBackClickListener((v, dialog) -> {
                                            int id1 = v.getId();
                                            if (id1 == R.id.left_actv) {
                                                dialog.dismiss();
                                            } else if (id1 == R.id.right_actv) {
                                                UserInfoManager.startDepositForCheck(mContext);
                                                dialog.dismiss();
                                            }
                                        }).setmDialogWidthRate(0.75f).setmDialogHeightRate(0).setmDimAmount(0.5f).setmGravity(Gravity.CENTER).setmCancelOutside(true)
                                        .showDialogFragment(mContext.getSupportFragmentManager());
                            } else {
                                RxBus.getDefault().post("event_chart_sim", "tag_trade");
                            }
                            break;
                        default:

                            break;
                    }
                }
            }
        });
        // Change animations are off so that setNewData refreshes replace rows without a cross-fade
        // flicker. The fixed-size hint lets the list skip relayout when its contents change.
        SimpleItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        appModule1Rv.setItemAnimator(itemAnimator);
        appModule1Rv.setHasFixedSize(true);
        appModule1Rv.setAdapter(appModule1ListAdapter);
    }

    /**
     * The divider is transparent, so it only adds 9.5dp of spacing between the watch-list rows.
     */
    private void initMarketList() {
        ViewUtils.initRv(marketRv);
        marketRv.addItemDecoration(new DividerItemDecoration(mContext, 1, DensityUtil.dp2px(9.5f), getAppColor(R.color.transparent), 0));
        homeMarketListAdapter = new HomeMarketListAdapter();
        homeMarketListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The detail screen receives the symbol and its contract name. Other list items in
            // this class open quotes with the same two keys.
            QuoteProductEntity.DataBean.ProductListBean bean = homeMarketListAdapter.getItem(position);
            if (bean == null) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("symbol", bean.getSymbol());
            map.put("symbolName", bean.getContractName());
            QuotationDetailsActivity.start(mContext, map);
        });
        marketRv.setAdapter(homeMarketListAdapter);
    }

    /**
     * Called on setup, on each visible event, on login or logout, and after the web activity
     * returns. It can run many times, so it reuses the existing grid manager and removes the
     * previous spacing decoration instead of stacking another.
     */
    private void initOpenAccount() {
        GridLayoutManager layoutManager = (GridLayoutManager) openRv.getLayoutManager();
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(mContext, 2);
            openRv.setLayoutManager(layoutManager);
        }
        if (openRv.getItemDecorationCount() > 0) {
            openRv.removeItemDecorationAt(0);
        }
        // Logged-out users get two cards, code 0 for login and code 1 for opening an account.
        // Logged-in users see the section hidden, and the previous adapter stays attached but out
        // of view.
        if (!UserInfoManager.isLogin()) {
            openRv.addItemDecoration(new DividerItemDecoration(mContext, 1, DensityUtil.dp2px(11f), getAppColor(R.color.transparent)));
            List<Integer> list = new ArrayList<>();
            list.add(0);
            list.add(1);
            layoutManager.setSpanCount(2);
            openAccountListAdapter = new OpenAccountListAdapter(list, 0);
            openRv.setAdapter(openAccountListAdapter);
            openRv.setVisibility(View.VISIBLE);
            openTitleActv.setVisibility(View.VISIBLE);
        } else {
            openRv.setVisibility(View.GONE);
            openTitleActv.setVisibility(View.GONE);
        }
        // The click listener is attached to whichever adapter the field holds. Because a new
        // adapter is built on every logged-out call, the listener must be set again each time.
        if (openAccountListAdapter != null) {
            openAccountListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                int id = view.getId();
                if (id == R.id.lly) {
                    Integer integer = openAccountListAdapter.getItem(position);
                    if (integer == null) {
                        return;
                    }
                    // Card 0 only triggers the login check. Card 1 opens the account flow, but
                    // only once that check passes.
                    if (integer == 0) {
                        LoginHelperManager.isGoLogin(mContext);
                    } else if (integer == 1) {
                        if (LoginHelperManager.isGoLogin(mContext)) {
                            UserInfoManager.openAccount(mContext, SetManager.getOstatus());
                        }
                    }
                }
            });
        }
    }

    /**
     * Type 3 builds three tabs from s_home_rank (live, follow, speculation). Type 2 builds two
     * tabs from s_home_rank_2 (follow, speculation). Three tabs are spaced equally with no
     * padding, and they stay on one line only in Chinese. Callers rebuild only when the tab count
     * differs from the wanted type.
     */
    private void initRank(int type) {
        //直播 包含3个tab
        tabLayout.setSingleLine(SetManager.isZh() || type != 3);
        tabLayout.setTabSpaceEqual(type == 3);
        tabLayout.setTabPadding(type == 3 ? 0 : 12);

        //Tab
        ArrayList<CustomTabEntity> dataList = new ArrayList<>();
        // The chosen string array supplies both the tab titles and the pager titles, which are
        // matched to the fragment array below by index. Its order and length must match that
        // array.
        String[] homeRank = getResources().getStringArray(type == 2 ? R.array.s_home_rank_2 : R.array.s_home_rank);
        for (String s : homeRank) {
            dataList.add(new TabEntity(s, 0, 0));
        }
        tabLayout.setTabData(dataList);
        //Fragment
        Fragment[] rankFragments;
        // Each branch assigns the rank fields as it builds the page array. The data callbacks
        // later use those fields to reach the pages now inside the pager.
        if (type == 2) {
            rankFragments = new Fragment[]{
                    followTraderRankFragment = FollowTraderRankFragment.newInstance(),
                    speculationRankFragment = SpeculationRankFragment.newInstance()
            };
        } else {
            rankFragments = new Fragment[]{
                    liveTradeRankFragment = LiveTradeRankFragment.newInstance(),
                    followTraderRankFragment = FollowTraderRankFragment.newInstance(),
                    speculationRankFragment = SpeculationRankFragment.newInstance()
            };
        }

        // Swiping is disabled, so only tab selection changes the page. The offscreen limit below
        // equals the page count, which keeps every rank page alive and able to receive data while
        // not shown.
        viewPager.setIsScrollable(false);
        CommonPagerAdapter fragmentAdapter = new CommonPagerAdapter(getChildFragmentManager(), rankFragments, homeRank);
        viewPager.setAdapter(fragmentAdapter);

        // 实现预加载
        viewPager.setOffscreenPageLimit(fragmentAdapter.getCount());
        // Selection flows one way, from tab to page. Since swiping is off, the pager never needs
        // to update the tab, and reselecting a tab does nothing.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * The "more" link opens the first module item's link, titled with that item's title. It only
     * runs on a click, by which time the adapter below has been created.
     */
    private void initAppModule2() {
        tradingStrategyMoreActv.setOnClickListener(new ClickProxy(v -> {
            // Item 0 is the same entry whose title showAppModuleEntity2 uses as the section
            // heading.
            AppModuleEntity.DataBean.ListBean bean = appModule2ListAdapter.getItem(0);
            if (bean == null) {
                return;
            }
            PublicRequestManager.toWeb(mContext, bean.getTitle(), bean.getLinkValue());
        }));

        appModule2ListAdapter = new AppModule2ListAdapter();
        appModule2ListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            AppModuleEntity.DataBean.ListBean bean = appModule2ListAdapter.getItem(position);
            if (bean == null) {
                return;
            }
            int id = view.getId();
            if (id == R.id.sb) {
                // An item without the right flag passes through the login check before its
                // sub-link opens. An item with the flag opens the sub-link directly.
                if (!bean.isHasRight()) {
                    if (LoginHelperManager.isGoLogin(mContext)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("mWebUrl", ApiManager.getHtmlName(ConvertUtil.formatString(bean.getSubLinkValue()), ""));
                        if (bean.getIsLive() == 1) {
                            WebCommonActivity.start(mContext, map);
                        } else {
                            WebCommonActivity.start(mContext, map);
                        }
                    }
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("mWebUrl", ApiManager.getHtmlName(ConvertUtil.formatString(bean.getSubLinkValue()), ""));
                    if (bean.getIsLive() == 1) {
                        WebCommonActivity.start(mContext, map);
                    } else {
                        WebCommonActivity.start(mContext, map);
                    }
                }
            } else if (id == R.id.hour_actv) {
                Map<String, String> map = new HashMap<>();
                map.put("symbol", ConvertUtil.formatString(bean.getSymbol().getSymbol()));
                map.put("symbolName", ConvertUtil.formatString(bean.getSymbol().getContractName()));
                QuotationDetailsActivity.start(mContext, map);
            }
        });
        SimpleItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        tradingStrategyRv.setItemAnimator(itemAnimator);
        tradingStrategyRv.setHasFixedSize(true);
        tradingStrategyRv.setAdapter(appModule2ListAdapter);
    }

    private void initInformation() {
        // Opens the Discover screen at index 0. The market module link in initAppModule1 uses
        // index 3.
        informationMoreActv.setOnClickListener(new ClickProxy(v -> DiscoverActivity.start(mContext, 0)));

        informationNewListAdapter = new InformationNewListAdapter(null, mContext);
        informationNewListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ExternNewsRecommendEntity.DataBean.ListBean bean = informationNewListAdapter.getItem(position);
            if (bean == null) {
                return;
            }
            int id = view.getId();
            // Each clickable part of a news row goes somewhere different. The row body opens the
            // article link, link_sb opens the related link, market_sb opens the quote of the
            // attached symbol, and more_actv opens the analysis screen with an empty parameter
            // map.
            if (id == R.id.cl) {
                //跳转
                PublicRequestManager.toWeb(mContext, "", bean.getLink());
            } else if (id == R.id.link_sb) {
                //跳转-带关于链接
                PublicRequestManager.toWeb(mContext, "", bean.getAboutLink());
            } else if (id == R.id.market_sb) {
                //跳转
                Map<String, String> map = new HashMap<>();
                map.put("symbol", ConvertUtil.formatString(bean.getSymbol().getSymbol()));
                map.put("symbolName", ConvertUtil.formatString(bean.getSymbol().getContractName()));
                QuotationDetailsActivity.start(mContext, map);
            } else if (id == R.id.more_actv) {
                //跳转
                Map<String, String> map = new HashMap<>();
                SpecificAnalysisActivity.start(mContext, map);
            }
        });
        SimpleItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        informationRv.setItemAnimator(itemAnimator);
        informationRv.setHasFixedSize(true);
        // This divider is the decoration that the skin handler removes at index 0 and adds again.
        // Adding any other decoration to this list would break that step.
        informationRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).sizeResId(R.dimen.d0_5_dip).colorResId(R.color.div1).margin(DensityUtil.dp2px(12)).build());
        informationRv.setAdapter(informationNewListAdapter);
    }

    /**
     * The latch is set before the request, so a second popup event arriving before the response
     * cannot send a duplicate. The response comes back through showGetPopNoticeEntity.
     */
    private void checkRequestPopup() {
        if (!isRequestPopup) {
            //请求
            isRequestPopup = true;
            getPresenter().requestGetPopNotice();
        }
    }

    @Override
    protected void initLazyInitView(Bundle savedInstanceState) {
        super.initLazyInitView(savedInstanceState);
        // Lazy init runs once, the first time the fragment is shown, so the full data load waits
        // until the home tab is actually visible.
        refreshData();
    }

    /**
     * Runs each time the page becomes visible. It restores the toolbar alpha, rebuilds the
     * open-account cards in case login changed, resumes the banner and ticker, and sends any
     * deferred popup request. It then refreshes activity info and the watch list, and either
     * requests account status or draws the logged-out prompt.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        //透明
        toolbarLayout.getBackground().setAlpha((int) (alpha * 255));
        //开启账户
        initOpenAccount();
        if (bannerMzbv != null)
            bannerMzbv.start();
        if (astv != null) {
            astv.startAutoScroll();
        }

        if (toRequestPopup) {
            toRequestPopup = false;
            checkRequestPopup();
        }

        // Calling this on every visible event is why showTradeActivityInfoEntity checks the tab
        // count before rebuilding the rank pager.
        getPresenter().requestTradeActivityInfo();
        getPresenter().requestWatchList();

        if (UserInfoManager.isLogin()) {
            //Account
            PublicRequestManager.requestUserStatus(true);
        } else {
            //未登录展示
            showLoginTips();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        //请求取消关闭
        getPresenter().stopRequest();
        if (bannerMzbv != null) {
            bannerMzbv.stop();
        }
        if (astv != null)
            astv.stopAutoScroll();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebuilds the open-account block after a successful return from Constants.REQUEST_CODE_WEB.
        if (requestCode == Constants.REQUEST_CODE_WEB && resultCode == Activity.RESULT_OK) {
            initOpenAccount();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The refresh header closes after 500ms, before new data arrives. Sections then update on
        // their own as each presenter callback lands.
        refreshLayout.getLayout().postDelayed(() -> {
            refreshLayout.finishRefresh();
            refreshData();
        }, 500);
    }

    /**
     * Requests every section. The activity-info response decides whether the ranks show two or
     * three tabs, and the address response decides which floating dock appears.
     */
    @Override
    public void refreshData() {
        //请求
        getPresenter().requestAppBanner();
        getPresenter().requestAppModuleOne();
        getPresenter().requestAppModuleTwo();
        getPresenter().requestWatchList();
        getPresenter().requestGetHHXYAddr();

        if (UserInfoManager.isLogin()) {
            //Account
            PublicRequestManager.requestUserStatus(true);
        }

        getPresenter().requestExternNewsRecommend();

        getPresenter().requestTradeActivityInfo();

        getPresenter().requestGetAnnoucementList();

        //本地数据
        try {
            String s = ConvertUtil.formatString(PublicRequestManager.getAppInfoEntity().getData().getAboutUs().getServiceNum());
            serviceUserActv.setText(s);
            String s1 = ConvertUtil.formatString(PublicRequestManager.getAppInfoEntity().getData().getAboutUs().getDealSum());
            cumulativeTurnoverActv.setText(s1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The prompt bar has three states. Logged-out users get the login prompt. Logged-in users who
     * have not opened an account, or opened without a deposit or the stored flag, get an
     * authentication prompt chosen by ostatus. Everyone else gets an address-status prompt, or no
     * bar at all when address status is 0 or 3. In every state, an empty button text hides the
     * button.
     */
    private void showLoginTips() {
        if (UserInfoManager.isLogin()) {
            if (SetManager.getOstatus() == 3
                    && (SetManager.isHasDeposited() || SetManager.isShowHomeActivatedToDeposit(UserInfoManager.getUserId()))) {
                if (SetManager.getAddressStatus() == 0
                        || SetManager.getAddressStatus() == 3) {
                    loginCl.setVisibility(View.GONE);
                } else {
                    loginCloseAciv.setVisibility(View.GONE);
                    loginTipsAciv.setImageResource(UserInfoManager.getHomeAddressStatusIcon(SetManager.getAddressStatus()));
                    loginTipsActv.setText(UserInfoManager.getHomeAddressStatusTips(mContext, SetManager.getAddressStatus()));
                    String depositStatusBtnText = UserInfoManager.getHomeAddressStatusBtnText(mContext, SetManager.getAddressStatus());
                    if (TextUtils.isEmpty(depositStatusBtnText)) {
                        loginRtv.setVisibility(View.GONE);
                    } else {
                        loginRtv.setText(depositStatusBtnText);
                        loginRtv.setVisibility(View.VISIBLE);
                    }
                    loginCl.setVisibility(View.VISIBLE);
                }
            } else {
                // The close button appears only for an opened account (ostatus 3). Its click
                // handler stores the flag that moves the next redraw into the address branch.
                loginCloseAciv.setVisibility(SetManager.getOstatus() == 3 ? View.VISIBLE : View.GONE);
                loginTipsAciv.setImageResource(UserInfoManager.getHomeAuthenticationIcon(SetManager.getOstatus()));
                loginTipsActv.setText(UserInfoManager.getHomeAuthenticationTips(mContext, SetManager.getOstatus()));
                String authBtnTips = UserInfoManager.getHomeAuthenticationBtnText(mContext, SetManager.getOstatus());
                if (TextUtils.isEmpty(authBtnTips)) {
                    loginRtv.setVisibility(View.GONE);
                } else {
                    loginRtv.setText(authBtnTips);
                    loginRtv.setVisibility(View.VISIBLE);
                }
                loginCl.setVisibility(View.VISIBLE);
            }
        } else {
            loginCloseAciv.setVisibility(View.GONE);
            loginTipsAciv.setImageResource(R.mipmap.icon_pop);
            // Uses the login text from cached app info when it exists. Any null in that chain
            // falls back to the bundled default string.
            try {
                loginTipsActv.setText(ConvertUtil.formatString(PublicRequestManager.getAppInfoEntity().getData().getLoginFloatAlter().getText()));
            } catch (Exception e) {
                loginTipsActv.setText(R.string.s_default_login_tips);
            }

            loginRtv.setText(R.string.s_local_login);
            loginRtv.setVisibility(View.VISIBLE);
            loginCl.setVisibility(View.VISIBLE);
        }

        // After 800ms the layout has had time to measure the bar, so content gets 28dp plus the
        // bar height as bottom padding and stays scrollable above the overlaid bar. Example at
        // density 3 with a 180px bar: 84 + 180 = 264px of padding, or 84px if the bar is gone.
        loginCl.postDelayed(() -> contentLayout.setPadding(0, 0, 0, DensityUtil.dp2px(28) + (loginCl.getVisibility() == View.VISIBLE ? loginCl.getHeight() : 0)), 800);
    }

    /**
     * An empty or missing response shows the placeholder image over the banner and keeps the
     * banner's old data. A valid list replaces the data and sets the placeholder INVISIBLE rather
     * than GONE, so the layout keeps its space.
     */
    public void showAppBannerEntity(AppBannerEntity appBannerEntity) {
        if (appBannerEntity == null || appBannerEntity.getData() == null || appBannerEntity.getData().getList() == null
                || appBannerEntity.getData().getList().size() == 0) {
            bannerAciv.setVisibility(View.VISIBLE);
            return;
        }
        bannerMzbv.setDatas(appBannerEntity.getData().getList());
        bannerAciv.setVisibility(View.INVISIBLE);
    }

    /**
     * The ticker lists the notice titles in response order. Tapping one opens the URL of the entry
     * at the same index. Entries without a URL ignore taps, and the arrow opens the full notice
     * list.
     */
    public void showGetPushNotificationListEntity(GetPushNotificationListEntity getPushNotificationListEntity) {
        if (getPushNotificationListEntity == null || getPushNotificationListEntity.getData() == null
                || getPushNotificationListEntity.getData().size() == 0) {
            noticeGroup.setVisibility(View.GONE);
            return;
        }

        noticeGroup.setVisibility(View.VISIBLE);
        try {
            List<GetPushNotificationListEntity.DataBean> data = getPushNotificationListEntity.getData();
            List<String> titles = new ArrayList<>();
            for (GetPushNotificationListEntity.DataBean dataBean : data) {
                titles.add(dataBean.getTitle());
            }
            astv.setTextList(titles);
            astv.setOnItemClickListener(position -> {
                // The listener holds the list from this response. Each new response sets both the
                // titles and the listener again, so a ticker index always refers to the current
                // entries.
                GetPushNotificationListEntity.DataBean dataBean = data.get(position);
                Map<String, String> map = new HashMap<>();
                if (dataBean == null || dataBean.getPathObj() == null || TextUtils.isEmpty(dataBean.getPathObj().getUrl())) {
                    return;
                }
                map.put("mWebUrl", ApiManager.getHtmlName(dataBean.getPathObj().getUrl(), ""));
                WebCommonActivity.start(mContext, map);
            });
            goAciv.setOnClickListener(new ClickProxy(v -> {
                Map<String, String> map = new HashMap<>();
                NoticeListActivity.start(mContext, map);
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty response hides the whole module row instead of showing an empty list.
     */
    public void showAppModuleEntity1(AppModuleEntity appModuleEntity) {
        if (appModuleEntity == null || appModuleEntity.getData() == null || appModuleEntity.getData().getList() == null
                || appModuleEntity.getData().getList().size() == 0) {
            appModule1Rv.setVisibility(View.GONE);
            return;
        }
        appModule1Rv.setVisibility(View.VISIBLE);
        appModule1ListAdapter.setNewData(appModuleEntity.getData().getList());
    }

    /**
     * A failed request, an inactive activity, or an empty activity ID all lead to the two-tab
     * layout. An active ID builds the three-tab layout and requests its weekly live ranking along
     * with the two rankings both layouts share.
     */
    public void showTradeActivityInfoEntity(BaseEntity<TradeActivityInfoEntity> activityInfoEntity) {
        if (!activityInfoEntity.isSuccess() || !activityInfoEntity.getData().getActivityInfo().isNormal()) {
            showTradeActivityInfoError();
            return;
        }

        //当前进行时活动ID
        String id = activityInfoEntity.getData().getActivityInfo().getId();
        if (TextUtils.isEmpty(id)) {
            showTradeActivityInfoError();
            return;
        }

        // Rebuilds only when the current layout is not the three-tab one. Repeated visible events
        // therefore keep the existing pages and their data.
        if (tabLayout.getTabCount() != 3) {
            initRank(3);
        }

        //本周实盘排行
        getPresenter().requestCurrentWeekRank(id);
        //跟单高手信息列表
        getPresenter().requestGetTraderList();
        getPresenter().requestTradeAnalysisSpeculation();
    }

    /**
     * With no activity there is no live ranking page, so only the follow and speculation rankings
     * are requested.
     */
    public void showTradeActivityInfoError() {
        //无活动
        if (tabLayout.getTabCount() != 2) {
            initRank(2);
        }
        //跟单高手信息列表
        getPresenter().requestGetTraderList();
        getPresenter().requestTradeAnalysisSpeculation();
    }

    /**
     * A failed request passes null to the live ranking page, so it can show its empty state.
     */
    public void showCurrentWeekRankListEntity(BaseEntity<TradeWeekRankListEntity> weekRankListEntity) {
        if (!weekRankListEntity.isSuccess()) {
            showCurrentWeekRankListError();
            return;
        }
        if (liveTradeRankFragment != null)
            liveTradeRankFragment.showCurrentWeekRankListEntity(weekRankListEntity.getData().getList());
    }

    public void showCurrentWeekRankListError() {
        if (liveTradeRankFragment != null)
            liveTradeRankFragment.showCurrentWeekRankListEntity(null);
    }

    /**
     * The response is forwarded unchanged, success or failure, and the follow ranking page
     * interprets it.
     */
    public void showTraderListEntity(BaseEntity<TraderInfoListEntity> traderListEntity) {
        if (followTraderRankFragment != null)
            followTraderRankFragment.showTraderListEntity(traderListEntity);
    }

    public void showTradeAnalysisSpeculationEntity(TradeAnalysisSpeculationEntity tradeAnalysisSpeculationEntity) {
        if (speculationRankFragment != null)
            speculationRankFragment.showTradeAnalysisSpeculationEntity(tradeAnalysisSpeculationEntity);
    }

    /**
     * The section heading takes its text from the first item's title, the same item the "more"
     * link opens.
     */
    public void showAppModuleEntity2(AppModuleEntity appModuleEntity) {
        if (appModuleEntity == null || appModuleEntity.getData() == null || appModuleEntity.getData().getList() == null
                || appModuleEntity.getData().getList().size() == 0) {
            tradingStrategyGroup.setVisibility(View.GONE);
            return;
        }
        tradingStrategyGroup.setVisibility(View.VISIBLE);
        tradingStrategyTitleActv.setText(ConvertUtil.formatString(appModuleEntity.getData().getList().get(0).getTitle()));
        appModule2ListAdapter.setNewData(appModuleEntity.getData().getList());
    }

    /**
     * A failed request leaves the rows already shown. A list shorter than 3 is ignored as well,
     * and a longer one is cut to its first 3 entries.
     */
    public void showETradeWatchListEntity(ETradeWatchListEntity eTradeWatchListEntity) {
        if (eTradeWatchListEntity.isFailed()) {
            showETradeWatchListError();
            return;
        }

        List<QuoteProductEntity.DataBean.ProductListBean> productListBeans = eTradeWatchListEntity.getData().getWatchList();
        //列表少于3条则不更新
        if (productListBeans.size() < 3) {
            return;
        }
        if (productListBeans.size() > 3) {
            // subList returns a view backed by the response's list, and the adapter receives that
            // view rather than a copy.
            productListBeans = productListBeans.subList(0, 3);
        }

        // The decimal precision comes from the ask price and is used for both sums. Bid and ask
        // with their differences therefore show the same number of decimals.
        for (QuoteProductEntity.DataBean.ProductListBean bean : productListBeans) {
            int point = ExactNumUtils.getPoint(bean.getAskPrice());
            String bidPriceWithDiffer = ExactNumUtils.add(bean.getBidPrice(), bean.getBidForDiffer(), point);
            String askPriceWithDiffer = ExactNumUtils.add(bean.getAskPrice(), bean.getAskForDiffer(), point);
            bean.setBidPriceWithDiffer(bidPriceWithDiffer);
            bean.setAskPriceWithDiffer(askPriceWithDiffer);
        }

        homeMarketListAdapter.setNewData(productListBeans);
    }

    public void showExternNewsRecommendEntity(ExternNewsRecommendEntity externNewsRecommendEntity) {
        if (externNewsRecommendEntity == null || externNewsRecommendEntity.getData() == null || externNewsRecommendEntity.getData().getList() == null
                || externNewsRecommendEntity.getData().getList().size() == 0) {
            // Hiding the group hides the news heading, the "more" link and the list together.
            informationGroup.setVisibility(View.GONE);
            return;
        }
        informationGroup.setVisibility(View.VISIBLE);
        informationNewListAdapter.setNewData(externNewsRecommendEntity.getData().getList());
    }

    public void showETradeWatchListError() {
    }

    /**
     * A missing response, missing data, or empty image hides the dock. Otherwise the dock shows at
     * once with its close button, and the image loads asynchronously. A failed load hides the dock
     * again.
     */
    public void showGetHoverDockEntity(GetHoverDockEntity getHoverDockEntity) {
        if (getHoverDockEntity == null) {
            floatingFl.setVisibility(View.GONE);
            return;
        }
        if (getHoverDockEntity.getData() == null) {
            floatingFl.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(getHoverDockEntity.getData().getImg())) {
            floatingFl.setVisibility(View.GONE);
            return;
        }
        floatingFl.setVisibility(View.VISIBLE);
        floatingCloseAciv.setVisibility(View.VISIBLE);
        ImageLoader.getBitmap(mContext, ConvertUtil.formatString(getHoverDockEntity.getData().getImg()), new IGetBitmapListener() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                floatingAciv.setImageBitmap(bitmap);
            }

            @Override
            public void onFailed() {
                floatingFl.setVisibility(View.GONE);
            }
        });

        // The click delegates to the host activity with the jump type, link and ID, so the cast
        // needs this fragment to be hosted by MainActivity.
        floatingAciv.setOnClickListener(new ClickProxy(view -> ((MainActivity) mContext).floatingIntent(getHoverDockEntity.getData().getJumpType(),
                ConvertUtil.formatString(getHoverDockEntity.getData().getLink()), getHoverDockEntity.getData().getId())));

        // Only logged-out users are filtered by the local dismissal flag. For logged-in users the
        // dock shows whenever the response has an image.
        if (!UserInfoManager.isLogin()) {
            floatingFl.setVisibility(floatShow ? View.GONE : View.VISIBLE);
        }

        // Closing hides the dock for this session and reports the dock ID, as a string, through
        // the presenter.
        floatingCloseAciv.setOnClickListener(new ClickProxy(view -> {
            floatShow = true;
            floatingFl.setVisibility(View.GONE);
            getPresenter().requestSetHoverDock("" + getHoverDockEntity.getData().getId());
        }));
    }

    /**
     * Only the first notice in the list is shown. Type 1 opens a notification dialog right away,
     * type 2 loads its image first, and any other type shows nothing. Neither dialog can be
     * dismissed by an outside tap or the back key.
     */
    public void showGetPopNoticeEntity(GetPopNoticeEntity getPopNoticeEntity) {
        if (getPopNoticeEntity == null || getPopNoticeEntity.getData() == null || getPopNoticeEntity.getData().getList() == null
                || getPopNoticeEntity.getData().getList().size() == 0) {
            return;
        }
        GetPopNoticeEntity.DataBean.ListBean listBean = getPopNoticeEntity.getData().getList().get(0);
        //判断弹窗类型
        if (listBean.getType() == 1) {
            NotificationPopupDialog
                    .create()
                    .setGetPopupEntityData(listBean)
                    .setmDialogWidthRate(0.75f)
                    .setmDialogHeightRate(0f)
                    .setmDimAmount(0.5f)
                    .setmGravity(Gravity.CENTER)
                    .setmCancelOutside(false)
                    .setmKeycodeBack(false)
                    .showDialogFragment(mContext.getSupportFragmentManager());
        } else if (listBean.getType() == 2) {
            // The event dialog needs its image, so it opens only from a successful load. A failed
            // load silently skips the popup.
            ImageLoader.getBitmap(mContext, ConvertUtil.formatString(listBean.getImg()), new IGetBitmapListener() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    EventPopupDialog
                            .create()
                            .setGetPopupEntityData(listBean)
                            .setBitmap(bitmap)
                            .setmDialogWidthRate(-1f)
                            .setmDialogHeightRate(0)
                            .setmDimAmount(0.5f)
                            .setmGravity(Gravity.CENTER)
                            .setmCancelOutside(false)
                            .setmKeycodeBack(false)
                            .showDialogFragment(mContext.getSupportFragmentManager());
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    /**
     * This entry and the hover dock share the floating frame. A failed response, a status other
     * than 1, or a missing image or live URL falls back to requesting the hover dock. A valid
     * entry takes the frame and skips that request.
     */
    public void showHHXYAddrEntity(BaseEntity<HHXYAddrEntity> entity) {
        if (entity == null || entity.getData() == null || !entity.isSuccess()) {
            getPresenter().requestGetHoverDock();
            return;
        }
        if (entity.getData().getStatus() != 1
                || TextUtils.isEmpty(entity.getData().getImgUrl())
                || TextUtils.isEmpty(entity.getData().getLiveUrl())) {
            getPresenter().requestGetHoverDock();
            return;
        }

        floatingFl.setVisibility(View.VISIBLE);
        // This dock has no close button, so it stays until a later response replaces or hides it.
        floatingCloseAciv.setVisibility(View.GONE);
        ImageLoader.getBitmap(mContext, ConvertUtil.formatString(entity.getData().getImgUrl()), new IGetBitmapListener() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                floatingAciv.setImageBitmap(bitmap);
            }

            @Override
            public void onFailed() {
                floatingFl.setVisibility(View.GONE);
            }
        });

        // Replaces any click listener a hover dock set earlier, so taps open the live URL through
        // the custom-service web entry.
        floatingAciv.setOnClickListener(new ClickProxy(view -> PublicRequestManager.toWebWithCustomService(mContext, "", entity.getData().getLiveUrl())));

    }
}
