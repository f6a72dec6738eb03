/*
 * Wraps the WeChat SDK. createWxApi builds the API object and registerApp registers the app id,
 * both with the same id literal. shareWebpage sends a webpage message to a chat or to the
 * timeline.
 */
package com.ralsalia.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralsalia.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WxShareHelper {
	public static IWXAPI createWxApi(Context activity) {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, "WX_APP_ID_PLACEHOLDER", true);
		return api;
	}
	
	public static void shareWebpage(String title, String description, 
			String shareContent, String imgUrl, Activity ctx, boolean isMoment, IWXAPI api) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = imgUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		// Timeline shares carry only a title, taken from shareContent; chat shares get the title
		// plus shareContent as the description.
		if (isMoment) {
			msg.title = shareContent;
		} else {
			msg.title = title;
			msg.description = shareContent;
		}
		
		ByteArrayOutputStream baos = null;
		try {
			// The launcher icon becomes the thumbnail; if any step here throws, the message is
			// still sent without thumbData. PNG ignores the quality value.
			Bitmap thumb = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher);
			baos = new ByteArrayOutputStream();
			thumb.compress(Bitmap.CompressFormat.PNG, 100, baos);
			msg.thumbData = baos.toByteArray();
			thumb.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time tags the request so a response can be matched to it.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = isMoment ? 1 : 0; // 1: timeline, 0: session
		if (api.sendReq(req)) {
		}
	}
	
	public static boolean registerApp(Context activity, IWXAPI api) {
		// 将该app注册到微信
		return api.registerApp("WX_APP_ID_PLACEHOLDER");
	}
	
	public static boolean isTimelineSupported(IWXAPI api) {
		return api.getWXAppSupportAPI() >= 0x21020001;
	}
}
