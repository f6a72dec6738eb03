package com.ralsalia.shopclass;

import com.ralsalia.BaseActivity;

class EntranceLoadTask implements Runnable {
	
	final ShopClassActivity activity;
	
	EntranceLoadTask(ShopClassActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			BaseActivity.shopCategories = activity.clientApi.fetchPending();
			// A loaded list is reported through sendResultMessage("ENTRANCE"). Null posts 2, and an
			// exception posts the timeout message.
			if (BaseActivity.shopCategories != null) {
				activity.sendResultMessage("ENTRANCE");
			} else {
				activity.sendMessageWhat(2);
			}
		} catch (Exception e) {
			activity.sendTimeoutMessage();
			e.printStackTrace();
		}
	}
}
