/*
 * Chrome client attached to WebViewActivity's WebView; received page titles go through the default
 * WebChromeClient handling.
 */
package com.ralsalia;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebChromeHandler extends WebChromeClient {
    final WebViewActivity activity;

    WebChromeHandler(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (activity.webView == null) {
        }
    }
}
