/*
 * SMS-code login screen that also handles logout. bindViews pre-fills the saved phone number. The
 * get-code button checks for an 11-digit number, starts a countdown whose length may be resumed
 * from a saved "phone,millis" preference, and runs SmsCodeTask. Login and logout run as background
 * tasks whose results arrive in handleMessage; every message there ends by hiding the loading
 * view. The activity is registered with EventDispatcher between onCreate and onDestroy, so
 * messages it receives can fill in the code.
 */
package com.ralsalia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsalia.tools.model.Rank;
import com.ralsalia.tools.model.UserInfo;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.PrefsUtil;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.util.AppUtils;
import com.ralsalia.util.EventDispatcher;
import com.ralsalia.util.MessageListener;

public class LoginActivity extends BaseActivity implements MessageListener {

	EditText phoneEdit;
	EditText codeEdit;
	Button getCodeButton;

	private Button loginButton;
	private Button logoutButton;
	private TextView otherLoginText;
	private Button cancelButton;
	private CheckBox rememberCheck;

	/**
	 * Set when a countdown starts; while true, further get-code taps do nothing.
	 */
	boolean countingDown;

	String errorMessage;
	UserInfo loginSession;
	Rank loginResponse;

	/**
	 * Static, so the timer outlives this activity instance; any running timer is cancelled before
	 * a new one replaces it.
	 */
	static SmsCountdownTimer smsTimer;

	void setGrayButtonStyle(TextView codeText) {
		codeText.setBackgroundResource(R.drawable.btn_grey);
		int paddingLeft = (int) getResources().getDimension(
				R.dimen.login_button_padding_left);
		int paddingRight = (int) getResources().getDimension(
				R.dimen.login_button_padding_right);
		codeText.setPadding(paddingLeft, 0, paddingRight, 0);
	}
	
	/**
	 * Shows whole seconds remaining, truncated: 59500 ms left displays as 59.
	 */
	void updateCountdown(TextView codeText, long millisUntilFinished) {
		String text = String.format(
				mainActivity.getString(R.string.login_sms_get_code_after_while),
				millisUntilFinished / 1000);
		codeText.setText(text);
	}

	void resetGetCodeButton(TextView clickSmsCode) {
		int paddingLeft = (int) getResources().getDimension(
				R.dimen.login_button_padding_left);
		int paddingRight = (int) getResources().getDimension(
				R.dimen.login_button_padding_right);

		clickSmsCode.setBackgroundResource(R.drawable.btn_orange);
		clickSmsCode.setPadding(paddingLeft, 0, paddingRight, 0);
		clickSmsCode.setText(R.string.login_sms_get_code);
	}

	/**
	 * Returns the text between the first full-width colon and the first full-width comma, but only
	 * if the app name appears somewhere in the body. For example, a body containing the app name
	 * and "：123456，" yields "123456". It returns null when any part is missing or the comma does
	 * not come after the colon.
	 */
	private String extractCode(String body) {
		String symbol = getString(R.string.app_name);
		int index = body.indexOf(symbol);
		int start = body.indexOf("：");
		int end = body.indexOf("，");
		String code = null;

		if (index != -1 && start > 0 && end > start) {
			code = body.substring(start + 1, end);
		}

		return code;
	}

	private void login() {
		showLoadingText(getString(R.string.obtain_logining));
		TaskExecutor.execute(new LoginTask(this));
	}

	private void startCountdown() {
		TaskExecutor.execute(new SmsCodeTask(this));
	}

	private void logout() {
		TaskExecutor.execute(new LoginUserTask(this));
	}

	@Override
	protected void handleMessage(Message message) {

		switch (message.what) {
		case 1:
			// Only status score 200 counts as success; any other score shows its label, and a null
			// status does nothing.
			Rank code = loginSession.status;

			if (code != null) {
				if (code.score == 200) {
					// The phone number is saved for pre-filling only when remember is checked;
					// otherwise null is saved.
					String smsCode = rememberCheck.isChecked() ? phoneEdit
							.getText().toString() : null;
					AppUtils.saveSmsType(getApplicationContext(), smsCode);
					loginSession.loggedIn = true;
					loginSession.phone = phoneEdit.getText().toString();
					PrefsStore.saveUserInfo(loginSession, mainActivity);
					finish();
				} else {
					AppUtils.showToast(mainActivity, code.label);
				}
			}
			break;

		case 34:
			AppUtils.showToast(mainActivity, errorMessage);
			break;

		case 2:
			AppUtils.showToast(mainActivity, getString(R.string.no_content));
			break;

		case 4:
			Logger.logInfo("test", "异常...");
			AppUtils.showToast(mainActivity, getString(R.string.connect_time_out));
			break;

		// A logout result clears the stored user and closes the screen only for score 200 with
		// level 1. Other scores show their label, and score 200 with another level does nothing.
		case 33:
			if (loginResponse != null) {
				if (loginResponse.score == 200) {
					if (loginResponse.level == 1) {
						AppUtils.showToast(mainActivity, loginResponse.label);
						PrefsStore.clearUserInfo(this);
						finish();
					}
				} else {
					AppUtils.showToast(mainActivity, loginResponse.label);
				}
			}
			break;

		default:
			break;
		}

		// Reached for every message, including unknown ones, so any result dismisses the loading
		// text.
		hideLoading();
	}

