/*
 * Lists ProductBean entries in a PopupWindow for OneCardOKActivity. getView recycles rows through
 * a OneCardViewHolder2 kept in the view tag, shows item.name with an icon picked by item.id, and
 * attaches a OneCardItemClickListener to the row container. That listener uses this adapter's
 * package-private activity, popupWindow and textView to close the popup and switch the activity's
 * mode.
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
import com.ralsalia.onecardok.OneCardOKActivity;
import com.ralsalia.tools.model.ProductBean;

import java.util.List;

public class OneCardPopupAdapter extends BaseAdapter {

	private List items;

	private LayoutInflater inflater;
	TextView textView;
	PopupWindow popupWindow;

	OneCardOKActivity activity;

	public OneCardPopupAdapter(List items, OneCardOKActivity activity,
			PopupWindow popupWindow, TextView textView) {
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(activity);
		this.popupWindow = popupWindow;
		this.textView = textView;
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
		OneCardViewHolder2 holder;
		if (convertView == null) {
			holder = new OneCardViewHolder2(this);
			convertView = inflater.inflate(R.layout.pop_list_item3, null);
			holder.labelView = (TextView) convertView
					.findViewById(R.id.txt_pop_item);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon1);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.ly_pop_item);
			convertView.setTag(holder);
		} else {
			holder = (OneCardViewHolder2) convertView.getTag();
		}

		ProductBean item = (ProductBean) items.get(position);
		holder.labelView.setText("" + item.name);
		// Ids 0 and 3 share oncardok_icon_0. There is no default case, so any other id leaves the
		// icon a recycled row last showed, or the layout's own icon on a new row.
		switch (item.id) {
		case 0:
			holder.iconView.setImageResource(R.drawable.oncardok_icon_0);
			break;
		case 1:
			holder.iconView.setImageResource(R.drawable.oncardok_icon_1);
			break;
		case 2:
			holder.iconView.setImageResource(R.drawable.oncardok_icon_2);
			break;
		case 3:
			holder.iconView.setImageResource(R.drawable.oncardok_icon_0);
			break;
		case 4:
			holder.iconView.setImageResource(R.drawable.oncardok_icon_4);
			break;

		}

		// The listener sits on the container, so a tap anywhere in the row counts. A new one per
		// bind keeps it tied to the current item.
		holder.container.setOnClickListener(new OneCardItemClickListener(this,
				item));

		return convertView;
	}
}
