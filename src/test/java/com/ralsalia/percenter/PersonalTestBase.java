package com.ralsalia.percenter;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import android.widget.AbsListView;
import android.widget.ListView;

import com.ralsalia.AppTestBase;
import com.ralsalia.WelcomeActivity;
import com.ralsalia.tools.IdRes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/** What the personal centre's tests share: the signed-in user's state on the stand-in server. */
public abstract class PersonalTestBase extends AppTestBase {

	/** The user's state on the server (users -> phone), created when missing. */
	static JSONObject state(String phone) throws Exception {
		JSONObject data = server.data();
		synchronized (data) {
			JSONObject users = data.optJSONObject("users");
			if (users == null) data.put("users", users = new JSONObject());
			JSONObject me = users.optJSONObject(phone);
			if (me == null) users.put(phone, me = new JSONObject());
			return me;
		}
	}

	/** The user's list of that name on the server, emptied. */
	static JSONArray fresh(String phone, String key) throws Exception {
		JSONArray list = new JSONArray();
		state(phone).put(key, list);
		return list;
	}

	/** A goods record of the shops area's data, the index-th one. */
	static JSONObject goods(int index) throws Exception {
		return server.data().getJSONArray("goods").getJSONObject(index);
	}

	/** Starts the app from its launcher, which fills the lists the screens share (order states, areas, types). */
	static void startApp() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(() -> Shadows.shadowOf(welcome).peekNextStartedActivity() != null || welcome.isFinishing());
		Shadows.shadowOf(welcome).getNextStartedActivity();
	}

	/** Scrolls the list to its end, as the user does to load the next page. */
	static void scrollToEnd(ListView list) {
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		int count = list.getAdapter().getCount();
		listener.onScroll(list, 0, count, count);
	}

	/** The name of a record of the shops area's data (goods, sellers, coupons) by id. */
	static String name(String key, int id) throws Exception {
		JSONArray all = server.data().getJSONArray(key);
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).optInt("id") == id) return all.getJSONObject(i).getString("name");
		}
		throw new AssertionError(key + " " + id);
	}

	/** Clicks the confirm button of the dialog on top. */
	static void confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(IdRes.confirmButtonId).performClick();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
