/*
 * Loads the next page of nearby shops for SurroundShopActivity. It reads the saved position from
 * PrefsStore and sets reachedEnd so scrolling starts no second load. It then increments page and
 * calls fetchLocation with the sort key, coordinates, locationReady, radius and page. The
 * response's numeric strings replace page, pageSize and totalPages. A non-empty list reaches shops
 * on the UI thread and posts 1 tagged NEARBY_LIST, an empty result posts 2, and an exception sends
 * NEARBY_LIST through sendMessageWithText.
 */
package com.ralsalia.surround;

import com.ralsalia.BaseActivity;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;

import java.util.List;

class NearbyLoadTask implements Runnable {
	
	final SurroundShopActivity activity;
	
	NearbyLoadTask(SurroundShopActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.latitude = PrefsStore.getPosition(BaseActivity.mainActivity).lat;
			activity.longitude = PrefsStore.getPosition(BaseActivity.mainActivity).lng;
			activity.reachedEnd = true;
			activity.page++;
			Logger.debug("test", "d..." + activity.sortKey + "," + activity.radius
					+ "," + activity.latitude + "," + activity.longitude);
			activity.shopResult = activity.clientApi.fetchLocation(activity.sortKey,
					activity.latitude, activity.longitude, activity.locationReady,
					activity.radius, activity.page);
			if (activity.shopResult != null) {
				// parseInt throws on a null or non-numeric field, and that ends in the catch
				// below.
				activity.page = Integer.parseInt(activity.shopResult.curPage);
				activity.pageSize = Integer.parseInt(activity.shopResult.recordCount);
				activity.totalPages = Integer.parseInt(activity.shopResult.pageCount);
				Logger.debug("test", "curPage:>>" + activity.page + ",recordCount:>>"
						+ activity.pageSize + ",pageCount:>>"
						+ activity.totalPages);
			}
			if (activity.shopResult != null && activity.shopResult.shopList != null
					&& activity.shopResult.shopList.size() > 0) {
				// During a pull-down, the page replaces the shop list instead of being appended.
				// The adapter's list is only changed on the UI thread.
				final List shopList = activity.shopResult.shopList;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (activity.listView.state == 2) {
							activity.shops.clear();
						}
						activity.shops.addAll(shopList);
						activity.sendMessageWithObject(1, "NEARBY_LIST");
					}
				});
			} else {
				activity.sendMessageWhat(2);
			}
		} catch (Exception e) {
			activity.sendMessageWithText("NEARBY_LIST");
			e.printStackTrace();
		}
	}

}
