/*
 * Tests the SMS-code login screen: asking for a code, logging in with the code the server recorded
 * for the phone, the stored phone, and logout, which also ends the server's session. It checks the
 * other-type and cancel buttons, the phone and code checks made before any request, and the
 * get-code countdown, which lasts 120 seconds and is kept per phone in preferences across screens.
 * The helpers open the screen with a phone typed, ask for a code and wait for the sent toast, and
 * read the seconds left from the button's text.
 */
package com.ralsalia.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.ralsalia.AppTestBase;
import com.ralsalia.FeixinLoginActivity;
import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.tools.api.CodeService;
import com.ralsalia.tools.util.PrefsStore;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	/**
	 * Toast shown once a code request succeeds; getCode waits for it.
	 */
	private static final String SENT = "验证码已发送，请注意查收短信";

	private static LoginActivity open(String phone) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_name)).setText(phone);
		return login;
	}

	private static void getCode(LoginActivity login) throws Exception {
		// Without the reset, a sent toast left from an earlier request would end the wait at once.
		ShadowToast.reset();
		login.findViewById(R.id.button_get_code).performClick();
		waitFor(() -> SENT.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void logIn(LoginActivity login, String code) {
		ShadowToast.reset();
		((EditText) login.findViewById(R.id.et_code)).setText(code);
		login.findViewById(R.id.btn_login).performClick();
	}

	/** Seconds the get-code button shows ("90秒后重新获取"). */
	private static int secondsShown(LoginActivity login) {
		// Every non-digit is removed, so "90秒后重新获取" gives 90; the idle "获取验证码" text has no digits,
		// leaving an empty string that parseInt rejects.
		return Integer.parseInt(((Button) login.findViewById(R.id.button_get_code)).getText().toString().replaceAll("\\D", ""));
	}

	@Test
	public void smsCodeLogsInRemembersThePhoneAndLogsOut() throws Exception {
		String phone = "13800000011";
		LoginActivity login = open(phone);
		getCode(login);
		logIn(login, server.lastSmsCode(phone));
		waitFor(login::isFinishing);
		assertTrue(PrefsStore.isUserFlagSet(login));
		assertEquals(phone, PrefsStore.getUserInfo(login).phone);

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(phone, ((EditText) again.findViewById(R.id.et_name)).getText().toString());
		again.findViewById(R.id.btn_logout).performClick();
		waitFor(again::isFinishing);
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		assertFalse(PrefsStore.isUserFlagSet(again));
		// The server's session is gone too: the next call behind login answers 401.
		assertEquals(401, new CodeService(RuntimeEnvironment.getApplication()).fetchAccountInfo().score);
	}

	@Test
	public void otherLoginTypeAndCancelLeaveTheScreen() {
		LoginActivity login = open("");
		login.findViewById(R.id.view_other_login_type).performClick();
		assertEquals(FeixinLoginActivity.class.getName(),
				org.robolectric.Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());

		LoginActivity other = open("");
		other.findViewById(R.id.btn_cancel).performClick();
		assertTrue(other.isFinishing());
		assertFalse(PrefsStore.isUserFlagSet(other));
	}

	@Test
	public void phoneAndCodeAreCheckedBeforeAnyRequest() throws Exception {
		LoginActivity login = open("");
		login.findViewById(R.id.button_get_code).performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.et_name)).setText("1380000001");
		login.findViewById(R.id.button_get_code).performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		// Neither refused phone reached the server: it holds no code for the ten-digit number.
		assertNull(server.lastSmsCode("1380000001"));

		((EditText) login.findViewById(R.id.et_name)).setText("13800000012");
		logIn(login, "");
		// An empty code is refused on the screen before any request.
		assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
		getCode(login);
		String code = server.lastSmsCode("13800000012");
		// Either value differs from the real code, so the login is surely refused.
		logIn(login, code.equals("000000") ? "111111" : "000000");
		waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(PrefsStore.isUserFlagSet(login));
	}

	@Test
	public void countdownRunsTwoMinutesAndIsKeptAcrossRestarts() throws Exception {
		String phone = "13800000013";
		ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
		((EditText) first.get().findViewById(R.id.et_name)).setText(phone);
		getCode(first.get());
		assertEquals(120, secondsShown(first.get()));
		// Idling the main looper 30 seconds takes the countdown from 120 to 90.
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertEquals(90, secondsShown(first.get()));
		// The whole lifecycle ends, so the second screen can only learn the time left from what
		// was saved.
		first.pause().stop().destroy();

		// A new screen for the same phone goes on from what was left, not from two minutes.
		LoginActivity second = open(phone);
		getCode(second);
		assertEquals(90, secondsShown(second));
		// 91 seconds runs out the 90 left with one to spare, and the button returns to its label.
		ShadowLooper.idleMainLooper(91, TimeUnit.SECONDS);
		assertEquals("获取验证码", ((Button) second.findViewById(R.id.button_get_code)).getText().toString());
		// countTime holds the phone and the seconds left joined by a comma, here 0 after running
		// out.
		assertEquals(phone + ",0", com.ralsalia.tools.util.PrefsUtil.getString(second, "countTime", null));

		// Once run out, the next code waits the full two minutes again.
		getCode(second);
		// A saved count of 0 restarts the countdown at the full 120 seconds.
		assertEquals(120, secondsShown(second));
	}
}
