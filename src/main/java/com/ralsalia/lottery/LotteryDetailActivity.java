/*
 * Shows one lottery's title, picture and HTML description. initData reads lotteryId and the title
 * from the intent and hands LotteryDetailLoader to TaskExecutor. The loader fills detail and posts
 * message 1, which handleMessage turns either into a redirect to HbDetailActivity or into bound
 * views. The join and share buttons then use the strings that bindDetail copied out of detail.
 */
package com.ralsalia.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.HttpUtils;
import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.tools.model.LotteryInfo;
import com.ralsalia.tools.model.Rank;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.util.AppUtils;
import com.ralsalia.util.ModuleNavigator;

/**
 * 抽奖详情界面
 */
public class LotteryDetailActivity extends BaseActivity {

  // 详情控件
  private TextView titleView;
  private WebView descView;

  private ImageView picView;
  private Button joinButton;
  private Button shareButton;

  /**
   * Written by LotteryDetailLoader before it posts message 1; it is read only in handleMessage and
   * bindDetail.
   */
  LotteryInfo detail;// 详情数据

  int lotteryId;
  private String lotteryTitle;

  /**
   * unitName, shareText and detailUrl stay null until bindDetail runs on a score of 200, so a
   * button pressed before that passes nulls on.
   */
  private String unitName;
  private String shareText;
  private String detailUrl;

  /**
   * 获取详情
   */
  private void loadDetail() {
    TaskExecutor.execute(new LotteryDetailLoader(this));
  }

  private void bindDetail() {
    unitName = detail.unitName;
    lotteryTitle = detail.title;
    shareText = detail.share;
    detailUrl = detail.detailUrl;

    imageLoader.displayImage(detail.picUrl, picView);
    titleView.setText(lotteryTitle);
    com.ralsalia.tools.util.AppUtils.loadHtml(descView, detail.detailHtml);
  }

  @Override
  protected void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        // 获取数据
        Rank rank = detail.rank;
        // A jumpType of "2" skips this screen: lotteryId is forwarded, this activity finishes, and
        // the return bypasses both the rank check and hideLoading.
        if (!HttpUtils.isEmpty(detail.jumpType) && "2".equals(detail.jumpType)) {
          // 直接跳转到领红包界面
          Bundle bundle = new Bundle();
          bundle.putInt("lotteryId", lotteryId);
          ModuleNavigator.startActivity(LotteryDetailActivity.this, HbDetailActivity.class, bundle);
          LotteryDetailActivity.this.finish();
          return;
        }
        // The body hidden in initViews is shown even when rank is null or not 200. Only a score of
        // 200 fills it with data; any other score toasts rank.label over an empty body.
        findViewById(R.id.lottery_scroll_detail_body).setVisibility(View.VISIBLE);
        if (rank != null) {
          if (rank.score == 200) {
            // 成功
            bindDetail();
          } else {
            AppUtils.showToast(mainActivity, rank.label);
          }
        }
        break;
      case 4:
        AppUtils.showToast(mainActivity, getString(R.string.connect_time_out));
        break;
      case 2:
        AppUtils.showToast(mainActivity, getString(R.string.no_content));
        break;
    }
    // Runs for every message code, unknown ones included, except the redirect path above.
    hideLoading();

  }


  public void setUpScreen() {
    this.initViews();
    this.initData();
  }

  public void initViews() {
    findViewById(R.id.lottery_scroll_detail_body).setVisibility(View.GONE);
    titleView = (TextView) findViewById(R.id.tv_title);
    descView = (WebView) findViewById(R.id.view_desc);

    picView = (ImageView) findViewById(R.id.view_pic);
    // size[0] becomes the picture width and size[1] its height. The cast requires picView to sit
    // directly in a LinearLayout.
    int[] size = AppUtils.computeDefaultSize(getApplicationContext());
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picView.getLayoutParams();
    params.width = size[0];
    params.height = size[1];

    joinButton = (Button) findViewById(R.id.button_join);
    joinButton.setOnClickListener(this);
    shareButton = (Button) findViewById(R.id.button_share);
    shareButton.setOnClickListener(this);
    // 返回
    findViewById(R.id.back).setOnClickListener(this);
  }

  public void initData() {
    Intent intent = getIntent();
    if (intent != null) {
      lotteryId = intent.getIntExtra("lotteryId", 0);
      lotteryTitle = intent.getStringExtra("lotteryTitle");
      titleView.setText(lotteryTitle);
    }
    showLoadingText("");
    loadDetail();
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.button_join:
        // 进入抽奖界面
        Bundle bundle = new Bundle();
        bundle.putString("lotteryTitle", lotteryTitle);
        bundle.putInt("lotteryId", lotteryId);
        bundle.putString("lotteryUnitName", unitName);
        bundle.putString("lotteryShare", shareText);
        bundle.putString("lotteryDetailUrl", detailUrl);
        LotteryActivity.start(LotteryDetailActivity.this, bundle);
        break;
      case R.id.button_share:
        // 分享
        AppUtils.startShare(LotteryDetailActivity.this, getString(R.string.app_name), shareText, detailUrl, shareText
            + " " + detailUrl, null);
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_lottery_detail);
    // The layout must be set before setUpScreen, whose findViewById calls rely on it. initViews
    // must also come before initData, because initData writes to titleView.
    setUpScreen();
  }

}
