package com.ralsalia.groupbuyandseckill;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.ralsalia.AppTestBase;
import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.WelcomeActivity;
import com.ralsalia.tools.model.GroupBuyActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class GroupBuyActivityTest extends AppTestBase {

	/** The launcher fills the type list (BaseActivity.groupBuyTypes) the class popup shows, as on a real start. */
	static void start() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(() -> Shadows.shadowOf(welcome).getNextStartedActivity() != null || welcome.isFinishing());
	}

	/** Clicks the view of a popup row the way the user taps it. */
	static void tapPopupRow(BaseActivity activity, int position, int viewId) {
		ListAdapter adapter = activity.popListView.getAdapter();
		View row = adapter.getView(position, null, activity.popListView);
		row.findViewById(viewId).performClick();
	}

	static String ids(GroupBuyActivity a) {
		StringBuilder s = new StringBuilder();
		for (Object o : a.groupBuyList) s.append(((GroupBuyActivity2) o).activityId).append(' ');
		return s.toString().trim();
	}

	@Test
	public void groupBuyTabPagesFiltersRefreshesAndOpensADeal() throws Exception {
		start();
		GroupBuyActivity a = Robolectric.buildActivity(GroupBuyActivity.class, new Intent()).setup().get();
		waitFor(() -> a.groupBuyList.size() == 5);
		assertEquals("101 102 103 104 105", ids(a));
		assertEquals("默认排序", a.orderLabel.getText().toString());

		// load more: the footer asks for page 2, the last one, and hides
		((View) a.listView.getFooterText().getParent()).performClick();
		waitFor(() -> a.groupBuyList.size() == 7);
		assertEquals(2, a.page);

		// sort popup (categories): 宽带 holds only the ADSL deal
		a.findViewById(R.id.rl_sort).performClick();
		tapPopupRow(a, 2, R.id.txt_pop_item);
		waitFor(() -> ids(a).equals("103"));
		assertEquals("宽带", a.sortLabel.getText().toString());

		// class popup (types): flash sales only, filters reset
		a.findViewById(R.id.rl_class).performClick();
		tapPopupRow(a, 2, R.id.ly_pop_item);
		waitFor(() -> ids(a).equals("102 106"));

		// order popup: most sold first; hot-tag popup: 新品
		a.findViewById(R.id.rl_orderby).performClick();
		tapPopupRow(a, 2, R.id.txt_pop_item);
		waitFor(() -> ids(a).equals("106 102"));
		a.findViewById(R.id.rl_hottag).performClick();
		tapPopupRow(a, 2, R.id.txt_pop_item);
		waitFor(() -> ids(a).equals("102"));
		assertEquals("新品", a.hotTagLabel.getText().toString());

		// pull to refresh reloads page 1 in place
		a.listView.state = 2;
		new GroupBuyRefreshListener(a).onRefresh();
		waitFor(() -> a.listView.state != 2);
		assertEquals("102", ids(a));

		// a deal opens its detail with the extras the detail reads
		a.listView.performItemClick(null, 1, 0);
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(GroupBuyDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("102", next.getStringExtra("activityID"));
		assertEquals("2", next.getStringExtra("groupSeckillType"));
	}

	@Test
	public void aFilterWithNoDealsShowsAnEmptyList() throws Exception {
		start();
		GroupBuyActivity a = Robolectric.buildActivity(GroupBuyActivity.class,
				new Intent().putExtra("hotTagId", "2")).setup().get();
		waitFor(() -> a.groupBuyList.size() == 3);
		assertEquals("102 103 107", ids(a));
		a.findViewById(R.id.rl_sort).performClick();
		tapPopupRow(a, 3, R.id.txt_pop_item);
		waitFor(() -> a.groupBuyList.isEmpty());
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
	}
}
