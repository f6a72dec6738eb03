/*
 * Fetches a Base64 string through CodeService, decodes it into a Bitmap and hands the result to
 * CodeImageUpdater on the UI thread of the dialog's activity. The catch block posts the same
 * updater with a null bitmap, so the spinner is hidden whether or not the load worked.
 */
package com.ralsalia.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.ralsalia.tools.api.CodeService;

class CodeImageLoader implements Runnable {
    final IdentifyingCodeDialog dialog;

    CodeImageLoader(IdentifyingCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            CodeService service = new CodeService(dialog.activity.getApplicationContext());
            String imageStr = service.fetchVersionNameFor(dialog.activity.getApplicationContext());

            byte[] bytes = Base64.decode(imageStr.getBytes(), Base64.DEFAULT);
            // decodeByteArray returns null for bytes it cannot read as an image, and that null
            // reaches the updater the same way a failure does.
            final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length); 

            dialog.activity.runOnUiThread(new CodeImageUpdater(this, bitmap));
        } catch (Exception e) {
            // On failure an empty image replaces the spinner, so a tap on it asks again.
            e.printStackTrace();
            dialog.activity.runOnUiThread(new CodeImageUpdater(this, null));
        }
    }
}
