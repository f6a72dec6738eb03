// Stand-in for the WeChat SDK's WXAPIFactory: WeChat sharing is not rebuilt, so the IWXAPI it
// creates acts as on a device without WeChat: registerApp returns true, isWXAppInstalled false,
// getWXAppSupportAPI 0 and sendReq false (nothing is sent).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new NoWeChatApi();
	}

	private static final class NoWeChatApi implements IWXAPI {

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return false;
		}

		@Override
		public int getWXAppSupportAPI() {
			return 0;
		}

		@Override
		public boolean sendReq(SendMessageToWX.Req req) {
			return false;
		}
	}
}
