/*
 * Reads and writes single int, long and String values in private SharedPreferences, looking up the
 * preferences again on every call and committing each write on its own.
 */
package com.ralsalia.tools.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All accessors use the same private preferences file "com.ralsalia", so a key written by one type and
 * read as another throws ClassCastException.
 */
public class PrefsUtil {

    public static void putInt(Context context, String key, int intValue) {
        SharedPreferences prefs = context.getSharedPreferences("com.ralsalia",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, intValue);
        // commit writes to storage before returning, unlike apply, so a get immediately after sees
        // the new value.
        editor.commit();
    }

    public static void putLong(Context context, String key, long longValue) {
        SharedPreferences prefs = context.getSharedPreferences("com.ralsalia",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, longValue);
        editor.commit();
    }

    public static void putString(Context context, String key,
                                 String stringValue) {
        SharedPreferences prefs = context.getSharedPreferences("com.ralsalia",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Passing null as stringValue removes the key, so a later getString returns its default.
        editor.putString(key, stringValue);
        editor.commit();

    }

    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("com.ralsalia",
                Context.MODE_PRIVATE);
        // The default is returned only when the key is absent, not when the stored value is 0.
        return prefs.getInt(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("com.ralsalia",
                Context.MODE_PRIVATE);
        // Reading a key that was written with putInt throws ClassCastException here rather than
        // widening the int.
        return prefs.getLong(key, defaultValue);

    }

    public static String getString(Context context, String key,
                                    String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("com.ralsalia",
                Context.MODE_PRIVATE);
        // Returns defaultValue both for a key never written and for one cleared by putString with
        // null.
        return prefs.getString(key, defaultValue);
    }
}
