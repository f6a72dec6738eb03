/*
 * Checks the search results screen opened with a keyword and a fieldType. The tests cover the
 * title with its total count, paging on scroll, what each kind of result opens, the type popup, a
 * new keyword, and a blank keyword. open runs the app launcher first and then builds the screen
 * from an intent carrying both extras. clickResult finds a row by name in the screen's results and
 * clicks it, so a test does not depend on row order.
 */
package com.ralsalia.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.WebViewActivity;
import com.ralsalia.groupbuyandseckill.GroupBuyDetailActivity;
import com.ralsalia.surround.NearbyTestBase;
import com.ralsalia.tools.model.OrderStatusItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class SearchDetailActivityTest extends NearbyTestBase {

	private static Intent nextStarted() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static SearchDetailActivity open(String key, int fieldType) throws Exception {
		startApp();
		nextStarted();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDetailActivity.class)
				.putExtra("key", key).putExtra("fieldType", fieldType);
		return Robolectric.buildActivity(SearchDetailActivity.class, intent).setup().get();
	}

	/** Clicks the result row with the given name and returns the intent it started. */
	private static Intent clickResult(SearchDetailActivity detail, String name) {
		for (int i = 0; i < detail.results.size(); i++) {
			if (name.equals(((OrderStatusItem) detail.results.get(i)).name)) {
				// List positions include the header views, so the result's index is shifted by
				// their count.
				detail.listView.performItemClick(null, i + detail.listView.getHeaderViewsCount(), 0);
				return nextStarted();
			}
		}
		throw new AssertionError("no result " + name);
	}

	@Test
	public void resultsPageAndEachOpensWhatItNames() throws Exception {
		SearchDetailActivity detail = open("海鲜", 0);
		// The first page holds 4 of the 5 results the title reports.
		waitFor(() -> detail.results.size() == 4);
		assertEquals("海鲜\t(5)", detail.titleView.getText().toString());
		assertEquals("海鲜自助晚餐团购", rowText(detail.listView, detail.listView.getHeaderViewsCount(), R.id.name));
		// Calling the listener with first 0, visible 4 and total 4 mimics reaching the end of the
		// list, which asks for page two.
		new ScrollListener(detail).onScroll(detail.listView, 0, 4, 4);
		waitFor(() -> detail.results.size() == 5);
		// Once the fifth and last result is in, the loading flag reads true.
		assertTrue(detail.loading);

		// A module: the group-buy detail of the named activity.
		Intent module = clickResult(detail, "海鲜自助晚餐团购");
		assertEquals(GroupBuyDetailActivity.class.getName(), module.getComponent().getClassName());
		// Group-buy results pass their activity id as a string extra.
		assertEquals("104", module.getStringExtra("activityID"));
		// The in-app web view with its title.
		Intent web = clickResult(detail, "海鲜满100减20优惠券");
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://wap.cityportal.example/coupon/seafood.html", web.getStringExtra("url"));
		assertEquals("海鲜优惠券", web.getStringExtra("title"));
		// The browser.
		Intent browser = clickResult(detail, "海鲜美食节活动介绍");
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://wap.cityportal.example/seafood-festival.html", browser.getDataString());
	}

	@Test
	public void theTypePopupNarrowsAndUnknownOrEmptyKeywordsShowNothing() throws Exception {
		SearchDetailActivity detail = open("海鲜", 0);
		waitFor(() -> detail.results.size() == 4);

		detail.findViewById(R.id.rl_btn).performClick();
		pickPopupItem("优惠券");
		// Picking the coupon type reloads with fieldType 3, and the rows drop from 4 to 3.
		waitFor(() -> detail.results.size() == 3);
		assertEquals(3, detail.fieldType);
		assertEquals("优惠券", ((TextView) detail.findViewById(R.id.tv_sift)).getText().toString());
		assertEquals("海鲜\t(3)", detail.titleView.getText().toString());

		((EditText) detail.findViewById(R.id.et_search)).setText("茶叶");
		detail.findViewById(R.id.btn_search).performClick();
		// The title's new prefix shows that the answer for the new keyword has arrived. An unknown
		// keyword gives a count of 0 and an empty list.
		waitFor(() -> detail.titleView.getText().toString().startsWith("茶叶"));
		assertEquals("茶叶\t(0)", detail.titleView.getText().toString());
		assertEquals(0, detail.results.size());

		// A blank keyword from the caller is refused before any request.
		SearchDetailActivity blank = Robolectric.buildActivity(SearchDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SearchDetailActivity.class).putExtra("key", "  ")).setup().get();
		assertEquals("", ((EditText) blank.findViewById(R.id.et_search)).getText().toString());
		// response staying null shows the screen holds no server answer for a keyword of spaces.
		assertNull(blank.response);
	}
}
