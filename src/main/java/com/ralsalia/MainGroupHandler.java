/*
 * Handler for MainGroup that turns logout results and request failures into toasts, then closes
 * any loading dialog that is showing.
 */
package com.ralsalia;

import android.os.Handler;
import android.os.Message;

import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.view.ToastUtil;

/**
 * 处理
 */

class MainGroupHandler extends Handler {

    final MainGroup group;

    MainGroupHandler(MainGroup group) {
        this.group = group;
    }

    @Override
    public void handleMessage(Message message) {
        // Code 33 means logoutResult has been filled in; code 34 means the account request threw.
        switch (message.what) {
            case 33:
                // A null logoutResult shows nothing. For code 200, only result 1 toasts the message
                // and clears stored user info. Any other code toasts the message with duration
                // 5000.
                if (group.logoutResult != null) {
                    if (group.logoutResult.score == 200) {
                        if (group.logoutResult.level == 1) {
                            ToastUtil.showToast(group, group.logoutResult.label + "",
                                    3000);
                            PrefsStore.clearUserInfo(group);
                        }
                    }
                    else {
                        ToastUtil.showToast(group, group.logoutResult.label + "",
                                5000);
                    }
                }
                break;
            case 34:
                // Code 34 ignores logoutResult entirely and shows the connection time-out string
                // for 3000.
                Logger.debug("test", "异常...");
                ToastUtil.showToast(group,
                        group.getString(R.string.connect_time_out), 3000);
                break;
            default:
                break;
        }
        // This runs after every message, unknown codes included, so the loading dialog closes
        // whatever the outcome.
        if (group.loadingView != null && group.loadingView.isShowing()) {
            group.loadingView.cancel();
        }
    }
}
