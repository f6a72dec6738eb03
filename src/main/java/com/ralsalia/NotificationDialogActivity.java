/*
 * Asks whether to stop a download: Yes stops FileDownloadService and closes, while No, or any
 * touch the buttons don't consume, just closes.
 */
package com.ralsalia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class NotificationDialogActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_dialog);

		Button yesButton = (Button) findViewById(R.id.button_yes);
		Button noButton = (Button) findViewById(R.id.button_no);
		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_no:
			finish();
			break;
		case R.id.button_yes:
			stopAndExit();
			break;
		default:
			break;
		}
	}

	/**
	 * Touches outside the buttons close the dialog without stopping the service.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	private void stopAndExit() {
		stopDownloadService();
		finish();
	}

	private void stopDownloadService() {
		stopService(new Intent(this, FileDownloadService.class));
	}
}
