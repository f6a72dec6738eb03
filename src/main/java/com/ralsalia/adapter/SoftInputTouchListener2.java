/*
 * Forces the soft keyboard open for the touched SMS-code field. Returning false leaves the event
 * unconsumed, so the field still handles the touch itself, for example by taking focus.
 */
package com.ralsalia.adapter;

import android.content.Context;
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
		InputMethodManager keyboard = (InputMethodManager)adapter.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.showSoftInput(v, InputMethodManager.SHOW_FORCED);
		return false;
	}

}
