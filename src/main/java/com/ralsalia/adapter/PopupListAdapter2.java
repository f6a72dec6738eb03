/*
 * Shows CategoryItem names as rows holding a single text view in a popup list. Each bind attaches
 * a PopupItemClickListener2, which reads this adapter's package-visible popupWindow and activity
 * fields to close the popup and apply the chosen category.
 */
package com.ralsalia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.tools.model.CategoryItem;

import java.util.List;

public class PopupListAdapter2 extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List items;
	private TextView label;
	PopupWindow popupWindow;
	
	Activity activity;

	public PopupListAdapter2(List checkableItems, Activity activity, PopupWindow popupWindow, TextView label ) {
		this.activity = activity;
		this.items = checkableItems;
		inflater = LayoutInflater.from( activity );
		this.popupWindow = popupWindow;
		this.label = label;
		
	}

	@Override
	public int getCount() {
		// The list must not be null, because size() on a null list throws NullPointerException.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than the CategoryItem, so code
		// calling getItem gets back a number.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PopupListHolder holder=null;
		if(convertView==null){
			holder = new PopupListHolder();
			convertView=inflater.inflate(R.layout.pop_list_item5, null);
			holder.textView=(TextView)convertView.findViewById(R.id.txt_pop_item);
			
			convertView.setTag(holder);
		}else{
			holder = (PopupListHolder)convertView.getTag();
		}

		final CategoryItem item=(CategoryItem)items.get(position);
		holder.textView.setText(""+item.name);
		// The listener is set on the text view and replaced on each bind, so a recycled row acts
		// on the item it now shows.
		holder.textView.setOnClickListener( new PopupItemClickListener2( this, item ) );
		return convertView;
	}

}
