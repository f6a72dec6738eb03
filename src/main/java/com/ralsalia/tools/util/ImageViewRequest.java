package com.ralsalia.tools.util;

import android.widget.ImageView;

/***
 * ImageViewRequest is used to hold the imageview and the corresponding URL
 */
class ImageViewRequest {
    /**
     * Pairs a view with the url it was asked to show, and reuse checks compare against this url.
     */
    final ImageLoader loader;
    public String url;
    public ImageView imageView;

    public ImageViewRequest(ImageLoader loader, String url, ImageView imageView) {
        this.loader = loader;
        this.url = url;
        this.imageView = imageView;
    }
}
