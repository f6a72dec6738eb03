package com.ralsalia.mobilepreferential;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralsalia.AppTestBase;
import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.WelcomeActivity;
import com.ralsalia.groupbuyandseckill.GroupBuyDetailActivity;
import com.ralsalia.tools.model.EventInfo;
import com.ralsalia.tools.model.GroupBuyActivity2;
import com.ralsalia.tools.util.PrefsStore;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class MobilePreferentialActivityTest extends AppTestBase {

	@Before
	public void firstTab() {
		MobilePreferentialActivity.currentTab = 1;
	}

	/** The launcher fills the type list of the group tab's popup and the offline cache, as on a real start. */
	static void start() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(() -> Shadows.shadowOf(welcome).getNextStartedActivity() != null || welcome.isFinishing());
	}

	static void tapPopupRow(BaseActivity activity, int position) {
		View row = activity.popListView.getAdapter().getView(position, null, activity.popListView);
		row.findViewById(R.id.ly_pop_item).performClick();
	}

	/**
	 * The loader marks its list busy (groupNoMore) only once it runs on its worker; until then a layout pass may start
	 * a second load. Waits for the worker without running the main looper, as a device's worker starts at once.
	 */
	static void untilBusy(Callable<Boolean> busy) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!busy.call() && System.currentTimeMillis() < end) Thread.sleep(5);
	}

	static String offers(List items) {
		StringBuilder s = new StringBuilder();
		for (Object o : items) s.append(o instanceof EventInfo ? ((EventInfo) o).eventId : ((GroupBuyActivity2) o).activityId).append(' ');
		return s.toString().trim();
	}

	@Test
	public void mobileTabPagesOffersByTypeAndOpensThemWithTheGroupBuysBeside() throws Exception {
		start();
		MobilePreferentialActivity a = Robolectric.buildActivity(MobilePreferentialActivity.class, new Intent()).setup().get();
		waitFor(() -> a.mobileItems.size() == 5 && a.eventTypes.size() == 3);
		assertEquals("201 202 203 204 205", offers(a.mobileItems));
		new MobileScrollListener(a).onScroll(a.mobileList, 0, 7, 7);
		waitFor(() -> a.mobileItems.size() == 6);
		assertEquals(2, a.mobilePage);

		// type popup: 流量套餐
		a.findViewById(R.id.rl_popu).performClick();
		tapPopupRow(a, 2);
		waitFor(() -> offers(a.mobileItems).equals("202 204 206"));
		assertEquals("流量套餐", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());

		// pull to refresh keeps the type
		a.mobileList.state = 2;
		new MobileRefreshListener(a).onRefresh();
		waitFor(() -> a.mobileList.state != 2);
		assertEquals("202 204 206", offers(a.mobileItems));

		a.mobileList.performItemClick(null, 1, 0);
		Intent detail = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(MPDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("202", detail.getStringExtra("eventID"));

		// group-buy sub-tab: all deals, then the type popup narrows to flash sales
		a.findViewById(R.id.mobile_btn2).performClick();
		waitFor(() -> a.groupItems.size() == 5);
		assertEquals(1, a.groupPage);
		a.findViewById(R.id.rl_popu).performClick();
		tapPopupRow(a, 2);
		untilBusy(() -> a.groupNoMore);
		waitFor(() -> offers(a.groupItems).equals("102 106"));
		a.groupList.performItemClick(null, 2, 0);
		Intent deal = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(GroupBuyDetailActivity.class.getName(), deal.getComponent().getClassName());
		assertEquals("106", deal.getStringExtra("activityID"));
	}

	@Test
	public void onATimeOutTheListsComeFromTheCacheOfTheLastStart() throws Exception {
		start();
		MobilePreferentialActivity online = Robolectric.buildActivity(MobilePreferentialActivity.class, new Intent()).setup().get();
		waitFor(() -> online.mobileItems.size() == 5 && online.eventTypes.size() == 3);
		online.findViewById(R.id.mobile_btn2).performClick();
		waitFor(() -> online.groupItems.size() == 5);

		// the next start reads the kept replies back; then the network drops
		PrefsStore.cache.clear();
		start();
		server.stop();
		try {
			MobilePreferentialActivity.currentTab = 1;
			MobilePreferentialActivity a = Robolectric.buildActivity(MobilePreferentialActivity.class, new Intent()).setup().get();
			waitFor(() -> a.mobileItems.size() == 5 && a.eventTypes.size() == 2);
			assertEquals("201 202 203 204 205", offers(a.mobileItems));
			a.findViewById(R.id.mobile_btn2).performClick();
			waitFor(() -> a.groupItems.size() == 5);
			assertEquals("101 102 103 104 105", offers(a.groupItems));
		} finally {
			server.start(18080);
		}
	}
}
