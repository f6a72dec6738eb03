/*
 * Caches one row's area and address text views, plus the adapter that created it.
 */
package com.ralsalia.adapter;

import android.widget.TextView;

class AreaAddressHolder {
    TextView areaView;
    TextView addressView;
    final AreaAddressAdapter adapter;

    AreaAddressHolder(AreaAddressAdapter adapter){
        this.adapter = adapter;
    }
}
