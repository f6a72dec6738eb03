/*
 * Closes SelectRulesActivity when its back view is tapped.
 */
package com.ralsalia.percenter;

import android.view.View;

class SelectRulesBackListener implements View.OnClickListener {
    final SelectRulesActivity activity;

    SelectRulesBackListener(SelectRulesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
