/*
 * Detail screen for one offer event, identified by the eventID intent extra. Each user action
 * shows a loading text and runs a background loader on TaskExecutor. Those loaders report back by
 * message code: 1 means the event detail is ready, 101 means the option list is ready, 8 means a
 * qualification result and 128 means a registration result. Results sit in package-visible fields
 * that handleMessage reads when its code arrives. requestCode records which action led to a login
 * prompt; onActivityResult resumes only the qualification query, after a successful login.
 */
package com.ralsalia.mobilepreferential;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsalia.BaseActivity;
import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.WebViewActivity;
import com.ralsalia.adapter.ShowListAdapter;
import com.ralsalia.tools.model.EventInfo;
import com.ralsalia.tools.model.Rank;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MPDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Read from the eventID extra. A null or empty value stops both the detail load and the option
	 * load, and shows a no-content toast instead.
	 */
	String eventId;
	EventInfo event;
	/**
	 * The option chosen in the list dialog; registerSelected reads its command.
	 */
	EventInfo selectedItem;
	private WebView infoWebView;
	private LinearLayout tabLayout;
	private TextView titleView;
	private TextView eventTypeView;
	private TextView blockingTimeView;
	private TextView qualificationView;
	private Dialog listDialog;
	private ListView listView;
	private ShowListAdapter listAdapter;
	private Button confirmButton;
	private ImageView pictureView;
	/**
	 * Raw list shared with ShowListAdapter. Once filled it acts as a cache, so loadOptions opens
	 * the dialog again without reloading.
	 */
	List optionList = new ArrayList();
	/**
	 * Set to 1 by the options button and 2 by the qualification button, then passed to
	 * LoginActivity so onActivityResult knows what to resume.
	 */
	private int requestCode;
	Rank qualificationResult;
	Rank registerResult;

	private void fillDetail(){
		AppUtils.loadHtml(infoWebView, event.content);
		titleView.setText(event.title);
		imageLoader.displayImage(event.imageUrl, pictureView);
		pictureView.setBackgroundResource(R.drawable.buyphone_pic_bg);
		// The picture takes four fifths of the screen width, with height two thirds of that; for
		// example a 1080-pixel screen gives 864 by 576, using integer division.
		int with = screenWidth * 4 / 5;
		int height = with * 2 / 3;
		LinearLayout.LayoutParams h = new LinearLayout.LayoutParams(with, height);
		h.bottomMargin = 10;
		h.topMargin = 3;
		h.gravity = Gravity.CENTER;
		pictureView.setLayoutParams(h);
		eventTypeView.setText(""+event.eventType);
		blockingTimeView.setText(event.startTime + " "
				+ getString(R.string.to_label) + " " + event.endTime);
		qualificationView.setText(""+event.qualification);
		// The tab row is shown only when the event asks for it; otherwise it takes no space.
		if(event.showTabs){
			tabLayout.setVisibility(View.VISIBLE);
		}else{
			tabLayout.setVisibility(View.GONE);
		}
	}
	
	private void loadOptions(){
		if (eventId == null || "".equals(eventId)) {
			ToastUtil.showToast(mainActivity,getString(R.string.no_content) ,3000);
		} else {
			// A non-empty list skips the network and goes straight to message 101, which opens the
			// dialog.
			if(optionList.size()>0){
				sendMessageWhat(101);
			}else{
				showLoadingText("");
				TaskExecutor.execute(new DetailListLoader(this));
			}
		}
	}
	
	private void queryQualification(){
		showLoadingText("");
		TaskExecutor.execute(new DetailInfoLoader(this));
	}
	
	private void registerSelected(){
		// The command must be non-blank and still non-empty after trimming before registration is
		// sent; otherwise a toast reports it is missing.
		if (AppUtils.isNotBlank(selectedItem.command)
				&& selectedItem.command.trim().length() > 0) {
			showLoadingText(getString(R.string.obtain_register));
			TaskExecutor.execute(new DetailExtraLoader(this));
		} else {
			ToastUtil.showToast(mainActivity,
					getString(R.string.cmd_is_null), 3000);
		}
	}
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if(event == null){
				ToastUtil.showToast(mainActivity,
						getString(R.string.no_content), 3000);
				break;
			}
			// A null result ends this case silently. Score 200 fills the views; any other score
			// shows the result's label as a toast.
			Rank detailResult =event.result;
			if(detailResult==null){
				break;
			}
			if(detailResult.score == 200){
				fillDetail();
			}else{
				ToastUtil.showToast(mainActivity,
						""+detailResult.label, 5000);
			}
			break;
		case 4:
			Logger.debug("test", "异常...");
			ToastUtil.showToast(mainActivity,
					getString(R.string.connect_time_out), 3000);
			break;
		case 101:
			// An empty list only toasts no content; any other list opens the selection dialog.
			if (optionList != null && optionList.size() == 0) {
				ToastUtil.showToast(mainActivity,
						getString(R.string.no_content), 5000);
			} else {
				showListDialog();
			}
			Logger.debug("test", "dialog size:>>>" + optionList.size());
			break;
		case 8:
			// Score 200 shows the label. 401 with level 0 asks for login and keeps requestCode.
			// 404 with level 0 shows the label. Other score and level pairs do nothing.
			if (qualificationResult.score == 200) {
				Logger.debug("login", "正常啦。参与资格查询成功。。。");
				Toast.makeText(mainActivity, "" + qualificationResult.label,
						Toast.LENGTH_LONG).show();
			} else if (qualificationResult.score == 401
					&& qualificationResult.level == 0) {
				Logger.debug("login", qualificationResult.score + ","
						+ qualificationResult.level + ","
						+ qualificationResult.label);
				startActivityForResult(new Intent(mainActivity,
						LoginActivity.class), requestCode);
			} else if (qualificationResult.score == 404
					&& qualificationResult.level == 0) {
				ToastUtil.showToast(mainActivity,
						"" + qualificationResult.label, 5000);
			}
			break;
		case 128:
			// Success and the 403 case both close the selection dialog after showing the label.
			// 401 with level 0 opens login instead and leaves the dialog open.
			if (registerResult.score == 200) {
				Logger.debug("login", "正常啦。语音业务登记优惠成功。。。");
				ToastUtil.showToast(mainActivity, "" + registerResult.label,
						5000);
				if (listDialog != null && listDialog.isShowing()) {
					listDialog.cancel();
				}
			} else if (registerResult.score == 401
					&& registerResult.level == 0) {
				Logger.debug("login", registerResult.score + ","
						+ registerResult.level + "," + registerResult.label);
				startActivityForResult(new Intent(mainActivity,
						LoginActivity.class), requestCode);
			} else if (registerResult.score == 403
					&& registerResult.level == 0) {
				ToastUtil.showToast(mainActivity,
						"" + registerResult.label, 5000);
				if (listDialog != null && listDialog.isShowing()) {
					listDialog.cancel();
				}
			}
			break;
		case 256:
			ToastUtil.showToast(mainActivity, getString(R.string.favorite_error),
					5000);
			break;
		default:
			break;
		}
		// Clears the loading text after every case, including ones that return early with break.
		hideLoading();
	}

	public void setUpScreen() {
		bindViews();
		loadEventData();
	}

	public void bindViews() {
		infoWebView = (WebView) findViewById(R.id.info);
		findViewById(R.id.btn_default).setOnClickListener(this);
		findViewById(R.id.btn_new).setOnClickListener(this);
		findViewById(R.id.btn_popular).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
		tabLayout = (LinearLayout) findViewById(R.id.ll_tabs);
		qualificationView = (TextView) findViewById(R.id.tv_qualification);
		blockingTimeView= (TextView) findViewById(R.id.tv_blocking_time);
		eventTypeView= (TextView) findViewById(R.id.tv_eventType);
		titleView = (TextView) findViewById(R.id.tv_title);
		pictureView = (ImageView) findViewById(R.id.pic);
		findViewById(R.id.back).setOnClickListener(this);
	}

	public void loadEventData() {
		// Turned off before the detail loads, so it is already off when fillDetail asks
		// imageLoader for the picture.
		imageLoader.enabled = false;
		if (getIntent() != null) {
			eventId = getIntent().getStringExtra("eventID");
			if(eventId == null || "".equals(eventId)){
				ToastUtil.showToast(mainActivity,getString(R.string.no_content) ,3000);
			}else{
				showLoadingText("");
				TaskExecutor.execute(new DetailLoader(this));
			}
		}
	}
	
	public void showListDialog() {
		try {
			// A new dialog is built on each call from the current optionList. The list area is two
			// thirds of the screen width by one third of its height, and the confirm button is
			// half the width. Any failure while building it goes to sendTimeoutMessage.
			listDialog = new Dialog(this, R.style.mydialog);
			View view = View.inflate(this, R.layout.show_list_dialog, null);
			confirmButton = (Button) view.findViewById(R.id.btn_confirm);
			confirmButton.setOnClickListener(this);
			listView = (ListView) view.findViewById(R.id.show_listview);
			LinearLayout.LayoutParams h = new LinearLayout.LayoutParams(screenWidth * 2 / 3,
					screenHeight / 3);
			listView.setLayoutParams(h);
			LinearLayout.LayoutParams b = new LinearLayout.LayoutParams(screenWidth / 2,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			b.bottomMargin = 10;
			confirmButton.setLayoutParams(b);
			listAdapter = new ShowListAdapter(mainActivity, optionList);
			listView.setAdapter(listAdapter);
			listDialog.setCanceledOnTouchOutside(true);
			listDialog.setContentView(view);
			listDialog.show();
		} catch (Exception e) {
			sendTimeoutMessage();
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_detail);
		setUpScreen();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug("login", "onActivityResult...");
		// Only a login started with requestCode 2 resumes the qualification query, and only if the
		// user flag was stored after login. A login for code 1 resumes nothing.
		if (requestCode == 2) {
			if (PrefsStore.isUserFlagSet(mainActivity)) {
				Logger.debug("login", "继续参与资格查询。。。");
				queryQualification();
			} else {
				Logger.debug("login", "我沉睡吧。。。");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Here the base class handler runs before this class's own cases.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.share:
			if(event!=null){
				String tinyUrl = event.shareUrl;
				com.ralsalia.util.AppUtils.startShare(MPDetailActivity.this,
						getString(R.string.app_name),
						event.title,
						tinyUrl, event.title
						+ " " + tinyUrl, null);
			}
			break;
		case R.id.btn_default:
			if (event == null)
				break;
			// Opens the event's recharge url in the in-app web view with a fixed title; nothing
			// happens until the event has loaded.
			Intent i = new Intent(mainActivity, WebViewActivity.class);
			i.putExtra("title", "在线充值");
			i.putExtra("url", event.rechargeUrl);
			startActivity(i);
			break;
		case R.id.btn_new:
			requestCode = 1;
			loadOptions();
			break;
		case R.id.btn_popular:
			requestCode = 2;
			queryQualification();
			break;
		case R.id.btn_mydialog_ok:
			// Closes the base class dialog and starts login with the current requestCode, so
			// onActivityResult can resume the matching action.
			if (myDialog != null && myDialog.isShowing()) {
				myDialog.dismiss();
			}
			startActivityForResult(
					new Intent(mainActivity, LoginActivity.class), requestCode);
			break;
		case R.id.btn_confirm:
			if (optionList == null || optionList.size() <= 0)
				break;
			// A selectedIndex of -1 means nothing is chosen. The size check below keeps get within
			// the list's range before registering the chosen item.
			if(listAdapter.selectedIndex==-1)
				break;
			Logger.debug("test", "position:>>>" + listAdapter.selectedIndex
					+ ",size:>>" + optionList.size());
			if (listAdapter.selectedIndex < optionList.size()) {
				selectedItem = (EventInfo) optionList
						.get(listAdapter.selectedIndex);
				if (selectedItem == null)
					break;
				registerSelected();
			}
			break;
		default:
			break;
		}
	}

}
