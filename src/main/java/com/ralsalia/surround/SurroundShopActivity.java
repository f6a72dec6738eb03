/*
 * Loads shops near the stored position page by page, with category and radius popups on two tabs.
 * initLocation reads the position and address from PrefsStore, starts a ShopEntranceTask when
 * shopCategories is null, and starts a NearbyLoadTask through loadShops. handleMessage tells the
 * two requests apart by the obj text "NEARBY_LIST" or "ENTRANCE", counts finished loads in
 * loadCount and hides the loading view once the count reaches two. refresh hides the list, resets
 * paging, clears shops and loads again; updateListView shows the list, manages the footer and sets
 * reachedEnd on the last page. onResume starts a ShopInitTask each time.
 */
package com.ralsalia.surround;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.adapter.AddressPopupAdapter;
import com.ralsalia.adapter.PopupListAdapter2;
import com.ralsalia.adapter.ShopListAdapter;
import com.ralsalia.shopclass.ShopDetailActivity;
import com.ralsalia.tools.model.GoodsItem;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.NetworkUtil;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.PullDownRefreshView;
import com.ralsalia.tools.view.RefreshListener;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.Location;
import com.ralsalia.util.ModuleNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * Shops near the stored position, paged by scrolling, with a category popup on tab1 and a popup
 * from distanceLabels on the radius tab.
 */
