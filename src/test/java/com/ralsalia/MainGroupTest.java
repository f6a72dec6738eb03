/*
 * Tests MainGroup's tab switching, the Back key and the menu overlay, plus the path from the More
 * page's nearby item into MainGroupNew. nextStarted takes the app's next started intent off the
 * queue, so the tests call it once to drop intents queued before the click they check. Signing in
 * through the base class changes the menu's login button from opening the login screen to asking
 * about sign-out.
 */
package com.ralsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsalia.menu.SettingActivity;
import com.ralsalia.surround.SurroundShopActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

public class MainGroupTest extends StartTestBase {

	/**
	 * It reads at application level, so it sees starts made by any activity, including the tab
	 * activities hosted inside the group.
	 */
	static Intent nextStarted() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void tabsBackAndTheMenuDoWhatTheyShow() throws Exception {
		MainGroup main = LaunchTest.openMainGroup();
		// The Home tab is registered in the LocalActivityManager under the id "HomeActivity".
		assertTrue(main.getLocalActivityManager().getActivity("HomeActivity") instanceof HomeActivity);
		main.findViewById(R.id.main_btn_more).performClick();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof MoreSectionActivity);
		main.findViewById(R.id.main_btn_home).performClick();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof HomeActivity);
		// Drops the intents queued by launch and by the tab clicks, so the next read sees only
		// what Back starts.
		nextStarted();

		// Back leaves for the phone's home screen and keeps the group.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back starts the home screen intent instead of finishing the group, as the next assertion
		// confirms.
		assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(!main.isFinishing());

		// Menu shows the overlay; not signed in, its first button opens the login screen.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// The overlay is held in the static MainGroup.menuView, so it is read there rather than
		// looked up in the window.
		assertEquals(View.VISIBLE, MainGroup.menuView.getVisibility());
		main.findViewById(R.id.menu_login).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Signed in, the same button asks whether to sign out.
		signIn("13800000002");
		main.findViewById(R.id.menu_login).performClick();
		Dialog signOut = ShadowDialog.getLatestDialog();
		assertEquals("是否确定注销?", ((TextView) signOut.findViewById(R.id.tv_mydialog_content_message)).getText().toString());
		signOut.findViewById(R.id.btn_mydialog_cancel).performClick();
		// Cancel only dismisses the dialog; the user stays signed in for the exit check below.
		assertTrue(!signOut.isShowing());
		main.findViewById(R.id.menu_setting).performClick();
		assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());

		// Exit asks first; cancel keeps the app, OK signs out, stops the push service and closes the group.
		main.findViewById(R.id.menu_exit).performClick();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		exit.findViewById(R.id.btn_mydialog_cancel).performClick();
		assertTrue(!exit.isShowing() && !main.isFinishing());
		// The exit confirmation is opened again, and its text comes from
		// R.string.exit_no_receiver_msg.
		main.findViewById(R.id.menu_exit).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.exit_no_receiver_msg),
				((TextView) again.findViewById(R.id.tv_mydialog_content_message)).getText().toString());
		again.findViewById(R.id.btn_mydialog_ok).performClick();
		assertTrue(main.isFinishing());
		// OK stops RefreshIntervalService, and the stopped-service queue is read from the
		// application.
		assertEquals(RefreshIntervalService.class.getName(),
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void module28OpensMainGroupNewOnItsNearbyTabAndBackClosesIt() throws Exception {
		MainGroup main = LaunchTest.openMainGroup();
		main.findViewById(R.id.main_btn_more).performClick();
		LinearLayout sections = main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.layout_section);
		// The five children are section titles and item rows added after a background load.
		waitFor(() -> sections.getChildCount() == 5);
		// Drops the intents queued so far, so the check below sees only the item's start.
		nextStarted();
		// The more page's 周边商户 (module 28): version 100 takes the MainGroupNew path.
		((LinearLayout) sections.getChildAt(2)).getChildAt(1).performClick();
		Intent open = nextStarted();
		assertEquals(MainGroupNew.class.getName(), open.getComponent().getClassName());
		MainGroupNew group = Robolectric.buildActivity(MainGroupNew.class, open).setup().get();
		// MainGroupNew opens with SurroundShopActivity as its current tab.
		assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof SurroundShopActivity);
		group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Unlike MainGroup, which starts the home screen on Back, MainGroupNew finishes.
		assertTrue(group.isFinishing());
	}
}
