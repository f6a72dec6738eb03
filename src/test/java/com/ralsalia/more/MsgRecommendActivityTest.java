package com.ralsalia.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsalia.MainGroup;
import com.ralsalia.R;
import com.ralsalia.WebViewActivity;
import com.ralsalia.tools.model.MsgRecommend;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.util.MsgManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MsgRecommendActivityTest extends MoreTestBase {

	private static JSONObject recommend(String id, String title, String endTime, String linkType, String moduleId, String url, boolean top)
			throws Exception {
		return new JSONObject().put("id", id).put("title", title).put("introduction", title + "简介").put("imageUrl", "/img/rec" + id + ".png")
				.put("endTime", endTime).put("linkType", linkType).put("moduleId", moduleId).put("moduleName", "").put("url", url).put("top", top);
	}

	@Test
	public void pushedMessagesKeptOnTheDeviceWithBadgesReadMarksAndLinks() throws Exception {
		startApp();
		Context context = RuntimeEnvironment.getApplication();
		// Besides the stand-in's own push, this test pushes two recommendations (one on top, one expired) and an expired notice.
		JSONObject push = server.data().getJSONObject("push");
		push.getJSONArray("recommends").put(recommend("22", "春季促销", "2099-12-31 23:59:59", "3", "", "/img/spring.png", true));
		push.getJSONArray("recommends").put(recommend("23", "去年活动", "2020-01-01 00:00:00", "2", "11", "", false));
		push.getJSONArray("notices").put(new JSONObject().put("id", "12").put("title", "旧公告").put("content", "<p>旧</p>").put("cover", "2020-01-01 00:00:00"));

		// First run (MainGroup.setupRefresh) sets up the kept messages; the polling service then fetches the push.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		MsgManager.initCache(context);
		MsgManager.fetchPushContent(context);
		waitFor(() -> {
			MsgRecommend kept = PrefsStore.getRecommend(context);
			return kept != null && kept.recommends.size() == 2 && kept.notices.size() == 1;
		});
		// The notification opens the message screen.
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> Shadows.shadowOf(nm).getNotification(91019) != null);
		Notification n = Shadows.shadowOf(nm).getNotification(91019);
		// it shows the push's title and the number of unread messages (two recommendations and a notice)
		View shown = n.contentView.apply(context, null);
		assertEquals(push.getString("title"), ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("3", ((TextView) shown.findViewById(R.id.new_msg)).getText().toString());
		Intent opened = Shadows.shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MsgRecommendActivity.class.getName(), opened.getComponent().getClassName());

		ActivityController<MsgRecommendActivity> home = Robolectric.buildActivity(MsgRecommendActivity.class, opened).setup();
		TextView recommendBadge = (TextView) home.get().findViewById(R.id.tv_recommend);
		TextView noticeBadge = (TextView) home.get().findViewById(R.id.tv_notice);
		waitFor(() -> recommendBadge.getVisibility() == View.VISIBLE);
		assertEquals(" 2 ", recommendBadge.getText().toString());
		assertEquals(" 1 ", noticeBadge.getText().toString());

		// Recommendations: the top one first; a tap marks it read and opens what it links (a page in the app's browser).
		home.get().findViewById(R.id.rl_1).performClick();
		RecommendActivityActivity recommends = startNext(RecommendActivityActivity.class);
		assertEquals(2, recommends.sortedItems.size());
		assertEquals("春季促销", recommends.sortedItems.get(0).title);
		ListView list = (ListView) recommends.findViewById(R.id.list);
		int header = list.getHeaderViewsCount();
		list.performItemClick(null, header, 0);
		Intent web = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(context.getString(R.string.server_url) + "/img/spring.png", web.getStringExtra("url"));
		waitFor(() -> recommends.sortedItems.get(0).read);
		// The other one links a module of the app (3: the mobile tab of the main screen).
		list.performItemClick(null, header + 1, 1);
		assertEquals(MainGroup.class.getName(),
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		home.pause().resume();
		waitFor(() -> recommendBadge.getVisibility() == View.GONE);

		// Notices: opening one marks it read for good.
		home.get().findViewById(R.id.rl_2).performClick();
		ImportantNoticeActivity notices = startNext(ImportantNoticeActivity.class);
		assertEquals(1, notices.notices.size());
		ListView noticeList = (ListView) notices.findViewById(R.id.list);
		View row = row(noticeList, noticeList.getHeaderViewsCount());
		assertEquals("系统维护通知", ((TextView) row.findViewById(R.id.tv_item_title)).getText().toString());
		row.findViewById(R.id.ll_pub_item).performClick();
		waitFor(() -> PrefsStore.getRecommend(context).notices.get(0).pinned);
		home.pause().resume();
		waitFor(() -> noticeBadge.getVisibility() == View.GONE);
		assertTrue(PrefsStore.getRecommend(context).recommends.get(1).read);

		// Module 21 opens the same screen; its back closes every message screen opened.
		MsgRecommendActivity fromModule = openModule(21, MsgRecommendActivity.class);
		fromModule.findViewById(R.id.back).performClick();
		assertTrue(fromModule.isFinishing());
		assertTrue(home.get().isFinishing());
	}
}
