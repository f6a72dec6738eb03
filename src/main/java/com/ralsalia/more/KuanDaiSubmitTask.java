/*
 * Sends the broadband form through the client API on a worker thread: the agreement flag, name,
 * phone, selected area and address. The returned text is stored in errorMessage and message 128 is
 * signalled; any exception signals message 64 instead.
 */
package com.ralsalia.more;

import com.ralsalia.tools.util.Logger;

class KuanDaiSubmitTask implements Runnable {
	final KuanDaiTransactActivity activity;
	KuanDaiSubmitTask(KuanDaiTransactActivity kuanDaiTransactActivity) {
		activity = kuanDaiTransactActivity;
	}

	@Override
	public void run() {
		Logger.log("test", "");
		try {
			activity.errorMessage = activity.clientApi.buildQuery(
					activity.agreeSelected,
					activity.nameInput.getText().toString(),
					activity.phoneInput.getText().toString(),
					activity.selectedArea, 
					activity.addressInput.getText().toString());

			activity.sendMessageWhat(128);
		} catch (Exception e) {
			activity.sendMessageWhat(64);
			e.printStackTrace();
		}
	}
}
