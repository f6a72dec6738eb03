/*
 * Fetches one page of the seller's activity records on a worker thread and copies the server's
 * page fields into the activity's counters. Items then go to the UI thread, which appends them to
 * activityList, or first clears it when the list view's state is 2. An empty page posts message 2,
 * and a throw posts the "ACT" failure text.
 */
package com.ralsalia.shopclass;

import com.ralsalia.tools.util.Logger;

import java.util.List;

class ActivityLoadTask implements Runnable {
	
    final ShopDetailActivity activity;

    ActivityLoadTask(ShopDetailActivity ob) {
    	activity = ob;
	}

    public void run() {
    	// Set before the request so that ActivityScrollListener's end-of-list check cannot start a
    	// second load while this one is running.
    	activity.activityEnd=true;
    	Logger.debug("test", "f...");
    	try{
    		// The pre-increment picks the next page. After a refresh the counter is 0, so page 1
    		// is requested, and the server's curPage then replaces the guess.
    		activity.activityTotal++;
    		activity.activityData = activity.clientApi.fetchRecord(activity.sellerId,activity.activityTotal);
    		if (activity.activityData != null) {
    			activity.activityTotal=Integer.parseInt(activity.activityData.curPage);
    			activity.activityCount=Integer.parseInt(activity.activityData.recordCount);
    			activity.activityPageCount=Integer.parseInt(activity.activityData.pageCount);
    			Logger.debug("test", "活动信息  activity_curPage:>>"+activity.activityTotal+",activity_recordCount:>>"+activity.activityCount+",activity_pageCount::>>"+activity.activityPageCount);
    		}
    		if (activity.activityData != null && activity.activityData.activities != null && activity.activityData.activities.size()>0) {
    			// a pull-down refresh replaces the loaded items; the adapter's list is only changed
    			// on the UI thread
    			final List activities = activity.activityData.activities;
    			activity.runOnUiThread(new Runnable() {
    				@Override
    				public void run() {
    					// A seller switch drops the lists (resetData); this page was for the old seller.
    					if (activity.activityList == null) return;
    					if(activity.activityListView.state==2){
    						activity.activityList.clear();
    					}
    					activity.activityList.addAll(activities);
    					activity.sendResultMessage("ACT");
    				}
    			});
    		}else{
    			// A null reply, a null list or an empty list all end here with message 2, and
    			// activityList is left untouched.
    			activity.sendMessageWhat(2);
    		}
    	}catch(Exception e){
    		// Any throw, including a NumberFormatException from the page fields, posts the "ACT"
    		// failure text.
    		activity.sendMessageWithText("ACT");
    		e.printStackTrace();
    	}
    }

}
