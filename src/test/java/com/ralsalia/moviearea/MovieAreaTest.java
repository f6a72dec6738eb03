/*
 * Robolectric tests for the movie screens, built on FunTestBase's open, next, started, text and
 * toast helpers and its test server. The tests follow the path from the poster gallery to a
 * movie's detail and its share and SMS texts. They continue through the cinema list split into
 * region tabs, a cinema's schedule and its seller, and the guide's collapsible sections. The last
 * test swaps the first and third regions in the server's data so that the screen opens on a region
 * with no cinemas. It restores the order in finally.
 */
package com.ralsalia.moviearea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.ShareActivity;
import com.ralsalia.lottery.FunTestBase;
import com.ralsalia.shopclass.ShopDetailActivity;
import com.ralsalia.tools.view.Gallery3D;
import com.ralsalia.tools.view.MessageDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MovieAreaTest extends FunTestBase {

	@Test
	public void thePosterGalleryShowsTheCentredMovieAndOpensItsDetail() throws Exception {
		MovieAreaActivity a = open(MovieAreaActivity.class, new Intent());
		Gallery3D gallery = a.findViewById(R.id.mygallery);
		// The title shown belongs to the gallery's centred poster; its id, m2, is what the detail
		// button passes as telecineID.
		waitFor(() -> gallery.getAdapter() != null && "熊出没".equals(text(a, R.id.tv_telecine_movie_name)));
		assertEquals(3, gallery.getAdapter().getCount());
		assertEquals("丁亮", text(a, R.id.tv_director));
		assertEquals(View.GONE, a.findViewById(R.id.tv_hot).getVisibility());
		a.findViewById(R.id.btn_moviedetail).performClick();
		Intent detail = next(a);
		assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("m2", detail.getStringExtra("telecineID"));
		a.findViewById(R.id.btn_moviebuy).performClick();
		assertEquals(MovieBuyActivity.class.getName(), started(a));
		a.findViewById(R.id.btn_movieguid).performClick();
		assertEquals(MovieGuidActivity.class.getName(), started(a));
	}

	@Test
	public void aMovieDetailIsSharedToldBySmsAndBought() throws Exception {
		MovieDetailActivity a = open(MovieDetailActivity.class, new Intent().putExtra("telecineID", "m1"));
		waitFor(() -> "流浪地球".equals(text(a, R.id.name)));
		assertEquals("郭帆", text(a, R.id.tv_Director));
		assertEquals("科幻", text(a, R.id.tv_type));
		a.findViewById(R.id.pre).performClick();
		Intent share = next(a);
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		// The share text is made from the title and a link that ends with the movie id.
		assertEquals("推荐一部好电影：《流浪地球》 http://wap.example/movie/m1", share.getStringExtra("shareContent"));
		a.findViewById(R.id.next).performClick();
		// The SMS body joins the title, the cinema name and its phone number.
		assertEquals("流浪地球,金平影城 0754-88880001", next(a).getStringExtra("sms_body"));
		a.findViewById(R.id.bt_buy_ticket).performClick();
		assertEquals(MovieBuyActivity.class.getName(), started(a));

		// m9 has no entry in the test data, so the detail screen reports no content in a toast.
		MovieDetailActivity unknown = open(MovieDetailActivity.class, new Intent().putExtra("telecineID", "m9"));
		waitFor(() -> toast() != null);
		assertEquals(unknown.getString(R.string.no_content), toast());
	}

	@Test
	public void cinemasAreListedByRegionTabAndTheScheduleOpensTheSeller() throws Exception {
		MovieBuyActivity a = open(MovieBuyActivity.class, new Intent());
		LinearLayout tabs = a.findViewById(R.id.ll_colums);
		ListView list = a.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null);
		// One tab is built for each of the three regions the server returns; the list opens on the
		// first region, which has two cinemas.
		assertEquals(3, tabs.getChildCount());
		assertEquals("龙湖区", ((Button) tabs.getChildAt(1)).getText().toString());
		assertEquals(2, list.getAdapter().getCount());
		tabs.getChildAt(1).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("龙湖影院", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_cinemashortname)).getText().toString());
		// The third region has no cinemas, which produces the no-content toast.
		tabs.getChildAt(2).performClick();
		waitFor(() -> toast() != null);
		assertEquals(a.getString(R.string.no_content), toast());

		tabs.getChildAt(0).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Tapping the first cinema passes its id, c1, as schedulingID.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent schedule = next(a);
		assertEquals(MovieBuyDetailActivity.class.getName(), schedule.getComponent().getClassName());
		assertEquals("c1", schedule.getStringExtra("schedulingID"));

		// The schedule screen is built from the intent the list started, so it receives
		// schedulingID c1.
		MovieBuyDetailActivity d = open(MovieBuyDetailActivity.class, schedule);
		waitFor(() -> "金平影城 排期".equals(text(d, R.id.tv_scheduling_title)));
		d.findViewById(R.id.bt_buy_ticket).performClick();
		Intent seller = next(d);
		assertEquals(ShopDetailActivity.class.getName(), seller.getComponent().getClassName());
		assertEquals("3", seller.getStringExtra("sellerID"));
	}

	@Test
	public void theGuideOpensAndClosesItsFiveSections() throws Exception {
		MovieGuidActivity a = open(MovieGuidActivity.class, new Intent());
		waitFor(() -> html(a, R.id.wv_process) != null);
		// The loaded HTML is the server's text with a viewport meta header in front of it.
		assertEquals("<head><meta name=viewport content=target-densitydpi=device-dpi/></head><p>选择影院 → 查看排期 → 进入商家购票。</p>", html(a, R.id.wv_process));
		// Each pair holds a header row and the WebView it toggles; each WebView starts hidden, and
		// a tap on its header shows it.
		int[][] sections = {{R.id.rl_tariff, R.id.wv_tariff}, {R.id.rl_description, R.id.wv_description}, {R.id.rl_dredge, R.id.wv_dredge},
				{R.id.rl_announcement, R.id.wv_announcement}, {R.id.rl_process, R.id.wv_process}};
		for (int[] section : sections) {
			assertEquals(View.GONE, a.findViewById(section[1]).getVisibility());
			a.findViewById(section[0]).performClick();
			assertEquals(View.VISIBLE, a.findViewById(section[1]).getVisibility());
		}
		// A second tap on the first header hides its section again, so the headers toggle rather
		// than only open.
		a.findViewById(R.id.rl_tariff).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.wv_tariff).getVisibility());
	}

	@Test
	public void aFirstRegionWithoutCinemasStillEndsTheLoading() throws Exception {
		// When the first region has no cinema, the screen says so and its loading indicator goes away.
		JSONArray regions = server.data().getJSONArray("movieRegions");
		// Swapping index 0 and index 2 makes the screen open on the region without cinemas.
		JSONObject first = regions.getJSONObject(0), last = regions.getJSONObject(2);
		regions.put(0, last).put(2, first);
		try {
			MovieBuyActivity a = open(MovieBuyActivity.class, new Intent());
			waitFor(() -> toast() != null);
			assertEquals(a.getString(R.string.no_content), toast());
			Dialog loading = null;
			// The last MessageDialog found among the shown dialogs is taken as the loading
			// indicator.
			for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof MessageDialog) loading = d;
			assertFalse("loading still shown", loading.isShowing());
		} finally {
			// The array was edited in place, so the original order is put back even when an
			// assertion fails.
			regions.put(0, first).put(2, last);
		}
	}

	/**
	 * Returns the data of the last loadDataWithBaseURL call on the WebView, or null if no such
	 * call has been made.
	 */
	private static String html(android.app.Activity a, int id) {
		org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL last = org.robolectric.Shadows.shadowOf((android.webkit.WebView) a.findViewById(id)).getLastLoadDataWithBaseURL();
		return last == null ? null : last.data;
	}
}
