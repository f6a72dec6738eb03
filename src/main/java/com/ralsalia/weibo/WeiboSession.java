package com.ralsalia.weibo;

import android.content.Context;

import com.ralsalia.tools.util.PrefsUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token (token, uid, expiry time) in the app's preferences through
 * PrefsUtil, so a sign-in is reused until the token runs out.
 */
public class WeiboSession {
	private static final String KEY_UID = "weibo_uid";
	private static final String KEY_ACCESS_TOKEN = "weibo_access_token";
	private static final String KEY_EXPIRES_TIME = "weibo_expires_time";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		if (context == null || token == null) {
			return;
		}
		PrefsUtil.putString(context, KEY_UID, token.getUid());
		PrefsUtil.putString(context, KEY_ACCESS_TOKEN, token.getToken());
		PrefsUtil.putLong(context, KEY_EXPIRES_TIME, token.getExpiresTime());
	}

	/**
	 * The stored token; an empty one (isSessionValid() false) when nothing was stored.
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		if (context == null) {
			return token;
		}
		token.setUid(PrefsUtil.getString(context, KEY_UID, ""));
		token.setToken(PrefsUtil.getString(context, KEY_ACCESS_TOKEN, ""));
		token.setExpiresTime(PrefsUtil.getLong(context, KEY_EXPIRES_TIME, 0));
		return token;
	}
}
