/*
 * Main-thread handler for message 1001 from RefreshTask, using msg.obj as the context. It cancels
 * notification 91019, then plays the prompt, shows a new notification and refreshes badges. Other
 * message codes are ignored, and exceptions are printed.
 */
package com.ralsalia.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class RefreshHandler extends Handler {

	RefreshHandler(Looper Looper) {
		super(Looper);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1001: {
			try {
				if (MsgManager.notificationManager != null) {
					MsgManager.notificationManager.cancel(91019);
				}
				Context context = (Context) msg.obj;
				MsgManager.playSound(context);
				MsgManager.showNotification(context);
				MsgManager.refreshBadges();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}
		}
	}
}
