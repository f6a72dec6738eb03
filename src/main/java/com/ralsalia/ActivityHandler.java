/*
 * Handler that forwards every incoming Message, unchanged, to the handleMessage method of the
 * BaseActivity it was built with.
 */
package com.ralsalia;

import android.os.Handler;
import android.os.Message;

class ActivityHandler extends Handler {

    final BaseActivity activity;

    ActivityHandler(BaseActivity activity) {
        this.activity = activity;
    }

    // 消息处理
    @Override
    public void handleMessage(Message msg) {
        activity.handleMessage(msg);
    }
}
