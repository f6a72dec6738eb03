/*
 * Caches one row's layout, text and icon views for PopupListAdapter, plus that adapter.
 */
package com.ralsalia.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class PrizeDialogHolder {
    LinearLayout itemLayout;
    TextView     textView;
    TextView     iconView;
    final PopupListAdapter adapter;


    PrizeDialogHolder(PopupListAdapter adapter){
        this.adapter=adapter;
    }
}
