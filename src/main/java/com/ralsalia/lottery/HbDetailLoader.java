/*
 * Loads the lottery details into activity.lotteryInfo through fetchRegion, then the jump target
 * through fetchMode into activity.jumpAction, and posts message 1. An ActionType of 0 or a failed
 * response sets jumpAction to null.
 */
package com.ralsalia.lottery;

import com.ralsalia.tools.model.ActionTarget;
import com.ralsalia.tools.model.ApiResponse;

import org.json.JSONObject;

/**
 * 抽奖详情与跳转信息加载
 */
class HbDetailLoader implements Runnable {
    final HbDetailActivity activity;

    HbDetailLoader(HbDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.lotteryInfo = activity.clientApi.fetchRegion(activity.lotteryId);

            // 跳转数据获取
            try {
                ApiResponse rs = activity.clientApi.fetchMode(activity.lotteryId);
                if (rs.isSuccess()) {
                    JSONObject jsonObj = (JSONObject) rs.getParsed();
                    if (jsonObj.optInt("ActionType") == 0) {
                        activity.jumpAction = null;
                    } else {
                        activity.jumpAction = new ActionTarget(jsonObj.optInt("ActionType"), jsonObj.optInt("Module"),
                                jsonObj.optString("ContentId"), jsonObj.optString("Url"));
                    }
                }else{
                    activity.jumpAction = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.sendMessageWhat(1);
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
