// Stand-in for the WeChat SDK's WXMediaMessage: the message that WxShareHelper shares (title,
// description, thumbnail bytes and the web page it carries).
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	public String title;
	public String description;
	public byte[] thumbData;
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
