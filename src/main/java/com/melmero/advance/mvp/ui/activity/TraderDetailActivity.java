/*
 * Shows one trader strategy, identified by the "strategyId" extra, and lets the user follow it,
 * change the amounts, pause, restart or stop following. initView binds the views, builds four
 * pager pages and wires the buttons. Button actions go through the presenter, and its results come
 * back through the public show* methods. Those methods show toasts, dismiss the open dialog and
 * call refreshData and refreshChild. detailEntity and availableCouponCount are filled by two
 * separate requests, and each response re-runs showFollowButtonUI, so the buttons match whichever
 * response arrives last. The follow status is read from the entity only when getFollow() is true;
 * otherwise 99 is used.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.melmero.advance.R;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.CouponListEntity;
import com.melmero.advance.mvp.model.entity.FollowHasPosEntity;
import com.melmero.advance.mvp.model.entity.TraderDetailEntity;
import com.melmero.advance.mvp.presenter.TraderDetailPresenter;
import com.melmero.advance.mvp.ui.adapter.CommonPagerAdapter;
import com.melmero.advance.mvp.ui.adapter.TagListAdapter;
import com.melmero.advance.mvp.ui.dialog.BlackToastDialog;
import com.melmero.advance.mvp.ui.dialog.ContentPNDialog;
import com.melmero.advance.mvp.ui.dialog.FollowHandlePosDialog;
import com.melmero.advance.mvp.ui.dialog.FollowModifyAmountDialog;
import com.melmero.advance.mvp.ui.dialog.FollowRestartDialog;
import com.melmero.advance.mvp.ui.dialog.FollowTraderDialog;
import com.melmero.advance.mvp.ui.dialog.OnDialogClickListener;
import com.melmero.advance.mvp.ui.dialog.RemindTitleContentPNDialog;
import com.melmero.advance.mvp.ui.dialog.TraderDetailShareDialog;
import com.melmero.advance.mvp.ui.fragment.TraderCurrentPositionListFragment;
import com.melmero.advance.mvp.ui.fragment.TraderDataStatisticsFragment;
import com.melmero.advance.mvp.ui.fragment.TraderHistoryTradeListFragment;
import com.melmero.advance.mvp.ui.fragment.TraderRuleFragment;
import com.melmero.advance.proxy.ClickProxy;
import com.google.android.material.appbar.AppBarLayout;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.glide.ImageLoader;
import com.module.common.rxbus.RxBus;
import com.module.common.util.ConvertUtil;
import com.module.common.util.StatusBarUtil;
import com.module.common.view.HackyViewPager;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.common.widget.round.RoundTextView;
import com.module.common.widget.superview.SuperButton;
import com.module.common.widget.tablayout.SlidingTabLayout;
import com.module.common.widget.tablayout.listener.OnTabSelectListener;
import com.module.mvp.factory.RequiresPresenter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 交易员详情页面
 */
@RequiresPresenter(TraderDetailPresenter.class)
public class TraderDetailActivity extends BaseToolbarActivity<TraderDetailPresenter> {

    protected Toolbar toolbar;

    protected AppCompatTextView toolbarTvCenter;

    protected AppCompatTextView toolbarTvRight;

    protected SmartRefreshLayout refreshLayout;

    protected AppCompatImageView headAciv;

    protected AppCompatTextView nameActv;

    protected RoundTextView sharingRtv;

    protected RecyclerView tagRv;
    private TagListAdapter tagListAdapter;

    protected AppCompatImageView shareAciv;

    protected AppCompatTextView quotesActv;

    protected AppCompatTextView totalProfitRateActv;

    protected AppCompatTextView followPeopleActv;

    protected AppCompatTextView followAmountActv;

    protected AppCompatTextView followPnlActv;

    protected SlidingTabLayout tabLayout;

    protected HackyViewPager hvp;

    /**
     * Visible only for statuses 0 and 1, set in showFollowButtonUI; unfollowBtnGroup is its
     * opposite and is shown for statuses 2 and 99.
     */
    protected Group followBtnGroup;

    protected SuperButton followSb;

    protected AppCompatTextView followActv;

    protected AppCompatImageView couponAciv;

    protected AppBarLayout appBarLayout;

    protected Group unfollowBtnGroup;

    protected SuperButton modifySb;

    protected SuperButton pauseSb;

    protected SuperButton unfollowSb;

    /**
     * Index of the current pager page, written by both the pager listener and the tab listener.
     */
    private int mPosition = 0;

