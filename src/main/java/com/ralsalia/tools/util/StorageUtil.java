/*
 * Creates the given path under the external storage root, including any missing parents, only when
 * storage is mounted; otherwise it does nothing and reports nothing.
 */
package com.ralsalia.tools.util;

import android.os.Environment;

import java.io.File;

public class StorageUtil {
    /**
     * create directory on external storage if not exists.
     */
    public static void ensureExternalDir(String path) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File base = new File(Environment.getExternalStorageDirectory(),
                    path);
            if (!base.exists()) {
                base.mkdirs();
            }
        }
    }
}
