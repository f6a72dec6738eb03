/*
 * Application subclass that, when the process starts, creates a LocationClient and registers the
 * listener built at field initialization with this application, then logs the process id.
 */
package com.ralsalia.util;

import android.app.Application;
import android.os.Process;

import com.baidu.location.LocationClient;
import com.ralsalia.tools.model.GeoPoint;
import com.ralsalia.tools.util.Logger;

public class Location extends Application {
	public LocationClient locationClient = null;
	public LocationCallback locationListener = new LocationCallback(this);
	
	GeoPoint config;
	
	@Override
	public void onCreate() {
		// locate
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		super.onCreate();

		Logger.log("test", "... Application onCreate... pid=" + Process.myPid());
	}
	
}
