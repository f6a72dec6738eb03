package com.ralsalia.weibo;

import android.content.Context;

import com.ralsalia.R;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Where the Weibo API requests go: the setting R.string.weibo_api_url takes the place of
 * https://api.weibo.com in every request URL (here it names the back-end stand-in).
 */
public class WeiboApi {
	private static final String HOST = "https://api.weibo.com";
	private static volatile String apiUrl;

	/** Reads the setting; WeiboShareActivity calls it before any request. */
	public static void init(Context context) {
		apiUrl = context.getString(R.string.weibo_api_url);
	}

	/** The request URL on the configured host; without the setting no request is sent. */
	static String resolve(String url) throws WeiboException {
		if (apiUrl == null) {
			throw new WeiboException("weibo_api_url is not set");
		}
		return url.startsWith(HOST) ? apiUrl + url.substring(HOST.length()) : url;
	}
}
