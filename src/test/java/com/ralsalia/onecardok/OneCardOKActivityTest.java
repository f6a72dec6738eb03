/*
 * Robolectric tests for the one-card screens, run through MoreTestBase. The first test uses the
 * title popup to switch between web-page modes shown in the WebView and a hall list that replaces
 * the WebView. Rows of that list expand to show label and value entries. The second test opens the
 * NFC card screen, stops the test server, and opens the screen again to get the timeout toast. It
 * restarts the server on port 18080 in finally, so later tests can still reach it.
 */
package com.ralsalia.onecardok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.more.MoreTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OneCardOKActivityTest extends MoreTestBase {

	@Test
	public void modePopupSwitchesPagesAndTheHallListExpands() throws Exception {
		startApp();
		OneCardOKActivity card = openModule(23, OneCardOKActivity.class);
		WebView web = (WebView) card.findViewById(R.id.webview);
		ListView list = (ListView) card.findViewById(R.id.list);
		waitFor(() -> html(web).contains("同城一卡通是"));

		card.findViewById(R.id.ll_title).performClick();
		pickPopupItem(card.getString(R.string.blzn));
		waitFor(() -> html(web).contains("办理指南"));
		assertEquals(card.getString(R.string.blzn), ((TextView) card.findViewById(R.id.tv_title)).getText().toString());

		card.findViewById(R.id.ll_title).performClick();
		pickPopupItem(card.getString(R.string.blfwt));
		// Choosing the halls mode swaps visibility: the list shows and the WebView hides, and
		// picking a page mode later reverses this.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(3, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("金平区营业厅", ((TextView) row.findViewById(R.id.tv_item_title)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.scrollview).getVisibility());
		row.findViewById(R.id.ll_pub_item).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.scrollview).getVisibility());
		LinearLayout details = (LinearLayout) row.findViewById(R.id.ll_column_items);
		// Child 0 of the expanded details holds the label and child 1 holds its value.
		assertEquals("地址", ((TextView) details.getChildAt(0)).getText().toString());
		assertEquals("金平区长平路88号", ((TextView) details.getChildAt(1)).getText().toString());

		card.findViewById(R.id.ll_title).performClick();
		pickPopupItem(card.getString(R.string.syfw));
		waitFor(() -> web.getVisibility() == View.VISIBLE);
		assertTrue(html(web).contains("使用范围"));
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void nfcCardShowsItsPageAndSaysSoWhenTheServerIsAway() throws Exception {
		startApp();
		NfcCardActivity nfc = openModule(30, NfcCardActivity.class);
		WebView web = (WebView) nfc.findViewById(R.id.webview);
		waitFor(() -> html(web).contains("NFC手机卡"));

		server.stop();
		try {
			// The toasts are cleared so that the wait below sees only the toast raised by the
			// second open.
			ShadowToast.reset();
			openModule(30, NfcCardActivity.class);
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			// nfc serves only to read the string resource; the toast comes from the second screen.
			assertEquals(nfc.getString(R.string.connect_time_out), ShadowToast.getTextOfLatestToast());
		} finally {
			server.start(18080);
		}
	}
}
