/*
 * Opens the goods detail screen when a cart goods name is tapped, passing the goods id under the
 * key goodsID. Each instance is bound to one CartGoods, so ShopCartAdapter makes a new one for
 * each goods line on every bind.
 */
package com.ralsalia.adapter;

import android.os.Bundle;
import android.view.View;

import com.ralsalia.shopclass.ShopGoodsDetailActivity;
import com.ralsalia.tools.model.CartGoods;
import com.ralsalia.util.ModuleNavigator;

class CartGoodsClickListener implements View.OnClickListener {
    final ShopCartAdapter adapter;
    final CartGoods item;
    CartGoodsClickListener(ShopCartAdapter adapter, CartGoods goods) {
        this.adapter = adapter;
        this.item = goods;
    }
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("goodsID", item.goodsId);
            ModuleNavigator.startActivity(adapter.activity, ShopGoodsDetailActivity.class, bundle);
        }
    }
