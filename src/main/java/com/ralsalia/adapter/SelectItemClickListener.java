/*
 * Reports a tapped row to the adapter's ResultCallback with the adapter's selectedIndex and the
 * item's id and name.
 */
package com.ralsalia.adapter;

import android.view.View;

class SelectItemClickListener implements View.OnClickListener {
    final SelectListAdapter adapter;
    final FilterItem item;

    SelectItemClickListener(SelectListAdapter adapter, FilterItem item){
        this.adapter = adapter;
        this.item    = item;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onResult(adapter.selectedIndex, item.getId(), item.getName());
    }
}
