/*
 * Checks how the personal centre is reached. ModuleNavigator.openModule with module 19 opens it
 * for a signed-in user, who sees the phone as the name and an avatar URL under the server's img
 * path. Each of its six rows opens its list screen. Without a sign-in, or when the server has
 * ended the session, login opens instead.
 */
package com.ralsalia.percenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.tools.api.CodeService;
import com.ralsalia.util.ModuleNavigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class PerCenterTest extends PersonalTestBase {

	@Test
	public void moduleOpensThePersonalCentreWithTheUsersNameAndItsEntries() throws Exception {
		signIn("13800000101");
		Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
		ModuleNavigator.openModule(launcher, "", 19);
		Intent opened = Shadows.shadowOf(launcher).getNextStartedActivity();
		assertEquals(PerCenterActivity.class.getName(), opened.getComponent().getClassName());

		PerCenterActivity center = Robolectric.buildActivity(PerCenterActivity.class, opened).setup().get();
		// The name appears only after the centre has loaded the account, so the avatar check runs
		// after it.
		waitFor(() -> text(center.getWindow().getDecorView(), R.id.tv_name).equals("13800000101"));
		assertTrue(center.userInfo.avatarUrl.startsWith(center.getString(R.string.server_url) + "/img/"));

		// screens and rows are paired by index, so rl_1 must open MyGroupBuyActivity and so on
		// through rl_6.
		Class<?>[] screens = {MyGroupBuyActivity.class, MyYouhuiquanActivity.class, MyGoodsActivity.class,
				MyFavoriteActivity.class, ShopCartActivity.class, MyAddrsActivity.class};
		int[] rows = {R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4, R.id.rl_5, R.id.rl_6};
		for (int i = 0; i < rows.length; i++) {
			center.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), Shadows.shadowOf(center).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void withoutLoginTheModuleOpensLoginAndAnExpiredSessionToo() throws Exception {
		Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
		ModuleNavigator.openModule(launcher, "", 19);
		assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

		// a user kept on the phone whose session the server has ended: the server answers 401
		signIn("13800000102");
		// This call is made before the centre is built, so the session has already ended when the
		// centre loads.
		new CodeService(RuntimeEnvironment.getApplication()).fetchAccountInfo();
		PerCenterActivity center = Robolectric.buildActivity(PerCenterActivity.class).setup().get();
		// Login starts asynchronously once the centre's own request is refused.
		waitFor(() -> Shadows.shadowOf(center).peekNextStartedActivity() != null);
		assertTrue(Shadows.shadowOf(center).getNextStartedActivity().getComponent().getClassName().equals(LoginActivity.class.getName()));
	}
}
