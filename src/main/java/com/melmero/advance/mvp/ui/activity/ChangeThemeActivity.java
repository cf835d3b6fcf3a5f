/*
 * Lets the user pick light or dark UI mode from two preview images; the labels and check icons
 * forward their taps to the images. Tapping a preview switches the mode through AppUIModeManager
 * only when the current night-mode state differs from the choice. It then repaints the screen and
 * posts "event_skin_from_set" with tag "tag_skin" on RxBus. switchUI paints the selection from
 * UIModeUtil.isNightMode, and only after an actual switch does it also reset the status bar style
 * and call setSysBar.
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
import com.melmero.advance.manager.AppUIModeManager;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.rxbus.RxBus;
import com.module.common.uimode.UIModeUtil;
import com.module.common.util.StatusBarUtil;

import java.util.Map;

public class ChangeThemeActivity extends BaseToolbarActivity<RxBasePresenter> {

    protected Toolbar toolbar;
    protected AppCompatTextView toolbarTvCenter;
    protected AppCompatImageView lightAciv;
    protected AppCompatImageView darkAciv;
    protected AppCompatTextView lightActv;
    protected AppCompatTextView darkActv;
    protected AppCompatImageView lightIconAciv;
    protected AppCompatImageView darkIconAciv;

    /**
     * Copies each string entry into the intent as an extra; a null map starts the screen with
     * none.
     */
    public static void start(Context context, Map<String, String> mapData) {
        Intent starter = new Intent(context, ChangeThemeActivity.class);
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
        return R.layout.activity_change_theme;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.toolbar);
        toolbarTvCenter = findViewById(R.id.toolbar_tv_center);
        lightAciv = findViewById(R.id.light_aciv);
        darkAciv = findViewById(R.id.dark_aciv);
        lightActv = findViewById(R.id.light_actv);
        darkActv = findViewById(R.id.dark_actv);
        lightIconAciv = findViewById(R.id.light_icon_aciv);
        darkIconAciv = findViewById(R.id.dark_icon_aciv);

        toolbarTvCenter.setText(R.string.s_change_theme);
        findViewById(R.id.toolbar_div_v).setVisibility(View.VISIBLE);

        lightAciv.setOnClickListener(new ClickProxy(v -> {
            // Tapping light while already in light mode does nothing, so an active choice causes
            // no switch, repaint or event.
            if (UIModeUtil.isNightMode(mContext)) {
                AppUIModeManager.getInstance().switchUIMode(mContext);
                switchUI(true);
                RxBus.getDefault().post("event_skin_from_set", "tag_skin");
            }
        }));
        // Forwarding with performClick keeps the mode check and the event posting in the image's
        // listener alone.
        lightActv.setOnClickListener(new ClickProxy(view -> {
            lightAciv.performClick();
        }));
        lightIconAciv.setOnClickListener(new ClickProxy(view -> {
            lightAciv.performClick();
        }));

        darkAciv.setOnClickListener(new ClickProxy(v -> {
            if (!UIModeUtil.isNightMode(mContext)) {
                AppUIModeManager.getInstance().switchUIMode(mContext);
                switchUI(true);
                RxBus.getDefault().post("event_skin_from_set", "tag_skin");
            }
        }));
        darkActv.setOnClickListener(new ClickProxy(view -> {
            darkAciv.performClick();
        }));
        darkIconAciv.setOnClickListener(new ClickProxy(view -> {
            darkAciv.performClick();
        }));

        // isChanged false skips the status bar update and only paints the views for the current
        // mode.
        switchUI(false);
    }

    /**
     * Reads the mode after any switch, so a call from a tap paints the newly active option as
     * selected. With isChanged true, it applies the dark or light status bar style for the new
     * mode before setSysBar. Toolbar colours and icon are reapplied on every call, so they are
     * resolved again after a switch.
     */
    private void switchUI(boolean isChanged) {
        if (isChanged) {
            if (UIModeUtil.isNightMode(mContext)) {
                StatusBarUtil.setNotFullDarkMode(mContext);
            } else {
                StatusBarUtil.setNotFullLightMode(mContext);
            }
            setSysBar();
        }

        toolbar.setBackgroundColor(getAppColor(R.color.bg1));
        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));

        // Night mode marks the dark preview and icon as selected and the light ones as not; the
        // reverse applies otherwise.
        if (UIModeUtil.isNightMode(mContext)) {
            lightAciv.setImageResource(R.mipmap.theme_pic_light_no);
            darkAciv.setImageResource(R.mipmap.theme_pic_dark_yes);
            lightIconAciv.setImageResource(R.mipmap.icon_sel_no);
            darkIconAciv.setImageResource(R.mipmap.icon_sel_yes);
        } else {
            lightAciv.setImageResource(R.mipmap.theme_pic_light_yes);
            darkAciv.setImageResource(R.mipmap.theme_pic_dark_no);
            lightIconAciv.setImageResource(R.mipmap.icon_sel_yes);
            darkIconAciv.setImageResource(R.mipmap.icon_sel_no);
        }
    }

    @Override
    protected boolean skinChange() {
        return true;
    }
}
