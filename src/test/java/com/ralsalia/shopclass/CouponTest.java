/*
 * Checks the coupon detail screen and the coupon download screen against the server's per-user
 * lists. The tests cover showing a coupon, keeping it as a favourite, passing its id to the
 * download screen, and the download rules. open waits until the detail screen holds its coupon.
 * download builds the download screen from a given intent without waiting, because its checks
 * start from clicks.
 */
package com.ralsalia.shopclass;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ralsalia.LoginActivity;
import com.ralsalia.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class CouponTest extends ShopsTestBase {

	static ShopYouhuiquanDetailActivity open(String couponId) throws Exception {
		Intent intent = new Intent().putExtra("couponID", couponId);
		ShopYouhuiquanDetailActivity a = Robolectric.buildActivity(ShopYouhuiquanDetailActivity.class, intent).setup().get();
		// For the unknown id in the last test this wait still ends, so coupon is set there too
		// while the title stays empty.
		waitFor(() -> a.coupon != null);
		return a;
	}

	static YouhuiquanDownloadActivity download(Intent intent) {
		return Robolectric.buildActivity(YouhuiquanDownloadActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheCouponKeepsItAsFavouriteAndOpensItsDownload() throws Exception {
		signIn("13800000041");
		ShopYouhuiquanDetailActivity a = open("201");
		assertEquals("满100减20", text(a, R.id.tv_title));
		assertEquals("2099-12-31", text(a, R.id.tv_download_end_time));
		assertEquals("2099-12-31", text(a, R.id.tv_validate_end_time));

		a.findViewById(R.id.iv_favorite).performClick();
		waitFor(() -> "收藏成功".equals(toast()));
		// userList reads the named list of that user on the server. A favourite is stored there
		// with a type and a numeric id.
		JSONArray favorites = userList("13800000041", "favorites");
		assertEquals("coupon", favorites.getJSONObject(0).getString("type"));
		assertEquals(201, favorites.getJSONObject(0).getInt("id"));

		a.findViewById(R.id.btn_download).performClick();
		Intent intent = next(a);
		assertEquals(YouhuiquanDownloadActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("201", intent.getStringExtra("couponID"));
		// the signed-in user's number is filled in
		YouhuiquanDownloadActivity d = download(intent);
		// The download screen fills the number input from the signed-in user.
		assertEquals("13800000041", d.mobileInput.getText().toString());
	}

	@Test
	public void downloadAsksForLoginThenSendsTheCouponToTheNumberOnce() throws Exception {
		// Nobody is signed in when this test starts, so a valid number leads to login rather than
		// a download.
		YouhuiquanDownloadActivity d = download(new Intent().putExtra("couponID", "202"));
		EditText mobile = d.mobileInput;
		d.findViewById(R.id.btn_download).performClick();
		// An empty number is refused with a toast before any login step.
		assertEquals(d.getString(R.string.pls_input_mobile), toast());

		mobile.setText("13900000042");
		d.findViewById(R.id.btn_download).performClick();
		waitFor(() -> Shadows.shadowOf(d).peekNextStartedActivity() != null);
		Intent login = next(d);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		signIn("13800000042");
		// Returning RESULT_OK from login makes the screen run the download for the typed number.
		Shadows.shadowOf(d).receiveResult(login, Activity.RESULT_OK, null);
		waitFor(() -> "下载成功，券号已发送到13900000042".equals(toast()));
		JSONArray coupons = userList("13800000042", "coupons");
		assertEquals(202, coupons.getJSONObject(0).getInt("couponId"));
		assertEquals("13900000042", coupons.getJSONObject(0).getString("mobile"));
		// The server gives each download an eight-character random code.
		assertEquals(8, coupons.getJSONObject(0).getString("randomCode").length());

		// A second download to the same number is refused, and so is a malformed number, so the
		// user's list still holds one coupon.
		d.findViewById(R.id.btn_download).performClick();
		waitFor(() -> "该号码已下载过这张优惠券".equals(toast()));
		mobile.setText("12345");
		d.findViewById(R.id.btn_download).performClick();
		waitFor(() -> "请输入正确的手机号码".equals(toast()));
		assertEquals(1, userList("13800000042", "coupons").length());
	}

	@Test
	public void expiredOrUnknownCouponIsRefused() throws Exception {
		signIn("13800000043");
		YouhuiquanDownloadActivity d = download(new Intent().putExtra("couponID", "206"));
		d.findViewById(R.id.btn_download).performClick();
		// Coupon 206 is outside its download period, so nothing is added to the list.
		waitFor(() -> "不在优惠券下载时间内".equals(toast()));
		assertEquals(0, userList("13800000043", "coupons").length());

		ShopYouhuiquanDetailActivity a = open("999");
		waitFor(() -> "优惠券不存在".equals(toast()));
		assertEquals("", text(a, R.id.tv_title));
	}
}
