/*
 * Runs the draw screen for one lottery, where a ViewFlipper switches between a status page, a draw
 * page, a result page and a disconnected page. Each resume runs LotteryLoader, and message 100
 * checks statusInfo; with a rank score of 200 it shows the remaining count and picks the status or
 * draw page. Tapping the ready image lowers the shown count and runs LotteryStatusLoader. Its
 * message 101 puts a random win or no-win image on the RubberView, and message 102 checks
 * prizeStatus and opens the result dialog, whose claim button is answered by message 103 through
 * drawCall. Ranks with score 401 and level 0 send the user to login with request code 1111, and
 * onActivityResult and onResume together decide whether to reload.
 */
package com.ralsalia.lottery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralsalia.BaseActivity;
import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.tools.model.Rank;
import com.ralsalia.tools.model.ApiResponse;
import com.ralsalia.tools.model.ActionTarget;
import com.ralsalia.tools.model.LotteryInfo;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.util.AppUtils;
import com.ralsalia.util.DialogCallback;
import com.ralsalia.util.NetworkMonitor;
import com.ralsalia.widget.RubberView;

import org.json.JSONObject;

public class LotteryActivity extends BaseActivity implements DialogCallback {
    private TextView titleView;
    private TextView statusInfoView;
    private TextView remainTimesView;
    private TextView unitNameView;

    private Button ruleButton;
    private Button shareButton;
    private Button historyButton;

    private ViewFlipper flipper;
    private ImageView statusReady;
    private RubberView rubberView;

    /**
     * Created once and reused; each showPrizeDialog call replaces its content view, and message
     * 103 edits that content in place.
     */
    private Dialog resultDialog;

    // status data.
    boolean drawing;
    boolean pendingRefresh;
    /**
     * Set when login returns without the user flag; onResume clears it and skips one status
     * reload.
     */
    private boolean loginCancelled;

    // api data.
    private String lotteryTitle;
    int lotteryId;
    private String shareText;
    private String detailUrl;

    // Data
    LotteryInfo statusInfo;
    /**
     * Like statusInfo above, these are read in handleMessage without null checks, so each must be
     * set before its message is handled. drawInfo supplies the rank for messages 101 and 102, the
     * won flag and the dialog text; prizeStatus only decides whether checkPrize opens the dialog.
     */
    LotteryInfo drawInfo;
    LotteryInfo prizeStatus;

    /**
     * Shared by messages 103 and 104; when it is null, either message shows the no_content toast.
     */
    ApiResponse drawCall = null;

    private void requestRecommend() {
        showLoadingText("");
        TaskExecutor.execute(new LotteryRecordLoader(this));
    }

