/*
 * Handles result messages for MainGroupNew. Message 33 reports the fetched logoutResult, and 34
 * shows a connection-timeout toast. After any message, the loading dialog is cancelled if it is
 * still showing.
 */
package com.ralsalia;

import android.os.Handler;
import android.os.Message;

import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.view.ToastUtil;

class MainHandler extends Handler {

    final MainGroupNew mainGroup;

    MainHandler(MainGroupNew mainGroupNew) {
        mainGroup = mainGroupNew;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 33:
                // A null result shows nothing. With score 200, a toast appears and stored user
                // info is cleared only when level is 1. Any other score toasts the label with the
                // longer 5000 duration.
                if (mainGroup.logoutResult != null) {
                    if (mainGroup.logoutResult.score == 200) {
                        if (mainGroup.logoutResult.level == 1) {
                            ToastUtil.showToast(mainGroup, "" + mainGroup.logoutResult.label, 3000);
                            PrefsStore.clearUserInfo(mainGroup);
                        }
                    } else {
                        ToastUtil.showToast(mainGroup, "" + mainGroup.logoutResult.label, 5000);
                    }
                }
                break;
            case 34: //超时...
                Logger.debug("test", "异常...");
                ToastUtil.showToast(mainGroup, mainGroup.getString(R.string.connect_time_out), 3000);
                break;
        }
        if (mainGroup.loadingView != null && mainGroup.loadingView.isShowing()) {
            mainGroup.loadingView.cancel();
        }
    }
}
