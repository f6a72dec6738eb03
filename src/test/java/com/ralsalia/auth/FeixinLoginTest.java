/*
 * Tests the Feixin login screen. A wrong password brings up the captcha row and image; a refresh
 * hands out a new captcha and empties its field; the right password with the current captcha then
 * logs in and stores the user and phone. A new screen shows the remembered account and logs out.
 * The second test walks the refusals in order: no account, no password, no captcha, a wrong
 * captcha. The third opens the registration web page and goes back to the SMS login screen.
 */
package com.ralsalia.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralsalia.AppTestBase;
import com.ralsalia.FeixinLoginActivity;
import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.RegisterActivity;
import com.ralsalia.tools.util.PrefsStore;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeixinLoginTest extends AppTestBase {

	private static void type(FeixinLoginActivity fx, int id, String text) {
		((EditText) fx.findViewById(id)).setText(text);
	}

	private static void clickLogin(FeixinLoginActivity fx) {
		// Reset so each check reads the toast of this click and not one left from before.
		ShadowToast.reset();
		fx.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void wrongPasswordAsksForTheCaptchaThenTheAccountLogsInAndOut() throws Exception {
		FeixinLoginActivity fx = Robolectric.buildActivity(FeixinLoginActivity.class).setup().get();
		View captchaRow = fx.findViewById(R.id.ll_captcha);
		ImageView captchaImage = (ImageView) fx.findViewById(R.id.ImageViewCaptcha);
		// The captcha row stays hidden until a login has failed.
		assertEquals(View.GONE, captchaRow.getVisibility());

		type(fx, R.id.et_name, "13800138000");
		type(fx, R.id.et_pwd, "wrong");
		clickLogin(fx);
		// A drawable in the image means the captcha has loaded, which only follows the failed
		// reply.
		waitFor(() -> captchaImage.getDrawable() != null);
		assertEquals("账号或密码错误，请输入验证码后重试", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, captchaRow.getVisibility());

		// Refreshing hands out a new captcha and empties the field.
		String first = server.lastCaptcha();
		type(fx, R.id.EditTextCaptchaValue, first);
		// Emptied first so the wait below sees the refreshed captcha and not the old one.
		captchaImage.setImageDrawable(null);
		fx.findViewById(R.id.tv_refresh_captcha).performClick();
		waitFor(() -> captchaImage.getDrawable() != null);
		assertEquals("", ((EditText) fx.findViewById(R.id.EditTextCaptchaValue)).getText().toString());

		type(fx, R.id.et_pwd, "fx123456");
		// The captcha after the refresh is typed, since the first one is no longer the one asked
		// for.
		type(fx, R.id.EditTextCaptchaValue, server.lastCaptcha());
		clickLogin(fx);
		waitFor(fx::isFinishing);
		assertTrue(PrefsStore.isUserFlagSet(fx));
		assertEquals("13800138000", PrefsStore.getUserInfo(fx).phone);

		// The account is remembered; logging out ends the session.
		FeixinLoginActivity again = Robolectric.buildActivity(FeixinLoginActivity.class).setup().get();
		// The name field is filled from the stored account when the screen opens.
		assertEquals("13800138000", ((EditText) again.findViewById(R.id.et_name)).getText().toString());
		again.findViewById(R.id.btn_logout).performClick();
		waitFor(again::isFinishing);
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		assertFalse(PrefsStore.isUserFlagSet(again));
	}

	@Test
	public void emptyFieldsAndAWrongCaptchaAreRefused() throws Exception {
		FeixinLoginActivity fx = Robolectric.buildActivity(FeixinLoginActivity.class).setup().get();
		clickLogin(fx);
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		type(fx, R.id.et_name, "13912345678");
		clickLogin(fx);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		type(fx, R.id.et_pwd, "nope");
		clickLogin(fx);
		// After the wrong password the row shows, so every later login needs a captcha.
		waitFor(() -> fx.findViewById(R.id.ll_captcha).getVisibility() == View.VISIBLE);
		// With the captcha row shown, no login goes out without a captcha.
		type(fx, R.id.et_pwd, "fetion88");
		clickLogin(fx);
		// No request goes out: the missing captcha is caught on the screen.
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// The right password with a wrong captcha is refused, and a new captcha is shown.
		ImageView captchaImage = (ImageView) fx.findViewById(R.id.ImageViewCaptcha);
		waitFor(() -> captchaImage.getDrawable() != null);
		String shown = server.lastCaptcha();
		// Either value differs from the shown captcha, so it is surely wrong whatever was drawn.
		type(fx, R.id.EditTextCaptchaValue, shown.equals("0000") ? "1111" : "0000");
		clickLogin(fx);
		waitFor(() -> "验证码错误，请重新输入验证码".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(fx.isFinishing());
		assertFalse(PrefsStore.isUserFlagSet(fx));
	}

	@Test
	public void registerOpensTheRegistrationPageAndTheOtherTypeGoesBackToSms() {
		FeixinLoginActivity fx = Robolectric.buildActivity(FeixinLoginActivity.class).setup().get();
		fx.findViewById(R.id.btn_register).performClick();
		Intent register = shadowOf(fx).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());

		RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class, register).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webview);
		// The page must load a URL containing /reg.do with JavaScript turned on.
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("/reg.do"));
		assertTrue(web.getSettings().getJavaScriptEnabled());
		page.findViewById(R.id.back).performClick();
		assertTrue(page.isFinishing());

		fx.findViewById(R.id.view_other_login_type).performClick();
		// The other login type opens LoginActivity and finishes this screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(fx).getNextStartedActivity().getComponent().getClassName());
		assertTrue(fx.isFinishing());
	}
}
