/*
 * Cancels the shared ToastUtil toast when run from its delayed post.
 */
package com.ralsalia.tools.view;

import com.ralsalia.tools.util.Logger;

final class HideToastTask implements Runnable {
	
	@Override
	public void run() {
		
		Logger.log("ToastUtil", "r exe...");
		ToastUtil.toast.cancel();
		
	}

}
