/*
 * Applies a WLAN type picked in WlanPopupAdapter's popup. It hides the selected view and dismisses
 * the popup if showing, writes the type name to tab2Button, stores typeId as wlanTypeId, then runs
 * the activity's search.
 */
package com.ralsalia.adapter;

import android.view.View;

import com.ralsalia.tools.model.BusinessInfo;

class WlanItemClickListener implements View.OnClickListener {

	final BusinessInfo item;
	final WlanPopupAdapter adapter;

	WlanItemClickListener(WlanPopupAdapter adapter, BusinessInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (adapter.popupWindow != null && adapter.popupWindow.isShowing()) {
			adapter.selectedView.setVisibility(View.GONE);
			adapter.popupWindow.dismiss();
		}

		adapter.activity.tab2Button.setText(item.typeName + "");
		adapter.activity.wlanTypeId = item.typeId;

		adapter.activity.search();
	}
}
