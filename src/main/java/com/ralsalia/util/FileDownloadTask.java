/*
 * Downloads one URL in the background into a file, tracks progress in a status-bar notification,
 * and opens the finished file with a view intent. onPreExecute builds the notification manager,
 * builder and id, which the later progress and result callbacks reuse. doInBackground checks a
 * DownloadDao record for the URL to decide whether to resume a partial file with a Range request
 * or start a new one. It then streams the body in 4096-byte chunks while publishing percentages,
 * and records progress back to the database. onPostExecute reports success or failure to the
 * listener, the notification and the optional Service, which is stopped at the end.
 */
package com.ralsalia.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.app.Notification;
import android.util.Log;

import com.ralsalia.NotificationDialogActivity;
import com.ralsalia.R;
import com.ralsalia.tools.database.DownloadDao;
import com.ralsalia.tools.database.DownloadRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;

/**
 * 文件下載 AsyncTask
 */
public class FileDownloadTask extends AsyncTask<String, Integer, Integer> {

	/**
	 * Sentinel progress value, kept outside the 0–100 percentage range so updateProgress can tell
	 * it apart and show an indeterminate bar.
	 */
	private static final int PROGRESS_UNKNOW_LENGTH = -2;
	private static final int RESULT_SUCCEEDED = 1;
	private static final int RESULT_FAILURE = -1;

	private Context context;
	/** 目标
	 *  目录-> saveDirectory */
	private String saveDirectory;
	/** 文件名 -> fileName */
	private String fileName;

	private DownloadListener listener;
	private NotificationManager notificationManager;
	private Notification.Builder notificationBuilder;
	/**
	 * Chosen once in onPreExecute and shared by the progress, cancel and success notifications,
	 * plus startForeground, so they all update the same entry.
	 */
	private int notificationId;

	private String mimeType;
	private String sizeText;
	/**
	 * Expected full file size in bytes; 0 or less means the length is unknown, which turns off
	 * percentage progress. saveDownloadRecord compares against it to set the finish flag.
	 */
	private long totalBytes;
	private File targetFile;
	/**
	 * Optional; when present it is promoted to foreground with the download notification and
	 * stopped once the result is handled.
	 */
	private Service service;

	/**
	 * Same as the full constructor with no listener, so result callbacks are skipped.
	 */
	public FileDownloadTask(String saveDirectory, String fileName,
			Context context, Service service) {
		this(saveDirectory, fileName, context, service, null);
	}

	public FileDownloadTask(String saveDirectory, String fileName,
			Context context, Service service, DownloadListener listener) {
		this.saveDirectory = saveDirectory;
		this.fileName = fileName;
		this.context = context;
		this.service = service;
		this.listener = listener;
	}

	/**
	 * Takes the last eight digits of the current millisecond time, so the value is at most
	 * 99,999,999 and always fits an int; for example "123456789012" gives 56789012.
	 */
	private int generateNotificationId() {
		String timeText = String.valueOf(System.currentTimeMillis());
		int len = timeText.length();
		return Integer.parseInt(timeText.substring(len - 8, len));
	}

	private File createTargetFile(String saveDir, String fileName) {
		return saveDir != null && fileName != null ? new File(saveDir, fileName)
				: null;
	}

	/**
	 * Converts bytes to megabytes rounded to two decimals, then appends the unit resource;
	 * 1,572,864 bytes gives 1.5 × 100 = 150, rounded 150, / 100 = 1.5.
	 */
	private String formatSize(long sizeBytes) {
		// 文件大小格式化:MB，保留两位小数
		return String.valueOf(Math.round(sizeBytes * 1.0f / 1024.0f / 1024.0f * 100.0f) / 100.0f)
				+ context.getString(R.string.sys_file_length_unit);
	}

	private String getContentType(HttpResponse response) {
		String mimeType = null;
		Header contentTypeHeader = response.getFirstHeader("Content-Type");
		if (contentTypeHeader != null) {
			mimeType = contentTypeHeader.getValue();
		}
		return mimeType;
	}

