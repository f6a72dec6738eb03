package com.ralsalia.weibo;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Receives one request's result: the response string on success, or the WeiboException on failure.
 */
public abstract interface WeiboCallback {
    public abstract void onComplete(String response);

    public abstract void onException(WeiboException exception);
}
