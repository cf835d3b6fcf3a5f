/*
 * Settings screen that fills its rows from stored app info, the chosen language and the login
 * state, gives each row a click action, and asks its presenter for version data, which comes back
 * through showUpdate or noUpdate. initView must run first: it registers the language result
 * launcher and binds every view that switchUI, click, getCacheSize and the row handlers later use.
 * showUpdate writes hasUpdate and updateData, and the version row's handler reads them, so a tap
 * before the presenter answers does nothing. The cache size is recalculated on each onResume and
 * after a clear, and each Rx subscription is handed to the presenter through add.
 */
package com.melmero.advance.mvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.melmero.advance.R;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.AppUIModeManager;
import com.melmero.advance.manager.CacheManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UpdateManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.AppVersionEntity;
import com.melmero.advance.mvp.presenter.SetCenterPresenter;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.activity.BaseToolbarActivity;
import com.module.common.rxbus.RxBus;
import com.module.common.uimode.UIModeUtil;
import com.module.common.util.AndroidUtils;
import com.module.common.util.AppUtils;
import com.module.common.util.ConvertUtil;
import com.module.common.util.DimenUtils;
import com.module.common.util.LocaleUtils;
import com.module.common.util.StatusBarUtil;
import com.module.common.util.StringUtils;
import com.module.mvp.factory.RequiresPresenter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

@RequiresPresenter(SetCenterPresenter.class)
public class SetCenterActivity extends BaseToolbarActivity<SetCenterPresenter> {

    protected androidx.appcompat.widget.Toolbar toolbar;
    protected androidx.appcompat.widget.AppCompatTextView toolbarTvCenter;

    protected androidx.appcompat.widget.AppCompatTextView marketSetTitleActv;
    protected androidx.appcompat.widget.AppCompatTextView tradeSetTitleActv;
    protected androidx.appcompat.widget.AppCompatTextView changeThemeActv;
    protected androidx.appcompat.widget.AppCompatTextView contactUsTitleActv;
    protected androidx.appcompat.widget.AppCompatTextView contactUsActv;
    protected androidx.appcompat.widget.AppCompatTextView languageActv;
    protected androidx.appcompat.widget.AppCompatTextView clearCacheTitleActv;
    protected androidx.appcompat.widget.AppCompatTextView cacheSizeActv;
    protected androidx.appcompat.widget.AppCompatTextView versionActv;
    protected androidx.appcompat.widget.AppCompatTextView privacyAgreementActv;
    protected androidx.appcompat.widget.AppCompatTextView logoutActv;


    /**
     * Set to true only when showUpdate finds a newer server version; together with a non-null
     * updateData it decides whether tapping the version row opens the update dialog.
     */
    private boolean hasUpdate = false;

    private AppVersionEntity.DataBean updateData;

    /**
     * Opens the language list and receives its result; created in initView and used only by the
     * language row.
     */
    private ActivityResultLauncher<Intent> languageLauncher;

    /**
     * Each map entry becomes a String extra on the intent; a null map starts the screen with no
     * extras.
     */
    public static void start(Context context, Map<String, String> map) {
        Intent intent = new Intent(context, SetCenterActivity.class);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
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
        return R.layout.activity_set_center;
    }

