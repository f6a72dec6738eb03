/*
 * Shows one goods item and lets the user favorite it, add it to the cart, share it, text it or go
 * to order confirmation. Loading, favoriting and cart adding each show a loading text and then run
 * a task through TaskExecutor. Results come back through handleMessage: case 1 renders goods, 128
 * reads favoriteResult and 2048 reads addCartResult. A 401 reply with level 0 opens LoginActivity
 * under loginRequestCode, and onActivityResult repeats the matching action once the user flag is
 * set.
 */
package com.ralsalia.shopclass;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.percenter.CommitOrderActivity;
import com.ralsalia.tools.model.GoodsItem;
import com.ralsalia.tools.model.ProductDetail;
import com.ralsalia.tools.model.Rank;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.ModuleNavigator;

public class ShopGoodsDetailActivity extends BaseActivity {


	/**
	 * 收藏
	 */
	private void addToFavorite() {
		// getIntExtra falls back to 0. A screen opened without goodsID therefore never sends a
		// favorite request and shows no loading text.
		if (goodsId != 0) {
			showLoadingText(getString(R.string.obtain_favorite));
			TaskExecutor.execute(new GoodsCountLoadTask(this));
		}
	}
	
	/**
	 * 加入购物车
	 */
	private void addToCart() {
		// There is no goodsId check here. The task starts on every cart tap and on each login
		// retry with code 2.
		showLoadingText(getString(R.string.obtain_add_goods));
		TaskExecutor.execute(new GoodsPromotionLoadTask(this));
	}

	int quantity = 1;

	String specification = "";
	String remark = "";
	/**
	 * This field must be set before message 128 is handled, because that case reads score without
	 * a null check.
	 */
	Rank favoriteResult;
	/**
	 * Case 2048 reads this field the same way, so it must be set before that message arrives.
	 */
	Rank addCartResult;
	/**
	 * Holds 1 after a 401 on favorite and 2 after a 401 on cart, and stays 0 until either happens.
	 * The dialog OK button reuses it to resume the same action.
	 */
	private int loginRequestCode;

