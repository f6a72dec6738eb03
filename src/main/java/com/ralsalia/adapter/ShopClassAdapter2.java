/*
 * Lists shops from CategoryItem entries, with each row showing an image plus name, phone, address
 * and three title fields. A row is inflated once and its seven child views are cached in a
 * ShopClassHolder stored as the tag, so recycled rows are rebound without further lookups. Images
 * go through an ImageLoader this adapter creates for itself.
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
import com.ralsalia.tools.model.CategoryItem;
import com.ralsalia.tools.util.ImageLoader;

import java.util.List;

public class ShopClassAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;
	private List items;
	private ImageLoader imageLoader;
	private Context context;
	public ShopClassAdapter2(List shops, Context context) {
		this.context = context;
		this.items = shops;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context);
		imageLoader.enabled = false;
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
		ShopClassHolder holder=null;
		if(convertView==null){
			holder = new ShopClassHolder();
			
			convertView=inflater.inflate(R.layout.item_shop_class, null);
			holder.pic = (ImageView) convertView.findViewById(R.id.pic);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.telView = (TextView) convertView.findViewById(R.id.tel);
			holder.addressView = (TextView) convertView.findViewById(R.id.addr);
			holder.title2View = (TextView) convertView.findViewById(R.id.title2);
			holder.title4View = (TextView) convertView.findViewById(R.id.title4);
			holder.title6View = (TextView) convertView.findViewById(R.id.title6);

			convertView.setTag(holder);
		}else{
			holder=(ShopClassHolder)convertView.getTag();
		}
		
		// Every visible field is rewritten on each bind, which keeps a recycled row from showing
		// the previous shop's values.
		CategoryItem shop = (CategoryItem)items.get(position);
		imageLoader.displayImage(shop.imageUrl, holder.pic);
		holder.pic.setBackgroundResource(R.drawable.buyphone_item_bg);
		// The "" + prefix produces text for any field type; a null tel, for example, is shown as
		// null.
		holder.nameView.setText(""+shop.name);
		holder.telView.setText(""+shop.tel);
		holder.addressView.setText(""+shop.address);
		holder.title2View.setText(""+shop.title2);
		holder.title4View.setText(""+shop.title4);
		holder.title6View.setText(""+shop.title6);
		return convertView;
	}

}
