/*
 * Click handler that closes the confirm dialog, shows a progress MessageDialog and then starts the
 * logout on the group.
 */
package com.ralsalia;

import android.app.Dialog;
import android.view.View;

import com.ralsalia.tools.view.MessageDialog;

/**
 * 确定登出
 */
class LogoutConfirmListener implements View.OnClickListener {

	final MainGroup group;
	final Dialog dialog;

	LogoutConfirmListener(MainGroup mainGroup, Dialog dialog) {
		this.group = mainGroup;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
		// The dialog is kept in group.loadingView, so MainGroupHandler can close it; that handler
		// cancels loadingView after every message it handles.
		group.loadingView = new MessageDialog(group, group.getString(R.string.obtain_logout));
        group.loadingView.show();
		group.logout();
	}
}
