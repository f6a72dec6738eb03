/*
 * Click handler that opens BeizhuActivity for a result under request code 10003, so the returned
 * remark arrives in the order activity's onActivityResult.
 */
package com.ralsalia.percenter;

import android.content.Intent;
import android.view.View;

class CommitOrderRemarkListener implements View.OnClickListener {

	final CommitOrderActivity activity;

	CommitOrderRemarkListener(CommitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		Intent i = new Intent(activity, BeizhuActivity.class);
		activity.startActivityForResult(i, 10003);
	}
}
