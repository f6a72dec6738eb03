/*
 * Drives the share chooser end to end under Robolectric. A bare host activity calls
 * AppUtils.startShare, and the started intent is replayed into a real ShareActivity. Each share
 * button is then clicked to see where the content goes. Weibo and SMS receive the combined
 * text-and-link string. The two WeChat buttons either record requests on the WXAPIFactory test
 * hook or, when WeChat is reported missing, open a web page. That installed flag is static, so the
 * After method resets it to keep later tests from seeing WeChat as installed.
 */
package com.ralsalia.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralsalia.AppTestBase;
import com.ralsalia.R;
import com.ralsalia.ShareActivity;
import com.ralsalia.WebViewActivity;
import com.ralsalia.WeiboShareActivity;
import com.ralsalia.util.AppUtils;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ShareTest extends AppTestBase {

	/** The share screen as a detail screen opens it through util.AppUtils.startShare. */
	private static ShareActivity openShare() {
		// Any activity serves as the caller; only its shadow's record of started intents is read
		// back.
		Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
		AppUtils.startShare(detail, "城市生活", "潮汕牛肉火锅八折", "http://m.example.cn/detail/7",
				"潮汕牛肉火锅八折 http://m.example.cn/detail/7", null);
		Intent intent = shadowOf(detail).getNextStartedActivity();
		// Checking the component first makes a wrong target fail here rather than as an error
		// during ShareActivity setup.
		assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
	}

	/**
	 * Every share button is expected to finish the chooser. The started intent is null when the
	 * button sends through the SDK instead of starting a screen.
	 */
	private static Intent click(ShareActivity share, int id) {
		share.findViewById(id).performClick();
		assertTrue(share.isFinishing());
		return shadowOf(share).getNextStartedActivity();
	}

	@After
	public void noWeChat() {
		WXAPIFactory.setTestInstalled(false);
	}

	@Test
	public void weiboAndSmsGetTheShareText() {
		// openShare is called again for each button because the first click finishes the screen.
		Intent weibo = click(openShare(), R.id.weibo_share_type_id);
		assertEquals(WeiboShareActivity.class.getName(), weibo.getComponent().getClassName());
		assertEquals("潮汕牛肉火锅八折 http://m.example.cn/detail/7", weibo.getStringExtra("shareContent"));

		Intent sms = click(openShare(), R.id.message_share_type_id);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals("潮汕牛肉火锅八折 http://m.example.cn/detail/7", sms.getStringExtra("sms_body"));
	}

	@Test
	public void weChatChatAndMomentsSendThePage() {
		WXAPIFactory.setTestInstalled(true);
		// A null intent shows the WeChat paths start no activity; the evidence is read from
		// sentRequests instead.
		assertEquals(null, click(openShare(), R.id.weixin_share_type_id));
		assertEquals(null, click(openShare(), R.id.pengyouquan_share_type_id));
		// The two sends are recorded in click order, so index 0 is the chat button and index 1 the
		// timeline button.
		List<SendMessageToWX.Req> sent = WXAPIFactory.sentRequests();
		assertEquals(2, sent.size());
		assertEquals(SendMessageToWX.Req.WXSceneSession, sent.get(0).scene);
		assertEquals("城市生活", sent.get(0).message.title);
		assertEquals("潮汕牛肉火锅八折", sent.get(0).message.description);
		assertEquals("http://m.example.cn/detail/7", sent.get(0).message.mediaObject.webpageUrl);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.get(1).scene);
		// For the timeline scene the title carries the description text, not the page title used
		// by the chat share.
		assertEquals("潮汕牛肉火锅八折", sent.get(1).message.title);
	}

	@Test
	public void withoutWeChatBothOpenItsDownloadPage() {
		for (int id : new int[] {R.id.weixin_share_type_id, R.id.pengyouquan_share_type_id}) {
			Intent page = click(openShare(), id);
			assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
			assertEquals("http://weixin.qq.com/", page.getStringExtra("url"));
		}
		// No request is recorded, so the missing-app branch never reaches the send call.
		assertEquals(0, WXAPIFactory.sentRequests().size());
	}
}
