/*
 * Click listener that closes its dialog; the null and isShowing checks let it run harmlessly after
 * the dialog is already gone.
 */
package com.ralsalia;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final MainGroupNew mainGroup;
    final Dialog dialog;

    DismissClickListener(MainGroupNew mainGroupNew, Dialog dialog) {
        mainGroup = mainGroupNew;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
