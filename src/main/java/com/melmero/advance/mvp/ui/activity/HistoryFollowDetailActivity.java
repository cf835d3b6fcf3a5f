/*
 * Shows the outcome of one finished copy-follow record, identified by the "uniqueCode" intent
 * extra. The header shows the trader's avatar, name, tags, follow start and end dates, closed
 * profit, initial amount and profit rate. Below it, two pager tabs list closed positions and fund
 * changes for the same code. initView closes the screen at once when the code is empty; otherwise
 * it binds the views, builds the pager and asks the presenter for the detail, which comes back
 * through showFollowHistoryDetailEntity. That response sets strategyId, which the header tap and
 * the share button then use. A successful statistics response opens a share dialog built from
 * every entity held so far.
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.melmero.advance.R;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.FollowDetailEntity;
import com.melmero.advance.mvp.model.entity.TraderDetailEntity;
import com.melmero.advance.mvp.model.entity.TraderStatisticsEntity;
import com.melmero.advance.mvp.presenter.HistoryFollowDetailPresenter;
import com.melmero.advance.mvp.ui.adapter.CommonPagerAdapter;
import com.melmero.advance.mvp.ui.adapter.TagListAdapter;
import com.melmero.advance.mvp.ui.dialog.HistoryFollowDetailShareDialog;
import com.melmero.advance.mvp.ui.fragment.FollowClosePositionListFragment;
import com.melmero.advance.mvp.ui.fragment.FollowDetailFundsBillListFragment;
import com.melmero.advance.proxy.ClickProxy;
import com.google.android.material.appbar.AppBarLayout;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.glide.ImageLoader;
import com.module.common.util.ConvertUtil;
import com.module.common.util.StatusBarUtil;
import com.module.common.view.HackyViewPager;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.common.widget.tablayout.SlidingTabLayout;
import com.module.common.widget.tablayout.listener.OnTabSelectListener;
import com.module.mvp.factory.RequiresPresenter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.HashMap;
import java.util.Map;

/**
 * 历史详情
 */
@RequiresPresenter(HistoryFollowDetailPresenter.class)
public class HistoryFollowDetailActivity extends BaseToolbarActivity<HistoryFollowDetailPresenter> {

    /**
     * View fields are filled by findViewById in initView; they stay null when initView finishes
     * early for an empty uniqueCode.
     */
    protected Toolbar toolbar;
    protected AppCompatTextView toolbarTvCenter;
    protected AppCompatTextView toolbarTvRight;
    protected AppBarLayout appBarLayout;
    protected SmartRefreshLayout refreshLayout;
    protected AppCompatImageView headAciv;
    protected AppCompatTextView nameActv;
    protected RecyclerView tagRv;
    protected View topV;
    protected AppCompatTextView startTimeActv;
    protected AppCompatTextView endTimeActv;
    protected AppCompatTextView totalProfitActv;
    protected AppCompatTextView followAmountActv;
    protected AppCompatTextView profitRateActv;
    protected SlidingTabLayout tabLayout;
    protected HackyViewPager hvp;

    private FollowClosePositionListFragment followClosePositionListFragment;//跟单历史仓位记录
    private FollowDetailFundsBillListFragment followDetailFundsBillListFragment;//跟单单详情-跟单历史资金变动
    private CommonPagerAdapter commonPagerAdapter;
    private TagListAdapter tagListAdapter;

    private int mPosition = 0;
    /**
     * Key of the follow record; it is sent to the presenter and to both child fragments.
     */
    private String uniqueCode = "";
    /**
     * Set only from the detail response; until then it is empty, and the header tap does nothing.
     */
    private String strategyId = "";

    /**
     * Filled by showTraderDetailEntity and handed to the share dialog as it stands.
     */
    private TraderDetailEntity traderDetailEntity;
    private FollowDetailEntity followDetailEntity;

