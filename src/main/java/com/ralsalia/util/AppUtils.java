/*
 * Static helpers shared across screens: pixel sizes derived from screen metrics, input format
 * checks, version and network lookups, logout, and routing of tapped content. Banner taps, action
 * targets and parsed links all go through handleContentClick. That method picks a destination from
 * a type string and hands off to ModuleNavigator, a URL opener or WebViewActivity. The size
 * helpers read the current screen width on every call, so their results follow orientation
 * changes.
 */
package com.ralsalia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.ralsalia.R;
import com.ralsalia.RefreshIntervalService;
import com.ralsalia.ShareActivity;
import com.ralsalia.WebViewActivity;
import com.ralsalia.WelcomeActivity;
import com.ralsalia.tools.model.ActionTarget;
import com.ralsalia.tools.model.BannerInfo;
import com.ralsalia.tools.util.CookieUtils;
import com.ralsalia.tools.util.HttpUtil;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.PrefsUtil;
import com.ralsalia.tools.view.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class AppUtils {

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating; e.g. 9dp at density 1.5 gives
	 * 13.5 + 0.5 = 14.0, which becomes 14.
	 */
	public static int dpToPx(Context ctx, float dp) {
		float density = ctx.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * Only length and leading digits are checked: 11 trimmed characters with the untrimmed string
	 * starting 13, 15 or 18, or exactly 8 trimmed characters. A null input returns false.
	 */
	public static boolean isValidPhone(String phoneNumber) {
		boolean result = false;
		if (phoneNumber != null) {

			if (phoneNumber.trim().length() == 11) {
				if (phoneNumber.startsWith("13")
						|| phoneNumber.startsWith("15")
						|| phoneNumber.startsWith("18")) {
					result = true;
				}
			} else if (phoneNumber.trim().length() == 8) {
				result = true;
			}

		}
		return result;
	}

	/**
	 * Steps run in this order: clear the login flag, clear stored and live cookies, stop
	 * RefreshIntervalService, clear WelcomeActivity static data, then finish the calling activity.
	 */
	public static void logout(Activity activity) {

		PrefsStore.getUserInfo(activity).loggedIn = false;

		HttpUtil.saveCookies(null, activity.getApplicationContext());
		CookieUtils.clearCookies(activity.getApplicationContext());

		Intent intent = new Intent(activity, RefreshIntervalService.class);
		activity.stopService(intent);
		WelcomeActivity.clearStaticData();
		activity.finish();
	}

	/**
	 * Turns the numeric type and module into strings so they match the string comparisons in
	 * handleContentClick; e.g. type 3 becomes "3" and opens the web view.
	 */
	public static void openActionTarget(Activity activity, ActionTarget target) {
		handleContentClick(String.valueOf(target.getType()),
				String.valueOf(target.getModule()),
				target.getTitle(),
				target.getUrl(),
				target.getContentId(),
				activity);
	}

	public static void startShare(
			Activity activity,
			String shareTitle,
			String shareDesc,
			String host,
			String arguments,
			String logoResid) {
		// Each argument goes in under a fixed key; note that host is stored as shareUrl and
		// arguments as shareContent.
		Bundle bundle = new Bundle();
		bundle.putString("shareTitle", shareTitle);
		bundle.putString("shareDesc", shareDesc);
		bundle.putString("shareUrl", host);
		bundle.putString("shareContent", arguments);
		bundle.putString("shareLogoResid", logoResid);
		ModuleNavigator.startActivity(activity, ShareActivity.class, bundle);
	}

	public static void showToast(Context ctx, String message) {
		Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
	}

	public static void openBannerTarget(BannerInfo banner, Activity activity) {
		// A null banner does nothing.
		if (banner != null) {
			handleContentClick(banner.type, banner.module, banner.title, banner.url, banner.contentId, activity);
		}
	}

	public static String getSmsType(Context context) {
		// Returns null when no value has been saved, because null is passed as the default.
		return PrefsUtil.getString(context, "smsType", null);
	}

	public static void saveSmsType(Context context, String smsType) {
		PrefsUtil.putString(context, "smsType", smsType);
	}

	public static String getFeixinType(Context context) {
		return PrefsUtil.getString(context, "feixinType", null);
	}

	public static void saveFeixinType(Context context, String feixinType) {
		PrefsUtil.putString(context, "feixinType", feixinType);
	}

	// type 1 opens the url, 2 opens an app module, 3 opens the in-app web view
	public static void handleContentClick(
			String type,
			String module,
			String title,
			String url,
			String contentID,
			Activity activity) {
		// Any exception, including a NumberFormatException when a type-2 module is not numeric, is
		// printed and swallowed here, so it never reaches the caller.
		try {
			Logger.debug("logic", "ContentType:>>>" + type);
			Logger.debug("logic", "Module:>>>" + module);
			Logger.debug("logic", "url:>>>" + url);
			Logger.debug("logic", "ContentID:>>>" + contentID);
			// A null or empty type shows a configuration toast for 3000 ms. Types other than 1, 2
			// and 3 fall through and do nothing.
			if (type == null || "".equals(type)) {
				ToastUtil.showToast(activity, "" + activity.getString(R.string.please_contact_config), 3000);
			} else if (String.valueOf(1).equals(type)) {
				com.ralsalia.tools.util.AppUtils.openUrl(url, activity);
			} else if (String.valueOf(2).equals(type)) {
				ModuleNavigator.openModule(activity, contentID, Integer.parseInt(module));
			} else if (String.valueOf(3).equals(type)) {
				Intent intent = new Intent(activity, WebViewActivity.class);
				intent.putExtra("title", "" + title);
				intent.putExtra("url", url);
				activity.startActivity(intent);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			// Returns 0 when the package lookup throws NameNotFoundException.
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException ex) {
			ex.printStackTrace();
		}
		return versionCode;
	}

	public static boolean isValidIdCard(String str) {
		// Matches 15 digits, or 17 digits followed by a digit or X/x. matches() requires the whole
		// string to fit, and the pattern is compiled again on every call.
		String regex = "\\d{15}|\\d{17}[\\dXx]";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	public static int[] computeDefaultSize(Context context) {
		int[] result = new int[2];
		int screenWidth = getScreenWidth(context);
		int adWidth = screenWidth;
		// Multiplies before dividing to keep integer precision; e.g. width 1080 gives 221 * 1080 /
		// 481 = 496.
		int adHeight = 221 * adWidth / 481;
		result[0] = adWidth;
		result[1] = adHeight;
		return result;
	}

	public static int[] computeLotterySize(Context context) {
		int[] result = new int[2];
		int screenWidth = getScreenWidth(context);
		int padding = (int) context.getResources().getDimension(R.dimen.lottery_screen_padding);
		// Padding is removed from both sides; e.g. 1080 with 20 px padding leaves 1040, and the
		// height becomes 1040 * 254 / 464 = 569.
		screenWidth = screenWidth - 2 * padding;
		int adWidth = screenWidth;
		int adHeight = adWidth * 254 / 464;
		result[0] = adWidth;
		result[1] = adHeight;
		return result;
	}

	public static boolean isValidName(String str) {
		// Accepts 2 to 10 characters, all within the CJK Unified Ideographs range U+4E00 to
		// U+9FA5.
		String regex = "[\\u4e00-\\u9fa5]{2,10}";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	public static int[] computeScaledSize(float originW, float originH, Context context) {
		// Treats originW as a width on a 480-pixel reference screen and keeps the aspect ratio;
		// e.g. on a 720 px screen, 240x120 becomes 360x180.
		int scaledWidth = (int) (getScreenWidth(context) * originW / 480.0f);
		int scaledHeight = (int) (scaledWidth * originH / originW);
		return new int[] { scaledWidth, scaledHeight };
	}

	/**
	 * Compares the event's raw screen coordinates with the view's on-screen rectangle. The
	 * inequalities are strict, so touches exactly on an edge count as outside. A null view or
	 * event returns false.
	 */
	public static boolean isTouchInsideView(View view, MotionEvent ev) {
		boolean result = true;
		if (view != null && ev != null) {
			int[] inspectLocation = new int[2];
			view.getLocationOnScreen(inspectLocation);
			int left = inspectLocation[0];
			int top = inspectLocation[1];
			int right = left + view.getWidth();
			int bottom = top + view.getHeight();

			int x = (int) ev.getRawX();
			int y = (int) ev.getRawY();



			result = (x > left && x < right && y > top && y < bottom);
		} else {
			result = false;
		}

		return result;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			// Returns true as soon as any network reports CONNECTED. Returns false if the service
			// or the network list is missing.
			NetworkInfo[] ncs = cm.getAllNetworkInfo();
			if (ncs != null) {
				for (int i = 0; i < ncs.length; i++) {
					NetworkInfo.State state = ncs[i].getState();
					if (state == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static String getVersionName(Context context) {
		// Stays null when the package lookup throws NameNotFoundException.
		String versionName = null;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException ex) {
			ex.printStackTrace();
		}
		return versionName;
	}
}
