/*
 * Runnable that reads the account, password and captcha text from the login activity and calls
 * fetchContact. It stores the result in loginInfo and reports the outcome through the activity's
 * message methods.
 */
package com.ralsalia;

// 飞信登录
class FeixinLoginTask implements Runnable {

    final FeixinLoginActivity activity;

    FeixinLoginTask(FeixinLoginActivity activity) {
        this.activity = activity;
    }

    // 飞信登录数据请求
    @Override
    public void run() {
        try {
            activity.loginInfo = activity.clientApi.fetchContact(activity.accountInput.getText()
                    .toString(), activity.passwordInput.getText().toString(), activity.captchaInput
                    .getText().toString());
            // loginInfo is assigned before the message goes out, so the receiver of 1 can read it.
            // A null result sends 2 instead, and an exception sends the timeout message.
            if (activity.loginInfo != null) {
                activity.sendMessageWhat(1);
            }
            else {
                activity.sendMessageWhat(2);
            }
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
