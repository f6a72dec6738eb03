/*
 * Click listener that simply finishes the ShareActivity it was built with, closing that screen.
 */
package com.ralsalia;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ShareActivity activity;

    FinishClickListener(ShareActivity shareActivity) {
        activity = shareActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
