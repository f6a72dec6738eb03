/*
 * Caches a search row's image, text and rule badge views.
 */
package com.ralsalia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SearchResultHolder {
	ImageView pic;
	TextView nameView;
	TextView typeView;
	TextView statusView;
	TextView ruleView;
}
