/*
 * Caches one group-buy row's title and price views for reuse.
 */
package com.ralsalia.adapter;

import android.widget.TextView;

class GroupBuyHolder {
	TextView titleView;
	TextView marketPriceView;
	TextView groupPriceView;
}
