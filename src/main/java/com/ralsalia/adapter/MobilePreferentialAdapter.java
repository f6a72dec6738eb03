/*
 * Binds EventInfo offers into item_mobilepreferential rows showing a picture, optional new and hot
 * badges, name, price and subtitle. getView inflates a row once and caches its views in a
 * MobilePreferentialViewHolder. Each bind then resets the badges, loads the picture and sizes it
 * from the screen dimensions held statically on BaseActivity.
 */
package com.ralsalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.tools.model.EventInfo;
import com.ralsalia.tools.util.ImageLoader;

import java.util.List;

public class MobilePreferentialAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List items;
	private ImageLoader imageLoader;

	public MobilePreferentialAdapter(List items, Context context) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MobilePreferentialViewHolder holder;
		if (convertView == null) {
			holder = new MobilePreferentialViewHolder(this);
			convertView = inflater.inflate(R.layout.item_mobilepreferential,
					null);
			holder.picView = (ImageView) convertView.findViewById(R.id.pic);
			holder.newIcon = (ImageView) convertView
					.findViewById(R.id.icon_new);
			holder.hotIcon = (ImageView) convertView
					.findViewById(R.id.icon_fire);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.priceView = (TextView) convertView.findViewById(R.id.price);
			holder.titleView = (TextView) convertView.findViewById(R.id.title2);
			convertView.setTag(holder);
		} else {
			holder = (MobilePreferentialViewHolder) convertView.getTag();
		}
		EventInfo item = (EventInfo) items.get(position);
		// Both badges are hidden first so a recycled row never keeps badges from its previous
		// item; each is shown again only when its flag is set, and both may show together.
		holder.newIcon.setVisibility(View.GONE);
		holder.hotIcon.setVisibility(View.GONE);
		if(item.isNew){
			holder.newIcon.setVisibility(View.VISIBLE);
		}
		if(item.isHot){
			holder.hotIcon.setVisibility(View.VISIBLE);
		}
		imageLoader.displayImage(item.imageUrl, holder.picView);
		holder.picView.setBackgroundResource(R.drawable.buyphone_item_bg);
		// The picture box is a fraction of the screen, e.g. a 1080 by 1920 screen gives 360 by
		// 274, since integer division drops the remainder of 1920 / 7. New params are built on
		// every bind.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(BaseActivity.screenWidth / 3, BaseActivity.screenHeight / 7);
		holder.picView.setLayoutParams(params);
		// FIT_XY stretches the picture to fill that box exactly, without keeping its aspect ratio.
		holder.picView.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.nameView.setText("" + item.name);
		// The "" prefix makes setText take a String, so a numeric price is shown as digits and a
		// null one as "null".
		holder.priceView.setText("" + item.price);
		holder.titleView.setText(""+item.subtitle);
		return convertView;
	}
}
