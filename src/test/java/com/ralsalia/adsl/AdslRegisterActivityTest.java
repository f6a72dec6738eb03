/*
 * Tests the broadband registration form and its community picker. The picker test pages the list
 * from five to seven places by a scroll, filters it by the district popup and by a keyword, and
 * hands the chosen place back to the form as an activity result. The form test rejects a missing
 * district and each badly formed field by toast, gets the sign-in message while signed out,
 * registers once signed in, and has a second form with the same ID card number refused. Each form
 * is opened only after WelcomeActivity has run, so the district list is filled.
 */
package com.ralsalia.adsl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ralsalia.AppTestBase;
import com.ralsalia.R;
import com.ralsalia.WelcomeActivity;
import com.ralsalia.tools.api.CodeService;
import com.ralsalia.tools.model.DetailBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class AdslRegisterActivityTest extends AppTestBase {

	/** The launcher fills the district list (BaseActivity.areaNames) of the picker, as on a real start. */
	private static void start() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(() -> Shadows.shadowOf(welcome).getNextStartedActivity() != null || welcome.isFinishing());
	}

	/** The form as the broadband deal opens it: the campaign's id in adslRegId. */
	private static AdslRegisterActivity form() throws Exception {
		start();
		// The id 301 must be passed on in the picker's intent, as the first test asserts.
		return Robolectric.buildActivity(AdslRegisterActivity.class, new Intent().putExtra("adslRegId", 301)).setup().get();
	}

	private static String places(SelectAdslPlaceActivity a) {
		StringBuilder s = new StringBuilder();
		// Bodies are joined in list order with single spaces, so a filtered list compares as one
		// string such as "丹霞庄 金涛庄 碧霞庄".
		for (Object o : a.places) s.append(((DetailBean) o).body).append(' ');
		return s.toString().trim();
	}

	private static void fill(AdslRegisterActivity a, String linkman, String mobile, String idcard) {
		((EditText) a.findViewById(R.id.view_linkman_input)).setText(linkman);
		((EditText) a.findViewById(R.id.view_mobile_input)).setText(mobile);
		((EditText) a.findViewById(R.id.view_idcard_input)).setText(idcard);
	}

	@Test
	public void theCommunityPickerPagesFiltersAndHandsThePlaceBack() throws Exception {
		AdslRegisterActivity form = form();
		form.findViewById(R.id.layout_district).performClick();
		Intent pick = Shadows.shadowOf(form).getNextStartedActivity();
		assertEquals(301, pick.getIntExtra("adslRegId", 0));

		SelectAdslPlaceActivity a = Robolectric.buildActivity(SelectAdslPlaceActivity.class, pick).setup().get();
		// The first page holds five places with loadComplete still false, so there are more to
		// page in.
		waitFor(() -> a.places.size() == 5 && !a.loadComplete);
		// Reports first visible 0 with 7 of 7 rows visible, i.e. the list's end in view, which
		// loads the next page; after it all seven places are in and loadComplete is true.
		new PlaceScrollListener(a).onScroll(a.listView, 0, 7, 7);
		waitFor(() -> a.places.size() == 7);
		assertTrue(a.loadComplete);

		// district popup: a district, then its first entry brings back all districts; then a keyword
		a.findViewById(R.id.layout_district).performClick();
		// The popup row is built from its adapter and its text clicked, as a finger would on that
		// row; row 2 filters to one district.
		View row = a.popListView.getAdapter().getView(2, null, a.popListView);
		row.findViewById(R.id.txt_pop_item).performClick();
		waitFor(() -> places(a).equals("丹霞庄 金涛庄 碧霞庄"));
		a.findViewById(R.id.layout_district).performClick();
		// Row 0 clears the district filter, giving back all five places.
		a.popListView.getAdapter().getView(0, null, a.popListView).findViewById(R.id.txt_pop_item).performClick();
		waitFor(() -> a.places.size() == 5);
		((EditText) a.findViewById(R.id.et_search)).setText("金涛");
		a.findViewById(R.id.btn_search).performClick();
		waitFor(() -> places(a).equals("金涛庄"));

		// Position 1 picks 金涛庄, the only place left after the keyword filter.
		a.listView.performItemClick(null, 1, 0);
		ShadowActivity picker = Shadows.shadowOf(a);
		assertEquals(Activity.RESULT_OK, picker.getResultCode());
		Intent place = picker.getResultIntent();
		assertEquals("龙湖区-金涛庄", place.getStringExtra("selectedPlace"));
		assertEquals(3014, place.getIntExtra("buildingID", 0));

		// The picker's result is fed to the form as onActivityResult would, and the label takes
		// selectedPlace.
		Shadows.shadowOf(form).receiveResult(pick, Activity.RESULT_OK, place);
		assertEquals("龙湖区-金涛庄", ((android.widget.TextView) form.findViewById(R.id.view_district_label)).getText().toString());
	}

	@Test
	public void theFormChecksEachFieldThenRegistersOncePerIdCard() throws Exception {
		AdslRegisterActivity a = form();
		// Nothing is picked yet, so the district check answers first.
		a.findViewById(R.id.button_ok).performClick();
		assertEquals("请选择区域不能为空", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.layout_district).performClick();
		Intent pick = Shadows.shadowOf(a).getNextStartedActivity();
		// The picker is skipped: its result is handed straight to the form with building 3011.
		Shadows.shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("buildingID", 3011).putExtra("selectedPlace", "金平区-金新花园"));
		// Each row gives name, mobile, ID card and the toast expected; each breaks just one field
		// while the others stay valid, so the toast names that field.
		String[][] rejected = {
				{"", "13800000031", "440507198001011234", "联系人不能为空"},
				{"Zhang3", "13800000031", "440507198001011234", "联系人姓名格式不正确"},
				{"张三", "12345", "440507198001011234", "手机号码格式不正确"},
				{"张三", "13800000031", "4405071980", "身份证号码格式不正确"}};
		for (String[] r : rejected) {
			fill(a, r[0], r[1], r[2]);
			a.findViewById(R.id.button_ok).performClick();
			assertEquals(r[3], ShadowToast.getTextOfLatestToast());
		}

		// signed out, the server answers 401 and the form shows its message
		new CodeService(RuntimeEnvironment.getApplication()).fetchAccountInfo();
		fill(a, "张三", "13800000031", "440507198001011234");
		a.findViewById(R.id.button_ok).performClick();
		// result is set when the reply arrives, so waiting on it keeps the toast from being read
		// too early.
		waitFor(() -> a.result != null);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		signIn("13800000031");
		// Reset so the wait below ends on this click's reply and not on the earlier refused one.
		a.result = null;
		a.findViewById(R.id.button_ok).performClick();
		waitFor(() -> a.result != null);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
		int orderId = Shadows.shadowOf(a).getResultIntent().getIntExtra("adslRegOrderId", -1);
		// The result carries the new order's id; only its lower bound, 90001, is checked.
		assertTrue(orderId >= 90001);

		AdslRegisterActivity again = form();
		again.findViewById(R.id.layout_district).performClick();
		Shadows.shadowOf(again).receiveResult(Shadows.shadowOf(again).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("buildingID", 3012).putExtra("selectedPlace", "金平区-东厦小区"));
		// Name, phone and building differ from the first order but the ID card number is the same,
		// so the server refuses it.
		fill(again, "李四", "13800000032", "440507198001011234");
		again.findViewById(R.id.button_ok).performClick();
		waitFor(() -> again.result != null);
		assertEquals("该身份证号码已登记过本活动", ShadowToast.getTextOfLatestToast());
	}
}
