/*
 * Loop run for RefreshIntervalService while its running flag is true. Each pass reloads setInfo
 * from preferences, fetches push content when setInfo exists and is enabled, and otherwise clears
 * running. Every pass then sleeps 30 × 60 × 1000 = 1,800,000 ms, so a stop is noticed only after
 * that sleep ends.
 */
package com.ralsalia;

import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.util.MsgManager;

class PollingTask implements Runnable {

    final RefreshIntervalService service;

    PollingTask(RefreshIntervalService refreshIntervalService) {
        service = refreshIntervalService;
    }

    @Override
    public void run() {
        while (service.running) {
            try {
                service.setInfo = PrefsStore.getSetInfo(service.getApplicationContext());
                Logger.info("[TCT]", "setInfo = " + service.setInfo);
                if (service.setInfo == null || !service.setInfo.enabled) {
                    service.running = false;
                } else {
                    MsgManager.fetchPushContent(service.getApplicationContext());
                }
                Thread.sleep(30 * 60 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
