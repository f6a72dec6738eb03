package com.ralsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Gallery;

import com.ralsalia.shopclass.ShopDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class LaunchTest extends StartTestBase {

	/** Starts the launcher and waits for the screen it opens. */
	static Intent launch(Intent intent) throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
		// The next screen is started from a background result, so the looper runs until a started
		// intent shows up on the activity's shadow.
		waitFor(() -> Shadows.shadowOf(welcome).peekNextStartedActivity() != null);
		return Shadows.shadowOf(welcome).getNextStartedActivity();
	}

	/** A later run: the launcher opens MainGroup, which shows its Home tab. */
	static MainGroup openMainGroup() throws Exception {
		// With first_ani set to true, the launcher skips the guide; the first test below shows the
		// guide setting this same key.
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
		// The first launch registers the device with the server, which then holds exactly one
		// entry under devices.
		assertTrue(server.data().getJSONObject("devices").length() == 1);

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		Gallery pages = guide.findViewById(R.id.vPager);
		assertEquals(4, pages.getAdapter().getCount());
		// Index 3 is the last of the four pages, and its R.id.ly_006 button leaves the guide.
		pages.getAdapter().getView(3, null, pages).findViewById(R.id.ly_006).performClick();
		assertEquals(MainGroup.class.getName(), Shadows.shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());

		Context app = RuntimeEnvironment.getApplication();
		// Finishing the guide stores the flag that openMainGroup sets by hand.
		assertTrue(app.getSharedPreferences("first", Context.MODE_PRIVATE).getBoolean("first_ani", false));
		// Clearing the statics makes the next launch behave like a fresh start, while the
		// preferences written above remain.
		resetStatics();
		assertEquals(MainGroup.class.getName(), launch(null).getComponent().getClassName());
	}

	@Test
	public void aLinkOpenedInTheAppOpensTheModuleOrPageItNamesInsteadOfMainGroup() throws Exception {
		// This build (version 100) follows ACTION_VIEW links on later runs; type 2 opens a module with its content id.
		RuntimeEnvironment.getApplication().getSharedPreferences("first", Context.MODE_PRIVATE).edit()
				.putBoolean("first_ani", true).commit();
		Intent shop = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("ralsalia://open?type=2&module=14&contentId=1")));
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		// The link's contentId is passed on as the sellerID extra of ShopDetailActivity.
		assertEquals("1", shop.getStringExtra("sellerID"));
		// Type 3 opens the in-app web page with the link's url and title.
		resetStatics();
		Intent web = launch(new Intent(Intent.ACTION_VIEW,
				Uri.parse("ralsalia://open?type=3&module=0&url=https%3A%2F%2Fm.example.com%2Fbus&title=Bus")));
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://m.example.com/bus", web.getStringExtra("url"));
		assertEquals("Bus", web.getStringExtra("title"));
	}
}
