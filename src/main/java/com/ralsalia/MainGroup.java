/*
 * Runs a bottom tab bar whose five buttons each show an embedded activity inside one shared
 * container, using the group's LocalActivityManager, plus a hidden menu panel that the menu key
 * toggles. onCreate loads saved settings and then calls initialize, which binds the views (opening
 * the home tab) and starts or skips the refresh service based on those settings. Views, the
 * manager and the context are kept in static fields so the static switchTab, destroyTab and
 * showTab can reach them without an instance; they work only after onCreate has run. The menu
 * panel handles login or logout, settings and exit, each behind its own dialog or activity.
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
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.MessageDialog;
import com.ralsalia.util.ModuleNavigator;
import com.ralsalia.util.MsgManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

public class MainGroup extends ActivityGroup implements View.OnClickListener {
	/**
	 * Set to this activity in onCreate; the static switchTab uses it to build tab intents, and
	 * setupRefresh uses it to start the service.
	 */
	private static Context appContext;

	/**
	 * Holds only the decor view of the current tab; it stays null until bindViews runs.
	 */
	private static LinearLayout container = null;

	/**
	 * Hands a MainGroupLoadTask bound to this group to TaskExecutor.
	 */
	final void logout() {
		TaskExecutor.execute(new MainGroupLoadTask(this));
	}

	MessageDialog loadingView = null;

	/**
	 * Created anew on each showExitDialog call; onClick checks it for null before dismissing,
	 * because the ok and cancel cases can run before any exit dialog exists.
	 */
	private Dialog exitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_group);

		// Must be set before initialize, because bindViews opens the home tab through switchTab,
		// which builds its intent with appContext.
		appContext = this;
		// 判断手机按键类型
		try {
			// The flag is looked up by name through reflection, so a platform without
			// FLAG_NEEDS_MENU_KEY only logs NoSuchFieldException and keeps the default window
			// flags; getInt(null) reads the static field.
			Class<?> clz = WindowManager.LayoutParams.class;
			Field f1 = clz.getField("FLAG_NEEDS_MENU_KEY");
			int k = f1.getInt(null);

			this.getWindow().addFlags(k);
			Logger.info("TCT", "Set Menu Key Flag OK");
		} catch (NoSuchFieldException e1) {
			Logger.info("TCT", e1.toString());
		} catch (IllegalAccessException e2) {
			Logger.info("TCT", e2.toString());
		}
		// Loaded before initialize because setupRefresh branches on whether this is null, enabled
		// or disabled.
		appConfig = PrefsStore.getSetInfo(appContext);
		initialize();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onStop() {
		super.onStop();
		Logger.info("devlog", "onStop maingroup");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.info("devlog", "onDestroy maingroup");
	}

	protected void onPause() {
		super.onPause();
		Logger.info("devlog", "onPause maingroup");
	}

	/**
	 * Maps a tab button id to the id string that switchTab starts that tab under; the strings must
	 * match exactly or the wrong record survives. Unknown ids do nothing.
	 */
	public static void destroyTab(int btnId) {
		switch (btnId) {
		case R.id.main_btn_home:
			destroyActivity(activityManager, "HomeActivity");
			break;
		case R.id.main_btn_groupbuy:
			destroyActivity(activityManager, "GroupBuyActivity");
			break;
		case R.id.main_btn_mobile:
			destroyActivity(activityManager, "MobilePreferentialActivity");
			break;
		case R.id.main_btn_surround:
			destroyActivity(activityManager, "SurroundShopActivity");
			break;
		case R.id.main_btn_more:
			destroyActivity(activityManager, "MoreSectionActivity");
			break;
		default:
			break;

		}
	}

	/**
	 * When forceReload is true, the tab's activity is destroyed first so the start below builds a
	 * fresh one that receives the bundle; otherwise the manager may hand back the instance already
	 * running under that id.
	 */
	public static void switchTab(int buttonId, Bundle bundle, boolean forceReload) {
		// 是否强制刷新
		if (forceReload) {
			destroyTab(buttonId);
		}

		Logger.info("[TCT]", "switch to activity: " + buttonId);
		// Clears the previous tab's view so only one decor view is ever in the container.
		container.removeAllViews();
		View v = null;
		switch (buttonId) {
		case R.id.main_btn_home:
			// Each case marks its own button with the "_dw" drawable and every other button with
			// "_up", so exactly one tab looks selected.
			homeButton.setBackgroundResource(R.drawable.main_btn_home_dw);
			groupBuyButton.setBackgroundResource(R.drawable.main_btn_groupbuy_up);
			mobileButton.setBackgroundResource(R.drawable.main_btn_mobile_up);
			surroundButton.setBackgroundResource(R.drawable.main_btn_surround_up);
			moreButton.setBackgroundResource(R.drawable.main_btn_more_up);

			Intent intent = new Intent(appContext, HomeActivity.class);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			// startActivity returns the embedded activity's Window, and its decor view is what
			// gets placed into the container.
			v = activityManager.startActivity("HomeActivity", intent).getDecorView();
			break;
		case R.id.main_btn_groupbuy:
			homeButton.setBackgroundResource(R.drawable.main_btn_home_up);
			groupBuyButton.setBackgroundResource(R.drawable.main_btn_groupbuy_dw);
			mobileButton.setBackgroundResource(R.drawable.main_btn_mobile_up);
			surroundButton.setBackgroundResource(R.drawable.main_btn_surround_up);
			moreButton.setBackgroundResource(R.drawable.main_btn_more_up);

			intent = new Intent(appContext, GroupBuyActivity.class);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			v = activityManager.startActivity("GroupBuyActivity", intent).getDecorView();
			break;
		case R.id.main_btn_mobile:
			homeButton.setBackgroundResource(R.drawable.main_btn_home_up);
			groupBuyButton.setBackgroundResource(R.drawable.main_btn_groupbuy_up);
			mobileButton.setBackgroundResource(R.drawable.main_btn_mobile_dw);
			surroundButton.setBackgroundResource(R.drawable.main_btn_surround_up);
			moreButton.setBackgroundResource(R.drawable.main_btn_more_up);

			intent = new Intent(appContext, MobilePreferentialActivity.class);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			v = activityManager.startActivity("MobilePreferentialActivity", intent).getDecorView();
			break;
		case R.id.main_btn_surround:
			homeButton.setBackgroundResource(R.drawable.main_btn_home_up);
			groupBuyButton.setBackgroundResource(R.drawable.main_btn_groupbuy_up);
			mobileButton.setBackgroundResource(R.drawable.main_btn_mobile_up);
			surroundButton.setBackgroundResource(R.drawable.main_btn_surround_dw);
			moreButton.setBackgroundResource(R.drawable.main_btn_more_up);

			intent = new Intent(appContext, SurroundShopActivity.class);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			v = activityManager.startActivity("SurroundShopActivity", intent).getDecorView();
			break;
		case R.id.main_btn_more:
			homeButton.setBackgroundResource(R.drawable.main_btn_home_up);
			groupBuyButton.setBackgroundResource(R.drawable.main_btn_groupbuy_up);
			mobileButton.setBackgroundResource(R.drawable.main_btn_mobile_up);
			surroundButton.setBackgroundResource(R.drawable.main_btn_surround_up);
			moreButton.setBackgroundResource(R.drawable.main_btn_more_dw);

			intent = new Intent(appContext, MoreSectionActivity.class);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			v = activityManager.startActivity("MoreSectionActivity", intent).getDecorView();
			break;
		}

		container.addView(v);
		// Any open menu panel is hidden once a tab is shown.
		if (menuView != null && menuView.getVisibility() != View.GONE) {
			menuView.setVisibility(View.GONE);
		}
	}

	/**
	 * Destroys the embedded activity and also drops its record from the
	 * manager's private bookkeeping via reflection, so it can be started anew.
	 */
	@SuppressWarnings("rawtypes")
	public static boolean destroyActivity(LocalActivityManager activityManager, String id) {
		// Returns true whenever activityManager is non-null, even if the reflection steps below
		// fail; false only for a null manager.
		boolean result = false;

		if (activityManager != null) {
			// Passing false destroys the activity without calling finish on it.
			activityManager.destroyActivity(id, false);

			try {
				// The private mActivities map is keyed by the same id, so removing the entry makes
				// a later startActivity with that id create a new record.
				Field f = LocalActivityManager.class.getDeclaredField("mActivities");
				if (f != null) {
					f.setAccessible(true);
					Map mActivities = (Map) f.get(activityManager);
					if (mActivities != null) {
						mActivities.remove(id);
					}
				}

				// The private mActivityArray list holds records whose own "id" field is compared
				// with the given id.
				f = LocalActivityManager.class.getDeclaredField("mActivityArray");
				if (f != null) {
					f.setAccessible(true);
					ArrayList mActivityArray = (ArrayList) f.get(activityManager);
					if (mActivityArray != null) {
						for (Object record : mActivityArray) {
							Field fid = record.getClass().getDeclaredField("id");
							if (fid != null) {
								fid.setAccessible(true);
								if (id.equals((String) fid.get(record))) {
									// Breaking right after the remove stops iteration over a list
									// just modified, which would otherwise throw
									// ConcurrentModificationException.
									mActivityArray.remove(record);
									break;
								}
							}
						}
					}
				}
			} catch (Exception ex) {
				// A renamed or missing private field on some platform versions lands here and is
				// only printed; the destroy call above has still run.
				ex.printStackTrace();
			}

			result = true;
		}

		return result;
	}

	/**
	 * Shows a tab with no extras and without forcing a reload.
	 */
	public static void showTab(int buttonId) {
		switchTab(buttonId, null, false);
	}

	public static View menuView;
	public static Button loginButton;

	private static LocalActivityManager activityManager;
	RemoteApi clientApi;
	Handler handler = new MainGroupHandler(this);
	private static Button homeButton, groupBuyButton, mobileButton, surroundButton, moreButton;
	Rank logoutResult;
	private Settings appConfig;

	/**
	 * Settings are reread here rather than using the cached copy. When the refresh is enabled, the
	 * message is replaced by exit_no_receiver_msg; otherwise the layout's default text stays. Both
	 * buttons route back to onClick through their ids.
	 */
	public void showExitDialog() {
		try {
			exitDialog = new Dialog(MainGroup.this, R.style.mydialog);
			View view = View.inflate(this, R.layout.dialog_frame, null);
			TextView title = (TextView) view.findViewById(R.id.tv_mydialog_content_message);
			appConfig = PrefsStore.getSetInfo(getApplicationContext());
			if (appConfig != null && appConfig.enabled) {
				title.setText(getString(R.string.exit_no_receiver_msg));
			}
			Button okButton = (Button) view.findViewById(R.id.btn_mydialog_ok);
			okButton.setOnClickListener(this);
			Button cancelButton = (Button) view.findViewById(R.id.btn_mydialog_cancel);
			cancelButton.setOnClickListener(this);
			exitDialog.setCanceledOnTouchOutside(true);
			exitDialog.setContentView(view);
			exitDialog.show();
		} catch (Exception e) {
			// Any failure is printed, and no dialog appears.
			e.printStackTrace();
		}
	}

	public void initialize() {
		// The manager must be stored before bindViews, since bindViews immediately opens the home
		// tab through it.
		activityManager = this.getLocalActivityManager();
		bindViews();
		setupRefresh();
	}

	public void bindViews() {
		container = (LinearLayout) findViewById(R.id.container);

		// Bind index bottom tab button click event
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

		menuView = (View) findViewById(R.id.menu);
		menuView.setVisibility(View.GONE);
		// bind click listener;
		loginButton = (Button) findViewById(R.id.menu_login);
		loginButton.setOnClickListener(this);
		findViewById(R.id.menu_setting).setOnClickListener(this);
		findViewById(R.id.menu_exit).setOnClickListener(this);
		// Opens the home tab as the initial screen once every button and the container are bound.
		showTab(R.id.main_btn_home);
	}

	/**
	 * Three cases: if enabled, expired messages are cleaned and RefreshIntervalService is started;
	 * if there are no saved settings (first run), enabled Settings are saved, the message cache is
	 * initialised and the service is started; if disabled, expired messages are only cleaned.
	 */
	public void setupRefresh() {
		clientApi = new CodeService(BaseActivity.dataOperator, appContext.getApplicationContext());
		Logger.debug("refresh", "init:>>>" + appConfig);
		if (appConfig != null && appConfig.enabled) {
			MsgManager.cleanExpired(appContext.getApplicationContext());
			startService(new Intent(appContext, RefreshIntervalService.class));
		} else if (appConfig == null) {
			appConfig = new Settings();
			appConfig.enabled = true;
			PrefsStore.saveSetInfo(appConfig, appContext);
			MsgManager.initCache(appContext.getApplicationContext());
			startService(new Intent(appContext, RefreshIntervalService.class));
		} else if (appConfig != null && !appConfig.enabled) {
			MsgManager.cleanExpired(appContext.getApplicationContext());
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items; the menu key is handled in dispatchKeyEvent with the
		// custom panel instead.
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back and menu are always consumed, for both down and up events, but they act only on the
		// first down event (repeat count 0), so holding the key does not toggle the panel
		// repeatedly.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_MENU)) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				BaseActivity.dismissPopupIfShowing();
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_BACK:
					// 点击返回键回到桌面
					Logger.debug("magic", "maingroup back....");
					// Back sends the user to the home screen instead of finishing, so the group
					// and its tabs stay alive.
					Intent i = new Intent(Intent.ACTION_MAIN);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addCategory(Intent.CATEGORY_HOME);
					startActivity(i);
					break;
				case KeyEvent.KEYCODE_MENU:
					Logger.debug("magic", "maingroupn menu....");
					if (menuView.getVisibility() == View.VISIBLE) {
						menuView.setVisibility(View.GONE);
					} else {
						menuView.setVisibility(View.VISIBLE);
					}

					// The login button image shows the logged-in state only when user info exists,
					// its phone is not blank and loggedIn is set.
					if (PrefsStore.getUserInfo(MainGroup.this) != null
							&& AppUtils.isNotBlank(PrefsStore.getUserInfo(MainGroup.this).phone)
							&& PrefsStore.getUserInfo(MainGroup.this).loggedIn) {
						loginButton.setBackgroundResource(R.drawable.menu_04);
					} else {
						loginButton.setBackgroundResource(R.drawable.menu_01);
					}

					container.invalidate();
					menuView.invalidate();
					break;
				default:
					break;
				}
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}

	}

	/**
	 * Request code for SettingActivity; onActivityResult does not check it.
	 */
	private static final int REQUEST_CODE = 1;

	@Override
	public void onClick(View v) {
		// If a popup was showing, this click only dismisses it and triggers nothing else.
		if (BaseActivity.dismissPopupIfShowing()) {
			return;
		}
		switch (v.getId()) {
		case R.id.main_btn_home:
			showTab(R.id.main_btn_home);
			break;
		case R.id.main_btn_groupbuy:
			// Group buy alone is force-reloaded on every tap; the other tabs reuse their running
			// activity.
			switchTab(R.id.main_btn_groupbuy, null, true);
			break;
		case R.id.main_btn_mobile:
			showTab(R.id.main_btn_mobile);
			break;
		case R.id.main_btn_surround:
			showTab(R.id.main_btn_surround);
			break;
		case R.id.main_btn_more:
			showTab(R.id.main_btn_more);
			break;
		case R.id.menu_login:
			menuView.setVisibility(View.GONE);
			// Uses the same logged-in test as the menu key: logged-in users get a logout
			// confirmation handled by separate listeners, others go to LoginActivity.
			if (PrefsStore.getUserInfo(this) != null && AppUtils.isNotBlank(PrefsStore.getUserInfo(this).phone)
					&& PrefsStore.getUserInfo(this).loggedIn) {
				final Dialog confirmDialog = new Dialog(this, R.style.mydialog);
				View view = View.inflate(this, R.layout.dialog_frame, null);
				TextView title = (TextView) view.findViewById(R.id.tv_mydialog_content_message);
				title.setText("是否确定注销?");
				Button okButton = (Button) view.findViewById(R.id.btn_mydialog_ok);
				Button cancelButton = (Button) view.findViewById(R.id.btn_mydialog_cancel);
				okButton.setOnClickListener(new LogoutConfirmListener(this, confirmDialog));
				cancelButton.setOnClickListener(new DismissDialogListener(this, confirmDialog));
				confirmDialog.setCanceledOnTouchOutside(true);
				confirmDialog.setContentView(view);
				confirmDialog.show();

			} else {
				ModuleNavigator.startActivity(this, LoginActivity.class, null);
			}
			break;
		case R.id.menu_setting:
			menuView.setVisibility(View.GONE);
			Intent setting = new Intent(MainGroup.this, SettingActivity.class);
			startActivityForResult(setting, REQUEST_CODE);
			break;
		case R.id.menu_exit:
			menuView.setVisibility(View.GONE);
			showExitDialog();
			break;
		// These ids come from the exit dialog, which registers this class as listener; the logout
		// dialog uses its own listeners, so its buttons never reach these cases.
		case R.id.btn_mydialog_ok:
			if (exitDialog != null && exitDialog.isShowing()) {
				exitDialog.dismiss();
			}
			// Fully qualified because the imported AppUtils is the one in tools.util.
			com.ralsalia.util.AppUtils.logout(this);
			break;
		case R.id.btn_mydialog_cancel:
			if (exitDialog != null && exitDialog.isShowing()) {
				exitDialog.dismiss();
			}
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug("login", "onActivityResult..." + resultCode);
		// A result code of 100 from the settings screen closes this group.
		if (resultCode == 100) {
			Logger.debug("magic", "exit success...");
			finish();
		}

	}
}
