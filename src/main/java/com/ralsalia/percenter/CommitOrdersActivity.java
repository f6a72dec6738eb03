/*
 * Lets the user review the checked cart goods passed in the "goods" extra, change quantities, pick
 * a delivery address and submit the order. loadGoodsFromIntent fills selectedGoods and the running
 * totals, then posts message 1 (goods present) or 2 (none) to handleMessage, which reveals the
 * address row and binds CommitOrderAdapter. Submitting turns each CartGoods into a GoodsItem and
 * runs CommitOrdersLoadTask in the background. Message 64 then reads commitOrder. A 200 score
 * opens CommitOrdersDetailActivity, and a 401 with level 0 opens login with request code 1, after
 * which onActivityResult resubmits once the user flag is set.
 */
package com.ralsalia.percenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.adapter.CommitOrderAdapter;
import com.ralsalia.tools.model.CartGoods;
import com.ralsalia.tools.model.GoodsItem;
import com.ralsalia.tools.model.ItemDetail;
import com.ralsalia.tools.model.ProductDetail;
import com.ralsalia.tools.model.Rank;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.ModuleNavigator;

import java.util.ArrayList;
import java.util.List;

public class CommitOrdersActivity extends BaseActivity {

	private ListView	       goodsListView;					//商品列表

	private CommitOrderAdapter	 adapter;	 						//由商品构成的 适配器

	/**
	 * Read from the "goods" extra; its subGoods are scanned for checked items, and its enabled
	 * flag decides whether the address row is shown.
	 */
	private CartGoods				//所有商品列表
			goodsInfo;

	/**
	 * Holds only the checked CartGoods from goodsInfo.subGoods, in their original order;
	 * updateGoodsCount addresses items by index into this list.
	 */
	private List selectedGoods = new ArrayList();

	private Button	  submitButton;									//提交订单

	private double totalPrice;				//总价
	/**
	 * After each recomputation this holds the sum of quantity times thriftPrice minus totalPrice,
	 * not the raw sum.
	 */
	private double thriftPrice;				//优惠的价格

	private TextView	   addressText;                                 //地址
	private TextView	   totalPriceText;                              //总价
	private TextView	   thriftPriceText;								//优惠的价格
	private RelativeLayout addressLayout;                               //最上方显示的 地址/价格等view容器，没地址/或未激活状态时，不显示

	/**
	 * Null until MyAddrsActivity returns a pick with result code 100; only then is addressId taken
	 * from its code.
	 */
	private ItemDetail      address;                                   //选择使用的 地址
	List			    commitGoods;                               //将要提交的 商品信息  这里把CartGoods信息转换成GoodsItem

	/**
	 * Starts at 0 and is overwritten from address.code only when an address has been picked before
	 * submitting.
	 */
	int    addressId;

	/**
	 * Read in handleMessage case 64, which dereferences it directly, so it must be set before that
	 * message is handled.
	 */
	ProductDetail commitOrder;

	/**
	 * Builds a new adapter instead of notifying the old one, and leaves the list untouched when
	 * nothing is selected.
	 */
	private void updateAdapter() {
		if(selectedGoods != null && selectedGoods.size()>0){
			adapter = new CommitOrderAdapter(this, selectedGoods);
			goodsListView.setAdapter(adapter);
		}
	}

	/**
	 * handleMessage calls hideLoading after every message, which is what closes this indicator
	 * once a result message arrives.
	 */
	private void submitOrder() {
		Logger.log("logic", "提交订单..");
		showLoadingText(getString(R.string.obtain_commit_order));
		TaskExecutor.execute(new CommitOrdersLoadTask(this));
	}

	/**
	 * 更新商品数量
	 */
	public void updateGoodsCount(int pos, String number) {
		// Totals are rebuilt from zero over all selected goods rather than adjusted by the changed
		// item, so each call reflects every item's current quantity.
		totalPrice = 0; // 总价清零
		thriftPrice = 0;
		int i = 0;
		for (Object object : selectedGoods) {
			CartGoods goodsItem = (CartGoods) object;
			if (i == pos) {
				// A null or empty entry counts as quantity 0, which later blocks submission in
				// onClick; any other non-numeric text makes Integer.parseInt throw
				// NumberFormatException.
				if ("".equals(number) || number == null) {
					number = "0";

				}
				goodsItem.quantity = Integer.parseInt(number);
			}
			// Example: quantity 2, price "10", thriftPrice "12" adds 20 here and 24 to
			// thriftPrice; after the loop thriftPrice becomes 24 - 20 = 4.
			totalPrice = totalPrice + goodsItem.quantity
					* Double.parseDouble(goodsItem.price); // 用优惠价格计算
			thriftPrice = thriftPrice + goodsItem.quantity
					* Double.parseDouble(goodsItem.thriftPrice);
			i++;

		}
		thriftPrice = thriftPrice - totalPrice; // 节省的价格
		Logger.log("magic", "total:>>" + totalPrice + ",thrift:>>" + thriftPrice);
		Logger.log("magic", "goodsDetails:>>" + selectedGoods.size());

		// Rounding happens only after the subtraction above, so the saving is computed from
		// unrounded sums.
		totalPrice = AppUtils.roundTwoDecimals(totalPrice);
		thriftPrice = AppUtils.roundTwoDecimals(thriftPrice);

		totalPriceText.setText(getString(R.string.price_label) + totalPrice);
		thriftPriceText.setText(getString(R.string.to_thrift) + thriftPrice);
	}

