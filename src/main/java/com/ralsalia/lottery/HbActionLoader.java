/*
 * Fetches the jump target for activity.lotteryId through clientApi.fetchMode, stores it in
 * activity.actionTarget and posts message 107. Message 107 goes out for both a successful and a
 * failed response. Only an exception skips it, sending the timeout message instead and leaving
 * actionTarget as it was.
 */
package com.ralsalia.lottery;

import com.ralsalia.tools.model.ActionTarget;
import com.ralsalia.tools.model.ApiResponse;

import org.json.JSONObject;

/**
 * 获取跳转信息
 */
class HbActionLoader implements Runnable {
    final HbActivity activity;

    HbActionLoader(HbActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ApiResponse rs = activity.clientApi.fetchMode(this.activity.lotteryId);
            if (rs.isSuccess()) {
                JSONObject jsonObj = (JSONObject) rs.getParsed();
                // A response with no ActionType key reads as 0 through optInt, so the check below
                // drops it as having no target.
                activity.actionTarget = new ActionTarget(jsonObj.optInt("ActionType"), jsonObj.optInt("Module"), jsonObj.optString("ContentId"), jsonObj.optString("Url"));
                // An ActionType of 0 means there is no jump target. actionTarget is then null, as it
                // is for a failed response.
                if (activity.actionTarget.getType() == 0) { // 没有对应的跳转内容，就直接置为空
                    activity.actionTarget = null;
                }
            } else {
                activity.actionTarget = null;
            }
            this.activity.sendMessageWhat(107);
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
