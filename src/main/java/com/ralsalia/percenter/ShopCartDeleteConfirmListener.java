/*
 * Callback that, on confirmation, shows a loading indicator with R.string.obtain_del and runs
 * ShopCartDeleteTask on TaskExecutor; the task reaches the activity through this listener.
 */
package com.ralsalia.percenter;

import com.ralsalia.R;
import com.ralsalia.tools.api.Callback;
import com.ralsalia.tools.util.TaskExecutor;

class ShopCartDeleteConfirmListener implements Callback {

	final ShopCartActivity activity;

	ShopCartDeleteConfirmListener(ShopCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		activity.showLoading(R.string.obtain_del);
		TaskExecutor.execute(new ShopCartDeleteTask(this));
	}
}
