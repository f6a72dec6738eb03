/*
 * Personal-center screen. On creation it binds its rows and starts a background user-info load,
 * whose outcome arrives in handleMessage. That handler shows the name and avatar, opens login, or
 * shows a toast. Row clicks open the group-buy, coupon, goods, favorites, cart and address
 * screens, and the address screen also requires the stored login flag.
 */
package com.ralsalia.percenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.tools.model.Rank;
import com.ralsalia.tools.model.UserInfo;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.ModuleNavigator;

public class PerCenterActivity extends BaseActivity {
	private TextView nameView;
	private ImageView avatarView;
	/**
	 * Written by PerCenterLoadTask on the worker thread and read in handleMessage case 1, which
	 * that task posts only after checking the value is non-null.
	 */
	UserInfo userInfo;//用户信息
	
	public void setUpScreen() {
		bindViews();
		loadUserInfo();
	}
	
	/**
	 * Called only after a 200 status in case 1, so userInfo is set there. Appending "" makes a
	 * null name show as the text null.
	 */
	private void showUserInfo() {
		nameView.setText(userInfo.name + "");
		imageLoader.displayImage(userInfo.avatarUrl, avatarView);
	}
	
	public void bindViews() {
		avatarView = (ImageView) findViewById(R.id.iv_pic);
		nameView = (TextView) findViewById(R.id.tv_name);
		// All seven rows and back route to onClick, but rl_7 and back match no case there and get
		// only what super.onClick does.
		findViewById(R.id.rl_1).setOnClickListener(this);
		findViewById(R.id.rl_2).setOnClickListener(this);
		findViewById(R.id.rl_3).setOnClickListener(this);
		findViewById(R.id.rl_4).setOnClickListener(this);
		findViewById(R.id.rl_5).setOnClickListener(this);
		findViewById(R.id.rl_6).setOnClickListener(this);
		findViewById(R.id.rl_7).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.rl_1:// 我的团购
				ModuleNavigator.startActivity(this,MyGroupBuyActivity.class, null);
				break;
			case R.id.rl_2:// 优惠券
				ModuleNavigator.startActivity(this,MyYouhuiquanActivity.class, null);
				break;
			case R.id.rl_3:// 已购商品
				ModuleNavigator.startActivity(this,MyGoodsActivity.class, null);
				break;
			case R.id.rl_4:// 我的收藏
				ModuleNavigator.startActivity(this,MyFavoriteActivity.class, null);
				break;
			case R.id.rl_5:// 购物车
				ModuleNavigator.startActivity(this,ShopCartActivity.class, null);
				break;
			case R.id.rl_6:// 常用地址
				// Without the stored user flag the login screen opens in place of the address
				// list, started plainly rather than for a result.
				if (!PrefsStore.isUserFlagSet(mainActivity)) {
					Intent intent = new Intent(mainActivity,LoginActivity.class);
					startActivity(intent);
				} else {
					ModuleNavigator.startActivity(this, MyAddrsActivity.class, null);
				}
				break;
			// The dialog is dismissed only if it exists and is showing. Login then opens with
			// request code 1.
			case R.id.btn_mydialog_ok:// 确认
				if (myDialog != null && myDialog.isShowing()) {
					myDialog.dismiss();
				}
				Intent intent = new Intent(mainActivity, LoginActivity.class);
				startActivityForResult(intent, 1);
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_percenter);
		setUpScreen();
	}
	
	@Override
	protected void handleMessage(Message msg) {
		// Code 4 shows the time-out toast, 2 the no-content toast, and 1 checks the returned
		// status. Any other code only reaches hideLoading below.
		switch (msg.what) {
			case 4:
				Logger.log("test", "异常...");
				ToastUtil.showToast(mainActivity, getString(R.string.connect_time_out), 3000);
				break;
			case 2:
				ToastUtil.showToast(mainActivity, getString(R.string.no_content), 3000);
				break;
			case 1:
				// A null status skips all three branches, so the screen only drops its loading
				// view.
				Rank rank = userInfo.status;
				if (rank != null) {
					if (rank.score == 200) {
						showUserInfo();
					} else if (rank.score == 401 && rank.level == 0) {// 用户未登录...
						Logger.log("login", rank.score + "," + rank.level
								+ "," + rank.label);
						Intent intent = new Intent(mainActivity,
								LoginActivity.class);
						startActivityForResult(intent, 1);
					} else {
						ToastUtil.showToast(mainActivity, rank.label + "", 3000);
					}
				}
				break;
		}
		// Runs after every code, so the loading text from loadUserInfo is always cleared when the
		// task reports back.
		hideLoading();
	}
	
	/**
	 * The loading text is shown before the task starts so that it is already up when the reply
	 * message reaches handleMessage.
	 */
	public void loadUserInfo() {
		imageLoader.enabled = false;
		showLoadingText(getString(R.string.obtain_userinfo));
		TaskExecutor.execute(new PerCenterLoadTask(this));
	}
	/**
	 * Left empty, so returning from login with request code 1 does not reload the user info.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
