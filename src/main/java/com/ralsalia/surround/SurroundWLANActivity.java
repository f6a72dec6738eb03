/*
 * Shows a WLAN list with area and type filter popups, plus two web views filled with fetched text;
 * three row taps switch a ViewFlipper between them. loadData queues the text, area and list tasks.
 * Each task stores its result in the package fields here and posts a message for handleMessage,
 * and loadCount hides the loading view after three messages. WlanListLoadTask advances the paging
 * fields, search and resetPaging zero them, isLoading gates scroll loads, and resetFlag picks how
 * the adapter is notified.
 */
package com.ralsalia.surround;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.adapter.AddressPopupAdapter;
import com.ralsalia.adapter.PopupFilterAdapter;
import com.ralsalia.adapter.WlanListAdapter;
import com.ralsalia.adapter.WlanPopupAdapter;
import com.ralsalia.tools.model.BusinessInfo;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.NetworkUtil;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.PullDownRefreshView;
import com.ralsalia.tools.view.RefreshListener;
import com.ralsalia.tools.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * WLAN接入
 */
public class SurroundWLANActivity extends BaseActivity {

	private ViewFlipper viewFlipper;
	private EditText searchEdit;
	private WebView dongtaiWebView, taocanWebView;

	PullDownRefreshView refreshView;
	private WlanListAdapter listAdapter;
	private View loadMoreView;
	ImageView loadMoreProgress;
	TextView loadMoreText;
	private LinearLayout loadMoreLayout;
	/**
	 * search and resetPaging set this so the next refreshWlanList calls notifyDataSetInvalidated
	 * instead of notifyDataSetChanged; it is cleared after each refresh.
	 */
	private boolean resetFlag;

	public Button tab1Button;
	public Button tab2Button;
	/**
	 * This class only reads it, passing it as the type to fetchRoute with every list request.
	 */
	public int wlanTypeId;
	/**
	 * Filled by WlanAreaLoadTask with an all entry first; the tab 2 popup lists it.
	 */
	List areaList;
	/**
	 * Backing list of listAdapter. search clears it, and the list task changes it only through
	 * runOnUiThread.
	 */
	List itemList = new ArrayList();
	BusinessInfo pageInfo;
	String dongtaiText, taocanText;

	/**
	 * An empty areaId means no area filter; searchKey is the search box text at the last search.
	 */
	String areaId = "", searchKey;
	double latitude = 0, longitude = 0;
	/**
	 * Paging from the server: curPage is the last requested page and pageCount the total. All
	 * three are 0 before the first response.
	 */
	int curPage, recordCount, pageCount;
	/**
	 * Counts handled messages of codes 1, 2 and 4.
	 */
	private int loadCount;
	private int selectedTab;
	/**
	 * Starts true so scrolling cannot load a page before the first list response; refreshWlanList
	 * clears it unless the last page has been reached.
	 */
	boolean isLoading = true;

	/**
	 * initViews must run before loadData, because search reads tab1Button, searchEdit and
	 * refreshView.
	 */
	public void setUpScreen() {
		imageLoader.enabled = false;
		initViews();
		loadData();
	}

