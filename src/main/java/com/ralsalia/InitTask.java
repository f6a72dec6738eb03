/*
 * Startup work for WelcomeActivity, run off the UI thread through TaskExecutor. It builds the
 * static lists, clears the prefs cache, ensures an external directory, fills caches from the
 * database and uploads device info. Any exception sets loadFailed and skips the remaining steps.
 * The finally block always posts message 0, so the welcome screen moves on whether or not loading
 * succeeded.
 */
package com.ralsalia;

import com.ralsalia.tools.api.CodeService;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.StorageUtil;

class InitTask implements Runnable {

    final WelcomeActivity activity;

    InitTask(WelcomeActivity welcomeActivity) {
        activity = welcomeActivity;
    }

    @Override
    public void run() {
        try {
            //初始化数据
            activity.initData();
            PrefsStore.clearCache();
            StorageUtil.ensureExternalDir("TCT");
            //初始化缓存
            activity.initCache();
            CodeService service = new CodeService(activity.getApplicationContext());
            service.uploadDeviceInfo(BaseActivity.mainActivity, AppUtils.getDeviceId(BaseActivity.mainActivity),
                    AppUtils.getOsVersion(), "" + AppUtils.getVersionCode(BaseActivity.mainActivity));
        } catch (Exception e) {
            activity.loadFailed = true;
            e.printStackTrace();
        } finally {
            activity.sendMessageWhat(0);
        }
    }
}
