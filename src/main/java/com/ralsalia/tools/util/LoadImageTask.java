package com.ralsalia.tools.util;

import android.graphics.Bitmap;

/**
 * Loads the bitmap on a worker thread and posts it for display.
 */
class LoadImageTask implements Runnable {
    final ImageLoader loader;
    ImageViewRequest request;

    LoadImageTask(ImageLoader loader, ImageViewRequest request) {
        this.loader = loader;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            // Skips work when the view was rebound while this task waited in the queue.
            if (loader.isImageViewReused(request)) {
                return;
            }
            // download image from server or local cache.
            Bitmap bitmap = loader.getBitmap(request.url);
            // add to memory cache
            loader.memoryCache.put(request.url, bitmap);
            // Checks again because the download may take seconds. Any failure is only logged and
            // the placeholder stays.
            if (loader.isImageViewReused(request)) {
                return;
            }
            // Display the bitmap.
            DisplayBitmapTask bd = new DisplayBitmapTask(loader, bitmap,
                    request);

            loader.handler.post(bd);

        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
