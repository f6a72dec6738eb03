/*
 * Shuts the whole app down on click. It dismisses the activity's progress dialog, cancels
 * notification id 91019 when MsgManager has a manager, and stops RefreshIntervalService. It then
 * clears WelcomeActivity's static data, finishes the activity and kills its own process.
 */
package com.ralsalia;

import android.content.Intent;
import android.view.View;

import com.ralsalia.util.MsgManager;

class ExitAppListener implements View.OnClickListener {
    BaseActivity activity;

    @Override
    public void onClick(View v) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        if (MsgManager.notificationManager != null)
            MsgManager.notificationManager.cancel(91019);
        activity.stopService(new Intent(BaseActivity.mainActivity, RefreshIntervalService.class));
        WelcomeActivity.clearStaticData();
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
