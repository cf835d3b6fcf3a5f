/*
 * Wraps OkHttp web sockets as RxJava Observables from one shared instance: each subscription opens
 * its own socket with the current client and emits every text frame it gets. Open sockets are
 * tracked in a concurrent set, so setClient can cancel all of them when the client changes. Each
 * socket leaves the set again when it closes, fails or is disposed.
 */
package com.module.common.websocket;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 行情 WebSocket: 每次订阅打开一条连接, 发出收到的文本帧; 连接失败或断开时以错误结束, 取消订阅时关闭连接
 */
public class WebSocketObservable {

    private static final WebSocketObservable INSTANCE = new WebSocketObservable();

    /**
     * Volatile so that a subscription on any thread picks up the client set by setClient.
     */
    private volatile OkHttpClient client = new OkHttpClient();
    /**
     * Concurrent because listener callbacks, disposal and setClient can all change it from
     * different threads.
     */
    private final Set<WebSocket> openSockets = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public static WebSocketObservable getInstance() {
        return INSTANCE;
    }

    public Observable<String> getWebSocket(String url) {
        return Observable.create(emitter -> {
            WebSocket webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    emitter.onNext(text);
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    // Answers the server's close with a normal close so that onClosed is reached
                    // and the stream completes.
                    webSocket.close(1000, null);
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    openSockets.remove(webSocket);
                    emitter.onComplete();
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    openSockets.remove(webSocket);
                    // tryOnError drops the error instead of passing it to the global handler when
                    // the subscriber has already disposed.
                    emitter.tryOnError(t);
                }
            });
            openSockets.add(webSocket);
            // Disposing the subscription stops tracking the socket and closes it with the normal
            // code.
            emitter.setCancellable(() -> {
                openSockets.remove(webSocket);
                webSocket.close(1000, null);
            });
        });
    }

    /**
     * 换用新的客户端, 并断开用旧客户端打开的连接 (其订阅以错误结束, 由页面重新订阅)
     */
    void setClient(OkHttpClient newClient) {
        client = newClient;
        for (WebSocket webSocket : openSockets) {
            // cancel drops the connection at once, which makes each socket's listener report a
            // failure.
            webSocket.cancel();
        }
        openSockets.clear();
    }
}
