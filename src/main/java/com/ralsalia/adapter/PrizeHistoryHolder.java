/*
 * Caches the time, prize, status and description text views of one row, plus its AddressAdapter.
 */
package com.ralsalia.adapter;

import android.widget.TextView;

class PrizeHistoryHolder {
    TextView timeView;
    TextView prizeView;
    TextView statusView;
    TextView descView;
    final   AddressAdapter adapter;

    PrizeHistoryHolder(AddressAdapter adapter){
        this.adapter = adapter;
    }
}
