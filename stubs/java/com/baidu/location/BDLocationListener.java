// Stand-in for the Baidu location SDK's BDLocationListener: the callback that
// LocationClient.registerLocationListener takes (util.Location registers its LocationCallback).
package com.baidu.location;

public interface BDLocationListener {

	/** Called on the main thread with each position the client produces. */
	void onReceiveLocation(BDLocation location);

	/** Nearby-place results; the stand-in client never produces any, so this defaults to nothing. */
	default void onReceivePoi(BDLocation poiLocation) {
	}
}
