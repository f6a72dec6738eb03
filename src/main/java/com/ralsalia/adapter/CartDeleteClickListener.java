/*
 * Handles the delete control on one cart goods line by asking the cart activity to confirm removal
 * of that goods id; the removal itself happens there.
 */
package com.ralsalia.adapter;

import android.view.View;

import com.ralsalia.tools.model.CartGoods;

class CartDeleteClickListener implements View.OnClickListener {
    final ShopCartAdapter adapter;
    final CartGoods item;
    CartDeleteClickListener(ShopCartAdapter adapter, CartGoods goods) {
        this.adapter = adapter;
        this.item = goods;
    }
        @Override
        public void onClick(View v) {
            adapter.activity.confirmDeleteGoods(item.goodsId);
        }
    }
