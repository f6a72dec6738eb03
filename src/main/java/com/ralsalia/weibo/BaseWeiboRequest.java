/*
 * Base for Weibo API requests. It keeps the OAuth token from construction and adds it to every
 * request before starting that request asynchronously.
 */
package com.ralsalia.weibo;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboParameters;

public abstract class BaseWeiboRequest {
    protected Oauth2AccessToken accessToken;
    private String token;

    public BaseWeiboRequest(Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
        if (this.accessToken != null)
            this.token = this.accessToken.getToken();
    }

    protected void request(String url, WeiboParameters parameters, String httpMethod,
            WeiboCallback callback) {
        // Mutates the caller's parameters. The token is null when the object was built with a null
        // access token.
        parameters.add("access_token", this.token);
        AsyncRequest.startRequest(url, parameters, httpMethod, callback);
    }
}
