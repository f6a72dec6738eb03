/*
 * Opens ShopGoodsDetailActivity for the goods in a group-buy order: onClick puts
 * order.goods.goodsId into a Bundle as an int under "goodsID". GroupBuyOrderAdapter attaches this
 * listener only to orders whose goods field is non-null.
 */
package com.ralsalia.adapter;

import android.os.Bundle;
import android.view.View;

import com.ralsalia.shopclass.ShopGoodsDetailActivity;
import com.ralsalia.tools.model.CartGoods;
import com.ralsalia.util.ModuleNavigator;

/**
 * @see GroupBuyOrderAdapter#getView(int,View,ViewGroup)
 */
class ShopGoodsClickListener implements View.OnClickListener{
	final CartGoods order;
	final GroupBuyOrderAdapter owner;
	ShopGoodsClickListener(GroupBuyOrderAdapter ownerArg,CartGoods order){
		super();
		owner = ownerArg;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putInt("goodsID", order.goods.goodsId);
		ModuleNavigator.startActivity(owner.activity, ShopGoodsDetailActivity.class, bundle);
	}
	
}
