/*
 * Covers the red-packet lottery screens against the test server. The detail screen leads to
 * HbActivity, where tapping the packet image draws a prize whose outcome odds fixes beforehand.
 * HbHistoryActivity lists what the signed-in user won and lets an unclaimed prize be claimed.
 * Other tests cover the guest path that starts login, connectivity broadcasts changing the status
 * line, a cancelled login not being reopened, and a history reloaded for another user. Most
 * screens come from FunTestBase.open; the controllers driven by hand are destroyed in finally.
 */
package com.ralsalia.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.ShareActivity;
import com.ralsalia.moviearea.MovieAreaActivity;
import com.ralsalia.shopclass.ShopClassActivity;
import com.ralsalia.tools.api.CodeService;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class HbTest extends FunTestBase {

	private HbActivity packet(int lotteryId) {
		// Opens the packet screen directly rather than through the detail screen's join button.
		return open(HbActivity.class, new Intent().putExtra("lotteryId", lotteryId).putExtra("lotteryTitle", "元宵抢红包"));
	}

	private static boolean shown(HbActivity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String row(ListView list, int position, int id) {
		// Builds a fresh row view from the adapter, so the text reflects the adapter's current
		// data rather than what is drawn on screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void aRedPacketIsOpenedAndItsPrizeCreditedAtOnce() throws Exception {
		signIn("13900000201");
		// Odds of 1.0 on the first prize make every draw win it.
		odds(2, 1.0);
		HbDetailActivity detail = open(HbDetailActivity.class, new Intent().putExtra("lotteryId", 2));
		// The title arriving marks the detail request as returned.
		waitFor(() -> "元宵抢红包".equals(text(detail, R.id.tv_title)));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.hb_scroll_detail_body).getVisibility());
		detail.findViewById(R.id.button_get).performClick();
		assertEquals(MovieAreaActivity.class.getName(), started(detail));
		detail.findViewById(R.id.button_share).performClick();
		assertEquals(ShareActivity.class.getName(), started(detail));
		detail.findViewById(R.id.button_join).performClick();
		Intent join = next(detail);
		assertEquals(HbActivity.class.getName(), join.getComponent().getClassName());

		HbActivity a = open(HbActivity.class, join);
		// The count reads 2 before the draw and 1 after it, so one opened packet uses one try.
		waitFor(() -> shown(a, R.id.ll_hb_body_notopened) && "2".equals(text(a, R.id.view_remain_times)));
		a.findViewById(R.id.iv_pic).performClick();
		waitFor(() -> shown(a, R.id.ll_hb_body_opened));
		assertEquals("恭喜您获得5元话费红包", text(a, R.id.hb_result_info));
		// The prize is claimed in the same step, so the claim toast follows the win without a
		// visit to the history.
		assertEquals("领奖成功！", toast());
		assertEquals("1", text(a, R.id.view_remain_times));

		a.findViewById(R.id.ll_hb_footer_my).performClick();
		Intent mine = next(a);
		assertEquals(HbHistoryActivity.class.getName(), mine.getComponent().getClassName());
		HbHistoryActivity h = open(HbHistoryActivity.class, mine);
		ListView list = h.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("5元话费红包", row(list, 0, R.id.view_history_prize));
		assertEquals("已领取", row(list, 0, R.id.button_status));
	}

	@Test
	public void anEmptyRedPacketOffersTheRecommendationUntilNoneIsLeft() throws Exception {
		signIn("13900000202");
		// Odds of 0 make the draw come up empty, which is when the join button shows.
		odds(2, 0);
		HbActivity a = packet(2);
		waitFor(() -> shown(a, R.id.ll_hb_body_notopened));
		a.findViewById(R.id.iv_pic).performClick();
		waitFor(() -> shown(a, R.id.ll_hb_body_opened));
		assertEquals(View.VISIBLE, a.findViewById(R.id.button_join).getVisibility());
		a.findViewById(R.id.button_join).performClick();
		waitFor(() -> ShopClassActivity.class.getName().equals(started(a)));
		// After the join button starts its screen, the packet returns to unopened with the count
		// at 1 after one draw.
		waitFor(() -> shown(a, R.id.ll_hb_body_notopened) && "1".equals(text(a, R.id.view_remain_times)));

		a.findViewById(R.id.iv_pic).performClick();
		waitFor(() -> shown(a, R.id.ll_hb_body_opened));
		a.findViewById(R.id.button_get).performClick();
		waitFor(() -> MovieAreaActivity.class.getName().equals(started(a)));
		a.findViewById(R.id.button_go_on).performClick();
		// With no tries left, going on shows the down tip instead of a new packet.
		waitFor(() -> shown(a, R.id.ll_hb_body_down_tip));
		assertEquals("  您的抽奖次数已用完", text(a, R.id.tv_hb_body_notopened_desc1));
		// performClick returns false when no click listener is set, so the image no longer takes a
		// tap.
		assertFalse(a.findViewById(R.id.iv_pic).performClick());
	}

	@Test
	public void anUnclaimedRedPacketIsClaimedFromTheHistory() throws Exception {
		signIn("13900000203");
		odds(2, 1.0);
		// Drawing through CodeService directly wins a prize without claiming it, so the history
		// lists it as unclaimed.
		new CodeService(RuntimeEnvironment.getApplication()).fetchSlot(2);
		HbHistoryActivity h = open(HbHistoryActivity.class, new Intent().putExtra("lotteryId", 2));
		ListView list = h.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("未领取", row(list, 0, R.id.button_status));
		// Taps a row view built by the adapter rather than the one on screen; its listener still
		// acts on that position's record.
		list.getAdapter().getView(0, null, list).findViewById(R.id.button_status).performClick();
		waitFor(() -> "已领取".equals(row(list, 0, R.id.button_status)));
		assertEquals("5元话费红包：红包已充入您的话费账户", text(ShadowDialog.getLatestDialog(), R.id.view_info));
	}

	@Test
	public void withoutSessionTheStatusAsksForLoginAndTellsWhenTheNetworkDrops() throws Exception {
		// No sign-in here, so the screen starts login and the status line asks for it.
		HbActivity a = packet(2);
		waitFor(() -> LoginActivity.class.getName().equals(started(a)));
		assertEquals("您还未登录，请先登录", text(a, R.id.hb_status_info));
		assertEquals(View.VISIBLE, a.findViewById(R.id.hb_status_info).getVisibility());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networks = cm.getAllNetworkInfo();
		// Every known network type is marked disconnected, and the broadcast then lets the screen
		// read the new state.
		for (NetworkInfo n : networks) {
			Shadows.shadowOf(cm).setNetworkInfo(n.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					n.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
		}
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> a.getString(R.string.fun_disconnected).equals(text(a, R.id.hb_status_info)));

		// The saved NetworkInfo objects are put back, so the status returns to the login prompt
		// instead of keeping the disconnected text.
		for (NetworkInfo n : networks) Shadows.shadowOf(cm).setNetworkInfo(n.getType(), n);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> "您还未登录，请先登录".equals(text(a, R.id.hb_status_info)));
	}

	// A guest who backs out of the login the red-packet screens ask for is not sent to login again on return.
	@Test
	public void aCancelledLoginIsNotReopenedOnReturn() throws Exception {
		// Controllers are driven by hand for both screens because the lifecycle is paused and
		// resumed around the result.
		for (Class<? extends Activity> type : Arrays.asList(HbHistoryActivity.class, HbActivity.class)) {
			ActivityController<? extends Activity> c = Robolectric.buildActivity(type, new Intent().putExtra("lotteryId", 2)).setup();
			try {
				Activity a = c.get();
				waitFor(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
				Intent login = next(a);
				assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
				c.pause();
				// Pausing before delivering the cancelled result and resuming after matches a
				// return from the login screen, the point where a screen could ask again.
				Shadows.shadowOf(a).receiveResult(login, Activity.RESULT_CANCELED, null);
				c.resume();
				long end = System.currentTimeMillis() + 1000;
				// The wait lasts one second at most; a started intent ends it early and then fails
				// the assertion below.
				waitFor(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null || System.currentTimeMillis() > end);
				// The class name is the failure message, so a failure says which screen reopened
				// login.
				assertNull(type.getSimpleName(), next(a));
			} finally {
				c.pause().stop().destroy();
			}
		}
	}

	// A history reloaded for a user without red packets no longer shows the earlier user's rows.
	@Test
	public void aHistoryReloadedEmptyDropsTheEarlierRows() throws Exception {
		signIn("13900000204");
		odds(2, 1.0);
		new CodeService(RuntimeEnvironment.getApplication()).fetchSlot(2);
		ActivityController<HbHistoryActivity> c = Robolectric.buildActivity(HbHistoryActivity.class, new Intent().putExtra("lotteryId", 2)).setup();
		try {
			HbHistoryActivity h = c.get();
			ListView list = h.findViewById(R.id.list);
			waitFor(() -> list.getAdapter() != null);
			assertEquals(1, list.getAdapter().getCount());
			signIn("13900000205");
			// historyCall is cleared so the wait below sees the reload triggered by resume, not
			// the first load.
			h.historyCall = null;
			c.pause().resume();
			waitFor(() -> h.historyCall != null);
			// After the reload for a user with no packets the adapter holds 0 rows, so the earlier
			// user's row is gone.
			assertEquals(0, list.getAdapter().getCount());
		} finally {
			c.pause().stop().destroy();
		}
	}
}
