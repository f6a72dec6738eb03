/*
 * Submits the user id and the edit box text through fetchHeader. A non-null result sends message
 * 100, while a null result or an exception sends the timeout message.
 */
package com.ralsalia.more;

class SuggestSubmitTask implements Runnable {
	final SuggestActivity activity;

	SuggestSubmitTask(SuggestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.submitResult = activity.clientApi.fetchHeader(activity.userId,
					activity.contentEdit.getText().toString());
			if (activity.submitResult != null)
				activity.sendMessageWhat(100);
			else
				activity.sendTimeoutMessage();
		} catch (Exception localException) {
			activity.sendTimeoutMessage();
			localException.printStackTrace();
		}
	}

}
