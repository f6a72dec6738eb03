/*
 * Adapter for a popup list of EventInfo filters. Each row is inflated once, with its text, icon
 * and row layout cached in a PrizeDialogHolder tag. Each bind sets the text, decorates the icon by
 * position and attaches a PrizeConfirmClickListener built with the row's item. The activity, popup
 * window and title view are kept on the adapter, which is passed to that listener.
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
import com.ralsalia.groupbuyandseckill.GroupBuyActivity;
import com.ralsalia.tools.model.EventInfo;

import java.util.List;

public class PopupListAdapter extends BaseAdapter {

	private List items;
	private LayoutInflater inflater;
	GroupBuyActivity activity;
	PopupWindow popupWindow;
	TextView titleView;

	public PopupListAdapter(List items, GroupBuyActivity activity,
			PopupWindow popupWindow, TextView titleView) {
		super();
		this.activity = activity;
		this.items = items;
		inflater = LayoutInflater.from(activity);
		this.popupWindow = popupWindow;
		this.titleView = titleView;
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
		PrizeDialogHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new PrizeDialogHolder(this);

			convertView = inflater.inflate(R.layout.pop_list_item2, null);
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.txt_pop_item);

			viewHolder.iconView = (TextView) convertView
					.findViewById(R.id.icon1);
			viewHolder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.ly_pop_item);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (PrizeDialogHolder) convertView.getTag();
		}

		// Every item must be an EventInfo, or this cast throws.
		EventInfo eventInfo = (EventInfo) items.get(position);

		// For positions 1 to 3 this name is replaced below by a fixed string, so only position 0
		// and positions past 3 show the item's own name.
		viewHolder.textView.setText("" + eventInfo.name);

		// Decoration follows position, not item data, so the list must be in the order all, group
		// buy, seckill, special price.
		switch (position) {
		case 0:// 所有
			viewHolder.iconView.setVisibility(View.GONE);
			break;
		case 1:// 团购
			viewHolder.iconView.setVisibility(View.VISIBLE);
			viewHolder.iconView
					.setBackgroundResource(R.drawable.groupbug_popu_icon_1);
			viewHolder.iconView.setText(activity.getString(R.string.tuan));
			viewHolder.textView.setText(R.string.tg);
			break;
		case 2:// 秒杀
			viewHolder.iconView.setVisibility(View.VISIBLE);
			viewHolder.iconView
					.setBackgroundResource(R.drawable.groupbug_popu_icon_2);
			viewHolder.iconView.setText(activity.getString(R.string.miao));
			viewHolder.textView.setText(R.string.ms);
			break;
		case 3:// 特价
			viewHolder.iconView.setVisibility(View.VISIBLE);
			viewHolder.iconView
					.setBackgroundResource(R.drawable.groupbug_popu_icon_3);
			viewHolder.iconView.setText(activity.getString(R.string.te));
			viewHolder.textView.setText(R.string.tq);
			break;
		// Positions past 3 leave the icon's visibility and look as the reused row had them.
		default:
			break;
		}

		// The listener is attached on every bind, so a reused row reports its current item.
		viewHolder.itemLayout.setOnClickListener(new PrizeConfirmClickListener(
				this, eventInfo));

		return convertView;
	}

}
