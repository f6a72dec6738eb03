/*
 * Checks the seller detail screen. The tests cover its header fields and counts, and three lists
 * (coupons, goods and activities), each paged on its own. They also cover the notices popup, which
 * steps through notices across server pages, and the branch popup, which reloads another seller.
 * The contact and share links, a favourite that needs login, and an unknown seller are checked as
 * well. open waits until the seller's name is shown, so each test starts from a loaded seller.
 */
package com.ralsalia.shopclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityThread;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.ShareActivity;
import com.ralsalia.groupbuyandseckill.GroupBuyDetailActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class ShopDetailActivityTest extends ShopsTestBase {

	static ShopDetailActivity open(String sellerId) throws Exception {
		Intent intent = new Intent().putExtra("sellerID", sellerId);
		// Opened by a finger, as on a phone: in touch mode a list selects no row of its own.
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
		ShopDetailActivity a = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
		// A filled name shows that the seller's answer was applied; the list loads may still be
		// running.
		waitFor(() -> text(a, R.id.name).length() > 0);
		return a;
	}

	private static String popupText(int id) {
		// Reads from the popup that BaseActivity holds statically, so it sees whichever popup
		// opened last.
		return ((TextView) BaseActivity.popupWindow.getContentView().findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheSellerAndPagesEachListOnItsOwn() throws Exception {
		ShopDetailActivity a = open("1");
		assertEquals("潮汕牛肉火锅", text(a, R.id.name));
		assertEquals("0754-88100001", text(a, R.id.tel));
		assertEquals("金平区外马路12号", text(a, R.id.addr));
		assertEquals(4.5f, ((RatingBar) a.findViewById(R.id.comment_rating_bar)).getRating(), 0.01);
		// Each tab label joins a name and that list's total with a tab character: 5 coupons in
		// total, though only 4 are loaded at first.
		assertEquals("优惠券\t5", text(a, R.id.tab1));
		assertEquals("商品\t5", text(a, R.id.tab2));
		assertEquals("活动\t1", text(a, R.id.tab3));
		// 3 notices in total, though the popup loads them a page at a time.
		assertEquals("3", text(a, R.id.tv_notice_count));
		assertEquals(View.VISIBLE, a.couponListView.getVisibility());

		// each list's load more brings that list's next page, up to its last
		assertEquals(4, a.couponList.size());
		a.couponLoadMoreView.findViewById(R.id.layout_load_more).performClick();
		waitFor(() -> a.couponList.size() == 5);
		// The flag is checked after all 5 coupons are shown.
		assertTrue(a.couponLoadingMore);
		assertEquals(4, a.goodsList.size());
		// The goods list pages on scroll, not by a button: scrollToEnd calls its scroll listener
		// with the whole list visible.
		scrollToEnd(a.goodsListView);
		waitFor(() -> a.goodsList.size() == 5);
		assertEquals(1, a.activityList.size());
		// The single activity fills the only page, so activityEnd is already set.
		assertTrue(a.activityEnd);

		// pulling the coupon list down starts it again from its first page
		pullDown(a.couponListView);
		// Waiting on both the size and the loading flag makes sure the refresh has finished, not
		// just that the list was cut back.
		waitFor(() -> a.couponList.size() == 4 && !a.couponLoading);

		// the tabs switch the lists
		a.findViewById(R.id.tab2).performClick();
		assertEquals(View.VISIBLE, a.goodsListView.getVisibility());
		assertEquals(View.GONE, a.couponListView.getVisibility());

		// rows open the coupon, the goods and the activity
		ListView coupons = a.couponListView;
		// Rows come after the header views, so the first coupon is at the header count. The goods
		// click below takes the second goods, id 102.
		coupons.performItemClick(null, coupons.getHeaderViewsCount(), 0);
		assertEquals("201", next(a).getStringExtra("couponID"));
		ListView goods = a.goodsListView;
		goods.performItemClick(null, goods.getHeaderViewsCount() + 1, 0);
		Intent goodsIntent = next(a);
		assertEquals(ShopGoodsDetailActivity.class.getName(), goodsIntent.getComponent().getClassName());
		assertEquals(102, goodsIntent.getIntExtra("goodsID", 0));
		ListView activities = a.activityListView;
		activities.performItemClick(null, activities.getHeaderViewsCount(), 0);
		Intent act = next(a);
		assertEquals(GroupBuyDetailActivity.class.getName(), act.getComponent().getClassName());
		assertEquals("1", act.getStringExtra("activityID"));
	}

	@Test
	public void noticesPopupPagesThroughAllNoticesAndBranchPopupSwitchesSeller() throws Exception {
		ShopDetailActivity a = open("1");
		a.findViewById(R.id.ll_notice).performClick();
		assertTrue(BaseActivity.popupWindow.isShowing());
		assertEquals("春节营业时间", popupText(R.id.tv_title));
		// Going back from the first notice only toasts.
		BaseActivity.popupWindow.getContentView().findViewById(R.id.tv_previous).performClick();
		assertEquals(a.getString(R.string.view_first_page), toast());
		BaseActivity.popupWindow.getContentView().findViewById(R.id.tv_next).performClick();
		assertEquals("新品上市", popupText(R.id.tv_title));
		// the third notice is on the server's second page
		BaseActivity.popupWindow.getContentView().findViewById(R.id.tv_next).performClick();
		// Only this step waits, because the first two notices were already loaded.
		waitFor(() -> "停车提示".equals(popupText(R.id.tv_title)));
		BaseActivity.popupWindow.getContentView().findViewById(R.id.tv_next).performClick();
		assertEquals(a.getString(R.string.view_last_page), toast());
		BaseActivity.popupWindow.getContentView().findViewById(R.id.tv_previous).performClick();
		assertEquals("新品上市", popupText(R.id.tv_title));
		// Closing the popup lets the next click open the branch popup in the same static field.
		BaseActivity.dismissPopupIfShowing();

		// the branch popup lists the brand's shops; choosing one loads it
		a.findViewById(R.id.rl_name).performClick();
		ListView branches = BaseActivity.popupWindow.getContentView().findViewById(R.id.pop_listview);
		assertEquals(2, branches.getAdapter().getCount());
		View other = branches.getAdapter().getView(1, null, branches).findViewById(R.id.txt_pop_item);
		assertEquals("龙湖店", ((TextView) other).getText().toString());
		other.performClick();
		// Switching branch reloads the header and the lists for the new seller, whose coupon tab
		// drops to 0.
		waitFor(() -> "龙湖区金砂路168号".equals(text(a, R.id.addr)));
		assertEquals("11", a.sellerId);
		assertEquals("优惠券\t0", text(a, R.id.tab1));
		assertEquals(0, a.couponList.size());

		// a mobile number dials; SMS, share and comments open their screens
		a.findViewById(R.id.tel).performClick();
		// The phone number is dialled as a tel: URI.
		assertEquals("tel:13902754011", next(a).getData().toString());
		a.findViewById(R.id.message).performClick();
		assertTrue(next(a).getStringExtra("sms_body").startsWith("潮汕牛肉火锅,"));
		a.findViewById(R.id.share1).performClick();
		assertEquals(ShareActivity.class.getName(), next(a).getComponent().getClassName());
		a.findViewById(R.id.gotocomment).performClick();
		Intent comments = next(a);
		assertEquals(ShopCommentsDetailActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("11", comments.getStringExtra("sellerID"));
	}

	@Test
	public void favouriteAsksForLoginFirstThenKeepsTheSellerOnce() throws Exception {
		// Nobody is signed in yet, so the favourite click opens login instead.
		ShopDetailActivity a = open("3");
		a.findViewById(R.id.favorite).performClick();
		waitFor(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());

		signIn("13800000031");
		a.findViewById(R.id.favorite).performClick();
		waitFor(() -> "收藏成功".equals(toast()));
		a.findViewById(R.id.favorite).performClick();
		// The server refuses a second favourite for the same seller, so the list holds one entry.
		waitFor(() -> "您已经收藏过了".equals(toast()));
		JSONArray favorites = userList("13800000031", "favorites");
		assertEquals(1, favorites.length());
		assertEquals("seller", favorites.getJSONObject(0).getString("type"));
		assertEquals(3, favorites.getJSONObject(0).getInt("id"));
	}

	@Test
	public void unknownSellerShowsZeroCounts() throws Exception {
		Intent intent = new Intent().putExtra("sellerID", "999");
		// Built without open, so the wait is on the coupon tab's zero count, because the name
		// stays empty.
		ShopDetailActivity a = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
		waitFor(() -> text(a, R.id.tab1).endsWith("0"));
		assertEquals("", text(a, R.id.name));
		assertEquals(a.getString(R.string.connect_time_out), toast());
		a.findViewById(R.id.ll_notice).performClick();
		// The popup field can be null if no popup opened in this run, so both cases count as not
		// showing.
		assertFalse(BaseActivity.popupWindow != null && BaseActivity.popupWindow.isShowing());
	}
}
