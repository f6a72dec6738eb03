/*
 * Lists GoodsItem branches inside a PopupWindow opened from ShopDetailActivity. getView recycles
 * rows through a BranchViewHolder kept in the view tag and marks the row whose shopId equals
 * selectedName. It attaches a BranchItemClickListener that reads this adapter's package-private
 * activity, popupWindow and textView to close the popup and load the chosen shop.
 */
package com.ralsalia.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.shopclass.ShopDetailActivity;
import com.ralsalia.tools.model.GoodsItem;

import java.util.List;

public class BranchPopupAdapter extends BaseAdapter {

	private List items;

	private LayoutInflater inflater;
	ShopDetailActivity activity;
	private String selectedName;
	/**
	 * Package-private so BranchItemClickListener can dismiss it, and that listener tolerates null.
	 */
	PopupWindow popupWindow;
	TextView textView;

	public BranchPopupAdapter(List items, ShopDetailActivity activity,
			PopupWindow popupWindow, TextView textView, String selectedName) {
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(activity);
		this.popupWindow = popupWindow;
		this.textView = textView;
		this.selectedName = selectedName;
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
		BranchViewHolder holder;
		if (convertView == null) {
			holder = new BranchViewHolder(this);
			convertView = inflater.inflate(R.layout.pop_branch_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.txt_pop_item);
			convertView.setTag(holder);
		} else {
			holder = (BranchViewHolder) convertView.getTag();
		}

		GoodsItem item = (GoodsItem) items.get(position);
		// A recycled row may still carry the selection icon from its last item, so the drawable is
		// cleared before the check.
		holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		// Only the row whose shopId equals selectedName gets black text and icon_gougou at the
		// end; every other row is gray with no drawable.
		if (item.shopId.equals(selectedName)) {
			holder.nameView.setTextColor(Color.BLACK);
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources()
					.getDrawable(R.drawable.icon_gougou), null);
		} else {
			holder.nameView.setTextColor(Color.GRAY);
		}
		// Concatenating "" shows a null branchName as the word null rather than an empty label.
		holder.nameView.setText(item.branchName + "");
		// A fresh listener on each bind keeps a recycled row tied to its current item.
		holder.nameView.setOnClickListener(new BranchItemClickListener(this, item));
		return convertView;
	}
}
