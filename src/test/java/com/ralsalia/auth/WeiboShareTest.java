/*
 * Exercises the Weibo posting screen against the test server. The screen is opened with a
 * shareContent extra, the commit icon is pressed, and the statuses the server stored under
 * weiboStatuses are read back. The SsoHandler test token decides whether SSO sign-in succeeds, and
 * a saved GeoPoint must appear as the post's coordinates. A token written through WeiboSession
 * lets a later screen post without signing in. The text limit is checked through the commit icon's
 * visibility and a toast. The After method clears the static test token so a later sign-in is not
 * silently granted.
 */
package com.ralsalia.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralsalia.AppTestBase;
import com.ralsalia.R;
import com.ralsalia.WeiboShareActivity;
import com.ralsalia.tools.model.GeoPoint;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.weibo.WeiboSession;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WeiboShareTest extends AppTestBase {

	/**
	 * Builds the screen straight from an explicit intent carrying the same extra name the share
	 * chooser fills.
	 */
	private static WeiboShareActivity open(String content) {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(context, WeiboShareActivity.class).putExtra("shareContent", content);
		return Robolectric.buildActivity(WeiboShareActivity.class, intent).setup().get();
	}

	private static JSONArray statuses() {
		// Locks the shared data object, as odds in FunTestBase does, so the array is not read in
		// the middle of an edit.
		synchronized (server.data()) {
			return server.data().optJSONArray("weiboStatuses");
		}
	}

	@After
	public void noPendingToken() {
		SsoHandler.setTestToken(null);
	}

	@Test
	public void signsInThroughSsoAndPostsTheStatusWithTheStoredPlace() throws Exception {
		GeoPoint place = new GeoPoint();
		place.lat = 23.354;
		place.lng = 116.682;
		PrefsStore.savePosition(RuntimeEnvironment.getApplication(), place);
		// The count taken before opening lets the cancelled attempt be checked as adding nothing.
		int before = statuses().length();
		WeiboShareActivity weibo = open("潮汕牛肉火锅八折");

		// Weibo's sign-in is cancelled: nothing is sent.
		weibo.findViewById(R.id.view_commit_icon).performClick();
		assertEquals(before, statuses().length());
		// A cancelled sign-in leaves the screen open so the user can try again.
		assertFalse(weibo.isFinishing());

		// A non-null bundle makes the next SSO attempt succeed with these fields. An expires_in of
		// 3600 keeps the session valid when it is checked at the end.
		Bundle token = new Bundle();
		token.putString("access_token", "2.00abc");
		token.putString("expires_in", "3600");
		token.putString("uid", "1001");
		SsoHandler.setTestToken(token);
		weibo.findViewById(R.id.view_commit_icon).performClick();
		// Posting completes asynchronously, so the test polls for the success toast before reading
		// the server.
		waitFor(() -> "微博发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// The newest status is the last element of the array.
		JSONObject post = statuses().getJSONObject(statuses().length() - 1);
		assertEquals("潮汕牛肉火锅八折", post.getString("text"));
		JSONArray at = post.getJSONObject("geo").getJSONArray("coordinates");
		// The coordinates come back latitude first, then longitude, matching the saved GeoPoint
		// fields.
		assertEquals(23.354, at.getDouble(0), 1e-9);
		assertEquals(116.682, at.getDouble(1), 1e-9);
		assertTrue(WeiboSession.readAccessToken(weibo).isSessionValid());
	}

	@Test
	public void theCountAndTheStoredTokenRuleTheCommit() throws Exception {
		StringBuilder text = new StringBuilder();
		// 141 characters is one more than the 140 the toast names.
		for (int i = 0; i < 141; i++) text.append('字');
		WeiboShareActivity weibo = open(text.toString());
		View commit = weibo.findViewById(R.id.view_commit_icon);
		assertEquals(View.INVISIBLE, commit.getVisibility());
		assertEquals("内容超出140字，请删减后再发送", ShadowToast.getTextOfLatestToast());
		EditText edit = (EditText) weibo.findViewById(R.id.share_content_text);
		// Dropping the first character leaves exactly 140, which makes the icon visible again, so
		// the limit is inclusive.
		edit.setText(text.substring(1));
		assertEquals(View.VISIBLE, commit.getVisibility());

		// A stored token is used without signing in again; an empty text is not sent.
		Bundle token = new Bundle();
		token.putString("access_token", "2.00def");
		token.putString("expires_in", "3600");
		// Writing the token here means the next screen finds a valid session and skips SSO; no
		// test token is set for this part.
		WeiboSession.writeAccessToken(weibo, com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(token));
		// An empty shareContent exercises the empty-text check before anything is posted.
		WeiboShareActivity stored = open("");
		int before = statuses().length();
		stored.findViewById(R.id.view_commit_icon).performClick();
		assertEquals("请输入分享内容", ShadowToast.getTextOfLatestToast());
		((EditText) stored.findViewById(R.id.share_content_text)).setText(text.substring(1));
		stored.findViewById(R.id.view_commit_icon).performClick();
		waitFor(() -> "微博发送成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, statuses().length());
		// The stored status is the full 140-character text, so nothing was cut on the way.
		assertEquals(140, statuses().getJSONObject(before).getString("text").length());
	}
}