    private CommonPagerAdapter commonPagerAdapter;
    private TraderDataStatisticsFragment traderDataStatisticsFragment;
    private TraderCurrentPositionListFragment traderCurrentPositionListFragment;
    private TraderHistoryTradeListFragment traderHistoryTradeListFragment;
    /**
     * The follow, modify and restart dialogs are kept in fields so the matching success handler
     * can dismiss them once the presenter reports success.
     */
    private FollowTraderDialog followTraderDialog;
    private FollowModifyAmountDialog followModifyAmountDialog;
    private FollowRestartDialog followRestartDialog;

    /**
     * Lets onResume skip its first call, because initView has already asked for the data at that
     * point.
     */
    private boolean firstResume = true;

    /**
     * Sent with every presenter request and passed to each data page. initView closes the screen
     * when the intent carries no value for it.
     */
    private String strategyId = "";
    /**
     * Latest successfully loaded detail. It stays null until the first good response, so the click
     * handlers that branch on it return early until then.
     */
    TraderDetailEntity detailEntity;
    /**
     * Count of coupons flagged available in the last coupon response. It is set back to 0 when
     * that response fails or has an empty list.
     */
    private int availableCouponCount = 0;

    /**
     * Copies the map into intent extras under the same keys and opens this screen. A null map
     * starts the screen with no extras, and initView then closes it again because "strategyId" is
     * missing.
     */
    public static void start(AppCompatActivity activity, Map<String, Object> stringObjectMap){
        Intent intent = new Intent(activity,TraderDetailActivity.class);
        if (stringObjectMap!=null){
            for (Map.Entry<String, Object> stringObjectEntry : stringObjectMap.entrySet()) {
                // Only String, Integer and Boolean values become extras. A value of any other
                // type, or a null value, is skipped without error.
                if (stringObjectEntry.getValue() instanceof String)
                    intent.putExtra(stringObjectEntry.getKey(),(String)stringObjectEntry.getValue());
                else if (stringObjectEntry.getValue() instanceof Integer)
                    intent.putExtra(stringObjectEntry.getKey(),(Integer)stringObjectEntry.getValue());
                else if (stringObjectEntry.getValue() instanceof Boolean)
                    intent.putExtra(stringObjectEntry.getKey(),(Boolean)stringObjectEntry.getValue());
            }
        }
        // The map should carry a non-empty String under "strategyId", or initView finishes the new
        // screen at once.
        activity.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_trader_detail;
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // getStringExtra returns null when the extra is absent; TextUtils.isEmpty treats that the
        // same as an empty id.
        if (getIntent()!=null)
            strategyId = getIntent().getStringExtra("strategyId");
        if (TextUtils.isEmpty(strategyId)) {
            // Returning right after finish() leaves every view field unbound and no listener or
            // RxBus subscription registered.
            finish();
            return;
        }

        appBarLayout = findViewById(R.id.trader_detail_include);
        toolbar = findViewById(R.id.toolbar);
        toolbarTvCenter = findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = findViewById(R.id.toolbar_tv_right);
        refreshLayout = findViewById(R.id.refresh_layout);
        headAciv = findViewById(R.id.head_aciv);
        nameActv = findViewById(R.id.name_actv);
        sharingRtv = findViewById(R.id.sharing_rtv);
        tagRv = findViewById(R.id.tag_rv);
        shareAciv = findViewById(R.id.share_aciv);
        quotesActv = findViewById(R.id.quotes_actv);
        totalProfitRateActv = findViewById(R.id.total_profit_rate_actv);
        followPeopleActv = findViewById(R.id.follow_people_actv);
        followAmountActv = findViewById(R.id.follow_amount_actv);
        followPnlActv = findViewById(R.id.follow_pnl_actv);
        tabLayout = findViewById(R.id.tab_layout);
        hvp = findViewById(R.id.hackyviewpager);
        followSb = findViewById(R.id.follow_sb);
        followActv = findViewById(R.id.follow_actv);
        couponAciv = findViewById(R.id.coupon_aciv);
        unfollowBtnGroup = findViewById(R.id.unfollow_btn_group);
        modifySb = findViewById(R.id.modify_sb);
        unfollowSb = findViewById(R.id.unfollow_sb);
        pauseSb = findViewById(R.id.pause_sb);
        followBtnGroup = findViewById(R.id.follow_btn_group);

        StatusBarUtil.setDarkMode(mContext);
        StatusBarUtil.setColor(mContext, getAppColor(R.color.theme),0);
        toolbar.setBackgroundColor(getAppColor(R.color.theme));
        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_dack));
        toolbarTvCenter.setTextColor(getAppColor(R.color.c_ffffff));
        toolbarTvCenter.setText(R.string.s_trader_detail);
        toolbarTvRight.setTextColor(getAppColor(R.color.c_ffffff));

        // The toolbar's right text works as a second follow entry point. What it does depends on
        // the same status mapping that showFollowButtonUI uses to label it.
        toolbarTvRight.setOnClickListener(new ClickProxy(v -> {
            if (detailEntity == null) return;
            // A user who is not following always gets 99. For example, getFollow() false with a
            // stored status of 1 still gives 99.
            int status = detailEntity.getFollow() ? detailEntity.getStatus() : 99 ;// 默认未跟单
            switch (status){
                // Statuses 0 and 1 open the follow detail screen, passing this strategyId and the
                // entity's uniqueCode.
                case 1:
                case 0:
                    Map<String, Object> stringObjectMap = new HashMap<>();
                    stringObjectMap.put("strategyId",strategyId);
                    stringObjectMap.put("uniqueCode", detailEntity.getUniqueCode());
                    FollowDetailActivity.start(mContext,stringObjectMap);
                    break;
                // For status 2, after the login check, the reminder from
                // showLastHasPosRemindDialog is shown instead of the follow dialog. This happens
                // only while the trader accepts new subscribers.
                case 2:
                    if (LoginHelperManager.isGoLogin(mContext)) {
                        if (detailEntity.getAcceptNewSubscribe()){
                            showLastHasPosRemindDialog();
                        }
                    }
                    break;
                case 99:

                    // Not following: the user must pass the login check and then the verification
                    // check before the follow dialog can open.
                    if (LoginHelperManager.isGoLogin(mContext)) {

                        UserInfoManager.checkVerified(mContext, SetManager.getOstatus(), new UserInfoManager.CheckVerifiedListener() {
                            @Override
                            public void onVerified() {
                                // Runs after the verification check, so the subscribe flag is read
                                // again from the current detailEntity at that moment.
                                if (detailEntity.getAcceptNewSubscribe()){
                                    showFollowDialog();
                                }
                            }

                            @Override
                            public boolean onChecking() {
                                return false;
                            }
                        });
                    }

                    break;
            }
        }));
        // Hidden until showFollowButtonUI sets its text from the loaded status.
        toolbarTvRight.setVisibility(View.GONE);

        RefreshManager.transparentOrangeHeaderBg(mContext,refreshLayout);
        // Pull-to-refresh reloads this screen and all three data pages. The spinner is closed
        // after a fixed 500 ms, not when the requests finish.
        refreshLayout.setOnRefreshListener(layout -> {
            refreshData();
            refreshChild();
            refreshLayout.postDelayed(() -> {
                refreshLayout.finishRefresh();
            }, 500);
        });

        tagListAdapter = new TagListAdapter();
        tagRv.setHasFixedSize(true);
        // With change animations off, tag updates from setNewData redraw in place instead of
        // cross-fading.
        if (tagRv.getItemAnimator() != null)
            ((SimpleItemAnimator) tagRv.getItemAnimator()).setSupportsChangeAnimations(false);
        // The divider is transparent and only adds d4_dip of spacing between tags.
        tagRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).sizeResId(R.dimen.d4_dip).colorResId(R.color.transparent).build());
        tagRv.setAdapter(tagListAdapter);

        // Sharing needs the statistics page, which supplies the chart bitmap and its statistics
        // entity. detailEntity is passed as it is, even if the detail has not loaded yet.
        shareAciv.setOnClickListener(new ClickProxy(v -> {
            if (traderDataStatisticsFragment != null) {
                TraderDetailShareDialog.create()
                                        .setBitmap(traderDataStatisticsFragment.getvalueBalanceBitmap())
                                        .setTraderDetailEntity(detailEntity)
                                        .setTraderStatisticsEntity(traderDataStatisticsFragment.getEntity())
                                        .showDialogFragment(getSupportFragmentManager());
            }
        }));

        initLanguageUI();

        hvp.setIsAnimation(true);
        hvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                mPosition = pos;
            }
        });

        // Tab taps and page swipes both update mPosition, so it follows the visible page whichever
        // way the user moves.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int pos) {
                mPosition = pos;
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // The fragment order must match the order of the titles array, because the adapter pairs
        // them by index.
        String[]allTitles = getResources().getStringArray(R.array.trader_detail_titles);
        Fragment[]allFragments = new Fragment[4];
        // Each assignment fills both the array slot and a field. The fields are what refreshChild
        // and the share button use later. The rule page keeps no field and is never refreshed.
        allFragments[0] = traderDataStatisticsFragment = TraderDataStatisticsFragment.newInstance(strategyId);
        allFragments[1] = traderCurrentPositionListFragment = TraderCurrentPositionListFragment.newInstance(strategyId);
        allFragments[2] = traderHistoryTradeListFragment = TraderHistoryTradeListFragment.newInstance(strategyId);
        allFragments[3] = TraderRuleFragment.newInstance();
        commonPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), allFragments,allTitles);
        // An offscreen limit equal to the page count keeps all pages alive. Switching tabs
        // therefore does not recreate them, and the fragment fields keep pointing at live pages.
        hvp.setOffscreenPageLimit(allTitles.length);
        hvp.setAdapter(commonPagerAdapter);
        tabLayout.setViewPager(hvp);

        // Same branches as the toolbar action for statuses 2 and 99. The followed statuses 0 and 1
        // match no case here and do nothing.
        followSb.setOnClickListener(new ClickProxy(v -> {
            if (detailEntity == null) return;
            int status = detailEntity.getFollow() ? detailEntity.getStatus() : 99 ;
            switch (status){
                case 2:
                    if (LoginHelperManager.isGoLogin(mContext)) {
                        if (detailEntity.getAcceptNewSubscribe()){
                            showLastHasPosRemindDialog();
                        }
                    }
                    break;
                case 99:
                    if (LoginHelperManager.isGoLogin(mContext)) {
                        UserInfoManager.checkVerified(mContext, SetManager.getOstatus(), new UserInfoManager.CheckVerifiedListener() {
                            @Override
                            public void onVerified() {
                                if (detailEntity.getAcceptNewSubscribe()){
                                    showFollowDialog();
                                }
                            }

                            @Override
                            public boolean onChecking() {
                                return false;
                            }
                        });
                    }

                    break;
            }
        }));

        // Status 1 first asks the presenter whether positions are open, using action 1; the answer
        // arrives in showHasPosEntity. Status 0 opens the restart dialog directly. Statuses 2 and
        // 99 do nothing.
        pauseSb.setOnClickListener(new ClickProxy(v -> {
            if (detailEntity == null) return;
            int status = detailEntity.getFollow() ? detailEntity.getStatus() : 99 ;
            switch (status){
                case 1:
                    getPresenter().requestJudgeHasPos(strategyId, 1);
                    break;
                case 0:
                    showRestartFollowDialog();
                    break;
            }
        }));

        // Stopping always starts with the position check using action 2. showHasPosEntity then
        // routes the answer to showStopFollowDialog.
        unfollowSb.setOnClickListener(new ClickProxy(v -> {
            if (detailEntity == null) return;
            getPresenter().requestJudgeHasPos(strategyId, 2);
        }));

        // No status check is made here; the modify dialog and its request need only strategyId.
        modifySb.setOnClickListener(new ClickProxy(v -> {
            showModifyDialog();
        }));

        // Only the "login", "logout" and "userstatus" strings trigger a full reload of this screen
        // and the data pages. Any other string on this tag is ignored.
        RxBus.getDefault().subscribe(this, "user_statue", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                if (TextUtils.equals(s,"login")||
                        TextUtils.equals(s,"logout")||
                        TextUtils.equals(s,"userstatus")){
                    refreshData();
                    refreshChild();
                }
            }
        });
        // Only the detail and coupon requests start here. The data pages are created with
        // strategyId and are not refreshed from this method.
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume comes right after initView's own refreshData, so it is skipped to avoid
        // duplicate requests. Later resumes reload the detail and coupons, but not the child
        // pages.
        if (firstResume){
            firstResume = false;
        }else {
            refreshData();
        }
    }

    private void initLanguageUI(){
        ViewGroup.LayoutParams layoutParams = tabLayout.getLayoutParams();
        // The tab strip is 44dp tall when SetManager reports Chinese and 60dp for any other
        // language.
        if (SetManager.isZh()){
            layoutParams.height = DensityUtil.dp2px(44f);
        }else{
            layoutParams.height = DensityUtil.dp2px(60f);
        }
        tabLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void refreshData() {
        getPresenter().requestGetTraderDetail(strategyId);
        getPresenter().requestCouponList();
    }

    /**
     * Each null check covers the case where initView returned before the pages were created.
     */
    private void refreshChild(){
        if (traderDataStatisticsFragment != null)
            traderDataStatisticsFragment.refreshData();
        if (traderCurrentPositionListFragment != null)
            traderCurrentPositionListFragment.refreshData();
        if (traderHistoryTradeListFragment != null)
            traderHistoryTradeListFragment.refreshData();
    }

    public void showTraderDetailEntity(BaseEntity<TraderDetailEntity> entity){
        // A failed response keeps the previous detailEntity and leaves the views as they were.
        if (!entity.isSuccess()) return;
        detailEntity = entity.getData();
        ImageLoader.displayImage(mContext, ConvertUtil.formatString(detailEntity.getHeadPic()),headAciv);
        nameActv.setText(detailEntity.getName());
        sharingRtv.setText(getString(R.string.s_profit_sharing_ratio_s,detailEntity.getSeparateProfit()));
        tagListAdapter.setNewData(detailEntity.getTags());
        // An empty description leaves quotesActv showing whatever it showed before.
        if (!TextUtils.isEmpty(detailEntity.getDescription())){
            SpannableString spannableString = new SpannableString(detailEntity.getDescription());
            // LeadingMarginSpan.Standard(28dp, 0) indents only the first line of the description
            // by 28dp; the following lines start at the margin.
            spannableString.setSpan(new LeadingMarginSpan.Standard(DensityUtil.dp2px(28f),0), 0, detailEntity.getDescription().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            quotesActv.setText(spannableString);
        }

        totalProfitRateActv.setText(detailEntity.getTotal_profit());
        // The "%" is removed before the value goes to getUpDownColor, so "12.5%" is passed as
        // "12.5". "0" is the fallback handed to formatString.
        totalProfitRateActv.setTextColor(SetManager.getUpDownColor(mContext,ConvertUtil.formatString(detailEntity.getTotal_profit(),"0").replace("%",""), R.color.text1));
        followPeopleActv.setText(detailEntity.getTotalFollowCount());
        followAmountActv.setText(ConvertUtil.converToKValue(detailEntity.getTotalInitialAmount()));
        followPnlActv.setText(ConvertUtil.converToKValue(detailEntity.getProfit_Follower()));
        followPnlActv.setTextColor(SetManager.getUpDownColor(mContext,ConvertUtil.formatString(detailEntity.getProfit_Follower(),"0"), R.color.text1));

        // The follow buttons depend on this entity and on availableCouponCount, which the coupon
        // response may have set earlier or may set later.
        showFollowButtonUI();
    }

    /**
     * Maps the follow status to button state. Statuses 0 and 1 show the followed controls.
     * Statuses 2 and 99 show the follow button. A followed entity with any other status value
     * matches no case and leaves the layout unchanged.
     */
    public void showFollowButtonUI(){
        if (detailEntity == null) return;
        int status = detailEntity.getFollow() ? detailEntity.getStatus() : 99 ;
        switch (status){
            case 1:
            case 0:
                unfollowBtnGroup.setVisibility(View.GONE);
                // The coupon icon is hidden for statuses 0 and 1 whatever the coupon count is.
                couponAciv.setVisibility(View.GONE);
                followBtnGroup.setVisibility(View.VISIBLE);

                toolbarTvRight.setText(R.string.s_follow_detail);
                toolbarTvRight.setVisibility(View.VISIBLE);

                // Status 0 gets the restart label on a theme-filled button, and status 1 gets the
                // pause label in theme-coloured text on a c1 fill. This matches pauseSb's click
                // handler, which restarts for 0 and pauses for 1.
                if (status == 0){
                    pauseSb.setText(R.string.s_restart_follow);
                    pauseSb.setTextColor(getAppColor(R.color.c_ffffff));
                    pauseSb.setShapeSolidColor(getAppColor(R.color.theme)).setUseShape();
                }else {
                    pauseSb.setText(R.string.s_pause_follow);
                    pauseSb.setTextColor(getAppColor(R.color.theme));
                    pauseSb.setShapeSolidColor(getAppColor(R.color.c1)).setUseShape();
                }
                break;
            case 99:
            case 2:
                unfollowBtnGroup.setVisibility(View.VISIBLE);
                followBtnGroup.setVisibility(View.GONE);

                // While subscriptions are accepted, the follow button is enabled and shows the
                // price through subZeroAndDot. The coupon icon shows only when at least one coupon
                // is available. Otherwise the button is disabled, drawn in theme_30, the toolbar
                // entry is hidden and the coupon icon is hidden.
                if (detailEntity.getAcceptNewSubscribe()){
                    toolbarTvRight.setText(R.string.s_follow);
                    toolbarTvRight.setVisibility(View.VISIBLE);
                    followSb.setEnabled(true);
                    followSb.setShapeSolidColor(getAppColor(R.color.theme)).setUseShape();
                    followActv.setText(getString(R.string.s_follow_price_pre_30, ConvertUtil.subZeroAndDot(detailEntity.getPrice())));
                    couponAciv.setVisibility(availableCouponCount>0?View.VISIBLE:View.GONE);
                } else {
                    toolbarTvRight.setText("");
                    toolbarTvRight.setVisibility(View.GONE);
                    followSb.setEnabled(false);
                    followSb.setShapeSolidColor(getAppColor(R.color.theme_30)).setUseShape();
                    followActv.setText(R.string.s_no_supprot_follow);
                    couponAciv.setVisibility(View.GONE);
                }
                break;
        }
    }

    public void showStartFollowEntity(BaseEntity<Object> objectBaseEntity){
        if (objectBaseEntity.isSuccess()) {
            // The follow dialog is dismissed only on success and only if it is showing. On failure
            // it stays open so the user can submit again.
            if (followTraderDialog != null && followTraderDialog.isVisible())
                followTraderDialog.dismiss();

            BlackToastDialog.create()
                        .setIconRes(R.mipmap.successful_transfer)
                        .setTitle(getString(R.string.s_follow_success))
                        .showDialogFragment(getSupportFragmentManager());

            // Reloads the detail, coupons and data pages after a successful follow, so the button
            // state and the position lists reflect the new follow.
            refreshData();
            refreshChild();
        } else {
            BlackToastDialog.create()
                        .setIconRes(R.mipmap.fail_transfer)
                        .setTitle(getString(R.string.s_follow_fail))
                        .showDialogFragment(getSupportFragmentManager());
        }
    }

    public void showModifyFollowEntity(BaseEntity<Object> objectBaseEntity){
        if (objectBaseEntity.isSuccess()) {
            // The modify dialog likewise stays open when the change fails.
            if (followModifyAmountDialog != null && followModifyAmountDialog.isVisible())
                followModifyAmountDialog.dismiss();

            BlackToastDialog.create()
                        .setIconRes(R.mipmap.successful_transfer)
                        .setTitle(getString(R.string.s_modify_follow_success))
                        .showDialogFragment(getSupportFragmentManager());

            refreshData();
            refreshChild();
        } else {
            BlackToastDialog.create()
                        .setIconRes(R.mipmap.fail_transfer)
                        .setTitle(getString(R.string.s_modify_follow_fail))
                        .showDialogFragment(getSupportFragmentManager());
        }
    }


    public void showHasPosEntity(BaseEntity<FollowHasPosEntity> objectBaseEntity, int action){
        // A failed check counts as having no open position. For example, action 1 with a failed
        // response leads to the plain pause confirmation instead of the position-handling dialog.
        boolean hasPos = objectBaseEntity.isSuccess() && objectBaseEntity.getData().isHasPos();
        // action 1 = pause, otherwise stop
        if (action == 1){
            showPauseFollowDialog(hasPos);
        } else {
            showStopFollowDialog(hasPos);
        }
    }

    public void showPauseFollowEntity(BaseEntity<Object> objectBaseEntity){
        // No dialog to dismiss here, because the pause confirmation dialogs dismiss themselves
        // before sending the request.
        if (objectBaseEntity.isSuccess()) {
            BlackToastDialog.create()
                        .setIconRes(R.mipmap.successful_transfer)
                        .setTitle(getString(R.string.s_pause_follow_success))
                        .showDialogFragment(getSupportFragmentManager());

            refreshData();
            refreshChild();
        } else {
            BlackToastDialog.create()
                        .setIconRes(R.mipmap.fail_transfer)
                        .setTitle(getString(R.string.s_pause_follow_fail))
                        .showDialogFragment(getSupportFragmentManager());
        }
    }

    public void showRelieveFollowEntity(BaseEntity<Object> objectBaseEntity){
        // The stop confirmation dismisses itself before the request, so success only needs the
        // toast and a full reload.
        if (objectBaseEntity.isSuccess()) {
            BlackToastDialog.create()
                        .setIconRes(R.mipmap.successful_transfer)
                        .setTitle(getString(R.string.s_cancel_follow_success))
                        .showDialogFragment(getSupportFragmentManager());

            refreshData();
            refreshChild();
        } else {
            BlackToastDialog.create()
                    .setIconRes(R.mipmap.fail_transfer)
                    .setTitle(getString(R.string.s_cancel_follow_fail))
                    .showDialogFragment(getSupportFragmentManager());
        }
    }

    public void showRestartFollowEntity(BaseEntity<Object> objectBaseEntity){
        if(objectBaseEntity.isSuccess()){
            // The restart dialog stays open on failure, like the follow and modify dialogs.
            if (followRestartDialog != null && followRestartDialog.isVisible())
                followRestartDialog.dismiss();

            BlackToastDialog.create()
                        .setIconRes(R.mipmap.successful_transfer)
                        .setTitle(getString(R.string.s_restart_follow_success))
                        .showDialogFragment(getSupportFragmentManager());

            refreshData();
            refreshChild();
        } else {
            BlackToastDialog.create()
                        .setIconRes(R.mipmap.fail_transfer)
                        .setTitle(getString(R.string.s_restart_follow_fail))
                        .showDialogFragment(getSupportFragmentManager());
        }
    }

    /**
     * Maps a request id to the same failure toast its result handler shows: 222 follow, 224
     * modify, 227 stop and 228 restart. Any other id does nothing.
     */
    public void showError(int requestId){
        switch (requestId){
            case 222:
                BlackToastDialog.create()
                            .setIconRes(R.mipmap.fail_transfer)
                            .setTitle(getString(R.string.s_follow_fail))
                            .showDialogFragment(getSupportFragmentManager());
                break;
            case 224:
                BlackToastDialog.create()
                            .setIconRes(R.mipmap.fail_transfer)
                            .setTitle(getString(R.string.s_modify_follow_fail))
                            .showDialogFragment(getSupportFragmentManager());
                break;
            case 227:
                BlackToastDialog.create()
                            .setIconRes(R.mipmap.fail_transfer)
                            .setTitle(getString(R.string.s_cancel_follow_fail))
                            .showDialogFragment(getSupportFragmentManager());
                break;
            case 228:
                BlackToastDialog.create()
                            .setIconRes(R.mipmap.fail_transfer)
                            .setTitle(getString(R.string.s_restart_follow_fail))
                            .showDialogFragment(getSupportFragmentManager());
                break;
            case 243:
                // Id 243 is also raised by showCouponListEntity itself when the coupon list is
                // empty or failed. Both paths clear the count and redraw the follow buttons.
                availableCouponCount = 0;
                showFollowButtonUI();
                break;

        }
    }

    public void showCouponListEntity(BaseEntity<CouponListEntity> entity){
        // A failed response, a null list and an empty list are all treated the same way, as zero
        // available coupons.
        if (!entity.isSuccess() || entity.getData().getList() == null || entity.getData().getList().size() == 0) {
            showError(243);
            return;
        }
        List<CouponListEntity.CouponInfoEntity>list = entity.getData().getList();
        int availableCount = 0;
        // Counts only coupons flagged available. For example, three coupons with two flagged give
        // availableCouponCount 2, which shows the coupon icon while the user can follow.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isAvailable()){
                availableCount++;
            }
        }
        availableCouponCount = availableCount;
        showFollowButtonUI();
    }


    /*
    跟单弹窗
     */
    final void showFollowDialog(){
        // The dialog receives the current coupon count. Its callback passes the chosen coupon,
        // followAll flag and amounts straight to requestStartFollow, and the result comes back in
        // showStartFollowEntity.
        followTraderDialog = FollowTraderDialog.create()
                            .setStrategyId(strategyId)
                            .setAvailableCouponCount(availableCouponCount)
                            .setOnFollowClickListener((coupon, followAll, copyAmount, lossAmount) -> getPresenter().requestStartFollow(strategyId, coupon, followAll, copyAmount, lossAmount));

       followTraderDialog.showDialogFragment(getSupportFragmentManager());
    }

    private void showModifyDialog(){
        // The callback's amounts go to requestModifyFollow, and showModifyFollowEntity dismisses
        // this dialog when the change succeeds.
        followModifyAmountDialog = FollowModifyAmountDialog.create()
                                    .setStrategyId(strategyId)
                                    .setOnFollowSetClickListener((copyAmount, lossAmount) -> getPresenter().requestModifyFollow(strategyId, copyAmount, lossAmount));

        followModifyAmountDialog.showDialogFragment(getSupportFragmentManager());
    }

    private void showPauseFollowDialog(boolean hasPos){
        // With open positions, the user picks how they are handled before pausing. Without
        // positions, a plain confirm and cancel dialog is enough.
        if (hasPos){
            FollowHandlePosDialog.create()
                    .setTips(getString(R.string.s_pause_select_follow_pos_handle_tips))
                    .setConfirmText(getString(R.string.s_confirm_pause_follow))
                    .setOnFollowHandleClickListener((fragment, selectType) -> {
                        fragment.dismiss();
                        // selectType 2 sends true and any other choice sends false. The
                        // no-position branch below always sends true.
                        getPresenter().requestPauseFollow(strategyId, selectType == 2);
                    })
                    .showDialogFragment(getSupportFragmentManager());
        } else {
            ContentPNDialog.create()
                    .setContent(getString(R.string.s_sure_to_pause_follow))
                    .setPositiveText(getString(R.string.s_confirm))
                    .setNegatvieText(getString(R.string.s_cancel))
                    .setOnDialogClickListener(new OnDialogClickListener() {
                        @Override
                        public void onPositiveClick(DialogFragment fragment) {
                            fragment.dismiss();
                            getPresenter().requestPauseFollow(strategyId, true);
                        }

                        @Override
                        public void onNegativeClick(DialogFragment fragment) {
                            fragment.dismiss();
                        }
                    })
                    .showDialogFragment(getSupportFragmentManager());
        }
    }


    /**
     * With open positions, stopping takes two steps: pick the position handling, then confirm.
     * Without positions, only the confirmation appears, with isFollowClose true.
     */
    private void showStopFollowDialog(boolean hasPos){
        if (hasPos){
            FollowHandlePosDialog.create()
                    .setTips(getString(R.string.s_stop_select_follow_pos_handle_tips))
                    .setConfirmText(getString(R.string.s_confirm_stop_follow))
                    .setOnFollowHandleClickListener((fragment, selectType) -> {
                        fragment.dismiss();
                        // selectType 2 becomes isFollowClose true, and any other choice false. The
                        // request waits until the second dialog is confirmed.
                        showConfirmStopFollowDialog(selectType == 2);
                    })
                    .showDialogFragment(getSupportFragmentManager());
        } else {
            showConfirmStopFollowDialog(true);
        }
    }

    private void showConfirmStopFollowDialog(boolean isFollowClose){
        // Cancelling this dialog only closes it, and no request is sent.
        RemindTitleContentPNDialog.create()
                .setTitle(getString(R.string.s_sure_to_stop_follow))
                .setContent(getString(R.string.s_stop_follow_remind_tips))
                .setPositiveText(getString(R.string.s_confirm))
                .setNegatvieText(getString(R.string.s_cancel))
                .setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onPositiveClick(DialogFragment fragment) {
                        fragment.dismiss();
                        getPresenter().requestRelieveFollow(strategyId, isFollowClose);
                    }

                    @Override
                    public void onNegativeClick(DialogFragment fragment) {
                        fragment.dismiss();
                    }
                })
                .showDialogFragment(getSupportFragmentManager());
    }

    private void showRestartFollowDialog(){
        // The callback's amounts go to requestRestartFollow, and showRestartFollowEntity dismisses
        // this dialog on success.
        followRestartDialog = FollowRestartDialog.create()
                            .setStrategyId(strategyId)
                            .setOnFollowRestartClickListener((copyAmount, lossAmount) -> getPresenter().requestRestartFollow(strategyId, copyAmount, lossAmount));

        followRestartDialog.showDialogFragment(getSupportFragmentManager());
    }

    private void showLastHasPosRemindDialog(){
        // The positive button leaves for the positions view, while the negative "ok" button only
        // closes the dialog.
        ContentPNDialog.create()
                .setContent(getString(R.string.s_last_follow_has_pos_tips))
                .setPositiveText(getString(R.string.s_view_positions))
                .setNegatvieText(getString(R.string.s_ok))
                .setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onPositiveClick(DialogFragment fragment) {
                        fragment.dismiss();
                        Map<String, Object> param = new HashMap<>();
                        // Opens MainActivity with index 3. The RxBus post that follows carries the
                        // "event_order_position_follow" value to subscribers of "tag_trade".
                        param.put("index",3);
                        MainActivity.startForPush(mContext,param);
                        RxBus.getDefault().post("event_order_position_follow","tag_trade");
                    }

                    @Override
                    public void onNegativeClick(DialogFragment fragment) {
                        fragment.dismiss();
                    }
                })
                .showDialogFragment(getSupportFragmentManager());
    }

    /**
     * Public so that other code can turn page swiping on or off. It writes straight to the pager
     * and does not change mPosition.
     */
    public void setViewPagerScrollable(boolean isScrollable) {
        hvp.setIsScrollable(isScrollable);
    }
}
