/*
 * Collects a feedback text and a category, then submits them. setUpScreen fetches user info
 * through SuggestLoadTask, and message 1 checks its status; SuggestSubmitTask stores its outcome
 * in submitResult and posts message 100. In both cases, status 401 with level 0 opens
 * LoginActivity for a result, and any other non-200 status shows its label. A successful submit
 * shows the label and closes the screen.
 */
package com.ralsalia.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.adapter.AddressPopupAdapter;
import com.ralsalia.tools.model.Rank;
import com.ralsalia.tools.model.UserInfo;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ToastUtil;

public class SuggestActivity extends BaseActivity{
	
	/**
	 * Zero means no category has been chosen; the commit tap refuses to submit while it is zero.
	 */
	public int userId=0;
	public Button submitButton;
	EditText contentEdit;
	Rank submitResult;
	UserInfo userResponse;
	/**
	 * 提交反馈信息
	 */
	private void submitSuggestion(){
		showLoadingText("提交中,请稍后...");
		TaskExecutor.execute(new SuggestSubmitTask(this));
	}
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Rank r = userResponse.status;
			// A null status, or status 200, leaves the screen unchanged.
			if (r != null && r.score != 200) {
				if (r.score == 401 && r.level == 0) {
					Intent intent = new Intent(mainActivity,LoginActivity.class);
					startActivityForResult(intent, 1);
				} else {
					ToastUtil.showToast(mainActivity, "" + r.label, 3000);
				}
			}
			break;
		case 2:
			ToastUtil.showToast(mainActivity, getString(R.string.no_content), 3000);
			break;
		case 4:
			Logger.log("test", "");
			ToastUtil.showToast(mainActivity, getString(R.string.connect_time_out), 3000);
			break;
		case 100:
			// A null result shows nothing, and only the loading text is closed.
			if (submitResult != null) {
				if (submitResult.score == 200) {
					ToastUtil.showToast(mainActivity, "" + submitResult.label, 3000);
					finish();
				} else if (submitResult.score == 401
						&& submitResult.level == 0) {
					Logger.log("login", submitResult.score + ","
							+ submitResult.level + "," + submitResult.label);
					Intent intent = new Intent(mainActivity,LoginActivity.class);
					startActivityForResult(intent, 1);
				} else {
					ToastUtil.showToast(mainActivity, ""+submitResult.label, 3000);
				}
			}
			
			break;
		}
		hideLoading();
	}
	
	public void showPopupList(View anchor) {
		popView = getLayoutInflater().inflate(R.layout.pop_list_dialog1, null);
		popListView = (ListView) popView.findViewById(R.id.pop_listview);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popListView.setLayoutParams(params);
		if (dismissPopupIfShowing())
			return;
		// The popup is a third of the screen wide and drops directly below the anchor.
		popupWindow = new PopupWindow(popView, screenWidth / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
		Logger.log("test", "pop_listview is create");
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupAnchor.setVisibility(View.GONE);
			} else {
				popupWindow.showAsDropDown(anchor);
				popupAnchor.setVisibility(View.VISIBLE);
			}
			// The popup lists suggestCategories, and the adapter receives the window and anchor.
			AddressPopupAdapter adapter = new AddressPopupAdapter(
					suggestCategories, this, popupWindow, popupAnchor);
			popListView.setAdapter(adapter);
		}
	}
	
	public void setUpScreen() {
		initViews();
		loadUserInfo();
	}
	
	public void initViews() {
		contentEdit = (EditText) findViewById(R.id.report_content);
		findViewById(R.id.back).setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.tab1);
		submitButton.setOnClickListener(this);
		findViewById(R.id.commit).setOnClickListener(this);
	}
	
	public void loadUserInfo() {
		showLoadingText(getString(R.string.obtain_userinfo));
		TaskExecutor.execute(new SuggestLoadTask(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tab1:
				if (suggestCategories != null && suggestCategories.length > 0) {
					showPopupList(v);
				}
				break;
			case R.id.commit:
				if(userId == 0){
					ToastUtil.showToast(mainActivity, getString(R.string.suggest_choose_category),3000);
					return;
				}else{	
					// Blank text is refused first. Then, text shorter than 10 characters after
					// trimming is refused; for example, "too short" at 9 characters.
					if (!AppUtils.isNotBlank(contentEdit.getText().toString())
							|| contentEdit.getText().toString().trim().length() == 0) {
						ToastUtil.showToast(mainActivity,
								getString(R.string.pls_input_suggest), 3000);
						return;
					}
					if (contentEdit.getText().toString().trim().length() < 10) {
						ToastUtil.showToast(
								mainActivity,
								getString(R.string.suggest_too_short),
								3000);
						return;
					}	
					submitSuggestion();
				}
				break;
		}
		// The base click handling runs after the local cases, except when a commit is refused,
		// because those paths return early.
		super.onClick(v);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		setUpScreen();
	}

	@Override
	protected void onResume() {
		// The popup anchor is found again on each resume, and its touches are routed to this
		// activity before the base onResume runs.
		popupAnchor = (TextView) findViewById(R.id.tv_black);
		popupAnchor.setOnTouchListener(this);
		super.onResume();
	}
}
