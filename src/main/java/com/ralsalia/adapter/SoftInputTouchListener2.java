package com.ralsalia.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SoftInputTouchListener2 implements View.OnTouchListener {
	 final PayWayAdapter adapter;
	 
	
	SoftInputTouchListener2(PayWayAdapter adapter) {
		this.adapter = adapter;		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// "input_method" is the value of Context.INPUT_METHOD_SERVICE.
		InputMethodManager keyboard = (InputMethodManager)adapter.activity.getSystemService("input_method");
		keyboard.showSoftInput(v, InputMethodManager.RESULT_SHOWN);
		// Returning false lets the EditText still handle the touch itself, so it takes focus.
		return false;
	}

}
