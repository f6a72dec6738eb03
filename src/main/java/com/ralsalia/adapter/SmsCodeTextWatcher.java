package com.ralsalia.adapter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the SMS code typed in a pay way row on the selected pay way, where PayWayListActivity
 * checks it before submitting an offline payment.
 */
class SmsCodeTextWatcher implements TextWatcher {

	final PayWayAdapter adapter;

	SmsCodeTextWatcher(PayWayAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only the selected row shows its code field, so the code belongs to adapter.selected.
		if (adapter.selected != null) {
			adapter.selected.smsCode = s.toString();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
