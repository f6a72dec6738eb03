/*
 * Opens the shop detail screen for a cart seller group when its header is tapped, sending the
 * group's seller id under sellerID, the same key ShopClickListener uses for that screen.
 */
package com.ralsalia.adapter;

import android.os.Bundle;
import android.view.View;

import com.ralsalia.shopclass.ShopDetailActivity;
import com.ralsalia.tools.model.CartGoods;
import com.ralsalia.util.ModuleNavigator;

class CartSellerClickListener implements View.OnClickListener {
    final ShopCartAdapter adapter;
    final CartGoods item;
    CartSellerClickListener(ShopCartAdapter adapter, CartGoods groups) {
        this.adapter = adapter;
        this.item = groups;
    }
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("sellerID", item.sellerId);
            ModuleNavigator.startActivity(adapter.activity, ShopDetailActivity.class, bundle);

        }
    }
