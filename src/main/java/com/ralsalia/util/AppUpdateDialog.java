/*
 * Decides, when an update is announced, whether to offer installing an apk already in the cache
 * directory or downloading it. showUpdatePrompt takes the expected version to be the installed
 * version code plus one. checkDownloadedApk looks for that apk, and verifyApkAndShow opens it as a
 * zip before choosing a dialog. The install dialog and the download dialog are both
 * non-cancelable. Their buttons get listener objects that read this object's package-visible
 * activity and downloadDir fields. Those listeners also receive a force flag of "Y" or "N".
 */
package com.ralsalia.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.widget.StyledDialog;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class AppUpdateDialog {
    /**
     * Host activity, used here for dialogs and strings and read by the listeners to start intents,
     * show toasts and log out.
     */
    Activity activity;
    /**
     * Cache directory that is searched for a downloaded apk and that DownloadClickListener hands
     * to the download service as the target folder.
     */
    File downloadDir;

    public AppUpdateDialog(Activity activity) {
        this.activity = activity;
        this.downloadDir = CacheDirHelper.getCacheDir(this.activity.getApplicationContext());
    }

    /**
     * Scans in array order and returns the first ".apk" file's name with its extension cut at the
     * last dot, or null when there is none; for example "37.apk" gives "37".
     */
    private String findDownloadedApkName(File[] files) {
        for (int i = 0; ; i++) {
            if (i >= files.length){
                return null;
            }
            String fileName = files[i].getName();
            if (fileName.endsWith(".apk")) {
                String baseName = fileName.substring(0, fileName.lastIndexOf("."));
                return baseName;
            }
        }
    }

    /**
     * Does nothing when the activity is gone or finishing. "Install" launches the installer for
     * downloadedName, while the other button either dismisses the dialog or, when forced, keeps it
     * open.
     */
    private void showInstallDialog(String downloadedName, String forceUpdate){
        if ((activity == null) || (activity.isFinishing()))
            return;
        final Dialog dialog = new StyledDialog(activity, R.style.MyDialogStyleBottom);
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        Button btnUpdate = (Button) dialog.findViewById(R.id.btn_update);
        Button btnCancelUpdate = (Button) dialog.findViewById(R.id.btn_cancel_update);
        btnUpdate.setText(activity.getString(R.string.version_install_immediately));
        btnCancelUpdate.setText(activity.getString(R.string.version_install_next_time));
        TextView versionInfoText = (TextView) dialog.findViewById(R.id.update_content_text);
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.text_title);
        versionInfoText.setText(activity.getString(R.string.version_new_download_yet));
        dialogTitle.setText(activity.getResources().getString(R.string.version_install_new_version));
        btnUpdate.setOnClickListener(new InstallClickListener(this, downloadedName,
                forceUpdate, dialog));
        btnCancelUpdate.setOnClickListener(new ForceInstallClickListener(this, forceUpdate, dialog));
    }

    private void checkDownloadedApk(String versionInfo, String newApkUrl, String forceUpdateFlag,
            String newVersion) {
        // A missing or null cache directory means nothing can have been downloaded, so the
        // download dialog is shown directly.
        if (this.downloadDir != null && this.downloadDir.exists()) {
            File[] files = this.downloadDir.listFiles();
            // An exact "<newVersion>.apk" wins. Otherwise any apk name is returned, and
            // verifyApkAndShow treats it as stale unless it equals newVersion.
            String downloadedName = new File(this.downloadDir, newVersion + ".apk").exists()
                    ? newVersion : findDownloadedApkName(files);
            if (downloadedName != null){
                verifyApkAndShow(downloadedName, versionInfo, newApkUrl, forceUpdateFlag, newVersion);
            }else{
                showDownloadDialog(versionInfo, newApkUrl, forceUpdateFlag, newVersion);
            }
        }else{
            showDownloadDialog(versionInfo, newApkUrl, forceUpdateFlag, newVersion);
        }
    }

    private void verifyApkAndShow(String downloadedName, String versionInfo, String newApkUrl,
            String forceUpdateFlag, String newVersion) {
        // Only the apk named after the expected version can reach the install dialog. Another
        // name, a ZipException or any other IOException all end in the download dialog.
        if (newVersion.equals(downloadedName))
            try {
                // Opening the archive checks that the downloaded apk is complete
                ZipFile zipFile = new ZipFile(new File(this.downloadDir, newVersion + ".apk"));
                zipFile.close();
                showInstallDialog(newVersion, forceUpdateFlag);
                return;
            } catch (ZipException e) {
                e.printStackTrace();
                showDownloadDialog(versionInfo, newApkUrl, forceUpdateFlag, newVersion);
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        showDownloadDialog(versionInfo, newApkUrl, forceUpdateFlag, newVersion);
    }

    /**
     * Shows the server's versionInfo text. "Update" starts the download, and the other button's
     * behaviour depends on forceUpdateFlag through VersionTipListener.
     */
    private void showDownloadDialog(String versionInfo, String newApkUrl, String forceUpdateFlag, String newVersion) {
        if ((this.activity == null) || (this.activity.isFinishing()))
            return;
        Dialog dialog = new StyledDialog(this.activity, R.style.MyDialogStyleBottom);
        dialog.show();
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        ((Button)dialog.findViewById(R.id.btn_update)).setOnClickListener(new DownloadClickListener(this, newVersion, newApkUrl, forceUpdateFlag, dialog));

        ((Button)dialog.findViewById(R.id.btn_cancel_update)).setOnClickListener(new VersionTipListener(this, forceUpdateFlag, dialog));

        ((TextView)dialog.findViewById(R.id.update_content_text)).setText(versionInfo);
        ((TextView)dialog.findViewById(R.id.text_title)).setText(this.activity.getString(R.string.version_find_new));
    }

    public void showUpdatePrompt(String versionInfo, String newApkUrl, int forceInstall) {
        // "Y" marks an update the user may not skip
        String forceInstallFlag = forceInstall == 2 ? "Y" : "N";
        // With an installed version code of 36 this gives "37", so "37.apk" is the file expected
        // in the cache.
        String newVersion = String.valueOf(1 + AppUtils.getVersionCode(this.activity.getApplicationContext()));
        checkDownloadedApk(versionInfo, newApkUrl, forceInstallFlag, newVersion);
    }
}
