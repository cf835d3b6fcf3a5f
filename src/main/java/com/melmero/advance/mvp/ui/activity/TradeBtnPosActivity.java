/*
 * Settings screen that chooses whether the trade button sits on the left (0) or on the right (1).
 * Tapping the row not already chosen updates tradeBtnPos, and updateSetting then stores it in
 * SetManager, redraws the check mark and preview image, and posts a change event on RxBus. The
 * stored position is loaded when the view is set up.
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
 * 交易按钮位置
 */
public class TradeBtnPosActivity extends BaseToolbarActivity<RxBasePresenter> {
    protected Toolbar toolbar;
    protected AppCompatTextView toolbarTvCenter;
    protected AppCompatTextView leftActv;
    protected AppCompatTextView rightActv;
    protected AppCompatImageView btnAciv;

    /**
     * Kept in step with SetManager's trade button position; tap handlers compare against it so
     * that reselecting the current side does nothing.
     */
    private int tradeBtnPos;

    /**
     * Copies every map entry into the intent as a String extra; with a null map no extras are
     * added.
     */
    public static void start(Context context, Map<String, String> bundleData) {
        Intent intent = new Intent(context, TradeBtnPosActivity.class);
        if (bundleData != null) {
            for (Map.Entry<String, String> entry : bundleData.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trade_btn_pos;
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
        leftActv = findViewById(R.id.left_actv);
        rightActv = findViewById(R.id.right_actv);
        btnAciv = findViewById(R.id.btn_aciv);

        toolbar.setBackgroundResource(R.color.bg2);
        toolbar.setNavigationIcon(R.mipmap.navbar_icon_back_black);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarTvCenter.setText(R.string.s_trade_btn_location);
        // Each handler changes the field only when the side differs, so updateSetting runs only on
        // a real change.
        leftActv.setOnClickListener(new ClickProxy(view -> {
            if (tradeBtnPos != 0) {
                tradeBtnPos = 0;
                updateSetting();
            }
        }));
        rightActv.setOnClickListener(new ClickProxy(view -> {
            if (tradeBtnPos != 1) {
                tradeBtnPos = 1;
                updateSetting();
            }
        }));

        // The saved position is read after the listeners are bound and drawn once. Taps made later
        // compare against this value.
        tradeBtnPos = SetManager.getTradeBtnPosition();
        updateUI();
    }

    /**
     * Stores first, then redraws, then posts the event with the quotation-settings tag, so
     * listeners that read SetManager see the new position.
     */
    private void updateSetting() {
        SetManager.setTradeBtnPosition(tradeBtnPos);
        updateUI();
        RxBus.getDefault().post("event_trade_btn_position_change", "tag_quotation_set");
    }

    /**
     * Position 0 checks the left row and shows the left preview; any other value checks the right
     * row and shows the right preview.
     */
    private void updateUI() {
        if (tradeBtnPos == 0) {
            leftActv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sel_yes_bobg, 0);
            rightActv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            btnAciv.setImageResource(R.mipmap.btn_left);
        } else {
            leftActv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            rightActv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sel_yes_bobg, 0);
            btnAciv.setImageResource(R.mipmap.btn_right);
        }
    }
}
