/*
 * Drives the shopping-cart screen against the signed-in user's cart list on the server. Each test
 * signs a user in and writes that user's cart through the base class's helpers. It then opens the
 * cart screen and reads its list adapter, its views and the intents it starts. The main test
 * checks that lines are grouped one row per seller, that totals follow goods prices, that checkout
 * needs a checked goods, that goods and seller links carry their ids, and that a delete changes
 * both the server list and the screen; the second test covers an empty cart.
 */
package com.ralsalia.percenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ralsalia.R;
import com.ralsalia.shopclass.ShopDetailActivity;
import com.ralsalia.shopclass.ShopGoodsDetailActivity;
import com.ralsalia.tools.model.CartGoods;
import com.ralsalia.util.ModuleNavigator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class ShopCartTest extends PersonalTestBase {

	/**
	 * Both tests use this one number, and the server keeps per-user state under it, so each test
	 * rewrites the cart with fresh before the screen reads it.
	 */
	private static final String PHONE = "13800000201";

	/** Two goods of one seller (2 and 1 pieces) and one goods of another seller in the user's cart. */
	private JSONObject[] fillCart() throws Exception {
		// b becomes the first later goods with the same sellerId as the first goods, and c the
		// first one with a different sellerId, so the cart spans exactly two sellers.
		JSONArray all = server.data().getJSONArray("goods");
		JSONObject a = all.getJSONObject(0), b = null, c = null;
		for (int i = 1; i < all.length(); i++) {
			JSONObject g = all.getJSONObject(i);
			if (b == null && g.optString("sellerId").equals(a.optString("sellerId"))) b = g;
			else if (c == null && !g.optString("sellerId").equals(a.optString("sellerId"))) c = g;
		}
		JSONArray cart = fresh(PHONE, "cart");
		// Cart order a, b, c gives 3 lines under 2 sellers, which the test sees as 2 adapter rows
		// and a count of 3 in title2.
		cart.put(line(a, 2)).put(line(b, 1)).put(line(c, 1));
		return new JSONObject[] {a, b, c};
	}

	/**
	 * Builds one cart line in the shape the server list holds, taking goodsId and sellerId from
	 * the goods record.
	 */
	private static JSONObject line(JSONObject goods, int quantity) throws Exception {
		return new JSONObject().put("goodsId", goods.getInt("id")).put("sellerId", goods.getString("sellerId"))
				.put("quantity", quantity).put("specId", "").put("attributeId", "");
	}

	@Test
	public void cartGroupsBySellerChecksTotalsLinksDeletesAndChecksOut() throws Exception {
		signIn(PHONE);
		JSONObject[] goods = fillCart();
		Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
		// The navigator call with 20 yields the intent the cart screen is then built from, so the
		// screen gets the navigator's extras.
		ModuleNavigator.openModule(launcher, "", 20);
		Intent opened = Shadows.shadowOf(launcher).getNextStartedActivity();
		ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class, opened).setup().get();
		ListView list = (ListView) cart.findViewById(R.id.list);
		// The adapter is set only after the server's answer arrives, so rows are counted after
		// this wait.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("3", text(cart.getWindow().getDecorView(), R.id.title2));

		View row = list.getAdapter().getView(0, null, list);
		String seller = server.data().getJSONArray("sellers").toString();
		// The seller view's text must appear as a quoted value somewhere in the sellers data,
		// which ties it to a seller without fixing which field it came from.
		assertTrue(seller.contains("\"" + text(row, R.id.number) + "\""));
		// The first row holds a twice and b once, so with prices 10 and 5 the label would read
		// 总计:￥25.00. Locale.ROOT keeps the decimal point a dot.
		double total = goods[0].getDouble("price") * 2 + goods[1].getDouble("price");
		assertEquals("总计:￥" + String.format(java.util.Locale.ROOT, "%.2f", total), text(row, R.id.main_btn_home));
		View firstGoods = ((android.view.ViewGroup) row.findViewById(R.id.ll_add_goods)).getChildAt(0);
		assertEquals(goods[0].getString("name"), text(firstGoods, R.id.name));
		assertEquals("2", text(firstGoods, R.id.et_num));

		// checkout needs a checked goods; the seller's check checks all of its goods
		row.findViewById(R.id.main_btn_groupbuy).performClick();
		// With nothing checked, checkout only toasts and starts no screen.
		assertEquals("请选择一个商品进行结算!", toast());
		((CheckBox) row.findViewById(R.id.chk_seller)).setChecked(true);
		// The adapter item is the seller group, and its subGoods hold the lines in cart order:
		// index 0 is a with 2 pieces and index 1 is b.
		CartGoods first = (CartGoods) list.getAdapter().getItem(0);
		assertTrue(((CartGoods) first.subGoods.get(0)).checked && ((CartGoods) first.subGoods.get(1)).checked);
		row.findViewById(R.id.main_btn_groupbuy).performClick();
		// The checkout intent carries the whole seller group as the serializable extra "goods".
		Intent checkout = Shadows.shadowOf(cart).getNextStartedActivity();
		assertEquals(CommitOrdersActivity.class.getName(), checkout.getComponent().getClassName());
		assertEquals(first.sellerId, ((CartGoods) checkout.getSerializableExtra("goods")).sellerId);

		// goods and seller links
		firstGoods.findViewById(R.id.name).performClick();
		Intent detail = Shadows.shadowOf(cart).getNextStartedActivity();
		assertEquals(ShopGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(goods[0].getInt("id"), detail.getIntExtra("goodsID", 0));
		row.findViewById(R.id.number).performClick();
		Intent shop = Shadows.shadowOf(cart).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(goods[0].getString("sellerId"), shop.getStringExtra("sellerID"));

		// delete asks first, then removes the line on the server and on the screen
		firstGoods.findViewById(R.id.chk_del).performClick();
		// Delete shows a dialog first, and confirm clicks its button. The title count falling from
		// 3 to 2 shows the server call has finished.
		confirm();
		waitFor(() -> text(cart.getWindow().getDecorView(), R.id.title2).equals("2"));
		// The server cart keeps b and c, and the seller group keeps only b.
		assertEquals(2, state(PHONE).getJSONArray("cart").length());
		assertEquals(1, first.subGoods.size());
		// The trailing comma stops an id such as 1 from matching the start of 10.
		assertFalse(state(PHONE).getJSONArray("cart").toString().contains("\"goodsId\":" + goods[0].getInt("id") + ","));
	}

	@Test
	public void anEmptyCartSaysSo() throws Exception {
		signIn(PHONE);
		fresh(PHONE, "cart");
		ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
		// An empty cart ends with the no-content toast while the adapter stays null, so the wait
		// is on the toast.
		waitFor(() -> cart.getString(R.string.no_content).equals(toast()));
		assertEquals(null, ((ListView) cart.findViewById(R.id.list)).getAdapter());
	}
}
