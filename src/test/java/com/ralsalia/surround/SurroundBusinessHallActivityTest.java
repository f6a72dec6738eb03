/*
 * Tests the business hall screen: paging, the area popup, keyword search, a search with no match
 * and the section popup that leads to the WLAN screen. Each test runs startApp first so the lists
 * behind the popups exist, and popup rows are picked by their text.
 */
package com.ralsalia.surround;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ralsalia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class SurroundBusinessHallActivityTest extends NearbyTestBase {

	@Test
	public void hallsPageAndFilterByAreaAndKeyword() throws Exception {
		startApp();
		SurroundBusinessHallActivity hall = Robolectric.buildActivity(SurroundBusinessHallActivity.class).setup().get();
		waitFor(() -> hall.listView.getAdapter() != null);
		// All areas: 7 halls, 5 a page; the end of the list loads the last page.
		assertEquals(5, hall.halls.size());
		// onScroll with first row 0, 5 visible and 5 in all tells a fresh listener the last row is
		// in view, which loads the second page with the remaining 2 of the 7 halls; loadBlocked is
		// expected set afterwards.
		new BusinessHallScrollListener(hall).onScroll(hall.listView, 0, 5, 5);
		waitFor(() -> hall.halls.size() == 7);
		assertTrue(hall.loadBlocked);

		hall.findViewById(R.id.rl_area).performClick();
		pickPopupItem("金平区");
		// Picking an area reloads the list, replacing the 7 halls with that area's 2.
		waitFor(() -> hall.halls.size() == 2);
		int header = hall.listView.getHeaderViewsCount();
		assertEquals("金平中心营业厅", rowText(hall.listView, header, R.id.name));
		assertEquals("0754-10086001", rowText(hall.listView, header, R.id.tel));

		((EditText) hall.findViewById(R.id.et_search)).setText("外马");
		hall.findViewById(R.id.btn_search).performClick();
		// The keyword search after the area pick leaves one hall.
		waitFor(() -> hall.halls.size() == 1);
		assertEquals("金平区外马路30号", rowText(hall.listView, header, R.id.addr));
	}

	@Test
	public void aKeywordWithNoHallSaysSoAndTheSectionPopupSwitchesScreens() throws Exception {
		startApp();
		SurroundBusinessHallActivity hall = Robolectric.buildActivity(SurroundBusinessHallActivity.class).setup().get();
		waitFor(() -> hall.listView.getAdapter() != null);

		((EditText) hall.findViewById(R.id.et_search)).setText("没有这个厅");
		hall.findViewById(R.id.btn_search).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// A keyword matching no hall shows the no_content toast and empties halls.
		assertEquals(hall.getString(R.string.no_content), ShadowToast.getTextOfLatestToast());
		assertEquals(0, hall.halls.size());

		hall.findViewById(R.id.rl_popu).performClick();
		// Choosing the wlanrdcx section starts SurroundWLANActivity and finishes the hall screen.
		pickPopupItem(hall.getString(R.string.wlanrdcx));
		assertEquals(SurroundWLANActivity.class.getName(),
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(hall.isFinishing());
	}
}
