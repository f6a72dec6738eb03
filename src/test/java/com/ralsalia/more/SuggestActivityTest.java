/*
 * Robolectric tests for the suggestion form, opened as module 25 through MoreTestBase and its
 * local test server. Each test waits for userResponse before it touches the form. The signed-in
 * test goes through the form's checks in order: category, blank text, then too-short text. It then
 * submits and reads the stored suggestion back from server.data(). The signed-out test checks that
 * both opening and submitting lead to LoginActivity, and the last test checks that a percent sign
 * survives the trip.
 */
package com.ralsalia.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.ralsalia.LoginActivity;
import com.ralsalia.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class SuggestActivityTest extends MoreTestBase {

	@Test
	public void aSignedInUserSendsASuggestionOfACategory() throws Exception {
		startApp();
		signIn("13800000021");
		SuggestActivity suggest = openModule(25, SuggestActivity.class);
		waitFor(() -> suggest.userResponse != null);

		// The toasts are cleared so that the next assertion sees only the toast raised by the
		// first commit.
		ShadowToast.reset();
		// With no category chosen, commit stops at the category check and does not look at the
		// text.
		suggest.findViewById(R.id.commit).performClick();
		assertEquals(suggest.getString(R.string.suggest_choose_category), ShadowToast.getTextOfLatestToast());
		suggest.findViewById(R.id.tab1).performClick();
		pickPopupItem("问题反馈");
		// Picking this entry sets userId to 2, and that 2 is the category later stored with the
		// suggestion.
		assertEquals(2, suggest.userId);
		assertEquals("问题反馈", ((Button) suggest.findViewById(R.id.tab1)).getText().toString());
		// Three spaces get the empty-input message, so whitespace alone does not count as text.
		suggest.contentEdit.setText("   ");
		suggest.findViewById(R.id.commit).performClick();
		assertEquals(suggest.getString(R.string.pls_input_suggest), ShadowToast.getTextOfLatestToast());
		// Three characters pass the empty check but fail the minimum-length one.
		suggest.contentEdit.setText("太慢了");
		suggest.findViewById(R.id.commit).performClick();
		assertEquals(suggest.getString(R.string.suggest_too_short), ShadowToast.getTextOfLatestToast());

		suggest.contentEdit.setText("首页打开太慢了，希望能优化一下速度");
		suggest.findViewById(R.id.commit).performClick();
		waitFor(suggest::isFinishing);
		assertEquals("提交成功，感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
		// The new suggestion is the last entry in the server's list and holds the signed-in phone
		// and category 2.
		JSONArray kept = server.data().getJSONArray("suggestions");
		assertEquals("13800000021", kept.getJSONObject(kept.length() - 1).getString("phone"));
		assertEquals(2, kept.getJSONObject(kept.length() - 1).getInt("category"));
	}

	@Test
	public void withoutASessionTheScreenAndTheSubmitAskForLogin() throws Exception {
		startApp();
		SuggestActivity suggest = openModule(25, SuggestActivity.class);
		waitFor(() -> suggest.userResponse != null);
		// Without a session, opening the form already launches LoginActivity.
		assertEquals(LoginActivity.class.getName(),
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		suggest.findViewById(R.id.tab1).performClick();
		pickPopupItem("功能建议");
		suggest.contentEdit.setText("希望增加夜间模式，晚上看着舒服");
		suggest.findViewById(R.id.commit).performClick();
		waitFor(() -> suggest.submitResult != null);
		// The reply carries 401 in score; another login screen is launched, and the form stays
		// open.
		assertEquals(401, suggest.submitResult.score);
		assertEquals(LoginActivity.class.getName(),
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(!suggest.isFinishing());
	}

	// A suggestion with a percent sign in its text is sent and kept like any other.
	@Test
	public void aSuggestionWithAPercentSignIsSent() throws Exception {
		startApp();
		signIn("13800000022");
		SuggestActivity suggest = openModule(25, SuggestActivity.class);
		waitFor(() -> suggest.userResponse != null);
		suggest.findViewById(R.id.tab1).performClick();
		pickPopupItem("问题反馈");
		suggest.contentEdit.setText("进度条卡在99%不动了");
		suggest.findViewById(R.id.commit).performClick();
		// Waiting for either outcome lets a failed request end the wait early, and the assertions
		// then show which outcome happened.
		waitFor(() -> suggest.isFinishing() || suggest.getString(R.string.connect_time_out).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("提交成功，感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
		assertTrue(suggest.isFinishing());
		JSONArray kept = server.data().getJSONArray("suggestions");
		// The stored content must match character for character, percent sign included.
		assertEquals("进度条卡在99%不动了", kept.getJSONObject(kept.length() - 1).getString("content"));
	}
}
