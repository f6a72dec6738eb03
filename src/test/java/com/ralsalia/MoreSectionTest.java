/*
 * Tests the More tab. Its sections load into R.id.layout_section as title and row views. A tapped
 * item opens its module's screen. Search refuses an empty key with a toast, and with a typed key
 * it opens SearchDetailActivity carrying that key.
 */
package com.ralsalia;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsalia.search.SearchDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MoreSectionTest extends StartTestBase {

	@Test
	public void theFifthTabShowsTheSectionsOpensAnItemAndSearches() throws Exception {
		MainGroup main = LaunchTest.openMainGroup();
		main.findViewById(R.id.main_btn_more).performClick();
		MoreSectionActivity more = (MoreSectionActivity) main.getLocalActivityManager().getCurrentActivity();
		LinearLayout sections = more.findViewById(R.id.layout_section);
		waitFor(() -> sections.getChildCount() == 5);
		// title, two rows of four (six items and two blanks), title, one row
		assertEquals("生活服务", ((TextView) sections.getChildAt(0)).getText().toString());
		// Each row holds four cells, and the two blank cells fill the second row out to four.
		LinearLayout row = (LinearLayout) sections.getChildAt(1);
		assertEquals(4, row.getChildCount());
		assertEquals("一卡通", ((TextView) row.getChildAt(0).findViewById(R.id.view_label)).getText().toString());
		assertEquals("消息与反馈", ((TextView) sections.getChildAt(3)).getText().toString());
		// Drops the intents queued by launch and by the tab click, so the next read is the item's
		// own start.
		MainGroupTest.nextStarted();
		row.getChildAt(0).performClick();
		assertEquals("com.ralsalia.onecardok.OneCardOKActivity", MainGroupTest.nextStarted().getComponent().getClassName());

		EditText search = more.findViewById(R.id.et_search);
		more.findViewById(R.id.btn_search).performClick();
		// An empty key only shows the toast; no activity is started, so the next read below
		// belongs to the second click.
		assertEquals(more.getString(R.string.key_not_null), ShadowToast.getTextOfLatestToast());
		search.setText("海鲜");
		more.findViewById(R.id.btn_search).performClick();
		Intent open = MainGroupTest.nextStarted();
		assertEquals(SearchDetailActivity.class.getName(), open.getComponent().getClassName());
		// The typed text is passed as the key extra exactly as it was entered.
		assertEquals("海鲜", open.getStringExtra("key"));
	}
}