	@Override
	protected void handleMessage(final Message msg) {
		// Every branch ends at hideLoading below, so any message clears the loading indicator.
		switch (msg.what) {
			case 4: // 3G|wifi
				Logger.log("test", "异常...");
				ToastUtil.showToast(mainActivity,getString(R.string.connect_time_out),3000);
				break;
			case 1: // 商品列表
				// Hidden first so the row reappears only for enabled goods, whatever its earlier
				// state.
				addressLayout.setVisibility(View.GONE);
				if (goodsInfo.enabled) {
					// 激活商品  总是要填写收货地址的
					addressLayout.setVisibility(View.VISIBLE);
				}

				// Shows the totals summed in loadGoodsFromIntent, rounded for display while the
				// fields themselves keep their unrounded values.
				totalPriceText.setText(getString(R.string.price_label)
						+ AppUtils.roundTwoDecimals(totalPrice));
				thriftPriceText.setText(getString(R.string.to_thrift)
						+ AppUtils.roundTwoDecimals(thriftPrice));
				updateAdapter();
				break;
			case 2:
				ToastUtil.showToast(mainActivity,
						getString(R.string.no_content), 3000);
				break;
			case 64://商品提交响应
				// Only the meta score decides the outcome; a null meta leaves the screen unchanged
				// apart from hiding the loading indicator.
				Rank meta1 = commitOrder.meta;
				if (meta1 != null) {

					if (meta1.score == 200) {
						ToastUtil.showToast(mainActivity,commitOrder.model+"", 5000);
						Bundle bundle = new Bundle();
						// CommitOrdersDetailActivity.loadOrder posts message 64 to itself for
						// stock 3 and renders this object without another request, whereas stock 5
						// makes it fetch the order.
						commitOrder.stock = 3;// 3：详情页直接显示该订单
						bundle.putSerializable("commitOrder", commitOrder);
						ModuleNavigator.startActivity(mainActivity, CommitOrdersDetailActivity.class,bundle);
					} else if (meta1.score == 401) {
						// A 401 with level 0 opens login for a result with request code 1; any
						// other level only shows the label.
						if(0 == meta1.level){
							Logger.log("login", meta1.score + ","+meta1.level+"," +meta1.label);
							Intent intent = new Intent(mainActivity,LoginActivity.class);
							startActivityForResult(intent, 1);
						}else{
							ToastUtil.showToast(mainActivity,meta1.label+"", 5000);
						}
					}else {
						ToastUtil.showToast(mainActivity,meta1.label+"", 5000);
					}
				}
				break;
			default:
				break;
		}
		hideLoading();
	}

	public void setUpScreen() {
		// findViews must run first because the messages posted by loadGoodsFromIntent are handled
		// using the views bound there.
		findViews();
		loadGoodsFromIntent();
	}

	public void findViews() {
		findViewById(R.id.back).setOnClickListener(this);
		// 商品列表
		goodsListView = (ListView) findViewById(R.id.list);
		// Added before updateAdapter calls setAdapter; on older Android versions ListView accepts
		// footers only before an adapter is set.
		View footer = getLayoutInflater().inflate(R.layout.activity_commit_orders_footer,null, false);
		goodsListView.addFooterView(footer);//添加统计信息到商品列表底端
		submitButton = (Button) findViewById(R.id.gotocommite);
		submitButton.setOnClickListener(this);

		//商品信息统计

		addressText = (TextView) findViewById(R.id.tv_address);//地址
		totalPriceText = (TextView) findViewById(R.id.tv_total_price);//总计
		thriftPriceText = (TextView) findViewById(R.id.tv_thrift_price);//节省

		addressLayout = (RelativeLayout) findViewById(R.id.rl_chanpinchanshu);//默认地址
		// Tapping this row starts address selection in onClick.
		addressLayout.setOnClickListener(this);

	}

