/*
 * Applies SurroundActivity's location options, starts its locationClient and posts 2048. An
 * exception at either step posts 1024 instead.
 */
package com.ralsalia.surround;

class SurroundInitTask implements Runnable {

	final SurroundActivity activity;
	
	SurroundInitTask (SurroundActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			activity.setLocationOption();
			activity.locationClient.start();
			activity.sendMessageWhat(2048);
		} catch (Exception e) {
			activity.sendMessageWhat(1024);
			e.printStackTrace();
		}
	}
}
