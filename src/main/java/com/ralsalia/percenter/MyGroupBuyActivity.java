/*
 * Lists the user's group buys page by page, in a list that can be pulled down to refresh.
 * requestList runs GroupBuyLoadTask, and handleMessage reads the response it leaves in response.
 * On success it parses curPage, recordCount and pageCount, adds response.list to items and calls
 * updateList, which handles the adapter and the load-more footer. The refresh and scroll listeners
 * get this activity and share its paging fields. A successful empty page posts no message here,
 * and the list's visibility is never changed.
 */
package com.ralsalia.percenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.adapter.GroupBuyAdapter2;
import com.ralsalia.tools.model.GroupBuyItem;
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

/**
 * 团购
 * 
 */
public class MyGroupBuyActivity extends BaseActivity{
	
	ImageView progressView;
	private View loadMoreView;
	/**
	 * handleMessage compares this view's state with 2 to decide whether a page replaces items or
	 * is added after them.
	 */
	PullDownRefreshView listView;
	private GroupBuyAdapter2 adapter;
	/**
	 * Filled before message 1 is handled; handleMessage reads result, the page strings and list
	 * from it.
	 */
	GroupBuyItem response;
	/**
	 * Set by resetPaging so the next updateList invalidates the adapter, then cleared.
	 */
	private boolean reloading;
	public int currentPage;
	private int recordCount, pageCount;
	/**
	 * Shared with GroupBuyAdapter2, so pages added here appear after a notify call.
	 */
	private List items = new ArrayList<>();
	boolean loadedAll = true;
	TextView moreView;
	/**
	 * 初始化分页参数
	 */
	final void resetPaging()  {
		reloading = true;
		currentPage = 0;
		recordCount = 0;
		pageCount = 0;
	}

	/**
	 * 发起请求
	 * 
	 */
	final void requestList()  {
		TaskExecutor.execute(new GroupBuyLoadTask(this));
	}
	
	private RefreshListener refreshListener = new GroupBuyRefreshListener(this);
	
	/**
	 * 更新列表数据
	 */
	private void updateList() {

		// The footer is re-added whenever more pages remain and items is not empty, even if the
		// latest page had no rows.
		if (currentPage < pageCount && response != null && items.size()>0 ) {
			removeFooter(listView, loadMoreView);
			showLoadingFooter();
		} else if (currentPage == pageCount ) {
			removeFooter(listView, loadMoreView);
		}
		loadedAll = false;
		// The first call creates the adapter over items and resets reloading.
		if (adapter == null) {
			reloading = false;
			adapter = new GroupBuyAdapter2(items, this);
			listView.setAdapterWithTime(adapter);
		} else {
			Logger.debug("magic", "scrollBy::>>" + reloading);
			if (reloading)
				adapter.notifyDataSetInvalidated();
			else
				adapter.notifyDataSetChanged();
			reloading = false;
		}
		listView.refreshComplete();
		// loadedAll is true only once the last page has been reached, for example page 3 of 3.
		if (currentPage == pageCount ) {
			loadedAll = true;
			Logger.debug("magic", "Set flag so we cant't load new items");
		}
	}
	
	/**
	 * 显示加载效果
	 */
	private void showLoadingFooter() {
		// Without a network the footer is not added, so no spinner shows.
		if (NetworkUtil.isNetworkAvailable(mainActivity)) {
			addFooter(listView, loadMoreView);
			showImageHideText(progressView, moreView);
		}
	}
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {

		case 1:
			Rank rank = response.result;
			if (rank != null){
				// Score 200 means success, 401 with level 0 sends the user to login, and other
				// scores show rank.label.
				if(rank.score == 200){
					
					if(response != null){
						// Counters arrive as strings; a non-number makes Integer.parseInt throw.
						currentPage = Integer.parseInt(response.curPage);
						recordCount = Integer.parseInt(response.recordCount);
						pageCount = Integer.parseInt(response.pageCount);
						Logger.debug("login", " curPage:>>" + currentPage
								+ ", recordCount:>>" + recordCount + ", pageCount::>>"
								+ pageCount);
					}
					
					if (response != null && response.list != null && response.list.size() > 0) {
						// In state 2 the new page replaces the rows instead of being added after
						// them.
						if(listView.state == 2){
							items.clear();
						}
						
						items.addAll(response.list);
						updateList();
					} 
				}else if(rank.score == 401 && rank.level == 0){
					Logger.debug("login",rank.score+","+rank.level+","+rank.label);
					// Request code 1 matches the check in onActivityResult.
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
			// The page is stepped back only from 2 or higher.
			if (currentPage > 1)
				currentPage--;
			break;
		}

		// The loading indicator is hidden after any message code.
		hideLoading();
	}
	
	public void setUpScreen() {
		bindViews();
		loadData();
	}
	
	public void bindViews(){
		findViewById(R.id.back).setOnClickListener(this);
		loadMoreView = layoutInflater
				.inflate(R.layout.load_more, null, false);
		progressView = (ImageView) loadMoreView
				.findViewById(R.id.iv_progress);
		moreView = (TextView) loadMoreView.findViewById(R.id.tv_more);
		listView = (PullDownRefreshView)findViewById(R.id.list);
		listView.setRefreshListener(refreshListener);
		// The scroll listener gets this activity so it can read currentPage, pageCount and
		// loadedAll.
		listView.setOnScrollListener(new GroupBuyScrollListener(this));
	}
	
	public void loadData() {
		showLoadingText("");
		requestList();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Logger.debug("login", "onActivityResult...");
		if (requestCode == 1) {
			if (PrefsStore.isUserFlagSet(mainActivity)) {
				loadData();
			} else {
				Logger.debug("login", "我沉睡吧。。。");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first, so the base class handles back and shared buttons before the
		// login dialog case.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_mydialog_ok:

			if (myDialog != null && myDialog.isShowing()) {
				myDialog.dismiss();
			}
			this.startActivityForResult(new Intent(mainActivity,
					LoginActivity.class), 1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_my_groupbuy);
		// Turns off the inherited imageLoader before any rows are built.
		imageLoader.enabled = false;
		setUpScreen();
	}
	
	@Override
	protected void onResume() {
		// items is not cleared here, so the new page is added after the current rows unless the
		// list view's state is 2.
		if (finishAll){
			loadData();
			finishAll = false;
		}
		super.onResume();
	}

}
