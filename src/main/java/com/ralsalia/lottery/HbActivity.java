/*
 * Runs a lottery screen whose look is driven by a numbered screen state plus a separate status
 * line. Requests run loader tasks through TaskExecutor after showing a loading text. handleMessage
 * turns their numbered replies into tries counts, login requests, toasts or a new state, and it
 * hides the loading text after every reply. showState is the one place that switches the bodies: 0
 * hides both, 1 and 2 show the unopened packet with or without tries, and 3 to 5 show an opened
 * picture with the result text sized over it.
 */
package com.ralsalia.lottery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.tools.model.ActionTarget;
import com.ralsalia.tools.model.ApiResponse;
import com.ralsalia.tools.model.LotteryInfo;
import com.ralsalia.tools.model.Rank;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.util.AppUtils;
import com.ralsalia.util.DialogCallback;
import com.ralsalia.util.DialogUtils;
import com.ralsalia.util.ImageInfo;
import com.ralsalia.util.ImageLoader;
import com.ralsalia.util.NetworkMonitor;

import app.util.HttpUtils;

import org.json.JSONObject;

public class HbActivity extends BaseActivity implements DialogCallback {
    /**
     * Status line mode passed to updateStatusView: 0 shows statusText and 3 shows the disconnected
     * text. resetStatus is the only place that stores it, always as 0.
     */
    private int status;
    /**
     * None of the reply objects below is assigned in this class except for the constructor's
     * nulls. handleMessage reads lotteryInfo for message 100, openResult, claimStatus and
     * shareResult for 101, shareResult for 104 and actionTarget for 107, so each must be filled
     * before its message arrives.
     */
    LotteryInfo openResult;
    LotteryInfo claimStatus;
    private TextView resultInfo;
    ActionTarget actionTarget;
    ApiResponse shareResult;
    private ImageView ivPic;
    private ImageView ivPicOpened;
    private TextView tvTitle;
    private TextView tvRemainTimes;
    /**
     * Current screen state set by showState. onClick lets the packet picture use a try only in
     * state 1, and updateStatusView shows statusText only in state 0.
     */
    private int state;
    LotteryInfo lotteryInfo;
    /**
     * Read from the launching intent and passed to HbHistoryActivity together with lotteryTitle.
     */
    int lotteryId;
    private String lotteryTitle;
    /**
     * lotteryShare and lotteryDetailUrl together form the share text, as the share line, then a
     * space, then the URL.
     */
    private String lotteryShare;
    private String lotteryDetailUrl;
    /**
     * While set, taps on view_status_ready only show a toast instead of using another try.
     */
    private boolean busy;
    private boolean loginCancelled;

    /**
     * resultInfo stays null until bindViews binds it, so showState must not run before then.
     */
    public HbActivity() {
        state = 0;
        resultInfo = null;
        actionTarget = null;
        shareResult = null;
    }

    /**
     * Copies every extra from bundle, which readIntentExtras expects to hold lotteryId,
     * lotteryTitle, lotteryShare and lotteryDetailUrl; with a null bundle these read as 0 and
     * null.
     */
    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, HbActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /**
     * An empty text leaves the current description and gravity unchanged. flag1 true centres
     * horizontally; false aligns left.
     */
    private void showDescription(String s, boolean flag1) {
        if (!HttpUtils.isEmpty(s)) {
            ((TextView) findViewById(R.id.tv_hb_body_notopened_desc1)).setText("  " + s);
            if (flag1) {
                ((TextView) findViewById(R.id.tv_hb_body_notopened_desc1)).setGravity(Gravity.CENTER_HORIZONTAL);
                return;
            }
            ((TextView) findViewById(R.id.tv_hb_body_notopened_desc1)).setGravity(Gravity.LEFT);
        }
    }

