/*
 * Drives a screen with four tabs in a ViewFlipper: a form (name, phone, area, address) with a
 * submit button, an image tab, an HTML tab shown in a WebView, and a paged pull-to-refresh list
 * whose tapped item fills the form's address. Background tasks started from loadInitialData,
 * onClick and startLoading are given this activity. They report back through handleMessage, which
 * counts finished work in pendingThreads and hides the loading indicator once the count reaches 3.
 * Paging state in currentPage, totalPages and loadLocked is read by updateList to decide the list
 * footer. popupAnchor is looked up in onResume, so the area popup relies on onResume having run.
 */
package com.ralsalia.more;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.adapter.AddressPopupAdapter;
import com.ralsalia.adapter.AreaAddressAdapter;
import com.ralsalia.tools.model.OrderStatusItem;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.NetworkUtil;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.PullDownRefreshView;
import com.ralsalia.tools.view.RefreshListener;
import com.ralsalia.tools.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class KuanDaiTransactActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private RelativeLayout titleBar;

	/**
	 * Set by the yes and no buttons and cleared by resetForm; starts false.
	 */
	boolean agreeSelected;
	private RelativeLayout nameRow;
	private LinearLayout areaList;
	private RelativeLayout addressRow;
	private TextView nameLabel;
	private RelativeLayout phoneRow;
	private RelativeLayout areaRow;
	private TextView addressLabel;
	private ImageView addressArrow;
	EditText addressInput;
	private ImageView areaArrow;
	EditText nameInput;
	private Button yesButton;
	private Button noButton;
	private TextView phoneLabel;
	EditText phoneInput;
	private ImageView nameArrow;
	private ImageView phoneArrow;
	private TextView areaLabel1;
	private TextView areaLabel2;
	private TextView areaLabel3;
	private TextView areaLabel4;
	private TextView areaLabel5;
	private TextView areaLabel6;
	private TextView areaLabel7;
	private TextView areaLabel8;
	/**
	 * Text of the last tapped area label; null after resetForm, and submission refuses to proceed
	 * while it fails AppUtils.isValidText.
	 */
	String selectedArea;
	public TextView areaText;
	private RelativeLayout popupLayout;
	private ImageView dongtaiImage;
	private WebView taocanWebView;
	String imageUrl;
	String htmlContent;
	private ViewFlipper viewFlipper;
	private Button tabButton1;
	private Button tabButton2;
	private Button tabButton3;
	private Button tabButton4;
	PullDownRefreshView refreshList;
	private View loadMoreView;
	String errorMessage;
	int currentPage;
	int loadedCount;
	int totalPages;
	

	/**
	 * Starts true; cleared by updateList and by the error message 4, and set again by updateList
	 * when currentPage equals totalPages.
	 */
	boolean loadLocked = true;
	String searchKeyword = "";
	String areaKeyword = "";
	/**
	 * This same list object is handed to the AreaAddressAdapter, so clearing or filling it changes
	 * what the list shows after the next notify call.
	 */
	List<OrderStatusItem> items=new ArrayList<OrderStatusItem>();
	/**
	 * Set by performSearch and resetPaging so the next updateList calls notifyDataSetInvalidated
	 * instead of notifyDataSetChanged; updateList clears it afterwards.
	 */
	private boolean invalidateFlag;
	ImageView progressImage;
	TextView loadMoreText;
	private LinearLayout loadMoreLayout;

	OrderStatusItem cachedItem;
	private AreaAddressAdapter listAdapter;
	private Button searchButton;
	private EditText searchInput;

	/**
	 * Groups the eight area labels so clicks and resetForm can restyle all of them in one loop.
	 */
	private List<TextView> areaLabels = new ArrayList<TextView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kuandai);
		setUpScreen();
	}

	/**
	 * Raised only by messages 1, 4 and 2048, and lowered nowhere in this class, so once it reaches
	 * 3 every later message calls hideLoading again.
	 */
	private int pendingThreads;

	@Override
	protected void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			pendingThreads++;
			break;
		case 2:
			// An empty result shows a toast and still runs updateList, but does not count toward
			// pendingThreads.
			ToastUtil.showToast(mainActivity, getString(R.string.no_content),
					3000);
			
			updateList();
			
			break;
		// A timeout here only shows a toast; paging and loadLocked are left unchanged.
		case 64:
			ToastUtil.showToast(mainActivity,
					getString(R.string.connect_time_out), 3000);
			break;
		case 4:
			Logger.log("test", "异常...");
			ToastUtil.showToast(mainActivity,
					getString(R.string.connect_time_out), 3000);
			pendingThreads++;

			showImageHideText(progressImage, loadMoreText);

			// Steps the page back by one without going below zero: 2 becomes 1, 0 stays 0.
			if (currentPage > 0) {
				currentPage -= 1;
			}

			refreshList.setVisibility(View.VISIBLE);
			refreshList.refreshComplete();
			// Unlocks loading so a further pull or scroll can request the page again.
			loadLocked = false;
			
			break;
		case 2048:
			pendingThreads++;
			updateList();
			break;
		case 128:
			// Shows errorMessage and then clears the whole form through resetForm.
			ToastUtil.showToast(mainActivity, errorMessage + "", 3000);
			resetForm();
			break;
		default:
			break;

		}
		Logger.log("test", "threadCount:>>>" + pendingThreads);
		// Three counted messages (any mix of 1, 4 and 2048) end the loading indicator.
		if (pendingThreads >= 3) {
			hideLoading();
			Logger.flush();
		}
	}

	/**
	 * 显示地区选择弹出窗口
	 */
	public void showAreaPopup(View v) {
		// A new view and list are inflated on every call; nothing is reused from the previous
		// popup.
		popView = getLayoutInflater().inflate(R.layout.pop_list_dialog1, null);

		popListView = (ListView) popView.findViewById(R.id.pop_listview);
		// Integer division: a screenHeight of 801 gives a list height of 400.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, screenHeight / 2);

		popListView.setLayoutParams(layoutParams);
		// The popup is built only when dismissPopupIfShowing returns false, so a tap that closes
		// an open popup does not reopen it.
		if (!dismissPopupIfShowing()) {
			
			// The popup width is a third of screenWidth, e.g. 720 gives 240.
			popupWindow = new PopupWindow(popView, screenWidth / 3,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		
			Logger.log("test", "pop_listview is create");

			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupAnchor.setVisibility(View.GONE);
				} else {
					// A newly built window is not yet showing, so this branch drops it below v and
					// reveals popupAnchor.
					popupWindow.showAsDropDown(v);
					popupAnchor.setVisibility(View.VISIBLE);
				}

				// The adapter gets the popup and the anchor as well as areaNames.
				AddressPopupAdapter popAdapter = new AddressPopupAdapter(
						areaNames, this, popupWindow, popupAnchor);
				popListView.setAdapter(popAdapter);
			} 
		}

	}

	public void setUpScreen() {
		// The image loader is turned off before the views are bound and the loading tasks start.
		imageLoader.enabled = false;
		initViews();
		loadInitialData();

		// Reading areaNames.length here requires areaNames to be non-null once loadInitialData has
		// returned.
		Logger.log("test", "areaDatas:>>>" + areaNames.length);

	}

	/**
	 * 初始化视图组件
	 */
	public void initViews() {

		findViewById(R.id.back).setOnClickListener(this);

		areaArrow = (ImageView) findViewById(R.id.tv_area_arrow);
		areaLabel1 = (TextView) findViewById(R.id.tv_area1);
		areaLabel2 = (TextView) findViewById(R.id.tv_area2);
		areaLabel3 = (TextView) findViewById(R.id.tv_area3);
		areaLabel4 = (TextView) findViewById(R.id.tv_area4);
		areaLabel5 = (TextView) findViewById(R.id.tv_area5);
		areaLabel6 = (TextView) findViewById(R.id.tv_area6);
		areaLabel7 = (TextView) findViewById(R.id.tv_area7);
		areaLabel8 = (TextView) findViewById(R.id.tv_area8);

		areaLabels.add(areaLabel1);
		areaLabels.add(areaLabel2);
		areaLabels.add(areaLabel3);
		areaLabels.add(areaLabel4);
		areaLabels.add(areaLabel5);
		areaLabels.add(areaLabel6);
		areaLabels.add(areaLabel7);
		areaLabels.add(areaLabel8);

		for (TextView textView : areaLabels) {
			textView.setOnClickListener(this);
		}

		findViewById(R.id.gotocommite).setOnClickListener(this);
		areaList = (LinearLayout) findViewById(R.id.ll_szqy);
		areaRow = (RelativeLayout) findViewById(R.id.rl_4);

		areaRow.setOnClickListener(this);

		addressLabel = (TextView) findViewById(R.id.tv_area_label);
		addressArrow = (ImageView) findViewById(R.id.tv_area_img);
		addressInput = (EditText) findViewById(R.id.et_area);
		addressRow = (RelativeLayout) findViewById(R.id.rl_5);
		addressRow.setOnClickListener(this);

		phoneLabel = (TextView) findViewById(R.id.tv_contact_phone);
		phoneArrow = (ImageView) findViewById(R.id.tv_contact_img);
		phoneInput = (EditText) findViewById(R.id.et_contact_phone);
		phoneRow = (RelativeLayout) findViewById(R.id.rl_3);

		phoneRow.setOnClickListener(this);

		nameLabel = (TextView) findViewById(R.id.tv_cus_name);
		nameArrow = (ImageView) findViewById(R.id.tv_cus_img);
		nameInput = (EditText) findViewById(R.id.et_cus_name);
		nameRow = (RelativeLayout) findViewById(R.id.rl_2);

		nameRow.setOnClickListener(this);

		yesButton = (Button) findViewById(R.id.btn_yes);
		noButton = (Button) findViewById(R.id.btn_no);

		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);

		// Inflated without a parent; it joins the list only through addFooter in
		// showLoadingFooter.
		loadMoreView = layoutInflater.inflate(R.layout.load_more, null, false);

		progressImage = (ImageView) loadMoreView.findViewById(R.id.iv_progress);
		loadMoreText = (TextView) loadMoreView.findViewById(R.id.tv_more);

		loadMoreLayout = (LinearLayout) loadMoreView
				.findViewById(R.id.layout_load_more);

		titleBar = (RelativeLayout) findViewById(R.id.rl_title);
		titleBar.setOnTouchListener(this);

		areaText = (TextView) this.findViewById(R.id.tv_area);

		popupLayout = (RelativeLayout) findViewById(R.id.rl_popu);

		popupLayout.setOnClickListener(this);

		refreshList = (PullDownRefreshView) findViewById(R.id.list);
		refreshList.setOnItemClickListener(this);
		refreshList.setRefreshListener(refreshListener);
		// The scroll listener receives this activity, so it can reach the paging fields and
		// startLoading.
		refreshList.setOnScrollListener(new KuanDaiScrollListener(this));

		searchButton = (Button) findViewById(R.id.btn_search);
		searchButton.setOnClickListener(this);

		searchInput = (EditText) this.findViewById(R.id.et_search);
		searchInput.setOnClickListener(this);

		dongtaiImage = (ImageView) findViewById(R.id.kuaidai_dongtai);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		dongtaiImage.setLayoutParams(params);
		dongtaiImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

		taocanWebView = (WebView) findViewById(R.id.kuandai_taocan);

		viewFlipper = (ViewFlipper) this.findViewById(R.id.flipper);
		tabButton1 = (Button) this.findViewById(R.id.btn1);
		tabButton1.setOnClickListener(this);

		tabButton2 = (Button) this.findViewById(R.id.btn2);
		tabButton2.setOnClickListener(this);

		tabButton3 = (Button) this.findViewById(R.id.btn3);
		tabButton3.setOnClickListener(this);

		tabButton4 = (Button) this.findViewById(R.id.btn4);
		tabButton4.setOnClickListener(this);

		// Marks tab 1 as selected to match the flipper's first child, which a ViewFlipper shows by
		// default.
		tabButton1.setBackgroundResource(R.drawable.groupbuy_tab_dw);
	}

	private RefreshListener refreshListener=new KuanDaiRefreshListener(this);

	public void loadInitialData() {

		// Starts three background tasks in all: the two content loaders below and the page loader
		// in startLoading.
		showLoadingText("");
		TaskExecutor.execute(new KuanDaiDongtaiLoadTask(this));
		TaskExecutor.execute(new KuanDaiTaocanLoadTask(this));

		startLoading();
	}

	public void performSearch() {
		// Resets the same paging fields as resetPaging, but also rereads both keywords and empties
		// items.
		invalidateFlag = true;
		currentPage = 0;
		loadedCount = 0;
		totalPages = 0;

		areaKeyword = areaText.getText().toString();

		// An area text equal to the "all area" or "all" string becomes an empty keyword, so no
		// area is sent with the search.
		if (AppUtils.isNotBlank(areaKeyword)
				&& (getString(R.string.all_area).equals(areaKeyword) || getString(
						R.string.all).equals(areaKeyword))) {
			areaKeyword = "";

		}

		searchKeyword = searchInput.getText().toString();

		items.clear();

		// The list stays hidden until updateList or the error message 4 makes it visible again.
		refreshList.setVisibility(View.GONE);

		showLoadingText("");
		startLoading();

	}

	@Override
	public void onClick(View v) {
		// Every action below runs only if no popup was just dismissed; a tap that closes the popup
		// does nothing else.
		if (!dismissPopupIfShowing()) {
			switch (v.getId()) {
			case R.id.rl_popu:
				if (areaNames != null && areaNames.length > 0) {
					showAreaPopup(v);
				}
				break;

			case R.id.gotocommite:

				// Fields are checked in the order name, phone, area, address; the first failure
				// shows its toast and stops.
				if (!AppUtils.isValidText(nameInput.getText().toString())) {

					ToastUtil.showToast(mainActivity, "客户姓名不允许空!", 3000);
					// Returning here also skips super.onClick at the end of the method.
					return;

				} else if (!AppUtils
						.isValidText(phoneInput.getText().toString())) {
					ToastUtil.showToast(mainActivity, "联系号码不允许空!", 3000);
					return;

				} else if (!AppUtils.isValidText(selectedArea)) {
					ToastUtil.showToast(mainActivity, "所属区域不允许空!", 3000);
					return;

				} else if (!AppUtils
						.isValidText(addressInput.getText().toString())) {
					ToastUtil.showToast(mainActivity, "居住小区不允许空!", 3000);

					return;

				}
				showLoadingText(getString(R.string.apply_register));
				
				TaskExecutor.execute(new KuanDaiSubmitTask(this));

				break;
			case R.id.btn1:
				viewFlipper.setDisplayedChild(0);

				tabButton1.setBackgroundResource(R.drawable.groupbuy_tab_dw);
				tabButton2.setBackgroundResource(R.drawable.group_btn_bg);
				tabButton3.setBackgroundResource(R.drawable.group_btn_bg);
				tabButton4.setBackgroundResource(R.drawable.group_btn_bg);
				break;

			case R.id.btn2:
				viewFlipper.setDisplayedChild(1);
				tabButton1.setBackgroundResource(R.drawable.group_btn_bg);
				tabButton2.setBackgroundResource(R.drawable.groupbuy_tab_dw);
				tabButton3.setBackgroundResource(R.drawable.group_btn_bg);
				tabButton4.setBackgroundResource(R.drawable.group_btn_bg);
				// The image is requested again each time tab 2 is opened, with a placeholder shown
				// until it arrives.
				imageLoader.displayImageWithPlaceholder(imageUrl, dongtaiImage,
						R.drawable.movie_loading);

				break;
			case R.id.btn3:
				viewFlipper.setDisplayedChild(2);

				tabButton1.setBackgroundResource(R.drawable.group_btn_bg);
				tabButton2.setBackgroundResource(R.drawable.group_btn_bg);
				tabButton3.setBackgroundResource(R.drawable.groupbuy_tab_dw);
				tabButton4.setBackgroundResource(R.drawable.group_btn_bg);

				// A viewport meta tag is prepended so the HTML is laid out at device density in
				// the WebView.
				String string = "<head><meta name=viewport content=target-densitydpi=device-dpi/></head>";

				AppUtils.loadHtml(taocanWebView, string + htmlContent);
				break;
			case R.id.btn4:
				showGroupbuyTab();
				break;

			case R.id.btn_search:

				performSearch();

				break;

			case R.id.btn_yes:

				yesButton.setBackgroundResource(R.drawable.btn_orange);
				noButton.setBackgroundResource(R.drawable.btn_grey);
				agreeSelected = true;
				break;

			case R.id.btn_no:

				agreeSelected = false;
				noButton.setBackgroundResource(R.drawable.btn_orange);
				yesButton.setBackgroundResource(R.drawable.btn_grey);
				break;

			case R.id.rl_2:
				// Opening one editor turns the other two rows back into labels, so at most one of
				// name, phone and address is in edit mode.
				showNameInput();
				refreshPhoneDisplay();
				refreshAddressDisplay();
				break;

			case R.id.rl_3:

				showPhoneInput();
				refreshNameDisplay();
				refreshAddressDisplay();

				break;
			case R.id.rl_4:
				// Toggles the area list and swaps the arrow icon to match its state.
				if (areaList.getVisibility() == View.VISIBLE) {
					areaList.setVisibility(View.GONE);
					areaArrow.setImageResource(R.drawable.icon_next);
				} else {
					areaList.setVisibility(View.VISIBLE);
					areaArrow.setImageResource(R.drawable.detail_icon_up);
				}

				break;

			case R.id.tv_area1:
			case R.id.tv_area2:
			case R.id.tv_area3:
			case R.id.tv_area4:
			case R.id.tv_area5:
			case R.id.tv_area6:
			case R.id.tv_area7:
			case R.id.tv_area8:
				// The tapped label turns orange and supplies selectedArea; every other label turns
				// grey, so exactly one area looks selected.
				for (TextView textView : areaLabels) {
					if (textView.getId() == v.getId()) {
						textView.setBackgroundResource(R.drawable.btn_orange);
						selectedArea = textView.getText().toString();
					} else {
						textView.setBackgroundResource(R.drawable.btn_grey);
					}
				}
				break;

			case R.id.rl_5:

				showAddressInput();
				refreshPhoneDisplay();
				refreshNameDisplay();
				break;

			default:
				break;
			}
			// The base class also sees every click that was not stopped by a failed validation.
			super.onClick(v);
		}

	}

	@Override
	protected void onResume() {

		// popupAnchor is found and wired on each resume, before showAreaPopup or onClick can use
		// it.
		popupAnchor = (TextView) findViewById(R.id.tv_black);
		popupAnchor.setOnTouchListener(this);

		super.onResume();
	}

	@Override
	protected void onPause() {
		// Closes any open popup when the screen leaves the foreground.
		dismissPopupIfShowing();
		super.onPause();
	}

	/**
	 * 重置表单
	 */
	private void resetForm() {
		nameInput.setText(null);
		phoneInput.setText(null);
		addressInput.setText(null);
		selectedArea = null;

		// Both answer buttons go grey, so neither choice appears selected after a reset.
		agreeSelected = false;
		yesButton.setBackgroundResource(R.drawable.btn_grey);
		noButton.setBackgroundResource(R.drawable.btn_grey);

		areaList.setVisibility(View.GONE);
		areaArrow.setImageResource(R.drawable.icon_next);

		// With the inputs now empty, each row falls back to its placeholder label and arrow.
		refreshNameDisplay();
		refreshPhoneDisplay();
		refreshAddressDisplay();

		if (areaLabels != null && areaLabels.size() > 0) {
			for (TextView textView : areaLabels) {
				textView.setBackgroundResource(R.drawable.btn_grey);
			}
		}
	}

	private void showAddressInput() {
		addressLabel.setVisibility(View.GONE);
		addressArrow.setVisibility(View.GONE);

		addressInput.setVisibility(View.VISIBLE);
	}

	/**
	 * 刷新地址输入区域的展示UI
	 */
	private void refreshAddressDisplay() {
		addressLabel.setVisibility(View.VISIBLE);
		addressInput.setVisibility(View.GONE);
		// Uses trimmed text: "  " counts as empty and shows the placeholder, while "A1" is shown
		// as the label with the arrow hidden.
		if (addressInput.getText().toString().trim().length() > 0) {
			addressArrow.setVisibility(View.GONE);
			addressLabel.setText(addressInput.getText());

		} else {
			addressLabel.setText("居住小区");
			addressArrow.setVisibility(View.VISIBLE);
		}
	}

	private void refreshPhoneDisplay() {
		phoneLabel.setVisibility(View.VISIBLE);
		phoneInput.setVisibility(View.GONE);
		if (phoneInput.getText().toString().trim().length() > 0) {
			phoneArrow.setVisibility(View.GONE);
			phoneLabel.setText(phoneInput.getText());

		} else {
			phoneLabel.setText("联系号码");
			phoneArrow.setVisibility(View.VISIBLE);
		}
	}

	private void showPhoneInput() {
		phoneLabel.setVisibility(View.GONE);
		phoneArrow.setVisibility(View.GONE);

		phoneInput.setVisibility(View.VISIBLE);
	}

	private void refreshNameDisplay() {
		nameLabel.setVisibility(View.VISIBLE);
		nameInput.setVisibility(View.GONE);
		if (nameInput.getText().toString().trim().length() > 0) {
			nameArrow.setVisibility(View.GONE);
			nameLabel.setText(nameInput.getText());

		} else {
			nameLabel.setText("客户姓名");
			nameArrow.setVisibility(View.VISIBLE);
		}
	}

	private void showNameInput() {
		nameLabel.setVisibility(View.GONE);
		nameArrow.setVisibility(View.GONE);

		nameInput.setVisibility(View.VISIBLE);
	}

	/**
	 * Package-visible and final so other classes can restart paging; unlike performSearch it
	 * leaves items and the keywords untouched.
	 */
	final void resetPaging() {
		invalidateFlag = true;
		currentPage = 0;
		loadedCount = 0;
		totalPages = 0;
	}

	

	

	private void showLoadingFooter() {

		// Without a network connection the footer is not added.
		if (NetworkUtil.isNetworkConnected(mainActivity)) {

			addFooter(refreshList, loadMoreView);
			showImageHideText(progressImage, loadMoreText);
		}

	}

	private void showGroupbuyTab() {
		viewFlipper.setDisplayedChild(3);
		tabButton1.setBackgroundResource(R.drawable.group_btn_bg);
		tabButton2.setBackgroundResource(R.drawable.group_btn_bg);
		tabButton3.setBackgroundResource(R.drawable.group_btn_bg);
		tabButton4.setBackgroundResource(R.drawable.groupbuy_tab_dw);

	}

	private void updateList() {
		// For example currentPage 1, totalPages 3 and 20 items: the footer is removed and
		// re-added; with currentPage 3 and totalPages 3 it is removed and loading is locked below.
		if (currentPage < totalPages && (items != null && items.size() > 0)) {

			removeFooter(refreshList, loadMoreView);
			showLoadingFooter();

		} else if(currentPage == totalPages) {
			removeFooter(refreshList, loadMoreView);
		}
		
		loadLocked = false;
		
		// The first call creates the adapter over items; later calls only notify it.
		if (listAdapter == null) {
			listAdapter = new AreaAddressAdapter(items, mainActivity);
			refreshList.setAdapterWithTime(listAdapter);
		} else {

			Logger.log("magic", "scrollBy::>>" + invalidateFlag);

			if (invalidateFlag) {
				listAdapter.notifyDataSetInvalidated();
			} else {
				listAdapter.notifyDataSetChanged();
			}
			invalidateFlag = false;
		}
		refreshList.setVisibility(View.VISIBLE);
		refreshList.refreshComplete();
		
		// Locks further loading once the last page is reached, overriding the unlock above; 0 of 0
		// pages after a reset also locks it.
		if(currentPage==totalPages) {
			loadLocked=true;
			Logger.log("magic", "Set flag so we cant't load new items");
		}

	}

	
	final void startLoading() {
		// Loads the next page in the background; the loader is given this activity to report back
		// through.
		TaskExecutor.execute(new TransactPageLoader(this));

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		OrderStatusItem item = (OrderStatusItem) parent
				.getItemAtPosition(position);

		// The tapped item's address fills the address field; the form tab is then shown with that
		// address as its label.
		if (item != null) {

			Logger.log("test", "id:>>>" + item.id);
			addressInput.setText(item.address);
			showGroupbuyTab();
			refreshAddressDisplay();
			
		}

	}
	
}
