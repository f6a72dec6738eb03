/*
 * Handles a click in OneCardPopupAdapter's list. If the popup is showing, it is closed and its
 * TextView hidden. For a non-blank item name, the activity's title is set, its mode is chosen by
 * matching the name against five string resources, and a loading text plus loadData start a
 * reload.
 */
package com.ralsalia.adapter;

import android.view.View;

import com.ralsalia.R;
import com.ralsalia.tools.model.ProductBean;
import com.ralsalia.tools.util.AppUtils;

class OneCardItemClickListener implements View.OnClickListener {

	final ProductBean item;
	final OneCardPopupAdapter adapter;

	OneCardItemClickListener(OneCardPopupAdapter adapter, ProductBean item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (adapter.popupWindow != null && adapter.popupWindow.isShowing()) {
			adapter.popupWindow.dismiss();
			adapter.textView.setVisibility(View.GONE);
		}

		if (AppUtils.isNotBlank(item.name)) {
			adapter.activity.titleView.setText(item.name + "");
			// A name matching none of the five strings keeps the previous mode; tcykt and fwzn
			// both give 0.
			if(adapter.activity.getString(R.string.tcykt).equals(item.name)){
				adapter.activity.mode = 0;
			}
			else if(adapter.activity.getString(R.string.blzn).equals(item.name)){
				adapter.activity.mode = 1;
			}
			else if(adapter.activity.getString(R.string.syfw).equals(item.name)){
				adapter.activity.mode = 2;
			}
			else if(adapter.activity.getString(R.string.fwzn).equals(item.name)){
				adapter.activity.mode = 0;
			}
			else if(adapter.activity.getString(R.string.blfwt).equals(item.name)){
				adapter.activity.mode = 4;
			}
			
			adapter.activity.showLoadingText("");
			adapter.activity.loadData();
		}
	}
}
