/*
 * Caches the one text view of a row for reuse.
 */
package com.ralsalia.adapter;

import android.widget.TextView;

class MovieBuyHolder {
	TextView cinemaNameView;
}
