/*
 * Shows one group-buy or flash-sale offer as HTML and leads the user from the home button into
 * ordering. Tapping the home button with status 1 starts a login check. handleMessage then either
 * sends the user to LoginActivity or, for type "2", runs a qualification check before startOrder.
 * The three background tasks write their result into this activity's package-visible fields and
 * then post a tag that handleMessage matches. Returning from LoginActivity loads the tag price
 * when it is still null, which re-enters the same qualification-or-order branch.
 */
package com.ralsalia.groupbuyandseckill;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.ralsalia.BaseActivity;
import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.adsl.AdslRegisterActivity;
import com.ralsalia.percenter.CommitOrderActivity;
import com.ralsalia.tools.model.GroupBuyActivity2;
import com.ralsalia.tools.model.ProductDetail;
import com.ralsalia.tools.model.Reward;
import com.ralsalia.tools.model.UserInfo;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.AppUtils;
import com.ralsalia.util.ModuleNavigator;

public class ActivityDetailActivity extends BaseActivity {
	/**
	 * Offer read from the "groupbuy" extra; its type, status and ids drive the branches below.
	 */
	GroupBuyActivity2 groupBuy;
	/**
	 * Filled by the qualification task before it posts CHECK_QUALIFICATION.
	 */
	Reward qualification;
	/**
	 * Filled by the login task before it posts CHECK_LOGIN.
	 */
	UserInfo loginState;
	String curTermId;
	/**
	 * Read from the intent or filled by the tag-price task; startOrder passes it to the order
	 * screen.
	 */
	String tagPrice;

	private WebView infoWebView;
	private Button homeButton;
	/**
	 * Full offer fetched by the tag-price task; only its tagPrice is read from it.
	 */
	GroupBuyActivity2 activityDetail;

	/**
	 * Shows the loading text and hands ActivityDetailLoginTask to TaskExecutor; the answer comes
	 * back as CHECK_LOGIN.
	 */
	private void checkLogin() {
		showLoadingText("");
		TaskExecutor.execute(new ActivityDetailLoginTask(this));
	}

	private void checkQualification() {
		showLoadingText("");
		TaskExecutor.execute(new ActivityDetailQualificationTask(this));
	}

	/**
	 * Only type "1" or "2" can order; any other type returns silently. Status 1 opens either ADSL
	 * registration (specialType "3", request code 10001) or the order screen. Statuses 2, 3 and 4
	 * only show the ready, finished and sold-out toasts.
	 */
	private void startOrder() {
		if (groupBuy == null || groupBuy.type == null || "".equals(groupBuy.type)
				|| !(groupBuy.type.equals("1") || groupBuy.type.equals("2"))) { return; }

		switch (groupBuy.status) {
			case 1: {
				if ("3".equals(groupBuy.specialType)) {
					// The id may hold the literal text "null", which is rejected like a real null;
					// Integer.parseInt would throw on it.
					if (groupBuy.specialActivityId != null
							&& !groupBuy.specialActivityId.equals("null")) {
						Bundle data = new Bundle();
						data.putInt("adslRegId", Integer.parseInt(groupBuy.specialActivityId));
						AdslRegisterActivity.start(ActivityDetailActivity.this, data, 10001);
					} else {
						AppUtils.showToast(getApplicationContext(), "[ERROR] SpecialActivityID is null!");
					}
				} else {
					// 普通商品立即购买
					Bundle bundle = new Bundle();
					// The order screen gets the offer wrapped in a ProductDetail: level 1, the
					// offer as category and the current term id as description.
					ProductDetail product = new ProductDetail();
					product.level = 1;
					product.category = groupBuy;
					product.description = curTermId;
					bundle.putSerializable("commitOrder", product);
					bundle.putString("tagPrice", tagPrice);
					ModuleNavigator.startActivity(mainActivity, CommitOrderActivity.class, bundle);
				}
				// Set after either launch; onResume sets it back to 0.
				exitMode = 1;
				break;
			}
			case 2: {
				ToastUtil.showToast(mainActivity, getString(R.string.groupbuy_status_ready), 3000);
				break;
			}
			case 3: {
				ToastUtil.showToast(mainActivity, getString(R.string.groupbuy_status_finished), 3000);
				break;
			}
			case 4: {
				ToastUtil.showToast(mainActivity, getString(R.string.groupbuy_status_sold_out), 3000);
				break;
			}
		}
	}

	private void loadTagPrice() {
		showLoadingText("");
		TaskExecutor.execute(new ActivityDetailTagPriceTask(this));
	}

