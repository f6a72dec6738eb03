/*
 * Replaces MovieBuyActivity.contents with the entries fetched for keyword, then posts the CONTENT
 * result or message 2.
 */
package com.ralsalia.moviearea;

import com.ralsalia.tools.util.Logger;

class GroupLoadTask implements Runnable{				
	final MovieBuyActivity activity;
	final String keyword;
	GroupLoadTask(MovieBuyActivity activity,String keyword){
		this.activity = activity;
		this.keyword = keyword;
	}
	@Override
	public void run() {

		Logger.log("test", "b...");

		try {
			// The clear runs before the fetch, so if the fetch throws, contents is left empty and
			// not holding the previous keyword's entries.
			activity.contents.clear();
			activity.contents.addAll(activity.clientApi.fetchByTag(keyword));
			// An empty result posts 2, the no-content case, and not the CONTENT result.
			if(activity.contents.size() > 0){
				activity.sendResultMessage("CONTENT");
			}else{
				activity.sendMessageWhat(2);
			}

		} catch (Exception e) {
			activity.sendTimeoutMessage();
			e.printStackTrace();
		}

	}

}
