/*
 * Settings screen that saves two checkbox flags, clears caches and checks for updates. Clicks and
 * checkbox changes run on the UI thread. Cache clearing and the update check run as tasks on
 * TaskExecutor and report back through message codes handled in handleMessage: 1 means the cache
 * was cleared, 2 means no result, 128 means a check result is ready and 64 means download
 * progress. Each save reloads the stored settings first, so writing one flag keeps the other
 * flag's stored value.
 */
package com.ralsalia.menu;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.MainGroup;
import com.ralsalia.R;
import com.ralsalia.RefreshIntervalService;
import com.ralsalia.tools.model.LinkInfo;
import com.ralsalia.tools.model.Settings;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.AppUpdateDialog;
import com.ralsalia.util.ModuleNavigator;

import java.text.NumberFormat;

public class SettingActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	private CheckBox wifiCheckBox;
	private CheckBox receiverCheckBox;
	private Settings settingInfo;
	/**
	 * Written by FetchCheckResultTask on a worker thread. handleMessage reads it in case 128,
	 * which that task posts only after storing a non-null result.
	 */
	LinkInfo checkResult;

	/**
	 * Reloads the stored settings before setting notifyEnabled so the stored enabled flag is kept;
	 * when nothing is stored it starts from a new Settings.
	 */
	private void saveWifiSetting(boolean isChecked) {
		settingInfo = PrefsStore.getSetInfo(mainActivity);
		if (settingInfo == null) {
			Logger.debug("test", "init setInfo...");
			settingInfo = new Settings();
		}
		settingInfo.notifyEnabled = isChecked;
		PrefsStore.saveSetInfo(settingInfo, mainActivity);
	}

	/**
	 * Same reload-then-write pattern as saveWifiSetting, here for the enabled flag.
	 */
	private void saveReceiverSetting(boolean isChecked) {
		settingInfo = PrefsStore.getSetInfo(mainActivity);
		if (settingInfo == null) {
			Logger.debug("test", "init setInfo...");
			settingInfo = new Settings();
		}
		settingInfo.enabled = isChecked;
		PrefsStore.saveSetInfo(settingInfo, mainActivity);
	}

	private void showVersion() {
		String version_name = com.ralsalia.util.AppUtils.getVersionName(getApplicationContext());
		String hint = String.format(getString(R.string.app_version),
				version_name);
		TextView textView = (TextView) findViewById(R.id.view_version);
		textView.setText(hint);
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			Logger.debug("test", "异常...");
			ToastUtil.showToast(mainActivity,
					getString(R.string.del_cache_error), 3000);
			break;
		case 1:
			ToastUtil.showToast(mainActivity,
					getString(R.string.del_cache_sucess), 3000);
			break;
		case 2:
			ToastUtil.showToast(mainActivity,
					getString(R.string.no_content), 3000);
			break;
		case 64:
			try {
				// Converts the int counts to double before dividing so the ratio isn't truncated
				// to zero; for example 512 of 1024 gives 0.5, which shows as 50% in an English
				// locale.
				progressRatio = Double.parseDouble(String.valueOf(downloaded))
						/ Double.parseDouble(String.valueOf(total));
				notification.contentView.setTextViewText(R.id.tv_process,
						percentFormat.format(progressRatio));
				// When every byte is counted, it returns result code 100 with a MainGroup intent,
				// closes this screen and installs the file whose path is in msg.obj.
				if (total == downloaded) {
					setResult(100, new Intent(mainActivity, MainGroup.class));
					finish();
					AppUtils.installApk(mainActivity, msg.obj.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 128:
			// Id 0 only shows the url text as a toast. Ids 1 and 2 pass url, label and id to the
			// update dialog. Any other id does nothing.
			switch (checkResult.id) {
			case 0:
				ToastUtil.showToast(mainActivity, ""
						+ checkResult.url, 5000);
				break;
			case 1:
			case 2:
				new AppUpdateDialog(this).showUpdatePrompt(checkResult.url,
						checkResult.label, checkResult.id);
				break; 
			default:
				break;
			}
			break;
		default:
			break;
		}
		// Runs after every case, including unhandled codes, so the loading text shown by onClick
		// or checkUpdate is cleared once a task reports back.
		hideLoading();
	}

	private Notification notification;
	private NumberFormat percentFormat = NumberFormat.getPercentInstance();
	private double progressRatio;
	private int total;
	private int downloaded;

	public void setUpScreen() {
		bindViews();
		// bindViews must run first because it finds the checkboxes that restoreSettings sets.
		restoreSettings();
	}

	public void bindViews() {
		receiverCheckBox = (CheckBox) findViewById(R.id.ck_receiver);
		wifiCheckBox = (CheckBox) findViewById(R.id.cb_wifi);
		wifiCheckBox.setOnCheckedChangeListener(this);
		receiverCheckBox.setOnCheckedChangeListener(this);
		findViewById(R.id.about).setOnClickListener(this);
		findViewById(R.id.update).setOnClickListener(this);
		findViewById(R.id.rl_set_wifi_show).setOnClickListener(this);
		findViewById(R.id.rl_del_cache).setOnClickListener(this);
		showVersion();
	}

	/**
	 * The listeners are already attached, so a box whose restored state differs from its current
	 * one fires onCheckedChanged. That saves the flag again, and for the receiver box it starts or
	 * stops RefreshIntervalService.
	 */
	public void restoreSettings() {
		settingInfo = PrefsStore.getSetInfo(mainActivity);
		if (settingInfo != null) {
			wifiCheckBox.setChecked(settingInfo.notifyEnabled);
			receiverCheckBox.setChecked(settingInfo.enabled);
		}
	}

	public void checkUpdate() {
		showLoadingText("正在检查,请稍后......");
		TaskExecutor.execute(new FetchCheckResultTask(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_del_cache:
			showLoadingText(getString(R.string.obtain_del_cache));
			TaskExecutor.execute(new ClearCacheTask(this));
			break;
		case R.id.about:
			ModuleNavigator.startActivity(this, AboutActivity.class, null);
			break;
		case R.id.update:
			checkUpdate();
			break;
		case R.id.rl_set_wifi_show:
			// Flipping the box here also reaches onCheckedChanged through the listener before the
			// new state is saved below.
			if (wifiCheckBox.isChecked()) {
				wifiCheckBox.setChecked(false);
			} else {
				wifiCheckBox.setChecked(true);
			}
			saveWifiSetting(wifiCheckBox.isChecked());
			break;
		default:
			break;
		}
		// The base class handler runs after this class's own cases.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setUpScreen();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.ck_receiver:
			saveReceiverSetting(isChecked);
			// Keeps RefreshIntervalService running only while the receiver box is checked;
			// unchecking stops it.
			if (isChecked) {
				startService(new Intent(mainActivity, RefreshIntervalService.class));
				Logger.debug("refresh", "startService...");
			} else {
				stopService(new Intent(mainActivity, RefreshIntervalService.class));
				Logger.debug("refresh", "stopService...");
			}
			break;
		case R.id.cb_wifi:
			saveWifiSetting(isChecked);
			break;
		default:
			break;
		}
	}

}
