/*
 * Runnable that submits the phone and code fields through fetchFooter and stores the result in
 * loginSession.
 */
package com.ralsalia;

// 登陆任务
class LoginTask implements Runnable {

    final LoginActivity activity;

    LoginTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.loginSession = activity.clientApi.fetchFooter(activity.phoneEdit.getText().toString(), activity.codeEdit.getText().toString());
            // loginSession is set before the signal, so the receiver of 1 can read it. A null
            // result signals 2, and an exception sends the timeout message.
            if (activity.loginSession != null) {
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
