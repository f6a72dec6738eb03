/*
 * Handles a tap on one of ShopClassActivity's category tabs. If a popup is showing, the tap only
 * closes it. Otherwise the first tab's text is reset, the tapped button gets the down background
 * and all others get the up one, and selectTab runs for the tapped button. The matching category's
 * name and id then go to subCategoryFilter and sellerTypeId before applyFilter runs.
 */
package com.ralsalia.shopclass;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.tools.model.CategoryItem;
import com.ralsalia.tools.util.Logger;

/**
 * Selects a category. A tab's position in columnsLayout must match its entry in shopCategories.
 */
class TabClickListener implements OnClickListener{
	
	final ShopClassActivity activity;
	
	TabClickListener(ShopClassActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// When a popup was open, the tap only closes it and no tab state changes.
		if (BaseActivity.dismissPopupIfShowing()) {
			return;
		}
		activity.dataChanged = true;
		activity.firstTab.setText(activity.getString(R.string.groupbuy_class));
		int index = activity.columnsLayout.indexOfChild(v);
		int count = activity.columnsLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			// Every child is cast to Button, so columnsLayout may hold only Buttons.
			Button btn = (Button) activity.columnsLayout.getChildAt(i);
			if (i == index) {// 当前布局对应的的title
				activity.categoryFilter = btn.getText().toString();
				btn.setBackgroundResource(R.drawable.groupbuy_tab_dw);
				activity.selectTab(i, btn);

			} else {
				btn.setBackgroundResource(R.drawable.groupbuy_tab_up);
			}
		}
		Logger.debug("logic", "index:>>>" + index + "count:>>>"
				+ activity.columnsLayout.getChildCount());
		// A tab beyond shopCategories changes only the highlight and categoryFilter.
		if (BaseActivity.shopCategories != null && BaseActivity.shopCategories.size() > 0
				&& index < BaseActivity.shopCategories.size()) {
			CategoryItem item = (CategoryItem) BaseActivity.shopCategories.get(index);
			// A category without an id keeps the previous sellerTypeId and does not call
			// applyFilter.
			if (item != null && item.id != null) {
				Logger.debug("logic", "SellerTypeID:>>>" + item.id
						+ "," + item.id.length());
				activity.subCategoryFilter = item.name;
				activity.sellerTypeId = item.id;
				activity. applyFilter();
			}
		}

	}
}
