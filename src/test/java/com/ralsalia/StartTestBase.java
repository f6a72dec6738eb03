package com.ralsalia;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;

/**
 * Base of the start screens' tests. Each HomeActivity runs a banner loop thread for as long as its dataStarted
 * flag holds (the app never clears it); the loops of a test's Home screens are ended after the test so they
 * post nothing into later tests.
 */
public abstract class StartTestBase extends AppTestBase {

	private static final List<HomeActivity> homes = new ArrayList<HomeActivity>();

	/** The Home tab of the group, whose loop is ended after the test. */
	static HomeActivity home(MainGroup main) {
		HomeActivity home = (HomeActivity) main.getLocalActivityManager().getActivity("HomeActivity");
		homes.add(home);
		return home;
	}

	@After
	public void stopBannerLoops() {
		for (HomeActivity home : homes) {
			home.dataStarted = false;
		}
		homes.clear();
	}
}
