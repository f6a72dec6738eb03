/*
 * Robolectric tests for the promotions list and its detail screen, run against the test server
 * that MoreTestBase provides. The first test waits for the first page of the list and scrolls to
 * the end to load the rest. It then taps a row, reads the detail screen that the tap launched, and
 * opens a second detail through ModuleNavigator by id. The second test builds the detail screen
 * directly with an id that has no promotion, then checks the toast and the empty item.
 */
package com.ralsalia.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.util.ModuleNavigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ProAcitvityActivityTest extends MoreTestBase {

	@Test
	public void promotionsPageAndARowOpensItsDetail() throws Exception {
		startApp();
		ProAcitvityActivity pro = openModule(11, ProAcitvityActivity.class);
		// The test waits for both the first page's rows and the adapter, because the scroll and
		// the row click below need the adapter in place.
		waitFor(() -> pro.items.size() >= 5 && pro.listView.getAdapter() != null);
		assertEquals(2, pro.totalCount);
		// The end of the list loads the last page; then no further page is asked for.
		scrollToEnd(new ProActivityScrollListener(pro), pro.listView);
		waitFor(() -> pro.items.size() == 6);
		assertTrue(pro.loadBlocked);

		int header = pro.listView.getHeaderViewsCount();
		// performItemClick counts header views in its position, so header + 1 targets the second
		// promotion row.
		pro.listView.performItemClick(null, header + 1, 1);
		ProAcitvityDetailActivity detail = startNext(ProAcitvityDetailActivity.class);
		TextView name = (TextView) detail.findViewById(R.id.tv_name);
		// The detail fills its views after its own load, so the test waits for a non-empty name
		// before it compares.
		waitFor(() -> name.getText().length() > 0);
		assertEquals("宽带新装优惠", name.getText().toString());
		assertEquals("2026-01-01\t至\t2026-03-31", ((TextView) detail.findViewById(R.id.time1)).getText().toString());
		assertTrue(html((WebView) detail.findViewById(R.id.tv_content)).contains("新装宽带包年再送两个月"));
		// a module of type 12 (a home entry or banner) opens the promotion of its id
		ModuleNavigator.openModule(launcher, "101", 12);
		ProAcitvityDetailActivity byModule = startNext(ProAcitvityDetailActivity.class);
		waitFor(() -> ((TextView) byModule.findViewById(R.id.tv_name)).getText().length() > 0);
		assertEquals("新春充值送好礼", ((TextView) byModule.findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void anUnknownPromotionHasNoContent() throws Exception {
		startApp();
		ShadowToast.reset();
		// activityID is the extra the detail screen reads; 999 gives the no-content outcome
		// checked below.
		Intent intent = new Intent().putExtra("activityID", "999");
		ProAcitvityDetailActivity detail = Robolectric.buildActivity(ProAcitvityDetailActivity.class, intent).setup().get();
		// The toasts were reset above, so no toast raised during startApp can satisfy this wait.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(detail.getString(R.string.no_content), ShadowToast.getTextOfLatestToast());
		assertEquals(null, detail.activityItem);
	}
}
