/*
 * Click handler that returns the text typed into mobileInput to the calling screen as the "remark"
 * extra with RESULT_OK, then finishes.
 */
package com.ralsalia.percenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralsalia.R;
import com.ralsalia.tools.view.ToastUtil;

class BeizhuSaveListener implements View.OnClickListener {

	final BeizhuActivity activity;

	BeizhuSaveListener(BeizhuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String remark = activity.mobileInput.getText().toString();
		// Empty text shows the R.string.pbezhi_zip toast with duration 3000 and keeps the screen
		// open, while whitespace-only text passes this check.
		if (remark==null||remark.equals("")) {
			ToastUtil.showToast(activity,
					activity.getString(R.string.pbezhi_zip), 3000);
		} else {
			Intent retIntent = new Intent();
			retIntent.putExtra("remark", activity.mobileInput.getText()
					.toString());
			activity.setResult(Activity.RESULT_OK, retIntent);
			activity.finish();
		}
	}
}