    /**
     * Modes other than 0 and 3 change nothing. Mode 0 also hides the line while any packet state
     * is showing, so showState calls this last, after it has stored the new state.
     */
    private void updateStatusView(int status) {
        TextView statusView = (TextView) findViewById(R.id.hb_status_info);
        switch (status) {
            case 0: // 状态提示，只在红包未展示时显示
                statusView.setText(statusText);
                statusView.setVisibility(state == 0 && !HttpUtils.isEmpty(statusText) ? View.VISIBLE : View.GONE);
                return;
            case 3: // 网络断开
                statusView.setText(getString(R.string.fun_disconnected));
                statusView.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    private String statusText;

    /**
     * Also switches any disconnected display back to mode 0 and redraws the line at once.
     */
    private void resetStatus(String s) {
        statusText = s;
        status = 0;
        updateStatusView(status);
    }

    /**
     * Mode 3 is not stored in status, so onPositive's updateStatusView(status) later brings back
     * the last mode-0 text.
     */
    private void showNetworkError() {
        updateStatusView(3);
    }

    /**
     * Each request shows the loading text before queuing its loader; handleMessage hides it again
     * when any reply arrives.
     */
    private void requestLotteryInfo() {
        showLoadingText("");
        TaskExecutor.execute(new HbPrimaryLoader(this));
    }

    /**
     * consumeTimes calls this after lowering the displayed count, so the number is asked for
     * again.
     */
    private void requestRemainTimes() {
        showLoadingText("");
        TaskExecutor.execute(new HbBundleLoader(this));
    }

    /**
     * remainTimes 3 with lotteryStatus 0 gives state 1, and remainTimes 0 gives state 2 with the
     * server message centred. remainTimes 3 with any other status keeps the current state and puts
     * the message on the status line. A null lotteryInfo does nothing.
     */
    private void refreshRemainTimes() {
        if (lotteryInfo != null) {
            int status = lotteryInfo.lotteryStatus;
            int remainTimes = lotteryInfo.remainTimes;
            Logger.log("[TCT]", "remainTimes from Server is: " + remainTimes);
            // The server count overwrites whatever consumeTimes wrote into this TextView.
            tvRemainTimes.setText(String.valueOf(remainTimes));
            if (remainTimes > 0 && status == 0) {
                showState(1);
            } else if (remainTimes <= 0) {
                showState(2);
                showDescription(lotteryInfo.message, true);
            } else {
                resetStatus(lotteryInfo.message);
            }
        }
    }

    /**
     * Only success with errorCode 0 picks a state: a win gives 3, a recommendation whose action is
     * ShowRecommend in any letter case gives 5, and anything else gives 4. Failures keep the
     * current state and toast the title and description on two lines.
     */
    private void handleOpenResult() {
        if (openResult != null) {
            if (openResult.success && openResult.errorCode == 0) {
                if (openResult.won) {
                    showState(3);
                } else if (openResult.hasRecommend && openResult.recommendAction.equalsIgnoreCase("ShowRecommend")) {
                    showState(5);
                } else {
                    showState(4);
                }
            } else {
                AppUtils.showToast(getApplicationContext(), openResult.resultTitle + " \n " + openResult.resultDesc);
            }
        }
    }

    private void requestGetPrize() {
        showLoadingText("");
        TaskExecutor.execute(new HbActionLoader(this));
    }

    /**
     * Works from the number shown on screen rather than from lotteryInfo: "3" becomes 2.
     * Unparsable text counts as 0, drops to -1 and is clamped back to 0. The remaining tries are
     * then requested again.
     */
    private void consumeTimes() {
        String text = tvRemainTimes.getText().toString();
        int remainTimes = 0;
        try {
            remainTimes = Integer.parseInt(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.log("[TCT]", "remainTimes from TextView is: " + remainTimes);
        remainTimes--;
        if (remainTimes < 0) {
            remainTimes = 0;
        }
        Logger.log("[TCT]", "remainTimes now is: " + remainTimes);
        tvRemainTimes.setText(String.valueOf(remainTimes));
        requestRemainTimes();
    }

    private void requestJoin() {
        showLoadingText("");
        TaskExecutor.execute(new HbExtraLoader(this));
    }

    /**
     * Sizes resultInfo to the opened picture's layout params as they stand, which in showState is
     * after showPic has run. Side padding is 130/640 of that width: a 640-wide picture gets 130 on
     * each side and a 320-wide one gets 65. Without a resultInfo string in openResult, a fixed
     * placeholder is shown.
     */
    private void layoutResultInfo() {
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) ((ImageView) findViewById(R.id.iv_pic_opened)).getLayoutParams();
        RelativeLayout.LayoutParams resultInfoParams = (RelativeLayout.LayoutParams) resultInfo.getLayoutParams();
        resultInfoParams.width = layoutparams.width;
        resultInfoParams.height = layoutparams.height;
        int i = (int) ((float) layoutparams.width * (130F * 1.0F / 640F));
        resultInfo.setLayoutParams(resultInfoParams);
        resultInfo.setPadding(i, 0, i, 0);
        if (openResult != null && !HttpUtils.isEmpty(openResult.resultInfo)) {
            resultInfo.setText(openResult.resultInfo);
        } else {
            resultInfo.setText("^--^");
        }
        resultInfo.setEllipsize(TextUtils.TruncateAt.END);
        resultInfo.setVisibility(View.VISIBLE);
    }

    /**
     * With yW 0 the width is result percent of the screen width, so a 1080 screen with result 66
     * gives 712. Otherwise yW minus 4 goes in the last size argument with width 0, and results of
     * 4 or less become 4. The not-opened drawable goes through setLinearImage and every other
     * drawable through setRelativeImage. Exceptions are printed and swallowed.
     */
    public void showPic(int drawable, ImageView img, int yW, int result) {
        try {
            ImageInfo imageinfo;
            if (yW == 0) {
                int width = AppUtils.getScreenWidth(this) * result / 100;
                if (width <= 0) {
                    width = 0;
                }
                imageinfo = ImageLoader.loadLocalImage(mainActivity, drawable, width, 0);
            } else {
                int xW = yW - 4;
                if (xW <= 0) {
                    xW = 4;
                }
                imageinfo = ImageLoader.loadLocalImage(mainActivity, drawable, 0, xW);
            }
            if (drawable == R.drawable.hb_not_opened) {
                DialogUtils.setLinearImage(img, imageinfo);
            } else {
                DialogUtils.setRelativeImage(img, imageinfo);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * hideLoading runs after every message, unknown what values included, so any reply clears the
     * loading text. Replies 2 and 4 only show a toast.
     */
    @Override
    protected void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                AppUtils.showToast(mainActivity, getString(R.string.no_content));
                break;

            case 4:
                AppUtils.showToast(mainActivity, getString(R.string.connect_time_out));
                break;

            // For lotteryInfo.rank, score 200 refreshes the tries. Score 401 with level 0 marks
            // the status as not logged in and opens login with request code 1111. Any other score
            // toasts the label and puts it on the status line. A null rank does nothing.
            case 100:
                Rank rank = lotteryInfo.rank;
                if (rank != null) {
                    if (rank.score == 200) {
                        refreshRemainTimes();
                    } else if (rank.score == 401 && rank.level == 0) {
                        resetStatus(getString(R.string.lottery_status_no_login));
                        startActivityForResult(new Intent(mainActivity, LoginActivity.class), 1111);
                    } else {
                        AppUtils.showToast(mainActivity, rank.label);
                        resetStatus(rank.label);
                    }
                }
                break;

            // Handles openResult.rank the same way, except that a 401 opens login without changing
            // the status line, and score 200 first picks the opened state before any claim toast.
            case 101:
                Rank rank1 = openResult.rank;
                if (rank1 != null) {
                    if (rank1.score == 200) {
                        handleOpenResult();
                        JSONObject jsonobject = null;
                        // The claim toast appears only when claimStatus is both claimed and won.
                        // It reports success only if shareResult parses with result 0.
                        if (claimStatus != null && claimStatus.claimed && claimStatus.won) {
                            if (shareResult != null && shareResult.isSuccess()) {
                                jsonobject = (JSONObject) shareResult.getParsed();
                            }
                            if (jsonobject != null && jsonobject.optInt("result") == 0) {
                                AppUtils.showToast(mainActivity, "领奖成功！");
                            } else {
                                AppUtils.showToast(mainActivity, "领奖失败，请在我的红包中进行重试！");
                            }
                        }
                    } else if (rank1.score == 401 && rank1.level == 0) {
                        startActivityForResult(new Intent(mainActivity, LoginActivity.class), 1111);
                    } else {
                        AppUtils.showToast(mainActivity, rank1.label);
                        resetStatus(rank1.label);
                    }
                }
                break;

            // A nonzero result toasts errMsg. A nonzero ActionType opens the target built from
            // Module, ContentId and Url; otherwise errMsg is toasted. An unauthorized reply opens
            // login. Every branch ends by reloading lottery info.
            case 104:
                if (shareResult != null) {
                    if (shareResult.isSuccess()) {
                        JSONObject jsonobject1 = (JSONObject) shareResult.getParsed();
                        if (jsonobject1.optInt("result") != 0) {
                            AppUtils.showToast(mainActivity, jsonobject1.optString("errMsg"));
                        } else if (jsonobject1.optInt("ActionType") != 0) {
                            ActionTarget actiontarget = new ActionTarget(jsonobject1.optInt("ActionType"), jsonobject1.optInt("Module"), jsonobject1.optString("ContentId"), jsonobject1.optString("Url"), "");
                            AppUtils.openActionTarget(this, actiontarget);
                        } else {
                            AppUtils.showToast(mainActivity, "" + jsonobject1.optString("errMsg"));
                        }
                    } else if (shareResult.isUnauthorized()) {
                        startActivityForResult(new Intent(mainActivity, LoginActivity.class), 1111);
                    } else {
                        AppUtils.showToast(mainActivity, shareResult.getMessage());
                    }
                } else {
                    AppUtils.showToast(mainActivity, getString(R.string.no_content));
                }
                requestLotteryInfo();
                break;

            case 107:
                // actionTarget is the jump target the reply named; null shows the exception toast.
                if (actionTarget != null) {
                    AppUtils.openActionTarget(mainActivity, actionTarget);
                    break;
                }
                AppUtils.showToast(mainActivity, getString(R.string.hb_err_exception));
                break;
        }
        hideLoading();
    }

    /**
     * Stores the state first because updateStatusView, called at the end, reads it. Values outside
     * 1 to 5 only hide the two bodies and the tip group.
     */
    public void showState(int state) {
        this.state = state;
        // resultInfo is hidden first and shown again only for states 3 and up.
        resultInfo.setVisibility(View.GONE);
        switch (state) {
            case 1:
                findViewById(R.id.ll_hb_body_notopened).setVisibility(View.VISIBLE);
                showDescription("您有", false);
                findViewById(R.id.view_remain_times).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_hb_body_notopened_desc3).setVisibility(View.VISIBLE);
                showPic(R.drawable.hb_not_opened, ivPic, 0, 66);
                // Only state 1 makes the unopened picture clickable; state 2 removes the listener,
                // and onClick also checks for state 1.
                ivPic.setOnClickListener(this);
                findViewById(R.id.iv_up).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);

                findViewById(R.id.ll_hb_body_opened).setVisibility(View.GONE);
                findViewById(R.id.ll_hb_body_down_tip_group).setVisibility(View.GONE);
                findViewById(R.id.ll_hb_body_down_tip).setVisibility(View.GONE);
                findViewById(R.id.ll_hb_body_down_tip_fired).setVisibility(View.GONE);
                findViewById(R.id.button_share).setVisibility(View.GONE);
                findViewById(R.id.button_go_on).setVisibility(View.GONE);
                break;

            case 2:
                findViewById(R.id.ll_hb_body_notopened).setVisibility(View.VISIBLE);
                showDescription("您来晚了，红包已送完啦~", false);
                findViewById(R.id.view_remain_times).setVisibility(View.GONE);
                findViewById(R.id.tv_hb_body_notopened_desc3).setVisibility(View.GONE);
                showPic(R.drawable.hb_not_opened, ivPic, 0, 66);
                ivPic.setOnClickListener(null);
                findViewById(R.id.iv_up).setVisibility(View.GONE);
                findViewById(R.id.tv_tip).setVisibility(View.GONE);
                // In state 2 the tip box is a third of the screen width, for example 360 on a
                // 1080-wide screen.
                int w = AppUtils.getScreenWidth(mainActivity) / 3;
                DialogUtils.setLayoutSize(findViewById(R.id.ll_hb_body_down_tip), w, 0);

                findViewById(R.id.ll_hb_body_down_tip_group).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_hb_body_opened).setVisibility(View.GONE);
                findViewById(R.id.ll_hb_body_down_tip).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_hb_body_down_tip_fired).setVisibility(View.GONE);
                findViewById(R.id.button_share).setVisibility(View.GONE);
                findViewById(R.id.button_go_on).setVisibility(View.GONE);
                break;

            // In the winning state neither join nor get is shown; share and go-on appear below the
            // fired tip.
            case 3:
                findViewById(R.id.ll_hb_body_opened).setVisibility(View.VISIBLE);
                showPic(R.drawable.hb_open_fired, ivPicOpened, 0, 90);

                findViewById(R.id.ll_hb_opened_buttons).setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(R.id.ll_hb_opened_buttons)).setOrientation(LinearLayout.HORIZONTAL);
                findViewById(R.id.button_join).setVisibility(View.GONE);
                findViewById(R.id.button_get).setVisibility(View.GONE);

                findViewById(R.id.ll_hb_body_notopened).setVisibility(View.GONE);
                findViewById(R.id.ll_hb_body_down_tip_group).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_hb_body_down_tip_fired).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_hb_body_down_tip).setVisibility(View.GONE);
                findViewById(R.id.button_share).setVisibility(View.VISIBLE);
                findViewById(R.id.button_go_on).setVisibility(View.VISIBLE);
                break;

            // In the non-winning state the horizontal row holds only the get button, with go-on
            // shown below.
            case 4:
                findViewById(R.id.ll_hb_body_opened).setVisibility(View.VISIBLE);
                showPic(R.drawable.hb_open_not_fired1, ivPicOpened, 0, 90);
                findViewById(R.id.ll_hb_opened_buttons).setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(R.id.ll_hb_opened_buttons)).setOrientation(LinearLayout.HORIZONTAL);
                findViewById(R.id.button_join).setVisibility(View.GONE);
                findViewById(R.id.button_get).setVisibility(View.VISIBLE);

                findViewById(R.id.ll_hb_body_notopened).setVisibility(View.GONE);
                findViewById(R.id.ll_hb_body_down_tip_group).setVisibility(View.GONE);
                findViewById(R.id.ll_hb_body_down_tip).setVisibility(View.GONE);
                findViewById(R.id.ll_hb_body_down_tip_fired).setVisibility(View.GONE);
                findViewById(R.id.button_share).setVisibility(View.GONE);
                findViewById(R.id.button_go_on).setVisibility(View.VISIBLE);
                break;

            // In the recommend state join and get are stacked vertically, and go-on is shown as
            // well.
            case 5:
                findViewById(R.id.ll_hb_body_opened).setVisibility(View.VISIBLE);
                showPic(R.drawable.hb_open_not_fired2, ivPicOpened, 0, 90);
                findViewById(R.id.ll_hb_opened_buttons).setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(R.id.ll_hb_opened_buttons)).setOrientation(LinearLayout.VERTICAL);
                findViewById(R.id.button_join).setVisibility(View.VISIBLE);
                findViewById(R.id.button_get).setVisibility(View.VISIBLE);

                findViewById(R.id.ll_hb_body_notopened).setVisibility(View.GONE);
                findViewById(R.id.ll_hb_body_down_tip_group).setVisibility(View.GONE);
                findViewById(R.id.ll_hb_body_down_tip).setVisibility(View.GONE);
                findViewById(R.id.ll_hb_body_down_tip_fired).setVisibility(View.GONE);
                findViewById(R.id.button_share).setVisibility(View.GONE);
                findViewById(R.id.button_go_on).setVisibility(View.VISIBLE);
                break;

            default:
                findViewById(R.id.ll_hb_body_opened).setVisibility(View.GONE);
                findViewById(R.id.ll_hb_body_notopened).setVisibility(View.GONE);
                findViewById(R.id.ll_hb_body_down_tip_group).setVisibility(View.GONE);
                break;
        }
        // Only the opened states 3 to 5 size and show resultInfo, after their picture has been
        // loaded above.
        if (state >= 3) {
            layoutResultInfo();
        }
        updateStatusView(status);
    }

    /**
     * bindViews has to run first because readIntentExtras writes the title into tvTitle.
     */
    public void setUpScreen() {
        bindViews();
        readIntentExtras();
    }

    /**
     * resultInfo is bound before the closing showState(0), which hides it and both bodies until
     * the first reply picks a state. The packet picture gets its click listener only from
     * showState(1).
     */
    public void bindViews() {
        resultInfo = ((TextView) findViewById(R.id.hb_result_info));
        ivPic = ((ImageView) findViewById(R.id.iv_pic));
        ivPicOpened = ((ImageView) findViewById(R.id.iv_pic_opened));
        tvTitle = ((TextView) findViewById(R.id.tv_title));
        tvRemainTimes = ((TextView) findViewById(R.id.view_remain_times));
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.ll_hb_footer_help).setOnClickListener(this);
        findViewById(R.id.ll_hb_footer_my).setOnClickListener(this);
        findViewById(R.id.ll_hb_footer_share).setOnClickListener(this);
        findViewById(R.id.ll_hb_body_opened).setVisibility(View.GONE);
        findViewById(R.id.ll_hb_body_notopened).setVisibility(View.GONE);
        findViewById(R.id.button_get).setOnClickListener(this);
        findViewById(R.id.button_join).setOnClickListener(this);
        findViewById(R.id.button_go_on).setOnClickListener(this);
        findViewById(R.id.button_share).setOnClickListener(this);
        showState(0);
    }

    /**
     * A missing lotteryId defaults to 0, and a missing title leaves tvTitle empty.
     */
    public void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            lotteryId = intent.getIntExtra("lotteryId", 0);
            lotteryTitle = intent.getStringExtra("lotteryTitle");
            lotteryShare = intent.getStringExtra("lotteryShare");
            lotteryDetailUrl = intent.getStringExtra("lotteryDetailUrl");
            intent.getStringExtra("lotteryUnitName");
            tvTitle.setText(lotteryTitle);
        }
    }

    /**
     * Restores the last stored status mode, replacing the disconnected text that onNegative shows.
     */
    @Override
    public void onPositive() {
        Logger.log("[TCT]", "onNetworkConnected.");
        updateStatusView(status);
    }

    @Override
    public void onNegative() {
        Logger.log("[TCT]", "onNetworkDisconnected!");
        showNetworkError();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only for the login request and only when the user flag is set. A cancelled login
        // leaves the screen as it was, and the resume that follows does not reload either.
        if (requestCode == 1111 && PrefsStore.isUserFlagSet(mainActivity)) {
            resetStatus(getString(R.string.lottery_status_requesting));
            requestLotteryInfo();
        } else if (requestCode == 1111) {
            loginCancelled = true;
        }
    }

    /**
     * super.onClick runs first for every view. The footer share and button_share make the same
     * share call. The footer my entry and button_history both open HbHistoryActivity with the
     * title and id, and the footer help entry and button_rule close the screen.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_hb_footer_share:
                AppUtils.startShare(this, getString(R.string.app_name), lotteryShare, lotteryDetailUrl, lotteryShare + " "
                        + lotteryDetailUrl, null);
                break;

            case R.id.ll_hb_footer_my:
                bundle.putString("lotteryTitle", lotteryTitle);
                bundle.putInt("lotteryId", lotteryId);
                HbHistoryActivity.start(this, bundle);
                break;

            case R.id.ll_hb_footer_help:
                finish();
                break;

            case R.id.iv_pic:
                if (state == 1) {
                    consumeTimes();
                }
                break;

            case R.id.button_go_on:
                requestLotteryInfo();
                break;

            case R.id.button_join:
                requestJoin();
                break;

            case R.id.button_get:
                requestGetPrize();
                break;

            case R.id.button_share:
                AppUtils.startShare(this, getString(R.string.app_name), lotteryShare, lotteryDetailUrl, lotteryShare + " "
                        + lotteryDetailUrl, null);
                break;

            case R.id.button_history:
                bundle.putString("lotteryTitle", lotteryTitle);
                bundle.putInt("lotteryId", lotteryId);
                HbHistoryActivity.start(this, bundle);
                break;

            case R.id.view_status_ready:
                if (busy) {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.toast_handling));
                } else {
                    busy = true;
                    consumeTimes();
                }
                break;

            case R.id.button_rule:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout has to be set before setUpScreen looks up views.
        setContentView(R.layout.activity_hb);
        setUpScreen();
        // Registered once the views exist, since the callbacks redraw the status line; onDestroy
        // unregisters it.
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
        // Runs on every return to the foreground, including right after onCreate, so remaining
        // tries are refreshed each time, except on the return from a login that did not succeed.
        if (loginCancelled) {
            loginCancelled = false;
            return;
        }
        requestLotteryInfo();
    }
}
