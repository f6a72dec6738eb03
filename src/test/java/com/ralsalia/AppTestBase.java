package com.ralsalia;

import android.content.Context;

import com.ralsalia.tools.api.CodeService;
import com.ralsalia.tools.model.UserInfo;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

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
		WelcomeActivity.clearStaticData();
		BaseActivity.mainActivity = null;
		BaseActivity.popupWindow = null;
		BaseActivity.popupAnchor = null;
		PrefsStore.cache.clear();
		systemContextForTabs();
		BaseActivity.shopCategories = null;
		com.ralsalia.tools.util.HttpUtil.saveCookies(null, null);
		com.ralsalia.percenter.AddAddrActivity.addressSaved = true;
	}

	/**
	 * MainGroup runs its tabs through LocalActivityManager, whose launch asks ActivityThread's system context for the
	 * SDK sandbox package: Robolectric has no system context and its package service does not answer that question,
	 * so the system context is a copy of the app's whose package manager says there is no sandbox package.
	 */
	private static void systemContextForTabs() {
		try {
			Context system = RuntimeEnvironment.getApplication().getBaseContext()
					.createConfigurationContext(RuntimeEnvironment.getApplication().getResources().getConfiguration());
			Class<?> ipm = Class.forName("android.content.pm.IPackageManager");
			Object real = ReflectionHelpers.callStaticMethod(Class.forName("android.app.ActivityThread"), "getPackageManager");
			Object pm = java.lang.reflect.Proxy.newProxyInstance(ipm.getClassLoader(), new Class<?>[] {ipm}, (proxy, method, args) -> {
				if (method.getName().equals("getSdkSandboxPackageName")) return "";
				try {
					return method.invoke(real, args);
				} catch (java.lang.reflect.InvocationTargetException e) {
					throw e.getCause();
				}
			});
			ReflectionHelpers.setField(system, "mPackageManager", ReflectionHelpers.callConstructor(
					Class.forName("android.app.ApplicationPackageManager"),
					ReflectionHelpers.ClassParameter.from(Class.forName("android.app.ContextImpl"), system),
					ReflectionHelpers.ClassParameter.from(ipm, pm)));
			ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mSystemContext", system);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets the test's background tasks post their results while its screens and the app's statics still stand. */
	@After
	public void settleTasks() throws Exception {
		long end = System.currentTimeMillis() + 2000;
		while (tasksBusy() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		ShadowLooper.idleMainLooper();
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

	/**
	 * Runs the main looper until the condition holds (background tasks post their results to it). The screens' tasks
	 * change list contents off the main thread, so the looper runs while none of them is busy; a task that keeps
	 * running (a countdown) lets it run after a second.
	 */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		long busySince = System.currentTimeMillis();
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			if (!tasksBusy() || System.currentTimeMillis() - busySince > 1000) {
				ShadowLooper.idleMainLooper();
				busySince = System.currentTimeMillis();
			}
			Thread.sleep(10);
		}
		// A task may meet the condition before it posts its result: let it finish first.
		long settle = System.currentTimeMillis() + 500;
		while (tasksBusy() && System.currentTimeMillis() < settle) {
			Thread.sleep(10);
		}
		ShadowLooper.idleMainLooper();
	}

	protected static boolean tasksBusy() throws Exception {
		Field field = TaskExecutor.class.getDeclaredField("pool");
		field.setAccessible(true);
		ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(null);
		return pool != null && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty());
	}
}
