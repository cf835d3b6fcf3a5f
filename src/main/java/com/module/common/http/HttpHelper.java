/*
 * Base class for API clients. A subclass builds its OkHttpClient and services in creatHttpClient,
 * normally starting from getOkHttpClientBuilder and getRetrofitBuilder. The client's two
 * interceptors run in order on every call: first the common query parameters are merged into the
 * URL, then any per-call timeout headers become chain timeouts and are stripped. rxPoll is a
 * separate Rx helper that repeats a request each time it completes.
 */
package com.module.common.http;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.ObservableTransformer;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 网络请求基类: 子类在 {@link #creatHttpClient()} 里建 OkHttpClient 与各接口, 构造时即调用;
 * 每个请求都带上 {@link #getQueryParamsMap()} 的公共参数 (请求自带的同名参数优先)。
 * 接口可用伪请求头 CONNECT_TIMEOUT / READ_TIMEOUT / WRITE_TIMEOUT (毫秒) 单独设置超时, 发出前移除。
 */
public abstract class HttpHelper {

    public static final String CONNECT_TIMEOUT = "CONNECT_TIMEOUT";
    public static final String READ_TIMEOUT = "READ_TIMEOUT";
    public static final String WRITE_TIMEOUT = "WRITE_TIMEOUT";
    private static final int DEFAULT_TIMEOUT_SECONDS = 15;

    /**
     * One static Gson instance is shared by every subclass.
     */
    protected static Gson gson = new Gson();
    protected OkHttpClient okHttpClient;

    /**
     * creatHttpClient runs inside this constructor, before the subclass's own field initializers
     * and constructor body. It must not rely on subclass fields set there.
     */
    public HttpHelper() {
        creatHttpClient();
    }

    protected abstract void creatHttpClient();

    /**
     * 每个请求都附带的公共参数
     */
    public abstract Map<String, String> getQueryParamsMap();

    /**
     * Every call gets 15 s connect, read and write timeouts unless a timeout header overrides one.
     */
    protected OkHttpClient.Builder getOkHttpClientBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(this::addQueryParams)
                .addInterceptor(HttpHelper::applyTimeouts);
    }

    /**
     * Only the RxJava 2 call adapter is set here, so the base URL, client and converters are left
     * to the subclass.
     */
    protected Retrofit.Builder getRetrofitBuilder() {
        return new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    private okhttp3.Response addQueryParams(Interceptor.Chain chain) throws java.io.IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        HttpUrl.Builder builder = url.newBuilder();
        // The map is fetched again for each request, so its values can change between calls.
        for (Map.Entry<String, String> entry : getQueryParamsMap().entrySet()) {
            // A parameter already on the URL wins. With common params {page=1, token=a} and a URL
            // ending in ?page=2, the result is ?page=2&token=a.
            if (url.queryParameter(entry.getKey()) == null) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return chain.proceed(request.newBuilder().url(builder.build()).build());
    }

    private static okhttp3.Response applyTimeouts(Interceptor.Chain chain) throws java.io.IOException {
        Request request = chain.request();
        // Values are milliseconds written as decimal integer strings. A READ_TIMEOUT header of
        // 30000 gives this call a 30 s read timeout.
        String connect = request.header(CONNECT_TIMEOUT);
        String read = request.header(READ_TIMEOUT);
        String write = request.header(WRITE_TIMEOUT);
        if (connect != null) {
            chain = chain.withConnectTimeout(Integer.parseInt(connect), TimeUnit.MILLISECONDS);
        }
        if (read != null) {
            chain = chain.withReadTimeout(Integer.parseInt(read), TimeUnit.MILLISECONDS);
        }
        if (write != null) {
            chain = chain.withWriteTimeout(Integer.parseInt(write), TimeUnit.MILLISECONDS);
        }
        // The pseudo headers are removed so they never reach the server.
        return chain.proceed(request.newBuilder()
                .removeHeader(CONNECT_TIMEOUT)
                .removeHeader(READ_TIMEOUT)
                .removeHeader(WRITE_TIMEOUT)
                .build());
    }

    /**
     * 轮询: 上游完成后隔 seconds 秒重新订阅 (即再请求一次), 直到被取消
     */
    public static <T> ObservableTransformer<T, T> rxPoll(long seconds) {
        // repeatWhen reacts only to completion, so an error ends the polling. Each completion
        // waits the given seconds before resubscribing.
        return upstream -> upstream.repeatWhen(completed -> completed.delay(seconds, TimeUnit.SECONDS));
    }
}
