/*
 * Checks three of the user's list screens against the stub server. Group-buy orders come in a
 * first page of five and a second page after scrolling. Bought goods are filtered by order state.
 * Coupons show their codes. Orders are made beforehand through CodeService on the application
 * context, so each screen loads server records. buyGoods orders one piece of a goods id and
 * returns the created order, whose name is its order number.
 */
package com.ralsalia.percenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.groupbuyandseckill.GroupBuyDetailActivity;
import com.ralsalia.shopclass.ShopYouhuiquanDetailActivity;
import com.ralsalia.tools.api.CodeService;
import com.ralsalia.tools.model.GoodsItem;
import com.ralsalia.tools.model.ProductDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.Personal;
import stubserver.StubServer;

public class MyListsTest extends PersonalTestBase {

	private static final String PHONE = "13800000601";

	private static CodeService client() {
		return new CodeService(RuntimeEnvironment.getApplication());
	}

	private static ProductDetail buyGoods(int goodsId) throws Exception {
		GoodsItem goods = new GoodsItem();
		goods.goodsId = goodsId;
		goods.quantity = 1;
		// Each line is one GoodsItem with quantity 1. fetchByIds turns the lines into a saved
		// order and returns it.
		List lines = new ArrayList();
		lines.add(goods);
		return client().fetchByIds(0, lines);
	}

