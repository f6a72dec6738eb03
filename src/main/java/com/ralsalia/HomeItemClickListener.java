/*
 * Listener that opens the target of the banner at the chosen index through
 * AppUtils.openBannerTarget.
 */
package com.ralsalia;

import com.ralsalia.tools.model.BannerInfo;
import com.ralsalia.util.AppUtils;
import com.ralsalia.widget.IndexListener;

/**
 * 首页banner条目点击
 */
class HomeItemClickListener extends IndexListener {

	final HomeActivity activity;

	HomeItemClickListener(HomeActivity homeActivity) {
		super();
		this.activity = homeActivity;
	}

	@Override
	public void onIndexChanged(int position) {

		if (activity.bannerAdapter != null) {
			// position must fall within bannerList. Null entries are skipped, and nothing happens
			// while bannerAdapter is still null.
			BannerInfo entry = (BannerInfo) activity.bannerList.get(position);
			if (entry != null) {
				AppUtils.openBannerTarget(entry, activity);
			}
		}
	}
}
