/*
 * Caches a shop row's image and six text views for reuse.
 */
package com.ralsalia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ShopClassHolder {
	ImageView pic;
	TextView nameView;
	TextView telView;
	TextView addressView;
	TextView title2View;
	TextView title4View;
	TextView title6View;

}
