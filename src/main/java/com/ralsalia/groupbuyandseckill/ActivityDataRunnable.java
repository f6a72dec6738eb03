/*
 * Loads the data behind GroupBuyDetailActivity in one pass of clientApi calls and writes each
 * result into the activity's fields. It fetches the groupBuy record, then an ad list, then extra
 * info, and finally posts GET_ACTIVITY. Any exception from these calls posts a timeout message
 * instead, and fields already written stay in place.
 */
package com.ralsalia.groupbuyandseckill;

import com.ralsalia.tools.model.ApiResponse;

import org.json.JSONArray;
import org.json.JSONObject;

class ActivityDataRunnable implements Runnable {

    final GroupBuyDetailActivity activity;

    ActivityDataRunnable(GroupBuyDetailActivity groupbuydetailactivity) {
        activity = groupbuydetailactivity;
    }

    @Override
    public void run() {
        JSONArray jsonarray;
        try {
            activity.groupBuy = activity.clientApi.fetchToken(activity.groupSeckillType, activity.activityId);
            if (activity.groupBuy != null) {
                ApiResponse apiresponse;
                // Type "1" fetches the ad by group; any other type, including null, fetches it by
                // category.
                if ("1".equalsIgnoreCase(activity.groupBuy.type)) {
                    activity.adResponse = activity.clientApi.fetchByGroup(activity.activityId);
                } else {
                    activity.adResponse = activity.clientApi.fetchByCategory(activity.activityId);
                }
                if (activity.adResponse != null && activity.adResponse.isSuccess()) {
                    JSONObject jsonobject = (JSONObject)activity.adResponse.getParsed();
                    jsonarray = jsonobject.optJSONArray("LISTS");
                    JSONObject jsonobject1;
                    // A missing or empty LISTS array clears adPicJson, while a failed ad response
                    // leaves its earlier value.
                    if (jsonarray == null || jsonarray.length() <= 0) {
                        jsonobject1 = null;
                    } else {
                        jsonobject1 = jsonarray.optJSONObject(0);
                    }
                    activity.adPicJson = jsonobject1;
                }
                if (activity.adPicJson != null && activity.adPicJson.optString("Pic") != null) {
                    // The picture size is worked out in a separate task started here.
                    activity.startAdPicSizeTask();
                }
                apiresponse = activity.clientApi.fetchByType(activity.activityId);
                if (apiresponse != null && apiresponse.isSuccess()) {
                    activity.handleExtraInfo(apiresponse);
                }
            }
            // Posted even when groupBuy is null and nothing else was fetched.
            activity.sendResultMessage("GET_ACTIVITY");
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
