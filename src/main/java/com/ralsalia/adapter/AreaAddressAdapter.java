/*
 * Binds a list of OrderStatusItem objects to rows that show an area and an address. Each inflated
 * row is reused through an AreaAddressHolder kept in the row's tag. The list is held as given and
 * must be non-null, because getCount and getView read it directly.
 */
package com.ralsalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.tools.model.OrderStatusItem;

import java.util.List;

public class AreaAddressAdapter extends BaseAdapter {
    /**
     * Raw list: getView casts every element to OrderStatusItem, so an element of any other type
     * fails there.
     */
    private List items;
    private LayoutInflater inflater;

    public AreaAddressAdapter(List items, Context context) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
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
        AreaAddressHolder holder = null;
        // A fresh row is inflated and its two text views are looked up once; a recycled row gets
        // them back from its tag.
        if (convertView == null) {
            holder = new AreaAddressHolder(this);
            convertView = inflater.inflate(R.layout.kuandai_list_item, null);
            holder.areaView = (TextView) convertView.findViewById(R.id.tv_area);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_addr);
            convertView.setTag(holder);

        } else {
            holder = (AreaAddressHolder) convertView.getTag();
        }
            OrderStatusItem item = (OrderStatusItem) items.get(position);
            // Concatenating with an empty string turns the field into text, so a null field shows
            // as "null".
            holder.areaView.setText(""+item.area);
            holder.addressView.setText(""+item.address);

        return convertView;
    }
}
