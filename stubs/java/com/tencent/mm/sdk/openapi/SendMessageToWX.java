// Stand-in for the WeChat SDK's SendMessageToWX: holds Req, the share request that
// IWXAPI.sendReq takes.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static class Req {

		/** Share into a chat (WxShareHelper writes 0). */
		public static final int WXSceneSession = 0;
		/** Share to the timeline / moments (WxShareHelper writes 1). */
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;

		public Req() {
		}
	}
}
