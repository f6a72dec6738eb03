/*
 * Caches one popup menu row's text view and its owning adapter.
 */
package com.ralsalia.adapter;

import android.widget.TextView;

class PopupMenuItemHolder {
    TextView textView;

    final PopupMenuAdapter adapter;
    PopupMenuItemHolder(PopupMenuAdapter adapter){
        this.adapter = adapter;
    }
}
