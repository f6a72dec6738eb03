/*
 * Opens or closes a product row on tap. It flips the bean's expanded flag and has the adapter
 * redraw the arrow and detail area for that holder, without a full list refresh.
 */
package com.ralsalia.adapter;

import android.view.View;

import com.ralsalia.tools.model.ProductBean;

class OneCardClickListener implements View.OnClickListener {
	 final OneCardAdapter adapter;
	  final ProductBean item;
	  final OneCardViewHolder holder;

	OneCardClickListener(OneCardAdapter adapter, ProductBean product, OneCardViewHolder oneCardViewHolder) {
		  this.adapter = adapter;
	        item = product;
	        holder = oneCardViewHolder;
	}

	@Override
	public void onClick(View v) {
		item.expanded = !item.expanded;
        adapter.updateArrow(item, holder);
	}

}
