// Stand-in for the WeChat SDK's WXWebpageObject: the web page (its URL) that a shared message
// points to.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {

	public String webpageUrl;

	public WXWebpageObject() {
	}
}
