/*
 * Recomputes a seller group's total whenever a goods quantity field changes, passing the group's
 * goods list, the edited goods and the row holder to ShopCartAdapter.updateTotal along with the
 * new text. It acts after each edit; the other two callbacks do nothing.
 */
package com.ralsalia.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.ralsalia.tools.model.CartGoods;

import java.util.List;

class QuantityWatcher implements TextWatcher {
    final ShopCartAdapter adapter;
    final List goodsList;
    final CartGoods item;
    final ShopCartViewHolder holder;
    QuantityWatcher(ShopCartAdapter adapter, List goodsList, CartGoods goods, ShopCartViewHolder viewHolder) {
        this.adapter = adapter;
        this.goodsList = goodsList;
        this.item = goods;
        this.holder = viewHolder;
    }
        @Override
        public void afterTextChanged(Editable s) {
            adapter.updateTotal(goodsList, item, holder, s.toString());
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }
