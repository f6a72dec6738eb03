// Stand-in for the WeChat SDK's WXAPIFactory: WeChat sharing is not rebuilt, so the IWXAPI it
// creates acts as on a device without WeChat: registerApp and isWXAppInstalled return false,
// getWXAppSupportAPI 0 and sendReq false (nothing is sent). A test's own call
// setTestInstalled(true) makes it act as a current WeChat client instead: registration succeeds,
// the timeline is supported, and each request handed to sendReq is kept (sentRequests()).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class WXAPIFactory {

	/** API level of a WeChat client that can share to the timeline. */
	private static final int TIMELINE_API = 0x21020001;

	private static boolean installed;
	private static final List<SendMessageToWX.Req> SENT = new ArrayList<SendMessageToWX.Req>();

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInApi();
	}

	/** For tests: whether WeChat counts as installed; false also forgets the requests kept. */
	public static synchronized void setTestInstalled(boolean value) {
		installed = value;
		if (!value) {
			SENT.clear();
		}
	}

	/** For tests: the requests handed to WeChat while it counted as installed, oldest first. */
	public static synchronized List<SendMessageToWX.Req> sentRequests() {
		return new ArrayList<SendMessageToWX.Req>(SENT);
	}

	private static final class StandInApi implements IWXAPI {

		@Override
		public boolean registerApp(String appId) {
			synchronized (WXAPIFactory.class) {
				return installed;
			}
		}

		@Override
		public boolean isWXAppInstalled() {
			synchronized (WXAPIFactory.class) {
				return installed;
			}
		}

		@Override
		public int getWXAppSupportAPI() {
			synchronized (WXAPIFactory.class) {
				return installed ? TIMELINE_API : 0;
			}
		}

		@Override
		public boolean sendReq(SendMessageToWX.Req req) {
			synchronized (WXAPIFactory.class) {
				if (installed) {
					SENT.add(req);
				}
				return installed;
			}
		}
	}
}
