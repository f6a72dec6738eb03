/*
 * Shows one coupon's details and lets the user favorite it, share it, text it, or open
 * YouhuiquanDownloadActivity for it. The coupon ID comes from the "couponID" extra. A load task
 * and the favorite task CouponDetailLoader each run through TaskExecutor, and their results arrive
 * in handleMessage, which ends with hideLoading. A 401 favorite reply with level 0 opens
 * LoginActivity with code 1, and onActivityResult repeats the favorite once the user flag is set.
 */
package com.ralsalia.shopclass;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.tools.model.GoodsItem;
import com.ralsalia.tools.model.Rank;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.ModuleNavigator;

public class ShopYouhuiquanDetailActivity extends BaseActivity{
	
	
	/**
	 * 收藏
	 */
	private void addToFavorite(){
		// couponId is null when the extra is missing. A null or blank ID makes the favorite tap do
		// nothing.
		if(AppUtils.isNotBlank(couponId)){			
			showLoadingText(getString(R.string.obtain_favorite));
			TaskExecutor.execute(new CouponDetailLoader(this));
		}
	}
	
	GoodsItem coupon;
	
	String couponId;
	
	/**
	 * CouponDetailLoader sets this field before it posts 128, and case 128 reads its score
	 * directly.
	 */
	Rank couponResult;
	
	private ImageView picView;
	
	private ImageView favoriteView;

	private TextView titleView,downloadStartView,downloadEndView,
	validateStartView,validateEndView;
	private TextView descView;
	private Spanned htmlText;
	private TextView detailView;
	
	private void showCouponInfo(){
		imageLoader.displayImage(coupon.couponImageUrl, picView);
		picView.setBackgroundResource(R.drawable.buyphone_pic_bg);

		// The picture is four fifths of the screen width at 3:2. For example, a width of 720 gives
		// 576 by 384.
		int w = screenWidth * 4 / 5, h = w * 2 / 3;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				w, h);
		layoutParams.topMargin = 10;
		layoutParams.gravity = Gravity.CENTER;
		picView.setLayoutParams(layoutParams);
		titleView.setText("" + coupon.couponTitle);
		htmlText = Html.fromHtml("" + coupon.couponDescHtml);
		descView.setText(htmlText);
		htmlText = Html.fromHtml("" + coupon.couponDetailHtml);
		detailView.setText(htmlText);
		// The four time fields are shown in their string form, so a null field appears as "null".
		downloadStartView.setText(""+coupon.downloadStartTime);
		downloadEndView.setText(""+coupon.downloadEndTime);
		validateStartView.setText(""+coupon.validateStartTime);
		validateEndView.setText(""+coupon.validateEndTime);
		
	}
	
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
		case 1:
			// Case 1 needs coupon to be set. A null rank leaves the details unshown with no toast.
			// A score other than 200 shows rank.label for 5000 ms instead of the details.
			if(coupon.rank!=null){
				if(coupon.rank.score==200){
					showCouponInfo();
				}else{
					ToastUtil.showToast(mainActivity, coupon.rank.label+"", 5000);
				}
			}
			
			break;

		case 128:

			// A score of 200 is success, 401 with level 0 needs login, and any other score shows
			// label as the error.
			if (couponResult.score == 200) {
				Logger.debug("login", "正常啦。收藏成功。。。");
				ToastUtil.showToast(mainActivity,
						couponResult.label + "", 3000);
			}else if(couponResult.score == 401 && couponResult.level==0){

				Logger.debug("login", couponResult.score + "," + couponResult.level 
						+ "," +couponResult.label);
				// Code 1 is the only request code that onActivityResult checks here.
				startActivityForResult(
						new Intent(mainActivity, LoginActivity.class),
						1);
			} else {
				ToastUtil.showToast(mainActivity, couponResult.label + "", 3000);
			}
			break;

		case 256:
			ToastUtil.showToast(mainActivity,
					getString(R.string.favorite_error), 3000);
			break;
		}
		hideLoading();
	}
	
	public void setUpScreen(){
		initViews();
		loadCouponData();
	}
	
	public void initViews(){
		findViewById(R.id.tv_share).setOnClickListener(this);
		findViewById(R.id.tv_message).setOnClickListener(this);
		detailView = (TextView) findViewById(R.id.tv_coupondetails);
		descView = (TextView) findViewById(R.id.tv_coupondesc);
		downloadStartView = (TextView) findViewById(R.id.tv_download_start_time);
		downloadEndView = (TextView) findViewById(R.id.tv_download_end_time);
		validateStartView = (TextView) findViewById(R.id.tv_validate_start_time);
		validateEndView = (TextView) findViewById(R.id.tv_validate_end_time);
		titleView = (TextView) findViewById(R.id.tv_title);
		
		picView = (ImageView) findViewById(R.id.pic);
		favoriteView = (ImageView) findViewById(R.id.iv_favorite);
		favoriteView.setOnClickListener(this);
		findViewById(R.id.btn_download).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}
	
	public void loadCouponData(){
		imageLoader.enabled = false;
		if(getIntent() != null){
			// couponId is not checked here, so the load task starts even when couponID is missing.
			couponId = getIntent().getStringExtra("couponID");
			Logger.debug("test", "couponID:>>"+couponId);
			showLoadingText("");
			TaskExecutor.execute(new YouhuiquanDetailLoadTask(this));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug("login", "onActivityResult...");
		if (requestCode == 1) {
			if (PrefsStore.isUserFlagSet(mainActivity)) {
				Logger.debug("login", "继续收藏。。。");
				addToFavorite();
			} else {
				Logger.debug("login", "我沉睡吧。。。");
			}

		}
	}
	
	@Override
	public void onClick(View v) {
		// BaseActivity's onClick runs first for every view, before the cases below.
		super.onClick(v);
		Bundle bundle;
		switch (v.getId()) {
		case R.id.iv_favorite:
			addToFavorite();
			break;
		case R.id.tv_share:
			if(coupon!=null){
				com.ralsalia.util.AppUtils.startShare(this, getString(R.string.app_name),
						coupon.couponTitle, coupon.link, (coupon.couponTitle+","+
								coupon.link), null);
			}
			break;
		case R.id.tv_message:
			if(coupon!=null){
				com.ralsalia.tools.util.AppUtils.sendSms(mainActivity, coupon.couponTitle + "," +
						coupon.link);
			}
		 break;
		 
		case R.id.btn_download:
			bundle = new Bundle();
			// The ID is passed on under the same "couponID" key that
			// YouhuiquanDownloadActivity.loadInitialData reads.
			bundle.putString("couponID", couponId);
			ModuleNavigator.startActivity(this,
					YouhuiquanDownloadActivity.class, bundle);
			break;
		case R.id.btn_mydialog_ok:
			if (myDialog != null && myDialog.isShowing()) {
				myDialog.dismiss();
			}
			// Uses code 1 as the 401 path does, so a successful login retries the favorite.
			startActivityForResult(
					new Intent(mainActivity, LoginActivity.class),
					1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_youhuiquandetail);
		// setUpScreen must follow setContentView, because initViews looks up views in that layout.
		setUpScreen();
	}
	

}
