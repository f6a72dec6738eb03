package com.ralsalia.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PublicMsgActivityTest extends MoreTestBase {

	@Test
	public void twoChannelsPageAndANoticeExpands() throws Exception {
		startApp();
		PublicMsgActivity msg = openModule(22, PublicMsgActivity.class);
		waitFor(() -> msg.messages.size() >= 5 && msg.listView.getAdapter() != null);
		assertEquals(msg.getString(R.string.tctgg), msg.titleText.getText().toString());
		int header = msg.listView.getHeaderViewsCount();

		// The end of the list loads the next (last) page; then the load-more footer goes and no page is asked for.
		scrollToEnd(new PublicMsgScrollListener(msg), msg.listView);
		waitFor(() -> msg.messages.size() == 6 && msg.loadBlocked && msg.listView.getFooterViewsCount() == 0);
		assertEquals(2, msg.totalCount);

		View row = row(msg.listView, header);
		assertEquals("春节期间营业时间调整", ((TextView) row.findViewById(R.id.tv_item_title)).getText().toString());
		WebView content = (WebView) row.findViewById(R.id.wb_item_content);
		assertEquals(View.GONE, content.getVisibility());
		row.findViewById(R.id.ll_pub_item).performClick();
		assertEquals(View.VISIBLE, content.getVisibility());
		assertTrue(html(content).contains("营业时间调整为10:00-16:00"));

		msg.findViewById(R.id.ll_title).performClick();
		pickPopupItem(msg.getString(R.string.scgg));
		waitFor(() -> msg.messages.size() == 2);
		assertEquals(0, msg.refreshState);
		assertEquals(msg.getString(R.string.scgg), msg.titleText.getText().toString());
		assertEquals("商户联盟招募", ((TextView) row(msg.listView, header).findViewById(R.id.tv_item_title)).getText().toString());
	}

	@Test
	public void backFirstClosesTheChannelListThenLeaves() throws Exception {
		// Back with the channel list open only closes the list and keeps the screen; the next back leaves it.
		startApp();
		PublicMsgActivity msg = openModule(22, PublicMsgActivity.class);
		waitFor(() -> msg.listView.getAdapter() != null);
		msg.findViewById(R.id.ll_title).performClick();
		assertTrue(BaseActivity.popupWindow.isShowing());
		msg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		msg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertNull(BaseActivity.popupWindow);
		assertFalse("back closed the screen too", msg.isFinishing());
		msg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		msg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(msg.isFinishing());
	}

	@Test
	public void aNextPageThatFailedComesOnTheNextTry() throws Exception {
		// When the next page of notices fails to load, the next try brings that page: none is skipped.
		startApp();
		PublicMsgActivity msg = openModule(22, PublicMsgActivity.class);
		waitFor(() -> msg.messages.size() == 6);
		// Picked again, the channel loads its first page; the server stops before the list shows it and asks for more.
		msg.findViewById(R.id.ll_title).performClick();
		pickPopupItem(msg.getString(R.string.tctgg));
		while (tasksBusy()) Thread.sleep(10);
		server.stop();
		try {
			scrollToEnd(new PublicMsgScrollListener(msg), msg.listView);
			waitFor(() -> msg.getString(R.string.connect_time_out).equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(5, msg.messages.size());
		} finally {
			server.start(18080);
		}
		// the footer's tap asks again
		msg.footerView.findViewById(R.id.layout_load_more).performClick();
		waitFor(() -> msg.messages.size() > 5 || msg.pageCount > 2);
		assertEquals(6, msg.messages.size());
		assertEquals("新营业厅开业", msg.messages.get(5).title);
	}
}
