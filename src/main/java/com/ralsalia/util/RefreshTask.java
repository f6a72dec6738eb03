/*
 * Background job that fetches this device's push messages and, when any arrive, records their ids,
 * merges the results into the cache, removes expired entries and signals the main thread. It then
 * queues a PushConfirmTask with the recorded ids. It returns early when the result or either list
 * is null, or when both lists are empty. Exceptions are printed and end the run.
 */
package com.ralsalia.util;

import android.content.Context;
import android.os.Message;

import com.ralsalia.tools.api.CodeService;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.TaskExecutor;

final class RefreshTask implements Runnable {
	final Context context;

	RefreshTask(Context ctx) {
		this.context = ctx;
	}

	@Override
	public void run() {
		try {
			CodeService codeService = new CodeService(context);
			MsgManager.recommendData = codeService
					.fetchPushMessages(com.ralsalia.tools.util.AppUtils.getDeviceId(context));

			Logger.debug("refresh", ""
					+ MsgManager.recommendData.recommends.size()
					+ ","
					+ MsgManager.recommendData.notices.size());

			if (MsgManager.recommendData == null
					|| MsgManager.recommendData.recommends == null
					|| MsgManager.recommendData.notices == null
					|| (MsgManager.recommendData.recommends.size()
							+ MsgManager.recommendData.notices.size() <= 0)) {
				return;
			}

			// Ids are parsed as ints before any cache change, so a non-numeric id ends the run
			// with the cache left unchanged.
			int[] nIds = new int[MsgManager.recommendData.notices.size()];
			for (int i = 0; i < nIds.length; i++) {
				nIds[i] = Integer
						.parseInt(MsgManager.recommendData.notices.get(i).id);
			}

			int[] rIds = new int[MsgManager.recommendData.recommends.size()];
			for (int i = 0; i < rIds.length; i++) {
				rIds[i] = Integer
						.parseInt(MsgManager.recommendData.recommends.get(i).id);
			}

			// 合并本地消息，以推送内容为准
			MsgManager.saveMerged(context);

			// 清理已过期的消息
			MsgManager.cleanExpired(context);

			// 提示内容更新已经处理
			Message msg = Message.obtain(MsgManager.refreshHandler, 1001,
					context);
			MsgManager.refreshHandler.sendMessage(msg);

			// Confirmation is queued last, after the cache has been updated and the notification
			// message has been sent.
			TaskExecutor.execute(new PushConfirmTask(this, nIds, rIds));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
