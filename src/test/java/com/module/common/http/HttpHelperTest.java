/*
 * Builds an OkHttpClient from HttpHelper's builder with a fixed query map and a last interceptor.
 * That interceptor records the outgoing request and its read timeout, then answers 200 without a
 * network call.
 */
package com.module.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;

/** §3.5: every request carries the common parameters; pseudo headers set per-call timeouts. */
public class HttpHelperTest {

    private Request sent;
    private int readTimeout;

    @Test
    public void commonParamsAddedAndTimeoutHeadersApplied() throws Exception {
        // creatHttpClient is overridden with an empty body so the helper can be built without
        // running it; getQueryParamsMap gives two fixed parameters.
        HttpHelper helper = new HttpHelper() {
            @Override
            protected void creatHttpClient() {
            }

            @Override
            public Map<String, String> getQueryParamsMap() {
                Map<String, String> params = new HashMap<>();
                params.put("lang", "en");
                params.put("version", "1.5.5");
                return params;
            }
        };
        // Application interceptors run in the order they are added, so this one sees the request
        // after any interceptors already on the helper's builder.
        OkHttpClient client = helper.getOkHttpClientBuilder().addInterceptor(chain -> {
            sent = chain.request();
            readTimeout = chain.readTimeoutMillis();
            return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.get("text/plain"), "")).build();
        }).build();

        client.newCall(new Request.Builder().url("https://api.example/v2/api/User/Upload?lang=cn")
                .header(HttpHelper.READ_TIMEOUT, "40000").build()).execute();

        // The request's own lang=cn wins over the common value en, while version, absent from the
        // request, is added.
        assertEquals("cn", sent.url().queryParameter("lang"));
        assertEquals("1.5.5", sent.url().queryParameter("version"));
        // By the time the request reaches this interceptor the pseudo header is gone, and its
        // 40000 ms has become the chain's read timeout.
        assertNull(sent.header(HttpHelper.READ_TIMEOUT));
        assertEquals(40000, readTimeout);
    }
}
