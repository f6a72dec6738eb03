/*
 * Handles a tap on a mobile-offer popup entry: it sets the activity's mobile page to 0, clears its
 * mobile items and list footer, shows loading text and asks it to load the list for the whole
 * EventInfo, and only after that call sets the title to the entry's name and closes the popup and
 * hint if the popup is showing.
 */
package com.ralsalia.adapter;

import android.view.View;

import com.ralsalia.tools.model.EventInfo;

class PopupItemClickListener implements View.OnClickListener {
	final PopupMenuAdapter2 owner;
	final EventInfo item;
	PopupItemClickListener(PopupMenuAdapter2 ownerArg, EventInfo item){
		super();
		owner = ownerArg;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		owner.activity.mobilePage = 0;
		owner.activity.mobileItems.clear();
		owner.activity.removeFooter(owner.activity.mobileList,owner.activity.mobileFooter);
		owner.activity.showLoadingText("");
		owner.activity.loadMobileList(item);
		owner.activity.mobileTitle = item.name;
		if (owner.popupWindow != null) {
			if (owner.popupWindow.isShowing()) {
				owner.popupWindow.dismiss();
				owner.hintView.setVisibility(View.GONE);
			}
		}
	}
}
