/*
 * Base for list adapters that keep a replaceable list of Displayable items and leave getView to
 * subclasses, which reach the list, ListView and Activity through protected fields. A null list
 * counts as empty.
 */
package com.ralsalia.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ralsalia.tools.model.Displayable;

import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {

    protected List items;

    protected ListView listView;

    protected Activity activity;

    public BaseListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setItems(List items) {
        // The previous list is cleared in place, so callers must not keep using it or pass that
        // same list in again.
        if (this.items != null) {
            this.items.clear();
            this.items = null;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : (Displayable) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
