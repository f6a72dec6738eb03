/*
 * Shows one card section either as an HTML page or as a notice list, chosen by mode. setUpScreen
 * opens a loading indicator and starts OneCardListLoadTask when mode is 4 and OneCardLoadTask
 * otherwise. handleMessage renders message 1 into the list or the WebView and shows a toast on 2
 * or 4. Tapping the title opens a popup of oneCardEntries. Any click first closes a popup that is
 * already open.
 */
package com.ralsalia.onecardok;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.adapter.OneCardAdapter;
import com.ralsalia.adapter.OneCardPopupAdapter;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ToastUtil;

import java.util.List;

public class OneCardOKActivity extends BaseActivity implements View.OnClickListener{

	public TextView titleView;
	private WebView webView;
	private ListView listView;
	
	private OneCardAdapter adapter;
	/**
	 * Filled by OneCardListLoadTask and bound to the list view only when mode is 4.
	 */
	List items;
	
	/**
	 * Filled by OneCardLoadTask and rendered in the WebView for every mode except 4.
	 */
	String content;
	/**
	 * Mode 4 selects the list task and list rendering. Every other value selects the text task and
	 * WebView rendering.
	 */
	public int mode = 0;
	
	/**
	 * The popup layout is inflated again on every call. If a popup was already open, this call
	 * only closes it. The width is half of screenWidth.
	 */
	private void showPopup(View anchor){
		popView = getLayoutInflater().inflate(R.layout.pop_list_dialog1, null);
		popListView = (ListView) popView.findViewById(R.id.pop_listview);
		if (!dismissPopupIfShowing()) {
			// 创建一个PopupWindow
			// 参数1是PopupWindow中的布局，参数2,3：PopupWindow窗体的宽度和高度
			popupWindow = new PopupWindow(popView, screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
			Logger.log("test", "pop_listview is create");
			// A window that has just been constructed is not showing, so the show branch runs. It
			// drops the popup below the anchor, shifted 50 px to the left, and reveals
			// popupAnchor.
			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					// 使其消失
					popupWindow.dismiss();
					popupAnchor.setVisibility(View.GONE);
				} else {
					// 显示菜单列表放在anchor的哪个位置，设置相对anchor的偏移量
					popupWindow.showAsDropDown(anchor, -50, 0);
					popupAnchor.setVisibility(View.VISIBLE);
				}
				// The adapter receives the window and popupAnchor along with the entries.
				popListView.setAdapter(new OneCardPopupAdapter(oneCardEntries, this,popupWindow,popupAnchor));
			}
		}
	}
	
	private void showList(){
		webView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}
	private void showWebView(){
		listView.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);		
	}
	
	private void bindAdapter(){		
		// A new adapter is built over the current items each time message 1 arrives.
		adapter = new OneCardAdapter(mainActivity, items);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 1:
			// The branch follows mode, which also chose the task in loadData, so the data that
			// arrives matches the view that is shown.
			if(mode == 4){
				bindAdapter();
				showList();
			}else{
				AppUtils.loadHtml(webView,"<head><meta name=viewport content=target-densitydpi=device-dpi/></head>"+content);
				showWebView();
			}
			
			break;
		case 2:
			ToastUtil.showToast(mainActivity, getString(R.string.no_content), 3000);
			break;
		case 4:
			Logger.log("test", "异常...");
			ToastUtil.showToast(mainActivity, getString(R.string.connect_time_out), 3000);
			break;			
		}
		
		// Runs for every message, closing the indicator opened in setUpScreen.
		hideLoading();
		
	}

	public void setUpScreen() {
		showLoadingText("");
		findViews();
		loadData();
	}

	public void findViews() {
		popupAnchor = (TextView) findViewById(R.id.tv_black);
		popupAnchor.setOnTouchListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		webView = (WebView) findViewById(R.id.webview);
		
		findViewById(R.id.ll_title).setOnClickListener(this);		
		listView = (ListView) findViewById(R.id.list);
		
		findViewById(R.id.barcode).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);

	}

	public void loadData() {
		// The same mode test is repeated in handleMessage, so mode should not change while the
		// task runs.
		if(mode == 4){
			TaskExecutor.execute(new OneCardListLoadTask(this));
		}else{
			TaskExecutor.execute(new OneCardLoadTask(this));
		}
		
	}

	@Override
	public void onClick(View v) {
		// If a popup was open, this click only closes it. Neither the title handling nor
		// super.onClick runs for that click.
		if (!dismissPopupIfShowing()) {
			switch (v.getId()) {
			case R.id.ll_title:
				// The title opens the popup only when oneCardEntries has entries.
				if(oneCardEntries != null && oneCardEntries.size() > 0){					
					showPopup(v);
				}
				break;			
			}
			
			super.onClick(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onecardok);
		setUpScreen();
	}	

	@Override
	protected void onPause() {
		// Any open popup is closed before the base class pauses the activity.
		dismissPopupIfShowing();
		super.onPause();
	}
}
