/*
 * Tests the WLAN hotspot screen: the paged list ordered by distance from the saved position, the
 * area, type and keyword filters, and the flipper pages for news and tariffs. openWlan starts the
 * application's location client and waits for a saved latitude before opening the screen, so
 * distances have a position to count from. It then waits for the first page, the 3 areas and both
 * page texts, which arrive separately.
 */
package com.ralsalia.surround;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.ralsalia.R;
import com.ralsalia.tools.model.BusinessInfo;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.util.Location;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class SurroundWLANActivityTest extends NearbyTestBase {

	/** Opens the WLAN screen once a screen that starts the location client has saved the position. */
	private static SurroundWLANActivity openWlan() throws Exception {
		startApp();
		// The application is cast to Location to reach its locationClient; start posts one
		// position to the registered listeners, and the wait below ends once PrefsStore holds a
		// non-zero latitude.
		Location app = (Location) RuntimeEnvironment.getApplication();
		app.locationClient.start();
		waitFor(() -> PrefsStore.getPosition(app).lat != 0);
		SurroundWLANActivity wlan = Robolectric.buildActivity(SurroundWLANActivity.class).setup().get();
		waitFor(() -> wlan.itemList.size() > 0 && wlan.areaList != null && wlan.areaList.size() == 3 && wlan.taocanText != null && wlan.dongtaiText != null);
		return wlan;
	}

	@Test
	public void hotspotsNearestFirstThenTheNewsAndTariffPages() throws Exception {
		SurroundWLANActivity wlan = openWlan();
		// 7 hotspots, 5 a page, nearest to the saved position first.
		assertEquals(5, wlan.itemList.size());
		int header = wlan.refreshView.getHeaderViewsCount();
		assertEquals("金砂路热点", rowText(wlan.refreshView, header, R.id.name));
		assertEquals("小公园热点", ((BusinessInfo) wlan.itemList.get(1)).wlanName);
		// The footer's load more brings the last page.
		android.widget.ListAdapter rows = wlan.refreshView.getAdapter();
		// Load more sits in the last adapter row, the footer; clicking its layout_load_more view
		// fetches the second page, taking the list from 5 to 7, and isLoading is expected set
		// afterwards.
		rows.getView(rows.getCount() - 1, null, wlan.refreshView).findViewById(R.id.layout_load_more).performClick();
		waitFor(() -> wlan.itemList.size() == 7);
		assertTrue(wlan.isLoading);

		ViewFlipper flipper = (ViewFlipper) wlan.findViewById(R.id.flipper);
		// Flipper children are 0 the search list, 1 the news web view and 2 the tariff web view;
		// each web view's content is checked by the text it was loaded with.
		wlan.findViewById(R.id.rl_newmessage).performClick();
		assertEquals(1, flipper.getDisplayedChild());
		assertTrue(Shadows.shadowOf((WebView) wlan.findViewById(R.id.wb_zxyhxx)).getLastLoadDataWithBaseURL().data.contains("WLAN最新优惠"));
		wlan.findViewById(R.id.rl_zifei).performClick();
		assertEquals(2, flipper.getDisplayedChild());
		assertTrue(Shadows.shadowOf((WebView) wlan.findViewById(R.id.wb_tczf)).getLastLoadDataWithBaseURL().data.contains("包月套餐"));
		wlan.findViewById(R.id.rl_search).performClick();
		assertEquals(0, flipper.getDisplayedChild());
	}

	@Test
	public void areaTypeAndKeywordNarrowTheHotspots() throws Exception {
		SurroundWLANActivity wlan = openWlan();

		wlan.tab1Button.performClick();
		pickPopupItem("金平区");
		// 金平区 holds 4 of the 7 hotspots.
		waitFor(() -> wlan.itemList.size() == 4);
		assertEquals("金平区", wlan.tab1Button.getText().toString());

		// The type popup lists 全部 first, then the served types.
		wlan.tab2Button.performClick();
		// CMCC-EDU sets wlanTypeId to 2 and narrows the area's 4 to 1; picking 全部 afterwards
		// brings back 4, so the area choice stays in force.
		pickPopupItem("CMCC-EDU");
		waitFor(() -> wlan.itemList.size() == 1);
		assertEquals(2, wlan.wlanTypeId);
		assertEquals("汕头大学热点", ((BusinessInfo) wlan.itemList.get(0)).wlanName);

		wlan.tab2Button.performClick();
		pickPopupItem("全部");
		waitFor(() -> wlan.itemList.size() == 4);
		((EditText) wlan.findViewById(R.id.et_search)).setText("海滨");
		wlan.findViewById(R.id.btn_search).performClick();
		waitFor(() -> wlan.itemList.size() == 1);
		assertEquals("金平区海滨路长廊", ((BusinessInfo) wlan.itemList.get(0)).wlanAddress);
	}
}
