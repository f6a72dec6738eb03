/*
 * Lists phones in a grid and opens the phone detail screen when any cell is tapped. Three fixed
 * model names fill the grid through an ArrayAdapter.
 */
package com.ralsalia.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.ralsalia.R;
import com.ralsalia.util.ModuleNavigator;

public class BuyPhoneActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private GridView phoneGrid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyphone);
		phoneGrid = (GridView)findViewById(R.id.gv_phonelist);
		String[] str = new String[3];
		str[0] = "三星GT-9300";
		str[1] = "三星GT-9300";
		str[2] = "三星GT-9300";
		// ArrayAdapter writes each string into the R.id.name text view of one item_buyphone cell,
		// so the three entries give three cells.
		ArrayAdapter aa = new ArrayAdapter(this, R.layout.item_buyphone, R.id.name,str);
		phoneGrid.setAdapter(aa);
		phoneGrid.setOnItemClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The tapped position (arg2) is ignored, and null is passed as the extra argument, so
		// every cell opens the same detail screen.
		ModuleNavigator.startActivity(BuyPhoneActivity.this, PhoneDetailActivity.class, null);
	}

	
}
