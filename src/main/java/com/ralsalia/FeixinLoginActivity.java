/*
 * Login screen: it checks the account, password and, when shown, captcha inputs, then runs login,
 * captcha and logout as background tasks and shows a loading dialog while they work. Results come
 * back to handleMessage as what codes: 1 login result, 33 logout result, 512 captcha image, 256
 * captcha error, 2 empty response and 4 timeout. Every message closes the loading dialog. A
 * successful login saves the user info and the remembered account and closes the screen.
 */
package com.ralsalia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsalia.tools.model.Rank;
import com.ralsalia.tools.model.UserInfo;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ToastUtil;

public class FeixinLoginActivity extends BaseActivity {

	EditText accountInput, passwordInput, captchaInput;

	private LinearLayout captchaLayout;
	private ImageView captchaImage;
	private TextView refreshCaptchaText, otherLoginText;

	private CheckBox rememberCheckBox;

	private Button loginButton, logoutButton, registerButton;

	/**
	 * Read when message 1 arrives; this class never assigns it.
	 */
	UserInfo loginInfo;

	/**
	 * Read when message 33 arrives; this class never assigns it.
	 */
	Rank loginResponse;

	/**
	 * Decoded into the captcha image when message 512 arrives.
	 */
	String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feixin_login);
		initViews();
	}

	/**
	 * 用来获取验证码
	 */
	private void requestCaptcha() {
		// 获取验证码，转菊花
		showLoadingText(getString(R.string.obtain_captcha));
		// Each task gets this activity and reports back through the message codes handled below.
		TaskExecutor.execute(new FeixinTokenTask(this));
	}

	/**
	 * 用来登录
	 */
	private void login() {
		// 转菊花
		showLoadingText(getString(R.string.obtain_logining));
		TaskExecutor.execute(new FeixinLoginTask(this));
	}

	/**
	 * 用户退出登录
	 */
	private void logout() {
		TaskExecutor.execute(new FeixinUserTask(this));
	}

	/**
	 * 消息方法
	 */
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:

			// Code 1 reads loginInfo.status, so loginInfo must be non-null by then. A score of 200
			// is success.
			Rank rank = loginInfo.status;

			if (rank != null) {
				if (rank.score == 200) {
					// Stays null when the box is unchecked, and that null is what gets saved.
					String rememberAccount = null;
					if (rememberCheckBox.isChecked()) { // 记住账号
						rememberAccount = accountInput.getText().toString();
					}
					Logger.info("[TCT]", "rememberAccount === "
							+ rememberAccount);
					com.ralsalia.util.AppUtils.saveFeixinType(getApplicationContext(),
							rememberAccount); // 记住登录账号
					loginInfo.loggedIn = true;
					loginInfo.phone = accountInput.getText().toString();
					// Saved through mainActivity before finishing, so the stored login outlives
					// this screen.
					PrefsStore.saveUserInfo(loginInfo, mainActivity);
					this.finish();
				} else {
					String imgStr = getString(R.string.login_feixin_require_code);
					// A failure whose label contains the require-code text shows the captcha row
					// and fetches an image; the label is toasted in either case.
					if (rank.label.indexOf(imgStr) != -1) {
						captchaLayout.setVisibility(View.VISIBLE);
						requestCaptcha();
					}
					com.ralsalia.util.AppUtils.showToast(mainActivity, rank.label);
				}
			}
			break;
		case 2:
			com.ralsalia.util.AppUtils.showToast(mainActivity, getString(R.string.no_content));
			break;
		case 4:
			com.ralsalia.util.AppUtils.showToast(mainActivity,
					getString(R.string.connect_time_out));
			break;
		case 33: // 退出

			if (loginResponse != null) {
				if (loginResponse.score == 200) {
					// 退出成功操作
					if (loginResponse.level == 1) {
						com.ralsalia.util.AppUtils.showToast(mainActivity, loginResponse.label);
						PrefsStore.clearUserInfo(this);
						this.finish();
					}
				} else {
					com.ralsalia.util.AppUtils.showToast(mainActivity, loginResponse.label);
				}
			}
			break;
		case 256:
			ToastUtil.showToast(mainActivity,
					getString(R.string.getcaptcha_error), 3000);
			break;
		case 512:
			captchaImage.setImageBitmap(AppUtils
					.decodeBitmap(token));
			break;
		}

		// Runs for every code, unlisted ones too, so the loading dialog never stays up after a
		// reply.
		hideLoading();
	}

	public void initViews() {
		findViews();
		checkSession();
	}

	/**
	 * 布局并用这些布局来实现功能
	 */
	public void findViews() {
		captchaLayout = (LinearLayout) findViewById(R.id.ll_captcha);

		passwordInput = (EditText) findViewById(R.id.et_pwd);

		rememberCheckBox = (CheckBox) findViewById(R.id.check_box_remember_account);

		accountInput = (EditText) findViewById(R.id.et_name);

		// 获取上次记住登录的账号
		String accountLastTime = com.ralsalia.util.AppUtils
				.getFeixinType(getApplicationContext());
		Logger.info("[TCT]", "accountLastTime === " + accountLastTime);
		accountInput.setText(accountLastTime);

		captchaInput = (EditText) findViewById(R.id.EditTextCaptchaValue);

		captchaImage = (ImageView) findViewById(R.id.ImageViewCaptcha);

		refreshCaptchaText = (TextView) findViewById(R.id.tv_refresh_captcha);
		refreshCaptchaText.setOnClickListener(this);

		otherLoginText = (TextView) findViewById(R.id.view_other_login_type);
		otherLoginText.setOnClickListener(this);

		loginButton = (Button) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);

		logoutButton = (Button) findViewById(R.id.btn_logout);
		logoutButton.setOnClickListener(this);

		registerButton = (Button) findViewById(R.id.btn_register);
		registerButton.setOnClickListener(this);

		findViewById(R.id.search).setOnClickListener(this);

		findViewById(R.id.barcode).setOnClickListener(this);

	}

	public void checkSession() {
		// Runs on every onCreate through initViews, before the user can log in.
		PrefsStore.clearUserFlag(mainActivity);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.tv_refresh_captcha:
			captchaInput.setText(null);
			requestCaptcha();
			break;
		case R.id.btn_register:
			// The registration page opens in the app's own web view (RegisterActivity loads this URL).
			startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
			break;
		case R.id.btn_login: // 点击登陆

			// Checks run in order and the first blank field toasts and stops; the captcha is
			// required only once message 1 has shown its row.
			if (!AppUtils.isNotBlank(accountInput.getText().toString())) {
				com.ralsalia.util.AppUtils.showToast(mainActivity,
						getString(R.string.uname_not_null));
				return;
			}
			if (!AppUtils.isNotBlank(passwordInput.getText().toString())) {
				com.ralsalia.util.AppUtils.showToast(mainActivity,
						getString(R.string.upwd_not_null));
				return;
			}
			if (captchaLayout.getVisibility() == View.VISIBLE) {
				if (!AppUtils.isNotBlank(captchaInput.getText().toString())) {
					ToastUtil.showToast(mainActivity,
							getString(R.string.code_not_null), 3000);
					return;
				}
			}
			login();
			break;
		case R.id.btn_logout: // 退出
			// Logout shows its own loading dialog here, while login and captcha show theirs in
			// their helpers.
			showLoadingText(getString(R.string.obtain_logout));
			// 退出.
			logout();
			break;
		case R.id.view_other_login_type: // 切换为其他登录方式
			startActivity(new Intent(getApplicationContext(),
					LoginActivity.class));
			// Finishing leaves only the other login screen on top.
			this.finish();
			break;
		}

	}

}
