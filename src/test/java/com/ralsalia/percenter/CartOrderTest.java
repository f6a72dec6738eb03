/*
 * Robolectric test of the cart-to-order flow for one phone. It seeds that phone's cart, orders and
 * addresses through fresh, checks out one seller's goods, picks an address, changes a quantity,
 * submits, and opens the order's detail to pay. Expected amounts are computed from the server's
 * goods data with price and formatted with round, so the test follows the data instead of fixed
 * figures. Each activity is built from the intent that the previous screen started. The picker's
 * result is handed back with receiveResult.
 */
package com.ralsalia.percenter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.ralsalia.R;
import com.ralsalia.tools.model.ProductDetail;
import com.ralsalia.tools.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class CartOrderTest extends PersonalTestBase {

	private static final String PHONE = "13800000401";

	/**
	 * Finds the goods entry with this id and returns the named number field; an unknown id fails
	 * the test with that id.
	 */
	private static double price(int goodsId, String key) throws Exception {
		JSONArray all = server.data().getJSONArray("goods");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getInt("id") == goodsId) return all.getJSONObject(i).getDouble(key);
		}
		throw new AssertionError(goodsId);
	}

	/** An amount as the order screens show it. */
	private static String round(double amount) {
		return String.valueOf(AppUtils.roundTwoDecimals(amount));
	}

	@Test
	public void checkedCartGoodsBecomeAnOrderWithAddressQuantitiesAndDetail() throws Exception {
		signIn(PHONE);
		// goods 104 (needs an address) and two of goods 101, both of seller 1
		double p104 = price(104, "price"), o104 = price(104, "originalPrice"), p101 = price(101, "price"), o101 = price(101, "originalPrice");
		fresh(PHONE, "cart").put(new JSONObject().put("goodsId", 104).put("sellerId", "1").put("quantity", 1))
				.put(new JSONObject().put("goodsId", 101).put("sellerId", "1").put("quantity", 2));
		fresh(PHONE, "orders");
		fresh(PHONE, "addresses").put(new JSONObject().put("code", "1").put("area", "金平区").put("remark", "长平路 8 号")
				.put("name", "张三").put("mobile", PHONE).put("zipCode", "515000").put("isDefault", true));

		ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
		ListView cartList = (ListView) cart.findViewById(R.id.list);
		waitFor(() -> cartList.getAdapter() != null);
		View seller = cartList.getAdapter().getView(0, null, cartList);
		((CheckBox) seller.findViewById(R.id.chk_seller)).setChecked(true);
		seller.findViewById(R.id.main_btn_groupbuy).performClick();
		Intent checkout = Shadows.shadowOf(cart).getNextStartedActivity();

		CommitOrdersActivity orders = Robolectric.buildActivity(CommitOrdersActivity.class, checkout).setup().get();
		View root = orders.getWindow().getDecorView();
		ListView list = (ListView) orders.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null);
		// The adapter's count includes footer views, so they are subtracted to leave the two goods
		// rows.
		assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals(View.VISIBLE, orders.findViewById(R.id.rl_chanpinchanshu).getVisibility());
		assertEquals(orders.getString(R.string.price_label) + round(p104 + 2 * p101), text(root, R.id.tv_total_price));
		assertEquals(orders.getString(R.string.to_thrift) + round(o104 + 2 * o101 - p104 - 2 * p101), text(root, R.id.tv_thrift_price));

		// these goods need an address: the server refuses the order without one
		orders.findViewById(R.id.gotocommite).performClick();
		// The refusal comes in the server's reply, so the test waits for the toast instead of
		// asserting at once.
		waitFor(() -> "请选择收货地址".equals(toast()));

		// the address comes from MyAddrsActivity, opened as a picker
		orders.findViewById(R.id.rl_chanpinchanshu).performClick();
		Intent pick = Shadows.shadowOf(orders).getNextStartedActivity();
		// The order screen opens the picker with RESULT_OK set to 100, the code the list returns
		// with the chosen address.
		assertEquals(100, pick.getIntExtra("RESULT_OK", 0));
		MyAddrsActivity addrs = Robolectric.buildActivity(MyAddrsActivity.class, pick).setup().get();
		ListView addrList = (ListView) addrs.findViewById(R.id.list);
		waitFor(() -> addrList.getAdapter() != null);
		Shadows.shadowOf(addrList).performItemClick(0);
		// The built activities do not exchange results by themselves, so the picker's code and
		// intent are delivered to the order screen here.
		Shadows.shadowOf(orders).receiveResult(pick, Shadows.shadowOf(addrs).getResultCode(), Shadows.shadowOf(addrs).getResultIntent());
		assertEquals("长平路 8 号", text(root, R.id.tv_address));

		// quantities: 0 is refused, 3 reprices
		View row = list.getAdapter().getView(0, null, list);
		EditText quantity = (EditText) row.findViewById(R.id.et_num);
		quantity.setText("0");
		orders.findViewById(R.id.gotocommite).performClick();
		// The toast is checked without waiting, so a quantity of 0 is caught on the screen itself.
		assertEquals(orders.getString(R.string.pls_right_num), toast());
		quantity.setText("3");
		// The total follows the text as it changes: a quantity of 3 for goods 104 gives 3 * p104 +
		// 2 * p101.
		assertEquals(orders.getString(R.string.price_label) + round(3 * p104 + 2 * p101), text(root, R.id.tv_total_price));
		// the row reused for the second goods keeps the first goods' quantity, and so the total
		list.getAdapter().getView(1, row, list);
		assertEquals(orders.getString(R.string.price_label) + round(3 * p104 + 2 * p101), text(root, R.id.tv_total_price));

		orders.findViewById(R.id.gotocommite).performClick();
		// Submitting completes after the server replies, so the test waits until the detail screen
		// has been started.
		waitFor(() -> Shadows.shadowOf(orders).peekNextStartedActivity() != null);
		Intent detailIntent = Shadows.shadowOf(orders).getNextStartedActivity();
		assertEquals(CommitOrdersDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
		JSONArray saved = state(PHONE).getJSONArray("orders");
		assertEquals(1, saved.length());
		// Afterwards the cart is empty, since both of its goods were ordered.
		assertEquals(0, state(PHONE).getJSONArray("cart").length());

		// the order is charged what its screen showed: the checkout offers no reduction rule
		assertEquals(round(3 * p104 + 2 * p101), round(saved.getJSONObject(0).getDouble("total")));

		// the order's detail: its goods, the address, the total, and pay
		CommitOrdersDetailActivity detail = Robolectric.buildActivity(CommitOrdersDetailActivity.class, detailIntent).setup().get();
		ListView lines = (ListView) detail.findViewById(R.id.list);
		waitFor(() -> lines.getAdapter() != null);
		assertEquals(name("goods", 104), text(lines.getAdapter().getView(0, null, lines), R.id.tv_name));
		// The detail shows the changed quantity, 3, not the cart's 1.
		assertEquals("3", text(lines.getAdapter().getView(0, null, lines), R.id.tv_num));
		View detailRoot = detail.getWindow().getDecorView();
		assertEquals("长平路 8 号", text(detailRoot, R.id.tv_address));
		assertEquals(detail.getString(R.string.price_label) + round(3 * p104 + 2 * p101), text(detailRoot, R.id.tv_total_price));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.gotopay).getVisibility());
		detail.findViewById(R.id.gotopay).performClick();
		Intent pay = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(PayWayListActivity.class.getName(), pay.getComponent().getClassName());
		// The pay screen receives the order as a ProductDetail whose name field carries the order
		// number.
		assertEquals(saved.getJSONObject(0).getString("orderNo"), ((ProductDetail) pay.getSerializableExtra("commitOrder")).name);
		assertEquals(1, saved.getJSONObject(0).getInt("state"));
	}
}
