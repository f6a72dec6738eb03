/*
 * Applies the outcome of a code check to a CodeVerifier's dialog. On success it closes the dialog
 * and shows the label with the code. On failure it resets the label, clears the input and the
 * stored value, and shows an error toast. It changes views, so it has to run on the UI thread.
 */
package com.ralsalia.widget;

import com.ralsalia.R;
import com.ralsalia.util.AppUtils;

class CaptchaResultTask implements Runnable {
    final CodeVerifier owner;
    final boolean success;
    CaptchaResultTask(CodeVerifier verifier, boolean succeeded) {
        owner = verifier;
        success = succeeded;
    }

    @Override
    public void run() {
        if (success) {
            owner.dialog.dialog.dismiss();
            owner.dialog.infoView
                    .setText(owner.dialog.info.downloadUrl + "：" + owner.code);
        } else {
            owner.dialog.infoView.setText(owner.dialog.info.downloadUrl);
            owner.dialog.codeInput.setText("");
            owner.dialog.value = "";
            AppUtils.showToast(owner.dialog.activity
                    .getApplicationContext(), owner.dialog.activity
                    .getString(R.string.getcaptcha_wrong));
        }
    }
}
