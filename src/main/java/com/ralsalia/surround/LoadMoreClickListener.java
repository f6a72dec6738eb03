/*
 * Handles a tap on SurroundWLANActivity's list footer. It calls showTextHideImage on the footer's
 * progress image and text, then loadWlanList to queue the next page.
 */
package com.ralsalia.surround;

import android.view.View;

import com.ralsalia.tools.util.Logger;

final class LoadMoreClickListener implements View.OnClickListener {

	final SurroundWLANActivity activity;

	LoadMoreClickListener(SurroundWLANActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Logger.debug("test", "加载更多...");
		activity.showTextHideImage(activity.loadMoreProgress, activity.loadMoreText);
		activity.loadWlanList();
	}
}
