package com.ralsalia.shopclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.tools.model.CategoryItem;
import com.ralsalia.util.ModuleNavigator;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShopClassActivityTest extends ShopsTestBase {

	private static ShopClassActivity open() throws Exception {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		ModuleNavigator.openModule(home, "", 13);
		Intent intent = next(home);
		assertEquals(ShopClassActivity.class.getName(), intent.getComponent().getClassName());
		ShopClassActivity a = Robolectric.buildActivity(ShopClassActivity.class, intent).setup().get();
		waitFor(() -> a.shopList.size() > 0 && a.columnsLayout.getChildCount() > 0);
		return a;
	}

	private static String row(ShopClassActivity a, int i) {
		return ((CategoryItem) a.shopList.get(i)).name;
	}

	@Test
	public void moduleOpensCategoryTabsAndPagedShopsThatOpenTheirDetail() throws Exception {
		ShopClassActivity a = open();
		// 全部 and the three categories, 全部 first; the first page of five, most visited first
		assertEquals(4, a.columnsLayout.getChildCount());
		assertEquals("全部", ((Button) a.columnsLayout.getChildAt(0)).getText().toString());
		assertEquals(5, a.shopList.size());
		assertEquals("糖葱薄饼", row(a, 0));
		assertEquals(3, a.pageCount);

		// scrolling to the end loads the next pages until the last
		scrollToEnd(a.shopListView);
		waitFor(() -> a.shopList.size() == 10);
		scrollToEnd(a.shopListView);
		waitFor(() -> a.shopList.size() == 11);
		assertTrue(a.loadLocked);
		scrollToEnd(a.shopListView);
		waitFor(() -> true);
		assertEquals(11, a.shopList.size());

		// pulling down starts again from the first page
		pullDown(a.shopListView);
		waitFor(() -> a.shopList.size() == 5);
		assertEquals(1, a.currentPage);

		// a row opens the seller's detail with its id
		ListView list = a.shopListView;
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent detail = next(a);
		assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("5", detail.getStringExtra("sellerID"));
	}

	@Test
	public void categoryTabsPopupAndSortTabsFilterAndOrderTheList() throws Exception {
		ShopClassActivity a = open();
		// the 美食 tab: six shops, two pages
		a.columnsLayout.getChildAt(1).performClick();
		waitFor(() -> a.shopListView.getVisibility() == View.VISIBLE && a.pageCount == 2);
		assertEquals(5, a.shopList.size());
		for (Object shop : a.shopList) {
			assertEquals("美食", ((CategoryItem) shop).title2);
		}

		// back to 全部 through the category popup, then 购物 from it
		a.columnsLayout.getChildAt(0).performClick();
		waitFor(() -> a.pageCount == 3);
		a.findViewById(R.id.tab1).performClick();
		assertTrue(BaseActivity.popupWindow.isShowing());
		ListView pop = BaseActivity.popupWindow.getContentView().findViewById(R.id.pop_listview);
		assertEquals(4, pop.getAdapter().getCount());
		pop.getAdapter().getView(3, null, pop).findViewById(R.id.txt_pop_item).performClick();
		waitFor(() -> a.pageCount == 1 && a.shopList.size() == 3);
		assertEquals("购物", a.categoryFilter);
		assertEquals("百货大楼", row(a, 1));

		// the rating tab orders by rating, the other by visits
		a.secondTab.performClick();
		waitFor(() -> a.shopList.size() == 3 && "1".equals(a.orderBy) && a.shopListView.getVisibility() == View.VISIBLE);
		assertEquals("百货大楼", row(a, 0));
		a.thirdTab.performClick();
		waitFor(() -> "2".equals(a.orderBy) && a.shopListView.getVisibility() == View.VISIBLE);
		assertEquals("龙湖商场", row(a, 0));
	}
}
