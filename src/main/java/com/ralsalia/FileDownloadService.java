/*
 * Starts a FileDownloadTask for each start command, using the folderPath, filename and fileUrl
 * extras of the intent. Only the latest task is kept, and it is canceled when the service is
 * destroyed.
 */
package com.ralsalia;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.ralsalia.util.FileDownloadTask;

public class FileDownloadService extends Service {

	/**
	 * Replaced on each start command, so onDestroy cancels only the latest task.
	 */
	private FileDownloadTask downloadTask;

	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service; binding is not supported.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (downloadTask != null) {
			downloadTask.cancel(true);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle bundle = intent.getExtras();
		Log.d("[TCT]", "start service with bundle: " + bundle);
		if (bundle != null) {
			String folderpath = bundle.getString("folderPath");
			String filename = bundle.getString("filename");
			String url = bundle.getString("fileUrl");
			downloadTask = new FileDownloadTask(folderpath, filename,
					getApplicationContext(), this);
			downloadTask.execute(url);
		}
		// If the process is killed, the system restarts the service with the same intent, which
		// starts the download again.
		return START_REDELIVER_INTENT;
	}

}
