/*
 * Confirm handler for logout: it closes the confirmation dialog, shows a MessageDialog as
 * mainGroup.loadingView and calls mainGroup.logout(). MainHandler cancels that loadingView after
 * handling any message.
 */
package com.ralsalia;

import android.app.Dialog;
import android.view.View;

import com.ralsalia.tools.view.MessageDialog;

class LogoutClickListener implements View.OnClickListener {

    final MainGroupNew mainGroup;
    final Dialog dialog;

    LogoutClickListener(MainGroupNew mainGroupNew, Dialog dialog) {
        mainGroup = mainGroupNew;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        mainGroup.loadingView = new MessageDialog(mainGroup,
                mainGroup.getString(R.string.obtain_logout));
        mainGroup.loadingView.show();
        mainGroup.logout();
    }
}
