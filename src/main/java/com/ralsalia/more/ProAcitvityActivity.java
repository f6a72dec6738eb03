/*
 * Shows a paged, pull-to-refresh list of products. Loads run on TaskExecutor through
 * ProActivityLoadMoreTask, and results come back as handler messages: 1 rebinds the list, 2 shows
 * a no-content toast and 4 a timeout toast. Comparing loadedCount with totalCount decides whether
 * the load-more footer is shown and whether loadBlocked stops further paging. Tapping a row opens
 * the detail screen with that product's id.
 */
package com.ralsalia.more;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.adapter.ProductAdapter;
import com.ralsalia.tools.model.Product;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.NetworkUtil;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.PullDownRefreshView;
import com.ralsalia.tools.view.RefreshListener;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.ModuleNavigator;

import java.util.ArrayList;
import java.util.List;

public class ProAcitvityActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	private LinearLayout loadMoreLayout;
	ImageView progressIcon;
	TextView moreText;
	
	/**
	 * These are the paging counters compared in refreshList. If loadedCount is above totalCount,
	 * neither footer branch runs and loadBlocked is left false.
	 */
	int pageIndex,loadedCount,totalCount;
	PullDownRefreshView listView;
	private View footerView;
	
	private ProductAdapter adapter;
	private boolean refreshing;
	
	List<Product> items = new ArrayList<Product>();
	Product currentItem;
	
	/**
	 * Starts true, so paging stays off until refreshList binds the first result.
	 */
	boolean loadBlocked = true;
	
	private RefreshListener refreshListener = new ProActivityRefreshListener(this);
	
	/**
	 * Prepares a reload from the first page. Setting refreshing makes the next refreshList
	 * invalidate the adapter instead of only notifying a change.
	 */
	final void resetPaging(){
		refreshing = true;
		loadedCount = pageIndex = totalCount = 0;
	}
	
	/**
	 * 刷新显示界面列表
	 */
	private void refreshList() {
		// For example, with 20 of 35 loaded the footer is re-added with its spinner. At 35 of 35
		// it is removed, and loading is blocked further down.
		if(loadedCount < totalCount){	
			removeFooter(listView, footerView);
			showLoadMoreFooter();
		}else if(loadedCount == totalCount){
			removeFooter(listView, footerView);
		}
		loadBlocked = false;
		// The adapter is built once over the shared items list, so later loads only need to notify
		// it.
		if (adapter == null) {
			refreshing = false;
			adapter = new ProductAdapter(items,  mainActivity);
			listView.setAdapterWithTime(adapter);
		} else {
			Logger.log("magic", "scrollBy::>>" + refreshing);
			// After a reset the old rows are stale, so the data set is invalidated; appending a
			// page needs only a change notification.
			if (refreshing) {
				adapter.notifyDataSetInvalidated();
			} else {
				adapter.notifyDataSetChanged();
			}
			refreshing = false;
		}
		listView.refreshComplete();
		if(loadedCount == totalCount){
			loadBlocked = true;
			Logger.log("magic", "Set flag so we cant't load new items");
		}
	}
	
	/**
	 * 显示加载更多界面
	 */
	private void showLoadMoreFooter(){
		// Without a connection the footer is not added, so no load-more row appears.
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
				// Hands back the page the load task advanced to, so the next load asks for it again.
				if (loadedCount > 0) {
					loadedCount--;
				}
				loadBlocked = false;
				listView.refreshComplete();
				break;
		}
		// Every message reaches this call, including codes with no case, so the loading indicator
		// is closed each time.
		hideLoading();
	}
	
	public void setUpScreen(){
		// The loading text appears before the first load is queued; handleMessage closes it.
		showLoadingText("");
		initViews();
		loadData();	
	}
	
	public void initViews() {
		footerView = layoutInflater.inflate(R.layout.load_more, null, false);
		progressIcon = (ImageView) footerView.findViewById(R.id.iv_progress);
		moreText = (TextView) footerView.findViewById(R.id.tv_more);
		loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.layout_load_more);
		
		findViewById(R.id.barcode).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		
		listView = (PullDownRefreshView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setRefreshListener(refreshListener);
		listView.setOnScrollListener(new ProActivityScrollListener(this));
	}
	
	public void loadData() {
		TaskExecutor.execute(new ProActivityLoadMoreTask(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_proactivity);
		setUpScreen();
		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Product item = (Product) parent.getItemAtPosition(position);
		// A null item at the tapped position leaves the tap ignored.
		if(item != null){
			Bundle bundle = new Bundle();
			bundle.putString("activityID", item.id);
			ModuleNavigator.startActivity(this, ProAcitvityDetailActivity.class,bundle);
		}
	}

}
