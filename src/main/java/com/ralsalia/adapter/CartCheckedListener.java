/*
 * Forwards a seller group's checkbox state to the shopping cart activity, keyed by the group's
 * seller id; ShopCartAdapter attaches one to each row's seller checkbox.
 */
package com.ralsalia.adapter;

import android.widget.CompoundButton;

import com.ralsalia.tools.model.CartGoods;

class CartCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ShopCartAdapter adapter;
    final CartGoods item;
    CartCheckedListener(ShopCartAdapter adapter, CartGoods item) {
        this.adapter = adapter;
        this.item = item;
    }
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            adapter.activity.setSellerChecked(item.sellerId, isChecked);
        }
    }
