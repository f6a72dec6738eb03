/*
 * Runs on the UI thread to put the loaded bitmap into the dialog's codeImage, or clear it when the
 * bitmap is null, then shows the image and hides the spinner; it reaches the dialog's views
 * through the loader's dialog field.
 */
package com.ralsalia.widget;

import android.graphics.Bitmap;
import android.view.View;

class CodeImageUpdater implements Runnable {
    final CodeImageLoader loader;
    final Bitmap bitmap;

    CodeImageUpdater(CodeImageLoader loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        loader.dialog.codeImage.setImageBitmap(bitmap);
        loader.dialog.codeImage.setVisibility(View.VISIBLE);
        loader.dialog.loadingBar.setVisibility(View.INVISIBLE);
    }
}
