/*
 * Handles the download dialog's update button. It starts FileDownloadService with the cache
 * folder, a file name built from the expected version, and the apk URL. It then logs the user out
 * for a forced update, or otherwise just dismisses the dialog.
 */
package com.ralsalia.util;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ralsalia.FileDownloadService;

class DownloadClickListener
        implements View.OnClickListener {
    final AppUpdateDialog updateDialog;
    final String newVersion;
    final String newApkUrl;
    final String forceUpdate;
    final Dialog dialog;

    DownloadClickListener(AppUpdateDialog updateDialog, String newVersion, String newApkUrl, String forceUpdate, Dialog dialog) {
        this.updateDialog = updateDialog;
        this.newVersion = newVersion;
        this.newApkUrl = newApkUrl;
        this.forceUpdate = forceUpdate;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        Log.d("[TCT]", "ready to download new file...");
        String folderPath = this.updateDialog.downloadDir.getAbsolutePath();
        // Parsing as an Integer gives "37.apk" for "37", matching the name AppUpdateDialog checks
        // for next time. A non-numeric version would throw NumberFormatException.
        String fileName = Integer.valueOf(this.newVersion) + ".apk";
        Intent intent = new Intent(this.updateDialog.activity.getApplicationContext(), FileDownloadService.class);
        intent.putExtra("folderPath", folderPath);
        intent.putExtra("filename", fileName);
        intent.putExtra("fileUrl", this.newApkUrl);
        this.updateDialog.activity.getApplicationContext().startService(intent);
        // For a forced update the dialog is not dismissed, and the user is logged out while the
        // download runs.
        if ("Y".equals(this.forceUpdate)) {
            AppUtils.logout(this.updateDialog.activity);
            return;
        }
        this.dialog.dismiss();
    }
}
