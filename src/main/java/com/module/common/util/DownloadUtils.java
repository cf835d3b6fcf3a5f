/*
 * Downloads one URL to one file per builder instance, using a single shared OkHttpClient.
 * filePath, url and callback are set through the chained setters and must all be in place before
 * execute reads them. execute reports onStart, then queues the request. The body is streamed to
 * disk on OkHttp's background thread, and every callback is handed to the main thread through
 * AppUtils.runOnUI. Outcomes are reported as onSuccess, onFailed or onCancel.
 */
package com.module.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载: DownloadUtils.with().filePath(path).url(url).callback(cb).execute();
 * 回调都在主线程
 */
public class DownloadUtils {

    /**
     * All downloads share this one client, and with it its connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private String filePath;
    private String url;
    private DownloadCallback callback;

    public static DownloadUtils with() {
        return new DownloadUtils();
    }

    public DownloadUtils filePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public DownloadUtils url(String url) {
        this.url = url;
        return this;
    }

    public DownloadUtils callback(DownloadCallback callback) {
        this.callback = callback;
        return this;
    }

    public void execute() {
        // onStart is dispatched before the request is queued, so on the main thread it runs ahead
        // of any progress callback.
        AppUtils.runOnUI(callback::onStart);
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call also arrives here and is reported as onCancel, not as a
                // failure.
                if (call.isCanceled()) {
                    AppUtils.runOnUI(callback::onCancel);
                } else {
                    AppUtils.runOnUI(() -> callback.onFailed(e.toString()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // A non-2xx status or a missing body fails with the status code, for example
                    // "HTTP 404", and nothing is written to disk.
                    if (!response.isSuccessful() || body == null) {
                        AppUtils.runOnUI(() -> callback.onFailed("HTTP " + response.code()));
                        return;
                    }
                    File file = new File(filePath);
                    File parent = file.getParentFile();
                    if (parent != null) {
                        // Missing parent directories are created so that FileOutputStream can open
                        // the path. An existing file at that path is overwritten.
                        parent.mkdirs();
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int lastProgress = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            // contentLength is -1 when the length is unknown, and then progress
                            // stays 0. With a known length, 5 MB of 10 MB gives 50.
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            // A post is made only when the whole percentage changes, so a
                            // known-length download sends at most 101 progress updates instead of
                            // one per 8 KB chunk.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                AppUtils.runOnUI(() -> callback.onProgress(progress));
                            }
                        }
                    }
                    AppUtils.runOnUI(() -> callback.onSuccess(filePath));
                } catch (IOException e) {
                    // Read and write errors go through onFailure, so cancellation is still told
                    // apart from failure.
                    onFailure(call, e);
                }
            }
        });
    }

    public interface DownloadCallback {
        void onStart();

        void onProgress(int progress);

        void onSuccess(String file);

        void onFailed(String errMsg);

        void onCancel();
    }
}
