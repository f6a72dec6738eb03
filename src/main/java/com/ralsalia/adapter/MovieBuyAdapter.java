/*
 * Feeds a list of Contact entries to a list view, one row per entry. Each inflated row is reused
 * through a MovieBuyHolder kept in the view tag, and only a single text view per row is bound.
 */
package com.ralsalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.tools.model.Contact;

import java.util.List;

public class MovieBuyAdapter extends BaseAdapter{
	private LayoutInflater inflater = null;
	private List items;
	public MovieBuyAdapter(Context context, List items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// The list must not be null, because size() on a null list throws NullPointerException.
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
		MovieBuyHolder holder=null;
		// The single text view is looked up only when a new row is inflated; recycled rows reuse
		// the cached reference.
		if(convertView==null){
			holder = new MovieBuyHolder();
			convertView=inflater.inflate(R.layout.item_moviebuy, null);
			holder.cinemaNameView = (TextView)convertView.findViewById(R.id.tv_cinemashortname);
			
			convertView.setTag(holder);
		}else{
			holder=(MovieBuyHolder)convertView.getTag();
		}
		
		Contact shop = ( Contact )items.get( position );
		
		// The contact's phone field goes into the view held as cinemaNameView, and the "" + prefix
		// turns it into text whatever its type.
		holder.cinemaNameView.setText("" + shop.phone );
		return convertView;
	}

}
