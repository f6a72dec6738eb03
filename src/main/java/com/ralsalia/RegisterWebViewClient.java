/*
 * Keeps RegisterActivity's pages inside its own WebView: every requested URL is loaded into the
 * same view, and the activity's loading indicator is hidden when a page finishes.
 */
package com.ralsalia;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsalia.tools.util.Logger;

public class RegisterWebViewClient extends WebViewClient {

    final RegisterActivity activity;

    public RegisterWebViewClient(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.hideLoading();
        Logger.debug("test", "onPageFinished...");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug("test", "shouldOverrideUrlLoading...");
        view.loadUrl(url);
        return true;
    }
}
