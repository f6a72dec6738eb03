/*
 * Drives the order flow end to end under Robolectric. A deal screen is built from a stub-server
 * deal record, and its buy button starts the next screen. Each later screen (remark, address
 * picker, rule choice, info dialog, order detail, payment) is built by hand from the intent the
 * previous screen recorded. Results go back through receiveResult. Totals are checked against the
 * record's price, the quantity and the first rule's Discount, formatted by money. Deal screens are
 * tracked in opened and destroyed after each test, and each test signs in before opening any
 * screen.
 */
package com.ralsalia.percenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralsalia.R;
import com.ralsalia.adsl.AdslRegisterActivity;
import com.ralsalia.groupbuyandseckill.GroupBuyDetailActivity;
import com.ralsalia.tools.model.GoodsItem;
import com.ralsalia.tools.model.ProductDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class CommitOrderTest extends PersonalTestBase {

	/**
	 * This number differs from every number the other test classes in this package sign in with,
	 * so the per-user lists each class builds on the stub server stay apart.
	 */
	private static final String PHONE = "13800000801";

	/** Open deal screens run a countdown on the shared task pool until they are destroyed. */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	/**
	 * Each tracked screen goes through pause, stop and destroy in that lifecycle order. Without
	 * this, its countdown would keep using the shared pool after the test ends.
	 */
	@After
	public void closeScreens() {
		for (ActivityController<?> c : opened) c.pause().stop().destroy();
	}

	/** The deal's detail screen as a list row opens it, loaded; the user taps its buy button, which opens the next screen. */
	private GroupBuyDetailActivity buy(JSONObject record) throws Exception {
		// tapBuy returns right after the click. The next screen can start later, so waitFor polls
		// until an intent is queued, and peek leaves that intent for the caller to take with
		// getNextStartedActivity.
		GroupBuyDetailActivity deal = tapBuy(record);
		waitFor(() -> Shadows.shadowOf(deal).peekNextStartedActivity() != null);
		return deal;
	}

	/**
	 * Builds a deal screen from the record's type and activityId, registers it for teardown, waits
	 * until the shown price matches the record, then clicks buy without waiting for the result.
	 * The flash-sale test calls it alone to see the limit gate refuse.
	 */
	private GroupBuyDetailActivity tapBuy(JSONObject record) throws Exception {
		Intent intent = new Intent().putExtra("groupSeckillType", record.getString("type"))
				.putExtra("activityID", record.getString("activityId"));
		ActivityController<GroupBuyDetailActivity> c = Robolectric.buildActivity(GroupBuyDetailActivity.class, intent).setup();
		// The screen is registered as soon as it exists, so even a test that fails midway still
		// has it destroyed.
		opened.add(c);
		GroupBuyDetailActivity deal = c.get();
		View root = deal.getWindow().getDecorView();
		// a signed-in user of a tagged deal is offered its tag price, which the buy button passes on
		String price = "￥" + record.getString(record.optBoolean("tagged") ? "tagPrice" : "price");
		// The price text is the last thing the load fills in, so waiting on it keeps the click
		// from landing on a half-loaded screen. For example, a tagged record whose tagPrice reads
		// 9.90 waits for the text ￥9.90.
		waitFor(() -> text(root, R.id.price).equals(price));
		// The R.id.home view is what starts the next screen, both here and in the limit check at
		// the end of the flash-sale test.
		deal.findViewById(R.id.home).performClick();
		return deal;
	}

	/**
	 * org.json returns the stored object, not a copy. So a change made to the record, such as the
	 * limit added in the two-per-person test, shows in server.data() until it is removed.
	 */
	private static JSONObject record(int index) throws Exception {
		return server.data().getJSONArray("deals").getJSONObject(index);
	}

	@Test
	public void aGroupBuyOrderWithRuleRemarkAddressAndQuantity() throws Exception {
		startApp();
		signIn(PHONE);
		// The address is stored before the order screen opens, so the picker later lists it as row
		// 0.
		fresh(PHONE, "addresses").put(new JSONObject().put("code", "1").put("area", "金平区").put("remark", "长平路 8 号")
				.put("name", "张三").put("mobile", PHONE).put("zipCode", "515000").put("isDefault", true));
		// the deal is delivered and asks for a remark; its buy button opens the order screen
		JSONObject record = record(0);
		// This is the same price choice as in tapBuy. A tagged deal is priced at its tagPrice for
		// a signed-in user.
		double price = record.getDouble(record.optBoolean("tagged") ? "tagPrice" : "price");
		JSONObject rule = record.getJSONArray("rules").getJSONObject(0);
		Intent intent = Shadows.shadowOf(buy(record)).getNextStartedActivity();
		assertEquals(CommitOrderActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric records started activities but does not launch them, so each next screen is
		// built and set up from the captured intent.
		CommitOrderActivity order = Robolectric.buildActivity(CommitOrderActivity.class, intent).setup().get();
		View root = order.getWindow().getDecorView();
		// The deal name appears only after the order screen has loaded, so the checks below wait
		// for it.
		waitFor(() -> text(root, R.id.tv_name).equals(record.getString("name")));
		// the rule whose goal the price reaches is chosen and taken off the total
		assertEquals(rule.getString("Content"), text(root, R.id.tv_rules));
		// For example, price 30 with Discount 5 must show price_label followed by 25.00.
		assertEquals(order.getString(R.string.price_label) + money(price - rule.getDouble("Discount")), text(root, R.id.tv_total_price));

		// the remark is required here; it comes from BeizhuActivity
		order.findViewById(R.id.gotocommite).performClick();
		// The remark check runs before the address check, so this first refusal names the remark
		// even though no address is picked yet.
		assertEquals(order.getString(R.string.groupbuy_remark_must_date), toast());
		order.findViewById(R.id.rl_beizhu).performClick();
		Intent beizhuIntent = Shadows.shadowOf(order).getNextStartedActivity();
		// The remark screen is built from the intent the row click recorded, filled in and
		// confirmed. Its result is then handed back to the order screen.
		BeizhuActivity beizhu = Robolectric.buildActivity(BeizhuActivity.class, beizhuIntent).setup().get();
		((EditText) beizhu.findViewById(R.id.et_mobile)).setText("周末送货");
		beizhu.findViewById(R.id.btn_download).performClick();
		// receiveResult finds the pending request by its intent and calls the order's
		// onActivityResult with the remark screen's result code and data.
		Shadows.shadowOf(order).receiveResult(beizhuIntent, Shadows.shadowOf(beizhu).getResultCode(), Shadows.shadowOf(beizhu).getResultIntent());
		assertEquals(order.getString(R.string.beizhu_tip) + "：周末送货", text(root, R.id.tv_beizhu_id));

		// a delivered deal needs an address
		order.findViewById(R.id.gotocommite).performClick();
		assertEquals(order.getString(R.string.pls_shipping_address), toast());
		order.findViewById(R.id.rl_chanpinchanshu).performClick();
		Intent pick = Shadows.shadowOf(order).getNextStartedActivity();
		MyAddrsActivity addrs = Robolectric.buildActivity(MyAddrsActivity.class, pick).setup().get();
		// The address list gets its adapter only after the addresses load, so the row click waits
		// for it.
		waitFor(() -> ((android.widget.ListView) addrs.findViewById(R.id.list)).getAdapter() != null);
		Shadows.shadowOf((android.widget.ListView) addrs.findViewById(R.id.list)).performItemClick(0);
		Shadows.shadowOf(order).receiveResult(pick, Shadows.shadowOf(addrs).getResultCode(), Shadows.shadowOf(addrs).getResultIntent());
		// The address row shows the chosen address's remark field.
		assertEquals("长平路 8 号", text(root, R.id.tv_address));

		// the user turns the rule off in SelectRulesActivity
		turnRuleOff(order);
		// With no rule chosen, the rule row is hidden and the total is the bare price.
		assertEquals(View.GONE, order.findViewById(R.id.rl_rules).getVisibility());
		assertEquals(order.getString(R.string.price_label) + money(price), text(root, R.id.tv_total_price));

		// two pieces: the rule applies again, until the user turns it off once more
		((EditText) order.findViewById(R.id.et_num)).setText("2");
		assertEquals(order.getString(R.string.price_label) + money(price * 2 - rule.getDouble("Discount")), text(root, R.id.tv_total_price));
		turnRuleOff(order);
		double total = price * 2;
		assertEquals(order.getString(R.string.price_label) + money(total), text(root, R.id.tv_total_price));
		// Both checks now pass. The detail screen is started asynchronously, so the test polls
		// before taking the intent.
		order.findViewById(R.id.gotocommite).performClick();
		waitFor(() -> Shadows.shadowOf(order).peekNextStartedActivity() != null);
		Intent detailIntent = Shadows.shadowOf(order).getNextStartedActivity();
		// The remark reaches the detail screen as the remark extra on the intent.
		assertEquals("周末送货", detailIntent.getStringExtra("remark"));

		CommitOrderDetailActivity detail = Robolectric.buildActivity(CommitOrderDetailActivity.class, detailIntent).setup().get();
		View detailRoot = detail.getWindow().getDecorView();
		waitFor(() -> text(detailRoot, R.id.tv_name).equals(record.getString("name")));
		// The detail screen must repeat the quantity, the rule-free total, the address and the
		// remark the order screen ended with.
		assertEquals("2", text(detailRoot, R.id.tv_num));
		assertEquals(detail.getString(R.string.price_label) + money(total), text(detailRoot, R.id.tv_total_price));
		assertEquals(View.GONE, detail.findViewById(R.id.rl_rules).getVisibility());
		assertEquals("长平路 8 号", text(detailRoot, R.id.tv_address));
		assertEquals("周末送货", text(detailRoot, R.id.view_remark));
		detail.findViewById(R.id.button_action).performClick();
		// The detail screen's action button leads to the payment-way screen.
		assertEquals(PayWayListActivity.class.getName(), Shadows.shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Covers a plain goods order passed in as a ProductDetail, including the refusal of an empty
	 * quantity. It then covers a broadband deal that goes through sign-up first and needs one info
	 * field filled through a dialog before its saved order is checked on the server.
	 */
	@Test
	public void aGoodsOrderAndABroadbandGroupBuyOrder() throws Exception {
		startApp();
		signIn(PHONE);
		fresh(PHONE, "orders");
		// one goods, as its detail screen passes it (level 2)
		GoodsItem goods = new GoodsItem();
		goods.goodsId = 105;
		goods.title = name("goods", 105);
		goods.price = "18.00";
		goods.originalPrice = "22.00";
		goods.quantity = 1;
		// Because needAddress is false, this order can be submitted without picking an address.
		goods.needAddress = false;
		ProductDetail pd = new ProductDetail();
		pd.level = 2;
		pd.owner = goods;
		CommitOrderActivity order = Robolectric.buildActivity(CommitOrderActivity.class, new Intent().putExtra("commitOrder", pd)).setup().get();
		((EditText) order.findViewById(R.id.et_num)).setText("");
		order.findViewById(R.id.gotocommite).performClick();
		assertEquals(order.getString(R.string.pls_right_num), toast());
		((EditText) order.findViewById(R.id.et_num)).setText("3");
		// The quantity of three must reappear on the detail screen.
		order.findViewById(R.id.gotocommite).performClick();
		waitFor(() -> Shadows.shadowOf(order).peekNextStartedActivity() != null);
		CommitOrderDetailActivity detail = Robolectric.buildActivity(CommitOrderDetailActivity.class,
				Shadows.shadowOf(order).getNextStartedActivity()).setup().get();
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_name).equals(goods.title));
		assertEquals("3", text(detail.getWindow().getDecorView(), R.id.tv_num));

		// the broadband deal is ordered after its sign-up (mode 2), at the deal's price, with the sign-up's order id
		JSONObject record = record(2);
		GroupBuyDetailActivity deal = buy(record);
		// For the broadband deal, the buy button starts AdslRegisterActivity instead of the order
		// screen.
		Intent register = Shadows.shadowOf(deal).getNextStartedActivity();
		assertEquals(AdslRegisterActivity.class.getName(), register.getComponent().getClassName());
		// The sign-up's return is simulated with RESULT_OK and order id 77. The server must later
		// store that id as adslOrderId.
		Shadows.shadowOf(deal).receiveResult(register, Activity.RESULT_OK, new Intent().putExtra("adslRegOrderId", 77));
		// This intent is taken without waiting, so the deal screen has already started the order
		// screen while handling the result.
		Intent intent = Shadows.shadowOf(deal).getNextStartedActivity();
		CommitOrderActivity second = Robolectric.buildActivity(CommitOrderActivity.class, intent).setup().get();
		waitFor(() -> text(second.getWindow().getDecorView(), R.id.tv_name).equals(record.getString("name")));
		// the deal asks for one extra info field: the ID card number
		second.findViewById(R.id.gotocommite).performClick();
		// The refusal names the missing field by filling it into the groupbuy_term_write_info
		// format.
		assertEquals(String.format(second.getString(R.string.groupbuy_term_write_info), "身份证号"), toast());
		LinearLayout info = (LinearLayout) second.findViewById(R.id.layout_order_info);
		// The last child of the info layout is taken as the row for the missing field, and
		// clicking it opens an input dialog.
		info.getChildAt(info.getChildCount() - 1).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.edit_text)).setText("440501199001011234");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work queued by the OK click before the row text is read.
		ShadowLooper.idleMainLooper();
		assertEquals("身份证号：440501199001011234", text(info, R.id.view_info));
		second.findViewById(R.id.gotocommite).performClick();
		waitFor(() -> Shadows.shadowOf(second).peekNextStartedActivity() != null);
		JSONArray orders = state(PHONE).getJSONArray("orders");
		// The last order in the user's stored list is read as the one this submit just made.
		JSONObject saved = orders.getJSONObject(orders.length() - 1);
		// The saved order has type 2 (the broadband mode) and the plain record price as its total,
		// compared within 0.001 for floating-point error.
		assertEquals(2, saved.getInt("type"));
		assertEquals(77, saved.getInt("adslOrderId"));
		assertEquals(record.getDouble("price"), saved.getDouble("total"), 0.001);
		// The extra info is stored as key,value, here with IDCard as the key.
		assertEquals("IDCard,440501199001011234", saved.getString("info"));
	}

	/**
	 * The limit of 2 is put on the shared record itself. The finally block removes it so later
	 * tests see the record unchanged.
	 */
	@Test
	public void aDealOfTwoPerPersonStartsAtTwoAndIsPricedForTwo() throws Exception {
		startApp();
		signIn(PHONE);
		JSONObject record = record(0);
		double price = record.getDouble(record.optBoolean("tagged") ? "tagPrice" : "price");
		JSONObject rule = record.getJSONArray("rules").getJSONObject(0);
		record.put("limit", 2);
		try {
			CommitOrderActivity order = Robolectric.buildActivity(CommitOrderActivity.class,
					Shadows.shadowOf(buy(record)).getNextStartedActivity()).setup().get();
			View root = order.getWindow().getDecorView();
			waitFor(() -> text(root, R.id.tv_name).equals(record.getString("name")));
			// the order starts at the deal's two pieces and its total is for two, less the rule
			String total = order.getString(R.string.price_label) + money(price * 2 - rule.getDouble("Discount"));
			assertEquals("2", text(root, R.id.et_num));
			assertEquals(total, text(root, R.id.tv_total_price));
			// a quantity too long to count leaves the total as it was
			((EditText) order.findViewById(R.id.et_num)).setText("99999999999");
			assertEquals(total, text(root, R.id.tv_total_price));
		} finally {
			record.remove("limit");
		}
	}

	/** The user picks "no rule" in SelectRulesActivity, opened from the order's rule row. */
	private static void turnRuleOff(CommitOrderActivity order) {
		// The rule row opens SelectRulesActivity. The test expects exactly two choices, with the
		// no-rule choice at index 1.
		order.findViewById(R.id.rl_rules).performClick();
		Intent rulesIntent = Shadows.shadowOf(order).getNextStartedActivity();
		SelectRulesActivity select = Robolectric.buildActivity(SelectRulesActivity.class, rulesIntent).setup().get();
		LinearLayout choices = (LinearLayout) select.findViewById(R.id.ll_select_rules);
		assertEquals(2, choices.getChildCount());
		choices.getChildAt(1).performClick();
		// The selection screen's result goes back to the order screen the same way the remark and
		// address results do.
		Shadows.shadowOf(order).receiveResult(rulesIntent, Shadows.shadowOf(select).getResultCode(), Shadows.shadowOf(select).getResultIntent());
	}

	/**
	 * Flash-sale deal: the info row opens a captcha dialog. A wrong code and an unreachable server
	 * are both refused. The right code closes the dialog and is saved with the order. A second buy
	 * is then stopped by the per-number limit.
	 */
	@Test
	public void aFlashSaleOrderAsksForTheCodeOfItsImage() throws Exception {
		startApp();
		signIn(PHONE);
		fresh(PHONE, "orders");
		JSONObject record = record(1);
		CommitOrderActivity order = Robolectric.buildActivity(CommitOrderActivity.class,
				Shadows.shadowOf(buy(record)).getNextStartedActivity()).setup().get();
		waitFor(() -> text(order.getWindow().getDecorView(), R.id.tv_name).equals(record.getString("name")));
		LinearLayout info = (LinearLayout) order.findViewById(R.id.layout_order_info);
		info.getChildAt(info.getChildCount() - 1).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ImageView image = (ImageView) dialog.findViewById(R.id.view_code_icon);
		// The image loads asynchronously. Only once a bitmap is set has the server issued the code
		// that lastCaptcha reads.
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null);
		// The stub server's latest issued code lets the test type the right answer.
		String code = server.lastCaptcha();
		EditText input = (EditText) dialog.findViewById(R.id.edit_text);

		// a wrong code is refused and cleared; the right one closes the dialog and goes with the order
		input.setText(code.equals("0000") ? "1111" : "0000");
		dialog.findViewById(R.id.button_ok).performClick();
		waitFor(() -> order.getString(R.string.getcaptcha_wrong).equals(toast()));
		// A refused code must also clear the input field.
		assertEquals("", input.getText().toString());
		// a check that cannot reach the server is refused, not left hanging: once the server is back, the code is taken
		server.stop();
		try {
			// The toast is reset so the wait below matches only a toast from this attempt, not the
			// earlier one with the same text.
			ShadowToast.reset();
			input.setText(code);
			dialog.findViewById(R.id.button_ok).performClick();
			waitFor(() -> order.getString(R.string.getcaptcha_wrong).equals(toast()));
		} finally {
			// The server is restarted in finally so later steps and tests still have it, even if
			// the wait above times out.
			server.start(18080);
		}
		// The dialog stays open after both refusals, so the same input field is reused.
		input.setText(code);
		dialog.findViewById(R.id.button_ok).performClick();
		waitFor(() -> !dialog.isShowing());
		assertEquals("验证码：" + code, text(info, R.id.view_info));
		order.findViewById(R.id.gotocommite).performClick();
		// Calling getNextStartedActivity inside the wait also removes the intent. Only its
		// appearance matters here.
		waitFor(() -> Shadows.shadowOf(order).getNextStartedActivity() != null);
		JSONArray orders = state(PHONE).getJSONArray("orders");
		// The captcha is saved as the order's info in the form Captcha,code.
		assertEquals("Captcha," + code, orders.getJSONObject(orders.length() - 1).getString("info"));

		// the number has had its flash sale: the deal screen's gate refuses a second try
		GroupBuyDetailActivity again = tapBuy(record);
		// The toast embeds the record's limit. For example, a limit of 1 gives 每个号码限秒 1 次，您已参与过.
		waitFor(() -> ("每个号码限秒 " + record.getInt("limit") + " 次，您已参与过").equals(toast()));
		// peek is used because nothing may have started, and the assertion needs a null.
		assertNull(Shadows.shadowOf(again).peekNextStartedActivity());
	}

	/**
	 * Formats with two decimals and a fixed locale so the decimal sign does not depend on the test
	 * machine. For example, 25.0 gives 25.00 and 54.5 gives 54.50.
	 */
	private static String money(double amount) {
		return String.format(java.util.Locale.CHINA, "%.2f", amount);
	}
}
