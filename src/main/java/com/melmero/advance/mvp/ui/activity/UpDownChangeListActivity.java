/*
 * Lists the up/down colour options from SetManager. When one is tapped, it saves that position,
 * posts the change on RxBus and returns RESULT_OK to the caller that launched it.
 */
package com.melmero.advance.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.ui.adapter.UpDownChangeListAdapter;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.rxbus.RxBus;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class UpDownChangeListActivity extends BaseToolbarActivity<RxBasePresenter> {

    protected Toolbar toolbar;
    protected AppCompatTextView toolbarTvCenter;
    protected RecyclerView recyclerView;

    /**
     * Launches through the given ActivityResultLauncher rather than startActivity, so the caller
     * receives the RESULT_OK set on selection. Map entries become String extras, and a null map
     * adds none.
     */
    public static void start(AppCompatActivity context, Map<String, String> map, ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(context, UpDownChangeListActivity.class);

        if (map != null) {
            Set<Map.Entry<String, String>> set = map.entrySet();
            for (Map.Entry<String, String> s : set) {
                intent.putExtra(s.getKey(), s.getValue());
            }
        }
        launcher.launch(intent);
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.toolbar);
        toolbarTvCenter = findViewById(R.id.toolbar_tv_center);
        recyclerView = findViewById(R.id.recycler_view);
        toolbar.setBackgroundResource(R.color.bg2);
        toolbar.setNavigationIcon(R.mipmap.navbar_icon_back_black);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarTvCenter.setText(R.string.s_up_down_color);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        List<SpannableString> mDatas = SetManager.getUpDownColorText(mContext);
        UpDownChangeListAdapter quickAdapter = new UpDownChangeListAdapter(mDatas);
        recyclerView.setAdapter(quickAdapter);
        // Only a tap on the item's title_actv counts. The position becomes the stored colour
        // choice, and the event posted with tag_quotation_set tells subscribers to update.
        quickAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.title_actv) {
                SetManager.setColorPosition(position);
                RxBus.getDefault().post("event_up_down_color_change", "tag_quotation_set");
                // notifyDataSetChanged runs before finish, so the list redraws with the new choice
                // as the screen closes. The result intent carries no data, only RESULT_OK.
                adapter.notifyDataSetChanged();
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_up_down_change_list;
    }

    @Override
    protected int sysBarColor() {
        return 2;
    }
}
