/*
 * Caches the views of one group-buy row so GroupBuyAdapter2 looks them up only at inflation; it is
 * stored as the row's tag and fetched back when the row is recycled.
 */
package com.ralsalia.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GroupBuyViewHolder2 {
    final GroupBuyAdapter2 adapter;
    GroupBuyViewHolder2(GroupBuyAdapter2 adapter) {
        this.adapter = adapter;
    }
    ImageView image;
    TextView number;
    TextView orderStatus;
    TextView merchantName;

    //标题
    TextView name;

    TextView title;

    TextView subtitle;

    RelativeLayout activityLayout, midLayout;

    TextView additionalLabel;
    TextView additionalInfo;

    //should show icon or not
    TextView iconTag;

}
