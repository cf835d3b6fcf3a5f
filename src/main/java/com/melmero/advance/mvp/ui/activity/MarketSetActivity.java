/*
 * Shows and changes market display settings. The up/down colour label is picked in
 * UpDownChangeListActivity and refreshed from SetManager when that screen returns OK. The timezone
 * and chart-view screens are started without a result, so their labels are re-read in onResume.
 * The two order-line switches save to SetManager at once and announce the change over RxBus. The
 * auto-add-to-watchlist switch goes through the presenter instead: its icon flips at click time,
 * the stored flag flips only when showBaseEntity reports success, and updateUI restores the icon
 * from storage on failure or error.
 */
package com.melmero.advance.mvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.melmero.advance.R;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.TimezoneManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.presenter.MarketSetPresenter;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.rxbus.RxBus;
import com.module.mvp.factory.RequiresPresenter;

import java.util.List;
import java.util.Map;

@RequiresPresenter(MarketSetPresenter.class)
public class MarketSetActivity extends BaseToolbarActivity<MarketSetPresenter> {

    protected Toolbar toolbar;
    protected AppCompatTextView toolbarTvCenter;
    protected AppCompatTextView upDownActv;
    protected AppCompatTextView timezoneActv;
    protected AppCompatTextView chartSelectViewActv;
    protected AppCompatImageView autoAddAciv;
    protected AppCompatImageView posLineAciv;
    protected AppCompatImageView stopLineAciv;
    private ActivityResultLauncher<Intent> upDownLauncher;
    /**
     * Built once in initView. SetManager.getColorPosition is used as an index into it, so that
     * position must stay within the list's size.
     */
    private List<SpannableString> upDownList;

    public static void start(final Context context, final Map<String, String> extras) {
        final Intent starter = new Intent(context, MarketSetActivity.class);
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                starter.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(starter);
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The callback ignores the returned Intent and re-reads the stored colour position. Any
        // result other than RESULT_OK leaves the label unchanged.
        upDownLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        upDownActv.setText(upDownList.get(SetManager.getColorPosition()));
                    }
                });
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTvCenter = (AppCompatTextView) findViewById(R.id.toolbar_tv_center);
        upDownActv = (AppCompatTextView) findViewById(R.id.up_down_actv);
        timezoneActv = (AppCompatTextView) findViewById(R.id.timezone_actv);
        chartSelectViewActv = (AppCompatTextView) findViewById(R.id.chart_select_view_actv);
        autoAddAciv = (AppCompatImageView) findViewById(R.id.auto_add_aciv);
        posLineAciv = (AppCompatImageView) findViewById(R.id.pos_line_aciv);
        stopLineAciv = (AppCompatImageView) findViewById(R.id.stop_line_aciv);
        toolbar.setBackgroundColor(getAppColor(R.color.bg2));
        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarTvCenter.setText(R.string.s_market_set);
        upDownList = SetManager.getUpDownColorText(mContext);
        upDownActv.setText(upDownList.get(SetManager.getColorPosition()));
        upDownActv.setOnClickListener(new ClickProxy(v -> UpDownChangeListActivity.start(mContext, null, upDownLauncher)));
        timezoneActv.setOnClickListener(new ClickProxy(v -> TimezoneActivity.start(mContext, null)));
        chartSelectViewActv.setOnClickListener(new ClickProxy(v -> ChartSelectViewActivity.start(mContext, null)));
        // Acts only when LoginHelperManager.isGoLogin returns true. Before the request is sent,
        // the icon is set to the opposite of the stored flag, and the request asks for that
        // opposite value. The stored flag itself is not changed here.
        autoAddAciv.setOnClickListener(new ClickProxy(v -> {
            if (LoginHelperManager.isGoLogin(mContext)) {
                if (SetManager.isIsAutoAddToWatch()) {
                    autoAddAciv.setImageResource(R.mipmap.switch_no_big);
                } else {
                    autoAddAciv.setImageResource(R.mipmap.switch_yes_big);
                }
                getPresenter().requestSetAutoAddWathcList(!SetManager.isIsAutoAddToWatch());
            }
        }));
        // The first icon reflects the stored flag. The click handler below keeps the icon and the
        // flag in step.
        if (SetManager.isIsShowPosLine()) {
            posLineAciv.setImageResource(R.mipmap.switch_yes_big);
        } else {
            posLineAciv.setImageResource(R.mipmap.switch_no_big);
        }
        // Flips the stored flag and the icon together. It then posts "event_order_line_change"
        // under the tag "tag_quotation_set" so subscribers to that tag learn of the change. The
        // stop-line switch below follows the same pattern.
        posLineAciv.setOnClickListener(new ClickProxy(v -> {
            if (SetManager.isIsShowPosLine()) {
                SetManager.saveIsShowPosLine(false);
                posLineAciv.setImageResource(R.mipmap.switch_no_big);
            } else {
                SetManager.saveIsShowPosLine(true);
                posLineAciv.setImageResource(R.mipmap.switch_yes_big);
            }
            RxBus.getDefault().post("event_order_line_change", "tag_quotation_set");
        }, 800));
        if (SetManager.isIsShowStopLine()) {
            stopLineAciv.setImageResource(R.mipmap.switch_yes_big);
        } else {
            stopLineAciv.setImageResource(R.mipmap.switch_no_big);
        }
        stopLineAciv.setOnClickListener(new ClickProxy(v -> {
            if (SetManager.isIsShowStopLine()) {
                SetManager.saveIsShowStopLine(false);
                stopLineAciv.setImageResource(R.mipmap.switch_no_big);
            } else {
                SetManager.saveIsShowStopLine(true);
                stopLineAciv.setImageResource(R.mipmap.switch_yes_big);
            }
            RxBus.getDefault().post("event_order_line_change", "tag_quotation_set");
        }, 800));
    }

    /**
     * Refreshing here picks up timezone and chart-view choices made in screens that return no
     * result.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateUI();
    }

    @Override
    protected int sysBarColor() {
        return 2;
    }

    /**
     * Timezone index 0 shows the default label and any other index the Beijing label. Chart view 0
     * shows the floating-window label and any other value the top-view label. The auto-add icon is
     * on only when the user is logged in and the stored flag is true.
     */
    private void updateUI() {
        if(TimezoneManager.getTimeZoneIndex() == 0){
            timezoneActv.setText(R.string.s_default_timezone);
        }else{
            timezoneActv.setText(R.string.s_beijing_timezone);
        }
        chartSelectViewActv.setText(SetManager.getChartSelectView() == 0 ? R.string.s_float_window : R.string.s_top_float_view);
        if (UserInfoManager.isLogin()&&SetManager.isIsAutoAddToWatch()) {
            autoAddAciv.setImageResource(R.mipmap.switch_yes_big);
        } else {
            autoAddAciv.setImageResource(R.mipmap.switch_no_big);
        }
    }

    /**
     * The server message is always shown as a toast. Success flips the stored flag to match the
     * icon changed at click time. Failure calls updateUI, so the icon falls back to the unchanged
     * stored value.
     */
    public void showBaseEntity(BaseEntity<Object> baseEntity) {
        showToast(baseEntity.getMessage());
        if (baseEntity.isSuccess()) {
            SetManager.saveIsAutoAddToWatch(!SetManager.isIsAutoAddToWatch());
        } else {
            updateUI();
        }
    }

    /**
     * A failed request leaves the stored flag untouched, so updateUI undoes the icon change made
     * at click time.
     */
    public void showError() {
        showToast(getString(R.string.s_network_error_go_setting));
        updateUI();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market_set;
    }

}
