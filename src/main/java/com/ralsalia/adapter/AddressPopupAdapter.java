package com.ralsalia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsalia.R;

/**
 * Popup list of plain strings (areas, distances, user types). A tap on an entry is handled by
 * FilterItemClickListener, which reads items, activity, popupWindow and selectedView from here.
 */
public class AddressPopupAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	String[] items;
	Activity activity;
	PopupWindow popupWindow;
	/**
	 * The mask shown under the popup; hidden again when a choice closes the popup.
	 */
	TextView selectedView;

	public AddressPopupAdapter(String[] items, Activity activity, PopupWindow popupWindow, TextView selectedView) {
		this.items = items;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.popupWindow = popupWindow;
		this.selectedView = selectedView;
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
		FilterViewHolder holder = null;
		if (convertView == null) {
			holder = new FilterViewHolder(this);
			convertView = inflater.inflate(R.layout.pop_list_item, null);
			holder.labelView = (TextView) convertView.findViewById(R.id.txt_pop_item);
			convertView.setTag(holder);
		} else {
			holder = (FilterViewHolder) convertView.getTag();
		}

		holder.labelView.setText("" + items[position]);
		// A fresh listener on every bind, so a recycled row acts on the position it shows now.
		holder.labelView.setOnClickListener(new FilterItemClickListener(this, position));
		return convertView;
	}

}
