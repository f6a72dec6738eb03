/*
 * Home screen that loads three data sets (entrance tiles, header banners and a bottom content
 * list) on background tasks and renders each one when a handler message carrying its name arrives.
 * setUpScreen binds the views and starts every load; each completion reaches handleMessage as what
 * 1 with obj "ENTRANCE", "BANNER" or "CONTENT", which calls the matching show method and
 * increments loadedCount. The loading view is hidden once loadedCount reaches 3. On a timeout
 * (what 4) the named list is filled from cached data and the completion is sent again. onResume
 * re-requests any flagged set that is still empty.
 */
package com.ralsalia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralsalia.adapter.BannerAdapter;
import com.ralsalia.adapter.HomeContentAdapter;
import com.ralsalia.adapter.PopupMenuAdapter;
import com.ralsalia.tools.api.CodeService;
import com.ralsalia.tools.model.BannerInfo;
import com.ralsalia.tools.model.LinkInfo;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.AppUpdateDialog;
import com.ralsalia.util.AppUtils;
import com.ralsalia.widget.FlashGallery;
import com.ralsalia.widget.HomeListView;
import com.ralsalia.widget.NavigationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Also registered as the touch listener of popupAnchor and windowLayout, and forwards its own
 * touch events to the banner gallery.
 */
public class HomeActivity extends BaseActivity implements OnTouchListener {

	// 首页引导（包括：目的地搜索、充话费、电影票）
	List<BannerInfo> entranceList = new ArrayList<BannerInfo>();

	// 头部广告
	List<BannerInfo> bannerList = new ArrayList<BannerInfo>();

	// 首页底部的内容列表
	List contentList = new ArrayList();

	// 头部广告横向滚动广告栏
	FlashGallery gallery;

	/**
	 * ArrayList's copy constructor gives the list view a snapshot, so later addAll calls on
	 * contentList do not change the items it already holds.
	 */
	private List copyList(List list) {
		return new ArrayList(list);
	}

	// 已加载完成的entrance/banner/content数据个数
	private int loadedCount;

	private CodeService dataLoader;

	private ViewFlipper viewFlipper;
	private ViewFlipper galleryFlipper;
	private ImageView[] pointViews;
	private HomeListView listView;
	private HomeContentAdapter listAdapter;
	BannerAdapter bannerAdapter;

	private ImageView searchBusImage;
	private ImageView rechargeImage;
	private ImageView movieImage;
	private LinearLayout pointLayout;

	private RelativeLayout noNetworkLayout;
	private RelativeLayout windowLayout;
	private RelativeLayout logoLayout;
	private PopupMenuAdapter popupAdapter;

	/**
	 * Guards startBannerLoop so the banner thread is started at most once per activity, however
	 * many banner loads complete.
	 */
	private boolean bannerLoopStarted;
	Runnable restartTask = new AppRestartTask(this);

	private NavigationListener scrollListener = new HomeRefreshListener(this);

	/**
	 * Together with the list sizes, these flags decide in onResume which loads to repeat: a set is
	 * re-requested only if it is flagged and its list is null or empty.
	 */
	boolean entranceRequested;
	boolean bannerRequested;
	boolean contentRequested;

	/**
	 * Declared volatile so the value written here on the UI thread is visible to any other thread
	 * that reads it.
	 */
	volatile boolean dataStarted;

	LinkInfo upgradeInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no mainActivity reference the screen does not build at all: it runs restartTask,
		// stops RefreshIntervalService, clears WelcomeActivity's static data, finishes and kills
		// its own process.
		if (mainActivity == null) {
			restartTask.run();
			this.stopService(new Intent(this, RefreshIntervalService.class)); // 停止服务
			WelcomeActivity.clearStaticData();
			finish();
			Process.killProcess(Process.myPid());
			System.exit(0);
			Logger.logInfo("logic", "restart HomeActivity");
			return;
		}

