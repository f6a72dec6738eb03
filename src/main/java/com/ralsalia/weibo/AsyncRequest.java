/*
 * Starts each Weibo API call on its own new RequestThread, so the caller returns at once.
 */
package com.ralsalia.weibo;

import com.sina.weibo.sdk.auth.WeiboParameters;

public class AsyncRequest {
    public static void startRequest(String url, WeiboParameters parameters, String httpMethod, WeiboCallback callback) {
        new RequestThread(url, httpMethod, parameters, callback).start();
    }
}
