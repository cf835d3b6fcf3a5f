package com.melmero.advance;

import static com.melmero.advance.AppRunner.idle;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.http.TripleDesUtil;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.DepositOTCPayingOrderEntity;
import com.melmero.advance.mvp.model.entity.LoginEntity;
import com.melmero.advance.util.MyBase64;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** A user who signed up earlier, logged in as the SMS-code login screen does it; returns the number. */
final class FundsSession {
    private static int seq;
    static String phone;

    static String login() {
        Backend backend = Backend.start();
        phone = "1390000" + String.format("%04d", ++seq) + (System.nanoTime() % 1000);
        backend.account(phone);
        Map<String, String> map = new HashMap<>();
        map.put("phone", String.valueOf(MyBase64.encode(phone.getBytes())));
        map.put("smsType", "31");
        map.put("mobileAreaCode", "86");
        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetVerifyCode(map).blockingFirst();
        map.remove("smsType");
        map.put("vcode", backend.lastCode(phone));
        map.put("countryId", "1");
        LoginEntity login = NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestLoginVcode(map).blockingFirst();
        UserInfoManager.saveUserInfo(login.getData().getUserInfo());
        UserInfoManager.isLogin(login.getData().getUserToken(), 1, login.getData().getIsRegist() == 1);
        idle(300);
        return phone;
    }

    /** Basic real-name information, as the authentication screen sends it. */
    static void verify() {
        Map<String, Object> map = new HashMap<>();
        map.put("firstname", "Ann");
        map.put("lastname", "Lee");
        map.put("idCardNo", "A1234567");
        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestSetBasicInfoOverSeasNew(map).blockingFirst();
    }

    /** A bank card in USD, added as the add-card screen sends it. */
    static void addCard(String number) {
        Map<String, String> p = new HashMap<>();
        p.put("firstname", "Ann Lee");
        p.put("banktypename", "Bank A");
        p.put("bankaccount", number);
        p.put("bankaddress", "");
        p.put("swiftcode", "");
        p.put("currency", "USD");
        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestAddBank(form(p)).blockingFirst();
    }

    /** An OTC deposit that the user marks paid, sent as the OTC deposit screen sends it. */
    static void deposit(String amount) {
        NetWorkCfdManager net = NetWorkCfdManager.getNetWorkCfdManager();
        String payUrl = net.getPayApis().requestDepositPayInChannelPage("1").blockingFirst().getData().getPayUrl();
        Map<String, String> pay = new HashMap<>();
        pay.put("payid", "1");
        pay.put("payAmount", amount);
        pay.put("factAmount", amount);
        pay.put("fundterminal", "1");
        net.getPayApis().otcPay(ApiManager.getUrl(pay, payUrl)).blockingFirst();
        Map<String, Object> q = new HashMap<>();
        q.put("payId", "1");
        DepositOTCPayingOrderEntity.DataBean order = net.getPayApis().requestDepositOTCPayingOrder(q).blockingFirst().getData();
        Map<String, String> confirm = new HashMap<>();
        confirm.put("payId", "1");
        confirm.put("orderId", order.getOrderId());
        confirm.put("logId", order.getLogId());
        net.getPayApis().requestDepositOTCOrderConfirm(TripleDesUtil.encryptMode(ApiManager.urlParameters(confirm))).blockingFirst();
    }

    /** A withdrawal to the user's first card, sent as the OTC withdraw screen sends it. */
    static void withdraw(String amount) {
        NetWorkCfdManager net = NetWorkCfdManager.getNetWorkCfdManager();
        Map<String, String> body = new HashMap<>();
        body.put("bankType", "2");
        String card = net.getUserApis().requestGetWalletBank(form(body)).blockingFirst().getData().getListWiretransferInfo().get(0).getWalletbankId();
        Map<String, String> p = new HashMap<>();
        p.put("currentType", "USDT");
        p.put("walletbankId", card);
        p.put("amount", amount);
        p.put("fundTerminal", "1");
        p.put("payChannelId", "1");
        p.put("legalCurrency", "USD");
        net.getPayApis().requestWalletrquest(form(p)).blockingFirst();
    }

