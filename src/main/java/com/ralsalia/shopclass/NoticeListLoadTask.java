/*
 * Fetches the next notices page for sellerId and appends it to noticeList on the calling thread.
 * It posts the "NOTICE_LIST" result when it has items, message 2 when the reply is empty, and the
 * "NOTICE_LIST" failure text on a throw.
 */
package com.ralsalia.shopclass;

class NoticeListLoadTask implements Runnable {
	
	final ShopDetailActivity activity;

	NoticeListLoadTask(ShopDetailActivity ob) {
		activity = ob;
	}

	public void run() {
		try {
			activity.noticeTotal++;
	        activity.noticeData = activity.clientApi.fetchStatus(activity.sellerId, activity.noticeTotal);
	        if (activity.noticeData != null && activity.noticeData.notices != null && activity.noticeData.notices.size()>0) {
	        	// noticePosition records where the new items begin: with 20 notices already
	        	// loaded, the first new one lands at index 20.
	        	activity.noticePosition = activity.noticeList.size();
	        	activity.noticeList.addAll(activity.noticeData.notices);
	    		activity.sendResultMessage("NOTICE_LIST");
	        } else {
	            activity.sendMessageWhat(2);
	        }
		} catch (Exception e) {
			activity.sendMessageWithText("NOTICE_LIST");
			e.printStackTrace();
		}
	}
}
