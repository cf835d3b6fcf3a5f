/*
 * Watch-list editor with one tab per contract type and a search box. start(11) begins the flow.
 * showContractTypeEntity then builds a leading "all" tab (empty id) plus one
 * EditorOptionalListFragment per type, hooks the search box to filter the current fragment, and
 * issues request 13. Its result, showETradeWatchListEntity, stores the watch list in
 * QuotationManager and refreshes the current fragment. The finish button compares
 * QuotationManager.editorMap with newEditorMap and, when they differ, submits the checked keys
 * through requestCompleteWatchList; showBaseEntity handles that reply. mPosition, updated by both
 * the pager and the tab strip, decides which fragment receives filter and refresh calls.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melmero.advance.R;
import com.melmero.advance.manager.QuotationManager;
import com.melmero.advance.mvp.model.entity.ContractTypeEntity;
import com.melmero.advance.mvp.model.entity.ETradeWatchListEntity;
import com.melmero.advance.mvp.presenter.EditorOptionalPresenter;
import com.melmero.advance.mvp.ui.adapter.EditorOptionalPagerAdapter;
import com.melmero.advance.mvp.ui.fragment.EditorOptionalListFragment;
import com.melmero.advance.proxy.ClickProxy;
import com.google.android.material.appbar.AppBarLayout;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.util.AppUtils;
import com.module.common.util.ConvertUtil;
import com.module.common.util.IMEUtils;
import com.module.common.view.ClearEditText;
import com.module.common.view.HackyViewPager;
import com.module.common.widget.tablayout.SlidingTabLayout;
import com.module.common.widget.tablayout.listener.OnTabSelectListener;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RequiresPresenter(EditorOptionalPresenter.class)
public class EditorOptionalActivity extends BaseToolbarActivity<EditorOptionalPresenter> {
    /**
     * Copies every map entry into a string extra; a null map launches with no extras.
     */
    public static void start(AppCompatActivity activity, Map<String, String> map) {
        Intent intent = new Intent(activity, EditorOptionalActivity.class);
        if (map != null)
            for (Map.Entry<String, String> entry : map.entrySet())
                intent.putExtra(entry.getKey(), entry.getValue());
        activity.startActivity(intent);
    }

    private View editorOptionalInclude;
    private AppCompatTextView toolbarTvLeft;
    private AppCompatTextView toolbarTvCenter;
    private AppCompatTextView toolbarTvRight;
    private Toolbar toolbar;
    private AppBarLayout appbarlayout;
    private ClearEditText searchCet;
    private SlidingTabLayout slidingtablayout;
    private HackyViewPager hvp;
    private AppCompatTextView cancelActv;
    private EditorOptionalPagerAdapter editorOptionalPagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Index-aligned with fragments: entry 0 is the synthetic "all" title, and then one title per
     * contract type in the same order.
     */
    private List<ContractTypeEntity.DataBean.ContractTypeListBean> titles = new ArrayList<>();
    /**
     * Index into fragments for the visible page; it starts at 0, which is the "all" tab.
     */
    private int mPosition;

    /**
     * Returns whatever initView assigned; before initView runs this is null.
     */
    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        editorOptionalInclude = findViewById(R.id.editor_optional_include);
        toolbarTvLeft = editorOptionalInclude.findViewById(R.id.toolbar_tv_left);
        toolbarTvCenter = editorOptionalInclude.findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = editorOptionalInclude.findViewById(R.id.toolbar_tv_right);
        toolbar = editorOptionalInclude.findViewById(R.id.toolbar);
        appbarlayout = editorOptionalInclude.findViewById(R.id.appbarlayout);
        searchCet = findViewById(R.id.search_cet);
        slidingtablayout = findViewById(R.id.slidingtablayout);
        hvp = findViewById(R.id.hvp);
        cancelActv = findViewById(R.id.cancel_actv);

        toolbar.setNavigationIcon(R.mipmap.navbar_icon_back_black);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarTvRight.setTextColor(getAppColor(R.color.text1));

        toolbarTvCenter.setText(R.string.s_editors_are_optional);
        toolbarTvRight.setText(R.string.s_finish);

        hvp.setIsAnimation(true);
        toolbarTvRight.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Map.equals means the same keys with the same Boolean values, so an unchanged
                // selection just closes the screen without a request.
                if (QuotationManager.editorMap.equals(QuotationManager.newEditorMap)) {
                    finish();
                    return;
                }
                // Collects keys marked true, keeping the trailing comma. For example, {X=true,
                // Y=false, Z=true} sends "X,Z,", and no checked keys sends "".
                StringBuilder stringBuilder = new StringBuilder();
                Set<Map.Entry<String, Boolean>> set = QuotationManager.newEditorMap.entrySet();
                for (Map.Entry<String, Boolean> entry : set) {
                    if (entry.getValue()) {
                        stringBuilder.append(entry.getKey());
                        stringBuilder.append(",");
                    }
                }
                getPresenter().requestCompleteWatchList(stringBuilder.toString());
            }
        }));
        // Both the swipe listener and the tab listener write mPosition, so filtering targets the
        // page that is actually shown.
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
        cancelActv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the search watcher once it is attached, which hides this
                // button and filters with empty text.
                searchCet.setText(null);
                IMEUtils.hideSoftInput(searchCet);
            }
        });
        refreshData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editor_optional;
    }

    @Override
    public void refreshData() {
        getPresenter().start(11);
    }

    /**
     * Returns early on a null or empty type list. In that case no pages are built, the search
     * watcher is never attached and request 13 is not made.
     */
    public void showContractTypeEntity(ContractTypeEntity contractTypeEntity) {
        if (null == contractTypeEntity) return;
        if (null == contractTypeEntity.getData()) return;
        if (null == contractTypeEntity.getData().getContractTypeList()) return;
        if (contractTypeEntity.getData().getContractTypeList().size() == 0) return;

        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        ContractTypeEntity.DataBean.ContractTypeListBean all = new ContractTypeEntity.DataBean.ContractTypeListBean();
        all.setContractTypeName(getString(R.string.s_all));
        titles.add(all);
        titles.addAll(contractTypeEntity.getData().getContractTypeList());
        // The "all" page gets an empty contract-type id; every other page gets its type's id,
        // matching titles index by index.
        fragments.add(EditorOptionalListFragment.newInstance(""));
        for (ContractTypeEntity.DataBean.ContractTypeListBean item : contractTypeEntity.getData().getContractTypeList()) {
            fragments.add(EditorOptionalListFragment.newInstance(item.getContractTypeId()));
        }
        editorOptionalPagerAdapter = new EditorOptionalPagerAdapter(getSupportFragmentManager(), fragments, titles);
        hvp.setAdapter(editorOptionalPagerAdapter);
        // Sets the off-screen limit to the page count so all pages stay retained while off-screen.
        hvp.setOffscreenPageLimit(editorOptionalPagerAdapter.getCount());
        slidingtablayout.setViewPager(hvp);
        searchCet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit jumps to page 0; when the page changes, onPageSelected sets mPosition
                // to 0 before afterTextChanged runs, so searches filter the "all" list.
                hvp.setCurrentItem(0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Guards against text changes before any pages exist.
                if (null == fragments || fragments.isEmpty()) return;
                if (TextUtils.isEmpty(s)) {
                    cancelActv.setVisibility(View.GONE);
                } else {
                    cancelActv.setVisibility(View.VISIBLE);
                }
                ((EditorOptionalListFragment) fragments.get(mPosition)).filter(s);
            }
        });
        getPresenter().start(13);
    }

    /**
     * Every null or empty case clears QuotationManager's editor data and returns without
     * refreshing a fragment.
     */
    public void showETradeWatchListEntity(ETradeWatchListEntity eTradeWatchListEntity) {
        if (null == eTradeWatchListEntity) {
            QuotationManager.setEditorDatas(null);
            return;
        }
        if (null == eTradeWatchListEntity.getData()) {
            QuotationManager.setEditorDatas(null);
            return;
        }
        if (null == eTradeWatchListEntity.getData().getWatchList()) {
            QuotationManager.setEditorDatas(null);
            return;
        }
        if (eTradeWatchListEntity.getData().getWatchList().size() == 0) {
            QuotationManager.setEditorDatas(null);
            return;
        }
        // isPopup 0 stores the list and 1 clears it; any other value leaves QuotationManager
        // untouched. All three cases still go on to refresh the current fragment.
        if (eTradeWatchListEntity.getData().getIsPopup() == 0) {
            QuotationManager.setEditorDatas(eTradeWatchListEntity.getData().getWatchList());
        } else if (eTradeWatchListEntity.getData().getIsPopup() == 1) {
            QuotationManager.setEditorDatas(null);
        }
        if (null == fragments || fragments.isEmpty()) return;
        ((EditorOptionalListFragment) fragments.get(mPosition)).refreshData();
    }

    /**
     * Status "1" counts as success: it re-requests the watch list (13), shows the message and
     * closes after a 2000 ms delay. Any other status only shows the message and leaves the screen
     * open for another try.
     */
    public void showBaseEntity(BaseEntity<Object> baseEntity) {
        if (null == baseEntity) return;
        if (baseEntity.getStatus().equals("1")) {
            getPresenter().start(13);
            showToast(ConvertUtil.formatString(baseEntity.getMessage()));
            AppUtils.runOnUIDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2000);
            return;
        }
        showToast(ConvertUtil.formatString(baseEntity.getMessage()));
    }
}
