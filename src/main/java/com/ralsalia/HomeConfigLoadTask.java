/*
 * Runnable that asks CodeService for upgrade information for the app's current version code and
 * stores it in upgradeInfo.
 */
package com.ralsalia;

import com.ralsalia.tools.api.CodeService;
import com.ralsalia.tools.util.AppUtils;

class HomeConfigLoadTask implements Runnable {

    final HomeActivity activity;

    HomeConfigLoadTask(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {

        try {
            activity.upgradeInfo = new CodeService(activity
                    .getApplicationContext()).fetchKind(AppUtils
                    .getVersionCode(BaseActivity.mainActivity));
            // Only a non-null result sends 128. A null result or an exception sends nothing, so
            // the activity gets no signal at all.
            if (activity.upgradeInfo != null) {
                activity.sendMessageWhat(128);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
