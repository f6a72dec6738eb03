/*
 * Click handler that only forwards the tap to CommitOrderActivity.openRuleSelection and holds no
 * state of its own.
 */
package com.ralsalia.percenter;

import android.view.View;

class CommitOrderRefreshListener implements View.OnClickListener {

	final CommitOrderActivity activity;

	CommitOrderRefreshListener(CommitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openRuleSelection();
	}
}
