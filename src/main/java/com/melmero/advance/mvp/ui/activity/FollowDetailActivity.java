/*
 * Shows the detail screen for one follow record, keyed by the strategyId and uniqueCode passed in
 * the launching intent. It asks the presenter for the trader's detail and the follow's detail, and
 * fills the header from the results. It also hosts a four-page pager of list fragments. Button
 * taps open dialogs, and those dialogs send modify, pause, stop, restart or stop-loss requests to
 * the presenter, whose public show* callbacks report back here. Those callbacks store detailEntity
 * and followDataEntity, which later clicks and dialogs read. initView must read the extras before
 * it loads anything, and onResume reloads on every return except the first.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.melmero.advance.R;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.FollowDetailEntity;
import com.melmero.advance.mvp.model.entity.FollowHasPosEntity;
import com.melmero.advance.mvp.model.entity.TraderDetailEntity;
import com.melmero.advance.mvp.model.entity.TraderStatisticsEntity;
import com.melmero.advance.mvp.presenter.FollowDetailPresenter;
import com.melmero.advance.mvp.ui.adapter.CommonPagerAdapter;
import com.melmero.advance.mvp.ui.adapter.TagListAdapter;
import com.melmero.advance.mvp.ui.dialog.BlackToastDialog;
import com.melmero.advance.mvp.ui.dialog.ContentPNDialog;
import com.melmero.advance.mvp.ui.dialog.FollowDetailShareDialog;
import com.melmero.advance.mvp.ui.dialog.FollowHandlePosDialog;
import com.melmero.advance.mvp.ui.dialog.FollowModifyAmountDialog;
import com.melmero.advance.mvp.ui.dialog.FollowRestartDialog;
import com.melmero.advance.mvp.ui.dialog.FollowSetStopLossDialog;
import com.melmero.advance.mvp.ui.dialog.OnDialogClickListener;
import com.melmero.advance.mvp.ui.dialog.RemindTitleContentPNDialog;
import com.melmero.advance.mvp.ui.fragment.FollowClosePositionListFragment;
import com.melmero.advance.mvp.ui.fragment.FollowDetailFundsBillListFragment;
import com.melmero.advance.mvp.ui.fragment.FollowPositionListFragment;
import com.melmero.advance.mvp.ui.fragment.TraderRuleFragment;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.glide.ImageLoader;
import com.module.common.util.ConvertUtil;
import com.module.common.util.StatusBarUtil;
import com.module.common.view.HackyViewPager;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.common.widget.superview.CircleImageView;
import com.module.common.widget.superview.SuperButton;
import com.module.common.widget.tablayout.SlidingTabLayout;
import com.module.common.widget.tablayout.listener.OnTabSelectListener;
import com.module.mvp.factory.RequiresPresenter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.HashMap;
import java.util.Map;

/**
 * 跟单详情
 */
@RequiresPresenter(FollowDetailPresenter.class)
public class FollowDetailActivity extends BaseToolbarActivity<FollowDetailPresenter> {

    /**
     * Pull-to-refresh container; it also serves as the handler for the delayed finishRefresh and
     * for the delayed navigation after a successful unfollow.
     */
    protected SmartRefreshLayout refreshLayout;

    protected Toolbar toolbar;

    /**
     * Center toolbar title, set to the follow-detail string in initView.
     */
    protected AppCompatTextView toolbarTvCenter;

    /**
     * Right toolbar item showing the share icon; a tap starts the trader-statistics request that
     * leads to the share dialog.
     */
    protected AppCompatTextView toolbarTvRight;

    protected CircleImageView headAciv;

    protected AppCompatTextView nameActv;

    protected RecyclerView tagRv;

    protected AppCompatTextView startTimeActv;

    /**
     * Paused marker, made visible only when the trader detail reports status 0 for an active
     * follow.
     */
    protected AppCompatImageView pauseAciv;

    /**
     * Header area; a tap opens TraderDetailActivity for the same strategyId.
     */
    protected View topV;

    /**
     * Floating profit/loss text; pnlChange sets both its value and its color.
     */
    protected AppCompatTextView floatingPnlActv;

    protected AppCompatTextView marginActv;

    protected AppCompatTextView marginRateActv;

    protected AppCompatTextView followAmountActv;

    protected AppCompatTextView balanceActv;

