/*
 * Opens ShopDetailActivity for the shop behind a group-buy order: onClick puts the order's
 * sellerId into a Bundle under "sellerID" and starts the activity from the owning adapter's
 * activity.
 */
package com.ralsalia.adapter;

import android.os.Bundle;
import android.view.View;

import com.ralsalia.shopclass.ShopDetailActivity;
import com.ralsalia.tools.model.CartGoods;
import com.ralsalia.util.ModuleNavigator;

/**
 * @see GroupBuyOrderAdapter#getView(int,View,ViewGroup)
 */
class ShopDetailClickListener implements View.OnClickListener {
	final CartGoods order;
	final GroupBuyOrderAdapter owner;

	ShopDetailClickListener(GroupBuyOrderAdapter ownerArg, CartGoods order) {
		super();
		owner = ownerArg;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("sellerID", order.sellerId);
		ModuleNavigator.startActivity(owner.activity,
				ShopDetailActivity.class, bundle);
	}

}
