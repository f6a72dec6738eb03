/*
 * Caches the picture, badge icons and three text views of one goods row so ShopGoodsAdapter can
 * rebind recycled rows without new lookups.
 */
package com.ralsalia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ShopGoodsViewHolder {
	ImageView picView;
	ImageView newIcon;
	ImageView hotIcon;
	TextView nameView;
	TextView presentPriceView;
	TextView originalPriceView;
	final ShopGoodsAdapter owner;

	ShopGoodsViewHolder(ShopGoodsAdapter ownerArg) {
		owner = ownerArg;
	}
}
