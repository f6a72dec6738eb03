/*
 * Shows a checkout screen for the order passed in the "commitOrder" extra, prices it and sends it
 * through a background task. readIntentExtras loads the order and its rule list, then posts
 * message 64; handleMessage fills the group-buy or product fields depending on commitOrder.level.
 * Every change to the quantity field runs afterTextChanged, which picks the best rule and
 * recomputes the totals. The submit click checks the remark, quantity, address and dynamic fields,
 * then commitOrder() starts one of three tasks. Task results come back as message 1, and picked
 * addresses, remarks and rules return through onActivityResult.
 */
package com.ralsalia.percenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsalia.BaseActivity;
import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.tools.model.GoodsItem;
import com.ralsalia.tools.model.GroupBuyActivity2;
import com.ralsalia.tools.model.ItemDetail;
import com.ralsalia.tools.model.Location2;
import com.ralsalia.tools.model.ProductDetail;
import com.ralsalia.tools.model.Rank;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.ModuleNavigator;
import com.ralsalia.util.WidgetFactory;
import com.ralsalia.widget.BaseInfoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.HttpUtils;

public class CommitOrderActivity extends BaseActivity implements TextWatcher {
	private ImageView arrowView;
	private EditText numEdit;

	private TextView nameView;
	private Button submitButton;
	private TextView priceView;
	private TextView numView;
	private TextView addressView;
	private TextView totalPriceView;
	private TextView thriftPriceView;
	private RelativeLayout specLayout;

	/**
	 * Only the field matching commitOrder.level is filled when message 64 is handled: groupBuyInfo
	 * for level 1, productInfo for level 2. The pricing code reads the matching one.
	 */
	GoodsItem productInfo;
	GroupBuyActivity2 groupBuyInfo;
	private ItemDetail selectedAddress;
	int quantity = 1;//商品默认数量
	/**
	 * Set from selectedAddress.code on submit; it stays 0 until an address has been picked.
	 */
	int addressId;
	int adslRegOrderId;

	private LinearLayout infoLayout;
	private List<BaseInfoItem> itemViews = new ArrayList<BaseInfoItem>();

	/**
	 * Filled outside this class and read when message 1 arrives; its meta carries the result code.
	 */
	ProductDetail submitResult;
	ProductDetail commitOrder;
	/**
	 * Rebuilt with the single productInfo just before a level-2 order task starts.
	 */
	List orderList;

	/**
	 * Shown by showRule with the chosen rule's text. It is hidden when the rule list is empty or
	 * when no rule applies.
	 */
	private RelativeLayout rulesLayout;
	
	/**
	 * 规则列表
	 */
	private List<Location2> rules = null;
	
	// 备注
	private RelativeLayout remarkLayout;
	private TextView remarkView;
	private boolean showRemark;

	String remark;
	// 提交留言
	StringBuffer remarkBuffer;

	/**
	 * In the rule list, lat is the minimum order price, lng the amount taken off, address the text
	 * shown and name the id matched against RULE_ID.
	 */
	com.ralsalia.tools.model.Location2 selectedRule = null;

	/**
	 * When present and not the literal text "null", it replaces the group-buy unit price before
	 * binding.
	 */
	private String tagPrice;
	
	/**
	 * 选择合适的规则
	 * @param price
	 */
	private void selectRuleForPrice(final double price){
		// Keeps the rule with the highest threshold (lat) that the price reaches. Example:
		// thresholds 50, 100 and 200 with price 150 give the 100 rule. If no threshold is reached,
		// selectedRule stays null.
		selectedRule = null;
		
		if(rules == null || rules.size() == 0 )
		{
			rulesLayout.setVisibility(View.GONE);
			return;
		}
		
		Location2 tmpRule = null;
		for(int i = 0 ; i < rules.size() ; i++)
		{
			// Only a strictly higher threshold replaces the current pick, so among equal
			// thresholds the first in the list wins.
			if(rules.get(i).lat <= price){
				if(tmpRule == null)
				{					
					tmpRule = rules.get(i);
				}else if(tmpRule.lat < rules.get(i).lat)
				{
					tmpRule = rules.get(i);
				}
			}
		}
		selectedRule = tmpRule;
	}
	
