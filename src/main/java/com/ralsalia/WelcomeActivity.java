/*
 * Splash screen that prepares the app's shared static data. onCreate goes full screen and calls
 * checkLaunch. That call finishes at once for a launch flagged with the cao extra; otherwise it
 * starts InitTask, which runs initData and initCache and then posts message 0. handleMessage waits
 * 3 seconds and opens GuideActivity on first run. When isVersionAtLeast45 holds and the intent is
 * a view intent, its URL goes to the scheme handler; otherwise MainGroup opens. clearStaticData
 * drops the shared fields, so they must be rebuilt by another run of this startup.
 */
package com.ralsalia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ralsalia.search.SearchActivity;
import com.ralsalia.tools.database.DataOperator;
import com.ralsalia.tools.model.BusinessInfo;
import com.ralsalia.tools.model.ContentPage;
import com.ralsalia.tools.model.EventInfo;
import com.ralsalia.tools.model.InfoRecord;
import com.ralsalia.tools.model.OrderStatusItem;
import com.ralsalia.tools.model.ProductBean;
import com.ralsalia.tools.api.CodeService;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.DialogUtils;
import com.ralsalia.util.ModuleNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 欢迎画面
 */
public class WelcomeActivity extends BaseActivity {

    private DisplayMetrics displayMetrics;
    /**
     * InitTask writes this on its worker thread when startup throws, and handleMessage case 0
     * reads it.
     */
    boolean loadFailed;

    /**
     * 清空静态数据
     */
    public static void clearStaticData() {
        // Resets fields that initData and initCache fill; ExitAppListener calls this before ending
        // the process.
        orderStatusLabels = null;
        areaNames = null;
        searchTypes = null;
        SearchActivity.typeMap = null;
        oneCardEntries = null;
        groupBuyTypes = null;
        noticeChannels = null;
        homeEntrances = null;
        distanceLabels = null;
        dataOperator = null;
        shopCategories = null;
        PrefsStore.cache.clear();
    }

    /**
     * 初始化数据
     */
    final void initData() {
        // Stored user info is wiped on every start that reaches InitTask, before any list is
        // built.
        PrefsStore.clearUserInfo(this);
        areaNames = getResources().getStringArray(R.array.area);
        distanceLabels = getResources().getStringArray(R.array.distance);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The screen size is captured here in pixels, for example 1080 by 1920, for other screens
        // to read.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        initTypeList();
        initNoticeList();
        initOneCardList();
        // loadSearchTypes catches its own failures and only logs them, so initData keeps going
        // when search types cannot be fetched.
        loadSearchTypes();
        initSurroundTypeList();
        initOrderStatusList();
        initOrderStatusArray();
        initSuggestArray();
    }

    /**
     * 初始化缓存
     */
    final void initCache() {
        // Creates a new dataOperator and copies each stored record into the PrefsStore cache,
        // keyed by entityId. A null or empty result leaves the cache unchanged.
        dataOperator = new DataOperator(this);
        List<InfoRecord> records = dataOperator.loadAll();
        if (records != null && records.size() > 0) {
            dataOperator.initData(records);
            for (InfoRecord record : records) {
                PrefsStore.putCached(record.entityId, record.information);
            }
        }
    }

    /**
     * Four group-buy categories with string ids "0" to "3", in display order.
     */
    private void initTypeList() {
        groupBuyTypes = new ArrayList<EventInfo>();
        EventInfo info = new EventInfo();
        info.id = "0";
        info.name = getString(R.string.tgms);
        groupBuyTypes.add(info);
        info = new EventInfo();
        info.id = "1";
        info.name = getString(R.string.tg);
        groupBuyTypes.add(info);
        info = new EventInfo();
        info.id = "2";
        info.name = getString(R.string.ms);
        groupBuyTypes.add(info);
        info = new EventInfo();
        info.id = "3";
        info.name = getString(R.string.tq);
        groupBuyTypes.add(info);
    }

    /**
     * Three entries, each pairing an icon, a label and a type from 0 to 2.
     */
    private void initSurroundTypeList() {
        surroundTypes = new ArrayList<BusinessInfo>();
        BusinessInfo info = new BusinessInfo();
        info.iconRes = R.drawable.surround_wlan_popu_icon_1;
        info.label = getString(R.string.ydyytcx);
        info.type = 0;
        surroundTypes.add(info);
        info = new BusinessInfo();
        info.iconRes = R.drawable.surround_wlan_popu_icon_2;
        info.label = getString(R.string.wlanrdcx);
        info.type = 1;
        surroundTypes.add(info);
        info = new BusinessInfo();
        info.iconRes = R.drawable.surround_wlan_popu_icon_3;
        info.label = getString(R.string.yddkcxbl);
        info.type = 2;
        surroundTypes.add(info);

    }

    /**
     * Two notice channels; the first starts with count 2 and the second with 0.
     */
    private void initNoticeList() {
        noticeChannels = new ArrayList<ContentPage>();
        ContentPage info = new ContentPage();
        info.title = getString(R.string.tctgg);
        info.count = 2;
        noticeChannels.add(info);
        info = new ContentPage();
        info.title = getString(R.string.scgg);
        info.count = 0;
        noticeChannels.add(info);
    }

