/*
 * Holds the views of both row layouts: the large first-position picture and name, and the compact
 * picture, title, introduction and days-left views. getView uses it to switch a recycled row
 * between the two layouts.
 */
package com.ralsalia.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class RecommendViewHolder {
	final RecommendAdapter adapter;
	ImageView picture;
	ImageView firstPicture;
	TextView firstNameView;
	
	ImageView clockIcon;
	TextView timeView; 
	TextView titleView;
	TextView introView;
	
	RelativeLayout firstPicLayout;
	RelativeLayout contentLayout;
	RelativeLayout textLayout;
	RecommendViewHolder(RecommendAdapter adapter) {
		this.adapter = adapter;
		
	}
	
}
