/*
 * Shows an order passed as the ProductDetail "commitOrder" extra: its goods list, address, price
 * totals and a pay button. loadOrder dispatches on stock. For 3 it posts message 64 so the passed
 * object is rendered as it is, for 5 it runs CommitOrdersDetailLoadTask first, and any other value
 * does nothing. handleMessage hides loading and, for 64, calls showOrderDetail, which maps each
 * ProductDetail in tags to a CartGoods for OrderListAdapter. The pay button forwards the same
 * commitOrder to PayWayListActivity.
 */
package com.ralsalia.percenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.adapter.OrderListAdapter;
import com.ralsalia.tools.model.CartGoods;
import com.ralsalia.tools.model.ProductDetail;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.ModuleNavigator;

import java.util.ArrayList;
import java.util.List;

public class CommitOrdersDetailActivity extends BaseActivity {

	private ListView	       goodsListView;					//商品列表
	private OrderListAdapter   adapter;	 						//由商品构成的 适配器

	/**
	 * Filled by showOrderDetail with CartGoods copies that carry only name, price as a string and
	 * quantity.
	 */
	private List goodsItems = new ArrayList(); //订单中的商品列表
	private Button	  payButton;									//支付按钮

	private TextView	   addressText;                                 //地址
	private TextView	   totalPriceText;                              //总价
	private TextView	   thriftPriceText;								//优惠的价格
	private RelativeLayout priceLayout;                               //最上方显示的 地址/价格等view容器，没地址时不显示

	/**
	 * Taken from the intent in loadOrder and passed on unchanged to the payment screen.
	 */
	ProductDetail commitOrder;


	private void  loadOrderDetail() {
		Logger.log("logic", "获取我的商品订单..");
		// handleMessage hides this indicator as its first step for every message.
		showLoadingText("");
		TaskExecutor.execute(new CommitOrdersDetailLoadTask(this));
	}


	private void showOrderDetail(){
		Logger.log("magic", "商品详情...");
		// An order without tags is treated as empty and reported with the no-content toast through
		// message 2.
		if(commitOrder!=null && commitOrder.tags!=null && commitOrder.tags.size()>0){

			Logger.log("logic", "goodsDetails:>>>>" + commitOrder.tags.size());
			for (Object object : commitOrder.tags) {
				ProductDetail item = (ProductDetail) object;
				CartGoods goods = new CartGoods();
				goods.name = item.name;
				// Converted to a string because CartGoods keeps prices as strings; for example
				// 12.5 becomes "12.5".
				goods.price = item.price+"";
				goods.quantity = item.quantity;
				goodsItems.add(goods);
			}
			if (goodsItems.size() > 0) {
				adapter = new OrderListAdapter(mainActivity, goodsItems);
				goodsListView.setAdapter(adapter);
			}

			// Hidden first so the price row shows only when code is non-blank; the same code is
			// written into the address text.
			priceLayout.setVisibility(View.GONE);
			if(AppUtils.isNotBlank(commitOrder.code)){
				priceLayout.setVisibility(View.VISIBLE);
			}
			// The pay button is only ever made visible here, so its default visibility comes from
			// the layout.
			if(commitOrder.onSale){
				payButton.setVisibility(View.VISIBLE);
			}
			addressText.setText("" + commitOrder.code);
			// Weight is displayed as the total and volume as the saving.
			totalPriceText.setText(getString(R.string.price_label) + commitOrder.weight);
			thriftPriceText.setText(getString(R.string.to_thrift) + commitOrder.volume);

		} else {
			sendMessageWhat(2);
		}
		
	}

	@Override
	protected void handleMessage(final Message msg) {
		// Loading is hidden before any branch runs, so every message clears it.
		hideLoading();
		switch (msg.what) {
			case 4: // 3G|wifi
				Logger.log("test", "异常...");
				ToastUtil.showToast(mainActivity,getString(R.string.connect_time_out), 5000);
				
				break;
			case 2:
				ToastUtil.showToast(mainActivity,getString(R.string.no_content), 5000);
				break;
			case 64:
				
				showOrderDetail();
				break;
			default:
				break;
		}
	}

	public void setUpScreen() {
		findViews();
		loadOrder();
	}

	public void findViews() {
		findViewById(R.id.back).setOnClickListener(this);
		// 商品列表
		goodsListView = (ListView) findViewById(R.id.list);
		View footer = getLayoutInflater().inflate(R.layout.activity_commit_orders_footer,
				null, false);
		goodsListView.addFooterView(footer);// 添加统计信息到商品列表底端

		// This screen sets no click handler on the address row, and the into view is hidden here.
		findViewById(R.id.into).setVisibility(View.GONE);

		priceLayout = (RelativeLayout) findViewById(R.id.rl_chanpinchanshu);// 默认地址
		addressText = (TextView) findViewById(R.id.tv_address);// 地址
		totalPriceText = (TextView) findViewById(R.id.tv_total_price);// 总计
		thriftPriceText = (TextView) findViewById(R.id.tv_thrift_price);// 节省
		payButton = (Button) findViewById(R.id.gotopay);
		payButton.setOnClickListener(this);

	}

	/**
	 * 获取刚生成的订单详情
	 */
	public void loadOrder() {
		try {
			if (getIntent() != null) {
				commitOrder = (ProductDetail) getIntent().getSerializableExtra("commitOrder");

				if (commitOrder != null) {
					// CommitOrdersActivity sets stock 3 after a successful submit, so the object
					// already holds the order and is shown without a request.
					if (commitOrder.stock == 3) {
						sendMessageWhat(64);
					}else if(commitOrder.stock == 5){
						loadOrderDetail();
					}

				} else {// 空内容

					// A missing extra is reported as no content through message 2.
					sendMessageWhat(2);

				}

			}

		} catch (Exception e) {
			// Any exception while reading the extra or dispatching becomes the inherited timeout
			// message.
			e.printStackTrace();
			sendTimeoutMessage();
		}

	}

	@Override
	public void onClick(View v) {


		switch (v.getId()) {

			case R.id.gotopay:		//立即支付  显示支付方式列表
				// Passes the same commitOrder object on, so the payment list gets what
				// showOrderDetail displayed.
				Bundle bundle = new Bundle();
				bundle.putSerializable("commitOrder",commitOrder);
				ModuleNavigator.startActivity(mainActivity, PayWayListActivity.class,bundle);
				break;

		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commit_orders_detail);
		setUpScreen();
	}

	@Override
	protected void onResume() {
		finishIfExit();
		super.onResume();
	}
}
