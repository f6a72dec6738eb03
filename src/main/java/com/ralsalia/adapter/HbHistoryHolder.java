/*
 * Caches the four views of one prize history row for reuse.
 */
package com.ralsalia.adapter;

import android.widget.Button;
import android.widget.TextView;

class HbHistoryHolder {
    TextView timeView;
    TextView prizeView;
    Button statusButton;
    TextView descView;
}
