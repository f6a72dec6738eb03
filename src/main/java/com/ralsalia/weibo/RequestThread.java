/*
 * Background thread that performs one Weibo HTTP call and reports the outcome to the callback. The
 * callback runs on this thread, not the UI thread.
 */
package com.ralsalia.weibo;

import com.sina.weibo.sdk.auth.WeiboParameters;
import com.sina.weibo.sdk.exception.WeiboException;

final class RequestThread
        extends Thread {
    final String httpMethod;
    final WeiboCallback listener;
    final WeiboParameters parameters;
    final String url;

    RequestThread(String url, String httpMethod, WeiboParameters parameters, WeiboCallback listener) {
        this.url = url;
        this.httpMethod = httpMethod;
        this.parameters = parameters;
        this.listener = listener;
    }

    public void run() {
        try {
            // The "pic" parameter is also passed to execute as a separate argument.
            String response = WeiboHttpClient.execute(this.url, this.httpMethod, this.parameters, this.parameters.getValue("pic"));
            // A null listener makes the request fire-and-forget, with the result and any error
            // discarded.
            if (this.listener != null)
                this.listener.onComplete(response);
        } catch (WeiboException weiboException) {
            if (this.listener != null)
                this.listener.onException(weiboException);
        }
    }
}
