/*
 * Shows the user's group-buy orders as a paged list that can be pulled down to refresh, with a
 * popup of order status filters. requestList starts GoodsLoadTask on TaskExecutor, and
 * handleMessage then reads the response it leaves in response. For message 1 it parses the page
 * counters, adds response.list to items and calls updateList, which builds or notifies the adapter
 * and adds or removes the load-more footer. The refresh, scroll and retry listeners each get this
 * activity and work on its paging fields. reload clears items and calls resetPaging before
 * requestList, so the next updateList invalidates the adapter instead of only notifying it.
 */
package com.ralsalia.percenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.adapter.GroupBuyOrderAdapter;
import com.ralsalia.adapter.PlaceDropdownAdapter;
import com.ralsalia.tools.bean.GroupBuyOrderResponse;
import com.ralsalia.tools.model.Rank;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.NetworkUtil;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.PullDownRefreshView;
import com.ralsalia.tools.view.RefreshListener;
import com.ralsalia.tools.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyGoodsActivity extends BaseActivity {

	/**
	 * handleMessage compares this view's state with 2 to decide whether a new page replaces items
	 * or is added after them.
	 */
	PullDownRefreshView listView;

	/**
	 * Footer with a spinner and a text; updateList attaches it only while pages remain and a
	 * network is available.
	 */
	private View loadMoreView;

	ImageView progressView;

	TextView moreView;

	public TextView tvOrder;

	/**
	 * Page last reported in response.curPage; handleMessage moves it back by one when a page is
	 * refused or fails.
	 */
	public int currentPage;

	private int recordCount, pageCount;

	/**
	 * Starts true and is cleared by each updateList, which sets it again only when currentPage
	 * equals pageCount.
	 */
	boolean loadedAll = true;

	private LinearLayout loadMoreLayout;

	GroupBuyOrderResponse response;

	private GroupBuyOrderAdapter adapter;

	/**
	 * Set by resetPaging; the next updateList then calls notifyDataSetInvalidated instead of
	 * notifyDataSetChanged and clears it.
	 */
	private boolean reloading;

	/**
	 * Backing list handed to the adapter when it is created, so pages added here show through a
	 * notify call without a new adapter.
	 */
	private List items = new ArrayList<>();

	public int initialPage = 0;

	/**
	 * 初始化分页参数
	 */
	final void resetPaging() {
		reloading = true;
		currentPage = 0;
		recordCount = 0;
		pageCount = 0;
	}

	/**
	 * 发起请求
	 */
	final void requestList() {
		TaskExecutor.execute(new GoodsLoadTask(this));
	}

	private RefreshListener refreshListener = new GoodsRefreshListener(this);

	/**
	 * Example: curPage 2 of pageCount 5 with rows re-adds the footer with its spinner showing;
	 * curPage 5 of 5 only removes the footer and sets loadedAll.
	 */
	private void updateList() {

		if (currentPage < pageCount && response != null && response.list.size() > 0) {
			removeFooter(listView, loadMoreView);
			showLoadingFooter();
		} else if (currentPage == pageCount) {
			removeFooter(listView, loadMoreView);
		}

		loadedAll = false;
		// The first response creates the adapter over items and resets reloading, because there is
		// nothing yet to invalidate.
		if (adapter == null) {
			reloading = false;
			adapter = new GroupBuyOrderAdapter(items, this);
			listView.setAdapterWithTime(adapter);
		} else {
			Logger.debug("magic", "scrollBy::>>" + reloading);
			if (reloading)
				adapter.notifyDataSetInvalidated();
			else
				adapter.notifyDataSetChanged();
			reloading = false;
		}
		// reload hides the list with GONE, so it has to be shown again here once data is bound.
		listView.setVisibility(View.VISIBLE);
		listView.refreshComplete();
		if (currentPage == pageCount) {
			loadedAll = true;
			Logger.debug("magic", "Set flag so we cant't load new items");
		}
	}

	private void showLoadingFooter() {
		// With no network the footer stays off, so no spinner is shown for a page that can't load.
		if (NetworkUtil.isNetworkAvailable(mainActivity)) {
			addFooter(listView, loadMoreView);
			showImageHideText(progressView, moreView);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		// Code 1 means a response is ready, 2 shows the no-content toast and 4 shows the time-out
		// toast; hideLoading runs after any code.
		switch (msg.what) {

		case 1:
			Rank rank = response.result;
			if (rank != null){
				// Score 200 is success; score 401 with level 0 opens login; any other score shows
				// rank.label as a toast.
				if(rank.score == 200){
					
					if(response != null){
						// The counters come as strings, and Integer.parseInt throws
						// NumberFormatException if one is not a number.
						currentPage = Integer.parseInt(response.curPage);
						recordCount = Integer.parseInt(response.recordCount);
						pageCount = Integer.parseInt(response.pageCount);
					}
					
					if (response != null && response.list != null && response.list.size() > 0) {
						
						if(listView.state == 2){
							items.clear();
						}
						
						items.addAll(response.list);
						updateList();
					} else {
						// A successful but empty page posts code 2, which shows the no-content
						// toast.
						sendMessageWhat(2);
					}
				}else if(rank.score == 401 && rank.level == 0){
					Logger.debug("login",rank.score+","+rank.level+","+rank.label);
					// Request code 1 makes onActivityResult load again once the user flag is set.
					this.startActivityForResult(
							new Intent(mainActivity, LoginActivity.class), 1);
					if(currentPage > 0){
						currentPage -= 1;
					}
				}else{
					ToastUtil.showToast(mainActivity,
							rank.label + "", 3000);
					if(currentPage > 0){
						currentPage -= 1;
					}
				}
			}
			
			break;
		case 2:
			ToastUtil.showToast(mainActivity,
					getString(R.string.no_content), 3000);
			break;
		case 4:
			Logger.debug("test", "异常...");
			ToastUtil.showToast(mainActivity,
					getString(R.string.connect_time_out), 3000);
			showImageHideText(progressView, moreView);
			// Unlike the rank branches, which step back from any page above 0, this one only steps
			// back from page 2 or higher.
			if (currentPage > 1)
				currentPage--;
			break;
		}

		hideLoading();
	}

	/**
	 * A new popup view is inflated on each call, but when dismissPopupIfShowing returns true no
	 * popup is built, so a second tap only closes it.
	 */
	public void showOrderPopup(View v) {
		popView = getLayoutInflater().inflate(R.layout.pop_list_dialog2, null);
		popListView = (ListView) popView.findViewById(R.id.pop_listview);

		if (!dismissPopupIfShowing()) {

			// The popup is one third of the screen wide and as tall as its content.
			popupWindow = new PopupWindow(popView, screenWidth / 3,
					LayoutParams.WRAP_CONTENT);

			Logger.debug("test", "pop_listview is create");
			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupAnchor.setVisibility(View.GONE);
				} else {
					popupWindow
							.showAsDropDown(v, 0, LayoutParams.WRAP_CONTENT);

					popupAnchor.setVisibility(View.VISIBLE);
				}

				// The filter adapter gets the popup and the anchor so that choosing a filter can
				// close both.
				popListView.setAdapter(new PlaceDropdownAdapter(orderStatusFilters,
						this, popupWindow, popupAnchor));
			}

		}
	}

	/**
	 * bindViews must run before loadData, because updateList and handleMessage use listView and
	 * the footer views it sets.
	 */
	public void setUpScreen() {
		bindViews();
		loadData();
	}

	public void bindViews() {
		tvOrder = (TextView) findViewById(R.id.tv_order);
		loadMoreView = layoutInflater
				.inflate(R.layout.load_more, null, false);
		progressView = (ImageView) loadMoreView
				.findViewById(R.id.iv_progress);
		moreView = (TextView) loadMoreView.findViewById(R.id.tv_more);
		loadMoreLayout = (LinearLayout) loadMoreView
				.findViewById(R.id.layout_load_more);
		loadMoreLayout.setOnClickListener(new GoodsRetryClickListener(this));
		findViewById(R.id.rl_title).setOnTouchListener(this);
		listView = (PullDownRefreshView) findViewById(R.id.list);
		listView.setRefreshListener(refreshListener);
		listView.setOnScrollListener(new GoodsScrollListener(this));
		findViewById(R.id.rl_btn).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);

	}

	public void loadData() {
		showLoadingText("");
		requestList();
	}

	/**
	 * Unlike loadData, this empties items and resets paging, so the list starts again from the
	 * first page.
	 */
	public void reload() {
		showLoadingText("");
		items.clear();
		listView.setVisibility(View.GONE);
		resetPaging();
		requestList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug("login", "onActivityResult...");
		if (requestCode == 1) {
			// Loads only when PrefsStore shows the user flag set; if login was cancelled the
			// screen stays as it was.
			if (PrefsStore.isUserFlagSet(mainActivity)) {
				loadData();
			} else {
				Logger.debug("login", "我沉睡吧。。。");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// While a popup is open, a click only closes it: neither the switch nor super.onClick
		// runs.
		if(!dismissPopupIfShowing()){
			switch (v.getId()) {
			case R.id.rl_btn:
				// The filter popup opens only when searchTypes has entries.
				if (searchTypes != null && searchTypes.size() > 0)
					showOrderPopup(v);
				break;
			case R.id.btn_mydialog_ok:

				if (myDialog != null && myDialog.isShowing()) {
					myDialog.dismiss();
				}
				this.startActivityForResult(new Intent(mainActivity,
						LoginActivity.class), 1);
				break;
			case R.id.back:
				finish();
				break;
			}
			
			super.onClick(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_my_goods);
	        setUpScreen();
	}

	@Override
	protected void onResume() {
		// popupAnchor is looked up again on each resume, before super.onResume.
		popupAnchor = (TextView)findViewById(R.id.tv_black);
        popupAnchor.setOnTouchListener(this);
		super.onResume();
		// finishAll is set by PayWayListActivity after an offline payment succeeds; here it makes
		// one fresh load happen and is then cleared.
		if (finishAll){
			items.clear();
			loadData();
			finishAll = false;
		}
	}
	

}
