/*
 * Loads the next page of content for ShopClassActivity and merges it into shopList. run() advances
 * activity.currentPage, calls clientApi.fetchSession, and copies the response's paging numbers
 * back onto the activity. The item merge is posted with runOnUiThread and followed by
 * sendResultMessage("CONTENT"). Any exception, including a parseInt failure, skips that post and
 * calls sendTimeoutMessage instead.
 */
package com.ralsalia.shopclass;

import com.ralsalia.tools.model.CategoryItem;
import com.ralsalia.tools.util.Logger;

class ContentPageLoadTask implements Runnable {
	
	final ShopClassActivity activity;
	final String categoryId,keyword;
	
	ContentPageLoadTask(ShopClassActivity activity,String categoryId,
			String keyword){
		this.activity = activity;
		this.categoryId = categoryId;
		this.keyword = keyword;
	}
	

	@Override
	public void run() {
		// loadLocked is raised here and is not lowered anywhere in this method.
		activity.loadLocked = true;
		Logger.debug("test", "a...");
		try {
			// Incremented before the request so the next page is asked for. The response's curPage
			// then replaces it: 3 becomes 4, and it stays 4 if the result is null.
			activity.currentPage++;
			activity.currentCategory = activity.clientApi.fetchSession(categoryId,
					keyword, activity.currentPage);
			if( activity.currentCategory != null){
				String temp = activity.currentCategory.curPage;
				activity.currentPage = Integer.parseInt(temp);
				// loadedPages takes recordCount from the response, not a page number.
				activity.loadedPages = Integer.parseInt(activity.currentCategory.recordCount);
				activity.pageCount = Integer.parseInt(activity.currentCategory.pageCount);
				Logger.debug("test", "curPage::>>" + activity.currentPage+","+
						"recordCount:"+activity.loadedPages+
						",pageCount:"+activity.pageCount);
			}
			// The adapter's list is only changed on the UI thread.
			final CategoryItem category = activity.currentCategory;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (category != null
							&& category.items != null
							&& category.items.size() > 0) {
						// PullRefreshListener refreshes in state 2. In that state the list is
						// replaced, not appended to.
						if (activity.shopListView.state == 2) {
							activity.shopList.clear();
						}
						activity.shopList.addAll(category.items);
					}
					activity.sendResultMessage("CONTENT");
				}
			});
		} catch (Exception e) {
			activity.sendTimeoutMessage();
			e.printStackTrace();
		}
	}
}
