/*
 * Lists goods for a shop detail page, with one GoodsItem per row showing an image, name, present
 * and original prices, a discount and a new badge. Each row is inflated once, its views are cached
 * in a ShopDetailHolder, and the original-price paint is set to strike-through at that point.
 * Later binds only rewrite the text, the badge visibility and the image.
 */
package com.ralsalia.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.tools.model.GoodsItem;
import com.ralsalia.tools.util.ImageLoader;

import java.util.List;

public class ShopDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List items;
	private ImageLoader imageLoader;
	private Context context;
	
	public ShopDetailAdapter(List goodsItems, Context context) {
		this.context = context;
		this.items = goodsItems;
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
		ShopDetailHolder holder=null;
		if(convertView==null){
			holder = new ShopDetailHolder();
			
			convertView=inflater.inflate(R.layout.item_shop_detail_activity, null);
			holder.pic = (ImageView) convertView.findViewById(R.id.pic);
			holder.newIcon = (ImageView) convertView.findViewById(R.id.icon_new);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.presentPriceView = (TextView) convertView.findViewById(R.id.tv_present_price);
			holder.originalPriceView = (TextView) convertView
					.findViewById(R.id.tv_original_price);
			// setFlags replaces the paint's flags with exactly strike-through plus anti-aliasing.
			// Doing this only at inflation is enough because the paint stays with the text view
			// when the row is recycled.
			holder.originalPriceView.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG
							| Paint.ANTI_ALIAS_FLAG);
			holder.discountView = (TextView) convertView
					.findViewById(R.id.tv_discount);

			convertView.setTag(holder);
		}else{
			holder=(ShopDetailHolder)convertView.getTag();
		}

		GoodsItem goodsItem = (GoodsItem) items.get(position);
		// The badge is hidden first so that a recycled row shows it only when this item is new.
		holder.newIcon.setVisibility(View.GONE);
		if ( goodsItem.isNew ) {
			holder.newIcon.setVisibility(View.VISIBLE);
		}
		imageLoader.displayImage(goodsItem.imageUrl, holder.pic);
		holder.pic.setBackgroundResource(R.drawable.buyphone_item_bg);
		holder.nameView.setText(""+goodsItem.name);
		// Both prices get the price_label string in front; a label L and a presentPrice of 12.5
		// give the text L12.5.
		holder.presentPriceView.setText(context.getString(R.string.price_label)+goodsItem.presentPrice);
		holder.originalPriceView.setText(context.getString(R.string.price_label)+goodsItem.originalPrice);
		holder.discountView.setText("" + goodsItem.discount);
		return convertView;
	}

}
