/*
 * Callback created for one favorite row. On completion it sets deleteType from the list the row
 * came from (1 for list1, 2 for list2, 3 for list3) and then calls deleteFavorite.
 */
package com.ralsalia.percenter;

import android.widget.AdapterView;

import com.ralsalia.R;
import com.ralsalia.tools.api.Callback;
import com.ralsalia.tools.model.FavoriteItem;
import com.ralsalia.tools.util.Logger;

class MyFavoriteTabSwitchCallback implements Callback {

	final MyFavoriteActivity activity;
	final AdapterView view;
	final FavoriteItem item;

	MyFavoriteTabSwitchCallback(MyFavoriteActivity activity, AdapterView view,
			FavoriteItem item) {

		this.activity = activity;
		this.view = view;
		this.item = item;
	}

	@Override
	public void onComplete() {
		// A view with any other id leaves deleteType unchanged, yet deleteFavorite is still
		// called.
		switch (view.getId()) {
		case R.id.list1:
			Logger.info("logic", "CouponID:>>>>" + item.couponId);
			activity.deleteType = 1;
			break;
		case R.id.list2:
			Logger.info("logic", "GoodsId:>>>>" + item.goodsId);
			activity.deleteType = 2;
			break;
		case R.id.list3:
			Logger.info("logic", "SELLER_ID:>>>>" + item.sellerId);
			activity.deleteType = 3;
			break;
		}
		activity.deleteFavorite();
	}

}