	/**
	 * Prefers the Content-Disposition filename, then the name taken from the URL. It keeps only
	 * the last path component and falls back to a timestamp name when there is no name, no dot, or
	 * more than 48 characters.
	 */
	private String resolveFileName(HttpResponse response, String url) {
		String result = parseFileNameFromHeader(response);
		if (result == null) {
			result = CacheDirHelper.getFileNameFromUrl(url);
		}
		// 只保留文件名部分，防止写到保存目录之外
		if (result != null) {
			result = new File(result).getName();
		}

		if (result == null || result.indexOf(".") == -1 || result.length() > 48) {
			result = generateDefaultFileName();
		}
		return result;
	}

	// 保存下载记录到数据库中
	private void saveDownloadRecord(long downloadRecord, String url,
			boolean isNewRecord) {
		// "Y" only when the bytes written equal the expected total; any shortfall stays "N", so a
		// later run will resume.
		String finishFlag;
		DownloadDao dao = new DownloadDao(context);
		if (downloadRecord == totalBytes) {
			finishFlag = "Y";
		} else {
			finishFlag = "N";
		}
		Log.i("[TCT]" , "finishFlag finally is: " + finishFlag + "(" + downloadRecord +")");
		// A URL with no prior record gets a full new row; an existing one only has its flag and
		// byte count updated.
		if (isNewRecord) {
			dao.saveRecord(url, fileName, targetFile.getAbsolutePath(),
					finishFlag, downloadRecord, totalBytes);
		} else {
			dao.updateProgress(url, finishFlag, downloadRecord);
		}
		dao.prepare();
	}

	private String parseFileNameFromHeader(HttpResponse response) {
		String rawFileName = null;

        Header contentDispositionHeader = response.getFirstHeader("Content-Disposition");
        if (contentDispositionHeader != null) {
            HeaderElement[] headerElements = contentDispositionHeader.getElements();

            // Only a header with exactly one element is searched for a filename parameter;
            // otherwise the caller falls back to the URL.
            if (headerElements.length == 1) {
                NameValuePair nameValuePair = headerElements[0].getParameterByName("filename");
                if (nameValuePair != null) {
                    try {
                        rawFileName = nameValuePair.getValue();
                    } catch (Exception e) {
                    	e.printStackTrace();
                    }
                }
            }
        }

        return rawFileName;
	}

