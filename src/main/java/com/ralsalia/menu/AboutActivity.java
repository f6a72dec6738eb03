/*
 * Shows a static about screen by inflating its layout; it has no other behaviour.
 */
package com.ralsalia.menu;

import android.app.Activity;
import android.os.Bundle;

import com.ralsalia.R;

public class AboutActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}

}
