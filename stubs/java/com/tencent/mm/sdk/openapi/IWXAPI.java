// Stand-in for the WeChat SDK's IWXAPI: the handle WxShareHelper registers the app with and
// sends share requests through. WXAPIFactory returns an instance for a device without WeChat.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	/** API level of the installed WeChat client; 0 when there is none. */
	int getWXAppSupportAPI();

	/** @return whether the request was handed to WeChat */
	boolean sendReq(SendMessageToWX.Req req);
}
