package com.ralsalia.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the connectivity broadcasts and tells every registered screen: onPositive when the
 * network is connected, onNegative when it is lost. The receiver is registered on the application
 * context while at least one screen listens; the sticky broadcast reports the current state right
 * after the first registration.
 */
public class NetworkMonitor extends BroadcastReceiver {
	private static NetworkMonitor instance;

	private List<DialogCallback> listeners = new ArrayList<DialogCallback>();

	private Context appContext;

	private NetworkMonitor() {

	}

	public static NetworkMonitor getInstance() {
		if (instance == null) {
			synchronized (NetworkMonitor.class) {
				if (instance == null) {
					instance = new NetworkMonitor();
				}
			}
		}
		return instance;
	}

	public <T extends Context & DialogCallback> void register(T listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
		if (appContext == null) {
			appContext = listener.getApplicationContext();
			appContext.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	public void unregister(DialogCallback listener) {
		listeners.remove(listener);
		if (listeners.isEmpty() && appContext != null) {
			appContext.unregisterReceiver(this);
			appContext = null;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean connected = AppUtils.isNetworkConnected(context);
		List<DialogCallback> copy = new ArrayList<DialogCallback>(listeners);
		for (DialogCallback listener : copy) {
			if (connected) {
				listener.onPositive();
			} else {
				listener.onNegative();
			}
		}
	}
}
