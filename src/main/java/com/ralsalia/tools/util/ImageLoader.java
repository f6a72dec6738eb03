package com.ralsalia.tools.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.ralsalia.tools.DrawableIds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images through memory cache, then disk cache, then network. Construct it on a thread with
 * a Looper, because the Handler binds to the constructing thread and results are posted there.
 */
public class ImageLoader {
    BitmapMemoryCache memoryCache = new BitmapMemoryCache();
    FileCache fileCache;
    /**
     * Views are weak keys so discarded views drop out. The map is synchronized because the UI
     * thread writes it and worker threads read it.
     */
    private Map<ImageView, String> imageViews = Collections
            .synchronizedMap(new WeakHashMap<ImageView, String>());
    ExecutorService executor;
    Handler handler = new Handler();

    public boolean enabled = true;
    int placeholderRes = DrawableIds.placeholder;

    private BitmapFactory.Options decodeOptions;

    private Context context;

    public ImageLoader(Context context) {
        this.context = context;
        fileCache = new FileCache(context);
        // At most five loads run at once and further requests queue.
        executor = Executors.newFixedThreadPool(5);
    }

    /**
     * Decodes an image file at full size; returns null if the file cannot be read.
     */
    private Bitmap decodeFile(File f) {
        try {

            // Decode image size

            BitmapFactory.Options o = new BitmapFactory.Options();
            // First pass reads only the image size and is kept in decodeOptions.
            o.inJustDecodeBounds = true;
            FileInputStream stream1 = new FileInputStream(f);
            BitmapFactory.decodeStream(stream1, null, o);
            stream1.close();

            setDecodeOptions(o);

            int width_tmp = o.outWidth, height_tmp = o.outHeight;

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // Second pass decodes at full size. A missing file returns null quietly, which is the
            // cache-miss path.
            o2.inSampleSize = 1;
            FileInputStream stream2 = new FileInputStream(f);
            Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, o2);
            stream2.close();
            return bitmap;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void queueLoad(String url, ImageView imageView) {
        ImageViewRequest request = new ImageViewRequest(this, url, imageView);
        executor.submit(new LoadImageTask(this, request));
    }

    /**
     * Fetches and caches remote bitmap.
     */
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = null;

        File f = fileCache.fileFor(url);
        // from file system, first try to load bitmap from local cache
        bitmap = decodeFile(f);
        if (bitmap != null) {
            return bitmap;
        }

        // skip the download when images are restricted to wifi and wifi is not available
        if (PrefsStore.getSetInfo(context) != null &&
                PrefsStore.getSetInfo(context).notifyEnabled && !NetworkUtil.isWifi(context)) {
            return null;
        }

        // connect server to acquire image
        try {

            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imageUrl
                    .openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = conn.getInputStream();
            try {
                // The download goes into the cache file first and is then decoded from disk.
                OutputStream os = new FileOutputStream(f);
                try {
                    AppUtils.copyStream(is, os);
                } finally {
                    os.close();
                }
                // copyStream throws on a read error; a body cut off without one shows as a short file.
                if (conn.getContentLength() >= 0 && f.length() != conn.getContentLength()) {
                    throw new IOException("incomplete download: " + url);
                }
            } catch (Throwable e) {
                f.delete();
                throw e;
            } finally {
                is.close();
                conn.disconnect();
            }

            // decode the downloaded file
            bitmap = decodeFile(f);
        } catch (Throwable ex) {
            ex.printStackTrace();
            // On OutOfMemoryError the memory cache is emptied. Any failure returns null.
            if (ex instanceof OutOfMemoryError) {
                memoryCache.clear();
            }
        }
        return bitmap;
    }

    public void clearCache() {
        fileCache.clear();
    }

    public void setDecodeOptions(BitmapFactory.Options mDecodeOptions) {
        this.decodeOptions = mDecodeOptions;
    }

    /**
     * Sets an ImageView's downloaded bitmap from background thread. Shows
     * placeholder if bitmap is not in memory cache and schedules a queue
     *Load.
     */
    public void displayImage(String url, ImageView imageView) {
        // Recording the url first makes any pending load for this view stale.
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            queueLoad(url, imageView);
            imageView.setImageResource(placeholderRes);
        }
    }

    /**
     * Sets an ImageView's downloaded bitmap from background thread. Shows
     * placeholder if bitmap is not in memory cache and schedules a queue
     * LoadImage.
     */
    public void displayImageWithPlaceholder(String url, ImageView imageView,
                                            int placeholderResId) {
        // Replaces the loader-wide placeholder, so later displayImage calls and failed loads use
        // it too.
        placeholderRes = placeholderResId;
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            queueLoad(url, imageView);
            imageView.setImageResource(placeholderResId);
        }
    }

    /**
     * check if the imageView has been reused.
     *
     * @param request
     * @return true if the imageView contains another request.
     */
    boolean isImageViewReused(ImageViewRequest request) {
        String imageUrl = imageViews.get(request.imageView);
        // Null means the view was never registered or has been collected.
        return imageUrl == null || !imageUrl.equals(request.url);
    }

}
