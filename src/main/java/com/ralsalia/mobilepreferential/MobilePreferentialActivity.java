/*
 * Two-tab screen: tab 1 is a paged list of mobile offers filtered by event type, tab 2 is a paged
 * group-buy list, swapped by a ViewFlipper. Each load runs as a Runnable on TaskExecutor. The
 * loader writes the response into a field here, handleMobileResult or handleGroupResult parses the
 * paging numbers and queues the items onto the UI thread, and a tagged message then reaches
 * handleMessage, which sets the footer and adapter. loadMobileList and loadGroupList increment the
 * page before each fetch, the refresh listeners reset it to 0, and the noMore flags stop scroll
 * loads while one is running or after the last page. A message with what 4 rebuilds a result from
 * cached values through dataLoader.
 */
package com.ralsalia.mobilepreferential;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.adapter.GroupBuyAdapter;
import com.ralsalia.adapter.GroupBuyPopupAdapter;
import com.ralsalia.adapter.MobilePreferentialAdapter;
import com.ralsalia.adapter.PopupMenuAdapter2;
import com.ralsalia.groupbuyandseckill.GroupBuyDetailActivity;
import com.ralsalia.tools.api.CodeService;
import com.ralsalia.tools.model.EventInfo;
import com.ralsalia.tools.model.GroupBuyActivity2;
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
import java.util.List;

public class MobilePreferentialActivity extends BaseActivity implements android.view.View.OnClickListener, android.widget.AdapterView.OnItemClickListener {
    /**
     * 1 for the mobile tab, 2 for the group tab; it picks the popup adapter and the title that
     * handleMessage shows.
     */
    private int tabType;
    /**
     * Always an alias of eventTypes or groupBuyTypes, never a copy, so later additions to either
     * list show up in the popup.
     */
    private List currentEntrances;
    private CodeService dataLoader;
    List eventTypes;
    /**
     * Static, so the last chosen tab is shared by every instance; onResume reads it to reopen the
     * group tab and to decide whether to load it.
     */
    public static int currentTab = 1;
    public List mobileItems;
    public List groupItems;
    public String mobileTitle;
    public String groupTitle;

    GroupBuyActivity2 groupResult;
    private RefreshListener groupRefreshListener;
    public PullDownRefreshView groupList;
    private ViewFlipper viewFlipper;
    ImageView groupProgress;
    TextView groupMoreText;
    private LinearLayout groupLoadMoreLayout;
    /**
     * groupRecordCount, groupPageCount and groupPage hold the last parsed response, and the
     * refresh listener zeroes them; updateGroupList compares groupPage with groupPageCount to
     * decide on the footer.
     */
    int groupRecordCount;
    int groupPageCount;
    public int groupPage;
    /**
     * Starts true so scrolling cannot start a load before the first page has been shown.
     */
    boolean groupNoMore = true;
    String groupSeckillType;
    public View groupFooter;
    private PopupMenuAdapter2 popupMobileAdapter;
    private GroupBuyPopupAdapter popupGroupAdapter;

    EventInfo mobileResult;
    private RefreshListener mobileRefreshListener;
    public PullDownRefreshView mobileList;
    boolean mobileNoMore;
    ImageView mobileProgress;
    TextView mobileMoreText;
    private LinearLayout mobileLoadMoreLayout;
    int mobileRecordCount;
    int mobilePageCount;
    public int mobilePage;
    /**
     * The event filter of the last mobile load; refresh and scroll reuse it so paging stays on the
     * same filter.
     */
    EventInfo lastMobileEvent;
    public View mobileFooter;

    private Button mobileTabButton;
    private Button groupTabButton;
    private TextView titleView;
    private RelativeLayout windowLayout;
    private MobilePreferentialAdapter mobileListAdapter;
    private GroupBuyAdapter groupListAdapter;
    /**
     * The three loaded flags are set by the loaders after success and keep onClick and onResume
     * from starting a duplicate first load.
     */
    boolean eventTypesLoaded;
    boolean mobileLoaded;
    boolean groupLoaded;

    public MobilePreferentialActivity() {
        tabType = 1;
        currentEntrances = new ArrayList();
        eventTypes = new ArrayList();
        mobileItems = new ArrayList();
        groupItems = new ArrayList();
        mobileRefreshListener = new MobileRefreshListener(this);
        groupRefreshListener = new GroupRefreshListener(this);
        // Blocks scroll-triggered mobile loads until updateMobileList has shown a non-empty page.
        mobileNoMore = true;
        groupSeckillType = "0";
        lastMobileEvent = null;
    }
    
