/*
 * Routes page loads for the WebViewActivity browser. Every navigation is first offered to
 * DialogUtils.handleUrlScheme, and the URL is loaded in the same WebView only when that call
 * returns false. A finished page hides the activity's loading indicator.
 */
package com.ralsalia;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsalia.tools.util.Logger;
import com.ralsalia.util.DialogUtils;

public class BusWebViewClient extends WebViewClient {
    final WebViewActivity activity;

    public BusWebViewClient(WebViewActivity busWebSearchActivity) {
        activity = busWebSearchActivity;
    }
	      
	@Override
	public void onPageFinished(WebView view, String url) {
		// This pairs with showLoadingText in WebViewActivity.loadPageFromIntent, and it also runs
		// after pages reached through links.
		activity.hideLoading();
		Logger.debug("test", "onPageFinished...");
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView, java.lang.String, android.graphics.Bitmap)
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.debug("test", "shouldOverrideUrlLoading...");
		if(!DialogUtils.handleUrlScheme(url,activity)) {
			view.loadUrl(url);
		}
		// Returning true tells the WebView that the URL was handled here, either by the scheme
		// handler or by the explicit loadUrl above.
		return true;
	}

}
