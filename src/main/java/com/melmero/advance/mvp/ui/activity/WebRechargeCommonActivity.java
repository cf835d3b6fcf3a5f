/*
 * Hosts a recharge or withdrawal web page inside the base browser activity and closes itself once
 * the page reaches one of the fixed success or failure addresses. In proxy mode, setProxy picks a
 * random HTTP proxy and installs a WebView-wide proxy override before the page loads. It keeps the
 * chosen entry so the client can answer that proxy's login prompt, and onDestroy removes the
 * override again. The page comes from the base class's mWebUrl or, when a textHtml extra is
 * present, from that inline HTML. Pages can call back through a JavaScript object named "android"
 * to close the screen or save an image.
 */
package com.melmero.advance.mvp.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.webkit.ProxyConfig;
import androidx.webkit.ProxyController;
import androidx.webkit.WebViewFeature;

import com.melmero.advance.R;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.mvp.model.entity.ProxyEntity;
import com.melmero.advance.proxy.ClickProxy;
import com.baidu.mobstat.StatService;
import com.just.agentweb.WebViewClient;
import com.module.base.activity.BaseBrowserActivity;
import com.module.chart.utils.LogUtil;
import com.module.common.toast.ToastUtils;
import com.module.common.util.AppUtils;
import com.module.common.util.ConvertUtil;
import com.module.common.util.LogUtils;
import com.module.common.util.io.ImageUtils;
import com.module.mvp.presenter.RxPresenter;
import com.module.mvp.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值提现common组件
 */
public class WebRechargeCommonActivity extends BaseBrowserActivity<RxPresenter> {

    protected String textHtml = "";

    private ProxyEntity httpProxyEntity = null;

