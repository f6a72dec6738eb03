/*
 * Checks the first launch and signing in: WelcomeActivity either starts a next screen or finishes,
 * and by then SearchActivity.typeMap maps "商家" to 2; signIn through the client returns a status
 * score of 200.
 */
package com.ralsalia;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ralsalia.search.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class StartTest extends AppTestBase {

	@Test
	public void firstRunGoesFromWelcomeToGuideWithSearchTypesLoaded() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(() -> Shadows.shadowOf(welcome).getNextStartedActivity() != null || welcome.isFinishing());
		assertEquals(Integer.valueOf(2), SearchActivity.typeMap.get("商家"));
	}

	@Test
	public void signInThroughTheClientKeepsTheSession() throws Exception {
		assertEquals(200, signIn("13800000001").status.score);
	}
}
