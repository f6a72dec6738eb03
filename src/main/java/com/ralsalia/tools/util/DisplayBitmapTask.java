/*
 * Runs on whatever thread owns the loader's Handler, which LoadImageTask posts to. It shows the
 * loaded bitmap, or the loader's placeholder when the bitmap is null, unless the view has since
 * been bound to another URL.
 */
package com.ralsalia.tools.util;

import android.graphics.Bitmap;

/**
 * Used to display bitmap in the UI thread
 */
class DisplayBitmapTask implements Runnable {
    final ImageLoader loader;
    Bitmap bitmap;
    ImageViewRequest request;

    public DisplayBitmapTask(ImageLoader loader, Bitmap bitmap,
                             ImageViewRequest request) {
        this.loader = loader;
        this.bitmap = bitmap;
        this.request = request;
    }

    @Override
    public void run() {
        if (loader.isImageViewReused(request)) {
            return;
        }
        if (bitmap != null) {
            request.imageView.setImageBitmap(bitmap);
        } else {
            request.imageView.setImageResource(loader.placeholderRes);
        }
    }
}
