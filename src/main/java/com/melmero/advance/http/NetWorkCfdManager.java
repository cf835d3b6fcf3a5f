/*
 * Holds the app's Retrofit service interfaces, all built on one shared OkHttp client, and switches
 * that client between a direct connection and a proxy taken from a configurable list. Streams
 * passed through ioMain run on the IO scheduler and deliver on the main thread; connection
 * failures and timeouts seen there feed checkTimeout, which after three of them moves to the next
 * proxy, or back to a direct connection once the list runs out. Each switch rebuilds the client
 * and every service field, reconnects the web socket with the new proxy, then stops and reloads
 * the current screen's requests through ActivityReqManager. The single instance comes from a
 * lazily loaded holder class.
 */
package com.melmero.advance.http;

import android.text.TextUtils;

import com.melmero.advance.manager.AppUIModeManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.api.ActivityApis;
import com.melmero.advance.mvp.model.api.CustomApis;
import com.melmero.advance.mvp.model.api.HqApis;
import com.melmero.advance.mvp.model.api.NewsApis;
import com.melmero.advance.mvp.model.api.PayApis;
import com.melmero.advance.mvp.model.api.StradeApis;
import com.melmero.advance.mvp.model.api.TradeApis;
import com.melmero.advance.mvp.model.api.UserApis;
import com.melmero.advance.mvp.model.entity.ProxyEntity;
import com.google.gson.Gson;
import com.module.common.http.HttpHelper;
import com.module.common.util.AndroidUtils;
import com.module.common.util.DimenUtils;
import com.module.common.util.LogUtils;
import com.module.common.websocket.RxWebSocketUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.Authenticator;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Credentials;

import org.apache.http.conn.ConnectTimeoutException;

import retrofit2.Retrofit;

/**
 * @Description : 网络请求保存类
 */
public class NetWorkCfdManager extends HttpHelper {

    /**
     * Number of counted timeouts before checkTimeout switches route; the counter returns to 0 only
     * when a proxy is installed or cleared.
     */
    private static final int MAX_TIMEOUT_COUNT = 3;
    /**
     * These fields are replaced by buildApis on every client rebuild, so a reference kept from
     * before a switch keeps using the old client.
     */
    public ActivityApis activityApis;
    public HqApis hqApis;
    public NewsApis newsApis;
    public PayApis payApis;
    public StradeApis stradeApis;
    public TradeApis tradeApis;
    public UserApis userApis;
    public CustomApis customApis;

    /**
     * Non-null exactly while the client routes through a proxy.
     */
    private Proxy proxy;
    private int timeoutCount = 0;
    /**
     * Set only for the duration of a switch, so a nested call made during it returns early.
     */
    private boolean inCheckTimeout = false;
    /**
     * -1 means no proxy has been tried yet, so the first advance selects element 0.
     */
    private int proxyIndex = -1;

    private ArrayList<ProxyEntity> proxyList = new ArrayList<>();

    /**
     * Restarts the search from the first entry but leaves the client currently in use unchanged.
     */
    public void setProxyList(ArrayList<ProxyEntity> proxyList) {
        this.proxyList = proxyList;
        proxyIndex = -1;
    }

    public ArrayList<ProxyEntity> getProxyList() {
        return proxyList;
    }

    public boolean inProxyMode() {
        return proxy != null;
    }

    /**
     * 非代理模式超时时 寻找代理
     */
    public void checkTimeout() {
        // With MAX_TIMEOUT_COUNT at 3, the third timeout triggers a switch; until a switch resets
        // the counter, every later timeout triggers another advance.
        timeoutCount++;
        if (timeoutCount >= MAX_TIMEOUT_COUNT) {
            if (inCheckTimeout) {
                return;
            }
            inCheckTimeout = true;
            // With a null or empty list nothing changes, and the count stays at or above the
            // limit.
            if (proxyList != null && !proxyList.isEmpty()) {
                proxyIndex++;
                // Example: with two proxies, successive switches use index 0, then 1; index 2
                // falls outside, so the proxy is cleared, and later advances keep passing null.
                if (proxyIndex >= 0 && proxyIndex < proxyList.size()) {
                    ProxyEntity proxyEntity = proxyList.get(proxyIndex);
                    createHttpClientWithProxy(proxyEntity);
                } else {
                    createHttpClientWithProxy(null);
                }
            }
            inCheckTimeout = false;
        }
    }

