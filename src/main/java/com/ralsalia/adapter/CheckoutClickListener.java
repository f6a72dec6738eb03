/*
 * Starts checkout for one seller group. At least one of the group's goods must be checked;
 * otherwise it shows a toast and does not leave the cart.
 */
package com.ralsalia.adapter;

import android.os.Bundle;
import android.view.View;

import com.ralsalia.percenter.CommitOrdersActivity;
import com.ralsalia.tools.model.CartGoods;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.ModuleNavigator;

import java.util.Iterator;
import java.util.List;

class CheckoutClickListener implements View.OnClickListener {
    final ShopCartAdapter adapter;
    final CartGoods item;
    CheckoutClickListener(ShopCartAdapter adapter, CartGoods item) {
        this.adapter = adapter;
        this.item = item;
    }
        @Override
        public void onClick(View v) {
            List goodsList = item.subGoods;

            // The loop stops at the first checked goods, since only whether one exists matters; an
            // empty goods list leaves this false and leads to the toast.
            boolean goodsChecked = false;

            for (Iterator iterator = goodsList.iterator(); iterator.hasNext() ;) {
                CartGoods goods = (CartGoods) iterator.next();

                if (goods.checked) {
                    goodsChecked = true;
                    break;
                }
            }

            if (!goodsChecked) {
                ToastUtil.showToast(adapter.activity, "请选择一个商品进行结算!", 5000);
            } else {
                Bundle bundle = new Bundle();
                // The whole group is serialized, unchecked goods included, each carrying its own
                // checked flag.
                bundle.putSerializable("goods", item);
                ModuleNavigator.startActivity(adapter.activity, CommitOrdersActivity.class, bundle);
            }
        }
    }
