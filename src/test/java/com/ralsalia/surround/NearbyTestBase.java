package com.ralsalia.surround;

import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsalia.AppTestBase;
import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Starts the app from its launcher (which loads the lists and labels the nearby and search screens read) and picks popup rows. */
public abstract class NearbyTestBase extends AppTestBase {

	/** Runs WelcomeActivity until it moves on, as the app does before any tab or module opens. */
	protected static void startApp() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(() -> Shadows.shadowOf(welcome).getNextStartedActivity() != null || welcome.isFinishing());
	}

	/** A later run (the guide seen): the launcher opens MainGroup, whose surround tab shows the nearby shops. */
	protected static SurroundShopActivity openNearbyTab() throws Exception {
		android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
		app.getSharedPreferences("first", android.content.Context.MODE_PRIVATE).edit().putBoolean("first_ani", true).commit();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(() -> Shadows.shadowOf(welcome).peekNextStartedActivity() != null);
		com.ralsalia.MainGroup main = Robolectric.buildActivity(com.ralsalia.MainGroup.class,
				Shadows.shadowOf(welcome).getNextStartedActivity()).setup().get();
		main.findViewById(R.id.main_btn_surround).performClick();
		return (SurroundShopActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	/** Clicks the row of the open popup whose text is the given one, as the user taps it. */
	protected static void pickPopupItem(String text) {
		ListView list = (ListView) BaseActivity.popupWindow.getContentView().findViewById(R.id.pop_listview);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView label = (TextView) row.findViewById(R.id.txt_pop_item);
			if (label != null && text.equals(label.getText().toString())) {
				// The row's listener sits on the label or on a layout around it.
				for (View v = label; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
					if (v.performClick()) return;
				}
			}
		}
		fail("no popup row " + text);
	}

	/** The text of the view with the id inside a list's row. */
	protected static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, (ViewGroup) list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
