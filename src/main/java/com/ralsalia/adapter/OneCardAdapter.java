/*
 * Backs a list of products whose rows expand to show detail entries. getView binds each
 * ProductBean to a recycled row through OneCardViewHolder, rebuilds the detail views with
 * fillDetails and wires a OneCardClickListener that flips the bean's expanded flag and calls
 * updateArrow. Because expanded is stored on the bean and not on the row view, a recycled row gets
 * the right open or closed state when updateArrow runs on each bind.
 */
package com.ralsalia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.tools.model.ProductBean;

import java.util.List;

public class OneCardAdapter extends BaseAdapter {
	private Context context;
	private List items;
	private LayoutInflater inflater = null;

	public OneCardAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);

	}

	private void fillDetails(ProductBean item, LinearLayout container) {
		// A recycled row still holds the previous product's entries, so the container is emptied
		// before any are added. An item with null or empty details leaves it empty.
		container.removeAllViews();
		if (item.details != null && item.details.size() > 0) {
			LinearLayout.LayoutParams topicsLp;
			int index = 0;
			// Each entry adds a black 17-size name view and a grey content view with 2 above and
			// 10 below. The + "" turns a null field into the text "null" instead of failing.
			for (ProductBean bean : (List<ProductBean>) item.details) {
				index++;
				TextView topicsTitle = new TextView(context);
				topicsTitle.setTextSize(17);
				topicsTitle.setText(bean.name + "");
				topicsTitle.setTextColor(Color.BLACK);
				container.addView(topicsTitle);
				
				topicsLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				topicsLp.topMargin = 2;
				topicsLp.bottomMargin = 10;
				
				TextView topicsContent = new TextView(context);
				topicsContent.setLayoutParams(topicsLp);
				topicsContent.setText(bean.content + "");
				topicsContent.setTextColor(Color.GRAY);
				container.addView(topicsContent);

				// separator line between entries, not after the last one
				if (index < item.details.size()) {
					// index counts from 1, so with three details only the first and second entries
					// are followed by a separator.
					TextView address = (TextView) inflater.inflate(R.layout.tv_line, null).findViewById(R.id.tv_line);
					address.setHeight(0);
					
					topicsLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					topicsLp.topMargin = 5;
					topicsLp.bottomMargin = 10;
					
					address.setLayoutParams(topicsLp);
					container.addView(address);

				}
			}
		}
	}

	/**
	 * Shows the detail ScrollView with an up arrow when the bean is expanded. Otherwise it hides
	 * it with GONE, so it takes no space, and shows a down arrow. It is called on each bind and on
	 * each tap.
	 */
	void updateArrow(ProductBean item, OneCardViewHolder holder) {
		if (item.expanded) {
			holder.arrowImage.setImageResource(R.drawable.detail_icon_up);
			holder.scrollView.setVisibility(View.VISIBLE);
		} else {
			holder.arrowImage.setImageResource(R.drawable.detail_icon_down);
			holder.scrollView.setVisibility(View.GONE);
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

		OneCardViewHolder holder = null;
		// The views are looked up only when a row is first inflated. A recycled row gets its
		// cached holder back from the tag, so each row view resolves its ids once.
		if (convertView == null) {
			holder = new OneCardViewHolder(this);
			convertView = inflater.inflate(R.layout.onecard_list_item, null);
			holder.columnLayout = (LinearLayout) convertView.findViewById(R.id.ll_column_items);
			holder.pubItemLayout = (LinearLayout) convertView.findViewById(R.id.ll_pub_item);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.arrowImage = (ImageView) convertView.findViewById(R.id.iv_item_arrows);
			holder.scrollView = (ScrollView) convertView.findViewById(R.id.scrollview);
			convertView.setTag(holder);
		} else {
			holder = (OneCardViewHolder) convertView.getTag();
		}
		ProductBean item = (ProductBean) items.get(position);
		fillDetails(item, holder.columnLayout);
		holder.titleView.setText(item.name + "");
		// A new listener is made on each bind so the click is tied to the bean this holder shows
		// now. A listener kept from an earlier bind would toggle a different product.
		holder.pubItemLayout.setOnClickListener(new OneCardClickListener(this, item, holder));
		updateArrow(item, holder);

		return convertView;
	}

}
