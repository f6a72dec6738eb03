/*
 * Holds a title text view and a value text view for one sub-item, together with the KuandaiAdapter
 * passed in.
 */
package com.ralsalia.adapter;

import android.widget.TextView;

class SubItemHolder {
	final KuandaiAdapter adapter;
    TextView titleView;
    TextView valueView;
    
    SubItemHolder(KuandaiAdapter adapter) {
		this.adapter = adapter;
	}

}
