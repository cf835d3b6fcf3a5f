package com.module.common.websocket;

import java.net.Proxy;

import okhttp3.OkHttpClient;

/**
 * 行情 WebSocket 的连接设置
 */
public class RxWebSocketUtil {

    /**
     * 之后的连接经 proxy 建立 (null 为直连), 已有连接断开重连
     */
    public static void newInstanceWithProxy(Proxy proxy) {
        // Every call builds a new client with default settings apart from the proxy.
        WebSocketObservable.getInstance().setClient(new OkHttpClient.Builder().proxy(proxy).build());
    }
}
