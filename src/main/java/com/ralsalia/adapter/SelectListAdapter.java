/*
 * Shows FilterItem names as single-text rows and reports a tapped item through a ResultCallback.
 * The adapter's selectedIndex is passed unchanged with every result, so each result carries the
 * index given at construction.
 */
package com.ralsalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsalia.R;

import java.util.List;

public class SelectListAdapter extends BaseAdapter {
    /**
     * Either constructor overwrites this value; the three-argument one sets it to -1.
     */
    int           selectedIndex = 0;
    private List            items         = null;
    ResultCallback listener      = null;
    private LayoutInflater  inflater;

    public SelectListAdapter(Context context, List items, ResultCallback l) {
        this(context, items, l, -1);
    }

    public SelectListAdapter(Context context, List items, ResultCallback l, int index) {
        selectedIndex = index;
        this.items = items;
        listener = l;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectItemHolder holder = null;
        if (convertView == null) {
            holder = new SelectItemHolder(this);
            convertView = inflater.inflate(R.layout.pop_list_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.txt_pop_item);
            convertView.setTag(holder);
        } else {
            holder = (SelectItemHolder) convertView.getTag();
        }
        // Every element must be a FilterItem. A fresh SelectItemClickListener on each bind keeps a
        // recycled row tied to its current item.
        FilterItem item = (FilterItem) items.get(position);
        holder.textView.setText("" + item.getName());
        holder.textView.setOnClickListener(new SelectItemClickListener(this, item));
        return convertView;
    }
}
