/*
 * Click handler that only finishes the owning BeizhuActivity, without setting any result of its
 * own.
 */
package com.ralsalia.percenter;

import android.view.View;

class BeizhuCancelListener implements View.OnClickListener {

	final BeizhuActivity activity;

	BeizhuCancelListener(BeizhuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
