/*
 * Fetches shop details for the id passed in, not for sellerId, and stores them in shopItem. It
 * posts the "DETAIL" result, message 2 carrying "DETAIL" when the reply is null, or the "DETAIL"
 * failure text on a throw.
 */
package com.ralsalia.shopclass;

class DetailByIdLoadTask implements Runnable {
	
    final ShopDetailActivity activity;
    
    final String detailId;

    DetailByIdLoadTask(ShopDetailActivity ob,String id) {
    	activity = ob;
    	detailId=id;
	}

    public void run() {
    	try{
    		activity.shopItem = activity.clientApi.fetchByQuery(detailId);
    		if(activity.shopItem != null){
    			activity.sendResultMessage("DETAIL");
    		}else{
    			activity.sendMessageWithObject(2,"DETAIL");
    		}
    	}catch(Exception e){
    		activity.sendMessageWithText("DETAIL");
    		e.printStackTrace();
    	}
    }

}
