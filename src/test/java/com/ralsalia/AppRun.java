/*
 * Drives the app from launch through its first screens under Robolectric and prints each screen's
 * visible texts instead of asserting on them. It builds WelcomeActivity and takes the activity
 * that it starts. When that is the guide, it walks the guide to its last page. It then builds
 * MainGroup from the resulting intent, waits for Home's three loads and for the update check, and
 * switches to the More tab and back. Each wait goes through waitFor, so that results from
 * background tasks reach the views before they are read.
 */
package com.ralsalia;

import android.app.Dialog;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsalia.widget.FlashGallery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The run command of the README (not a test: its name does not end in Test): starts the launcher under
 * Robolectric against the stand-in server, follows the app's own navigation (guide, MainGroup, its Home
 * and More tabs) and prints what each screen shows.
 */
public class AppRun extends StartTestBase {

	@Test
	public void run() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		print("WelcomeActivity", texts(welcome.getWindow().getDecorView()));
		// WelcomeActivity starts its next screen from a background result, so the looper has to
		// run until an intent is queued; peek leaves that intent in place for the get on the next
		// line.
		waitFor(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
		Intent next = Shadows.shadowOf(app).getNextStartedActivity();
		print("WelcomeActivity", "opens " + next.getComponent().getShortClassName());

		// Only a first run goes through the guide; on a later run, next already names MainGroup.
		if (next.getComponent().getClassName().equals(GuideActivity.class.getName())) {
			GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
			Gallery pages = guide.findViewById(R.id.vPager);
			print("GuideActivity", pages.getAdapter().getCount() + " pages");
			// The last page's view is built straight from the adapter instead of being found among
			// the Gallery's laid-out children; clicking its button queues the next intent, which
			// then replaces next.
			View last = pages.getAdapter().getView(pages.getAdapter().getCount() - 1, null, pages);
			print("GuideActivity", "last page button: " + texts(last));
			last.findViewById(R.id.ly_006).performClick();
			next = Shadows.shadowOf(app).getNextStartedActivity();
			print("GuideActivity", "button opens " + next.getComponent().getShortClassName());
		}

		MainGroup main = Robolectric.buildActivity(MainGroup.class, next).setup().get();
		print("MainGroup", "tabs: " + texts(((View) main.findViewById(R.id.main_btn_home).getParent())));
		HomeActivity home = home(main);
		waitFor(() -> home.entranceRequested && home.bannerRequested && home.contentRequested);
		print("HomeActivity", "title bar: " + texts(home.findViewById(R.id.rl_logo)));
		print("HomeActivity", "banners: " + ((FlashGallery) home.findViewById(R.id.gallery)).getCount()
				+ " (dots: " + ((LinearLayout) home.findViewById(R.id.llayout)).getChildCount() + ")");
		for (int i = 0; i < home.bannerList.size(); i++) {
			print("HomeActivity", "  banner " + (i + 1) + ": " + home.bannerList.get(i).title + " -> "
					+ home.bannerList.get(i).imageUrl);
		}
		for (int i = 0; i < home.entranceList.size(); i++) {
			print("HomeActivity", "  entrance " + (i + 1) + ": " + home.entranceList.get(i).title);
		}
		ListView list = home.findViewById(R.id.list);
		// Header views wrap the list's adapter in a HeaderViewListAdapter, and the wrapped adapter
		// counts only the content rows. For example, two content rows give 2 no matter how many
		// headers there are.
		android.widget.ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		print("HomeActivity", "content rows: " + rows.getCount());
		for (int i = 0; i < rows.getCount(); i++) {
			print("HomeActivity", "  row " + (i + 1) + ": "
					+ ((TextView) rows.getView(i, null, list).findViewById(R.id.view_title)).getText());
		}
		// Either a dialog holding R.id.btn_update or upgrade info whose id is 0 ends the wait; &&
		// binds tighter than ||, so each pair is tested as a whole.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update) != null
				|| home.upgradeInfo != null && home.upgradeInfo.id == 0);
		Dialog update = ShadowDialog.getLatestDialog();
		// The latest dialog is null when the wait ended on the upgrade info and no dialog was ever
		// shown, so only a dialog that is actually showing is printed and cancelled.
		if (update != null && update.isShowing()) {
			print("HomeActivity", "dialog: " + texts(update.getWindow().getDecorView()));
			update.findViewById(R.id.btn_cancel_update).performClick();
			print("HomeActivity", "dialog after \"" + ((Button) update.findViewById(R.id.btn_cancel_update)).getText()
					+ "\": " + (update.isShowing() ? "still shown" : "closed"));
		}

		main.findViewById(R.id.main_btn_more).performClick();
		// The tab click changes the LocalActivityManager's current activity, so the More screen is
		// taken from there rather than built separately.
		MoreSectionActivity more = (MoreSectionActivity) main.getLocalActivityManager().getCurrentActivity();
		LinearLayout sections = more.findViewById(R.id.layout_section);
		// The sections are added after a background load, so the wait lasts until the first child
		// appears.
		waitFor(() -> sections.getChildCount() > 0);
		for (int i = 0; i < sections.getChildCount(); i++) {
			// Direct TextView children are section titles; every other child is a row of items,
			// printed with all of its texts.
			print("MoreSectionActivity", (sections.getChildAt(i) instanceof TextView ? "section: " : "  items: ")
					+ texts(sections.getChildAt(i)));
		}
		main.findViewById(R.id.main_btn_home).performClick();
		print("MainGroup", "back on " + main.getLocalActivityManager().getCurrentActivity().getClass().getSimpleName());
	}

	private static void print(String screen, String line) {
		System.out.println("[" + screen + "] " + line);
	}

	/** The texts of the view and the views inside it, in order. */
	private static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		// trim removes any whitespace that the collected texts leave at either end of the result.
		return out.toString().trim();
	}

	private static void collect(View view, StringBuilder out) {
		// An invisible view cuts off its whole subtree, so nothing inside a hidden layout is
		// printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Line breaks become spaces so each print stays on one line, and " | " goes only
			// between texts. For example, "A" followed by "B\nC" gives "A | B C".
			out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText().toString().replace('\n', ' '));
		}
		// The subtree of a ListView is not walked; Home's list rows are printed through its
		// adapter instead.
		if (view instanceof ViewGroup && !(view instanceof ListView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
