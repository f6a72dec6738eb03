/*
 * Fills a popup list of EventInfo entries for the group-buy list of MobilePreferentialActivity,
 * using pop_list_item2 rows cached in GroupBuyPopupViewHolder. It keeps the PopupWindow and a hint
 * view alongside the activity so that GroupBuyPopupClickListener, built per row in getView, can
 * close them and make the activity reload its group list for the chosen entry.
 */
package com.ralsalia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.mobilepreferential.MobilePreferentialActivity;
import com.ralsalia.tools.model.EventInfo;

import java.util.List;

public class GroupBuyPopupAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Package-visible, like popupWindow and hintView, for GroupBuyPopupClickListener.
	 */
	MobilePreferentialActivity activity;
	private List items;
	/**
	 * May be null; the click listener then skips dismissing it.
	 */
	PopupWindow popupWindow;
	TextView hintView;

	public GroupBuyPopupAdapter(List items, MobilePreferentialActivity context,PopupWindow popupWindow,TextView hintView) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupBuyPopupViewHolder holder;
		if (convertView == null) {
			holder = new GroupBuyPopupViewHolder(this);
			convertView = inflater.inflate(R.layout.pop_list_item2, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.txt_pop_item);
			holder.iconText = (TextView) convertView.findViewById(R.id.icon1);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ly_pop_item);
			convertView.setTag(holder);
		} else {
			holder = (GroupBuyPopupViewHolder) convertView.getTag();
		}
		final EventInfo item = (EventInfo) items.get(position);
		holder.titleView.setText("" + item.name);
		// Positions other than 1 and 2 hide the icon text. Positions 1 and 2 show it with their own
		// background and string, so their shown title never comes from item.name.
		switch (position) {
		case 0:
		default:
			// Hiding here matters on reuse: a row recycled from position 1 or 2 would otherwise
			// keep its visible icon text.
			holder.iconText.setVisibility(View.GONE);
			break;
		case 1:
			holder.iconText.setVisibility(View.VISIBLE);
			holder.iconText.setBackgroundResource(R.drawable.groupbug_popu_icon_1);
			holder.iconText.setText(activity.getString(R.string.tuan));
			holder.titleView.setText(R.string.tg);
			break;
		case 2:
			holder.iconText.setVisibility(View.VISIBLE);
			holder.iconText.setBackgroundResource(R.drawable.groupbug_popu_icon_2);
			holder.iconText.setText(activity.getString(R.string.miao));
			holder.titleView.setText(R.string.ms);
			break;
		}

		// The listener captures the item, not the position, so a click loads item.id even for
		// positions 1 and 2, whose shown title comes from a string resource.
		holder.itemLayout.setOnClickListener(new GroupBuyPopupClickListener(this, item));
		return convertView;
	}
}
