/*
 * Caches a goods row's image, badge and price views.
 */
package com.ralsalia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ShopDetailHolder {
	ImageView pic;
	ImageView newIcon;
	TextView nameView;
	TextView presentPriceView;
	TextView originalPriceView;
	TextView discountView;
}