    /**
     * A click while a popup is open only closes it. The width is half of tabIndex. The popup lists
     * event types on tab 1 and groupBuyTypes on tab 2, picked by tabType.
     */
    private void showPopupWindow(View mobileBtn) {
        // The view is inflated before the dismiss check, so a click that only closes an open popup
        // still builds one unused view.
        popView = getLayoutInflater().inflate(R.layout.pop_list_dialog1, null);
        popListView = (ListView) popView.findViewById(R.id.pop_listview);
        if (dismissPopupIfShowing()) {
            return;
        }
        // A newly built PopupWindow is not showing, so control takes the branch that drops it
        // below the clicked view at offset -40, -5 and shows the dimming anchor.
        popupWindow = new PopupWindow(popView, screenWidth / 2, LayoutParams.WRAP_CONTENT);
        Logger.log("test", "pop_listview is create");
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupAnchor.setVisibility(View.GONE);
            } else {
                popupWindow.showAsDropDown(mobileBtn, -40, -5);
                popupAnchor.setVisibility(View.VISIBLE);
            }
            Logger.log("test", "mobileType:>>>>" + tabType);
            if (tabType == 1) {
                // The adapter also gets the window and the anchor view, and its rows come from
                // currentEntrances.
                popupMobileAdapter = new PopupMenuAdapter2(currentEntrances, this, popupWindow, popupAnchor);
                popListView.setAdapter(popupMobileAdapter);
            } else if (tabType == 2) {
                popupGroupAdapter = new GroupBuyPopupAdapter(groupBuyTypes, this, popupWindow, popupAnchor);
                popListView.setAdapter(popupGroupAdapter);
            }
        }
    }

    /**
     * The mobile tab is child 0 of the flipper; it also sets the popup source to eventTypes.
     */
    private void showMobileTab() {
        currentTab = 1;
        viewFlipper.setDisplayedChild(0);
        mobileTabButton.setBackgroundResource(R.drawable.groupbuy_tab_dw);
        groupTabButton.setBackgroundResource(R.drawable.group_btn_bg);
        tabType = 1;
        titleView.setText(mobileTitle);
        currentEntrances = eventTypes;
    }

    /**
     * The group tab is child 1; the popup then lists groupBuyTypes.
     */
    private void showGroupTab() {
        currentTab = 2;
        viewFlipper.setDisplayedChild(1);
        mobileTabButton.setBackgroundResource(R.drawable.group_btn_bg);
        groupTabButton.setBackgroundResource(R.drawable.groupbuy_tab_dw);
        tabType = 2;
        titleView.setText(groupTitle);
        currentEntrances = groupBuyTypes;
    }

    private void loadEventTypes() {
        EventTypeLoader loader = new EventTypeLoader(this);
        TaskExecutor.execute(loader);
    }


    /**
     * Called from GroupLoader.run and from the what 4 fallback; parseInt throws on a missing or
     * non-numeric field, which GroupLoader reports as a failed load. Example: curPage "2",
     * pageCount "3" gives groupPage 2 and groupPageCount 3, so updateGroupList adds the footer for
     * page 3.
     */
    final void handleGroupResult() {
        if (groupResult != null) {
            Logger.log("test", "b..." + groupResult.curPage);
            groupPage = Integer.parseInt(groupResult.curPage);
            groupRecordCount = Integer.parseInt(groupResult.recordCount);
            groupPageCount = Integer.parseInt(groupResult.pageCount);
            Logger.log("test", "curPage:>>" + groupPage + ",recordCount:" + groupRecordCount + ",pageCount:" + groupPageCount + ",groupBuys:>>>" + groupItems.size() + ",groupSeckillType:>>>" + groupSeckillType);
        }
        // An empty or missing page only posts 1002 for the toast and does not touch groupItems, so
        // the items already shown stay.
        if (groupResult == null || groupResult.items == null || groupResult.items.size() <= 0) {
            sendMessageWhat(1002);
        } else {
            showPage(groupList, groupItems, groupResult.items);
        }
    }

    /**
     * Mirrors handleGroupResult for the mobile list; an empty page posts 1001, and otherwise the
     * items are queued onto mobileItems.
     */
    final void handleMobileResult() {
        if (mobileResult != null) {
            Logger.log("test", "b..." + mobileResult.curPage);
            mobilePage = Integer.parseInt(mobileResult.curPage);
            mobileRecordCount = Integer.parseInt(mobileResult.recordCount);
            mobilePageCount = Integer.parseInt(mobileResult.pageCount);
            Logger.log("test", "curPage:" + mobilePage + ",recordCount:" + mobileRecordCount + ",pageCount:" + mobilePageCount + ",mobilePreferentials:" + mobileItems.size());
        }
        if (mobileResult == null || mobileResult.items == null || mobileResult.items.size() <= 0) {
            sendMessageWhat(1001);
        } else {
            showPage(mobileList, mobileItems, mobileResult.items);
        }
    }

    /**
     * The adapter's list is only changed on the UI thread, ahead of the message that shows it.
     * State 2 is a pull refresh, so the fresh first page replaces the old items instead of being
     * appended.
     */
    private void showPage(final PullDownRefreshView list, final List shown, final List page) {
        // The runnable is queued, so shown may change only after this method returns; it captures
        // the list, the backing items and the page as final references.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list.state == 2) {
                    shown.clear();
                }
                shown.addAll(page);
            }
        });
    }
    
    /**
     * Offline, the footer stays off, so no progress indicator invites a page that cannot load.
     */
    private void showGroupLoadMore() {
        if (NetworkUtil.isNetworkAvailable(mainActivity)) {
            addFooter(groupList, groupFooter);
            showImageHideText(groupProgress, groupMoreText);
        }
    }
    
    private void showMobileLoadMore() {
        if (NetworkUtil.isNetworkAvailable(mainActivity)) {
            addFooter(mobileList, mobileFooter);
            showImageHideText(mobileProgress, mobileMoreText);
        }
    }

    /**
     * Example with mobilePage 1 and mobilePageCount 3: the footer is removed and added again, so
     * it appears once. At page 3 of 3 it is only removed. If the page is above the count, as after
     * an empty response with count 0, the footer is left as it was.
     */
    private void updateMobileList() {
        if (mobilePage < mobilePageCount) {
            removeFooter(mobileList, mobileFooter);
            showMobileLoadMore();
        } else if (mobilePage == mobilePageCount) {
            removeFooter(mobileList, mobileFooter);
        }
        // An empty list leaves mobileNoMore as the loader set it (true), so scroll loading stays
        // off until a page with items arrives.
        if (mobileItems.size() != 0) {
            mobileNoMore = false;
            if (mobileItems.size() > 0) {
                // The adapter is created once over mobileItems; later pages change that same list,
                // so notifyDataSetChanged is enough.
                if (mobileListAdapter == null) {
                    mobileListAdapter = new MobilePreferentialAdapter(mobileItems, mainActivity);
                    mobileList.setAdapterWithTime(mobileListAdapter);
                } else {
                    mobileListAdapter.notifyDataSetChanged();
                }
            }
            mobileList.refreshComplete();
            // Reaching the last page keeps scroll loading off for good, until a pull refresh
            // resets the counters.
            if (mobilePage == mobilePageCount) {
                mobileNoMore = true;
                Logger.log("magic", "Set flag so we cant't load new items");
            }
        }
    }

    /**
     * Same footer and flag rules as updateMobileList, applied to the group list, groupItems and
     * groupNoMore.
     */
    private void updateGroupList() {
        if (groupPage < groupPageCount) {
            removeFooter(groupList, groupFooter);
            showGroupLoadMore();
        } else if (groupPage == groupPageCount) {
            removeFooter(groupList, groupFooter);
        }
        Logger.log("test", "填充移动团购秒杀列表...");
        if (groupItems.size() != 0) {
            groupNoMore = false;
            if (groupItems.size() > 0) {
                if (groupListAdapter == null) {
                    groupListAdapter = new GroupBuyAdapter(groupItems, mainActivity);
                    groupList.setAdapterWithTime(groupListAdapter);
                } else {
                    groupListAdapter.notifyDataSetChanged();
                }
            }
            groupList.refreshComplete();
            if (groupPage == groupPageCount) {
                groupNoMore = true;
                Logger.log("magic", "Set flag so we cant't load new items");
            }
        }
    }

    /**
     * Every message first puts the active tab's title back, whatever its what code.
     */
    @Override
    protected void handleMessage(Message message) {
        if (tabType == 1) {
            titleView.setText("" + mobileTitle);
        } else if (tabType == 2) {
            titleView.setText("" + groupTitle);
        }
        switch (message.what) {
            // what 1 carries the loader's tag in obj: "MOBILE" and "GROUP" update that list and
            // hide the loading view, and "EVENTTYPE" points the popup source at eventTypes again.
            case 1:
                if (AppUtils.isNotBlank(message.obj.toString())) {
                    if ("MOBILE".equals(message.obj)) {
                        updateMobileList();
                        hideLoading();
                    } else if ("GROUP".equals(message.obj)) {
                        updateGroupList();
                        hideLoading();
                    } else if ("EVENTTYPE".equals(message.obj)) {
                        currentEntrances = eventTypes;
                    }
                    break;
                }
                break;
            // what 4 shows a timeout toast, sets both footers back to the image, and, if obj names
            // a tag, builds that result from the value PrefsStore has cached under a fixed key,
            // then runs the same handle and result-message path a network load would take.
            case 4:
                try {
                    ToastUtil.showToast(mainActivity, getString(R.string.connect_time_out), 3000);
                    showImageHideText(groupProgress, groupMoreText);
                    showImageHideText(mobileProgress, mobileMoreText);
                    if (message.obj != null && !"".equals(message.obj) && !"".equals(message.obj.toString())) {
                        if (message.obj.toString().equals("EVENTTYPE")) {
                            eventTypes.addAll(dataLoader.fetchEventTypes(mainActivity, PrefsStore.getCached(1010)));
                            sendResultMessage("EVENTTYPE");
                        } else if (message.obj.toString().equals("MOBILE")) {
                            mobileResult = dataLoader.fetchMobileResult(mainActivity, PrefsStore.getCached(1009));
                            handleMobileResult();
                            sendResultMessage("MOBILE");
                        } else if (message.obj.toString().equals("GROUP")) {
                            // The group fallback asks dataLoader for a fixed first page with the
                            // cached value.
                            groupResult = dataLoader.fetchGroupResult(mainActivity, PrefsStore.getCached(1011), "1", 2);
                            handleGroupResult();
                            sendResultMessage("GROUP");
                        }
                    }
                } catch (Exception e) {
                    // A failure in the fallback is only printed; finally still hides the loading
                    // view.
                    e.printStackTrace();
                }finally{
                    hideLoading();
                }
                break;
            // 1001 and 1002 come from handleMobileResult and handleGroupResult when a page arrives
            // empty.
            case 1001:
                ToastUtil.showToastById(mainActivity, R.string.toast_mobile_no_activity, 5000);
                break;
            case 1002:
                ToastUtil.showToastById(mainActivity, R.string.toast_mobile_no_tg, 5000);
                break;
            default:
                break;
        }
        Logger.flush();
    }
    
    /**
     * Increments mobilePage before the loader reads it, so after a refresh reset to 0 the request
     * asks for page 1, and after page 2 the next scroll asks for page 3.
     */
    public void loadMobileList(EventInfo eventInfo) {
        lastMobileEvent = eventInfo;
        mobilePage++;
        MobileLoader mobileLoader = new MobileLoader(this, eventInfo);
        TaskExecutor.execute(mobileLoader);
    }
    
    
    /**
     * Stores the type so that refresh and scroll loads keep requesting the same group type.
     */
    public void loadGroupList(String groupSeckillType){
        groupPage++;
        this.groupSeckillType = groupSeckillType;
        Logger.log("LoggerUtil", "移动团购秒杀...");
        GroupLoader loader = new GroupLoader(this, groupSeckillType);
        TaskExecutor.execute(loader);
    }

    /**
     * Views are built before the titles are read; both are ready before onResume shows a tab.
     */
    public void initActivity() {
        exitToHome = true;
        initViews();
        onViewsReady();
        mobileTitle = getString(R.string.mobile_title);
        groupTitle = getString(R.string.groupbuy_title1);
    }
    
    public void initViews() {
        // Each list gets its own footer view from the same layout, because a view can belong to
        // one parent only; the tags tell the two load-more layouts apart.
        groupFooter = layoutInflater.inflate(R.layout.load_more, null, false);
        groupProgress = (ImageView) groupFooter.findViewById(R.id.iv_progress);
        groupMoreText = (TextView) groupFooter.findViewById(R.id.tv_more);
        groupLoadMoreLayout = (LinearLayout) groupFooter.findViewById(R.id.layout_load_more);
        groupLoadMoreLayout.setTag("group_layout_load_more");
        
        mobileFooter = layoutInflater.inflate(R.layout.load_more, null, false);
        mobileProgress = (ImageView) mobileFooter.findViewById(R.id.iv_progress);
        mobileMoreText = (TextView) mobileFooter.findViewById(R.id.tv_more);
        mobileLoadMoreLayout = (LinearLayout) mobileFooter.findViewById(R.id.layout_load_more);
        mobileLoadMoreLayout.setTag("mobile_layout_load_more");
        
        findViewById(R.id.barcode).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        
        groupList = (PullDownRefreshView) findViewById(R.id.list2);
        groupList.setOnItemClickListener(this);
        // The group list gets its refresh and scroll listeners, which both call loadGroupList.
        groupList.setRefreshListener(groupRefreshListener);
        groupList.setOnScrollListener(new GroupScrollListener(this));

        viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
        mobileList = (PullDownRefreshView) findViewById(R.id.list);
        mobileList.setOnItemClickListener(this);
        mobileList.setOnScrollListener(new MobileScrollListener(this));
        mobileList.setRefreshListener(mobileRefreshListener);
        titleView = (TextView) findViewById(R.id.tv_title);
        windowLayout = (RelativeLayout) findViewById(R.id.rl_window_layout);
        windowLayout.setOnTouchListener(this);
        findViewById(R.id.rl_popu).setOnClickListener(this);
        mobileTabButton = (Button) findViewById(R.id.mobile_btn1);
        mobileTabButton.setOnClickListener(this);
        groupTabButton = (Button) findViewById(R.id.mobile_btn2);
        groupTabButton.setOnClickListener(this);
        // The mobile button starts highlighted, matching the default tab 1.
        mobileTabButton.setBackgroundResource(R.drawable.groupbuy_tab_dw);
        popupAnchor = (TextView) findViewById(R.id.tv_black);
        popupAnchor.setOnTouchListener(this);
    }

    public void onViewsReady() {
    }

    /**
     * A click while the popup is open only closes it; other clicks are handled here and then
     * passed to BaseActivity.onClick.
     */
    @Override
    public void onClick(View v) {
        if (dismissPopupIfShowing()) {
            return;
        } else {
            switch (v.getId()) {
                case R.id.rl_popu: //显示弹窗
                    Logger.log("test", "entranceDatas:>>>" + currentEntrances.size());
                    // With no entries yet, for example before the event types load, the filter
                    // button does nothing.
                    if (currentEntrances.size() > 0)
                        showPopupWindow(v);
                    break;
                case R.id.mobile_btn1: //移动优惠
                    // Switching tabs starts that tab's first load only when nothing has loaded yet
                    // and its list is empty.
                    if (!mobileLoaded && mobileItems.size() == 0) {
                        showLoadingText("");
                        loadMobileList(lastMobileEvent);
                    }
                    showMobileTab();
                    break;
                case R.id.mobile_btn2: //移动团购
                    if (!groupLoaded && groupItems.size() == 0) {
                        showLoadingText("");
                        loadGroupList(groupSeckillType);
                    }
                    showGroupTab();
                    break;
            }
            super.onClick(v);
        }
    }

    /**
     * dataLoader must exist before any what 4 message, since the cache fallback calls it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_preferential);
        dataLoader = new CodeService(getApplicationContext());
        initActivity();
    }

    /**
     * The clicked list's id picks the detail screen: offers open MPDetailActivity with "eventID",
     * group items open GroupBuyDetailActivity with their type and activity id.
     */
    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        //移动优惠列表
        if (adapterView.getId() == R.id.list) {
            EventInfo eventInfo = (EventInfo) adapterView.getItemAtPosition(position);
            if (eventInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putString("eventID", eventInfo.eventId);
                ModuleNavigator.startActivity(this, MPDetailActivity.class, bundle);
            }
        //团购列表
        } else if (adapterView.getId() == R.id.list2) {
            GroupBuyActivity2 groupBuyActivity = (GroupBuyActivity2) adapterView.getItemAtPosition(position);
            if (groupBuyActivity != null) {
                Bundle bundle = new Bundle();
                bundle.putString("groupSeckillType", groupBuyActivity.type);
                bundle.putString("activityID", groupBuyActivity.activityId);
                ModuleNavigator.startActivity(this, GroupBuyDetailActivity.class, bundle);
            }
        }
    }

    /**
     * The popup is closed before pausing so that it does not remain attached while the activity is
     * not in front.
     */
    @Override
    protected void onPause() {
        dismissPopupIfShowing();
        super.onPause();
        hideMenu();
    }

    /**
     * On each resume, event types and the mobile list load until one load succeeds. The group list
     * loads only when the group tab was last active. Then the remembered tab is shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!eventTypesLoaded && eventTypes.size() == 0) {
            showLoadingText("");
            loadEventTypes();
        }
        if (!mobileLoaded && mobileItems.size() == 0) {
            showLoadingText("");
            loadMobileList(lastMobileEvent);
        }
        if (currentTab == 2 && !groupLoaded && groupItems.size() == 0) {
            showLoadingText("");
            loadGroupList(groupSeckillType);
        }
        if (currentTab == 2) {
            showGroupTab();
        } else {
            showMobileTab();
        }
    }
}
