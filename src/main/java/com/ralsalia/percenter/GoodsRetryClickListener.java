/*
 * Handles the retry tap for the goods list. It passes progressView and moreView to
 * showTextHideImage, then requests the list again.
 */
package com.ralsalia.percenter;

import android.view.View;

final class GoodsRetryClickListener implements View.OnClickListener {
    final MyGoodsActivity activity;

    GoodsRetryClickListener(MyGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTextHideImage(activity.progressView, activity.moreView);
        activity.requestList();
    }
}
