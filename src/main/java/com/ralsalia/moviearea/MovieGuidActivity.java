/*
 * Shows a guide screen made of five collapsible HTML sections: tariff, description, dredge,
 * announcement and process. onCreate sets the layout and then runs setUpScreen, which wires the
 * views and starts GuidLoadTask behind a loading indicator. The task fills guide and posts a
 * message. handleMessage loads each section's HTML into its WebView on message 1, shows a toast on
 * 2 or 4, and always hides the loading indicator. Tapping a section's header layout reaches
 * onClick, which shows or hides that section's WebView and flips its arrow icon.
 */
package com.ralsalia.moviearea;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.tools.model.ApiItem;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ToastUtil;

public class MovieGuidActivity extends BaseActivity {
	
	/**
	 * Written by GuidLoadTask before it posts message 1, which is only posted when guide is
	 * non-null. loadWebContents reads it without its own null check.
	 */
	ApiItem guide;
	
	private ScrollView scrollView;
	private WebView tariffWebView;
	private WebView descriptionWebView;
	private WebView dredgeWebView;
	private WebView announcementWebView;
	private WebView processWebView;	
	
	private ImageView tariffIcon;
	private ImageView descriptionIcon;
	private ImageView dredgeIcon;
	private ImageView announcementIcon;
	private ImageView processIcon;
	
	private RelativeLayout tariffLayout;
	private RelativeLayout descriptionLayout;
	private RelativeLayout dredgeLayout;
	private RelativeLayout announcementLayout;
	private RelativeLayout processLayout;
	
	/**
	 * Works as a two-state toggle keyed on GONE. Because findViews starts every WebView as GONE,
	 * the first tap opens the section with the up icon, and the second tap closes it with the down
	 * icon.
	 */
	private void toggleSection(View dropDown, ImageView icon) {
		if (dropDown.getVisibility() == View.GONE) {
			dropDown.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.detail_icon_up);
		} else {
			dropDown.setVisibility(View.GONE);
			icon.setImageResource(R.drawable.detail_icon_down);
		}
	}

	/**
	 * Each section gets the same viewport meta head placed in front of its HTML before it is
	 * handed to AppUtils.loadHtml. Its only caller is message 1.
	 */
	private void loadWebContents() {
		AppUtils.loadHtml(tariffWebView,"<head><meta name=viewport content=target-densitydpi=device-dpi/></head>"+guide.tariff);
		AppUtils.loadHtml(descriptionWebView,"<head><meta name=viewport content=target-densitydpi=device-dpi/></head>"+guide.description);
		AppUtils.loadHtml(dredgeWebView,"<head><meta name=viewport content=target-densitydpi=device-dpi/></head>"+guide.dredge);
		AppUtils.loadHtml(announcementWebView,"<head><meta name=viewport content=target-densitydpi=device-dpi/></head>"+guide.announcement);
		AppUtils.loadHtml(processWebView,"<head><meta name=viewport content=target-densitydpi=device-dpi/></head>"+guide.process);
	}

	@Override
	protected void handleMessage(Message msg) {
		
		// Messages 1, 2 and 4 are handled here. Any other what falls through to hideLoading
		// without doing anything else.
		switch (msg.what) {
		
		case 1:
			loadWebContents();
			break;
		case 2:
			ToastUtil.showToast(mainActivity, getString(R.string.no_content), 3000);
			break;
		case 4:
			Logger.log("test", "异常...");
			ToastUtil.showToast(mainActivity, getString(R.string.connect_time_out), 3000);
			break;	
		}		
		// This runs after every message, so the indicator shown in loadData is closed whether the
		// load succeeded, found nothing, or timed out.
		hideLoading();
	}

	/**
	 * findViews must run before loadData, because message 1 loads HTML into the WebViews it looks
	 * up.
	 */
	public void setUpScreen() {
		findViews();
		loadData();
	}

	public void findViews() {
		
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		
		processLayout = (RelativeLayout) findViewById(R.id.rl_process);
		announcementLayout = (RelativeLayout) findViewById(R.id.rl_announcement);
		dredgeLayout = (RelativeLayout) findViewById(R.id.rl_dredge);
		descriptionLayout = (RelativeLayout) findViewById(R.id.rl_description);
		tariffLayout = (RelativeLayout) findViewById(R.id.rl_tariff);
		
		// All five header layouts route to this activity's onClick, which matches them by id.
		tariffLayout.setOnClickListener(this);
		processLayout.setOnClickListener(this);
		announcementLayout.setOnClickListener(this);
		dredgeLayout.setOnClickListener(this);
		descriptionLayout.setOnClickListener(this);
		
		tariffWebView = (WebView) findViewById(R.id.wv_tariff);
		descriptionWebView = (WebView) findViewById(R.id.wv_description);
		dredgeWebView = (WebView) findViewById(R.id.wv_dredge);
		announcementWebView = (WebView) findViewById(R.id.wv_announcement);
		processWebView = (WebView) findViewById(R.id.wv_process);
		
		// All sections start collapsed, which matches the GONE test in toggleSection.
		tariffWebView.setVisibility(View.GONE);
		descriptionWebView.setVisibility(View.GONE);
		dredgeWebView.setVisibility(View.GONE);
		announcementWebView.setVisibility(View.GONE);
		processWebView.setVisibility(View.GONE);
		
		// The back view is not matched in this class's onClick switch, so it is handled only by
		// super.onClick.
		findViewById(R.id.back).setOnClickListener(this);
		
		tariffIcon = (ImageView) findViewById(R.id.iv_tariff);
		descriptionIcon = (ImageView) findViewById(R.id.iv_description);
		dredgeIcon = (ImageView) findViewById(R.id.iv_dredge);
		announcementIcon = (ImageView) findViewById(R.id.iv_announcement);
		processIcon = (ImageView) findViewById(R.id.iv_process);
	}

	public void loadData() {
		// The loading indicator opens here and is closed by hideLoading in handleMessage once the
		// task posts its result.
		showLoadingText("");
		TaskExecutor.execute(new GuidLoadTask(this));
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first for every click. The switch below then toggles the matching
		// section.
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.rl_tariff:
			toggleSection(tariffWebView,tariffIcon);
			break;
		case R.id.rl_description:
			toggleSection(descriptionWebView,descriptionIcon);
			break;
		case R.id.rl_dredge:
			toggleSection(dredgeWebView,dredgeIcon);
			break;
		case R.id.rl_announcement:
			toggleSection(announcementWebView,announcementIcon);
			break;
		case R.id.rl_process:
			toggleSection(processWebView,processIcon);
			break;		
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setUpScreen, since findViewById searches this content
		// view.
		setContentView(R.layout.activity_movie_guid);
		setUpScreen();
	}

}
