/*
 * Applies a CategoryItem chosen from a popup list to the activity that owns the popup, first
 * closing the popup if it is showing.
 */
package com.ralsalia.adapter;

import android.view.View;

import com.ralsalia.shopclass.ShopClassActivity;
import com.ralsalia.surround.SurroundShopActivity;
import com.ralsalia.tools.model.CategoryItem;

class PopupItemClickListener2 implements View.OnClickListener {
	
	final PopupListAdapter2 adapter;
	final CategoryItem item;
	
	PopupItemClickListener2( PopupListAdapter2 adapter, CategoryItem item ) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if ( adapter.popupWindow != null && adapter.popupWindow.isShowing() ) {
			adapter.popupWindow.dismiss();
		}
		
		// What happens depends on the activity's type. In ShopClassActivity, the tab text, filter
		// name and seller type id are set and dataChanged is raised before applyFilter runs, so
		// the filter sees the new values. In SurroundShopActivity, the sort key is set before
		// refresh and the button text is updated afterwards. For any other activity, the click
		// only dismisses the popup.
		if ( adapter.activity instanceof ShopClassActivity ) {
			( (ShopClassActivity)adapter.activity ).firstTab.setText(""+item.name);
			( (ShopClassActivity)adapter.activity ).popupAnchor.setVisibility( View.GONE );
			
			( (ShopClassActivity)adapter.activity ).dataChanged = true;
			( (ShopClassActivity)adapter.activity ).subCategoryFilter = item.name;
			( (ShopClassActivity)adapter.activity ).sellerTypeId = item.id;
			( (ShopClassActivity)adapter.activity ).applyFilter();
		} else if( adapter.activity instanceof SurroundShopActivity ) {
			( (SurroundShopActivity)adapter.activity ).sortKey = item.id;
			((SurroundShopActivity)adapter.activity).refresh();
			
			((SurroundShopActivity)adapter.activity).sortButton1.setText(""+item.name);
			( (SurroundShopActivity)adapter.activity ).popupAnchor.setVisibility( View.GONE );
		}
	}

}
