/*
 * Hosts a web page in an AgentWeb-based browser screen and bridges it to the native app: callers
 * launch it with string extras, initView configures the toolbar, web settings, a JavaScript bridge
 * named "android" and an optional WebView proxy, then loads mWebUrl either directly or from the
 * proxy callback. Page scripts call JSInterface methods, which parse JSON strings to open native
 * screens, show share or collection UI, save images or build share posters. The activity shares
 * mutable state between the WebView callbacks, the bridge and the lifecycle methods: the chosen
 * proxy, the collection flag, the loading-dialog latches and the notification-reward flag consumed
 * in onResume. onDestroy wipes web caches, storage and cookies and removes the proxy override.
 */
package com.melmero.advance.mvp.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.webkit.ProxyConfig;
import androidx.webkit.ProxyController;
import androidx.webkit.WebViewFeature;

import com.melmero.advance.R;
import com.melmero.advance.constant.Constants;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.DialogShowManager;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.ShareManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.CollectAddDelEntity;
import com.melmero.advance.mvp.model.entity.CollectGetEntity;
import com.melmero.advance.mvp.model.entity.ProxyEntity;
import com.melmero.advance.mvp.presenter.WebCommonPresenter;
import com.melmero.advance.mvp.ui.dialog.ArticleShareDialog;
import com.melmero.advance.mvp.ui.dialog.CommonTypeTwoDialog;
import com.melmero.advance.mvp.ui.dialog.InviteActivityShareDialog;
import com.melmero.advance.mvp.ui.dialog.OnDialogClickListener;
import com.melmero.advance.mvp.ui.dialog.WebImageShareDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.baidu.mobstat.StatService;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.WebViewClient;
import com.module.base.activity.BaseBrowserActivity;
import com.module.chart.utils.LogUtil;
import com.module.common.glide.ImageLoader;
import com.module.common.glide.listener.IGetBitmapListener;
import com.module.common.http.RetryWithDelay;
import com.module.common.rxbus.RxBus;
import com.module.common.toast.ToastUtils;
import com.module.common.util.ActivityManager;
import com.module.common.util.AndroidUtils;
import com.module.common.util.AppUtils;
import com.module.common.util.ConvertUtil;
import com.module.common.util.DateUtils;
import com.module.common.util.IntentUtils;
import com.module.common.util.LogUtils;
import com.module.common.util.StringUtils;
import com.module.common.util.io.ImageUtils;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.mvp.factory.RequiresPresenter;
import com.module.mvp.rxpermissions2.RxPermissions;
import com.yzq.zxinglibrary.encode.CodeCreator;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

@RequiresPresenter(WebCommonPresenter.class)
public class WebCommonActivity extends BaseBrowserActivity<WebCommonPresenter> implements BaseBrowserActivity.ProgressListener {

    /**
     * Copies every map entry into the intent as a String extra; a null map just launches with no
     * extras. The activity starts for result with Constants.REQUEST_CODE_WEB, and because onResume
     * always calls setResult(RESULT_OK), the caller normally receives RESULT_OK when this screen
     * closes.
     */
    public static void start(AppCompatActivity activity, Map<String, String> param) {
        Intent intent = new Intent(activity, WebCommonActivity.class);
        if (param != null) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        activity.startActivityForResult(intent, Constants.REQUEST_CODE_WEB);
    }

    /**
     * Same as start, but adds the boolean extra "showCustomService". initView reads it and turns
     * toolbarTvRight2 into a customer-service button that opens the customer-service web page
     * through PublicRequestManager.
     */
    public static void startWithCustomService(AppCompatActivity activity, Map<String, String> param) {
        Intent intent = new Intent(activity, WebCommonActivity.class);
        if (param != null) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        intent.putExtra("showCustomService", true);
        activity.startActivityForResult(intent, Constants.REQUEST_CODE_WEB);
    }


    /**
     * Same as start, but sets EXTRA_FORCE_PROXY to true. initView then passes true to setProxy, so
     * the page is routed through a proxy even when NetWorkCfdManager is not in proxy mode,
     * provided the WebView supports proxy override and an http-type proxy exists.
     */
    public static void startAsCustomService(AppCompatActivity activity, Map<String, String> param) {
        Intent intent = new Intent(activity, WebCommonActivity.class);
        if (param != null) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        intent.putExtra(EXTRA_FORCE_PROXY, true);
        activity.startActivityForResult(intent, Constants.REQUEST_CODE_WEB);
    }


    /**
     * Second right-hand toolbar view, looked up in initView after super.initView. Both the
     * customer-service button and the article collection toggle in showArticleUI use it, so
     * whichever configures it last owns its icon and click listener.
     */
    protected AppCompatTextView toolbarTvRight2;


    /**
     * Last known collection state of the current article, set by the presenter callbacks. The
     * collection button reads it to choose between delCollection and addCollection, so it must be
     * refreshed by showGetCollection before the first click to be accurate.
     */
    private boolean articleIsCollection = false;

    /**
     * Latches to true once onProgress has seen progress 100, so the loading dialog only appears
     * for the first page load and never for later navigations.
     */
    private boolean inited = false;

    /**
     * Set on the first onProgress call so DialogShowManager.showLoading runs only once, even
     * though progress is reported many times per load.
     */
    private boolean showDialog = false;

    /**
     * Set when the page sends the user to the system settings to enable notifications. onResume
     * reads it once, clears it, and reports a points reward if notifications are now enabled.
     */
    private boolean openNotificationToGetPoint = false;


    /**
     * Intent extra key checked in initView; only startAsCustomService sets it.
     */
    public static final String EXTRA_FORCE_PROXY = "extra_force_proxy";


    /**
     * Filled at most once in initView and read on every onPageLoaded call to decide whether the
     * share button is shown.
     */
    private final Map<String,String> shareMap = new HashMap<>();


