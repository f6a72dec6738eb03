package com.ralsalia.more;

import android.view.View;

final class PublicMsgLoadMoreClickListener implements View.OnClickListener {
	final PublicMsgActivity activity;

	PublicMsgLoadMoreClickListener(PublicMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Unlike scrolling, a click loads without checking the connection or loadBlocked.
		activity.showTextHideImage(activity.progressIcon,
				activity.moreText);
		activity.loadData();
	}
}
