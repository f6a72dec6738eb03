/*
 * Fetches the text for activity.mode into OneCardOKActivity.content and posts message 1 or 2
 * according to whether the text is blank.
 */
package com.ralsalia.onecardok;

import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;

class OneCardLoadTask implements Runnable{				
	final OneCardOKActivity activity;
	OneCardLoadTask(OneCardOKActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {

		Logger.log("test", "a...");

		try {
			// The activity's current mode selects which text is fetched.
			activity.content = activity.clientApi.fetchText(activity.mode);	
			// isNotBlank guards against a null value before trim is called. Text made only of
			// whitespace posts 2.
			if(AppUtils.isNotBlank(activity.content) && activity.content.trim().length() > 0)
				activity.sendMessageWhat(1);
			else
				activity.sendMessageWhat(2);
		
		} catch (Exception e) {
			activity.sendTimeoutMessage();
			e.printStackTrace();
		}

	}

}
