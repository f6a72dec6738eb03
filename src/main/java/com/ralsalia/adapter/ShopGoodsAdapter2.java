/*
 * Lists a shop's goods, with one GoodsItem per row showing an image, name, present and
 * struck-through original prices, and new and fire badges. Rows are inflated once and cached in a
 * ShopGoodsHolder. The strike-through paint is set only then, while each bind rewrites the badges,
 * image and texts. This adapter reads the goods-prefixed fields of GoodsItem, not the plain ones.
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

public class ShopGoodsAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;
	private List items;
	private ImageLoader imageLoader;
	private Context context;
	
	public ShopGoodsAdapter2(List goodsItems, Context context) {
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
		ShopGoodsHolder holder=null;
		if(convertView==null){
			holder = new ShopGoodsHolder();
			
			convertView=inflater.inflate(R.layout.item_shop_detail_goods, null);
			holder.pic = (ImageView) convertView.findViewById(R.id.pic);
			holder.newIcon = (ImageView) convertView.findViewById(R.id.icon_new);
			holder.fireIcon = (ImageView) convertView.findViewById(R.id.icon_fire);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.presentPriceView = (TextView) convertView.findViewById(R.id.tv_present_price);
			holder.originalPriceView = (TextView) convertView
					.findViewById(R.id.tv_original_price);
			// setFlags replaces the paint's flags with exactly strike-through plus anti-aliasing.
			// This runs once per inflated row, and the paint keeps these flags when the row is
			// recycled.
			holder.originalPriceView.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG
							| Paint.ANTI_ALIAS_FLAG);

			convertView.setTag(holder);
		}else{
			holder=(ShopGoodsHolder)convertView.getTag();
		}

		GoodsItem goodsItem = (GoodsItem) items.get(position);
		// Both badges are reset to hidden so that a recycled row shows only the badges this item's
		// flags turn on; an item with only goodsFire set shows just the fire icon.
		holder.newIcon.setVisibility(View.GONE);
		holder.fireIcon.setVisibility(View.GONE);
		if ( goodsItem.goodsNew ) {
			holder.newIcon.setVisibility(View.VISIBLE);
		}
		if ( goodsItem.goodsFire ) {
			holder.fireIcon.setVisibility(View.VISIBLE);
		}
		imageLoader.displayImage(goodsItem.goodsImageUrl, holder.pic);
		holder.pic.setBackgroundResource(R.drawable.buyphone_item_bg);
		holder.nameView.setText(""+goodsItem.goodsName);
		// Both prices are prefixed with the price_label string, so a label L and a
		// goodsPresentPrice of 30 read L30.
		holder.presentPriceView.setText(context.getString(R.string.price_label)+goodsItem.goodsPresentPrice);
		holder.originalPriceView.setText(context.getString(R.string.price_label)+goodsItem.goodsOriginalPrice);
		
		return convertView;
	}

}
