package com.ralsalia.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralsalia.R;

import org.junit.Test;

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
}
