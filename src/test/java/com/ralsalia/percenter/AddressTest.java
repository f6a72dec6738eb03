/*
 * Robolectric test of the address book for one phone: it adds an address through the form, edits
 * it, picks it for a caller, and deletes it. saved is the array that fresh returns for that phone.
 * Its length changes as the screens act, so it is read as the server's stored list. The list
 * screen is driven through its ActivityController, and pausing and resuming it makes the list load
 * again after the form or the picker is done.
 */
package com.ralsalia.percenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.tools.model.ItemDetail;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

public class AddressTest extends PersonalTestBase {

	private static final String PHONE = "13800000301";

	private static void type(AddAddrActivity form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	@Test
	public void addEditPickAndDeleteAnAddress() throws Exception {
		signIn(PHONE);
		JSONArray saved = fresh(PHONE, "addresses");
		ActivityController<MyAddrsActivity> controller = Robolectric.buildActivity(MyAddrsActivity.class).setup();
		MyAddrsActivity addrs = controller.get();
		// With no addresses yet, the no-content toast marks the end of the first load.
		waitFor(() -> addrs.getString(R.string.no_content).equals(toast()));

		// add: the form checks area, address, name, mobile and zip in turn
		addrs.findViewById(R.id.add).performClick();
		Intent add = Shadows.shadowOf(addrs).getNextStartedActivity();
		// The intent the list started is built into the form here by hand.
		AddAddrActivity form = Robolectric.buildActivity(AddAddrActivity.class, add).setup().get();
		form.findViewById(R.id.bt_add).performClick();
		assertEquals(form.getString(R.string.pls_area), toast());
		// areaNames is static on BaseActivity and is filled before the area popup opens, because
		// the popup lists it.
		BaseActivity.areaNames = form.getResources().getStringArray(R.array.area);
		form.findViewById(R.id.rl_popu).performClick();
		ListView areas = (ListView) BaseActivity.popupWindow.getContentView().findViewById(R.id.pop_listview);
		// Tapping the second row's text picks areaNames[1], which then shows as the form's title.
		areas.getAdapter().getView(1, null, areas).findViewById(R.id.txt_pop_item).performClick();
		assertEquals(BaseActivity.areaNames[1], text(form.getWindow().getDecorView(), R.id.tv_title));
		type(form, R.id.et_address, "长平路 8 号");
		form.findViewById(R.id.bt_add).performClick();
		assertEquals(form.getString(R.string.pls_name), toast());
		type(form, R.id.et_name, "张三");
		// Name and mobile are both set before the next submit, so the next complaint is about the
		// zip.
		type(form, R.id.et_mobile, "13800000301");
		form.findViewById(R.id.bt_add).performClick();
		assertEquals(form.getString(R.string.pls_zip), toast());
		type(form, R.id.et_zip, "515000");
		form.findViewById(R.id.bt_add).performClick();
		waitFor(form::isFinishing);
		assertEquals(1, saved.length());
		assertEquals("张三", saved.getJSONObject(0).getString("name"));

		// back on the list, the new address shows; a tap opens it for editing
		controller.pause().resume();
		ListView list = (ListView) addrs.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("长平路 8 号", text(list.getAdapter().getView(0, null, list), R.id.tv_addr));
		Shadows.shadowOf(list).performItemClick(0);
		Intent edit = Shadows.shadowOf(addrs).getNextStartedActivity();
		// The edit form arrives filled in from the intent, which is why the zip shows without any
		// typing.
		AddAddrActivity editForm = Robolectric.buildActivity(AddAddrActivity.class, edit).setup().get();
		assertEquals("515000", ((EditText) editForm.findViewById(R.id.et_zip)).getText().toString());
		type(editForm, R.id.et_name, "李四");
		editForm.findViewById(R.id.bt_add).performClick();
		waitFor(editForm::isFinishing);
		// There is still one entry, so saving an edited address replaces it instead of adding
		// another.
		assertEquals(1, saved.length());
		assertEquals("李四", saved.getJSONObject(0).getString("name"));

		// picked for an order: the tapped address goes back with the caller's code
		Intent pick = new Intent().putExtra("RESULT_OK", 100);
		MyAddrsActivity picker = Robolectric.buildActivity(MyAddrsActivity.class, pick).setup().get();
		ListView pickList = (ListView) picker.findViewById(R.id.list);
		waitFor(() -> pickList.getAdapter() != null);
		Shadows.shadowOf(pickList).performItemClick(0);
		assertEquals(100, Shadows.shadowOf(picker).getResultCode());
		assertEquals("李四", ((ItemDetail) Shadows.shadowOf(picker).getResultIntent().getSerializableExtra("address")).name);

		// long press asks, then deletes
		controller.pause().resume();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// The long-click listener is called directly; confirm then accepts the dialog it shows.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		confirm();
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals(0, saved.length());
	}
}
