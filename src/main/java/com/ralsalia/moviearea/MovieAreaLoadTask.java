/*
 * Fetches one page of movie info for activity.page, appends its list to activity.movies, and posts
 * CONTENT.
 */
package com.ralsalia.moviearea;

import com.ralsalia.tools.util.Logger;

class MovieAreaLoadTask implements Runnable{
	final MovieAreaActivity activity;
	MovieAreaLoadTask(MovieAreaActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {	
		Logger.log("test", "b...");

		try {
			activity.movieInfo = activity.clientApi.fetchById(activity.page);			
			// Only a non-null info with a non-empty list is appended. CONTENT is still posted when
			// nothing was added, and earlier pages stay in movies.
			if (activity.movieInfo != null && activity.movieInfo.list != null && activity.movieInfo.list.size() > 0) {
				activity.movies.addAll(activity.movieInfo.list);
			}
			activity.sendResultMessage("CONTENT");
		} catch (Exception e) {
			activity.sendTimeoutMessage();
			e.printStackTrace();
		}
	}
}
