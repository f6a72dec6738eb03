package com.ralsalia;

import android.content.Context;

import com.ralsalia.tools.api.CodeService;
import com.ralsalia.tools.model.UserInfo;
import com.ralsalia.tools.util.PrefsStore;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** Runs the app under Robolectric against the stand-in server on 127.0.0.1 (the port of R.string.server_url). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StubServer(new File("stubs/server"));
		server.start(18080);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The app keeps its first activity and its lists in statics; each test starts from none. */
	@Before
	public void resetStatics() {
		WelcomeActivity.setMenuKeyFlag();
		BaseActivity.mainActivity = null;
		BaseActivity.popupWindow = null;
		BaseActivity.popupAnchor = null;
		PrefsStore.cache.clear();
	}

	/**
	 * Signs the phone in through the app's own client (SMS code from the server's log, then login) and stores the
	 * user the way LoginActivity does, so screens behind login open.
	 */
	protected static UserInfo signIn(String phone) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		CodeService api = new CodeService(context);
		api.fetchServerTime(phone);
		UserInfo user = api.fetchFooter(phone, server.lastSmsCode(phone));
		user.loggedIn = true;
		user.phone = phone;
		PrefsStore.saveUserInfo(user, context);
		return user;
	}

	/** Runs the main looper until the condition holds (background tasks post their results to it). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		ShadowLooper.idleMainLooper();
	}
}
