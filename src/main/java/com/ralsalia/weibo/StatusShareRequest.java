/*
 * Posts a text status to Weibo's statuses/update endpoint via POST, with optional coordinates,
 * through the base class's token-adding request path.
 */
package com.ralsalia.weibo;

import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboParameters;

public class StatusShareRequest extends BaseWeiboRequest {

    public StatusShareRequest(Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    public void updateStatus(String message, String latitude, String longitude, WeiboCallback callback) {
        WeiboParameters parameters = new WeiboParameters();
        parameters.add("status", message);
        // Each coordinate is added independently and only when non-empty, so a longitude alone is
        // still sent.
        if (!TextUtils.isEmpty(longitude))
            parameters.add("long", longitude);
        if (!TextUtils.isEmpty(latitude))
            parameters.add("lat", latitude);
        request("https://api.weibo.com/2/statuses/update.json",
                parameters, "POST", callback);
    }
}
