/*
 * Fetches one page of the seller's goods on a worker thread and records the server's page fields
 * in the goods counters. The UI thread appends the items to goodsList, or clears the list first
 * when the list view's state is 2. An empty page posts message 2, and a throw posts the "GOODS"
 * failure text.
 */
package com.ralsalia.shopclass;

import com.ralsalia.tools.util.Logger;

import java.util.List;

class GoodsLoadTask implements Runnable {
	
    final ShopDetailActivity activity;

    GoodsLoadTask(ShopDetailActivity ob) {
    	activity = ob;
	}

    public void run() {
    	Logger.debug("test", "e...");
    	// Marked before the request so that GoodsScrollListener does not begin another load during
    	// this one.
    	activity.goodsLoadingMore=true;
    	try{
    		// The counter advances before the request, so after a refresh has set it to 0 the
    		// fetch asks for page 1; curPage from the reply replaces it.
    		activity.goodsTotal++;
    		activity.goodsData = activity.clientApi.fetchVersion(activity.sellerId,activity.goodsTotal);
    		if (activity.goodsData != null) {
    			activity.goodsTotal=Integer.parseInt(activity.goodsData.curPage);
    			activity.goodsCount=Integer.parseInt(activity.goodsData.recordCount);
    			activity.goodsPageCount=Integer.parseInt(activity.goodsData.pageCount);
    			Logger.debug("test", "优惠券信息  goods_curPage:>>"+activity.goodsTotal+",goods_recordCount:>>"+activity.goodsCount+",goods_pageCount::>>"+activity.goodsPageCount);
    		}
    		if (activity.goodsData != null && activity.goodsData.goods != null && activity.goodsData.goods.size()>0) {
    			// a pull-down refresh replaces the loaded items; the adapter's list is only changed
    			// on the UI thread
    			final List goods = activity.goodsData.goods;
    			activity.runOnUiThread(new Runnable() {
    				@Override
    				public void run() {
    					// A seller switch drops the lists (resetData); this page was for the old seller.
    					if (activity.goodsList == null) return;
    					if(activity.goodsListView.state==2){
    						activity.goodsList.clear();
    					}
    					activity.goodsList.addAll(goods);
    					activity.sendResultMessage("GOODS");
    				}
    			});
    		}else{
    			// A null reply or a null or empty goods list posts message 2 without changing
    			// goodsList.
    			activity.sendMessageWhat(2);
    		}
    	}catch(Exception e){
    		// Fetch failures and unparsable page fields both post the "GOODS" failure text.
    		activity.sendMessageWithText("GOODS");
    		e.printStackTrace();
    	}
    }

}