    /**
     * Copies only String, Integer and Boolean map values into extras and skips any other type; for
     * example {"uniqueCode": "a1", "n": 5L} passes only uniqueCode.
     */
    public static void start(AppCompatActivity context, Map<String, Object> map) {
        Intent starter = new Intent(context, HistoryFollowDetailActivity.class);
        if (map != null) {
            for (Map.Entry<String, Object> item : map.entrySet()) {
                if (item.getValue() instanceof String) {
                    starter.putExtra(item.getKey(), (String) item.getValue());
                } else if (item.getValue() instanceof Integer) {
                    starter.putExtra(item.getKey(), (Integer) item.getValue());
                } else if (item.getValue() instanceof Boolean) {
                    starter.putExtra(item.getKey(), (Boolean) item.getValue());
                }
            }
        }
        context.startActivity(starter);
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_follow_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // getStringExtra returns null when the key is absent; TextUtils.isEmpty treats null and ""
        // alike.
        if (getIntent() != null) {
            uniqueCode = getIntent().getStringExtra("uniqueCode");
        }
        if (TextUtils.isEmpty(uniqueCode)) {
            // Returning before any view lookup means none of the listeners or fragments are
            // created for an activity that is already finishing.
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
        tagRv = findViewById(R.id.tag_rv);
        topV = findViewById(R.id.top_v);
        startTimeActv = findViewById(R.id.start_time_actv);
        endTimeActv = findViewById(R.id.end_time_actv);
        totalProfitActv = findViewById(R.id.total_profit_actv);
        followAmountActv = findViewById(R.id.follow_amount_actv);
        profitRateActv = findViewById(R.id.profit_rate_actv);
        tabLayout = findViewById(R.id.tab_layout);
        hvp = findViewById(R.id.hackyviewpager);

        StatusBarUtil.setDarkMode(mContext);
        StatusBarUtil.setColor(mContext, getAppColor(R.color.theme), 0);
        toolbar.setBackgroundColor(getAppColor(R.color.theme));
        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_dack));
        toolbarTvCenter.setTextColor(getAppColor(R.color.c_ffffff));
        toolbarTvCenter.setText(R.string.s_history_follow_detail);
        toolbarTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.navbar_icon_share_dack, 0);
        // The share tap only requests statistics for the current strategyId; the dialog opens
        // later, in showTraderStatisticsEntity, and only on success.
        toolbarTvRight.setOnClickListener(new ClickProxy(view -> {
            getPresenter().requestTraderStatistics(strategyId);

        }));

        RefreshManager.transparentOrangeHeaderBg(mContext, refreshLayout);
        // Pull-to-refresh reloads the header data and both child lists together.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            refreshData();
            refreshChild();
            // The spinner is closed on a fixed 500 ms timer, not when the requests return.
            refreshLayout.postDelayed(() -> refreshLayout.finishRefresh(), 500);
        });
        tagListAdapter = new TagListAdapter();
        tagRv.setHasFixedSize(true);
        // With change animations off, tag rows are redrawn in place instead of cross-fading when
        // their data changes.
        if (tagRv.getItemAnimator() != null) {
            ((SimpleItemAnimator) tagRv.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // A transparent divider d4_dip high serves only as spacing between tags.
        tagRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .sizeResId(R.dimen.d4_dip)
                .colorResId(R.color.transparent)
                .build());
        tagRv.setAdapter(tagListAdapter);
        // Opens the trader's own detail page, keyed by strategyId, once the detail response has
        // supplied it.
        topV.setOnClickListener(new ClickProxy(view -> {
            if (!TextUtils.isEmpty(strategyId)) {
                Map<String, Object> map = new HashMap<>();
                map.put("strategyId", strategyId);
                TraderDetailActivity.start(mContext, map);
            }
        }));
        initLanguageUI();
        hvp.setIsAnimation(true);
        hvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // mPosition follows the selected page whether the user swipes the pager or taps a
                // tab.
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mPosition = position;
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        String[] pageTitles = getResources().getStringArray(R.array.history_follow_detail_titles);
        // Each fragment is assigned to a field inside the array literal so that refreshChild can
        // reach it later; the array order must match the order of history_follow_detail_titles.
        Fragment[] pageFragments = {
                followClosePositionListFragment = FollowClosePositionListFragment.newInstanceForFollowDetail(uniqueCode),
                followDetailFundsBillListFragment = FollowDetailFundsBillListFragment.newInstance(uniqueCode)
        };
        commonPagerAdapter = new CommonPagerAdapter(this.getSupportFragmentManager(), pageFragments, pageTitles);
        // The offscreen limit equals the page count, so both pages stay alive and refreshChild can
        // refresh the hidden one as well.
        hvp.setOffscreenPageLimit(pageTitles.length);
        hvp.setAdapter(commonPagerAdapter);
        tabLayout.setViewPager(hvp);
        // First load of the header; each child fragment loads its own list.
        refreshData();
    }

    /**
     * Tab strip height is 44 dp when SetManager.isZh() is true and 60 dp otherwise.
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

    @Override
    public void refreshData() {
        // Reloads only the header record; the child lists are reloaded separately by refreshChild.
        getPresenter().requestGetFollowHistoryDetail(uniqueCode);
    }

    private void refreshChild() {
        if (followClosePositionListFragment != null) {
            followClosePositionListFragment.refreshData();
        }

        if (followDetailFundsBillListFragment != null) {
            followDetailFundsBillListFragment.refreshData();
        }
    }

    /**
     * 跟单单结果详情
     */
    public void showFollowHistoryDetailEntity(BaseEntity<FollowDetailEntity> data) {
        // On a failed response the views keep whatever they showed before.
        if (!data.isSuccess()) {
            return;
        }
        this.followDetailEntity = data.getData();
        FollowDetailEntity.DataEntity dataEntity = data.getData().getData();
        totalProfitActv.setText(dataEntity.getCloseProfit());
        // The color comes from SetManager.getUpDownColor, given the profit with any "+" removed
        // (for example "+12.50" becomes "12.50") and R.color.text1.
        totalProfitActv.setTextColor(SetManager.getUpDownColor(mContext, dataEntity.getCloseProfit().replace("+", ""), R.color.text1));
        followAmountActv.setText(dataEntity.getInitialAmount());
        profitRateActv.setText(dataEntity.getProfitRate());
        FollowDetailEntity.InfoEntity headEntity = data.getData().getInfo();
        // ConvertUtil.formatString is applied to the avatar URL before ImageLoader loads it into
        // headAciv.
        ImageLoader.displayImage(mContext, ConvertUtil.formatString(headEntity.getHeadPic()), headAciv);
        nameActv.setText(headEntity.getName());
        tagListAdapter.setNewData(headEntity.getTags());
        startTimeActv.setText(headEntity.getFirstFollowDate());
        endTimeActv.setText(headEntity.getExitFollowDate());
        // strategyId is stored last; the share request and the header tap both read it.
        strategyId = headEntity.getId();
    }

    /**
     * 交易员详情
     */
    public void showTraderDetailEntity(BaseEntity<TraderDetailEntity> data) {
        if (!data.isSuccess()) {
            return;
        }
        // Only stored here; it is used when the share dialog is built.
        traderDetailEntity = data.getData();
    }

    /**
     * 交易员数据统计
     */
    public void showTraderStatisticsEntity(BaseEntity<TraderStatisticsEntity> data) {
        if (!data.isSuccess()) {
            return;
        }
        // The dialog receives traderDetailEntity and followDetailEntity as they are at this
        // moment, plus the new statistics.
        HistoryFollowDetailShareDialog.create().setTraderDetailEntity(traderDetailEntity)
                .setFollowDetailEntity(followDetailEntity)
                .setTraderStatisticsEntity(data.getData())
                .showDialogFragment(getSupportFragmentManager());

    }

    /**
     * 获取交易员名称
     */
    public String getTraderName() {
        // Returns an empty string until the detail response has been stored.
        if (followDetailEntity != null) {
            return followDetailEntity.getInfo().getName();
        }
        return "";
    }
}