	@Override
	public void onMessage(String message) {
		if (message != null) {
			String smsCode = extractCode(message);
			if (smsCode != null)
				codeEdit.setText(smsCode);
		}
	}

	public void setUpScreen() {
		bindViews();
		initSession();
	}

	public void bindViews() {
		codeEdit = (EditText) findViewById(R.id.et_code);
		rememberCheck = (CheckBox) findViewById(R.id.check_box_remember_account);
		phoneEdit = (EditText) findViewById(R.id.et_name);

		String phone = AppUtils.getSmsType(getApplicationContext());
		phoneEdit.setText(phone);

		otherLoginText = (TextView) findViewById(R.id.view_other_login_type);
		otherLoginText.setOnClickListener(this);

		getCodeButton = (Button) findViewById(R.id.button_get_code);
		getCodeButton.setOnClickListener(this);

		loginButton = (Button) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);

		logoutButton = (Button) findViewById(R.id.btn_logout);
		logoutButton.setOnClickListener(this);

		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);

		findViewById(R.id.search).setOnClickListener(this);
		findViewById(R.id.barcode).setOnClickListener(this);
	}

	/**
	 * Clears the stored user flag each time the screen is set up.
	 */
	public void initSession() {
		PrefsStore.clearUserFlag(mainActivity);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btn_login:
			String phone = phoneEdit.getText().toString();

			// Both the phone and the code must be non-blank before the login task starts;
			// otherwise a toast says which one is missing.
			if (com.ralsalia.tools.util.AppUtils.isNotBlank(phone)) {
				String code = codeEdit.getText().toString();

				if (com.ralsalia.tools.util.AppUtils.isNotBlank(code)) {
					login();
				} else {
					AppUtils.showToast(mainActivity,
							getString(R.string.login_sms_code_is_empty));
				}

			} else {
				AppUtils.showToast(mainActivity,
						getString(R.string.login_sms_mobile_is_empty));
			}

			break;

		case R.id.btn_logout:
			showLoadingText(getString(R.string.obtain_logout));
			logout();
			break;

		case R.id.view_other_login_type:
			startActivity(new Intent(getApplicationContext(),
					FeixinLoginActivity.class));
			finish();
			break;

		case R.id.button_get_code:
			String phoneNumber = phoneEdit.getText().toString().trim();
			int length = phoneNumber.length();

			// The length is checked after trimming, so an entry of spaces counts as empty, and
			// anything other than 11 characters is rejected.
			if (length == 0) {
				AppUtils.showToast(mainActivity,
						getString(R.string.login_sms_mobile_is_empty));
			} else if (length != 11) {
				AppUtils.showToast(mainActivity,
						getString(R.string.login_sms_mobile_is_illegal));
			} else if (!countingDown) {
				countingDown = true;
				// Default countdown of 2 minutes, i.e. 120000 ms.
				long countTime = 2 * 60 * 1000;
				// 保存的倒计时信息格式为 "手机号,剩余毫秒数"
				String countInfo = PrefsUtil.getString(
						getApplicationContext(), "countTime", null);
											
				// A saved countdown is reused only if it was stored for the same phone number and
				// its remaining time is non-zero. For "phone,45000" the countdown starts at 45000
				// ms. A non-numeric remainder makes Long.parseLong throw NumberFormatException.
				if (countInfo != null) {
					String phone2 = phoneEdit.getText().toString();
					String[] info = countInfo.split(",");
					Logger.logDebug("[TCT]", "info: " + info);

					if (info != null && info.length == 2) {
						String phone1 = info[0];
						String count = info[1];
						if (phone2.equals(phone1)) {
							if (count != null) {
								Logger.logDebug("[TCT]", "countedTime: "
										+ count);
								long time = Long.parseLong(count);

								if (time != 0) {
									countTime = time;
								}
							}
						}
					}
				}

				Logger.logInfo("[TCT]", "countTime: " + countTime);
												
				if (smsTimer != null) {
					smsTimer.cancel();
					smsTimer = null;
				}
																			
				// Ticks once per second from the chosen start time.
				smsTimer = new SmsCountdownTimer(this, countTime, 1000);
				smsTimer.start();

				// Requests the code on TaskExecutor after the timer has started.
				startCountdown();
			}
			break;

		case R.id.btn_cancel:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_login);
		setUpScreen();
		// Registered after the views are bound, because onMessage writes into codeEdit.
		EventDispatcher.getInstance().addListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventDispatcher.getInstance().removeListener(this);
	}
}
