/*
 * Caches the four views of one lottery history row.
 */
package com.ralsalia.adapter;

import android.widget.Button;
import android.widget.TextView;

class LotteryHistoryHolder {
    TextView timeView;
    TextView prizeView;
    Button statusButton;
    TextView descView;
}
