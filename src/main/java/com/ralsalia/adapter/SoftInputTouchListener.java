/*
 * Forces the soft keyboard up whenever a cart quantity field is touched, using the cart activity's
 * input method service. It runs on every touch event, not only the first, so each move or release
 * asks again.
 */
package com.ralsalia.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SoftInputTouchListener implements View.OnTouchListener {
    final ShopCartAdapter adapter;
    SoftInputTouchListener(ShopCartAdapter adapter) {
        this.adapter = adapter;
    }
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            InputMethodManager inputManager = (InputMethodManager) adapter.activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            // Returning false lets the EditText still handle the touch for focus and cursor.
            inputManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);

            return false;
        }
    }
