/*
 * Click listener that dismisses its dialog; DialogUtils attaches it to the dialog's root view.
 */
package com.ralsalia.util;

import android.app.Dialog;
import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
	final Dialog dialog;

	DialogCancelListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
