/*
 * Binds BusinessInfo WLAN records to item_surround_wlan rows showing name, type name and address.
 * Rows are recycled through a WlanViewHolder kept in the view tag.
 */
package com.ralsalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.tools.model.BusinessInfo;

import java.util.List;

public class WlanListAdapter extends BaseAdapter {

	private List items;

	private LayoutInflater inflater;

	public WlanListAdapter(List items, Context context) {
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
		WlanViewHolder holder;
		if (convertView == null) {
			holder = new WlanViewHolder(this);
			// With no root given, inflate returns the row layout itself, which is then tagged with
			// its holder.
			convertView = inflater.inflate(R.layout.item_surround_wlan, null,
					false);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.typeView = (TextView) convertView.findViewById(R.id.type);
			holder.addrView = (TextView) convertView.findViewById(R.id.addr);
			convertView.setTag(holder);
		} else {
			holder = (WlanViewHolder) convertView.getTag();
		}

		BusinessInfo item = (BusinessInfo) items.get(position);
		// Concatenating "" shows a null field as the word null instead of leaving the view empty.
		holder.nameView.setText(item.wlanName + "");
		holder.typeView.setText(item.typeName + "");
		holder.addrView.setText(item.wlanAddress + "");

		return convertView;
	}

}
