/*
 * Caches a comment row's image, text views and rating bar.
 */
package com.ralsalia.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class ShopCommentHolder {
	ImageView pic;
	TextView nameView;
	TextView contentView;
	TextView title2View;
	RatingBar ratingBar;
}
