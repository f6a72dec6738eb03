/*
 * Checks the seller comments screen. The tests cover its first page of five comments, the
 * load-more footer that brings the sixth, the field that opens the comment form, and the
 * no-content toast for a seller with no comments. Each test builds the screen from a sellerID
 * extra.
 */
package com.ralsalia.shopclass;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.ralsalia.R;
import com.ralsalia.tools.model.Order;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShopCommentsDetailActivityTest extends ShopsTestBase {

	static ShopCommentsDetailActivity open(String sellerId) {
		Intent intent = new Intent().putExtra("sellerID", sellerId);
		return Robolectric.buildActivity(ShopCommentsDetailActivity.class, intent).setup().get();
	}

	@Test
	public void listsTheSellersCommentsNewestFirstWithLoadMoreAndOpensTheCommentForm() throws Exception {
		ShopCommentsDetailActivity a = open("1");
		waitFor(() -> a.comments.size() == 5);
		ListView list = a.findViewById(R.id.list);
		// The adapter reports 6 rows with five comments and still 6 with six, so its count is not
		// the comment count alone.
		assertEquals(6, list.getAdapter().getCount());
		// Order.id holds the name shown for the commenter, and the newest comment comes first.
		assertEquals("路人甲", ((Order) a.comments.get(0)).id);
		assertEquals(2, a.pageCount);

		a.findViewById(R.id.layout_load_more).performClick();
		waitFor(() -> a.comments.size() == 6);
		assertEquals("吃货小王", ((Order) a.comments.get(5)).id);
		assertEquals(6, list.getAdapter().getCount());

		// Clicking the search field opens the comment form.
		a.findViewById(R.id.et_search).performClick();
		Intent form = next(a);
		assertEquals(ShopCommentActivity.class.getName(), form.getComponent().getClassName());
		ShopCommentActivity c = Robolectric.buildActivity(ShopCommentActivity.class, form).setup().get();
		assertEquals(c.getString(R.string.shops_send_comment), text(c, R.id.bt_comment));
	}

	@Test
	public void sellerWithoutCommentsSaysSo() throws Exception {
		ShopCommentsDetailActivity a = open("2");
		waitFor(() -> toast() != null);
		assertEquals(a.getString(R.string.no_content), toast());
		assertEquals(0, a.comments.size());
	}
}
