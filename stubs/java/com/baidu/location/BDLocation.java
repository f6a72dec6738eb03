// Stand-in for the Baidu location SDK's BDLocation: one position result (latitude, longitude,
// address text and the kind of fix) as handed to a BDLocationListener by LocationClient.
package com.baidu.location;

public class BDLocation {

	/** Kind of fix: from satellites. */
	public static final int TypeGpsLocation = 61;
	/** Kind of fix: from the network. The stand-in LocationClient always reports this one. */
	public static final int TypeNetWorkLocation = 161;

	private final double latitude;
	private final double longitude;
	private final String addrStr;
	private final int locType;

	public BDLocation(double latitude, double longitude, String addrStr, int locType) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public int getLocType() {
		return locType;
	}
}
