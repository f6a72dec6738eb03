/*
 * Shopping-cart screen: loadCart runs ShopCartLoadTask, and handleMessage appends the returned
 * sellers to goodsList and shows the total count. Deleting an item first asks through
 * ConfirmDialog and remembers the id in goodsId. On a 2048 reply the line is removed locally and
 * the count lowered. A 401 status with level 0, or the dialog OK button, opens login with request
 * code 1; returning with the user flag set reloads the cart.
 */
package com.ralsalia.percenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.adapter.ShopCartAdapter;
import com.ralsalia.tools.model.CartGoods;
import com.ralsalia.tools.model.Rank;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ConfirmDialog;
import com.ralsalia.tools.view.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShopCartActivity extends BaseActivity {
	private ListView listView;
	private TextView countView;
	/**
	 * Holds seller entries of type CartGoods, each carrying its goods in subGoods.
	 */
	private List goodsList = new ArrayList();// 用于显示列表
	private ShopCartAdapter adapter;
	/**
	 * Written by the load task; handleMessage case 1 reads its result, sellers and totalCount.
	 */
	CartGoods cart;// 用于网络请求
	/**
	 * Set by confirmDeleteGoods and read by removeDeletedGoods when the delete reply arrives.
	 */
	int goodsId;// 删除哪个商品
	/**
	 * Holds the delete reply read by handleMessage case 2048.
	 */
	Rank response;
	private ConfirmDialog dialog;
	
	private void refreshList() {
		// An empty list posts code 2, which shows the no-content toast. The adapter is built once
		// and afterwards only notified.
		if (goodsList != null && goodsList.size() > 0) {
			if (adapter == null) {
				adapter = new ShopCartAdapter(goodsList, this);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} else {
			sendMessageWhat(2);
		}
	}
	
	// 从显示列表中移除商品
	private void removeDeletedGoods() {
		if (goodsList != null && goodsList.size() > 0) {
			boolean flag = false;
			for (Iterator iterator = goodsList.iterator(); iterator.hasNext();) {
				CartGoods CartGoods = (CartGoods) iterator.next();// 取出一个商家
				if (CartGoods.subGoods != null && CartGoods.subGoods.size() > 0) {
					for (Iterator sit = CartGoods.subGoods.iterator(); sit.hasNext();) {
						CartGoods goods = (CartGoods) sit.next();// 取出一件商品
						// Only the first matching line is removed, and its buyNum is subtracted
						// from the seller's. For example, seller "5" minus item "2" leaves "3".
						if (goods.goodsId == goodsId) {// 需要删除的商品
							CartGoods.subGoods.remove(goods);
							String buNums = CartGoods.buyNum;// 原来的购买数量
							int temp = Integer.parseInt(buNums) - Integer.parseInt(goods.buyNum);
							CartGoods.buyNum = temp + "";
							flag = true;
							// Breaking right after the removal means the iterator is not used
							// again on the changed list. The flag then stops the outer loop too.
							break;
						}
					}
				}
				if (flag) {
					break;
				}
			}
		}
	}
	
	// 删除商品方法（移除显示列表中的数据，并刷新显示 、商品数量同步）
	private void removeGoodsAndRefresh() {
		// If parseInt fails in removeDeletedGoods, the catch takes over, so neither the adapter is
		// notified nor the count lowered.
		try {
			removeDeletedGoods();
			if (adapter != null) {
				adapter.notifyDataSetChanged();// 刷新数据
				// The count drops by one per removed line, whatever its quantity, and only when an
				// adapter exists.
				cart.totalCount--;// 商品个数减一
				countView.setText(cart.totalCount + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
			case 4:
				Logger.log("test", "异常...");
				ToastUtil.showToast(mainActivity, getString(R.string.connect_time_out), 3000);
				break;
			case 2:
				ToastUtil.showToast(mainActivity, getString(R.string.no_content), 3000);
				break;
			case 1:
				Rank rank = cart.result;
				if (rank != null) {
					if (rank.score == 200) {
						// With no sellers a 200 reply posts code 2. Otherwise addAll appends the
						// sellers to what goodsList already holds.
						if (cart != null && cart.sellers != null && cart.sellers.size() > 0) {
							goodsList.addAll(cart.sellers);
							refreshList();
							countView.setText(cart.totalCount + "");
						} else {
							sendMessageWhat(2);
						}
					} else if (rank.score == 401 && rank.level == 0) {// 用户未登录...
						Logger.log("login", rank.score + "," + rank.level
								+ "," + rank.label);
						Intent intent = new Intent(mainActivity,
								LoginActivity.class);
						startActivityForResult(intent, 1);
					} else {
						ToastUtil.showToast(mainActivity, rank.label + "", 3000);
					}
				}
				break;
			// A 200 reply deletes only when level is 1, and other levels at 200 do nothing. Any
			// other score just shows the label as a toast.
			case 2048:
				if (response != null) {
					if (response.score == 200) {
						if (response.level == 1) {
							ToastUtil.showToast(mainActivity, response.label + "", 3000);
							removeGoodsAndRefresh();
						}
					} else {
						ToastUtil.showToast(mainActivity, response.label + "", 3000);
					}
				}
				break;
		}
		// Runs for every code, so the loading view from loadCart is cleared whatever the outcome.
		hideLoading();
	}
	
	/**
	 * Applies the check state to the first seller whose id matches and to each of its goods, then
	 * notifies the adapter. The loop variable cart hides the field of the same name, which stays
	 * untouched.
	 */
	public void setSellerChecked(String sellerId, boolean isChecked) {
		if (goodsList != null && goodsList.size() > 0) {
			for (Iterator it = goodsList.iterator(); it.hasNext();) {
				CartGoods cart = (CartGoods) it.next();
				if (cart.sellerId.equals(sellerId)) {
					cart.sellerChecked = isChecked;
					if (cart.subGoods != null && cart.subGoods.size() > 0) {
						for (Iterator subIt = cart.subGoods.iterator(); subIt.hasNext();) {
							CartGoods goods = (CartGoods) subIt.next();
							goods.checked = isChecked;
						}
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					break;
				}
			}
		}
	}
	
	/**
	 * The id is stored before the dialog opens, because removeDeletedGoods reads goodsId when the
	 * delete reply arrives.
	 */
	public void confirmDeleteGoods(int gooId) {
		goodsId = gooId;
		Logger.log("logic", "delGoodsId:>>>" + goodsId);
		dialog = new ConfirmDialog(this);
		dialog.setMessage(getString(R.string.confirm_del_goods));
		dialog.setConfirmButton("", new ShopCartDeleteConfirmListener(this));
		dialog.setCancelButton("", new ShopCartCancelListener(this));
		dialog.show();
	}
	
	public void setUpScreen() {
		bindViews();
		loadCart();
	}
	
	public void bindViews() {
		countView = (TextView) findViewById(R.id.title2);
		findViewById(R.id.back).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list);
	}
	
	@Override
	protected void onResume() {
		finishIfExit();
		super.onResume();
	}

	/**
	 * The empty loading text is shown before the task starts so that hideLoading in handleMessage
	 * clears it when the reply comes.
	 */
	public void loadCart() {
		showLoadingText("");
		TaskExecutor.execute(new ShopCartLoadTask(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.log("login", "onActivityResult...");
		// Only returns from the login request, code 1, are handled, and the cart reloads only if
		// the user flag is now set.
		if (requestCode == 1) {
			if (PrefsStore.isUserFlagSet(mainActivity)) {
				Logger.log("login", "加载购物车。。。");
				loadCart();
			} else {
				Logger.log("login", "我沉睡吧111。。。");
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// The dialog button is handled before super.onClick, and every click still reaches
		// super.onClick.
		switch (v.getId()) {
			case R.id.btn_mydialog_ok:// 确认
				if (myDialog != null && myDialog.isShowing()) {
					myDialog.dismiss();
				}
				Intent intent = new Intent(mainActivity, LoginActivity.class);
				startActivityForResult(intent, 1);
				break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopcart);
		setUpScreen();
	}
}
