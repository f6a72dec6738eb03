package com.ralsalia.tools.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileCache {

    private File cacheDir;

    public FileCache(Context context) {

        // Uses a TCT folder on external storage when it is mounted, otherwise the app-private
        // cache dir.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(Environment.getExternalStorageDirectory(),
                    "TCT");
        } else {
            cacheDir = context.getCacheDir();
        }

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * Returns a File that references the cache for a URL.
     *
     * @return A File path.
     */
    public File fileFor(String key) {
        // The file name is the key's hashCode, so keys with equal hashes share one file. Negative
        // hashes give names such as "-123".
        String filename = String.valueOf(key.hashCode());
        File f = new File(cacheDir, filename);
        return f;

    }

    /**
     * Clears the contents of the cache folder.
     */
    public void clear() {
        // listFiles returns null when the folder is missing or unreadable. Only direct children
        // are deleted, and a non-empty subfolder stays.
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            f.delete();
        }
    }

}
