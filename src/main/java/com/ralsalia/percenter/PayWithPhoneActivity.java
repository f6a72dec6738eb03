/*
 * Shows the activity_paywithphone layout and nothing else; the screen has no listeners or logic of
 * its own.
 */
package com.ralsalia.percenter;

import android.app.Activity;
import android.os.Bundle;

import com.ralsalia.R;

public class PayWithPhoneActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paywithphone);
		
	}
	
}
