/*
 * Shows the user's favorite coupons, goods and sellers on three tabs of a ViewFlipper. Each tab is
 * a paged pull-down list with its own item list, adapter, page counters and load-more footer.
 * Loads run on TaskExecutor, and handleMessage receives their outcome by message code. It takes
 * the stored result for the named tab and passes its status to handleFavoriteResponse, which
 * appends or replaces items and updates the footer and adapter. A 401 status opens the login
 * screen, and a successful login restarts loading from onActivityResult; a long press asks before
 * deleting, and code 2048 removes the entry from the list that deleteType selects.
 */
package com.ralsalia.percenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralsalia.BaseActivity;
import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.adapter.ShopCouponAdapter;
import com.ralsalia.adapter.ShopClassAdapter;
import com.ralsalia.adapter.ShopGoodsAdapter;
import com.ralsalia.shopclass.ShopDetailActivity;
import com.ralsalia.shopclass.ShopGoodsDetailActivity;
import com.ralsalia.shopclass.ShopYouhuiquanDetailActivity;
import com.ralsalia.tools.model.FavoriteItem;
import com.ralsalia.tools.model.Rank;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.NetworkUtil;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ConfirmDialog;
import com.ralsalia.tools.view.PullDownRefreshView;
import com.ralsalia.tools.view.RefreshListener;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.ModuleNavigator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyFavoriteActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	
	/**
	 * Coupon tab (list1): view, adapter, items, paging counters, footer views and flags; the goods
	 * and seller groups below mirror it field for field.
	 */
	PullDownRefreshView couponListView;
	private ShopCouponAdapter couponAdapter;
	/**
	 * Items shown in the coupon list; handleFavoriteResponse appends each page, clearing first on
	 * a pull-down refresh, and removeCouponFavorite drops a deleted entry.
	 */
	private List couponItems = new ArrayList();
	/**
	 * curPage, pageCount and recordCount are parsed from the strings in couponResult; curPage is
	 * stepped back by one after a failed or timed-out load, never below zero.
	 */
	public int couponCurPage;
	int couponPageCount;
	int couponRecordCount;
	public View couponLoadMoreView;
	ImageView couponProgressImage;
	TextView couponMoreText;
	private LinearLayout couponLoadMoreLayout;
	/**
	 * When set, the next refresh calls notifyDataSetInvalidated instead of notifyDataSetChanged;
	 * each refresh clears it again.
	 */
	boolean couponNeedRefresh;
	/**
	 * Starts true before any page is shown, is set false on each refresh, and turns true again
	 * once curPage equals pageCount.
	 */
	boolean couponAllLoaded = true;
	/**
	 * Latest coupon page result; handleMessage reads its status and handleFavoriteResponse reads
	 * its paging fields and coupons.
	 */
	FavoriteItem couponResult;
	
	PullDownRefreshView goodsListView;
	private ShopGoodsAdapter goodsAdapter;
	boolean goodsAllLoaded = true;
	private List goodsItems = new ArrayList();
	public int goodsCurPage;
	int goodsPageCount;
	int goodsRecordCount;
	public View goodsLoadMoreView;
	ImageView goodsProgressImage;
	TextView goodsMoreText;
	private LinearLayout goodsLoadMoreLayout;
	boolean goodsNeedRefresh;
	
	FavoriteItem goodsResult;
	
	PullDownRefreshView sellerListView;
	private ShopClassAdapter sellerAdapter;
	boolean sellerAllLoaded = true;
	private List sellerItems = new ArrayList();
	public int sellerCurPage;
	int sellerPageCount;
	int sellerRecordCount;
	public View sellerLoadMoreView;
	ImageView sellerProgressImage;
	TextView sellerMoreText;
	private LinearLayout sellerLoadMoreLayout;
	boolean sellerNeedRefresh;
	
	FavoriteItem sellerResult;
	
	private Button couponTabButton;
	private Button goodsTabButton;
	private Button sellerTabButton;
	private ViewFlipper tabFlipper;
	
	/**
	 * Tab the last result belongs to: 1 coupon, 2 goods, 3 seller, taken from the message object
	 * in handleMessage.
	 */
	private int currentType;
	
	private int messageCount;
	
	/**
	 * Zero until the first failed load; handleFavoriteResponse only opens login or rolls back
	 * pages while it is still zero.
	 */
	private int loginRetryCount;
	
	private ConfirmDialog confirmDialog;
	
	/**
	 * Outcome of a delete request, read when message 2048 arrives.
	 */
	Rank deleteResult;
	
	/**
	 * id of the long-pressed item, matched against FavoriteItem.id when removing it from a list.
	 */
	String favoriteId;
	
	/**
	 * List a confirmed delete removes from, using the same 1/2/3 numbering as currentType; other
	 * values remove nothing.
	 */
	int deleteType;
	
	/**
	 * One refresh listener per list, each holding this activity.
	 */
	private RefreshListener couponRefreshListener = new MyFavoriteRefreshListener(this);
	private RefreshListener goodsRefreshListener = new MyFavoriteSecondRefreshListener(this);
	private RefreshListener sellerRefreshListener = new MyFavoriteThirdRefreshListener(this);
	
	/**
	 * Removes the first goods entry whose id equals favoriteId. Returning right after List.remove
	 * keeps the iterator from being advanced over a changed list, which would throw
	 * ConcurrentModificationException, so at most one entry goes.
	 */
	private void removeGoodsFavorite(){
		if(goodsItems!=null && goodsItems.size()>0){
			Iterator localIterator = goodsItems.iterator();
			while(localIterator.hasNext()){
				FavoriteItem item = (FavoriteItem)localIterator.next();
				if(item.id.equals(String.valueOf(favoriteId))){
					goodsItems.remove(item);
					return;
				}
			}
		}
	}
	
	/**
	 * Removes the entry, then notifies so the list redraws without it; with no adapter yet only
	 * the data changes.
	 */
	private void removeSellerAndRefresh(){
		removeSellerFavorite();
		if(sellerAdapter!=null){
			sellerAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Same single-match removal as removeGoodsFavorite, on the seller list.
	 */
	private void removeSellerFavorite(){
		if(sellerItems!=null && sellerItems.size()>0){
			Iterator localIterator = sellerItems.iterator();
			while(localIterator.hasNext()){
				FavoriteItem item = (FavoriteItem)localIterator.next();
				if(item.id.equals(String.valueOf(favoriteId))){
					sellerItems.remove(item);
					return;
				}
			}
		}
	}
	
	/**
	 * Applies a load status to the tab in currentType. Status 200 parses paging and adds items;
	 * 401 with level 0 opens login; anything else shows the label as a toast.
	 */
	private void handleFavoriteResponse(Rank rank){
		Logger.debug("logic", "type:>>>>>>>>>>>>>"+currentType);
		// For example, curPage "2" and pageCount "5" parse to 2 and 5, so refreshCouponList keeps
		// the footer and couponAllLoaded ends false.
		if(rank.score==200){
			switch (currentType) {
			case 1:
				if(couponResult!=null){
					couponCurPage = Integer.parseInt(couponResult.curPage);
					couponRecordCount = Integer.parseInt(couponResult.recordCount);
					couponPageCount = Integer.parseInt(couponResult.pageCount);
					Logger.debug("login", "优惠券信息  coupon_curPage:>>"+couponCurPage+",coupon_recordCount:>>"+couponRecordCount+",coupon_pageCount::>>"+couponPageCount);
				}
				// A missing page, or an empty one outside a pull-down refresh, leaves the list,
				// footer and refresh spinner untouched, because refreshCouponList is not reached.
				if(couponResult!=null && couponResult.coupons!=null && (couponResult.coupons.size()>0 || couponListView.state == 2)){
					// state 2 is the pull-down refresh, so the first page replaces the old items
					// instead of being appended.
					if(couponListView.state == 2){
						couponItems.clear();
					}
					couponItems.addAll(couponResult.coupons);
					refreshCouponList();
				}
				break;
			case 2:
				if(goodsResult!=null){
					goodsCurPage = Integer.parseInt(goodsResult.curPage);
					goodsRecordCount = Integer.parseInt(goodsResult.recordCount);
					goodsPageCount = Integer.parseInt(goodsResult.pageCount);
					Logger.debug("login", "优惠券信息  goods_curPage:>>"+goodsCurPage+",goods_recordCount:>>"+goodsRecordCount+",goods_pageCount::>>"+goodsPageCount);
				}
				if(goodsResult!=null && goodsResult.goods!=null && (goodsResult.goods.size()>0 || goodsListView.state == 2)){
					if(goodsListView.state == 2){
						goodsItems.clear();
					}
					goodsItems.addAll(goodsResult.goods);
					refreshGoodsList();
				}
				break;
			case 3:
				if(sellerResult!=null){
					sellerCurPage = Integer.parseInt(sellerResult.curPage);
					sellerRecordCount = Integer.parseInt(sellerResult.recordCount);
					sellerPageCount = Integer.parseInt(sellerResult.pageCount);
					Logger.debug("login", "商家信息  seller_curPage:>>"+sellerCurPage+",seller_recordCount:>>"+sellerRecordCount+",seller_pageCount::>>"+sellerPageCount);
				}
				if(sellerResult!=null && sellerResult.sellers!=null && (sellerResult.sellers.size()>0 || sellerListView.state == 2)){
					if(sellerListView.state == 2){
						sellerItems.clear();
					}
					sellerItems.addAll(sellerResult.sellers);
					refreshSellerList();
				}
				break;
			}
			Logger.debug("login", "ok..");
		}else if(rank.score==401 && rank.level==0){
			Logger.debug("login", "type:>>>"+currentType+","+rank.score+","+rank.level+","+rank.label);
			if(loginRetryCount==0){
				Intent intent = new Intent(mainActivity, LoginActivity.class);
				startActivityForResult(intent, 1);
				rollbackPageNumbers();
				loginRetryCount++;
			}
		}else{
			ToastUtil.showToast(mainActivity, ""+rank.label, 3000);
			if(loginRetryCount==0){
				rollbackPageNumbers();
				loginRetryCount++;
			}
		}
	}
	
	/**
	 * Each load runs its task on TaskExecutor; results come back through handleMessage.
	 */
	final void loadCouponPage() {
		TaskExecutor.execute(new FavoriteCouponLoadTask(this));
    }
	
	final void loadGoodsPage() {
		TaskExecutor.execute(new FavoriteGoodsLoadTask(this));
    }
	
	final void loadSellerPage() {
		TaskExecutor.execute(new FavoriteSellerLoadTask(this));
    }
	
	/**
	 * Undoes a page step on all three tabs, not only the current one, clamped at zero: coupon page
	 * 3 becomes 2, page 0 stays 0.
	 */
	private void rollbackPageNumbers(){
		if(couponCurPage>0){
			couponCurPage = couponCurPage-1;
		}
		if(goodsCurPage>0){
			goodsCurPage = goodsCurPage-1;
		}
		if(sellerCurPage>0){
			sellerCurPage = sellerCurPage-1;
		}
	}
	
	/**
	 * Updates the coupon footer, adapter and refresh state after a page has been added.
	 */
	private void refreshCouponList(){
		// The footer is removed before showCouponLoading adds it, so it is never added twice; when
		// curPage is above pageCount the footer is left as it is.
		if(couponCurPage<couponPageCount){
			 removeFooter(couponListView, couponLoadMoreView);
			 showCouponLoading();
		}else{
			 if(couponCurPage==couponPageCount){
				 removeFooter(couponListView, couponLoadMoreView);
			}
        }
		couponAllLoaded = false;
		// The adapter is built on the first page and only notified afterwards.
		if(couponAdapter==null){
			couponNeedRefresh = false;
			couponAdapter = new ShopCouponAdapter(couponItems, mainActivity);
			couponListView.setAdapterWithTime(couponAdapter);
		}else{
			if(couponNeedRefresh){
				couponAdapter.notifyDataSetInvalidated();
			}else{
				couponAdapter.notifyDataSetChanged();
			}
			couponNeedRefresh = false;
		}
		// Ends the pull-down refresh state on the list, whether or not more pages remain.
		couponListView.refreshComplete();
		if(couponCurPage==couponPageCount){
			// Set a flag so we can't load new items
			couponAllLoaded = true;
			Logger.debug("magic", "Set flag so we cant't load new items");
		}
	}
	
	/**
	 * Adds the footer with its progress image only when the network is available; offline it stays
	 * removed.
	 */
	private void showCouponLoading() {
		if (NetworkUtil.isNetworkAvailable(mainActivity)) {
			addFooter(couponListView, couponLoadMoreView);
			showImageHideText(couponProgressImage, couponMoreText);
		}
    }
	
	/**
	 * Same steps as refreshCouponList, for the goods list.
	 */
	private void refreshGoodsList(){
		if(goodsCurPage<goodsPageCount){
			 removeFooter(goodsListView, goodsLoadMoreView);
			 showGoodsLoading();
		}else{
			 if(goodsCurPage==goodsPageCount){
				 removeFooter(goodsListView, goodsLoadMoreView);
			}
        }
		goodsAllLoaded = false;
		if(goodsAdapter==null){
			goodsNeedRefresh = false;
			goodsAdapter = new ShopGoodsAdapter(goodsItems, mainActivity);
			goodsListView.setAdapterWithTime(goodsAdapter);
		}else{
			if(goodsNeedRefresh){
				goodsAdapter.notifyDataSetInvalidated();
			}else{
				goodsAdapter.notifyDataSetChanged();
			}
			goodsNeedRefresh = false;
		}
		goodsListView.refreshComplete();
		if(goodsCurPage==goodsPageCount){
			// Set a flag so we can't load new items
			goodsAllLoaded = true;
			Logger.debug("magic", "Set flag so we cant't load new items");
		}
	}
	
	private void showGoodsLoading() {
		if (NetworkUtil.isNetworkAvailable(mainActivity)) {
			addFooter(goodsListView, goodsLoadMoreView);
			showImageHideText(goodsProgressImage, goodsMoreText);
		}
    }
	
	/**
	 * Same steps as refreshCouponList, for the seller list.
	 */
	private void refreshSellerList(){
		if(sellerCurPage<sellerPageCount){
			 removeFooter(sellerListView, sellerLoadMoreView);
			 showSellerLoading();
		}else{
			 if(sellerCurPage==sellerPageCount){
				 removeFooter(sellerListView, sellerLoadMoreView);
			}
        }
		sellerAllLoaded = false;
		if(sellerAdapter==null){
			sellerNeedRefresh = false;
			sellerAdapter = new ShopClassAdapter(sellerItems, mainActivity);
			sellerListView.setAdapterWithTime(sellerAdapter);
		}else{
			if(sellerNeedRefresh){
				sellerAdapter.notifyDataSetInvalidated();
			}else{
				sellerAdapter.notifyDataSetChanged();
			}
			sellerNeedRefresh = false;
		}
		sellerListView.refreshComplete();
		if(sellerCurPage==sellerPageCount){
			// Set a flag so we can't load new items
			sellerAllLoaded = true;
			Logger.debug("magic", "Set flag so we cant't load new items");
		}
	}
	
	private void showSellerLoading() {
		if (NetworkUtil.isNetworkAvailable(mainActivity)) {
			addFooter(sellerListView, sellerLoadMoreView);
			showImageHideText(sellerProgressImage, sellerMoreText);
		}
    }
	
	/**
	 * Does nothing when favoriteId is blank; otherwise shows a loading message and starts the
	 * delete task, whose outcome arrives as message 2048.
	 */
	final void deleteFavorite() {
		if(AppUtils.isNotBlank(favoriteId)){
			showLoadingText(getString(R.string.obtain_del_favorite));
			TaskExecutor.execute(new MyFavoriteLoadTask(this));
		}
    }
	
	/**
	 * Removes the entry, then notifies the adapter if one exists.
	 */
	private void removeCouponAndRefresh(){
		removeCouponFavorite();
		if(couponAdapter!=null){
			couponAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Same single-match removal as removeGoodsFavorite, on the coupon list.
	 */
	private void removeCouponFavorite(){
		if(couponItems!=null && couponItems.size()>0){
			Iterator localIterator = couponItems.iterator();
			while(localIterator.hasNext()){
				FavoriteItem item = (FavoriteItem)localIterator.next();
				if(item.id.equals(String.valueOf(favoriteId))){
					couponItems.remove(item);
					return;
				}
			}
		}
	}
	
	private void removeGoodsAndRefresh(){
		removeGoodsFavorite();
		if(goodsAdapter!=null){
			goodsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Codes: 1 load result, 2 no content, 4 timeout, 1024 coupon result plus goods and seller
	 * reloads, 2048 delete result.
	 */
	@Override
	protected void handleMessage(Message message) {
		// the loading indicator is hidden once three messages have arrived
		messageCount++;
		Rank rank = null;
		switch (message.what) {
		case 1:
			// The status comes from the result of the tab the message names; otherwise from the
			// first non-null result in coupon, goods, seller order.
			if("GOODS".equals(message.obj) && goodsResult!=null){
				rank = goodsResult.status;
			}else if("SELLER".equals(message.obj) && sellerResult!=null){
				rank = sellerResult.status;
			}else if(couponResult!=null){
				rank = couponResult.status;
			}else if(goodsResult!=null){
				rank = goodsResult.status;
			}else if(sellerResult!=null){
				rank = sellerResult.status;
			}
			Logger.debug("logic", "sCode:>>>"+rank);
			// With no stored result at all, nothing is applied.
			if(rank!=null){
				// A blank or unknown tag leaves currentType at its previous tab.
				if(AppUtils.isNotBlank(message.obj.toString())){
					if(message.obj.equals("COUPON")){
						currentType = 1;
					}else if(message.obj.equals("GOODS")){
						currentType = 2;
					}else if(message.obj.equals("SELLER")){
						currentType = 3;
					}
				}
				handleFavoriteResponse(rank);
			}
			break;
		case 2:
			ToastUtil.showToast(mainActivity, getString(R.string.no_content), 3000);
			break;
		// A timeout steps back only the named tab's page, clamped at zero, and resets that tab's
		// footer views.
		case 4:
			Logger.debug("test", "异常...");
			ToastUtil.showToast(mainActivity, getString(R.string.connect_time_out), 3000);
			if(message.obj!=null){
				if(message.obj.equals("COUPON")){
					Logger.debug("test", "加载优惠券异常...");
					if(couponCurPage>0){
						couponCurPage = couponCurPage-1;
					}
					showImageHideText(couponProgressImage, couponMoreText);
				}else if(message.obj.equals("GOODS")){
					Logger.debug("test", "加载商品异常...");
					if(goodsCurPage>0){
						goodsCurPage = goodsCurPage-1;
					}
					showImageHideText(goodsProgressImage, goodsMoreText);
				}else if(message.obj.equals("SELLER")){
					Logger.debug("test", "加载商家异常...");
					if(sellerCurPage>0){
						sellerCurPage = sellerCurPage-1;
					}
					showImageHideText(sellerProgressImage, sellerMoreText);
				}
			}
			break;
		// Dispatches a coupon result, then starts fresh goods and seller loads.
		case 1024:
			sendResultMessage("COUPON");
			loadGoodsPage();
			loadSellerPage();
			break;
		// The label is shown for any status; an entry is removed only on score 200 with level 1,
		// from the list that deleteType selects.
		case 2048:
			if(deleteResult!=null){
				if(deleteResult.score==200){
					ToastUtil.showToast(mainActivity, ""+deleteResult.label, 3000);
					if(deleteResult.level==1){
						if(deleteType==1){
							removeCouponAndRefresh();
						}else if(deleteType==2){
							removeGoodsAndRefresh();
						}else if(deleteType==3){
							removeSellerAndRefresh();
						}
					}
				}else{
					ToastUtil.showToast(mainActivity, ""+deleteResult.label, 3000);
				}
			}
			break;
		}
		// Timeouts and delete results count toward the three messages too.
		if(messageCount>=3){
			hideLoading();
		}
	}

	
	/**
	 * The views must exist before loading starts, because the result handling uses the list views
	 * and footers.
	 */
	public void setUpScreen() {
		initViews();
		loadFirstPage();
	}
	
	public void initViews(){
		couponListView = (PullDownRefreshView) findViewById(R.id.list1);
		couponListView.setOnItemClickListener(this);
		couponListView.setOnItemLongClickListener(this);
		couponListView.setRefreshListener(couponRefreshListener);
		couponListView.setOnScrollListener(new MyFavoriteScrollListener(this));
		// Footers are inflated with no parent, so they stay off the list until addFooter attaches
		// them.
		couponLoadMoreView = layoutInflater.inflate(R.layout.load_more, null, false);
		couponProgressImage = (ImageView) couponLoadMoreView.findViewById(R.id.iv_progress);
		couponMoreText = (TextView) couponLoadMoreView.findViewById(R.id.tv_more);
		couponLoadMoreLayout = (LinearLayout) couponLoadMoreView.findViewById(R.id.layout_load_more);
		couponLoadMoreLayout.setTag("coupon_layout_load_more");
		
		goodsListView = (PullDownRefreshView) findViewById(R.id.list2);
		goodsListView.setOnItemClickListener(this);
		goodsListView.setOnItemLongClickListener(this);
		goodsListView.setRefreshListener(goodsRefreshListener);
		goodsListView.setOnScrollListener(new MyFavoriteSecondScrollListener(this));
		goodsLoadMoreView = layoutInflater.inflate(R.layout.load_more, null, false);
		goodsProgressImage = (ImageView) goodsLoadMoreView.findViewById(R.id.iv_progress);
		goodsMoreText = (TextView) goodsLoadMoreView.findViewById(R.id.tv_more);
		goodsLoadMoreLayout = (LinearLayout) goodsLoadMoreView.findViewById(R.id.layout_load_more);
		goodsLoadMoreLayout.setTag("goods_layout_load_more");
		
		sellerListView = (PullDownRefreshView) findViewById(R.id.list3);
		sellerListView.setOnItemLongClickListener(this);
		sellerListView.setOnItemClickListener(this);
		sellerListView.setRefreshListener(sellerRefreshListener);
		sellerListView.setOnScrollListener(new MyFavoriteThirdScrollListener(this));
		sellerLoadMoreView = layoutInflater.inflate(R.layout.load_more, null, false);
		sellerProgressImage = (ImageView) sellerLoadMoreView.findViewById(R.id.iv_progress);
		sellerMoreText = (TextView) sellerLoadMoreView.findViewById(R.id.tv_more);
		sellerLoadMoreLayout = (LinearLayout) sellerLoadMoreView.findViewById(R.id.layout_load_more);
		sellerLoadMoreLayout.setTag("seller_layout_load_more");
		
		tabFlipper = (ViewFlipper)findViewById(R.id.flipper);
		
		couponTabButton = (Button)findViewById(R.id.favorite_btn1);
		couponTabButton.setOnClickListener(this);
		goodsTabButton = (Button)findViewById(R.id.favorite_btn2);
		goodsTabButton.setOnClickListener(this);
		sellerTabButton = (Button)findViewById(R.id.favorite_btn3);
		sellerTabButton.setOnClickListener(this);
		
		// Highlights the coupon tab to match ViewFlipper's first child, which is shown by default.
		couponTabButton.setBackgroundResource(R.drawable.groupbuy_tab_dw);
		
		findViewById(R.id.back).setOnClickListener(this);
	}
	
	/**
	 * Starts all three tab loads at once under one loading indicator.
	 */
	public void loadFirstPage() {
		showLoadingText("");
		loadCouponPage();
		loadGoodsPage();
		loadSellerPage();
    }
	
	/**
	 * Request 1 is the login screen; only if the user flag is now set does loading resume,
	 * otherwise the screen stays as it was.
	 */
	@Override
	protected void onActivityResult(int request, int result, Intent i) {
        Logger.debug("login", "onActivityResult...");
        switch (request) {
            case 1:
            	if(PrefsStore.isUserFlagSet(mainActivity)){
            		showLoadingText("");
            		TaskExecutor.execute(new MyFavoriteCouponTask(this));
            		Logger.debug("login", "继续加载。。。");
            	}else{
            		Logger.debug("login", "我沉睡吧。。。");
            	}
        }
    }

    /**
     * The tab buttons switch the flipper to child 0, 1 or 2 and highlight only the chosen button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.favorite_btn1: 
            	tabFlipper.setDisplayedChild(0);
            	couponTabButton.setBackgroundResource(R.drawable.groupbuy_tab_dw);
            	goodsTabButton.setBackgroundResource(R.drawable.group_btn_bg);
            	sellerTabButton.setBackgroundResource(R.drawable.group_btn_bg);
            	break;
            case R.id.favorite_btn2: 
            	tabFlipper.setDisplayedChild(1);
            	couponTabButton.setBackgroundResource(R.drawable.group_btn_bg);
            	goodsTabButton.setBackgroundResource(R.drawable.groupbuy_tab_dw);
            	sellerTabButton.setBackgroundResource(R.drawable.group_btn_bg);
            	break;
            case R.id.favorite_btn3:                
            	tabFlipper.setDisplayedChild(2); 
            	couponTabButton.setBackgroundResource(R.drawable.group_btn_bg);
            	goodsTabButton.setBackgroundResource(R.drawable.group_btn_bg);
            	sellerTabButton.setBackgroundResource(R.drawable.groupbuy_tab_dw);
            	break;
            // Closes the dialog and opens login with request 1, so onActivityResult resumes
            // loading after a successful login.
            case R.id.btn_mydialog_ok: 
            	if(myDialog!=null && myDialog.isShowing()){
            		myDialog.dismiss();
            	}
            	Intent intent = new Intent(mainActivity, LoginActivity.class);
            	startActivityForResult(intent, 1);
            	break;
            }
        // Every click also goes to BaseActivity.onClick, including back, which has no case here.
        super.onClick(view);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_favorite);
        setUpScreen();
    }

	/**
	 * The id of the list that was tapped picks the detail screen; null items are ignored.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		FavoriteItem temp = (FavoriteItem)parent.getItemAtPosition(pos);
        if(temp != null)
            switch(parent.getId()){
            	case R.id.list1:
                     Bundle bundle = new Bundle();
                     bundle.putString("couponID", temp.couponId);
                     ModuleNavigator.startActivity(mainActivity, ShopYouhuiquanDetailActivity.class, bundle);
                     break;
            	case R.id.list2:
                     bundle = new Bundle();
                     // goodsId must be a decimal integer string, or Integer.parseInt throws
                     // NumberFormatException.
                     bundle.putInt("goodsID", Integer.parseInt(temp.goodsId));
                     ModuleNavigator.startActivity(mainActivity, ShopGoodsDetailActivity.class, bundle);
                     break;
            	case R.id.list3:
                     bundle = new Bundle();
                     bundle.putString("sellerID", temp.sellerId);
                     ModuleNavigator.startActivity(this, ShopDetailActivity.class, bundle);
                     break;
            }
	}

	/**
	 * Stores the item's id and asks for confirmation; the confirm callback gets the list and the
	 * item.
	 */
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int pos, long id) {
		FavoriteItem temp = (FavoriteItem)parent.getItemAtPosition(pos);
        if(temp != null){
        	favoriteId = temp.id;
        	confirmDialog = new ConfirmDialog(this);
    	    confirmDialog.setMessage(getString(R.string.confirm_del_favarite));
    	    confirmDialog.setConfirmButton("", new MyFavoriteTabSwitchCallback(this, parent, temp));
    	    confirmDialog.setCancelButton("", new MyFavoriteEmptyCallback(this));
    	    confirmDialog.show();
        }
        // Returning true consumes the long press, so onItemClick does not also run for it.
        return true;
	}

}
