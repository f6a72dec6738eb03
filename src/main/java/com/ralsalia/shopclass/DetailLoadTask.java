/*
 * Fetches shop details for sellerId into shopItem, then posts the "DETAIL" result when the reply
 * is non-null, message 2 when it is null, or the "DETAIL" failure text on any exception.
 */
package com.ralsalia.shopclass;

class DetailLoadTask implements Runnable {
	
    final ShopDetailActivity activity;

    DetailLoadTask(ShopDetailActivity ob) {
    	activity = ob;
	}

    public void run() {
    	try{
    		activity.shopItem = activity.clientApi.fetchByQuery(activity.sellerId);
    		if(activity.shopItem != null){
    			activity.sendResultMessage("DETAIL");
    		}else{
    			activity.sendMessageWhat(2);
    		}
    	}catch(Exception e){
    		activity.sendMessageWithText("DETAIL");
    		e.printStackTrace();
    	}
    }

}
