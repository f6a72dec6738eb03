/*
 * Handles the install dialog's "next time" button. For a forced update ("Y") it only shows a toast
 * and leaves the non-cancelable dialog open, so the user cannot skip it. Otherwise it dismisses
 * the dialog.
 */
package com.ralsalia.util;

import android.app.Dialog;
import android.view.View;

import com.ralsalia.R;

class ForceInstallClickListener
        implements View.OnClickListener {
    final AppUpdateDialog updateDialog;
    final String forceUpdate;
    final Dialog dialog;

    ForceInstallClickListener(AppUpdateDialog updateDialog, String forceUpdate, Dialog dialog) {
        this.updateDialog = updateDialog;
        this.forceUpdate = forceUpdate;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        if ("Y".equals(this.forceUpdate)) {
            String message = this.updateDialog.activity.getResources().getString(R.string.version_force_install);
            AppUtils.showToast(this.updateDialog.activity, message);
            return;
        }
        this.dialog.dismiss();
    }
}
