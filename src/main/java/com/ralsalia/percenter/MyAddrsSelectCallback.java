/*
 * Callback holding one address item: onComplete stores that item's code in the activity's
 * selectedAddressId and then calls deleteAddress, in that order.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.api.Callback;
import com.ralsalia.tools.model.ItemDetail;

class MyAddrsSelectCallback implements Callback {

	final MyAddrsActivity activity;
	final ItemDetail address;

	MyAddrsSelectCallback(MyAddrsActivity activity, ItemDetail address) {
		this.activity = activity;
		this.address = address;
	}

	@Override
	public void onComplete() {
		activity.selectedAddressId = address.code;
		activity.deleteAddress();
	}
}
