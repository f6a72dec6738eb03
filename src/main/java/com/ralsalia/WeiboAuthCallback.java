/*
 * Receives the result of the Weibo SSO login started by WeiboShareActivity. With a valid token it
 * saves the token in WeiboSession, shows a success toast and posts the pending text right away. An
 * invalid token toasts the returned code, an exception toasts its message, and cancel does
 * nothing.
 */
package com.ralsalia;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.ralsalia.util.AppUtils;
import com.ralsalia.weibo.WeiboSession;

class WeiboAuthCallback implements WeiboAuthListener {
    final WeiboShareActivity activity;

    WeiboAuthCallback(WeiboShareActivity weiboShareActivity) {
        activity = weiboShareActivity;
    }

    @Override
    public void onComplete(Bundle values) {

        // The parsed token is assigned to the activity even when it is invalid, so the activity
        // always holds the latest result.
        activity.accessToken = Oauth2AccessToken.parseAccessToken(values);
        if (activity.accessToken.isSessionValid()) {
            String toastInfo = activity.getResources().getString(R.string.toast_bind_weibo_success);
            AppUtils.showToast(activity, toastInfo);
            WeiboSession.writeAccessToken(activity, activity.accessToken);
            activity.shareWeibo();
        } else {
            String code = values.getString("code");
            AppUtils.showToast(activity, code);
        }

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onWeiboException(WeiboException e) {
        AppUtils.showToast(activity, e.getMessage());
    }
}
