/*
 * Loads one movie into MovieDetailActivity.movie and posts CONTENT.
 */
package com.ralsalia.moviearea;

import com.ralsalia.tools.util.Logger;

class MovieDetailLoadTask implements Runnable{
	final MovieDetailActivity activity;
	MovieDetailLoadTask(MovieDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {	
		Logger.log("test", "b...");
		try {
			// The key comes from the launching intent's telecineID extra. The result is stored and
			// CONTENT is posted without any null check on either the key or the result.
			activity.movie = activity.clientApi.fetchByKey(activity.getIntent().getStringExtra("telecineID"));
			activity.sendResultMessage("CONTENT");
		} catch (Exception e) {					
			activity.sendTimeoutMessage();
			e.printStackTrace();
		}
	}
	
}
