// Stand-in for AgentWeb (com.just.agentweb), which no registry serves: holds the WebView a page is
// shown in, reached by the app through getWebCreator().getWebView().
package com.just.agentweb;

import android.webkit.WebView;

public class AgentWeb {
    private final WebCreator webCreator;

    public AgentWeb(WebView webView) {
        webCreator = new WebCreator(webView);
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }
}
