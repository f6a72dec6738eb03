package com.ralsalia;

import com.ralsalia.tools.util.Logger;

// 数据请求
class MainGroupLoadTask implements Runnable {

    final MainGroup group;

    MainGroupLoadTask(MainGroup group) {
        this.group = group;
    }

    @Override
    public void run() {

        Logger.debug("test", "c...");
        try {
            // logoutResult is set before 33 is sent. Any exception sends 34, which the handler
            // shows as a connection timeout.
            group.logoutResult = group.clientApi.fetchAccountInfo();
            group.handler.sendEmptyMessage(33);
        } catch (Exception e) {
            group.handler.sendEmptyMessage(34);
            e.printStackTrace();
        }
    }
}
