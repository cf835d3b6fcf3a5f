/*
 * Settings screen that toggles the quotation time zone between two choices, index 1 on the Beijing
 * row and index 0 on the market row. A tap on the row not already chosen stores the index in
 * TimezoneManager, reinitialises the manager, redraws the check mark and posts a change event on
 * RxBus. The current index is read from TimezoneManager when the view is set up.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.melmero.advance.R;
import com.melmero.advance.manager.TimezoneManager;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.rxbus.RxBus;

import java.util.Map;

/**
 * 时区
 */
public class TimezoneActivity extends BaseToolbarActivity<RxBasePresenter> {
    protected Toolbar toolbar;
    protected AppCompatTextView toolbarTvCenter;
    protected AppCompatTextView beijingActv;
    protected AppCompatTextView marketActv;

    /**
     * Mirrors TimezoneManager's stored index; it is compared against on every tap so that repeated
     * taps on the chosen row do nothing.
     */
    private int timeZoneIndex;

    /**
     * Each map entry becomes a String extra on the intent; a null map starts the screen with no
     * extras.
     */
    public static void start(Context context, Map<String, String> bundleData) {
        Intent intent = new Intent(context, TimezoneActivity.class);
        if (bundleData != null) {
            for (Map.Entry<String, String> entry : bundleData.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timezone;
    }

    @Override
    protected int sysBarColor() {
        return 2;
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.toolbar);
        toolbarTvCenter = findViewById(R.id.toolbar_tv_center);
        beijingActv = findViewById(R.id.beijing_actv);
        marketActv = findViewById(R.id.market_actv);

        toolbar.setBackgroundResource(R.color.bg2);
        toolbar.setNavigationIcon(R.mipmap.navbar_icon_back_black);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarTvCenter.setText(R.string.s_quotation_timezone);

        beijingActv.setOnClickListener(new ClickProxy(view -> {
            if (timeZoneIndex != 1) {
                timeZoneIndex = 1;
                // The index is stored before init() runs, so the manager reinitialises from the
                // new value.
                TimezoneManager.setTimeZoneIndex(1);
                TimezoneManager.init();
                updateUI();
                // Posted only after the change, under the quotation-settings tag, so subscribers
                // can refresh their time display.
                RxBus.getDefault().post("event_timezone_change", "tag_quotation_set");
            }
        }));
        marketActv.setOnClickListener(new ClickProxy(view -> {
            if (timeZoneIndex != 0) {
                timeZoneIndex = 0;
                TimezoneManager.setTimeZoneIndex(0);
                TimezoneManager.init();
                updateUI();
                RxBus.getDefault().post("event_timezone_change", "tag_quotation_set");
            }
        }));

        // Listeners are bound before the stored index is read, but they only fire on taps, so the
        // first updateUI draws the saved choice.
        timeZoneIndex = TimezoneManager.getTimeZoneIndex();
        updateUI();
    }

    /**
     * Index 0 puts the check mark on the market row; any other value puts it on the Beijing row.
     */
    private void updateUI() {
        if (timeZoneIndex == 0) {
            beijingActv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            marketActv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sel_yes_bobg, 0);
        } else {
            beijingActv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sel_yes_bobg, 0);
            marketActv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