	public void initViews() {
		loadMoreView = layoutInflater.inflate(R.layout.load_more, null, false);
		loadMoreProgress = (ImageView) loadMoreView
				.findViewById(R.id.iv_progress);
		loadMoreText = (TextView) loadMoreView.findViewById(R.id.tv_more);
		loadMoreLayout = (LinearLayout) loadMoreView
				.findViewById(R.id.layout_load_more);
		loadMoreLayout.setOnClickListener(new LoadMoreClickListener(this));
		findViewById(R.id.rl_title).setOnTouchListener(this);
		searchEdit = (EditText) findViewById(R.id.et_search);
		dongtaiWebView = (WebView) findViewById(R.id.wb_zxyhxx);
		new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		taocanWebView = (WebView) findViewById(R.id.wb_tczf);
		viewFlipper = (ViewFlipper) findViewById(R.id.flipper);
		refreshView = (PullDownRefreshView) findViewById(R.id.list);
		refreshView.setRefreshListener(refreshListener);
		refreshView.setOnScrollListener(new WlanScrollListener(this));

		tab1Button = (Button) findViewById(R.id.tab1);
		tab2Button = (Button) findViewById(R.id.tab2);
		tab1Button.setOnClickListener(this);
		tab2Button.setOnClickListener(this);
		findViewById(R.id.rl_search).setOnClickListener(this);
		findViewById(R.id.rl_newmessage).setOnClickListener(this);
		findViewById(R.id.rl_zifei).setOnClickListener(this);
		findViewById(R.id.rl_popu).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);
	}

	/**
	 * Field initializers run before onCreate, so this listener already exists when initViews
	 * registers it.
	 */
	private RefreshListener refreshListener = new WlanRefreshListener(this);

	@Override
	protected void onPause() {
		dismissPopupIfShowing();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// When dismissPopupIfShowing returns true, the tap ends here and skips both the switch and
		// super.onClick.
		if (dismissPopupIfShowing()) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_search:
			search();
			break;
		case R.id.rl_search:
			viewFlipper.setDisplayedChild(0);
			break;
		case R.id.rl_zifei:
			viewFlipper.setDisplayedChild(2);
			break;
		case R.id.rl_newmessage:
			viewFlipper.setDisplayedChild(1);
			break;
		case R.id.rl_popu:
			if (null != surroundTypes && surroundTypes.size() > 0)
				showPopup(v);
			break;
		case R.id.tab1:
			// selectedTab is set before showTabPopup, which reads it to pick the adapter.
			selectedTab = 1;
			tab1Button.setBackgroundResource(R.drawable.groupbuy_tab_dw);
			tab2Button.setBackgroundResource(R.drawable.groupbuy_tab_up);

			if (null != areaNames && areaNames.length > 0)
				showTabPopup(v);
			break;
		case R.id.tab2:
			selectedTab = 2;
			tab2Button.setBackgroundResource(R.drawable.groupbuy_tab_dw);
			tab1Button.setBackgroundResource(R.drawable.groupbuy_tab_up);
			if (null != areaList && areaList.size() > 0)
				showTabPopup(v);
			break;
		}
		// Every click that gets past the popup check also reaches BaseActivity.onClick, whatever
		// its id.
		super.onClick(v);
	}

	/**
	 * 创建悬浮列表
	 */
	private void showPopup(View v) {
		// tv_black1 is made visible while the popup is open and listens for touches.
		popupAnchor = (TextView) findViewById(R.id.tv_black1);
		popupAnchor.setOnTouchListener(this);
		popView = getLayoutInflater().inflate(R.layout.pop_list_dialog1, null);
		popListView = (ListView) popView.findViewById(R.id.pop_listview);
		// This check comes after inflating: if a popup was open, this tap only closes it.
		if (dismissPopupIfShowing())
			return;

		// The width is two thirds of screenWidth, truncated by integer division; for example 480
		// gives 320.
		popupWindow = new PopupWindow(popView, screenWidth * 2 / 3,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		Logger.debug("test", "pop_listview is create");
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupAnchor.setVisibility(View.GONE);
			} else {
				popupWindow.showAsDropDown(v, -40, -5);
				popupAnchor.setVisibility(View.VISIBLE);
			}
			popListView.setAdapter(new PopupFilterAdapter(surroundTypes, this,
					popupWindow, popupAnchor, 1));
		}
	}

	public void showTabPopup(View v) {
		popupAnchor = (TextView) findViewById(R.id.tv_black2);
		popupAnchor.setOnTouchListener(this);
		popView = getLayoutInflater().inflate(R.layout.pop_list_dialog1, null);
		popListView = (ListView) popView.findViewById(R.id.pop_listview);
		popListView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		if (dismissPopupIfShowing())
			return;

		// For example, screenWidth 480 and screenHeight 800 give a popup of 230 by 533.
		popupWindow = new PopupWindow(popView, screenWidth / 2 - 10, screenHeight * 2
				/ 3);

		Logger.debug("test", "pop_listview is create");
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupAnchor.setVisibility(View.GONE);
			} else {
				popupWindow.showAsDropDown(v, -5, -15);
				popupAnchor.setVisibility(View.VISIBLE);
			}

			// Tab 1 lists areaNames and tab 2 lists areaList.
			if (selectedTab == 1) {
				popListView.setAdapter(new AddressPopupAdapter(areaNames,
						this, popupWindow, popupAnchor));
			} else if (selectedTab == 2) {
				popListView.setAdapter(new WlanPopupAdapter(areaList, this,
						popupWindow, popupAnchor));
			}
		}
	}

	public void loadData() {
		// The saved position is read before search so the first list request carries it.
		latitude = PrefsStore.getPosition(mainActivity).lat;
		longitude = PrefsStore.getPosition(mainActivity).lng;
		showLoadingText("");
		// The text and area tasks are queued first, then search queues the first list page.
		TaskExecutor.execute(new DongtaiLoadTask(this));
		TaskExecutor.execute(new TaocanLoadTask(this));
		TaskExecutor.execute(new WlanAreaLoadTask(this));
		search();
	}

	public void search() {
		resetFlag = true;
		curPage = 0;
		recordCount = 0;
		pageCount = 0;

		// The area comes from tab1Button's label. For example, a label equal to the area_search or
		// all string becomes an empty filter.
		areaId = tab1Button.getText().toString();
		if (AppUtils.isNotBlank(areaId)
				&& (getString(R.string.area_search).equals(areaId) || getString(R.string.all)
						.equals(areaId)))
			areaId = "";
		searchKey = searchEdit.getText().toString();
		Logger.debug("test", "area:>>>" + areaId + ",wlanTypeID:>>" + wlanTypeId
				+ ",key:>>>" + searchKey);
		// The list is cleared and hidden until refreshWlanList shows the new first page.
		itemList.clear();
		refreshView.setVisibility(View.GONE);
		showLoadingText("");
		loadWlanList();
	}

	/**
	 * Same reset as search, but itemList and the filters are kept; on a pull-down, the list task
	 * replaces the list when the page arrives.
	 */
	final void resetPaging() {
		resetFlag = true;
		curPage = 0;
		recordCount = 0;
		pageCount = 0;
	}

	final void loadWlanList() {
		TaskExecutor.execute(new WlanListLoadTask(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_surround_wlan);
		setUpScreen();
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		// request succeeded
		case 1:
			loadCount++;
			// Every code 1 post from this activity's tasks carries a tag, and the tag picks what
			// to render.
			if (AppUtils.isNotBlank(msg.obj.toString())) {
				if ("DONGTAI".equals(msg.obj.toString())) {
					// The text is prefixed with a head holding a viewport meta tag before it is
					// loaded.
					AppUtils.loadHtml(dongtaiWebView,
							"<head><meta name=viewport content=target-densitydpi=device-dpi/></head>"
									+ dongtaiText);
				} else if ("TAOCAN".equals(msg.obj.toString())) {
					AppUtils.loadHtml(taocanWebView,
							"<head><meta name=viewport content=target-densitydpi=device-dpi/></head>"
									+ taocanText);
				} else if ("WLAN_LIST".equals(msg.obj.toString())) {
					refreshWlanList();
				}
			}
			break;
		// no content returned
		case 2:
			ToastUtil.showToast(mainActivity, getString(R.string.no_content),
					3000);
			// Only a WLAN_LIST-tagged code 2 refreshes the list; the text tasks post 2 through
			// sendMessageWhat.
			if (null != msg.obj && "WLAN_LIST".equals(msg.obj.toString()))
				refreshWlanList();
			loadCount++;
			break;
		// request failed
		case 4:
			Logger.debug("test", "异常...");
			ToastUtil.showToast(mainActivity,
					getString(R.string.connect_time_out),
					3000);
			loadCount++;
			showImageHideText(loadMoreProgress, loadMoreText);
			// curPage is stepped back so the retry, which increments first, asks for the same
			// page. For example, 3 becomes 2 and the next request asks for 3 again.
			if (curPage > 0)
				curPage--;
			// Paging stays blocked; the footer's tap asks again.
			refreshView.setVisibility(View.VISIBLE);
			refreshView.refreshComplete();
			break;
		default:
			break;
		}
		Logger.debug("test", "threadCount:>>>" + loadCount);
		// The loading view hides once three messages have been handled, whatever their codes.
		if (loadCount >= 3) {
			hideLoading();
			Logger.logEnd();
		}
	}

	/**
	 * For example, curPage 2 of 5 re-adds the footer when connected. Page 5 of 5 removes it and
	 * leaves isLoading true, so scrolling stops requesting.
	 */
	private void refreshWlanList() {
		if (curPage < pageCount) {
			removeFooter(refreshView, loadMoreView);
			updateLoadMore();
		} else if (curPage == pageCount) {
			removeFooter(refreshView, loadMoreView);
		}
		isLoading = false;
		// The first response creates the adapter; later responses notify the existing one.
		if (listAdapter == null) {
			resetFlag = false;
			listAdapter = new WlanListAdapter(itemList, mainActivity);
			refreshView.setAdapterWithTime(listAdapter);
		} else {
			Logger.debug("magic", "scrollBy::>>" + resetFlag);
			if (resetFlag)
				listAdapter.notifyDataSetInvalidated();
			else
				listAdapter.notifyDataSetChanged();
			resetFlag = false;
		}
		refreshView.refreshComplete();
		refreshView.setVisibility(View.VISIBLE);
		if (curPage == pageCount) {
			isLoading = true;
			Logger.debug("magic", "Set flag so we cant't load new items");
		}
	}

	private void updateLoadMore() {
		if (NetworkUtil.isConnected(mainActivity)) {
			addFooter(refreshView, loadMoreView);
			showImageHideText(loadMoreProgress, loadMoreText);
		}
	}

}
