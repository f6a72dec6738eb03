/*
 * Lets the user pick a payment method for the order passed in the Intent extra commitOrder, ask
 * for an SMS code, and submit the payment. Each network step runs as a task on TaskExecutor, and
 * handleMessage reads the results: code 1 for the methods in response.replies, 2048 for the SMS
 * result in captchaResult, and 1024 for the submit result in payResult. loginRequestType records
 * which request last needed a login, so onActivityResult repeats only that one. An offline method
 * needs smsSent and a filled smsCode before submitPay runs. Online or web methods skip that check,
 * and their returned label is opened as a URL in WebViewActivity.
 */
package com.ralsalia.percenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ralsalia.BaseActivity;
import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.WebViewActivity;
import com.ralsalia.adapter.PayWayAdapter;
import com.ralsalia.tools.model.Comment;
import com.ralsalia.tools.model.ProductDetail;
import com.ralsalia.tools.model.Rank;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.ModuleNavigator;

/**
 * 支付方式
 * 
 */
public class PayWayListActivity extends BaseActivity {

	/**
	 * Holds selectedIndex and selected, which onClick and message 1024 read to learn the chosen
	 * method.
	 */
	PayWayAdapter adapter;

	private ListView payListView;

	private Button payButton;

	/**
	 * Order read from the commitOrder extra; the pay-way list is requested only when it is
	 * present.
	 */
	ProductDetail order;

	Comment response;

	/**
	 * 1 after the pay-way list was handled, 2 after an SMS request; used as the login request code
	 * so onActivityResult knows what to repeat.
	 */
	private int loginRequestType;

	/**
	 * Kept so requestSmsCode can be called again with the same number after login.
	 */
	private String captchaPhone;

	Rank captchaResult, payResult;
	
	/**
	 * Becomes true only when the SMS request returns score 200 with level 1; each new request
	 * resets it.
	 */
	private boolean smsSent;

	/**
	 * 发起请求
	 */
	private void requestPayWays() {
		showLoadingText("");
		TaskExecutor.execute(new PayWayLoadTask(this));
	}

	/**
	 * The first call binds response.replies to a new adapter; later calls only notify it.
	 */
	private void updateAdapter() {
		if (adapter == null) {
			adapter = new PayWayAdapter(this,
					response.replies);
			payListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		
		case 1:
			// Set before the rank check so that a 401 opens login with request code 1, and that
			// later repeats the pay-way request.
			loginRequestType = 1;
			Rank rank = response.author;
			if(rank != null){
				if(rank.score == 200){
					if (response.replies != null && response.replies.size() > 0) {
						updateAdapter();
					} else {
						sendMessageWhat(2);
					}
				}else if(rank.score == 401 && rank.level == 0){
					Logger.debug("login",rank.score+","+rank.level+","+rank.label);
					this.startActivityForResult(
							new Intent(mainActivity, LoginActivity.class)
							,loginRequestType);
				}else{
					ToastUtil.showToast(mainActivity,
							rank.label + "", 5000);
				}
			}
			
			break;
		case 2:
			ToastUtil.showToast(mainActivity,
					getString(R.string.no_pay_way), 5000);
			// With no methods the pay button is greyed out and disabled.
			payButton.setBackgroundResource(R.drawable.btn_grey);
			payButton.setEnabled(false);
			break;
		case 4:
			Logger.debug("test", "异常...");
			ToastUtil.showToast(mainActivity,
					getString(R.string.connect_time_out), 3000);
			break;

		case 1024:
			if (payResult != null) {
				if (payResult.score == 200) {
					// PerCenterActivity is started on success whatever the method type.
					ModuleNavigator.startActivity(mainActivity,
							PerCenterActivity.class, null);
					Logger.info("[TCT]", "go on handling...");
					// For an offline method, finishAll is set so that MyGoodsActivity and
					// MyGroupBuyActivity reload on their next onResume, and this screen closes.
					if (!adapter.selected.onlinePay && !adapter.selected.webPay) {
						BaseActivity.finishAll = true;
						ToastUtil.showToast(mainActivity, payResult.label
								+ "", 3000);
						this.finish();
					} else {
						Intent intent = new Intent(mainActivity, WebViewActivity.class);
						intent.putExtra("title", getString(R.string.on_line_pay));
						// For online or web methods the result label is loaded as the page URL.
						intent.putExtra("url", payResult.label);
						android.util.Log.i("kkk","................."+payResult.label);
						startActivity(intent);
				}
				} else {
					ToastUtil.showToast(mainActivity, payResult.label
							+ "", 5000);
				}
			}
			break;
			
		case 2048:
			
			if(captchaResult != null){
				if(captchaResult.score == 200){
					// A score of 200 with any level other than 1 shows nothing and leaves smsSent
					// false.
					if(captchaResult.level == 1){
						ToastUtil.showToast(mainActivity, captchaResult.label+"", 3000);
						smsSent = true;
					}
				}else{
					ToastUtil.showToast(mainActivity,captchaResult.label+"", 5000);
				}
			}
			break;
		}
		// Hides the loading text for every message code.
		hideLoading();
	}

