package com.ralsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.Gallery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class LaunchTest extends StartTestBase {

	/** Starts the launcher and waits for the screen it opens. */
	static Intent launch(Intent intent) throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
		waitFor(() -> Shadows.shadowOf(welcome).peekNextStartedActivity() != null);
		return Shadows.shadowOf(welcome).getNextStartedActivity();
	}

	/** A later run: the launcher opens MainGroup, which shows its Home tab. */
	static MainGroup openMainGroup() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("first", Context.MODE_PRIVATE).edit()
				.putBoolean("first_ani", true).commit();
		MainGroup main = Robolectric.buildActivity(MainGroup.class, launch(null)).setup().get();
		home(main);
		return main;
	}

	@Test
	public void firstRunShowsTheGuideWhoseLastPageOpensMainGroupAndLaterRunsGoStraightThere() throws Exception {
		Intent next = launch(null);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(server.data().getJSONObject("devices").length() == 1);

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		Gallery pages = guide.findViewById(R.id.vPager);
		assertEquals(4, pages.getAdapter().getCount());
		pages.getAdapter().getView(3, null, pages).findViewById(R.id.ly_006).performClick();
		assertEquals(MainGroup.class.getName(), Shadows.shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());

		Context app = RuntimeEnvironment.getApplication();
		assertTrue(app.getSharedPreferences("first", Context.MODE_PRIVATE).getBoolean("first_ani", false));
		resetStatics();
		assertEquals(MainGroup.class.getName(), launch(null).getComponent().getClassName());
		// A link opened in the app (ACTION_VIEW) is followed only from version 45 on; this build is below, so MainGroup opens.
		resetStatics();
		Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("ralsalia://open?type=3&module=0&url=https%3A%2F%2Fm.example.com&title=x"));
		assertEquals(MainGroup.class.getName(), launch(link).getComponent().getClassName());
	}
}
