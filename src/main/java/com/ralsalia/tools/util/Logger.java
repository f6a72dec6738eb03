package com.ralsalia.tools.util;

import android.util.Log;

/** 日志输出；init 记下起点，flush / logEnd 打出自起点起的耗时 */
public final class Logger {
	/** Debug build: logs, plus the debug toasts some screens show (WelcomeActivity shows them from its init thread, which has no looper); off in the release build. */
	public static boolean DEBUG = false;
	private static long startTime = System.currentTimeMillis();

	public static void log(String tag, Object msg) {
		if (msg instanceof Throwable) {
			Log.e(tag, String.valueOf(msg), (Throwable) msg);
		} else if (DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void debug(String tag, Object msg) {
		if (DEBUG) Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, Object msg) {
		log(tag, msg);
	}

	public static void trace(String tag, Object msg) {
		if (DEBUG) Log.v(tag, String.valueOf(msg));
	}

	public static void print(String tag, Object msg) {
		debug(tag, msg);
	}

	public static void logDebug(String tag, Object msg) {
		debug(tag, msg);
	}

	public static void logInfo(String tag, Object msg) {
		log(tag, msg);
	}

	public static void error(String tag, Object msg) {
		if (msg instanceof Throwable) {
			Log.e(tag, String.valueOf(msg), (Throwable) msg);
		} else {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void logError(String tag, Object msg) {
		error(tag, msg);
	}

	public static void init() {
		startTime = System.currentTimeMillis();
	}

	public static void flush() {
		debug("TCT", "elapsed ms: " + (System.currentTimeMillis() - startTime));
	}

	public static void logEnd() {
		flush();
	}
}