	@Test
	public void groupBuyOrdersComeInPagesAndLinkToTheirDetailAndDeal() throws Exception {
		startApp();
		signIn(PHONE);
		fresh(PHONE, "orders");
		// This is the activity id of deal 0, which the six orders below are made for and which the
		// row link must carry.
		String deal = server.data().getJSONArray("deals").getJSONObject(0).getString("activityId");
		// the deal is delivered: its orders go to one of the user's addresses
		fresh(PHONE, "addresses").put(new JSONObject().put("code", "1").put("area", "金平区").put("remark", "长平路 8 号").put("mobile", PHONE));
		// Six orders is one more than the first page of five, so a second page must load after
		// scrolling.
		for (int i = 0; i < 6; i++) client().fetchAlbum(deal, 1, 1, null, null, "");
		MyGroupBuyActivity mine = Robolectric.buildActivity(MyGroupBuyActivity.class).setup().get();
		ListView list = mine.listView;
		waitFor(() -> list.getAdapter() != null);
		assertEquals(5, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		scrollToEnd(list);
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 6);
		// loadedAll must be set once all six rows are in.
		assertTrue(mine.loadedAll);

		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		// The first row's status must match entry 1 of the shared status labels.
		assertEquals(BaseActivity.orderStatusLabels[1], text(row, R.id.tv_order_status));
		// The extra info joins area and remark on one line, then the mobile and the address code
		// on the next.
		assertEquals("金平区, 长平路 8 号\n" + PHONE + ", 1", text(row, R.id.view_addtional_info));
		row.findViewById(R.id.rl_activity).performClick();
		Intent dealPage = Shadows.shadowOf(mine).getNextStartedActivity();
		assertEquals(GroupBuyDetailActivity.class.getName(), dealPage.getComponent().getClassName());
		assertEquals(deal, dealPage.getStringExtra("activityID"));
		row.findViewById(R.id.tv_order_status).performClick();
		Intent detailIntent = Shadows.shadowOf(mine).getNextStartedActivity();
		// the order has no reduction rule: its detail is asked for once
		StubServer.Handler orderDetail = server.handler("orders/detail");
		AtomicInteger asked = new AtomicInteger();
		server.route("orders/detail", r -> {
			asked.incrementAndGet();
			return orderDetail.handle(r);
		});
		try {
			CommitOrderDetailActivity detail = Robolectric.buildActivity(CommitOrderDetailActivity.class, detailIntent).setup().get();
			String dealName = server.data().getJSONArray("deals").getJSONObject(0).getString("name");
			waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_name).equals(dealName));
			assertEquals(detail.getString(R.string.gotopay), text(detail.getWindow().getDecorView(), R.id.button_action));
			// Waiting until the task pool is idle gives any repeated detail request time to
			// happen. A count of exactly 1 proves there was none.
			waitFor(() -> !tasksBusy());
			assertEquals(1, asked.get());
		} finally {
			server.route("orders/detail", orderDetail);
		}
	}

	@Test
	public void boughtGoodsFilterByStateAndOpenTheOrder() throws Exception {
		startApp();
		signIn(PHONE);
		fresh(PHONE, "orders");
		ProductDetail paid = buyGoods(102);
		ProductDetail unpaid = buyGoods(103);
		// Only the first order is marked paid, so the unpaid filter must leave the other one.
		Personal.markPaid(server, PHONE, paid.name);
		MyGoodsActivity mine = Robolectric.buildActivity(MyGoodsActivity.class).setup().get();
		ListView list = mine.listView;
		waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		// the state filter: 待付款
		mine.findViewById(R.id.rl_btn).performClick();
		// The state filter opens in the shared popup window, and position 1 in its list is taken
		// as the unpaid state.
		ListView states = (ListView) BaseActivity.popupWindow.getContentView().findViewById(R.id.pop_listview);
		View unpaidState = states.getAdapter().getView(1, null, states);
		unpaidState.findViewById(R.id.txt_pop_item).performClick();
		// The list is hidden while it reloads, so the wait needs it visible again and down to one
		// row.
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		// The number column shows the order's name as returned by fetchByIds.
		assertEquals(unpaid.name, text(row, R.id.number));
		assertEquals("待付款", text(row, R.id.tv_order_status));
		assertEquals(name("goods", 103), text(row, R.id.name));

		row.findViewById(R.id.tv_order_status).performClick();
		// The status click opens CommitOrdersDetailActivity, whose list shows the order's goods
		// lines.
		CommitOrdersDetailActivity detail = Robolectric.buildActivity(CommitOrdersDetailActivity.class,
				Shadows.shadowOf(mine).getNextStartedActivity()).setup().get();
		ListView lines = (ListView) detail.findViewById(R.id.list);
		waitFor(() -> lines.getAdapter() != null);
		assertEquals(name("goods", 103), text(lines.getAdapter().getView(0, null, lines), R.id.tv_name));
	}

	@Test
	public void myCouponsShowTheirCodeAndSendItAgainWhileValid() throws Exception {
		signIn(PHONE);
		// Coupon 206 is expected first and expired, and 201 second and still valid.
		fresh(PHONE, "coupons").put(new JSONObject().put("couponId", 201).put("randomCode", "581234").put("mobile", PHONE))
				.put(new JSONObject().put("couponId", 206).put("randomCode", "990011").put("mobile", PHONE));
		MyYouhuiquanActivity mine = Robolectric.buildActivity(MyYouhuiquanActivity.class).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null);
		int first = list.getHeaderViewsCount();
		View expired = list.getAdapter().getView(first, null, list);
		View valid = list.getAdapter().getView(first + 1, null, list);
		assertEquals(name("coupons", 206), text(expired, R.id.tv_coupon_name));
		// An expired coupon's resend button is disabled.
		assertFalse(expired.findViewById(R.id.tv_download).isEnabled());
		assertEquals("验证码：581234", text(valid, R.id.tv_canuse_count));
		valid.findViewById(R.id.tv_download).performClick();
		// The resend toast names the signed-in phone.
		waitFor(() -> ("优惠券验证码已发送到" + PHONE).equals(toast()));

		Shadows.shadowOf(list).performItemClick(first + 1);
		Intent coupon = Shadows.shadowOf(mine).getNextStartedActivity();
		assertEquals(ShopYouhuiquanDetailActivity.class.getName(), coupon.getComponent().getClassName());
		assertEquals("201", coupon.getStringExtra("couponID"));
	}
}
