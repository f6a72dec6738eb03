/*
 * Takes a mobile number and sends a coupon download request for the coupon in the "couponID"
 * extra. The number is prefilled from stored user info when the user flag is set and the phone has
 * 11 characters. The download button requires a non-blank number; CouponDownloadTask then stores
 * downloadResult and posts 128 or 256 to handleMessage. A 401 reply with level 0 opens
 * LoginActivity with code 1, and onActivityResult repeats the download once the flag is set.
 */
package com.ralsalia.shopclass;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.ralsalia.BaseActivity;
import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.tools.model.Rank;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ToastUtil;

public class YouhuiquanDownloadActivity extends BaseActivity {

	

	/**
	 * 下载优惠券
	 */
	private void downloadCoupon() {
		// A null or blank couponId sends no request. Message 2 then shows the no_content toast
		// instead.
		if (AppUtils.isNotBlank(couponId)) {
			showLoadingText(getString(R.string.obtain_coupon));
			TaskExecutor.execute(new CouponDownloadTask(this));
		} else {
			sendMessageWhat(2);
		}

	}
	
	EditText mobileInput;
	
	String couponId;
	
	/**
	 * CouponDownloadTask writes this field before posting 128, and case 128 reads its score
	 * without a null check.
	 */
	Rank downloadResult;

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			Logger.debug("test", "异常...");
			ToastUtil.showToast(mainActivity,
					getString(R.string.connect_time_out), 3000);
			break;

		case 2:
			ToastUtil.showToast(mainActivity,
					getString(R.string.no_content), 3000);

			break;
		case 128:

			// A score of 200 shows label as success, 401 with level 0 needs login, and any other
			// score shows label as the error.
			if (downloadResult.score == 200) {
				ToastUtil.showToast(mainActivity,
						 downloadResult.label + "", 3000);
			}else if(downloadResult.score == 401 && downloadResult.level==0){

				Logger.debug("login", downloadResult.score + "," + downloadResult.level 
						+ "," +downloadResult.label);
				startActivityForResult(
						new Intent(mainActivity, LoginActivity.class),
						1);
			} else {
				ToastUtil.showToast(mainActivity, downloadResult.label + "", 3000);
			}
			break;

		case 256:
			ToastUtil.showToast(mainActivity,
					getString(R.string.favorite_error), 3000);
			break;
		}
		// Runs for every message, including the 2 posted for a missing couponId.
		hideLoading();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_youhuiquan_download);
		setUpScreen();
	}

	public void setUpScreen() {
		initViews();
		loadInitialData();
	}

	public void initViews() {
		mobileInput = (EditText) findViewById(R.id.et_mobile);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.btn_download).setOnClickListener(this);

	}

	public void loadInitialData() {
		if (getIntent() != null) {
			couponId = getIntent().getStringExtra("couponID");
		}
		// Prefilling needs both the user flag and an 11-character phone; otherwise the field keeps
		// its layout content.
		if(PrefsStore.isUserFlagSet(mainActivity) 
				&& PrefsStore.getUserInfo(mainActivity).phone.length()==11){
			mobileInput.setText(PrefsStore.getUserInfo(mainActivity).phone);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug("login", "onActivityResult...");
		if (requestCode == 1) {
			if (PrefsStore.isUserFlagSet(mainActivity)) {
				Logger.debug("login", "优惠券下载。。。");
				downloadCoupon();
			} else {
				Logger.debug("login", "我沉睡吧。。。");
			}

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_download:
			// A blank number shows a toast and sends nothing.
			if (!AppUtils.isNotBlank(mobileInput.getText().toString())) {
				ToastUtil.showToast(mainActivity, getString(R.string.pls_input_mobile), 3000);
			} else {
				downloadCoupon();
			}
			break;
		case R.id.btn_mydialog_ok:
			if (myDialog != null && myDialog.isShowing()) {
				myDialog.dismiss();
			}
			// Code 1 matches onActivityResult, so a login that sets the user flag retries the
			// download.
			startActivityForResult(
					new Intent(mainActivity, LoginActivity.class),
					1);
			break;
		}

	}

}