	/**
	 * Resets smsSent, so a code from an earlier request can't be used to submit.
	 */
	public void requestSmsCode(String phone) {
		smsSent = false;
		captchaPhone = phone;
		loginRequestType = 2;
		showLoadingText(getString(R.string.obtain_captcha));
		TaskExecutor.execute(new PayWayOrderTask(this, phone));
	}

	public void setUpScreen() {
		bindViews();
		 loadOrder();
	}

	public void bindViews() {
		findViewById(R.id.back).setOnClickListener(this);
		payListView = (ListView) findViewById(R.id.pay_list);
		payButton = (Button) findViewById(R.id.gotopay);
		payButton.setOnClickListener(this);
	}

	public void loadOrder() {
		if(getIntent() != null && 
				getIntent().getSerializableExtra("commitOrder")!=null){
			order = (ProductDetail)getIntent().getSerializableExtra("commitOrder");
			
			Logger.debug("test","orderType:>>"+order.stock+",orderID:>>"+order.name);
			requestPayWays();
		}
	}
	
	public void submitPay() {
		showLoadingText(getString(R.string.obtain_pay));
		TaskExecutor.execute(new PayWaySubmitTask(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Logger.debug("login", "onActivityResult...");
		// 1 and 2 are the codes from loginRequestType; nothing is repeated unless the user flag is
		// set.
		if (requestCode == 1 || requestCode == 2) {
			if (PrefsStore.isUserFlagSet(mainActivity)) {
				switch (loginRequestType) {
				case 1:
					requestPayWays();
					break;

				case 2:
					requestSmsCode(captchaPhone);
					break;
				}
				
			} else {
				Logger.debug("login", "我沉睡吧。。。");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gotopay:
			// selectedIndex -1 means no method has been chosen yet.
			if(adapter == null || adapter.selectedIndex == -1){
				ToastUtil.showToast(mainActivity, getString(R.string.pls_pay_way), 3000);
				return;
			}
			
		    // Example: an offline method with smsSent true but an empty smsCode shows the
		    // pls_sms_code toast and stops before submitPay.
		    if(adapter.selected != null && !adapter.selected.onlinePay  && !adapter.selected.webPay){
		    	if(!smsSent){
		    		ToastUtil.showToast(mainActivity, getString(R.string.pls_obtain_sms_code), 3000);
		    		return;
		    	}else if(adapter.selected.smsCode == null || "".equals(adapter.selected.smsCode)){
		    		ToastUtil.showToast(mainActivity, getString(R.string.pls_sms_code), 3000);
		    		return;
		    	}
		    }
			submitPay();
			
			break;
		case R.id.btn_mydialog_ok:

			if (myDialog != null && myDialog.isShowing()) {
				myDialog.dismiss();
			}
			this.startActivityForResult(new Intent(mainActivity,
					LoginActivity.class), loginRequestType);
			break;
		}
		
		// super.onClick runs after the switch, but an early return for a missing choice or SMS
		// code skips it.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_payway);
		setUpScreen();
	}
}
