/*
 * Shows the points introduction screen by inflating its layout, with no logic.
 */
package com.ralsalia.more;

import android.app.Activity;
import android.os.Bundle;

import com.ralsalia.R;

public class IntroduceIntegralActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduce_integral);
	}
}
