package com.ralsalia.shopclass;

/**
 * Fetches the next comments page on a worker thread and appends it to the activity's list.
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
	        	activity.comments.addAll(activity.sellerInfo.comments);
	        	activity.currentPage = Integer.parseInt(activity.sellerInfo.currentPage);
	        	activity.pageCount = Integer.parseInt(activity.sellerInfo.totalPages);
	        	activity.sendMessageWhat(1);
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
