/*
 * Static helpers that open system screens through intents (browser, map search, dialer, SMS,
 * email, package installer), compare the app's version code against fixed thresholds, and check or
 * format strings, dates, durations and int arrays. Every version check goes through
 * getVersionCodeSafe, so a failed package lookup reads as version 0. The digit pattern, the last
 * matcher and the two date formats are static fields shared by all callers. Other members copy
 * streams, pick a random array element, decode Base64 images and set a button's background and
 * label from a type and status code.
 */
package com.ralsalia.tools.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.Button;

import com.ralsalia.tools.DrawableIds;
import com.ralsalia.tools.StringIds;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils
{
	private static final Pattern digitPattern = Pattern.compile("\\d+");

	/**
	 * Overwritten by each extractNumber call, so it only holds the matcher from the latest call.
	 */
	private static Matcher numberMatcher;

	/**
	 * Both formats are shared by normalizeDate, isPast and parseDateTime; parsing is lenient by
	 * default, so out-of-range fields roll over instead of failing.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	public static double roundTwoDecimals(double d)
	{
		// new BigDecimal(double) keeps the exact binary value, so half-up works on that value:
		// 1.005 is stored slightly below 1.005 and gives 1.0, while 3.14159 gives 3.14.
		return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * Open a link
	 * 
	 * @param str
	 * @param context
	 */
	public static void openUrl(String str, Context context)
	{
		// Null or empty links are ignored; any other string goes to Uri.parse unchecked, and
		// startActivity throws ActivityNotFoundException if no app handles it.
		if (!(str == null || "".equals(str)))
		{
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str)));
		}
	}

	/**
	 *  Open a map link
	 * 
	 * @param context
	 * @param destination
	 */
	public static void openMap(Context context, String destination)
	{
		String GMAP_URL_PATTERN = "http://ditu.google.cn/maps?hl=zh&mrt=loc&q=";
		// Uri.encode percent-encodes the destination so spaces and non-ASCII text stay inside the
		// q parameter of the fixed map search address.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GMAP_URL_PATTERN + Uri.encode(destination))));
	}

	/**
	 * Check if the app version code is below 44
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isOldVersion(Context context)
	{
		// A failed lookup gives 0, so this and isVersionBelow45 return true and both at-least
		// checks return false; version 44 is neither old here nor at least 45.
		return (getVersionCodeSafe(context) < 44);
	}
	
	public static boolean isVersionAtLeast45(Context context)
	{
		return (getVersionCodeSafe(context) >= 45);
	}
	
	public static boolean isVersionBelow45(Context context)
	{
		return (getVersionCodeSafe(context) < 45);
	}
	
	public static boolean isVersionAtLeast100(Context context)
	{
		return (getVersionCodeSafe(context) >= 100);
	}

	/**
	 * Dial phone
	 * 
	 * @param context
	 */
	public static void dial(Context context, String destination)
	{
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + destination)));
	}

	/**
	 * Send SMS
	 * 
	 * @param context
	 * @param content
	 */
	public static void sendSms(Context context, String content)
	{
		Uri uri = Uri.parse("smsto:");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		it.putExtra("sms_body", content);
		it.setType("vnd.android-dir/mms-sms");
		context.startActivity(it);    
	}

	/**
	 * Send text message with email
	 * 
	 * @param context
	 * @param email
	 * @param subject
	 * @param text
	 */
	public static void sendEmail(Context context, String email, String subject, String text)
	{
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		// Concatenating with an empty string turns a null argument into the text "null";
		// EXTRA_EMAIL expects a string array, hence the one-element array.
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { email + "" });
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject + "");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, text + "");
		context.startActivity(intent);
	}

	/**
	 * Load html text
	 * 
	 * @param web
	 * @param text
	 */
	public static void loadHtml(WebView web, String text)
	{
		// Text is trimmed before loading as UTF-8 HTML, so null text throws.
		web.loadDataWithBaseURL(null,text.trim(),"text/html","utf-8",null);
	}

	public static String extractNumber(String input)
	{
		String result = null;
		try
		{
			// find() locates the first digit run and group() returns it: "abc123def45" gives
			// "123", "-3.5" gives "3". No digits makes group() throw IllegalStateException, caught
			// below, so null is returned.
			numberMatcher = digitPattern.matcher(input);
			numberMatcher.find();
			result = numberMatcher.group();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Fill button state
	 * 
	 * @param context
	 * @param buttonType
	 * @param buttonStatus
	 * @param hasPhone
	 * @param button
	 */
	public static void setButtonState(Context context, int buttonType, String buttonStatus, boolean hasPhone, Button button)
	{
		// Only type 1 looks at status: "1" uses the alternate drawable and text when hasPhone is
		// true, "2" ignores hasPhone, any other status leaves the button unchanged.
		if (buttonType == 1)
		{
			if ("1".equals(buttonStatus))
			{
				if (hasPhone)
				{
					button.setBackgroundResource(DrawableIds.btnStatusOneAlt);
					button.setText(context.getString(StringIds.statusOneAlt));
				}
				else
				{
					button.setBackgroundResource(DrawableIds.btnStatusOne);
					button.setText(context.getString(StringIds.statusOne));
				}
			}
			else if ("2".equals(buttonStatus))
			{
				button.setBackgroundResource(DrawableIds.btnStatusTwo);
				button.setText(context.getString(StringIds.statusTwo));
			}
		}
		else
		{
			// Types 2 to 5 share one background and differ only in label; any other type leaves
			// the button as it was.
			if (buttonType == 2)
			{
				button.setBackgroundResource(DrawableIds.btnOtherType);
				button.setText(context.getString(StringIds.typeTwo));
			}
			else if (buttonType == 3)
			{
				button.setBackgroundResource(DrawableIds.btnOtherType);
				button.setText(context.getString(StringIds.typeThree));
			}
			else if (buttonType == 4)
			{
				button.setBackgroundResource(DrawableIds.btnOtherType);
				button.setText(context.getString(StringIds.typeFour));
			}
			else if (buttonType == 5)
			{
				button.setBackgroundResource(DrawableIds.btnOtherType);
				button.setText(context.getString(StringIds.typeFive));
			}
		}
	}

	/**
	 * Strip ".xx"
	 * 
	 * @param s
	 * @return
	 */
	public static String stripDecimal(String s)
	{
		if (isNotBlank(s))
		{
			// Cuts at the first dot: "12.50" becomes "12", "1.2.3" becomes "1"; null, empty or
			// whitespace-only input is returned unchanged.
			int index = s.indexOf(".");
			if (index != -1)
			{
				s = s.substring(0, index);
			}
		}
		return s;
	}

	/**
	 * Check void
	 * 
	 * @param s
	 * @return
	 */
	public static boolean isNotBlank(String s)
	{
		return (s != null && !"".equals(s) && s.trim().length() > 0);
	}

	/**
	 * Check whether it's void and "null"
	 * 
	 * @param s
	 * @return
	 */
	public static boolean isValidText(String s)
	{
		// Unlike isNotBlank, this also rejects the exact lowercase text "null".
		return (s != null && !"".equals(s) && !"null".equals(s) && s.trim().length() > 0);
	}

	/**
	 * Days between two dates
	 * 
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public static int daysBetween(Date startDate, Date endDate)
	{
		if (startDate == null || endDate == null)
			return -1;
		// The millisecond gap divided by one day truncates toward zero, then 1 is added: the same
		// instant gives 1, 36 hours apart gives 2, and an end 12 hours before the start also gives
		// 1.
		return (int) ((endDate.getTime() - startDate.getTime()) / (24 * 3600 * 1000)) + 1;
	}

	/**
	 * Normalize a yyyy-MM-dd date
	 * 
	 * @param dateString
	 * @return
	 * @throws ParseException
	 */
	public static String normalizeDate(String dateString) throws ParseException
	{
		// Parsing then formatting pads and rolls fields: "2020-1-5" becomes "2020-01-05",
		// "2020-13-01" becomes "2021-01-01".
		Date date = dateFormat.parse(dateString);
		return dateFormat.format(date);
	}

	/**
	 * Check if has passed
	 * 
	 * @param dateString
	 * @return
	 * @throws ParseException
	 */
	public static boolean isPast(String dateString) throws ParseException
	{
		Date date = dateTimeFormat.parse(dateString);
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// The instant counts as past once now equals or exceeds it.
		return (System.currentTimeMillis() >= c.getTimeInMillis());
	}

	public static Date parseDateTime(String dateTimeString) throws ParseException
	{
		return dateTimeFormat.parse(dateTimeString);
	}

	/**
	 * int[] to String
	 * 
	 * @param a
	 * @return
	 */
	public static String arrayToString(int[] a)
	{
		if (a == null)
			return "[]";
		// The empty cases must return early, since the trailing-comma removal below would
		// otherwise delete the opening bracket.
		if (a != null && a.length == 0)
			return "[]";
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		for (int i = 0; i < a.length; i++)
		{
			sb.append(a[i]).append(",");
		}
		// Removes the comma after the last element, so {1, 2, 3} becomes "[1,2,3]".
		sb.deleteCharAt(sb.length() - 1);
		sb.append("]");

		return sb.toString();
	}

	/**
	 * Get OS version
	 * 
	 * @return
	 */
	public static String getOsVersion()
	{
		String version = "Android" + Build.VERSION.RELEASE;
		return version;
	}

	/**
	 * Get version code
	 * 
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException
	{
		int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		return versionCode;
	}

	/**
	 * Get version code but catch exception
	 * 
	 * @param context
	 * @return
	 */
	public static int getVersionCodeSafe(Context context)
	{
		// Any failure, not only NameNotFoundException, is printed and reported as 0.
		int versionCode = 0;

		try
		{
			versionCode = getVersionCode(context);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return versionCode;
	}

	/**
	 * Install apk
	 * 
	 * @param context
	 * @param path
	 */
	public static void installApk(Context context, String path)
	{
		File file = new File(path);
		Intent in = new Intent();
		// NEW_TASK lets a non-activity context start the installer; the APK goes as a file URI
		// with the package-archive MIME type.
		in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		in.setAction(Intent.ACTION_VIEW);
		in.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(in);
	}

	/**
	 * Get device ID
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context)
	{
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission.
		return tm.getDeviceId(); 
	}

	public static String formatDuration(long seconds)
	{
		String ret = "";

		// Negative input returns a fixed message in place of a duration; zero takes the
		// seconds-only branch.
		if (seconds < 0)
			return "秒数必须大于0";

		// 90061 splits into dd=1, hh=1, mm=1, ss=1; the branches below choose how many parts to
		// show, so 125 shows 2 minutes 5 seconds and 3725 shows 1 hour 2 minutes 5 seconds.
		long dd = seconds / (24 * 3600);
		long hh = seconds % (24 * 3600) / 3600;
		long mm = seconds % (24 * 3600) % 3600 / 60;
		long ss = seconds % (24 * 3600) % 3600 % 60;

		if (seconds < 60)// 一分钟以下，显示秒数
		{
			ret = seconds + "秒";
		}
		else if (seconds < 60 * 60 && seconds >= 60)// 一小时以下，显示分秒
		{
			ret = mm + "分" + ss + "秒";
		}
		else if (seconds >= 60 * 60 && seconds < 60 * 60 * 24)// 1:00:00
		{
			ret = hh + "时" + mm + "分" + ss + "秒";
		}
		else
		{
			ret = dd + "天" + hh + "时" + mm + "分" + ss + "秒";
		}
		return ret;
	}

	/**
	 * 复制文件流
	 * 
	 * @param input
	 * @param os
	 */
	public static void copyStream(InputStream input, OutputStream os)
	{
		try
		{
			byte[] buffer = new byte[1024];
			int count;
			// Writes only the count actually read, so a short final chunk adds no stale bytes;
			// read or write failures are rethrown unchecked.
			while ((count = input.read(buffer, 0, buffer.length)) != -1)
			{
				os.write(buffer, 0, count);
			}
		}
		catch (Exception ex)
		{
			// 复制失败时通知调用方，避免把不完整的文件当作完整
			throw new RuntimeException(ex);
		}
		finally
		{
			// Both streams are closed whatever happened, so callers must not reuse them; close
			// errors are swallowed so they cannot replace the copy's exception.
			try
			{
				input.close();
			}
			catch (Exception e)
			{
			}
			try
			{
				os.close();
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * 是否安装谷歌地图
	 * 
	 * @param context
	 * @return
	 */
	public static boolean hasGoogleMaps(Context context)
	{
		boolean hasGoogleMaps = false;
		List<PackageInfo> packagelist = context.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packagelist.size(); ++i)
		{
			PackageInfo p = packagelist.get(i);
			// Needs an exact package-name match and a non-null versionName; the loop stops at the
			// first match.
			if (p.versionName != null && "com.google.android.apps.maps".equals(p.packageName))
			{
				hasGoogleMaps = true;
				break;
			}
		}
		return hasGoogleMaps;
	}

	/**
	 * Random item from array
	 * 
	 * @param array
	 * @return
	 */
	public static int randomElement(int[] array)
	{
		int size = array.length;
		Random rand = new Random();
		// An empty array makes nextInt throw IllegalArgumentException.
		int index = rand.nextInt(size);
		return array[index];
	}

	public static Bitmap decodeBitmap(String imageString)
	{
		// BitmapFactory returns null when the decoded bytes are not an image; invalid Base64 makes
		// decode throw IllegalArgumentException.
		byte[] bytes = Base64.decode(imageString.getBytes(), Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
