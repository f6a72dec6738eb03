/*
 * Tests the group-buy detail screen against the test server. GroupBuyActivityTest.start runs the
 * launcher first. show then opens GroupBuyDetailActivity with groupSeckillType and activityID and
 * waits until the name view is filled. Buttons are tapped, and the intents the shadow records are
 * checked for login, order, broadband registration, SMS and share targets. Activity results are
 * fed back with receiveResult. Every controller is kept and torn down after each test. Tests that
 * need a guest call signOut before opening.
 */
package com.ralsalia.groupbuyandseckill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ralsalia.AppTestBase;
import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.adsl.AdslRegisterActivity;
import com.ralsalia.percenter.CommitOrderActivity;
import com.ralsalia.tools.api.CodeService;
import com.ralsalia.tools.model.ProductDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class GroupBuyDetailActivityTest extends AppTestBase {

	/** Open screens run a countdown on the shared task pool until they are destroyed. */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@After
	public void closeScreens() {
		// Pause, stop and destroy run in lifecycle order so each screen's countdown ends before
		// the next test starts.
		for (ActivityController<?> c : opened) c.pause().stop().destroy();
	}

	private GroupBuyDetailActivity open(String type, String activityId) throws Exception {
		// show alone serves tests that ran the launcher themselves, such as the countdown test
		// that edits server data in between.
		GroupBuyActivityTest.start();
		return show(type, activityId);
	}

	/** The detail screen as a list row opens it. */
	private GroupBuyDetailActivity show(String type, String activityId) throws Exception {
		Intent intent = new Intent().putExtra("groupSeckillType", type).putExtra("activityID", activityId);
		ActivityController<GroupBuyDetailActivity> c = Robolectric.buildActivity(GroupBuyDetailActivity.class, intent).setup();
		opened.add(c);
		GroupBuyDetailActivity a = c.get();
		// The name view is filled only when the detail response is applied, so a non-empty name
		// marks the load as done.
		waitFor(() -> !text(a, R.id.tv_name).isEmpty());
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Rows of the related-deals list. */
	private static int related(GroupBuyDetailActivity a) {
		ListAdapter adapter = ((ListView) a.findViewById(R.id.list)).getAdapter();
		// The list carries a footer, so its adapter may be wrapped; counting the inner adapter
		// keeps the footer row out of the deal count.
		if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	/** Ends a session an earlier test may have left signed in (the client keeps its cookie). */
	static void signOut() throws Exception {
		new CodeService(RuntimeEnvironment.getApplication()).fetchAccountInfo();
	}

	private static Intent next(Activity a) {
		return Shadows.shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void dealShowsPriceTermsRulesAdAndRelatedDealsWithLoadMore() throws Exception {
		GroupBuyDetailActivity a = open("1", "101");
		assertEquals("三星 GT-I9300 合约机团购（第二期）", text(a, R.id.tv_name));
		assertEquals("￥2680", text(a, R.id.price));
		assertEquals("8.1\t折", text(a, R.id.tv_discount));
		assertEquals("最高价", text(a, R.id.myyouhuiquan));
		assertEquals(" 12 ", text(a, R.id.title2));
		assertTrue(text(a, R.id.tv_surplustime).startsWith("距结束："));
		assertEquals(1, ((LinearLayout) a.findViewById(R.id.ll_spending_rule)).getChildCount());
		assertEquals("http://wap.example.cn/ad/101", a.adPicJson.optString("Url"));

		// term table: the two head rows, three terms and the dash lines between them; the header row expands it
		TableLayout terms = (TableLayout) a.findViewById(R.id.layout_term_table);
		// Two head rows, three term rows and the two dash lines between three terms give seven
		// children.
		assertEquals(2 + 3 + 2, terms.getChildCount());
		// Focus is reported by hand so the screen runs its window-focus step, which collapses the
		// table.
		a.onWindowFocusChanged(true);
		assertEquals(View.GONE, terms.getVisibility());
		a.findViewById(R.id.layout_term_list).performClick();
		assertEquals(View.VISIBLE, terms.getVisibility());

		// related deals: 3 first, then the footer loads the other 2 of 5 and hides
		waitFor(() -> related(a) == 3);
		((View) ((xx.xxview.xxlist.PushUpHeaderListView) a.findViewById(R.id.list)).getFooterText().getParent()).performClick();
		waitFor(() -> related(a) == 5);

		// SMS and share carry the deal's link
		a.findViewById(R.id.next).performClick();
		// The button with id next starts an intent with sms_body, and pre starts one with
		// shareContent; both carry the deal's wap link.
		assertEquals("http://wap.example.cn/tg?id=101", next(a).getStringExtra("sms_body"));
		a.findViewById(R.id.pre).performClick();
		assertEquals("http://wap.example.cn/tg?id=101", next(a).getStringExtra("shareContent"));
	}

	@Test
	public void buyingNeedsLoginThenOrdersAtTheMembersPrice() throws Exception {
		// Starting as a guest makes the buy button route to login.
		signOut();
		GroupBuyDetailActivity a = open("1", "101");
		a.findViewById(R.id.home).performClick();
		// userInfo is set once the buy click's account check returns, so the next intent is read
		// only after that.
		waitFor(() -> a.userInfo != null);
		Intent login = next(a);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		signIn("13800000011");
		// Returning RESULT_OK from login makes the screen reload its price for the signed-in
		// account: 2580 and the member label replace 2680.
		Shadows.shadowOf(a).receiveResult(login, Activity.RESULT_OK, new Intent());
		waitFor(() -> "2580".equals(a.tagPrice));
		assertEquals("专享价", text(a, R.id.myyouhuiquan));
		assertEquals("￥2580", text(a, R.id.price));
		// userInfo is cleared so the wait below sees the second check, not the value left from the
		// first click.
		a.userInfo = null;
		a.findViewById(R.id.home).performClick();
		waitFor(() -> a.userInfo != null);
		Intent order = next(a);
		assertEquals(CommitOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("2580", order.getStringExtra("tagPrice"));
		assertEquals("1012", ((ProductDetail) order.getSerializableExtra("commitOrder")).description);
	}

	@Test
	public void theStatusGateStopsDealsThatAreNotOpen() throws Exception {
		// Each pair holds a deal id and the toast its status gate shows when the buy button is
		// tapped; all are opened with type 0.
		String[][] cases = {{"105", "活动已结束"}, {"104", "活动未开始"}, {"106", "已售罄"}};
		for (String[] c : cases) {
			GroupBuyDetailActivity a = open("0", c[0]);
			a.findViewById(R.id.home).performClick();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
			// A blocked deal starts no screen, so no intent is recorded.
			assertNull(next(a));
		}
		GroupBuyDetailActivity wap = open("1", "107");
		assertEquals("仅限手机WAP参与", text(wap, R.id.view_show_only_info));
		wap.findViewById(R.id.home).performClick();
		// The WAP-only deal never reaches the account check, so userInfo stays null.
		assertNull(wap.userInfo);
		assertNull(next(wap));
	}

	@Test
	public void theBroadbandDealRegistersFirstThenOrdersWithTheRegistration() throws Exception {
		signIn("13800000013");
		GroupBuyDetailActivity a = open("1", "103");
		a.findViewById(R.id.home).performClick();
		waitFor(() -> a.userInfo != null);
		Intent register = next(a);
		assertEquals(AdslRegisterActivity.class.getName(), register.getComponent().getClassName());
		// The registration id from the deal data is passed on to the registration screen.
		assertEquals(301, register.getIntExtra("adslRegId", 0));

		// The order id returned by registration is carried into the order intent unchanged.
		Shadows.shadowOf(a).receiveResult(register, Activity.RESULT_OK, new Intent().putExtra("adslRegOrderId", 90001));
		Intent order = next(a);
		assertEquals(CommitOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(90001, order.getIntExtra("adslRegOrderId", -1));
	}

	@Test
	public void theCountdownToTheStartFlipsTheDealOpenAndReloadsIt() throws Exception {
		GroupBuyActivityTest.start();
		// The deal at index 3 is the one opened as id 104 below. Its start is restored in finally
		// so other tests see the stored value.
		JSONObject deal = server.data().getJSONArray("deals").getJSONObject(3);
		String start = deal.getString("start");
		// A start 3000 ms ahead keeps the deal unstarted at load and lets the countdown reach it
		// within waitFor. The pattern and Locale.CHINA format the date as the stored dates are
		// written.
		deal.put("start", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(System.currentTimeMillis() + 3000));
		try {
			GroupBuyDetailActivity a = show("1", "104");
			assertEquals(2, a.groupBuy.status);
			assertTrue(text(a, R.id.tv_surplustime).startsWith("距开始："));
			// Once the start time passes, the screen moves the status from 2 to 1 and swaps the
			// countdown prefix to the end countdown.
			waitFor(() -> a.groupBuy.status == 1 && text(a, R.id.tv_surplustime).startsWith("距结束："));
		} finally {
			deal.put("start", start);
		}
	}

	@Test
	public void theDescriptionPageOpensWithTheSameBuyGate() throws Exception {
		signOut();
		GroupBuyDetailActivity detail = open("1", "101");
		detail.findViewById(R.id.rl_activity_detail).performClick();
		Intent intent = next(detail);
		// The description screen is built from the intent the detail screen started, so it
		// receives the same deal.
		ActivityController<ActivityDetailActivity> c = Robolectric.buildActivity(ActivityDetailActivity.class, intent).setup();
		opened.add(c);
		ActivityDetailActivity a = c.get();
		assertEquals("<p>三星 GT-I9300，预存话费送手机。</p>", a.groupBuy.content);

		a.findViewById(R.id.home).performClick();
		// loginState is set when the buy gate's check completes; it is reset before the second tap
		// so the wait sees the fresh check.
		waitFor(() -> a.loginState != null);
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());

		signIn("13800000014");
		a.loginState = null;
		a.findViewById(R.id.home).performClick();
		waitFor(() -> a.loginState != null);
		assertEquals(CommitOrderActivity.class.getName(), next(a).getComponent().getClassName());
	}
}
