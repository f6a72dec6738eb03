/*
 * Handles a tap on a group-buy popup entry: it closes the popup and hides the hint when the popup
 * is showing, sets the activity's group page to 0, clears its group items and list footer, sets
 * the title to the entry's name, shows loading text and then requests the group list for the
 * entry's id.
 */
package com.ralsalia.adapter;

import android.view.View;

import com.ralsalia.tools.model.EventInfo;

/**
 * @see GroupBuyPopupAdapter#getView(int,View,ViewGroup)
 */
class GroupBuyPopupClickListener implements View.OnClickListener {
	final GroupBuyPopupAdapter owner;
	final EventInfo item;

	GroupBuyPopupClickListener(GroupBuyPopupAdapter adapterArg, EventInfo itemArg) {
		super();
		owner = adapterArg;
		item = itemArg;
	}

	@Override
	public void onClick(View v) {
		if (owner.popupWindow != null) {
			if (owner.popupWindow.isShowing()) {
				owner.popupWindow.dismiss();
				owner.hintView.setVisibility(View.GONE);
			}
		}
		owner.activity.groupPage = 0;
		owner.activity.groupItems.clear();
		owner.activity.removeFooter(owner.activity.groupList,owner.activity.groupFooter);
		owner.activity.groupTitle = item.name;
		owner.activity.showLoadingText("");
		owner.activity.loadGroupList(item.id);
	}
}