	// 显示下载通知
	private void showDownloadNotification() {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder = new Notification.Builder(context);
		String downloading = context.getString(R.string.notification_file_download);
		notificationBuilder.setTicker(downloading);
		notificationBuilder.setContentTitle(downloading);
		notificationBuilder.setSmallIcon(R.drawable.icon_small);
		notificationBuilder.setOnlyAlertOnce(true);
		Intent offlineStoreIntent =new Intent(context, NotificationDialogActivity.class);
		PendingIntent offlineStorePendingIntent = PendingIntent.getActivity(
				context, 0, offlineStoreIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notificationBuilder.setContentIntent(offlineStorePendingIntent);
		// Posted once here, and also handed to startForeground when a Service was supplied.
		notificationManager.notify(notificationId, notificationBuilder.build());
		if(service != null){
			service.startForeground(notificationId, notificationBuilder.build());
		}
	}

	// 取消下载通知
	private void cancelDownloadNotification() {
		// Clears the progress bar before the final post, and then the entry is removed right away.
		notificationBuilder.setProgress(0, 0, false);
		notificationBuilder.setAutoCancel(true);
		notificationBuilder.setTicker(context
						.getString(R.string.notification_file_stop_download));
		notificationBuilder.setSmallIcon(R.drawable.icon_small);
        notificationManager.notify(notificationId, notificationBuilder.build());
        notificationManager.cancel(notificationId);
	}

	private String generateDefaultFileName() {
		return String.valueOf(System.currentTimeMillis());
	}

	@Override
	protected Integer doInBackground(String... args) {
		String url = args[0];
		DownloadRecord downloadRecord = null;
		long downloadedBytes = 0;
		boolean isContinueDownload = false;
		HttpEntity entity = null;
		InputStream is = null;
		FileOutputStream fos = null;
		RandomAccessFile rac = null;
		try {
			DownloadDao dao = new DownloadDao(context);
			downloadRecord = dao.findByUrl(url);
			dao.prepare();
			if (downloadRecord != null) {
				fileName = downloadRecord.getFilename();
				// A stored record overrides the constructor's file name and target, and the bytes
				// already on disk become the resume offset.
				targetFile = new File(downloadRecord.getSavePath());
				downloadedBytes = targetFile.length();
				long totalLength = downloadRecord.getTotalLength();
				Log.d("[TCT]", fileName + ": " + downloadedBytes + " / "
						+  totalLength + " - " + downloadRecord.getFinishFlag());
				// Resumes only when the file is shorter than the recorded total and the record is
				// not marked finished; otherwise the file is downloaded again from the start.
				if (downloadedBytes < totalLength && "N".equals(downloadRecord.getFinishFlag())) {
					isContinueDownload = true;
				} else {
					isContinueDownload = false;
				}
			}
			Log.d("[TCT]", "isContinueDownload = " + isContinueDownload);
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			int timeoutVlue = 60 * 1000;
			params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
					timeoutVlue);
			params.setParameter(CoreConnectionPNames.SO_TIMEOUT, timeoutVlue);
			params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE,false);
			params.setParameter(CoreProtocolPNames.HTTP_ELEMENT_CHARSET,"UTF-8");
			HttpGet httpGet = new HttpGet(url);
			// Asks for the remaining bytes only; e.g. 400 bytes on disk sends "bytes=400-".
			if (isContinueDownload && downloadedBytes > 0) {
				httpGet.addHeader("RANGE", "bytes=" + downloadedBytes + "-");
			}
			HttpResponse response = httpClient.execute(httpGet);
			mimeType = getContentType(response);

			entity = response.getEntity();
			int statusCode = response.getStatusLine().getStatusCode();
			// Any non-2xx status fails before any file is opened; the finally block still runs.
			if (statusCode < 200 || statusCode >= 300) {
				return RESULT_FAILURE;
			}
			if (isContinueDownload && statusCode != HttpStatus.SC_PARTIAL_CONTENT) {
				// 服务器返回完整内容，从头开始写入
				downloadedBytes = 0;
			}
			is = entity.getContent();
			if (isContinueDownload) {
				// Content length here covers only the rest, so the offset is added back; 400 on
				// disk plus a 600-byte 206 body gives 1000. setLength truncates to the offset, so
				// a reset offset of 0 rewrites the file from scratch.
				totalBytes = entity.getContentLength() + downloadedBytes;
				rac = new RandomAccessFile(targetFile, "rw");
				rac.setLength(downloadedBytes);
				rac.seek(downloadedBytes);
			} else {
				if (fileName == null) {
					fileName = resolveFileName(response, url);
				}
				// Fresh downloads write under saveDirectory, truncating any existing file of that
				// name.
				targetFile = createTargetFile(saveDirectory, fileName);
				totalBytes = entity.getContentLength();
				fos = new FileOutputStream(targetFile);
				downloadedBytes = 0;
			}

			if (totalBytes > 0) {
				sizeText = formatSize(totalBytes);
			} else {
				sizeText = context.getString(R.string.notification_file_length_unknow);
				publishProgress(PROGRESS_UNKNOW_LENGTH);
			}
			int n = 0;
			byte[] b = new byte[4096];
			do {
				n = is.read(b);
				if (n == -1) {
					break;
				} else {
					downloadedBytes += n;
					if (totalBytes > 0) {
						// Integer percent from bytes so far; 300 of 1200 gives 25.
						publishProgress((int) (downloadedBytes * 100 / totalBytes));
					}
					if (isContinueDownload) {
						rac.write(b, 0, n);
					} else {
						fos.write(b, 0, n);
					}
				}
			} while (!isCancelled());

			// Reaching here with n not at end-of-stream means the loop left because of
			// cancellation, not end of stream.
			if (n != -1) {
				// 下载被取消
				cancelDownloadNotification();
				// Saved here because the finally block skips saving once the task is cancelled.
				saveDownloadRecord(downloadedBytes, url, downloadRecord == null);
				return RESULT_FAILURE;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return RESULT_FAILURE;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return RESULT_FAILURE;
		} catch (IOException e) {
			e.printStackTrace();
			// 端网络异常导致的下载异常，下载进度记入数据库，可以根据数据库记录判断是否继续下载
			return RESULT_FAILURE;
		} finally {
			if (entity != null) {
				try {
					entity.consumeContent();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (rac != null) {
				try {
					rac.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Records progress after normal completion and after the failure returns above, as
			// long as a target file was set.
			if (!isCancelled() && targetFile != null) {
				saveDownloadRecord(downloadedBytes, url, downloadRecord == null);
			}
		}

		return RESULT_SUCCEEDED;
	}

	protected void onDownloadFinished(Integer resultCode) {
		// The listener gets the absolute path first; the file is then offered to any app that can
		// view it.
		if (resultCode == RESULT_SUCCEEDED) {
			if (listener != null) {
				listener.onDownloadSucceeded(targetFile.getAbsolutePath());
			}
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (mimeType == null) {
				mimeType = CacheDirHelper.getMimeType(fileName);
			} else if (mimeType.indexOf(';') != -1) {
				// Drops parameters from the header value; "text/html; charset=UTF-8" becomes
				// "text/html".
				mimeType = mimeType.substring(0, mimeType.indexOf(';')).trim();
			}
			i.setDataAndType(Uri.fromFile(targetFile), mimeType);

			// 取消下载通知
			notificationManager.cancel(notificationId);
			try {
				context.startActivity(i);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			// 下载失败
			if (listener != null) {
				listener.onDownloadFailed();
			}
			String msg = String.format(context.getString(R.string.notification_file_download_failure), fileName);
			notificationBuilder.setContentText(msg);
	        notificationBuilder.setContentTitle(context.getString(R.string.notification_file_download));
	        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
	        notificationBuilder.setProgress(0, 0, false);
	        notificationBuilder.setContentIntent(null);
	        // Posted under a fresh id, so the failure message is a separate notification from the
	        // download one.
	        notificationManager.notify(generateNotificationId(), notificationBuilder.build());
		}
		if(service != null){
			service.stopSelf();
			// Cleared after stopping so a repeated call does not stop the service twice.
			service = null;
		}
	}

	protected void updateProgress(Integer... values) {
		int progress = values[0];
		// The sentinel from doInBackground switches to an indeterminate bar; all other values are
		// percentages out of 100.
		if (progress == PROGRESS_UNKNOW_LENGTH) {
			notificationBuilder.setProgress(0, 0, true);
		} else {
			notificationBuilder.setProgress(100, progress, false);
		}
        String msg = String.format(context.getString(R.string.notification_file_downloading), fileName, sizeText);
        notificationBuilder.setContentText(msg);
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        notificationManager.notify(notificationId, notificationBuilder.build());
	}

	// 以下为AsyncTask 类方法
	@Override
    protected void onPostExecute(Integer result) {
		onDownloadFinished(result);
    }

	@Override
	protected void onPreExecute() {
		// Must be set before showDownloadNotification, which posts under this id and creates the
		// manager and builder that later callbacks use.
		notificationId = generateNotificationId();
		// 显示下载通知
		showDownloadNotification();
		String downloadInfo = context.getString(R.string.notification_file_download_toast);
		AppUtils.showToast(context, downloadInfo);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}

}
