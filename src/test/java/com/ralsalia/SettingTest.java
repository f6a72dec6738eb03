/*
 * Tests the settings screen against the local server. The push box starts and stops
 * RefreshIntervalService, and a polling run posts a notification and reports the messages back to
 * the server. The Wi-Fi row flips its setting, About opens its screen, and clearing the cache
 * empties the stored data. SettingActivity is built after openMainGroup so that the settings
 * written by the first run are already in place.
 */
package com.ralsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.CheckBox;

import com.ralsalia.menu.AboutActivity;
import com.ralsalia.menu.SettingActivity;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.util.MsgManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class SettingTest extends StartTestBase {

	@Test
	public void pushToggleStartsAndStopsThePollingWhichShowsAndConfirmsNewMessages() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// The first run switches push on and starts the polling service.
		LaunchTest.openMainGroup();
		// The first run switches push on, so launching alone queues a start of the polling
		// service.
		assertEquals(RefreshIntervalService.class.getName(),
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		CheckBox push = setting.findViewById(R.id.ck_receiver);
		assertTrue(push.isChecked());
		// Clearing the started-service queue means the start read after the second click can only
		// come from that click.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		push.performClick();
		// Unchecking the box stores enabled = false and stops the service, as the next assertion
		// shows.
		assertTrue(!PrefsStore.getSetInfo(app).enabled);
		assertEquals(RefreshIntervalService.class.getName(),
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		push.performClick();
		assertEquals(RefreshIntervalService.class.getName(),
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

		// The phone plays the prompt sound.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// The service polls: the new notice and recommendation show in the notification and are confirmed.
		ServiceController<RefreshIntervalService> polling = Robolectric.buildService(RefreshIntervalService.class).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Polling finishes in the background, so the looper runs until the service has posted its
		// notification.
		waitFor(() -> Shadows.shadowOf(nm).getNotification(91019) != null);
		// Destroying the service stops further polling before the cached messages are counted.
		polling.destroy();
		// One notice plus one recommendation, counted together, gives 2.
		assertEquals(2, MsgManager.cachedData.notices.size() + MsgManager.cachedData.recommends.size());
		// The confirmation reaches the server after the notification has been posted, so it gets
		// its own wait on the server's stored data.
		waitFor(() -> server.data().optJSONObject("pushConfirmed") != null
				&& server.data().getJSONObject("pushConfirmed").toString().contains("r21"));
	}

	@Test
	public void wifiAboutAndClearCache() throws Exception {
		LaunchTest.openMainGroup();
		android.app.Application app = RuntimeEnvironment.getApplication();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The box is read before the click, so the check holds whatever its starting state is.
		boolean wifi = ((CheckBox) setting.findViewById(R.id.cb_wifi)).isChecked();
		setting.findViewById(R.id.rl_set_wifi_show).performClick();
		assertEquals(!wifi, PrefsStore.getSetInfo(app).notifyEnabled);

		setting.findViewById(R.id.about).performClick();
		assertEquals(AboutActivity.class.getName(), Shadows.shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

		// The launch above has stored data, so clearing has something to remove.
		assertTrue(BaseActivity.dataOperator.loadAll().size() > 0);
		setting.findViewById(R.id.rl_del_cache).performClick();
		// Clearing runs in the background and ends with the R.string.del_cache_sucess toast, so
		// the wait is for that toast.
		waitFor(() -> app.getString(R.string.del_cache_sucess).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, BaseActivity.dataOperator.loadAll().size());
	}
}
