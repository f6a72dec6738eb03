/*
 * Shows the bill detail screen by inflating its layout; it holds no state and handles no input.
 */
package com.ralsalia.more;

import android.app.Activity;
import android.os.Bundle;

import com.ralsalia.R;

public class BillDetailActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_billdetail);
	}

}
