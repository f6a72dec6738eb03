/*
 * Checks the favourites screen against the stub server. Its three list tabs load the signed-in
 * user's saved coupons, goods and sellers, and each row opens the matching detail screen with the
 * item's id. A confirmed long press removes a goods favourite from the server's list. When a
 * reload runs after the server has ended the session, login opens instead. rows counts data rows
 * only, so header and footer views never skew the checks.
 */
package com.ralsalia.percenter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.shopclass.ShopDetailActivity;
import com.ralsalia.shopclass.ShopGoodsDetailActivity;
import com.ralsalia.shopclass.ShopYouhuiquanDetailActivity;
import com.ralsalia.tools.api.CodeService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class FavoriteTest extends PersonalTestBase {

	/**
	 * This number is apart from those the other classes here sign in with.
	 */
	private static final String PHONE = "13800000701";

	/**
	 * The adapter count includes headers and footers, so they are subtracted. For example, a count
	 * of 3 with one header and one footer is 1 row. Before an adapter is set, the result is 0.
	 */
	private static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void threeTabsShowTheirFavouritesLinkToThemAndDeleteOnLongPress() throws Exception {
		signIn(PHONE);
		// There is one favourite per tab. The returned array is the user's stored list, kept to
		// see the removal later.
		JSONArray saved = fresh(PHONE, "favorites").put(new JSONObject().put("type", "coupon").put("id", 201))
				.put(new JSONObject().put("type", "goods").put("id", 101)).put(new JSONObject().put("type", "seller").put("id", 1));
		MyFavoriteActivity favorites = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
		ListView coupons = (ListView) favorites.findViewById(R.id.list1);
		ListView goods = (ListView) favorites.findViewById(R.id.list2);
		ListView sellers = (ListView) favorites.findViewById(R.id.list3);
		waitFor(() -> rows(coupons) == 1 && rows(goods) == 1 && rows(sellers) == 1);
		// The header count gives the position of the first data row, and that position is used for
		// all three lists.
		int first = coupons.getHeaderViewsCount();
		assertEquals(name("coupons", 201), text(coupons.getAdapter().getView(first, null, coupons), R.id.name));
		assertEquals(name("goods", 101), text(goods.getAdapter().getView(first, null, goods), R.id.name));
		assertEquals(name("sellers", 1), text(sellers.getAdapter().getView(first, null, sellers), R.id.name));
		assertEquals("美食", text(sellers.getAdapter().getView(first, null, sellers), R.id.title2));

		// The third tab button moves the flipper to child index 2.
		favorites.findViewById(R.id.favorite_btn3).performClick();
		assertEquals(2, ((ViewFlipper) favorites.findViewById(R.id.flipper)).getDisplayedChild());

		Shadows.shadowOf(coupons).performItemClick(first);
		Intent coupon = Shadows.shadowOf(favorites).getNextStartedActivity();
		assertEquals(ShopYouhuiquanDetailActivity.class.getName(), coupon.getComponent().getClassName());
		// The ids arrive as different extra types: couponID and sellerID as strings, goodsID as an
		// int.
		assertEquals("201", coupon.getStringExtra("couponID"));
		Shadows.shadowOf(goods).performItemClick(first);
		Intent detail = Shadows.shadowOf(favorites).getNextStartedActivity();
		assertEquals(ShopGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(101, detail.getIntExtra("goodsID", 0));
		Shadows.shadowOf(sellers).performItemClick(first);
		Intent shop = Shadows.shadowOf(favorites).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("1", shop.getStringExtra("sellerID"));

		// The long-press listener is called directly with a null view, at the first data row.
		goods.getOnItemLongClickListener().onItemLongClick(goods, null, first, 0);
		confirm();
		// The removal happens only after confirm, and the row goes once the server round trip
		// finishes.
		waitFor(() -> rows(goods) == 0);
		// Two entries left in the stored list shows that the goods entry is gone on the server
		// side.
		assertEquals(2, saved.length());
		assertEquals("已取消收藏", toast());
	}

	@Test
	public void aSessionEndedBeforeTheGoodsTabReloadsOpensLogin() throws Exception {
		signIn(PHONE);
		fresh(PHONE, "favorites").put(new JSONObject().put("type", "coupon").put("id", 201))
				.put(new JSONObject().put("type", "goods").put("id", 101));
		MyFavoriteActivity favorites = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
		ListView coupons = (ListView) favorites.findViewById(R.id.list1);
		ListView goods = (ListView) favorites.findViewById(R.id.list2);
		waitFor(() -> rows(coupons) == 1 && rows(goods) == 1);

		// the server ends the session; pulling the goods tab down then asks for login
		new CodeService(RuntimeEnvironment.getApplication()).fetchAccountInfo();
		favorites.findViewById(R.id.favorite_btn2).performClick();
		// The list's state field is set to 2 and the refresh listener is called directly, instead
		// of performing a pull gesture.
		favorites.goodsListView.state = 2;
		new MyFavoriteSecondRefreshListener(favorites).onRefresh();
		// Login starts asynchronously once the refused reload returns.
		waitFor(() -> Shadows.shadowOf(favorites).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());
	}
}
