/*
 * Runnable that refills entranceList from fetchAllFor and reports under the key ENTRANCE. It uses
 * sendResultMessage on success and sendMessageWithText on failure.
 */
package com.ralsalia;

class HomeEntranceLoadTask implements Runnable {

	final HomeActivity activity;

	HomeEntranceLoadTask(HomeActivity homeActivity) {
		this.activity = homeActivity;
	}

	// 入口数据请求
	@Override
	public void run() {

		try {
			activity.entranceList.clear();
			// 入口数据
			activity.entranceList.addAll(activity.clientApi
					.fetchAllFor(BaseActivity.mainActivity));
			activity.sendResultMessage("ENTRANCE");
			// The flag is set on both paths, so it means only that the attempt ended.
			activity.entranceRequested = true;
		} catch (Exception e) {
			activity.sendMessageWithText("ENTRANCE");
			e.printStackTrace();
			activity.entranceRequested = true;
		}
	}

}
