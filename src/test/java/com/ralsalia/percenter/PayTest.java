/*
 * Checks the payment-way screen against the stub server for an order made through CodeService. An
 * offline phone-bill way must go through choosing, requesting an SMS code and typing it, and it
 * leaves the order unpaid. An online way opens the server's pay page in the web view. After
 * markPaid records the billing confirmation, the same order offers no ways, and the pay button
 * still answers with a prompt.
 */
package com.ralsalia.percenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ralsalia.R;
import com.ralsalia.WebViewActivity;
import com.ralsalia.tools.api.CodeService;
import com.ralsalia.tools.model.GoodsItem;
import com.ralsalia.tools.model.ProductDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.Personal;

public class PayTest extends PersonalTestBase {

	private static final String PHONE = "13800000501";

	/** An unpaid order of one 吊龙伴, made through the app's client as the goods screen does. */
	private static ProductDetail order() throws Exception {
		GoodsItem goods = new GoodsItem();
		goods.goodsId = 102;
		goods.quantity = 1;
		List lines = new ArrayList();
		lines.add(goods);
		ProductDetail order = new CodeService(RuntimeEnvironment.getApplication()).fetchByIds(0, lines);
		// A stock of 3 is set on the returned order before it is passed to the pay screen under
		// commitOrder.
		order.stock = 3;
		return order;
	}

	private static PayWayListActivity open(ProductDetail order) throws Exception {
		PayWayListActivity pay = Robolectric.buildActivity(PayWayListActivity.class,
				new Intent().putExtra("commitOrder", order)).setup().get();
		ListView list = (ListView) pay.findViewById(R.id.pay_list);
		// The wait ends either when the ways load or when the no_pay_way toast shows, so open also
		// returns when no way is offered.
		waitFor(() -> list.getAdapter() != null || pay.getString(R.string.no_pay_way).equals(toast()));
		return pay;
	}

	private static View row(PayWayListActivity pay, int position) {
		ListView list = (ListView) pay.findViewById(R.id.pay_list);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void anOfflineWayNeedsTheSmsCodeAndTheOrderStaysUnpaid() throws Exception {
		signIn(PHONE);
		ProductDetail order = order();
		PayWayListActivity pay = open(order);
		// There are three ways, and row 0 is the phone bill showing the signed-in number.
		assertEquals(3, ((ListView) pay.findViewById(R.id.pay_list)).getAdapter().getCount());
		View phoneBill = row(pay, 0);
		assertEquals("话费支付", text(phoneBill, R.id.tv_item_title));
		assertEquals(PHONE, text(phoneBill, R.id.tv_mobile));

		// Each missing step has its own prompt, in this order: way, then code request, then the
		// code itself.
		pay.findViewById(R.id.gotopay).performClick();
		assertEquals(pay.getString(R.string.pls_pay_way), toast());
		phoneBill.findViewById(R.id.rl_payway).performClick();
		pay.findViewById(R.id.gotopay).performClick();
		assertEquals(pay.getString(R.string.pls_obtain_sms_code), toast());
		phoneBill.findViewById(R.id.bt_sms_code).performClick();
		waitFor(() -> "验证码已发送，请注意查收短信".equals(toast()));
		pay.findViewById(R.id.gotopay).performClick();
		assertEquals(pay.getString(R.string.pls_sms_code), toast());
		((EditText) phoneBill.findViewById(R.id.et_sms_code)).setText("123456");
		pay.findViewById(R.id.gotopay).performClick();
		// Success finishes the pay screen, opens the personal centre and shows a toast that
		// contains the order number.
		waitFor(pay::isFinishing);
		assertEquals(PerCenterActivity.class.getName(), Shadows.shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		assertTrue(toast().contains(order.name));

		// the billing service has not confirmed: the order is still unpaid
		JSONObject saved = state(PHONE).getJSONArray("orders").getJSONObject(state(PHONE).getJSONArray("orders").length() - 1);
		assertEquals(1, saved.getInt("state"));
	}

	@Test
	public void anOnlineWayOpensThePayPageAndAPaidOrderHasNoWays() throws Exception {
		signIn(PHONE);
		ProductDetail order = order();
		PayWayListActivity pay = open(order);
		row(pay, 1).findViewById(R.id.rl_payway).performClick();
		pay.findViewById(R.id.gotopay).performClick();
		waitFor(() -> Shadows.shadowOf(pay).peekNextStartedActivity() != null);
		Intent web = Shadows.shadowOf(pay).getNextStartedActivity();
		// Another activity can be started before the web view, so the next intent is taken when
		// the first one is not WebViewActivity.
		if (!WebViewActivity.class.getName().equals(web.getComponent().getClassName())) web = Shadows.shadowOf(pay).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The URL must begin with the configured server_url, the pay page path and the order
		// number.
		assertTrue(web.getStringExtra("url").startsWith(pay.getString(R.string.server_url) + "/pay/page?orderNo=" + order.name));

		// once the billing service confirms (a test's own call), the order is no longer payable
		Personal.markPaid(server, PHONE, order.name);
		// A new pay screen is opened for the same order, now paid, and its list must stay without
		// an adapter.
		PayWayListActivity again = Robolectric.buildActivity(PayWayListActivity.class,
				new Intent().putExtra("commitOrder", order)).setup().get();
		waitFor(() -> toast() != null && toast().contains("无需付款"));
		assertEquals(null, ((ListView) again.findViewById(R.id.pay_list)).getAdapter());
		// with no ways to choose from, the pay button asks for a way instead of crashing
		again.findViewById(R.id.gotopay).performClick();
		assertEquals(again.getString(R.string.pls_pay_way), toast());
	}
}
