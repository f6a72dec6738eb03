package com.ralsalia;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralsalia.tools.model.Settings;
import com.ralsalia.tools.util.Logger;

/**
 * Push polling service. Started while the message receiver setting is on; its PollingTask thread
 * fetches the push content every 30 minutes until the setting is off or the service is stopped.
 */
public class RefreshIntervalService extends Service {

	/** Cleared by onDestroy, or by PollingTask when the setting is off. */
	volatile boolean running;

	Settings setInfo;

	private Thread pollingThread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Every startService call lands here. A polling thread that is still alive keeps going (after
	 * its sleep when it had stopped on the setting); otherwise a new one is started.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		running = true;
		if (pollingThread == null || !pollingThread.isAlive()) {
			pollingThread = new Thread(new PollingTask(this));
			pollingThread.start();
			Logger.debug("refresh", "polling started...");
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		running = false;
		if (pollingThread != null) {
			// wakes the thread from its sleep so the loop sees running is false
			pollingThread.interrupt();
			pollingThread = null;
		}
		Logger.debug("refresh", "polling stopped...");
	}
}
