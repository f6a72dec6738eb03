/*
 * Runnable that fetches a token into the activity's token field, then signals 512 when the token
 * is usable and 2 otherwise.
 */
package com.ralsalia;

// 获取Token
class FeixinTokenTask implements Runnable {

    final FeixinLoginActivity activity;

    FeixinTokenTask(FeixinLoginActivity activity) {
        this.activity = activity;
    }

    // token
    @Override
    public void run() {
        try {
            activity.token = activity.clientApi.fetchToken2();
            // Both null and empty count as a failed token. An exception signals 256 rather than
            // the timeout message the login task uses.
            if (activity.token != null && !"".equals(activity.token)) {
                activity.sendMessageWhat(512);
            }
            else {
                activity.sendMessageWhat(2);
            }
        } catch (Exception e) {
            activity.sendMessageWhat(256);
            e.printStackTrace();
        }
    }
}
