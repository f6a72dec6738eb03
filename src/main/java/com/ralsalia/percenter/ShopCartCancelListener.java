/*
 * No-op Callback whose onComplete ignores the completion and never reads the stored activity.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.api.Callback;

class ShopCartCancelListener implements Callback {

	@SuppressWarnings("unused")
	final ShopCartActivity activity;

	ShopCartCancelListener(ShopCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
	}
}
