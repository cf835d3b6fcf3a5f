/*
 * Shows trade settings: a quick-trade switch stored through SetManager and a row that opens
 * TradeBtnPosActivity, which sets the trade button position. The switch icon is chosen from the
 * login state and the stored flag when the view is built, and each tap flips the stored flag. The
 * position label is refreshed in onResume so a change made in TradeBtnPosActivity shows on return.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.melmero.advance.R;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.presenter.RxBasePresenter;

import java.util.Iterator;
import java.util.Map;

public class TradeSetActivity extends BaseToolbarActivity<RxBasePresenter> {

    /**
     * Copies each map entry into the intent as a string extra before starting the screen; a null
     * map starts it with no extras.
     */
    public static void start(Context context, Map<String, String> bundle) {
        Intent intent = new Intent(context, TradeSetActivity.class);
        if (bundle != null) {
            for (Iterator<Map.Entry<String, String>> it = bundle.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> entry = it.next();
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trade_set;
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.toolbar);
        toolbarTvCenter = findViewById(R.id.toolbar_tv_center);
        tradeAciv = findViewById(R.id.trade_aciv);
        tradeBtnTitleActv = findViewById(R.id.trade_btn_title_actv);
        tradeBtnActv = findViewById(R.id.trade_btn_actv);
        toolbar.setBackgroundColor(getAppColor(R.color.bg2));
        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarTvCenter.setText(R.string.s_trade_set);

        // The switch only changes when LoginHelperManager.isGoLogin returns true. The icon is
        // chosen from the flag before it is flipped, so a stored true shows the off image and is
        // then saved as false.
        tradeAciv.setOnClickListener(view -> {
            if (LoginHelperManager.isGoLogin(mContext)) {
                if (SetManager.isIsQuick()) {
                    tradeAciv.setImageResource(R.mipmap.switch_no);
                } else {
                    tradeAciv.setImageResource(R.mipmap.switch_yes);
                }
                SetManager.saveIsQuick(!SetManager.isIsQuick());
            }
        });

        tradeBtnTitleActv.setOnClickListener(new ClickProxy(view -> TradeBtnPosActivity.start(mContext, null)));

        // The switch starts on only when the user is logged in and the flag is set; either one
        // missing shows it off.
        if (UserInfoManager.isLogin() && SetManager.isIsQuick()) {
            tradeAciv.setImageResource(R.mipmap.switch_yes_big);
        } else {
            tradeAciv.setImageResource(R.mipmap.switch_no_big);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored position of 0 is shown as left and any other value as right.
        if (SetManager.getTradeBtnPosition() == 0) {
            tradeBtnActv.setText(R.string.s_to_left);
        } else {
            tradeBtnActv.setText(R.string.s_to_right);
        }
    }

    @Override
    protected int sysBarColor() {
        return 2;
    }

    protected AppCompatImageView tradeAciv;
    protected AppCompatTextView tradeBtnTitleActv;
    protected AppCompatTextView tradeBtnActv;
    protected AppCompatTextView toolbarTvCenter;
    protected Toolbar toolbar;
}
