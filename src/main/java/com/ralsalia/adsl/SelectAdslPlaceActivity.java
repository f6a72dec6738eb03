/*
 * Lists broadband places page by page, filtered by a keyword and an area picked from a popup, and
 * returns the tapped place to its caller. search resets paging and starts LoadPlacesTask on a
 * worker thread; the task fills places and posts a message, and handleMessage calls updateList to
 * refresh the adapter, the footer and loadComplete. PlaceScrollListener loads the next page when
 * the list is scrolled to its end and loadComplete is false, while PlaceRefreshListener restarts
 * from the first page on pull to refresh. loadComplete keeps loads from overlapping: it is set
 * when a load starts and cleared once its result is shown, unless the last page has been reached.
 */
package com.ralsalia.adsl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.adapter.AddressPopupAdapter;
import com.ralsalia.adapter.KuandaiAdapter;
import com.ralsalia.tools.model.DetailBean;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.NetworkUtil;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.PullDownRefreshView;
import com.ralsalia.tools.view.RefreshListener;
import com.ralsalia.tools.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectAdslPlaceActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * State value 2 marks a pull refresh in progress; during it the task clears places and scroll
	 * loading is skipped.
	 */
	PullDownRefreshView listView;

	public TextView areaLabel;

	/**
	 * Filters sent with each page request; search sets them, so later pages reuse the same values.
	 */
	String keyword, area;

	private KuandaiAdapter placeAdapter;

	/**
	 * Set by search so the next list update invalidates the adapter instead of only notifying a
	 * change.
	 */
	private boolean refreshing;

	private View footerView;

	ImageView footerProgress;

	TextView footerText;

	private EditText searchInput;

	private Button searchButton;

	public static void start(Activity from, Bundle extras, int requestCode) {
		Intent intent = new Intent(from, SelectAdslPlaceActivity.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		from.startActivityForResult(intent, requestCode);
	}

	/**
	 * page is the last page requested, then the page the reply reports; totalPages comes from the
	 * same reply. Both are 0 before the first load.
	 */
	int page, totalPages;

	/**
	 * 是否加载到底
	 */
	boolean loadComplete = true;

	/**
	 * Read from the adslRegId extra and sent as the first argument of every places query.
	 */
	int placeId;

	/**
	 * Shared with the adapter and with LoadPlacesTask, which appends to it on the UI thread.
	 */
	List places;

	private RefreshListener refreshListener = new PlaceRefreshListener(this);

	/**
	 * Only the counters are reset; the next load requests page 1 because the task increments
	 * before fetching.
	 */
	final void resetPaging() {
		page = 0;
		totalPages = 0;
	}

	/**
	 * Runs after each load reply. The footer shows a progress row while pages remain and is
	 * removed at the last page: page 2 of 5 keeps it, page 5 of 5 drops it. loadComplete is
	 * cleared so scrolling can load again, then set back once page equals totalPages. The adapter
	 * is created on the first call over the shared places list, and later calls notify it.
	 */
	private void updateList() {
		if (page < totalPages) {
			removeFooter(listView, footerView);
			showLoadingFooter();
		} else if (page == totalPages) {
			removeFooter(listView, footerView);
		}
		loadComplete = false;
		if (placeAdapter == null) {
			placeAdapter = new KuandaiAdapter(places, mainActivity);
			listView.setAdapterWithTime(placeAdapter);
			refreshing = false;
		} else {
			if (refreshing) {
				placeAdapter.notifyDataSetInvalidated();
			} else {
				placeAdapter.notifyDataSetChanged();
			}
			refreshing = false;
		}
		listView.refreshComplete();
		if (page == totalPages)
			loadComplete = true;
	}

	private void showLoadingFooter() {
		if (NetworkUtil.isNetworkAvailable(mainActivity)) {
			addFooter(listView, footerView);
			showImageHideText(footerProgress, footerText);
		}
	}

	@Override
	protected void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			updateList();
			break;
		// An empty reply still runs updateList so the footer and loadComplete follow the page
		// counters.
		case 2:
			ToastUtil.showToast(mainActivity,
					getString(R.string.no_content), 3000);
			updateList();
			break;
		case 4:
			Logger.debug("test", "异常...");
			ToastUtil.showToast(mainActivity,
					getString(R.string.connect_time_out), 3000);
			showImageHideText(footerProgress, footerText);
			// Undoes the increment LoadPlacesTask made before the failed request, so the next
			// load asks for the failed page again.
			if (page > 0) {
				page--;
			}
			// Cleared so that scrolling to the end retries the load.
			loadComplete = false;
			listView.refreshComplete();
			break;
		default:
			break;
		}
		hideLoading();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of places indices, so position 1 picks places[0].
		DetailBean item = (DetailBean) places.get(position - 1);
		// The caller shows this text as the district label and uses kind as the building id.
		String selectedPlace = item.title + "-" + item.body;
		Intent data = new Intent();
		data.putExtra("buildingID", item.kind);
		data.putExtra("selectedPlace", selectedPlace);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Builds a fresh popup list each time and shows it below v, a third of the screen wide, with
	 * the mask visible. When dismissPopupIfShowing reports an open popup, nothing new is shown.
	 * The row adapter gets the window and mask so that a row tap can close both.
	 */
	public void showAreaPopup(View v) {
		popupAnchor = (TextView) findViewById(R.id.view_mask);
		popupAnchor.setOnTouchListener(this);
		popView = getLayoutInflater().inflate(R.layout.pop_list_dialog1, null);
		popListView = (ListView) popView.findViewById(R.id.pop_listview);
		popListView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		if (!dismissPopupIfShowing()) {
			popupWindow = new PopupWindow(popView, screenWidth / 3,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupAnchor.setVisibility(View.GONE);
				} else {
					popupWindow.showAsDropDown(v);
					popupAnchor.setVisibility(View.VISIBLE);
				}
				popListView.setAdapter(new AddressPopupAdapter(areaNames, this,
						popupWindow, popupAnchor));
			}
		}
	}

	public void setUpScreen() {
		findViews();
		readIntentExtras();
	}

	public void findViews() {
		footerView = layoutInflater.inflate(R.layout.load_more, null, false);
		footerProgress = (ImageView) footerView.findViewById(R.id.iv_progress);
		footerText = (TextView) footerView.findViewById(R.id.tv_more);

		findViewById(R.id.rl_title).setOnTouchListener(this);
		findViewById(R.id.layout_district).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		areaLabel = (TextView) findViewById(R.id.tv_area);
		searchInput = (EditText) findViewById(R.id.et_search);
		searchInput.setOnClickListener(this);
		searchButton = (Button) findViewById(R.id.btn_search);
		searchButton.setOnClickListener(this);
		listView = (PullDownRefreshView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setRefreshListener(refreshListener);
		listView.setOnScrollListener(new PlaceScrollListener(this));
	}

	/**
	 * Creates the places list before search, which clears and fills it.
	 */
	public void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			placeId = intent.getIntExtra("adslRegId", 0);
		}
		places = new ArrayList();
		search();
	}

	/**
	 * Starts a new query from page 1 with the current keyword and area. An area label showing the
	 * area prompt, the all text or the all-districts text sends an empty area.
	 */
	public void search() {
		refreshing = true;
		page = 0;
		totalPages = 0;

		area = areaLabel.getText().toString();
		if (getString(R.string.area).equals(area)
				|| getString(R.string.all).equals(area)) {
			area = "";
		}

		keyword = searchInput.getText().toString();
		// The area sent is the label text, or empty when the label shows an all-districts text.
		String areaText = areaLabel.getText().toString();
		area = areaText.equals(getString(R.string.adsl_select_place_district_all)) ? ""
				: area;

		places.clear();
		showLoadingText("");
		loadNextPage();
	}

	public void loadNextPage() {
		TaskExecutor.execute(new LoadPlacesTask(this));
	}

	@Override
	public void onClick(View view) {
		// A click that closes an open popup does nothing else, not even the base class handling.
		boolean dismiss = dismissPopupIfShowing();
		if (!dismiss) {
			switch (view.getId()) {
			case R.id.layout_district: // 选择行政区域
				// The area popup opens only when there are area names to show.
				if (areaNames != null && areaNames.length > 0) {
					showAreaPopup(view);
				}
				break;
			case R.id.btn_search:
				search();
				break;
			}
			super.onClick(view);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_adsl_place);
		setUpScreen();
	}

	@Override
	protected void onPause() {
		// Closes any open popup before the screen leaves the foreground.
		dismissPopupIfShowing();
		super.onPause();
	}
}
