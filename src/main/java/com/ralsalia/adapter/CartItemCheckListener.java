/*
 * Writes a goods line's checkbox state straight into its CartGoods.checked flag, which
 * CheckoutClickListener later scans to decide whether checkout can go ahead.
 */
package com.ralsalia.adapter;

import android.widget.CompoundButton;

import com.ralsalia.tools.model.CartGoods;

class CartItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ShopCartAdapter adapter;
    final CartGoods item;
    CartItemCheckListener(ShopCartAdapter adapter, CartGoods goods) {
        this.adapter = adapter;
        this.item = goods;
    }
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            item.checked = isChecked;
        }
    }
