// Stand-in for Baidu Mobile Statistics (mtj), which no registry serves: an analytics service is
// not rebuilt, so the calls are accepted and nothing is recorded or sent.
package com.baidu.mobstat;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class StatService {

    /** Would follow the page's click stream; the WebView and its chrome client are left as they are. */
    public static void trackWebView(Context context, WebView webView, WebChromeClient chromeClient) {
    }

    /** The user's consent to statistics; nothing is collected either way. */
    public static void setAuthorizedState(Context context, boolean authorized) {
    }
}
