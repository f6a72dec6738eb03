/*
 * Renders search results with one OrderStatusItem per row, showing an image, name, type, status
 * and at most one rule badge. Each row is inflated once and its views are cached in a
 * SearchResultHolder. The search activity is kept so that badge colors can be looked up from its
 * resources.
 */
package com.ralsalia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.search.SearchDetailActivity;
import com.ralsalia.tools.model.OrderStatusItem;
import com.ralsalia.tools.util.ImageLoader;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List items;
	private ImageLoader imageLoader;
	/**
	 * Used only to read the badge colors in getView.
	 */
	private SearchDetailActivity activity;

	public SearchResultAdapter(List shops, SearchDetailActivity activity) {
		this.activity = activity;
		this.items = shops;
		inflater = LayoutInflater.from(activity);
		// Each adapter owns its loader, which is created with enabled set to false.
		imageLoader = new ImageLoader(activity);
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
		SearchResultHolder holder = null;
		if (convertView == null) {
			holder = new SearchResultHolder();

			convertView = inflater.inflate(R.layout.item_search, null);
			holder.pic = (ImageView) convertView.findViewById(R.id.pic);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.typeView = (TextView) convertView.findViewById(R.id.type);
			holder.statusView = (TextView) convertView.findViewById(R.id.status);
			holder.ruleView = (TextView) convertView.findViewById(R.id.tv_rule);

			convertView.setTag(holder);
		} else {
			holder = (SearchResultHolder) convertView.getTag();
		}

		// The cast assumes every entry is an OrderStatusItem; any other type throws
		// ClassCastException here.
		OrderStatusItem orderStatusItem = (OrderStatusItem) items.get(position);
		imageLoader.displayImage(orderStatusItem.imageUrl, holder.pic);
		holder.pic.setBackgroundResource(R.drawable.buyphone_item_bg);
		holder.nameView.setText("" + orderStatusItem.name);
		holder.statusView.setText("" + orderStatusItem.status);
		holder.typeView.setText("" + orderStatusItem.type);
		// The badge is hidden before the checks so that a recycled row does not keep its previous
		// item's badge when no rule applies.
		holder.ruleView.setVisibility(View.GONE);
		// Only the first true flag is shown, checked in the order spending, bundling, reduction.
		// For example, an item with both the bundling and reduction flags set shows only the
		// bundling badge.
		if (orderStatusItem.hasSpendingRule) {
			// Each branch sets the color, text and visibility together, so a recycled badge never
			// pairs one rule's text with another rule's color.
			holder.ruleView.setBackgroundColor(activity.getResources().getColor(
					R.color.groupbuy_rule_spending));
			holder.ruleView.setText(R.string.groupbuy_rule_spending);
			holder.ruleView.setVisibility(View.VISIBLE);
		} else if (orderStatusItem.hasBundlingRule) {
			holder.ruleView.setBackgroundColor(activity.getResources().getColor(
					R.color.groupbuy_rule_bundling));
			holder.ruleView.setText(R.string.groupbuy_rule_bundling);
			holder.ruleView.setVisibility(View.VISIBLE);
		} else if (orderStatusItem.hasReductionRule) {
			holder.ruleView.setBackgroundColor(activity.getResources().getColor(
					R.color.groupbuy_rule_reduction));
			holder.ruleView.setText(R.string.groupbuy_rule_reduction);
			holder.ruleView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
