/*
 * Forwards each finished edit of an order row's quantity field to
 * CommitOrdersActivity.updateGoodsCount. It passes the position fixed at bind time and the raw,
 * unparsed text, which can be empty. The other two callbacks do nothing.
 */
package com.ralsalia.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.ralsalia.tools.util.Logger;

class NumTextWatcher implements TextWatcher {

	final int position;
	final CommitOrderAdapter adapter;

	NumTextWatcher(CommitOrderAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void afterTextChanged(Editable result) {
		Logger.debug("logic", "result:>>" + result.toString());
		adapter.activity.updateGoodsCount(position, result.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
