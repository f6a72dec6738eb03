// Stand-in for the Sina Weibo SDK's Oauth2AccessToken: a Weibo access token (token, uid and the
// time it runs out), read from the sign-in result Bundle (access_token, expires_in in seconds,
// uid) and stored/restored field by field through the getters and setters.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

	private String token = "";
	private String uid = "";
	/** Absolute time in milliseconds when the token runs out; 0 when unknown. */
	private long expiresTime;

	public Oauth2AccessToken() {
	}

	/**
	 * Reads access_token, expires_in (seconds from now) and uid. A null bundle gives an empty
	 * token, whose isSessionValid() is false.
	 */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		if (values == null) {
			return accessToken;
		}
		accessToken.setToken(values.getString("access_token"));
		accessToken.setUid(values.getString("uid"));
		String expiresIn = values.getString("expires_in");
		if (!TextUtils.isEmpty(expiresIn)) {
			try {
				long seconds = Long.parseLong(expiresIn.trim());
				accessToken.setExpiresTime(System.currentTimeMillis() + seconds * 1000L);
			} catch (NumberFormatException e) {
				accessToken.setExpiresTime(0L);
			}
		}
		return accessToken;
	}

	/** True when the token is not empty and its expiry time lies in the future. */
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token == null ? "" : token;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid == null ? "" : uid;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
