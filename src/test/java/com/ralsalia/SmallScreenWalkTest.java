package com.ralsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Walks from the launcher by touch on a phone of 360 by 740 dp with native graphics: the guide, MainGroup's tabs,
 * their title buttons and first rows, the more page's entries and the menu's screens and dialog. Each screen's
 * controls and texts must have a size, lie on the screen (or in a list or scroll view), and each touch must reach
 * the control it is aimed at.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class SmallScreenWalkTest extends StartTestBase {

	private final List<String> faults = new ArrayList<String>();

	@Test
	public void theScreensWithinThreeTouchesOfTheStartShowTheirControlsAndTakeTheirTouches() throws Exception {
		Intent next = LaunchTest.launch(null);
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		check("GuideActivity", guide.getWindow().getDecorView());
		Gallery pages = guide.findViewById(R.id.vPager);
		pages.setSelection(pages.getCount() - 1);
		ShadowLooper.idleMainLooper();
		tap(pages.getSelectedView().findViewById(R.id.ly_006));
		MainGroup main = Robolectric.buildActivity(MainGroup.class, Shadows.shadowOf(guide).getNextStartedActivity()).setup().get();
		HomeActivity home = home(main);
		waitFor(() -> home.entranceRequested && home.bannerRequested && home.contentRequested);
		check("HomeActivity", main.getWindow().getDecorView());
		open(home.findViewById(R.id.search), "home search");
		open(home.findViewById(R.id.movie_img), "home movie entrance");

		int[] tabs = {R.id.main_btn_groupbuy, R.id.main_btn_mobile, R.id.main_btn_surround, R.id.main_btn_more};
		for (int tab : tabs) {
			Activity before = main.getLocalActivityManager().getCurrentActivity();
			tap(main.findViewById(tab));
			Activity shown = main.getLocalActivityManager().getCurrentActivity();
			assertTrue("the tab's touch switches the screen", shown != before);
			settleTasks();
			String name = shown.getClass().getSimpleName();
			check(name, main.getWindow().getDecorView());
			ListView list = firstList(shown.getWindow().getDecorView());
			if (list != null) {
				waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
				open(list.getChildAt(list.getHeaderViewsCount()), name + " first row");
			}
		}
		LinearLayout sections = main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.layout_section);
		for (int i = 0; i < sections.getChildCount(); i++) {
			if (!(sections.getChildAt(i) instanceof LinearLayout)) {
				continue;
			}
			LinearLayout row = (LinearLayout) sections.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				if (row.getChildAt(j).isClickable()) {
					open(row.getChildAt(j), "more entry " + i + "." + j);
				}
			}
		}

		menu(main);
		open(main.findViewById(R.id.menu_login), "menu login");
		menu(main);
		open(main.findViewById(R.id.menu_setting), "menu setting");
		menu(main);
		tap(main.findViewById(R.id.menu_exit));
		Dialog exit = ShadowDialog.getLatestDialog();
		check("exit dialog", exit.getWindow().getDecorView());
		tap(exit.findViewById(R.id.btn_mydialog_cancel));
		assertTrue("the exit dialog's cancel is reached by its touch", !exit.isShowing());
		assertEquals("", String.join("\n", faults));
	}

	private static void menu(MainGroup main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		ShadowLooper.idleMainLooper();
	}

	/** Taps the control, opens the screen it starts and checks that screen. */
	private void open(View control, String what) throws Exception {
		if (control == null) {
			faults.add(what + ": not on the screen");
			return;
		}
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		tap(control);
		Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || intent.getComponent() == null) {
			faults.add(what + ": the touch opened no screen");
			return;
		}
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(type, intent).setup().get();
		settleTasks();
		check(what + " -> " + type.getSimpleName(), screen.getWindow().getDecorView());
		screen.finish();
	}

	/** A touch at the middle of the view, sent to its window as a finger would; the view must be on the screen. */
	private static void tap(View view) {
		View root = view.getRootView();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		assertTrue(name(view) + " is on the screen", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
				&& x < root.getWidth() && y < root.getHeight());
		long now = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// A list takes the touch as a row's click after the tap time-out.
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
	}

	/**
	 * Notes each visible control or text of the screen that is 0 px, or that reaches past the screen outside a list or
	 * scroll view (past its sides inside one).
	 */
	private void check(String screen, View root) {
		check(screen, root, root.getWidth(), root.getHeight(), false);
	}

	private void check(String screen, View view, int width, int height, boolean scrolled) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		boolean control = view instanceof TextView ? ((TextView) view).getText().length() > 0 || view instanceof EditText
				: view.isClickable();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		if (control && (view.getWidth() == 0 || view.getHeight() == 0)) {
			faults.add(screen + ": " + name(view) + " is 0 px");
		} else if (control && (at[0] < 0 || at[0] + view.getWidth() > width
				|| !scrolled && (at[1] < 0 || at[1] + view.getHeight() > height))) {
			faults.add(screen + ": " + name(view) + " is off the screen");
		}
		if (view instanceof AdapterView && !(view instanceof AbsListView)) {
			return;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				// A list's pull header or footer folds to no height while it is not in use.
				if (!(scrolled && child instanceof ViewGroup && child.getHeight() == 0 && !child.isClickable())) {
					check(screen, child, width, height, scrolled || view instanceof AbsListView || view instanceof ScrollView);
				}
			}
		}
	}

	private static ListView firstList(View view) {
		if (view instanceof ListView && view.isShown()) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView list = firstList(((ViewGroup) view).getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	private static String name(View view) {
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		String id = "";
		if (view.getId() > 0) {
			try {
				id = " " + view.getResources().getResourceEntryName(view.getId());
			} catch (android.content.res.Resources.NotFoundException e) {
				id = " #" + view.getId();
			}
		}
		return view.getClass().getSimpleName() + id + text;
	}
}
