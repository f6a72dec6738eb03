/*
 * Handles a tap on a popup menu row. It closes the popup, then sends a user without the stored
 * flag to LoginActivity and otherwise opens the screen that matches the tapped label. Labels are
 * matched by text against string resources, so the menu array must hold exactly those strings.
 */
package com.ralsalia.adapter;

import android.content.Intent;
import android.view.View;

import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.percenter.MyGoodsActivity;
import com.ralsalia.percenter.MyGroupBuyActivity;
import com.ralsalia.percenter.MyYouhuiquanActivity;
import com.ralsalia.percenter.PerCenterActivity;
import com.ralsalia.percenter.ShopCartActivity;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.util.ModuleNavigator;

class PopupMenuItemClickListener implements View.OnClickListener {

    final int position;

    final PopupMenuAdapter adapter;


    PopupMenuItemClickListener(PopupMenuAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The anchor view is hidden only when the popup was actually showing.
        if (adapter.popupWindow != null && adapter.popupWindow.isShowing()) {
            adapter.popupWindow.dismiss();
            adapter.anchorView.setVisibility(View.GONE);
        }
        // PrefsStore.isUserFlagSet gates every menu target; without the flag, no label is
        // examined.
        if(!PrefsStore.isUserFlagSet(adapter.context)){
            adapter.context.startActivity(new Intent(adapter.context, LoginActivity.class));
        }else{
            // Compares against the localized resource text; e.g. a row whose label equals my_order
            // opens MyGoodsActivity. A label that matches none of the five does nothing.
            if(adapter.context.getString(R.string.more_item_txt10).equals(adapter.items[position])){
                ModuleNavigator.startActivity(adapter.context, PerCenterActivity.class, null);
            }else if(adapter.context.getString(R.string.my_order).equals(adapter.items[position])){
                ModuleNavigator.startActivity(adapter.context, MyGoodsActivity.class, null);
            }else if(adapter.context.getString(R.string.my_coupon).equals(adapter.items[position])){
                ModuleNavigator.startActivity(adapter.context, MyYouhuiquanActivity.class, null);
            }else if(adapter.context.getString(R.string.my_groupby).equals(adapter.items[position])){
                ModuleNavigator.startActivity(adapter.context, MyGroupBuyActivity.class, null);
            }else if(adapter.context.getString(R.string.shopping_cart).equals(adapter.items[position])){
                ModuleNavigator.startActivity(adapter.context, ShopCartActivity.class, null);
            }
        }


    }
}
