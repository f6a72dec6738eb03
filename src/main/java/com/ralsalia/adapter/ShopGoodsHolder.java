/*
 * Caches a goods row's image, two badges and two price views.
 */
package com.ralsalia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ShopGoodsHolder {
	ImageView pic;
	ImageView newIcon;
	ImageView fireIcon;
	TextView nameView;
	TextView presentPriceView;
	TextView originalPriceView;
}
