/*
 * Tells the server which notices and recommendations this device received. RefreshTask queues it
 * after updating the cache. It sends the device id and both id arrays, converted with
 * arrayToString, through CodeService.confirmPush. Failures are only printed and logged, so they
 * leave the cached messages untouched.
 */
package com.ralsalia.util;

import com.ralsalia.tools.api.CodeService;
import com.ralsalia.tools.util.Logger;

class PushConfirmTask implements Runnable {
	final RefreshTask parentTask;
	final int[] noticeIds;
	final int[] recommendIds;

	PushConfirmTask(RefreshTask parentTask, int[] noticeIds,
			int[] recommendIds) {
		this.parentTask = parentTask;
		this.noticeIds = noticeIds;
		this.recommendIds = recommendIds;
	}

	@Override
	public void run() {
		try {
			Logger.debug("refresh", "确认收到推送...."
					+ com.ralsalia.tools.util.AppUtils.arrayToString(noticeIds)
					+ ","
					+ com.ralsalia.tools.util.AppUtils.arrayToString(recommendIds));
			CodeService codeService = new CodeService(parentTask.context);
			codeService.confirmPush(com.ralsalia.tools.util.AppUtils.getDeviceId(parentTask.context),
					com.ralsalia.tools.util.AppUtils.arrayToString(noticeIds),
					com.ralsalia.tools.util.AppUtils.arrayToString(recommendIds));
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.debug("refresh", "确认收到推送错误....");
		}
	}
}
