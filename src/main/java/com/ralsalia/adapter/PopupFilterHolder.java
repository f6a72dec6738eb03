/*
 * Caches a filter row's text, icon and clickable layout.
 */
package com.ralsalia.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PopupFilterHolder {
	TextView textView;
	ImageView iconView;
	LinearLayout layout;
}
