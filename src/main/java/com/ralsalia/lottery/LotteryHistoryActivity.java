/*
 * Lists a user's records for one lottery and lets the user claim prizes. onResume shows the
 * spinner and runs LotteryHistoryLoader, which stores loadResult and posts message 1.
 * handleMessage parses that into records, or opens LoginActivity with request 1111 when the
 * response is unauthorized. claimPrize runs LotteryHistoryPrizeLoader, whose prizeResult arrives
 * as message 101 and either opens an action target or shows a dialog and reloads. The row tapped
 * in onItemClick is kept in selectedPosition so the 101 branch can find its prize text.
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
import com.ralsalia.adapter.LotteryHistoryAdapter;
import com.ralsalia.tools.model.ActionTarget;
import com.ralsalia.tools.model.ApiResponse;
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
 * 历史记录界面
 * 
 */
public class LotteryHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {
  /**
   * A null bundle starts the screen with no extras, so initData then reads lotteryId as 0.
   */
  public static void start(Activity context, Bundle bundle) {
    Intent intent = new Intent(context, LotteryHistoryActivity.class);
    if (bundle != null) {
      intent.putExtras(bundle);
    }
    context.startActivity(intent);
  }

  // 其它控件
  private TextView titleView;
  private ListView listView;
  private LotteryHistoryAdapter adapter;

  // 数据
  private List records;
  /**
   * Both are written by the loaders and read in handleMessage; neither is cleared after use.
   */
  ApiResponse loadResult = null;
  ApiResponse prizeResult = null;
  boolean loaded;
  int lotteryId;// 抽奖Id
  /**
   * Stays -1 until a row is tapped; the 101 handler indexes records with it.
   */
  private int selectedPosition = -1;
  /**
   * Set when login returns without a logged-in user, so the next onResume skips exactly one
   * reload.
   */
  private boolean loginCancelled;

  /**
   * 获取奖品记录
   */
  private void loadHistory() {
    TaskExecutor.execute(new LotteryHistoryLoader(this));
  }

  @SuppressWarnings("unchecked")
  private void updateList() {
    // An empty list shows a toast and clears the rows of an earlier load, which a tap would
    // otherwise look up in the empty records.
    if (records != null && records.size() == 0) {
      ToastUtil.showToast(mainActivity, getString(R.string.no_content), 3000);
      if (adapter != null) {
        adapter.setItems(records);
        adapter.notifyDataSetChanged();
      }
    } else if (adapter == null) {
      adapter = new LotteryHistoryAdapter(records, this);
      listView.setAdapter(adapter);
    } else {
      adapter.setItems(records);
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  protected void handleMessage(Message msg) {
    switch (msg.what) {
      case 4:
        Logger.log("test", "异常...");
        AppUtils.showToast(mainActivity, getString(R.string.connect_time_out));
        break;
      case 2:
        AppUtils.showToast(mainActivity, getString(R.string.no_content));
        break;
      case 1:
        // 历史记录
        if (loadResult != null) {
          if (loadResult.isSuccess()) {
            JSONArray array = (JSONArray) loadResult.getParsed();
            records = clientApi.parseList(array);
            updateList();
          } else if (loadResult.isUnauthorized()) {
            startActivityForResult(new Intent(mainActivity, LoginActivity.class), 1111);
          }
        }
        break;
      case 101:
        if (prizeResult != null) {
          // 领取奖励
          if (prizeResult.isSuccess()) {
            JSONObject json = (JSONObject) prizeResult.getParsed();
            // A result of 0 leads on to the ActionType check; any other value shows errMsg in a
            // dialog and reloads the list.
            if (json.optInt("result") == 0) {
              // A non-zero ActionType opens that target and falls through to hideLoading without a
              // reload. An ActionType of 0 shows the selected row's prizeText and reloads.
              if (json.optInt("ActionType") != 0) {
                // 直接跳转页面
                AppUtils.openActionTarget(LotteryHistoryActivity.this, new ActionTarget(json.optInt("ActionType"), json
                    .optInt("Module"), json.optString("ContentId"), json.optString("Url"), ""));
              } else {
                // 提示框
                LotteryInfo detail = (LotteryInfo) records.get(getSelectedPosition());
                DialogUtils.showDialog(LotteryHistoryActivity.this, detail.prizeText);
                // 刷新
                showLoadingText("");
                loadHistory();
                // Returning skips hideLoading, so the spinner stays up while the reload runs until
                // message 1 hides it.
                return;
              }
            } else {
              DialogUtils.showDialog(LotteryHistoryActivity.this, json.optString("errMsg"));
              // 刷新
              showLoadingText("");
              loadHistory();
              return;
            }
          } else {
            AppUtils.showToast(mainActivity, prizeResult.getMessage());
          }
        } else {
          AppUtils.showToast(mainActivity, getString(R.string.no_content));
        }
        break;
    }
    hideLoading();
  }

  /**
   * 领取奖品
   * 
   * @param recordId
   */
  public void claimPrize(int recordId) {
    // recordId is stored in the loader's position field and sent on to fetchLevel.
    showLoadingText("");
    TaskExecutor.execute(new LotteryHistoryPrizeLoader(this, recordId));
  }


  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
  }

  public void initViews() {
    titleView = (TextView) findViewById(R.id.tv_title);
    listView = (ListView) findViewById(R.id.list);

    listView.setOnItemClickListener(this);

    findViewById(R.id.back).setOnClickListener(this);
    findViewById(R.id.button_go_on).setOnClickListener(this);
  }

  public void initData() {
    Intent intent = getIntent();
    if (intent != null) {
      lotteryId = intent.getIntExtra("lotteryId", 0);
      String lotteryTitle = intent.getStringExtra("lotteryTitle");
      titleView.setText(lotteryTitle);
    }
    // Shows the spinner without starting a load. onResume starts the load, so the list refreshes
    // every time the screen returns, except after a login that did not succeed.
    showLoadingText("");
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A set user flag triggers loadHistory here; otherwise loginCancelled makes the next onResume
    // skip its reload.
    if (requestCode == 1111) {
      if (PrefsStore.isUserFlagSet(mainActivity)) {
        // 成功登录，则获取数据
        loadHistory();
      } else {
        loginCancelled = true;
      }
    }
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.button_go_on:
        // 继续抽奖，关闭当前页面
        finish();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setContentView must come first, since setUpScreen looks up views in this layout.
    setContentView(R.layout.activity_lottery_history);
    setUpScreen();
  }

  @Override
  public void onItemClick(AdapterView<?> adaperView, View view, int position, long id) {
    setSelectedPosition(position);// 设置点选的position
    // 显示领取信息
    View viewPrize = view.findViewById(R.id.view_history_prize);
    LotteryInfo detail = (LotteryInfo) records.get(position);
    DialogUtils.showDialogAt(LotteryHistoryActivity.this, detail.prizeText, viewPrize);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs after onCreate and after every return to this screen. A return from login without
    // logging in does not reload.
    if (loginCancelled) {
      loginCancelled = false;
      hideLoading();
      return;
    }
    showLoadingText("");
    loadHistory();
  }

  public void setUpScreen() {
    this.initViews();
    this.initData();
  }
}
