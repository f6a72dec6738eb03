/*
 * Handles the install dialog's install button. It opens the cached "<downloadedName>.apk" with an
 * ACTION_VIEW intent, then logs out for a forced update or dismisses the dialog.
 */
package com.ralsalia.util;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

class InstallClickListener
        implements View.OnClickListener {
    final AppUpdateDialog updateDialog;
    final String downloadedName;
    final String forceUpdate;
    final Dialog dialog;

    InstallClickListener(AppUpdateDialog updateDialog, String downloadedName, String forceUpdate, Dialog dialog) {
        this.updateDialog = updateDialog;
        this.downloadedName = downloadedName;
        this.forceUpdate = forceUpdate;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        File apkFile = new File(this.updateDialog.downloadDir, this.downloadedName + ".apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        this.updateDialog.activity.startActivity(intent);
        // After a forced install is launched, the session is ended instead of returning to the
        // dialog.
        if ("Y".equals(this.forceUpdate)) {
            AppUtils.logout(this.updateDialog.activity);
            return;
        }
        this.dialog.dismiss();
    }
}
