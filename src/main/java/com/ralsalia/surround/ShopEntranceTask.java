package com.ralsalia.surround;

import com.ralsalia.BaseActivity;

class ShopEntranceTask implements Runnable {

	final SurroundShopActivity activity;
	
	ShopEntranceTask(SurroundShopActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			// The result goes into the shared static shopCategories. A null result posts code 2, and an
			// exception posts the timeout message tagged ENTRANCE (handleMessage reads the tag).
			BaseActivity.shopCategories = activity.clientApi.fetchPending();
			if (BaseActivity.shopCategories != null) {
				activity.sendResultMessage("ENTRANCE");
			} else {
				activity.sendMessageWhat(2);
			}
		} catch (Exception e) {
			activity.sendMessageWithText("ENTRANCE");
			e.printStackTrace();
		}
	}

}