    protected AppCompatTextView profitSharingRatioActv;

    protected AppCompatTextView cumulativeIncomeActv;

    protected AppCompatTextView profitRateActv;

    /**
     * Shows the closing rate with every "-" removed, e.g. "-20" shows as "20".
     */
    protected AppCompatTextView stopLossActv;

    /**
     * Tapping this title opens the stop-loss dialog.
     */
    protected AppCompatTextView stopLossTitleActv;

    protected SlidingTabLayout tabLayout;

    /**
     * Pager holding the position, closed-position, funds-bill and rule fragments, linked to
     * tabLayout.
     */
    protected HackyViewPager hvp;

    protected SuperButton modifySb;

    protected SuperButton unfollowSb;

    /**
     * Its label and colors switch between restart and pause in showTraderDetailEntity; its click
     * handler branches on the same status.
     */
    protected SuperButton pauseSb;


    /**
     * Kept so showModifyFollowEntity can dismiss it after a successful request; replaced each time
     * showModifyDialog runs.
     */
    private FollowModifyAmountDialog followModifyAmountDialog;
    /**
     * Kept so showSetClosingRateEntity can dismiss it on success.
     */
    private FollowSetStopLossDialog followSetStopLossDialog;
    /**
     * Kept so showRestartFollowEntity can dismiss it on success.
     */
    private FollowRestartDialog followRestartDialog;
    /**
     * Index of the selected page, updated by both the pager and tab listeners;
     * showFollowDetailEntity reads it to decide whether to update the floating P&L.
     */
    private int mPosition = 0;
    /**
     * Required id, read from the "strategyId" extra; used for trader detail, pause, stop, restart,
     * modify and stop-loss requests.
     */
    private String strategyId = "";
    /**
     * Required id, read from the "uniqueCode" extra; used for the follow detail request and by
     * three of the fragments.
     */
    private String uniqueCode = "";
    /**
     * Inner data of the last successful follow detail; null until then, in which case the
     * stop-loss dialog opens without a prefilled rate.
     */
    private FollowDetailEntity.DataEntity followDataEntity;
    /**
     * Whole follow detail response, handed to the share dialog; null until the first success.
     */
    private FollowDetailEntity followDetailEntity;
    private TagListAdapter tagListAdapter;
    /**
     * Last successful trader detail; while it is null, the pause and unfollow buttons do nothing.
     */
    private TraderDetailEntity detailEntity;
    /**
     * Lets the first onResume skip reloading, since initView has just called refreshData.
     */
    private boolean firstResume = true;
    /**
     * When the "addFund" extra is true, the modify dialog opens once, on the first resume.
     */
    private boolean addFund = false;

    /**
     * The three list fragments are kept so that refreshChild can reload them; the rule fragment is
     * not kept.
     */
    private FollowPositionListFragment followPositionListFragment;
    private FollowClosePositionListFragment followClosePositionListFragment;
    private FollowDetailFundsBillListFragment followDetailFundsBillListFragment;


