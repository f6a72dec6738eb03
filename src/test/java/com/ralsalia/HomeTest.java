package com.ralsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralsalia.widget.FlashGallery;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class HomeTest extends StartTestBase {

	static HomeActivity loadedHome() throws Exception {
		MainGroup main = LaunchTest.openMainGroup();
		HomeActivity home = home(main);
		waitFor(() -> home.entranceRequested && home.bannerRequested && home.contentRequested);
		return home;
	}

	static int rows(HomeActivity home) {
		ListView list = home.findViewById(R.id.list);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	static String rowTitle(HomeActivity home, int position) {
		ListView list = home.findViewById(R.id.list);
		return ((TextView) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list)
				.findViewById(R.id.view_title)).getText().toString();
	}

	@Test
	public void homeShowsTheBannersEntrancesAndContentsAndOpensWhatATapNames() throws Exception {
		HomeActivity home = loadedHome();
		FlashGallery gallery = home.findViewById(R.id.gallery);
		assertEquals(3, gallery.getCount());
		assertEquals(3, ((LinearLayout) home.findViewById(R.id.llayout)).getChildCount());
		assertEquals(1, ((ViewFlipper) home.findViewById(R.id.vf_gallery)).getDisplayedChild());
		assertEquals(2, rows(home));
		assertEquals("本周团购", rowTitle(home, 0));
		assertEquals("生活服务", rowTitle(home, 1));

		// The first banner opens the in-app web page it names.
		int[] at = new int[2];
		gallery.getLocationOnScreen(at);
		float x = at[0] + gallery.getWidth() / 2f, y = at[1] + gallery.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		home.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		home.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		Intent web = MainGroupTest.nextStarted();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("汕头城市生活节", web.getStringExtra("title"));

		// The first entrance opens its web page too: title and buttons of WebViewActivity.
		home.findViewById(R.id.searchbus_img).performClick();
		web = MainGroupTest.nextStarted();
		assertEquals("https://m.example.com/bus", web.getStringExtra("url"));
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
		assertEquals("公交查询", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("https://m.example.com/bus", Shadows.shadowOf(page.webView).getLastLoadedUrl());
		// A link in the page that names no app screen (no type and module) loads in the page.
		String link = "https://m.example.com/bus/line?no=1";
		assertTrue(Shadows.shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, link));
		assertEquals(link, Shadows.shadowOf(page.webView).getLastLoadedUrl());
		page.findViewById(R.id.home).performClick();
		assertTrue(page.isFinishing());
		// The second entrance is an outside link, the third a module (the movie area).
		home.findViewById(R.id.recharge_img).performClick();
		assertEquals(Intent.ACTION_VIEW, MainGroupTest.nextStarted().getAction());
		home.findViewById(R.id.movie_img).performClick();
		assertEquals("com.ralsalia.moviearea.MovieAreaActivity", MainGroupTest.nextStarted().getComponent().getClassName());

		// Pull to refresh loads again and shows what the server has now (the fourth banner switched on).
		server.data().getJSONArray("homeBanners").getJSONObject(3).put("online", true);
		try {
			ListView list = home.findViewById(R.id.list);
			long t0 = SystemClock.uptimeMillis();
			list.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 100, 10, 0));
			for (int i = 1; i <= 10; i++) {
				list.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + i * 20, MotionEvent.ACTION_MOVE, 100, 10 + i * 60, 0));
				org.robolectric.shadows.ShadowLooper.idleMainLooper();
			}
			list.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 300, MotionEvent.ACTION_UP, 100, 610, 0));
			waitFor(() -> gallery.getCount() == 4);
		} finally {
			server.data().getJSONArray("homeBanners").getJSONObject(3).put("online", false);
		}
	}

	@Test
	public void offlineShowsRetryAndTimeOutFallsBackToTheRepliesKeptAtTheLastStart() throws Exception {
		// A first start keeps the home replies in the DATA table.
		loadedHome();
		resetStatics();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		server.stop();
		try {
			// Next start: the launcher loads what was kept; the server does not answer, so Home shows the kept replies.
			HomeActivity home = loadedHome();
			// (a reload started by onResume may add the kept replies once more: the requests fail at once here)
			assertTrue(((FlashGallery) home.findViewById(R.id.gallery)).getCount() >= 3);
			assertEquals("汕头城市生活节", home.bannerList.get(0).title);
			assertEquals("公交查询", home.entranceList.get(0).title);
			assertEquals("本周团购", rowTitle(home, 0));
		} finally {
			server.start(18080);
		}

		// No network at all: the error view, and a tap on it loads once the network is back.
		resetStatics();
		Shadows.shadowOf(cm).setDefaultNetworkActive(false);
		MainGroup main = LaunchTest.openMainGroup();
		HomeActivity home = home(main);
		ViewFlipper flipper = home.findViewById(R.id.view_flipper);
		assertEquals(1, flipper.getDisplayedChild());
		home.findViewById(R.id.layout_no_network).performClick();
		assertEquals(1, flipper.getDisplayedChild());
		Shadows.shadowOf(cm).setDefaultNetworkActive(true);
		home.findViewById(R.id.layout_no_network).performClick();
		assertEquals(0, flipper.getDisplayedChild());
		waitFor(() -> home.contentRequested && rows(home) == 2);
	}

	@Test
	public void aContentRowWithAnUnreadableTitleColourShowsItsTitleInTheDefaultColour() throws Exception {
		// A row whose title colour from the server cannot be read still shows, its title in the layout's own colour.
		JSONObject first = server.data().getJSONArray("homeContents").getJSONObject(0);
		first.put("titleColor", "zzzzzz");
		try {
			HomeActivity home = loadedHome();
			assertEquals(2, rows(home));
			ListView list = home.findViewById(R.id.list);
			TextView title = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list).findViewById(R.id.view_title);
			assertEquals("本周团购", title.getText().toString());
			TextView plain = LayoutInflater.from(home).inflate(R.layout.item_home_content_style_a, null).findViewById(R.id.view_title);
			assertEquals(plain.getCurrentTextColor(), title.getCurrentTextColor());
		} finally {
			first.put("titleColor", "d0021b");
		}
	}
}
