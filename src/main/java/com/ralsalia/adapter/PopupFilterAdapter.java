/*
 * Lists BusinessInfo choices, each with a label and an icon, inside a popup filter. The popup, its
 * label view, the hosting activity and a type code are kept in package-visible fields.
 * PopupFilterClickListener, created anew for each bound row, reads those fields to close the popup
 * and pass the chosen item and type to the activity.
 */
package com.ralsalia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.tools.model.BusinessInfo;

import java.util.List;

public class PopupFilterAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List items;
	/**
	 * The fields from here on are package-visible because PopupFilterClickListener reads them
	 * directly.
	 */
	TextView label;
	PopupWindow popupWindow;
	/**
	 * Passed unchanged to handleTabSelection together with each chosen item.
	 */
	int type;
	
	Activity activity;

	public PopupFilterAdapter(List checkableItems, Activity activity, PopupWindow popupWindow, TextView label, int type ) {
		this.activity = activity;
		this.items = checkableItems;
		inflater = LayoutInflater.from( activity );
		this.popupWindow = popupWindow;
		this.label = label;
		this.type = type;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get( position );
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PopupFilterHolder holder=null;
		if(convertView==null){
			holder = new PopupFilterHolder();
			convertView=inflater.inflate(R.layout.pop_list_item3, null);
			holder.textView=(TextView)convertView.findViewById(R.id.txt_pop_item);
			holder.iconView=(ImageView)convertView.findViewById(R.id.icon1);
			holder.layout = (LinearLayout)convertView.findViewById(R.id.ly_pop_item);
			
			convertView.setTag(holder);
		}else{
			holder = (PopupFilterHolder)convertView.getTag();
		}

		final BusinessInfo item= (BusinessInfo)items.get( position );
		holder.textView.setText(""+item.label);
		// iconRes is used as a drawable resource id, so it must refer to an existing drawable.
		holder.iconView.setImageResource(item.iconRes);
		// A new listener is attached on every bind because a recycled row must report the item it
		// now shows, not the one it was first built for. The whole row layout is the click target.
		holder.layout.setOnClickListener( new PopupFilterClickListener( this, item ) );
		return convertView;
	}

}
