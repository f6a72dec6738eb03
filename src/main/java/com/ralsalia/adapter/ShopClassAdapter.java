/*
 * Binds FavoriteItem shops into item_shop_class rows showing a picture, name, phone, address and
 * three further text fields. getView inflates each row once, caches its views in a
 * ShopClassViewHolder kept as the row's tag, and rebinds them on every call. The rows get no click
 * handling here.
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
import com.ralsalia.tools.model.FavoriteItem;
import com.ralsalia.tools.util.ImageLoader;

import java.util.List;

public class ShopClassAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Raw list; getView casts each element to FavoriteItem, so any other type fails with a
	 * ClassCastException.
	 */
	private List items;
	private ImageLoader imageLoader;	
	public ShopClassAdapter(List items,Context context){
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context);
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
	          // Ids are positions, so they shift when items are inserted or removed.
	          return position;  
	    }   

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShopClassViewHolder holder;
			if (convertView == null) {
				holder = new ShopClassViewHolder(this);
				convertView = inflater.inflate(R.layout.item_shop_class, null);
				holder.picView = (ImageView) convertView.findViewById(R.id.pic);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.telView = (TextView) convertView.findViewById(R.id.tel);
				holder.addrView = (TextView) convertView.findViewById(R.id.addr);
				holder.title2View = (TextView) convertView.findViewById(R.id.title2);
				holder.title4View = (TextView) convertView.findViewById(R.id.title4);
				holder.title6View = (TextView) convertView.findViewById(R.id.title6);
				convertView.setTag(holder);
			} else {
				holder = (ShopClassViewHolder) convertView.getTag();
			}
			FavoriteItem shop = (FavoriteItem) items.get(position);
			// The picture comes from shopImageUrl, while ShopCouponAdapter and ShopGoodsAdapter
			// read imageUrl from the same FavoriteItem type.
			imageLoader.displayImage(shop.shopImageUrl, holder.picView);
			holder.picView.setBackgroundResource(R.drawable.buyphone_item_bg);
			// The "" prefix always hands setText a String: a null field shows as "null" and a
			// number as its digits.
			holder.nameView.setText(""+shop.shopName);
			holder.telView.setText(""+shop.tel);
			holder.addrView.setText(""+shop.address);
			holder.title2View.setText(""+shop.title2);
			holder.title4View.setText(""+shop.title4);
			holder.title6View.setText(""+shop.title6);
			return convertView;
		}
}
