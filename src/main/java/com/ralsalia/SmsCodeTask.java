/*
 * Runnable that sends the phone field to fetchServerTime, keeps the reply in errorMessage and
 * signals 34. An exception sends the timeout message instead.
 */
package com.ralsalia;

// 短信请求
class SmsCodeTask implements Runnable {

    final LoginActivity activity;

    SmsCodeTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {

            activity.errorMessage = activity.clientApi.fetchServerTime(activity.phoneEdit.getText().toString());
            activity.sendMessageWhat(34);
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
