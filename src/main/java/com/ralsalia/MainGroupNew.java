/*
 * Hosts the app's tab shell: five tab buttons swap the decor view of an embedded child activity
 * into one container, while a hidden overlay menu offers login or logout, settings and exit.
 * onCreate reads the saved settings and then calls initialize. initialize builds the views, shows
 * the starting tab, creates the API client and uses those settings to decide whether to start
 * RefreshIntervalService. Back and Menu keys are intercepted in dispatchKeyEvent. Clicks from the
 * tabs, the menu and the exit dialog all route through one onClick.
 */
package com.ralsalia;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsalia.groupbuyandseckill.GroupBuyActivity;
import com.ralsalia.menu.SettingActivity;
import com.ralsalia.mobilepreferential.MobilePreferentialActivity;
import com.ralsalia.surround.SurroundShopActivity;
import com.ralsalia.tools.api.CodeService;
import com.ralsalia.tools.api.RemoteApi;
import com.ralsalia.tools.model.Rank;
import com.ralsalia.tools.model.Settings;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.MessageDialog;
import com.ralsalia.util.AppUtils;
import com.ralsalia.util.ModuleNavigator;
import com.ralsalia.util.MsgManager;

import java.lang.reflect.Field;

public class MainGroupNew extends ActivityGroup implements View.OnClickListener {

	/**
	 * Runs the embedded tab activities. switchTab starts each one under a fixed string id.
	 */
	private LocalActivityManager activityManager;

	private Context context;
	MessageDialog loadingView = null;
	private Dialog exitDialog;
	public View menuView;
	private Settings userState;
	private LinearLayout container;
	private Button homeButton;
	private Button groupBuyButton;
	private Button mobileButton;
	private Button surroundButton;
	private Button moreButton;
	public Button loginButton;
	Rank logoutResult;
	RemoteApi clientApi;

	Handler handler = new MainHandler(this);

	final void logout() {
		TaskExecutor.execute(new LoadDataTask(this));
	}

	/**
	 * Reads the tab button id from the "currentTab" extra. A result of -1 means no extra was
	 * given. initViews turns -1 into the home tab, and dispatchKeyEvent uses it to send Back to
	 * the home screen instead of finishing.
	 */
	private int getCurrentTab() {
		Intent intent = getIntent();
		return intent != null ? intent.getIntExtra("currentTab", -1) : -1;
	}

	public void initialize() {
		activityManager = this.getLocalActivityManager();
		initViews();
		initUserState();
	}

