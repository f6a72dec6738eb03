/*
 * Lists group-buy and flash-sale offers page by page, with popups to filter by category, sort
 * order and hot tag. requestGroupBuys raises page and runs GroupBuyLoadTask, which may reload the
 * option lists, then fetches the page and merges it through applyPageResult. It posts CONTENT, and
 * handleMessage turns that into a list refresh and a label update. The listener classes in this
 * package reset paging whenever the filter choice changes or the list is pulled to refresh. The
 * string ids are parsed as integers when sent.
 */
package com.ralsalia.groupbuyandseckill;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.LabelPosition;
import com.ralsalia.R;
import com.ralsalia.adapter.FilterItem;
import com.ralsalia.adapter.GroupBuyAdapter;
import com.ralsalia.adapter.PopupListAdapter;
import com.ralsalia.adapter.SelectListAdapter;
import com.ralsalia.tools.api.CodeService;
import com.ralsalia.tools.model.ApiResponse;
import com.ralsalia.tools.model.GroupBuyActivity2;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.ModuleNavigator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.HttpUtils;
import xx.xxview.xxlist.PullDownListView;

/**
 * 移动团购秒杀列表类
 *
 */
public class GroupBuyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Current choices, kept as strings to compare with FilterItem ids; "0" is the all or default
	 * choice each loader puts first.
	 */
	public String sortType = "0";
	public String groupSeckillType = "0";
	public String orderByColumn = "0";

	/**
	 * Tag id from the launching intent; it becomes currHotTag only when a tag with that id comes
	 * back from the server.
	 */
	String hotTagId = "";
	String currHotTag = "0";
	/**
	 * Holds GroupBuyActivity2 category entries from loadSortOptions; the order, tag and class
	 * lists hold FilterItem.
	 */
	private List sortList = new ArrayList();
	private List orderList = new ArrayList();
	List hotTagList = new ArrayList();
	private List classList = new ArrayList();

	/**
	 * Last page requested. requestGroupBuys raises it before the fetch, and applyPageResult
	 * overwrites it with the server's current page.
	 */
	public int page;
	private int totalPages;
	/**
	 * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
	 */
	public List groupBuyList = new ArrayList();

	public PullDownListView listView;
	public TextView sortLabel;
	public TextView classLabel;
	public TextView orderLabel;
	public TextView hotTagLabel;
	private RelativeLayout windowLayout;
	private RelativeLayout classLayout;
    private CodeService groupBuyApi;
	private PopupListAdapter popAdapter;
	private GroupBuyAdapter groupListAdapter;
	GroupBuyActivity2 pageResult;

	/**
	 * Opens the category popup at half the screen width under the anchor. If dismissPopupIfShowing
	 * closed an open popup, the tap only closes and the method returns.
	 */
	private void showClassPopup(View anchor) {
		popupAnchor = (TextView) findViewById(R.id.tv_black);
		popupAnchor.setOnTouchListener(this);

		popView = getLayoutInflater().inflate(R.layout.pop_list_dialog1, null);
		popListView = (ListView) popView.findViewById(R.id.pop_listview);

		if (!dismissPopupIfShowing()) {
			popupWindow = new PopupWindow(popView, screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
			Logger.debug("test", "pop_listview is create");
		} else {
			return;
		}

		if (popupWindow != null) {
			popupWindow.showAsDropDown(anchor, -40, -5);
			popupAnchor.setVisibility(View.VISIBLE);
			popAdapter = new PopupListAdapter(groupBuyTypes, this, popupWindow, popupAnchor);
			popListView.setAdapter(popAdapter);
		}
	}

	/**
	 * Called on the load task's thread. Each row becomes FilterItem(String.valueOf(ID), Name):
	 * {"ID":5,"Name":"x"} gives ("5","x"), and a missing ID gives "0" through optInt. On a failed
	 * response the arrays are null. The class and tag lists then keep only their leading
	 * all-entry, and the order list gets one default entry. Exceptions are printed and swallowed,
	 * so the page fetch still runs.
	 */
	final void loadFilterOptions() {
        try {
            ApiResponse response = groupBuyApi.getFilterOptions();
            // These locals shadow the fields of the same names, which is why the order field is
            // written as this.orderList. SortList fills classList, not the sortList field.
            JSONArray sortList = response.isSuccess() ? ((JSONObject) response.getParsed()).optJSONArray("SortList") : null;
            JSONArray tagList = response.isSuccess() ? ((JSONObject) response.getParsed()).optJSONArray("TagList") : null;
            JSONArray orderList = response.isSuccess() ? ((JSONObject) response.getParsed()).optJSONArray("OrderList") : null;

            classList.clear();
            classList.add(new FilterItem("0", "全部分类"));
            if (sortList != null && sortList.length() > 0) {
                for (int i = 0; i < sortList.length(); i++) {
                    JSONObject row = sortList.optJSONObject(i);
                    if (row == null) continue;
                    classList.add(new FilterItem(String.valueOf(row.optInt("ID")), row.optString("Name")));
                }
            }
            hotTagList.clear();
            hotTagList.add(new FilterItem("0", "全部标签"));
            if (tagList != null && tagList.length() > 0) {
                for (int i = 0; i < tagList.length(); i++) {
                    JSONObject row = tagList.optJSONObject(i);
                    if (row == null) continue;
                    hotTagList.add(new FilterItem(String.valueOf(row.optInt("ID")), row.optString("Name")));
                }
            }
            this.orderList.clear();
            if (orderList != null && orderList.length() > 0) {
                for (int i = 0; i < orderList.length(); i++) {
                    JSONObject row = orderList.optJSONObject(i);
                    if (row == null) continue;
                    this.orderList.add(new FilterItem(String.valueOf(row.optInt("ID")), row.optString("Name")));
                }
            } else {
                this.orderList.add(new FilterItem("0", "默认排序"));
            }
            HttpUtils.printAll(hotTagList);
            HttpUtils.printAll(classList);
            HttpUtils.printAll(this.orderList);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * Fetches categories for groupSeckillType and puts an all-entry with id "0" first, so the
	 * default sortType "0" has a label. If the fetch throws, the old list stays because clear has
	 * not run yet.
	 */
	final void loadSortOptions() {
		try {
			List groupSeckillCategories = clientApi.fetchAllNamed(mainActivity, groupSeckillType);
			this.sortList.clear();
	    	GroupBuyActivity2 all = new GroupBuyActivity2();
	    	all.sortId = "0";
	    	all.sortName = "全部分类";
			this.sortList.add(all);
			this.sortList.addAll(groupSeckillCategories);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With a result, page and totalPages take the server's strings as ints. The list is replaced
	 * on pull-to-refresh (state 2) or on the first page, and appended to otherwise: after page 2
	 * of 5, page 3's items join the end. A result without items leaves the list cleared or
	 * unchanged.
	 */
	final void applyPageResult() {
		if (pageResult != null) {
			Logger.debug("test", "b..." + pageResult.currentPage);
			page = Integer.parseInt(pageResult.currentPage);
			totalPages = Integer.parseInt(pageResult.totalPages);
		}
		if (listView.state == 2 || page <= 1) {
			groupBuyList.clear();
		}
		if (pageResult != null && pageResult.items != null && pageResult.items.size() > 0) {
			groupBuyList.addAll(pageResult.items);
		}
	}

	/**
	 * The adapter is made once and bound to groupBuyList. The footer shows while more pages exist:
	 * page 2 of 5 shows it, 5 of 5 hides it. An empty list shows the no-content toast, and a first
	 * page scrolls back to the top.
	 */
	private void refreshList() {
		Logger.debug("jdoe", "填充移动团购秒杀列表...");
		if (groupListAdapter == null) {
			groupListAdapter = new GroupBuyAdapter(groupBuyList, mainActivity);
			listView.setAdapterAndUpdateTime(groupListAdapter);
		}
		if (groupBuyList != null && groupBuyList.size() == 0) {
			ToastUtil.showToast(mainActivity, getString(R.string.no_content), 3000);
		}

		if (this.page < this.totalPages) {
			this.listView.setFooterVisible(true);
		} else if (this.page >= this.totalPages) {
			this.listView.setFooterVisible(false);
		}
		groupListAdapter.notifyDataSetChanged();

		if ((this.page <= 1) && (this.groupBuyList.size() > 0)) {
			this.listView.setSelection(0);
		}
	}

	/**
	 * Zero, so the next requestGroupBuys asks for page 1, which applyPageResult treats as a fresh
	 * list.
	 */
	final void resetPaging() {
		this.page = 0;
		this.totalPages = 0;
	}

	
	/**
	 * Turns sort entries into FilterItem(sortId, sortName) for SelectListAdapter; null or empty
	 * input gives an empty list.
	 */
	protected List toSelectItems(List list) {
		List items = new ArrayList();
		
		if(list == null || list.size()==0)
			return items;
		
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			GroupBuyActivity2 item = (GroupBuyActivity2) iterator.next();
			items.add(new FilterItem(item.sortId, item.sortName));
		}
		return items;
	}
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: {
				if (!HttpUtils.isEmpty(msg.obj.toString())) {
					// Only the CONTENT tag refreshes the screen; the loading state below is
					// cleared either way.
					if ("CONTENT".equals(msg.obj.toString())) {
						refreshList();
						updateFilterLabels();
					}
				}
				break;
			}
			case 4: {
				Logger.debug("test", "异常...");
				ToastUtil.showToast(mainActivity, getString(R.string.connect_time_out), 3000);
				// The failed page is stepped back, so the footer stays and asks for it again.
				if (page > 0) {
					page--;
				}
				refreshList();
				updateFilterLabels();
				break;
			}
			default: {
				break;
			}
		}

		// Runs for every message, so the footer spinner, the refresh header and the loading text
		// stop whatever the outcome.
		listView.endLoading();
		if (listView.state == 2) {
			listView.refreshComplete();
		}
		hideLoading();
	}

	/**
	 * Raises page first so the task fetches the next one. The flags reach GroupBuyLoadTask in the
	 * swapped order its constructor expects: filters first, then sort options.
	 */
	public void requestGroupBuys(boolean loadSortOptions, boolean loadFilterOptions) {
		page++;
		Logger.debug("jdoe","团购秒杀...sortType:>>>"+sortType+",groupSeckillType:>>>"+groupSeckillType+",orderByColumn:>>>"+orderByColumn+",currHotTag:>>>"+currHotTag);
		TaskExecutor.execute(new GroupBuyLoadTask(this, loadFilterOptions, loadSortOptions));
	}

	public void setUpScreen() {
		exitToHome = true;
		initViews();
		loadFirstPage();
	}

	public void initViews() {
		findViewById(R.id.rl_sort).setOnClickListener(this);
		findViewById(R.id.rl_orderby).setOnClickListener(this);
		findViewById(R.id.rl_hottag).setOnClickListener(this);

		listView = (PullDownListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setRefreshListener(new GroupBuyRefreshListener(this));
		listView.setLoadMoreEnabled(false);
		listView.setLoadMoreListener(new GroupBuyLoadMoreListener(this));

		sortLabel = (TextView) findViewById(R.id.tv_sort);
		classLabel = (TextView) findViewById(R.id.tv_class);
		orderLabel = (TextView) findViewById(R.id.tv_orderby);
		hotTagLabel = (TextView) findViewById(R.id.tv_hottag);

		windowLayout = (RelativeLayout) findViewById(R.id.rl_window_layout);
		windowLayout.setOnTouchListener(this);
		classLayout = (RelativeLayout) findViewById(R.id.rl_class);
		classLayout.setOnClickListener(this);
		
		findViewById(R.id.barcode).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
	}

	/**
	 * The first load also fetches the filter lists and the category list; page goes from 0 to 1.
	 */
	public void loadFirstPage() {
		Logger.init();
		showLoadingText("");
		requestGroupBuys(true, true);
	}

	public void loadNextPage() {
		requestGroupBuys(false, false);
	}

	/**
	 * Puts every choice back to "0" and paging to zero, then relabels; no request is made here.
	 */
	public void resetFilters() {
		currHotTag = "0";
		sortType = "0";
		orderByColumn = "0";
		resetPaging();

		updateFilterLabels();
	}

	/**
	 * Sets each label to the name of the entry whose id matches the current choice, ignoring case.
	 * When no entry matches, the label keeps its text.
	 */
	public void updateFilterLabels() {
		for (Iterator iterator = hotTagList.iterator(); iterator.hasNext();) {
			FilterItem item = (FilterItem) iterator.next();
			if (currHotTag.equalsIgnoreCase(item.getId())) {
				if (!hotTagLabel.getText().toString().equalsIgnoreCase(item.getName())) {
					hotTagLabel.setText(item.getName());
				}
			}
		}
		for (Iterator iterator = orderList.iterator(); iterator.hasNext();) {
			FilterItem item = (FilterItem) iterator.next();
			if (orderByColumn.equalsIgnoreCase(item.getId())) {
				if (!orderLabel.getText().toString().equalsIgnoreCase(item.getName())) {
					orderLabel.setText(item.getName());
				}
			}
		}
		for (Iterator iterator = sortList.iterator(); iterator.hasNext();) {
			GroupBuyActivity2 item = (GroupBuyActivity2) iterator.next();
			if (sortType.equalsIgnoreCase(item.sortId)) {
				if (!sortLabel.getText().toString().equalsIgnoreCase(item.sortName+"")) {
					sortLabel.setText(item.sortName+"");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Any open popup is closed first, so only one shows at a time.
		dismissPopup();
		switch (id) {
			case R.id.rl_class:
				// Uses groupBuyTypes, not classList.
				if (groupBuyTypes.size() > 0) {
					showClassPopup(v);
				}
				break;
			// Each list popup opens only when its list has entries, a third of the screen wide
			// below the tabs. The sort list needs toSelectItems; the order and tag lists already
			// hold FilterItem.
			case R.id.rl_sort:
				if (sortList.size() != 0) {
				SelectListAdapter adapter = new SelectListAdapter(mainActivity,
						toSelectItems(sortList), new GroupBuySortSelectListener(this));
				popupAnchor = (TextView) findViewById(R.id.tv_black_below_tabs);
				popupAnchor.setOnTouchListener(this);
				showPopupList(v, adapter, LabelPosition.POSITION_CENTER, screenWidth / 3, -5, -15,
						R.id.tv_black_below_tabs);
				}
				break;
			case R.id.rl_orderby:
				if (orderList.size() != 0) {
				SelectListAdapter orderAdapter = new SelectListAdapter(mainActivity, orderList,
						new GroupBuyOrderSelectListener(this));
				popupAnchor = (TextView) findViewById(R.id.tv_black_below_tabs);
				popupAnchor.setOnTouchListener(this);
				showPopupList(v, orderAdapter, LabelPosition.POSITION_CENTER, screenWidth / 3, -5, -15,
						R.id.tv_black_below_tabs);
				}
				break;
			case R.id.rl_hottag:
				if (hotTagList.size() != 0) {
				SelectListAdapter hotTagAdapter = new SelectListAdapter(mainActivity, hotTagList,
						new GroupBuyHotTagSelectListener(this));
				popupAnchor = (TextView) findViewById(R.id.tv_black_below_tabs);
				popupAnchor.setOnTouchListener(this);
				showPopupList(v, hotTagAdapter, LabelPosition.POSITION_CENTER, screenWidth / 3, -5, -15,
						R.id.tv_black_below_tabs);
				}
				break;
		}

		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("on create");
		setContentView(R.layout.activity_groupbuy);

        // Created before setUpScreen, because the first load task calls loadFilterOptions, which
        // uses it.
        groupBuyApi = new CodeService(getApplicationContext());
        // get intent
		if(getIntent() != null && getIntent().getStringExtra("hotTagId") != null){
			hotTagId = getIntent().getStringExtra("hotTagId");
			System.out.println("has hot tag id");
            getIntent().removeExtra("hotTagId");
		} else {
            hotTagId = "";
        }
		setUpScreen();
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Opens the detail screen with the item's type and activity id.
		GroupBuyActivity2 item = (GroupBuyActivity2) parent.getItemAtPosition(position);
		if (null != item) {
			Bundle bundle = new Bundle();
			bundle.putString("groupSeckillType", item.type);
			bundle.putString("activityID", item.activityId);
			ModuleNavigator.startActivity(this, GroupBuyDetailActivity.class, bundle);
		}
	}

	@Override
	protected void onPause() {
		dismissPopupIfShowing();
		super.onPause();
		hideMenu();
	}

	@Override
	protected void onResume() {
		// Points popupAnchor back at the category popup's overlay, since the list popups switch it
		// to the one below the tabs.
		popupAnchor = (TextView) findViewById(R.id.tv_black);
		popupAnchor.setOnTouchListener(this);
		
		System.out.println("on resume");
		super.onResume();
		listView.invalidate();
	}
}