	/**
	 * 处理传进来的商品列表
	 */
	public void loadGoodsFromIntent() {
		// Resets the inherited finishAll flag before the goods are processed.
		finishAll = false;
		if (getIntent() != null) {
			// The "goods" extra must be a CartGoods with a non-null subGoods list, since both are
			// dereferenced in the loop.
			goodsInfo = (CartGoods) getIntent().getSerializableExtra("goods");
			for (Object object : goodsInfo.subGoods) {
				CartGoods item = (CartGoods) object;
				if (item.checked) {// 选中的商品
					selectedGoods.add(item);
					// Sums accumulate onto the existing field values, which are 0 on a fresh
					// activity; updateGoodsCount uses the same formula.
					totalPrice = totalPrice + item.quantity * Double.parseDouble(item.price);
					thriftPrice = thriftPrice + item.quantity * Double.parseDouble(item.thriftPrice);
				}
			}
			thriftPrice = thriftPrice - totalPrice;
			Logger.log("logic","total:>>" + totalPrice + ",thrift:>>" + thriftPrice);
			Logger.log("magic","goodsDetails:>>" + selectedGoods.size());

			// Message 2 shows the no-content toast, and message 1 binds the list and reveals the
			// address row.
			if(selectedGoods.size()==0){
				sendMessageWhat(2);
			}else{
				sendMessageWhat(1);
			}


		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.log("login", "onActivityResult...");
		// Request code 1 comes from the login screen opened in handleMessage or by the dialog
		// button; the order is resubmitted only if login set the user flag.
		if(requestCode == 1){
			if(PrefsStore.isUserFlagSet(mainActivity)){
					submitOrder();	// 现在开始执行提交订单操作
			}else{
				Logger.log("login", "我沉睡吧。。。");
			}
		}
		// Checked regardless of requestCode: MyAddrsActivity finishes with its returnCode (100,
		// from the "RESULT_OK" extra) as result code and the picked ItemDetail under "address", so
		// data must be non-null here.
		if (resultCode == 100) {
			address = (ItemDetail)data.getSerializableExtra("address");
			addressText.setText(address.remark);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_chanpinchanshu:
				// When not logged in, login starts without a result, so address selection does not
				// resume afterwards.
				if(!PrefsStore.isUserFlagSet(mainActivity)){
					Intent intent = new Intent(mainActivity, LoginActivity.class);
					startActivity(intent);
					return;
				}
				// Setting this static flag makes MyAddrsActivity.onResume load the address list
				// through initAddresses.
				AddAddrActivity.addressSaved = true;
				Intent intent = new Intent(mainActivity, MyAddrsActivity.class);
				// Puts MyAddrsActivity in pick mode: a non-zero "RESULT_OK" extra becomes its
				// returnCode, and tapping an address returns it with result code 100.
				intent.putExtra("RESULT_OK", 100);
				startActivityForResult(intent, 100);
				break;
			case R.id.gotocommite:     //提交订单   通过META中的 score判断
				commitGoods = new ArrayList();//新建商品列表
				boolean flag = false;
				// Stops at the first item with quantity 0, leaving commitGoods partial, but flag
				// then blocks submission.
				for (Object object : selectedGoods) {
					CartGoods goods = (CartGoods) object;
					GoodsItem goodsItem = new GoodsItem();
					goodsItem.goodsId = goods.goodsId;
					goodsItem.quantity = goods.quantity;
					goodsItem.specId = goods.specId;
					goodsItem.attributeId = goods.attributeId;
					commitGoods.add(goodsItem);

					if (goodsItem.quantity == 0) {
						flag = true;
						break;
					}
				}
				Logger.log("magic", "goodsList:>>>" + commitGoods.size()+ ",flag:>>>" + flag);
				// True only when selectedGoods is empty, because each item is added before its
				// quantity is checked.
				if (commitGoods.size() == 0) {
					ToastUtil.showToast(mainActivity, "没有商品,无法提交订单", 5000);
					return;
				}
				if (!flag) {
						// Without a picked address, addressId keeps its previous value, initially
						// 0.
						if(address!=null){
							addressId = Integer.parseInt(address.code);
						}
						submitOrder();
				} else {
					ToastUtil.showToast(mainActivity,getString(R.string.pls_right_num), 5000);
					return;
				}
				break;
			// Dismisses the inherited dialog and opens login with request code 1, so a successful
			// login resubmits through onActivityResult.
			case R.id.btn_mydialog_ok:
				if (myDialog != null) {
					if (myDialog.isShowing()) {
						myDialog.dismiss();
					}
				}
				Intent intent1 = new Intent(mainActivity, LoginActivity.class);
				startActivityForResult(intent1, 1);
				break;
		}
		// Reached for every id except in the branches that return early above.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commit_orders);
		setUpScreen();
	}

	@Override
	protected void onResume() {
		// The inherited finishIfExit check runs before the base resume handling.
		finishIfExit();
		super.onResume();
	}
}
