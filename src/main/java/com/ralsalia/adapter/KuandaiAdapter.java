/*
 * Shows a list of DetailBean entries as simple two-text rows, reusing recycled rows through
 * SubItemHolder. A null list counts as empty, so the list asks for no rows and getView never reads
 * it.
 */
package com.ralsalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.tools.model.DetailBean;

import java.util.List;

public class KuandaiAdapter extends BaseAdapter {

    private List items;
    private LayoutInflater inflater;

    public KuandaiAdapter(List mItems, Context context) {
        this.items = mItems;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list returns null, but a non-null list needs a position within its size.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SubItemHolder subItemHolder;
        if (convertView == null) {
            subItemHolder = new SubItemHolder(this);

            convertView = inflater.inflate(R.layout.kuandai_list_item, null, false);

            subItemHolder.valueView = (TextView) convertView.findViewById(R.id.tv_area);
            subItemHolder.titleView = (TextView) convertView.findViewById(R.id.tv_addr);

            convertView.setTag(subItemHolder);
        } else {
            subItemHolder = (SubItemHolder) convertView.getTag();
        }

        DetailBean detailBean = (DetailBean) items.get(position);

        // The bean's title goes into the tv_area view and its body into tv_addr, whatever the
        // holder fields are called; both are overwritten on each bind, so recycled rows show no
        // stale text.
        subItemHolder.valueView.setText(detailBean.title);
        subItemHolder.titleView.setText(detailBean.body);

        return convertView;
    }
}