	@Override
	protected void handleMessage(Message message) {
		switch (message.what) {
			case 1: {
				// 登录验证
				if ("CHECK_LOGIN".equals(message.obj.toString())) {
					// With a null status there is nothing to act on, so only the loading indicator
					// is hidden below.
					if (loginState.status != null) {
						// Score 200 goes on to qualification or ordering. Score 401 with level 0
						// opens login with request code 1, which onActivityResult handles. Any
						// other score shows its label.
						if (loginState.status.score == 200) {
							if ("2".equals(groupBuy.type)) { // 秒杀
								checkQualification();
							} else {
								startOrder();
							}
						} else if (loginState.status.score == 401 && loginState.status.level == 0) {
							startActivityForResult(new Intent(mainActivity, LoginActivity.class), 1);
						} else {
							ToastUtil.showToast(mainActivity, "" + loginState.status.label, 3000);
						}
					}

					// 秒杀资格验证
				} else if ("CHECK_QUALIFICATION".equals(message.obj.toString())) {
					if (qualification.status != null) {
						if (qualification.status.score == 200) {
							// A 200 reply can still refuse the user; in that case the server's
							// message is shown instead of ordering.
							if (qualification.qualified) {
								startOrder();
							} else {
								AppUtils.showToast(getApplicationContext(), qualification.message);
							}
						} else if (qualification.status.score == 401 && qualification.status.level == 0) {
							startActivityForResult(new Intent(mainActivity, LoginActivity.class), 1);
						} else {
							ToastUtil.showToast(mainActivity, "" + qualification.status.label, 3000);
						}
					}

					// 获取秒杀活动详情
				} else if ("GET_ACTIVITY_TAG_PRICE".equals(message.obj.toString())) {
					// Same branch as after a successful login check, now that tagPrice is filled.
					if ("2".equals(groupBuy.type)) { // 秒杀
						checkQualification();
					} else {
						startOrder();
					}
				}
				break;
			}
			case 4: {
				ToastUtil.showToast(mainActivity, getString(R.string.connect_time_out), 3000);
				break;
			}
			default:
				break;
		}
		// Runs for every message, so the loading text from any of the three requests is cleared.
		hideLoading();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.home: {
				// Same type and status checks as startOrder, done before any request so an offer
				// that cannot be ordered never triggers a login check.
				if (groupBuy != null && groupBuy.type != null && !"".equals(groupBuy.type)
						&& (groupBuy.type.equals("1") || groupBuy.type.equals("2"))) {

					switch (groupBuy.status) {
						case 1: {
							checkLogin();
							break;
						}
						case 2: {
							ToastUtil.showToast(mainActivity, getString(R.string.groupbuy_status_ready), 3000);
							break;
						}
						case 3: {
							ToastUtil.showToast(mainActivity, getString(R.string.groupbuy_status_finished), 3000);
							break;
						}
						case 4: {
							ToastUtil.showToast(mainActivity, getString(R.string.groupbuy_status_sold_out), 3000);
							break;
						}
					}
				}
				break;
			}
		}

		// Every click, including back, also reaches BaseActivity.onClick.
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		// Runs only after LoginActivity (request 1) and when the stored user flag is set. If
		// tagPrice is already known, nothing more happens until the next tap.
		if (request == 1 && PrefsStore.isUserFlagSet(mainActivity)) {
			if (tagPrice == null) {
				loadTagPrice();
			}
		}
	}

	public void setUpScreen() {
		initViews();
		loadIntentData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_groupbuy_activity_detail);
		setUpScreen();
	}

	public void initViews() {
		infoWebView = (WebView) findViewById(R.id.info);
		infoWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		findViewById(R.id.back).setOnClickListener(this);

		homeButton = (Button) findViewById(R.id.home);
		homeButton.setOnClickListener(this);
	}

	public void loadIntentData() {
		imageLoader.enabled = false;
		// get intent
		Intent intent = getIntent();
		if (null != intent) {
			groupBuy = (GroupBuyActivity2) intent.getSerializableExtra("groupbuy");
			curTermId = intent.getStringExtra("curTermId");
			tagPrice = intent.getStringExtra("tagPrice");

			// Without an offer, the button keeps its layout state and no HTML is loaded.
			if (groupBuy == null) {
				ToastUtil.showToast(mainActivity, getString(R.string.no_content), 3000);
				return;
			}
			// The button is styled before the content check, so it reflects status and type even
			// when the offer has no HTML.
			com.ralsalia.tools.util.AppUtils.setButtonState(mainActivity, groupBuy.status, groupBuy.type, groupBuy.tagged, homeButton);

			if (groupBuy.content == null || "".equals(groupBuy.content)) {
				ToastUtil.showToast(mainActivity, getString(R.string.no_content), 3000);
				return;
			}
			Logger.debug("test", groupBuy.content);
			com.ralsalia.tools.util.AppUtils.loadHtml(infoWebView, groupBuy.content);
		}
	}

	@Override
	protected void onResume() {
		// Cleared before the base resume runs, undoing the 1 set by startOrder.
		exitMode = 0;
		super.onResume();
	}
}