    /**
     * 使用代理
     */
    public void createHttpClientWithProxy(ProxyEntity proxyEntity) {
        // Clearing when no proxy is set does nothing at all, not even resetting timeoutCount.
        if (proxyEntity == null) {
            if (proxy != null) {
                // Replaces the process-wide default Authenticator with one that gives no
                // credentials, which drops any SOCKS credentials installed earlier.
                Authenticator.setDefault(new Authenticator() {
                    @Override
                    protected PasswordAuthentication
                    getPasswordAuthentication() {
                        return null;
                    }
                });
                proxy = null;
                timeoutCount = 0;
                creatHttpClient();
                //移除代理失效的链接 重新链接
                RxWebSocketUtil.newInstanceWithProxy(null);
                //停止所有接口请求
                ActivityReqManager.stopCurrentActivityAllRequest();
                // Requests are stopped before the reloads, so the reloads go out through the
                // rebuilt client.
                ActivityReqManager.refreshPublicData();
                ActivityReqManager.refreshCurrentActivityData();
                LogUtils.e("OkHttp", "NetWorkCfdManager: clear proxy");
            }
        } else {
            // A missing or non-numeric port makes parseInt throw before any state has changed.
            int proxyPort = Integer.parseInt(proxyEntity.getProxyPort());
            String proxyHost = proxyEntity.getProxyUrl();
            String userName = proxyEntity.getUserName();
            String passWord = proxyEntity.getPassWord();

            LogUtils.e("OkHttp", proxyEntity.getProxyProtocol() + " " + proxyHost + " " + proxyPort + " " + userName);

            // Only the exact lowercase string "socks5" selects SOCKS; any other value, null
            // included, is treated as HTTP.
            Proxy.Type proxyType = TextUtils.equals("socks5", proxyEntity.getProxyProtocol()) ? Proxy.Type.SOCKS : Proxy.Type.HTTP;
            // The flag is read only on the SOCKS path.
            boolean needAuthorization = proxyEntity.getAuthenticationMode() == 1;

            // The host name is not resolved at this point.
            InetSocketAddress serverAddress = InetSocketAddress.createUnresolved(proxyHost, proxyPort);
            proxy = new Proxy(proxyType, serverAddress);
            if (proxyType == Proxy.Type.SOCKS) {
                boolean finalNeedAuthorization = needAuthorization;
                // SOCKS credentials go through the JVM-wide Authenticator, which returns them only
                // when authentication is enabled and the request is for this proxy's host and
                // port.
                Authenticator.setDefault(new Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        if (finalNeedAuthorization && getRequestingHost().equalsIgnoreCase(proxyHost) &&
                                getRequestingPort() == proxyPort) {
                            return new PasswordAuthentication(userName, passWord.toCharArray());
                        }
                        return null;
                    }
                });
                okHttpClient = getOkHttpClientBuilder()
                        .dns(new OkhttpDns(3))
                        .proxy(proxy)
                        .build();
            } else {
                Authenticator.setDefault(new Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return null;
                    }
                });

                // OkHttp calls the proxyAuthenticator when the HTTP proxy answers with an
                // authentication challenge, and the request is retried with a Basic
                // Proxy-Authorization header built from the entry's user name and password.
                okHttpClient = getOkHttpClientBuilder()
                        .dns(new OkhttpDns(3))
                        .proxy(proxy)
                        .proxyAuthenticator((route, response) -> {
                            //通过Credentials.basic来获取credential
                            String credential = Credentials.basic(userName, passWord);
                            return response.request().newBuilder().header("Proxy-Authorization", credential).build();
                        })
                        .build();
            }
            // Services are rebuilt after okHttpClient is replaced, because each Retrofit instance
            // keeps the client it was built with.
            buildApis();
            RxWebSocketUtil.newInstanceWithProxy(proxy);
            // Resetting here means three fresh timeouts are needed before the next switch.
            timeoutCount = 0;

            //停止所有接口请求
            ActivityReqManager.stopCurrentActivityAllRequest();
            ActivityReqManager.refreshPublicData();
            ActivityReqManager.refreshCurrentActivityData();
            LogUtils.e("OkHttp", "NetWorkCfdManager: set proxy");
        }
    }

    /**
     * Builds a client with no proxy and rebuilds the services; createHttpClientWithProxy also
     * calls it to clear a proxy.
     */
    @Override
    protected void creatHttpClient() {
        okHttpClient = getOkHttpClientBuilder()
                .dns(new OkhttpDns(3))
                .build();
        buildApis();
    }

    /**
     * One Retrofit.Builder is reused: each call sets a new base URL before build, so every service
     * gets its own Retrofit instance sharing the same converter and client.
     */
    private void buildApis() {
        Retrofit.Builder builder = getRetrofitBuilder()
                .addConverterFactory(MyGsonConverterFactory.create(gson))
                .client(okHttpClient);
        activityApis = builder
                .baseUrl(ActivityApis.HOST)
                .build()
                .create(ActivityApis.class);

        hqApis = builder
                .baseUrl(HqApis.HOST)
                .build()
                .create(HqApis.class);

        newsApis = builder
                .baseUrl(NewsApis.HOST)
                .build()
                .create(NewsApis.class);

        payApis = builder
                .baseUrl(PayApis.HOST)
                .build()
                .create(PayApis.class);

        stradeApis = builder
                .baseUrl(StradeApis.HOST)
                .build()
                .create(StradeApis.class);

        tradeApis = builder
                .baseUrl(TradeApis.HOST)
                .build()
                .create(TradeApis.class);

        userApis = builder
                .baseUrl(UserApis.HOST)
                .build()
                .create(UserApis.class);

        // No base URL is set here, so CustomApis uses the last one set on the shared builder,
        // UserApis.HOST.
        customApis = builder.build().create(CustomApis.class);
    }

    @Override
    public Map<String, String> getQueryParamsMap() {
        // A new map is built on each call, so the token, language, theme and screen size reflect
        // current values.
        Map<String, String> params = new HashMap<>();
        params.put("version", "1.5.5"); // App版本号
        params.put("packType", "4");
        params.put("proxyId", "366"); // 代理id
        params.put("s", "official");
        params.put("appid", "YOUR_APP_ID");
        params.put("appkey", "YOUR_APP_KEY");
        params.put("lang", SetManager.lang);
        params.put("userToken", UserInfoManager.getUserToken());
        params.put("ip", "0.0.0.0");
        params.put("deviceid", AndroidUtils.getDeviceId());
        params.put("deviceInfo", AndroidUtils.getDeviceManufacturerBrand()); // 手机型号
        params.put("userAgent", AndroidUtils.getMacAddress());
        params.put("package", "com.melmero.advance"); // 包名
        // Width and height are joined with "*", e.g. 1080*2340.
        params.put("dpi", DimenUtils.getScreenWidth() + "*" + DimenUtils.getScreenHeight());
        params.put("appStore", "official");
        params.put("appStoreId", "1");
        params.put("systemVersion", AndroidUtils.getSystemVersion());
        params.put("theme", AppUIModeManager.getInstance().getUIMode() + "");
        return params;
    }


    /**
     * JVM class initialisation creates the single instance once, the first time
     * getNetWorkCfdManager is called.
     */
    private static class NetWorkManagerHolder {
        private static final NetWorkCfdManager INSTANCE = new NetWorkCfdManager();
    }

    public static NetWorkCfdManager getNetWorkCfdManager() {
        return NetWorkManagerHolder.INSTANCE;
    }

    public static Gson getGson() {
        return gson;
    }

    public ActivityApis getActivityApis() {
        return activityApis;
    }

    public HqApis getHqApis() {
        return hqApis;
    }

    public NewsApis getNewsApis() {
        return newsApis;
    }

    public PayApis getPayApis() {
        return payApis;
    }

    public StradeApis getStradeApis() {
        return stradeApis;
    }

    public TradeApis getTradeApis() {
        return tradeApis;
    }

    public UserApis getUserApis() {
        return userApis;
    }

    public CustomApis getCustomApis() {
        return customApis;
    }

    /**
     * One shared transformer, stored with wildcard types, serves every element type because it
     * never touches the items.
     */
    private final static ObservableTransformer<?, ?> mTransformer = observable -> observable
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(throwable -> {
                // Only connect timeouts, socket timeouts and connection failures count towards a
                // proxy switch; every error, counted or not, still reaches the subscriber
                // unchanged.
                if (throwable instanceof ConnectTimeoutException || throwable instanceof ConnectException || throwable instanceof SocketTimeoutException) {
                    NetWorkCfdManager.getNetWorkCfdManager().checkTimeout();
                }
                return Observable.error(throwable);
            });

    /**
     * The unchecked cast works because the transformer only changes schedulers and error handling,
     * never the element type.
     */
    public static <T> ObservableTransformer<T, T> ioMain() {
        return (ObservableTransformer<T, T>) mTransformer;
    }
}
