/*
 * Passes list item clicks on to MyListView.onItemClicked, except clicks on the list's footer view,
 * which are dropped.
 */
package com.ralsalia.widget;

import android.view.View;
import android.widget.AdapterView;

class ItemClickForwarder implements AdapterView.OnItemClickListener {
    final MyListView listView;
    ItemClickForwarder(MyListView l) {
        listView = l;
    }

    @Override
    public void onItemClick(AdapterView parent, View view,
                            int position, long id) {
        if (view != listView.footer) {
            listView.onItemClicked(parent, view, position);
        }
    }
}
