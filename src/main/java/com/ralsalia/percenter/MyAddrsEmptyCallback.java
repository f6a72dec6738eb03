/*
 * No-op Callback whose onComplete ignores the completion and never reads the stored activity.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.api.Callback;

class MyAddrsEmptyCallback implements Callback {

	@SuppressWarnings("unused")
	final MyAddrsActivity activity;

	MyAddrsEmptyCallback(MyAddrsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
	}
}
