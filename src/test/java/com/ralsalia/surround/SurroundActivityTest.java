/*
 * Tests the nearby hub screen after startApp has run the launcher that loads the lists it reads.
 * Started intents are read from the application's shadow, which catches starts from any context,
 * and each read removes one intent. The second test stops the server to show that the goods kept
 * at the previous start are listed instead, and restarts the server on the same port in finally so
 * later tests still find it.
 */
package com.ralsalia.surround;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.ralsalia.R;
import com.ralsalia.WebViewActivity;
import com.ralsalia.barcode.BarCodeActivity;
import com.ralsalia.groupbuyandseckill.GroupBuyDetailActivity;
import com.ralsalia.search.SearchActivity;
import com.ralsalia.tools.model.GoodsItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class SurroundActivityTest extends NearbyTestBase {

	private static Intent nextStarted() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String clickAndGetStarted(SurroundActivity hub, int id) {
		hub.findViewById(id).performClick();
		return nextStarted().getComponent().getClassName();
	}

	@Test
	public void hubTilesBusSearchAndGoodsList() throws Exception {
		startApp();
		// Throws away the intent the launcher started, so the first tile's read returns the hub's
		// start and not the launcher's.
		nextStarted();
		SurroundActivity hub = Robolectric.buildActivity(SurroundActivity.class).setup().get();
		// Shops and adapter are set after setup; data rows come after the list's header views, so
		// position header is the first goods.
		waitFor(() -> hub.shops != null && hub.listView.getAdapter() != null);
		int header = hub.listView.getHeaderViewsCount();
		assertEquals("海鲜自助晚餐", rowText(hub.listView, header, R.id.tv_title));

		assertEquals(SurroundBusinessHallActivity.class.getName(), clickAndGetStarted(hub, R.id.ll_yiyeting));
		assertEquals(SurroundShopActivity.class.getName(), clickAndGetStarted(hub, R.id.ll_shop));
		assertEquals(SurroundWLANActivity.class.getName(), clickAndGetStarted(hub, R.id.ll_wlan));
		assertEquals(SearchActivity.class.getName(), clickAndGetStarted(hub, R.id.search));
		assertEquals(BarCodeActivity.class.getName(), clickAndGetStarted(hub, R.id.barcode));
		// The bus tile opens WebViewActivity titled 公交查询 rather than a screen of its own.
		hub.findViewById(R.id.ll_bussearch).performClick();
		Intent bus = nextStarted();
		assertEquals(WebViewActivity.class.getName(), bus.getComponent().getClassName());
		assertEquals("公交查询", bus.getStringExtra("title"));

		// Expand toggles the list: the first click hides it (GONE), the second shows it again.
		hub.findViewById(R.id.expand).performClick();
		assertEquals(View.GONE, hub.listView.getVisibility());
		hub.findViewById(R.id.expand).performClick();
		assertEquals(View.VISIBLE, hub.listView.getVisibility());

		// Position header + 2 is the third goods; its intent carries type "2" and activity ID
		// "106" as strings.
		hub.listView.performItemClick(null, header + 2, 0);
		Intent goods = nextStarted();
		assertEquals(GroupBuyDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("2", goods.getStringExtra("groupSeckillType"));
		assertEquals("106", goods.getStringExtra("activityID"));
	}

	@Test
	public void withoutTheServerTheGoodsKeptAtTheLastStartAreShown() throws Exception {
		startApp();
		SurroundActivity online = Robolectric.buildActivity(SurroundActivity.class).setup().get();
		// Waiting for all 3 shops makes sure the reply was received and kept before the server
		// goes down.
		waitFor(() -> online.shops != null && online.shops.size() == 3);

		server.stop();
		try {
			// The next start reads the kept replies back; the request fails and the kept list stands in.
			startApp();
			SurroundActivity offline = Robolectric.buildActivity(SurroundActivity.class).setup().get();
			waitFor(() -> offline.shops != null && offline.listView.getAdapter() != null);
			assertEquals("牛排套餐", ((GoodsItem) offline.shops.get(1)).name);
		} finally {
			server.start(18080);
		}
	}
}
