/*
 * Drives the update flow through the dialogs that Home's load and SettingActivity's update button
 * raise. The optional-update test goes from the first offer, through a download by
 * FileDownloadService with a foreground notification, to the installer intent. It then checks the
 * install offer, stopping the service from the notification dialog, resuming a cut package, the
 * shared database and a link the server lacks. The forced-update test edits the server's
 * appVersion data in place, so it puts the values back in a finally block. The helpers find each
 * new dialog by comparing ShadowDialog's latest dialog with the one seen before.
 */
package com.ralsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ralsalia.menu.SettingActivity;
import com.ralsalia.tools.database.DownloadDao;
import com.ralsalia.tools.model.InfoRecord;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.zip.ZipFile;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends StartTestBase {

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Waits for a new update dialog (a loading dialog may show first). */
	static Dialog nextUpdateDialog(Dialog before) throws Exception {
		// A dialog counts only if it differs from before and holds btn_update; a loading dialog
		// has no such button, so the wait goes on past it. Passing null accepts the first update
		// dialog that shows.
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_update) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** SettingActivity's "check update", answered with a dialog. */
	static Dialog checkUpdate(SettingActivity setting) throws Exception {
		// Taken before the click so a dialog still left from an earlier check is not mistaken for
		// this check's answer.
		Dialog before = ShadowDialog.getLatestDialog();
		setting.findViewById(R.id.update).performClick();
		return nextUpdateDialog(before);
	}

	@Test
	public void anOptionalUpdateCanWaitOrBeDownloadedWithItsNotificationAndIsThenOfferedForInstall() throws Exception {
		HomeActivity home = HomeTest.loadedHome();
		// No click is needed here: the offer appears once Home has loaded.
		Dialog offer = nextUpdateDialog(null);
		assertEquals(home.getString(R.string.version_find_new), text(offer, R.id.text_title));
		assertTrue(text(offer, R.id.update_content_text).contains("首页新增生活服务"));
		offer.findViewById(R.id.btn_cancel_update).performClick();
		assertTrue(!offer.isShowing());

		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Dialog dialog = checkUpdate(setting);
		// Cleared so that getNextStartedService returns the service started by this click and not
		// an earlier one.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		dialog.findViewById(R.id.btn_update).performClick();
		assertTrue(!dialog.isShowing());
		Intent start = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(FileDownloadService.class.getName(), start.getComponent().getClassName());
		assertEquals("101.apk", start.getStringExtra("filename"));

		// startCommand runs the download; a foreground notification must exist while it runs.
		FileDownloadService service = Robolectric.buildService(FileDownloadService.class, start).create().startCommand(0, 1).get();
		assertTrue(Shadows.shadowOf(service).getLastForegroundNotification() != null);
		// peek leaves the intent queued, so the next line can still take it.
		waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(start.getStringExtra("folderPath"), "101.apk");
		// Opening the file as a zip archive checks that the package arrived whole; ZipFile throws
		// on a truncated or non-zip file.
		new ZipFile(apk).close();

		// The package is there now: the next check offers to install it.
		Dialog installOffer = checkUpdate(setting);
		assertEquals(setting.getString(R.string.version_install_new_version), text(installOffer, R.id.text_title));

		// The download notification's dialog stops the download service.
		NotificationDialogActivity stop = Robolectric.buildActivity(NotificationDialogActivity.class).setup().get();
		stop.findViewById(R.id.button_yes).performClick();
		assertEquals(FileDownloadService.class.getName(),
				Shadows.shadowOf(stop).getNextStoppedService().getComponent().getClassName());
		assertTrue(stop.isFinishing());

		// A download resumed from a partial package, which the server sends again in full, leaves the package whole.
		long whole = apk.length();
		try (RandomAccessFile partial = new RandomAccessFile(apk, "rw")) {
			// Cut to half, e.g. a package of 2000 bytes keeps 1000, and the stored progress below
			// says 1000 with flag "N", so the next start resumes from the middle.
			partial.setLength(whole / 2);
		}
		new DownloadDao(RuntimeEnvironment.getApplication()).updateProgress(start.getStringExtra("fileUrl"), "N", whole / 2);
		Robolectric.buildService(FileDownloadService.class, start).create().startCommand(0, 2);
		waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// The server sends the whole package again, so appending it to the half would give 1.5
		// times the length; the length must still equal the whole.
		assertEquals(whole, apk.length());
		new ZipFile(apk).close();

		// The replies' cache is written through the same database: a download's records stay readable.
		DownloadDao records = new DownloadDao(RuntimeEnvironment.getApplication());
		InfoRecord reply = new InfoRecord();
		reply.entityId = 1;
		reply.information = "{}";
		BaseActivity.dataOperator.save(reply);
		assertNotNull(records.findByUrl(start.getStringExtra("fileUrl")));

		// A package link the server does not have is not handed to the installer.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// The same intent with only the URL's file name changed, so a failure can only come from
		// the missing file.
		Intent missing = new Intent(start).putExtra("fileUrl", start.getStringExtra("fileUrl").replace("ralsalia.apk", "missing.apk"));
		FileDownloadService failed = Robolectric.buildService(FileDownloadService.class, missing).create().startCommand(0, 3).get();
		waitFor(() -> Shadows.shadowOf(failed).isStoppedBySelf());
		// The queue was cleared before this start, so null means no installer was started by the
		// failed download.
		assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void upToDateOnlyTellsSoAndAForcedUpdateCannotBeSkipped() throws Exception {
		LaunchTest.openMainGroup();
		// Edits to this object change the server's later answers, hence the finally that restores
		// versionCode 101 and minVersionCode 100.
		JSONObject app = server.data().getJSONObject("appVersion");
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		try {
			app.put("versionCode", 100);
			setting.findViewById(R.id.update).performClick();
			// With versionCode 100 the check answers with this toast and no dialog.
			waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

			// minVersionCode raised to 101 makes the update forced: cancel keeps the dialog
			// showing and toasts the force tip.
			app.put("versionCode", 101).put("minVersionCode", 101);
			Dialog forced = checkUpdate(setting);
			forced.findViewById(R.id.btn_cancel_update).performClick();
			assertTrue(forced.isShowing());
			assertEquals(setting.getString(R.string.version_force_tip), ShadowToast.getTextOfLatestToast());
			Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
			forced.findViewById(R.id.btn_update).performClick();
			assertEquals(FileDownloadService.class.getName(),
					Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
			// A forced update signs out and closes the screen instead of going on.
			assertTrue(setting.isFinishing());
		} finally {
			app.put("versionCode", 101).put("minVersionCode", 100);
		}
	}
}
