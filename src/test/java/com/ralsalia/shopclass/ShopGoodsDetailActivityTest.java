/*
 * Drives the goods detail screen under Robolectric against the test server and checks the fields
 * it shows and the intents its buttons start. The cart and favourite test also passes through the
 * login screen and then reads the user's lists back from the server data with userList. Each
 * started intent is read with next, which takes it off the queue, so every click's intent has to
 * be read before the next click.
 */
package com.ralsalia.shopclass;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.ShareActivity;
import com.ralsalia.percenter.CommitOrderActivity;
import com.ralsalia.tools.model.GoodsItem;
import com.ralsalia.tools.model.ProductDetail;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class ShopGoodsDetailActivityTest extends ShopsTestBase {

	/**
	 * Builds and sets up the screen with the id in the "goodsID" extra, then waits until the title
	 * is no longer empty, because the details arrive after setup; callers get a screen whose
	 * fields are already filled.
	 */
	static ShopGoodsDetailActivity open(int goodsId) throws Exception {
		Intent intent = new Intent().putExtra("goodsID", goodsId);
		ShopGoodsDetailActivity a = Robolectric.buildActivity(ShopGoodsDetailActivity.class, intent).setup().get();
		waitFor(() -> text(a, R.id.tv_title).length() > 0);
		return a;
	}

	@Test
	public void showsTheGoodsAndBuysSharesAndTextsIt() throws Exception {
		ShopGoodsDetailActivity a = open(101);
		assertEquals("招牌鲜切牛肉锅底", text(a, R.id.tv_title));
		assertEquals("38.00", text(a, R.id.tv_present_price));
		assertEquals("48.00", text(a, R.id.tv_original_price));
		assertEquals("清汤、红汤各半", text(a, R.id.tv_coupondesc).trim());

		// The buy button (id home) starts CommitOrderActivity with a ProductDetail under
		// "commitOrder", here of level 2 and owning goods 101.
		a.findViewById(R.id.home).performClick();
		Intent order = next(a);
		assertEquals(CommitOrderActivity.class.getName(), order.getComponent().getClassName());
		ProductDetail detail = (ProductDetail) order.getSerializableExtra("commitOrder");
		assertEquals(2, detail.level);
		assertEquals(101, ((GoodsItem) detail.owner).goodsId);

		a.findViewById(R.id.tv_share).performClick();
		assertEquals(ShareActivity.class.getName(), next(a).getComponent().getClassName());
		a.findViewById(R.id.tv_message).performClick();
		// The SMS body is the title, a comma and the goods link, read from the screen's own goods
		// field.
		assertEquals("招牌鲜切牛肉锅底," + a.goods.link, next(a).getStringExtra("sms_body"));
	}

	@Test
	public void cartAndFavouriteGoThroughLoginThenKeepTheGoodsForTheUser() throws Exception {
		ShopGoodsDetailActivity a = open(102);
		a.findViewById(R.id.iv_shopcart).performClick();
		// No user is signed in yet, so the cart click starts LoginActivity; peeking waits without
		// taking the intent, which next then reads.
		waitFor(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
		Intent login = next(a);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		// back from a successful login the cart line is added
		signIn("13800000032");
		// Handing RESULT_OK for the login intent back to the screen completes the cart add for the
		// user who is now signed in.
		Shadows.shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
		waitFor(() -> "已加入购物车".equals(toast()));
		// A second click on the same goods raises that line's quantity to 2 instead of adding a
		// line, as the length of 1 below shows.
		a.findViewById(R.id.iv_shopcart).performClick();
		waitFor(() -> userList("13800000032", "cart").getJSONObject(0).getInt("quantity") == 2);
		JSONArray cart = userList("13800000032", "cart");
		assertEquals(1, cart.length());
		assertEquals(102, cart.getJSONObject(0).getInt("goodsId"));
		assertEquals(1, cart.getJSONObject(0).getInt("sellerId"));

		a.findViewById(R.id.iv_favorite).performClick();
		waitFor(() -> "收藏成功".equals(toast()));
		assertEquals("goods", userList("13800000032", "favorites").getJSONObject(0).getString("type"));
		assertEquals(102, userList("13800000032", "favorites").getJSONObject(0).getInt("id"));
	}

	@Test
	public void unknownGoodsShowsNothing() throws Exception {
		Intent intent = new Intent().putExtra("goodsID", 999);
		ShopGoodsDetailActivity a = Robolectric.buildActivity(ShopGoodsDetailActivity.class, intent).setup().get();
		// Goods 999 is unknown to the server, so the title stays empty and waiting on it as open
		// does would never end; the connect_time_out toast is awaited instead.
		waitFor(() -> toast() != null);
		assertEquals(a.getString(R.string.connect_time_out), toast());
		assertEquals("", text(a, R.id.tv_title));
	}
}
