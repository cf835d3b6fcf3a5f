// Stand-in for AgentWeb's WebViewClient (com.just.agentweb), which no registry serves: the app's
// clients override android.webkit.WebViewClient methods and call super, so it adds nothing.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
