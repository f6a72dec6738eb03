/*
 * Runnable that loads account info into loginResponse and signals 33 without checking the result
 * for null. Any exception sends the activity's timeout message instead.
 */
package com.ralsalia;

class FeixinUserTask implements Runnable {

    final FeixinLoginActivity activity;

    FeixinUserTask(FeixinLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.loginResponse = activity.clientApi.fetchAccountInfo();
            activity.sendMessageWhat(33);
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