	private void showGoodsInfo() {
		Logger.debug("test", "NeedAddress:>>>" + goods.needAddress);
		imageLoader.displayImage(goods.goodsImageUrl, picView);
		picView.setBackgroundResource(R.drawable.buyphone_pic_bg);

		// The picture box is four fifths of the screen width at a 3:2 ratio, using integer
		// division. For example, a width of 1080 gives 864 by 576.
		int w = screenWidth * 4 / 5, h = w * 2 / 3;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				w, h);
		layoutParams.topMargin = 10;
		layoutParams.gravity = Gravity.CENTER;
		picView.setLayoutParams(layoutParams);
		// Concatenating with "" shows a null field as the text "null" instead of throwing.
		titleView.setText("" + goods.title);
		htmlText = Html.fromHtml("" + goods.descHtml);
		descView.setText(htmlText);
		htmlText = Html.fromHtml("" + goods.detailHtml);
		detailView.setText(htmlText);
		presentPriceView.setText("" + goods.price);
		originalPriceView.setText("" + goods.originalPrice);
		// setFlags replaces the paint's flags with only strike-through and anti-alias, which
		// crosses out the original price.
		originalPriceView.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

	}
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			Logger.debug("test", "异常...");
			ToastUtil.showToast(mainActivity,
					getString(R.string.connect_time_out), 3000);
			break;

		case 2:
			ToastUtil.showToast(mainActivity,
					getString(R.string.no_content), 3000);

			break;
		case 1:
			showGoodsInfo();
			break;

		case 128:

			// A score of 200 means success and shows label. A score of 401 with level 0 sends the
			// user to log in. Any other score shows label as the error.
			if (favoriteResult.score == 200) {
				Logger.debug("login", "正常啦。收藏成功。。。");
				ToastUtil.showToast(mainActivity,
						favoriteResult.label + "", 3000);
			}else if(favoriteResult.score == 401 && favoriteResult.level==0){

				Logger.debug("login", favoriteResult.score + "," + favoriteResult.level 
						+ "," +favoriteResult.label);
				// Code 1 tells onActivityResult to retry the favorite after login.
				loginRequestCode = 1;
				startActivityForResult(
						new Intent(mainActivity, LoginActivity.class),
						loginRequestCode);
			} else {
				ToastUtil.showToast(mainActivity, favoriteResult.label + "", 3000);
			}
			break;
		case 2048:

			if (addCartResult.score == 200) {
				Logger.debug("login", "正常啦。收藏成功。。。");
				ToastUtil.showToast(mainActivity,
						addCartResult.label + "", 3000);
			}else if(addCartResult.score == 401 && addCartResult.level==0){

				Logger.debug("login", addCartResult.score + "," + addCartResult.level 
						+ "," +addCartResult.label);
				// Code 2 makes the retry add to the cart instead.
				loginRequestCode = 2;
				startActivityForResult(
						new Intent(mainActivity, LoginActivity.class),
						loginRequestCode);
			} else {
				ToastUtil.showToast(mainActivity, addCartResult.label + "", 3000);
			}
			break;
		case 256:
			ToastUtil.showToast(mainActivity,
					getString(R.string.favorite_error), 3000);
			break;
		}
		// Runs after every message, including what values that no case handles.
		hideLoading();
	}

	GoodsItem goods;
	int goodsId;
	private ImageView picView;
	private ImageView favoriteView;

	private ImageView cartView;
	private TextView titleView, presentPriceView, originalPriceView;
	private TextView descView;
	private Spanned htmlText;
	private TextView detailView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_goodsdetail);
		setUpScreen();
	}

	@Override
	protected void onResume() {
		// exitMode is reset to 0 on each resume. The order button sets it to 1 after starting
		// CommitOrderActivity.
		this.exitMode = 0;
		super.onResume();
	}

	public void setUpScreen() {
		// Views are looked up before the load task starts, so they are already set when
		// handleMessage receives results.
		initViews();
		loadGoodsData();
	}

	public void initViews() {
		cartView = (ImageView) findViewById(R.id.iv_shopcart);
		cartView.setOnClickListener(this);
		favoriteView = (ImageView) findViewById(R.id.iv_favorite);
		favoriteView.setOnClickListener(this);
		findViewById(R.id.home).setOnClickListener(this);
		findViewById(R.id.tv_share).setOnClickListener(this);
		findViewById(R.id.tv_message).setOnClickListener(this);
		detailView = (TextView) findViewById(R.id.tv_coupondetails);
		descView = (TextView) findViewById(R.id.tv_coupondesc);
		titleView = (TextView) findViewById(R.id.tv_title);
		presentPriceView = (TextView) findViewById(R.id.tv_present_price);
		originalPriceView = (TextView) findViewById(R.id.tv_original_price);
		picView = (ImageView) findViewById(R.id.pic);
		findViewById(R.id.back).setOnClickListener(this);
	}

	/**
	 * 加载商品详情数据
	 */
	public void loadGoodsData() {
		imageLoader.enabled = false;
		if (getIntent() != null) {
			// A missing or zero goodsID skips loading entirely: no task starts and no loading text
			// is shown.
			goodsId = getIntent().getIntExtra("goodsID", 0);
			if (goodsId != 0) {
				Logger.debug("test", "goodsID:>>" + goodsId);
				showLoadingText("");
				TaskExecutor.execute(new ShopGoodsDetailLoadTask(this));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug("login", "onActivityResult...");
		// resultCode is not checked. Whether login succeeded is read from
		// PrefsStore.isUserFlagSet.
		if (requestCode == 1) {
			if (PrefsStore.isUserFlagSet(mainActivity)) {
				Logger.debug("login", "继续收藏。。。");
				addToFavorite();
			} else {
				Logger.debug("login", "我沉睡吧。。。");
			}

		} else if (requestCode == 2) {
			if (PrefsStore.isUserFlagSet(mainActivity)) {
				Logger.debug("login", "继续添加商品。。。");
				addToCart();
			} else {
				Logger.debug("login", "我沉睡吧。。。");
			}

		}
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.home:

			// Acts only once goods is loaded. The item is wrapped in a ProductDetail with level 2
			// and passed under the key "commitOrder".
			if (goods != null) {
				bundle = new Bundle();
				ProductDetail detail = new ProductDetail();
				detail.level = 2;
				detail.owner = goods;

				bundle.putSerializable("commitOrder", detail);
				ModuleNavigator.startActivity(mainActivity,
						CommitOrderActivity.class, bundle);
				exitMode = 1;
			}

			break;
		case R.id.iv_favorite:
			addToFavorite();
			break;
		case R.id.tv_share:
			if (goods != null) {
				// Share and SMS both send the title and link joined by a comma. Neither does
				// anything before goods is loaded.
				com.ralsalia.util.AppUtils.startShare(this, getString(R.string.app_name),
						goods.title, goods.link, goods.title + "," +
						goods.link, null);
			}
			break;
		case R.id.tv_message:
			if (goods != null) {
				AppUtils.sendSms(mainActivity, goods.title + "," +
						goods.link);
			}
			break;
		case R.id.iv_shopcart:
			addToCart();
			break;
		case R.id.btn_download:
			ModuleNavigator.startActivity(this,
					YouhuiquanDownloadActivity.class, null);
			break;
			
		// Reopens login with the last loginRequestCode. If no 401 has set it, the code is 0 and
		// onActivityResult retries nothing.
		case R.id.btn_mydialog_ok:
			if (myDialog != null && myDialog.isShowing()) {
				myDialog.dismiss();
			}
			startActivityForResult(
					new Intent(mainActivity, LoginActivity.class),
					loginRequestCode);
			break;

		}
		// BaseActivity's onClick still runs for every view, after the cases above.
		super.onClick(v);
	}
}
