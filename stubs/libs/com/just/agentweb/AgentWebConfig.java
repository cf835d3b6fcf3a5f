// Stand-in for AgentWeb's AgentWebConfig (com.just.agentweb), which no registry serves:
// clearDiskCache empties the WebView's disk cache folders under the app's cache folder.
package com.just.agentweb;

import android.content.Context;

import java.io.File;

public class AgentWebConfig {

    public static void clearDiskCache(Context context) {
        File cacheDir = context.getCacheDir();
        clear(new File(cacheDir, "WebView"));
        clear(new File(cacheDir, "org.chromium.android_webview"));
    }

    /** Deletes what the folder holds and keeps the folder. */
    private static void clear(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            clear(child);
            child.delete();
        }
    }
}
