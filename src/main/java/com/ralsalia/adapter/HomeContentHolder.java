/*
 * Caches one home row's title view and six picture views, plus the adapter that created it;
 * HomeContentAdapter.getView fills these fields.
 */
package com.ralsalia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class HomeContentHolder {
    TextView titleView;
    ImageView picView1;
    ImageView picView2;
    ImageView picView3;
    ImageView picView4;
    ImageView picView5;
    ImageView picView6;
    final HomeContentAdapter adapter;

    HomeContentHolder(HomeContentAdapter adapter){
        this.adapter = adapter;
    }
}
