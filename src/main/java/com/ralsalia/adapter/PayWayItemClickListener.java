/*
 * Selects a payment method when its row is tapped. It passes the method's detailFixed and
 * detailHidden flags and the row's position tag to changeItem. Any exception, such as a tag that
 * is not a number, is printed and the tap has no further effect.
 */
package com.ralsalia.adapter;

import android.view.View;

import com.ralsalia.tools.model.Comment;

class PayWayItemClickListener implements View.OnClickListener {
	  final PayWayAdapter adapter;
	  final Comment payWay;
	  final PayWayViewHolder holder;
	  
	  PayWayItemClickListener(PayWayAdapter adapter, Comment way, PayWayViewHolder payWayViewHolder)
	  {
		this.adapter = adapter;
        payWay = way;
        holder = payWayViewHolder;
		
	  }

	@Override
	public void onClick(View v) {
		try {
			adapter.changeItem(payWay.detailFixed, payWay.detailHidden, holder.itemLayout.getTag().toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
		
	}

}
