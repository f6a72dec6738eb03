/*
 * Helpers shared by the lottery and movie tests. open builds and sets up an activity and records
 * its controller, and the After method tears every recorded screen down. Small readers return the
 * next started intent or its class name, a TextView's text in a screen or dialog, and the latest
 * toast. odds rewrites the prize odds of one lottery in the server data so a draw's outcome is
 * fixed in advance.
 */
package com.ralsalia.lottery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ralsalia.AppTestBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** What the lottery and movie tests share: screens they open are closed after each test (the network monitor is a singleton). */
public abstract class FunTestBase extends AppTestBase {

	/**
	 * Per test instance; closeScreens walks it after each test.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	protected <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	@After
	public void closeScreens() {
		for (ActivityController<?> controller : opened) {
			// Pause, stop and destroy are called in lifecycle order so each screen runs its normal
			// shutdown callbacks.
			controller.pause().stop().destroy();
		}
	}

	protected static Intent next(Activity activity) {
		return Shadows.shadowOf(activity).getNextStartedActivity();
	}

	protected static String started(Activity activity) {
		Intent intent = next(activity);
		// Returns null when nothing was started, so callers can poll it inside waitFor. Each read
		// consumes the intent, so a second call sees the one after it.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Sets the odds of the lottery's prizes on the server, in the order of its prize table. */
	protected static void odds(int lotteryId, double... odds) throws Exception {
		JSONObject data = server.data();
		// The data object is locked so this edit does not interleave with readers that lock it
		// too, such as statuses in the Weibo test.
		synchronized (data) {
			JSONArray lotteries = data.getJSONArray("lotteries");
			for (int i = 0; i < lotteries.length(); i++) {
				if (lotteries.getJSONObject(i).getInt("id") == lotteryId) {
					JSONArray prizes = lotteries.getJSONObject(i).getJSONArray("prizes");
					// Odds are set by position, so odds(2, 1.0) sets only the first prize of
					// lottery 2. Passing more values than there are prizes throws a JSONException,
					// and an unknown lottery id changes nothing.
					for (int j = 0; j < odds.length; j++) prizes.getJSONObject(j).put("odds", odds[j]);
				}
			}
		}
	}
}
