/*
 * Shows a ListView of three identical fixed device names using the item_buyphone_kucun row layout;
 * onClick only reads the view id and performs no action.
 */
package com.ralsalia.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralsalia.R;

/**
 * 手机详情
 */
public class PhoneDetailActivity extends Activity implements View.OnClickListener {

	ListView stockList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_detail);
		stockList = (ListView) findViewById(R.id.lv_kucun);
		String[] data = { "三星GT-9300", "三星GT-9300", "三星GT-9300" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.item_buyphone_kucun, R.id.name, data);
		stockList.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
}
