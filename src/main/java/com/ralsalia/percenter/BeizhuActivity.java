/*
 * Shows a screen with a mobile field and a button; the back layout and the button are handled by
 * BeizhuCancelListener and BeizhuSaveListener, each built with this activity.
 */
package com.ralsalia.percenter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralsalia.R;

public class BeizhuActivity extends Activity{
	
	EditText mobileInput;
	private Button downloadButton; 
	
	private LinearLayout backLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beizhu);
		downloadButton=(Button)findViewById(R.id.btn_download);
		mobileInput = (EditText) findViewById(R.id.et_mobile);
	
		backLayout=(LinearLayout) findViewById(R.id.back);
		backLayout.setOnClickListener(new BeizhuCancelListener(this));	
		downloadButton.setOnClickListener(new BeizhuSaveListener(this));	
	}
	
}
