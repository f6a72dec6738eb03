/*
 * Binds a list of Product entries to rows showing a picture, name, price and subtitle. getView
 * reuses row views through the ProductViewHolder stored in each view's tag. It passes each image
 * URL to the one ImageLoader created with the adapter.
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
import com.ralsalia.tools.model.Product;
import com.ralsalia.tools.util.ImageLoader;

import java.util.List;

public class ProductAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;
	private ImageLoader imageLoader;
	private Context context;


	public ProductAdapter(List items, Context context) {
		this.context=context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context);
		imageLoader.enabled=false;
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
		ProductViewHolder holder = null;
		// The views are looked up only when a row is first inflated. A recycled row reuses the
		// holder from its tag.
		if (convertView == null) {
			holder = new ProductViewHolder(this);
			convertView = inflater.inflate(R.layout.item_pro_activity, null);
			holder.picture = (ImageView) convertView.findViewById(R.id.pic);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.priceView = (TextView) convertView.findViewById(R.id.price);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.title2);
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}

		Product item = (Product) items.get(position);
		// The picture is set on every bind, so a recycled row is handed the new item's URL and
		// does not keep the old one. A fixed background drawable is also set behind the picture.
		imageLoader.displayImage(item.imageUrl, holder.picture);
		holder.picture.setBackgroundResource(R.drawable.buyphone_item_bg);
		// The + "" turns fields that are not strings, such as price, into text, and turns a null
		// field into "null".
		holder.nameView.setText(item.name+""); 
		holder.priceView.setText(item.price+""); 
		holder.subtitleView.setText(item.subtitle+""); 
		
		return convertView;
	}

}
