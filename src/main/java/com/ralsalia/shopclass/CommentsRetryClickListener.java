/*
 * Retries the comments fetch on click: it passes the progress and load-more views to
 * showTextHideImage, then calls fetchComments.
 */
package com.ralsalia.shopclass;

import android.view.View;

final class CommentsRetryClickListener implements View.OnClickListener {

	final ShopCommentsDetailActivity activity;

	CommentsRetryClickListener(ShopCommentsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showTextHideImage(activity.loadProgress, activity.loadMoreText);
		activity.fetchComments();

	}

}
