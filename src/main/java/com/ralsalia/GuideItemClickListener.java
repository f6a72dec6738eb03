/*
 * Click listener for the panel on the last guide page; it logs a debug line and then calls
 * openMainAndFinish on the adapter's activity.
 */
package com.ralsalia;

import android.view.View;

import com.ralsalia.tools.util.Logger;

/**
 * 引导页最后一个
 * 
 */
class GuideItemClickListener implements android.view.View.OnClickListener {

	final GuideAdapter adapter;

	GuideItemClickListener(GuideAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Logger.debug("magic", "xxxxxxxxxx");
		adapter.activity.openMainAndFinish();
	}

}
