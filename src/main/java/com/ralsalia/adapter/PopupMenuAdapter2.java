/*
 * Fills the mobile-offer popup of MobilePreferentialActivity with pop_list_item1 rows cached in
 * PopupViewHolder. Each row shows the EventInfo's name and an icon chosen by position, and gets a
 * PopupItemClickListener that reloads the activity's mobile list. The popup and hint view are kept
 * here, package-visible, so that listener can close them.
 */
package com.ralsalia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.mobilepreferential.MobilePreferentialActivity;
import com.ralsalia.tools.model.EventInfo;

import java.util.List;

public class PopupMenuAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;
	MobilePreferentialActivity activity;
	/**
	 * Raw list; getView casts each element to EventInfo.
	 */
	private List items;
	TextView hintView;
	PopupWindow popupWindow;

	public PopupMenuAdapter2(List items, MobilePreferentialActivity context,PopupWindow popupWindow,TextView hintView) {
		this.activity = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.popupWindow = popupWindow;
		this.hintView = hintView;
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
		// Ids are positions, so they shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PopupViewHolder holder;
		if (convertView == null) {
			holder = new PopupViewHolder(this);
			convertView = inflater.inflate(R.layout.pop_list_item1, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.txt_pop_item);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon1);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ly_pop_item);
			convertView.setTag(holder);
		} else {
			holder = (PopupViewHolder) convertView.getTag();
		}
		final EventInfo item = (EventInfo) items.get(position);
		holder.titleView.setText(""+item.name);
		// Icons follow the row position, not the item: position 0 clears the background with
		// resource id 0, and positions 1 to 3 each get their own drawable.
		switch (position) {
		case 0:
			holder.icon.setBackgroundResource(0);
			break;
		case 1:
			holder.icon.setBackgroundResource(R.drawable.mobile_popu_icon_1);
			break;
		case 2:
			holder.icon.setBackgroundResource(R.drawable.mobile_popu_icon_2);
			break;
		case 3:
			holder.icon.setBackgroundResource(R.drawable.mobile_popu_3);
			break;
		}
		// The listener captures the EventInfo itself, which PopupItemClickListener passes whole to
		// loadMobileList.
		holder.itemLayout.setOnClickListener(new PopupItemClickListener(this, item));
		return convertView;
	}
}
