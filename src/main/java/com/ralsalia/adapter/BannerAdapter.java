/*
 * Supplies one fixed-size ImageView per BannerInfo to an adapter-backed widget. The constructor
 * builds a single LayoutParams that every new view shares. getView reuses the recycled ImageView
 * or creates one with that size, then asks ImageLoader to show the banner's imageUrl with
 * default_banner as placeholder.
 */
package com.ralsalia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralsalia.R;
import com.ralsalia.tools.model.BannerInfo;
import com.ralsalia.tools.util.ImageLoader;
import com.ralsalia.util.AppUtils;

import java.util.List;

public class BannerAdapter extends BaseAdapter {
	/**
	 * Shared by every ImageView this adapter creates, so resizing it affects all banner views.
	 */
	private LinearLayout.LayoutParams layoutParams;

	private Context context;
	private List items;
	private ImageLoader imageLoader;

	public BannerAdapter(Context c, List items) {
		this.context = c;
		this.items = items;
		imageLoader = new ImageLoader(c);

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The returned width and height (index 0 and 1) replace the FILL_PARENT and WRAP_CONTENT
		// values set just above.
		int[] ss = AppUtils.computeScaledSize(480.0F, 200.0F, c);
		layoutParams.width = ss[0];
		layoutParams.height = ss[1];
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : (BannerInfo) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = (ImageView) convertView;

		if (view == null) {
			view = new ImageView(context);
			view.setBackgroundColor(context.getResources().getColor(R.color.item_default_bg));
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setLayoutParams(layoutParams);
		}

		// A null or empty list still yields a view showing only the default_banner drawable.
		if (items != null && items.size() > 0) {
			BannerInfo banner = (BannerInfo) items.get(position);
			imageLoader.displayImageWithPlaceholder(banner.imageUrl, view,
					R.drawable.default_banner);
		} else {
			view.setImageResource(R.drawable.default_banner);
		}

		return view;
	}

}
