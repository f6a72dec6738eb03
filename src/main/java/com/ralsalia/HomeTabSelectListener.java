/*
 * Passes each new position from the banner's value listener to the home activity's selectPoint.
 */
package com.ralsalia;

import com.ralsalia.widget.ValueListener;

/**
 * 首页banner点
 * 
 */
class HomeTabSelectListener extends ValueListener {

	final HomeActivity activity;

	HomeTabSelectListener(HomeActivity homeActivity) {
		super();
		this.activity = homeActivity;
	}

	@Override
	public void onValueChanged(int position) {
		activity.selectPoint(position);
	}
}
