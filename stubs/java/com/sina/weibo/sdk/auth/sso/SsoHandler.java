// Stand-in for the Sina Weibo SDK's SsoHandler: the Weibo sign-in service is not rebuilt, so
// authorize() reports onCancel to its listener, unless a test first handed over a token with
// setTestToken(Bundle): then that one authorize call reports onComplete(values) instead.
// Results are reported at once, on the calling thread.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	private static Bundle testToken;

	private final Activity activity;
	private final WeiboAuth weiboAuth;

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
		this.activity = activity;
		this.weiboAuth = weiboAuth;
	}

	/**
	 * For tests: the next authorize call (by any SsoHandler) reports onComplete with these values
	 * (e.g. access_token, expires_in, uid) instead of onCancel. Null clears a pending token.
	 */
	public static synchronized void setTestToken(Bundle values) {
		testToken = values;
	}

	private static synchronized Bundle takeTestToken() {
		Bundle values = testToken;
		testToken = null;
		return values;
	}

	public void authorize(WeiboAuthListener listener) {
		Bundle values = takeTestToken();
		if (listener == null) {
			return;
		}
		if (values != null) {
			listener.onComplete(values);
		} else {
			listener.onCancel();
		}
	}

	/** Result of the sign-in activity; the stand-in starts none, so there is nothing to do. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
