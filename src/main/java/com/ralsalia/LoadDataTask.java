/*
 * Worker that stores clientApi.fetchAccountInfo() in mainGroup.logoutResult and then signals
 * mainGroup.handler. It sends message 33 on success and 34 on any exception.
 */
package com.ralsalia;

import com.ralsalia.tools.util.Logger;

class LoadDataTask implements Runnable {

    final MainGroupNew mainGroup;

    LoadDataTask(MainGroupNew mainGroupNew) {
        mainGroup = mainGroupNew;
    }

    @Override
    public void run() {
        Logger.debug("test", "c...");
        try {
            mainGroup.logoutResult = mainGroup.clientApi.fetchAccountInfo();
            mainGroup.handler.sendEmptyMessage(33);
        } catch (Exception e) {
            mainGroup.handler.sendEmptyMessage(34);
            e.printStackTrace();
        }
    }
}
