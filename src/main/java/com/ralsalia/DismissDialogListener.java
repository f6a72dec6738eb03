/*
 * Click listener that dismisses its dialog, and does nothing when the dialog is null or already
 * hidden.
 */
package com.ralsalia;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框
 */
class DismissDialogListener implements View.OnClickListener {

	final MainGroup group;
	final Dialog dialog;

	DismissDialogListener(MainGroup mainGroup, Dialog dialog) {
		this.group = mainGroup;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (this.dialog != null && this.dialog.isShowing())
			this.dialog.dismiss();
	}
}
