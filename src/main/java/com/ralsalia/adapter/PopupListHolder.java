/*
 * Caches the single text view of a popup list row.
 */
package com.ralsalia.adapter;

import android.widget.TextView;

class PopupListHolder {
	TextView textView;
}