    public static void start(Activity context, Bundle bundle) {
        Intent intent = new Intent(context, LotteryActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Last page chosen by showStatus, showDrawing or showResult (0, 1 or 2). showDisconnected
     * leaves it unchanged, so onPositive can return to that page.
     */
    private int statusIndex = 0;

    private void switchPage(int index) {
        flipper.setDisplayedChild(index);
    }

    private void showStatus(String statusText) {
        statusInfoView.setText(statusText);
        statusIndex = 0;
        switchPage(statusIndex);
    }

    private void showDrawing() {
        statusIndex = 1;
        switchPage(statusIndex);
    }

    private void showResult() {
        statusIndex = 2;
        switchPage(statusIndex);
    }

    private void showDisconnected() {
        switchPage(3);

    }

    /**
     * 获取状态，和剩余次数
     */
    private void requestStatus() {
        showLoadingText("");
        TaskExecutor.execute(new LotteryLoader(this));
    }

    /**
     * 抽奖
     */
    private void requestDraw() {
        showLoadingText("");
        TaskExecutor.execute(new LotteryStatusLoader(this));
    }

    final void requestPrizeInfo() {
        showLoadingText("");
        TaskExecutor.execute(new LotteryResultLoader(this));
    }

    private void showRemainTimes() {
        if (statusInfo != null) {
            // Example: canJoin 0 with remainTimes 3 shows "3" and the draw page; any other canJoin
            // shows statusText on the status page, with the count still updated.
            int canJoin = statusInfo.canJoin;
            int canDrawTimes = statusInfo.remainTimes;
            Logger.debug("[TCT]", "remainTimes from Server is: " + canDrawTimes);
            remainTimesView.setText(String.valueOf(canDrawTimes));
            if (canJoin == 0) {// 表示目前的状态是可以参与活动的
                showDrawing();
            } else {// 表示目前的状态是不可以参与活动的
                showStatus(statusInfo.statusText);
            }
        }
    }

    private void showDrawResult() {
        if (drawInfo != null) {
            // Both success and errorCode 0 are required; otherwise the result message and detail
            // are toasted on two lines and the page does not change.
            if (drawInfo.success && drawInfo.errorCode == 0) {
                showResult();
                if (drawInfo.won) {
                    // One of four drawables is picked at random for either outcome, so repeated
                    // draws show different images.
                    int[] ids = new int[] { R.drawable.lottery_win, R.drawable.lottery_win2, R.drawable.lottery_win3, R.drawable.lottery_win4, };
                    rubberView.setImageResource(com.ralsalia.tools.util.AppUtils.randomElement(ids));
                } else {
                    int[] ids = new int[] { R.drawable.lottery_no_win, R.drawable.lottery_no_win2, R.drawable.lottery_no_win3, R.drawable.lottery_no_win4, };
                    rubberView.setImageResource(com.ralsalia.tools.util.AppUtils.randomElement(ids));
                }
            } else {
                AppUtils.showToast(getApplicationContext(), drawInfo.resultMessage + " \n " + drawInfo.resultDetail);
            }
        }
    }

    private void checkPrize() {
        // A missing prizeStatus and one with prizeReady false give the same lottery_error toast.
        if (prizeStatus == null) {
            AppUtils.showToast(getApplicationContext(), getString(R.string.lottery_error));
        } else {
            if (prizeStatus.prizeReady) {
                showPrizeDialog();
            } else {
                AppUtils.showToast(getApplicationContext(), getString(R.string.lottery_error));
            }
        }
    }

    private void showPrizeDialog() {
        if (resultDialog == null) {
            resultDialog = new Dialog(this, R.style.mydialog);
        }
        // A fresh view is inflated on every call, so button states changed by message 103 never
        // carry into the next dialog.
        View view = View.inflate(this, R.layout.dialog_lottery, null);
        TextView info = (TextView) view.findViewById(R.id.view_info);
        info.setText(drawInfo.prizeInfo);
        Button answerBtn = (Button) view.findViewById(R.id.button_get_prize);
        Button recoBtn = (Button) view.findViewById(R.id.button_go_reco);
        Button historyBtn = (Button) view.findViewById(R.id.button_go_history);
        TextView getPrizeTips = (TextView) view.findViewById(R.id.view_get_prize_tips);
        Button goonBtn = (Button) view.findViewById(R.id.button_go_on);
        Button shareBtn = (Button) view.findViewById(R.id.button_share);
        // Dialog buttons route to this activity's onClick by id; the dialog's share button has the
        // same id as the screen's, so it shares in the same way.
        answerBtn.setOnClickListener(this);
        recoBtn.setOnClickListener(this);
        historyBtn.setOnClickListener(this);
        goonBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        getPrizeTips.setText(Html.fromHtml("未领取的奖品，可以在  <font color=yellow>我的中奖纪录</font>  处领取"));
        if (drawInfo.won) {
            answerBtn.setVisibility(View.VISIBLE);
            recoBtn.setVisibility(View.GONE);
            historyBtn.setVisibility(View.GONE);
            getPrizeTips.setVisibility(View.VISIBLE);
            goonBtn.setVisibility(View.VISIBLE);
            goonBtn.setText(getString(R.string.lottery_button_go_on_later));
        } else {
            answerBtn.setVisibility(View.GONE);
            // The recommend button appears only for a loss whose action equals "ShowRecommend"
            // ignoring case, such as "showrecommend"; hasAction is checked first, so action is not
            // read when there is none.
            if (drawInfo.hasAction && drawInfo.action.equalsIgnoreCase("ShowRecommend")) {
                recoBtn.setVisibility(View.VISIBLE);
            } else {
                recoBtn.setVisibility(View.GONE);
            }
            historyBtn.setVisibility(View.GONE);
            getPrizeTips.setVisibility(View.GONE);
            goonBtn.setVisibility(View.VISIBLE);
            goonBtn.setText(getString(R.string.lottery_go_on));
        }
        resultDialog.setContentView(view);
        // Not cancelable, so back and outside touches do not close it; only the buttons whose
        // handlers dismiss it do.
        resultDialog.setCancelable(false);
        resultDialog.show();
        // The width is set after show(), at 95% of the screen width: 1080 pixels gives 1026.
        WindowManager.LayoutParams lp = resultDialog.getWindow().getAttributes();
        lp.width = (int) (AppUtils.getScreenWidth(this) * 0.95);
        resultDialog.getWindow().setAttributes(lp);
    }

    private void consumeTimes() {
        int times;
        try {
            // Works from the shown text rather than statusInfo: "3" becomes 2, "0" clamps to 0,
            // and unparsable text counts as 0. The server count overwrites this the next time
            // showRemainTimes runs.
            times = Integer.parseInt(remainTimesView.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            times = 0;
        }
        Logger.debug("[TCT]", "remainTimes from TextView is: " + times);
        times--;
        times = times < 0 ? 0 : times;
        Logger.debug("[TCT]", "remainTimes now is: " + times);
        remainTimesView.setText(String.valueOf(times));

        // request draw here.
        requestDraw();
    }

    private void claimPrize() {
        showLoadingText("");
        TaskExecutor.execute(new LotteryPrizeLoader(this));
    }

    /********************************************************** 基类方法实现 ********************************************************************/

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
        case 100: // 状态
            // Score 200 shows the count; 401 with level 0 shows the no-login status and opens
            // login; any other score toasts its label and shows it on the status page. A null rank
            // does nothing beyond clearing the loading indicator.
            Rank rank = statusInfo.rank;
            if (rank != null) {
                if (rank.score == 200) {
                    showRemainTimes();
                } else if (rank.score == 401 && rank.level == 0) {
                    showStatus(getString(R.string.lottery_status_no_login));
                    startActivityForResult(new Intent(mainActivity, LoginActivity.class), 1111);
                } else {
                    AppUtils.showToast(mainActivity, rank.label);
                    showStatus(rank.label);
                }
            }
            break;
        case 101: // 扣除次数,开始抽奖
            // Unlike message 100, the login redirect here sets no status text, so the current page
            // stays.
            Rank rank2 = drawInfo.rank;
            if (rank2 != null) {
                if (rank2.score == 200) {
                    showDrawResult();
                } else if (rank2.score == 401 && rank2.level == 0) {
                    startActivityForResult(new Intent(mainActivity, LoginActivity.class), 1111);
                } else {
                    AppUtils.showToast(mainActivity, rank2.label);
                    showStatus(rank2.label);

                }
            }
            break;
        case 102: // 获奖状态
            // Reads drawInfo's rank rather than prizeStatus's; only checkPrize looks at
            // prizeStatus.
            Rank rank3 = drawInfo.rank;
            if (rank3 != null) {
                if (rank3.score == 200) {
                    checkPrize();
                } else if (rank3.score == 401 && rank3.level == 0) {
                    startActivityForResult(new Intent(mainActivity, LoginActivity.class), 1111);
                } else {
                    AppUtils.showToast(mainActivity, rank3.label);
                }
            }
            break;
        case 2: // 无数据
            AppUtils.showToast(mainActivity, getString(R.string.no_content));
            break;
        case 4: // 连接超时
            AppUtils.showToast(mainActivity, getString(R.string.connect_time_out));
            break;

        case 103: // 领取奖品
            if (drawCall != null) {
                if (drawCall.isSuccess()) {
                    JSONObject jObject = (JSONObject) drawCall.getParsed();
                    // Example: result 0 with ActionType 0 after a win updates the open dialog in
                    // place. The claim button is hidden, the history button is shown, the continue
                    // button is relabelled, and the info text becomes PrizeIntroduction in the
                    // small font.
                    if (jObject.optInt("result") == 0) {
                        if (jObject.optInt("ActionType") != 0) {
                            // Dismissed before the target opens, so the dialog is gone when the
                            // user returns.
                            if (resultDialog != null) {
                                resultDialog.dismiss();
                            }
                            AppUtils.openActionTarget(this,
                                    new ActionTarget(jObject.optInt("ActionType"), jObject.optInt("Module"), jObject.optString("ContentId"), jObject.optString("Url"), ""));
                        } else {
                            if (resultDialog != null) {
                                Button answerBtn = (Button) resultDialog.findViewById(R.id.button_get_prize);
                                Button recoBtn = (Button) resultDialog.findViewById(R.id.button_go_reco);
                                Button historyBtn = (Button) resultDialog.findViewById(R.id.button_go_history);
                                TextView getPrizeTips = (TextView) resultDialog.findViewById(R.id.view_get_prize_tips);
                                Button goonBtn = (Button) resultDialog.findViewById(R.id.button_go_on);
                                Button shareBtn = (Button) resultDialog.findViewById(R.id.button_share);
                                TextView info = (TextView) resultDialog.findViewById(R.id.view_info);
                                if (drawInfo.won) {
                                    answerBtn.setVisibility(View.GONE);
                                    recoBtn.setVisibility(View.GONE);
                                    historyBtn.setVisibility(View.VISIBLE);
                                    getPrizeTips.setVisibility(View.GONE);
                                    goonBtn.setVisibility(View.VISIBLE);
                                    goonBtn.setText(getString(R.string.lottery_go_on));
                                    info.setText(jObject.optString("PrizeIntroduction"));
                                    info.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_small));
                                }
                            }

                            // Clears the indicator itself because the return skips the common
                            // hideLoading below.
                            hideLoading();
                            return;
                        }

                    } else {
                        // A non-zero result only shows errMsg and leaves the dialog as it was.
                        AppUtils.showToast(mainActivity, jObject.optString("errMsg"));

                    }
                } else {
                    // An unauthorized reply opens login with code 1111, and onActivityResult then
                    // decides whether to reload the status.
                    if (drawCall.isUnauthorized()) {
                        startActivityForResult(new Intent(mainActivity, LoginActivity.class), 1111);
                    } else {
                        AppUtils.showToast(mainActivity, drawCall.getMessage());
                    }
                }
            } else {
                AppUtils.showToast(mainActivity, getString(R.string.no_content));
            }
            break;
        case 104:
            if (drawCall != null) {
                if (drawCall.isSuccess()) {
                    JSONObject jObject = (JSONObject) drawCall.getParsed();
                    if (jObject.optInt("result") == 0) {
                        if (jObject.optInt("ActionType") != 0) {
                            AppUtils.openActionTarget(this,
                                    new ActionTarget(jObject.optInt("ActionType"), jObject.optInt("Module"), jObject.optString("ContentId"), jObject.optString("Url"), ""));
                        } else {
                            AppUtils.showToast(mainActivity, "" + jObject.optString("errMsg"));
                        }
                    } else {
                        AppUtils.showToast(mainActivity, jObject.optString("errMsg"));
                    }
                } else {
                    if (drawCall.isUnauthorized()) {
                        startActivityForResult(new Intent(mainActivity, LoginActivity.class), 1111);
                    } else {
                        AppUtils.showToast(mainActivity, drawCall.getMessage());
                    }
                }
            } else {
                AppUtils.showToast(mainActivity, getString(R.string.no_content));
            }
            // Runs whatever the outcome, so the count and page show the server's state after
            // message 104.
            requestStatus();
            break;
        default:
            break;
        }
        hideLoading();
    }

    public void setUpScreen() {
        bindViews();
        readIntentExtras();
    }

    public void bindViews() {
        // titleView
        titleView = (TextView) findViewById(R.id.tv_title);

        // status
        statusInfoView = (TextView) findViewById(R.id.view_status_info);
        remainTimesView = (TextView) findViewById(R.id.view_remain_times);
        unitNameView = (TextView) findViewById(R.id.view_unit_name);

        // buttons
        ruleButton = (Button) findViewById(R.id.button_rule);
        ruleButton.setOnClickListener(this);
        shareButton = (Button) findViewById(R.id.button_share);
        shareButton.setOnClickListener(this);
        historyButton = (Button) findViewById(R.id.button_history);
        historyButton.setOnClickListener(this);

        // back
        findViewById(R.id.back).setOnClickListener(this);

        // main game view
        flipper = (ViewFlipper) findViewById(R.id.view_flipper);
        statusReady = (ImageView) findViewById(R.id.view_status_ready);
        // Tapping this image is what starts a draw in onClick.
        statusReady.setOnClickListener(this);
        rubberView = (RubberView) findViewById(R.id.view_status_rubber);
        rubberView.setListener(new ScrollListener(this));

        // flipper size.
        int[] screenSize = AppUtils.computeLotterySize(getApplicationContext());
        // A null result keeps the layout's own size. The params are changed in place during
        // onCreate, before the first layout pass.
        if (screenSize != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) flipper.getLayoutParams();
            lp.width = screenSize[0];
            lp.height = screenSize[1];
        }

    }

    public void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // Get lotteryId
            lotteryId = intent.getIntExtra("lotteryId", 0);

            // Get lotteryTitle
            lotteryTitle = intent.getStringExtra("lotteryTitle");
            // The share text and detail URL feed the share button, and the title and id feed both
            // history buttons; the unit name is only displayed.
            shareText = intent.getStringExtra("lotteryShare");
            detailUrl = intent.getStringExtra("lotteryDetailUrl");

            String unitName = intent.getStringExtra("lotteryUnitName");

            // update views.
            titleView.setText(lotteryTitle);
            unitNameView.setText(unitName);
        }
    }

    @Override
    public void onPositive() {
        Logger.debug("[TCT]", "onNetworkConnected.");
        // Restores the page held in statusIndex, so reconnecting returns to whichever page page 3
        // covered.
        switchPage(statusIndex);
    }

    @Override
    public void onNegative() {
        Logger.debug("[TCT]", "onNetworkDisconnected!");
        showDisconnected();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1111) {
            // When logged in, it shows the requesting status and reloads. Otherwise loginCancelled
            // makes the next onResume skip its reload, so the no-login status stays.
            if (PrefsStore.isUserFlagSet(mainActivity)) {
                showStatus(getString(R.string.lottery_status_requesting));
                requestStatus();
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
            if (resultDialog != null) {
                resultDialog.dismiss();
            }
            requestStatus();
            break;
        case R.id.button_share: // 分享
            AppUtils.startShare(this, getString(R.string.app_name), shareText, detailUrl, shareText + " " + detailUrl, null);
            break;
        case R.id.button_history:
            Bundle bundle = new Bundle();
            bundle.putString("lotteryTitle", lotteryTitle);
            bundle.putInt("lotteryId", lotteryId);
            LotteryHistoryActivity.start(this, bundle);
            break;
        case R.id.view_status_ready:
            // While drawing is true a tap only shows the handling toast, which blocks a second
            // draw request; the rubber view is cleared before the count is lowered.
            if (drawing) {
                AppUtils.showToast(this.getApplicationContext(), getString(R.string.toast_handling));
            } else {
                drawing = true;
                rubberView.clear();
                consumeTimes();// 开始抽奖
            }
            break;

        case R.id.button_rule:
            // The rule button closes this screen.
            finish();
            break;
        case R.id.button_get_prize:
            claimPrize();// 领取奖品
            break;
        case R.id.button_go_reco:
            if (resultDialog != null) {
                // The dialog is dismissed first; requestRecommend then shows the loading indicator
                // and starts LotteryRecordLoader.
                resultDialog.dismiss();
            }
            requestRecommend();
            break;
        case R.id.button_go_history:
            if (resultDialog != null) {
                resultDialog.dismiss();
            }
            Bundle bundle2 = new Bundle();
            bundle2.putString("lotteryTitle", lotteryTitle);
            bundle2.putInt("lotteryId", lotteryId);
            LotteryHistoryActivity.start(this, bundle2);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        setUpScreen();
        // Registered after setUpScreen so that a callback can switch the flipper bound in
        // bindViews; onDestroy unregisters it.
        NetworkMonitor.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkMonitor.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from login, history or a shared target refreshes
        // the remaining count. A return from login without logging in does not reload.
        if (loginCancelled) {
            loginCancelled = false;
            return;
        }
        requestStatus();
    }
}
