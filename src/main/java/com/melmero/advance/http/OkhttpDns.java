/*
 * Puts a time limit on OkHttp host lookups. Each lookup runs the system resolver on a new thread
 * and waits up to timeout seconds.
 */
package com.melmero.advance.http;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;

/**
 * @Description : 带超时的 DNS 解析, 超时(秒)后按解析失败处理
 */
public class OkhttpDns implements Dns {
    private final long timeout;

    public OkhttpDns(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        FutureTask<List<InetAddress>> task = new FutureTask<>(() -> Dns.SYSTEM.lookup(hostname));
        // Starts one new thread per lookup. After a timeout that thread keeps running and its
        // result is discarded.
        new Thread(task).start();
        try {
            return task.get(timeout, TimeUnit.SECONDS);
        } catch (Exception e) {
            UnknownHostException ex = new UnknownHostException(hostname);
            ex.initCause(e);
            throw ex;
        }
    }
}