    /**
     * Removes the WebView proxy override set by setProxy. The override applies to every WebView in
     * the app process, so onDestroy calls this to stop other screens from inheriting the proxy.
     * Any exception is printed and ignored, and nothing happens on WebViews without the
     * PROXY_OVERRIDE feature.
     */
    private void clearProxy() {
        try {
            if (WebViewFeature.isFeatureSupported(WebViewFeature.PROXY_OVERRIDE)) {
                ProxyController.getInstance().clearProxyOverride(command -> {
                    LogUtil.e("Web: clear proxy");
                }, () -> {
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Proxy chosen by the last successful setProxy call. When non-null, shouldInterceptRequest no
     * longer tries to install a proxy, and onReceivedHttpAuthRequest answers auth challenges from
     * this host with its stored user name and password.
     */
    private ProxyEntity httpProxyEntity = null;

    /**
     * Installs a WebView proxy override and returns true when it did, in which case the page is
     * loaded from the override callback and the caller must not load it itself; false means no
     * proxy was set and the caller loads directly. It proceeds only in proxy mode or when forced,
     * and only if PROXY_OVERRIDE is supported. Entries whose protocol contains "http" qualify,
     * which also matches "https"; e.g. for [http A, socks B, https C] the candidates are A and C,
     * and one is picked at random.
     */
    private boolean setProxy(boolean forceProxy) {
        if (NetWorkCfdManager.getNetWorkCfdManager().inProxyMode() || forceProxy) {
            if (WebViewFeature.isFeatureSupported(WebViewFeature.PROXY_OVERRIDE)) {
                ArrayList<ProxyEntity> proxyEntities = NetWorkCfdManager.getNetWorkCfdManager().getProxyList();
                ArrayList<ProxyEntity> httpProxyEntities = new ArrayList<>();
                if (proxyEntities != null && !proxyEntities.isEmpty()) {
                    for (ProxyEntity proxyEntity : proxyEntities) {
                        if (proxyEntity.getProxyProtocol().contains("http")) {
                            httpProxyEntities.add(proxyEntity);
                        }
                    }
                    if (!httpProxyEntities.isEmpty()) {
                        httpProxyEntity = httpProxyEntities.get(new Random().nextInt(httpProxyEntities.size()));
                        // Requests go to the chosen host and port over http, one fixed host
                        // pattern is bypassed and reached directly, and addDirect adds a direct
                        // connection as the last fallback rule after the proxy.
                        ProxyConfig proxyConfig = new ProxyConfig.Builder()
                                .addProxyRule("http://" + httpProxyEntity.getProxyUrl() + ":" + httpProxyEntity.getProxyPort())
                                .addBypassRule("*.aliyuncs.com")
                                .addDirect()
                                .build();
                        // The first argument is the Executor that runs the completion listener;
                        // this lambda logs and loads mWebUrl itself instead of running the empty
                        // listener it receives, so the load starts only once the override is in
                        // effect.
                        ProxyController.getInstance().setProxyOverride(proxyConfig, command -> {
                            LogUtil.e("Web: set proxy");
                            loadUrl(mWebUrl);
                        }, () -> {
                        });
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtils.v("----****onReceivedError" + request.getUrl());
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            // Called by the WebView for each resource request, off the main thread. The first
            // request whose URL contains the fixed chat-service address, made while no proxy has
            // been chosen, stores that URL as mWebUrl and forces setProxy(true); the proxy
            // callback then loads it again through the proxy. Returning null lets the WebView
            // fetch this request normally. If no proxy could be set, mWebUrl still holds the new
            // URL and the request falls through to super.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                LogUtils.v("----****shouldInterceptRequest" + request.getUrl());
                if (request.getUrl().toString().contains("https://tawk.to")) {
                    if (httpProxyEntity == null) {
                        mWebUrl = request.getUrl().toString();
                        if (setProxy(true)) {
                            return null;
                        }
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                LogUtils.v("----****shouldOverrideUrlLoading" + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.v("----****onPageStarted" + url);
            }

            // onPageLoaded runs after super's handling on every finished page, so the share button
            // follows each navigation, not only the first URL.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onPageLoaded(url);
                LogUtils.v("----****onPageFinished" + url);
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

            // Answers an HTTP auth challenge with the proxy's stored credentials only when a proxy
            // is active, its authentication mode is 1, and the challenging host exactly equals the
            // proxy URL; every other challenge gets the default handling from super.
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                if (httpProxyEntity != null && httpProxyEntity.getAuthenticationMode() == 1
                        && TextUtils.equals(host, httpProxyEntity.getProxyUrl())) {
                    handler.proceed(httpProxyEntity.getUserName(), httpProxyEntity.getPassWord());
                } else {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }
            }
        };
    }


    /**
     * Intent extras are read and the share map is built before super.initView; the toolbar views,
     * mAgentWeb and mWebUrl are used only after it. The page load is the last step, so the
     * JavaScript bridge, web settings and RxBus subscription are in place before any page script
     * can run.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

        boolean forceProxy = getIntent().getBooleanExtra(EXTRA_FORCE_PROXY, false);

        //支持分享的页面配置：key 为页面地址前缀，value 为分享地址
        String shareUrl = PublicRequestManager.getLink("TradeCompetition_Activity");
        String shareKeyControl = PublicRequestManager.getLink("TradeCompetition_Share");

        // Both links must be non-empty, so the map holds zero or one entry, keyed by the activity
        // page address with the share address as value.
        if (!TextUtils.isEmpty(shareUrl)&&!TextUtils.isEmpty(shareKeyControl)){
            shareMap.put(shareUrl,shareKeyControl);
        }

        boolean showCustomService = getIntent().getBooleanExtra("showCustomService", false);
        super.initView(savedInstanceState);

        // Hidden at start; onPageLoaded shows it again only for pages matching a share prefix.
        toolbarTvRight.setVisibility(View.GONE);

        toolbarTvRight2 = (AppCompatTextView) findViewById(R.id.toolbar_tv_right_2);

        setProgressListener(this);

        toolbar.setNavigationIcon(R.mipmap.navbar_icon_back_black);

        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        if (showCustomService) {
            toolbarTvRight2.setVisibility(View.VISIBLE);
            toolbarTvRight2.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_customer_service, 0, 0, 0);
            // ClickProxy wraps the listener; the click opens the customer-service web page through
            // PublicRequestManager.
            toolbarTvRight2.setOnClickListener(new ClickProxy(v -> {
                PublicRequestManager.toCustomServiceWeb(mContext);
            }));
        }

        // Page scripts reach the JSInterface methods through the global name "android"; only
        // methods annotated with @JavascriptInterface are callable from JavaScript.
        mAgentWeb.getWebCreator().getWebView().addJavascriptInterface(new JSInterface(this), "android");

        initWebView(mAgentWeb.getWebCreator().getWebView());

        // Subscription tied to this activity on the "user_statue" tag. When the event value is
        // "login_h5", the current UserInfoManager.userToken is passed to the page's functionInJs
        // function, using evaluateJavascript on KitKat and above and a javascript: URL load on
        // older versions. The token is placed inside single quotes in the script text.
        RxBus.getDefault().subscribe(this, "user_statue", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String o) {
                if (TextUtils.equals("login_h5", o)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mAgentWeb.getWebCreator().getWebView().evaluateJavascript("javascript:functionInJs('" + UserInfoManager.userToken + "')", value -> {
                            LogUtils.d("WebCommonActivity", value);
                        });
                    } else {
                        mAgentWeb.getWebCreator().getWebView().loadUrl("javascript:functionInJs('" + UserInfoManager.userToken + "')");
                    }
                }
            }
        });

        // setProxy returns true only when the proxy callback will load mWebUrl, so this check
        // avoids loading the page twice.
        if (!setProxy(forceProxy)) {
            loadUrl(mWebUrl);
        }
    }

    @Override
    protected void onPageLoaded(String url) {
        boolean showShare = false;
        String shareUrl="";
        for (Map.Entry<String, String> entry : shareMap.entrySet()) {
            if (url.startsWith(entry.getKey())){
                showShare = true;
                shareUrl = entry.getValue();
                break;
            }
        }

        updateShareUI(showShare,shareUrl);

    }

    /**
     * When shown, each click builds the share URL from shareUrl with ApiManager.getUrl, adding
     * "userId" only for a logged-in user and always adding "proxyId", then copies the URL to the
     * clipboard, shows a toast and opens the system text share sheet. Any exception during that
     * sequence is printed and the remaining steps are skipped.
     */
    private void updateShareUI(boolean showShare,String shareUrl) {
        if (showShare) {
            toolbarTvRight.setVisibility(View.VISIBLE);
            toolbarTvRight.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_share, 0, 0, 0);

            toolbarTvRight.setOnClickListener(new ClickProxy(v -> {
                try {
                    Map<String, String> param = new HashMap<>();
                    if (UserInfoManager.isLogin()){
                        param.put("userId", UserInfoManager.getUserId());
                    }
                    param.put("proxyId", "366");
                    String url = ApiManager.getUrl(param,shareUrl);
                    StringUtils.copy(url, mContext);
                    ToastUtils.showToastBlackStyle(mContext.getString(R.string.s_link_copied));
                    ShareManager.systemShareText(mContext, url);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }));
        } else {
            toolbarTvRight.setVisibility(View.GONE);
        }
    }

    @Override
    protected void trackStat(WebView webView) {
        // 使浏览历史和访问轨迹与我的应用关联，直接调用trackWebview，跟踪网页中的点击流
        StatService.trackWebView(this, webView, mWebChromeClient);
    }

    /**
     * pauseTimers pauses layout, parsing and JavaScript timers for every WebView in the process,
     * not only this one; onResume undoes it with resumeTimers, so the two calls must stay paired.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mAgentWeb.getWebCreator().getWebView().onPause();
        mAgentWeb.getWebCreator().getWebView().pauseTimers();
    }

    /**
     * Applies fixed settings to the AgentWeb WebView before the first load. LOAD_NO_CACHE makes
     * every load come from the network, JavaScript and DOM storage are enabled for the bridge
     * pages, mixed http and https content follows compatibility mode on Lollipop and above, and
     * setTextZoom(100) keeps page text from following the system font-size setting.
     */
    private void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");// 设置字符编码
        settings.setSaveFormData(true);// 保存表单数据
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);// 设置支持缩放
        settings.setDisplayZoomControls(false);// 设置不使用缩放控件
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存模式
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true); // 设置允许执行JavaScript脚本
        settings.setBlockNetworkImage(false);// 允许加载网络图片
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        settings.setTextZoom(100);

    }

    /**
     * Resumes the WebView timers paused in onPause and marks the result OK on every resume. If the
     * page previously sent the user to notification settings, the flag is cleared first so the
     * reward is reported at most once per trip; with notifications now enabled it sets share type
     * 101, requests the points reward, and reloads one second later whether the timer succeeds or
     * fails. The timer's Disposable goes to the presenter so it is disposed with it. Every other
     * path reloads immediately.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mAgentWeb.getWebCreator().getWebView().resumeTimers();
        mAgentWeb.getWebCreator().getWebView().onResume();
        setResult(Activity.RESULT_OK);

        if (openNotificationToGetPoint) {
            openNotificationToGetPoint = false;
            if (AndroidUtils.isNotificationEnabled(mContext)) {
                PublicRequestManager.setShareType(101);
                PublicRequestManager.requestPointsEarn();
                Disposable disposable = Observable.timer(1, TimeUnit.SECONDS).compose(NetWorkCfdManager.ioMain()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        reloadPointUrl();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        reloadPointUrl();
                    }
                });
                getPresenter().add(disposable);
            } else {
                reloadPointUrl();
            }
        } else {
            reloadPointUrl();
        }
    }

    /**
     * Reads the "MemberCenter_Points_JumpPath" link map, takes the value of only the first entry
     * the map returns, formats it with ConvertUtil.formatString, and reloads the WebView only when
     * mWebUrl contains it. A missing map entry means no reload.
     */
    private void reloadPointUrl() {
        Map<String, Map<String, String>> indexLinkMap = PublicRequestManager.getLinkMap();
        Map<String, String> maps = indexLinkMap.get("MemberCenter_Points_JumpPath");
        if (maps != null) {
            String url = "";
            for (Map.Entry<String, String> entry : maps.entrySet()) {
                url = ConvertUtil.formatString(entry.getValue());
                break;
            }
            if (mWebUrl.contains(url)) {
                mAgentWeb.getWebCreator().getWebView().reload();
            }
        }
    }

    /**
     * Runs after super.onDestroy and clears the AgentWeb disk cache, all WebStorage data and all
     * cookies, so nothing from the page survives into the next visit.
     * CookieSyncManager.createInstance must run before CookieSyncManager.getInstance is used on
     * the pre-Lollipop branch. Logged-in users then refresh common data, and the proxy override is
     * removed last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AgentWebConfig.clearDiskCache(mContext);

        WebStorage.getInstance().deleteAllData();
        CookieSyncManager.createInstance(mContext.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // On Lollipop and above cookie removal is asynchronous with no callback, and flush writes
        // the cleared state to storage; older versions use the synchronous removal calls followed
        // by sync.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
        if (UserInfoManager.isLogin()) {
            PublicRequestManager.requestCommon(false, false);
        }
        clearProxy();
    }


    /**
     * Object exposed to page scripts as "android". The WebView calls its methods on a background
     * thread, not the main thread, and each method receives its arguments as one string, usually
     * JSON. It keeps a reference to the activity so that page actions can finish it.
     */
    class JSInterface {

        private WebCommonActivity webCommonActivity;

        /** Instantiate the interface and set the context */
        public JSInterface(WebCommonActivity webCommonActivity) {
            this.webCommonActivity = webCommonActivity;
        }

        /**
         * Only logs the value it receives; no state changes.
         */
        @JavascriptInterface
        public void updateStatus(String type) {
            LogUtils.v("---***updateStatus" + type);
        }

        @JavascriptInterface
        public void functionInJs() {
            LogUtils.v("---***functionInJs");
        }

        /**
         * Expects JSON such as {"type":"phone"}. "online" does nothing here. "phone" dials the
         * contact number from the app info, and a null anywhere in that chain is caught and
         * printed. "feedback" opens the feedback list without a login check. Invalid JSON is
         * printed and ignored, as is an unknown type.
         */
        @JavascriptInterface
        public void customerService(String type) {
            LogUtils.v("---***customerService" + type);
            try {
                JSONObject jsonObject = new JSONObject(type);
                if (jsonObject.has("type")) {
                    String type2 = jsonObject.getString("type");
                    LogUtils.v("---***customerService2" + type2);
                    switch (type2) {
                        case "online":
                            //在线客服
                            break;
                        case "phone":
                            //电话
                            try {
                                String contractNumber = ConvertUtil.formatString(PublicRequestManager.getAppInfoEntity().getData().getContract().getContactNumber());
                                IntentUtils.gotoDial(contractNumber);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "feedback":
                            //进入反馈列表
                            FeebackActivity.start(mContext, new HashMap<>());
                            break;
                        case "remind":
                            //提醒开启推送通知
                            if (UserInfoManager.isLogin() && UserInfoManager.isRealnameVerify && !AndroidUtils.isNotificationEnabled(mContext) && !SetManager.isIsShowOpenPushRemind()) {
                                SetManager.setIsShowOpenPushRemind(true);
                                openNotificationToGetPoint = true;
                                AndroidUtils.goToSet(mContext);
                            }
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Accepts three JSON shapes checked in this order: a "page" name, otherwise a numeric
         * "params" code, otherwise a "type" name; a string with "page" never reaches the other
         * two. Several actions finish this activity and every other one except MainActivity, then
         * post an RxBus event after a one-second delay so it is delivered once the stack is back
         * to MainActivity. Malformed JSON anywhere, including nested params, is printed and the
         * call is ignored.
         */
        @JavascriptInterface
        public void routerToClient(String router) {
            //webview 界面跳转到相关model
            LogUtils.v("---***routerToClient1" + router);
            try {
                JSONObject jsonObject = new JSONObject(router);
                if (jsonObject.has("page")) {
                    String page = jsonObject.optString("page");
                    LogUtils.v("---***routerToClient2" + page);
                    switch (page) {
                        case "desposit":
                            //充值
                            if (LoginHelperManager.isGoLogin(mContext)) {
                                UserInfoManager.startDepositForCheck(mContext);
                            }
                            break;
                        case "withdraw":
                            //提现
                            if (LoginHelperManager.isGoLogin(mContext)) {
                                UserInfoManager.startWithdrawForCheck(mContext);
                            }
                            break;
                        // With params.returnStatus equal to "0", this screen and all others except
                        // MainActivity are closed before the login check runs; in every case
                        // LoginHelperManager.isGoLogin decides whether the login screen opens.
                        case "login":
                            //登陆
                            if (jsonObject.has("params")){
                                JSONObject params = jsonObject.optJSONObject("params");
                                if (params!=null){
                                    String status = params.optString("returnStatus");
                                    if (TextUtils.equals(status, "0")){
                                        webCommonActivity.finish();
                                        ActivityManager.finishAllExcept(MainActivity.class);
                                    }
                                }
                            }
                            LoginHelperManager.isGoLogin(mContext);
                            break;
                        case "auther":
                            //开户
                            UserInfoManager.openAccount(mContext, SetManager.getOstatus());
                            break;
                        // For {"page":"trading","params":{"symbol":"A","symbolname":"B"}} the
                        // detail screen receives {"symbol":"A","symbolName":"B"}; the incoming key
                        // is all lower case while the outgoing key is camel case. A missing field
                        // becomes an empty string.
                        case "trading":
                            //行情详情
                            if (jsonObject.has("params")) {
                                JSONObject json = jsonObject.optJSONObject("params");
                                if (json != null) {
                                    String symbol = json.optString("symbol");
                                    String symbolName = json.optString("symbolname");
                                    Map<String, String> param = new HashMap<>();
                                    param.put("symbol", symbol);
                                    param.put("symbolName", symbolName);
                                    QuotationDetailsActivity.start(mContext, param);
                                }
                            }
                            break;
                        // Closes back to MainActivity and, one second later, posts
                        // "event_order_position_live" on the "tag_trade" tag to switch to the live
                        // order list.
                        case "tradingCenter":
                            webCommonActivity.finish();
                            ActivityManager.finishAllExcept(MainActivity.class);
                            AppUtils.runOnUIDelayed(() -> {
                                //切换到单页订单列表
                                RxBus.getDefault().post("event_order_position_live", "tag_trade");
                            }, 1000);
                            break;
                        case "fundAllocation":
                            //资金调配
                            if (LoginHelperManager.isGoLogin(mContext)) {
                                Map<String, String> param = new HashMap<>();
                                TransferFundsActivity.start(mContext, param);
                            }
                            break;
                        case "newFlash":
                            //快讯
                            DiscoverActivity.start(mContext, 2);
                            break;
                        case "quotationList":
                            //行情列表
                            webCommonActivity.finish();
                            ActivityManager.finishAllExcept(MainActivity.class);
                            //切换到行情Fragment
                            AppUtils.runOnUIDelayed(() -> {
                                RxBus.getDefault().post("market_common", "market_statue");
                            }, 1000);
                            break;
                        // When the simulation has expired only a toast is shown and the screen
                        // stays open; otherwise it closes back to MainActivity and posts
                        // "event_order_position_sim" to switch to the simulated order list.
                        case "fakeTrading":
                            //模拟交易
                            if (SetManager.isIsSimulationDue()) {
                                showToast(getString(R.string.s_simulated_trade_expiration_des));
                            } else {
                                webCommonActivity.finish();
                                ActivityManager.finishAllExcept(MainActivity.class);
                                //切换模拟订单列表
                                AppUtils.runOnUIDelayed(() -> {
                                    RxBus.getDefault().post("event_order_position_sim", "tag_trade");
                                }, 1000);
                            }
                            break;
                        // Unlike the other close-back cases, the "tag_follow" event is posted
                        // immediately with an empty value, without the one-second delay.
                        case "followTrade":
                            //带单大厅
                            webCommonActivity.finish();
                            ActivityManager.finishAllExcept(MainActivity.class);
                            RxBus.getDefault().post("", "tag_follow");
                            break;
                        case "viewCoupons":
                            //优惠券列表
                            CouponActivity.start(mContext, null);
                            break;
                        // params is read with optString, which returns the nested object's JSON
                        // text, and is parsed again. A params value that is not an object makes
                        // the parse throw, so the whole call is dropped. The trader detail screen
                        // opens only when strategyId exists and the login check passes.
                        case "traderDetail":
                            //带单人详情
                            //{params:{strategyId:tradingMasterId}}
                            if (jsonObject.has("params")) {
                                String params = jsonObject.optString("params");
                                JSONObject paramsJson = new JSONObject(params);
                                if (paramsJson.has("strategyId")) {
                                    String strategyId = paramsJson.optString("strategyId");
                                    if (LoginHelperManager.isGoLogin(mContext)) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("strategyId", strategyId);
                                        TraderDetailActivity.start(mContext, map);
                                    }
                                }
                            }
                            break;
                        // Both times must be present. Each is reformatted from "yyyy-MM-dd
                        // HH:mm:ss" to "yyyy-MM-dd", so the report receives date-only strings, and
                        // accountType is 0 here and 2 in followHistoryReport; the two cases differ
                        // only in that value.
                        case "liveHistoryReport":
                            //真实历史报告
                            if (jsonObject.has("params")) {
                                String params = jsonObject.optString("params");
                                JSONObject paramsJson = new JSONObject(params);
                                if (paramsJson.has("startTime") && paramsJson.has("endTime")) {
                                    String startTime = paramsJson.optString("startTime");
                                    String endTime = paramsJson.optString("endTime");

                                    String formatStart = DateUtils.formatDateStr(startTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                                    String formatEnd = DateUtils.formatDateStr(endTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");

                                    Map<String, Object> map = new HashMap<>();
                                    map.put("accountType", 0);
                                    map.put("startTime", formatStart);
                                    map.put("endTime", formatEnd);
                                    HistoryReportActivity.start(mContext, map);
                                }
                            }
                            break;
                        case "followHistoryReport":
                            //跟单账户历史报告
                            if (jsonObject.has("params")) {
                                String params = jsonObject.optString("params");
                                JSONObject paramsJson = new JSONObject(params);
                                if (paramsJson.has("startTime") && paramsJson.has("endTime")) {
                                    String startTime = paramsJson.optString("startTime");
                                    String endTime = paramsJson.optString("endTime");
                                    String formatStart = DateUtils.formatDateStr(startTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                                    String formatEnd = DateUtils.formatDateStr(endTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("accountType", 2);
                                    map.put("startTime", formatStart);
                                    map.put("endTime", formatEnd);
                                    HistoryReportActivity.start(mContext, map);
                                }
                            }
                            break;
                        // The "share", "refreshActivitys" and "advance" pages are accepted but do
                        // nothing here.
                        case "share":
                            //分享
                            break;
                        case "refreshActivitys":
                            //刷新活动原生界面
                            break;
                        case "advance":
                            break;
                    }
                } else if (jsonObject.has("params")) {
                    int type = jsonObject.optInt("params");
                    LogUtils.v("---***routerToClient3" + type);
                    switch (type) {
                        // Code 101 sets openNotificationToGetPoint and opens settings without the
                        // login, verification and once-only checks used by the "remind" type.
                        case 101:
                            //{params:101}
                            //调系统设置打开通知
                            openNotificationToGetPoint = true;
                            AndroidUtils.goToSet(mContext);
                            break;
                        case 102:
                            //{params:102}
                            //交易开户
                            UserInfoManager.openAccount(mContext, SetManager.getOstatus());
                            break;
                        case 103:
                            //{params:103}
                            //充值
                            UserInfoManager.startDepositForCheck(mContext);
                            break;
                        case 104:
                        case 107:
                            //{params:104}
                            //跳转到发现页
                            DiscoverActivity.start(mContext, 0);
                            break;
                        case 105:
                        case 106:
                            //{params:105}
                            //跳转到行情列表
                            webCommonActivity.finish();
                            ActivityManager.finishAllExcept(MainActivity.class);
                            //切换到行情Fragment
                            AppUtils.runOnUIDelayed(() -> {
                                RxBus.getDefault().post("market_common", "market_statue");
                            }, 1000);
                            break;
                        case 108:
                            //{params:108}
                            //绑定邮箱
                            BindEmailAddressActivity.start(mContext, null);
                            break;
                        // A status of 3 opens the bank card list; any other status sends the user
                        // through the account-opening flow instead.
                        case 109:
                            //{params:109}
                            //绑定银行卡
                            if (SetManager.getOstatus() == 3) {
                                BankCardListActivity.start(mContext, null);
                            } else {
                                UserInfoManager.openAccount(mContext, SetManager.getOstatus());
                            }
                            break;
                        case 110:
                            //{params:110}
                            //跳转到用户信息
                            PersonalDataChangeActivity.start(mContext, new HashMap<>());
                            break;
                        case 111:
                            //{params:111}
                            //跳转订单列表
                            webCommonActivity.finish();
                            ActivityManager.finishAllExcept(MainActivity.class);
                            AppUtils.runOnUIDelayed(() -> {
                                //切换到单页订单列表
                                RxBus.getDefault().post("event_order_position_live", "tag_trade");
                            }, 1000);
                            break;
                        case 112:
                            webCommonActivity.finish();
                            ActivityManager.finishAllExcept(MainActivity.class);
                            AppUtils.runOnUIDelayed(() -> {
                                RxBus.getDefault().post("mine_statue", "mine_statue");
                            }, 1000);
                            break;
                    }
                } else if (jsonObject.has("type")) {
                    String type2 = jsonObject.getString("type");
                    LogUtils.v("---***customerService2" + type2);
                    switch (type2) {
                        // Returns without any UI when the contact number, title format or alert
                        // text is empty. The number is copied to the clipboard before the dialog
                        // appears, so cancelling still leaves it copied. The right button only
                        // closes the dialog and, for contact type 1 or 2, shows a toast when the
                        // matching app is not installed; it does not open that app.
                        case "online":
                            //在线客服：复制客服号并弹窗提示添加
                            try {
                                String contractNo = ConvertUtil.formatString(PublicRequestManager.getAppInfoEntity().getData().getContract().getContractNo());
                                String format = ConvertUtil.formatString(PublicRequestManager.getAppInfoEntity().getData().getContract().getFormat());
                                String alter = ConvertUtil.formatString(PublicRequestManager.getAppInfoEntity().getData().getContract().getAlter());
                                if (TextUtils.isEmpty(contractNo) || TextUtils.isEmpty(format) || TextUtils.isEmpty(alter)) {
                                    return;
                                }
                                StringUtils.copy(contractNo, mContext);
                                CommonTypeTwoDialog.create()
                                        .setTitle(format)
                                        .setDes(alter)
                                        .setCenter(true)
                                        .setLeft(getString(R.string.s_cancel))
                                        .setRight(getString(R.string.s_copy_to_add))
                                        .setOnBackClickListener((view, dialog) -> {
                                            if (view.getId() == R.id.left_actv) {
                                                dialog.dismiss();
                                            } else if (view.getId() == R.id.right_actv) {
                                                dialog.dismiss();
                                                if (PublicRequestManager.getAppInfoEntity().getData().getContract().getType() == 1
                                                        && !IntentUtils.isInstallQQ(mContext)) {
                                                    showToast(getString(R.string.s_qq_not_installed));
                                                }
                                                if (PublicRequestManager.getAppInfoEntity().getData().getContract().getType() == 2
                                                        && !IntentUtils.isInstallWeixin(mContext)) {
                                                    showToast(getString(R.string.s_wechat_not_installed));
                                                }
                                            }
                                        })
                                        .setmDialogWidthRate(0.75f)
                                        .setmDialogHeightRate(0f)
                                        .setmDimAmount(0.5f)
                                        .setmGravity(Gravity.CENTER)
                                        .setmCancelOutside(true)
                                        .showDialogFragment(getSupportFragmentManager());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "phone":
                            //电话
                            try {
                                String contractNumber = ConvertUtil.formatString(PublicRequestManager.getAppInfoEntity().getData().getContract().getContactNumber());
                                IntentUtils.gotoDial(contractNumber);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "feedback":
                            //登陆用户进入反馈列表，未登录用户先登陆
                            if (LoginHelperManager.isGoLogin(mContext)) {
                                FeebackActivity.start(mContext, new HashMap<>());
                            }
                            break;
                        case "remind":
                            //提醒开启推送通知
                            if (UserInfoManager.isLogin() && UserInfoManager.isRealnameVerify && !AndroidUtils.isNotificationEnabled(mContext) && !SetManager.isIsShowOpenPushRemind()) {
                                SetManager.setIsShowOpenPushRemind(true);
                                openNotificationToGetPoint = true;
                                AndroidUtils.goToSet(mContext);
                            }
                            break;
                        case "3":
                            RxBus.getDefault().post("market_refresh", "market_statue");
                            PublicRequestManager.requestUserStatus(false);
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Expects {"type":..., "params":{...}}. "link" and "img" pass cover, title, id, an integer
         * label and an optional status to shareLink or shareImage, taking the URL from shareLink
         * or shareImage respectively; "invite" shows the invite dialog with params.link. A missing
         * status becomes an empty string, and a non-numeric label becomes 0, which matches no
         * branch.
         */
        @JavascriptInterface
        public void shareActivity(String router) {
            //分享链接 分享图片
            LogUtils.v("---***shareActivity" + router);

            try {
                JSONObject jsonObject = new JSONObject(router);
                if (jsonObject.has("type")) {
                    String type = jsonObject.optString("type");
                    switch (type) {
                        case "link":
                            //有整体链接
//                            {type: "link", params: {cover: "url", id: "1", status: "news", title: "链接标题", label: "5", shareLink: "整体链接"}}
                            if (jsonObject.has("params")) {
                                String params = jsonObject.optString("params");
                                JSONObject paramsJson = new JSONObject(params);
                                String cover = paramsJson.optString("cover");
                                String title = paramsJson.optString("title");
                                String shareLink = paramsJson.optString("shareLink");
                                String id = paramsJson.optString("id");
                                int label = paramsJson.optInt("label");
                                if (paramsJson.has("status")) {
                                    String status = paramsJson.optString("status");
                                    shareLink(label, status, cover, title, shareLink, id);
                                } else {
                                    shareLink(label, "", cover, title, shareLink, id);
                                }
                            }
                            break;
                        case "img":
                            //分享图片整体链接
                            //{type: "img", params: {cover: "url", id: "1", status: "news", title: "链接标题", label: "2", shareImage: "url"}}
                            if (jsonObject.has("params")) {
                                String params = jsonObject.optString("params");
                                JSONObject paramsJson = new JSONObject(params);
                                String cover = paramsJson.optString("cover");
                                String title = paramsJson.optString("title");
                                String shareLink = paramsJson.optString("shareImage");
                                String id = paramsJson.optString("id");
                                int label = paramsJson.optInt("label");
                                if (paramsJson.has("status")) {
                                    String status = paramsJson.optString("status");
                                    shareImage(label, status, cover, title, shareLink, id);
                                } else {
                                    shareImage(label, "", cover, title, shareLink, id);
                                }
                            }
                            break;
                        case "invite":
                            //邀请页面
                            //{type: "invite", params: {link: "url"}}
                            if (jsonObject.has("params")) {
                                String params = jsonObject.optString("params");
                                JSONObject paramsJson = new JSONObject(params);
                                String link = paramsJson.optString("link");
                                InviteActivityShareDialog.create().setLink(link).showDialogFragment(getSupportFragmentManager());
                            }
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Label 5 opens the share dialog, for status "news" or "flash" or when status is empty.
         * Label 6 with status "news" shows the collection and share buttons instead. Any other
         * label, or label 6 without status, does nothing. An empty shareLink falls back to the
         * current mWebUrl, e.g. label 5 with shareLink "" shares the page being viewed.
         */
        private void shareLink(int label, String status, String cover, String title, String shareLink, String id) {
            if (!TextUtils.isEmpty(status)) {
                if (label == 5) {
                    //资讯
                    if (status.equals("news") || status.equals("flash")) {
                        showArticleShareDialog(cover, title, TextUtils.isEmpty(shareLink) ? mWebUrl : shareLink);
                    }
                } else if (label == 6) {
                    //资讯才有收藏
                    if (status.equals("news")) {
                        showArticleUI(id, cover, title, TextUtils.isEmpty(shareLink) ? mWebUrl : shareLink);
                    }
                }
            } else {
                if (label == 5) {
                    showArticleShareDialog(cover, title, TextUtils.isEmpty(shareLink) ? mWebUrl : shareLink);
                }
            }
        }

        /**
         * Mirrors shareLink with labels 2 and 4 instead of 5 and 6, but has no fallback: an empty
         * shareImage value is passed on unchanged.
         */
        private void shareImage(int label, String status, String cover, String title, String shareLink, String id) {
            if (!TextUtils.isEmpty(status)) {
                if (label == 2) {
                    //资讯
                    if (status.equals("news") || status.equals("flash")) {
                        showArticleShareDialog(cover, title, shareLink);
                    }
                } else if (label == 4) {
                    //资讯才有收藏
                    if (status.equals("news")) {
                        showArticleUI(id, cover, title, shareLink);
                    }
                }
            } else {
                if (label == 2) {
                    showArticleShareDialog(cover, title, shareLink);
                }
            }
        }


        /**
         * An empty string is ignored. The work is moved to the main thread before RxPermissions
         * requests the storage permissions. In onNext the string is turned into a Bitmap by
         * ImageUtils.stringToSpecialBitmap and saved to the gallery, with a success or failure
         * toast depending on the save result.
         */
        @JavascriptInterface
        public void saveImg(String type) {
            if (TextUtils.isEmpty(type)) {
                return;
            }
            //切换主线程执行
            AppUtils.runOnUI(() -> {
                RxPermissions rxPermissions = new RxPermissions(mContext);
                rxPermissions
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                Bitmap bitmap = ImageUtils.stringToSpecialBitmap(type);
                                boolean bitmapResult = ImageUtils.saveBitmapToGallery(mContext, bitmap, "web", true, true);
                                if (bitmapResult) {
                                    ToastUtils.showToastBlackStyle(getString(R.string.s_success_s));
                                } else {
                                    ToastUtils.showToastBlackStyle(getString(R.string.s_failure_s));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            });
        }

        /**
         * Expects JSON with a required qrCodeUrl, a type 1, 2 or 3, and a countryId that is read
         * only for types 2 and 3. For {"qrCodeUrl":"u","type":2,"countryId":7} this calls
         * getBitmap2("u", 7). An empty qrCodeUrl returns early, and any other value of type,
         * including the -1 default, draws nothing.
         */
        @JavascriptInterface
        public void worldCupSharing(String type) {
            if (TextUtils.isEmpty(type)) {
                return;
            }
            String qrCodeUrl = null;
            int mType = -1;
            int countryId = -1;
            try {
                JSONObject jsonObject = new JSONObject(type);
                if (jsonObject.has("qrCodeUrl")) {
                    qrCodeUrl = jsonObject.getString("qrCodeUrl");
                }
                if (TextUtils.isEmpty(qrCodeUrl)) {
                    return;
                }
                if (jsonObject.has("type")) {
                    mType = jsonObject.getInt("type");
                }
                if (mType == 2 || mType == 3) {
                    if (jsonObject.has("countryId")) {
                        countryId = jsonObject.getInt("countryId");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (mType) {
                case 1:
                    getBitmap1(qrCodeUrl);
                    break;

                case 2:
                    getBitmap2(qrCodeUrl, countryId);
                    break;
                case 3:
                    getBitmap3(qrCodeUrl, countryId);
                    break;
            }

        }

    }

    /**
     * Builds the type-1 poster on the calling thread from a drawable plus a QR code of qrCodeUrl.
     * Layout coordinates are given for a width of 870 and scaled by baseMultiple = width / 870:
     * with a 1740-pixel-wide image the multiple is 2, the QR code is (int)(2 * 232.5) = 465 pixels
     * square, and it is drawn at (1128, 1965). A missing drawable or a failed QR code ends the
     * method without any dialog.
     */
    public void getBitmap1(final String qrCodeUrl) {
        Bitmap baseBitmap = ImageUtils.getBitmapFromRes(this, R.drawable.img_pop_share_fifa);
        int baseWidth;
        if (baseBitmap != null) {
            baseWidth = baseBitmap.getWidth();
        } else {
            return;
        }
        float baseMultiple = baseWidth / 870f;
        int qrCodeSize = (int) (baseMultiple * 232.5);
        Bitmap qrBitmap = CodeCreator.createQRCode(qrCodeUrl, qrCodeSize, qrCodeSize, null);
        if (qrBitmap == null) {
            return;
        }
        Bitmap newb = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888); // 创建一个新的和SRC长度宽度一样的位图
        Canvas canvas = new Canvas(newb);
        Paint paint = new Paint();
        canvas.drawBitmap(baseBitmap, 0, 0, paint);
        canvas.drawBitmap(qrBitmap, 564 * baseMultiple, 982.5f * baseMultiple, paint);
        // Both source bitmaps are recycled only after being drawn onto newb, so the finished
        // poster no longer depends on them.
        baseBitmap.recycle();
        qrBitmap.recycle();

        shareWroldCup(newb);
    }


    /**
     * Fetches the team list with up to three retries 500 ms apart, handles it on the main thread
     * through ioMain, and registers the subscription with the presenter. When scheduleStatus is 1
     * the list holds groups whose teamList contains the teams; otherwise it holds the teams
     * directly, and the entry whose teamId equals countryId supplies the name and logo URL. An
     * unsuccessful response, a missing team or a data error that leaves either value empty ends
     * the work silently.
     */
    public void getBitmap2(final String qrCodeUrl, final int countryId) {
        Disposable disposable = NetWorkCfdManager.getNetWorkCfdManager().getActivityApis().requestWorldCupGetCountryTeam()
                .retryWhen(new RetryWithDelay(3, 500))
                .compose(NetWorkCfdManager.ioMain())
                .subscribe(stringBaseEntity -> {
                    if (!stringBaseEntity.isSuccess()) {
                        return;
                    }
                    String countryName = null;
                    String logoUrl = null;
                    try {
                        if (stringBaseEntity.getData().scheduleStatus == 1) {
                            List<WorldCupItemEntity> adminGroupList = stringBaseEntity.getData().list;
                            for (int i = 0; i < adminGroupList.size(); i++) {
                                List<WorldCupItemEntity> lsAdminGroupEntity = adminGroupList.get(i).teamList;
                                for (int j = 0; j < lsAdminGroupEntity.size(); j++) {
                                    if (lsAdminGroupEntity.get(j).teamId == countryId) {
                                        countryName = lsAdminGroupEntity.get(j).name;
                                        logoUrl = lsAdminGroupEntity.get(j).logoUrl;
                                        break;
                                    }
                                }
                            }
                        } else {
                            List<WorldCupItemEntity> lsAdminListEntity = stringBaseEntity.getData().list;
                            for (int j = 0; j < lsAdminListEntity.size(); j++) {
                                if (lsAdminListEntity.get(j).teamId == countryId) {
                                    countryName = lsAdminListEntity.get(j).name;
                                    logoUrl = lsAdminListEntity.get(j).logoUrl;
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(countryName) || TextUtils.isEmpty(logoUrl)) {
                        return;
                    }
                    String finalCountryName = countryName;
                    // The logo loads asynchronously; the poster is drawn and the share dialog
                    // shown only in onBitmap, and a failed load does nothing.
                    ImageLoader.getBitmap(mContext, logoUrl, new IGetBitmapListener() {
                        @Override
                        public void onBitmap(Bitmap bitmap) {
                            Bitmap baseBitmap = ImageUtils.getBitmapFromRes(mContext, R.drawable.img_pop_share_fifa_2);
                            int baseWidth;
                            if (baseBitmap != null) {
                                baseWidth = baseBitmap.getWidth();
                            } else {
                                return;
                            }
                            float baseMultiple = baseWidth / 870f;

                            // Scales the logo to 330 * baseMultiple pixels wide: for a 200-pixel
                            // logo and baseMultiple 1 the ratio is 1.65, giving a 330-pixel logo
                            // drawn at (270, 315).
                            float logoZoomRatio = 330f * baseMultiple / bitmap.getWidth();
                            Bitmap logoBitmap = ImageUtils.scaleBitmap(bitmap, logoZoomRatio);
                            int qrCodeSize = (int) (baseMultiple * 232.5);
                            Bitmap qrBitmap = CodeCreator.createQRCode(qrCodeUrl, qrCodeSize, qrCodeSize, null);
                            if (qrBitmap == null) {
                                return;
                            }
                            Bitmap newb = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888); // 创建一个新的和SRC长度宽度一样的位图
                            Canvas canvas = new Canvas(newb);
                            Paint paint = new Paint();
                            paint.setAntiAlias(true);
                            float size = 16;
                            size = DensityUtil.sp2Px(mContext, size);
                            paint.setTextSize(size * baseMultiple);
                            canvas.drawBitmap(baseBitmap, 0, 0, paint);
                            canvas.drawBitmap(qrBitmap, 564 * baseMultiple, 982.5f * baseMultiple, paint);
                            canvas.drawBitmap(logoBitmap, 270 * baseMultiple, 315 * baseMultiple, paint);
                            String str = mContext.getString(R.string.s_world_cup_for_me, finalCountryName);
                            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                            float fontTotalHeight = fontMetrics.descent - fontMetrics.ascent - fontMetrics.bottom - fontMetrics.top;
                            float offY = fontTotalHeight / 2;// 因为下面定位（drawText）是以baseline为基准的，所以把文字中心点定在中心位置的时候，需要偏移一半的文字高度
                            float textWidth = paint.measureText(str);
                            paint.setColor(Color.parseColor("#523CA2"));
                            // The caption is centred horizontally by subtracting its measured
                            // width from the base width and halving it, so with a base width of
                            // 870 and text 300 pixels wide it starts at x = 285; y is 577.5 *
                            // baseMultiple plus offY.
                            canvas.drawText(str, (baseBitmap.getWidth() - textWidth) / 2, 577.5f * baseMultiple + offY, paint);
                            baseBitmap.recycle();
                            qrBitmap.recycle();

                            shareWroldCup(newb);
                        }

                        @Override
                        public void onFailed() {
                        }
                    });
                }, Throwable::printStackTrace);
        getPresenter().add(disposable);
    }

    /**
     * Same flow and layout as getBitmap2, differing only in the base drawable and in using the
     * s_world_cup_combine string for the caption.
     */
    public void getBitmap3(final String qrCodeUrl, final int countryId) {
        Disposable disposable = NetWorkCfdManager.getNetWorkCfdManager().getActivityApis().requestWorldCupGetCountryTeam()
                .retryWhen(new RetryWithDelay(3, 500))
                .compose(NetWorkCfdManager.ioMain())
                .subscribe(stringBaseEntity -> {
                    if (!stringBaseEntity.isSuccess()) {
                        return;
                    }
                    String countryName = null;
                    String logoUrl = null;
                    try {
                        if (stringBaseEntity.getData().scheduleStatus == 1) {
                            List<WorldCupItemEntity> adminGroupList = stringBaseEntity.getData().list;
                            for (int i = 0; i < adminGroupList.size(); i++) {
                                List<WorldCupItemEntity> lsAdminGroupEntity = adminGroupList.get(i).teamList;
                                for (int j = 0; j < lsAdminGroupEntity.size(); j++) {
                                    if (lsAdminGroupEntity.get(j).teamId == countryId) {
                                        countryName = lsAdminGroupEntity.get(j).name;
                                        logoUrl = lsAdminGroupEntity.get(j).logoUrl;
                                        break;
                                    }
                                }
                            }
                        } else {
                            List<WorldCupItemEntity> lsAdminListEntity = stringBaseEntity.getData().list;
                            for (int j = 0; j < lsAdminListEntity.size(); j++) {
                                if (lsAdminListEntity.get(j).teamId == countryId) {
                                    countryName = lsAdminListEntity.get(j).name;
                                    logoUrl = lsAdminListEntity.get(j).logoUrl;
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(countryName) || TextUtils.isEmpty(logoUrl)) {
                        return;
                    }
                    String finalCountryName = countryName;
                    ImageLoader.getBitmap(mContext, logoUrl, new IGetBitmapListener() {
                        @Override
                        public void onBitmap(Bitmap bitmap) {
                            Bitmap baseBitmap = ImageUtils.getBitmapFromRes(mContext, R.drawable.img_pop_share_fifa_3);
                            int baseWidth;
                            if (baseBitmap != null) {
                                baseWidth = baseBitmap.getWidth();
                            } else {
                                return;
                            }
                            float baseMultiple = baseWidth / 870f;

                            float logoZoomRatio = 330f * baseMultiple / bitmap.getWidth();
                            Bitmap logoBitmap = ImageUtils.scaleBitmap(bitmap, logoZoomRatio);
                            int qrCodeSize = (int) (baseMultiple * 232.5);
                            Bitmap qrBitmap = CodeCreator.createQRCode(qrCodeUrl, qrCodeSize, qrCodeSize, null);
                            if (qrBitmap == null) {
                                return;
                            }
                            Bitmap newb = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888); // 创建一个新的和SRC长度宽度一样的位图
                            Canvas canvas = new Canvas(newb);
                            Paint paint = new Paint();
                            paint.setAntiAlias(true);
                            float size = 16;
                            size = DensityUtil.sp2Px(mContext, size);
                            paint.setTextSize(size * baseMultiple);
                            canvas.drawBitmap(baseBitmap, 0, 0, paint);
                            canvas.drawBitmap(qrBitmap, 564 * baseMultiple, 982.5f * baseMultiple, paint);
                            canvas.drawBitmap(logoBitmap, 270 * baseMultiple, 315 * baseMultiple, paint);
                            String str = mContext.getString(R.string.s_world_cup_combine, finalCountryName);
                            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                            float fontTotalHeight = fontMetrics.descent - fontMetrics.ascent - fontMetrics.bottom - fontMetrics.top;
                            float offY = fontTotalHeight / 2;// 因为下面定位（drawText）是以baseline为基准的，所以把文字中心点定在中心位置的时候，需要偏移一半的文字高度
                            float textWidth = paint.measureText(str);
                            paint.setColor(Color.parseColor("#523CA2"));
                            canvas.drawText(str, (baseBitmap.getWidth() - textWidth) / 2, 577.5f * baseMultiple + offY, paint);
                            baseBitmap.recycle();
                            qrBitmap.recycle();

                            shareWroldCup(newb);
                        }

                        @Override
                        public void onFailed() {
                        }
                    });
                }, Throwable::printStackTrace);
        getPresenter().add(disposable);
    }


    /**
     * A null bitmap shows nothing. Pressing the positive button calls the page's lotteryJS
     * function, through evaluateJavascript on KitKat and above or a javascript: URL otherwise; the
     * negative button does nothing extra.
     */
    public void shareWroldCup(Bitmap bitmap) {
        if (bitmap != null) {
            WebImageShareDialog.create().setBitmap(bitmap).setOnDialogClickListener(new OnDialogClickListener() {
                @Override
                public void onPositiveClick(DialogFragment dialogFragment) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mAgentWeb.getWebCreator().getWebView().evaluateJavascript("javascript:lotteryJS()", value -> {
                        });
                    } else {
                        mAgentWeb.getWebCreator().getWebView().loadUrl("javascript:lotteryJS()");
                    }
                }

                @Override
                public void onNegativeClick(DialogFragment dialogFragment) {

                }
            }).showDialogFragment(getSupportFragmentManager());
        }
    }


    public static class WorldCupCountryEntity {
        public int scheduleStatus;
        // scheduleStatus 为 1 时 list 为分组（球队在 teamList 中），否则直接为球队
        public List<WorldCupItemEntity> list;

    }

    /**
     * Shared by groups and teams: for a group item only teamList is read, and for a team item
     * teamId, name and logoUrl are read.
     */
    public static class WorldCupItemEntity {
        public int teamId;
        public String logoUrl;
        public String name;
        public int status;
        public List<WorldCupItemEntity> teamList;
    }

    /**
     * Shows the loading dialog on the first progress report and dismisses it when progress first
     * reaches 100. If the first load never reaches 100, the dialog stays until a later load does,
     * because inited is still false.
     */
    @Override
    public void onProgress(int progress) {
        if (!inited) {
            if (!showDialog) {
                showDialog = true;
                DialogShowManager.showLoading(getSupportFragmentManager());
            }
            if (progress == 100) {
                inited = true;
                DialogShowManager.dialogDismiss();
            }
        }
    }

    /**
     * Runs on the main thread because it is reached from bridge calls on a background thread. An
     * empty id does nothing. A logged-in user's collection state is requested so showGetCollection
     * can set the icon, toolbarTvRight2 becomes the collect toggle, replacing any customer-service
     * listener, and toolbarTvRight becomes a share button for the given cover, title and URL.
     * Clicking collect while logged out only starts the login check.
     */
    private void showArticleUI(String id, String imgUrl, String title, String url) {
        AppUtils.runOnUI(() -> {
            if (TextUtils.isEmpty(id)) {
                return;
            }
            if (UserInfoManager.isLogin()) {
                //拉取收藏情况
                getPresenter().getCollection(id);
            }

            toolbarTvRight2.setVisibility(View.VISIBLE);
            toolbarTvRight2.setOnClickListener(new ClickProxy(v -> {
                if (!UserInfoManager.isLogin()) {
                    LoginHelperManager.isGoLogin(mContext);
                } else {
                    if (articleIsCollection) {
                        getPresenter().delCollection(id);
                    } else {
                        getPresenter().addCollection(id);
                    }
                }
            }));

            toolbarTvRight.setVisibility(View.VISIBLE);
            toolbarTvRight.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.navbar_icon_share, 0, 0, 0);

            toolbarTvRight.setOnClickListener(new ClickProxy(v -> {
                //分享
                showArticleShareDialog(imgUrl, title, url);
            }));
        });
    }

    /**
     * Every article share uses share type 104, with the cover, title and URL passed in by the
     * caller.
     */
    private void showArticleShareDialog(String imgUrl, String title, String url) {
        ArticleShareDialog.create().setCoverUrl(imgUrl)
                .setTitle(title)
                .setShareUrl(url)
                .setShareType(104)
                .showDialogFragment(getSupportFragmentManager());
    }

    /**
     * Presenter callback for getCollection. A status other than "1" shows the server message and
     * leaves the state unchanged; a null entity or null data is ignored. Otherwise
     * articleIsCollection is taken from the response and the toggle icon is set to match.
     */
    public void showGetCollection(CollectGetEntity objectBaseEntity) {
        if (objectBaseEntity == null) {
            return;
        }

        if (!"1".equals(objectBaseEntity.getStatus())) {
            showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
            return;
        }

        if (objectBaseEntity.getData() == null) {
            return;
        }
        articleIsCollection = objectBaseEntity.getData().isCollect();
        if (articleIsCollection) {
            //已收藏
            toolbarTvRight2.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.navbar_icon_customer, 0, 0, 0);
        } else {
            //未收藏
            toolbarTvRight2.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.navbar_icon_customer_dacck, 0, 0, 0);
        }
    }

    /**
     * Presenter callback for addCollection: on status "1" it marks the article as collected,
     * switches the icon and shows the server message; on any other status it only shows the
     * message.
     */
    public void showSetCollection(CollectAddDelEntity objectBaseEntity) {
        if (objectBaseEntity == null) {
            return;
        }

        if (!"1".equals(objectBaseEntity.getStatus())) {
            showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
            return;
        }

        articleIsCollection = true;
        toolbarTvRight2.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.navbar_icon_customer, 0, 0, 0);
        showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
    }

    /**
     * Presenter callback for delCollection, the inverse of showSetCollection: on status "1" it
     * clears the flag and restores the uncollected icon before showing the message.
     */
    public void showCancleCollection(CollectAddDelEntity objectBaseEntity) {
        if (objectBaseEntity == null) {
            return;
        }

        if (!"1".equals(objectBaseEntity.getStatus())) {
            showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
            return;
        }

        articleIsCollection = false;
        toolbarTvRight2.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.navbar_icon_customer_dacck, 0, 0, 0);
        showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
    }
}