    /**
     * Copies only String, Integer and Boolean values from params into intent extras; values of any
     * other type are dropped. Example: {"strategyId":"s1","uniqueCode":"u1","addFund":true}
     * becomes three extras that initView reads back. A null map starts the screen with no extras,
     * so it finishes at once.
     */
    public static void start(AppCompatActivity mContext, Map<String, Object> params) {
        Intent intent = new Intent(mContext, FollowDetailActivity.class);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() instanceof String) {
                    intent.putExtra(entry.getKey(), (String) entry.getValue());
                } else if (entry.getValue() instanceof Integer) {
                    intent.putExtra(entry.getKey(), (int) entry.getValue());
                } else if (entry.getValue() instanceof Boolean) {
                    intent.putExtra(entry.getKey(), (Boolean) entry.getValue());
                }
            }
        }
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow_detail;
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // An extra that is absent is read back as null for the two ids and false for addFund.
        if (getIntent() != null) {
            strategyId = getIntent().getStringExtra("strategyId");
            uniqueCode = getIntent().getStringExtra("uniqueCode");
            addFund = getIntent().getBooleanExtra("addFund", false);
        }

        // Both ids are required for every request; if either is null or empty, the screen closes
        // before any view is looked up.
        if (TextUtils.isEmpty(strategyId) || TextUtils.isEmpty(uniqueCode)) {
            finish();
            return;
        }

        refreshLayout = findViewById(R.id.refresh_layout);
        toolbar = findViewById(R.id.toolbar);
        toolbarTvCenter = findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = findViewById(R.id.toolbar_tv_right);
        headAciv = findViewById(R.id.head_aciv);
        nameActv = findViewById(R.id.name_actv);
        tagRv = findViewById(R.id.tag_rv);
        startTimeActv = findViewById(R.id.start_time_actv);
        pauseAciv = findViewById(R.id.pause_aciv);
        topV = findViewById(R.id.top_v);
        floatingPnlActv = findViewById(R.id.floating_pnl_actv);
        marginActv = findViewById(R.id.margin_actv);
        marginRateActv = findViewById(R.id.margin_rate_actv);
        followAmountActv = findViewById(R.id.follow_amount_actv);
        balanceActv = findViewById(R.id.balance_actv);
        profitSharingRatioActv = findViewById(R.id.profit_sharing_ratio_actv);
        cumulativeIncomeActv = findViewById(R.id.cumulative_income_actv);
        profitRateActv = findViewById(R.id.profit_rate_actv);
        stopLossActv = findViewById(R.id.stop_loss_actv);
        stopLossTitleActv = findViewById(R.id.stop_loss_title_actv);
        tabLayout = findViewById(R.id.tab_layout);
        hvp = findViewById(R.id.hackyviewpager);
        modifySb = findViewById(R.id.modify_sb);
        unfollowSb = findViewById(R.id.unfollow_sb);
        pauseSb = findViewById(R.id.pause_sb);

        // Dark status bar and theme-colored bar and toolbar, to match the white title and
        // dark-variant icons set below.
        StatusBarUtil.setDarkMode(mContext);
        StatusBarUtil.setColor(mContext, getAppColor(R.color.theme), 0);
        toolbar.setBackgroundColor(getAppColor(R.color.theme));
        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_dack));
        toolbarTvCenter.setTextColor(getAppColor(R.color.c_ffffff));
        toolbarTvCenter.setText(R.string.s_follow_detail);
        toolbarTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.navbar_icon_share_dack, 0);
        // The share dialog does not open here; it opens in showTraderStatisticsEntity once the
        // statistics request succeeds.
        toolbarTvRight.setOnClickListener(new ClickProxy(v -> {
            getPresenter().requestTraderStatistics(strategyId);
        }));

        //下拉刷新
        RefreshManager.transparentOrangeHeaderBg(mContext, refreshLayout);
        // Reloads the header data and the three list fragments, then hides the spinner after 500
        // ms whether or not the requests have finished.
        refreshLayout.setOnRefreshListener(v -> {
            refreshData();
            refreshChild();
            refreshLayout.postDelayed(() -> refreshLayout.finishRefresh(), 500L);
        });

        // Tag adapter, filled by setNewData from each successful trader detail.
        tagListAdapter = new TagListAdapter();
        tagRv.setHasFixedSize(true);
        // Turns off change animations so that replacing the tag list on each refresh does not
        // animate existing items.
        if (tagRv.getItemAnimator() != null) {
            ((SimpleItemAnimator) tagRv.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // Transparent 4dp divider, used only for spacing between tags.
        tagRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .sizeResId(R.dimen.d4_dip)
                .colorResId(R.color.transparent)
                .build());
        tagRv.setAdapter(tagListAdapter);

        topV.setOnClickListener(new ClickProxy(v -> {
            Map<String, Object> map = new HashMap<>();
            map.put("strategyId", strategyId);
            TraderDetailActivity.start(mContext, map);
        }));

        stopLossTitleActv.setOnClickListener(new ClickProxy(v -> showSetStopLossDialog()));

        // Maps "not following" to 99, which matches neither case, so the tap does nothing.
        // Example: follow true and status 1 asks the presenter, with action 1, whether positions
        // exist, and the answer comes back in showHasPosEntity; follow true and status 0 opens the
        // restart dialog.
        pauseSb.setOnClickListener(new ClickProxy(v -> {
            if (detailEntity == null) return;
            int status = detailEntity.getFollow() ? detailEntity.getStatus() : 99;
            switch (status) {
                case 0:
                    showRestartFollowDialog();
                    break;
                case 1:
                    getPresenter().requestJudgeHasPos(strategyId, 1);
                    break;
            }
        }));

        unfollowSb.setOnClickListener(new ClickProxy(v -> {
            if (detailEntity == null) return;
            // Action 2 tells showHasPosEntity to take the stop-follow path instead of pause.
            getPresenter().requestJudgeHasPos(strategyId, 2);
        }));


        modifySb.setOnClickListener(new ClickProxy(v -> showModifyDialog()));

        // Sets the tab height before the tabs are bound to the pager.
        initLanguageUI();

        hvp.setIsAnimation(true);
        // Only onPageSelected matters; it keeps mPosition in step with swipes.
        hvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        // Keeps mPosition in step with tab taps as well as swipes.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mPosition = position;
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Titles and fragments are paired by index, so their order must match: positions, closed
        // positions, funds bill, rules.
        String[] titles = getResources().getStringArray(R.array.follow_detail_titles);
        Fragment[] fragments = {
                followPositionListFragment = FollowPositionListFragment.newInstanceForDetail(uniqueCode, strategyId),
                followClosePositionListFragment = FollowClosePositionListFragment.newInstanceForFollowDetail(uniqueCode),
                followDetailFundsBillListFragment = FollowDetailFundsBillListFragment.newInstance(uniqueCode),
                TraderRuleFragment.newInstance()
        };
        commonPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // Keeps as many pages alive as there are titles, so switching tabs does not destroy any
        // page.
        hvp.setOffscreenPageLimit(titles.length);
        hvp.setAdapter(commonPagerAdapter);
        tabLayout.setViewPager(hvp);
        // First load of the header data; the fragments load themselves.
        refreshData();
    }

    /**
     * Holds the pager adapter created in initView.
     */
    private CommonPagerAdapter commonPagerAdapter;

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only handles the addFund request; every later resume, such as returning
        // from another screen or dialog activity, reloads the header.
        if (firstResume) {
            firstResume = false;
            if (addFund) {
                addFund = false;
                showModifyDialog();
            }
        } else {
            refreshData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the presenter's ongoing requests while the screen is not in front; the next
        // onResume reloads through refreshData.
        FollowDetailPresenter detailPresenter = getPresenter();
        detailPresenter.stopRequest();
    }

    /**
     * Sets the tab bar to 44dp for Chinese and to 60dp for any other language.
     */
    private void initLanguageUI() {
        ViewGroup.LayoutParams layoutParams = tabLayout.getLayoutParams();
        if (SetManager.isZh()) {
            layoutParams.height = DensityUtil.dp2px(44);
        } else {
            layoutParams.height = DensityUtil.dp2px(60);
        }
        tabLayout.setLayoutParams(layoutParams);
    }

    /**
     * Sends two independent requests: the trader detail answers in showTraderDetailEntity and the
     * follow detail in showFollowDetailEntity. Neither handler depends on the other arriving
     * first.
     */
    @Override
    public void refreshData() {
        getPresenter().requestGetTraderDetail(strategyId);
        getPresenter().requestGetFollowDetail(uniqueCode);
    }

    /**
     * Each field is checked for null before use; all three are set in initView before any refresh
     * can run.
     */
    private void refreshChild() {
        if (followPositionListFragment != null) {
            followPositionListFragment.refreshData();
        }
        if (followClosePositionListFragment != null) {
            followClosePositionListFragment.refreshData();
        }
        if (followDetailFundsBillListFragment != null) {
            followDetailFundsBillListFragment.refreshData();
        }
    }

    /**
     * Ignores failed responses, so the header keeps its previous values. On success it fills
     * avatar, name, tags and profit-sharing ratio, then, for an active follow, sets the
     * pause/restart button from the status.
     */
    public void showTraderDetailEntity(BaseEntity<TraderDetailEntity> baseEntity) {
        if (!baseEntity.isSuccess()) return;
        detailEntity = baseEntity.getData();
        ImageLoader.displayImage(mContext, ConvertUtil.formatString(detailEntity.getHeadPic()), headAciv);
        nameActv.setText(baseEntity.getData().getName());
        tagListAdapter.setNewData(detailEntity.getTags());
        profitSharingRatioActv.setText(detailEntity.getSeparateProfit());
        // When follow is false, only the header fields above change and the screen stays open.
        if (detailEntity.getFollow()) {
            switch (detailEntity.getStatus()) {
                // Status 0: paused, so the marker shows and the button offers restart in white on
                // the theme color.
                case 0:
                    pauseAciv.setVisibility(View.VISIBLE);
                    pauseSb.setText(R.string.s_restart_follow);
                    pauseSb.setTextColor(getAppColor(R.color.c_ffffff));
                    pauseSb.setShapeSolidColor(getAppColor(R.color.theme)).setUseShape();
                    break;
                // Status 1: running, so the marker hides and the button offers pause in theme
                // color on c1.
                case 1:
                    pauseAciv.setVisibility(View.GONE);
                    pauseSb.setText(R.string.s_pause_follow);
                    pauseSb.setTextColor(getAppColor(R.color.theme));
                    pauseSb.setShapeSolidColor(getAppColor(R.color.c1)).setUseShape();
                    break;
                case 2:
                case 99://当前策略已取消跟单，关闭该页面
                    finish();
                    break;
            }
        }
    }

    /**
     * Ignores failed responses. On success it stores both the full response and its inner data,
     * then fills margin, margin rate, balance, closed profit, initial amount, profit rate, closing
     * rate and the first follow date.
     */
    public void showFollowDetailEntity(BaseEntity<FollowDetailEntity> baseEntity) {
        if (!baseEntity.isSuccess()) return;
        followDetailEntity = baseEntity.getData();
        followDataEntity = baseEntity.getData().getData();
        marginActv.setText(followDataEntity.getMargin());
        marginRateActv.setText(followDataEntity.getMarginRate());
        balanceActv.setText(followDataEntity.getBalance());
        cumulativeIncomeActv.setText(followDataEntity.getCloseProfit());
        followAmountActv.setText(followDataEntity.getInitialAmount());
        profitRateActv.setText(followDataEntity.getProfitRate());
        stopLossActv.setText(followDataEntity.getClosingRate().replace("-", ""));
        // While the first page is selected, this method leaves the floating P&L text untouched; on
        // any other page it writes dynamicProfit into it.
        if (mPosition != 0) {
            pnlChange(followDataEntity.getDynamicProfit());
        }
        FollowDetailEntity.InfoEntity infoEntity = baseEntity.getData().getInfo();
        startTimeActv.setText(infoEntity.getFirstFollowDate());
    }

    /**
     * The color comes from SetManager.getUpDownColor for the given text, with text1 as the
     * fallback color it receives.
     */
    public void pnlChange(String pnl) {

        floatingPnlActv.setText(pnl);
        floatingPnlActv.setTextColor(SetManager.getUpDownColor(mContext, pnl, R.color.text1));
    }

    /**
     * On success, closes the modify dialog if it is still showing, shows a success toast and
     * reloads the header and lists. On failure, only a failure toast shows and the dialog stays
     * open for another try.
     */
    public void showModifyFollowEntity(BaseEntity<Object> baseEntity) {
        if (baseEntity.isSuccess()) {
            if (followModifyAmountDialog != null && followModifyAmountDialog.isVisible()) {
                followModifyAmountDialog.dismiss();
            }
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

    /**
     * A failed check counts as "no positions". Example: action 1 with a successful response where
     * hasPos is true opens the pause dialog that asks how to handle positions; any other action
     * goes to the stop path.
     */
    public void showHasPosEntity(BaseEntity<FollowHasPosEntity> baseEntity, int action) {
        boolean hasPos = baseEntity.isSuccess() && baseEntity.getData().isHasPos();
        if (action == 1) {
            showPauseFollowDialog(hasPos);
        } else {
            showStopFollowDialog(hasPos);
        }
    }


    /**
     * On success, shows a toast and reloads, so that showTraderDetailEntity switches the button to
     * restart.
     */
    public void showPauseFollowEntity(BaseEntity<Object> baseEntity) {
        if (baseEntity.isSuccess()) {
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


    /**
     * On success, shows a toast, waits one second so it can be seen, then opens
     * HistoryFollowDetailActivity with the same uniqueCode and closes this screen.
     */
    public void showRelieveFollowEntity(BaseEntity<Object> baseEntity) {
        if (baseEntity.isSuccess()) {
            BlackToastDialog.create()
                    .setIconRes(R.mipmap.successful_transfer)
                    .setTitle(getString(R.string.s_cancel_follow_success))
                    .showDialogFragment(getSupportFragmentManager());
            //关闭
            refreshLayout.postDelayed(() -> {
                Map<String, Object> map = new HashMap<>();
                map.put("uniqueCode", uniqueCode);
                HistoryFollowDetailActivity.start(mContext, map);
                finish();
            }, 1000l);
        } else {
            BlackToastDialog.create()
                    .setIconRes(R.mipmap.fail_transfer)
                    .setTitle(getString(R.string.s_cancel_follow_fail))
                    .showDialogFragment(getSupportFragmentManager());
        }
    }


    /**
     * On success, closes the restart dialog if visible, shows a toast and reloads, so the button
     * returns to pause.
     */
    public void showRestartFollowEntity(BaseEntity<Object> baseEntity) {
        if (baseEntity.isSuccess()) {
            if (followRestartDialog != null && followRestartDialog.isVisible()) {
                followRestartDialog.dismiss();
            }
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
     * On success, closes the stop-loss dialog if visible, shows a toast and reloads, so
     * stopLossActv shows the new rate.
     */
    public void showSetClosingRateEntity(BaseEntity<Object> baseEntity) {
        if (baseEntity.isSuccess()) {
            if (followSetStopLossDialog != null && followSetStopLossDialog.isVisible()) {
                followSetStopLossDialog.dismiss();
            }
            BlackToastDialog.create()
                    .setIconRes(R.mipmap.successful_transfer)
                    .setTitle(getString(R.string.s_set_success))
                    .showDialogFragment(getSupportFragmentManager());
            refreshData();
            refreshChild();
        } else {
            BlackToastDialog.create()
                    .setIconRes(R.mipmap.fail_transfer)
                    .setTitle(getString(R.string.s_set_fail))
                    .showDialogFragment(getSupportFragmentManager());
        }
    }

    /**
     * Error path for failed requests: each listed id shows the same failure toast as the matching
     * show* method's failure branch; any other id shows nothing.
     */
    public void showError(int requestId) {
        // request ids of modify / pause / relieve / restart / set closing rate
        switch (requestId) {
            case 224:
                BlackToastDialog.create()
                        .setIconRes(R.mipmap.fail_transfer)
                        .setTitle(getString(R.string.s_modify_follow_fail))
                        .showDialogFragment(getSupportFragmentManager());
                break;
            case 226:
                BlackToastDialog.create()
                        .setIconRes(R.mipmap.fail_transfer)
                        .setTitle(getString(R.string.s_pause_follow_fail))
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
            case 234:
                BlackToastDialog.create()
                        .setIconRes(R.mipmap.fail_transfer)
                        .setTitle(getString(R.string.s_set_fail))
                        .showDialogFragment(getSupportFragmentManager());
                break;
        }
    }

    /**
     * Opens the share dialog only on success; detailEntity and followDetailEntity are passed as
     * they stand and are null if their loads have not yet succeeded.
     */
    public void showTraderStatisticsEntity(BaseEntity<TraderStatisticsEntity> baseEntity) {
        if (baseEntity.isSuccess()) {
            FollowDetailShareDialog.create()
                    .setTraderDetailEntity(detailEntity)
                    .setFollowDetailEntity(followDetailEntity)
                    .setTraderStatisticsEntity(baseEntity.getData())
                    .showDialogFragment(getSupportFragmentManager());
        }
    }


    /**
     * A new dialog is built on each open. Its callback sends the chosen rate, and the result comes
     * back in showSetClosingRateEntity.
     */
    private void showSetStopLossDialog() {
        followSetStopLossDialog = FollowSetStopLossDialog.create()
                .setOnFollowSetClickListener(rate -> {
                    getPresenter().requestSetClosingRate(strategyId, rate);
                });

        // Prefills the current rate with "-" stripped, for example "-15" becomes "15"; it is
        // skipped when no follow data has loaded or the stripped rate is empty.
        if (followDataEntity != null
                && !TextUtils.isEmpty(followDataEntity.getClosingRate().replace("-", ""))) {
            followSetStopLossDialog.setStopLossRate(followDataEntity.getClosingRate().replace("-", ""));
        }

        followSetStopLossDialog.showDialogFragment(getSupportFragmentManager());
    }


    /**
     * The dialog reports an amount and an isAdd flag, which go straight to requestModifyFollow;
     * the result comes back in showModifyFollowEntity.
     */
    private void showModifyDialog() {
        followModifyAmountDialog = FollowModifyAmountDialog.create()
                .setStrategyId(strategyId)
                .setOnFollowSetClickListener((amount, isAdd) -> {
                    getPresenter().requestModifyFollow(strategyId, amount, isAdd);
                });
        followModifyAmountDialog.showDialogFragment(getSupportFragmentManager());
    }

    /**
     * With open positions, the user picks a handling type, and type 2 sends true as the pause
     * flag. Without positions, a simple confirm always sends true. Either way the result arrives
     * in showPauseFollowEntity.
     */
    private void showPauseFollowDialog(boolean hasPos) {
        if (hasPos) {
            FollowHandlePosDialog.create()
                    .setTips(getString(R.string.s_pause_select_follow_pos_handle_tips))
                    .setConfirmText(getString(R.string.s_confirm_pause_follow))
                    .setOnFollowHandleClickListener((fragment, type) -> {
                        fragment.dismiss();
                        getPresenter().requestPauseFollow(strategyId, type == 2);
                    })
                    .showDialogFragment(getSupportFragmentManager());
        } else {
            ContentPNDialog.create()
                    .setContent(getString(R.string.s_sure_to_pause_follow))
                    .setPositiveText(getString(R.string.s_confirm))
                    .setNegatvieText(getString(R.string.s_cancel))
                    .setOnDialogClickListener(new OnDialogClickListener() {
                        @Override
                        public void onPositiveClick(DialogFragment dialog) {
                            dialog.dismiss();
                            getPresenter().requestPauseFollow(strategyId, true);
                        }

                        @Override
                        public void onNegativeClick(DialogFragment dialog) {
                            dialog.dismiss();
                        }
                    })
                    .showDialogFragment(getSupportFragmentManager());
        }
    }

    /**
     * With open positions, the chosen type (2 gives true) is carried into the final confirm.
     * Without positions, the confirm opens directly with true.
     */
    private void showStopFollowDialog(boolean hasPos) {
        if (hasPos) {
            FollowHandlePosDialog.create()
                    .setTips(getString(R.string.s_stop_select_follow_pos_handle_tips))
                    .setConfirmText(getString(R.string.s_confirm_stop_follow))
                    .setOnFollowHandleClickListener((fragment, type) -> {
                        fragment.dismiss();
                        showConfirmStopFollowDialog(type == 2);
                    })
                    .showDialogFragment(getSupportFragmentManager());
        } else {
            showConfirmStopFollowDialog(true);
        }
    }

    /**
     * Last confirmation before stopping; on a positive tap it sends requestRelieveFollow with the
     * flag, and the result comes back in showRelieveFollowEntity.
     */
    private void showConfirmStopFollowDialog(boolean isFollowClose) {
        RemindTitleContentPNDialog.create()
                .setTitle(getString(R.string.s_sure_to_stop_follow))
                .setContent(getString(R.string.s_stop_follow_remind_tips))
                .setPositiveText(getString(R.string.s_confirm))
                .setNegatvieText(getString(R.string.s_cancel))
                .setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onPositiveClick(DialogFragment dialog) {
                        dialog.dismiss();
                        getPresenter().requestRelieveFollow(strategyId, isFollowClose);
                    }

                    @Override
                    public void onNegativeClick(DialogFragment dialog) {
                        dialog.dismiss();
                    }
                })
                .showDialogFragment(getSupportFragmentManager());
    }

    /**
     * The dialog reports an amount and an isAdd flag for requestRestartFollow; the result comes
     * back in showRestartFollowEntity, which dismisses this dialog on success.
     */
    private void showRestartFollowDialog() {
        followRestartDialog = FollowRestartDialog.create()
                .setStrategyId(strategyId)
                .setOnFollowRestartClickListener((amount, isAdd) -> {
                    getPresenter().requestRestartFollow(strategyId, amount, isAdd);
                });
        followRestartDialog.showDialogFragment(getSupportFragmentManager());
    }

    /**
     * Returns an empty string until a trader detail response has succeeded.
     */
    public String getTraderName() {
        return detailEntity != null ? detailEntity.getName() : "";
    }


}
