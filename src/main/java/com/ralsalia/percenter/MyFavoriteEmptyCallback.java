/*
 * No-op Callback whose onComplete ignores the completion and never reads the stored
 * MyFavoriteActivity.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.api.Callback;

class MyFavoriteEmptyCallback implements Callback {

	@SuppressWarnings("unused")
	final MyFavoriteActivity activity;

	MyFavoriteEmptyCallback(MyFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
	}
}
