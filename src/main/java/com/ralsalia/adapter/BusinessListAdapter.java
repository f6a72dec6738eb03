/*
 * Binds BusinessInfo records to item_surround_yingyeting rows, recycling them through a
 * BusinessViewHolder kept in the view tag. Each bind requests the record's image through an
 * ImageLoader created with enabled switched off. It then sets a background and fills name, tel,
 * area and address.
 */
package com.ralsalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.tools.model.BusinessInfo;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.ImageLoader;

import java.util.List;

public class BusinessListAdapter extends BaseAdapter {

	private List items;

	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public BusinessListAdapter(List items, Context context) {
		this.items = items;

		this.inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context);
		// Switched off right after construction, before any displayImage call made from getView.
		imageLoader.enabled = false;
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
		BusinessViewHolder holder;
		if (convertView == null) {
			holder = new BusinessViewHolder(this);
			// With no root given, inflate returns the row layout itself, which is then tagged with
			// its holder.
			convertView = inflater.inflate(R.layout.item_surround_yingyeting, null,
					false);
			holder.picView = (ImageView) convertView.findViewById(R.id.pic);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.telView = (TextView) convertView.findViewById(R.id.tel);
			holder.areaView = (TextView) convertView.findViewById(R.id.area);
			holder.addrView = (TextView) convertView.findViewById(R.id.addr);
			convertView.setTag(holder);
		} else {
			holder = (BusinessViewHolder) convertView.getTag();
		}

		BusinessInfo item = (BusinessInfo) items.get(position);
		imageLoader.displayImage(item.imageUrl, holder.picView);

		// The background is applied on every bind, behind whatever displayImage puts in the view.
		holder.picView.setBackgroundResource(R.drawable.buyphone_item_bg);
		// Name and tel are written only when AppUtils.isValidText accepts them. Otherwise the view
		// is cleared.
		if (AppUtils.isValidText(item.name)) {
			holder.nameView.setText(item.name + "");
		} else {
			holder.nameView.setText("");
		}
		if (AppUtils.isValidText(item.tel)) {
			holder.telView.setText(item.tel);
		} else {
			holder.telView.setText("");
		}
		// Area and address skip the isValidText check, and concatenating "" shows a null value as
		// the word null.
		holder.areaView.setText(item.area + "");
		holder.addrView.setText(item.address + "");
		return convertView;
	}
}
