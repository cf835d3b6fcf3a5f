/*
 * Shows a three-tab history report: order history, trade analysis and a fund bill. The fund tab is
 * FundsBillFragment for account type 0 and FollowFundsBillFragment for any other type. Optional
 * "startTime" and "endTime" extras are passed to every tab only when both are non-empty; otherwise
 * each tab is created without dates. The pages are served by a nested FragmentStatePagerAdapter
 * that caches each position. getPopAttachView and setViewPagerScrollable let other code anchor
 * popups to this screen and stop swiping between tabs.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.ui.fragment.FollowFundsBillFragment;
import com.melmero.advance.mvp.ui.fragment.FundsBillFragment;
import com.melmero.advance.mvp.ui.fragment.HistoryOrderFragment;
import com.melmero.advance.mvp.ui.fragment.TradeAnalysisFragment;
import com.module.base.activity.BaseToolbarActivity;
import com.module.common.uimode.UIModeUtil;
import com.module.common.util.StatusBarUtil;
import com.module.common.view.HackyViewPager;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.common.widget.tablayout.SlidingTabLayout;
import com.module.mvp.presenter.RxPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 历史统计
 */
public class HistoryReportActivity extends BaseToolbarActivity<RxPresenter> {
    protected Toolbar toolbar;
    protected AppCompatTextView toolbarTvCenter;
    protected SlidingTabLayout slidingtablayout;
    protected HackyViewPager hvp;
    /**
     * Defaults to 0 when the extra is absent, which selects FundsBillFragment for the third tab.
     */
    private int accountType = 0;//根据accountType 获取不同的 历史统计

    /**
     * Copies only Integer and String map values into extras; any other type, Boolean included, is
     * skipped.
     */
    public static void start(Context context, Map<String, Object> map) {
        Intent starter = new Intent(context, HistoryReportActivity.class);
        if (map != null) {
            for (Map.Entry<String, Object> item : map.entrySet()) {
                if (item.getValue() instanceof Integer) {
                    starter.putExtra(item.getKey(), (Integer) item.getValue());
                } else if (item.getValue() instanceof String) {
                    starter.putExtra(item.getKey(), (String) item.getValue());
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
    protected void initView(Bundle savedInstanceState) {
        String startTime = null;
        String endTime = null;
        if (getIntent() != null) {
            accountType = getIntent().getIntExtra("accountType", 0);
            startTime = getIntent().getStringExtra("startTime");
            endTime = getIntent().getStringExtra("endTime");
        }
        StatusBarUtil.setTransparentForImageViewInFragment(mContext, null);
        if (UIModeUtil.isNightMode(mContext)) {
            StatusBarUtil.setDarkMode(mContext);
        } else {
            StatusBarUtil.setLightMode(mContext);
        }
        toolbarTvCenter = findViewById(R.id.toolbar_tv_center);
        toolbar = findViewById(R.id.toolbar);
        slidingtablayout = findViewById(R.id.slidingtablayout);
        hvp = findViewById(R.id.hvp);

        toolbar.setBackgroundColor(getAppColor(R.color.bg2));
        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarTvCenter.setText(R.string.s_history_report);
        initLanguageUI();
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.history_report_titles));
        List<Fragment> fragments = new ArrayList<>();
        // Both bounds are required; with startTime set and endTime empty, every tab falls back to
        // its undated constructor.
        boolean isHasDate = !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime);
        fragments.add(isHasDate
                ? HistoryOrderFragment.newInstance(accountType, startTime, endTime)
                : HistoryOrderFragment.newInstance(accountType));

        fragments.add(isHasDate ? TradeAnalysisFragment.newInstance(accountType, startTime, endTime)
                : TradeAnalysisFragment.newInstance(accountType));

        // Nested choice, for example: accountType 0 with dates gives FundsBillFragment(startTime,
        // endTime); accountType 1 without dates gives FollowFundsBillFragment().
        fragments.add(accountType == 0 ? isHasDate ? FundsBillFragment.newInstance(startTime, endTime)
                : FundsBillFragment.newInstance()
                : isHasDate ? FollowFundsBillFragment.newInstance(startTime, endTime)
                : FollowFundsBillFragment.newInstance());
        HistoryReportTabPagerAdapter adapter = new HistoryReportTabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        hvp.setAdapter(adapter);
        // With a limit equal to the page count (3), every tab stays in memory once created.
        hvp.setOffscreenPageLimit(adapter.getCount());
        slidingtablayout.setViewPager(hvp);
    }

    private void initLanguageUI() {
        // The cast holds only while the tab layout's parent in activity_history_report is a
        // ConstraintLayout. Height is 44 dp for Chinese and 64 dp otherwise.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) slidingtablayout.getLayoutParams();
        if (SetManager.isZh()) {
            layoutParams.height = DensityUtil.dp2px(44);
        } else {
            layoutParams.height = DensityUtil.dp2px(64);
        }
        slidingtablayout.setLayoutParams(layoutParams);
    }

    /**
     * Returns the layout's pop_attach_view, or null if the layout has no such id.
     */
    public View getPopAttachView() {
        return findViewById(R.id.pop_attach_view);
    }

    /**
     * Turns swiping between tabs on or off.
     */
    public void setViewPagerScrollable(boolean scrollable) {
        hvp.setIsScrollable(scrollable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_report;
    }


    /**
     * ViewPager 适配器
     */
    static class HistoryReportTabPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Page list and titles are kept as the same list objects passed in; titles must have an
         * entry for every page position.
         */
        private final List<Fragment> fragments;
        private final List<String> titles;
        /**
         * Caches the fragment returned for each position, so later calls to getItem return the
         * same instance.
         */
        private final SparseArray<Fragment> sparseArray = new SparseArray<>();

        public HistoryReportTabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            // With this behavior only the visible page reaches RESUMED; the other pages are held
            // at STARTED.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // A cached fragment is returned first. Otherwise the list entry is used, or an empty
            // Fragment when the position is past the end (for example position 3 of a 3-item
            // list), and the result is cached.
            Fragment fragment = sparseArray.get(position);
            if (fragment == null) {
                if (fragments != null && fragments.size() > position) {
                    fragment = fragments.get(position);
                } else {
                    fragment = new Fragment();
                }
                sparseArray.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the ViewPager treat every page as changed on
            // notifyDataSetChanged and rebuild it; getItem then returns the same cached instances.
            return POSITION_NONE;
        }

    }


}
