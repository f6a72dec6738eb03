/*
 * Shows paged search results for a keyword and fieldType received from SearchActivity, in a
 * pull-down-refresh list with a load-more footer. fetchPage runs DetailLoadTask on a worker
 * thread, which updates pageIndex, totalCount, pageCount, response and results here and then sends
 * message 1 or the timeout message; handleMessage and updateResults then refresh the adapter,
 * title and footer. ScrollListener asks for the next page at the list end, DetailRefreshListener
 * restarts from page 1 on pull-down, and search() restarts with the keyword. The loading flag
 * gates scroll loads: it is set while a fetch runs and left true once the last page is reached.
 */
package com.ralsalia.search;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.adapter.PlaceDropdownAdapter;
import com.ralsalia.adapter.SearchResultAdapter;
import com.ralsalia.tools.model.ActionTarget;
import com.ralsalia.tools.model.OrderStatusItem;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.NetworkUtil;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.PullDownRefreshView;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchDetailActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    public TextView titleView;
    /**
     * Its state 2 marks a pull-down refresh; DetailLoadTask then clears results before adding the
     * page, and ScrollListener starts no loads.
     */
    PullDownRefreshView listView;
    /**
     * Last page from DetailLoadTask, written on the worker thread; null when the API returned
     * none.
     */
    OrderStatusItem response;
    /**
     * Backs resultAdapter; DetailLoadTask adds each page to it on the UI thread, and search()
     * clears it.
     */
    List results = new ArrayList();
    public TextView searchView;
    public TextView siftView;
    TextView moreView;
    ImageView progressView;
    /**
     * totalCount is shown in the title, pageIndex is the last page asked for (0 before any), and
     * pageCount is the page total the server reported.
     */
    int totalCount;
    public int pageIndex;
    int pageCount;
    public int fieldType = 0;
    /**
     * 1 after showTypePopup, 2 after showTypePopupAtLocation; search() takes the keyword from the
     * input box only when it is 2.
     */
    public int popupType = 1;
    public String searchTypeName;
    /**
     * search() falls back to this when popupType is 1, so text typed but not submitted is ignored
     * then.
     */
    public String lastKeyword;
    /**
     * Starts true so scroll events before the first page arrives start no fetch; updateResults and
     * the timeout branch clear it.
     */
    boolean loading = true;
    /**
     * Set by resetPaging and search(); makes the next updateResults call notifyDataSetInvalidated
     * instead of notifyDataSetChanged, then it is cleared.
     */
    private boolean resetPending;
    private SearchResultAdapter resultAdapter;
    private EditText keywordInput;
    String keyword;
    private LinearLayout loadMoreLayout; // 底部加载更多布局
    private View loadMoreView;

    /**
     * Zeroes the counters so the next DetailLoadTask asks for page 1. Unlike search(), it leaves
     * keyword and results alone; the pull-down branch in DetailLoadTask clears results when the
     * page arrives.
     */
    final void resetPaging() {
        resetPending = true;
        pageIndex = 0;
        totalCount = 0;
        pageCount = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_detail);
        setUpScreen();
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
        case 4:
            Logger.info("test", "异常...");
            ToastUtil.showToast(mainActivity, getString(R.string.connect_time_out), 3000);
            // The footer switches back from its text to its image.
            showImageHideText(progressView, moreView);
            // DetailLoadTask raised pageIndex before the failed request. Stepping back lets the
            // next load ask for the same page again, a failed page 1 included.
            if (pageIndex > 0) {
                pageIndex--;
            }
            // The list is shown again because search() hides it before fetching.
            listView.setVisibility(View.VISIBLE);
            listView.refreshComplete();
            // Cleared so a later scroll to the end can retry.
            loading = false;
            break;
        case 2:
            ToastUtil.showToast(mainActivity, getString(R.string.no_content), 3000);
            // falls through: the list is refreshed as well
        case 1:
            updateResults();
            break;
        default:
            break;
        }
        hideLoading();
    }

    /**
     * Updates footer, type name, adapter and title after a page. Example: pageCount 5, pageIndex 2
     * and rows present remove and re-add the footer; pageIndex 5 removes it and sets loading back
     * to true so ScrollListener stops asking for pages.
     */
    private void updateResults() {
        if (pageIndex < pageCount && results != null && results.size() > 0) {
            removeFooter(listView, loadMoreView);
            showLoadMore();
        } else if (pageIndex == pageCount) {
            removeFooter(listView, loadMoreView);
        }

        Logger.debug("jdoe", "SeachTypes 3333:" + searchTypes);
        // searchTypeName becomes the name of the first type whose status equals fieldType; with no
        // match it keeps its old value.
        if (searchTypes != null && searchTypes.size() > 0) {
            for (Object obj : searchTypes) {
                OrderStatusItem orderItems = (OrderStatusItem) obj;
                if (orderItems.status == fieldType) {
                    searchTypeName = orderItems.name;
                    break;
                }
            }
        }
        loading = false;
        // The adapter is made on the first result and holds results itself, so later pages only
        // need a notify.
        if (resultAdapter == null) {
            resultAdapter = new SearchResultAdapter(results, this);
            listView.setAdapterWithTime(resultAdapter); // 为ListView绑定适配器
        } else {
            if (resetPending) {
                resultAdapter.notifyDataSetInvalidated();
            } else {
                resultAdapter.notifyDataSetChanged();
            }
            resetPending = false;
        }
        // Example: keyword "lamp" and totalCount 42 give "lamp\t(42)".
        titleView.setText(keyword + "\t(" + totalCount + ")");
        listView.setVisibility(View.VISIBLE);
        listView.refreshComplete();
        // Page 3 of 3 leaves loading true; a refresh or new search fetches without checking it,
        // and the next updateResults clears it.
        if (pageIndex == pageCount) {
            loading = true;
            Logger.info("magic", "Set flag so we cant't load new items");
        }
    }

    /**
     * The footer is added only while the network is available; otherwise the list ends without
     * one, and ScrollListener's own network check also blocks loading.
     */
    private void showLoadMore() {
        if (NetworkUtil.isNetworkAvailable(mainActivity)) {
            addFooter(listView, loadMoreView);
            showImageHideText(progressView, moreView);
        }
    }

    /**
     * Builds the popup from pop_list_dialog2 and drops it below v at offset 0 and -2. popupType is
     * set to 1 even when the call only closes an open popup.
     */
    public void showTypePopup(View v) {
        popupType = 1;
        popView = this.getLayoutInflater().inflate(R.layout.pop_list_dialog2, null);
        popListView = (ListView) popView.findViewById(R.id.pop_listview);
        boolean show = dismissPopupIfShowing();
        if (!show) {
            popupWindow = new PopupWindow(popView, screenWidth / 3, LayoutParams.WRAP_CONTENT);
            Logger.info("test", "pop_listview is create");
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    // 对话框的消失
                    popupWindow.dismiss();
                    popupAnchor.setVisibility(View.GONE);
                } else {
                    popupWindow.showAsDropDown(v, 0, -2);
                    popupAnchor.setVisibility(View.VISIBLE);
                }

                PlaceDropdownAdapter pdAdapter = new PlaceDropdownAdapter(searchTypes, this,
                        popupWindow, popupAnchor);
                popListView.setAdapter(pdAdapter);
            }
        }
    }

    /**
     * Places the popup above v rather than below: popView is measured at exactly screenWidth / 3
     * wide and at most v's distance from the screen top, then shown that far above v. Example: a v
     * top at 900 and a measured height of 400 put the popup's top at 500, so it ends where v
     * starts.
     */
    public void showTypePopupAtLocation(View v) {
        popupType = 2;
        popView = this.getLayoutInflater().inflate(R.layout.pop_list_dialog3, null);
        popListView = (ListView) popView.findViewById(R.id.pop_listview);
        boolean show = dismissPopupIfShowing();
        if (!show) {
            popupWindow = new PopupWindow(popView, screenWidth / 3, LayoutParams.WRAP_CONTENT);
            Logger.info("test", "pop_listview is create");
            if (popupWindow != null) {
                // The rows are set first, so the measure below counts them.
                PlaceDropdownAdapter pdAdapter = new PlaceDropdownAdapter(searchTypes, this,
                        popupWindow, popupAnchor);
                popListView.setAdapter(pdAdapter);
                if (popupWindow.isShowing()) {
                    // 对话框的消失
                    popupWindow.dismiss();
                    popupAnchor.setVisibility(View.GONE);
                } else {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    popView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth / 3,
                            View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(location[1],
                            View.MeasureSpec.AT_MOST));
                    int popupHeight = popView.getMeasuredHeight();
                    popupWindow.setHeight(popupHeight);
                    Logger.info("test", "location:>>>" + (location[1] - popupHeight) + ","
                            + popupHeight + "," + location[1]);
                    // Absolute screen position with NO_GRAVITY: x is v's left edge, and y is v's
                    // top minus the popup's measured height.
                    popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
                            location[1] - popupHeight);
                    popupAnchor.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setUpScreen() {
        bindViews();
        loadData();
    }

    /**
     * loadMoreView is inflated without a parent and is only attached by addFooter; progressView
     * and moreView are its image and text, switched by showImageHideText and showTextHideImage.
     */
    public void bindViews() {
        loadMoreView = layoutInflater.inflate(R.layout.load_more, null, false); 
        progressView = (ImageView) loadMoreView.findViewById(R.id.iv_progress);
        moreView = (TextView) loadMoreView.findViewById(R.id.tv_more);
        loadMoreLayout = (LinearLayout) loadMoreView.findViewById(R.id.layout_load_more);  
        siftView = (TextView) findViewById(R.id.tv_sift);
        searchView = (TextView) findViewById(R.id.tv_search);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(null);
        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.rl_btn).setOnClickListener(this);
        findViewById(R.id.rl_popu).setOnClickListener(this);
        findViewById(R.id.rl_title).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        keywordInput = (EditText) findViewById(R.id.et_search);

        listView = (PullDownRefreshView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        // refreshListener is a field initializer, so it already exists when onCreate gets here.
        listView.setRefreshListener(refreshListener);
        listView.setOnScrollListener(new ScrollListener(this));

    }

    /**
     * Reads "key" and "fieldType" as written by SearchActivity.startDetail; a missing fieldType
     * gives 0. siftView gets the name of the first typeMap entry whose value equals fieldType.
     */
    public void loadData() {
        if (this.getIntent() != null) {
            keyword = this.getIntent().getStringExtra("key");
            fieldType = getIntent().getIntExtra("fieldType", 0);
            // A null key shows here as the text "null".
            keywordInput.setText("" + keyword);
            lastKeyword = keyword;
            Logger.info("test", "fieldType:>>>" + fieldType);
            if (SearchActivity.typeMap != null && SearchActivity.typeMap.size() > 0) {
                Iterator iter = SearchActivity.typeMap.entrySet().iterator();
                Map.Entry entry;
                while (iter.hasNext()) {
                    entry = (Map.Entry) iter.next();
                    if (((Integer) entry.getValue()).intValue() == fieldType) {
                        siftView.setText("" + (String) entry.getKey());
                        break;
                    }
                }
            }
        }
        // A blank key such as three spaces fails the trim check, so the toast shows and the box is
        // cleared instead of a fetch.
        if (keyword != null && !"".equals(keyword) && keyword.trim().length() != 0) {
            showLoadingText("");
            fetchPage();
        } else {
            ToastUtil.showToast(mainActivity, getString(R.string.key_not_null), 3000);
            keywordInput.setText(null);
        }

    }

    /**
     * It does not check loading itself: ScrollListener checks it before calling, while the refresh
     * listener, loadData and search() call it directly.
     */
    public void fetchPage() {
        TaskExecutor.execute(new DetailLoadTask(this));
    }

    /**
     * Resets paging like resetPaging, but also clears results at once and hides the list until the
     * result or timeout handler shows it again.
     */
    public void search() {
        resetPending = true;
        pageIndex = 0;
        totalCount = 0;
        pageCount = 0;
        if (popupType == 2) {
            keyword = keywordInput.getText().toString();
            lastKeyword = keyword;
        } else {
            keyword = lastKeyword;
        }
        // The adapter sees an empty list from here until the first page arrives.
        results.clear();
        Logger.info("test", "fieldType:>>" + fieldType + ",size:>>" + results.size() + ",key:>>"
                + keyword + ",recordKeyWords:>>>" + lastKeyword);
        listView.setVisibility(View.GONE);
        showLoadingText("");
        fetchPage();
    }

    @Override
    public void onClick(View v) {
        if (!dismissPopupIfShowing()) {
            switch (v.getId()) {
            case R.id.rl_btn:
                Logger.debug("jdoe", "SeachTypes 1111:" + searchTypes);
                if (searchTypes != null && searchTypes.size() > 0) {
                    showTypePopup(v);
                }
                break;
            case R.id.rl_popu:
                Logger.debug("jdoe", "SeachTypes 2222:" + searchTypes);
                if (searchTypes != null && searchTypes.size() > 0) {
                    showTypePopupAtLocation(v);
                }
                break;
            case R.id.btn_search:
                if (keywordInput.getText().toString() != null
                        && !"".equals(keywordInput.getText().toString())) {
                    // Set first because search() with popupType 1 takes the keyword from
                    // lastKeyword.
                    lastKeyword = keywordInput.getText().toString();
                    search();
                } else {
                    ToastUtil.showToast(mainActivity, getString(R.string.key_not_null), 3000);
                    return;
                }
                break;
            default:
                break;
            }
            super.onClick(v);
        }
    }

    /**
     * Builds an ActionTarget from the tapped item's target fields and opens it; any exception is
     * printed and the tap otherwise ignored.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        final OrderStatusItem go = (OrderStatusItem) parent.getItemAtPosition(position);
        if (go != null) {
            try {
                ActionTarget target = new ActionTarget(go.targetType, go.targetId, go.targetUrl,
                        go.targetName, go.targetExtra);
                AppUtils.openActionTarget(this, target);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created with this activity, so a pull-down refresh resets paging here.
     */
    private com.ralsalia.tools.view.RefreshListener refreshListener = new DetailRefreshListener(this);
    
    @Override
    protected void onPause() {
        dismissPopupIfShowing();
        super.onPause();
    }

    /**
     * popupAnchor is looked up again on each resume and given this activity as touch listener.
     */
    @Override
    protected void onResume() {
        popupAnchor = (TextView) findViewById(R.id.tv_black);
        popupAnchor.setOnTouchListener(this);
        super.onResume();
    }
}
