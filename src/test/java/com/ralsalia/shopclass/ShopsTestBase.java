package com.ralsalia.shopclass;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ralsalia.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** What the shops tests share. */
public abstract class ShopsTestBase extends AppTestBase {

	static Intent next(Activity activity) {
		return Shadows.shadowOf(activity).getNextStartedActivity();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Tells the list's own scroll listener that its last row came into view, as scrolling to the end does. */
	static void scrollToEnd(AbsListView list) {
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		int count = list.getAdapter().getCount();
		listener.onScroll(list, 0, count, count);
	}

	/** A finger pulling the list down from its top and letting go. */
	static void pullDown(AbsListView list) {
		long t = System.currentTimeMillis();
		int[] ys = {0, 600, 900};
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, ys[0], 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, ys[1], 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, ys[2], 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, ys[2], 0));
	}

	/** The signed-in user's list of that name on the server (users -> phone -> key), or an empty one. */
	static JSONArray userList(String phone, String key) throws Exception {
		JSONObject data = server.data();
		synchronized (data) {
			JSONObject users = data.optJSONObject("users");
			JSONObject me = users == null ? null : users.optJSONObject(phone);
			JSONArray list = me == null ? null : me.optJSONArray(key);
			return list == null ? new JSONArray() : new JSONArray(list.toString());
		}
	}
}
