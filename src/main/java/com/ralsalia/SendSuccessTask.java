/*
 * Runnable that WeiboShareActivity.onComplete posts to the UI thread; it shows the Weibo
 * send-success toast just before that activity finishes.
 */
package com.ralsalia;

import com.ralsalia.util.AppUtils;

class SendSuccessTask implements Runnable {
    final WeiboShareActivity activity;

    SendSuccessTask(WeiboShareActivity weiboShareActivity) {
        activity = weiboShareActivity;
    }

    @Override
    public void run() {
        String toastInfo = activity.getResources().getString(R.string.toast_weibo_send_sucess);
        AppUtils.showToast(activity, toastInfo);
    }
}
