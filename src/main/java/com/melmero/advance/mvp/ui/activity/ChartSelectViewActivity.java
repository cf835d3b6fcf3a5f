/*
 * Lets the user choose between two chart views, saved as 0 or 1 through SetManager. initView reads
 * the saved value and paints it. Tapping the other option saves it, moves the check mark, swaps
 * the example image and posts "event_chart_select_view_change" with tag "tag_quotation_set" on
 * RxBus.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.rxbus.RxBus;

import java.util.Map;

/**
 * <pre>
 *     desc  : K 线图视图选择
 * </pre>
 */

public class ChartSelectViewActivity extends BaseToolbarActivity<RxBasePresenter> {

    protected Toolbar toolbar;
    protected AppCompatTextView toolbarTvCenter;
    protected AppCompatTextView floatWindowActv;
    protected AppCompatTextView topFloatViewActv;
    protected AppCompatImageView exampleAciv;

    /**
     * Only 0 and 1 are written here: 0 belongs to floatWindowActv and 1 to topFloatViewActv.
     */
    private int chartSelectView; // K 线图设置

    /**
     * Copies each string entry into the intent as an extra; a null map adds none.
     */
    public static void start(Context context, Map<String, String> mapData) {
        Intent starter = new Intent(context, ChartSelectViewActivity.class);
        if (mapData != null) {
            for (Map.Entry<String, String> kv : mapData.entrySet()) {
                starter.putExtra(kv.getKey(), kv.getValue());
            }
        }
        context.startActivity(starter);
    }


    protected @Override
    Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chart_select_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.toolbar);
        toolbarTvCenter = findViewById(R.id.toolbar_tv_center);
        floatWindowActv = findViewById(R.id.float_window_actv);
        topFloatViewActv = findViewById(R.id.top_float_View_actv);
        exampleAciv = findViewById(R.id.example_aciv);

        toolbar.setBackgroundResource(R.color.bg2);
        toolbar.setNavigationIcon(R.mipmap.navbar_icon_back_black);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));

        toolbarTvCenter.setText(R.string.s_k_line_chart_select_view);

        floatWindowActv.setOnClickListener(new ClickProxy(view -> {
            // Re-tapping the option already selected does nothing, so nothing is saved or posted.
            if (chartSelectView != 0) {
                chartSelectView=0;
                updateSetting();
            }
        }));
        topFloatViewActv.setOnClickListener(new ClickProxy(view -> {
            if (chartSelectView != 1) {
                chartSelectView=1;
                updateSetting();
            }
        }));

        // Loaded after the listeners are set and painted once; no event is posted for this initial
        // value.
        chartSelectView = SetManager.getChartSelectView();
        updateUI();
    }

    /**
     * Runs only after the choice has changed, and it saves, repaints and then posts the event.
     */
    private void updateSetting() {
        SetManager.setChartSelectView(chartSelectView);
        updateUI();
        RxBus.getDefault().post("event_chart_select_view_change", "tag_quotation_set");
    }

    /**
     * Any value other than 0 is shown as the second option. For example, a saved 2 puts the check
     * mark on topFloatViewActv and shows the top-chart example. Passing 0 as a drawable id clears
     * the check mark from the other option.
     */
    private void updateUI() {
        if (chartSelectView == 0) {
            floatWindowActv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sel_yes_bobg, 0);
            topFloatViewActv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            exampleAciv.setImageResource(R.mipmap.pic_float_kline);
        } else {
            floatWindowActv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            topFloatViewActv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sel_yes_bobg, 0);
            exampleAciv.setImageResource(R.mipmap.pic_top_kline);
        }
    }

    @Override
    protected int sysBarColor() {
        return 2;
    }
}