	private void showRule(com.ralsalia.tools.model.Location2 rule)
	{
		// Cleared first, so a null rule both hides the row and drops any earlier discount from
		// later updatePrice calls.
		selectedRule = null;
		
		if(rule == null){
			rulesLayout.setVisibility(View.GONE);
			return;
		}
		
		selectedRule = rule;
		rulesLayout.setVisibility(View.VISIBLE);
		TextView tv = (TextView)findViewById(R.id.tv_rules);
		tv.setText(rule.address);
		
		// The listener is set again on every call that shows a rule.
		rulesLayout.setOnClickListener(new CommitOrderRefreshListener(this));
	
	}
	
	private void updatePrice(int num){
		// The quantity is stored before parsing, so it changes even when the price strings fail to
		// parse.
		quantity = num;//商品选择的数量
		try {
			double price = 0;
			double thriftPrice = 0;
			// For level 1 the saving is (original − price − discount) × quantity. Example:
			// original 30, price 20, discount 2 and quantity 3 give a total of 60 and a saving of
			// 24.
			if (commitOrder.level == 1) {
				price = Double.parseDouble(groupBuyInfo.price) * quantity;
				thriftPrice = Double.parseDouble(groupBuyInfo.originalPrice)*quantity-Double.parseDouble(groupBuyInfo.price)*quantity
						      -Double.parseDouble(groupBuyInfo.discount)*quantity;
			} else if (commitOrder.level == 2) {
				price = Double.parseDouble(productInfo.price) * quantity;
				thriftPrice = Double.parseDouble(productInfo.originalPrice)*quantity - Double.parseDouble(productInfo.price)*quantity;
			}
			
			// The rule's lng is taken off the total, which never goes below 0. The full lng is
			// still added to the saving. Example: 60 with lng 10 gives 50 and a saving of 34.
			if (selectedRule != null){
				price = price - selectedRule.lng;
				if (price < 0)	price = 0;
				thriftPrice = thriftPrice + selectedRule.lng;
			}
			
			String tmpPrice = String.format(Locale.CHINA, "%.2f", price);
			totalPriceView.setText(getString(R.string.price_label) + tmpPrice);

			String thriftTmpPrice = String.format(Locale.CHINA, "%.2f", thriftPrice);
			thriftPriceView.setText(getString(R.string.to_thrift)+ thriftTmpPrice);
			
		} catch (Exception e) {
			// Any parse or null failure leaves the total and saving text as it was.
			e.printStackTrace();
		}
	}

	/**
	 * 绑定团购商品详情
	 */
	private void bindGroupBuyInfo() {
		// setText fires afterTextChanged, because this activity watches the field. That call
		// already sets quantity from count when count parses as an int; otherwise quantity stays
		// at its default of 1.
		numEdit.setText(groupBuyInfo.count + "");
		nameView.setText(groupBuyInfo.name + "");
		priceView.setText(getString(R.string.price_label) + groupBuyInfo.price);
		numView.setText(groupBuyInfo.count + "");

		specLayout.setVisibility(View.GONE);
		if (groupBuyInfo.needsAddress) {
			specLayout.setVisibility(View.VISIBLE);
		}

		totalPriceView.setText(getString(R.string.price_label)
				+ groupBuyInfo.price);
		// This saving is per unit; the updatePrice call below replaces it with the quantity-based
		// figure.
		double orgPrice = Double.parseDouble(groupBuyInfo.originalPrice);
		double price = Double.parseDouble(groupBuyInfo.price);
		String dis = String.format(Locale.CHINA, "%.2f", orgPrice - price);
		thriftPriceView.setText(getString(R.string.to_thrift) + dis);

		// The rule is chosen from the price of the quantity shown in the field.
		selectRuleForPrice(price * quantity);
		showRule(selectedRule);
		
		// The totals left on screen are computed for the quantity shown in the field.
		updatePrice(quantity);

		// 添加动态视图
		if (groupBuyInfo.extra != null) {
			// Each extra item becomes an input widget in infoLayout. The submit click requires
			// every one of them to have a value.
			List extraItems = groupBuyInfo.extra.items;
			if (extraItems != null) {
				int count = extraItems.size();
				for (int i = 0; i < count; i++) {
					BaseInfoItem item = WidgetFactory.createWidget(
							(com.ralsalia.tools.model.VersionInfo) extraItems.get(i), infoLayout, this);
					itemViews.add(item);
				}
			}
		}
	}

