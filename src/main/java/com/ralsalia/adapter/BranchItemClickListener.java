/*
 * Handles a click on one branch row of BranchPopupAdapter's popup. If the popup is showing, it is
 * dismissed and the adapter's TextView is hidden, and then ShopDetailActivity loads the clicked
 * item's shop.
 */
package com.ralsalia.adapter;

import android.view.View;

import com.ralsalia.tools.model.GoodsItem;

class BranchItemClickListener implements View.OnClickListener {

	final GoodsItem item;
	final BranchPopupAdapter adapter;

	BranchItemClickListener(BranchPopupAdapter adapter, GoodsItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (adapter.popupWindow != null && adapter.popupWindow.isShowing()) {
			adapter.popupWindow.dismiss();
			adapter.textView.setVisibility(View.GONE);
		}
		adapter.activity.loadShop(item.shopId);
	}
}
