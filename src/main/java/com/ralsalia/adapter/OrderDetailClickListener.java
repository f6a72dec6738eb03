/*
 * Opens CommitOrdersDetailActivity when an order's status text is tapped. onClick logs the order
 * id, copies it into the name field of a new ProductDetail together with a fixed stock value, and
 * passes that object in a Bundle under the key "commitOrder", starting from the owning adapter's
 * activity.
 */
package com.ralsalia.adapter;

import android.os.Bundle;
import android.view.View;

import com.ralsalia.percenter.CommitOrdersDetailActivity;
import com.ralsalia.tools.model.CartGoods;
import com.ralsalia.tools.model.ProductDetail;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.util.ModuleNavigator;

/**
 * @see GroupBuyOrderAdapter#getView(int,View,ViewGroup)
 */
class OrderDetailClickListener implements View.OnClickListener {
	final CartGoods order;
	final GroupBuyOrderAdapter owner;

	OrderDetailClickListener(GroupBuyOrderAdapter ownerArg, CartGoods order) {
		super();
		owner = ownerArg;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		Logger.log("magic", "" + order.id);
		ProductDetail detail = new ProductDetail();
		detail.name = order.id;
		detail.stock = 5;
		Bundle bundle = new Bundle();
		bundle.putSerializable("commitOrder", detail);
		ModuleNavigator.startActivity(owner.activity,
				CommitOrdersDetailActivity.class, bundle);
	}
}
