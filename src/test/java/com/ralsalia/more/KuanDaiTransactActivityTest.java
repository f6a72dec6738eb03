/*
 * Robolectric tests of the broadband screen, opened through module type 29 after the launcher has
 * run. Its ViewFlipper shows pages 0 to 3: the paged address list with its district popup and
 * search, the image page, the tariff HTML, and the application form reached by picking an address.
 * The first test walks the list and the tabs. The second checks the form's field checks in order
 * and its submission, reading the stored application back from the server data.
 */
package com.ralsalia.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralsalia.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class KuanDaiTransactActivityTest extends MoreTestBase {

	@Test
	public void tabsAddressPagesAndAnAddressIntoTheApplication() throws Exception {
		startApp();
		KuanDaiTransactActivity kd = openModule(29, KuanDaiTransactActivity.class);
		// The contents of all three tabs load at start: the first address page, the image URL and
		// the tariff HTML.
		waitFor(() -> kd.items.size() >= 5 && kd.imageUrl != null && kd.htmlContent != null);
		// 8 covered addresses, 5 a page: the end of the list loads the last one, then loading stops.
		scrollToEnd(new KuanDaiScrollListener(kd), kd.refreshList);
		waitFor(() -> kd.items.size() == 8);
		// loadLocked stays true once the server has no more addresses, so further scrolls load
		// nothing.
		assertTrue(kd.loadLocked);

		ViewFlipper flipper = (ViewFlipper) kd.findViewById(R.id.flipper);
		kd.findViewById(R.id.btn2).performClick();
		assertEquals(1, flipper.getDisplayedChild());
		assertTrue(kd.imageUrl.startsWith(kd.getString(R.string.server_url) + "/img/kuandai_news"));
		kd.findViewById(R.id.btn3).performClick();
		assertEquals(2, flipper.getDisplayedChild());
		assertTrue(html((WebView) kd.findViewById(R.id.kuandai_taocan)).contains("宽带资费"));

		kd.findViewById(R.id.btn1).performClick();
		((EditText) kd.findViewById(R.id.et_search)).setText("没有这个小区");
		kd.findViewById(R.id.btn_search).performClick();
		// A search with no match still shows the list, now empty.
		waitFor(() -> kd.refreshList.getVisibility() == View.VISIBLE);
		assertEquals(0, kd.items.size());

		kd.findViewById(R.id.rl_popu).performClick();
		// The district popup narrows the next search: 龙湖区 with 碧霞 matches exactly one address.
		pickPopupItem("龙湖区");
		((EditText) kd.findViewById(R.id.et_search)).setText("碧霞");
		kd.findViewById(R.id.btn_search).performClick();
		waitFor(() -> kd.items.size() == 1 && kd.refreshList.getAdapter() != null);
		int header = kd.refreshList.getHeaderViewsCount();
		// List positions count header views, so the header count is the position of the first
		// address.
		kd.refreshList.performItemClick(null, header, 0);
		assertEquals(3, flipper.getDisplayedChild());
		assertEquals("龙湖区碧霞庄", ((TextView) kd.findViewById(R.id.tv_area_label)).getText().toString());
	}

	@Test
	public void applicationChecksSubmitsAndResetsTheForm() throws Exception {
		startApp();
		KuanDaiTransactActivity kd = openModule(29, KuanDaiTransactActivity.class);
		waitFor(() -> kd.items.size() >= 5);
		kd.findViewById(R.id.btn4).performClick();

		ShadowToast.reset();
		kd.findViewById(R.id.gotocommite).performClick();
		// Checks stop at the first gap, in the order name, area, community; the five-digit number
		// is not refused here, only by the server later.
		assertEquals("客户姓名不允许空!", ShadowToast.getTextOfLatestToast());
		kd.findViewById(R.id.rl_2).performClick();
		kd.nameInput.setText("张三");
		kd.findViewById(R.id.rl_3).performClick();
		kd.phoneInput.setText("12345");
		kd.findViewById(R.id.gotocommite).performClick();
		assertEquals("所属区域不允许空!", ShadowToast.getTextOfLatestToast());
		kd.findViewById(R.id.rl_4).performClick();
		kd.findViewById(R.id.tv_area2).performClick();
		kd.findViewById(R.id.gotocommite).performClick();
		assertEquals("居住小区不允许空!", ShadowToast.getTextOfLatestToast());
		kd.findViewById(R.id.rl_5).performClick();
		kd.addressInput.setText("龙湖区碧霞庄");
		kd.findViewById(R.id.btn_yes).performClick();

		// The server refuses a number that is neither a mobile nor a fixed one; the form is cleared either way.
		kd.findViewById(R.id.gotocommite).performClick();
		waitFor(() -> "联系号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the area is unset and the name empty, so every field is filled again
		// below.
		assertNull(kd.selectedArea);
		assertEquals("", kd.nameInput.getText().toString());

		kd.nameInput.setText("张三");
		kd.phoneInput.setText("13800000099");
		kd.findViewById(R.id.tv_area2).performClick();
		kd.addressInput.setText("龙湖区碧霞庄");
		kd.findViewById(R.id.btn_yes).performClick();
		kd.findViewById(R.id.gotocommite).performClick();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("宽带申请已受理"));
		// The server keeps each application; the last one is this submission, with the picked area
		// and agree set.
		JSONArray kept = server.data().getJSONObject("kuandai").getJSONArray("applications");
		assertEquals("龙湖区", kept.getJSONObject(kept.length() - 1).getString("area"));
		assertTrue(kept.getJSONObject(kept.length() - 1).getBoolean("agree"));
		assertEquals("客户姓名", ((TextView) kd.findViewById(R.id.tv_cus_name)).getText().toString());
	}
}
