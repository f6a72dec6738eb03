/*
 * Shows event titles with checkboxes and allows at most one to be selected. Tapping the selected
 * row again clears it. The selection is kept in each EventInfo's selected flag and in
 * selectedIndex. getView redraws each checkbox from the flag, stores the checkbox in checkBoxes
 * under its position, and gives both the checkbox and the row a listener that calls selectItem
 * with that position.
 */
package com.ralsalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.tools.model.EventInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowListAdapter extends BaseAdapter
{
    private List items;
    private LayoutInflater inflater = null;
    /**
     * -1 when nothing is selected, including after the selected row is tapped again.
     */
    public int selectedIndex = -1;
    /**
     * Maps a row position to the checkbox last bound for it. getView overwrites the entry on each
     * bind.
     */
    public Map checkBoxes;

    public ShowListAdapter(Context context, List items)
    {
        this.items = items;
        inflater = LayoutInflater.from(context);

        checkBoxes = new HashMap();
        // Every item starts unselected, whatever its flag held before the adapter was built.
        for (Object o : items) {
            EventInfo itemInfo = (EventInfo)o;
            itemInfo.selected = false;
        }
    }

    /**
     * 选择列表中的某一行
     */
    final void selectItem(int position)
    {
        selectedIndex = position;
        int idx = 0;
        // Example: with row 2 selected, tapping row 2 clears it and sets selectedIndex to -1.
        // Tapping row 4 instead selects row 4 and clears row 2 and every other row.
        for (Object o : items) {
            EventInfo itemInfo = (EventInfo)o;
            if(idx == position) {
                if (itemInfo.selected) {
                    itemInfo.selected = false;
                    selectedIndex = -1;
                } else {
                    itemInfo.selected = true;
                }
            } else {
                itemInfo.selected = false;
            }
            idx ++;
        }
        // The checkbox stored under selectedIndex is flipped and every other one is unchecked.
        // When selectedIndex is -1 no key matches, so all are unchecked.
        for(Object o: checkBoxes.entrySet()) {
            Map.Entry entry = (Map.Entry)o;
            if((Integer)entry.getKey() == selectedIndex)
            {
                if(((CheckBox)entry.getValue()).isChecked())
                {
                    ((CheckBox)entry.getValue()).setChecked(false);
                } else {
                    ((CheckBox)entry.getValue()).setChecked(true);
                }
            } else {
                ((CheckBox)entry.getValue()).setChecked(false);
            }
        }
        // The refresh rebinds the visible rows, and getView then sets each checkbox from its
        // item's selected flag.
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ShowListViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ShowListViewHolder(this);
            convertView = inflater.inflate(R.layout.show_list_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_show_item);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check1);
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.ly_show_item);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ShowListViewHolder) convertView.getTag();
        }

        EventInfo info = (EventInfo) items.get(position);
        holder.titleView.setText(info.title + "");
        holder.checkBox.setChecked(info.selected);
        holder.checkBox.setOnClickListener(new ShowListCheckListener(this, position));
        holder.rowLayout.setOnClickListener(new ShowListRowListener(this, position));
                       
        checkBoxes.put(position, holder.checkBox);

        return convertView;
    }

}
