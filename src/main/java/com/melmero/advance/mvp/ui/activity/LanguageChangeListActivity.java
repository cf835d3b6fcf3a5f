/*
 * Shows the languages from a string-array resource as a list and applies the one the user taps.
 * Only a tap on a row's title view acts: it stores the chosen item, changes the app language,
 * refreshes common data and sends the language setting. It then returns RESULT_OK with an empty
 * intent and closes. The screen is opened through an ActivityResultLauncher, so the caller learns
 * of the change through that result.
 */
package com.melmero.advance.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.ui.adapter.LanguageChangeListAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.util.LocaleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class LanguageChangeListActivity extends BaseToolbarActivity<RxBasePresenter> {

    private Toolbar toolbar;
    private AppBarLayout appbarlayout;
    private RecyclerView recyclerView;
    private AppCompatTextView toolbarTvLeft;
    private AppCompatTextView toolbarTvCenter;
    private AppCompatTextView toolbarTvRight;
    private View languageChangeListIncludeInclude;


    private LanguageChangeListAdapter languageChangeListAdapter;
    private List<String> mDatas = new ArrayList<>();


    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        languageChangeListIncludeInclude = findViewById(R.id.language_change_list_include);
        toolbarTvLeft = languageChangeListIncludeInclude.findViewById(R.id.toolbar_tv_left);
        toolbarTvCenter = languageChangeListIncludeInclude.findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = languageChangeListIncludeInclude.findViewById(R.id.toolbar_tv_right);
        toolbar = languageChangeListIncludeInclude.findViewById(R.id.toolbar);
        appbarlayout = languageChangeListIncludeInclude.findViewById(R.id.appbarlayout);
        recyclerView = findViewById(R.id.recycler_view);


        toolbar.setBackgroundResource(R.color.bg2);
        toolbar.setNavigationIcon(R.mipmap.navbar_icon_back_black);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarTvCenter.setText(R.string.s_language);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Row changes do not resize the RecyclerView itself, letting it skip relayout on adapter
        // updates.
        recyclerView.setHasFixedSize(true);

        // Arrays.asList returns a fixed-size list backed by the resource array, replacing the
        // initial ArrayList; adding or removing items through it throws
        // UnsupportedOperationException.
        mDatas = Arrays.asList(getResources().getStringArray(R.array.language_arrays));

        languageChangeListAdapter = new LanguageChangeListAdapter(mDatas);
        recyclerView.setAdapter(languageChangeListAdapter);

        languageChangeListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks from any view other than title_actv fall through and do nothing.
                switch (view.getId()) {
                    case R.id.title_actv: {
                        // The tapped item's string is stored before the locale change and the two
                        // requests, which follow it in this order.
                        SetManager.setLang(languageChangeListAdapter.getItem(position));
                        LocaleUtils.changeAppLanguage(mContext);
                        PublicRequestManager.requestCommon(false, false);
                        PublicRequestManager.requestSetLang();
                        // The result intent carries no data; callers only see RESULT_OK and must
                        // re-read the stored language themselves.
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        break;
                    }
                }
            }
        });
    }


    /**
     * Extras are copied as String extras, and a null map adds none; the launcher must already be
     * registered by the caller, which receives the RESULT_OK set on selection.
     */
    public static void start(AppCompatActivity context, Map<String, String> extras, ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(context, LanguageChangeListActivity.class);
        if (extras != null) {
            for (Map.Entry<String, String> next : extras.entrySet()) {
                intent.putExtra(next.getKey(), next.getValue());
            }
        }
        launcher.launch(intent);
    }

    @Override
    protected int sysBarColor() {
        return 2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_language_change_list;
    }
}
