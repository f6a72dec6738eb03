// Stand-in for the Baidu location SDK's LocationClient: answers one fixed position taken from
// Java system properties "ralsalia.location.lat", "ralsalia.location.lng" and
// "ralsalia.location.addr" (defaults 23.354, 116.682, "汕头市金平区"). start() and
// requestLocation() post that position to every registered BDLocationListener through a
// Handler on the main looper (so it runs under Robolectric); stop() cancels pending deliveries.
// No periodic fixes: the scan span set in the option is not acted on.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static final String PROP_LAT = "ralsalia.location.lat";
	private static final String PROP_LNG = "ralsalia.location.lng";
	private static final String PROP_ADDR = "ralsalia.location.addr";

	private static final double DEFAULT_LAT = 23.354;
	private static final double DEFAULT_LNG = 116.682;
	private static final String DEFAULT_ADDR = "汕头市金平区";

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private Handler handler;
	private volatile boolean started;
	/** Bumped by start and stop, so deliveries posted before a stop are dropped. */
	private volatile int session;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener == null) {
			return;
		}
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Starts the client and posts one position to the listeners. Calling it again while started does nothing. */
	public synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		session++;
		postLocation();
	}

	/** Stops the client; positions posted but not yet delivered are dropped. */
	public synchronized void stop() {
		started = false;
		session++;
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Posts one more position to the listeners.
	 * @return 0 when a position was posted, 1 when the client is not started
	 */
	public synchronized int requestLocation() {
		if (!started) {
			return 1;
		}
		postLocation();
		return 0;
	}

	private void postLocation() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		final int postedSession = session;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started || postedSession != session) {
					return;
				}
				BDLocation location = currentLocation();
				List<BDLocationListener> copy;
				synchronized (listeners) {
					copy = new ArrayList<BDLocationListener>(listeners);
				}
				for (BDLocationListener listener : copy) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	/** The position read from the system properties at the time of delivery. */
	private static BDLocation currentLocation() {
		double lat = readDouble(PROP_LAT, DEFAULT_LAT);
		double lng = readDouble(PROP_LNG, DEFAULT_LNG);
		String addr = System.getProperty(PROP_ADDR, DEFAULT_ADDR);
		return new BDLocation(lat, lng, addr, BDLocation.TypeNetWorkLocation);
	}

	private static double readDouble(String key, double fallback) {
		String value = System.getProperty(key);
		if (value == null || value.trim().length() == 0) {
			return fallback;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
