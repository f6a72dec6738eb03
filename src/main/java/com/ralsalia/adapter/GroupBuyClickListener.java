/*
 * Click listener that opens GroupBuyDetailActivity for one group-buy item, passing the item's type
 * and activity id in a Bundle.
 */
package com.ralsalia.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ralsalia.groupbuyandseckill.GroupBuyDetailActivity;
import com.ralsalia.tools.model.GroupBuyActivity2;
import com.ralsalia.util.ModuleNavigator;

/**
 * 团购--底部-查看详情
 * 
 */
class GroupBuyClickListener implements View.OnClickListener {

	final GroupBuyAdapter owner;
	final GroupBuyActivity2 detail;

	GroupBuyClickListener(GroupBuyAdapter adapter, GroupBuyActivity2 detail) {
		this.owner = adapter;
		this.detail = detail;
	}

	@Override
	public void onClick(View view) {
		// A null item makes the click do nothing.
		if (detail == null) {
			return;
		}

		Bundle bundle = new Bundle();
		// The values go under the keys groupSeckillType and activityID, and either value may be
		// null.
		bundle.putString("groupSeckillType", this.detail.type);
		bundle.putString("activityID", this.detail.activityId);
		ModuleNavigator.startActivity((Context) owner.context, GroupBuyDetailActivity.class, bundle);
	}
}
