/*
 * Caches the views of one inflated product row, stored in the row's tag. getView and the click
 * listener use it to update those views without looking them up again.
 */
package com.ralsalia.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

class OneCardViewHolder {
	 final OneCardAdapter adapter;
	 LinearLayout columnLayout;
	 LinearLayout pubItemLayout;
	 TextView titleView;
	 ImageView arrowImage;
	 ScrollView scrollView;
	 
	OneCardViewHolder(OneCardAdapter adapter) {
		 this.adapter = adapter;
		
	}
}