	/**
	 * 绑定商品详情
	 */
	private void bindProductInfo() {
		// As with group buys, setText runs afterTextChanged first, which picks a rule and computes
		// totals for this quantity. The lines below then overwrite the total and saving with
		// per-unit figures.
		numEdit.setText(productInfo.quantity + "");
		nameView.setText(productInfo.title + "");
		priceView.setText(getString(R.string.price_label) + productInfo.price);
		numView.setText(productInfo.quantity + "");

		specLayout.setVisibility(View.GONE);
		if (productInfo.needAddress) {
			specLayout.setVisibility(View.VISIBLE);
		}

		totalPriceView.setText(getString(R.string.price_label)
				+ productInfo.price);
		
		double orgPrice = Double.parseDouble(productInfo.originalPrice);
		double price = Double.parseDouble(productInfo.price);
		String dis = String.format(Locale.CHINA, "%.2f", orgPrice - price);
		thriftPriceView.setText(getString(R.string.to_thrift) + dis);
	}

	private void commitOrder() {
		Logger.debug("logic", "addressId:>>>" + addressId);
		// Nothing is sent when commitOrder is null or its level is neither 1 nor 2.
		if (commitOrder != null) {
			if (commitOrder.level == 1) {
				Logger.debug("logic", "团购秒杀..");
				if (groupBuyInfo != null) {
					// Only modes "1" and "2" start a task; any other mode sends nothing.
					if (groupBuyInfo.mode.equals("1"))
						submitGroupBuyFirst();
					else if (groupBuyInfo.mode.equals("2"))
						submitGroupBuySecond();
				}
			} else if (commitOrder.level == 2) {
				Logger.debug("logic", "商品详情..");
				orderList = new ArrayList();
				orderList.add(productInfo);
				submitProductOrder();
			}
		}
	}

	/**
	 * 推荐商品提交订单
	 */
	private void submitProductOrder() {
		Logger.debug("logic", "提交订单..");
		showLoadingText(getString(R.string.obtain_commit_order));
		// The loading text set above is removed by hideLoading at the end of handleMessage.
		TaskExecutor.execute(new CommitOrderSubmitTask(this));
	}

	/**
	 * 团购秒杀提交订单
	 */
	private void submitGroupBuyFirst() {
		showLoadingText(getString(R.string.obtain_commit_order));
		TaskExecutor.execute(new CommitOrderCreateTask(this));
	}

	private void submitGroupBuySecond() {
		showLoadingText(getString(R.string.obtain_commit_order));
		TaskExecutor.execute(new CommitOrderCreateWithCouponTask(this));
	}

