// Stand-in for the Sina Weibo SDK's WeiboAuth: holds the app key, redirect URL and scope that
// WeiboShareActivity signs in with. The sign-in itself is done (or not) by SsoHandler.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

	private final Context context;
	private final String appKey;
	private final String redirectUrl;
	private final String scope;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		this.context = context;
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}
}
