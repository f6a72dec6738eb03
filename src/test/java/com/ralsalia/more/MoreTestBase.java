package com.ralsalia.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsalia.AppTestBase;
import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.WelcomeActivity;
import com.ralsalia.util.ModuleNavigator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app from its launcher (which loads the popup lists these screens read) and opens modules the way the app does. */
public abstract class MoreTestBase extends AppTestBase {

	protected static WelcomeActivity launcher;

	/** Runs WelcomeActivity until it moves on, as the app does before any module opens. */
	protected static void startApp() throws Exception {
		launcher = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(() -> Shadows.shadowOf(launcher).getNextStartedActivity() != null || launcher.isFinishing());
	}

	/** Opens the module type as the home and more screens do and starts the activity it asks for. */
	protected static <T extends Activity> T openModule(int type, Class<T> expected) {
		ModuleNavigator.openModule(launcher, "", type);
		return startNext(expected);
	}

	/** Starts the activity the app asked for last, which must be of the expected class. */
	protected static <T extends Activity> T startNext(Class<T> expected) {
		Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** Taps the row of the open popup whose label is the given text (the label or, where the row listens, its container). */
	protected static void pickPopupItem(String text) {
		ListView list = (ListView) BaseActivity.popupWindow.getContentView().findViewById(R.id.pop_listview);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView label = (TextView) row.findViewById(R.id.txt_pop_item);
			if (label != null && text.equals(label.getText().toString())) {
				if (label.hasOnClickListeners()) label.performClick();
				else ((View) label.getParent()).performClick();
				return;
			}
		}
		fail("no popup row " + text);
	}

	/** A list row as the list shows it at the position (headers counted). */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, (ViewGroup) list);
	}

	/**
	 * Scrolls the list to its last row as the user does, once no load is under way: a list that shows all of its
	 * page asks for the next one itself, and a scroll while that load starts would ask twice.
	 */
	protected static void scrollToEnd(AbsListView.OnScrollListener listener, ListView list) throws Exception {
		do {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		} while (tasksBusy());
		int count = list.getAdapter().getCount();
		listener.onScroll(list, 0, count, count);
	}

	/** The HTML last loaded into the web view, or "". */
	protected static String html(WebView web) {
		return Shadows.shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
	}
}
