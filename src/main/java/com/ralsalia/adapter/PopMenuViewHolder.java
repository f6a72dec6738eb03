/*
 * Caches the title text, icon and clickable container of one dropdown row for PopMenuAdapter's
 * view recycling.
 */
package com.ralsalia.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PopMenuViewHolder {
    final PopMenuAdapter adapter;
    PopMenuViewHolder(PopMenuAdapter adapter) {
        this.adapter = adapter;
    }
    TextView label;
    ImageView icon;
    LinearLayout container;
}
