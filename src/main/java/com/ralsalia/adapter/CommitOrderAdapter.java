/*
 * Shows CartGoods in the commit-order list, where each row's quantity appears either as a label or
 * as an EditText. A click on the quantity area runs EditClickListener, which calls showEditField
 * and sets item.editing, and getView reads that flag to pick the field on every bind. Typing
 * reaches the activity through a NumTextWatcher that passes the row position to updateGoodsCount.
 * Because rows are recycled, getView detaches the previous watcher, kept in the EditText's tag,
 * before writing the new quantity.
 */
package com.ralsalia.adapter;

import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.percenter.CommitOrdersActivity;
import com.ralsalia.tools.model.CartGoods;

import java.util.List;

public class CommitOrderAdapter extends BaseAdapter {

	private List items;

	private LayoutInflater inflater = null;

	/**
	 * Package-private so NumTextWatcher can report quantity edits to it.
	 */
	CommitOrdersActivity activity;

	public CommitOrderAdapter(CommitOrdersActivity activity, List items) {
		this.items = items;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * Called by EditClickListener as well as getView. It only changes visibility, so the caller
	 * must also set item.editing for the mode to survive the next bind.
	 */
	final void showEditField(OrderEditViewHolder holder) {
		holder.arrowView.setVisibility(View.GONE);
		holder.numView.setVisibility(View.GONE);
		holder.numEdit.setVisibility(View.VISIBLE);

	}

	private void showTextField(OrderEditViewHolder holder) {
		holder.numEdit.setVisibility(View.GONE);
		holder.arrowView.setVisibility(View.VISIBLE);
		holder.numView.setVisibility(View.VISIBLE);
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
		OrderEditViewHolder holder;
		if (convertView == null) {
			holder = new OrderEditViewHolder(this);
			convertView = inflater.inflate(
					R.layout.commit_order_list_item, null);

			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.numView = (TextView) convertView.findViewById(R.id.tv_num);
			holder.numEdit = (EditText) convertView.findViewById(R.id.et_num);
			holder.numLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_num);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);

			convertView.setTag(holder);
		} else {
			holder = (OrderEditViewHolder) convertView.getTag();
		}

		CartGoods item = (CartGoods) items.get(position);

		// The watcher from this row's previous bind is removed first. Without that, setText below
		// would fire it and report this item's quantity under the old position, and watchers would
		// pile up on a reused EditText.
		Object oldWatcher = holder.numEdit.getTag();
		if (oldWatcher instanceof TextWatcher)
			holder.numEdit.removeTextChangedListener((TextWatcher) oldWatcher);

		// No watcher is attached at this point, so writing the stored quantity does not call
		// updateGoodsCount.
		holder.numEdit.setText(item.quantity + "");
		holder.nameView.setText(item.name + "");
		holder.priceView.setText(activity.getString(R.string.price_label) + item.price);
		holder.numView.setText(item.quantity + "");
		
		holder.numLayout.setOnClickListener(new EditClickListener(this, holder, item));

		TextWatcher watcher = new NumTextWatcher(this, position);
		holder.numEdit.addTextChangedListener(watcher);
		// The tag remembers this watcher so the next bind of this row can remove it.
		holder.numEdit.setTag(watcher);

		// The mode is kept on the item rather than the view, so a row scrolled away and back keeps
		// it.
		if (item.editing)
			showEditField(holder);
		else
			showTextField(holder);

		return convertView;
	}
}
