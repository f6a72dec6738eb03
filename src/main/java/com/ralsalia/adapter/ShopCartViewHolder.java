/*
 * Caches one cart row's seller header, seller checkbox, goods container, total button and checkout
 * button; updateTotal writes the total through this holder.
 */
package com.ralsalia.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

class ShopCartViewHolder {
    final ShopCartAdapter adapter;
    ShopCartViewHolder(ShopCartAdapter adapter) {
        this.adapter = adapter;
    }
    TextView number;
    CheckBox sellerCheck;
    LinearLayout goodsContainer;
    Button homeButton;
    Button groupBuyButton;
}
