/*
 * Shows one shop's details: three paged tabs for coupons, goods and activities, a notice viewer, a
 * branch list, and a favorite request. Loading is handed to tasks on TaskExecutor. handleMessage
 * then uses a message's what code and string tag to pick which bind method or error path runs.
 * Each tab keeps the same kinds of state: current page, record count, page count, item list,
 * adapter, a last-page flag and a refresh flag, all updated by its bind method. onCreate binds the
 * views before loading the shop named by the intent, and onResume sets popupAnchor, which both
 * popups use.
 */
package com.ralsalia.shopclass;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.adapter.BranchPopupAdapter;
import com.ralsalia.adapter.CouponAdapter2;
import com.ralsalia.adapter.ShopDetailAdapter;
import com.ralsalia.adapter.ShopGoodsAdapter2;
import com.ralsalia.groupbuyandseckill.GroupBuyDetailActivity;
import com.ralsalia.tools.model.GoodsItem;
import com.ralsalia.tools.model.Rank;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.NetworkUtil;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.PullDownRefreshView;
import com.ralsalia.tools.view.RefreshListener;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.ModuleNavigator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShopDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	/**
	 * Outcome of the favorite request; handleMessage reads its score, level and label when a
	 * message with what 128 arrives.
	 */
	Rank favoriteResult;

	private Button couponTab;

	private Button goodsTab;

	private Button activityTab;

	/**
	 * Holds the three tab buttons in coupon, goods, activity order; highlightTab walks it to
	 * restyle every tab.
	 */
	private List tabButtons;

	private ImageView shopPicView;

	private TextView shopNameView;

	private TextView shopTelView;

	private TextView shopAddrView;

	private TextView noticeCountView;

	private RelativeLayout nameLayout;

	private RatingBar shopRatingBar;

	private LinearLayout noticeLayout;

	/**
	 * Shop id, taken from the "sellerID" intent extra or passed to loadShop; addFavorite does
	 * nothing unless it is valid text.
	 */
	String sellerId;

	GoodsItem shopItem;

	// 优惠券
	GoodsItem couponData;

	List couponList;

	/**
	 * Holds the current page number parsed from curPage, not a total; compared with
	 * couponPageCount to decide on the footer, and stepped back by one when a coupon load fails.
	 */
	public int couponTotal;

	int couponCountValue;

	int couponPageCount;

	PullDownRefreshView couponListView;

	private CouponAdapter2 couponAdapter;

	/**
	 * Last-page flag for coupons: bindCouponList clears it on each pass and sets it again once the
	 * current page equals the page count.
	 */
	boolean couponLoadingMore = true;

	/**
	 * When set, the next bindCouponList invalidates the adapter instead of only notifying a
	 * change; every pass through an existing adapter clears it.
	 */
	boolean couponLoading;

	ImageView couponProgressView;

	TextView couponMoreView;

	private LinearLayout couponLoadLayout;

	public View couponLoadMoreView;

	// 商品列表
	GoodsItem goodsData;

	List goodsList;

	/**
	 * Current goods page number from curPage, used like couponTotal.
	 */
	public int goodsTotal;

	int goodsCount;

	int goodsPageCount;

	PullDownRefreshView goodsListView;

	private ShopGoodsAdapter2 goodsAdapter;

	boolean goodsLoadingMore = true;

	boolean goodsRefreshing;

	ImageView goodsProgressView;

	TextView goodsMoreView;

	private LinearLayout goodsLoadLayout;

	public View goodsLoadMoreView;

	//活动列表
	GoodsItem activityData;

	List activityList;

	public int activityTotal;

	int activityCount;

	int activityPageCount;
	
	/**
	 * Last-page flag for activities, handled the same way as couponLoadingMore.
	 */
	boolean activityEnd = true;

	boolean activityRefreshing;
	
	PullDownRefreshView activityListView;

	private ShopDetailAdapter activityAdapter;

	ImageView activityProgressView;

	TextView activityMoreView;

	private LinearLayout activityLoadLayout;

	public View activityLoadMoreView;

	// 店家公告
	GoodsItem noticeData;

	List noticeList;

	/**
	 * Current notice page number from curPage; handleMessage steps it back when a notice load
	 * fails.
	 */
	public int noticeTotal;

	private int noticeRecordCount;

	private int noticePageCount;

	/**
	 * Index into noticeList of the notice shown in the popup; the previous and next buttons move
	 * it.
	 */
	int noticePosition;

	private GoodsItem noticeItem;

	private List popupList;

	private TextView noticePrevView;

	private TextView noticeNextView;

	private TextView noticeContentView;

	private TextView noticeTitleView;

	private RefreshListener goodsRefreshListener;

	private RefreshListener couponRefreshListener;

	private RefreshListener activityRefreshListener;

	/**
	 * Each tab's pull-down refresh listener is built once here, holding this activity, and
	 * bindViews attaches it to that tab's list.
	 */
	public ShopDetailActivity() 
	{
		goodsRefreshListener = new GoodsRefreshListener(this);

		couponRefreshListener = new CouponRefreshListener(this);

		activityRefreshListener = new ActivityRefreshListener(this);
	}

	/**
	 * Clears all loaded data, page counters and adapters before a new shop is loaded. Nulling the
	 * adapters makes the next bind pass create fresh ones instead of notifying adapters tied to
	 * the old lists. The last-page and refresh flags are left as they are.
	 */
	private void resetData()
	{
		shopItem = null;

		couponData = null;

		couponList = null;

		couponTotal = 0;

		couponCountValue = 0;

		couponPageCount = 0;

		goodsData = null;

		goodsList = null;

		goodsTotal = 0;

		goodsCount = 0;

		goodsPageCount = 0;
		
		activityData = null;
		
		activityList = null;
		
		activityTotal = 0;
		
		activityCount = 0;
		
		activityPageCount = 0;

		noticePosition = 0;
		
		noticeItem = null;

		noticeList = null;

		noticeTotal = 0;

		noticeRecordCount = 0;

		noticePageCount = 0;

		popupList = null;

		couponAdapter = null;

		goodsAdapter = null;
		
		activityAdapter = null;

	}

	/**
	 * Needs a non-empty noticeList: showNotice reads noticeList at noticePosition. If a popup was
	 * already showing, this call only closes it.
	 */
	private void showNoticePopup(View anchor)
	{
		popView = getLayoutInflater().inflate(R.layout.pop_notice_dialog, null);
		noticeNextView = (TextView) popView.findViewById(R.id.tv_next);
		noticePrevView = (TextView) popView.findViewById(R.id.tv_previous);
		// The previous and next buttons send their clicks to onClick, which lets them through even
		// while a popup is open.
		noticePrevView.setOnClickListener(this);
		noticeNextView.setOnClickListener(this);
		noticeContentView = (TextView) popView.findViewById(R.id.tv_content);
		noticeTitleView = (TextView) popView.findViewById(R.id.tv_title);
		
		if (!dismissPopupIfShowing()) 
		{
			// The window is created fresh each time, so it is not yet showing and is dropped below
			// the anchor, shifted 8 pixels left; popupAnchor is made visible with it.
			popupWindow = new PopupWindow(popView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

			if (popupWindow != null) 
			{
				if (popupWindow.isShowing()) 
				{
					popupWindow.dismiss();

					popupAnchor.setVisibility(View.GONE);

				} else 
				{
					popupWindow.showAsDropDown(anchor, -8, 0);

					popupAnchor.setVisibility(View.VISIBLE);
				}
			}

			showNotice();
		}
	}

	/**
	 * Gives the tab whose view id matches the pressed background and every other tab the unpressed
	 * one; an id matching no tab makes all three unpressed.
	 */
	private void highlightTab(int id)
	{
		if (tabButtons != null && tabButtons.size() > 0)
		{
			Iterator iterator;
			Button button;
			iterator = tabButtons.iterator();
			while(iterator.hasNext())
			{
				button = (Button)iterator.next();
				if (button.getId() == id) 
				{
					button.setBackgroundResource(R.drawable.shopclass_tab_down);
				} else 
				{
					button.setBackgroundResource(R.drawable.shopclass_tab_up);
				}
			}
		}
		
	}

	/**
	 * Submits an ActivityLoadTask bound to this activity to the shared executor.
	 */
	final void loadShopDetail()
	{
		TaskExecutor.execute(new ActivityLoadTask(this));
	}

	/**
	 * Submits a GoodsLoadTask bound to this activity.
	 */
	final void loadNoticeList()
	{
		TaskExecutor.execute(new GoodsLoadTask(this));
	}

	/**
	 * Submits a CouponLoadTask bound to this activity.
	 */
	final void loadGoodsPage()
	{
		TaskExecutor.execute(new CouponLoadTask(this));
	}

	/**
	 * Resets the three tab labels and the notice counter to the zero string; bindShopDetail starts
	 * with it, and it is the fallback when the detail load fails.
	 */
	private void showTabCounts()
	{
		couponTab.setText(getString(R.string.coupon) + "\t" + getString(R.string.zero));

		goodsTab.setText(getString(R.string.goods) + "\t" + getString(R.string.zero));

		activityTab.setText(getString(R.string.act) + "\t" + getString(R.string.zero));

		noticeCountView.setText(getString(R.string.zero));

	}

	/**
	 * Requires shopItem to be set. For each of coupons, goods and activities, a non-empty page
	 * fills the counters and list and puts the record count on the tab. An empty or missing page
	 * binds an empty list, so the list view still gets an adapter. Integer.parseInt throws
	 * NumberFormatException if curPage, recordCount or pageCount is not a whole number.
	 */
	private void bindShopDetail()
	{
		showTabCounts();

		shopNameView.setText(shopItem.name);

		shopTelView.setText(shopItem.tel);

		shopAddrView.setText(shopItem.address);

		imageLoader.displayImage(shopItem.picUrl, shopPicView);

		shopRatingBar.setRating(shopItem.rating);

		couponData = shopItem.couponPage;

		if (couponData != null && couponData.coupons != null && couponData.coupons.size() > 0)
		{

			couponTotal = Integer.parseInt(couponData.curPage);

			couponCountValue = Integer.parseInt(couponData.recordCount);

			couponPageCount = Integer.parseInt(couponData.pageCount);

			couponList = couponData.coupons;

			Logger.debug("test", couponTotal + "," + couponCountValue + "," + couponPageCount + "," + couponList.size());

			bindCouponList();

			couponTab.setText(getString(R.string.coupon) + "\t" + couponCountValue);
		}
		else
		{

			couponList = new ArrayList();

			bindCouponList();
		}

		goodsData = shopItem.goodsPage;

		if (goodsData != null && goodsData.goods != null && goodsData.goods.size() > 0) 
		{
			goodsTotal = Integer.parseInt(goodsData.curPage);

			goodsCount = Integer.parseInt(goodsData.recordCount);

			goodsPageCount = Integer.parseInt(goodsData.pageCount);

			goodsList = goodsData.goods;

			Logger.debug("test", goodsTotal + "," + goodsCount + "," + goodsPageCount + "," + goodsList.size());

			bindGoodsList();

			goodsTab.setText(getString(R.string.goods) + "\t" + goodsCount);
		} else 
		{

			goodsList = new ArrayList();

			bindGoodsList();
		}
		
		activityData = shopItem.activityPage;
		
		if(activityData != null && activityData.activities!=null && activityData.activities.size() > 0)
		{
			activityTotal = Integer.parseInt(activityData.curPage);
			
			activityCount = Integer.parseInt(activityData.recordCount);
			
			activityPageCount = Integer.parseInt(activityData.pageCount);
			
			activityList = activityData.activities;
			
			Logger.debug("test", activityTotal + "," + activityCount + "," + activityPageCount + "," + activityList.size());

			bindActivityList();
			
			activityTab.setText(getString(R.string.act) + "\t" + activityCount);
		}else
		{
			activityList = new ArrayList();

			bindActivityList();
		}

		// Notices are only stored when present; otherwise noticeList keeps its value, which is
		// null after resetData.
		noticeData = shopItem.noticePage;

		if (noticeData != null && noticeData.notices != null && noticeData.notices.size() > 0) 
		{

			noticeTotal = Integer.parseInt(noticeData.curPage);

			noticeRecordCount = Integer.parseInt(noticeData.recordCount);

			noticePageCount = Integer.parseInt(noticeData.pageCount);

			noticeList = noticeData.notices;

			noticeCountView.setText("" + noticeRecordCount);
		}

		popupList = shopItem.branchList;

		// Opens the first tab with records, in coupon, goods, activity order. For example, 0
		// coupons and 5 goods show the goods list. With no records anywhere, the visibility of the
		// lists is left unchanged.
		if (couponCountValue > 0)
		{
			highlightTab(couponTab.getId());

			couponListView.setVisibility(View.VISIBLE);

			goodsListView.setVisibility(View.GONE);
			
			activityListView.setVisibility(View.GONE);

		} else if (goodsCount > 0 )
		{
			highlightTab(goodsTab.getId());

			goodsListView.setVisibility(View.VISIBLE);

			couponListView.setVisibility(View.GONE);
			
			activityListView.setVisibility(View.GONE);

		}else if (activityCount >0)
		{
			highlightTab(activityTab.getId());
			
			couponListView.setVisibility(View.GONE);
			
			goodsListView.setVisibility(View.GONE);
			
			activityListView.setVisibility(View.VISIBLE);
			
		}

	}

	/**
	 * Same pattern for all three tabs. Page 1 of 3: the footer is removed, then added back with
	 * its progress image if the network is up. Page 3 of 3: the footer is removed and the end flag
	 * is set. A current page above the page count leaves the footer as it was.
	 */
	private void bindActivityList()
	{
		if (activityTotal < activityPageCount) 
		{

			removeFooter(activityListView, activityLoadMoreView);

			loadActivityMore();

		} else if (activityTotal == activityPageCount)
		{

			removeFooter(activityListView, activityLoadMoreView);
		}

		activityEnd = false;

		// The first pass creates the adapter over activityList. Later passes reuse it,
		// invalidating it after a refresh and notifying a change otherwise.
		if (activityAdapter == null) 
		{
			activityRefreshing = false;

			activityAdapter = new ShopDetailAdapter(activityList, mainActivity);

			activityListView.setAdapterWithTime(activityAdapter);

		} else 
		{
			if (activityRefreshing) 
			{
				activityAdapter.notifyDataSetInvalidated();

			} else
			{
				activityAdapter.notifyDataSetChanged();
			}

			activityRefreshing = false;

		}

		// Ends the pull-down refresh state whichever branch ran.
		activityListView.refreshComplete();

		if (activityTotal == activityPageCount)
		{
			activityEnd = true;

			Logger.debug("magic", "Set flag so we cant't load new items");

		}
	}
	
	/**
	 * With no connection, no footer is added, so the list shows no load-more row.
	 */
	private void loadActivityMore()
	{
		if (NetworkUtil.isConnected(mainActivity))
		{
			addFooter(activityListView, activityLoadMoreView);

			showImageHideText(activityProgressView, activityMoreView);
		}
		
	}
	/**
	 * Goods version of bindActivityList; goodsLoadingMore ends true only on the last page.
	 */
	private void bindGoodsList()
	{
		if (goodsTotal < goodsPageCount) 
		{

			removeFooter(goodsListView, goodsLoadMoreView);

			loadGoodsMore();

		} else if (goodsTotal == goodsPageCount) 
		{

			removeFooter(goodsListView, goodsLoadMoreView);

		}

		goodsLoadingMore = false;

		if (goodsAdapter == null)
		{
			goodsRefreshing = false;

			goodsAdapter = new ShopGoodsAdapter2(goodsList, mainActivity);

			goodsListView.setAdapterWithTime(goodsAdapter);

		} else
		{
			if (goodsRefreshing) 
			{
				goodsAdapter.notifyDataSetInvalidated();

			} else 
			{
				goodsAdapter.notifyDataSetChanged();
			}
			goodsRefreshing = false;

		}

		goodsListView.refreshComplete();

		if (goodsTotal == goodsPageCount) {
			goodsLoadingMore = true;

			Logger.debug("magic", "Set flag so we cant't load new items");

		}
	}

	private void loadGoodsMore()
	{
		if (NetworkUtil.isConnected(mainActivity)) 
		{
			addFooter(goodsListView, goodsLoadMoreView);

			showImageHideText(goodsProgressView, goodsMoreView);
		}
	}
	/**
	 * Coupon version of bindActivityList; couponLoadingMore ends true only on the last page.
	 */
	private void bindCouponList()
	{
		if (couponTotal < couponPageCount)
		{
			removeFooter(couponListView, couponLoadMoreView);

			loadCouponMore();

		} else if (couponTotal == couponPageCount) 
		{
			removeFooter(couponListView, couponLoadMoreView);
		}

		couponLoadingMore = false;

		if (couponAdapter == null) 
		{
			couponLoading = false;

			couponAdapter = new CouponAdapter2(couponList, mainActivity);

			couponListView.setAdapterWithTime(couponAdapter);

		} else
		{

			if (couponLoading)
			{

				couponAdapter.notifyDataSetInvalidated();

			} else 
			{
				couponAdapter.notifyDataSetChanged();
			}
			couponLoading = false;

		}

		couponListView.refreshComplete();

		if (couponTotal == couponPageCount) 
		{
			couponLoadingMore = true;

			Logger.debug("magic", "Set flag so we cant't load new items");
		}
	}
	private void loadCouponMore()
	{
		if (NetworkUtil.isConnected(mainActivity))
		{
			addFooter(couponListView, couponLoadMoreView);

			showImageHideText(couponProgressView, couponMoreView);

		}
	}

	// 加入收藏
	private void addFavorite()
	{
		if (AppUtils.isValidText(sellerId))
		{
			// Shows the obtain-favorite loading text and starts a ShopInfoLoadTask; an invalid
			// sellerId skips both.
			showLoadingText(getString(R.string.obtain_favorite));

			TaskExecutor.execute(new ShopInfoLoadTask(this));
		}
	}

	// 公告列表
	private void loadNextNotice()
	{
		// If submitting the task throws, the exception is caught and sendTimeoutMessage is called
		// instead.
		try {
			showLoadingText("");

			TaskExecutor.execute(new NoticeListLoadTask(this));
		} catch (Exception e)
		{
			sendTimeoutMessage();
			e.printStackTrace();
		}

	}
	private void showNotice()
	{
		// Throws if noticeList is null or noticePosition is out of range; callers check the list
		// and step the index before calling. The empty-string prefix turns a null title into the
		// text "null", and the content is indented with a tab.
		Logger.debug("test", "noticePos:>>" + noticePosition + ",notice_recordCount:>>" + noticeRecordCount);
		noticeItem = (GoodsItem) noticeList.get(noticePosition);

		noticeTitleView.setText("" + noticeItem.title);

		noticeContentView.setText("\t" + noticeItem.content);

	}

	@Override
	protected void handleMessage(Message message)
	{
		// what 1 means success and 4 means failure, both keyed by the string tag in obj; 2 shows a
		// no-content toast; 128 and 256 report the favorite. hideLoading runs after every message,
		// including unknown codes.
		switch (message.what)
		{
			case 1:
				if (message.obj != null)
				{
					if (message.obj.equals("DETAIL")) 
					{
						Logger.debug("test", "加载商家详情,数据返回正常...");

						bindShopDetail();

					} else if (message.obj.equals("NOTICE_LIST")) 
					{
						Logger.debug("test", "加载商家公告,数据返回正常...");

						showNotice();

					} else if (message.obj.equals("COUPON")) 
					{
						Logger.debug("test", "加载优惠券,数据返回正常....");

						bindCouponList();

					} else if (message.obj.equals("GOODS")) 
					{
						Logger.debug("test", "加载商品,数据返回正常....");

						bindGoodsList();

					} else if(message.obj.equals("ACT"))
					{
						Logger.debug("test", "加载活动,数据返回正常....");
						
						bindActivityList();
					}
					

				}
				break;

			case 2:

				ToastUtil.showToast(mainActivity, getString(R.string.no_content), 3000);
				break;

			case 4:
				if (message.obj != null) 
				{
					if (message.obj.equals("DETAIL")) 
					{
						Logger.debug("test", "加载商家详异常...");

						showTabCounts();

					} else if (message.obj.equals("NOTICE_LIST"))
					{
						Logger.debug("test", "加载商家公告异常...");

						// Like the lists below, the failed notice page is stepped back.
						noticeTotal--;

					} else if (message.obj.equals("COUPON")) 
					{
						Logger.debug("test", "加载优惠券异常...");

						couponTotal--;

					} else if (message.obj.equals("GOODS"))
					{
						Logger.debug("test", "加载商品异常...");

						goodsTotal--;
						
					} else if(message.obj.equals("ACT"))
					{
						Logger.debug("test", "加载活动异常...");
						
						activityTotal--;
					}

				}
				ToastUtil.showToast(mainActivity, getString(R.string.connect_time_out), 3000);
				break;

			case 128:

				// favoriteResult must be set before this message arrives. A 401 with level 0 opens
				// the login screen with request code 1, and onActivityResult then retries the
				// favorite.
				if (favoriteResult.score == 200) 
				{
					Logger.debug("login", "正常啦。收藏成功。。。");

					ToastUtil.showToast(mainActivity, favoriteResult.label + "", 3000);

				} else if (favoriteResult.score == 401 && favoriteResult.level == 0) 
				{
					Logger.debug("login", favoriteResult.score + "," + favoriteResult.level + "," + favoriteResult.label);

					startActivityForResult(new Intent(mainActivity, LoginActivity.class), 1);

				} else
				{
					ToastUtil.showToast(mainActivity, favoriteResult.label + "", 3000);
				}

				break;

			case 256:

				ToastUtil.showToast(mainActivity, getString(R.string.favorite_error), 3000);
				break;

		}
		
		hideLoading();

	}

	/**
	 * Lists the shop's branches in a popup two thirds of the screen width minus 20 pixels wide; a
	 * 720-pixel screen gives 460. If a popup was already open, the call only closes it.
	 */
	public void showPopupList(View anchor)
	{
		popView = getLayoutInflater().inflate(R.layout.pop_list_dialog2, null);
		popListView = (ListView) popView.findViewById(R.id.pop_listview);
		if (!dismissPopupIfShowing())
		{
			popupWindow = new PopupWindow(popView, screenWidth * 2 / 3 - 20, LayoutParams.WRAP_CONTENT);

			Logger.debug("test", "pop_listview is create");
			if (popupWindow != null) 
			{
				if (popupWindow.isShowing())
				{
					popupWindow.dismiss();

					popupAnchor.setVisibility(View.GONE);

				} else
				{
					popupWindow.showAsDropDown(anchor, 0, -2);

					popupAnchor.setVisibility(View.VISIBLE);
				}
				// The adapter gets the window and popupAnchor along with the branch list and
				// sellerId.
				popListView.setAdapter(new BranchPopupAdapter(popupList, this, popupWindow, popupAnchor, sellerId));
			}
		}

	}

	/**
	 * Switches the screen to another shop: stores the id, clears earlier data so the new adapters
	 * start empty, and starts a DetailByIdLoadTask for that id.
	 */
	public void loadShop(String sellerId)
	{
		this.sellerId = sellerId;

		Logger.debug("test", "sellerID:>>>" + this.sellerId);

		resetData();

		showLoadingText("");

		TaskExecutor.execute(new DetailByIdLoadTask(this, sellerId));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopdetail);

		// The layout must be set first, because setUpScreen looks its views up.
		setUpScreen();

	}

	public void setUpScreen()
	{

		// Views are bound before loading so the load results have views to fill.
		bindViews();

		loadFromIntent();

	}

	public void bindViews()
	{
		// Each tab gets its own inflated load-more footer. Each footer has a progress image, a
		// text and a clickable layout with its own tag and listener.
		couponLoadMoreView = layoutInflater.inflate(R.layout.load_more, null, false);

		couponProgressView = (ImageView) couponLoadMoreView.findViewById(R.id.iv_progress);

		couponMoreView = (TextView) couponLoadMoreView.findViewById(R.id.tv_more);

		couponLoadLayout = (LinearLayout) couponLoadMoreView.findViewById(R.id.layout_load_more);

		couponLoadLayout.setTag("coupon_layout_load_more");

		couponLoadLayout.setOnClickListener(new LoadMoreClickListener(this));

		goodsLoadMoreView = layoutInflater.inflate(R.layout.load_more, null, false);

		goodsProgressView = (ImageView) goodsLoadMoreView.findViewById(R.id.iv_progress);

		goodsMoreView = (TextView) goodsLoadMoreView.findViewById(R.id.tv_more);

		goodsLoadLayout = (LinearLayout) goodsLoadMoreView.findViewById(R.id.layout_load_more);

		goodsLoadLayout.setTag("goods_layout_load_more");

		goodsLoadLayout.setOnClickListener(new LoadMoreClickListener(this));
		
		activityLoadMoreView = layoutInflater.inflate(R.layout.load_more, null, false);

		activityProgressView = (ImageView) activityLoadMoreView.findViewById(R.id.iv_progress);
		
		activityMoreView = (TextView) activityLoadMoreView.findViewById(R.id.tv_more);
		
		activityLoadLayout = (LinearLayout) activityLoadMoreView.findViewById(R.id.layout_load_more);
		
		activityLoadLayout.setTag("activity_layout_load_more");
		
		activityLoadLayout.setOnClickListener(new LoadMoreClickListener(this));
		
		shopRatingBar = (RatingBar) findViewById(R.id.comment_rating_bar);

		// Touches on the title and header areas go to this activity's touch handler.
		findViewById(R.id.rl_title).setOnTouchListener(this);

		findViewById(R.id.rl_header).setOnTouchListener(this);

		findViewById(R.id.favorite).setOnClickListener(this);

		couponTab = (Button) findViewById(R.id.tab1);

		goodsTab = (Button) findViewById(R.id.tab2);

		activityTab = (Button)findViewById(R.id.tab3);
		
		tabButtons = new ArrayList();

		tabButtons.add(couponTab);

		tabButtons.add(goodsTab);

		tabButtons.add(activityTab);

		couponTab.setOnClickListener(this);

		goodsTab.setOnClickListener(this);
		
		activityTab.setOnClickListener(this);

		shopPicView = (ImageView) findViewById(R.id.pic);

		findViewById(R.id.share1).setOnClickListener(this);

		findViewById(R.id.message).setOnClickListener(this);

		shopNameView = (TextView) findViewById(R.id.name);

		shopTelView = (TextView) findViewById(R.id.tel);

		shopTelView.setOnClickListener(this);

		shopAddrView = (TextView) findViewById(R.id.addr);

		findViewById(R.id.gotocomment).setOnClickListener(this);

		noticeCountView = (TextView) findViewById(R.id.tv_notice_count);

		nameLayout = (RelativeLayout) findViewById(R.id.rl_name);

		nameLayout.setOnClickListener(this);

		noticeLayout = (LinearLayout) findViewById(R.id.ll_notice);

		noticeLayout.setOnClickListener(this);

		couponListView = (PullDownRefreshView) findViewById(R.id.lv_couponlist);

		couponListView.setOnItemClickListener(this);

		couponListView.setRefreshListener(couponRefreshListener);

		couponListView.setOnScrollListener(new CouponScrollListener(this));

		goodsListView = (PullDownRefreshView) findViewById(R.id.lv_goodslist);

		goodsListView.setOnItemClickListener(this);

		goodsListView.setRefreshListener(goodsRefreshListener);

		goodsListView.setOnScrollListener(new GoodsScrollListener(this));
		
		activityListView = (PullDownRefreshView)findViewById(R.id.lv_activitylist);
		
		activityListView.setOnItemClickListener(this);
		
		activityListView.setRefreshListener(activityRefreshListener);
		
		activityListView.setOnScrollListener(new ActivityScrollListener(this));
		

	}

	public void loadFromIntent()
	{

		// Turns off image loading before the first load starts.
		imageLoader.enabled = false;
		if (getIntent() != null)
		{
			// The extra may be absent; the DetailLoadTask is still started.
			sellerId = getIntent().getStringExtra("sellerID");
			
			Logger.debug("test", "sellerID:>>" + sellerId);

			showLoadingText("");
			
			TaskExecutor.execute(new DetailLoadTask(this));
		}

	}

	/**
	 * Only request code 1, the login screen, is handled. The favorite is retried if the user flag
	 * is now stored; resultCode is not checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		Logger.debug("login", "onActivityResult...");

		if (requestCode == 1) 
		{
			if (PrefsStore.isUserFlagSet(mainActivity)) 
			{
				Logger.debug("login", "继续收藏。。。");

				addFavorite();

			}
			else
			{
				Logger.debug("login", "我沉睡吧。。。");
			}

		}

	}

	@Override
	public void onClick(View view)
	{
		// While a popup is open, a click on anything other than the notice's previous or next
		// button only closes the popup. For example, tapping a tab with the branch list open
		// closes the list and leaves the tab unchanged.
		if (view.getId() == R.id.tv_next || view.getId() == R.id.tv_previous || !dismissPopupIfShowing()) 
		{
			switch(view.getId())
			{
				case R.id.rl_name:
					if (popupList != null && popupList.size() > 0)
					{
						showPopupList(view);
					} else {
						ToastUtil.showToast(mainActivity, getString(R.string.no_content), 3000);
					}

					break;

				case R.id.tab1:
					highlightTab(view.getId());

					couponListView.setVisibility(View.VISIBLE);

					goodsListView.setVisibility(View.GONE);

					activityListView.setVisibility(View.GONE);
					break;

				case R.id.tab2:
					highlightTab(view.getId());

					goodsListView.setVisibility(View.VISIBLE);

					couponListView.setVisibility(View.GONE);

					activityListView.setVisibility(View.GONE);
					break;

				case R.id.tab3:
					highlightTab(view.getId());

					activityListView.setVisibility(View.VISIBLE);

					goodsListView.setVisibility(View.GONE);

					couponListView.setVisibility(View.GONE);		
					break;

				case R.id.message:
					if (shopItem != null)
					{
						AppUtils.sendSms(mainActivity, shopItem.name + "," + shopItem.description);

					}
					break;

				case R.id.share1:
					if (shopItem != null)
					{
						com.ralsalia.util.AppUtils.startShare(this, getString(R.string.app_name), shopItem.name, shopItem.description, shopItem.name + "," + shopItem.description, null);

					}
					break;

				case R.id.favorite:
					addFavorite();
					break;

				case R.id.tel:
					// Dials only when the shown number passes the phone check and is not blank.
					if (com.ralsalia.util.AppUtils.isValidPhone(shopTelView.getText().toString()) && shopTelView.getText().toString().trim().length() > 0)
					{
						AppUtils.dial(mainActivity, shopTelView.getText().toString());
					}
					break;

				case R.id.gotocomment:
					Bundle bundle = new Bundle();
					bundle.putString("sellerID", sellerId);
					ModuleNavigator.startActivity(this, ShopCommentsDetailActivity.class, bundle);

					break;

				case R.id.ll_notice:

					if (noticeList != null && noticeList.size() > 0) 
					{
						noticePosition = 0;

						showNoticePopup(view);

					} else {
						ToastUtil.showToast(mainActivity, getString(R.string.no_content), 3000);
					}
					break;

				case R.id.btn_mydialog_ok:
					if (myDialog != null && myDialog.isShowing())
					{
						myDialog.dismiss();
					}
					startActivityForResult(new Intent(mainActivity, LoginActivity.class), 1);
					break;

				case R.id.tv_previous:
					if (noticePosition == 0) 
					{
						ToastUtil.showToast(mainActivity, getString(R.string.view_first_page), 3000);

					} else {
						if (noticePosition > 0)
						{
							noticePosition--;
						}
						showNotice();

					}
					break;

				case R.id.tv_next:
					// noticeRecordCount counts every notice on the server, while noticeList may
					// hold fewer. With 10 records and 5 loaded, pressing next at index 4 moves to
					// 5, which equals the list size, so the next notice page is loaded. At index 9
					// the last-page toast shows instead.
					if (noticePosition == noticeRecordCount - 1) 
					{
						ToastUtil.showToast(mainActivity, getString(R.string.view_last_page), 3000);

					} else {

						if (noticePosition < noticeList.size())
						{
							noticePosition++;
						}

						if (noticePosition == noticeList.size())
						{
							loadNextNotice();
						} else 
						{
							showNotice();
						}

					}
					break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int position, long rowId)
	{
		// The tapped row's GoodsItem is read from the list's adapter, and the list's view id
		// chooses the detail screen. Coupon and activity ids are passed as strings, the goods id
		// as an int.
		GoodsItem selectedItem = (GoodsItem) adapterview.getItemAtPosition(position);

		if (selectedItem != null)
		{
			Bundle bundle = new Bundle();
			switch (adapterview.getId()) 
			{
				case R.id.lv_couponlist:
					bundle.putString("couponID", "" + selectedItem.couponId);
					ModuleNavigator.startActivity(mainActivity, ShopYouhuiquanDetailActivity.class, bundle);
					break;

				case R.id.lv_goodslist:
					bundle.putInt("goodsID", selectedItem.goodsId);
					ModuleNavigator.startActivity(mainActivity, ShopGoodsDetailActivity.class, bundle);
					break;

				case R.id.lv_activitylist:
					bundle.putString("groupSeckillType", String.valueOf("" + selectedItem.groupSeckillType));
					bundle.putString("activityID", selectedItem.activityId);
					ModuleNavigator.startActivity(mainActivity, GroupBuyDetailActivity.class, bundle);
					break;

			} 	
		}

	}

	@Override
	protected void onPause()
	{
		// Closes any open popup before the activity leaves the foreground.
		dismissPopupIfShowing();

		super.onPause();
	}

	@Override
	protected void onResume()
	{
		// Both popups and the touch handling use popupAnchor, so it is looked up again each time
		// the activity resumes.
		popupAnchor = (TextView) findViewById(R.id.tv_black);

		popupAnchor.setOnTouchListener(this);

		super.onResume();
	}
}
