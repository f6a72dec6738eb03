package com.ralsalia.surround;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.shopclass.ShopDetailActivity;
import com.ralsalia.tools.model.CategoryItem;
import com.ralsalia.tools.model.GoodsItem;
import com.ralsalia.tools.util.PrefsStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class SurroundShopActivityTest extends NearbyTestBase {

	/** Opens the nearby tab, waits for its first list and for the location stand-in's position to be saved. */
	private static SurroundShopActivity openNearby() throws Exception {
		SurroundShopActivity shop = openNearbyTab();
		waitFor(() -> shop.listView.getAdapter() != null && PrefsStore.getPosition(shop).lat != 0);
		// The categories arrive once, with 全部 put first.
		waitFor(() -> BaseActivity.shopCategories != null && BaseActivity.shopCategories.size() > 0
				&& "".equals(((CategoryItem) BaseActivity.shopCategories.get(0)).id));
		return shop;
	}

	@Test
	public void nearbyShopsComeByDistanceFromTheLocatedPositionAndOpenTheShop() throws Exception {
		SurroundShopActivity shop = openNearby();
		assertEquals(23.354, PrefsStore.getPosition(shop).lat, 1e-9);

		// The radius popup reloads from the saved position: 8 shops within 1000 m, 5 a page, nearest first.
		shop.sortButton2.performClick();
		pickPopupItem("1000米");
		waitFor(() -> shop.shops.size() == 5);
		assertEquals("1000米", shop.sortButton2.getText().toString());
		assertEquals("汕头市金平区", ((android.widget.TextView) shop.findViewById(R.id.tv_myaddress)).getText().toString());
		int header = shop.listView.getHeaderViewsCount();
		assertEquals("潮汕牛肉火锅", rowText(shop.listView, header, R.id.name));
		assertEquals("100米", rowText(shop.listView, header, R.id.title5));
		for (int i = 1; i < shop.shops.size(); i++) {
			assertTrue(((GoodsItem) shop.shops.get(i - 1)).distance <= ((GoodsItem) shop.shops.get(i)).distance);
		}

		// Scrolling to the end loads the last page.
		new ShopScrollListener(shop).onScroll(shop.listView, 0, 5, 5);
		waitFor(() -> shop.shops.size() == 8);
		assertEquals("蚝烙老店", ((GoodsItem) shop.shops.get(7)).shopName);
		assertTrue(shop.reachedEnd);

		shop.listView.performItemClick(null, header, 0);
		Intent next = Shadows.shadowOf(shop).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("sellerID"));
	}

	@Test
	public void categoryPopupFiltersAndThePositionDecidesWhatIsNear() throws Exception {
		SurroundShopActivity shop = openNearby();
		assertEquals("全部", ((CategoryItem) BaseActivity.shopCategories.get(0)).name);

		shop.sortButton1.performClick();
		pickPopupItem("美食");
		waitFor(() -> shop.shops.size() == 3);
		assertEquals("1", shop.sortKey);
		assertEquals("美食", shop.sortButton1.getText().toString());
		for (Object o : shop.shops) assertEquals("美食", ((GoodsItem) o).category);

		// From a position far from every shop (the stand-in reports a new one) the same request finds none.
		System.setProperty("ralsalia.location.lat", "23.10");
		try {
			shop.locationClient.requestLocation();
			waitFor(() -> PrefsStore.getPosition(shop).lat == 23.10);
			shop.refresh();
			waitFor(() -> shop.listView.getVisibility() == android.view.View.VISIBLE);
			assertEquals(0, shop.shops.size());
		} finally {
			System.clearProperty("ralsalia.location.lat");
		}

		// Without any saved position (no fix yet) every shop of the category comes, its distance unknown.
		shop.getSharedPreferences("position", android.content.Context.MODE_PRIVATE).edit().clear().commit();
		shop.refresh();
		waitFor(() -> shop.shops.size() == 5);
		assertEquals(shop.getString(R.string.unknow_location), rowText(shop.listView, shop.listView.getHeaderViewsCount(), R.id.title5));
		assertEquals("南澳海鲜", ((GoodsItem) shop.shops.get(4)).shopName);
	}

	@Test
	public void withoutTheServerTheTabSaysTimeOut() throws Exception {
		startApp();
		server.stop();
		try {
			SurroundShopActivity shop = Robolectric.buildActivity(SurroundShopActivity.class).setup().get();
			waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
			assertEquals(shop.getString(R.string.connect_time_out), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			// The failed page is asked again next time; there are no categories for the popup.
			waitFor(() -> shop.page == 0);
			assertEquals(null, BaseActivity.shopCategories);
			assertEquals(0, shop.shops.size());
		} finally {
			server.start(18080);
		}
	}
}
