/*
 * Opens the BannerInfo stored in the tapped view's tag through AppUtils.openBannerTarget, using
 * the adapter's activity; a view whose tag is null is ignored.
 */
package com.ralsalia.adapter;

import android.view.View;

import com.ralsalia.tools.model.BannerInfo;
import com.ralsalia.util.AppUtils;

class HomeItemClickListener implements View.OnClickListener {
    final HomeContentAdapter adapter;

    HomeItemClickListener(HomeContentAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        BannerInfo info = (BannerInfo) v.getTag();
        if (info != null) {
            AppUtils.openBannerTarget(info, adapter.activity);
        }
    }
}
