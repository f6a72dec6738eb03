/*
 * Delivers progress messages on its Looper's thread. msg.obj is the ProgressCallback and msg.arg1
 * the percent; a message with a null obj is skipped.
 */
package com.ralsalia.widget;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        ProgressCallback listener = (ProgressCallback) msg.obj;
        if (listener != null) {
            listener.onProgress(msg.arg1);
        }
    }
}
