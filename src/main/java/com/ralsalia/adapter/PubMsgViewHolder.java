/*
 * Caches the row container, title, arrow and WebView of one notice row, so binds and clicks reach
 * them without looking them up again.
 */
package com.ralsalia.adapter;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PubMsgViewHolder {
	final PubMsgAdapter adapter;
	 LinearLayout pubItemLayout;
	 TextView titleView;
	 ImageView arrowImage;
	 WebView contentView;
	
	PubMsgViewHolder(PubMsgAdapter adapter) {
		this.adapter = adapter;
		
	}

}
