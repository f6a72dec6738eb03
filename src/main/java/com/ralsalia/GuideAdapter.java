/*
 * Adapter for the guide pages, with one item per entry in GuideActivity.usageImages. Each page is
 * inflated fresh, without reusing convertView, and shows its image; only the last page gets a
 * clickable panel.
 */
package com.ralsalia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 引导页适配
 */

final class GuideAdapter extends BaseAdapter {

	final GuideActivity activity;

	GuideAdapter(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return GuideActivity.usageImages.length;
	}

	@Override
	public Object getItem(int position) {
		// Items have no data objects and no stable ids; the adapter works from position alone.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.act_guide_item, null, false);

		ImageView mImageView = (ImageView) view.findViewById(R.id.guide_img);
		mImageView.setImageResource(GuideActivity.usageImages[position]);
		LinearLayout lastView = (LinearLayout) view.findViewById(R.id.ly_006);
		// The panel is hidden first, so every page except the last shows none.
		lastView.setVisibility(View.GONE);
		// 最后一页
		if (position == GuideActivity.usageImages.length - 1) {
			lastView.setVisibility(View.VISIBLE);
			lastView.setOnClickListener(new GuideItemClickListener(this));
		}
		return view;
	}
}
