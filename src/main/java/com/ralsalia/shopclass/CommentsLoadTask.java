package com.ralsalia.shopclass;

import java.util.List;

/**
 * Fetches the next comments page on a worker thread and appends it to the activity's list on the
 * UI thread.
 */
class CommentsLoadTask implements Runnable {
	
	final ShopCommentsDetailActivity activity;

	CommentsLoadTask(ShopCommentsDetailActivity ob) {
		activity = ob;
	}

	public void run() {
		int previousPage = activity.currentPage;
		try{
			// Advanced before the request, and put back if the fetch returns nothing; a throw is
			// stepped back by the activity's failure message.
			activity.currentPage ++;
	        activity.sellerInfo = activity.clientApi.fetchByOffset(activity.sellerId, activity.currentPage);
	        if (activity.sellerInfo != null && activity.sellerInfo.comments != null && activity.sellerInfo.comments.size()>0) {
	        	final List comments = activity.sellerInfo.comments;
	        	activity.currentPage = Integer.parseInt(activity.sellerInfo.currentPage);
	        	activity.pageCount = Integer.parseInt(activity.sellerInfo.totalPages);
	        	// The adapter's list is only changed on the UI thread.
	        	activity.runOnUiThread(new Runnable() {
	        		@Override
	        		public void run() {
	        			activity.comments.addAll(comments);
	        			activity.sendMessageWhat(1);
	        		}
	        	});
	        } else {
	            activity.currentPage = previousPage;
	            activity.sendMessageWhat(2);
	        }
                
		}catch(Exception e){
			activity.sendMessageWithText("DETAIL");
			e.printStackTrace();
		}
		
	}
}
