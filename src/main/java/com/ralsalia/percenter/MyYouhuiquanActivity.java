/*
 * Lists the user's coupons page by page and opens a detail screen when a row is tapped.
 * YouhuiquanLoadTask fills response, and handleMessage turns message 1 into page counters, added
 * items and an updateList pass over the adapter and the load-more footer. downloadCoupon runs
 * YouhuiquanDetailTask, and the result is read from detailResult under message 128. Message 256
 * shows the favorite_error toast. onItemClick uses the row's type to open GroupBuyDetailActivity
 * with groupSeckillType 1 or 2, or ShopYouhuiquanDetailActivity for type 3.
 */
package com.ralsalia.percenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.adapter.CouponAdapter;
import com.ralsalia.groupbuyandseckill.GroupBuyDetailActivity;
import com.ralsalia.shopclass.ShopYouhuiquanDetailActivity;
import com.ralsalia.tools.model.Rank;
import com.ralsalia.tools.model.YouhuiquanResponse;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.NetworkUtil;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.PullDownRefreshView;
import com.ralsalia.tools.view.RefreshListener;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.ModuleNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 * 
 */
public class MyYouhuiquanActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	PullDownRefreshView listView;

	private View loadMoreView;

	ImageView progressView;

	TextView moreView;

	/**
	 * Page last reported in response.curPage; a refused load moves it back one page and a failed
	 * one moves it back only from page 2 up.
	 */
	int currentPage;

	private int recordCount, pageCount;

	boolean loadedAll = true;

	private LinearLayout loadMoreLayout;

	/**
	 * Filled before message 1 is handled; also the type of each row in the list, as onItemClick
	 * casts rows to it.
	 */
	YouhuiquanResponse response;

	private CouponAdapter adapter;

	/**
	 * Set by resetPaging; in this class the adapter-creation branch leaves it unchanged, so it is
	 * cleared only by a later updateList.
	 */
	private boolean reloading;

	private List items = new ArrayList<>();

	/**
	 * Result read by message 128 after a coupon download.
	 */
	Rank detailResult;

	/**
	 * 初始化分页参数
	 */
	final void resetPaging() {
		reloading = true;
		currentPage = 0;
		recordCount = 0;
		pageCount = 0;
	}

	final void requestList() {
		TaskExecutor.execute(new YouhuiquanLoadTask(this));
	}

	private RefreshListener refreshListener = new YouhuiquanRefreshListener(this);

	private void updateList() {

		// The footer is re-added while pages remain and items has rows; on the last page it is
		// only removed.
		if (currentPage < pageCount && response != null && items.size()>0) {
			removeFooter(listView, loadMoreView);
			showLoadingFooter();
		} else if (currentPage == pageCount) {
			removeFooter(listView, loadMoreView);
		}

		loadedAll = false;
		if (adapter == null) {
			adapter = new CouponAdapter(items, this);
			listView.setAdapterWithTime(adapter);
		} else {
			Logger.debug("magic", "scrollBy::>>" + reloading);
			if (reloading)
				adapter.notifyDataSetInvalidated();
			else
				adapter.notifyDataSetChanged();
			reloading = false;
		}
		// refreshComplete runs before the list is made visible.
		listView.refreshComplete();
		listView.setVisibility(View.VISIBLE);
		if (currentPage == pageCount) {
			loadedAll = true;
			Logger.debug("magic", "Set flag so we cant't load new items");
		}
	}

	private void showLoadingFooter() {
		if (NetworkUtil.isNetworkAvailable(mainActivity)) {
			addFooter(listView, loadMoreView);
			showImageHideText(progressView, moreView);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {

		case 1:
			// Score 200 is success, 401 with level 0 opens login, and other scores show
			// rank.label.
			Rank rank = response.result;
			if (rank != null){
				if(rank.score == 200){
					
					if(response != null){
						// The counters are strings; Integer.parseInt throws on anything that is
						// not a number.
						currentPage = Integer.parseInt(response.curPage);
						recordCount = Integer.parseInt(response.recordCount);
						pageCount = Integer.parseInt(response.pageCount);
					}
					
					if (response != null && response.list != null && response.list.size() > 0) {
						// In state 2 the page replaces the current rows instead of being added
						// after them.
						if(listView.state == 2){
							items.clear();
						}
						
						items.addAll(response.list);
						updateList();
					} 
				}else if(rank.score == 401 && rank.level == 0){
					Logger.debug("login",rank.score+","+rank.level+","+rank.label);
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
		case 256:
			ToastUtil.showToast(mainActivity,
					getString(R.string.favorite_error), 3000);
			break;
		case 128:
			// Only score 200, or score 403 with level 0, shows detailResult.label; any other score
			// shows nothing.
			if (detailResult.score == 200){
				Logger.debug("login","正常啦。下载优惠券成功。。。");
				ToastUtil.showToast(mainActivity,
						detailResult.label+"", 3000);
			}else if(detailResult.score == 403 && detailResult.level == 0){
				ToastUtil.showToast(mainActivity,
						detailResult.label+"", 3000);
			}
			break;
		}

		hideLoading();
	}
	
	/**
	 * A blank couponID starts no task and posts code 2, which shows the no-content toast.
	 */
	public void downloadCoupon(String couponID){
		String authToken = PrefsStore.getUserInfo(mainActivity).token;
			if(AppUtils.isNotBlank(couponID)){
				showLoadingText(getString(R.string.obtain_coupon));
				// The loading text shown here is hidden by handleMessage when the result message
				// arrives.
				TaskExecutor.execute(new YouhuiquanDetailTask(this, couponID));
			}else{
				sendMessageWhat(2);
			}
	}

	public void setUpScreen() {
		bindViews();
		loadData();
	}

	public void bindViews() {
		loadMoreView = layoutInflater
				.inflate(R.layout.load_more, null, false);
		progressView = (ImageView) loadMoreView
				.findViewById(R.id.iv_progress);
		moreView = (TextView) loadMoreView.findViewById(R.id.tv_more);
		loadMoreLayout = (LinearLayout) loadMoreView
				.findViewById(R.id.layout_load_more);
		listView = (PullDownRefreshView) findViewById(R.id.list);
		// Row taps go to onItemClick, which uses the row's type.
		listView.setOnItemClickListener(this);
		listView.setRefreshListener(refreshListener);
		listView.setOnScrollListener(new YouhuiquanScrollListener(this));
		findViewById(R.id.back).setOnClickListener(this);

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
		setContentView(R.layout.activity_my_youhuiquan);
		setUpScreen();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Rows are YouhuiquanResponse objects; a type other than 1, 2 or 3 opens nothing.
		YouhuiquanResponse info = (YouhuiquanResponse)parent.getItemAtPosition(position);
		if(info != null){
			Bundle b = new Bundle();
			switch (info.type) {
			case 1:
				// The type is passed as the string "1", with targetId as activityID.
				b.putString("groupSeckillType", "1");
				b.putString("activityID", info.targetId);
				ModuleNavigator.startActivity(mainActivity, GroupBuyDetailActivity.class, b);
				break;
			case 2:
				b.putString("groupSeckillType", "2");
				b.putString("activityID", info.targetId);
				ModuleNavigator.startActivity(mainActivity, GroupBuyDetailActivity.class, b);
				break;

			case 3:
				// Type 3 passes targetId as couponID to the shop coupon detail screen.
				b.putString("couponID", info.targetId);
			    ModuleNavigator.startActivity(mainActivity, ShopYouhuiquanDetailActivity.class, b);
				break;
			}
			
		}
		
	}

}
