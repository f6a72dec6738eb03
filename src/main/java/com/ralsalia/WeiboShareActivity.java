/*
 * Weibo posting screen. It prefills the editor from the shareContent extra and reads the stored
 * position and access token. The commit icon either posts right away or first runs SSO
 * authorization through WeiboAuthCallback, which posts on success. StatusShareRequest reports back
 * to this activity, which shows its toasts on the UI thread and closes after a success.
 */
package com.ralsalia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.ralsalia.tools.model.GeoPoint;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.util.AppUtils;
import com.ralsalia.weibo.StatusShareRequest;
import com.ralsalia.weibo.WeiboApi;
import com.ralsalia.weibo.WeiboCallback;
import com.ralsalia.weibo.WeiboSession;

public class WeiboShareActivity extends Activity implements View.OnClickListener, WeiboCallback {

	/**
	 * Package-private so that WeiboAuthCallback can replace it after login; initWeibo first loads
	 * it from WeiboSession.
	 */
	Oauth2AccessToken accessToken;
	
	/**
	 * WordCountWatcher reads this editor and hides commitIcon while the text is longer than 140
	 * characters.
	 */
	EditText shareContentEdit;

	ImageView commitIcon;
	
	private LinearLayout backButton;

	private WeiboAuth weiboAuth;
	
	private double latitude;

	private double longitude;

	private String shareContent;

	final void shareWeibo() {
		String content = shareContentEdit.getText().toString();
		// Empty text only shows a hint toast and sends nothing.
		if (TextUtils.isEmpty(content)) {
			AppUtils.showToast(this, getResources().getString(R.string.toast_weibo_please_put_share_content));
		}
		else {
			StatusShareRequest statusShareRequest = new StatusShareRequest(accessToken);
			// The coordinates read in onCreate are sent as strings; for example, a latitude of
			// 31.5 becomes "31.5".
			statusShareRequest.updateStatus(content, String.valueOf(latitude), String.valueOf(longitude),
					this);
		}
	}

	private void initWeibo() {
		weiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "http://share.example/callback/",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		accessToken = WeiboSession.readAccessToken(getApplicationContext());
		WeiboApi.init(getApplicationContext());
	}
	
	@Override
	public void onException(WeiboException e) {
		// Toasts are posted through runOnUiThread so that they reach the UI thread whichever
		// thread delivers this callback.
		runOnUiThread(new SendFailedTask(this));
	}
	
	@Override
	public void onComplete(String jsonResponse) {
		runOnUiThread(new SendSuccessTask(this));
		// The screen closes only on success; a failed post leaves it open for another try.
		finish();
	}
	
	/**
	 * 当 SSO 授权 Activity 退出时，该函数被调用。
	 * 
	 * @see {@link Activity#onActivityResult}
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO 授权回调
		if (ssoHandler != null) {
			// The SSO flow returns through the activity result, so the handler must be given it;
			// ssoHandler stays null until the commit icon starts authorization.
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	private SsoHandler ssoHandler;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.view_commit_icon:
			AppUtils.showToast(this, getResources().getString(R.string.toast_handling));

			// A valid stored token skips login. Otherwise the new SsoHandler is kept in the field
			// so that onActivityResult can complete the flow.
			if (accessToken.isSessionValid()) {
				shareWeibo();
			}
			else {
				ssoHandler = new SsoHandler(this, weiboAuth);
				ssoHandler.authorize(new WeiboAuthCallback(this));
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_share);

		commitIcon = (ImageView) findViewById(R.id.view_commit_icon);
		commitIcon.setOnClickListener(this);
		backButton =(LinearLayout) findViewById(R.id.back);
		backButton.setOnClickListener(this);

		shareContentEdit = (EditText) findViewById(R.id.share_content_text);
		shareContentEdit.addTextChangedListener(new WordCountWatcher(this));

		// Without extras, the editor stays empty and shareContent stays null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			shareContent = bundle.getString("shareContent");
			shareContentEdit.setText(shareContent);
		}

		//获取经纬度
		GeoPoint point = PrefsStore.getPosition(getApplicationContext());
		// The position is read once here, and later posts use these values even if the stored
		// position changes.
		latitude = point.lat;
		longitude = point.lng;
		// initWeibo runs at the end of onCreate, so accessToken is loaded before any click can
		// read it.
		initWeibo();
	}

}
