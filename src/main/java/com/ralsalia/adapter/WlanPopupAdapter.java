/*
 * Lists WLAN types, held as BusinessInfo entries, in a PopupWindow for SurroundWLANActivity. Each
 * row shows item.typeName and gets a WlanItemClickListener. That listener reads this adapter's
 * package-private activity, popupWindow and selectedView to close the popup and search by the
 * chosen type.
 */
package com.ralsalia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.surround.SurroundWLANActivity;
import com.ralsalia.tools.model.BusinessInfo;

import java.util.List;

public class WlanPopupAdapter extends BaseAdapter {

	private List items;

	private LayoutInflater inflater;
	SurroundWLANActivity activity;
	TextView selectedView;
	PopupWindow popupWindow;

	public WlanPopupAdapter(List items, SurroundWLANActivity activity,
			PopupWindow popupWindow, TextView selectedView) {
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(activity);
		this.popupWindow = popupWindow;
		this.selectedView = selectedView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the BusinessInfo. Clicks do not go through
		// getItem, since each row's listener holds its own item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PopupViewHolder2 holder;
		if (convertView == null) {
			holder = new PopupViewHolder2(this);
			convertView = inflater.inflate(R.layout.pop_list_item, null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.txt_pop_item);
			convertView.setTag(holder);
		} else {
			holder = (PopupViewHolder2) convertView.getTag();
		}

		BusinessInfo item = (BusinessInfo) items.get(position);
		holder.textView.setText(item.typeName + "");
		holder.textView.setOnClickListener(new WlanItemClickListener(this, item));
		return convertView;
	}
}
