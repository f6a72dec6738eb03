/*
 * Lists notice messages whose rows expand to show HTML content in a WebView. getView styles each
 * title by its read flag and wires a PubMsgClickListener, which flips the page's expanded flag,
 * calls updateDetail and may mark the page read. The expanded state is kept on each ContentPage,
 * so a recycled row is redrawn in the right state when updateDetail runs on bind.
 */
package com.ralsalia.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.tools.model.ContentPage;
import com.ralsalia.tools.util.AppUtils;

import java.util.List;

public class PubMsgAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater = null;
	Activity activity;

	public PubMsgAdapter(Activity activity, List items) {
		this.items = items;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * Loads the HTML only while the row is expanded, so collapsed rows load no page. Collapsing
	 * uses GONE, so the WebView then takes no space.
	 */
	final void updateDetail(ContentPage item, PubMsgViewHolder holder) {
		if (item.expanded) {
			holder.contentView.setVisibility(View.VISIBLE);
			String content = item.content + "";
			// A head element with a viewport meta tag goes before the content, so the page is laid
			// out at the device's own density. The + "" above turns null content into the text
			// "null".
			content = "<head><meta name=viewport content=target-densitydpi=device-dpi/></head>" + content;
			AppUtils.loadHtml(holder.contentView, content);
			holder.arrowImage.setImageResource(R.drawable.detail_icon_up);
		} else {
			holder.contentView.setVisibility(View.GONE);
			holder.arrowImage.setImageResource(R.drawable.detail_icon_down);
		}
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

		PubMsgViewHolder holder = null;
		if (convertView == null) {
			holder = new PubMsgViewHolder(this);
			convertView = inflater.inflate(R.layout.pubmsg_list_item, null);
			holder.pubItemLayout = (LinearLayout) convertView.findViewById(R.id.ll_pub_item);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.arrowImage = (ImageView) convertView.findViewById(R.id.iv_item_arrows);
			holder.contentView = (WebView) convertView.findViewById(R.id.wb_item_content);
			convertView.setTag(holder);
		} else {
			holder = (PubMsgViewHolder) convertView.getTag();
		}
		ContentPage item = (ContentPage) items.get(position);
		// The style span covers the whole title, from 0 to its length. For example, a
		// six-character title gets one span over 0 to 6.
		SpannableString sp = new SpannableString(item.title);
		// read messages plain, unread ones bold italic
		if (item.read) {
			sp.setSpan(new StyleSpan(Typeface.NORMAL), 0, item.title.toString().length(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		} else {
			sp.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, item.title.toString().length(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		holder.titleView.setText(sp);
		// A new listener is made on each bind, so a recycled row toggles the page it shows now.
		holder.pubItemLayout.setOnClickListener(new PubMsgClickListener(this, item, holder));
		updateDetail(item, holder);

		return convertView;
	}

}
