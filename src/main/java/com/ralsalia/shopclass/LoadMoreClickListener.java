/*
 * Routes taps on the three load-more footers by the tapped view's tag string: the coupon tag calls
 * loadGoodsPage, the goods tag calls loadNoticeList and the activity tag calls loadShopDetail,
 * each after switching that footer's progress and more views.
 */
package com.ralsalia.shopclass;

import android.view.View;

import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;

final class LoadMoreClickListener implements View.OnClickListener {

	final ShopDetailActivity activity;

	LoadMoreClickListener(ShopDetailActivity ob) {
		activity = ob;
	}

	@Override
	public void onClick(View view) {
		// A tag that is blank, or that matches none of the three strings, leaves the click without
		// effect.
		if (AppUtils.isNotBlank(view.getTag().toString())) {
			if ("coupon_layout_load_more".equals(view.getTag())) {
				activity.showTextHideImage(activity.couponProgressView, activity.couponMoreView);
				activity.loadGoodsPage();
			} else if ("goods_layout_load_more".equals(view.getTag())) {
				activity.showTextHideImage(activity.goodsProgressView, activity.goodsMoreView);
				activity.loadNoticeList();
				Logger.debug("test", "商品...");
			} else if ("activity_layout_load_more".equals(view.getTag())) {
				activity.showTextHideImage(activity.activityProgressView, activity.activityMoreView);
				Logger.debug("test", "活动...");
				activity.loadShopDetail();
			} 

		}
	}

}
