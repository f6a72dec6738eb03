/*
 * Handles a click on a popup filter row by closing the popup if it is showing and then passing the
 * chosen BusinessInfo and the adapter's type to the activity.
 */
package com.ralsalia.adapter;

import android.view.View;

import com.ralsalia.BaseActivity;
import com.ralsalia.tools.model.BusinessInfo;

class PopupFilterClickListener implements View.OnClickListener {
	
	final PopupFilterAdapter adapter;
	final BusinessInfo item;
	
	PopupFilterClickListener( PopupFilterAdapter adapter, BusinessInfo item ) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The label is hidden only when a showing popup is dismissed. The activity is told about
		// the choice in every case, and it must be a BaseActivity or the cast throws
		// ClassCastException.
		if ( adapter.popupWindow != null && adapter.popupWindow.isShowing() ) {
			adapter.popupWindow.dismiss();
			adapter.label.setVisibility(View.GONE);
		}
		
		( (BaseActivity)adapter.activity ).handleTabSelection( item, adapter.type );
	}

}