    /**
     * Each map entry becomes a string extra; the "textHtml" key is read back in initView.
     */
    public static void start(Context context, Map<String, String> map) {
        Intent intent = new Intent(context, WebRechargeCommonActivity.class);
        if (map != null) {
            Set<Map.Entry<String, String>> entries = map.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(intent);
    }

    /**
     * Removes the override that setProxy installed. A proxy override applies to every WebView in
     * the app, so leaving it in place would keep routing other pages through the proxy. Devices
     * without the feature skip this step, and any exception is only printed.
     */
    private void clearProxy() {
        try {
            if (WebViewFeature.isFeatureSupported(WebViewFeature.PROXY_OVERRIDE)) {
                ProxyController.getInstance().clearProxyOverride(runnable -> LogUtil.e("Web: clear proxy"), () -> {
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing outside proxy mode, on WebViews without proxy override support, or when no
     * listed proxy has a protocol containing "http" (which also matches "https"); in those cases
     * httpProxyEntity stays null. Otherwise one matching entry is chosen at random: with two
     * matches, nextInt(2) yields index 0 or 1.
     */
    private void setProxy() {
        if (!NetWorkCfdManager.getNetWorkCfdManager().inProxyMode()){
            return;
        }
        if (WebViewFeature.isFeatureSupported(WebViewFeature.PROXY_OVERRIDE)) {
            ArrayList<ProxyEntity> proxyList = NetWorkCfdManager.getNetWorkCfdManager().getProxyList();
            ArrayList<ProxyEntity> httpProxyEntityList = new ArrayList<>();
            if (proxyList != null && !proxyList.isEmpty()) {
                for (ProxyEntity proxyEntity : proxyList){
                    if (proxyEntity.getProxyProtocol().contains("http")) {
                        httpProxyEntityList.add(proxyEntity);
                    }
                }
                if (!httpProxyEntityList.isEmpty()) {
                    Random rand = new Random();
                    int index = rand.nextInt(httpProxyEntityList.size());
                    httpProxyEntity = httpProxyEntityList.get(index);


                    // The rule always uses the http scheme with the entry's host and port. One
                    // host pattern bypasses the proxy, and addDirect lets connections fall back to
                    // going direct.
                    String httpProxyUrl = "http://" + httpProxyEntity.getProxyUrl() + ":" +
                            httpProxyEntity.getProxyPort();
                    ProxyConfig.Builder builder = new ProxyConfig.Builder();
                    ProxyConfig proxyConfig = builder.addProxyRule(httpProxyUrl)
                            .addBypassRule("*.aliyuncs.com")
                            .addDirect()
                            .build();
                    ProxyController.getInstance().setProxyOverride(proxyConfig, runnable -> LogUtil.e(
                            "Web: set proxy"), () -> {
                    });
                }
            }
        }
    }


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // 在super.initView之前
        setProxy();
        textHtml = ConvertUtil.getStringExtra(mContext, "textHtml");
        super.initView(savedInstanceState);

        toolbar.setNavigationIcon(R.mipmap.navbar_icon_back_black);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarTvLeft.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.navbar_icon_del_light, 0, 0, 0);
        toolbarTvLeft.setOnClickListener(new ClickProxy(v -> finish()));

        // The bridge is added before any load below, so the first page can already call
        // routerToClient or saveImg.
        mAgentWeb.getWebCreator().getWebView().addJavascriptInterface(new JSInterface(),
                "android");

        initWebView(mAgentWeb.getWebCreator().getWebView());
        // An empty or absent textHtml extra means the page URL is loaded; otherwise the HTML
        // string is shown with an empty base URL.
        if (TextUtils.isEmpty(textHtml)) {
            loadUrl(mWebUrl);
        } else {
            mAgentWeb.getWebCreator().getWebView().loadDataWithBaseURL(
                    "", textHtml, "text/html", "utf-8", null);
        }
    }

    /**
     * Tunes the same WebView the bridge was added to: scripts and DOM storage are on, nothing is
     * cached so every visit goes to the network, and zoom works by gesture without on-screen
     * buttons.
     */
    private void initWebView(WebView mWebView) {
        // 获取WebView设置
        WebSettings settings = mWebView.getSettings();
        // 设置默认的文本编码
        settings.setDefaultTextEncodingName("utf-8");
        // 设置是否保存表单数据
        settings.setSaveFormData(true);
        // 设置是否支持缩放
        settings.setSupportZoom(true);
        // 当值为true时，对应的就是WebView的右下角会出现的那个+-号
        settings.setBuiltInZoomControls(true);
        // 设置是否显示缩放按钮
        settings.setDisplayZoomControls(false);
        // 设置缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Together with the wide viewport, a page laid out wider than the screen is zoomed out to
        // fit on first load.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // 设置js可用
        settings.setJavaScriptEnabled(true);
        //是否可以加载网络图片
        settings.setBlockNetworkImage(false);
        // 设置DOM存储可用
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        //设置自动加载图片
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 根据不同android版本调整显示效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load some http subresources, as a regular mobile browser would,
            // instead of blocking all of them.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Fixing text zoom at 100 keeps the system font-size setting from resizing page text.
        settings.setTextZoom(100);
    }

    @Override
    protected void trackStat(WebView webView) {
        // Passes the WebView and its chrome client to StatService so page views are tracked.
        StatService.trackWebView(this, webView, mWebChromeClient);
    }

    /**
     * The success and failure prefixes are checked in three callbacks because
     * shouldOverrideUrlLoading doesn't see every navigation, for example a page started with
     * loadUrl. The success and failure branches both just finish the activity.
     */
    protected WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                url = request.getUrl().toString();
            } else {
                url = request.toString();
            }
            LogUtils.v("----****shouldOverrideUrlLoading" + url);
            // Returning true after finish stops the WebView from loading the result page itself.
            if (url.startsWith("https://funding.broker.example/success")
                    || url.startsWith("https://www.member.example/memberMT5/user-funding")) {
                finish();
                return true;
            } else if (url.startsWith("https://funding.broker.example/fail") ||
                    url.startsWith("https://www.member.example/memberMT5/success")) {
                finish();
                return true;
            } else if (url.startsWith("upwrp://uppayservice")) {
                try {
                    Intent intent = Intent.parseUri(url, 0);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component, selector and extras keeps only the parsed action,
                    // data and categories, so the link can't name a specific component or carry
                    // extras. The BROWSABLE category limits targets to activities that accept
                    // browser links.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.replaceExtras((Bundle) null);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A negative request code means no result is delivered, so this behaves like
                    // startActivity. If no app handles the link, the exception is printed and true
                    // is still returned, so the WebView never tries to load the scheme.
                    startActivityForResult(intent, -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        // Only logs each resource request and leaves its handling to the parent client.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                url = request.getUrl().toString();
            } else {
                url = request.toString();
            }
            LogUtils.v("----****shouldInterceptRequest" + url);
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap facIcon) {
            super.onPageStarted(view, url, facIcon);
            LogUtils.v("----****onPageStarted" + url);
            // Same prefixes as shouldOverrideUrlLoading; finishing here covers navigations that
            // never passed through that callback.
            if (url.startsWith("https://funding.broker.example/success")
                    || url.startsWith("https://www.member.example/memberMT5/user-funding")) {
                finish();
            } else if (url.startsWith("https://funding.broker.example/fail") ||
                    url.startsWith("https://www.member.example/memberMT5/success")) {
                finish();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.v("----****onPageFinished" + url);
            if (url.startsWith("https://funding.broker.example/success")
                    || url.startsWith("https://www.member.example/memberMT5/user-funding")) {
                finish();
            } else if (url.startsWith("https://funding.broker.example/fail") ||
                    url.startsWith("https://www.member.example/memberMT5/success")) {
                finish();
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            // Credentials are sent only when setProxy picked a proxy, that proxy's authentication
            // mode is 1 and the asking host equals the proxy host. Any other prompt, including one
            // from a proxy entry with another mode, falls back to the default handling.
            if (httpProxyEntity != null) {
                if (httpProxyEntity.getAuthenticationMode() == 1
                        && TextUtils.equals(host, httpProxyEntity.getProxyUrl())) {
                    handler.proceed(httpProxyEntity.getUserName(), httpProxyEntity.getPassWord());
                } else {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }
            } else {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        }

    };


    @Override
    protected WebViewClient getWebViewClient() {
        // Supplies the client above to the base browser activity.
        return mWebViewClient;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_recharge_common;
    }

    /**
     * js接口类
     */
    class JSInterface {
        /**
         * Page script calls these methods on a WebView background thread, not the main thread.
         * routerToClient expects JSON with a "page" string, and only the value "finish" closes the
         * screen, as in {"page":"finish"}. Bad JSON or a missing "page" key throws JSONException,
         * which is only printed.
         */
        @JavascriptInterface
        public void routerToClient(String pageJson) {
            LogUtils.d("WebView", pageJson);
            try {
                JSONObject json = new JSONObject(pageJson);
                String page = json.getString("page");
                if ("finish".equals(page)) {
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Empty content is ignored. The permission request is posted to the main thread because
         * this call arrives on the bridge thread. The result handler decodes content with
         * ImageUtils.stringToSpecialBitmap, saves it to the gallery under the "web" name and shows
         * a success or failure toast.
         */
        @JavascriptInterface
        public void saveImg(final String content) {

            if (TextUtils.isEmpty(content)) {
                // 图片内容为空
                return;
            }
            AppUtils.runOnUI(new Runnable() {
                @Override
                public void run() {
                    RxPermissions rxPermissions = new RxPermissions(mContext);
                    rxPermissions.request(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable disposable) {
                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    Bitmap bitmap = ImageUtils.stringToSpecialBitmap(content);
                                    if (ImageUtils.saveBitmapToGallery(mContext, bitmap, "web", true, true)) {
                                        ToastUtils.showToastBlackStyle(getString(R.string.s_image_save_success));
                                    } else {
                                        ToastUtils.showToastBlackStyle(getString(R.string.s_failure_s));
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The proxy override is cleared only after the base teardown, so it stays in place for the
        // whole life of this page.
        super.onDestroy();
        clearProxy();
    }

}
