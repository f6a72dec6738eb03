/*
 * Polling loop that keeps running only while activity.dataStarted stays true.
 */
package com.ralsalia;

/**
 * 每500毫秒检查一次，距上次时间超过5秒时发送消息
 */
class HomeTimeoutWatcher implements Runnable {

	final HomeActivity activity;

	HomeTimeoutWatcher(HomeActivity homeActivity) {
		this.activity = homeActivity;
	}

	@Override
	public void run() {
		while (activity.dataStarted) {
			// Once the gallery is idle, this fires again on every 500 ms pass. With the last
			// action at 0, it sends 1001 at 5000, 5500 and so on until a new action is recorded.
			if ((System.currentTimeMillis() - activity.gallery.getLastActionTime()) >= (5 * 1000)) {
				activity.sendMessageWhat(1001);
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