    /**
     * The ids are 0, 1, 2 and 4, so an entry's id is not its list position; the fourth entry has
     * id 4.
     */
    private void initOneCardList() {
        oneCardEntries = new ArrayList<ProductBean>();
        ProductBean bean = new ProductBean();
        bean.id = 0;
        bean.name = getString(R.string.tcykt);
        oneCardEntries.add(bean);
        bean = new ProductBean();
        bean.id = 1;
        bean.name = getString(R.string.blzn);
        oneCardEntries.add(bean);
        bean = new ProductBean();
        bean.id = 2;
        bean.name = getString(R.string.syfw);
        oneCardEntries.add(bean);
        bean = new ProductBean();
        bean.id = 4;
        bean.name = getString(R.string.blfwt);
        oneCardEntries.add(bean);
    }

    /**
     * Status values 0 to 4 match the list positions, so index 3 holds the status 3 entry.
     */
    private void initOrderStatusList() {
        orderStatusFilters = new ArrayList<OrderStatusItem>();
        OrderStatusItem info = new OrderStatusItem();
        info.status = 0;
        info.name = getString(R.string.qb);
        orderStatusFilters.add(info);
        info = new OrderStatusItem();
        info.status = 1;
        info.name = getString(R.string.dfk);
        orderStatusFilters.add(info);
        info = new OrderStatusItem();
        info.status = 2;
        info.name = getString(R.string.ddh);
        orderStatusFilters.add(info);
        info = new OrderStatusItem();
        info.status = 3;
        info.name = getString(R.string.jycg);
        orderStatusFilters.add(info);
        info = new OrderStatusItem();
        info.status = 4;
        info.name = getString(R.string.jysb);
        orderStatusFilters.add(info);
    }

    private void initOrderStatusArray() {
        orderStatusLabels = getResources().getStringArray(R.array.my_order_status);
    }

    private void initSuggestArray() {
        suggestCategories = getResources().getStringArray(R.array.suggest);
    }

    /**
     * 获取搜索选项分类
     */
    private void loadSearchTypes() {
        // clientApi is tried first, and CodeService.fetchAll is the fallback if it throws. If both
        // fail, types stays null, and failures appear as toasts only when Logger.DEBUG is set.
        List<OrderStatusItem> types = null;
        try {
            types = clientApi.fetchAll();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                CodeService service = new CodeService(getApplicationContext());
                types = service.fetchAll();
            } catch (Exception e1) {
                e1.printStackTrace();
                if (Logger.DEBUG) {
                    com.ralsalia.util.AppUtils.showToast(mainActivity, e1.toString());
                }
            }
        }
        // An existing searchTypes list is reused and emptied, so this refresh replaces its
        // contents instead of appending.
        if (searchTypes == null) {
            searchTypes = new ArrayList<OrderStatusItem>();
        }
        searchTypes.clear();
        if (types != null) {
            for (OrderStatusItem des : types) {
                searchTypes.add(des);
            }
        }
        // Maps each name to its status, and a repeated name keeps the last status. When nothing
        // was loaded, typeMap gets an empty map, so it is non-null after this runs.
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        if (searchTypes != null && searchTypes.size() > 0) {
            for (OrderStatusItem des : searchTypes) {
                map.put(des.name, des.status);
            }
            SearchActivity.typeMap = map;
        } else {
            SearchActivity.typeMap = new HashMap<String, Integer>();
            if (Logger.DEBUG) {
                com.ralsalia.util.AppUtils.showToast(mainActivity, "Can't get search types!");
            }
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // A failed load sends the timeout message, but the flow still continues to
                // navigation below.
                if (loadFailed) {
                    sendTimeoutMessage();
                }
                // Blocks the thread handling this message for 3 seconds, which keeps the splash on
                // screen.
                SystemClock.sleep(3000);
                // A missing first_ani flag reads as false, so a fresh install goes to
                // GuideActivity; the flag is not written here.
                boolean isFirst = getSharedPreferences("first", Context.MODE_PRIVATE).getBoolean("first_ani", false);
                if (!isFirst) {
                    ModuleNavigator.startActivity(this, GuideActivity.class, null);
                    finish();
                } else {
                    Logger.debug("magic", "go finish...");

                    if (AppUtils.isVersionAtLeast45(this)) {
                        Intent intent = getIntent();
                        // Only a view intent takes this path. Its data string goes to
                        // handleUrlScheme, and the break skips opening MainGroup.
                        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
                            DialogUtils.handleUrlScheme(intent.getDataString(), this);
                            finish();
                            break;
                        }
                    }

                    ModuleNavigator.startActivity(this, MainGroup.class, null);
                    finish();
                }
                break;
            // Message 4 shows the connection-timeout toast on mainActivity with duration 5000.
            case 4:
                ToastUtil.showToast(mainActivity, getString(R.string.connect_time_out), 5000);
                break;
        }
    }

    public void checkLaunch() {
        Intent intent = getIntent();
        // A launch whose boolean extra cao is true closes at once without running InitTask.
        if (intent != null && intent.getBooleanExtra("cao", false)) {
            Logger.debug("cao", "goto..............");
            finish();
        } else {
            onLaunchDone();
            startInitTask();
        }
    }

    /**
     * 启动画面结束
     */
    public void onLaunchDone() {
    }

    public void startInitTask() {
        // InitTask runs through TaskExecutor and ends by posting message 0 back to this activity.
        TaskExecutor.execute(new InitTask(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);

        checkLaunch();
    }
}
