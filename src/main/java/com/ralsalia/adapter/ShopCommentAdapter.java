/*
 * Shows shop comments from a list of Order entries. The image is loaded from orderNo, id fills the
 * name line, status is parsed as HTML for the content, amount fills the second title and count
 * sets the rating bar. Each row is inflated once and cached in a ShopCommentHolder.
 */
package com.ralsalia.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.tools.model.Order;
import com.ralsalia.tools.util.ImageLoader;

import java.util.List;

public class ShopCommentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List items;
	private ImageLoader imageLoader;
	private Context context;
	/**
	 * Holds only the most recently parsed content, and each bind overwrites it before using it, so
	 * no row depends on an earlier value.
	 */
	private Spanned contentSpanned;
	
	public ShopCommentAdapter(List shops, Context context) {
		this.context = context;
		this.items = shops;
		inflater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopCommentHolder holder=null;
		if(convertView==null){
			holder = new ShopCommentHolder();
			
			convertView=inflater.inflate(R.layout.item_shop_comment, null);
			holder.pic = (ImageView) convertView.findViewById(R.id.pic);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.contentView = (TextView) convertView.findViewById(R.id.content);
			holder.contentView.setClickable(true);//支援html
			// The link movement method is set once at inflation and stays with the text view
			// across recycling, so links in the parsed HTML respond to taps.
			holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
			holder.title2View = (TextView) convertView.findViewById(R.id.title2);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.comment_rating_bar);
			
			convertView.setTag(holder);
		}else{
			holder=(ShopCommentHolder)convertView.getTag();
		}
		
		Order order = (Order)items.get(position);
		imageLoader.displayImage(order.orderNo, holder.pic);
		holder.pic.setBackgroundResource(R.drawable.buyphone_item_bg);
		holder.nameView.setText(""+order.id);
		//支援html
		contentSpanned = Html.fromHtml("" + order.status);
		holder.contentView.setText(contentSpanned);
		
		
		holder.title2View.setText(""+order.amount);
		// setRating takes a float, so count is converted to one; a count of 4 fills four stars on
		// a bar that has at least four.
		holder.ratingBar.setRating(order.count );
		return convertView;
	}

}