		// Created before setUpScreen because the timeout branch of handleMessage reads cached
		// entrances, banners and contents through this loader.
		dataLoader = new CodeService(getApplicationContext());
		setContentView(R.layout.activity_home);
		setUpScreen();
	}

	@Override
	protected void onPause() {
		dismissPopupIfShowing();
		super.onPause();
		hideMenu();
	}

	@Override
	protected void onResume() {
		popupAnchor = (TextView) this.findViewById(R.id.tv_black);
		popupAnchor.setOnTouchListener(this);
		super.onResume();
		boolean load = false;
		int requestedCount = 0;

		if (entranceRequested
				&& (entranceList == null || entranceList.size() == 0)) { // 首页头部（包括：目的地搜索、充话费、电影票）
			load = true;
			requestedCount++;
		}

		if (bannerRequested && (bannerList == null || bannerList.size() == 0)) { // 首页广告
			load = true;
			requestedCount++;
		}

		if (contentRequested
				&& (contentList == null || contentList.size() == 0)) { // 首页底部内容
			load = true;
			requestedCount++;
		}

		if (load) {
			showLoadingText("");
			// Rolls the counter back by the number of sets being refetched so the loading view
			// stays up until they return. For example, if loadedCount is 3 and only the banner
			// list is empty, it drops to 2 and reaches 3 again only on the new BANNER completion.
			loadedCount -= requestedCount;
		}

		if (entranceRequested
				&& (entranceList == null || entranceList.size() == 0)) {
			loadEntrance();
		}

		if (bannerRequested
				&& (bannerList == null || bannerList.size() == 0)) {
			loadBanner();
		}

		if (contentRequested
				&& (contentList == null || contentList.size() == 0)) {
			loadContent();
		}
	}

	/**
	 * Builds one indicator dot per banner after clearing dots left from a previous load. Each dot
	 * is padded 5dp on each side, rounded to pixels: at density 2.0, (2.0*5+0.5) truncates to
	 * 10px. Dot ids are their indexes, 0 to count-1, and the first dot starts selected.
	 */
	private ImageView[] createPointViews(int count, LinearLayout layout) {
		ImageView[] pointViews = new ImageView[count];

		if (layout != null && layout.getChildCount() > 0) {
			layout.removeAllViews();
		}

		float f = getResources().getDisplayMetrics().density;
		int margin = (int) (f * 5 + 0.5f);

		for (int i = 0; i < count; i++) {
			ImageView image = new ImageView(getApplicationContext());
			image.setImageResource(R.drawable.gallery_point_selector);
			image.setPadding(margin, 0, margin, 0);
			image.setId(i);
			layout.addView(image);
			pointViews[i] = image;
		}

		if (count > 0) {
			pointViews[0].setSelected(true);
		}

		return pointViews;
	}

	/**
	 * Selects only the dot at index and clears all the others; an index outside the array leaves
	 * every dot unselected.
	 */
	void selectPoint(int index) {
		if (pointViews != null) {
			int length = pointViews.length;

			for (int i = 0; i < length; i++) {
				if (i == index) {
					pointViews[i].setSelected(true);
				} else {
					pointViews[i].setSelected(false);
				}
			}
		}
	}

	/**
	 * Child 0 of viewFlipper is the loading view and child 1 is the error view.
	 */
	private void showLoadingView() {
		viewFlipper.setDisplayedChild(0);
	}

	private void showErrorView() {
		viewFlipper.setDisplayedChild(1);
	}

	/**
	 * Only ENTRANCE, BANNER and CONTENT are counted towards the 3 that hide the loading view; the
	 * config task is started alongside them.
	 */
	final void loadAllData() {
		loadEntrance();
		loadBanner();
		loadContent();
		loadExtras();
	}

	private void loadEntrance() {
		Log.d("[TCT]", "loadIndexEntrance()...");
		TaskExecutor.execute(new HomeEntranceLoadTask(this));
	}

	private void loadBanner() {
		Log.d("[TCT]", "loadIndexBanner()...");
		TaskExecutor.execute(new HomeBannerLoadTask(this));
	}

	private void loadContent() {
		Log.d("[TCT]", "loadIndexContent()...");
		TaskExecutor.execute(new HomeContentLoadTask(this));
	}

	private void loadExtras() {
		TaskExecutor.execute(new HomeConfigLoadTask(this));
	}

	/**
	 * Entries 0, 1 and 2 go to the search, recharge and movie images in that order, and any
	 * further entries are ignored. An empty list sends what 2, which shows the no-content toast.
	 */
	private void showEntrance() {
		int len = entranceList.size();

		if (len > 0) { // 首页头部广告
			adjustEntranceHeight();

			for (int i = 0; i < len; i++) {
				BannerInfo info = entranceList.get(i);

				switch (i) {
				case 0:// 1
					imageLoader.displayImageWithPlaceholder(info.imageUrl, searchBusImage,
							R.drawable.avatar_loading1);
					break;
				case 1:// 2
					imageLoader.displayImageWithPlaceholder(info.imageUrl, rechargeImage,
							R.drawable.avatar_loading1);
					break;
				case 2://3
					imageLoader.displayImageWithPlaceholder(info.imageUrl, movieImage,
							R.drawable.avatar_loading1);
					break;
				default:
					break;
				}
			}
		} else {
			this.sendMessageWhat(2);
		}
	}

	// 头部三个广告窗口的高度
	private void adjustEntranceHeight() {
		int w = searchBusImage.getMeasuredWidth();
		// The tiles keep a 155:65 aspect ratio, so a 310px-wide tile gets a height of 310*65/155 =
		// 130px. Before layout the measured width is 0, which yields a height of 0.
		int newHeight = w * 65 / 155;
		LayoutParams lp = (LayoutParams) searchBusImage.getLayoutParams();
		lp.height = newHeight;
		lp = (LayoutParams) rechargeImage.getLayoutParams();
		lp.height = newHeight;
		lp = (LayoutParams) movieImage.getLayoutParams();
		lp.height = newHeight;
	}

	private void showContent() {
		if (contentList != null) {
			List contentCopy = copyList(contentList);
			listView.setItems(contentCopy);
		}
	}

	/**
	 * Dots are built only when there is more than one banner. galleryFlipper shows child 1 (the
	 * gallery) when banners exist and child 0 otherwise.
	 */
	private void showBanner() {
		int len = bannerList == null ? 0 : bannerList.size();

		if (len > 0) {
			if (len > 1) {
				pointViews = createPointViews(len, pointLayout);
			}

			bannerAdapter = new BannerAdapter(getApplicationContext(),
					bannerList);
			gallery.setAdapter(bannerAdapter);
			galleryFlipper.setDisplayedChild(1);
		} else {
			galleryFlipper.setDisplayedChild(0);
		}

		// The banner thread starts on the first load that has two or more banners and is never
		// started again.
		if (!bannerLoopStarted && len > 1) {
			bannerLoopStarted = true;
			startBannerLoop();
		}
	}

	private void startBannerLoop() {

		// Runs HomeTimeoutWatcher on its own thread rather than on TaskExecutor.
		new Thread(new HomeTimeoutWatcher(this)).start();
	}

	@Override
	protected void handleMessage(Message message) {
		switch (message.what) {

		// Timeout path: shows a toast, then fills the list named in obj from cached data. Each
		// type reads its own cache key, and sendResultMessage reposts the completion so the normal
		// show path and counter run. Failures here are printed and otherwise ignored.
		case 4: // 连接超时
			try {
				ToastUtil.showToast(mainActivity, getString(R.string.connect_time_out), 3000);
	
				if (message.obj != null && !"".equals(message.obj)) {
					String typeText = message.obj.toString();

					if (typeText != null && !"".equals(typeText)) {
						if (typeText.equals("ENTRANCE")) {
							List<BannerInfo> entranceInfos = dataLoader.getEntrances(
									mainActivity, PrefsStore.getCached(1000));
							entranceList.addAll(entranceInfos);
							sendResultMessage("ENTRANCE");
						} else if (typeText.equals("BANNER")) { // 广告
							List<BannerInfo> bannerInfos = dataLoader
									.getBanners(mainActivity, PrefsStore
											.getCached(1001));
							bannerList.addAll(bannerInfos);
							sendResultMessage("BANNER");
						} else if (typeText.equals("CONTENT")) {
							List contentInfos = dataLoader.getContents(
									mainActivity, PrefsStore.getCached(1002));
							contentList.addAll(contentInfos);
							sendResultMessage("CONTENT");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 128:// 更新应用程序

			// The update dialog is shown only for upgrade ids 1 and 2, and the id is passed
			// through to the dialog; other ids do nothing.
			if (upgradeInfo.id == 2 || upgradeInfo.id == 1) {
				AppUpdateDialog appUpdateDialog = new AppUpdateDialog(this);
				appUpdateDialog.showUpdatePrompt(upgradeInfo.url,
						upgradeInfo.label, upgradeInfo.id);
			}
			break;

		case 1001:// 滚动图片
			// Steps the gallery one image back and stamps the time of this step on it.
			gallery.showPrevious();
			gallery.setLastActionTime(System.currentTimeMillis());
			break;

		case 1:// 数据加载完成
			try {
				// A null obj throws inside this try and is logged. Any non-blank name increments
				// loadedCount, including names other than the three handled here.
				if (com.ralsalia.tools.util.AppUtils.isNotBlank(message.obj.toString())) {
					if ("BANNER".equals(message.obj.toString())) {// 广告滚动
						showBanner();
					} else if ("CONTENT".equals(message.obj.toString())) {// 页面底部内容
						showContent();
						int count = contentList == null ? 0 : contentList
								.size();
						listView.onItemCountChanged(count);
					} else if ("ENTRANCE".equals(message.obj.toString())) {// 首页头部
						showEntrance();
					}
					loadedCount++;
				}
			} catch (Exception e) {
				Logger.logError("TCT", e);
				e.printStackTrace();
			}

			break;

		// There is no break here, so a no-content message also runs the tile-height adjustment in
		// case 256.
		case 2: // 无内容
			ToastUtil.showToast(mainActivity, getString(R.string.no_content), 3000);

		case 256: // 调整头部三个广告窗口的高度
			adjustEntranceHeight();
			break;

		default:
			break;
		}

		// Checked after every message, so once the count reaches 3, each later message hides the
		// loading view and flushes the logger again.
		if (loadedCount >= 3) { // 当entrance、banner、content三个接口都请求返回才关闭loading
			hideLoading();
			Logger.flush();
		}
	}

	/**
	 * Acts as a toggle: a fresh popup view is inflated each call, but if a popup is already open
	 * it is dismissed and nothing new is shown.
	 */
	public void showPopup(View anchor) {
		popView = getLayoutInflater().inflate(R.layout.pop_list_dialog, null);
		popListView = (ListView) popView.findViewById(R.id.pop_listview);

		if (dismissPopupIfShowing())
			return;

		// The width is a third of screenWidth. The offsets shift the popup 6px left and 12px up from
		// the anchor.
		popupWindow = new PopupWindow(popView, screenWidth / 3,
				LayoutParams.WRAP_CONTENT);

		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupAnchor.setVisibility(View.GONE);
			} else {
				popupWindow.showAsDropDown(anchor, -6, -12);
				popupAnchor.setVisibility(View.VISIBLE);
			}

			// The menu lists homeEntrances and receives the window and anchor so it can manage
			// them.
			popupAdapter = new PopupMenuAdapter(homeEntrances, mainActivity,
					popupWindow, popupAnchor);
			popListView.setAdapter(popupAdapter);
		}
	}

	/**
	 * Views must be bound before startLoading, because it may immediately switch viewFlipper to
	 * the error view.
	 */
	public void setUpScreen() {
		exitToHome = true;
		bindViews();
		startLoading();
	}

	public void bindViews() {
		findViewById(R.id.barcode).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);

		rechargeImage = (ImageView) findViewById(R.id.recharge_img);
		rechargeImage.setOnClickListener(this);

		movieImage = (ImageView) findViewById(R.id.movie_img);
		movieImage.setOnClickListener(this);

		searchBusImage = (ImageView) findViewById(R.id.searchbus_img);
		searchBusImage.setOnClickListener(this);

		rechargeImage = (ImageView) findViewById(R.id.recharge_img);

		listView = (HomeListView) findViewById(R.id.list);

		listAdapter = new HomeContentAdapter(this);
		listView.setListAdapter(listAdapter);
		listView.setRefreshListener(scrollListener);

		pointLayout = (LinearLayout) findViewById(R.id.llayout);

		noNetworkLayout = (RelativeLayout) findViewById(R.id.layout_no_network);
		noNetworkLayout.setOnClickListener(this);

		windowLayout = (RelativeLayout) findViewById(R.id.rl_window_layout);
		windowLayout.setOnTouchListener(this);

		logoLayout = (RelativeLayout) findViewById(R.id.rl_logo);
		logoLayout.setOnClickListener(this);

		galleryFlipper = (ViewFlipper) findViewById(R.id.vf_gallery);
		viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
		gallery = (FlashGallery) findViewById(R.id.gallery);
		gallery.setLastActionTime(System.currentTimeMillis());
		gallery.setFocusable(true);

		// Selection and page-change events from the gallery are handled by separate listener
		// objects that hold this activity.
		gallery.setOnSelectedListener(new HomeItemClickListener(this));
		gallery.setPageChangeListener(new HomeTabSelectListener(this));
	}

	public void startLoading() {
		dataStarted = true;
		imageLoader.enabled = false;
		Logger.init();

		// With no network, no load starts and the error view stays until the no-network layout is
		// tapped.
		if (AppUtils.isNetworkConnected(getApplicationContext())) {
			showLoadingText("");
			loadAllData();
		} else {
			showErrorView();
		}
	}

	@Override
	public void onClick(View view) {
		// While a popup is open, any click only closes it and skips the rest, including
		// super.onClick.
		if (dismissPopupIfShowing())
			return;

		switch (view.getId()) {
		case R.id.rl_logo: // logo图标
			if (entranceList.size() > 0) {
				showPopup(view);
			}
			break;

		case R.id.searchbus_img: // 第一个入口

			// Each tile opens its entry only if the list holds an entry at that tile's index (0, 1
			// or 2) and the entry is not null; otherwise the tap does nothing here.
			if (entranceList != null && entranceList.size() > 0
					&& entranceList.size() >= 1 && entranceList.get(0) != null) {
					AppUtils.openBannerTarget(entranceList.get(0), this);
			}
			break;

		case R.id.recharge_img: // 充值

			if (entranceList != null && entranceList.size() > 0
					&& entranceList.size() >= 2 && entranceList.get(1) != null) {
					AppUtils.openBannerTarget(entranceList.get(1), this);
			}
			break;

		case R.id.movie_img: // 电影票
			if (entranceList.size() >= 3 && entranceList.get(2) != null) {
				AppUtils.openBannerTarget(entranceList.get(2), this);
			}
			break;

		// 没有网络链接的时候 显示的布局
		case R.id.layout_no_network: {
			// The retry starts all loads again only when a connection is now available.
			if (AppUtils.isNetworkConnected(getApplicationContext())) {
				showLoadingText("");
				loadAllData();
				showLoadingView();
			}
		}
			break;

		default:
			break;
		}

		super.onClick(view);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch on the activity is passed to the gallery and consumed.
		gallery.handleTouch(event);
		return true;
	}
}
