package com.ralsalia.percenter;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralsalia.R;
import com.ralsalia.tools.api.CodeService;
import com.ralsalia.tools.model.GoodsItem;
import com.ralsalia.tools.model.GroupBuyActivity2;
import com.ralsalia.tools.model.ListWrapper;
import com.ralsalia.tools.model.Location2;
import com.ralsalia.tools.model.ProductDetail;
import com.ralsalia.tools.model.VersionInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class CommitOrderTest extends PersonalTestBase {

	private static final String PHONE = "13800000801";

	/** A deal of the deals area's data, as its detail screen holds it when the user orders. */
	private static GroupBuyActivity2 deal(JSONObject record, String mode, boolean needsAddress) throws Exception {
		GroupBuyActivity2 deal = new CodeService(RuntimeEnvironment.getApplication())
				.fetchToken(record.getString("type"), record.getString("activityId"));
		// what the order screen reads of the deal: its id, its order mode and whether it is delivered
		deal.id = record.getString("activityId");
		deal.mode = mode;
		deal.needsAddress = needsAddress;
		deal.count = 1;
		return deal;
	}

	private static JSONObject record(int index) throws Exception {
		return server.data().getJSONArray("deals").getJSONObject(index);
	}

	/** The deal's reduction rules as its detail screen passes them on. */
	private static List rules(JSONObject record) throws Exception {
		List rules = new ArrayList();
		JSONArray all = record.getJSONArray("rules");
		for (int i = 0; i < all.length(); i++) {
			Location2 rule = new Location2();
			rule.name = all.getJSONObject(i).getString("ruleId");
			rule.address = all.getJSONObject(i).getString("Content");
			rule.lat = all.getJSONObject(i).getDouble("Goal");
			rule.lng = all.getJSONObject(i).getDouble("Discount");
			rules.add(rule);
		}
		return rules;
	}

	@Test
	public void aGroupBuyOrderWithRuleRemarkAddressAndQuantity() throws Exception {
		signIn(PHONE);
		fresh(PHONE, "addresses").put(new JSONObject().put("code", "1").put("area", "金平区").put("remark", "长平路 8 号")
				.put("name", "张三").put("mobile", PHONE).put("zipCode", "515000").put("isDefault", true));
		JSONObject record = record(0);
		// a signed-in user of a tagged deal is offered its tag price, which the detail screen passes on
		double price = record.getDouble(record.optBoolean("tagged") ? "tagPrice" : "price");
		JSONObject rule = record.getJSONArray("rules").getJSONObject(0);
		ProductDetail pd = new ProductDetail();
		pd.level = 1;
		pd.category = deal(record, "1", true);
		pd.images = rules(record);
		Intent intent = new Intent().putExtra("commitOrder", pd).putExtra("remark", true)
				.putExtra("tagPrice", record.optBoolean("tagged") ? record.getString("tagPrice") : null);
		CommitOrderActivity order = Robolectric.buildActivity(CommitOrderActivity.class, intent).setup().get();
		View root = order.getWindow().getDecorView();
		waitFor(() -> text(root, R.id.tv_name).equals(record.getString("name")));
		// the rule whose goal the price reaches is chosen and taken off the total
		assertEquals(rule.getString("Content"), text(root, R.id.tv_rules));
		assertEquals(order.getString(R.string.price_label) + money(price - rule.getDouble("Discount")), text(root, R.id.tv_total_price));

		// the remark is required here; it comes from BeizhuActivity
		order.findViewById(R.id.gotocommite).performClick();
		assertEquals(order.getString(R.string.groupbuy_remark_must_date), toast());
		order.findViewById(R.id.rl_beizhu).performClick();
		Intent beizhuIntent = Shadows.shadowOf(order).getNextStartedActivity();
		BeizhuActivity beizhu = Robolectric.buildActivity(BeizhuActivity.class, beizhuIntent).setup().get();
		((EditText) beizhu.findViewById(R.id.et_mobile)).setText("周末送货");
		beizhu.findViewById(R.id.btn_download).performClick();
		Shadows.shadowOf(order).receiveResult(beizhuIntent, Shadows.shadowOf(beizhu).getResultCode(), Shadows.shadowOf(beizhu).getResultIntent());
		assertEquals(order.getString(R.string.beizhu_tip) + "：周末送货", text(root, R.id.tv_beizhu_id));

		// a delivered deal needs an address
		order.findViewById(R.id.gotocommite).performClick();
		assertEquals(order.getString(R.string.pls_shipping_address), toast());
		order.findViewById(R.id.rl_chanpinchanshu).performClick();
		Intent pick = Shadows.shadowOf(order).getNextStartedActivity();
		MyAddrsActivity addrs = Robolectric.buildActivity(MyAddrsActivity.class, pick).setup().get();
		waitFor(() -> ((android.widget.ListView) addrs.findViewById(R.id.list)).getAdapter() != null);
		Shadows.shadowOf((android.widget.ListView) addrs.findViewById(R.id.list)).performItemClick(0);
		Shadows.shadowOf(order).receiveResult(pick, Shadows.shadowOf(addrs).getResultCode(), Shadows.shadowOf(addrs).getResultIntent());
		assertEquals("长平路 8 号", text(root, R.id.tv_address));

		// the user turns the rule off in SelectRulesActivity
		order.findViewById(R.id.rl_rules).performClick();
		Intent rulesIntent = Shadows.shadowOf(order).getNextStartedActivity();
		SelectRulesActivity select = Robolectric.buildActivity(SelectRulesActivity.class, rulesIntent).setup().get();
		LinearLayout choices = (LinearLayout) select.findViewById(R.id.ll_select_rules);
		assertEquals(2, choices.getChildCount());
		choices.getChildAt(1).performClick();
		Shadows.shadowOf(order).receiveResult(rulesIntent, Shadows.shadowOf(select).getResultCode(), Shadows.shadowOf(select).getResultIntent());
		assertEquals(View.GONE, order.findViewById(R.id.rl_rules).getVisibility());
		assertEquals(order.getString(R.string.price_label) + money(price), text(root, R.id.tv_total_price));

		// two pieces: the rule applies again
		((EditText) order.findViewById(R.id.et_num)).setText("2");
		double total = price * 2 - rule.getDouble("Discount");
		assertEquals(order.getString(R.string.price_label) + money(total), text(root, R.id.tv_total_price));
		order.findViewById(R.id.gotocommite).performClick();
		waitFor(() -> Shadows.shadowOf(order).peekNextStartedActivity() != null);
		Intent detailIntent = Shadows.shadowOf(order).getNextStartedActivity();
		assertEquals("周末送货", detailIntent.getStringExtra("remark"));

		CommitOrderDetailActivity detail = Robolectric.buildActivity(CommitOrderDetailActivity.class, detailIntent).setup().get();
		View detailRoot = detail.getWindow().getDecorView();
		waitFor(() -> text(detailRoot, R.id.tv_name).equals(record.getString("name")));
		assertEquals("2", text(detailRoot, R.id.tv_num));
		assertEquals(detail.getString(R.string.price_label) + money(total), text(detailRoot, R.id.tv_total_price));
		assertEquals(rule.getString("Content"), text(detailRoot, R.id.tv_rule_desc));
		assertEquals("长平路 8 号", text(detailRoot, R.id.tv_address));
		assertEquals("周末送货", text(detailRoot, R.id.view_remark));
		detail.findViewById(R.id.button_action).performClick();
		assertEquals(PayWayListActivity.class.getName(), Shadows.shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aGoodsOrderAndABroadbandGroupBuyOrder() throws Exception {
		signIn(PHONE);
		fresh(PHONE, "orders");
		// one goods, as its detail screen passes it (level 2)
		GoodsItem goods = new GoodsItem();
		goods.goodsId = 105;
		goods.title = name("goods", 105);
		goods.price = "18.00";
		goods.originalPrice = "22.00";
		goods.quantity = 1;
		goods.needAddress = false;
		ProductDetail pd = new ProductDetail();
		pd.level = 2;
		pd.owner = goods;
		CommitOrderActivity order = Robolectric.buildActivity(CommitOrderActivity.class, new Intent().putExtra("commitOrder", pd)).setup().get();
		((EditText) order.findViewById(R.id.et_num)).setText("");
		order.findViewById(R.id.gotocommite).performClick();
		assertEquals(order.getString(R.string.pls_right_num), toast());
		((EditText) order.findViewById(R.id.et_num)).setText("3");
		order.findViewById(R.id.gotocommite).performClick();
		waitFor(() -> Shadows.shadowOf(order).peekNextStartedActivity() != null);
		CommitOrderDetailActivity detail = Robolectric.buildActivity(CommitOrderDetailActivity.class,
				Shadows.shadowOf(order).getNextStartedActivity()).setup().get();
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_name).equals(goods.title));
		assertEquals("3", text(detail.getWindow().getDecorView(), R.id.tv_num));

		// the broadband deal is ordered after its sign-up (mode 2), at the deal's price, with the sign-up's order id
		JSONObject record = record(2);
		ProductDetail adsl = new ProductDetail();
		adsl.level = 1;
		adsl.category = deal(record, "2", false);
		// the deal asks for one extra info field: the ID card number
		VersionInfo idCard = new VersionInfo();
		idCard.versionName = "IDCard";
		idCard.downloadUrl = "身份证号";
		idCard.minVersion = 18;
		adsl.category.extra = new ListWrapper();
		adsl.category.extra.items = new ArrayList();
		adsl.category.extra.items.add(idCard);
		Intent intent = new Intent().putExtra("commitOrder", adsl).putExtra("adslRegOrderId", 77);
		CommitOrderActivity second = Robolectric.buildActivity(CommitOrderActivity.class, intent).setup().get();
		waitFor(() -> text(second.getWindow().getDecorView(), R.id.tv_name).equals(record.getString("name")));
		second.findViewById(R.id.gotocommite).performClick();
		assertEquals(String.format(second.getString(R.string.groupbuy_term_write_info), "身份证号"), toast());
		LinearLayout info = (LinearLayout) second.findViewById(R.id.layout_order_info);
		info.getChildAt(info.getChildCount() - 1).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.edit_text)).setText("440501199001011234");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("身份证号：440501199001011234", text(info, R.id.view_info));
		second.findViewById(R.id.gotocommite).performClick();
		waitFor(() -> Shadows.shadowOf(second).peekNextStartedActivity() != null);
		JSONArray orders = state(PHONE).getJSONArray("orders");
		JSONObject saved = orders.getJSONObject(orders.length() - 1);
		assertEquals(2, saved.getInt("type"));
		assertEquals(77, saved.getInt("adslOrderId"));
		assertEquals(record.getDouble("price"), saved.getDouble("total"), 0.001);
		assertEquals("IDCard,440501199001011234", saved.getString("info"));
	}

	private static String money(double amount) {
		return String.format(java.util.Locale.CHINA, "%.2f", amount);
	}
}