    private static okhttp3.RequestBody form(Map<String, String> p) {
        return okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), TripleDesUtil.encryptMode(ApiManager.urlParameters(p)));
    }

    /** The live account's balance, asked for as the mine tab does it. */
    static double balance() {
        Map<String, String> params = new HashMap<>();
        params.put("usertoken", UserInfoManager.getUserToken());
        String param = TripleDesUtil.encryptMode(ApiManager.urlParameters(params));
        return Double.parseDouble(NetWorkCfdManager.getNetWorkCfdManager().getTradeApis().requestGetUserBalance(param).blockingFirst().getData().getBalance());
    }

    /** The view of that type that the activity's window shows (a popup, for one). */
    static <T extends android.view.View> T shown(android.app.Activity a, Class<T> cls) {
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>(java.util.Collections.singleton(a.getWindow().getDecorView()));
        while (!views.isEmpty()) {
            android.view.View v = views.poll();
            if (cls.isInstance(v)) return cls.cast(v);
            if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
        }
        throw new AssertionError("no " + cls.getSimpleName() + " shown");
    }

    /** Clicks a view of the dialog fragment of that type that the activity shows. */
    static void clickInDialog(androidx.fragment.app.FragmentActivity a, Class<?> dialog, int id) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (dialog.isInstance(f) && f.getView() != null) {
                f.getView().findViewById(id).performClick();
                return;
            }
        }
        throw new AssertionError("no " + dialog.getSimpleName() + " shown");
    }

    /** The page that the screen's WebView opened, fetched as the WebView loads it. */
    static String page(android.app.Activity screen) throws java.io.IOException {
        try (okhttp3.Response r = get(shadowOf(shown(screen, android.webkit.WebView.class)).getLastLoadedUrl())) {
            return r.body().string();
        }
    }

    /**
     * What the WebView does on the page's link of that id: asks the app's client, which lets it load the link, loads it
     * and hands the address it redirects to to the client, which takes it over; gives that address.
     */
    static String follow(android.app.Activity screen, String page, String link) throws java.io.IOException {
        android.webkit.WebView view = shown(screen, android.webkit.WebView.class);
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("id=\"" + link + "\" href=\"([^\"]+)\"").matcher(page);
        org.junit.Assert.assertTrue(page, m.find());
        org.junit.Assert.assertFalse(client.shouldOverrideUrlLoading(view, request(m.group(1), false)));
        String next;
        try (okhttp3.Response r = get(m.group(1))) {
            next = r.header("Location");
        }
        org.junit.Assert.assertTrue(next, client.shouldOverrideUrlLoading(view, request(next, true)));
        return next;
    }

    private static okhttp3.Response get(String url) throws java.io.IOException {
        return new okhttp3.OkHttpClient.Builder().followRedirects(false).build().newCall(new okhttp3.Request.Builder().url(url).build()).execute();
    }

    private static android.webkit.WebResourceRequest request(String url, boolean redirect) {
        return new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return redirect; }
            public boolean hasGesture() { return !redirect; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    interface Step {
        void run() throws Exception;
    }

    /** Runs the step with the network gone, as TradeJobsTest's unreachable order does: the app's proxy refuses and no fallback proxy brings it back. */
    static void offline(Step step) throws Exception {
        NetWorkCfdManager net = NetWorkCfdManager.getNetWorkCfdManager();
        java.util.ArrayList<com.melmero.advance.mvp.model.entity.ProxyEntity> fallbacks = net.getProxyList();
        int closed;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closed = s.getLocalPort();
        }
        try {
            net.setProxyList(new java.util.ArrayList<>());
            net.createHttpClientWithProxy(new com.google.gson.Gson().fromJson("{\"proxyProtocol\":\"http\",\"proxyUrl\":\"127.0.0.1\",\"proxyPort\":\"" + closed + "\"}",
                    com.melmero.advance.mvp.model.entity.ProxyEntity.class));
            step.run();
        } finally {
            net.setProxyList(fallbacks);
            net.createHttpClientWithProxy(null);
        }
    }

    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        return t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
