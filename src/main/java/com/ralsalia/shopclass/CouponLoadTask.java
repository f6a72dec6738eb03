/*
 * Fetches one page of the seller's coupons on a worker thread and stores the server's page fields
 * in the coupon counters. The UI thread appends the items to couponList, or clears the list first
 * when the list view's state is 2. An empty page posts message 2, and a throw posts the "COUPON"
 * failure text.
 */
package com.ralsalia.shopclass;

import com.ralsalia.tools.util.Logger;

import java.util.List;

class CouponLoadTask implements Runnable {
	
    final ShopDetailActivity activity;

    CouponLoadTask(ShopDetailActivity ob) {
    	activity = ob;
	}

    public void run() {
    	// Raised before the request so that CouponScrollListener skips further loads while this
    	// one runs.
    	activity.couponLoadingMore=true;
    	Logger.debug("test", "a...");
    	try{
    		// The pre-increment asks for the next page, page 1 after a refresh has zeroed the
    		// counter; the server's curPage then overwrites it.
    		activity.couponTotal++;
    		activity.couponData = activity.clientApi.fetchRating(activity.sellerId,activity.couponTotal);
    		if (activity.couponData != null) {
    			activity.couponTotal=Integer.parseInt(activity.couponData.curPage);
    			activity.couponCountValue=Integer.parseInt(activity.couponData.recordCount);
    			activity.couponPageCount=Integer.parseInt(activity.couponData.pageCount);
    			Logger.debug("test", "优惠券信息  coupon_curPage:>>"+activity.couponTotal+",coupon_recordCount:>>"+activity.couponCountValue+",coupon_pageCount::>>"+activity.couponPageCount);
    		}
    		if (activity.couponData != null && activity.couponData.coupons != null && activity.couponData.coupons.size()>0) {
    			// a pull-down refresh replaces the loaded items; the adapter's list is only changed
    			// on the UI thread
    			final List coupons = activity.couponData.coupons;
    			activity.runOnUiThread(new Runnable() {
    				@Override
    				public void run() {
    					// A seller switch drops the lists (resetData); this page was for the old seller.
    					if (activity.couponList == null) return;
    					if(activity.couponListView.state==2){
    						activity.couponList.clear();
    					}
    					activity.couponList.addAll(coupons);
    					activity.sendResultMessage("COUPON");
    				}
    			});
    		}else{
    			// A null reply or a missing or empty coupon list posts message 2, and couponList
    			// stays as it was.
    			activity.sendMessageWhat(2);
    		}
    	}catch(Exception e){
    		// A throw from the fetch or from parsing a page field posts the "COUPON" failure text.
    		activity.sendMessageWithText("COUPON");
    		e.printStackTrace();
    	}
    }

}
