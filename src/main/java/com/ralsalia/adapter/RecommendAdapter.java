/*
 * Shows recommended offers. The first position gets a large-picture layout with only the title.
 * Every later position gets a compact layout with a picture, title, introduction and days-left
 * label. Both layouts exist in every row and getView switches between them by visibility, so a
 * recycled row can serve either kind of position. Titles are bold italic until read, and in
 * compact rows the title width is reduced to leave room for the clock icon and the days-left text.
 */
package com.ralsalia.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.tools.model.MsgRecommend;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.ImageLoader;
import com.ralsalia.tools.util.Logger;

import java.util.Date;
import java.util.List;

import app.util.HttpUtils;

public class RecommendAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private Context context;

	public RecommendAdapter(Context context, List items) {
		this.context=context;
		this.items = items;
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
		RecommendViewHolder holder = null;
		if (convertView == null) {
			holder = new RecommendViewHolder(this);
			convertView = inflater.inflate(R.layout.item_rec_activity, null);
			holder.picture = (ImageView) convertView.findViewById(R.id.pic);
			holder.firstPicture = (ImageView) convertView.findViewById(R.id.tv_first_pic);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.introView = (TextView) convertView.findViewById(R.id.tv_introduction);
			holder.firstNameView = (TextView) convertView.findViewById(R.id.tv_first_name);

			holder.firstPicLayout = (RelativeLayout) convertView.findViewById(R.id.rl_pic);
			holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_content);
			holder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
			holder.clockIcon = (ImageView)convertView.findViewById(R.id.clock);
			holder.textLayout = (RelativeLayout)convertView.findViewById(R.id.ll_rec_txt);
			convertView.setTag(holder);
		} else {
			holder = (RecommendViewHolder) convertView.getTag();
		}

		MsgRecommend item = (MsgRecommend) items.get(position);
		Logger.debug("cao", item.status + "," + item.category + "," + item.id + "," + item.sort);
		// Position 0 shows the large layout and hides the compact one, and the else branch does
		// the reverse. Both must be set because a recycled row may arrive with either layout
		// showing.
		if (position == 0) {

			holder.firstPicLayout.setVisibility(View.VISIBLE);
			holder.contentLayout.setVisibility(View.GONE);
			imageLoader.displayImage(item.imageUrl, holder.firstPicture);
			SpannableString sp = new SpannableString(item.title);
			// A span over the whole title, as in the other lists: plain when read, bold italic
			// when not.
			if (item.read) {
				sp.setSpan(new StyleSpan(Typeface.NORMAL), 0, item.title.toString().length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			} else {
				sp.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, item.title.toString().length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
			holder.firstNameView.setText(sp);

		} else {
			holder.firstPicLayout.setVisibility(View.GONE);
			holder.contentLayout.setVisibility(View.VISIBLE);
			imageLoader.displayImage(item.imageUrl, holder.picture);
			holder.picture.setBackgroundResource(R.drawable.buyphone_item_bg);
			SpannableString sp = new SpannableString(item.title);
			if (item.read) {
				sp.setSpan(new StyleSpan(Typeface.NORMAL), 0, item.title.toString().length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			} else {
				sp.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, item.title.toString().length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
			holder.titleView.setText(sp);
			
			
			
			holder.introView.setText(item.introduction + "");
			
			
			Date endDate = new Date();//初始化要和日期比较的日期
			// If the end time fails to parse, the exception is printed and endDate keeps the
			// current time.
			try
			{
				endDate = AppUtils.parseDateTime(item.endTime);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			// Zero or negative days, meaning an end today or earlier, show the fixed expiring-soon
			// text. Otherwise the count is shown, so 3 days gives "剩3天".
			int days=AppUtils.daysBetween(new Date(),endDate);
			if(days<=0){
				holder.timeView.setText("即将到期");
				
			}else{
				holder.timeView.setText("剩"+days+"天");
			}
		
			
			// Both views are measured here so that their measured widths can be read below, before
			// the list has laid out this row.
			HttpUtils.measureView(holder.clockIcon);
			HttpUtils.measureView(holder.timeView); 
			// title takes the screen width minus the clock icon and the remaining-days text
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.titleView.getLayoutParams();
			// The width is the screen width minus a fixed 40 and minus the icon and time widths.
			// Example: a 720-pixel screen with a 30-pixel icon and 90-pixel text gives 720 - 40 -
			// 30 - 90 = 560 for the title.
			params.width = com.ralsalia.util.AppUtils.getScreenWidth(context)-40-holder.clockIcon.getMeasuredWidth()-holder.timeView.getMeasuredWidth();	
			System.out.println("tv_title width: " + params.width);
			holder.titleView.setLayoutParams(params);
		}

		return convertView;
	}

}
