/*
 * Shows exclusive-analysis articles as tabs, one per category loaded from the server. initView
 * wires the toolbar, the pager and the tab strip, then calls refreshData. refreshData asks the
 * presenter to load categories while no fragments exist. showExternNewsTopicCategoryEntity builds
 * one list fragment per category and binds it to both the pager and the tab strip. mPosition is
 * updated from both the pager listener and the tab listener.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.ExternNewsTopicCategoryEntity;
import com.melmero.advance.mvp.presenter.SpecificAnalysisPresenter;
import com.melmero.advance.mvp.ui.adapter.SpecificAnalysisPagerAdapter;
import com.melmero.advance.mvp.ui.fragment.SpecificAnalysisListFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.module.base.activity.BaseToolbarActivity;
import com.module.common.view.HackyViewPager;
import com.module.common.widget.tablayout.SlidingTabLayout;
import com.module.common.widget.tablayout.listener.OnTabSelectListener;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description:独家解析
 */
@RequiresPresenter(SpecificAnalysisPresenter.class)
public class SpecificAnalysisActivity extends BaseToolbarActivity<SpecificAnalysisPresenter> {
    private View specificAnalysisInclude;
	private AppCompatTextView toolbarTvLeft;
    private AppCompatTextView toolbarTvCenter;
    private AppCompatTextView toolbarTvRight;
    private Toolbar toolbar;
    private AppBarLayout appbarlayout;
    private SlidingTabLayout slidingtablayout;
    private HackyViewPager hvp;
    /**
     * This list stays empty until categories arrive, and refreshData treats an empty list as "not
     * loaded yet".
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<ExternNewsTopicCategoryEntity.DataBean.ListBean> titles = new ArrayList<>();
    private SpecificAnalysisPagerAdapter specificAnalysisPagerAdapter;
    /**
     * Set from both the page listener and the tab listener, so it follows whichever of the two
     * changed the selection.
     */
    private int mPosition;

    /**
     * Passes each map entry as a String extra; a null map starts the activity with no extras.
     */
    public static void start(Context context, Map<String, String> params) {
        Intent intent = new Intent(context, SpecificAnalysisActivity.class);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(intent);
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
		specificAnalysisInclude = findViewById(R.id.specific_analysis_include);
toolbarTvLeft = specificAnalysisInclude.findViewById(R.id.toolbar_tv_left);
toolbarTvCenter = specificAnalysisInclude.findViewById(R.id.toolbar_tv_center);
toolbarTvRight = specificAnalysisInclude.findViewById(R.id.toolbar_tv_right);
toolbar = specificAnalysisInclude.findViewById(R.id.toolbar);
appbarlayout = specificAnalysisInclude.findViewById(R.id.appbarlayout);
slidingtablayout = findViewById(R.id.slidingtablayout);
hvp = findViewById(R.id.hvp);
        toolbar.setNavigationIcon(R.mipmap.navbar_icon_back_black);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarTvCenter.setText(R.string.s_specific_analysis);
        hvp.setIsAnimation(true);
        hvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        slidingtablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mPosition = position;
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        refreshData();

    }

    @Override
    public void refreshData() {
        // Loading is skipped once tabs exist, so repeated refreshes do not rebuild the pager; 51
        // is passed to the presenter as is.
        if (fragments == null || fragments.isEmpty()) {
            getPresenter().start(51);
        }

    }

    /**
     * 网页分类标签数据返回
     *
     * @param externNewsTopicCategoryEntity 网页分类标签数据对象
     */
    public void showExternNewsTopicCategoryEntity(ExternNewsTopicCategoryEntity externNewsTopicCategoryEntity) {
        // Each null or empty level returns early and leaves the current tabs unchanged.
        if (externNewsTopicCategoryEntity == null) {
            return;
        }
        if (externNewsTopicCategoryEntity.getData() == null) {
            return;
        }

        if (externNewsTopicCategoryEntity.getData().getList() == null) {
            return;
        }
        if (externNewsTopicCategoryEntity.getData().getList().size() == 0) {
            return;
        }
        titles = externNewsTopicCategoryEntity.getData().getList();
        fragments = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            // Appending "" turns the category into a String, which is the argument type of
            // newInstance.
            fragments.add(SpecificAnalysisListFragment.newInstance(titles.get(i).getCategory() + ""));
        }
        specificAnalysisPagerAdapter = new SpecificAnalysisPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // With the limit set to the category count, every page stays alive; for example, with 5
        // categories all 5 fragments are kept when the user switches tabs.
        hvp.setOffscreenPageLimit(titles.size());
        hvp.setAdapter(specificAnalysisPagerAdapter);
        // Called after setAdapter so that the tab strip builds its tabs from the adapter that is
        // now attached.
        slidingtablayout.setViewPager(hvp);
    }

	@Override
    protected int getLayoutId() {
        return R.layout.activity_specific_analysis;
    }
}
