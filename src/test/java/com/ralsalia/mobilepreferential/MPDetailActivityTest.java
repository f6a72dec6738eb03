/*
 * Robolectric tests of the offer detail screen: its fields, its recharge and share links, the
 * qualification query and registering an option, the last two needing a session. Each test first
 * runs the launcher through MobilePreferentialActivityTest.start, then builds the screen with an
 * eventID extra. Server replies arrive off the main thread. So the tests clear a result field the
 * activity sets, qualificationResult or registerResult, and poll until it is set again. Toasts and
 * started intents then show the outcome.
 */
package com.ralsalia.mobilepreferential;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsalia.AppTestBase;
import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.WebViewActivity;
import com.ralsalia.tools.api.CodeService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MPDetailActivityTest extends AppTestBase {

	private static MPDetailActivity open(String eventId) throws Exception {
		MobilePreferentialActivityTest.start();
		MPDetailActivity a = Robolectric.buildActivity(MPDetailActivity.class, new Intent().putExtra("eventID", eventId)).setup().get();
		// A non-empty tv_title is taken as the sign that the offer's detail has arrived and been
		// shown.
		waitFor(() -> !text(a, R.id.tv_title).isEmpty());
		return a;
	}

	/** Ends a session an earlier test may have left signed in (the client keeps its cookie). */
	private static void signOut() throws Exception {
		new CodeService(RuntimeEnvironment.getApplication()).fetchAccountInfo();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity a) {
		// Each call takes the next started intent off the shadow's queue, so a screen is read
		// once; it returns null when nothing was started, which the recharge test relies on.
		return Shadows.shadowOf(a).getNextStartedActivity();
	}

	/** The options dialog on screen (the loading dialog is another one). */
	private static Dialog optionsDialog() {
		// Keeps the first shown dialog that is still showing and holds the option list; returns
		// null until then, so waitFor can poll it.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.show_listview) != null) return d;
		}
		return null;
	}

	/** Opens the options dialog and ticks the first option. */
	private static Dialog openOptions(MPDetailActivity a) throws Exception {
		a.findViewById(R.id.btn_new).performClick();
		waitFor(() -> optionsDialog() != null);
		Dialog dialog = optionsDialog();
		ListView list = dialog.findViewById(R.id.show_listview);
		list.getAdapter().getView(0, null, list).findViewById(R.id.ly_show_item).performClick();
		return dialog;
	}

	private static void confirm(MPDetailActivity a, Dialog dialog) throws Exception {
		// Cleared first so the wait below sees this click's result and not one left by an earlier
		// confirm on the same activity.
		a.registerResult = null;
		dialog.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> a.registerResult != null);
	}

	@Test
	public void anOfferShowsItsDetailRechargeAndShare() throws Exception {
		MPDetailActivity a = open("201");
		assertEquals("充 100 元送 20 元话费", text(a, R.id.tv_title));
		assertEquals("话费优惠", text(a, R.id.tv_eventType));
		assertEquals("2020-01-01 至 2099-12-31", text(a, R.id.tv_blocking_time));
		assertEquals("全球通、动感地带客户", text(a, R.id.tv_qualification));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_tabs).getVisibility());

		a.findViewById(R.id.btn_default).performClick();
		Intent recharge = next(a);
		assertEquals(WebViewActivity.class.getName(), recharge.getComponent().getClassName());
		assertEquals("http://wap.example.cn/recharge", recharge.getStringExtra("url"));
		a.findViewById(R.id.share).performClick();
		assertEquals("充 100 元送 20 元话费 http://wap.example.cn/mp/201", next(a).getStringExtra("shareContent"));
	}

	@Test
	public void theQualificationQueryAsksForLoginThenAnswersForTheNumber() throws Exception {
		signOut();
		MPDetailActivity a = open("201");
		// Signed out, the query still completes, setting qualificationResult, and the screen
		// starts LoginActivity.
		a.findViewById(R.id.btn_popular).performClick();
		waitFor(() -> a.qualificationResult != null);
		Intent login = next(a);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		signIn("13900000021");
		a.qualificationResult = null;
		// Handing the login intent back with RESULT_OK makes the screen rerun the query for the
		// new session without another tap.
		Shadows.shadowOf(a).receiveResult(login, Activity.RESULT_OK, new Intent());
		waitFor(() -> a.qualificationResult != null);
		assertEquals("您符合本活动的参与条件，可以办理", ShadowToast.getTextOfLatestToast());

		signIn("13700000021");
		a.qualificationResult = null;
		a.findViewById(R.id.btn_popular).performClick();
		waitFor(() -> a.qualificationResult != null);
		assertEquals("很抱歉，您的号码暂不符合本活动的参与条件", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anOptionRegistersOnceForASignedInUser() throws Exception {
		signOut();
		MPDetailActivity a = open("201");
		Dialog options = openOptions(a);
		confirm(a, options);
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());

		signIn("13800000022");
		// The same dialog is confirmed again after signing in; success shows the option and its
		// command in a toast and closes the dialog.
		confirm(a, options);
		assertEquals("办理成功：送 20 元话费（指令 KTCZ20）", ShadowToast.getTextOfLatestToast());
		assertEquals(false, options.isShowing());
		// Registering the same option again with the same number is refused with the already-done
		// message.
		confirm(a, openOptions(a));
		assertEquals("您已办理过送 20 元话费", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rechargeOpensNothingWhileNoOfferIsLoaded() throws Exception {
		// Opened without an offer, the screen says there is no content and its recharge button opens nothing.
		MobilePreferentialActivityTest.start();
		MPDetailActivity a = Robolectric.buildActivity(MPDetailActivity.class, new Intent()).setup().get();
		assertEquals(a.getString(R.string.no_content), ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.btn_default).performClick();
		assertNull(next(a));
		assertFalse(a.isFinishing());
	}
}
