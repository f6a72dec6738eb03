/*
 * Fetches the notice list into OneCardOKActivity.items. It posts message 1 when there are entries,
 * which the activity renders as a list in mode 4, and message 2 otherwise.
 */
package com.ralsalia.onecardok;

import com.ralsalia.tools.util.Logger;

class OneCardListLoadTask implements Runnable{				
	final OneCardOKActivity activity;
	OneCardListLoadTask(OneCardOKActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {

		try {
			activity.items = activity.clientApi.fetchNotices();
			Logger.log("test", "b..."+activity.items.size());
			// An empty list posts 2 and leaves the list view unbound.
			if(activity.items != null && activity.items.size() > 0){
				activity.sendMessageWhat(1);
			}else{
				activity.sendMessageWhat(2);
			}
		
		} catch (Exception e) {
			// Any exception posts the timeout message instead.
			activity.sendTimeoutMessage();
			e.printStackTrace();
		}

	}

}