    @Override
    protected int sysBarColor() {
        return 2;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered first because AndroidX needs result launchers registered before the activity
        // is started. On RESULT_OK the app is restarted on MainActivity, then this screen's own
        // intent is launched again with NEW_TASK, CLEAR_TOP and NO_ANIMATION, and the transition
        // is set to 0,0 so the reload shows no animation.
        languageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                LocaleUtils.restartApp(mContext, MainActivity.class);
                Intent intent = mContext.getIntent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mContext.overridePendingTransition(0, 0);
                startActivity(intent);
            }
        });

        toolbar = findViewById(R.id.toolbar);
        toolbarTvCenter = findViewById(R.id.toolbar_tv_center);

        marketSetTitleActv = findViewById(R.id.market_set_title_actv);
        tradeSetTitleActv = findViewById(R.id.trade_set_title_actv);
        changeThemeActv = findViewById(R.id.change_theme_actv);
        contactUsTitleActv = findViewById(R.id.contact_us_title_actv);
        contactUsActv = findViewById(R.id.contact_us_actv);
        languageActv = findViewById(R.id.language_actv);
        clearCacheTitleActv = findViewById(R.id.clear_cache_title_actv);
        cacheSizeActv = findViewById(R.id.cache_size_actv);
        versionActv = findViewById(R.id.version_actv);
        privacyAgreementActv = findViewById(R.id.privacy_agreement_actv);
        logoutActv = findViewById(R.id.logout_actv);

        reset = findViewById(R.id.reset);
        show = findViewById(R.id.show);

        toolbarTvCenter.setText(R.string.s_setting_center);

        // Any exception along this call chain, such as a null link in the stored app info, is only
        // printed, and the contact row keeps its layout text.
        try {
            String email = ConvertUtil.formatString(PublicRequestManager.getAppInfoEntity().getData().getContract().getEmail());
            contactUsActv.setText(email);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // English is shown when none of the three language checks matches.
        if (SetManager.isEn()) {
            languageActv.setText(R.string.s_en);
        } else if (SetManager.isZh()) {
            languageActv.setText(R.string.s_cn);
        } else if (SetManager.isMs()) {
            languageActv.setText(R.string.s_ms);
        } else {
            languageActv.setText(R.string.s_en);
        }
        versionActv.setText("V" + AndroidUtils.getAppVersionName(mContext));
        // Logout is offered only to a logged-in user.
        logoutActv.setVisibility(UserInfoManager.isLogin() ? View.VISIBLE : View.GONE);

        marketSetTitleActv.setOnClickListener(new ClickProxy(v -> MarketSetActivity.start(mContext, null)));
        tradeSetTitleActv.setOnClickListener(new ClickProxy(v -> TradeSetActivity.start(mContext, null)));
        changeThemeActv.setOnClickListener(new ClickProxy(v -> ChangeThemeActivity.start(mContext, null)));
        // Copies whatever text the contact row shows, so if loading the email failed above, the
        // layout text is copied.
        contactUsTitleActv.setOnClickListener(new ClickProxy(v -> {
            StringUtils.copy(contactUsActv.getText().toString(), mContext);
            showToast(getString(R.string.s_copied_successfully));
        }));
        languageActv.setOnClickListener(new ClickProxy(v -> LanguageChangeListActivity.start(mContext, null, languageLauncher)));
        clearCacheTitleActv.setOnClickListener(new ClickProxy(v -> clearCache()));
        // Does nothing until showUpdate has set both hasUpdate and updateData; the dialog is
        // opened with false as its last argument.
        versionActv.setOnClickListener(new ClickProxy(v -> {
            if (hasUpdate && updateData != null) {
                UpdateManager.getInstance().showUpdataDialog(updateData.getVersionNo(), updateData.getUpdateContent(),
                        updateData.getDownloadLink(), false);
            }

        }));
        privacyAgreementActv.setOnClickListener(new ClickProxy(v -> PublicRequestManager.toAppInfoWeb(mContext, "H5_Privacy_Policy")));
        // Local login state is cleared and the screen closed before the sign-out request is sent.
        logoutActv.setOnClickListener(new ClickProxy(v -> {
            UserInfoManager.loginOut();
            finish();
            PublicRequestManager.requestSignOut();
        }));

        // Unlike the other rows, this one uses a plain listener that goes straight to click, which
        // counts the taps.
        reset.setOnClickListener(v -> click(v));
        // Only the "event_skin_from_set" value on the "tag_skin" channel reapplies day/night mode
        // and recolours the screen, including the status bar; other values are ignored.
        RxBus.getDefault().subscribe(this, "tag_skin", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                if (TextUtils.equals(s, "event_skin_from_set")) {
                    AppUIModeManager.getInstance().applyDayNightForActivity(mContext);
                    switchUI(true);
                }
            }
        });

        // Passing false only sets the theme label and toolbar colours, without touching the status
        // bar.
        switchUI(false);

        getPresenter().getUpdate();
    }

    /**
     * With isChanged true the status bar mode is first switched to match night or day and
     * setSysBar is called again; in both cases the theme label and the toolbar colours are set
     * again from the current mode.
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

        changeThemeActv.setText(UIModeUtil.isNightMode(mContext) ? R.string.s_dark_color : R.string.s_light_color);

        toolbar.setBackgroundColor(getAppColor(R.color.bg2));
        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));

    }

    @Override
    protected boolean skinChange() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume, so the size is current after returning from another screen.
        getCacheSize();
    }

    protected AppCompatTextView show;
    protected AppCompatTextView reset;

    /**
     * Counts taps on the reset view; click sets it back to 0 once it reaches 8.
     */
    int clickTime = 0;//点击参数

    /**
     * Taps 1 to 7 only raise the counter; the 8th brings it to 8, resets it to 0 and shows a block
     * of build details in the show view, which is cleared 8000 ms later.
     */
    private void click(View v) {
        clickTime++;
        if (clickTime >= 8) {
            clickTime = 0;
            String show_text = getString(R.string.t_channel) + "official\n" +
                    getString(R.string.t_channel) + "1\n" +
                    getString(R.string.t_version_number) + "53\n" +
                    getString(R.string.t_resolution_ratio) + DimenUtils.getScreenHeight() + "*" + DimenUtils.getScreenWidth() + "\n" +
                    getString(R.string.t_packaging_time) + "2024-01-30\n" +
                    getString(R.string.t_packtype) + "4\n" +
                    getString(R.string.t_proxyid) + "366\n" +
                    getString(R.string.t_appid) + "19\n" +
                    getString(R.string.t_market_environment);
            show.setText(show_text);
            AppUtils.runOnUIDelayed(() -> {
                show.setText(null);
            }, 8000L);
        }
    }

    /**
     * The value from CacheManager.calculateCache is shown with "M" appended, e.g. a result of 12
     * is shown as "12M".
     */
    private void getCacheSize() {
        Disposable disposable = Observable.just(0)
                .compose(NetWorkCfdManager.ioMain())
                .map(readCount -> CacheManager.calculateCache())
                .subscribe(t -> cacheSizeActv.setText(t + "M"));
        getPresenter().add(disposable);
    }

    /**
     * The loading dialog opens when the chain is subscribed and doFinally closes it on success or
     * error. After CacheManager.clearCache returns, a toast is shown and getCacheSize runs on the
     * UI thread so the row shows the new size.
     */
    private void clearCache() {
        Disposable disposable = Observable.just(0)
                .doOnSubscribe(disposable1 -> DialogShowManager.showLoading(mContext.getSupportFragmentManager()))
                .doFinally(DialogShowManager::dialogDismiss)
                .compose(NetWorkCfdManager.ioMain())
                .map(readCount -> {
                    CacheManager.clearCache();
                    return readCount;
                })
                .subscribe(t->{
                    showToast(getString(R.string.s_clear_success));
                    mContext.runOnUiThread(() -> getCacheSize());
                });
        getPresenter().add(disposable);
    }

    /**
     * An unsuccessful response, or data without a download link or version number, ends in
     * noUpdate. Example: server "V1.10" and app "1.9.3" become "1.10" and "1.9.3"; the server side
     * has 2 segments against 3, so it is padded to "1.10.0" before compareVersion. A positive
     * result marks the update and changes the version row.
     */
    public void showUpdate(AppVersionEntity entity) {
        if (!entity.isSuccess()) {
            noUpdate();
            return;
        }
        updateData = entity.getData();
        if (updateData == null || TextUtils.isEmpty(updateData.getDownloadLink()) || TextUtils.isEmpty(updateData.getVersionNo())) {
            noUpdate();
            return;
        }


        // ASCII letters are stripped so only digits and dots remain, e.g. "V1.2.10" becomes
        // "1.2.10". A version with any other non-digit character makes the later parseLong throw.
        String version = updateData.getVersionNo().replaceAll("[a-z]|[A-Z]", "");
        String appVersionCode = AndroidUtils.getAppVersionName(mContext).replaceAll("[a-z]|[A-Z]", "");

        // Segment counts of each version after splitting on dots, e.g. "1.2.10" gives 3.
        int dVersionCode = version.split("[.]").length;
        int appCode = appVersionCode.split("[.]").length;
        // The version with fewer segments is padded with ".0" segments to equal count, then the
        // segments are compared numerically one by one, so "1.10" is newer than "1.9".
        if (dVersionCode < appCode) {
            for (int i = 0; i < appCode - dVersionCode;i++) {
                version += ".0";
            }
        } else if (appCode < dVersionCode) {
            for (int i = 0; i < dVersionCode - appCode; i++) {
                appVersionCode += ".0";
            }
        }
        if (UpdateManager.compareVersion(version, appVersionCode) > 0) {
            // Only an isForced value of 1 marks the update as forced.
            UpdateManager.getInstance().isforceUpdate = (1 == updateData.getIsForced());
            hasUpdate = true;
            versionActv.setText(R.string.s_has_new_version);
            versionActv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_guide_dot_checked, 0, R.mipmap.icon_jump_gray, 0);
        } else {
            noUpdate();
        }

    }

    /**
     * Only clears the flag; updateData may still hold server data, but the version row's handler
     * also requires hasUpdate.
     */
    public void noUpdate() {
        hasUpdate = false;
    }
}
