/*
 * Handles messages for the activity it holds: code 144 refreshes badges through MsgManager and
 * prints any exception, and every other code is ignored.
 */
package com.ralsalia.more;

import android.os.Handler;
import android.os.Message;

import com.ralsalia.util.MsgManager;

class MsgRecommendHandler extends Handler {
	final MsgRecommendActivity activity;

	MsgRecommendHandler(MsgRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 144: {
			try {
				MsgManager.refreshBadges();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		}
	}

}
