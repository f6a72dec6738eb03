/*
 * Caches one selection row's text view and the adapter that owns it.
 */
package com.ralsalia.adapter;

import android.widget.TextView;

class SelectItemHolder {
    TextView textView;

    final SelectListAdapter adapter;
    SelectItemHolder(SelectListAdapter adapter){
        this.adapter = adapter;
    }

}