	@Override
	protected void handleMessage(Message msg) {
		// Message 1 is a submit result, 2 means no data, 4 a connection timeout and 64 the start
		// of binding.
		switch (msg.what) {

		case 1:
			Rank rank = submitResult.meta;
			if (rank != null) {
				// A score of 200 shows the result text and opens the detail screen. A score of 401
				// with level 0 asks for login; any other score shows the label.
				if (rank.score == 200) {
					ToastUtil.showToast(
							mainActivity,
							submitResult.model + "", 5000);
					Bundle bundle = new Bundle();
					bundle.putSerializable("commitOrder", submitResult);
					// The remark is forwarded only when it has non-blank text, so the detail
					// screen hides its remark row otherwise.
					if (remark != null && remark.trim().length() > 0) {
						bundle.putString("remark", remark);//留言
					}
					ModuleNavigator.startActivity(mainActivity,
							CommitOrderDetailActivity.class, bundle);
				} else if (rank.score == 401 && rank.level == 0) {
					Logger.debug("login", rank.score + "," + rank.level + ","
							+ rank.label);
					Intent i = new Intent(mainActivity, LoginActivity.class);
					// Request code 1 makes onActivityResult retry commitOrder() once the user flag
					// is set.
					startActivityForResult(i, 1);
				} else {
					ToastUtil.showToast(mainActivity, rank.label + "",
							5000);
				}
			}
			break;
		case 2:
			ToastUtil.showToast(mainActivity, getString(R.string.no_content),
					3000);
			break;
		case 4:
			Logger.debug("test", "异常...");
			ToastUtil.showToast(mainActivity,
					getString(R.string.connect_time_out), 3000);
			break;

		case 64:// 获取商品数据
			try {
				if (commitOrder.level == 1) {
					groupBuyInfo = commitOrder.category;
					if (groupBuyInfo != null) {
						// The comparison with "null" covers a price that was turned into text from
						// a null value.
						if (tagPrice != null && !"null".equals(tagPrice)) {
							groupBuyInfo.price = tagPrice;
						}
					} else {
						// A missing group-buy block is reported as no content and skips binding.
						sendMessageWhat(2);
						break;
					}
					bindGroupBuyInfo();
				} else if (commitOrder.level == 2) {
					productInfo = commitOrder.owner;
					if (productInfo != null) {
						bindProductInfo();
					} else {
						sendMessageWhat(2);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A binding failure is reported as a timeout.
				sendTimeoutMessage();
			}
			break;
		default:
			break;
		}

		// Runs after every message, including ignored ones.
		hideLoading();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// An empty field is priced as quantity 1. Text that is not an int, such as "abc" or a
		// number too large for an int, returns without changing anything.
		int num = 1;

		try {
			if (s != null && !"".equals(s.toString()))	num = Integer.parseInt(s.toString());
		} catch (NumberFormatException e) {
			return;
		}
		
		double price = 0;
		// If the level is neither 1 nor 2 the price stays 0, so no rule with a positive threshold
		// can apply.
		if(commitOrder.level == 1){
			price = Double.parseDouble(groupBuyInfo.price) * num;
		}else if(commitOrder.level == 2){
			price = Double.parseDouble(productInfo.price) * num;
		}
		
		selectRuleForPrice(price);
		showRule(selectedRule);
		
		updatePrice(num);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	public void setUpScreen() {
		findViews();
		readIntentExtras();
	}

	public void findViews() {
		rulesLayout = (RelativeLayout)findViewById(R.id.rl_rules);
		
		arrowView = (ImageView) findViewById(R.id.iv_arrow);
		numEdit = (EditText) findViewById(R.id.et_num);
		// The watcher is registered before any setText in the bind methods, so those calls also
		// trigger pricing.
		numEdit.addTextChangedListener(this);
		findViewById(R.id.back).setOnClickListener(this);

		nameView = (TextView) findViewById(R.id.tv_name);

		submitButton = (Button) findViewById(R.id.gotocommite);
		submitButton.setOnClickListener(this);

		priceView = (TextView) findViewById(R.id.tv_price);
		numView = (TextView) findViewById(R.id.tv_num);
		addressView = (TextView) findViewById(R.id.tv_address);
		totalPriceView = (TextView) findViewById(R.id.tv_total_price);
		thriftPriceView = (TextView) findViewById(R.id.tv_thrift_price);

		specLayout = (RelativeLayout) findViewById(R.id.rl_chanpinchanshu);
		specLayout.setOnClickListener(this);

		findViewById(R.id.rl_num).setOnClickListener(this);

		infoLayout = (LinearLayout) findViewById(R.id.layout_order_info);

		remarkLayout = (RelativeLayout) findViewById(R.id.rl_beizhu);
		remarkView = (TextView) findViewById(R.id.tv_beizhu_id);
	}

	public void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			// adslRegOrderId defaults to -1 when the extra is absent.
			adslRegOrderId = intent.getIntExtra("adslRegOrderId", -1);
			tagPrice = intent.getStringExtra("tagPrice");
			showRemark = intent.getBooleanExtra("remark", false);//是否显示留言
			if (showRemark) {
				remarkLayout.setVisibility(View.VISIBLE);
			} else {
				remarkLayout.setVisibility(View.GONE);
			}
		}
		remarkLayout.setOnClickListener(new CommitOrderRemarkListener(this));//留言布局监听
		
		// finishAll is a base-class field; it is reset here before the order is loaded.
		finishAll = false;
		if (getIntent() != null) {
			commitOrder = (ProductDetail) getIntent().getSerializableExtra(
					"commitOrder");
			if (commitOrder != null)
			{
				// The rules must be set before message 64 is handled, because binding selects a
				// rule from them.
				rules = commitOrder.images;//规则列表
				
				sendMessageWhat(64);
			}
			else {
				sendMessageWhat(2);
			}
		}
	}

	/**
	 * Passes the order and the raw quantity text. The choice comes back under request 11004 with a
	 * RULE_ID extra.
	 */
	protected void openRuleSelection() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("commitOrder", commitOrder);
		bundle.putString("count", numEdit.getText().toString());

		Intent intent = new Intent(this, SelectRulesActivity.class);
		intent.putExtras(bundle);

		startActivityForResult(intent, 11004);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.info("[TCT]", "requestCode === " + requestCode + " and resultCode === " + resultCode);
		
		/* 登录*/
		if (requestCode == 1) {
			// The order is sent again after login only when the user flag is now set.
			if (PrefsStore.isUserFlagSet(mainActivity)) {
				commitOrder();
			}
		}
		
		/* 留言*/
		if (requestCode == 10003  && data != null) {
			// Request 10003 returns the remark text, which is shown after the prefix and checked
			// again on submit.
			remark = data.getStringExtra("remark");
			String strPrefix = getString(R.string.beizhu_tip) + "：";
			StringBuilder builder = new StringBuilder();
			builder.append(strPrefix);
			builder.append(remark);
			remarkView.setText(builder.toString());
		}
		
		/* 地址*/
		if (resultCode == 100 && data != null) {
			// This is matched by result code 100 whatever the request code was. The address is
			// later turned into addressId from its code.
			selectedAddress = (ItemDetail) data.getSerializableExtra("address");
			addressView.setText(selectedAddress.remark);
		}
		
		/* 规则*/
		if(requestCode == 11004 && data != null)
		{
			// An empty id or "-1" clears the rule.
			String ruleId = data.getStringExtra("RULE_ID");
			if(HttpUtils.isEmpty(ruleId) || "-1".equals(ruleId))
			{
				showRule(null);
			}else {
				// Rule names are compared without case. If no name matches, the earlier
				// selectedRule stays in effect.
				for(int i = 0 ; i < rules.size() ; i++)
				{
					if(ruleId.equalsIgnoreCase(rules.get(i).name))
					{
						showRule(rules.get(i));
						break;
					}
				}
			}
			
			String countStr = numEdit.getText().toString();
			// A blank count is priced as 1; one too long for an int leaves the price as it was.
			if(HttpUtils.isEmpty(countStr))countStr = 1 + "";
			int num;
			try {
				num = Integer.parseInt(countStr);
			} catch (NumberFormatException e) {
				return;
			}
			updatePrice(num);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_num:
			// Swaps the read-only count and arrow for the editable field.
			arrowView.setVisibility(View.GONE);
			numView.setVisibility(View.GONE);
			numEdit.setVisibility(View.VISIBLE);
			numEdit.requestFocus();
			break;

		case R.id.rl_chanpinchanshu:
			if (!PrefsStore.isUserFlagSet(mainActivity)) {
				Intent i = new Intent(mainActivity, LoginActivity.class);
				startActivity(i);
				return;
			} else {
				// The static flag is set before opening the address list. The list's result is
				// handled by the result-code-100 branch.
				AddAddrActivity.addressSaved = true;
				Intent intent = new Intent(mainActivity, MyAddrsActivity.class);
				intent.putExtra("RESULT_OK", 100);
				startActivityForResult(intent, 100);
			}
			break;

		case R.id.gotocommite://提交订单
			// When the remark row is shown, a non-blank remark is required before anything else is
			// checked.
			if (showRemark
					&& (remark == null || remark.trim().toString().length() == 0)) {
				Toast.makeText(getApplicationContext(),
						this.getResources().getString(R.string.groupbuy_remark_must_date),
						Toast.LENGTH_LONG).show();
				return;
			}

			// Only a non-blank count of at least 1 that fits an int passes.
			try {
				if (AppUtils.isNotBlank(numEdit.getText().toString())
						&& (!AppUtils.isNotBlank(numEdit.getText().toString()) || (Integer
								.parseInt(numEdit.getText().toString()) >= 1))) {
					quantity = Integer.parseInt(numEdit.getText().toString());
				} else {
					ToastUtil.showToast(mainActivity,
							getString(R.string.pls_right_num), 3000);
					return;
				}
			} catch (NumberFormatException e) {
				ToastUtil.showToast(mainActivity,
						getString(R.string.pls_right_num), 3000);
				return;
			}
			
			if (groupBuyInfo != null) {
				if (groupBuyInfo.needsAddress) {
					// The address text still equal to its placeholder string means no address has
					// been chosen.
					if (addressView.getText().toString()
							.equals(getString(R.string.shipping_address))) {
						ToastUtil.showToast(mainActivity,
								getString(R.string.pls_shipping_address),
								3000);
						return;
					}
				}
			}
			
			// The buffer is created or emptied only when there are dynamic fields; otherwise it
			// keeps its earlier state.
			if (itemViews.size() > 0) {
				if (remarkBuffer == null) {
					remarkBuffer = new StringBuffer();
				} else {
					remarkBuffer.delete(0, remarkBuffer.length());
				}
			}

			for (BaseInfoItem info : itemViews) {
				String k = info.getDescription();
				String l = info.getLabel();
				String value = info.getValue();
				// The first empty field stops submission with a toast naming its label.
				if (value == null || value.trim().length() == 0) {
					String h = String.format(
							getString(R.string.groupbuy_term_write_info), l);
					com.ralsalia.util.AppUtils.showToast(getApplicationContext(), h);
					return;
				}
				// Entries are description,value joined by '|'. Example: size=L and color=red give
				// "size,L|color,red" after the trailing bar is removed below.
				String s = k + "," + value + "|";
				remarkBuffer.append(s);
			}

			if (remarkBuffer != null && remarkBuffer.length() > 0) {
				remarkBuffer = remarkBuffer.deleteCharAt(remarkBuffer.length() - 1);
			}

			if (remarkBuffer != null) {

			}
			if (selectedAddress != null) {
				// The address code must parse as an int, or the click throws here.
				addressId = Integer.parseInt(selectedAddress.code);
			}

			commitOrder();
			break;

			case R.id.btn_mydialog_ok:
				if (myDialog != null && myDialog.isShowing()) {
					myDialog.dismiss();
				}

				// 跳转登录页面
				Intent intent = new Intent(mainActivity, LoginActivity.class);
				// Login is opened with request 1, so a successful login resubmits the order.
				startActivityForResult(intent, 1);
				break;
		}
		// The early returns above skip this call; only completed cases reach it.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commit_order);
		setUpScreen();
	}

	@Override
	protected void onResume() {
		// finishIfExit runs before super.onResume.
		super.finishIfExit();
		super.onResume();
	}
}
