/*
 * Lists menu labels from a String array inside a popup window, one text row per label. Each bind
 * attaches a fresh PopupMenuItemClickListener that carries the row position. That listener uses
 * the package-visible popupWindow, anchorView, context and items fields to close the popup and
 * open the chosen screen.
 */
package com.ralsalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsalia.R;

public class PopupMenuAdapter extends BaseAdapter {

    /**
     * Must be non-null; getCount reads its length directly.
     */
    String[]           items;
    Context            context;
    private LayoutInflater inflater;
    /**
     * May be null; the click listener checks it before dismissing.
     */
    PopupWindow popupWindow;
    TextView     anchorView;

    public PopupMenuAdapter(final String[] items, Context context, PopupWindow popupWindow, TextView anchorView) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.popupWindow = popupWindow;
        this.anchorView = anchorView;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopupMenuItemHolder holder = null;
        if (convertView == null) {
            holder = new PopupMenuItemHolder(this);
            convertView = inflater.inflate(R.layout.pop_list_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.txt_pop_item);
            convertView.setTag(holder);
        } else {
            holder = (PopupMenuItemHolder) convertView.getTag();
        }
        holder.textView.setText("" + items[position]);
        // A new listener on each bind keeps a recycled row's click tied to its current position.
        holder.textView.setOnClickListener(new PopupMenuItemClickListener(this, position));
        return convertView;
    }

}
