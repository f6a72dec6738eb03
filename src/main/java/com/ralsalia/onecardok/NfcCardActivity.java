/*
 * Shows a single HTML page of text fetched by NfcCardLoadTask. setUpScreen opens a loading
 * indicator, wires the title bar views and starts the task. The task stores the text in content
 * and posts a message. handleMessage loads that text into the WebView on message 1, shows a toast
 * on 2 or 4, and then hides the loading indicator.
 */
package com.ralsalia.onecardok;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ToastUtil;

public class NfcCardActivity extends BaseActivity implements View.OnClickListener{

	public TextView titleView;
	private WebView webView;
	
	public int mode = 0;
	
	/**
	 * Written by NfcCardLoadTask, and read only on message 1 once the task has found it to be
	 * non-blank.
	 */
	String content;
	
	@Override
	protected void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 1:
			// The viewport meta head is placed in front of the fetched text before loading.
			AppUtils.loadHtml(webView,"<head><meta name=viewport content=target-densitydpi=device-dpi/></head>"+content);
			break;
		case 2:
			ToastUtil.showToast(mainActivity, getString(R.string.no_content), 3000);
			break;
		case 4:
			Logger.log("test", "异常...");
			ToastUtil.showToast(mainActivity, getString(R.string.connect_time_out), 3000);
			break;			
		}
		
		// Runs for every message, so the indicator opened in setUpScreen is always closed once the
		// task reports.
		hideLoading();
		
	}

	public void setUpScreen() {
		// The loading indicator opens before the views are found and the task is started.
		showLoadingText("");
		findViews();
		loadData();
	}

	public void findViews() {
		// popupAnchor is an inherited field. This activity registers itself as its touch listener.
		popupAnchor = (TextView) findViewById(R.id.tv_black);
		popupAnchor.setOnTouchListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		webView = (WebView) findViewById(R.id.webview);
		
		findViewById(R.id.ll_title).setOnClickListener(this);		
		// These title bar views all route their clicks to onClick, which hands every click to the
		// base class.
		findViewById(R.id.barcode).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);

	}

	public void loadData() {
		TaskExecutor.execute(new NfcCardLoadTask(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nfccard);
		setUpScreen();
	}	

	@Override
	protected void onPause() {
		// Any open popup is closed before the base class pauses the activity.
		dismissPopupIfShowing();
		super.onPause();
	}
}
