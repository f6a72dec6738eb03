/*
 * Opens the group-buy or flash-sale detail screen for a tapped activity area, reading the activity
 * id and group type from the two keyed tags that GroupBuyAdapter2 sets on that view and forwarding
 * them as activityID and groupSeckillType.
 */
package com.ralsalia.adapter;

import android.os.Bundle;
import android.view.View;

import com.ralsalia.R;
import com.ralsalia.groupbuyandseckill.GroupBuyDetailActivity;
import com.ralsalia.util.ModuleNavigator;

//点击团购/秒杀的监听器
class GroupBuyClickListener2 implements View.OnClickListener {
    final GroupBuyAdapter2 adapter;
    GroupBuyClickListener2(GroupBuyAdapter2 adapter) {
        this.adapter = adapter;
    }
        @Override
        public void onClick(View v) {
            String activityId = (String) v.getTag(R.string.app_name);
            String groupType = (String) v.getTag(R.string.app_package);
            Bundle bundle = new Bundle();
            bundle.putString("groupSeckillType", groupType);
            bundle.putString("activityID", activityId);
            ModuleNavigator
                    .startActivity(adapter.activity, GroupBuyDetailActivity.class, bundle);
        }
    }
