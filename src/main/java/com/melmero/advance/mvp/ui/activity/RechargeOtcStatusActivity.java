/*
 * Completion screen shown after an OTC recharge step, with the toolbar titled "operation done".
 * Its two buttons both close it. The right button also clears the back stack down to MainActivity
 * and posts an "event_chart" bus event tagged "tag_trade" for subscribers.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.melmero.advance.R;
import com.melmero.advance.proxy.ClickProxy;
import com.google.android.material.appbar.AppBarLayout;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.rxbus.RxBus;
import com.module.common.util.ActivityManager;
import com.module.common.widget.superview.SuperButton;

import java.util.Map;

public class RechargeOtcStatusActivity extends BaseToolbarActivity<RxBasePresenter> {
    private View rechargeOtcStatusInclude;
    private AppCompatTextView toolbarTvLeft;
    private AppCompatTextView toolbarTvCenter;
    private AppCompatTextView toolbarTvRight;
    private Toolbar toolbar;
    private AppBarLayout appbarlayout;
    private AppCompatImageView aciv;
    private AppCompatTextView titleActv;
    private AppCompatTextView desActv;
    private AppCompatTextView contentActv;
    private SuperButton leftSb;
    private SuperButton rightSb;

    /**
     * Every map entry becomes a string extra; a null map starts the screen with no extras.
     */
    public static void start(Context context, Map<String, String> map) {
        Intent intent = new Intent(context, RechargeOtcStatusActivity.class);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_otc_status;
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The toolbar views sit inside the included header, so they are looked up through that
        // view.
        rechargeOtcStatusInclude = findViewById(R.id.recharge_otc_status_include);
        toolbarTvLeft = rechargeOtcStatusInclude.findViewById(R.id.toolbar_tv_left);
        toolbarTvCenter = rechargeOtcStatusInclude.findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = rechargeOtcStatusInclude.findViewById(R.id.toolbar_tv_right);
        toolbar = rechargeOtcStatusInclude.findViewById(R.id.toolbar);
        appbarlayout = rechargeOtcStatusInclude.findViewById(R.id.appbarlayout);
        aciv = findViewById(R.id.aciv);
        titleActv = findViewById(R.id.title_actv);
        desActv = findViewById(R.id.des_actv);
        contentActv = findViewById(R.id.content_actv);
        leftSb = findViewById(R.id.left_sb);
        rightSb = findViewById(R.id.right_sb);

        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setText(R.string.s_operate_done);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));

        leftSb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen and returns to whatever activity started it.
                finish();
            }
        });

        rightSb.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this screen, then every other activity except MainActivity, and then
                // posts the bus event. The event is posted after the back stack has been cleared,
                // so it reaches a MainActivity that is already on top.
                finish();
                ActivityManager.finishAllExcept(MainActivity.class);
                RxBus.getDefault().post("event_chart", "tag_trade");
            }
        }));
    }
}
