/*
 * Shows one web page in a WebView under a toolbar whose centre text is a page title. Callers open
 * it through start, which turns a map into intent extras; initView then reads the "mWebUrl" and
 * "mTitle" extras, binds the toolbar views, sets the title, configures the WebView and loads the
 * URL.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.melmero.advance.R;
import com.google.android.material.appbar.AppBarLayout;
import com.module.base.activity.BaseToolbarActivity;
import com.module.common.util.ConvertUtil;
import com.module.mvp.presenter.RxPresenter;

import java.util.Map;
import java.util.Set;

public class WebProtogenesisActivity extends BaseToolbarActivity<RxPresenter> {

    private AppCompatTextView toolbarTvLeft;

    private AppCompatTextView toolbarTvCenter;

    private AppCompatTextView toolbarTvRight;

    private Toolbar toolbar;

    private AppBarLayout appbarlayout;

    private View webviewInclude;

    private WebView webView;


    private String mWebUrl = "";
    private String mTitle = "";

    /**
     * Each map entry becomes a string extra, so only the keys "mWebUrl" and "mTitle" are read
     * later; for example {"mTitle": "Help"} puts Help in the toolbar centre. A null map opens the
     * screen with no extras.
     */
    public static void start(AppCompatActivity context, Map<String, String> map) {
        Intent intent = new Intent(context, WebProtogenesisActivity.class);
        if (null != map) {
            Set<Map.Entry<String, String>> entries = map.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(intent);
    }

    @Nullable
    @Override
    protected Toolbar setToolbar() {
        // Holds null until initView assigns it.
        return toolbar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_protogenesis;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {


        mWebUrl = ConvertUtil.getStringExtra(mContext, "mWebUrl");
        mTitle = ConvertUtil.getStringExtra(mContext, "mTitle");

        webviewInclude = findViewById(R.id.webview_include);
        // The toolbar views are searched inside the included layout, not the whole activity view.
        toolbarTvLeft = webviewInclude.findViewById(R.id.toolbar_tv_left);
        toolbarTvCenter = webviewInclude.findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = webviewInclude.findViewById(R.id.toolbar_tv_right);
        toolbar = webviewInclude.findViewById(R.id.toolbar);
        appbarlayout = webviewInclude.findViewById(R.id.appbarlayout);


        webView = findViewById(R.id.webView);
        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));

        toolbarTvCenter.setText(mTitle);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));

        WebSettings webViewSetting = webView.getSettings();
        webViewSetting.setJavaScriptEnabled(true);//是否允许执行js
        // 给webview设置file协议 加载本地文件
        webViewSetting.setAllowFileAccess(true);
        // File URLs stay loadable, but script in a page loaded from a file URL may not read other
        // file URLs (91) or content from any origin (92).
        webViewSetting.setAllowFileAccessFromFileURLs(false);
        webViewSetting.setAllowUniversalAccessFromFileURLs(false);
        webView.loadUrl(mWebUrl);
    }

}
