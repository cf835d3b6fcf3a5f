/*
 * Lets the user turn six trading alert types on or off and saves the result as one string through
 * SetManager. Each check box in cbs pairs by index with a marker in bizTypes. On open, a box is
 * checked when the saved string contains its marker. Any toggle rebuilds the string from the
 * checked boxes in box order and saves it.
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

public class LiveTradeRemindActivity extends BaseToolbarActivity<RxPresenter> {

    protected Toolbar toolbar;
    protected AppCompatTextView toolbarTvCenter;
    protected View toolbarDivV;
    /**
     * 业务类型标记，与cbs按下标一一对应
     */
    private String[] bizTypes;
    /**
     * Order must match bizTypes, since both are indexed together.
     */
    protected AppCompatCheckBox[] cbs;


    /**
     * Each map entry becomes a String extra.
     */
    public static void start(Context context, Map<String, String> tags) {
        Intent intent = new Intent(context, LiveTradeRemindActivity.class);
        if (tags != null) {
            for (Map.Entry<String, String> integerEntry : tags.entrySet()) {
                intent.putExtra(integerEntry.getKey(), integerEntry.getValue());
            }
        }
        context.startActivity(intent);
    }


    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_trade_remind;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        toolbar = findViewById(R.id.toolbar);
        toolbarTvCenter = findViewById(R.id.toolbar_tv_center);
        toolbarDivV = findViewById(R.id.toolbar_div_v);

        cbs = new AppCompatCheckBox[]{
                findViewById(R.id.margin_level_alert_cb),//保证金率提醒
                findViewById(R.id.equity_liquidation_cb),//权益强平
                findViewById(R.id.credit_bonus_alert_cb),//信用额度提醒
                findViewById(R.id.credit_bonus_liquidation_cb),//信用额度强平
                findViewById(R.id.take_profit_price_liquidation_cb),//止盈强平
                findViewById(R.id.stop_loss_price_liquidation_cb),//止损强平
        };


        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarDivV.setVisibility(View.VISIBLE);
        toolbarTvCenter.setText(R.string.s_live_trade_remind);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));


        String liveTradeRemind = SetManager.getLiveTradeRemind();

        // The '#' and ',' around each code keep one marker from matching inside another when
        // contains() is used.
        bizTypes = new String[]{
                "#5,",
                "#7,",
                "#8,",
                "#6,",
                "#2,",
                "#3,",
        };


        // The listener is attached after setChecked, so restoring the saved state does not trigger
        // a save.
        for (int i = 0; i < bizTypes.length; i++) {
            cbs[i].setChecked(liveTradeRemind.contains(bizTypes[i]));
            cbs[i].setOnCheckedChangeListener((buttonView, isChecked) -> checkChanged());

        }


    }


    /**
     * Example: if only the first and fourth boxes are checked, the saved string is "#5,#6,". With
     * none checked it is empty.
     */
    private void checkChanged() {
        //拼接所有选中项的业务类型并保存
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < cbs.length; i++) {
            if (cbs[i].isChecked()) {
                stringBuilder.append(bizTypes[i]);
            }
        }
        SetManager.setLiveTradeRemind(stringBuilder.toString());
    }

}
