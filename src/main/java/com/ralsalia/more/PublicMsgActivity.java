/*
 * Shows public messages in a paged, pull-to-refresh list, with a load-more footer and a title
 * popup for picking a notice channel. PublicMsgLoadTask runs on TaskExecutor and reports through
 * handler messages: 1 rebinds the list, 2 and 4 show toasts. Comparing pageCount with totalCount
 * decides the footer and whether loadBlocked stops paging. resetPaging zeroes the counters and
 * marks the next bind as a reload. The popup anchor is looked up in onResume, and the popup is
 * closed in onPause.
 */
package com.ralsalia.more;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.adapter.PopMenuAdapter;
import com.ralsalia.adapter.PubMsgAdapter;
import com.ralsalia.tools.model.ContentPage;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.NetworkUtil;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.PullDownRefreshView;
import com.ralsalia.tools.view.RefreshListener;
import com.ralsalia.tools.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PublicMsgActivity extends BaseActivity {
	public PullDownRefreshView listView;
	private LinearLayout titleLayout;
	private RelativeLayout titleBar;
	public TextView titleText;
	
	// Footer view for ListView
	public View footerView;
	private LinearLayout loadMoreLayout;
	
	ImageView progressIcon;
	TextView moreText;
	
	public int pageCount;
	/**
	 * pageCount, not these counters, drives the footer and blocking in refreshList.
	 */
	int loadedCount,totalCount;
	
	ContentPage adapter;
	
	private PubMsgAdapter msgAdapter;
	private boolean loading;
	public List<ContentPage> messages = new ArrayList<ContentPage>();
	public int refreshState = 2;
	
	/**
	 * Starts true. refreshList clears it once results are bound and sets it again when the last
	 * page is reached.
	 */
	boolean loadBlocked = true;
	
	private RefreshListener refreshListener = new PublicMsgRefreshListener(this);
	
	/**
	 * 弹出popup菜单列表
	 * 
	 * @param anchor
	 */
	private void showPopupList(View anchor) {
		popView = getLayoutInflater().inflate(R.layout.pop_list_dialog1, null);
		popListView = (ListView) popView.findViewById(R.id.pop_listview);

		// A tap while the popup is open only closes it and returns, leaving the freshly inflated
		// view unused.
		if (dismissPopupIfShowing())
			return;
		// The popup is half the screen wide, with a height that wraps its content.
		popupWindow = new PopupWindow(popView, screenWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
		Logger.log("test", "pop_listview is create");
		if (popupWindow != null) {
			// A newly built window is not yet showing, so this path takes the else branch and
			// shows it.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupAnchor.setVisibility(View.GONE);
			} else {
				// The popup drops below the anchor, shifted 50 pixels to the left.
				popupWindow.showAsDropDown(anchor, -50, 0);
				popupAnchor.setVisibility(View.VISIBLE);
			}
			PopMenuAdapter adapter = new PopMenuAdapter(noticeChannels, this,
					popupWindow, popupAnchor);
			popListView.setAdapter(adapter);
		}
	}
	
	/**
	 * Prepares a reload from the first page. The loading flag makes the next refreshList
	 * invalidate the adapter rather than notify a change.
	 */
	final void resetPaging(){
		loading = true;
		pageCount = loadedCount = totalCount = 0;
	}
	
	private void refreshList() {
		// For example, pageCount 2 of totalCount 5 keeps the footer; 5 of 5 removes it and blocks
		// further paging below.
		if(pageCount < totalCount){	
			removeFooter(listView, footerView);
			showLoadMoreFooter();
		}else if(pageCount == totalCount){
			removeFooter(listView, footerView);
		}
		loadBlocked = false;
		// The adapter is created once over the shared messages list, and later binds only notify
		// it.
		if (msgAdapter == null) {
			loading = false;
			msgAdapter = new PubMsgAdapter(this, messages);
			listView.setAdapterWithTime(msgAdapter);
		} else {
			Logger.log("magic", "scrollBy::>>" + loading);
			// After a reset the old rows are invalid, so the adapter is invalidated; an appended
			// page needs only a change notification.
			if (loading) {
				msgAdapter.notifyDataSetInvalidated();
			} else {
				msgAdapter.notifyDataSetChanged();
			}
			loading = false;
		}
		listView.refreshComplete();
		if(pageCount == totalCount){
			loadBlocked = true;
			Logger.log("magic", "Set flag so we cant't load new items");
		}
	}
	
	private void showLoadMoreFooter(){
		// With no connection the footer is left off the list.
		if (NetworkUtil.isConnected(mainActivity)) {
			addFooter(listView, footerView);
			showImageHideText(progressIcon, moreText);
		}
	}
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				refreshList();
				break;
			case 2:
				ToastUtil.showToast(mainActivity, getString(R.string.no_content), 3000);
				break;
			case 4:
				Logger.log("test", "");
				ToastUtil.showToast(mainActivity, getString(R.string.connect_time_out), 3000);
				showImageHideText(progressIcon, moreText);
				// Paging stays blocked; the footer's tap asks again.
				listView.refreshComplete();
				break;
		}
		// Every message, handled or not, ends by closing the loading indicator.
		hideLoading();
	}
	
	public void setUpScreen(){
		showLoadingText("");
		initViews();
		loadData();	
	}
	
	public void initViews() {
		footerView = layoutInflater.inflate(R.layout.load_more, null, false);
		progressIcon = (ImageView) footerView.findViewById(R.id.iv_progress);
		moreText = (TextView) footerView.findViewById(R.id.tv_more);
		loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.layout_load_more);
		
		// Taps on the footer row go to PublicMsgLoadMoreClickListener.
		loadMoreLayout.setOnClickListener(new PublicMsgLoadMoreClickListener(this));
		
		findViewById(R.id.back).setOnClickListener(this);
		titleBar = (RelativeLayout) findViewById(R.id.rl_title);
		titleBar.setOnTouchListener(this);
		titleLayout = (LinearLayout) findViewById(R.id.ll_title);
		titleLayout.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_title);
		
		listView = (PullDownRefreshView) findViewById(R.id.list);
		listView.setRefreshListener(refreshListener);
		listView.setOnScrollListener(new PublicMsgScrollListener(this));
	}
	
	public void loadData() {
		// Set here as well as in the task, so a scroll before the task starts does not ask for the page again.
		loadBlocked = true;
		TaskExecutor.execute(new PublicMsgLoadTask(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_title:
			// The title opens the channel menu only when there is at least one channel.
			if (noticeChannels != null && noticeChannels.size() > 0)
				showPopupList(v);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pubmsg);
		setUpScreen();
	}

	@Override
	protected void onPause() {
		// Any open popup is closed as the screen pauses.
		dismissPopupIfShowing();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The popup anchor view is found again on each resume, and its touches are routed to this
		// activity before the base onResume runs.
		popupAnchor = (TextView) findViewById(R.id.tv_black);
		popupAnchor.setOnTouchListener(this);
		super.onResume();
	}
}
