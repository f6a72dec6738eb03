package com.ralsalia.util;

import android.content.Context;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Download folder of the app (the new apk goes there) and the file name / mime type helpers the
 * download task uses.
 */
public class CacheDirHelper {

	/**
	 * The "TCT/download" folder on external storage when it is mounted, otherwise "download" in
	 * the app-private cache dir. Created when missing.
	 */
	public static File getCacheDir(Context context) {
		File dir;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			dir = new File(Environment.getExternalStorageDirectory(), "TCT/download");
		} else {
			dir = new File(context.getCacheDir(), "download");
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * The last path segment of the url without query or fragment, e.g.
	 * "http://host/app/42.apk?v=1" gives "42.apk"; null when the url has none.
	 */
	public static String getFileNameFromUrl(String url) {
		if (url == null) {
			return null;
		}
		String path = url;
		int end = path.indexOf('?');
		if (end != -1) {
			path = path.substring(0, end);
		}
		end = path.indexOf('#');
		if (end != -1) {
			path = path.substring(0, end);
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		return name.length() == 0 ? null : name;
	}

	/**
	 * Mime type guessed from the file extension, e.g. "a.apk" gives
	 * "application/vnd.android.package-archive"; null when unknown.
	 */
	public static String getMimeType(String fileName) {
		if (fileName == null) {
			return null;
		}
		int dot = fileName.lastIndexOf('.');
		if (dot == -1) {
			return null;
		}
		String extension = fileName.substring(dot + 1).toLowerCase(Locale.US);
		if ("apk".equals(extension)) {
			return "application/vnd.android.package-archive";
		}
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	}
}
