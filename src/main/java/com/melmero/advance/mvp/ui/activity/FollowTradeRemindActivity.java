/*
 * Stores which follow-trade reminder types are switched on, as one string in SetManager. Each of
 * the seven checkboxes is paired by index with a token such as "#15,". On start, a box is checked
 * when the saved string contains its token. Any change rebuilds the whole string from the checked
 * boxes in array order and saves it again. There is no presenter work, and nothing is sent
 * anywhere beyond SetManager.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.module.base.activity.BaseToolbarActivity;
import com.module.mvp.presenter.RxPresenter;

import java.util.Map;

/**
 * 跟单提醒设置
 */
public class FollowTradeRemindActivity extends BaseToolbarActivity<RxPresenter> {
    protected Toolbar toolbar;
    protected AppCompatTextView toolbarTvCenter;
    protected View toolbarDivV;
    /**
     * Kept in the same order as bizTypes; index i of one matches index i of the other.
     */
    protected AppCompatCheckBox[] cbs;

    public static void start(Context context, Map<String, String> params) {
        Intent starter = new Intent(context, FollowTradeRemindActivity.class);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                starter.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow_trade_remind;
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.toolbar);
        toolbarTvCenter = findViewById(R.id.toolbar_tv_center);
        toolbarDivV = findViewById(R.id.toolbar_div_v);
        cbs = new AppCompatCheckBox[]{
                findViewById(R.id.margin_level_alert_cb),
                findViewById(R.id.equity_liquidation_cb),
                findViewById(R.id.stop_loss_alert_cb),
                findViewById(R.id.stop_loss_liquidation_cb),
                findViewById(R.id.take_profit_price_liquidation_cb),
                findViewById(R.id.stop_loss_price_liquidation_cb),
                findViewById(R.id.follow_close_profit_cb)};

        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarDivV.setVisibility(View.VISIBLE);
        toolbarTvCenter.setText(R.string.s_follow_trade_remind);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));

        // The saved string is read once here. Every later change rewrites the whole value rather
        // than editing it.
        String followTradeRemind = SetManager.getFollowTradeRemind();
        // Each token ends with a comma, so the contains check on "#15," does not also match a
        // longer token such as "#150,".
        bizTypes = new String[]{"#15,", "#18,", "#12,", "#13,", "#16,", "#17,", "#14,"};
        for (int i = 0; i < bizTypes.length; i++) {
            // The saved state is applied before the listener is attached, so loading the screen
            // does not trigger a save.
            cbs[i].setChecked(followTradeRemind.contains(bizTypes[i]));
            cbs[i].setOnCheckedChangeListener((compoundButton, b) -> checkChanged());
        }

    }

    /**
     * Assigned in initView before any listener is attached; checkChanged relies on it holding a
     * token for each checkbox.
     */
    private String[] bizTypes;

    /**
     * Rebuilds the value from every checkbox in array order, not just the one that changed. With
     * the first and third boxes checked, the result is "#15,#12,", and with none checked it is the
     * empty string.
     */
    private void checkChanged() {
        StringBuilder followTradeRemindBuilder = new StringBuilder();
        for (int i = 0; i < cbs.length; i++) {
            if (cbs[i].isChecked()) {
                followTradeRemindBuilder.append(bizTypes[i]);
            }
        }
        SetManager.setFollowTradeRemind(followTradeRemindBuilder.toString());
    }

}
