/*
 * Shows a placed order: its name, price, quantity, total, saving, address, remark and any discount
 * rule. It also offers either payment or a jump to the member center. readIntentExtras reads the
 * order, remark and status, then starts a task that leads to handleMessage. Messages 1 and 64 bind
 * the order fields, choosing a binder by commitOrder.stock. The two binders also set canPay and
 * showNav, which decide the button text, whether the nav bar shows and where the button leads.
 */
package com.ralsalia.percenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.tools.model.Location2;
import com.ralsalia.tools.model.ProductDetail;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.ModuleNavigator;

import java.util.Locale;

import app.util.HttpUtils;

public class CommitOrderDetailActivity extends BaseActivity {
	private Button submitButton;

	ProductDetail commitOrder;
	private LinearLayout addressLayout;

	private TextView nameView;
	private TextView priceView;
	private TextView numView;
	private TextView addressView;
	private TextView totalPriceView;
	private TextView thriftPriceView;

	// 备注
	private LinearLayout remarkLayout;
	private TextView remarkView;

	private String remark;
	/**
	 * Defaults to -1001 when the extra is missing. For an order that is not on sale, only that
	 * value keeps the nav bar visible.
	 */
	private int orderStatus;

	private RelativeLayout navLayout;

	/**
	 * True only when the bound order is on sale. The action button then opens payment instead of
	 * the member center.
	 */
	private boolean canPay;

	private boolean showNav;

	// 规则信息
	Location2 selectedRule = new Location2();
	/**
	 * Hidden in findViews and shown only when selectedRule has non-empty text.
	 */
	private View rulesView;
	private TextView ruleDescView;

	/**
	 * 获取我的团购秒杀订单详情
	 */
	private void loadMyGroupBuyDetail() {
		Logger.debug("logic", "获取我的团购秒杀订单详情..");
		showLoadingText("");
		// Used when stock is 4; its result comes back through handleMessage.
		TaskExecutor.execute(new CommitOrderDetailLoadTask(this));
	}

	private void bindProductDetail() {
		Logger.debug("magic", "商品详情...");
		if (commitOrder != null && commitOrder.tags != null
				&& commitOrder.tags.size() > 0) {
			// For stock 3 the shown item is the first entry of tags. An empty or missing list is
			// reported as no content.
			nameView.setText(((ProductDetail) commitOrder.tags.get(0)).name + "");
			priceView.setText(getString(R.string.price_label)
					+ ((ProductDetail) commitOrder.tags.get(0)).price);
			numView.setText(((ProductDetail) commitOrder.tags.get(0)).quantity + "");

			// width is shown as the order total and volume as the saving, each with two decimals.
			double orgPrice = commitOrder.width;
			double volume = commitOrder.volume;

			// selectedRule starts as an empty Location2 and is filled outside this class. Until
			// its address is set, the rule row stays hidden.
			if (selectedRule != null
					&& !HttpUtils.isEmpty(selectedRule.address)) {
				rulesView.setVisibility(View.VISIBLE);
				ruleDescView.setText(selectedRule.address);
			}

			String dis = String.format(Locale.CHINA, "%.2f", orgPrice);
			totalPriceView.setText(getString(R.string.price_label) + dis);

			dis = String.format(Locale.CHINA, "%.2f", volume);
			thriftPriceView.setText(getString(R.string.to_thrift) + dis);

			addressView.setText(commitOrder.code + "");
			addressLayout.setVisibility(View.GONE);
			// The address row is shown only when the address code is not blank.
			if (AppUtils.isNotBlank(commitOrder.code)) {
				addressLayout.setVisibility(View.VISIBLE);
			}
			if (remark != null) {
				remarkView.setText(remark);
				remarkLayout.setVisibility(View.VISIBLE);
			} else {
				remarkLayout.setVisibility(View.GONE);
			}

			// On-sale orders can be paid and always show the nav bar.
			if (commitOrder.onSale) {
				canPay = true;
				showNav = true;
			} else {
				canPay = false;
				if (orderStatus == -1001) {
					showNav = true;
				} else {
					showNav = false;
				}
			}

			if (canPay) {
				submitButton.setText(R.string.gotopay);
			} else {
				submitButton.setText(R.string.groupbuy_go_to_member_center);
			}

			if (showNav) {
				navLayout.setVisibility(View.VISIBLE);
			} else {
				navLayout.setVisibility(View.GONE);
			}
		} else {
			sendMessageWhat(2);
		}
	}

