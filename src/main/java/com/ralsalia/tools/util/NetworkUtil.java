/*
 * Answers network questions for callers: isConnected, isAvailable and isNetworkConnected all defer
 * to isNetworkAvailable, which hands off to AppUtils.isNetworkConnected, while isWifi reads the
 * active network from ConnectivityManager itself.
 */
package com.ralsalia.tools.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** 网络状态；连通判断交给 util.AppUtils.isNetworkConnected */
public final class NetworkUtil {

	public static boolean isNetworkAvailable(Context context) {
		return com.ralsalia.util.AppUtils.isNetworkConnected(context);
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isAvailable(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so the null check must come
		// before getType; a connected non-Wi-Fi network also gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
