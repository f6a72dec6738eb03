/*
 * Background loop for a RubberView. While running is true, it wakes every 100 ms, and after a move
 * has been flagged it measures what share of the bitmap's pixels are zero. The result goes out
 * through the static RubberView.handler, which passes it to the view's listener on the handler's
 * thread.
 */
package com.ralsalia.widget;

import android.graphics.Bitmap;
import android.os.Message;
import android.os.SystemClock;

class TransparencyTask implements Runnable {
    final RubberView view;
    TransparencyTask(RubberView v) {
        view = v;
    }

    @Override
    public void run() {
        while (view.running) {
            SystemClock.sleep(100);

            if (view.pendingMove) {
                view.pendingMove = false;
                float transparentCount = 0;
                int width = view.width;
                int height = view.height;
                float pixelCount = width * height;
                Bitmap bitmap = view.bitmap;
                // The pixel buffer is allocated on first use and reused on later passes.
                if (view.pixels == null) {
                    view.pixels = new int[width * height];
                }
                bitmap.getPixels(view.pixels, 0, width, 0, 0, width, height);
                for (int i = 0; i < width; i++) {
                    for (int j = 0; j < height; j++) {
                        int pos = j * width + i;
                        // A pixel value of 0 has zero alpha and zero color.
                        if (view.pixels[pos] == 0) {
                            transparentCount += 1.0f;
                        }
                    }
                }

                // Example: a 200×100 bitmap with 5000 zero pixels sends 25. A count of 0 sends
                // nothing.
                if ((transparentCount > 0) && (pixelCount > 0)) {
                    Message msg = RubberView.handler.obtainMessage();
                    msg.obj = view.listener;
                    msg.arg1 = (int)((transparentCount * 100.0f / pixelCount));
                    RubberView.handler.sendMessage(msg);
                }
            }
        }
    }
}
