/*
 * Shows one schedule's detail. loadData passes the schedulingID extra to BuyDetailLoadTask, and
 * message 1 binds the scheduling into a title and a WebView. The buy button opens
 * ShopDetailActivity with the scheduling's address as sellerID.
 */
package com.ralsalia.moviearea;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.shopclass.ShopDetailActivity;
import com.ralsalia.tools.model.Contact;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.ModuleNavigator;

public class MovieBuyDetailActivity extends BaseActivity {
	private TextView titleView;
	private WebView webView;
	/**
	 * Read by bindScheduling and the buy button; while it is null, the buy button does nothing.
	 */
	Contact scheduling;

	private void bindScheduling() {
		// The title shows the phone field, and the page body is the company field.
		this.titleView.setText(new StringBuilder().append(this.scheduling.phone).toString());

		// The viewport meta makes the WebView lay out the HTML at the device's own density.
		String html = "<head><meta name=viewport content=target-densitydpi=device-dpi/></head>"
				+ this.scheduling.company;
		AppUtils.loadHtml(this.webView, html);
	}

	@Override
	protected void handleMessage(Message message) {
		switch (message.what) {
		case 4:
			Logger.debug("test", "异常...");
			ToastUtil.showToast(mainActivity, getString(R.string.connect_time_out), 3000);
			break;
		case 2:
			ToastUtil.showToast(mainActivity, getString(R.string.no_content), 3000);
			break;
		case 1:
			bindScheduling();
			break;
		}
		// The loading indicator is hidden for every message code, including the no-content and
		// timeout ones.
		hideLoading();
	}

	public void setUpScreen() {
		findViews();
		loadData();
	}

	public void findViews() {
		this.webView = ((WebView) findViewById(R.id.mywebview));
		this.titleView = ((TextView) findViewById(R.id.tv_scheduling_title));
		findViewById(R.id.bt_buy_ticket).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	public void loadData() {
		// Without an intent, nothing loads and no loading text appears.
		if (getIntent() != null) {
			String id = getIntent().getStringExtra("schedulingID");
			showLoadingText("");
			TaskExecutor.execute(new BuyDetailLoadTask(this, id));
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.bt_buy_ticket:
			if (this.scheduling == null) {
				break;
			}
			Bundle bundle = new Bundle();
			bundle.putString("sellerID", this.scheduling.address);
			ModuleNavigator.startActivity(this, ShopDetailActivity.class, bundle);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moviebuy_detail);
		setUpScreen();
	}
}
