/*
 * Checks the search screen: its hot keywords, the type popup that changes the input hint, and the
 * intents that open the results screen with key and fieldType extras. Each test first runs
 * startApp, which fills the lists the screens share, and then drops the intent that run left
 * behind.
 */
package com.ralsalia.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.surround.NearbyTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityTest extends NearbyTestBase {

	/**
	 * Reads the application-wide queue, so it sees a start made from any activity. Each call
	 * removes the intent it returns, and null means nothing was started.
	 */
	private static Intent nextStarted() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void hotKeywordsTypePopupAndSearchOpenTheResults() throws Exception {
		startApp();
		// Drops the welcome screen's own start, so later reads see only what the search screen
		// starts.
		nextStarted();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		TextView first = (TextView) search.findViewById(R.id.tv_key1);
		waitFor(() -> first.getText().length() > 0);
		// Most searched first.
		assertEquals("海鲜", first.getText().toString());
		assertEquals("电影", ((TextView) search.findViewById(R.id.tv_key2)).getText().toString());

		first.performClick();
		Intent detail = nextStarted();
		assertEquals(SearchDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("海鲜", detail.getStringExtra("key"));
		// A hot keyword searches with fieldType 0, while the popup's seller entry below gives 2.
		assertEquals(0, detail.getIntExtra("fieldType", -1));

		search.findViewById(R.id.rl_popu).performClick();
		pickPopupItem("商家");
		EditText input = (EditText) search.findViewById(R.id.et_search);
		assertEquals("搜索商家", input.getHint().toString());
		input.setText("咖啡");
		search.findViewById(R.id.btn_search).performClick();
		detail = nextStarted();
		assertEquals("咖啡", detail.getStringExtra("key"));
		assertEquals(2, detail.getIntExtra("fieldType", -1));
	}

	@Test
	public void anEmptyKeywordIsRejected() throws Exception {
		startApp();
		nextStarted();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		waitFor(() -> ((TextView) search.findViewById(R.id.tv_key1)).getText().length() > 0);
		// With no text typed, the button only toasts, and the queue stays empty.
		search.findViewById(R.id.btn_search).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(search.getString(R.string.key_not_null), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}
}
