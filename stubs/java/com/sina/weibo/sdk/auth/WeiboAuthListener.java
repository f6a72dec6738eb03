// Stand-in for the Sina Weibo SDK's WeiboAuthListener: the sign-in result callback that
// SsoHandler.authorize reports to (WeiboAuthCallback implements it).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

	/** Sign-in succeeded; values holds access_token, expires_in and uid. */
	void onComplete(Bundle values);

	void onCancel();

	void onWeiboException(WeiboException e);
}
