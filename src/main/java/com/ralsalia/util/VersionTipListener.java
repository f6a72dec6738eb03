/*
 * Click handler for an update prompt. When updateFlag is "Y", a toast with the forced-update text
 * is shown and the dialog stays open; any other flag, including null, dismisses it.
 */
package com.ralsalia.util;

import android.app.Dialog;
import android.view.View;

import com.ralsalia.R;

class VersionTipListener implements View.OnClickListener {

	final AppUpdateDialog owner;
	final String updateFlag;
	final Dialog dialog;

	VersionTipListener(AppUpdateDialog owner, String updateFlag, Dialog dialog) {
		this.owner = owner;
		this.updateFlag = updateFlag;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {

		if ("Y".equals(updateFlag)) {
			String version_tip = owner.activity.getResources().getString(
					R.string.version_force_tip);
			AppUtils.showToast(owner.activity, version_tip); 

		} else {
			dialog.dismiss();
		}

	}

}
