/*
 * Background job that looks up the order's reduction rules by commitOrder.name and fills
 * selectedRule from the first entry of the ReductionRules array, ignoring any later rules. On an
 * exception the timeout message goes out before the finally block's message 64, so the activity
 * receives both.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.util.Logger;

import app.util.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class CommitOrderDetailRuleTask implements Runnable {

	final CommitOrderDetailActivity activity;

	CommitOrderDetailRuleTask(CommitOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Logger.info("test", "a..." + activity.commitOrder.stock + ","
				+ activity.commitOrder.name);
		try {
			JSONObject jsonStruct = (JSONObject) activity.clientApi
					.fetchByStatus(activity.commitOrder.name).getParsed();
			if (jsonStruct == null) {
				return;
			}
			JSONArray jsonArray = jsonStruct.optJSONArray("ReductionRules");
			// With no rules, message 64 is sent once, by finally.
			if (jsonArray == null || jsonArray.length() == 0) {
				return;
			}
			// The rule id comes from ruleId, and falls back to Id when ruleId is empty.
			activity.selectedRule.name = jsonArray.optJSONObject(0)
					.optString("ruleId");
			if (HttpUtils.isEmpty(activity.selectedRule.name)) {
				activity.selectedRule.name = jsonArray.optJSONObject(0)
						.optString("Id");
			}
			activity.selectedRule.address = jsonArray.optJSONObject(0)
					.optString("Content");
			// optDouble yields NaN when Goal or Discount is absent, so a missing value reaches
			// selectedRule as NaN rather than 0.
			activity.selectedRule.lat = jsonArray.optJSONObject(0).optDouble(
					"Goal");
			activity.selectedRule.lng = jsonArray.optJSONObject(0)
					.optDouble("Discount");

		} catch (Exception e) {
			activity.sendTimeoutMessage();
			e.printStackTrace();
		} finally {
			activity.sendMessageWhat(64);
		}
	}
}
