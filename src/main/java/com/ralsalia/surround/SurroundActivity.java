/*
 * Shows a list of goods items with a collapse toggle and routes clicks to the business hall, shop,
 * WLAN and bus search screens. onCreate builds the CodeService, wires the views and, through
 * initLocation, takes the location client, shows the loading view and starts a SurroundDetailTask.
 * handleMessage turns result codes into screen updates: 1 renders shops, 2 toasts no content, and
 * 4 toasts a timeout and, when obj is "DETAIL", renders the cached list instead. The location
 * client is stopped in onPause and onDestroy, and onResume can retry the load and starts a
 * SurroundInitTask.
 */
package com.ralsalia.surround;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.WebViewActivity;
import com.ralsalia.adapter.SurroundListAdapter;
import com.ralsalia.groupbuyandseckill.GroupBuyDetailActivity;
import com.ralsalia.tools.api.CodeService;
import com.ralsalia.tools.model.GoodsItem;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.PullDownRefreshView;
import com.ralsalia.tools.view.RefreshListener;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.Location;
import com.ralsalia.util.ModuleNavigator;

import java.util.List;

public class SurroundActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	PullDownRefreshView listView;
	private SurroundListAdapter adapter;
	private View expandButton;
	private CodeService codeService;
	
	/**
	 * Built at field initialisation around this activity and attached to the list in initViews.
	 */
	private RefreshListener scrollListener = new SurroundRefreshListener(this);
	/**
	 * Only read here, in onResume: when true, an empty or null shops list there triggers a fresh
	 * load.
	 */
	boolean hasResumed;
	
	/**
	 * Raw list rendered by refreshList; it stays null until it is filled, and null or empty leaves
	 * the list view untouched.
	 */
	List shops;

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		// Code 1 renders shops; hideLoading follows so the loading view goes away even when
		// refreshList finds nothing to show.
		case 1:
			refreshList();
			hideLoading();
			break;
		case 2:
			ToastUtil.showToast(mainActivity, getString(R.string.no_content), 3000);
			hideLoading();
			break;
		case 4:
			// 网络连接失败
			ToastUtil.showToast(mainActivity, getString(R.string.connect_time_out), 3000);
			try {
				// Only an obj whose text is "DETAIL" takes the cached path; any other obj just
				// gets the toast and the hideLoading in finally.
				if (msg.obj != null && !"".equals(msg.obj) && !"".equals(msg.obj.toString()) 
						&& msg.obj.toString().equals("DETAIL")) {
					// fall back to the cached list
					shops = codeService.parseGoodsList(mainActivity, PrefsStore.getCached(1012));
					// Sends code 1 back through this handler, so the cached list is rendered by
					// the same refreshList path as a fresh one; a parse exception is printed and
					// skips this send.
					sendMessageWhat(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				hideLoading();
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
	}
	
	final void loadData() {
		TaskExecutor.execute(new SurroundDetailTask(this));
	}
	
	private void refreshList() {
		if (shops != null && shops.size() > 0) {
			// The adapter is built once around the shops list present at that moment; later calls
			// only notify it of changes.
			if (adapter == null) {
				adapter = new SurroundListAdapter(shops, mainActivity);
				listView.setAdapterWithTime(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			// Runs only when there is data, so an empty result does not end the pull-down refresh
			// here.
			listView.refreshComplete();
		}
	}

	public void setUpScreen() {
		exitToHome = true;
		initViews();
		initLocation();
	}

	public void initViews() {
		findViewById(R.id.ll_yiyeting).setOnClickListener(this);
		findViewById(R.id.ll_bussearch).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		findViewById(R.id.barcode).setOnClickListener(this);
		findViewById(R.id.ll_wlan).setOnClickListener(this);
		findViewById(R.id.ll_shop).setOnClickListener(this);
		
		expandButton = findViewById(R.id.expand);
		expandButton.setOnClickListener(this);
		
		listView = (PullDownRefreshView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setRefreshListener(scrollListener);
	}

	public void initLocation() {
		// The Application object must be a Location, or this cast throws.
		locationClient = ((Location) getApplication()).locationClient;
		// The loading view shown here is hidden by handleMessage on codes 1, 2 and 4.
		showLoadingText("");
		loadData();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.expand:
			// Each click swaps the list between VISIBLE and GONE and the arrow icon to match.
			if (listView.getVisibility() == View.VISIBLE) {
				expandButton.setBackgroundResource(R.drawable.detail_icon_down);
				listView.setVisibility(View.GONE);
			} else {
				expandButton.setBackgroundResource(R.drawable.detail_icon_up);
				listView.setVisibility(View.VISIBLE);
			}
			break;
			
		case R.id.ll_yiyeting:
			ModuleNavigator.startActivity(this, SurroundBusinessHallActivity.class, null);
			break;
			
		case R.id.ll_shop:
			ModuleNavigator.startActivity(this, SurroundShopActivity.class, null);
			break;
			
		case R.id.ll_bussearch:
			// Opens a WebViewActivity, passing the title and a fixed bus search URL as extras.
			Intent intent = new Intent(mainActivity, WebViewActivity.class);
			intent.putExtra("title", getString(R.string.more_item_txt3));
			intent.putExtra("url",	"http://wap.cityportal.example/bus/search.aspx?portaltype=1&version=2&areacode=440500");
			startActivity(intent);
			break;
			
		case R.id.ll_wlan:
			ModuleNavigator.startActivity(this, SurroundWLANActivity.class, null);
			break;
			
		default:
			break;
		}
		// Runs after the switch for every view, including search and barcode, which have no case
		// here.
		super.onClick(v);
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_surround);
		// Made before setUpScreen because the failure path in handleMessage parses the stored
		// list with it.
		codeService = new CodeService(getApplicationContext());
		setUpScreen();
	}

	@Override
	public void onDestroy() {
		Logger.debug("magic", "onDestroy....");
		// locationClient is set in initLocation, which onCreate reaches through setUpScreen.
		locationClient.stop();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GoodsItem item = (GoodsItem) parent.getItemAtPosition(position);
		if(item != null) {
			Bundle bundle = new Bundle();
			// The type is turned into a string by concatenation, so a numeric field yields its
			// decimal text.
			bundle.putString("groupSeckillType", String.valueOf("" + item.groupSeckillType));
			bundle.putString("activityID", item.activityId);
			ModuleNavigator.startActivity(mainActivity, GroupBuyDetailActivity.class, bundle);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		hideMenu();
		locationClient.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only when hasResumed is set and no shops are held; the first resume after
		// onCreate relies on initLocation's load.
		if (hasResumed && (shops == null || shops.size() == 0)) {
			showLoadingText("");
			loadData();
		}
		// Starts on every resume, the first one included.
		TaskExecutor.execute(new SurroundInitTask(this));
	}
	
}
