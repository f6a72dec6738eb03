/*
 * Switches an order row into quantity edit mode by showing the EditText through the adapter. It
 * records editing on the CartGoods so later binds keep the mode, then focuses the field.
 */
package com.ralsalia.adapter;

import android.view.View;

import com.ralsalia.tools.model.CartGoods;

class EditClickListener implements View.OnClickListener {

	final CartGoods item;
	final OrderEditViewHolder holder;
	final CommitOrderAdapter adapter;

	EditClickListener(CommitOrderAdapter adapter, OrderEditViewHolder holder, CartGoods item) {
		this.adapter = adapter;
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.showEditField(holder);
		item.editing = true;
		holder.numEdit.requestFocus();
	}
}
