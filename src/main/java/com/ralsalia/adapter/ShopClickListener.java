/*
 * Opens the shop detail screen from a group-buy row's shop area, reading the seller id from the
 * view tag GroupBuyAdapter2 sets on each bind and sending it as sellerID.
 */
package com.ralsalia.adapter;

import android.os.Bundle;
import android.view.View;

import com.ralsalia.shopclass.ShopDetailActivity;
import com.ralsalia.util.ModuleNavigator;

class ShopClickListener implements View.OnClickListener {
    final GroupBuyAdapter2 adapter;
    ShopClickListener(GroupBuyAdapter2 adapter) {
        this.adapter = adapter;
    }
        @Override
        public void onClick(View v) {
            String sellerId = (String) v.getTag();
            Bundle bundle = new Bundle();
            bundle.putString("sellerID", sellerId);
            ModuleNavigator.startActivity(adapter.activity, ShopDetailActivity.class, bundle);
        }
    }
