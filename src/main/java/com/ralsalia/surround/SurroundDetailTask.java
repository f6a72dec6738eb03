/*
 * Fetches SurroundActivity's list through fetchUserNameFor into shops. It posts 1 when the list is
 * non-empty, 2 otherwise, and DETAIL text on an exception. hasResumed is set to true on both the
 * normal and the exception path.
 */
package com.ralsalia.surround;

import com.ralsalia.BaseActivity;

class SurroundDetailTask implements Runnable {

	final SurroundActivity activity ;
	
	SurroundDetailTask (SurroundActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
				activity.shops = activity.clientApi.fetchUserNameFor(BaseActivity.mainActivity);
			if (activity.shops != null && activity.shops.size() > 0) {
				activity.sendMessageWhat(1);
			} else {
				activity.sendMessageWhat(2);
			}
			activity.hasResumed = true;
		} catch (Exception e) {
			activity.sendMessageWithText("DETAIL");
			e.printStackTrace();
			activity.hasResumed = true;
		}
	}

}
