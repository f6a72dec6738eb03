/*
 * Runnable that relaunches the app from the package's own launch intent, adding
 * FLAG_ACTIVITY_CLEAR_TOP so the activities above an existing instance are cleared.
 */
package com.ralsalia;

import android.content.Intent;

// 应用重启
class AppRestartTask implements Runnable {

    final HomeActivity activity;

    AppRestartTask(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        // Any failure is only printed, and the app then stays where it is; this includes a null
        // launch intent making addFlags throw.
        try {
            Intent intent = activity.getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(
                            activity.getBaseContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