	private void bindOrderDetail() {
		nameView.setText(commitOrder.brand + "");
		priceView.setText(getString(R.string.price_label) + commitOrder.price);
		numView.setText(commitOrder.quantity + "");

		double orgPrice = commitOrder.width;
		double volume = commitOrder.volume;

		if (selectedRule != null && !HttpUtils.isEmpty(selectedRule.address)) {
			rulesView.setVisibility(View.VISIBLE);
			ruleDescView.setText(selectedRule.address);

		}

		String dis = String.format(Locale.CHINA, "%.2f", orgPrice);
		totalPriceView.setText(getString(R.string.price_label) + dis);

		dis = String.format(Locale.CHINA, "%.2f", volume);
		thriftPriceView.setText(getString(R.string.to_thrift) + dis);

		addressView.setText(commitOrder.code + "");
		addressLayout.setVisibility(View.GONE);
		if (AppUtils.isNotBlank(commitOrder.code)) {
			addressLayout.setVisibility(View.VISIBLE);
		}
		if (remark != null) {
			remarkView.setText(remark);
			remarkLayout.setVisibility(View.VISIBLE);
		} else {
			remarkLayout.setVisibility(View.GONE);
		}

		if (commitOrder.onSale) {
			canPay = true;
			showNav = true;
		} else {
			canPay = false;
			if (orderStatus == -1001) {
				showNav = true;
			} else {
				showNav = false;
			}
		}

		if (canPay) {
			submitButton.setText(R.string.gotopay);
		} else {
			submitButton.setText(R.string.groupbuy_go_to_member_center);
		}

		if (showNav) {
			navLayout.setVisibility(View.VISIBLE);
		} else {
			navLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		// Message 1 binds as a regular order, 2 reports no content, 4 a timeout, and 64 chooses a
		// binder by stock.
		switch (msg.what) {

		case 1:
			bindOrderDetail();
			break;

		case 2:
			ToastUtil.showToast(mainActivity, getString(R.string.no_content),
					5000);
			break;

		case 4:
			Logger.debug("test", "异常...");
			ToastUtil.showToast(mainActivity,
					getString(R.string.connect_time_out), 5000);
			break;
		case 64:// 获取商品数据
			try {
				// Stock values outside 1–4 bind nothing, and the loading indicator is still hidden
				// below.
				if (commitOrder.stock == 1 || commitOrder.stock == 2) {
					bindOrderDetail();
				} else if (commitOrder.stock == 3) {
					bindProductDetail();
				} else if (commitOrder.stock == 4) {
					loadMyGroupBuyDetail();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

		hideLoading();
	}

	public void setUpScreen() {
		findViews();
		readIntentExtras();
	}

	public void findViews() {
		addressLayout = (LinearLayout) findViewById(R.id.ll_address);
		navLayout = (RelativeLayout) findViewById(R.id.rl_nav);

		findViewById(R.id.back).setOnClickListener(this);

		nameView = (TextView) findViewById(R.id.tv_name);

		submitButton = (Button) findViewById(R.id.button_action);
		submitButton.setOnClickListener(this);

		priceView = (TextView) findViewById(R.id.tv_price);
		numView = (TextView) findViewById(R.id.tv_num);
		addressView = (TextView) findViewById(R.id.tv_address);
		totalPriceView = (TextView) findViewById(R.id.tv_total_price);
		thriftPriceView = (TextView) findViewById(R.id.tv_thrift_price);

		remarkLayout = (LinearLayout) findViewById(R.id.ll_remark);
		remarkView = (TextView) findViewById(R.id.view_remark);

		// 规则区域
		rulesView = findViewById(R.id.rl_rules);
		rulesView.setVisibility(View.GONE);
		ruleDescView = (TextView) findViewById(R.id.tv_rule_desc);
	}

	public void readIntentExtras() {
		showNav = true;
		Intent intent = getIntent();
		if (intent != null) {
			commitOrder = (ProductDetail) intent
					.getSerializableExtra("commitOrder");
			remark = intent.getStringExtra("remark");
			// A missing order shows no content and starts no task.
			orderStatus = intent.getIntExtra("orderStatus", -1001);
			if (commitOrder != null)
				loadOrderDetail();
			else
				sendMessageWhat(2);
		}
	}

	public void loadOrderDetail() {
		showLoadingText("");
		// The loading text shown here is removed by hideLoading in handleMessage.
		TaskExecutor.execute(new CommitOrderDetailRuleTask(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			// The screen closes only while exitMode is 1; it is moved to 2 first so a second press
			// does nothing more.
			if (exitMode == 1) {
				exitMode = 2;
				finish();
			}
			break;

		case R.id.button_action:// 去支付
			// Without a payable order the button goes to the member center instead.
			if (commitOrder != null && canPay) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("commitOrder", commitOrder);
				ModuleNavigator.startActivity(mainActivity,
						PayWayListActivity.class, bundle);
			} else {
				ModuleNavigator.startActivity(mainActivity,
						PerCenterActivity.class, null);
			}
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commit_order_detail);
		setUpScreen();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held key counts, so auto-repeat cannot finish twice. The key
		// is still passed to the base class.
		if (event.getRepeatCount() == 0) {

			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (exitMode == 1) {
					exitMode = 2;
					finish();
				}
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// finishIfExit runs before super.onResume, matching the checkout screen.
		super.finishIfExit();
		super.onResume();
	}
}