	/**
	 * Callers pass one of the five tab button ids. The method clears the container and gives the
	 * chosen button its _dw background and the other four their _up backgrounds. It then starts
	 * that tab's child activity under its fixed id and adds the activity window's decor view. An
	 * open overlay menu is hidden at the end, so changing tabs always closes it.
	 */
	public void switchTab(int tabId) {
		Logger.log("[TCT]", "switch to activity: " + tabId);
		container.removeAllViews();
		View v = null;
		switch (tabId) {
		case R.id.main_btn_home:
			homeButton.setBackgroundResource(R.drawable.main_btn_home_dw);
			groupBuyButton.setBackgroundResource(R.drawable.main_btn_groupbuy_up);
			mobileButton.setBackgroundResource(R.drawable.main_btn_mobile_up);
			surroundButton.setBackgroundResource(R.drawable.main_btn_surround_up);
			moreButton.setBackgroundResource(R.drawable.main_btn_more_up);

			v = activityManager.startActivity("HomeActivity", new Intent(
					context, HomeActivity.class)).getDecorView();
			break;
		case R.id.main_btn_groupbuy:
			homeButton.setBackgroundResource(R.drawable.main_btn_home_up);
			groupBuyButton.setBackgroundResource(R.drawable.main_btn_groupbuy_dw);
			mobileButton.setBackgroundResource(R.drawable.main_btn_mobile_up);
			surroundButton.setBackgroundResource(R.drawable.main_btn_surround_up);
			moreButton.setBackgroundResource(R.drawable.main_btn_more_up);

			v = activityManager.startActivity("GroupBuyActivity", new Intent(
					context, GroupBuyActivity.class)).getDecorView();

			break;
		case R.id.main_btn_mobile:
			homeButton.setBackgroundResource(R.drawable.main_btn_home_up);
			groupBuyButton.setBackgroundResource(R.drawable.main_btn_groupbuy_up);
			mobileButton.setBackgroundResource(R.drawable.main_btn_mobile_dw);
			surroundButton.setBackgroundResource(R.drawable.main_btn_surround_up);
			moreButton.setBackgroundResource(R.drawable.main_btn_more_up);

			v = activityManager.startActivity("MobilePreferentialActivity",
					new Intent(context, MobilePreferentialActivity.class))
					.getDecorView();

			break;
		case R.id.main_btn_surround:
			homeButton.setBackgroundResource(R.drawable.main_btn_home_up);
			groupBuyButton.setBackgroundResource(R.drawable.main_btn_groupbuy_up);
			mobileButton.setBackgroundResource(R.drawable.main_btn_mobile_up);
			surroundButton
					.setBackgroundResource(R.drawable.main_btn_surround_dw);
			moreButton.setBackgroundResource(R.drawable.main_btn_more_up);

			v = activityManager.startActivity("SurroundShopActivity",
					new Intent(context, SurroundShopActivity.class))
					.getDecorView();

			break;
		case R.id.main_btn_more:
			homeButton.setBackgroundResource(R.drawable.main_btn_home_up);
			groupBuyButton.setBackgroundResource(R.drawable.main_btn_groupbuy_up);
			mobileButton.setBackgroundResource(R.drawable.main_btn_mobile_up);
			surroundButton.setBackgroundResource(R.drawable.main_btn_surround_up);
			moreButton.setBackgroundResource(R.drawable.main_btn_more_dw);

			v = activityManager.startActivity("MoreSectionActivity", 
					new Intent(context, MoreSectionActivity.class)).getDecorView();
			break;
		}

		container.addView(v);
		if (menuView != null && menuView.getVisibility() != View.GONE) {
			menuView.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a new exit dialog from the shared dialog_frame layout on every call. Its OK and
	 * Cancel buttons report to this activity's onClick. Cancel only dismisses it; OK also calls
	 * AppUtils.logout. Settings are reread here so the message matches the current enabled flag;
	 * when the flag is off or no settings exist, the layout's own text stays. Any exception while
	 * building is printed, and the dialog may then not be shown.
	 */
	public void showExitDialog() {
		try {
			exitDialog = new Dialog(MainGroupNew.this, R.style.mydialog);
			View contentView = View.inflate(this, R.layout.dialog_frame, null);
			TextView tvMessage = (TextView) contentView
					.findViewById(R.id.tv_mydialog_content_message);

			userState = PrefsStore.getSetInfo(getApplicationContext());
			if (userState != null && userState.enabled) {

				tvMessage.setText(getString(R.string.exit_no_receiver_msg));
			}

			Button btn_ok = (Button) contentView
					.findViewById(R.id.btn_mydialog_ok);
			Button btn_cancel = (Button) contentView
					.findViewById(R.id.btn_mydialog_cancel);
			btn_ok.setOnClickListener(this);
			btn_cancel.setOnClickListener(this);
			exitDialog.setCanceledOnTouchOutside(true);
			exitDialog.setContentView(contentView);
			exitDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wires the five tab buttons and the three menu entries to onClick and starts with the menu
	 * hidden. It then opens the tab from the launch extra, or the home tab when the extra is
	 * absent.
	 */
	public void initViews() {
		container = (LinearLayout) findViewById(R.id.container);
		homeButton = (Button) findViewById(R.id.main_btn_home);
		homeButton.setOnClickListener(this);
		groupBuyButton = (Button) findViewById(R.id.main_btn_groupbuy);
		groupBuyButton.setOnClickListener(this);
		mobileButton = (Button) findViewById(R.id.main_btn_mobile);
		mobileButton.setOnClickListener(this);
		surroundButton = (Button) findViewById(R.id.main_btn_surround);
		surroundButton.setOnClickListener(this);
		moreButton = (Button) findViewById(R.id.main_btn_more);
		moreButton.setOnClickListener(this);

		menuView = findViewById(R.id.menu);
		menuView.setVisibility(View.GONE);
		loginButton = (Button) findViewById(R.id.menu_login);
		loginButton.setOnClickListener(this);
		findViewById(R.id.menu_setting).setOnClickListener(this);
		findViewById(R.id.menu_exit).setOnClickListener(this);
		int currentTab = getCurrentTab();
		if (currentTab == -1) {
			currentTab = R.id.main_btn_home;
		}
		switchTab(currentTab);
	}

	/**
	 * Picks startup work from the settings read in onCreate. If they are enabled, it cleans
	 * expired messages and starts RefreshIntervalService. If none are saved yet, it creates
	 * enabled settings, saves them, initialises the message cache and starts the service, so a
	 * first run behaves as enabled. If they are saved but disabled, it only cleans expired
	 * messages.
	 */
	public void initUserState() {
		clientApi = new CodeService(BaseActivity.dataOperator,
				getApplicationContext());

		Logger.debug("refresh", "init:>>>" + userState);
		if (userState != null && userState.enabled) {
			MsgManager.cleanExpired(getApplicationContext());
			startService(new Intent(this, RefreshIntervalService.class));
		} else if (userState == null) {
			userState = new Settings();
			userState.enabled = true;
			PrefsStore.saveSetInfo(userState, this);
			MsgManager.initCache(getApplicationContext());
			startService(new Intent(this, RefreshIntervalService.class));
		} else if (userState != null && !userState.enabled) {
			MsgManager.cleanExpired(getApplicationContext());
		}
	}

	/**
	 * Consumes every Back and Menu event, both key-down and key-up, so the child activities never
	 * receive them. Work happens only on the first key-down (repeat count 0), after any
	 * BaseActivity popup is closed. All other keys go through the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				|| event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (event.getRepeatCount() == 0) {
					int keyKode = event.getKeyCode();
					BaseActivity.dismissPopupIfShowing();
					switch (keyKode) {
					case KeyEvent.KEYCODE_BACK:
						Logger.debug("magic", "maingroupnew back....");
						// When launched with a tab extra, Back finishes and returns to the caller.
						// Otherwise it brings the home screen to the front and leaves this
						// activity running.
						if (getCurrentTab() != -1) {
							finish();
						} else {
							Intent home = new Intent(Intent.ACTION_MAIN);
							home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							home.addCategory(Intent.CATEGORY_HOME);
							startActivity(home);
						}
						break;
					case KeyEvent.KEYCODE_MENU:
						Logger.debug("magic", "maingroupnew menu....");
						// Menu toggles the overlay and refreshes the login entry. It shows menu_04
						// when stored user info exists, has a non-blank phone and is marked logged
						// in, and menu_01 otherwise.
						if (menuView.getVisibility() == View.VISIBLE) {
							menuView.setVisibility(View.GONE);
						} else {
							menuView.setVisibility(View.VISIBLE);
						}
						if (PrefsStore.getUserInfo(MainGroupNew.this) != null
								&& com.ralsalia.tools.util.AppUtils.isNotBlank(PrefsStore
										.getUserInfo(MainGroupNew.this)
										.phone)
								&& PrefsStore.getUserInfo(MainGroupNew.this).loggedIn) {
							loginButton
									.setBackgroundResource(R.drawable.menu_04);
						} else {
							loginButton
									.setBackgroundResource(R.drawable.menu_01);
						}
						container.invalidate();
						menuView.invalidate();
						break;
					default:
						break;
					}
				}
			}
			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	/**
	 * Only result code 100 matters, and it finishes the shell whatever request produced it.
	 * Settings is started with request code 1; other result codes are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug("login", "onActivityResult..." + resultCode);
		if (resultCode == 100) {
			Logger.debug("magic", "exit success...");
			finish();
		}
	}

	@Override
	public void onClick(View view) {

		// If a BaseActivity popup was open, this click only closes it and no action runs.
		if (!BaseActivity.dismissPopupIfShowing()) {
			switch (view.getId()) {

			// These ids belong to the exit dialog. The logout dialog's buttons share the same ids
			// but get their own listeners below, so their clicks never arrive here.
			case R.id.btn_mydialog_ok:
				if (exitDialog != null && exitDialog.isShowing()) {
					exitDialog.dismiss();
				}
				AppUtils.logout(MainGroupNew.this);
				break;
			case R.id.btn_mydialog_cancel:
				if (exitDialog != null && exitDialog.isShowing()) {
					exitDialog.dismiss();
				}
				break;
			case R.id.main_btn_home:
				switchTab(R.id.main_btn_home);
				break;
			case R.id.main_btn_groupbuy:
				switchTab(R.id.main_btn_groupbuy);
				break;
			case R.id.main_btn_mobile:
				switchTab(R.id.main_btn_mobile);
				break;
			case R.id.main_btn_surround:
				switchTab(R.id.main_btn_surround);
				break;
			case R.id.main_btn_more:
				switchTab(R.id.main_btn_more);
				break;
			// Uses the same logged-in test as the Menu key. Logged-in users get a confirmation
			// dialog whose OK and Cancel run LogoutClickListener and DismissClickListener;
			// everyone else is sent to LoginActivity.
			case R.id.menu_login:
				menuView.setVisibility(View.GONE);
				if (PrefsStore.getUserInfo(MainGroupNew.this) != null
						&& com.ralsalia.tools.util.AppUtils.isNotBlank(PrefsStore.getUserInfo(
								MainGroupNew.this).phone)
						&& PrefsStore.getUserInfo(MainGroupNew.this).loggedIn) {
					final Dialog loogoutDialog = new Dialog(MainGroupNew.this,
							R.style.mydialog);
					View contentView = View.inflate(this,
							R.layout.dialog_frame, null);
					TextView tvMessage = (TextView) contentView
							.findViewById(R.id.tv_mydialog_content_message);
					tvMessage.setText("是否确定注销?");
					Button btn_ok = (Button) contentView
							.findViewById(R.id.btn_mydialog_ok);
					Button btn_cancel = (Button) contentView
							.findViewById(R.id.btn_mydialog_cancel);
					btn_ok.setOnClickListener(new LogoutClickListener(
							MainGroupNew.this, loogoutDialog));
					btn_cancel.setOnClickListener(new DismissClickListener(
							MainGroupNew.this, loogoutDialog));
					loogoutDialog.setCanceledOnTouchOutside(true);
					loogoutDialog.setContentView(contentView);
					loogoutDialog.show();
				} else {
					ModuleNavigator.startActivity(MainGroupNew.this,
							LoginActivity.class, null);
				}
				break;
			case R.id.menu_setting:
				menuView.setVisibility(View.GONE);
				Intent settingIntent = new Intent(MainGroupNew.this,
						SettingActivity.class);
				// onActivityResult finishes this shell if the settings screen returns 100.
				startActivityForResult(settingIntent, 1);
				break;
			case R.id.menu_exit:
				menuView.setVisibility(View.GONE);
				showExitDialog();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must be set before initialize looks up views. userState must be read
		// before initialize, because initUserState branches on it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_group);
		context = this;
		try {
			// Enable the legacy menu key through the flag looked up by name
			Field field = WindowManager.LayoutParams.class
					.getField("FLAG_NEEDS_MENU_KEY");
			// getInt(null) reads the static flag's value. If the running platform lacks the field,
			// the exception is logged and startup continues without the flag.
			getWindow().addFlags(field.getInt(null));
			Logger.log("TCT", "Set Menu Key Flag OK");
		} catch (NoSuchFieldException e) {
			Logger.log("TCT", e.toString());
		} catch (IllegalAccessException e) {
			Logger.log("TCT", e.toString());
		}
		userState = PrefsStore.getSetInfo(context);
		initialize();
	}

	/**
	 * Adds no items; the menu the user sees is the custom overlay toggled in dispatchKeyEvent.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
