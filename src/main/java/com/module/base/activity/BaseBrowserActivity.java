/*
 * initView reads the mWebUrl and mTitle extras, creates a WebView in code inside
 * base_web_container and wraps it in AgentWeb. Later calls reach the view through getWebCreator.
 * The chrome client forwards load progress to the optional ProgressListener and uses the page
 * title only when no mTitle extra was given. Back first walks the page history before leaving, and
 * onDestroy detaches the WebView from its container and destroys it. Subclasses plug in through
 * getWebViewClient, trackStat and onPageLoaded.
 */
package com.module.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.module.base.R;
import com.module.mvp.presenter.Presenter;

/**
 * 网页 Activity 基类：打开 intent 中 mWebUrl 指向的网页，标题取 mTitle 或网页标题，
 * 加载进度交给 {@link ProgressListener}；返回键先在网页历史中后退。
 */
public abstract class BaseBrowserActivity<P extends Presenter> extends BaseToolbarActivity<P> {

    /**
     * Null until initView has run; onDestroy checks for that before reaching the WebView.
     */
    protected AgentWeb mAgentWeb;
    protected String mWebUrl;
    protected Toolbar toolbar;
    protected AppCompatTextView toolbarTvLeft;
    protected AppCompatTextView toolbarTvCenter;
    protected AppCompatTextView toolbarTvRight;

    /**
     * Null by default, so progress events are dropped until setProgressListener is called.
     */
    private ProgressListener progressListener;

    protected WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressListener != null) {
                progressListener.onProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Checked on every title event, so a non-empty mTitle extra always keeps precedence
            // over the page title.
            if (TextUtils.isEmpty(getIntent().getStringExtra("mTitle"))) {
                toolbarTvCenter.setText(title);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.base_activity_browser;
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Stored without loading; loadUrl is the method here that loads a page.
        mWebUrl = getIntent().getStringExtra("mWebUrl");
        toolbar = findViewById(R.id.toolbar);
        toolbarTvLeft = findViewById(R.id.toolbar_tv_left);
        toolbarTvCenter = findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = findViewById(R.id.toolbar_tv_right);
        // A missing mTitle extra leaves the text empty here, and onReceivedTitle fills it later.
        toolbarTvCenter.setText(getIntent().getStringExtra("mTitle"));

        // Built with the activity context and added at full size; onDestroy removes it from this
        // container before destroying it.
        WebView webView = new WebView(mContext);
        FrameLayout container = findViewById(R.id.base_web_container);
        container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // getWebViewClient is called once here, so an override takes effect only for this WebView.
        webView.setWebViewClient(getWebViewClient());
        webView.setWebChromeClient(mWebChromeClient);
        mAgentWeb = new AgentWeb(webView);
        // Runs after both clients are set, so subclasses receive the fully wired WebView.
        trackStat(webView);
    }

    public void loadUrl(String url) {
        // Null or empty URLs are ignored.
        if (!TextUtils.isEmpty(url)) {
            mAgentWeb.getWebCreator().getWebView().loadUrl(url);
        }
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onBackPressedSupport() {
        WebView webView = mAgentWeb.getWebCreator().getWebView();
        // Back navigates the page history while there is any, and only then leaves the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is taken out of its parent first and destroyed before super.onDestroy runs.
        WebView webView = mAgentWeb == null ? null : mAgentWeb.getWebCreator().getWebView();
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * 网页的 WebViewClient
     */
    protected WebViewClient getWebViewClient() {
        return new WebViewClient();
    }

    /**
     * 网页加载完成（由子类的 WebViewClient 调用）
     */
    protected void onPageLoaded(String url) {
    }

    /**
     * WebView 创建后接入统计
     */
    protected void trackStat(WebView webView) {
    }

    /**
     * 网页加载进度（0-100）
     */
    public interface ProgressListener {
        void onProgress(int progress);
    }
}
