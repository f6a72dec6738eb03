/*
 * Checks the typed code with CodeService.isAvailable and posts the outcome to the UI thread as a
 * CaptchaResultTask. On both paths the dialog's submitting flag is cleared before the post, so a
 * failed call counts as a false result and the OK button accepts a new attempt.
 */
package com.ralsalia.widget;

import com.ralsalia.tools.api.CodeService;

class CodeVerifier implements Runnable {
    final IdentifyingCodeDialog dialog;
    final String code;

    CodeVerifier(IdentifyingCodeDialog dialog, String code) {
        this.dialog = dialog;
        this.code = code;
    }

    @Override
    public void run() {
        try {
            CodeService service = new CodeService(dialog.activity.getApplicationContext());
            final boolean result = service.isAvailable(code, dialog.activity.getApplicationContext());
            dialog.submitting = false;

            dialog.activity.runOnUiThread(new CaptchaResultTask(this, result));
        } catch (Exception e) {
            e.printStackTrace();
            dialog.submitting = false;
            dialog.activity.runOnUiThread(new CaptchaResultTask(this, false));
        }
    }
}
