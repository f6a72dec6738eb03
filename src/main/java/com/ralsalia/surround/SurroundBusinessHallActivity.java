/*
 * Loads business halls page by page into a pull-down list, filtered by area and keyword. search
 * resets paging, reads the area (treating the area and all labels as no filter) and the keyword,
 * clears halls and starts a BusinessHallLoadTask. handleMessage then updates the list on codes 1
 * and 2 and rolls back the page on code 4, hiding the loading view in each case. updateListView
 * compares page with totalPages to show or drop the load-more footer and sets loadBlocked once the
 * last page is shown. page, totalPages, loadBlocked, keyword and areaName are package-visible, and
 * the refresh listener, scroll listener and load task are built with this activity.
 */
package com.ralsalia.surround;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.adapter.AddressPopupAdapter;
import com.ralsalia.adapter.BusinessListAdapter;
import com.ralsalia.adapter.PopupFilterAdapter;
import com.ralsalia.tools.model.BusinessInfo;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.NetworkUtil;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.PullDownRefreshView;
import com.ralsalia.tools.view.RefreshListener;
import com.ralsalia.tools.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Business hall list, filtered by area and keyword and loaded page by page, with popups to pick
 * the area and a filter from surroundTypes.
 */
public class SurroundBusinessHallActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	PullDownRefreshView listView;
	private BusinessListAdapter adapter;
	private View footerView;
	ImageView loadingIcon;
	TextView loadingText;
	public	TextView areaText;
	private EditText searchEdit;
	private Button searchButton;
	private LinearLayout loadMoreLayout;
	
	BusinessInfo hallLoader;
	/**
	 * Cleared by search; the adapter is built once over this same list, so it is cleared in place
	 * rather than replaced.
	 */
	List halls = new ArrayList();
	int page;
	int pageSize;
	int totalPages;
	/**
	 * Starts true; updateListView and a failed load set it false, and updateListView sets it true
	 * again on the last page.
	 */
	boolean loadBlocked = true;
	String keyword,areaName = "";
	/**
	 * Set by search so the next update calls notifyDataSetInvalidated instead of
	 * notifyDataSetChanged; cleared after each update.
	 */
	private boolean reloadFlag;
	
	private RefreshListener touchListener = new BusinessHallRefreshListener(this);

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			updateListView();
			break;
		case 2:
			ToastUtil.showToast(mainActivity, getString(R.string.no_content), 3000);
			updateListView();
			break;
		case 4:
			Logger.debug("test", "异常...");
			ToastUtil.showToast(mainActivity, getString(R.string.connect_time_out), 3000);
			showImageHideText(loadingIcon, loadingText);
			// Rolls back the page a failed request asked for so the next load asks for it again,
			// a failed page 1 included.
			if (page > 0) 
				page--;
			loadBlocked = false;
			listView.refreshComplete();
			break;
		default:
			break;
		}
		// Runs after every message, the default case included.
		hideLoading();
	}
	
	/**
	 * Clears the same three counters as search, but leaves halls, keyword, areaName and reloadFlag
	 * as they are.
	 */
	final void resetPaging() {
		page = 0;
		pageSize = 0;
		totalPages = 0;
	}
	
	
	private void updateListView() {
		// With page 1 of totalPages 3 the footer is removed and re-added with its spinner; with
		// page 3 of 3 it is only removed; a page above totalPages matches neither branch and the
		// footer stays as it was.
		if (page < totalPages) {
    		removeFooter(listView, footerView);
    		showLoadingIndicator();
    	} else if (page == totalPages) {
    		removeFooter(listView, footerView);
    	}
		// loadBlocked is false during the update and true again only when page equals totalPages.
		loadBlocked = false;
		if (adapter == null) {
			adapter = new BusinessListAdapter(halls, mainActivity);			
			listView.setAdapterWithTime(adapter);
			// A new adapter draws the list from scratch, so a pending reload needs no invalidate.
			reloadFlag = false;
		} else {
			Logger.debug("magic", "scrollBy::>>" + reloadFlag);
			if (reloadFlag) 
				adapter.notifyDataSetInvalidated();
			else
			adapter.notifyDataSetChanged();
			reloadFlag = false;
		}
		listView.refreshComplete();
		if (page == totalPages) {
			loadBlocked = true;
			Logger.debug("magic", "Set flag so we cant't load new items");
		}
	}
	
	private void showLoadingIndicator() {
		// Without a network the footer stays removed, so no spinner shows for a next page.
		if (NetworkUtil.isNetworkAvailable(mainActivity)) {
			addFooter(listView, footerView);
			showImageHideText(loadingIcon, loadingText);
		} 
	}

	private void showPopup(View v) {
		popupAnchor = (TextView) findViewById(R.id.tv_black1);	
		popupAnchor.setOnTouchListener(this);
		popView = getLayoutInflater().inflate(R.layout.pop_list_dialog1, null);
		popListView = (ListView) popView.findViewById(R.id.pop_listview);
		// A true result means an open popup was just closed, so a click on the same control
		// toggles the popup off.
		if (!dismissPopupIfShowing()) {
			// Width is two thirds of screenWidth, multiplied first so integer division loses less:
			// 720 gives 480.
			popupWindow = new PopupWindow(popView, screenWidth*2/3, LayoutParams.WRAP_CONTENT);
			Logger.debug("test", "pop_listview is create");
			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupAnchor.setVisibility(View.GONE);
				} else {
					// Drops below v, shifted 60 px left and 5 px up, and makes popupAnchor visible
					// with it.
					popupWindow.showAsDropDown(v,-60,-5);
					popupAnchor.setVisibility(View.VISIBLE);
				}
				// The adapter is set after the window is shown and is given the window and anchor
				// along with surroundTypes.
				popListView.setAdapter(new PopupFilterAdapter(surroundTypes, this, popupWindow,popupAnchor,0));
			}
		}
	}
	public void showAreaPopup(View v) {
		popupAnchor = (TextView) findViewById(R.id.tv_black2);	
		popupAnchor.setOnTouchListener(this);
		popView = getLayoutInflater().inflate(R.layout.pop_list_dialog1, null);
		popListView = (ListView) popView.findViewById(R.id.pop_listview);
		// The area list fills the popup, whose width is a third of screenWidth: 720 gives 240.
		popListView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		if (!dismissPopupIfShowing()) {
			// Built only when no popup was open, the same toggle rule as showPopup.
			popupWindow = new PopupWindow(popView, screenWidth/3, LayoutParams.WRAP_CONTENT);
			Logger.debug("test", "pop_listview is create");
			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupAnchor.setVisibility(View.GONE);
				} else {
					// Drops directly below v with no offset, unlike the filter popup.
					popupWindow.showAsDropDown(v);
					popupAnchor.setVisibility(View.VISIBLE);
				}
				popListView.setAdapter(new AddressPopupAdapter(areaNames, this, popupWindow,popupAnchor));
			}
		}
	}

	public void setUpScreen() {
		initViews();
		initLocation();
	}

	public void initViews() {
		footerView = layoutInflater.inflate(R.layout.load_more, null, false);
		loadingIcon = (ImageView) footerView.findViewById(R.id.iv_progress);
		loadingText = (TextView) footerView.findViewById(R.id.tv_more);
		loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.layout_load_more);
		findViewById(R.id.rl_title).setOnTouchListener(this);
		findViewById(R.id.rl_popu).setOnClickListener(this);
		findViewById(R.id.rl_area).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		areaText = (TextView) findViewById(R.id.tv_area);
		searchEdit = (EditText) findViewById(R.id.et_search);
		searchEdit.setOnClickListener(this);
		searchButton = (Button) findViewById(R.id.btn_search);
		searchButton.setOnClickListener(this);
		listView = (PullDownRefreshView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setRefreshListener(touchListener);
		listView.setOnScrollListener(new BusinessHallScrollListener(this));
	}

	public void initLocation() {
		search();
	}
	
	public void search() {
		reloadFlag = true;
		page = 0;
		pageSize = 0;
		totalPages = 0;
		areaName = areaText.getText().toString();
		// Compared against localized strings, so an area label matching either string means no
		// area filter and an empty areaName.
		if (getString(R.string.area).equals(areaName) || getString(R.string.all).equals(areaName))
			areaName = "";
		keyword = searchEdit.getText().toString();
		Logger.debug("test", "area:>>>" + areaName + ",key:>>>" + keyword);
		// Cleared before the load so the first page fills an empty list; reloadFlag above makes
		// the adapter invalidate rather than append.
		halls.clear();
		showLoadingText("");
		loadHalls();
	}
	
	public void loadHalls() {
		TaskExecutor.execute(new BusinessHallLoadTask(this));
	}
	
	@Override
	public void onClick(View v) {
		// Any click while a popup is open only closes it and returns before super.onClick.
		if (dismissPopupIfShowing())
			return;
		switch (v.getId()) {
		case R.id.rl_popu:
			// The filter popup opens only when surroundTypes has entries; otherwise the click
			// falls through to super.onClick.
			if (surroundTypes != null && surroundTypes.size() > 0)
				showPopup(v);
			break;
		case R.id.rl_area:
			// Likewise the area popup needs a non-empty areaNames array.
			if (areaNames != null && areaNames.length > 0)
				showAreaPopup(v);
			break;
		case R.id.btn_search:
			search();
			break;

		default:
			break;
		}
		super.onClick(v);
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_surround_yingyeting);
		setUpScreen();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	@Override
	protected void onPause() {
		// Closes an open popup before the activity pauses.
		dismissPopupIfShowing();
		super.onPause();
	}

}
