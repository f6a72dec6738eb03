package com.ralsalia.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ralsalia.tools.model.GeoPoint;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;

/**
 * Location listener of the Application: keeps each position the LocationClient reports in
 * Location.config and saves it with PrefsStore.savePosition, where the screens read it back
 * with PrefsStore.getPosition.
 */
public class LocationCallback implements BDLocationListener {
	final Location application;

	LocationCallback(Location application) {
		this.application = application;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		GeoPoint point = new GeoPoint();
		point.lat = location.getLatitude();
		point.lng = location.getLongitude();
		point.address = location.getAddrStr();
		application.config = point;
		PrefsStore.savePosition(application, point);
		Logger.debug("location", "lat:" + point.lat + ",lng:" + point.lng + ",addr:" + point.address);
	}
}
