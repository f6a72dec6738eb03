/*
 * Shows a shop list that can be narrowed by category and reordered by one of two sort tabs.
 * Background tasks load the category list and each page of shops, and report back through
 * handleMessage, which prepends an "all" entry to the categories, builds the horizontal category
 * tabs, and refreshes the list adapter. The activity's fields hold the shared state: the chosen
 * seller type and sort order, the paging counters, and the items shown in the category popup.
 * Changing the sort or the filter goes through resetList, which clears the paging state and
 * fetches the first page again.
 */
package com.ralsalia.shopclass;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.adapter.PopupListAdapter2;
import com.ralsalia.adapter.ShopClassAdapter2;
import com.ralsalia.tools.model.CategoryItem;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.NetworkUtil;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.PullDownRefreshView;
import com.ralsalia.tools.view.RefreshListener;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.AppUtils;
import com.ralsalia.util.ModuleNavigator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shop list screen with category tabs built from shopCategories, two sort tabs (tab2 sends orderBy "1",
 * tab3 sends "2") and a paged shop list that loads more on scroll.
 */
public class ShopClassActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	HorizontalScrollView columnScroll;
	PullDownRefreshView shopListView;
	ImageView scrollXIndicator;
	ImageView scrollYIndicator;

	private View loadMoreView;
	ImageView loadProgress;
	TextView loadMoreText;
	LinearLayout columnsLayout;

	List shopList = new ArrayList();
	private List tabButtons;
	public Button firstTab;
	public Button secondTab;
	public Button thirdTab;
	/**
	 * Width of each category tab; initData sets it to a fraction of the screen width.
	 */
	int columnWidth;
	private ShopClassAdapter2 shopAdapter;
	private List displayedItems = new ArrayList();
	/**
	 * 1 while the "all" tab is active and 2 once a named category is chosen; applyFilter re-marks
	 * the tab buttons only in mode 1.
	 */
	private int tabMode = 1;
	public String sellerTypeId = "";
	/**
	 * Defaults to "2", which matches tab3 being highlighted at the end of initData.
	 */
	String orderBy = "2";
	/**
	 * When set, the next updateShopList calls notifyDataSetInvalidated instead of
	 * notifyDataSetChanged, then clears the flag.
	 */
	public boolean dataChanged;
	int pageCount;
	int currentPage;
	int loadedPages;
	/**
	 * Cleared by every updateShopList and set again only once currentPage reaches pageCount.
	 */
	boolean loadLocked = true;
	CategoryItem currentCategory;
	public String categoryFilter;
	public String subCategoryFilter;
	/**
	 * Counts finished loads; the loading overlay is hidden once it reaches 2, which is one
	 * category load plus one content load.
	 */
	private int loadedCount;

	public void setUpScreen() {
		initViews();
		initData();
	}

	public void initViews() {
		loadMoreView = layoutInflater.inflate(R.layout.load_more, null, false);
		loadProgress = (ImageView) loadMoreView.findViewById(R.id.iv_progress);
		loadMoreText = (TextView) loadMoreView.findViewById(R.id.tv_more);
		shopListView = (PullDownRefreshView) findViewById(R.id.lv_shoplist);
		shopListView.setOnItemClickListener(this);

		shopListView.setRefreshListener(refreshListener);
		shopListView.setOnScrollListener(new LoadMoreScrollListener(this));
		firstTab = (Button) findViewById(R.id.tab1);
		firstTab.setOnClickListener(this);
		secondTab = (Button) findViewById(R.id.tab2);
		secondTab.setOnClickListener(this);
		thirdTab = (Button) findViewById(R.id.tab3);
		thirdTab.setOnClickListener(this);
		tabButtons = new ArrayList();
		tabButtons.add(secondTab);
		tabButtons.add(thirdTab);
		scrollYIndicator = (ImageView) findViewById(R.id.scrollY);
		scrollXIndicator = (ImageView) findViewById(R.id.scrollX);
		findViewById(R.id.back).setOnClickListener(this);

		findViewById(R.id.rl_title).setOnTouchListener(this);
		columnsLayout = (LinearLayout) findViewById(R.id.ll_colums);
		columnScroll = ((HorizontalScrollView) findViewById(R.id.hs_columns));
		columnScroll.setOnTouchListener(new TabScrollTouchListener(this));
	}

	public void initData() {
		screenWidth = AppUtils.getScreenWidth(getApplicationContext());
		// For example, a 1080-pixel screen gives tabs 240 pixels wide, so four and a half tabs fit
		// across.
		columnWidth = (int) (screenWidth / 4.5);
		categoryFilter = getString(R.string.all);
		subCategoryFilter = getString(R.string.all);
		showLoadingText("");

		// If shopCategories is null, the categories are fetched first. If it is already filled,
		// that load is counted as done and the shops are fetched at once. An empty, non-null list
		// starts neither path.
		if (shopCategories == null) {
			Logger.debug("test", "获取商家分类列表");
			TaskExecutor.execute(new EntranceLoadTask(this));
		} else if (shopCategories.size() > 0) {

			Logger.debug("test", "商家分类列表已经获取...");
			loadedCount++;
			setupCategories();
		}
		// Matches the default orderBy of "2".
		highlightTab(R.id.tab3);
	}

	private RefreshListener refreshListener = new PullRefreshListener(this);

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// msg.obj names which load has finished. Any non-blank value counts toward
			// loadedCount, even one that matches neither name.
			if (com.ralsalia.tools.util.AppUtils.isNotBlank(msg.obj.toString())) {
				if ("CONTENT".equals(msg.obj.toString())) {
					updateShopList();
				} else if ("ENTRANCE".equals(msg.obj.toString())) {
					if (shopCategories.size() > 0) {
						// 要在fifthList列表首增加一个<全部>

						shopCategories.add(0, getAllCategory());
					}
					setupCategories();
				}
				loadedCount++;
			}
			break;
		case 2:
			ToastUtil.showToast(mainActivity, getString(R.string.no_content),
					3000);
			// Even with no content, the list is still refreshed so the footer and refresh state
			// get reset.
			updateShopList();
			break;
		case 4:
			Logger.debug("test", "异常...");
			ToastUtil.showToast(mainActivity,
					getString(R.string.connect_time_out), 3000);
			// Counted twice so that a single failure is enough to reach the threshold and hide the
			// loading overlay.
			loadedCount++;
			loadedCount++;
			showImageHideText(loadProgress, loadMoreText);
			// Steps back the page counter, but never below zero, because the requested page did
			// not arrive.
			if (currentPage > 0)
				currentPage--;
			break;
		}
		if (loadedCount >= 2) {
			hideLoading();
			Logger.flush();
		}
	}

	/**
	 * Zeroes only the paging counters; unlike resetList, it keeps shopList and starts no fetch.
	 */
	final void resetPaging() {
		currentPage = 0;
		loadedPages = 0;
		pageCount = 0;
	}

	private void setupCategories() {

		// Shops are fetched and tabs built only when categories exist. The popup list is filled in
		// every case.
		if (shopCategories.size() > 0) {
			fetchShops(sellerTypeId, orderBy);
			buildCategoryTabs();
		}

		filterItems(0, "");
	}

	public void showCategoryPopup(View anchor) {

		popView = getLayoutInflater().inflate(R.layout.pop_list_dialog1, null);
		popListView = (ListView) popView.findViewById(R.id.pop_listview);

		// A tap while the popup is open only closes it.
		if (!dismissPopupIfShowing()) {
			popupWindow = new PopupWindow(popView, screenWidth / 3,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupAnchor.setVisibility(View.GONE);
				} else {
					popupWindow.showAsDropDown(anchor, 0, -2);
					popupAnchor.setVisibility(View.VISIBLE);
				}
				popListView.setAdapter(new PopupListAdapter2(displayedItems,
						this, popupWindow, popupAnchor));
			}
		}

	}

	/**
	 * Type 0 with an empty value copies every category. Type 0 with any other value leaves the
	 * list empty. Type 1 lists an "all" entry followed by the sub-items of each category whose
	 * name equals value. The result feeds the category popup.
	 */
	private void filterItems(int type, String value) {

		displayedItems.clear();
		List items = shopCategories;

		Iterator itemsIterator = items.iterator();

		while (itemsIterator.hasNext()) {
			CategoryItem item = (CategoryItem) itemsIterator.next();

			switch (type) {
			case 0:

				if ("".equals(value))
					displayedItems.add(item);
				break;
			case 1:

				if (value.equals(item.name)) {
					// 要在displayItems列表增加一个<全部>
					CategoryItem allCategory = getAllCategory();
					displayedItems.add(allCategory);
					Iterator subCategory = item.subItems.iterator();
					CategoryItem sub;
					while (subCategory.hasNext()) {
						sub = (CategoryItem) subCategory.next();
						displayedItems.add(sub);
					}
				}
				break;

			default:
				// nothing todo;
			}
		}

	}

	/**
	 * Tabs are appended to columnsLayout; existing children are not removed. Button i matches
	 * shopCategories item i, which applyFilter relies on. Only the first button gets the selected
	 * background.
	 */
	private void buildCategoryTabs() {
		// If more than four tabs are added, the horizontal scroll indicator is shown.
		int count = 0;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 表示选中„全部“分类项
		int selectedTab = 0;

		Iterator tabIterator = shopCategories.iterator();
		while (tabIterator.hasNext()) {
			CategoryItem sc = (CategoryItem) tabIterator.next();

			Button button = new Button(mainActivity);
			button.setLayoutParams(lp);

			button.setText(sc.name);

			button.setGravity(Gravity.CENTER);
			button.setTextColor(Color.BLACK);
			button.setOnClickListener(tabClickListener);
			button.setClickable(true);

			if (selectedTab == 0) {
				button.setBackgroundResource(R.drawable.groupbuy_tab_dw);
				selectedTab++;
			} else {
				button.setBackgroundResource(R.drawable.groupbuy_tab_up);
			}

			columnsLayout.addView(button);
			count++;
		} // end while tabIterator;

		if(count > 4){
			scrollXIndicator.setVisibility(View.VISIBLE);
		}
	}

	private View.OnClickListener tabClickListener = new TabClickListener(this);

	/**
	 * Runs on TaskExecutor; results come back through handleMessage.
	 */
	void fetchShops(String sellerID, String sortRule) {
		TaskExecutor
				.execute(new ContentPageLoadTask(this, sellerID, sortRule));
	}

	/**
	 * Clears the loaded shops and hides the list until the first page comes back through
	 * handleMessage.
	 */
	public void resetList() {
		currentPage = 0;
		loadedPages = 0;
		pageCount = 0;
		shopList.clear();
		shopListView.setVisibility(View.GONE);

		showLoadingText("");

		fetchShops(sellerTypeId, orderBy);
	}

	/**
	 * Position 0 is the "all" tab, so the popup lists every category. Any other tab lists that
	 * category's sub-items.
	 */
	void selectTab(int position, Button button) {

		if (position == 0) {
			filterItems(0, "");
			tabMode = 1;
		} else {
			filterItems(1, button.getText().toString());
			tabMode = 2;
		}
	}

	public void applyFilter() {
		if ((categoryFilter != null) && (subCategoryFilter != null)) {

			if (getString(R.string.all).equals(categoryFilter)
					&& getString(R.string.all).equals(subCategoryFilter)) {
				sellerTypeId = "";
			} else if (!getString(R.string.all).equals(categoryFilter)
					&& getString(R.string.all).equals(subCategoryFilter)) {
				Iterator itemIterator = shopCategories.iterator();
				CategoryItem item;

				while (itemIterator.hasNext()) {
					item = (CategoryItem) itemIterator.next();

					if (categoryFilter.equals(item.name)) {

						sellerTypeId = item.id;
						break;
					}
				}
			}
			Logger.debug("test", categoryFilter + "," + subCategoryFilter
					+ ",sellerTypeID:" + sellerTypeId + ",orderBy:" + orderBy);

			resetList();
		}

		// Runs outside the null check, so subCategoryFilter must be non-null and shopCategories must
		// have at least as many items as there are tab buttons.
		if (tabMode == 1) {
			int i = 0;
			for (int count = columnsLayout.getChildCount(); i < count; i++) {
				Button button = (Button) columnsLayout.getChildAt(i);

				if (subCategoryFilter.equals(((CategoryItem) shopCategories.get(i)).name)) {
					categoryFilter = button.getText().toString();

					button.setBackgroundResource(R.drawable.groupbuy_tab_dw);
					scrollToColumn(i);

					firstTab.setText(getString(R.string.groupbuy_class));

					selectTab(i, button);
				} else {
					button.setBackgroundResource(R.drawable.groupbuy_tab_up);
				}
			}
		}
	}

	private void highlightTab(int resId) {

		if (tabButtons != null && tabButtons.size() > 0) {
			Iterator tabIterator = tabButtons.iterator();

			while (tabIterator.hasNext()) {
				Button button = (Button) tabIterator.next();

				if (button.getId() == resId) {
					button.setBackgroundResource(R.drawable.shopclass_tab_down);

				} else {
					button.setBackgroundResource(R.drawable.shopclass_tab_up);
				}
			}
		}
	}

	private void scrollToColumn(int index) {
		// Scrolls the tab strip so the tab ends up one column width from the left of the screen.
		// For example, a tab at x=720 with columnWidth 240 scrolls by 480.
		View view = columnsLayout.getChildAt(index);
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int distance = location[0] - columnWidth;

		columnScroll.smoothScrollBy(distance, 0);
	}

	private void updateShopList() {

		// The loading footer is re-added only while pages remain, and removed once the last page
		// is in.
		if (currentPage < pageCount) {
			removeFooter(shopListView, loadMoreView);
			showLoadingFooter();
		} else if (currentPage == pageCount) {
			removeFooter(shopListView, loadMoreView);
		}
		loadLocked = false;

		// The adapter is created once over shopList; later loads only notify it.
		if (shopAdapter == null) {
			shopAdapter = new ShopClassAdapter2(shopList, mainActivity);
			shopListView.setAdapterWithTime(shopAdapter);
		} else {
			if (dataChanged) {
				shopAdapter.notifyDataSetInvalidated();
			} else
				shopAdapter.notifyDataSetChanged();
			dataChanged = false;
		}

		shopListView.refreshComplete();
		shopListView.setVisibility(View.VISIBLE);

		if (currentPage == pageCount) {
			loadLocked = true;
			Logger.debug("magic", "Set flag so we cant't load new items");
		}
	}

	private void showLoadingFooter() {
		if (NetworkUtil.isNetworkAvailable(mainActivity)) {
			// The footer is added only when the network is available.
			addFooter(shopListView, loadMoreView);
			showImageHideText(loadProgress, loadMoreText);
		}
	}

	@Override
	protected void onResume() {
		// Looked up on every resume and used as the popup's anchor view.
		popupAnchor = (TextView) findViewById(R.id.tv_black);
		popupAnchor.setOnTouchListener(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		dismissPopupIfShowing();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// If a popup was open, the click only closes it and is not passed to the base handler.
		if (dismissPopupIfShowing())
			return;

		switch (v.getId()) {
		case R.id.tab1:
			if (displayedItems != null && displayedItems.size() > 0) {
				showCategoryPopup(v);
			}
			break;
		case R.id.tab2:
			// Changing the sort order invalidates the adapter on the next refresh and reloads from
			// page 1.
			dataChanged = true;
			orderBy = "1";
			highlightTab(v.getId());
			resetList();
			break;
		case R.id.tab3:
			dataChanged = true;
			orderBy = "2";
			highlightTab(v.getId());
			resetList();
			break;

		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_shopclass);
		setUpScreen();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// List rows are CategoryItem objects; the row's sellerId is passed to the detail screen
		// under "sellerID".
		CategoryItem item = (CategoryItem) parent.getItemAtPosition(position);

		if (item != null) {
			Bundle data = new Bundle();

			data.putString("sellerID", item.sellerId);
			ModuleNavigator.startActivity(this, ShopDetailActivity.class, data);
		}
	}
}