public class SurroundShopActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	double latitude = 0.000000;
	double longitude = 0.000000;// 纬度，经度
	boolean locationReady = true;
	PullDownRefreshView listView;
	private ShopListAdapter shopAdapter;
	private View footerView;
	ImageView loadingIcon;
	TextView loadingText;
	private TextView addressText;
	/**
	 * Public tab buttons; sortButton2 is labelled from radius in initViews.
	 */
	public Button sortButton1,sortButton2;
	int page;
	int pageSize;
	int totalPages;
	/**
	 * Starts true; updateListView and a failed nearby load set it false, and updateListView sets
	 * it true again when page reaches totalPages.
	 */
	boolean reachedEnd = true;
	/**
	 * Set by refresh so the next update invalidates the adapter instead of only notifying a
	 * change; cleared after each update.
	 */
	private boolean refreshing;
	public String sortKey = "";
	/**
	 * Shown on sortButton2 as the number followed by the meter unit, so 500 reads as 500 and that
	 * unit.
	 */
	public int radius = 500;
	
	List shops = new ArrayList();
	/**
	 * Counts finished loads; it is not reset anywhere here, so after the first two counts every
	 * later message also hides the loading view.
	 */
	private int loadCount;
	/**
	 * Set by onClick to 1 or 2 before the tab popup opens; showTabPopup picks its list from it.
	 */
	private int currentTab;
	GoodsItem shopResult;
	
	private RefreshListener touchListener = new ShopRefreshListener(this);

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// A nearby result updates the list and the address; an entrance result puts
			// getAllCategory at the head of a non-empty shopCategories. Any non-blank obj counts
			// one finished load, a blank one counts none.
			if (AppUtils.isNotBlank(msg.obj.toString())) {
				if ("NEARBY_LIST".equals(msg.obj.toString())) {
					updateListView();
					addressText.setText("" + PrefsStore.getPosition(mainActivity).address);
					
				} else if ("ENTRANCE".equals(msg.obj.toString()) && shopCategories.size() > 0) {
					shopCategories.add(0, getAllCategory());
				} 
				loadCount++;
			}
			break;
		case 2:
			// 加载完成无数据后消息
			ToastUtil.showToast(mainActivity, getString(R.string.no_content), 3000);
			updateListView();
			loadCount++;
			break;
		case 4:
			// 网络连接失败
			Logger.debug("test", "异常...");
			ToastUtil.showToast(mainActivity, getString(R.string.connect_time_out), 3000);
			// A failure counts twice, so from zero a single failure alone reaches two and hides
			// the loading view.
			loadCount++;
			loadCount++;
			// Only a failed nearby load rolls back the page, shows the list again and allows the
			// next load.
			if (AppUtils.isNotBlank(msg.obj.toString()) && "NEARBY_LIST".equals(msg.obj.toString())) {
				showImageHideText(loadingIcon, loadingText);
				if (page > 0) 
					page--;
				listView.setVisibility(View.VISIBLE);
				listView.refreshComplete();
				reachedEnd = false;
			}
			break;
		case 1024:
			// 定位失败
			ToastUtil.showToast(mainActivity, "无法定位当前的位置,请检查下网络是否畅通", 5000);
			break;
		case 2048:
			Logger.debug("magic", "定位成功...");
			break;
		default:
			break;
		}
		// both the category and the nearby list requests have finished
		if(loadCount >= 2){
			hideLoading();
			Logger.flush();
		}
	}

	final void resetPaging() {
		page = 0;
		pageSize = 0;
		totalPages = 0;
	}

	private void updateListView() {
		if (page < totalPages) {
    		removeFooter(listView, footerView);
    		showLoadingIndicator();
    	} else if (page == totalPages) {
    		removeFooter(listView, footerView);
    	}
		// Cleared for the update and set again below only when the last page is shown.
		reachedEnd = false;
		if (shopAdapter == null) {
			shopAdapter = new ShopListAdapter(shops, mainActivity);			
			listView.setAdapterWithTime(shopAdapter);
			refreshing = false;
		} else {
			Logger.debug("magic", "scrollBy::>>" + refreshing);
			if (refreshing) 
				shopAdapter.notifyDataSetInvalidated();
			else
				shopAdapter.notifyDataSetChanged();
			refreshing = false;
		}
		listView.refreshComplete();
		// Shows the list again after refresh hid it.
		listView.setVisibility(View.VISIBLE);
		if (page == totalPages) {
			reachedEnd = true;
			Logger.debug("magic", "Set flag so we cant't load new items");
		}
	}

	private void showLoadingIndicator() {
		if (NetworkUtil.isNetworkAvailable(mainActivity)) {
			addFooter(listView, footerView);
			showImageHideText(loadingIcon, loadingText);
		} 
	}

	public void showTabPopup(View v) {
		popupAnchor = (TextView) findViewById(R.id.tv_black);		
		popupAnchor.setOnTouchListener(this);
		popView = getLayoutInflater().inflate(R.layout.pop_list_dialog1, null);
		popListView = (ListView) popView.findViewById(R.id.pop_listview);

		if (!dismissPopupIfShowing()) {
			// Width is half of screenWidth less 10: 720 gives 350.
			popupWindow = new PopupWindow(popView, screenWidth/2 - 10, LayoutParams.WRAP_CONTENT);
			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupAnchor.setVisibility(View.GONE);
				} else {
					// Drops below v, shifted 5 px left and 15 px up, with popupAnchor made
					// visible.
					popupWindow.showAsDropDown(v, -5, -15);
					popupAnchor.setVisibility(View.VISIBLE);
				}			
				// currentTab is set in onClick: 1 shows categories, 2 shows distanceLabels, and
				// any other value leaves the list without an adapter.
				if (currentTab == 1) 
					popListView.setAdapter(new PopupListAdapter2(shopCategories, this, popupWindow,popupAnchor));					
				else if (currentTab == 2) 
					popListView.setAdapter(new AddressPopupAdapter(distanceLabels, this, popupWindow,popupAnchor));
			}
		}
	}

	public void setUpScreen() {
		initViews();
		// Without a network no load starts and the loading view is never shown, so the list stays
		// empty.
		if (NetworkUtil.isNetworkAvailable(mainActivity))
			initLocation();
	}

	public void initViews() {
		footerView = layoutInflater.inflate(R.layout.load_more, null, false);
		loadingIcon = (ImageView) footerView.findViewById(R.id.iv_progress);
		loadingText = (TextView) footerView.findViewById(R.id.tv_more);
		addressText = (TextView) findViewById(R.id.tv_myaddress);
		listView = (PullDownRefreshView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setRefreshListener(touchListener);
		listView.setOnScrollListener(new ShopScrollListener(this));
		findViewById(R.id.rl_title).setOnTouchListener(this);
		sortButton1 = (Button) findViewById(R.id.tab1);
		sortButton1.setOnClickListener(this);
		sortButton2 = (Button) findViewById(R.id.tab2);
		sortButton2.setOnClickListener(this);
		String radiustext = radius + getString(R.string.unit_meter);
		sortButton2.setText(radiustext);
	}
	

	public void initLocation() {
		locationClient = ((Location) getApplication()).locationClient;
		latitude = PrefsStore.getPosition(mainActivity).lat;
		longitude = PrefsStore.getPosition(mainActivity).lng;
		addressText.setText("" + PrefsStore.getPosition(mainActivity).address);
		showLoadingText("");
		// When categories are already held, their half of loadCount is counted at once, so one
		// nearby result reaches two.
		if(shopCategories == null) {
			TaskExecutor.execute(new ShopEntranceTask(this));
		}else{
			loadCount++; 
		}
		loadShops();
	}

	public void loadShops() {
		TaskExecutor.execute(new NearbyLoadTask(this));
	}

	public void refresh() {
		// Hidden until updateListView or a failed nearby load makes it visible again.
		listView.setVisibility(View.GONE);
		refreshing = true;
		page = 0;
		pageSize = 0;
		totalPages = 0;
		// Cleared in place so the existing adapter keeps the same list object.
		shops.clear();
		showLoadingText("");
		loadShops();
	}

	@Override
	public void onClick(View v) {
		// Any click while a popup is open only closes it and returns before super.onClick.
		if (dismissPopupIfShowing())
			return;
		switch (v.getId()) {
		case R.id.tab1:
			// currentTab is set before the guard, so it changes even when the popup is not shown.
			currentTab = 1;
			if (shopCategories != null && shopCategories.size() > 0) 
				showTabPopup(v);
			break;
		case R.id.tab2:
			currentTab = 2;
			if (distanceLabels != null && distanceLabels.length > 0)
				showTabPopup(v);
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_surround_shop);
		setUpScreen();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GoodsItem item = (GoodsItem) parent.getItemAtPosition(position);
		if(item != null) {
			Bundle bundle = new Bundle();
			// The shop detail screen receives only the item's sellerId under this key.
			bundle.putString("sellerID", item.sellerId);
			ModuleNavigator.startActivity(this, ShopDetailActivity.class, bundle);
		}
	}

	@Override
	protected void onPause() {
		dismissPopupIfShowing();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts on every resume, the first one included.
		TaskExecutor.execute(new ShopInitTask(this));
	}

}
