/*
 * Shows an over-age risk agreement in a WebView, collects a signature image through a dialog, and
 * submits the caller's personal details with that signature through the presenter. start copies a
 * string map into Intent extras and launches through a result launcher. initView reads those
 * extras back under fixed keys, so callers must use firstName, lastName, countryId, birthday,
 * address and idCardNo. Confirm sends only once a non-empty signature path is stored, and
 * showBaseEntity returns RESULT_OK and closes on success.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.melmero.advance.R;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.mvp.presenter.RealNameOveragePresenter;
import com.melmero.advance.mvp.ui.dialog.OverageSignDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;

import java.util.Iterator;
import java.util.Map;

@RequiresPresenter(RealNameOveragePresenter.class)
public class RealNameOverageActivity extends BaseToolbarActivity<RealNameOveragePresenter> {

    protected Toolbar toolbar;
    protected AppCompatTextView toolbarTvCenter;
    protected WebView webView;
    protected SuperButton signSb;
    protected SuperButton confirmSb;
    private String firstName;
    private String lastName;
    private String countryId;
    private String birthday;
    private String address;
    private String idNum;

    /**
     * Starts empty so the confirm button does nothing until the sign dialog reports a path.
     */
    private String signImgPath = "";

    /**
     * A null map launches with no extras, so every detail field stays null and is later sent as
     * null.
     */
    public static void start(AppCompatActivity mContext, Map<String, String> map, ActivityResultLauncher<Intent> overAgeLauncher) {
        Intent intent = new Intent(mContext, RealNameOverageActivity.class);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        overAgeLauncher.launch(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_name_overage;
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (null != getIntent()) {
            firstName = getIntent().getStringExtra("firstName");
            lastName = getIntent().getStringExtra("lastName");
            countryId = getIntent().getStringExtra("countryId");
            birthday = getIntent().getStringExtra("birthday");
            address = getIntent().getStringExtra("address");
            // The extra key is idCardNo, not idNum, so callers must use that key in the map.
            idNum = getIntent().getStringExtra("idCardNo");
        }

        toolbarTvCenter = findViewById(R.id.toolbar_tv_center);
        toolbar = findViewById(R.id.toolbar);
        webView = findViewById(R.id.web_view);
        signSb = findViewById(R.id.sign_sb);
        confirmSb = findViewById(R.id.confirm_sb);

        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setText(R.string.s_overage_user_risk_agreement);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        findViewById(R.id.toolbar_div_v).setVisibility(View.VISIBLE);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // Any failure in the link lookup is caught and printed, leaving the WebView unloaded. That
        // includes a missing OverAge_Agreement entry, which raises a null pointer exception, or a
        // value that is not a map.
        try {

            Iterator it;
            it = ((Map) PublicRequestManager.getLinkMap().get("OverAge_Agreement")).entrySet().iterator();

            String url;
            // Only the first entry's value is used. An empty map still loads the page, with an
            // empty query string.
            if (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();

                url = ConvertUtil.formatString((String) entry.getValue());
            } else {
                url = "";
            }

            // The link value is appended as the query string of the bundled index.html asset.
            webView.loadUrl("file:///android_asset/index.html?" + url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each tap opens a new dialog. The reported path replaces any earlier one and enables
        // confirm only when it is non-empty. The lambda parameter shadows the field, hence the
        // explicit this.
        signSb.setOnClickListener(new ClickProxy(v -> OverageSignDialog.create().setOnSignListener(signImgPath -> {
            this.signImgPath = signImgPath;
            confirmSb.setEnabled(!TextUtils.isEmpty(signImgPath));
        }).showDialogFragment(getSupportFragmentManager())));

        confirmSb.setOnClickListener(new ClickProxy(v -> {
            // Guards against a tap while the button is still enabled without a stored signature.
            if (TextUtils.isEmpty(signImgPath)) {
                return;
            }

            getPresenter().reequestSetBasicInfo(firstName, lastName, countryId, birthday, address, idNum, signImgPath);
        }));
    }

    /**
     * A null entity is ignored. The message is toasted whether or not the request succeeded, and
     * on failure the screen stays open for another attempt.
     */
    public void showBaseEntity(BaseEntity<Object> baseEntity) {
        if (null == baseEntity) {
            return;
        }
        showToast(ConvertUtil.formatString(baseEntity.getMessage()));
        if (baseEntity.isSuccess()) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }
}
