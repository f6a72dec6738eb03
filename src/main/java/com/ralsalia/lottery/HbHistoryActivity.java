/*
 * Shows the user's lottery history and lets an entry's prize be claimed. Each resume shows a
 * loading indicator and runs an HbHistoryLoader task. Message 1 parses historyCall's JSON array
 * through clientApi into historyList, and refreshList pushes it into an HbHistoryAdapter; an
 * unauthorized reply opens the login screen with request code 1111 instead. claimPrize runs an
 * HbHistoryPrizeLoader, and message 101 reads actionCall to open a returned target, or to show the
 * selected row's prize message and reload. selectedIndex, set on each item click, ties that reply
 * back to a row in historyList.
 */
package com.ralsalia.lottery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.adapter.HbHistoryAdapter;
import com.ralsalia.tools.model.ApiResponse;
import com.ralsalia.tools.model.ActionTarget;
import com.ralsalia.tools.model.LotteryInfo;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.AppUtils;
import com.ralsalia.util.DialogUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists past lottery entries. Tapping an item shows its prize message next to the item. The
 * history is reloaded on every resume except the one that follows the login screen.
 */
public class HbHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    boolean hasMore;
    private TextView titleView;
    private HbHistoryAdapter historyAdapter;

    /**
     * Raw List whose elements are cast to LotteryInfo wherever a row is read. The adapter is given
     * this same list, so click positions index straight into it.
     */
    private List historyList;

    public static void start(Activity context, Bundle bundle) {
        Intent intent = new Intent(context, HbHistoryActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    int lotteryId;

    /**
     * Message 1 reads historyCall and message 101 reads actionCall; when historyCall is null,
     * message 1 shows nothing.
     */
    ApiResponse historyCall = null;
    ApiResponse actionCall = null;

    /**
     * Set on return from the login screen. onActivityResult runs before onResume, so this flag
     * stops onResume from loading again after the login branch has already decided whether to
     * load.
     */
    private boolean skipResumeReload = false;

    /**
     * -1 until an item is clicked.
     */
    private int selectedIndex = -1;

    private void requestHistory() {
        TaskExecutor.execute(new HbHistoryLoader(this));
    }

    /**
     * An empty list shows a toast and clears the adapter's old items. A null list goes to
     * the adapter as it is.
     */
    private void refreshList() {
        if (historyList != null && historyList.size() == 0) {
            ToastUtil.showToast(mainActivity, getString(R.string.no_content), 3 * 1000);
            if (historyAdapter != null) {
                historyAdapter.setItems(historyList);
                historyAdapter.notifyDataSetChanged();
            }
            return;
        }
        // The first list that is not empty creates and attaches the adapter, and later lists
        // replace its items. Example: an empty first result only shows the 3000 ms toast and
        // leaves the list with no adapter.
        if (historyAdapter == null) {
            historyAdapter = new HbHistoryAdapter(historyList, this);
            listView.setAdapter(historyAdapter);
        } else {
            historyAdapter.setItems(historyList);
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            if (historyCall != null) {
                if (historyCall.isSuccess()) {
                    // The parsed array replaces historyList outright, so rows clicked afterwards
                    // index into the new list.
                    historyList = clientApi.parseList((JSONArray) historyCall.getParsed());
                    refreshList();
                } else {
                    // A failure that is not unauthorized shows nothing; only the loading indicator
                    // is cleared at the end.
                    if (historyCall.isUnauthorized()) {
                        startActivityForResult(new Intent(mainActivity, LoginActivity.class), 1111);
                    }
                }
            }
            break;
        case 2:
            AppUtils.showToast(mainActivity, getString(R.string.no_content));
            break;
        case 4:
            Logger.error("test", "异常...");
            AppUtils.showToast(mainActivity, getString(R.string.connect_time_out));
            break;
        case 101: // 领取奖品
            if (actionCall != null) {
                if (actionCall.isSuccess()) {
                    JSONObject jObject = (JSONObject) actionCall.getParsed();
                    // Example: result 0 with ActionType 3 opens an ActionTarget built from
                    // ActionType, Module, ContentId and Url; result 0 with ActionType 0 shows the
                    // selected row's prizeMessage.
                    if (jObject.optInt("result") == 0) {
                        if (jObject.optInt("ActionType") != 0) {
                            AppUtils.openActionTarget(this,
                                    new ActionTarget(jObject.optInt("ActionType"), jObject.optInt("Module"), jObject.optString("ContentId"), jObject.optString("Url"), ""));
                        } else {
                            // The prize message comes from the row saved by the last item click,
                            // so that click must come before the claim reply.
                            DialogUtils.showDialog(this, ((LotteryInfo) historyList.get(getSelectedIndex())).prizeMessage);
                            showLoadingText("");
                            requestHistory();// 领取成功后刷新列表
                            // Returning here skips hideLoading, so the indicator shown just above
                            // stays up until the reloaded list arrives.
                            return;
                        }

                    } else {
                        // A non-zero result shows the server's errMsg and still reloads, so the
                        // row is refreshed whichever way the claim went.
                        DialogUtils.showDialog(this, jObject.optString("errMsg"));
                        // 领取失败后，刷新列表
                        showLoadingText("");
                        requestHistory();
                        return;
                    }
                } else {
                    // A failed call only shows its message; no reload is started.
                    AppUtils.showToast(mainActivity, actionCall.getMessage());
                }
            } else {
                AppUtils.showToast(mainActivity, getString(R.string.no_content));
            }
            break;
        default:
            break;
        }

        // Every path that does not start a reload ends here and clears the indicator.
        hideLoading();
    }

    public void claimPrize(int selIndex) {

        showLoadingText("");
        // The loading indicator is shown before the task starts so that it covers the claim
        // request; the reply is handled as message 101.
        TaskExecutor.execute(new HbHistoryPrizeLoader(this, selIndex));
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setUpScreen() {
        // bind views.
        bindViews();

        // parse intent.
        readIntentExtras();
    }

    public void bindViews() {
        // Get titleView Instance
        titleView = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);

        // back button
        findViewById(R.id.back).setOnClickListener(this);

        // button_go_on closes this screen through onClick.
        findViewById(R.id.button_go_on).setOnClickListener(this);
    }

    public void readIntentExtras() {
        Intent intent = getIntent();
        // Only the title is shown and the id is stored. The loading indicator appears but no
        // request starts here; onResume, which follows onCreate, issues it.
        if (intent != null) {
            // Get lotteryId
            lotteryId = intent.getIntExtra("lotteryId", 0);
            String lotteryTitle = intent.getStringExtra("lotteryTitle");

            titleView.setText(lotteryTitle);
        }
        showLoadingText("");
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Example: a successful login sets the user flag and loads the list once here; a cancelled
        // login loads nothing and leaves the previous list.
        if (requestCode == 1111) {
            skipResumeReload = true;
        }
        if (requestCode == 1111 && PrefsStore.isUserFlagSet(mainActivity)) {
            requestHistory();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.button_go_on:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hb_history);
        setUpScreen();
    }

    @Override
    public void onItemClick(AdapterView parent, View itemView, int position, long id) {
        // The position is saved before the dialog opens so that a later claim reply finds this
        // row; the dialog is anchored to the row's view_history_prize view.
        setSelectedIndex(position);
        View view = itemView.findViewById(R.id.view_history_prize);
        DialogUtils.showDialogAt(this, ((LotteryInfo) historyList.get(position)).prizeMessage, view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared on first use, so only the resume right after login is skipped.
        if (skipResumeReload) {
            skipResumeReload = false;
            return;
        }
        showLoadingText("");
        requestHistory();
    }

}
