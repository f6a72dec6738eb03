/*
 * Holds the picture and the three text views of one product row, so each row view looks them up
 * only once.
 */
package com.ralsalia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ProductViewHolder {
	final ProductAdapter adapter;
	
	
	ProductViewHolder(ProductAdapter adapter) {
		this.adapter = adapter;
		
	}
	ImageView picture;
	TextView nameView;
	TextView priceView;
	TextView subtitleView;
}
