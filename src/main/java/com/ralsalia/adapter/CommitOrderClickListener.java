/*
 * Opens the order detail screen for a group-buy row, packing part of the row into a ProductDetail:
 * groupType as level, the number as text in name and a fixed stock of 4, with the order status
 * sent as a separate int.
 */
package com.ralsalia.adapter;

import android.os.Bundle;
import android.view.View;

import com.ralsalia.percenter.CommitOrderDetailActivity;
import com.ralsalia.tools.model.GroupBuyItem;
import com.ralsalia.tools.model.ProductDetail;
import com.ralsalia.util.ModuleNavigator;

class CommitOrderClickListener implements View.OnClickListener {
    final GroupBuyAdapter2 adapter;
    final GroupBuyItem item;
    CommitOrderClickListener(GroupBuyAdapter2 adapter, GroupBuyItem item) {
        this.adapter = adapter;
        this.item = item;
    }
		@Override
		public void onClick(View v) {
			ProductDetail productDetail = new ProductDetail();
			productDetail.level = item.groupType;
			productDetail.name = item.number + "";
			productDetail.stock = 4;
			
			int orderStatus = item.orderStatus;
			Bundle bundle = new Bundle();
			bundle.putSerializable("commitOrder", productDetail);
			bundle.putInt("orderStatus", orderStatus);
			ModuleNavigator.startActivity(adapter.activity, CommitOrderDetailActivity.class, bundle);
		}
    }
